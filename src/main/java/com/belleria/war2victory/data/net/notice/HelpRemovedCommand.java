/*
 * Handles push 26006, which has no body to read, and relays each arrival to the registered
 * listeners after the base notification.
 */
package com.belleria.war2victory.data.net.notice;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Pushed when the union's help requests are gone. Every listener added is told of each one.
 */
public class HelpRemovedCommand extends NetCommand {

	private final ArrayList<CommandListener> listeners = new ArrayList<CommandListener>();

	public HelpRemovedCommand() {
		protocolId = 26006;
	}

	public void addListener(CommandListener listener) {
		// contains compares with equals, so the same listener added twice is kept once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}

	@Override
	public void notifyFinished() {
		super.notifyFinished();
		// Listeners are called in the order they were added.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onCmmandFinished(this);
		}
	}
}
