/*
 * Builds a confirmation alert for a training task and, once it is confirmed, sends a
 * RetreatCommand for that task's id. The constructor fills the layout with diamondCost from
 * command 3006, the player's diamonds from command 1005, and one of two text pairs chosen by
 * buildindId.
 */
package com.belleria.war2victory.game.ui.army;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.military.FactoryData;
import com.belleria.war2victory.data.net.military.TrainingTask;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.game.timing.command.RetreatCommand;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

public class SpeedUpDialog extends BaseAlert {

	private Context context;
	private final TrainingTask speedUpInfo;
	
	public SpeedUpDialog(Context context, TrainingTask speedUpInfo,int buildindId) {
		super(context);
		
		this.context = context;
		this.speedUpInfo = speedUpInfo;
	
		contentView = View.inflate(context, R.layout.training_speed_up_alert_layout, null);
		Resources resource = this.context.getResources();
		
		TextView diamondNeedsTxt = (TextView) contentView.findViewById(R.id.diamond_needs_text);
		FactoryData facdata = (FactoryData) CommandManager.getInstance().getCommand(3006);
		diamondNeedsTxt.setText(String.format(resource.getText(R.string.S10730).toString(), facdata.diamondCost));
		
		TextView timeShortenText= ((TextView) contentView.findViewById(R.id.time_shorten_text));
		// buildindId 14 selects the S10726 and S10727 strings; any other value selects S10728 and
		// S10729.
		if(buildindId==14) {
			timeShortenText.setText(String.format(resource.getText(R.string.S11541).toString(),resource.getText(R.string.S10726)));
			((TextView) contentView.findViewById(R.id.only_one_standby_text)).setText(resource.getText(R.string.S10727).toString());
		}
		else {
			timeShortenText.setText(String.format(resource.getText(R.string.S11541).toString(),resource.getText(R.string.S10728)));
			((TextView) contentView.findViewById(R.id.only_one_standby_text)).setText(resource.getText(R.string.S10729).toString());
		}
		
		CityData cd = (CityData) CommandManager.getInstance().getCommand(1005);
		TextView diamondTxt = (TextView) contentView.findViewById(R.id.player_diamond_text);
		diamondTxt.setText(String.format(resource.getText(R.string.S10526).toString(), cd.diamonds));
		
	}

	@Override
	public void onPrimaryAction() {	
		// The alert is hidden before the request goes out, and no reply is handled here.
		AlertManager.hide();
		RetreatCommand ret = new RetreatCommand(speedUpInfo.taskId);
		ret.sendRequest();
	}

}
