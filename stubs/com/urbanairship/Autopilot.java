/*
 * Stand-in for the push service's SDK (not served): the autopilot that the manifest names under
 * the meta-data "com.urbanairship.autopilot" takes off the shared UAirship.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public abstract class Autopilot {

	private static final String AUTOPILOT_MANIFEST_KEY = "com.urbanairship.autopilot";

	/**
	 * Creates the autopilot named in the manifest and takes off through it.
	 */
	public static void automaticTakeOff(Application application) {
		try {
			ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
			String className = info.metaData.getString(AUTOPILOT_MANIFEST_KEY);
			Autopilot autopilot = (Autopilot) Class.forName(className).getDeclaredConstructor().newInstance();
			UAirship.takeOff(application, autopilot);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot take off with the autopilot named in the manifest", e);
		}
	}

	public abstract void onAirshipReady(UAirship airship);

	/**
	 * @return the options to take off with, or null for the defaults
	 */
	public AirshipConfigOptions createAirshipConfigOptions(Context context) {
		return null;
	}
}
