package com.SearchSource;

import java.io.File;

public class LocalFile {
	/**
	 * Creates the folder and its parents; true when it exists afterwards.
	 */
	public static boolean CreateDirectory(String path) {
		File dir = new File(path);
		return dir.mkdirs() || dir.isDirectory();
	}
}
