/*
 * Extends the Unity player activity with two payment flows that report back to Unity scripts.
 * MakePayment builds a Fortumo request and launches it for a result. onActivityResult copies that
 * response into public fields and signals the "Fortumo Instance" object to read them.
 * QueryPaymentResponse does the same for a stored message, using a second field set. OpenCibCard
 * configures the shared builder and starts the web payment activity, whose outcome reaches the
 * static m-fields through BillStatusReceiver.
 */
package com.lorralor.unityextendactivity;

import android.content.Intent;
import android.os.Bundle;

import com.evratro.cibpay.EvraTroPayActivity;
import com.evratro.cibpay.EvraTroPayBulider;
import com.fortumo.android.Fortumo;
import com.fortumo.android.PaymentRequest;
import com.fortumo.android.PaymentRequestBuilder;
import com.fortumo.android.PaymentResponse;
import com.fortumo.unity3d.WrappedMainActivity;
import com.prime31.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * onActivityResult checks this code so results from other launched activities are ignored.
	 */
	private static final int REQUEST_CODE = 1234;

	//cibcard
    public static String mAmount ="";
    public static String mUid ="";
    public static String mMsg ="";
    public static String mRefid ="";
    public static String mStatus ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public static void setLoggingEnabled(String status) {
		WrappedMainActivity.setLoggingEnabled(status);
	}



	/**
	 * Filled by onActivityResult. The "dontCare" payload carries no data, so Unity must read these
	 * fields after NotifyResponseReady.
	 */
	public int responseBillingStatus = 0;
	public String responseCreditAmount = "";
	public String responseCreditName = "";
	public long responseMessageId = 0;
	public String responsePaymentCode = "";
	public String responsePriceAmount = "";
	public String responsePriceCurrency = "";
	public String responseProductName = "";
	public String responseServiceId = "";
	public String responseUserId = "";

	public void MakePayment(boolean consumable, double creditsMultiplier,
			String displayString, int iconAndroidResourceId,
			String priceAmount, String priceCurrency, String productName,
			String serviceId, String appSecret, String ignoreMask) {

		// The request takes serviceId and appSecret from the arguments, while display string,
		// product name and the consumable flag are fixed here.
		final PaymentRequestBuilder aPaymentRequestBuilder = new PaymentRequestBuilder();
		aPaymentRequestBuilder.setDisplayString("中華大洋");//displayString
		aPaymentRequestBuilder.setService(serviceId, appSecret);

		aPaymentRequestBuilder.setProductName("中華轉珠");//productName
		aPaymentRequestBuilder.setConsumable(true);
		makePayment(aPaymentRequestBuilder.build());

	}






	protected final void makePayment(PaymentRequest aPaymentRequest) {
		// Use makePayment to launch the payment activity on top of the current
		// activity.
		// result will arrive in onActivityResult with given REQUEST_CODE
		startActivityForResult(aPaymentRequest.toIntent(this), REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A flow that returns null data changes no field and sends Unity no notice.
		if (requestCode == REQUEST_CODE && data != null) {
			PaymentResponse aPaymentResponse = new PaymentResponse(data);
			responseBillingStatus = aPaymentResponse.getBillingStatus();
			responseCreditAmount = aPaymentResponse.getCreditAmount();
			responseCreditName = aPaymentResponse.getCreditName();
			responseMessageId = aPaymentResponse.getMessageId();
			responsePaymentCode = aPaymentResponse.getPaymentCode();
			responsePriceAmount = aPaymentResponse.getPriceAmount();
			responsePriceCurrency = aPaymentResponse.getPriceCurrency();
			responseProductName = aPaymentResponse.getProductName();
			responseServiceId = aPaymentResponse.getServiceId();
			responseUserId = aPaymentResponse.getUserId();
			UnityPlayer.UnitySendMessage("Fortumo Instance",
					"NotifyResponseReady", "dontCare");
		}
	}

	/**
	 * Filled only by QueryPaymentResponse, so looking up an earlier message leaves the latest live
	 * result in the first set untouched.
	 */
	public int response2BillingStatus = 0;
	public String response2CreditAmount = "";
	public String response2CreditName = "";
	public long response2MessageId = 0;
	public String response2PaymentCode = "";
	public String response2PriceAmount = "";
	public String response2PriceCurrency = "";
	public String response2ProductName = "";
	public String response2ServiceId = "";
	public String response2UserId = "";
	public boolean bReset = false;

	public void QueryPaymentResponse(long messageId) {
		PaymentResponse aPaymentResponse = Fortumo.getPaymentResponse(this,
				messageId);
		// When no response comes back for messageId, the fields keep their old values and Unity is
		// not notified.
		if (aPaymentResponse != null) {
			response2BillingStatus = aPaymentResponse.getBillingStatus();
			response2CreditAmount = aPaymentResponse.getCreditAmount();
			response2CreditName = aPaymentResponse.getCreditName();
			response2MessageId = aPaymentResponse.getMessageId();
			response2PaymentCode = aPaymentResponse.getPaymentCode();
			response2PriceAmount = aPaymentResponse.getPriceAmount();
			response2PriceCurrency = aPaymentResponse.getPriceCurrency();
			response2ProductName = aPaymentResponse.getProductName();
			response2ServiceId = aPaymentResponse.getServiceId();
			response2UserId = aPaymentResponse.getUserId();
			UnityPlayer.UnitySendMessage("Fortumo Instance",
					"NotifyResponse2Ready", "dontCare");
		}
	}



	/**
	 * 開啟飛內卡
	 */
	public void OpenCibCard() {
		// These values stay in the singleton and must be set before startActivity, because
		// EvraTroPayActivity reads them in onCreate. Any extra map set earlier is appended once
		// and then cleared.
		EvraTroPayBulider bulider = EvraTroPayBulider.getInstance();
		bulider.setGameID("YOUR_GAME_ID");//game
		bulider.setuID("test");//uid
		bulider.setDevID("YOUR_DEV_ID");//devid
		bulider.setSecretID("YOUR_SECRET_ID");
		Intent in = new Intent(getApplicationContext(),EvraTroPayActivity.class);
		startActivity(in);
	}

	public void OpenMyCard() {

	}


}
