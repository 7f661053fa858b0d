package com.belleria.war2victory.game.request.core;

import com.belleria.war2victory.game.logic.request.RecycleCommand;

/**
 * Hands out the sender for a request id; each call gives a new sender.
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
	 * Null for an unknown id.
	 */
	public RequestSender create(int id) {
		switch (id) {
		case 17:
			return new RecycleCommand();
		case 27:
			return new CaptiveCommand();
		case 28:
			return new SeekCommand();
		case 36:
			return new RecruitCommand();
		case 38:
			return new GatherCommand();
		case 41:
			return new BourseListSender();
		case 55:
			return new BourseBuyCommand();
		case 59:
			return new SeniorMoveCommand();
		case 60:
			return new PlacateCommand();
		case 74:
			return new ApplyGroupCommand();
		case 76:
			return new MailSender();
		case 79:
			return new CancelInviteCommand();
		case 82:
			return new InvitePlayerCommand();
		case 87:
			return new AllyBackCommand();
		case 88:
			return new MemberDetailSender();
		case 91:
			return new DeleteRelationCommand();
		case 92:
			return new AddRelationCommand();
		case 98:
			return new RecallCommand();
		case 107:
			return new ChatTargetCommand();
		default:
			return null;
		}
	}
}
