/*
 * Sends command 2019 carrying the stored action type and then chains follow-up commands on the
 * same listener. When 2019 finishes, 2003 and 2027 are sent. When 2003 finishes, resources are
 * reloaded, every window is closed, the loading indicator is hidden and a toast formatted with the
 * action type is shown.
 */
package com.belleria.war2victory.game.ui.citymove;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.building.ActionData;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;

public class ActionRequest
{
	private byte	actionType;

	public ActionRequest(byte actionType)
	{
		this.actionType = actionType;
	}

	private void sendRequest()
	{
		// The matching hideLoading runs only when 2003 finishes, so the indicator stays up across
		// the whole chain.
		GameActivity.instance.showLoading();
		final ActionData actionData = (ActionData) CommandManager.getInstance().getCommand(2019);
		actionData.setActionType(actionType);
		CommandManager.getInstance().sendCommands(new CommandListener() {

			@Override
			public void onCmmandFinished(NetCommand command)
			{
				switch (command.protocolId)
				{
					case 2019:
						// Passing this sends the replies for 2003 and 2027 back into the same
						// switch; 2027 reaches the default branch and does nothing.
						CommandManager.getInstance().sendCommands(
								this,
								new int[] { 2003,
										2027 });
						break;
					case 2003:
						ResourceManager.getInstance().reload();
						GameActivity.instance.windowManager.closeAll();
						GameActivity.instance.hideLoading();
						final String string = GameActivity.instance.getString(R.string.S09989);
						MainUi.getInstance().animToast.showToast(String.format(string, actionType));
						break;
					default:
						break;
				}
			}
		}, new int[] { 2019 });
	}

	public void execute()
	{
		sendRequest();
	}

}
