/*
 * Shows the shop website in a WebView under a custom action bar, which has a menu button (hidden
 * on tablets) and a Back button. loadSection maps a menu ID to a shop URL. navigateToUrl records
 * that URL as the current section, clears the web history and loads it; the barcode ID instead
 * starts a scanner whose result becomes a search URL. The WebView clients run the progress bar and
 * set the Back button's label and visibility. They keep shop-host links in the view, pass other
 * links to the system, and send each finished page's HTML to a JavaScript interface. Back presses
 * and taps walk the web history, then fall back to home or to the activity.
 */
package it.elritec.android.farmacialoretogallo.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.google.android.gms.vision.barcode.Barcode;

import it.elritec.android.farmacialoretogallo.MainActivity;
import it.elritec.android.farmacialoretogallo.R;
import it.elritec.android.farmacialoretogallo.config.Constants;
import it.elritec.android.farmacialoretogallo.model.FarmaciaLoretoJavascriptInterface;
import it.elritec.android.farmacialoretogallo.util.AppUtils;
import it.elritec.android.farmacialoretogallo.widget.CustomActionBar;
import it.elritec.android.farmacialoretogallo.widget.CustomActionBarHomeButton;
import it.elritec.android.farmacialoretogallo.widget.FLWebView;
import it.xabaras.android.logger.Logger;

import java.net.URLEncoder;

public class MainFragment extends BaseFragment implements View.OnClickListener
{
    private FLWebView mWebView;
    private ProgressBar webViewProgress;
    private FarmaciaLoretoJavascriptInterface mJavascriptInterface;
    private Button btnBack;
    private CustomActionBar mActionBar;
    private CustomActionBarHomeButton btnMenu;
    /**
     * The last URL passed to navigateToUrl. onPageFinished compares it with the home URL to hide
     * Back when there is no history and the home section is showing.
     */
    private String currentSectionUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.main_fragment, container, false);

        try
        {
            mActionBar = (CustomActionBar)v.findViewById(R.id.customActionBar);
            mActionBar.setTitle(R.string.app_name);

            btnMenu = (CustomActionBarHomeButton)mActionBar.getLeftItem();
            // The menu is always visible on tablets, so its toggle button is hidden.
            if(MainActivity.getInstance().isTablet()) btnMenu.setVisibility(View.GONE);
            btnMenu.setOnClickListener(this);

            // The Back button is built in code and starts invisible; onPageFinished shows it after
            // a page load with history or outside home.
            btnBack = new Button(getActivity());
            btnBack.setText(R.string.button_back);
            btnBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btnBack.setTextColor(getResources().getColor(R.color.color_menu_button_text));
            btnBack.setBackgroundResource(R.drawable.custom_action_bar_item);
            btnBack.setOnClickListener(this);
            btnBack.setVisibility(View.INVISIBLE);
            btnBack.setAllCaps(false);
            mActionBar.setRightItem(btnBack);


            webViewProgress = (ProgressBar)v.findViewById(R.id.webViewProgress);
            mWebView = (FLWebView)v.findViewById(R.id.webView);

            WebSettings webSettings  = mWebView.getSettings();
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webSettings.setSupportZoom(false);
            webSettings.setJavaScriptEnabled(true);
            // Every load goes to the network instead of the cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            setWebViewTransparentBackground(mWebView);

            mWebView.setWebViewClient(mWebViewClient);
            mWebView.setWebChromeClient(mWebChromeClient);

            mJavascriptInterface = new FarmaciaLoretoJavascriptInterface();
            // Registered under the JavaScript name FarmaciaLoreto, which the script run in
            // onPageFinished calls as FarmaciaLoreto.setHtml, so the two names must match.
            mWebView.addJavascriptInterface(mJavascriptInterface, "FarmaciaLoreto");

            //Load Home by default
            loadSection("menu_item_home");
        }
        catch(Exception e)
        {
            Logger.e(this, e);
        }

        return v;
    }

    @SuppressLint("NewApi")
    private void setWebViewTransparentBackground(WebView webView)
    {
        try
        {
            webView.setBackgroundColor(Color.TRANSPARENT);

            // setBackground exists from Jelly Bean on, and older versions use
            // setBackgroundDrawable; the SuppressLint covers this version check.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                webView.setBackground(null);
            else
                webView.setBackgroundDrawable(null);

            // From Honeycomb up to just before Jelly Bean, the view is switched to a software
            // layer; other versions keep their layer type.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        catch(Exception e)
        {
            Logger.e(this, e);
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient()
    {
        @Override
        public void onProgressChanged(WebView view, int progress)
        {
            try
            {
                // progress runs from 0 to 100 and goes straight to the bar.
                webViewProgress.setProgress(progress);
            }
            catch(Exception e)
            {
                Logger.e(this, e);
            }

            super.onProgressChanged(view, progress);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient()
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            try
            {
                // Each new page shows the bar again from 0; onPageFinished hides it.
                webViewProgress.setVisibility(View.VISIBLE);
                webViewProgress.setProgress(0);
            }
            catch(Exception e)
            {
                Logger.e(this, e);
            }

            super.onPageStarted(view, url, favicon);
        }

        @SuppressLint({ "DefaultLocale" })
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            try
            {
                // With web history the button reads back. Without history it offers home and is
                // hidden only when the current section is home. For example, right after the cart
                // section opens there is no history, so the button reads home and is visible.
                if(mWebView.canGoBack())
                {
                    btnBack.setVisibility(View.VISIBLE);
                    btnBack.setText(R.string.button_back);
                }
                else
                {
                    btnBack.setText(R.string.menu_item_home);
                    if(currentSectionUrl.equals(Constants.FL_BASE_URL + "/"))
                        btnBack.setVisibility(View.INVISIBLE);
                    else
                        btnBack.setVisibility(View.VISIBLE);
                }

                //Get the html source:
                mWebView.executeJS("javascript:FarmaciaLoreto.setHtml(document.documentElement.outerHTML);");
            }
            catch(Exception e)
            {
                Logger.e(this, e);
            }
            finally
            {
                // Placed in finally so the bar is hidden even when updating the button or running
                // the script throws.
                webViewProgress.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // A link on the shop's host loads here. A link with another host, or with no host such
            // as a tel: link (getHost gives null and equals fails), goes to an ACTION_VIEW intent.
            try
            {
                //Only the shop's pages load here, with the JavaScript interface; others open in the browser
                if(Uri.parse(Constants.FL_BASE_URL).getHost().equals(Uri.parse(url).getHost()))
                    view.loadUrl(url);
                else
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            catch(Exception e)
            {
                Logger.e(this, e);
            }

            // Always returns true, so the WebView never loads a link by itself; shop links are
            // loaded by the explicit loadUrl above.
            return true;
        }
    };

    @Override
    public void onClick(View v)
    {
        try
        {
            // The menu button is matched by ID and the Back button by reference, since the Back
            // button was created in code.
            if(v.getId() == btnMenu.getId())
            {
                MainActivity.getInstance().toggleOpenMenu();
            }
            else if(v == btnBack)
            {
                goBack();
            }
        }
        catch(Exception e)
        {
            Logger.e(this, e);
        }
    }

    /**
     * Maps a menu ID to the base URL plus its path. Home is the base URL plus a slash, the exact
     * string onPageFinished compares with. The barcode ID starts the scanner and leaves url null,
     * as does any ID without a branch, so navigateToUrl then does nothing.
     */
    public void loadSection(String sectionId)
    {
        String url = null;

        try
        {
            if(sectionId.equals("menu_item_home"))
                url = Constants.FL_BASE_URL + "/";

            else if(sectionId.equals("menu_item_search"))
                url = Constants.FL_BASE_URL + Constants.FL_SEARCH_PATH;

            else if(sectionId.equals("menu_item_login"))
                url = Constants.FL_BASE_URL + Constants.FL_LOGIN_PATH;

            else if(sectionId.equals("menu_item_register"))
                url = Constants.FL_BASE_URL + Constants.FL_REGISTER_PATH;

            else if(sectionId.equals("menu_item_cart"))
                url = Constants.FL_BASE_URL + Constants.FL_CART_PATH;

            else if(sectionId.equals("menu_item_wishlist"))
                url = Constants.FL_BASE_URL + Constants.FL_WISHLIST_PATH;

            else if(sectionId.equals("menu_item_compare"))
                url = Constants.FL_BASE_URL + Constants.FL_COMPARE_PATH;

            else if(sectionId.equals("menu_item_shipping"))
                url = Constants.FL_BASE_URL + Constants.FL_SHIPPING_PATH;

            else if(sectionId.equals("menu_item_privacy"))
                url = Constants.FL_BASE_URL + Constants.FL_PRIVACY_PATH;

            else if(sectionId.equals("menu_item_usage"))
                url = Constants.FL_BASE_URL + Constants.FL_USAGE_PATH;

            else if(sectionId.equals("menu_item_contactus"))
                url = Constants.FL_BASE_URL + Constants.FL_CONTACTUS_PATH;

            else if(sectionId.equals("menu_item_info"))
                url = Constants.FL_BASE_URL + Constants.FL_INFO_PATH;

            else if(sectionId.equals("menu_item_settings"))
                url = Constants.FL_BASE_URL + Constants.FL_PROFILE_PATH;

            else if(sectionId.equals("menu_item_logout"))
                url = Constants.FL_BASE_URL + Constants.FL_LOGOUT_PATH;

            else if(sectionId.equals("menu_item_barcode"))
                startScanning();
        }
        catch(Exception e)
        {
            Logger.e(this, e);
        }

        navigateToUrl(url);
    }

    /**
     * Ignores a null or empty URL. Otherwise the URL becomes currentSectionUrl and the history is
     * cleared before loading; canGoBack, read by onPageFinished, goBack and onKeyDown, depends on
     * that history.
     */
    private void navigateToUrl(String url)
    {
        try
        {
            if(url != null && url.length() != 0)
            {
                currentSectionUrl = url;
                mWebView.clearHistory();
                mWebView.loadUrl(url);
            }
        }
        catch(Exception e)
        {
            Logger.e(this, e);
        }
    }

    /**
     * Steps back in web history when possible. Otherwise it asks the activity for home, which
     * passes through MenuFragment.simulateHomeClick and MainActivity.showSection back to
     * loadSection.
     */
    private void goBack()
    {
        try
        {
            if(mWebView.canGoBack())
            {
                mWebView.goBack();
            }
            else
            {
                MainActivity.getInstance().showHome();
            }
        }
        catch(Exception e)
        {
            Logger.e(this, e);
        }
    }

    /**
     * MainActivity calls this for Back when no sliding panel is open. It returns true when web
     * history took the press; otherwise the activity's base handling decides, and an exception
     * gives false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;

        try
        {
            if(keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack())
            {
                //Go back to the previous page
                mWebView.goBack();
                result = true;
            }
            else
            {
                result = MainActivity.getInstance().defaultOnKeyDown(keyCode, event);
            }
        }
        catch(Exception e)
        {
            Logger.e(this, e);
        }

        return result;
    }

    private void startScanning()
    {
        try
        {
            // The scanner uses the back camera with autofocus and a beep, and its result listener
            // runs a shop search.
            final MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                    .withActivity(getActivity())
                    .withEnableAutoFocus(true)
                    .withBleepEnabled(true)
                    .withBackfacingCamera()
                    .withText(getString(R.string.scan_code_login_hint))
                    .withResultListener(new MaterialBarcodeScanner.OnResultListener()
                    {
                        @Override
                        public void onResult(Barcode barcode)
                        {
                            try
                            {
                                // The raw value is URL-encoded as UTF-8 before it goes into the
                                // URL. A value like "AB 12&3" becomes "AB+12%263", so it cannot
                                // add query parameters.
                                String url = String.format(Constants.FL_BARCODE_SEARCH_URL, URLEncoder.encode(barcode.rawValue, "UTF-8"));
                                // Goes through navigateToUrl, so the search becomes the current
                                // section and the history is cleared.
                                navigateToUrl(url);
                                AppUtils.showToast(getActivity(), R.string.scan_code_success);
                            }
                            catch(Exception e)
                            {
                                Logger.e(this, e);
                            }
                        }
                    }).build();

            materialBarcodeScanner.startScan();
        }
        catch(Exception e)
        {
            Logger.e(this, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(permissions == null) return;

        try
        {
            // Scanning starts again only when the first requested permission is the camera and it
            // was granted; other results are ignored.
            if(permissions[0].equals(Manifest.permission.CAMERA) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                startScanning();
            }
        }
        catch(Exception e)
        {
            Logger.e(this, e);
        }
    }
}
