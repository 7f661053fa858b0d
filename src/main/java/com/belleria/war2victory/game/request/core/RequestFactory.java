package com.belleria.war2victory.game.request.core;

public class RequestFactory {
	private static RequestFactory instance;

	public static RequestFactory getInstance() {
		if (instance == null) {
			instance = new RequestFactory();
		}
		return instance;
	}

	public RequestSender create(int id) {
		return null;
	}
}
