package it.elritec.android.farmacialoretogallo.model;

import android.webkit.JavascriptInterface;

import it.elritec.android.farmacialoretogallo.MainActivity;

/**
 * Javascript interface to handle html action in Farmacialoretogallo Web View
 *
 */
public class FarmaciaLoretoJavascriptInterface {
	
	/**
	 * Last HTML handed over by the page's JavaScript; set before checkLogin is called so the
	 * activity can read it from this object.
	 */
	public String html;
	
	/**
	 * WebView invokes this from JavaScript on its own background thread, not the UI thread.
	 */
	@JavascriptInterface
	public void setHtml(String html) {
		
		this.html = html;
		
		MainActivity.getInstance().checkLogin(this);
		
	}
}
