/*
 * Plays short effects through a two-stream SoundPool and looping music through one MediaPlayer,
 * both owned by a lazily created singleton. playSound runs on BackgroundExecutor: it plays a
 * cached pool id or starts a load whose listener plays and caches the sample. Music players are
 * created off-thread and tagged with a generation number; stopMusic and newer playMusic calls bump
 * it so a late player is released, not kept. setContext must run before any sound or music, since
 * loading, music creation and updateVolume read the context.
 */
package com.belleria.war2victory.render;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.BackgroundExecutor;
import com.belleria.war2victory.game.ui.account.SettingWindow;

import java.util.HashMap;

public class SoundManager {
	public static SoundManager instance;

	private Context context;
	private SoundPool soundPool;
	/**
	 * Maps a raw resource id to the pool's sample id once loading has finished.
	 */
	private HashMap<Integer, Integer> soundIds;
	// Pool sample ids still loading, mapped to their raw resource ids. Guarded by soundIds.
	private HashMap<Integer, Integer> pendingLoads = new HashMap<Integer, Integer>();
	/**
	 * Fraction from 0 to 1 set by updateVolume; it stays 0, so playback is silent, until
	 * setContext or updateVolume runs.
	 */
	private float volume = 0;
	/**
	 * Copies of the settings switches; playSound and playMusic see a settings change only after
	 * refreshSwitches runs.
	 */
	private boolean soundEnabled = false;
	private boolean musicEnabled = false;

	private MediaPlayer musicPlayer;
	/**
	 * Bumped by each playMusic that starts a load and by stopMusic; a background load installs its
	 * player only if its captured value still matches.
	 */
	private int musicGeneration = 0;
	private boolean musicPaused = false;

	/**
	 * -1 means no track; replayMusic only acts on values above 0.
	 */
	private int currentMusicId = -1;

	private SoundManager() {
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
		refreshSwitches();
	}

	public static SoundManager getInstance() {
		if (instance == null) {
			// String literals are interned, so this lock is shared with any other code that
			// synchronizes on the same literal.
			synchronized ("AudioMgr") {
				if (instance == null)
					instance = new SoundManager();
			}
		}
		return instance;
	}

	private boolean isMusicEnabled() {
		return SettingWindow.isSoundVolumeOn();
	}

	private boolean isSoundEnabled() {
		return SettingWindow.isSoundEffectOn();
	}

	public void refreshSwitches() {
		soundEnabled = isSoundEnabled();
		musicEnabled = isMusicEnabled();
	}

	public void playSound(final int soundId) {
		// With effects off, the request is dropped, not queued.
		if (soundEnabled) {
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					synchronized (soundIds) {
						if (soundIds.containsKey(soundId)) {
							int id = soundIds.get(soundId);
							soundPool.play(id, volume, volume, 1, 0, 1.0f);
						} else if (!pendingLoads.containsValue(soundId)) {
							// The pool holds one listener, so each new load replaces it; the
							// listener handles any sample id by looking it up in pendingLoads.
							soundPool
									.setOnLoadCompleteListener(new OnLoadCompleteListener() {
										@Override
										public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
											// Plays as soon as loading ends, so the first request
											// is heard, before the id is cached under the lock.
											soundPool.play(sampleId, volume, volume, 1, 0, 1.0f);
											synchronized (soundIds) {
												Integer resId = pendingLoads.remove(sampleId);
												if (resId != null) {
													soundIds.put(resId, sampleId);
												}
											}
										}
									});
							// load returns the sample id at once, and it is recorded while the
							// lock is held, so the callback, which takes the same lock, always
							// finds it.
							pendingLoads.put(soundPool.load(context, soundId, 1), soundId);
						}
					}

				}
			});

		}
	}

	public void setContext(Context context) {
		this.context = context;
		updateVolume();
	}

	public synchronized void playMusic(final int musicId) {
		// Asking again for the held track does nothing; a new id, or no player, starts a load.
		// currentMusicId changes even when music is off, so replayMusic can start it later.
		if (musicId != currentMusicId || musicPlayer == null) {
			this.currentMusicId = musicId;
			if (musicEnabled) {
				final int generation = ++musicGeneration;
				// Cleared so the new track starts, unless pauseMusic runs before the player is
				// ready.
				musicPaused = false;
				BackgroundExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						// create runs outside the lock, so slow preparation does not block other
						// music calls.
						MediaPlayer player = MediaPlayer.create(context, musicId);
						synchronized (SoundManager.this) {
							// A newer playMusic or stopMusic ran in the meantime, so this player
							// is discarded.
							if (generation != musicGeneration) {
								if (player != null) {
									player.release();
								}
								return;
							}
							releaseMusic();
							// Releases the previous player before keeping the new one, so only one player is ever kept.
							musicPlayer = player;
							// create answers null for a track it cannot open; playMusic tries again later
							if (musicPlayer == null) {
								return;
							}
							musicPlayer.setLooping(true);
							musicPlayer.setVolume(volume, volume);
							if (!musicPaused) {
								musicPlayer.start();
							}
							currentMusicId = musicId;
						}
					}
				});
			}
		}
	}

	public synchronized void updateVolume() {
		AudioManager am = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
		// Example: stream volume 6 of a maximum 15 gives 0.4 for both channels.
		volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (musicPlayer != null) {
			musicPlayer.setVolume(volume, volume);
		}
	}

	public synchronized void pauseMusic() {
		// The flag is set even with no player, so a player still loading will not start.
		musicPaused = true;
		if (musicPlayer != null && musicPlayer.isPlaying()) {
			musicPlayer.pause();
		}
	}

	public synchronized void resumeMusic() {
		musicPaused = false;
		// Starts only if music is on, the activity is not paused, and a player exists that is not
		// already playing.
		if (musicEnabled && !GameActivity.instance.isPaused() && musicPlayer != null && !musicPlayer.isPlaying()) {
			musicPlayer.start();
		}
	}

	public synchronized void stopMusic() {
		// Bumping the generation makes any load in progress discard its player.
		musicGeneration++;
		if (musicPlayer != null) {
			releaseMusic();
		}
	}

	public void replayMusic() {
		// playMusic reuses the held player for the same id, so this only creates a player when
		// none is held.
		if (currentMusicId > 0) {
			playMusic(currentMusicId);
		} else {
			Logger.log("AudioMgr", "playCurrentMusic failed, no music been played");
		}
	}

	public synchronized void releaseMusic() {
		if (musicPlayer != null) {
			// Stops only a playing player, then resets and releases it; nulling the field makes
			// later calls see no player.
			if (musicPlayer.isPlaying()) {
				musicPlayer.stop();
			}
			musicPlayer.reset();
			musicPlayer.release();
			musicPlayer = null;
		}
	}
}
