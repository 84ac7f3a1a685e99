package it.elritec.android.farmacialoretogallo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import it.elritec.android.farmacialoretogallo.config.Constants;

/**
 * Does the host's part for the start and the tests: launches the app as Android would and plays
 * the WebView's part where the code waits for it.
 */
final class Launcher
{
    /** Launches MainActivity from the manifest's launcher intent. */
    static MainActivity launch()
    {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Lets the splash thread's real time pass and runs what it posts to the UI thread. */
    static void passSplash(MainActivity activity) throws InterruptedException
    {
        View splash = activity.findViewById(R.id.splashscreen);
        long end = System.currentTimeMillis() + Constants.SPLASH_DISPLAY_TIME + 5000;
        while(splash.getVisibility() != View.GONE && System.currentTimeMillis() < end)
        {
            Thread.sleep(50);
            idle();
        }
    }

    /** Runs the code on a new thread without a Looper, as the WebView's own thread, and fails with what it throws. */
    static void runOnOwnThread(Runnable code) throws InterruptedException
    {
        final Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() ->
        {
            try
            {
                code.run();
            }
            catch(Throwable t)
            {
                failure[0] = t;
            }
        });
        thread.start();
        thread.join();
        if(failure[0] != null) throw new AssertionError(failure[0]);
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the menu item with the given id, as the list does. */
    static void tapMenuItem(MainActivity activity, String itemId)
    {
        ListView menu = (ListView)activity.findViewById(R.id.lstMenu);
        for(int i = 0; i < menu.getCount(); i++)
            if(menu.getAdapter().getItem(i).equals(itemId)) menu.performItemClick(null, i, i);
        idle();
    }

    static ShadowWebView webView(MainActivity activity)
    {
        return shadowOf((WebView)activity.findViewById(R.id.webView));
    }
}
