/*
 * Holds the app-wide constants. These are the splash duration (in milliseconds) and the menu
 * margin, the shop base URL and the paths MainFragment adds to it for each section, and the HTML
 * marker that MainActivity.checkLogin searches for. They also include the two menu ID lists that
 * MenuFragment switches between by login state.
 */
package it.elritec.android.farmacialoretogallo.config;

/**
 * Application settings/cofiguration/strings generic constants class
 * 
 */
public class Constants
{
    //Settings
    public static final int SPLASH_DISPLAY_TIME = 3000;
    /**
     * In dp; applied to the sliding menu with TypedValue.COMPLEX_UNIT_DIP.
     */
    public static final int MENU_MARGIN = 88;
    public static final int MenuAlertTAGLogout = 11;

	//Intent extras keys
	public static final String MESSAGE_ID_RECEIVED_KEY = "it.elritec.android.farmacialoretogallo.MESSAGE_ID_RECEIVED";

    //Web api urls and paths
	public static final String FL_BASE_URL = "https://shop.example";
    public static final String FL_SEARCH_PATH = "/index.php?route=product/search";
    /**
     * The %s is filled by String.format with the URL-encoded raw barcode value in
     * MainFragment.startScanning.
     */
    public static final String FL_BARCODE_SEARCH_URL = FL_BASE_URL + FL_SEARCH_PATH + "&search=%s";
    public static final String FL_PLATFORM_KEY = "MobileApp";
    public static final String FL_PLATFORM_VALUE = "1";
    public static final String FL_LOGIN_PATH = "/account/login  ";
    /**
     * Matched as an exact substring of the page HTML, so any change in attribute order, quoting or
     * spacing on the page makes every page read as logged out.
     */
    public static final String FL_LOGIN_TAG = "<input type=\"hidden\" value=\"1\" name=\"isUserLoggedIn\" id=\"isUserLoggedIn\">";
    public static final String FL_LOGOUT_PATH = "/account/logout";
    public static final String FL_CONTACTUS_PATH = "/index.php?route=information/contact ";
    public static final String FL_INFO_PATH = "/la-farmacia";
    public static final String FL_REGISTER_PATH = "/account/register";
    public static final String FL_CART_PATH = "/checkout/cart";
    public static final String FL_WISHLIST_PATH = "/account/wishlist";
    public static final String FL_SHIPPING_PATH = "/shippinginfo";
    public static final String FL_PRIVACY_PATH = "/privacy";
    public static final String FL_USAGE_PATH = "/termini-e-condizioni";
    public static final String FL_PROFILE_PATH = "/account/account";
    public static final String FL_COMPARE_PATH = "/product/compare";

    //Menu items IDs
    public static final String[] menuItems = { "menu_item_home", "menu_item_login", "menu_item_register", "menu_item_search", "menu_item_barcode", "menu_item_cart", "menu_item_wishlist", "menu_item_notifications", "menu_item_compare", "menu_item_contactus", "menu_item_info", "menu_item_shipping", "menu_item_privacy", "menu_item_usage" };
    /**
     * Used when logged in. Both lists must keep menu_item_home at index 0, because MenuFragment
     * checks row 0 and simulateHomeClick clicks it. An ID without a branch in MenuFragment's click
     * handler or in MainFragment.loadSection loads nothing when tapped.
     */
    public static final String[] menuItemsAuth = { "menu_item_home", "menu_item_search", "menu_item_settings", "menu_item_barcode", "menu_item_cart", "menu_item_wishlist", "menu_item_notifications", "menu_item_compare", "menu_item_contactus", "menu_item_info", "menu_item_shipping", "menu_item_privacy", "menu_item_usage", "menu_item_logout" };
}
