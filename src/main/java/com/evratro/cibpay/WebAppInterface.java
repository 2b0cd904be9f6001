/*
 * Gives page JavaScript two calls into the hosting activity. submitting swaps in a new progress
 * dialog and hides the WebView, and back closes the activity.
 */
package com.evratro.cibpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class WebAppInterface {
	private Activity activity;
	private WebView webView;
	public ProgressDialog dialog;

	WebAppInterface(Activity _activity, WebView _webView) {
		activity = _activity;
		webView = _webView;
	}

	@JavascriptInterface
	public void submitting() {
		// JavaScript interface methods run off the UI thread, so the dialog and view changes are
		// posted to it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog = ProgressDialog.show(activity, "",
						"proccessing... please wait....", true);

				webView.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	@JavascriptInterface
	public void back(){
		activity.finish();
	}
}
