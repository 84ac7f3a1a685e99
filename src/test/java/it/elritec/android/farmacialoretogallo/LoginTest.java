/*
 * Tests how the menu follows the login state that each finished page reveals. pageFinished replays
 * the WebView's side of the exchange. It calls onPageFinished and checks that the app answered by
 * loading a JavaScript URL that hands the page's outer HTML to the FarmaciaLoreto interface. It
 * then calls that interface's setHtml from a thread without a Looper and idles the UI thread. A
 * page containing FL_LOGIN_TAG switches the menu to the authenticated items, and a page without it
 * brings back the plain items. The logout test covers both buttons of the confirmation dialog.
 */
package it.elritec.android.farmacialoretogallo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import it.elritec.android.farmacialoretogallo.config.Constants;
import it.elritec.android.farmacialoretogallo.model.FarmaciaLoretoJavascriptInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
    private MainActivity activity;
    private ShadowWebView webView;
    private ListView list;

    @Before
    public void startApp()
    {
        activity = Launcher.launch();
        webView = Launcher.webView(activity);
        list = (ListView)activity.findViewById(R.id.lstMenu);
    }

    @Test
    public void menuFollowsTheLoginTagOfEachPage() throws Exception
    {
        // Only the UI thread may change the menu's views
        final List<Thread> reloads = new ArrayList<Thread>();
        // The observer records the thread of every dataset change. The last assertion requires
        // exactly two changes, both on the main thread, although setHtml is called off it.
        list.getAdapter().registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                reloads.add(Thread.currentThread());
            }
        });

        pageFinished("<html><body>" + Constants.FL_LOGIN_TAG + "</body></html>");
        assertArrayEquals(Constants.menuItemsAuth, menuItems());
        // Seeing the tag also sets the activity's logged-in flag, not just the menu.
        assertTrue(activity.isLoggedIn());

        // A page that keeps the state leaves the menu, and its checked item, as it is
        Launcher.tapMenuItem(activity, "menu_item_cart");
        // This page keeps the tag, which is why only two reloads are recorded in the whole test:
        // one at login and one at logout.
        pageFinished("<html><body>cart " + Constants.FL_LOGIN_TAG + "</body></html>");
        assertEquals(Arrays.asList(Constants.menuItemsAuth).indexOf("menu_item_cart"), list.getCheckedItemPosition());

        pageFinished("<html><body>logged out</body></html>");
        assertArrayEquals(Constants.menuItems, menuItems());
        // Switching back to the plain items also resets the checked row to the first one.
        assertEquals(0, list.getCheckedItemPosition());
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread(), Looper.getMainLooper().getThread()), reloads);
    }

    @Test
    public void logoutAsksForConfirmation() throws Exception
    {
        pageFinished("<html>" + Constants.FL_LOGIN_TAG + "</html>");
        // After pageFinished the last loaded URL is the JavaScript call. Cancelling the dialog
        // must not load anything new, so the same URL must still be last.
        String page = webView.getLastLoadedUrl();

        Launcher.tapMenuItem(activity, "menu_item_logout");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.msg_confirm_logout), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.button_exit), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Launcher.idle();
        assertEquals(page, webView.getLastLoadedUrl());

        Launcher.tapMenuItem(activity, "menu_item_logout");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle();
        // Confirming with the exit button loads the site's logout path.
        assertEquals(Constants.FL_BASE_URL + Constants.FL_LOGOUT_PATH, webView.getLastLoadedUrl());
    }

    /** Finishes a page as the WebView does: the page asks for its HTML, which arrives on a background thread. */
    private void pageFinished(final String html) throws Exception
    {
        WebView view = (WebView)activity.findViewById(R.id.webView);
        webView.getWebViewClient().onPageFinished(view, webView.getLastLoadedUrl());
        // This pins the exact script, which must match the interface name and the setHtml method.
        assertTrue(webView.getLastLoadedUrl().contains("FarmaciaLoreto.setHtml(document.documentElement.outerHTML)"));

        final FarmaciaLoretoJavascriptInterface page = (FarmaciaLoretoJavascriptInterface)webView.getJavascriptInterface("FarmaciaLoreto");
        // The WebView delivers JavaScript interface calls on a background thread, so setHtml is
        // called the same way here. Anything it throws fails the test through runOnOwnThread.
        Launcher.runOnOwnThread(() -> page.setHtml(html));
        // Idling runs the menu update that setHtml left for the main thread, before the caller
        // asserts on the list.
        Launcher.idle();
    }

    private String[] menuItems()
    {
        String[] items = new String[list.getCount()];
        // The items are read from the adapter in row order, so the comparison with the Constants
        // arrays also checks order.
        for(int i = 0; i < items.length; i++) items[i] = (String)list.getAdapter().getItem(i);
        return items;
    }
}
