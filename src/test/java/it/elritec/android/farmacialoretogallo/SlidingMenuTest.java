/*
 * Tests the phone layout's sliding menu. The action-bar menu button and the back key open and
 * close the left panel, swipe gestures do the same, and direct control calls act on fragments,
 * offsets and open flags. Closing animates, so finishAnimation advances the main looper's clock by
 * one second before the closed state is read. swipe builds gestures in code and passes them to
 * onGesturePerformed instead of drawing them on screen.
 */
package it.elritec.android.farmacialoretogallo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.xabaras.android.slidingmenu.AndroidSlidingMenu;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest
{
    private MainActivity activity;
    private AndroidSlidingMenu menu;
    private View left;

    @Before
    public void startApp()
    {
        activity = Launcher.launch();
        menu = (AndroidSlidingMenu)activity.findViewById(R.id.slidingMenu);
        left = activity.findViewById(R.id.leftFragment);
    }

    @Test
    public void menuButtonAndBackKeyOpenAndCloseTheMenu()
    {
        // Phones lock the activity to portrait and use the portrait splash drawable.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.splashscreen, shadowOf(activity.findViewById(R.id.splashscreen).getBackground()).getCreatedFromResId());
        View menuButton = activity.findViewById(R.id.ab_home_container);

        menuButton.performClick();
        assertTrue(menu.isLeftShown());
        // Opening makes the left panel VISIBLE at once. Closing sets it to GONE only after the
        // animation.
        assertEquals(View.VISIBLE, left.getVisibility());

        menuButton.performClick();
        finishAnimation();
        assertFalse(menu.isLeftShown());
        assertEquals(View.GONE, left.getVisibility());

        menuButton.performClick();
        String page = Launcher.webView(activity).getLastLoadedUrl();
        // With the menu open, only the key down is sent. It closes the menu without going back in
        // the WebView and without finishing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isLeftShown());
        assertEquals(page, Launcher.webView(activity).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void swipesFromTheShippedGesturesOpenAndCloseTheLeftMenu()
    {
        // A left-to-right stroke, with x going from 20 to 300, opens the left menu; the reverse
        // stroke closes it.
        menu.onGesturePerformed(menu, swipe(20, 300, 0));
        assertTrue(menu.isLeftShown());

        // A right swipe with the left menu open leaves it open
        menu.onGesturePerformed(menu, swipe(20, 300, 0));
        assertTrue(menu.isLeftShown());

        menu.onGesturePerformed(menu, swipe(300, 20, 0));
        assertFalse(menu.isLeftShown());

        // The app does not let the right panel open, and an up stroke is neither swipe
        menu.onGesturePerformed(menu, swipe(300, 20, 0));
        // swipe(150, 150, -300) keeps x fixed at 150 and moves y from 500 to 200, a stroke that
        // matches neither swipe.
        menu.onGesturePerformed(menu, swipe(150, 150, -300));
        assertFalse(menu.isLeftShown());
        assertFalse(menu.isRightShown());
    }

    @Test
    public void controlCallsWork()
    {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment main = menu.getCenterFragment();
        Fragment appended = new Fragment();
        menu.appendFragment(appended, fm);
        // appendFragment and popBackStack work through fragment transactions, so pending ones are
        // executed before the center fragment is read.
        fm.executePendingTransactions();
        assertSame(appended, menu.getCenterFragment());
        menu.popBackStack();
        fm.executePendingTransactions();
        assertSame(main, menu.getCenterFragment());

        menu.toggleLeft();
        finishAnimation();
        View center = activity.findViewById(R.id.centerFragment);
        // An open left menu shows as a positive x offset in the center panel's AbsoluteLayout
        // parameters.
        assertTrue(((AbsoluteLayout.LayoutParams)center.getLayoutParams()).x > 0);
        menu.setCanOpenLeft(false);
        // reset sets the offset back to 0, closes the menu and re-enables opening on both sides,
        // undoing the setCanOpenLeft(false) just before it.
        menu.reset();
        assertEquals(0, ((AbsoluteLayout.LayoutParams)center.getLayoutParams()).x);
        assertFalse(menu.isLeftShown());
        assertTrue(menu.canOpenLeft());
        assertTrue(menu.canOpenRight());

        menu.setCanOpenLeft(false);
        // With left opening disabled, toggleLeft leaves the menu closed.
        menu.toggleLeft();
        assertFalse(menu.isLeftShown());

        // clearAllFragments empties both the left and the center containers.
        menu.clearAllFragments();
        assertEquals(0, ((ViewGroup)left).getChildCount());
        assertEquals(0, ((ViewGroup)center).getChildCount());
    }

    private static void finishAnimation()
    {
        // One second of looper time is taken to cover the open and close animation; a longer
        // animation would need more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A one-stroke swipe from fromX to toX, rising by rise pixels, as a finger draws it. */
    private static Gesture swipe(float fromX, float toX, float rise)
    {
        ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
        for(int i = 0; i <= 10; i++)
            points.add(new GesturePoint(fromX + (toX - fromX) * i / 10, 500 + rise * i / 10 + (i % 2) * 3, i * 20L));
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        return gesture;
    }
}
