package it.elritec.android.farmacialoretogallo.urbanairship;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;

/**
 * Override Urban Airship Autopilot object
 *
 */
public class FLAutopilot extends Autopilot {

	private static final String NO_BACKUP_PREFERENCES = "it.elritec.android.farmacialoretogallo.urbanairship.no_backup";
	private static final String FIRST_RUN_KEY = "first_run";

	/**
	 * Called when Airship is ready
	 * @param airship
	 */
	@Override
	public void onAirshipReady(UAirship airship) {
		
		// check if it is the first-run
		SharedPreferences preferences = UAirship.getApplicationContext().getSharedPreferences(NO_BACKUP_PREFERENCES, Context.MODE_PRIVATE);
	    // A missing key reads as true, so a fresh install counts as first run.
	    boolean firstRun = preferences.getBoolean(FIRST_RUN_KEY, true);
	    
	    // The flag is written before enabling notifications, so later starts never turn them back
	    // on, even if the user has turned them off.
	    if (firstRun) {
	        // Opt-in to messages on the first run.
	        preferences.edit().putBoolean(FIRST_RUN_KEY, false).apply();
	        airship.getPushManager().setUserNotificationsEnabled(true);
	    }
	    	
	}

	/**
	 * Creates the Airship Options using the default configuration
	 * @param context
	 * @return the default Airship Options
	 */
	@Nullable
	@Override
	public AirshipConfigOptions createAirshipConfigOptions(@NonNull Context context) {
		// Default options only; the result may be null, as the annotation allows.
		return super.createAirshipConfigOptions(context);
	}
}
