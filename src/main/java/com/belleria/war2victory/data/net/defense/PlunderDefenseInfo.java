package com.belleria.war2victory.data.net.defense;

/**
 * The armies set to defend the city against plunder (2013); read like the conquest setting.
 */
public class PlunderDefenseInfo extends ConquestDefenseInfo {

	public PlunderDefenseInfo() {
		protocolId = 2013;
	}
}
