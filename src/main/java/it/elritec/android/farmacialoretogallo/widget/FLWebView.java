package it.elritec.android.farmacialoretogallo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import it.elritec.android.farmacialoretogallo.config.Constants;
import it.xabaras.android.logger.Logger;

import java.util.HashMap;
import java.util.Stack;

/**
 * Farmacia Loreto Gallo Web View.
 * Contains methods and properties to manage the Farmacia Loreto Gallo Work Flow
 *
 */
public class FLWebView extends WebView {

	/**
	 * Back history kept apart from WebView's own history; goBack and canGoBack use only this
	 * stack.
	 */
	private Stack<String> mCustomHistory = new Stack<String>();
	

	public FLWebView(Context context) {
		this(context, null);
	}

	public FLWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
	}

	public FLWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void loadUrl(String url) {
		// Add the url to the custom Stack
		if (!url.contains("javascript:") && !isDuplicateEntry(url)) {
			mCustomHistory.push(url);
		}

		loadUrlWithCustomHeaders(url);

	}

	/***
	 * Check if the url is a duplicate into the Stack
	 *
	 * @param url
	 * @return true if the url is the last entry of the Stack
	 */
	private boolean isDuplicateEntry(String url) {
		boolean isDuplicating = false;

		try {
			if (this.mCustomHistory != null && this.mCustomHistory.size() != 0) {
				String lastPage = mCustomHistory.peek();
				if (lastPage.equals(url)) {
					isDuplicating = true;
				}
			}
		} catch (Exception e) {
			Logger.e(this, e);
		}

		return isDuplicating;
	}

	/***
	 * Check if it is possible to go back in the custom history
	 */
	@Override
	public boolean canGoBack() {
		// At least two entries are needed, so the first page is never popped.
		return this.mCustomHistory != null
				&& this.mCustomHistory.size() > 1;
	}

	/***
	 * Go back in the custom history
	 */
	@Override
	public void goBack() {
		if (this.mCustomHistory != null && this.mCustomHistory.size() > 1) {
			this.mCustomHistory.pop();
			String url = this.mCustomHistory.peek();
			// Calls the loader directly rather than loadUrl, so reloading the previous page does
			// not push it again.
			loadUrlWithCustomHeaders(url);
		}
	}

	private void loadUrlWithCustomHeaders(String url) {
		// Create further headers
		HashMap<String, String> extraHeaders = new HashMap<String, String>();
		// Sent on every page load made through this class, including goBack.
		extraHeaders.put(Constants.FL_PLATFORM_KEY, Constants.FL_PLATFORM_VALUE); // Add the MobileApp flag
		super.loadUrl(url, extraHeaders);
	}
	
	//Executing JS on WebView
	public void executeJS(String loc) {
		// Bypasses both the stack and the MobileApp header.
		super.loadUrl("javascript:" + loc);
	}


	@Override
	public void clearHistory() {
		// Only the custom stack is reset; WebView's built-in history is left as is.
		this.mCustomHistory = new Stack<String>();
	}
}
