// Stand-in for the Fortumo billing SDK: looks up the answers that PaymentActivity kept.
package com.fortumo.android;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

public class Fortumo {
	static final Map<Long, PaymentResponse> responses = new HashMap<Long, PaymentResponse>();

	public static PaymentResponse getPaymentResponse(Context context, long messageId) {
		return responses.get(messageId);
	}
}
