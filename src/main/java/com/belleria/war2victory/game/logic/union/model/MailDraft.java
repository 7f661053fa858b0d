/*
 * SendMailAction copies title and content from this into its 5020 command.
 */
package com.belleria.war2victory.game.logic.union.model;

/**
 * 一封待发的军团邮件
 */
public class MailDraft {
	public String title;
	public String content;
}
