/*
 * Alert with a name field for inviting a player. Confirming reads the typed name and compares it
 * with the player's own name from command 1017. A match shows a toast; any other name is put into
 * a PlayerRequest and sent through the sender for request 82.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.request.core.PlayerRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class AllianceInviteDialog extends BaseAlert{
	private EditText nameInput;
	private PlayerRequest inviteRequest;

	public AllianceInviteDialog(Context context){
		super(context);
		contentView = View.inflate(context,R.layout.union_invite_alert,null);
		nameInput = (EditText) contentView.findViewById(R.id.name_input);
		setPrimaryButtonText(R.string.S10085);
		setSecondaryButtonText(R.string.S10471);
	}

	@Override
	public void onPrimaryAction() {
		String name = nameInput.getText().toString();
		PlayerInfo playerInfo=(PlayerInfo) CommandManager.getInstance().getCommand(
				1017);
		// Entering one's own name shows a toast and sends nothing. The comparison is exact, so a
		// different letter case counts as another name.
		if(name.equals(playerInfo.name)) {
			MainUi.getInstance().animToast.showToastResource(R.string.nv01s254);
		}else {
			// A new request is built on each confirm and kept in the field that sendRequest reads.
			inviteRequest=new PlayerRequest();
			inviteRequest.playerName=name;
			sendRequest(RequestFactory.getInstance().create(82));
		}
	}

	/**
	 * Sends whatever inviteRequest holds, so it must be called after onPrimaryAction has filled
	 * the field.
	 */
	public void sendRequest(RequestSender sender) {
		sender.send(inviteRequest);
	}
}
