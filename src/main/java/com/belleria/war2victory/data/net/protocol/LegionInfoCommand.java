/*
 * On state 1, reads two counted sections into lists that are cleared and refilled in place: member
 * ids as longs, then armies. Each army is built by the ArmyInfo constructor reading from the same
 * buffer, after which one more int sets its kind. Other states leave both lists untouched.
 */
package com.belleria.war2victory.data.net.protocol;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.ArmyInfo;
import com.belleria.war2victory.data.net.model.ExpeditionSide;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Armies stationed in the legion city (14025): the member ids, then each army with its kind.
 */
public class LegionInfoCommand extends NetCommand {
	public ArrayList<Long> members = new ArrayList<Long>();
	public ArrayList<ArmyInfo> armies = new ArrayList<ArmyInfo>();

	public LegionInfoCommand() {
		protocolId = 14025;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		members.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			members.add(buffer.readLong());
		}
		armies.clear();
		for (int i = buffer.readInt(); i > 0; i--) {
			// The ArmyInfo constructor reads its own fields from buffer, given
			// ExpeditionSide.FIELDD. The kind int comes right after them, so it has to be read
			// here, after construction.
			ArmyInfo army = new ArmyInfo(buffer, ExpeditionSide.FIELDD);
			army.kind = buffer.readInt();
			armies.add(army);
		}
	}
}
