/*
 * Static shortcuts that write debug, warning and error lines to the Android log, all under one
 * fixed tag.
 */
package com.evtatia.tools;

import android.util.Log;

/**
 * The library's log, written to android.util.Log under the tag "TLM".
 */
public class log {
	public static final String TAG = "TLM";

	public static void Cat(String in_str) {
		Log.d(TAG, in_str);
	}

	public static void Warnning(String in_str) {
		Log.w(TAG, in_str);
	}

	public static void Error(String in_str) {
		Log.e(TAG, in_str);
	}
}
