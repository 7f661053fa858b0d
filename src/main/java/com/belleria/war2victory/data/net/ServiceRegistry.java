package com.belleria.war2victory.data.net;

import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.data.net.account.AccountInfoResponse;
import com.belleria.war2victory.data.net.account.LoginInfoResponse;
import com.belleria.war2victory.data.net.server.ServerList;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * The login server dispatcher, at AppConfig.loginHost:loginPort. It connects when it is created, so
 * that requests carry the seed of a live connection, and again on a send after the connection is lost.
 */
public class ServiceRegistry extends CommandManager {
	private static ServiceRegistry instance;

	public static ServiceRegistry getInstance() {
		if (instance == null) {
			instance = new ServiceRegistry();
			instance.start();
		}
		return instance;
	}

	public NetCommand getService(int id) {
		return createCommand(id);
	}

	@Override
	protected NetCommand newCommand(int id) {
		switch (id) {
		case 1:
			return new LoginInfoResponse();
		case 2:
			return new ServerList();
		case 5:
			return new AccountInfoResponse();
		case 3:
		case 6:
			// Login server replies count as encrypted, like the BaseCommand ones.
			NetCommand command = new PlainCommand(id);
			command.encrypted = true;
			return command;
		default:
			return null;
		}
	}

	@Override
	protected String host() {
		return AppConfig.loginHost;
	}

	@Override
	protected int port() {
		return AppConfig.loginPort;
	}

	@Override
	protected void sendPacket(int id, int type, NetBuffer body, boolean isRequest) {
		if (!isRunning()) {
			start();
		}
		super.sendPacket(id, type, body, isRequest);
	}
}
