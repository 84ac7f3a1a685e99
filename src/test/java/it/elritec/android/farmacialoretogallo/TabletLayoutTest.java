/*
 * Launches under the large screen qualifier and checks the tablet layout. There is no sliding
 * menu, the activity is in landscape with the landscape splash, and the menu list and WebView are
 * shown side by side with the menu button hidden. A menu tap loads its section.
 */
package it.elritec.android.farmacialoretogallo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import it.elritec.android.farmacialoretogallo.config.Constants;

@RunWith(RobolectricTestRunner.class)
public class TabletLayoutTest
{
    @Test
    @Config(qualifiers = "large")
    public void menuAndPageSideBySide()
    {
        MainActivity activity = Launcher.launch();

        assertTrue(activity.isTablet());
        // findViewById returns null because the tablet layout contains no slidingMenu view.
        assertNull(activity.findViewById(R.id.slidingMenu));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.splashscreen_land, shadowOf(activity.findViewById(R.id.splashscreen).getBackground()).getCreatedFromResId());
        assertTrue(activity.findViewById(R.id.lstMenu).isShown());
        assertTrue(activity.findViewById(R.id.webView).isShown());
        assertFalse(activity.findViewById(R.id.ab_home_container).isShown());

        // The menu is always visible on tablets, so the item is tapped without opening anything
        // first.
        Launcher.tapMenuItem(activity, "menu_item_wishlist");
        assertEquals(Constants.FL_BASE_URL + Constants.FL_WISHLIST_PATH, Launcher.webView(activity).getLastLoadedUrl());
    }
}
