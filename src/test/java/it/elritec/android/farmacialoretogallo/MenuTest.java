/*
 * Checks the menu list right after launch. It has one row per entry of Constants.menuItems, each
 * row shows the string resource named by its id, and the first row is checked. Tapping an item
 * loads the matching section with the MobileApp header and closes the sliding menu.
 */
package it.elritec.android.farmacialoretogallo;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.elritec.android.farmacialoretogallo.config.Constants;
import it.xabaras.android.slidingmenu.AndroidSlidingMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
    @Test
    public void itemsShowTheirLabelsAndLoadTheirSections()
    {
        MainActivity activity = Launcher.launch();
        ListView list = (ListView)activity.findViewById(R.id.lstMenu);

        assertEquals(Constants.menuItems.length, list.getCount());
        for(int i = 0; i < Constants.menuItems.length; i++)
        {
            // The label is looked up by resource name, as the adapter does, so row text and
            // resource must agree for every item.
            int label = activity.getResources().getIdentifier(Constants.menuItems[i], "string", activity.getPackageName());
            assertEquals(activity.getString(label), ((TextView)list.getAdapter().getView(i, null, list)).getText().toString());
        }
        // Row 5 is pinned to the label Carrello, so reordering menuItems or changing that string
        // breaks this line.
        assertEquals("Carrello", ((TextView)list.getAdapter().getView(5, null, list)).getText().toString());
        assertEquals(0, list.getCheckedItemPosition());

        AndroidSlidingMenu menu = (AndroidSlidingMenu)activity.findViewById(R.id.slidingMenu);
        // The menu is opened first so the tap can be seen to close it.
        activity.findViewById(R.id.ab_home_container).performClick();
        Launcher.tapMenuItem(activity, "menu_item_cart");
        assertEquals(Constants.FL_BASE_URL + Constants.FL_CART_PATH, Launcher.webView(activity).getLastLoadedUrl());
        assertEquals("1", Launcher.webView(activity).getLastAdditionalHttpHeaders().get("MobileApp"));
        assertFalse(menu.isLeftShown());

        Launcher.tapMenuItem(activity, "menu_item_contactus");
        assertEquals(Constants.FL_BASE_URL + Constants.FL_CONTACTUS_PATH, Launcher.webView(activity).getLastLoadedUrl());
    }
}
