/*
 * Parses the login server's list of game servers. On state -1 only the error text is kept;
 * otherwise it reads a count, then an id, name and address for each server.
 */
package com.belleria.war2victory.data.net.server;

import com.belleria.war2victory.data.net.BaseCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * Login server protocol 2: the list of game servers.
 */
public class ServerList extends BaseCommand {
	public int serverCount;
	public ArrayList<ServerInfo> servers = new ArrayList<ServerInfo>();
	public String message;

	public ServerList() {
		protocolId = 2;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
		if (stateCode == -1) {
			message = errorMessage;
			return;
		}
		int count = buffer.readInt();
		ArrayList<ServerInfo> list = new ArrayList<ServerInfo>();
		for (int i = 0; i < count; i++) {
			ServerInfo server = new ServerInfo();
			server.id = buffer.readInt();
			server.name = buffer.readString();
			server.address = buffer.readString();
			list.add(server);
		}
		// The new list replaces the old one only after every entry is read, and serverCount then
		// matches its size.
		servers = list;
		serverCount = count;
	}
}
