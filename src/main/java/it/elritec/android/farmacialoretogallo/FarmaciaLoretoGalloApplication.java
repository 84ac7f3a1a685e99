package it.elritec.android.farmacialoretogallo;

import android.app.Application;

public class FarmaciaLoretoGalloApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
