package com.belleria.war2victory.game.status;

/**
 * Where messages go in a chat list: FIRST before the loaded ones (older history), LAST after them.
 */
public enum MessageOrder {
	FIRST,
	LAST
}
