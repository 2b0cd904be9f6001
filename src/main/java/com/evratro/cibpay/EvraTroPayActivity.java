/*
 * Shows the payment web page in a full-width WebView whose URL comes from the shared builder, and
 * exposes a WebAppInterface to page JavaScript under the name "roid". A progress dialog shown at
 * start is shared with that interface and dismissed when a page finishes loading. When navigation
 * reaches a URL containing "/xresp.php?", its query pairs become extras of a PAY_STATUS_CHANGED
 * broadcast and the activity closes. A load error sends the same broadcast with status "2". The
 * builder must be configured before launch, because onCreate reads it only once.
 */
package com.evratro.cibpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

public class EvraTroPayActivity extends Activity {

	private WebView _webView = null;
	private ProgressDialog dialog = null;

	private final static String status = "status";
	private final static String MY_ACTION = "com.evratro.cibpay.PAY_STATUS_CHANGED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout liner = new LinearLayout(this);
		liner.setBackgroundColor(Color.BLACK);
		liner.setWeightSum(1f);

		setContentView(liner);

		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		params.setMargins(30, 0, 30, 0);
		params.gravity = Gravity.CENTER;
		_webView = new WebView(this);
		liner.addView(_webView);

		_webView.setLayoutParams(params);

		dialog = ProgressDialog.show(EvraTroPayActivity.this,
				"",
				"Loading. please wait....", true);

		final WebAppInterface appinterface = new WebAppInterface(
				EvraTroPayActivity.this , _webView);
		// The interface may replace this dialog in submitting(), and the result branch dismisses
		// appinterface.dialog, so the most recent dialog is the one closed.
		appinterface.dialog = dialog;

		_webView.getSettings().setAllowFileAccess(true);
		_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		_webView.getSettings().setJavaScriptEnabled(true);
		_webView.addJavascriptInterface(appinterface, "roid");

		// initPramater also empties the builder's extra-parameter map, so those extras apply to a
		// single launch.
		String url = EvraTroPayBulider.getInstance().initPramater();

		System.out.println("loading url    " + url);

		_webView.loadUrl(url);

		_webView.setWebChromeClient(new WebChromeClient());
		_webView.requestFocusFromTouch();

		_webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean boo = true;

				// The result URL ends with false, which lets the WebView go on while the activity
				// finishes. Every other URL is loaded explicitly and true is returned.
				if (url.indexOf("/xresp.php?") >= 0) {

					boo = !boo;
					Intent in = new Intent();
					in.setAction(MY_ACTION);
					
					Bundle _b = new Bundle();
					
					// Example: "...xresp.php?status=0&refid=77" puts status="0" and refid="77". A
					// pair like "msg" or "msg=" yields one split part, so it is stored as "2". For
					// "a=b=c", only "b" is kept.
					String parmater = url.substring(url.lastIndexOf("?")+1, url.length());

					String[] pram = parmater.split("&");

					for (int i = 0; i < pram.length; ++i) {
						
						String[] str = pram[i].split("=");
						if(str.length<2){
							_b.putString(str[0], "2");
						}else{
							_b.putString(str[0], str[1]);
						}
					}
					in.putExtras(_b);
					sendBroadcast(in);
					appinterface.dialog.dismiss();
					finish();
				} else {
					view.loadUrl(url);
				}

				return boo;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				_webView.setVisibility(View.INVISIBLE);

				Intent in = new Intent();
				in.setAction(MY_ACTION);
				Bundle b = new Bundle();
				// "2" is the same value the result parser gives to keys that have no value.
				b.putString(status, "2");
				in.putExtras(b);

				sendBroadcast(in);

				dialog.dismiss();
				finish();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
				_webView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boo = true;

		// Back closes the dialog and the activity without sending any broadcast, and returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			finish();
			boo = !boo;
		} else {
			boo = super.onKeyDown(keyCode, event);
		}
		return boo;
	}

}
