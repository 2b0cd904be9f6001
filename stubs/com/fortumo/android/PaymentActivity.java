// Stand-in for the Fortumo billing SDK's payment activity: it answers every request at once, unpaid,
// keeps the answer for Fortumo.getPaymentResponse and returns it as its result.
package com.fortumo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fortumo.unity3d.WrappedMainActivity;

public class PaymentActivity extends Activity {
	static final int BILLING_STATUS_UNPAID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String serviceId = request.getStringExtra("service_id");
		String productName = request.getStringExtra("product_name");
		log("request service " + serviceId + ", product " + productName + ", "
				+ request.getStringExtra("display_string"));

		Intent answer = new Intent();
		answer.putExtra("billing_status", BILLING_STATUS_UNPAID);
		answer.putExtra("message_id", Fortumo.responses.size() + 1L);
		answer.putExtra("service_id", serviceId);
		answer.putExtra("product_name", productName);
		PaymentResponse response = new PaymentResponse(answer);
		Fortumo.responses.put(response.getMessageId(), response);
		log("answer message " + response.getMessageId() + ": unpaid");

		setResult(RESULT_CANCELED, answer);
		finish();
	}

	private static void log(String msg) {
		if (WrappedMainActivity.loggingEnabled) {
			Log.i("Fortumo", msg);
		}
	}
}
