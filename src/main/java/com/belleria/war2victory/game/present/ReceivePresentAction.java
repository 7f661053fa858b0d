/*
 * Runs in two hops with different listeners: execute sends 5052 with this action listening, and a
 * successful reply sends 5051 with the owner window listening. The list reply therefore never
 * comes back to this class.
 */
package com.belleria.war2victory.game.present;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.alliance.ReceivePresentRequest;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.union.UnionPresentWindow;

/**
 * Claims one alliance gift with 5052, then reloads the gift list 5051 into the window. The caller
 * shows loading; the window's 5051 handler hides it.
 */
public class ReceivePresentAction implements CommandListener {
	private final long presentId;
	private final UnionPresentWindow owner;

	public ReceivePresentAction(long presentId, UnionPresentWindow owner) {
		this.presentId = presentId;
		this.owner = owner;
	}

	public void execute() {
		ReceivePresentRequest request = (ReceivePresentRequest) CommandManager.getInstance()
				.getCommand(5052);
		// The gift id is written onto the 5052 command before it is sent.
		request.setPresentId(presentId);
		CommandManager.getInstance().sendCommands(this, new int[] { 5052 });
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Within this class only 5052 is sent with this listener, so protocolId is not checked; a
		// stateCode other than 1 stops before the reload.
		if (command.stateCode != 1) {
			GameActivity.instance.hideLoading();
			MainUi.getInstance().animToast.showToast(command.errorMessage);
			return;
		}
		CommandManager.getInstance().sendCommands(owner, new int[] { 5051 });
	}
}
