/*
 * Plain data holder for one command entry: public fields only, no behaviour.
 */
package com.belleria.war2victory.data.net;

public class CommandEntry {

	public String commandId;

	public String commandName;

	public int executeCount;

	public int reserved;

	public String label;

	public String iconUrl;

	public int level;

	public int count;

	public String name;

	public int iconId;

}
