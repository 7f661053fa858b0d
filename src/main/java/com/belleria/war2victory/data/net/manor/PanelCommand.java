package com.belleria.war2victory.data.net.manor;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * Opens a panel by its id (14004).
 */
public class PanelCommand extends NetCommand {
	private int panelId;

	public PanelCommand() {
		protocolId = 14004;
	}

	public void setPanelId(int panelId) {
		this.panelId = panelId;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeInt(panelId);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
