/*
 * Parses the timed states: an int count, then for each state a name string and a long end time. On
 * state 1 a new list replaces states; on other states count and states stay as they were.
 */
package com.belleria.war2victory.data.net.player;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * The timed states on the player (truce and the like), each with its end time.
 */
public class PlayerStates extends NetCommand {

	public int count;
	public ArrayList<State> states = new ArrayList<State>();

	public PlayerStates() {
		protocolId = 1015;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode != 1) {
			return;
		}
		count = buffer.readInt();
		states = new ArrayList<State>();
		for (int i = 0; i < count; i++) {
			State state = new State();
			state.name = buffer.readString();
			state.endTime = buffer.readLong();
			states.add(state);
		}
	}

	/**
	 * endTime keeps the raw long from the wire; no unit conversion is done here.
	 */
	public static class State {
		public String name;
		public long endTime;
	}
}
