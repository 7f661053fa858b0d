/*
 * Confirmation alert for recalling troops using command 3011 data. The constructor prices the
 * recall by type with the same formulas as DeserterRecallWindow and builds the message. Confirming
 * sends a RecallRequest through the sender that RequestFactory creates for 98.
 */
package com.belleria.war2victory.game.ui.army;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.army.DeserterArmyInfo;
import com.belleria.war2victory.game.net.request.RecallRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

/**
 * 兵召回确认界面
 */
public class RecallConfirmDialog extends BaseAlert {

	/**
	 * 0 selects gold pricing and duration; any other value selects gem.
	 */
	private final byte recallType;
	private final int count;
	private double cost;// 该次召回需要花费

	private final DeserterArmyInfo armyInfo;

	private RecallRequest	recallRequest;


	public RecallConfirmDialog(Context context, byte p_callbackMode,
							   int armyCount) {
		super(context);

		this.recallType = p_callbackMode;
		this.count = armyCount;
		armyInfo = (DeserterArmyInfo) CommandManager.getInstance()
				.getCommand(3011);

		String alertMessage;
		int duration;
		String formatMessage;

		if (p_callbackMode == 0) {

			alertMessage = context.getString(R.string.S50049);

			cost = Math.ceil(armyInfo.armyPower * armyCount
					* (armyInfo.goldRate * 1.0 / armyInfo.rateDivisor) / 15)
					+ 100;
			duration = armyInfo.goldDuration;
		} else {

			alertMessage = context.getString(R.string.S50050);

			cost = Math.ceil(Math.pow(
					(armyInfo.armyPower * armyCount / 2500.0), 0.45)
					* (armyInfo.gemRate * 1.0 / armyInfo.rateDivisor))
					+ 10;
			duration = armyInfo.gemDuration;
		}

		String armyName = CommandRegistry.getDetail(
				SessionState.faction, armyInfo.armyType);

		formatMessage = context.getString(R.string.S50051);
		// alertMessage takes the price, count, troop name and duration in that order; a second
		// line lists the owned gold and gem.
		String info = String.format(alertMessage, (int) cost, armyCount,
				armyName, duration);

		String resource = String.format(formatMessage, armyInfo.goldOwned,
				armyInfo.gemOwned);

		super.setMessage(info + "\n" + resource);
	}

	@Override
	public void onPrimaryAction() {
		// 填充好的界面上传命令
		recallRequest = new RecallRequest();
		recallRequest.recallId = armyInfo.recallId;
		recallRequest.recallType = recallType;
		// After ceil the price is whole, so for values in int range the cast only changes its
		// type.
		recallRequest.cost = (int) cost;
		recallRequest.count = count;

		send(RequestFactory.getInstance().create(98));
	}
	
	/**
	 * Relies on recallRequest having been built by onPrimaryAction first.
	 */
	public void send(RequestSender sender) {
		sender.send(recallRequest);
	}
}
