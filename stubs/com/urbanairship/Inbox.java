/*
 * Stand-in for the push service's SDK (not served): the message inbox opens InboxActivity.
 */
package com.urbanairship;

import android.content.Context;
import android.content.Intent;

public class Inbox {

	private final Context context;

	Inbox(Context context) {
		this.context = context;
	}

	public void startInboxActivity() {
		Intent intent = new Intent(context, InboxActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
