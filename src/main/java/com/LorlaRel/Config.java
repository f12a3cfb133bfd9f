package com.LorlaRel;

import android.os.Environment;

/***
 * Where recordings go.
 */
public class Config {
	public static final String UserVideoDir = Environment.getExternalStorageDirectory().getPath()
			+ "/Live4Preview/Video/";
	// The same folder, as the recording toast shows it.
	public static final String ReadyVideo = UserVideoDir;
}
