/*
 * Public fields holding the same two strings as MailDraft.
 */
package com.belleria.war2victory.game.logic.union.args;

/**
 * 军团留言的参数：标题与内容
 */
public class OrderArgs {
	public String title;
	public String content;
}
