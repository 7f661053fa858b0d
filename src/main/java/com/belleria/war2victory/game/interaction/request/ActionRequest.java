package com.belleria.war2victory.game.interaction.request;

public class ActionRequest {
	public int id;
	public int window;
	public int type;
	public String name;
}
