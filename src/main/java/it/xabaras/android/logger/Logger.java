package it.xabaras.android.logger;

import android.util.Log;

/**
 * Logs exceptions under a tag made from the caller: a String is the tag itself, any other
 * object gives its class name.
 */
public final class Logger {

	public static void e(Object source, Throwable e) {
		String tag = (source instanceof String) ? (String)source : source.getClass().getName();
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
