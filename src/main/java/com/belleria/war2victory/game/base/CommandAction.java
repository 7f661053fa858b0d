package com.belleria.war2victory.game.base;

import com.belleria.war2victory.data.net.CommandListener;

/**
 * An action that sends its request and handles the replies.
 */
public interface CommandAction extends CommandListener {

	void sendRequest();
}
