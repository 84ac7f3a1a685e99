/*
 * Stand-in for the push service's SDK (not served): keeps the user's notification choice in the
 * app's preferences.
 */
package com.urbanairship;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {

	public static final String PREFERENCES = "com.urbanairship.push";
	public static final String USER_NOTIFICATIONS_ENABLED_KEY = "user_notifications_enabled";

	private final SharedPreferences preferences;

	PushManager(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public void setUserNotificationsEnabled(boolean enabled) {
		preferences.edit().putBoolean(USER_NOTIFICATIONS_ENABLED_KEY, enabled).apply();
	}
}
