package com.belleria.war2victory.data.net.expedition;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The items that raise the army limit of a march (8018) and how many may be bought.
 */
public class OfficerChoiceData extends NetCommand {
	public int buyLimit;
	public ArrayList<OfficerChoice> choices = new ArrayList<OfficerChoice>();

	public OfficerChoiceData() {
		protocolId = 8018;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		buyLimit = buffer.readInt();
		choices.clear();
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			choices.add(new OfficerChoice(buffer));
		}
	}
}
