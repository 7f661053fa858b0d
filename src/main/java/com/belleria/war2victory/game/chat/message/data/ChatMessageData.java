package com.belleria.war2victory.game.chat.message.data;

/**
 * A chat message to send: the channel (0 world, 1 guild, 2 private), the text, the private
 * receiver, an attached item or union, and for voice the upload result (the clip's key on the voice
 * server) and the clip's length in ms. sendTime also keys the message while it is under way.
 */
public class ChatMessageData {
	public byte chatType;
	public String text;
	public long targetId;
	public String targetName;
	public boolean whisper;
	public long whisperId;
	public boolean isUnion;
	public long unionId;
	public long sendTime;
	public boolean uploaded;
	public String result;
	public int voiceDuration;
}
