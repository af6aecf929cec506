// Stand-in for Unity's player (com.unity3d.player), which this project runs inside of: the engine
// is not rebuilt. It keeps the current activity and logs each message that Unity would deliver to
// a GameObject, under the tag "Unity", as "gameObject.method: message".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
