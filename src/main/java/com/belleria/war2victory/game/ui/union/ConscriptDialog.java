/*
 * Shows a conscription prompt whose message comes from the 5030 command data; confirming starts a
 * city-selection action that carries the constructor's level, cost and queue values.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message2.ConscriptData;
import com.belleria.war2victory.game.logic.union.action.SelectCityAction;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;

/**
 * 征兵命令弹窗
 */
public class ConscriptDialog extends BaseAlert {
	private final ConscriptData recruitData;
	private final Context context2;
	private final int level;
	private final int cost;
    private final int count;

	public ConscriptDialog(Context context, int level, int cost, int queue) {
		super(context);

		this.level = level;
		this.cost = cost;
		this.count = queue;
		this.context2 = context;
		this.recruitData = (ConscriptData) CommandManager.getInstance().createCommand(5030);
		refreshText();
	}

	private void refreshText() {

		// A level of zero or below shows the fixed S09439 text. Otherwise the format gets units
		// per level, the next level and the current total. For example, 50 per level at level 2
		// gives 50, 3 and 100.
		if (recruitData.level <=0) {
			setMessage(context2.getString(R.string.S09439));
		} else {
			setMessage(String.format(context2.getString(R.string.S09438), recruitData.unitsPerLevel, recruitData.level + 1, recruitData.unitsPerLevel * recruitData.level));
		}

	}
	
	@Override
	public void onPrimaryAction() {
		new SelectCityAction(level, cost, count).reload();
	}

}
