package it.elritec.android.farmacialoretogallo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, the Android host here: launches MainActivity from the
 * manifest's launcher intent, lets the splash time pass, prints the URL that the WebView loaded
 * with its headers and saves a picture of the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        MainActivity activity = Launcher.launch();
        Launcher.passSplash(activity);

        ShadowWebView webView = Launcher.webView(activity);
        System.out.println("Loaded " + webView.getLastLoadedUrl() + " with headers " + webView.getLastAdditionalHttpHeaders());

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try(FileOutputStream out = new FileOutputStream("target/start.png"))
        {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");
    }
}
