/*
 * read fills one medal from the buffer, and readList calls it once per counted entry. The buffer
 * must therefore sit at an int count followed by that many medal records. Each medal ends with its
 * own counted list of name and value bonuses.
 */
package com.belleria.war2victory.data.net.medal;

import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * A medal with its requirement text and bonuses.
 */
public class MedalInfo {

	public long id;
	public long iconId;
	public String name;
	public byte quality;
	public String requiredText;
	public int attrCount;
	public ArrayList<MedalAttribute> attributes = new ArrayList<MedalAttribute>();

	public void read(NetBuffer buffer) {
		id = buffer.readLong();
		iconId = buffer.readLong();
		name = buffer.readString();
		quality = buffer.readByte();
		requiredText = buffer.readString();
		attrCount = buffer.readInt();
		// A fresh list replaces any earlier bonuses, so calling read again on the same object does
		// not append to the old ones. attrCount keeps the raw count read.
		attributes = new ArrayList<MedalAttribute>();
		for (int i = 0; i < attrCount; i++) {
			MedalAttribute attribute = new MedalAttribute();
			attribute.name = buffer.readString();
			attribute.value = buffer.readInt();
			attributes.add(attribute);
		}
	}

	static ArrayList<MedalInfo> readList(NetBuffer buffer) {
		ArrayList<MedalInfo> medals = new ArrayList<MedalInfo>();
		// A count of 0 or less yields an empty list. MedalBarCommand calls this twice per reply,
		// once for each medal list.
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			MedalInfo medal = new MedalInfo();
			medal.read(buffer);
			medals.add(medal);
		}
		return medals;
	}
}
