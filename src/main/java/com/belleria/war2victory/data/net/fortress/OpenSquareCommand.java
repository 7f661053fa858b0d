/*
 * Opens one square of a fortress under protocol 8009: setRequest stores the fortress and square
 * indexes, buildRequest writes both as ints, and a success reply fills the reward fields.
 */
package com.belleria.war2victory.data.net.fortress;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 开启要塞九宫格中的一格，返回开出的宝物
 */
public class OpenSquareCommand extends NetCommand {
	private int fortressIndex;
	private int squareIndex;
	private int rewardId;
	private String rewardName;
	private int rewardIcon;

	public OpenSquareCommand() {
		this.protocolId = 8009;
	}

	public void setRequest(int fortressIndex, int squareIndex) {
		this.fortressIndex = fortressIndex;
		this.squareIndex = squareIndex;
	}

	public int getSquareIndex() {
		return squareIndex;
	}

	public int getRewardId() {
		return rewardId;
	}

	public String getRewardName() {
		return rewardName;
	}

	public int getRewardIcon() {
		return rewardIcon;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(fortressIndex);
		buffer.writeInt(squareIndex);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == 1) {
			// The reply's square index overwrites the requested one, so getSquareIndex reports the
			// server's square after a success and the requested square otherwise.
			squareIndex = buffer.readInt();
			rewardId = buffer.readInt();
			rewardName = buffer.readString();
			rewardIcon = buffer.readInt();
		}
	}
}
