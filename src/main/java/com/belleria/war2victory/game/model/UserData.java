package com.belleria.war2victory.game.model;

/**
 * The signed-in player's data shared by the network layer.
 */
public class UserData {

	private static final UserData instance = new UserData();

	public static UserData getInstance() {
		return instance;
	}
}
