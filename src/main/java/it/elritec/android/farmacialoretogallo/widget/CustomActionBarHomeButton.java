package it.elritec.android.farmacialoretogallo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import it.elritec.android.farmacialoretogallo.R;

/**
 * Home button whose clicks and id come from the inner ab_home_container view, not from this
 * layout.
 */
public class CustomActionBarHomeButton extends RelativeLayout {

	
	public CustomActionBarHomeButton(Context context) {
		this(context, null);
	}

	public CustomActionBarHomeButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomActionBarHomeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		//Inflate the layout which contains the non-native view for home button,etc. 
		LayoutInflater inf = LayoutInflater.from(context);
		inf.inflate(R.layout.custom_action_bar_home, this, true);
	}
	
	/**
	 * Turns on or off the arrow that indicates the home button need to be clicked
	 * @param homeAsUp
	 */
	public void setHomeAsUpEnabled(boolean homeAsUp) {
		ImageView up = (ImageView) findViewById(R.id.custom_ab_up);
		if (homeAsUp) {
			up.setVisibility(View.VISIBLE);
		} else {
			up.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Listeners attach to the inner container, so clicks outside it in this layout go
		// unhandled.
		View v = findViewById(R.id.ab_home_container);
		v.setOnClickListener(l);
	}
	
	@Override
	public int getId() {
		// Returns the inner container's id, so id checks in click handlers should compare against
		// R.id.ab_home_container.
		return findViewById(R.id.ab_home_container).getId();
	}
}
