package com.belleria.war2victory.game.ui.treasure;

/**
 * One reward row built from a decompose reply. countText holds the count as text.
 */
public class DecomposeItem {
	public String name;
	public int id;
	public int type;
	public String countText;
	/** Amount shown as "x" + value. */
	public int iconId;
	/** Image name, looked up under the folder of the type. */
	public String count;
	public boolean selected;
}
