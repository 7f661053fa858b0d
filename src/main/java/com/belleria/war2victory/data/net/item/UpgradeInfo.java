package com.belleria.war2victory.data.net.item;

/**
 * The property of an item now and after an upgrade, with the material needed and held.
 */
public class UpgradeInfo {

	public String currentProperty;
	public String updatedProperty;
	public int required;
	public int owned;
}
