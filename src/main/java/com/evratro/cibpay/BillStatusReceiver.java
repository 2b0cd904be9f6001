/*
 * Builds one line per extra, as "key:<k>\tvalue:<v>", from any broadcast it receives, then writes
 * the text to the log and shows it as a long toast.
 */
package com.evratro.cibpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class BillStatusReceiver extends BroadcastReceiver {
	static String tag = "CIB_CARD_PAY";

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println(intent.getAction());
		Bundle b = intent.getExtras();
		String msg = "";
		for (String k : b.keySet()) {
			// Bundle.getString with a default returns "" for keys that hold no string value, so
			// extras of other types show as empty.
			String v = b.getString(k,"");
			msg+="key:"+k+"\tvalue:"+v+"\n";
		}
		Log.i(tag, msg);
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

}
