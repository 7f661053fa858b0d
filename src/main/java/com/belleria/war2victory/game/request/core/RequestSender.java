/*
 * Starts one request; each implementation casts args to its own argument type.
 */
package com.belleria.war2victory.game.request.core;

public interface RequestSender {
	void send(Object args);
}
