package it.elritec.android.farmacialoretogallo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.elritec.android.farmacialoretogallo.R;

/**
 * Custom Action Bar View to customize the Actio Bar of the app in Honeycomb
 * device and to support actionbar when device is pre Honeycomb
 *
 */
public class CustomActionBar extends RelativeLayout {

	
	private View leftItem = null;
	private View [] mActions = null;
	
	public CustomActionBar(Context context) {
		this(context, null);
	}

	public CustomActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		//Inflate the layout which contains the non-native view for home button,etc. 
		LayoutInflater.from(context)
		    .inflate(R.layout.custom_action_bar,
		             this,
		             true);

		// Square 56 dp home button; at density 2.0 that is 112 px on each side.
		int w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
		int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
		
		leftItem = new CustomActionBarHomeButton(context);
		LayoutParams params = new LayoutParams(w, h);
		leftItem.setLayoutParams(params);
		// leftItem is not yet a child, so the removal inside setLeftItem has no effect on this
		// first call.
		setLeftItem(leftItem);
	}
	
	/**
	 * Sets the Text into the action bar title
	 * @param title
	 */
	public void setTitle(String title) {
		TextView txtCABTitolo = (TextView)findViewById(R.id.lblCABTitle);
		txtCABTitolo.setText(title);
	}
	
	/**
	 * Sets the Text into the action bar title. If the action bar has already a title
	 * a new title overwrites the last one
	 * @param resourceId
	 */
	public void setTitle(int resourceId) {
		TextView txtCABTitolo = (TextView)findViewById(R.id.lblCABTitle);
		txtCABTitolo.setText(resourceId);
	}
	
	/**
	 * Sets the view of left item of the action bar. It works as the standard left button of 
	 * the action bar.
	 * 
	 * @param item
	 */
	public void setLeftItem(View item) {
		// The new item goes at the placeholder's current index, just before it. The placeholder
		// stays in the layout.
		View placeholder = findViewById(R.id.CABLeftItem);
		ViewGroup parent = (ViewGroup) placeholder.getParent();
		int index = parent.indexOfChild(placeholder);		
		// The item must already have RelativeLayout.LayoutParams; null or another type fails here.
		LayoutParams params = (LayoutParams) item.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		item.setLayoutParams(params);
		if (leftItem != null) {
			parent.removeView(leftItem);
		}
		leftItem = item;
		parent.addView(item, index);
	}
	
	
	public View getLeftItem() {
		return this.leftItem;
	}
	
	/**
	 * Sets the right item into the action bar
	 * @param item
	 */
	public void setRightItem(View item) {
		setRightItems(item);
	}
	
	/**
	 * Sets a list of views that represents the right items of the action bar
	 * @param views
	 */
	public void setRightItems(View... views) {
		// A null array is ignored. An empty array clears all right items.
		if (views != null) {
			LinearLayout actions = (LinearLayout) findViewById(R.id.CABActions);
			if(actions != null) {
				actions.removeAllViews();
				this.mActions = views;
				for(int i=0;i<mActions.length;i++){
					final View item=mActions[i];
					// Items without params get wrap-content width and match-parent height. Items
					// must not already have a parent, or addView throws.
					LayoutParams params = (LayoutParams) item.getLayoutParams();
					if(params==null){
						params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
					}
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
					item.setLayoutParams(params);
					actions.addView(item,i);
				}
			}
		}
	}
}
