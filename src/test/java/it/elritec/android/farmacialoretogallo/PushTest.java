/*
 * Checks the push setup done in the Application's onCreate. On the first run notifications are
 * switched on and a first-run flag is stored. A later onCreate does not switch them back on after
 * the user turned them off. The test ends by checking that the notifications menu item starts
 * InboxActivity.
 */
package it.elritec.android.farmacialoretogallo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.InboxActivity;
import com.urbanairship.PushManager;
import com.urbanairship.UAirship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
    @Test
    public void firstRunOptsInOnceAndTheMenuOpensTheInbox()
    {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences push = app.getSharedPreferences(PushManager.PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences firstRun = app.getSharedPreferences("it.elritec.android.farmacialoretogallo.urbanairship.no_backup", Context.MODE_PRIVATE);
        assertTrue(push.getBoolean(PushManager.USER_NOTIFICATIONS_ENABLED_KEY, false));
        // Each default is the opposite of the expected value, so a missing key fails the check.
        // first_run must be stored as false.
        assertFalse(firstRun.getBoolean("first_run", true));

        // A later start, after the user turned notifications off
        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
        app.onCreate();
        // The default true here means only a stored false passes, so the second onCreate must have
        // left the setting alone.
        assertFalse(push.getBoolean(PushManager.USER_NOTIFICATIONS_ENABLED_KEY, true));

        MainActivity activity = Launcher.launch();
        Launcher.tapMenuItem(activity, "menu_item_notifications");
        assertEquals(InboxActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
