/*
 * Holds one app-wide Activity in a static field.
 */
package com.evtatia.overlay;

import android.app.Activity;

public class OverLayout {
	// set by the app; StringInst reads its strings through it
	public static Activity m_activity = null;
}
