// Stand-in for the Fortumo billing SDK: the answer that PaymentActivity returns as its result data.
package com.fortumo.android;

import android.content.Intent;

public class PaymentResponse {
	private final Intent data;

	public PaymentResponse(Intent data) {
		this.data = data;
	}

	public int getBillingStatus() {
		return data.getIntExtra("billing_status", 0);
	}

	public String getCreditAmount() {
		return data.getStringExtra("credit_amount");
	}

	public String getCreditName() {
		return data.getStringExtra("credit_name");
	}

	public long getMessageId() {
		return data.getLongExtra("message_id", 0);
	}

	public String getPaymentCode() {
		return data.getStringExtra("payment_code");
	}

	public String getPriceAmount() {
		return data.getStringExtra("price_amount");
	}

	public String getPriceCurrency() {
		return data.getStringExtra("price_currency");
	}

	public String getProductName() {
		return data.getStringExtra("product_name");
	}

	public String getServiceId() {
		return data.getStringExtra("service_id");
	}

	public String getUserId() {
		return data.getStringExtra("user_id");
	}
}
