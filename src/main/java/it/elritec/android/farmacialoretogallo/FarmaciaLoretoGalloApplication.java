/*
 * Starts the Urban Airship SDK through Autopilot as soon as the application process is created.
 */
package it.elritec.android.farmacialoretogallo;

import android.app.Application;

import com.urbanairship.Autopilot;

public class FarmaciaLoretoGalloApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Autopilot.automaticTakeOff(this);
    }
}
