/*
 * Static helpers over java.io.File and StatFs. Checking, deleting and renaming a path return
 * File's own boolean result, and availableDiskSpace reads the free bytes at the external storage
 * root.
 */
package com.evtatia.tools;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtil {
	/**
	 * Free bytes of the external storage that downloads land in.
	 */
	public static long availableDiskSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}

	public static boolean checkFileExist(String in_path) {
		return new File(in_path).exists();
	}

	public static boolean deleteFile(String in_path) {
		return new File(in_path).delete();
	}

	public static boolean renameFile(String in_from, String in_to) {
		return new File(in_from).renameTo(new File(in_to));
	}
}
