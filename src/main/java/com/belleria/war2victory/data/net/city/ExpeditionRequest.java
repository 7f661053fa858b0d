/*
 * Sends four setting bytes, for food, oil, steel and mineral, in that order. setExpeditionArgs
 * stores them and buildRequest writes them.
 */
package com.belleria.war2victory.data.net.city;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Sets the percent of food, oil, steel and mineral the storehouse keeps (2015).
 */
public class ExpeditionRequest extends NetCommand {
	private byte food;
	private byte oil;
	private byte steel;
	private byte mineral;

	public ExpeditionRequest() {
		protocolId = 2015;
	}

	/**
	 * The values are taken as bytes, so each setting ranges from -128 to 127.
	 */
	public void setExpeditionArgs(byte food, byte oil, byte steel, byte mineral) {
		this.food = food;
		this.oil = oil;
		this.steel = steel;
		this.mineral = mineral;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		// There are four single bytes with no tags, so the server tells them apart only by their
		// position.
		buffer.writeByte(food);
		buffer.writeByte(oil);
		buffer.writeByte(steel);
		buffer.writeByte(mineral);
		return buffer;
	}

	/**
	 * The reply is not read.
	 */
	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
