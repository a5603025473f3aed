/*
 * Empties the app's cache, external cache, databases, shared_prefs and files folders, then each
 * non-null extra path given. It deletes everything inside each folder but keeps the folders
 * themselves.
 */
package com.dallanor.rtbuy.tools;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据
 */
public class DataCleanManager {

	/**
	 * 清除缓存、数据库、SharedPreferences、files 目录，以及传入的各个路径下的内容
	 */
	public static void cleanApplicationData(Context context, String... filepath) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		File dataDir = context.getFilesDir().getParentFile();
		deleteContents(new File(dataDir, "databases"));
		deleteContents(new File(dataDir, "shared_prefs"));
		deleteContents(context.getFilesDir());
		if (filepath != null) {
			for (String path : filepath) {
				if (path != null) {
					deleteContents(new File(path));
				}
			}
		}
	}

	private static void deleteContents(File dir) {
		// listFiles returns null for a null entry, a plain file or an unreadable folder, which
		// ends the recursion. Each child is emptied before it is deleted, because File.delete
		// removes only empty folders.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteContents(child);
			child.delete();
		}
	}
}
