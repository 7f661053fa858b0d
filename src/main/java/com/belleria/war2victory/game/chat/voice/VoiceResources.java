/*
 * Holds the voice storage root that VoicePlayer requires before construction, and seven volume
 * icons indexed 0 to 6.
 */
package com.belleria.war2victory.game.chat.voice;

import com.belleria.war2victory.R;

public class VoiceResources {
	
	/** 当前储存路径 */
	public static String	voicePath;
	
	/**
	 * 声音图标
	 * 0-6分别表示声音的7个等级
	 */
	public static final int[] volumeIcons = {
		R.drawable.voice_volume1, R.drawable.voice_volume2, R.drawable.voice_volume3, R.drawable.voice_volume4,
		R.drawable.voice_volume5, R.drawable.voice_volume6, R.drawable.voice_volume7,
	};
	
}
