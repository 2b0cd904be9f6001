/*
 * Walks one session along the same path as MainActivityTest and asserts nothing. It opens the card
 * page, submits through the bridge and answers with an xresp redirect, then pays through Fortumo
 * and queries that answer again. Logs go to standard out, so the Unity and Fortumo messages appear
 * between the printed steps.
 */
package com.lorralor.unityextendactivity;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.evratro.cibpay.EvraTroPayActivity;
import com.evratro.cibpay.WebAppInterface;
import com.fortumo.android.PaymentActivity;

/**
 * The start: Robolectric plays Android, this plays the Unity scene and the payment page, and each step
 * prints what comes back. Run it with: mvn -B -q test -Dtest=UnitySceneExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnitySceneExample {

	/**
	 * Prints MainActivity fields whose whole name matches the regex; response[A-Z].* takes
	 * responseServiceId but not response2ServiceId, since 2 is not a capital letter.
	 */
	static void print(MainActivity main, String fields) throws IllegalAccessException {
		for (Field f : MainActivity.class.getDeclaredFields()) {
			if (f.getName().matches(fields)) {
				System.out.println("   " + f.getName() + " = " + f.get(main));
			}
		}
	}

	@Test
	public void run() throws Exception {
		// Otherwise Robolectric keeps Log calls in memory and prints nothing.
		ShadowLog.stream = System.out;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== MainActivity resumed: " + main.isResumed());

		// Turns on the Fortumo stub's request and answer logs for the payment below.
		MainActivity.setLoggingEnabled("true");
		main.OpenCibCard();
		EvraTroPayActivity pay = Robolectric.buildActivity(EvraTroPayActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		WebView webView = MainActivityTest.webView(pay);
		System.out.println("== OpenCibCard(): the WebView loaded " + shadowOf(webView).getLastLoadedUrl());

		WebAppInterface roid = (WebAppInterface) shadowOf(webView).getJavascriptInterface("roid");
		// Runs off the main thread, as the page's bridge calls do; the idle then runs the UI work
		// it posted.
		Thread bridge = new Thread(roid::submitting);
		bridge.start();
		bridge.join();
		ShadowLooper.idleMainLooper();
		System.out.println("== roid.submitting(): dialog showing " + roid.dialog.isShowing()
				+ ", page hidden " + (webView.getVisibility() == View.INVISIBLE));

		// status=1 and msg=unpaid end up in the static m fields printed below.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				"http://global.evratro.com/cibcard/xresp.php?uid=test&amount=50&msg=unpaid&refid=R1&status=1");
		ShadowLooper.idleMainLooper();
		System.out.println("== xresp.php: page finished " + pay.isFinishing() + ", Toast:\n"
				+ ShadowToast.getTextOfLatestToast());
		print(main, "m[A-Z].*");

		main.MakePayment(true, 1.0, "Gold", 0, "0.99", "EUR", "gold", "SERVICE_ID", "APP_SECRET", "");
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, request.intent).create().get();
		shadowOf(main).receiveResult(request.intent, shadowOf(payment).getResultCode(),
				shadowOf(payment).getResultIntent());
		System.out.println("== MakePayment(...): the answer came back");
		print(main, "response[A-Z].*");

		// Queries by the id the payment just returned, so the response2 fields print that same
		// answer.
		main.QueryPaymentResponse(main.responseMessageId);
		System.out.println("== QueryPaymentResponse(" + main.responseMessageId + ")");
		print(main, "response2.*");
	}
}
