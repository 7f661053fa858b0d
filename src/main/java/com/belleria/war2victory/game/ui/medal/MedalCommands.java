/*
 * Holds one static helper that the medal windows and the adapter call once their first request has
 * replied. It sets an operation on the cached 12012 command and drives the follow-up sends, so the
 * caller's listener sees only the last reply.
 */
package com.belleria.war2victory.game.ui.medal;

import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.medal.MedalBarCommand;

public class MedalCommands {

	/**
	 * The inner listener passes itself into each intermediate send and moves on whatever the
	 * reply's state code is. Replies with any other id are ignored.
	 */
	public static final void sendMedalOperation(byte operation, long officerId, int slot, final CommandListener listener) {
		MedalBarCommand medalBar = (MedalBarCommand) CommandManager.getInstance().getCommand(12012);
		medalBar.sendOperation(operation, officerId, slot);
		// waits for 11002, 11027 and 12005 in turn, then hands the 12012 reply to the listener
		CommandManager.getInstance().sendCommands(new CommandListener() {
			
			@Override
			public void onCmmandFinished(NetCommand command) {
				switch (command.protocolId) {
				case 11002:
					CommandManager.getInstance().sendCommands(this, new int[] { 11027 });
					break;
					
				case 11027:
					CommandManager.getInstance().sendCommands(this, new int[] { 12005 });
					break;
					
				case 12005:
					CommandManager.getInstance().sendCommands(listener, new int[] { 12012 });
					break;
					
				}
			}
		}, new int[] { 11002 });
	}
}
