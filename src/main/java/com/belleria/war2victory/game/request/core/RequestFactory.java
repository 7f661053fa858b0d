package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.game.logic.request.BuySender;
import com.belleria.war2victory.game.logic.request.RecycleCommand;

/**
 * Hands out the sender for a request id.
 */
public class RequestFactory {
	private static RequestFactory instance;

	public static RequestFactory getInstance() {
		if (instance == null) {
			instance = new RequestFactory();
		}
		return instance;
	}

	/**
	 * Senders that are commands are the shared instances the command manager keeps, so their
	 * replies are parsed into them. Null for an unknown id.
	 */
	public RequestSender create(int id) {
		switch (id) {
		case 6:
			return shared(3001);
		case 12:
			return new BuySender();
		case 17:
			return new RecycleCommand();
		case 25:
			return shared(11006);
		case 27:
			return shared(11025);
		case 28:
			return shared(11026);
		case 36:
			return shared(11004);
		case 38:
			return shared(2005);
		case 41:
			return new BourseListSender();
		case 55:
			return shared(16007);
		case 59:
			return shared(2024);
		case 60:
			return shared(2011);
		case 74:
			return shared(5025);
		case 76:
			return new MailSender();
		case 79:
			return shared(5026);
		case 80:
			return new GuildManageSender();
		case 82:
			return shared(5028);
		case 87:
			return shared(5029);
		case 88:
			return new MemberDetailSender();
		case 91:
			return shared(5034);
		case 92:
			return shared(5035);
		case 98:
			return shared(3013);
		case 107:
			return shared(1010);
		default:
			return null;
		}
	}

	private RequestSender shared(int protocolId) {
		return (RequestSender) CommandManager.getInstance().getCommand(protocolId);
	}
}
