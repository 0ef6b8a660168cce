/*
 * Looks up the running app's own version name through the package manager and returns null if the
 * package cannot be found.
 */
package com.evtatia.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class EtcUtil {
	public static String GetPackageVersion(Context in_context) {
		String str_version = null;
		try {
			PackageInfo info = in_context.getPackageManager().getPackageInfo(
					in_context.getPackageName(), 0);
			str_version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			log.Error("[FATAL ERROR] GetVersionName: " + e);
			return null;
		}
		return str_version;
	}
}
