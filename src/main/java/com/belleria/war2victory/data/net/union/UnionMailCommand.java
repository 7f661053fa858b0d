/*
 * Sends one mail to every group member (protocol 5020), writing the title and then the content as
 * strings, and ignores the reply body.
 */
package com.belleria.war2victory.data.net.union;

import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.network.buffer.NetBuffer;

/**
 * 向全体军团成员发送一封邮件
 */
public class UnionMailCommand extends NetCommand {
	private String title;
	private String content;

	public UnionMailCommand() {
		this.protocolId = 5020;
	}

	/**
	 * buildRequest writes both values as they stand, title first, so set them before the request
	 * is built.
	 */
	public void setMail(String title, String content) {
		this.title = title;
		this.content = content;
	}

	@Override
	public NetBuffer buildRequest() {
		NetBuffer buffer = super.buildRequest();
		buffer.writeString(title);
		buffer.writeString(content);
		return buffer;
	}

	@Override
	public void parseResponse(NetBuffer buffer) {
	}
}
