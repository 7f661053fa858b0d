/*
 * Supplies the header values shared by encrypted commands: module, flag and version come from
 * SessionState, the client key from AppConfig, and the action and command name are fixed strings.
 */
package com.belleria.war2victory.data.net;

import com.a.a.b.b;
import com.belleria.war2victory.AppConfig;

/**
 * NetCommand的抽象类，构建协议基本信息
 * 
 * 
 */
public abstract class BaseCommand extends NetCommand {

	public BaseCommand() {
		this.encrypted = true;
	}

	protected String getModule() {
		return SessionState.module;
	}

	protected String getAction() {
		return "add";
	}

	protected String getCommandName() {
		return "bddk_add_zh_002";
	}

	protected byte getFlag() {
		// True is sent as 1, false as 0.
		return (byte) (SessionState.flag ? 1 : 0);
	}

	protected int getVersion() {
		return SessionState.version;
	}

	protected String getClientInfo() {
		String phoneType = b.a() + " " + b.c();
		return phoneType;
	}

	protected String getClientKey() {
		return AppConfig.clientKey;
	}
}
