// Stand-in for Unity's com.unity3d.player.UnityPlayer, which the game supplies: only the members
// that the plug-in uses. A message is written to android.util.Log (tag "Unity") instead of the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	/**
	 * Stays null here unless assigned, whereas Unity's player activity sets it.
	 */
	public static Activity currentActivity = null;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
