/*
 * Stand-in for the push service's SDK (not served): a plain inbox screen listing the messages
 * received. With no push server here none can arrive, and the screen says so.
 */
package com.urbanairship;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class InboxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ListView messages = new ListView(this);
		messages.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));

		TextView empty = new TextView(this);
		empty.setGravity(Gravity.CENTER);
		empty.setText("Nessun messaggio");
		messages.setEmptyView(empty);

		FrameLayout root = new FrameLayout(this);
		root.addView(messages);
		root.addView(empty);
		setContentView(root);
	}
}
