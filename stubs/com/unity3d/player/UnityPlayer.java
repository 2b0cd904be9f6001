// Stand-in for the Unity engine's UnityPlayer: it only logs (tag "Unity") what the game is told.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Nothing reaches a scene here, unlike Unity, which calls method on gameObject.
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
