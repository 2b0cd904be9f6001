// Stand-in for Fortumo's Unity activity: only its logging switch, read by the billing stand-in.
package com.fortumo.unity3d;

public class WrappedMainActivity {
	public static boolean loggingEnabled = false;

	public static void setLoggingEnabled(String status) {
		loggingEnabled = "true".equals(status);
	}
}
