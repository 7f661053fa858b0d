/*
 * Shows one officer's medal bar through a MedalBarAdapter, with a bottom bar that can expand the
 * bar or remove all medals. The officer comes from the cached command 11002, and slot data from
 * command 12012. Each network action, including those started by the adapter and by
 * MedalListWindow, ends in onShow, which reloads the adapter's data and then updates the list and
 * the buttons. Read-only mode takes both bottom buttons out of the layout.
 */
package com.belleria.war2victory.game.ui.medal;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.medal.ExpandMedalBarCommand;
import com.belleria.war2victory.data.net.medal.MedalBarCommand;
import com.belleria.war2victory.data.net.medal.WearMedalCommand;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.LoadingIndicator;

public class MedalManageWindow extends GameWindow {

	private boolean readOnly;
	private long officerId;
	private ListView listView;
	private MedalBarAdapter medalAdapter;
	private Button unwearAllButton;
	private String expandCost;
	
	/**
	 * Runs operation 2 on the next free slot through the shared chain; the caller's listener gets
	 * the final 12012 reply.
	 */
	private void sendMedalWearOperation(CommandListener listener) {
		MedalBarCommand medalBar = (MedalBarCommand) CommandManager.getInstance().getCommand(12012);
		MedalCommands.sendMedalOperation((byte) 2, officerId, medalBar.getNextSlot(), listener);
	}
	
	/**
	 * Needs the content and bottom views built first. Redraws the list, enables remove-all only
	 * when at least one slot is used, and refreshes the cost text for the next expand dialog.
	 */
	private void updateButtons() {
		medalAdapter.notifyDataSetChanged();
		listView.invalidate();
		MedalBarCommand command = (MedalBarCommand) CommandManager.getInstance().getCommand(12012);
		if (command.getUsedSlots() > 0) {
			unwearAllButton.setEnabled(true);
		}
		else {
			unwearAllButton.setEnabled(false);
		}
		this.expandCost = command.getExpandCostText();
	}
	
	/**
	 * Builds the adapter here, so its header view and data exist before createContentView attaches
	 * it, and reads the first expand cost.
	 */
	public MedalManageWindow(boolean readonly, GameWindow parent) {
		super(GameActivity.instance, null);
		this.setTitle(R.string.medal);
		this.readOnly = readonly;
		OfficerInfo officer = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
		officerId = officer.officer.id;
		this.medalAdapter = new MedalBarAdapter(officerId, this, readonly);
		MedalBarCommand command = (MedalBarCommand) CommandManager.getInstance().getCommand(12012);
		this.expandCost = command.getExpandCostText();
	}

	private void reloadAdapter() {
		medalAdapter.loadData();
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onEnter() {
		
	}

	/**
	 * Data is reloaded before notifyDataSetChanged, so the list redraws with the new medals and
	 * counts.
	 */
	@Override
	public void onShow() {
		reloadAdapter();
		updateButtons();
		
	}
	
	@Override
	public void onExit() {
		
	}

	/**
	 * Sends command 12004 with only the officer id set. On state code 1 the shared chain runs and
	 * its 12012 reply calls onShow; on any other code the server's error text is shown.
	 */
	protected void unwearAll() {
		LoadingIndicator.show();
		final WearMedalCommand unwearCommand = (WearMedalCommand) CommandManager.getInstance().getCommand(12004);
		unwearCommand.setOfficerId(officerId);
		CommandManager.getInstance().sendCommands(new CommandListener() {
			@Override
			public void onCmmandFinished(NetCommand command) {
				switch (command.protocolId) {
				case 12004:
					if (command.stateCode == 1) {
						//send operation
						sendMedalWearOperation(this);
					} else {
						LoadingIndicator.hide();
						MainUi.getInstance().animToast.showToast(command.errorMessage);
					}
					break;
					
				case 12012:
					onShow();
					LoadingIndicator.hide();
					break;
				}
				
			}
		}, new int[] { unwearCommand.protocolId });
		
	}

	@Override
	protected View createContentView() {
		GameListView gameListView = ListViewFactory.createListView();
		this.listView = gameListView.getListView();
		listView.setAdapter(medalAdapter);
		listView.setDividerHeight(0);
		return gameListView.getRootView();
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		View barView = View.inflate(activity, R.layout.medal_manage_layout, null);
		Button expandButton = (Button) barView.findViewById(R.id.expand);
		expandButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				MedalBarCommand data = (MedalBarCommand) CommandManager.getInstance().getCommand(12012);
				// Expansion stops at 20 slots: at 20 or more a toast appears and nothing is sent,
				// while at 19 the cost dialog opens.
				if (data.getMaxSlots() >= 20) {
					MainUi.getInstance().animToast.showToastResource(R.string.medalbar_cant_update);
				}
				else {
					DialogUtils.showDialog(expandCost, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							LoadingIndicator.show();
							final ExpandMedalBarCommand expand = (ExpandMedalBarCommand)CommandManager.getInstance().getCommand(12002);
							expand.setOfficerId(officerId);
							// Sends command 12002 and then the shared chain. Only a final 12012
							// reply with state code 1 refreshes the window and shows the success
							// toast.
							CommandManager.getInstance().sendCommands(new CommandListener() {
								@Override
								public void onCmmandFinished(NetCommand command) {
									switch (command.protocolId) {
									case 12002:
										if (command.stateCode == 1) {
											sendMedalWearOperation(this);
										} else {
											LoadingIndicator.hide();
											MainUi.getInstance().animToast.showToast(command.errorMessage);
										}
										break;
										
									case 12012:
										LoadingIndicator.hide();
										if (command.stateCode == 1) {
											onShow();
											MainUi.getInstance().animToast.showToastResource(R.string.medal_exp_success);
										} else {
											MainUi.getInstance().animToast.showToast(command.errorMessage);
										}
										break;
									}
									
								}
							}, new int[] { expand.protocolId });
						}
					}, null);
				}
			}
		});
		this.unwearAllButton = (Button) barView.findViewById(R.id.unwearall);
		unwearAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				unwearAll();
			}
		});
		// GONE removes the buttons from the layout, unlike the INVISIBLE used for the list's own
		// controls.
		if (readOnly) {
			expandButton.setVisibility(View.GONE);
			unwearAllButton.setVisibility(View.GONE);
		}
		else {
			expandButton.setVisibility(View.VISIBLE);
			unwearAllButton.setVisibility(View.VISIBLE);
		}
		return barView;
	}

}
