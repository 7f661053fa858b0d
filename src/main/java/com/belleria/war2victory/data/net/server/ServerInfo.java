/*
 * One game server entry as filled in by the server list reply.
 */
package com.belleria.war2victory.data.net.server;

public class ServerInfo {
	public int id;
	public String name;
	/**
	 * "host:port".
	 */
	public String address;
}
