/*
 * Reads one chat message from the buffer in a fixed field order. A system message carries only the
 * head fields. Other messages carry a sender block next, then four flag bytes, each followed by
 * its part only when the flag is 1. readList reads a count, then builds that many packets in
 * sequence from one buffer. Because the fields have no lengths or markers, a single field read out
 * of order shifts every packet that follows in the list.
 */
package com.belleria.war2victory.data.net.chat;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * One chat message as the server sends it. A system message carries only the head fields; the
 * sender block follows for the others, and the link, voice, tip and campaign parts only when their
 * flag is set.
 */
public class ChatPacket {

	public int channelType;
	public int messageType;
	public long sendTime;
	public long timeMillis;
	public boolean isSystem;
	public String content;
	public int colorType;
	public int voiceDuration;

	public String senderName;
	public String titleName;
	public String defaultTitleName;
	public long sourceId;
	public long senderId;
	public byte vipType;
	public byte iconType;
	public long receiverId;
	public String targetName;
	public String unionName;
	public int headIconId;
	public String campaignIcon;
	public int highlightLevel;
	public long prestige;
	public int positionIndex;
	public boolean hasLink;
	public long linkId;
	public boolean hasVoice;
	public String voiceUrl;
	public boolean hasTip;
	public int rank;
	public boolean hasCampaign;
	public long extraId;
	public String extraName;

	public void read(NetBuffer buffer) {
		// The type bytes are stored in int fields, so they widen with Java's sign extension. A
		// byte above 127 comes out negative.
		channelType = buffer.readByte();
		messageType = buffer.readByte();
		sendTime = buffer.readLong();
		timeMillis = buffer.readLong();
		// Each flag counts as set only when its byte is exactly 1, so 0, 2 or any other value
		// reads as false.
		isSystem = buffer.readByte() == 1;
		content = buffer.readString();
		colorType = buffer.readInt();
		voiceDuration = buffer.readInt();
		// Returning here leaves the sender fields at their defaults. On a fresh packet from
		// readList, the strings stay null and the numbers stay 0.
		if (isSystem) {
			return;
		}
		senderName = buffer.readString();
		titleName = buffer.readString();
		defaultTitleName = buffer.readString();
		sourceId = buffer.readLong();
		senderId = buffer.readLong();
		vipType = buffer.readByte();
		iconType = buffer.readByte();
		receiverId = buffer.readLong();
		targetName = buffer.readString();
		unionName = buffer.readString();
		headIconId = buffer.readInt();
		campaignIcon = buffer.readString();
		highlightLevel = buffer.readByte();
		prestige = buffer.readLong();
		positionIndex = buffer.readByte();
		// Each of the four flag bytes is always read, even when the part before it is absent. A
		// flag of 0 skips only that flag's own part.
		hasLink = buffer.readByte() == 1;
		if (hasLink) {
			linkId = buffer.readLong();
		}
		hasVoice = buffer.readByte() == 1;
		if (hasVoice) {
			voiceUrl = buffer.readString();
		}
		hasTip = buffer.readByte() == 1;
		if (hasTip) {
			rank = buffer.readInt();
		}
		hasCampaign = buffer.readByte() == 1;
		// The campaign part is a long followed by a string. Both are read together or both are
		// skipped.
		if (hasCampaign) {
			extraId = buffer.readLong();
			extraName = buffer.readString();
		}
	}

	/**
	 * Reads a count, then that many packets, into the list.
	 */
	public static void readList(NetBuffer buffer, ArrayList<ChatPacket> packets) {
		// With a count of 0 or below, the loop reads nothing. Packets are added after whatever the
		// list already holds.
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			// A new object is made for each message, so fields from one packet never carry over
			// into the next.
			ChatPacket packet = new ChatPacket();
			packet.read(buffer);
			packets.add(packet);
		}
	}
}
