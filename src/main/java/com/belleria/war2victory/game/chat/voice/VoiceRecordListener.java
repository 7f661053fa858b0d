package com.belleria.war2victory.game.chat.voice;

/**
 * Told what the voice recorder does: state changes, a recording that started or finished, and a
 * recording that failed (the recorder is idle again, with the error code).
 */
public interface VoiceRecordListener {

	void onUnreadChanged(int state);

	void onIdle(int code);

	void startRecording();

	void stopRecording();
}
