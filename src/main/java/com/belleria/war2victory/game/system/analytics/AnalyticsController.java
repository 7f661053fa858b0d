package com.belleria.war2victory.game.system.analytics;

import com.belleria.war2victory.AppConfig;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.render.Logger;

/**
 * Records the start of a game session: who entered which world with which client.
 */
public class AnalyticsController {

	public void start() {
		Logger.log("Analytics", "session " + SessionState.userId + " " + SessionState.serverName
				+ " " + AppConfig.versionName);
	}
}
