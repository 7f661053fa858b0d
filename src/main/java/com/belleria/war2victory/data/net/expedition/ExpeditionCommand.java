/*
 * Sends a march either to tile coordinates or to a target id, then reads back an amount, a
 * capacity and a stratagem list. The two start overloads choose the form through byTarget.
 * buildRequest writes byTarget as a flag byte and then the matching fields.
 */
package com.belleria.war2victory.data.net.expedition;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.stratagem.StratagemInfo;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;
import java.util.List;


/**
 * The stratagems and signal flares (23001); also sends a march to a tile or a target.
 */
public class ExpeditionCommand extends NetCommand {
	private int mode;
	private int targetX;
	private int targetY;
	private long targetId;
	private boolean byTarget;
	private int amount;
	private int capacity;
	private final List<StratagemInfo> entries = new ArrayList<StratagemInfo>();

	public ExpeditionCommand() {
		protocolId = 23001;
	}

	public void start(int mode, int targetX, int targetY) {
		this.mode = mode;
		this.targetX = targetX;
		this.targetY = targetY;
		// Fields set by the other overload are left as they were but are not written, because
		// byTarget decides what is sent.
		this.byTarget = false;
	}

	public void start(int mode, long targetId) {
		this.mode = mode;
		this.targetId = targetId;
		this.byTarget = true;
	}

	public int getAmount() {
		return amount;
	}

	public int getCapacity() {
		return capacity;
	}

	public List<StratagemInfo> getEntries() {
		return entries;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(mode);
		buffer.writeByte(byTarget ? 1 : 0);
		if (byTarget) {
			buffer.writeLong(targetId);
		} else {
			buffer.writeInt(targetX);
			buffer.writeInt(targetY);
		}
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		amount = buffer.readInt();
		capacity = buffer.readInt();
		entries.clear();
		// The loop runs capacity times, not amount times, so the list size equals capacity; amount
		// is only stored.
		for (int i = 0; i < capacity; i++) {
			entries.add(new StratagemInfo(buffer));
		}
	}
}
