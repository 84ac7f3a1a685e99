/*
 * Gives subclasses shortcuts to the activity's shared progress dialog through
 * MainActivity.getInstance(), so the activity must already be created.
 */
package it.elritec.android.farmacialoretogallo.fragment;

import android.support.v4.app.Fragment;

import it.elritec.android.farmacialoretogallo.MainActivity;

public class BaseFragment extends Fragment
{
    protected void showProgress()
    {
        MainActivity.getInstance().showProgress();
    }

    protected void hideProgress()
    {
        MainActivity.getInstance().hideProgress();
    }
}
