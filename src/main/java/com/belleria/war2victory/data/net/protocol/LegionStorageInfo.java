/*
 * Asks for a legion city's storage by city id, sent as one int, and on state 1 reads the reply in
 * a fixed order. Ten longs come first, as amount-and-limit pairs for five resources, followed by
 * three counted sections: armies, fortresses and officers. Each section's list is cleared and
 * refilled in place, so earlier references to these lists see the new contents. Any state other
 * than 1 leaves every field unchanged.
 */
package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Storage of a legion city (14013): the five resources with their limits, then the armies,
 * fortresses and officers held there.
 */
public class LegionStorageInfo extends NetCommand {
	public long cnyAmount;
	public long cnyLimit;
	public long lsAmount;
	public long lsLimit;
	public long gtAmount;
	public long gtLimit;
	public long syAmount;
	public long syLimit;
	public long xkAmount;
	public long xkLimit;
	public ArrayList<ArmyEntry> armies = new ArrayList<ArmyEntry>();
	public ArrayList<FortressEntry> fortresses = new ArrayList<FortressEntry>();
	public ArrayList<OfficerEntry> officers = new ArrayList<OfficerEntry>();
	private int cityId;

	public LegionStorageInfo() {
		protocolId = 14013;
	}

	/**
	 * Must run before buildRequest; otherwise city id 0, the int default, is sent.
	 */
	public void init(int cityId) {
		this.cityId = cityId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(cityId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		// Each amount is followed directly by its limit, so the reads go in pairs (cnyAmount then
		// cnyLimit) rather than all amounts first.
		cnyAmount = buffer.readLong();
		cnyLimit = buffer.readLong();
		lsAmount = buffer.readLong();
		lsLimit = buffer.readLong();
		gtAmount = buffer.readLong();
		gtLimit = buffer.readLong();
		syAmount = buffer.readLong();
		syLimit = buffer.readLong();
		xkAmount = buffer.readLong();
		xkLimit = buffer.readLong();
		armies.clear();
		// Each section starts with its own int count, which is read once and counted down. A count
		// of 0 leaves that list empty, and the next section's count follows immediately.
		for (int i = buffer.readInt(); i > 0; i--) {
			ArmyEntry army = new ArmyEntry();
			army.kind = buffer.readInt();
			army.count = buffer.readInt();
			armies.add(army);
		}
		fortresses.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			FortressEntry fortress = new FortressEntry();
			fortress.area = buffer.readInt();
			fortress.name = buffer.readString();
			fortress.count = buffer.readInt();
			fortress.maxCount = buffer.readInt();
			fortresses.add(fortress);
		}
		officers.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			OfficerEntry officer = new OfficerEntry();
			// headIcon is read as a string here, and star as a single byte.
			officer.headIcon = buffer.readString();
			officer.name = buffer.readString();
			officer.level = buffer.readInt();
			officer.star = buffer.readByte();
			officer.military = buffer.readInt();
			officer.logistics = buffer.readInt();
			officer.knowledge = buffer.readInt();
			// stateText is private but is assigned directly, which Java allows because
			// OfficerEntry is nested in this class. Code outside reads it through getStateText.
			officer.stateText = buffer.readString();
			officers.add(officer);
		}
	}

	public static class ArmyEntry {
		public int kind;
		public int count;
	}

	public static class FortressEntry {
		public int area;
		public String name;
		public int count;
		public int maxCount;

		public String getName() {
			return name;
		}
	}

	public static class OfficerEntry {
		public String headIcon;
		public String name;
		public int level;
		public byte star;
		public int military;
		public int logistics;
		public int knowledge;
		private String stateText;

		public String getStateText() {
			return stateText;
		}
	}
}
