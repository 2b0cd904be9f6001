/*
 * Receives the payment status broadcast and copies recognised values into MainActivity's static
 * fields. It also forwards every pair to the Unity object "CibCardObj" as "key:value|" text.
 */
package com.lorralor.unityextendactivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class BillStatusReceiver extends BroadcastReceiver {
	static String tag = "CIB_CARD_PAY";

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println(intent.getAction());

		Bundle b = intent.getExtras();
		String msg = "";
		for (String k : b.keySet()) {
			String v = b.getString(k,"");
			msg+=k+":"+v+"|";
			// Keys are matched by substring in this order, so a key containing both "amount" and
			// "status" sets only mAmount.
			if(k.contains("amount")){
				MainActivity.mAmount = v;
			}else if(k.contains("uid")){
				MainActivity.mUid = v;
			}else if(k.contains("msg")){
				MainActivity.mMsg = v;
			}else if(k.contains("refid")){
				MainActivity.mRefid = v;
			}else if(k.contains("status")){
				MainActivity.mStatus = v;
			}
			
		}
		Log.i(tag, msg);
		// Example: extras status=0 and refid=77 send "status:0|refid:77|", in the bundle's key
		// order.
		UnityPlayer.UnitySendMessage("CibCardObj", "CibCardResponse", msg);

	}

}
