/*
 * ChallengeArmyRequest sends only armyId and amount; readDeploy also fills name.
 */
package com.belleria.war2victory.data.net.challenge;

/**
 * 挑战中布置的一种兵及其数量
 */
public class DeployArmy {
	public int armyId;
	public String name;
	public int amount;
}
