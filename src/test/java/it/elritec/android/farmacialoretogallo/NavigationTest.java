/*
 * Exercises in-app navigation by calling the WebView clients directly, because no page really
 * loads: shouldOverrideUrlLoading, onPageStarted, onProgressChanged and onPageFinished. Links on
 * the site load in the WebView with the MobileApp header, while links elsewhere go out as a
 * browser intent. The action-bar back button appears with a label that depends on history. The
 * back key walks the history before leaving the app, and the progress bar tracks the load.
 */
package it.elritec.android.farmacialoretogallo;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import it.elritec.android.farmacialoretogallo.config.Constants;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest
{
    /**
     * Launch leaves HOME as the last loaded URL, which outsideLinksOpenInTheBrowser relies on.
     */
    private static final String HOME = Constants.FL_BASE_URL + "/";
    private static final String PRODUCT = Constants.FL_BASE_URL + "/prodotto-1";

    private MainActivity activity;
    private WebView view;
    private ShadowWebView webView;
    private Button back;

    @Before
    public void startApp()
    {
        activity = Launcher.launch();
        view = (WebView)activity.findViewById(R.id.webView);
        webView = Launcher.webView(activity);
        // The back button is taken as the first child of the action container, so adding a view
        // before it breaks these tests.
        back = (Button)((LinearLayout)activity.findViewById(R.id.CABActions)).getChildAt(0);
    }

    @Test
    public void linksGoIntoTheHistoryAndBackReturns()
    {
        pageFinished(HOME);
        // With no history, the back button is INVISIBLE rather than GONE, so it still keeps its
        // space.
        assertEquals(View.INVISIBLE, back.getVisibility());

        // Returning true means the app handled the URL itself, here by loading it into the WebView
        // with the header.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(view, PRODUCT));
        assertEquals(PRODUCT, webView.getLastLoadedUrl());
        assertEquals("1", webView.getLastAdditionalHttpHeaders().get("MobileApp"));
        pageFinished(PRODUCT);
        assertEquals(View.VISIBLE, back.getVisibility());
        // A page with history to return to labels the button Back.
        assertEquals(activity.getString(R.string.button_back), back.getText().toString());

        back.performClick();
        // The back button goes back in the WebView, and the header is sent again on that load.
        assertEquals(HOME, webView.getLastLoadedUrl());
        assertEquals("1", webView.getLastAdditionalHttpHeaders().get("MobileApp"));
        pageFinished(HOME);
        assertEquals(View.INVISIBLE, back.getVisibility());
    }

    @Test
    public void outsideLinksOpenInTheBrowser()
    {
        String outside = "https://other.example/page";
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(view, outside));
        // An outside URL also returns true, but the WebView stays on HOME and an ACTION_VIEW
        // intent carries the link instead.
        assertEquals(HOME, webView.getLastLoadedUrl());
        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
    }

    @Test
    public void backOnASectionWithoutHistoryGoesHome()
    {
        Launcher.tapMenuItem(activity, "menu_item_cart");
        pageFinished(Constants.FL_BASE_URL + Constants.FL_CART_PATH);
        assertEquals(View.VISIBLE, back.getVisibility());
        // A section opened from the menu has no page to return to, so the button reads Home and,
        // when clicked, loads HOME.
        assertEquals(activity.getString(R.string.menu_item_home), back.getText().toString());

        back.performClick();
        assertEquals(HOME, webView.getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackThenLeavesItToAndroid()
    {
        // One in-site link gives the history exactly one entry to go back to.
        webView.getWebViewClient().shouldOverrideUrlLoading(view, PRODUCT);
        pressBack();
        assertEquals(HOME, webView.getLastLoadedUrl());
        // The first back press is used by the WebView history, so the activity keeps running.
        assertFalse(activity.isFinishing());

        pressBack();
        // With the history used up, the second press is left to Android, which finishes the
        // activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressBarFollowsThePage()
    {
        ProgressBar progress = (ProgressBar)activity.findViewById(R.id.webViewProgress);
        webView.getWebViewClient().onPageStarted(view, HOME, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // onPageStarted shows the bar reset to 0, progress updates set it directly, and
        // onPageFinished hides it with GONE.
        assertEquals(0, progress.getProgress());
        webView.getWebChromeClient().onProgressChanged(view, 60);
        assertEquals(60, progress.getProgress());
        pageFinished(HOME);
        assertEquals(View.GONE, progress.getVisibility());
    }

    private void pageFinished(String url)
    {
        webView.getWebViewClient().onPageFinished(view, url);
    }

    private void pressBack()
    {
        // A full press is sent, key down then up, as the hardware key delivers it; idling then
        // runs what the press queued.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Launcher.idle();
    }
}
