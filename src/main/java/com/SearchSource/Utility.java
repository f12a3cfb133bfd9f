package com.SearchSource;

import android.os.Environment;

public class Utility {
	/**
	 * Whether external storage is mounted.
	 */
	public static boolean isSDCardAvaible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
