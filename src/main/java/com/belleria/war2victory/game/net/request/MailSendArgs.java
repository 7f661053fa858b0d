package com.belleria.war2victory.game.net.request;

public class MailSendArgs {
	public String receiverName;
	public String title;
	public String content;
}
