package com.belleria.war2victory.game.ui.treasure;

/**
 * One reward row built from a decompose reply. countText holds the count as text.
 */
public class DecomposeItem {
	public String name;
	public int id;
	public int type;
	public String countText;
	public boolean selected;
}
