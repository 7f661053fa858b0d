/*
 * Plays chat voice clips. play toggles or switches the current message, then tries a cached file
 * through playFile. Failing that, it marks the message as waiting and downloads the clip on a
 * background thread to voicePath/voice/, unpacking zip clips to aac. The path is then cached and
 * posted to a Handler, which plays it on the thread that called play. Each voiceType change is
 * followed by notifyDataSetChanged so rows redraw. Background music pauses while a clip plays and
 * resumes on completion, on stop or on a playback exception.
 */
package com.belleria.war2victory.game.chat.voice;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.BackgroundExecutor;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.chat.ServerInfo;
import com.belleria.war2victory.game.media.AudioPlayer;
import com.belleria.war2victory.game.chat.message.ChatMessage;
import com.belleria.war2victory.game.chat.message.ChatMessageAdapter;
import com.belleria.war2victory.game.ui.GameClock;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.Logger;
import com.belleria.war2victory.render.SoundManager;
import com.belleria.war2victory.render.UiDrawUtil;

import java.io.File;

/**
 * 语音播放类<br/>
 * 
 * 下载、缓存并播放聊天语音，播放完成会回调并恢复消息样式<br/>
 * 
 * @see ChatMessage#voiceType
 */
public class VoicePlayer {
	/** 当前播放的语音消息，voiceType: 0 空闲，1 播放中，2 等待下载 */
	private ChatMessage		message;
	/** 所在的适配器 */
	private ChatMessageAdapter	adapter;
	/** 语音播放器 */
	private AudioPlayer			player;
	/** 语音文件缓存 */
	private VoiceCache			cache;
	
	/**
	 * 初始化
	 * 
	 * @param adapter
	 *            聊天记录的适配器
	 */
	public VoicePlayer(ChatMessageAdapter adapter) {
		// VoiceResources.voicePath must be set first; an empty path throws here before any file is
		// touched.
		if (TextUtils.isEmpty(VoiceResources.voicePath)) {
			throw new NullPointerException("ChatVoiceRecorder Not Initialized!");
		}
		// Files left from earlier runs are removed, because the new cache starts empty and could
		// never evict them.
		clearVoiceDir();
		this.adapter = adapter;
		cache = new VoiceCache();
	}
	
	/**
	 * 显示错误信息
	 * 
	 * @param res
	 *            字符串资源id
	 */
	private void showError(int res) {
		message.voiceType = 0;
		adapter.notifyDataSetChanged();
		MainUi.getInstance().animToast.showToastResource(res);
	}
	
	/**
	 * 播放本地语音文件<br/>
	 * 出错返回false.<br/>
	 * 调用该方法前，请设置{@link #message}.<br/>
	 * 
	 * @param path
	 *            本地路径
	 * @return 是否成功
	 */
	private boolean playFile(String path) {
		if (player == null) {
			player = new AudioPlayer();
		}
		player.reset();
		try {
			boolean result = player.load(path);
			// A failed load returns before the music is paused, so nothing needs restoring.
			if (!result) {
				return false;
			}
			// 播放语音暂停背景音乐
			SoundManager.getInstance().pauseMusic();
			player.setLooping(false);
			player.start();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// 恢复背景音乐
					SoundManager.getInstance().resumeMusic();
					Logger.log("ChatVoicePlayer", "播放结束");
					// 播放结束，修改消息样式，更新消息记录
					message.voiceType = 0;
					adapter.notifyDataSetChanged();
				}
			});
		}
		catch (Exception ex) {
			SoundManager.getInstance().resumeMusic();
			// The player is dropped so the next call builds a new one rather than reusing one in
			// an unknown state.
			player = null;
			return false;
		}
		
		// Only a started clip marks the message as playing (1). On false, play downloads instead
		// and the Handler shows an error.
		message.voiceType = 1;
		adapter.notifyDataSetChanged();
		return true;
	}
	
	/**
	 * 将IOS语音文件解压为aac文件
	 * 
	 * @param path
	 *            本地路径
	 * @param fileName
	 *            .zip文件名
	 * @return 解压出的文件名
	 * @see GzipUtil#unzipFile(String, String, String)
	 */
	private String convertIosVoice(String path, String fileName) {
		// For example, clip.zip becomes clip.aac in the same folder.
		String aacName = fileName.replace(".zip", ".aac");
		Logger.log("ChatVoicePlayer", "处理IOS音频： 新文件名 " + aacName);
		try {
			// 解压缩文件
			Logger.log("ChatVoicePlayer", "处理IOS音频： 解压 " + path + fileName + " 为 " + path + aacName);
			GzipUtil.unzipFile(path, fileName, aacName);
			Logger.log("ChatVoicePlayer", "处理IOS音频： 解压成功，删除zip文件");
			new File(path + fileName).delete();
			Logger.log("ChatVoicePlayer", "处理IOS音频： 删除zip文件成功");
		}
		catch (Exception ex) {
			aacName = null;
		}
		return aacName;
	}
	
	/** 清空语音文件 */
	private void clearVoiceDir() {
		try {
			Logger.log("ChatVoicePlayer", "清空存在的Vocie");
			File zipFile = new File(VoiceResources.voicePath + "/voice/");
			if (zipFile != null) {
				Logger.log("ChatVoicePlayer", "存在声音路径：" + zipFile.toString());
				String[] files = zipFile.list();
				if (files != null) {
					Logger.log("ChatVoicePlayer", "存在音频文件：" + files.length + "个");
					for (String f : files) {
						Logger.log("ChatVoicePlayer", "文件：" + f);
						// Matching is by substring, so raw downloads, zips not yet unpacked and
						// unpacked clips are all removed.
						boolean amr = f.contains(".amr");
						boolean zip = f.contains(".zip") || f.contains(".aac");
						if (amr || zip) {
							Logger.log("ChatVoicePlayer", "文件是音频文件");
							new File(VoiceResources.voicePath + "/voice/" + f).delete();
						}
					}
				}
			}
		}
		catch (Exception ex) {}
	}
	
	/** 停止播放 */
	public void stop() {
		// 存在播放器时停止播放
		if (player != null) {
			// 恢复背景音乐
			SoundManager.getInstance().resumeMusic();
			// message is non-null whenever player exists, because playFile is reached only after
			// play sets message.
			player.stop();
			player.reset();
			// 播放结束，修改消息样式，更新消息记录
			message.voiceType = 0;
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 播放该语音.<br/>
	 * 播放某一音频时如果本地已经存在：<br/>
	 * 有存在的，直接播放，播放出异常后，重新下载，或者按异步流程
	 * 
	 * @param chatMessage
	 *            要播放语音的消息
	 */
	public void play(ChatMessage chatMessage) {
		Logger.log("ChatVoicePlayer", "播放语音");
		String voiceUrl = chatMessage.voiceUrl;
		// 判断将要播放的音频和正在播放的音频是否是一个音频
		if (message != null && message.voiceType != 0) {
			Logger.log("ChatVoicePlayer", "当前有正在播放的音频");
			message.voiceType = 0;
			adapter.notifyDataSetChanged();
			if (TextUtils.equals(message.voiceUrl, voiceUrl)) {
				stop();
				return;
			}
		}
		// 缓存中存在则直接播放
		message = chatMessage;
		String existPath;
		// Locked because the download thread adds entries through cacheVoice.
		synchronized (cache) {
			existPath = cache.findPath(voiceUrl);
		}
		// A cached path that fails to play falls through to a fresh download.
		if (!TextUtils.isEmpty(existPath)) {
			Logger.log("ChatVoicePlayer", "音频" + existPath + "已存在");
			boolean result = playFile(existPath);
			if (result) {
				Logger.log("ChatVoicePlayer", "音频播放成功");
				return;
			}
		}
		// 本地不存在则进行从服务器下载
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						// 下载成功，准备播放
						if (message != chatMessage || chatMessage.voiceType != 2) {
							break;
						}
						String path = (String)msg.obj;
						boolean result = playFile(path);
						if (!result) {
							// 播放失败
							showError(R.string.voice_error);
						}
						break;
					case 0:
						// 下载或解压失败
						showError(R.string.voice_error);
						break;
					default:
						break;
				}
			}
		};
		// 标记为等待下载
		message.voiceType = 2;
		adapter.notifyDataSetChanged();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ServerInfo serverInfo = (ServerInfo)CommandManager.getInstance().getCommand(6001);
				long time = GameClock.now();
				String newPath = VoiceResources.voicePath + "/voice/";
				Logger.log("ChatVoicePlayer", "准备下载音频到:" + newPath);
				String fileName = null;
				// The local extension follows the URL: a URL containing .zip is saved as .zip and
				// unpacked, and any other URL as .amr. The base name comes from the current game
				// time.
				if (voiceUrl.contains(".zip")) {
					fileName = UiDrawUtil.formatDateUtc(time) + ".zip";
				}
				else {
					fileName = UiDrawUtil.formatDateUtc(time) + ".amr";
				}
				Logger.log("ChatVoicePlayer", "音频文件名:" + fileName);
				Logger.log("ChatVoicePlayer", "音频文件下载链接:" + serverInfo.voiceBaseUrl + voiceUrl);
				boolean result = HttpFileUtil.downloadFile(serverInfo.voiceBaseUrl + voiceUrl, newPath, fileName);
				if (result) {
					Logger.log("ChatVoicePlayer", "音频下载成功");
					if (fileName.contains(".zip")) {
						Logger.log("ChatVoicePlayer", "音频为IOS音频，准备解压");
						fileName = convertIosVoice(newPath, fileName);
						if (TextUtils.isEmpty(fileName)) {
							Logger.log("ChatVoicePlayer", "音频解压失败");
							handler.sendEmptyMessage(0);
							return;
						}
					}
					// The path is cached on this background thread before the result is posted,
					// which is why all cache access is synchronized.
					cacheVoice(voiceUrl, newPath + fileName);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = newPath + fileName;
					handler.sendMessage(msg);
				}
				else {
					Logger.log("ChatVoicePlayer", "音频下载失败");
					handler.sendEmptyMessage(0);
				}
			}
		});
	}
	
	/**
	 * 将语音路径添加到缓存中
	 * 
	 * @param url
	 *            语音原路径
	 * @param path
	 *            语音存储路径
	 */
	public void cacheVoice(String url, String path) {
		synchronized (cache) {
			cache.addPath(url, path);
		}
	}
}
