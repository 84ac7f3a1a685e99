package it.elritec.android.farmacialoretogallo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import it.elritec.android.farmacialoretogallo.R;
import it.xabaras.android.logger.Logger;

/**
 * Static helpers only.
 */
public final class AppUtils {

	/***
	 * Show an ordinary Android alert
	 * @param ctx
	 * @param msgId
	 */
	public static void showAlert(Context ctx, int msgId){
		// Throws Resources.NotFoundException if msgId is not a string resource.
		showAlert(ctx, ctx.getString(msgId));
	}	
	
	public static void showAlert(Context ctx, String msg){
		
		// The context must be able to show a dialog window, such as an Activity.
		new AlertDialog.Builder(ctx)
	    .setTitle(R.string.app_name)
	    .setMessage(msg)
	    .setNeutralButton(android.R.string.ok, null)
	    .show();
		
	}
	
	
	/**
	 * Shows a short toast into the screen.
	 *
	 * @param context
	 *            The {@link android.content.Context} to use.
	 * @param textResourceId
	 *            The message to display.
	 */
	public static void showToast(Context context, final int textResourceId) {
		showToast(context, context.getString(textResourceId));
	}

	/**
	 * Shows a short toast into the screen.
	 *
	 * @param context
	 *            The {@link android.content.Context} to use.
	 * @param message
	 *            The message to display.
	 */
	public static void showToast(Context context, final String message) {
		// Failures are logged and swallowed, so a toast never breaks the caller; for example,
		// showing one from a thread without a Looper throws.
		try {
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) { 
			Logger.e("AppUtils",  e);
		}
	}
}
