/*
 * Stand-in for the push service's Android SDK, which is not served: the shared instance that
 * take-off creates, with the push manager and the message inbox. No server is reached.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;

public class UAirship {

	private static UAirship sharedAirship;
	private static Application application;

	private final AirshipConfigOptions configOptions;
	private final PushManager pushManager;
	private final Inbox inbox;

	private UAirship(Application application, AirshipConfigOptions configOptions) {
		this.configOptions = configOptions;
		this.pushManager = new PushManager(application);
		this.inbox = new Inbox(application);
	}

	/**
	 * Creates the shared instance with the autopilot's options (null means the defaults), then
	 * tells the autopilot that it is ready.
	 */
	static void takeOff(Application app, Autopilot autopilot) {
		application = app;
		AirshipConfigOptions options = autopilot.createAirshipConfigOptions(app);
		sharedAirship = new UAirship(app, options != null ? options : new AirshipConfigOptions());
		autopilot.onAirshipReady(sharedAirship);
	}

	public static UAirship shared() {
		return sharedAirship;
	}

	public static Context getApplicationContext() {
		return application.getApplicationContext();
	}

	public PushManager getPushManager() {
		return pushManager;
	}

	public Inbox getInbox() {
		return inbox;
	}
}
