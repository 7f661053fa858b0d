/*
 * Asks the player to confirm a city move and, on the primary button, sends two commands in
 * sequence: first the command under id 2025 with the chosen area, then the one under id 2001. When
 * the second reply arrives, the dialog finds the current city in it, closes all windows, moves the
 * map to the city's coordinates and refreshes the main UI's city view. The loading indicator stays
 * up from the first send until that second reply is handled.
 */
package com.belleria.war2victory.game.ui.citymove;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.AreaMoveCommand;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.data.net.city.CityListItem;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.render.LoadingIndicator;

public class MoveCityConfirmDialog extends BaseAlert {

	/**
	 * Area passed in by the caller; MoveCityWindow passes -1 when its first, no-area row is
	 * selected.
	 */
	private final int areaId;
	public MoveCityConfirmDialog(Context context, int areaId) {
		super(context);
		
		this.areaId = areaId;
		String title = context.getString(R.string.S10946);
		String content = context.getString(R.string.S10947);
		setMessage(title + '\n' + content);
		setPrimaryButtonText(R.string.S10948);
		setSecondaryButtonText(R.string.S10129);
	}

	@Override
	public void onPrimaryAction() {
		LoadingIndicator.show();
		AreaMoveCommand command = (AreaMoveCommand) CommandManager.getInstance().getCommand(2025);
		// The area id must be set on the shared command object before sending, because
		// sendCommands receives only the id 2025, not this object.
		command.setAreaId(areaId);
		CommandManager.getInstance().sendCommands(new CommandListener() {
			
			@Override
			public void onCmmandFinished(NetCommand cmd) {
				switch (cmd.protocolId) {
				case 2025:
					// the move is done; fetch the city list to find the new position
					CommandManager.getInstance().sendCommands(this, new int[]{2001});
					break;
				case 2001:
					LoadingIndicator.hide();
					BuffInfo cityList = (BuffInfo) CommandManager.getInstance().getCommand(2001);
					CityListItem info = cityList.findCity(SessionState.currentCityId);
					GameActivity.instance.windowManager.closeAll();
					GameActivity.instance.moveTo(info.x, info.y);
					MainUi.getInstance().updateCityView();
					break;
				}
			}
		}, new int[]{2025});
	}

}
