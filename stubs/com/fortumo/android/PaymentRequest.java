// Stand-in for the Fortumo billing SDK: a payment request, handed to PaymentActivity as an Intent.
package com.fortumo.android;

import android.content.Context;
import android.content.Intent;

public class PaymentRequest {
	String displayString;
	String serviceId;
	String appSecret;
	String productName;
	boolean consumable;

	public Intent toIntent(Context context) {
		return new Intent(context, PaymentActivity.class)
				.putExtra("display_string", displayString)
				.putExtra("service_id", serviceId)
				.putExtra("app_secret", appSecret)
				.putExtra("product_name", productName)
				.putExtra("consumable", consumable);
	}
}
