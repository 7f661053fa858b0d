package com.belleria.war2victory.render;

import android.content.Context;
import android.os.Environment;

import com.belleria.war2victory.activity.GameActivity;

import java.io.File;

/**
 * Root folder of the files the game downloads: the app's external files folder when mounted,
 * else its internal one.
 */
public class StorageManager {

	private static StorageManager instance;

	private String rootPath;

	public static synchronized StorageManager getInstance() {
		if (instance == null) {
			instance = new StorageManager();
		}
		return instance;
	}

	/**
	 * Ends with a separator.
	 */
	public synchronized String getRootPath() {
		if (rootPath == null) {
			Context context = GameActivity.instance;
			File dir = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				dir = context.getExternalFilesDir(null);
			}
			if (dir == null) {
				dir = context.getFilesDir();
			}
			rootPath = dir.getAbsolutePath() + File.separator;
		}
		return rootPath;
	}
}
