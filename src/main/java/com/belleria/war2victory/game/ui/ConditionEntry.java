package com.belleria.war2victory.game.ui;

/**
 * One row of a requirement or refund list: an icon, a name and an amount.
 */
public class ConditionEntry {

	/** Amount. */
	public long count;

	/** Icon drawable. */
	public int iconId;

	/** Name string. */
	public int nameId;
}
