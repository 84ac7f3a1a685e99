/*
 * Shows the side menu as a list of section IDs, taken from the logged-out or the logged-in list in
 * Constants according to MainActivity's login flag. A tap sends the ID to
 * MainActivity.showSection, with two exceptions: logout asks for confirmation first, and
 * notifications open the Urban Airship message inbox. reloadMenu must run after onCreateView has
 * set lstMenu; MainActivity also calls it when the login state changes.
 */
package it.elritec.android.farmacialoretogallo.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.urbanairship.UAirship;

import it.elritec.android.farmacialoretogallo.MainActivity;
import it.elritec.android.farmacialoretogallo.R;
import it.elritec.android.farmacialoretogallo.adapter.MenuListAdapter;
import it.elritec.android.farmacialoretogallo.config.Constants;

public class MenuFragment extends Fragment
{
    private ListView lstMenu;

    private String[] currentMenuItems;
    private MenuListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The default list until reloadMenu picks one by login state.
        currentMenuItems = Constants.menuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.menu_fragment, container, false);

        lstMenu = (ListView)v.findViewById(R.id.lstMenu);

        reloadMenu();

        return v;
    }

    /**
     * Sends a click on row 0 through the same listener a tap uses. Row 0 is menu_item_home in both
     * lists, so this ends in showSection for home. It needs the view to exist, because lstMenu and
     * the adapter are set up from onCreateView.
     */
    public void simulateHomeClick()
    {
        mItemClick.onItemClick(lstMenu, null, 0, 0);
        lstMenu.setItemChecked(0, true);
    }

    public void reloadMenu()
    {
        if(MainActivity.getInstance().isLoggedIn())
            currentMenuItems = Constants.menuItemsAuth;
        else
            currentMenuItems = Constants.menuItems;

        // The adapter and click listener are set up once; later calls only swap the item array.
        if(mAdapter == null)
        {
            mAdapter = new MenuListAdapter(getActivity(), currentMenuItems);
            lstMenu.setAdapter(mAdapter);
            lstMenu.setOnItemClickListener(mItemClick);
        }
        else
        {
            mAdapter.setItems(currentMenuItems);
        }

        // Row 0 (home) is marked checked after every reload, whatever section is showing.
        lstMenu.setItemChecked(0, true);
    }

    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            String item = (String)mAdapter.getItem(position);

            // Logout loads the logout URL only after the user confirms; cancel does nothing.
            if(item.equals("menu_item_logout"))
            {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name)
                        .setMessage(R.string.msg_confirm_logout)
                        .setNegativeButton(R.string.button_cancel, null)
                        .setPositiveButton(R.string.button_exit, new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.getInstance().showSection("menu_item_logout");
                            }
                        }).show();
            }
            else if(item.equals("menu_item_notifications"))
            {
                //Open the app native inbox from Urban Airship Sdk
                UAirship.shared().getInbox().startInboxActivity();
            }
            else
            {
                MainActivity.getInstance().showSection(item);
            }
        }
    };
}
