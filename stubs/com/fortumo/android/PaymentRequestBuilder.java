// Stand-in for the Fortumo billing SDK: builds the request that PaymentActivity answers.
package com.fortumo.android;

public class PaymentRequestBuilder {
	private final PaymentRequest request = new PaymentRequest();

	public void setDisplayString(String displayString) {
		request.displayString = displayString;
	}

	public void setService(String serviceId, String appSecret) {
		request.serviceId = serviceId;
		request.appSecret = appSecret;
	}

	public void setProductName(String productName) {
		request.productName = productName;
	}

	public void setConsumable(boolean consumable) {
		request.consumable = consumable;
	}

	public PaymentRequest build() {
		return request;
	}
}
