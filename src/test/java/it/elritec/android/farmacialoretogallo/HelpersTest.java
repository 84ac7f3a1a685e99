/*
 * Checks the shared UI helpers against a launched MainActivity. These are the progress dialog that
 * a BaseFragment subclass shows and hides, the alert titled with the app name with an OK neutral
 * button, and the toast. Showing and hiding go through two separate Screen instances, which proves
 * the dialog is not tied to one fragment instance: the second instance hides the dialog the first
 * one showed.
 */
package it.elritec.android.farmacialoretogallo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import it.elritec.android.farmacialoretogallo.fragment.BaseFragment;
import it.elritec.android.farmacialoretogallo.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest
{
    /** A screen of the app, which reaches the progress dialog through BaseFragment. */
    public static class Screen extends BaseFragment
    {
        /**
         * Routes both BaseFragment progress calls through one package-visible switch, so the test
         * can call them.
         */
        void load(boolean loading)
        {
            if(loading) showProgress(); else hideProgress();
        }
    }

    @Test
    public void progressAlertAndToast() throws Exception
    {
        MainActivity activity = Launcher.launch();

        new Screen().load(true);
        ProgressDialog progress = (ProgressDialog)ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog must not be cancelable, so back or a tap outside cannot dismiss it.
        assertFalse(shadowOf(progress).isCancelable());
        assertEquals(activity.getString(R.string.msg_loading), shadowOf(progress).getMessage().toString());
        new Screen().load(false);
        assertFalse(progress.isShowing());

        // showAlert takes only a message resource; the title and the single neutral button are
        // filled in by the helper, as the next checks require.
        AppUtils.showAlert(activity, R.string.msg_confirm_logout);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(alert).getTitle().toString());
        assertEquals(activity.getString(R.string.msg_confirm_logout), shadowOf(alert).getMessage().toString());
        assertEquals(activity.getString(android.R.string.ok), alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        AppUtils.showToast(activity, R.string.scan_code_success);
        assertEquals(activity.getString(R.string.scan_code_success), ShadowToast.getTextOfLatestToast());

        // A toast from a thread without a Looper fails inside the helper, not in its caller
        Launcher.runOnOwnThread(() -> AppUtils.showToast(activity, "x"));
    }
}
