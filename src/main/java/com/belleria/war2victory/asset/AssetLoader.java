package com.belleria.war2victory.asset;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens data files of the assets as streams; close releases the last one opened.
 */
public class AssetLoader {

	private final AssetManager assets;
	private InputStream stream;

	private AssetLoader(AssetManager assets) {
		this.assets = assets;
	}

	public static AssetLoader create(Context context) {
		return new AssetLoader(context.getAssets());
	}

	/**
	 * Null when the file cannot be opened.
	 */
	public DataInputStream open(String name) {
		try {
			stream = assets.open(name);
			return new DataInputStream(new BufferedInputStream(stream));
		} catch (IOException e) {
			return null;
		}
	}

	public void close() {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
			stream = null;
		}
	}
}
