package com.belleria.war2victory.data.net;

/**
 * Plain data holder with no behaviour; callers fill the fields.
 */
public class CommandEntry {

	public String commandId;

	public String commandName;

	public int executeCount;

	public int reserved;

}
