/*
 * Hosts the app's only screen, which holds a menu fragment and a main web fragment. The layout
 * decides the arrangement: phones get a sliding menu in portrait, and tablets get both fragments
 * side by side in landscape. A static instance lets the fragments reach the activity to toggle the
 * menu, use the shared progress dialog, open sections and read the login flag. A timed background
 * thread hides the splash overlay. Back first closes an open sliding panel and then goes to the
 * web fragment. checkLogin sets the login flag from a page's HTML and reloads the menu only when
 * the flag changes.
 */
package it.elritec.android.farmacialoretogallo;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import it.elritec.android.farmacialoretogallo.config.Constants;
import it.elritec.android.farmacialoretogallo.fragment.MainFragment;
import it.elritec.android.farmacialoretogallo.fragment.MenuFragment;
import it.elritec.android.farmacialoretogallo.model.FarmaciaLoretoJavascriptInterface;
import it.xabaras.android.logger.Logger;
import it.xabaras.android.slidingmenu.AndroidSlidingMenu;

public class MainActivity extends AppCompatActivity
{
    /**
     * Set in onCreate and read through getInstance by the fragments; it is null until the first
     * onCreate.
     */
    private static MainActivity instance;

    private AndroidSlidingMenu slidingMenu;
    private MenuFragment menuFragment;
    private MainFragment mainFragment;
    /**
     * True when the inflated layout has no sliding menu. slidingMenu is then null, so the
     * phone-only menu calls test this flag or slidingMenu before using it.
     */
    private boolean isTablet;
    private Thread mSplashThread;
    private LinearLayout splashscreen;
    private ProgressDialog mProgress;
    /**
     * Login state as last found by checkLogin. It starts false, which selects the logged-out menu.
     */
    private boolean isLoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        // Must be set before the fragments build their views, because their setup calls
        // getInstance().isTablet() and isLoggedIn().
        instance = this;

        splashscreen = (LinearLayout)findViewById(R.id.splashscreen);
        slidingMenu = (AndroidSlidingMenu)findViewById(R.id.slidingMenu);
        menuFragment = new MenuFragment();
        mainFragment = new MainFragment();

        //Center fragment container is always present
        //But left menu is only present for phones
        if(slidingMenu != null)
        {
            //Phone layout
            isTablet = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            splashscreen.setBackgroundResource(R.drawable.splashscreen);
            // The margin is given in dp through COMPLEX_UNIT_DIP, so 88 means 88 dp, not pixels.
            slidingMenu.setMargin(TypedValue.COMPLEX_UNIT_DIP, Constants.MENU_MARGIN);
            slidingMenu.setLeftFragment(menuFragment, getSupportFragmentManager());
            slidingMenu.setCenterFragment(mainFragment, getSupportFragmentManager());
            slidingMenu.setCanOpenRight(false);
        }
        else
        {
            //Tablet layout
            isTablet = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            splashscreen.setBackgroundResource(R.drawable.splashscreen_land);

            // The tablet layout has fixed containers for both fragments, so a plain transaction
            // places them; commitAllowingStateLoss does not throw if the state was already saved.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.menuFragment, menuFragment);
            ft.replace(R.id.mainFragment, mainFragment);
            ft.commitAllowingStateLoss();
        }

        handleSplashScreen();
    }

    public static MainActivity getInstance()
    {
        return instance;
    }

    public boolean isTablet()
    {
        return isTablet;
    }

    public boolean isLoggedIn()
    {
        return isLoggedIn;
    }

    /**
     * Handle the splashscreen status
     */
    private void handleSplashScreen()
    {
        // The thread waits on its own monitor for SPLASH_DISPLAY_TIME milliseconds (3000, so three
        // seconds); the wait ends at the timeout or on interrupt.
        mSplashThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    synchronized(this)
                    {
                        // Wait given period of time
                        wait(Constants.SPLASH_DISPLAY_TIME);
                    }
                }
                catch(InterruptedException ex)
                {
                    // Do nothing
                }

                // View changes belong on the UI thread, so hiding the splash is posted there; an
                // interrupt also falls through to here, so the splash is hidden either way.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        splashscreen.setVisibility(View.GONE);
                    }
                });
            }
        };

        // Start thread
        mSplashThread.start();
    }

    /**
     * Closes the sliding menu (only with phones)
     */
    public void closeMenu()
    {
        // Tests isTablet first because slidingMenu is null on tablets. It toggles only when the
        // left panel is open, so a call with the menu closed does nothing.
        if(!isTablet && slidingMenu.isLeftShown()) slidingMenu.toggleLeft();
    }

    /**
     * Toggles the sliding left menu (only with phones)
     */
    public void toggleOpenMenu()
    {
        if(!isTablet) slidingMenu.toggleLeft();
    }

    /**
     * Opens the home section in main fragment
     */
    public void showHome()
    {
        // Goes through the menu so the home row is checked too; the click ends in
        // showSection("menu_item_home").
        menuFragment.simulateHomeClick();
    }

    /**
     * Loads the specified section (menu item) and closes the slinding menu (only with phones)
     */
    public void showSection(String sectionId)
    {
        mainFragment.loadSection(sectionId);
        closeMenu();
    }

    public void showProgress()
    {
        if(mProgress == null)
        {
            mProgress = new ProgressDialog(this);
            mProgress.setMessage(getString(R.string.msg_loading));
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    public void hideProgress()
    {
        // Does nothing if no dialog was ever created or it is already hidden.
        if(mProgress != null && mProgress.isShowing()) mProgress.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is handled in this order: close an open left panel, else close an open right panel,
        // else let MainFragment step back in web history or fall back to the default. Other keys,
        // and any exception, get the base AppCompatActivity handling.
        boolean handled = true;

        try
        {
            if(keyCode == KeyEvent.KEYCODE_BACK)
            {
                if(slidingMenu != null && slidingMenu.isLeftShown()) //Phones
                {
                    slidingMenu.toggleLeft();
                }
                else if(slidingMenu != null && slidingMenu.isRightShown()) //Phones
                {
                    slidingMenu.toggleRight();
                }
                else
                {
                    handled = mainFragment.onKeyDown(keyCode, event);
                }
            }
            else
            {
                handled = super.onKeyDown(keyCode, event);
            }
        }
        catch(Exception e)
        {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Lets MainFragment reach the base key handling without calling this class's onKeyDown, which
     * would hand Back to the fragment again in a loop.
     */
    public boolean defaultOnKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    public void checkLogin(FarmaciaLoretoJavascriptInterface jsi)
    {
        String html = jsi.html;
        boolean updateMenu = false;

        // The user counts as logged in only when the HTML contains FL_LOGIN_TAG word for word.
        // updateMenu is true only when the state changes: a tagged page while logged out sets the
        // flag and reloads the menu, and a second tagged page changes nothing.
        if(html.contains(Constants.FL_LOGIN_TAG))
        {
            updateMenu = !isLoggedIn;
            isLoggedIn = true;
        }
        else
        {
            updateMenu = isLoggedIn;
            isLoggedIn = false;
        }

        // reloadMenu touches views, so it is posted to the UI thread whichever thread calls
        // checkLogin.
        if(updateMenu) runOnUiThread(() -> menuFragment.reloadMenu());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        try
        {
            // Passes permission results to MainFragment, which starts barcode scanning again once
            // the camera is granted; failures are only logged.
            mainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        catch(Exception e)
        {
            Logger.e(this, e);
        }
    }
}
