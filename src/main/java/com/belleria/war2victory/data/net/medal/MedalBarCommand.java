package com.belleria.war2victory.data.net.medal;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * An officer's medal bar. The operation byte picks the page or slot asked for; every reply holds
 * the bar's size and use, the next free slot, the text of the expand cost, the medals that can
 * be worn and, paged, the medals worn.
 */
public class MedalBarCommand extends NetCommand {

	private byte operation;
	private long officerId;
	private int slot;

	private int maxSlots;
	private int usedSlots;
	private int nextSlot;
	private String expandCostText;
	private ArrayList<MedalInfo> medals = new ArrayList<MedalInfo>();
	private ArrayList<MedalInfo> medalList = new ArrayList<MedalInfo>();

	public int currentPage;
	public int totalPages;

	public MedalBarCommand() {
		protocolId = 12012;
	}

	public void sendOperation(byte operation, long officerId, int slot) {
		this.operation = operation;
		this.officerId = officerId;
		this.slot = slot;
	}

	public int getMaxSlots() {
		return maxSlots;
	}

	public int getUsedSlots() {
		return usedSlots;
	}

	public int getNextSlot() {
		return nextSlot;
	}

	public String getExpandCostText() {
		return expandCostText;
	}

	public List<MedalInfo> getMedals() {
		return medals;
	}

	public List<MedalInfo> getMedalList() {
		return medalList;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeByte(operation);
		buffer.writeLong(officerId);
		buffer.writeInt(slot);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		maxSlots = buffer.readInt();
		usedSlots = buffer.readInt();
		nextSlot = buffer.readInt();
		expandCostText = buffer.readString();
		medals = MedalInfo.readList(buffer);
		currentPage = buffer.readInt();
		totalPages = buffer.readInt();
		medalList = MedalInfo.readList(buffer);
	}
}
