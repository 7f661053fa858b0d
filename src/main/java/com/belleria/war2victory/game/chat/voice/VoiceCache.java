/*
 * Keeps a first-in, first-out list of at most five pairs, each a voice URL and its local file
 * path. The class has no locking of its own, so VoicePlayer reaches it only inside synchronized
 * blocks.
 */
package com.belleria.war2victory.game.chat.voice;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 聊天语音缓存<br/>
 * <p/>
 * 采用FIFO缓存策略，最多缓存5个。<br/>
 * 当添加一个新的缓存时，如果超过缓存量上限，删除第一个元素及其本地文件<br/>
 */
public class VoiceCache {
	/** 缓存的路径 */
	private ArrayList<VoiceFileInfo> entries;
	
	/** 缓存的数量 */
	private int count;
	
	/** 初始化缓存 */
	public VoiceCache() {
		count = 0;
		entries = new ArrayList<VoiceFileInfo>();
	}
	
	/**
	 * 获取缓存中的路径
	 * 
	 * @param url
	 *            语音文件链接
	 * @return 本地路径
	 */
	public String findPath(String url) {
		if (!TextUtils.isEmpty(url)) {
			for (int i = 0; i < count; ++i) {
				VoiceFileInfo voiceInfo = entries.get(i);
				// The scan returns the oldest match. addPath does not check for duplicates, so a
				// URL added twice gives two entries and the earlier path wins.
				if (url.equals(voiceInfo.key)) {
					return voiceInfo.value;
				}
			}
			return null;
		}
		return null;
	}
	
	/**
	 * 添加一个到缓存
	 * 
	 * @param url
	 *            语音文件链接
	 * @param path
	 *            本地路径
	 */
	public void addPath(String url, String path) {
		if (count >= 5) {
			String oldPath = entries.get(0).value;
			new File(oldPath).delete();
			entries.remove(0);
			--count;
		}
		VoiceFileInfo voiceInfo = new VoiceFileInfo();
		voiceInfo.key = url;
		voiceInfo.value = path;
		entries.add(voiceInfo);
		++count;
	}
}
