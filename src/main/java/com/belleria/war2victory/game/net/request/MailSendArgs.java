package com.belleria.war2victory.game.net.request;

/**
 * Request 76: a mail to send.
 */
public class MailSendArgs {
	public String receiverName;
	public String title;
	public String content;
}
