/*
 * Checks the launch sequence. The splash is visible right after setup. Once Launcher.passSplash
 * lets the splash time pass, the splash is GONE and the WebView has loaded the site's home URL
 * with the MobileApp header set to 1.
 */
package it.elritec.android.farmacialoretogallo;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import it.elritec.android.farmacialoretogallo.config.Constants;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void splashHidesAndHomeLoads() throws Exception
    {
        MainActivity activity = Launcher.launch();
        View splash = activity.findViewById(R.id.splashscreen);
        assertEquals(View.VISIBLE, splash.getVisibility());

        // passSplash waits in real time until the splash is gone, for at most SPLASH_DISPLAY_TIME
        // plus five seconds.
        Launcher.passSplash(activity);

        assertEquals(View.GONE, splash.getVisibility());
        ShadowWebView webView = Launcher.webView(activity);
        assertEquals(Constants.FL_BASE_URL + "/", webView.getLastLoadedUrl());
        assertEquals("1", webView.getLastAdditionalHttpHeaders().get("MobileApp"));
    }
}
