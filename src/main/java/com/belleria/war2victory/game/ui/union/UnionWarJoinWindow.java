/*
 * Shows the sign-up panel for the group war: a join button whose text, colour and enabled state
 * follow the first entry of the cached war info, a countdown, a reward red tip and rule and
 * preview buttons. createContentView and createBottomView both read warInfos.get(0) from the
 * shared unionWarInfo field, and update then changes that same entry once per tick. A sign-up or
 * cancel reply writes its signedUp value back into the model, and a finished countdown triggers a
 * refresh that replaces unionWarInfo. The observer is registered in the constructor and removed in
 * onClose, so ticks keep arriving while the window is only hidden.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.protocol.message2.ArmyGroupRankInfo;
import com.belleria.war2victory.data.net.union.ArmyGroupSignCommand;
import com.belleria.war2victory.protocol.message2.PlayerUnionCommand;
import com.belleria.war2victory.game.dialog.InfoDialog;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class UnionWarJoinWindow	extends GameWindow implements Observer
{
	private Button joinButton;
	private TextView countdownText;
	private ImageView redTip;
	
	/**
	 * Runs before the constructor body, so the cached command must already hold at least one entry
	 * in warInfos before the window is built; every method here reads index 0.
	 */
	private ArmyGroupData2 unionWarInfo = (ArmyGroupData2) CommandManager.getInstance().getCommand(5001);
	
	/**
	 * True while a refresh request is in flight, so later ticks skip all work instead of sending a
	 * second request or counting down stale data.
	 */
	private boolean updating;
	
	private Button ruleButton;
	private Button previewButton;
	
	public UnionWarJoinWindow(GameActivity gameActivity)
	{
		super(gameActivity);
		// Subscribes update to the per-second tick; onClose unsubscribes it.
		EventCenter.getInstance().register(EventType.SECOND_TICK, this);
	}
	
	@Override
	protected View createContentView()
	{
		View contentLayout = View.inflate(activity, R.layout.union_war_content_layout, null);
		joinButton = (Button)contentLayout.findViewById(R.id.union_war_join);
		// Captured once, so the leader check in the click handler keeps using this entry even
		// after a refresh replaces unionWarInfo.
		final ArmyGroupRankInfo rankInfo = unionWarInfo.warInfos.get(0);
		if (rankInfo.state == 0) 
		{
			if (rankInfo.signedUp) 
			{
				joinButton.setText(R.string.team_enroll_cancel);
				joinButton.setBackgroundResource(R.drawable.button_selector_alert_red);
				
			} 
			else 
			{
				joinButton.setText(R.string.unionwar_war);
				joinButton.setBackgroundResource(R.drawable.button_selector_alert_yellow);
			}
		}
		else if (rankInfo.state == 1) 
		{
			joinButton.setText(R.string.S10335);
			joinButton.setBackgroundResource(R.drawable.button_selector_alert_red);
		} 
		else 
		{
			joinButton.setText(R.string.nv01s664);
		}
		final PlayerInfo playerInfo = (PlayerInfo)CommandManager.getInstance().getCommand(1017);
		// Only state 0 allows clicks; the other states just show a label.
		joinButton.setEnabled(rankInfo.state == 0);
		joinButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				// Only the group's leader may sign up or cancel
				if (!playerInfo.name.equals(rankInfo.leaderName)) 
				{
					MainUi.getInstance().animToast.showToastResource(R.string.nv01s732);
				} 
				else if (unionWarInfo.warInfos.get(0).signedUp) 
				{
					DialogUtils.showSimpleDialogResource(R.string.nv01s657, new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							// Both branches send the same command list; the new state shown comes
							// from the reply's signedUp, not from which dialog was confirmed.
							CommandManager.getInstance().sendCommands(new CommandListener() {
								@Override
								public void onCmmandFinished(NetCommand netCommand) {
									unionWarInfo.warInfos.get(0).signedUp = ((ArmyGroupSignCommand)netCommand).signedUp;
									joinButton.setText(((ArmyGroupSignCommand)netCommand).signedUp ? R.string.team_enroll_cancel : R.string.unionwar_war);
									joinButton.setBackgroundResource(((ArmyGroupSignCommand)netCommand).signedUp ? R.drawable.button_selector_alert_red : R.drawable.button_selector_alert_yellow);
									MainUi.getInstance().animToast.showToastResource(R.string.nv01s659);
								}
							}, new int[] {5050});
						}
					});
				} 
				else
				{
					DialogUtils.showSimpleDialogResource(R.string.nv01s658, new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							CommandManager.getInstance().sendCommands(new CommandListener() 
							{
								@Override
								public void onCmmandFinished(NetCommand netCommand) {
									unionWarInfo.warInfos.get(0).signedUp = ((ArmyGroupSignCommand)netCommand).signedUp;
									joinButton.setText(((ArmyGroupSignCommand)netCommand).signedUp ? R.string.team_enroll_cancel : R.string.unionwar_war);
									joinButton.setBackgroundResource(((ArmyGroupSignCommand)netCommand).signedUp ? R.drawable.button_selector_alert_red : R.drawable.button_selector_alert_yellow);
									MainUi.getInstance().animToast.showToastResource(R.string.nv01s660);
								}
							}, new int[] {5050});
						}
					});
				}
			}
		});

		return contentLayout;
	}
	
	@Override
	protected View createBottomView()
	{
		View footerLayout = View.inflate(activity, R.layout.union_war_bottom_layout, null);
		ruleButton = (Button)footerLayout.findViewById(R.id.union_war_rule);
		redTip = (ImageView)footerLayout.findViewById(R.id.red_tip);
		previewButton = (Button)footerLayout.findViewById(R.id.union_war_preview);
		countdownText = (TextView)footerLayout.findViewById(R.id.union_war_countdown);
		
		PlayerUnionCommand playerUnPlayerUnionCommand = (PlayerUnionCommand)CommandManager.getInstance().getCommand(5055);
		int playerUnionSize = playerUnPlayerUnionCommand.taskRewards.size();
		// Used as a flag: it only ever becomes 1, and the loop stops at the first claimable
		// reward.
		int isReward =  0;
		// Show the red tip when some reward is reached but not yet claimed
		for (int index = 0; index < playerUnionSize; index++) 
		{
			PlayerUnionCommand.RewardEntry mail = playerUnPlayerUnionCommand.taskRewards.get(index);
			if (mail.claimState == 0 && mail.progress >= mail.target) 
			{
				isReward = 1;
				break;
			}
		}
		if (isReward > 0) 
		{
			redTip.setVisibility(View.VISIBLE);
		} 
		else 
		{
			redTip.setVisibility(View.GONE);
		}
		
		ArmyGroupRankInfo rankInfo = unionWarInfo.warInfos.get(0);
		// In these states a non-positive remainingTime is shown as a day minus its magnitude, e.g.
		// -5000 ms gives 86400000 - 5000 = 86395000 ms.
		if (rankInfo.state == 2 || rankInfo.state == 3 || rankInfo.state == -1) 
		{
			if (rankInfo.remainingTime > 0L) 
			{
				countdownText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.nv01s736)))
						.append(UiDrawUtil.formatRemaining(rankInfo.remainingTime)).toString());
			} 
			else 
			{
				countdownText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.nv01s736)))
						.append(UiDrawUtil.formatRemaining(86400000L - Math.abs(rankInfo.remainingTime))).toString());
			}
		}
		else
		{
			// Other states show remainingTime as it is, whatever its sign.
			countdownText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.nv01s726)))
				.append(UiDrawUtil.formatRemaining(rankInfo.remainingTime)).toString());
		}
		
		
		ruleButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				InfoDialog ruleDialog = new InfoDialog(UnionWarJoinWindow.this, (byte)4);
				ruleDialog.show();
			}
		});
		previewButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				InfoDialog previewWindow = new InfoDialog(UnionWarJoinWindow.this, (byte)-1);
				previewWindow.show();
			}
		});
		return footerLayout;
	}
	
	@Override
	public void onClose()
	{
		// Without this the event centre would keep calling update on a closed window.
		EventCenter.getInstance().deleteObserver(this);
		windowController.hideTopBar();
		windowController.hideBottomBar();
	}
	@Override
	public void onHide()
	{
		windowController.hideTopBar();
		windowController.hideBottomBar();
	}
	@Override
	public void onShow()
	{
		windowController.resetBars();
		windowController.showTopBar();
		windowController.showBottomBar();
	}
	@Override
	public void onRefresh()
	{
	}
	@Override
	public void onCreated()
	{
	}
	// Called once per second: counts the timer down, and reloads the war info when the sign-up phase ends
	@Override
	public void update(Observable observable, Object data)
	{
		if (!updating)
		{
			ArmyGroupRankInfo warInfo = unionWarInfo.warInfos.get(0);
			if (warInfo.remainingTime > 0L)
			{
				// The text is set before the decrement, so 3000 ms shows 3000, then 2000, then
				// 1000 on the next ticks.
				if ((warInfo.state == 2) || (warInfo.state == 3) || (warInfo.state == -1)) {
					countdownText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.nv01s736))).append(UiDrawUtil.formatRemaining(warInfo.remainingTime)).toString());
				} else {
					countdownText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.nv01s726))).append(UiDrawUtil.formatRemaining(warInfo.remainingTime)).toString());
				}
				warInfo.remainingTime -= 1000L;
			}
			else if ((warInfo.state == 2) || (warInfo.state == 3) || (warInfo.state == -1))
			{
				countdownText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.nv01s736))).append(UiDrawUtil.formatRemaining(86400000L - Math.abs(warInfo.remainingTime))).toString());
				
				warInfo.remainingTime -= 1000L;
			}
			else
			{
				// Reached when the time is used up in any other state; set before sending so ticks
				// during the request are ignored.
				updating = true;
				CommandManager.getInstance().sendCommands(new CommandListener()
				{
					@Override
					public void onCmmandFinished(NetCommand netCommand)
					{
						// Only a reply with stateCode 1 replaces the data. Any reply clears
						// updating, so a failed refresh is sent again on a later tick.
						if (netCommand.stateCode == 1)
						{
							unionWarInfo = ((ArmyGroupData2)netCommand);
							ArmyGroupRankInfo warInfo = unionWarInfo.warInfos.get(0);
							// Same text and colour rules as createContentView, applied in a
							// different order, so the button matches the newly received state.
							if (warInfo.state == 1) {
								joinButton.setText(R.string.S10335);
								joinButton.setBackgroundResource(R.drawable.button_selector_alert_red);
							} else if (warInfo.state != 0) {
								joinButton.setText(R.string.nv01s664);
							} else if (warInfo.signedUp) {
								joinButton.setText(R.string.team_enroll_cancel);
								joinButton.setBackgroundResource(R.drawable.button_selector_alert_red);
							} else {
								joinButton.setText(R.string.unionwar_war);
								joinButton.setBackgroundResource(R.drawable.button_selector_alert_yellow);
							}
							joinButton.setEnabled(warInfo.state == 0);
						}
						updating = false;
					}
				}, new int[] { 5001 });
			}
		}
	}
}
