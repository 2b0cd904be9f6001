/*
 * Robolectric tests that drive MainActivity through the CIB card payment page and the Fortumo
 * billing round trip, and check what reaches the Unity scene. Every card test takes the same path
 * through startGame, openCibCard and webView: resume MainActivity, check that OpenCibCard started
 * EvraTroPayActivity, build that activity from the same intent, then pull out its WebView. The
 * tests then call the page's WebViewClient and JavaScript bridge by hand. They idle the main
 * looper wherever the code under test posts work that an assertion must see.
 */
package com.lorralor.unityextendactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.evratro.cibpay.EvraTroPayActivity;
import com.evratro.cibpay.EvraTroPayBulider;
import com.evratro.cibpay.WebAppInterface;
import com.fortumo.android.PaymentActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity startGame() {
		// setup() runs create, start and resume, so the game is in the resumed state the tests
		// assume.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static EvraTroPayActivity openCibCard(MainActivity main) {
		main.OpenCibCard();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(EvraTroPayActivity.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the started intent and launches nothing, so the pay activity is
		// built here from that intent to keep its extras.
		return Robolectric.buildActivity(EvraTroPayActivity.class, started).setup().get();
	}

	static WebView webView(EvraTroPayActivity pay) {
		ViewGroup content = pay.findViewById(android.R.id.content);
		// Relies on the pay activity's layout: one container as the first child of the content
		// frame, with the WebView as that container's first child; another layout makes this cast
		// fail.
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void openCibCardLoadsSignedUrlWithDialogUntilFinished() {
		MainActivity main = startGame();
		assertTrue(main.isResumed());
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("lang", "en");
		// Extra parameters go on the shared builder before the page opens; the test expects them
		// appended after devid and the map emptied once used.
		EvraTroPayBulider.getInstance().setParmater(extra);

		EvraTroPayActivity pay = openCibCard(main);
		WebView webView = webView(pay);
		// The whole URL, hash included, is matched exactly, so any change to parameter order or
		// values fails here.
		assertEquals("http://global.evratro.com/cibcard/page/?uid=test&hash=ca3f13b242b8036d15bb40a738782305"
				+ "&game=YOUR_GAME_ID&devid=YOUR_DEV_ID&lang=en", shadowOf(webView).getLastLoadedUrl());
		assertTrue(extra.isEmpty());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The loading dialog must stay up until the client reports the page finished.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://page");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void xrespRedirectBroadcastsPairsToBothReceivers() {
		EvraTroPayActivity pay = openCibCard(startGame());
		WebView webView = webView(pay);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// True means the client handled next.php itself, by loading it into the same WebView, and
		// the activity stays open.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://global.evratro.com/cibcard/next.php"));
		assertEquals("http://global.evratro.com/cibcard/next.php", shadowOf(webView).getLastLoadedUrl());
		assertFalse(pay.isFinishing());

		// For xresp.php the client returns false yet ends the activity; idling the looper lets the
		// posted finish and broadcast run before the checks.
		assertFalse(client.shouldOverrideUrlLoading(webView,
				"http://global.evratro.com/cibcard/xresp.php?amount=150&uid=test&msg=ok&refid=R7&status=0&flag"));
		ShadowLooper.idleMainLooper();
		assertTrue(pay.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		String toast = ShadowToast.getTextOfLatestToast();
		// Each pair is listed as key, tab, value, newline; the bare flag, which has no '=', is
		// expected with value 2.
		assertTrue(toast, toast.contains("key:refid\tvalue:R7\n") && toast.contains("key:flag\tvalue:2\n"));
		assertEquals("150", MainActivity.mAmount);
		assertEquals("test", MainActivity.mUid);
		assertEquals("ok", MainActivity.mMsg);
		assertEquals("R7", MainActivity.mRefid);
		assertEquals("0", MainActivity.mStatus);
		// The first Unity log is CibCardObj.CibCardResponse, carrying msg:ok followed by '|'.
		String unity = ShadowLog.getLogsForTag("Unity").get(0).msg;
		assertTrue(unity, unity.startsWith("CibCardObj.CibCardResponse(") && unity.contains("msg:ok|"));
	}

	@Test
	public void loadErrorBroadcastsStatusTwo() {
		// The static field is cleared first, so the 2 checked below can only come from this test's
		// error and not from an earlier value.
		MainActivity.mStatus = "";
		EvraTroPayActivity pay = openCibCard(startGame());
		WebView webView = webView(pay);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; any load error is expected to close the page and
		// report status 2.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "no host", "http://page");
		ShadowLooper.idleMainLooper();
		assertTrue(pay.isFinishing());
		assertEquals("2", MainActivity.mStatus);
	}

	@Test
	public void pageSubmitsFromBridgeThreadThenGoesBack() throws InterruptedException {
		EvraTroPayActivity pay = openCibCard(startGame());
		WebView webView = webView(pay);
		WebAppInterface roid = (WebAppInterface) shadowOf(webView).getJavascriptInterface("roid");
		ProgressDialog loading = roid.dialog;
		// Bridge calls from a page arrive off the main thread, so submitting runs on its own
		// thread; join, then idle, so the UI work it posts has run.
		Thread bridge = new Thread(roid::submitting);
		bridge.start();
		bridge.join();
		ShadowLooper.idleMainLooper();
		// While submitting, the loading dialog is replaced by a new one that is showing, and the
		// page is hidden.
		assertNotSame(loading, roid.dialog);
		assertTrue(roid.dialog.isShowing());
		assertEquals(View.INVISIBLE, webView.getVisibility());

		roid.back();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void backKeyFinishes() {
		EvraTroPayActivity pay = openCibCard(startGame());
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(pay.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	static void pay(MainActivity main) {
		// MakePayment is expected to start the payment activity for result with request code 1234.
		main.MakePayment(true, 1.0, "Gold", 0, "0.99", "EUR", "gold", "svc42", "secret", "");
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1234, request.requestCode);
		// Only create() is needed because the stub finishes in onCreate with its result set;
		// receiveResult then hands that result to MainActivity as if the payment screen had
		// returned.
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, request.intent).create().get();
		assertTrue(payment.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(payment).getResultCode(),
				shadowOf(payment).getResultIntent());
	}

	@Test
	public void fortumoAnswerReachesSceneAndCanBeQueriedAgain() {
		MainActivity main = startGame();
		// The switch reaches the stub's log: the first payment logs nothing under Fortumo, and the
		// second logs its request and answer, two entries.
		MainActivity.setLoggingEnabled("false");
		pay(main);
		assertTrue(ShadowLog.getLogsForTag("Fortumo").isEmpty());
		MainActivity.setLoggingEnabled("true");
		pay(main);
		assertEquals(2, ShadowLog.getLogsForTag("Fortumo").size());

		assertEquals(1, main.responseBillingStatus);// unpaid
		assertEquals("svc42", main.responseServiceId);
		// The stub numbers ids by the size of a static map, so the exact id depends on earlier
		// payments in the run; only a positive id is checked.
		assertTrue(main.responseMessageId > 0);
		// Unity log 0 comes from the first payment, so index 1 is the second payment's notice.
		assertEquals("Fortumo Instance.NotifyResponseReady(dontCare)", ShadowLog.getLogsForTag("Unity").get(1).msg);

		// An unknown id finds no stored answer: the response2 fields keep their default 0 and no
		// Unity message is sent, so the count stays 2.
		main.QueryPaymentResponse(-1);
		assertEquals(0, main.response2MessageId);
		assertEquals(2, ShadowLog.getLogsForTag("Unity").size());
		// A known id copies the stored answer into the response2 fields and sends a third Unity
		// message.
		main.QueryPaymentResponse(main.responseMessageId);
		assertEquals(main.responseMessageId, main.response2MessageId);
		assertEquals(1, main.response2BillingStatus);
		assertEquals("svc42", main.response2ServiceId);
		assertEquals("Fortumo Instance.NotifyResponse2Ready(dontCare)", ShadowLog.getLogsForTag("Unity").get(2).msg);
	}
}
