package com.belleria.war2victory.game.media;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A media player that loads a sound file by path.
 */
public class AudioPlayer extends MediaPlayer {

	/**
	 * Prepares the file for playing; false when it cannot be read.
	 */
	public boolean load(String path) {
		try {
			setDataSource(path);
			prepare();
			return true;
		} catch (IOException e) {
			return false;
		} catch (IllegalStateException e) {
			return false;
		}
	}
}
