/*
 * Routes button sounds to the shared SoundManager: id 1 plays the circle sound, and every other
 * id, including 0, plays the default sound.
 */
package com.belleria.war2victory.render;

import com.belleria.war2victory.R;

public class ButtonSoundPlayer {

	public static void playButtonSound(byte id) {
		switch (id) {
		case 0:
			SoundManager.getInstance().playSound(R.raw.button_sound_default);
			break;
		case 1:
			SoundManager.getInstance().playSound(R.raw.button_sound_circle);
			break;
		default:
			SoundManager.getInstance().playSound(R.raw.button_sound_default);
			break;
		}
	}

	public static void playSound(int soundId) {
		SoundManager.getInstance().playSound(soundId);
	}
}
