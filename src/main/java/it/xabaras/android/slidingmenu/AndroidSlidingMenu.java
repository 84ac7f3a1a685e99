/*
 * A three-panel sliding layout: a center panel slides right to reveal a left panel, or left to
 * reveal a right panel, and recognized swipe gestures drive the sliding. Swipes from a raw gesture
 * library call toggleLeft or toggleRight, which start a TranslateAnimation on the center. Each
 * animation's end listener then moves the center's layout params to the final offset. The open
 * flags flip as soon as a toggle starts, while the movement finishes about 400 ms later. Fragments
 * reach the three containers through FragmentManager transactions, and appendFragment with
 * popBackStack keeps currentCenterFragment in step with the back stack.
 */
package it.xabaras.android.slidingmenu;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import it.elritec.android.farmacialoretogallo.R;

import java.util.ArrayList;

/**
 * Sliding menu with a center panel and left/right panels opened by gestures
 * 
 */
public class AndroidSlidingMenu extends GestureOverlayView implements GestureOverlayView.OnGesturePerformedListener {

	/**
	 * Shared by all four slide animations.
	 */
	private static final int DURATION_MS = 400;
	/**
	 * In dp, converted to pixels in the constructor. It is how much of the center stays on screen
	 * when a side panel is open: at density 3, 40 dp gives 120 px.
	 */
	private static final int MARGIN_DEFAULT = 40;

	/**
	 * The inner overlay from the inflated layout; it, not this view, receives the gesture
	 * listener.
	 */
	private GestureOverlayView gestureOverlay;
	private GestureLibrary gestureLib;
	private FrameLayout leftFragment;
	private FrameLayout centerFragment;
	private FrameLayout rightFragment;

	/**
	 * In pixels. Both side panels are the display width minus this, and the animations capture it
	 * when built.
	 */
	private int margin;

	/**
	 * Rebuilt by setMargin, because each animation holds a shift computed from the margin at build
	 * time.
	 */
	private Animation mLeftAnimation;
	private Animation mLeftBackAnimation;
	private Animation mRightAnimation;
	private Animation mRightBackAnimation;

	/**
	 * At most one side is opened at a time: onGesturePerformed only opens a panel when both flags
	 * are false.
	 */
	private boolean mLeftOpen = false;
	private boolean mRightOpen = false;
	/**
	 * Gates toggleLeft and toggleRight; reset sets both back to true.
	 */
	private boolean canOpenRight = true;
	private boolean canOpenLeft = true;

	/**
	 * References kept alongside the FragmentManager so callers can read what each container shows.
	 */
	private Fragment currentLeftFragment;
	private Fragment currentRightFragment;
	private Fragment currentCenterFragment;

	public AndroidSlidingMenu(Context context) {
		this(context, null);
		// Only this constructor sets the persistent drawing cache; the other two do not.
		setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
	}

	public AndroidSlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AndroidSlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The layout must supply leftFragment, rightFragment, centerFragment and gestureOverlay,
		// and the side containers must have AbsoluteLayout params, or the casts below throw.
		LayoutInflater.from(context).inflate(R.layout.android_sliding_menu, this, true);

		this.margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_DEFAULT, getResources().getDisplayMetrics());

		leftFragment = ((FrameLayout)this.findViewById(R.id.leftFragment));
		rightFragment = ((FrameLayout)this.findViewById(R.id.rightFragment));
		centerFragment = ((FrameLayout)this.findViewById(R.id.centerFragment));

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels, read here once to size the side panels.
        int displayWidth = wm.getDefaultDisplay().getWidth();

        AbsoluteLayout.LayoutParams leftLayoutParams = (AbsoluteLayout.LayoutParams)leftFragment.getLayoutParams();
        leftLayoutParams.width = displayWidth - margin;
        leftFragment.setLayoutParams(leftLayoutParams);

        AbsoluteLayout.LayoutParams rightLayoutParams = (AbsoluteLayout.LayoutParams)rightFragment.getLayoutParams();
        rightLayoutParams.width = displayWidth - margin;
        // Offsetting by the margin makes the right edge land on the screen edge: 120 + 960 = 1080.
        rightLayoutParams.x = margin;
        rightFragment.setLayoutParams(rightLayoutParams);

		gestureLib = GestureLibraries.fromRawResource(getContext(), R.raw.gestures);

		// A failed load is only logged; construction goes on.
		if (!gestureLib.load()) {
			Log.e("AndroidSlidingMenu", "Cannot load gestures");
		}

		gestureOverlay = (GestureOverlayView)this.findViewById(R.id.gestureOverlay);
		gestureOverlay.addOnGesturePerformedListener(this);

		// Strokes are hidden and transparent on both overlays so swipes leave no trace over the
		// content.
		setGestureVisible(false);
		gestureOverlay.setGestureVisible(false);
		gestureOverlay.setGestureColor(Color.TRANSPARENT);
		gestureOverlay.setUncertainGestureColor(Color.TRANSPARENT);
		setGestureColor(Color.TRANSPARENT);
		setUncertainGestureColor(Color.TRANSPARENT);

		initLeftAnimations();
		initRightAnimations();

		// Side panels stay GONE until a toggle opens one.
		leftFragment.setVisibility(View.GONE);
		rightFragment.setVisibility(View.GONE);
	}

	public void setCenterFragment(Fragment f, FragmentManager fm) {
		this.currentCenterFragment = f;
		// commitAllowingStateLoss lets the replace run even after the activity saved its state, at
		// the cost of the change being lost on restore.
		fm.beginTransaction().replace(R.id.centerFragment, f).commitAllowingStateLoss();
	}

	public Fragment getCenterFragment() {
		return this.currentCenterFragment;
	}

	public void setLeftFragment(Fragment f, FragmentManager fm) {
		this.currentLeftFragment = f;
		fm.beginTransaction().replace(R.id.leftFragment, f).commitAllowingStateLoss();
	}

	public Fragment getLeftFragment() {
		return this.currentLeftFragment;
	}

	public void setRightFragment(Fragment f, FragmentManager fm) {
		this.currentRightFragment = f;
		fm.beginTransaction().replace(R.id.rightFragment, f).commitAllowingStateLoss();
	}

	public Fragment getRightFragment() {
		return this.currentRightFragment;
	}

	/**
	 * unit is a TypedValue unit such as COMPLEX_UNIT_DIP.
	 */
	public void setMargin(int unit, float value) {
		this.margin = (int)TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());

		initLeftAnimations();
		initRightAnimations();
	}

	public boolean isLeftShown() {
		return mLeftOpen;
	}

	public boolean isRightShown() {
		return mRightOpen;
	}

	/**
	 * Opening shows the left panel and makes the right one INVISIBLE. Closing changes no
	 * visibility here; the back animation's end listener hides both panels.
	 */
	public void toggleLeft() {
		if (canOpenLeft) {
			if (!mLeftOpen) {
				centerFragment.setDrawingCacheEnabled(true);
				centerFragment.startAnimation(mLeftAnimation);
				rightFragment.setVisibility(View.INVISIBLE);
				leftFragment.setVisibility(View.VISIBLE);
				
			} else {
				centerFragment.setDrawingCacheEnabled(true);
				centerFragment.startAnimation(mLeftBackAnimation);

			}
			
			// Flipped at once, so isLeftShown reports the target state while the slide is still
			// running.
			mLeftOpen = !mLeftOpen;
		}
	}

	/**
	 * Mirror of toggleLeft. The right panel is shown, and the center slides by shift, which is
	 * negative, toward the left.
	 */
	public void toggleRight() {
		if (canOpenRight) {
			if (!mRightOpen) {
				centerFragment.setDrawingCacheEnabled(true);
				centerFragment.startAnimation(mRightAnimation);
				rightFragment.setVisibility(View.VISIBLE);
				leftFragment.setVisibility(View.INVISIBLE);
			} else {
				centerFragment.setDrawingCacheEnabled(true);
				centerFragment.startAnimation(mRightBackAnimation);
			}
			
			mRightOpen = !mRightOpen;
		}
	}

	private void initLeftAnimations() {

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final int displayWidth = wm.getDefaultDisplay().getWidth();
		// shift = margin - width, e.g. 120 - 1080 = -960. Opening left then moves the center +960 px.
		final int shift = margin - displayWidth;

		// Translations are relative to the current layout position. Opening moves from 0 to
		// -shift; closing moves by shift, since the center then already sits at x = -shift.
		mLeftAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, -shift, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f);
		mLeftBackAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, shift, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f);

		mLeftAnimation.setDuration(DURATION_MS);
		// fillAfter holds the translated frame until the listener moves the layout to the same
		// place, so the view does not jump back.
		mLeftAnimation.setFillAfter(true);
		mLeftAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				centerFragment.setAnimation(null);
				
				// Places the center for real at x = -shift (960 px in the example), so it is laid
				// out, not just drawn, there.
				centerFragment.setLayoutParams(new AbsoluteLayout.LayoutParams(displayWidth, LayoutParams.MATCH_PARENT, -shift, 0));

			}

		});

		mLeftBackAnimation.setDuration(DURATION_MS);
		mLeftBackAnimation.setFillAfter(true);
		mLeftBackAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				centerFragment.setAnimation(null);

				centerFragment.setLayoutParams(new AbsoluteLayout.LayoutParams(displayWidth, LayoutParams.MATCH_PARENT, 0, 0));
				
				// Both panels are hidden only once the center is back at 0, so neither disappears
				// mid-slide.
				leftFragment.setVisibility(View.GONE);
				rightFragment.setVisibility(View.GONE);
			}

		});
	}

	private void initRightAnimations() {
		
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final int displayWidth = wm.getDefaultDisplay().getWidth();
		final int shift = margin - displayWidth;

		// Signs are the reverse of the left pair. With 1080 px and a 120 px margin, the center
		// moves to x = -960 and keeps its last 120 px visible beside the right panel at x = 120.
		mRightAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, shift, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f);
		mRightBackAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, -shift, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f);

		mRightAnimation.setDuration(DURATION_MS);
		mRightAnimation.setFillAfter(true);
		mRightAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				centerFragment.setAnimation(null);
				// Fixes the center at x = shift, matching where the animation ended.
				centerFragment.setLayoutParams(new AbsoluteLayout.LayoutParams(displayWidth, LayoutParams.MATCH_PARENT, shift, 0));

			}

		});

		mRightBackAnimation.setDuration(DURATION_MS);
		mRightBackAnimation.setFillAfter(true);
		mRightBackAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				centerFragment.setAnimation(null);

				centerFragment.setLayoutParams(new AbsoluteLayout.LayoutParams(displayWidth, LayoutParams.MATCH_PARENT, 0, 0));
				
				rightFragment.setVisibility(View.GONE);
				leftFragment.setVisibility(View.GONE);
			}

		});
	}
	
	/**
	 * Snaps the center back to 0 with no animation and clears all flags. Panel visibility is left
	 * as it is.
	 */
	public void reset() {

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final int displayWidth = wm.getDefaultDisplay().getWidth();

		centerFragment.setLayoutParams(new AbsoluteLayout.LayoutParams(displayWidth, LayoutParams.MATCH_PARENT, 0, 0));

		mRightOpen = false;
		mLeftOpen = false;
		canOpenRight = true;
		canOpenLeft = true;
	}

	public void clearLeftFragment() {
		// Removes views straight from the container, bypassing FragmentManager;
		// currentLeftFragment is not cleared.
		this.leftFragment.removeAllViews();
	}

	public void clearCenterFragment() {
		this.centerFragment.removeAllViews();
	}

	public void clearRightFragment() {
		this.rightFragment.removeAllViews();
	}

	public void clearAllFragments() {
		clearLeftFragment();
		clearCenterFragment();
		clearRightFragment();
	}

	public boolean canOpenLeft() {
		return this.canOpenLeft;
	}

	public boolean canOpenRight() {
		return this.canOpenRight;
	}

	public void setCanOpenLeft(boolean can) {
		this.canOpenLeft = can;
	}

	public void setCanOpenRight(boolean can) {
		this.canOpenRight = can;
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// A "left" swipe opens the right panel when both are closed, closes the left panel when it
		// is open, and does nothing when the right is open. A "right" swipe mirrors this.
		Log.d("AndroidSlidingMenu", gesture.toString());

		ArrayList<Prediction> predictions = gestureLib.recognize(gesture);

		// Predictions come best first; only the first scoring above 1.0 is acted on.
		for (Prediction prediction : predictions) {
			if (prediction.score > 1.0) {
				if (prediction.name.equals("left")) {
					if (!mLeftOpen && !mRightOpen) {
						toggleRight();
					} else {
						if (mLeftOpen) toggleLeft();
					}
				} else if(prediction.name.equals("right")) {
					if (!mLeftOpen && !mRightOpen) {
						toggleLeft();
					} else {
						if (mRightOpen) toggleRight();
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Uses add rather than replace, so the new fragment stacks above earlier ones in
	 * centerFragment. The back-stack entry lets popBackStack undo it.
	 */
	public void appendFragment(Fragment f, FragmentManager fm) {
		this.currentCenterFragment = f;
		
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.centerFragment, f);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}
	
	public void popBackStack() {
		// Needs a current center fragment that is attached, since its FragmentManager is used.
		FragmentManager fm = this.currentCenterFragment.getFragmentManager();
		
		//Add listener to update current fragment
		fm.addOnBackStackChangedListener(new ASMOnBackStackChangedListener(fm));
		
		// The pop is asynchronous; currentCenterFragment is updated only when the listener fires.
		fm.popBackStack();
	}

	/**
	 * A one-shot listener: it removes itself on the first back-stack change, so repeated pops do
	 * not pile up listeners.
	 */
	private class ASMOnBackStackChangedListener implements FragmentManager.OnBackStackChangedListener {
		
		private FragmentManager fm;
		
		public ASMOnBackStackChangedListener(FragmentManager fm) {
			this.fm = fm;
		}

		@Override
		public void onBackStackChanged() {
			this.fm.removeOnBackStackChangedListener(this);
			// After the pop, whatever fragment now sits in centerFragment becomes the current
			// center.
			currentCenterFragment = fm.findFragmentById(R.id.centerFragment);
		}
		
	}
}
