/*
 * Drives the barcode menu item end to end. The camera permission is granted or withheld, the
 * scanner dialog is opened by tapping the item, a code is typed into its text field and confirmed,
 * and then the WebView's last load is checked. The first test covers the search URL, its query
 * encoding and an empty entry. The second covers the permission request that comes before the
 * dialog. The scan helper relies on Launcher to find the item and to run queued UI work.
 */
package it.elritec.android.farmacialoretogallo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import it.elritec.android.farmacialoretogallo.config.Constants;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest
{
    @Test
    public void scannedCodeLoadsTheSearchPage()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Launcher.launch();

        scan(activity, "8001234567890");
        // The scanned code is appended as the search parameter, and the request carries the
        // MobileApp header set to 1.
        assertEquals(Constants.FL_BASE_URL + Constants.FL_SEARCH_PATH + "&search=8001234567890", Launcher.webView(activity).getLastLoadedUrl());
        assertEquals("1", Launcher.webView(activity).getLastAdditionalHttpHeaders().get("MobileApp"));
        assertEquals(activity.getString(R.string.scan_code_success), ShadowToast.getTextOfLatestToast());

        scan(activity, "80 12&3");
        // Worked encoding: the space becomes + and the ampersand becomes %26, so "80 12&3" yields
        // search=80+12%263 and cannot split the query into a second parameter.
        assertEquals(Constants.FL_BASE_URL + Constants.FL_SEARCH_PATH + "&search=80+12%263", Launcher.webView(activity).getLastLoadedUrl());

        scan(activity, "");
        // An empty entry is dropped before any result is delivered, so the URL stays the one from
        // the previous scan.
        assertEquals(Constants.FL_BASE_URL + Constants.FL_SEARCH_PATH + "&search=80+12%263", Launcher.webView(activity).getLastLoadedUrl());
    }

    @Test
    public void scannerAsksForTheCameraFirst()
    {
        MainActivity activity = Launcher.launch();

        // No permission is granted in this test, so tapping the item only issues the camera
        // request and no dialog appears yet.
        Launcher.tapMenuItem(activity, "menu_item_barcode");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.CAMERA }, request.requestedPermissions);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted before the result is delivered, as Android does. The activity
        // answers by opening the scanner dialog with the login hint as its message.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        AlertDialog scanner = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(scanner.isShowing());
        assertEquals(activity.getString(R.string.scan_code_login_hint), shadowOf(scanner).getMessage().toString());
    }

    /** Taps the barcode item and enters the code that the camera would read. */
    private static void scan(MainActivity activity, String code)
    {
        Launcher.tapMenuItem(activity, "menu_item_barcode");
        AlertDialog scanner = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText)shadowOf(scanner).getView()).setText(code);
        scanner.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the result queued on the main looper, so the caller reads a settled
        // WebView.
        Launcher.idle();
    }
}
