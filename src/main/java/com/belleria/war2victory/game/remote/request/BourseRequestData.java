package com.belleria.war2victory.game.remote.request;

public class BourseRequestData {
	public int cancelId;
}
