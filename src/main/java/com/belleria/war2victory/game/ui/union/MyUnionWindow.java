/*
 * Shows the player's own union in a two-pane window: name, leader, rank, score, fame, members,
 * badge, capital and war sign-up state, plus buttons whose visibility depends on the player's
 * position. Data come from commands cached in CommandManager: 6 for the score state, 1017 for the
 * player and 5001, whose first group is the union shown. createContentView and createBottomView
 * look up the views and attach listeners, and refreshUnionInfo and updateButtons fill them. onShow
 * and onRefresh first re-read the position from SelectedIndexResolver. Most buttons open other
 * windows or dialogs or send request actions; the war button sends 5050 and restyles itself from
 * the reply.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.protocol.message2.ArmyGroupRankInfo;
import com.belleria.war2victory.data.net.union.ArmyGroupSignCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.building.BuildingDataLoader;
import com.belleria.war2victory.game.command.dispatch.GuildManageParam;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.logic.union.SelectedIndexResolver;
import com.belleria.war2victory.game.logic.union.action.CapitalViewAction;
import com.belleria.war2victory.game.logic.union.action.OpenWindowAction;
import com.belleria.war2victory.game.logic.union.action.ChangeMasterAction;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victory.layout.view.MarqueeTextView;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

public class MyUnionWindow extends DualPaneWindow implements UnionPositionData {
	private ImageView scoreInfoView;
	private Button withdrawButton, changeMasterButton, disbandButton,demissionButton,scoreRankButton, diplomacyButton,manageButton,capitalButton;
	private LinearLayout disbandLayout, withdrawLayout, changeMasterLayout;
	private TextView  armyName, leadName, initiatorName,rank, headship, member, unionFrame, capitalLevel;
	private TextView unionWarInfo;
	private MarqueeTextView unionScore;
	private Button unionWarButton;
	private ImageView scoreLine1, scoreLine2;
	private TableRow scoreJoinTable, scoreTotalTable, capitalRow;
	private View capitalRowLine;
	private ChallengeInfo unionInfo;
	/**
	 * Score state 0 hides the total-score row and line, here and in refreshUnionInfo, and also
	 * hides the score-rank button in createBottomView.
	 */
	private ImageButton positionInfoButton, capitalViewButton;;
	private ImageButton changeBadgeButton;
	/**
	 * Mirrors the first group's joinedWar so the war button's listener and its reply handlers read
	 * and update the same value.
	 */
	private boolean joinedUnionWar;
	/**
	 * Passed unchanged to ChangeMasterAction when the change-master button is clicked.
	 */
	private final int targetId;
	/**
	 * Both are -1 from the one-argument constructor, and when both are negative createBottomView
	 * hides the capital button; they are also handed to OpenWindowAction for the badge button.
	 */
	private final int posX, posY;
	private ImageView unionIcon;

	public MyUnionWindow(int targetId) {
		this(targetId, -1, -1);
	}

	public MyUnionWindow(int targetId, int posX, int posY) {
		super(GameActivity.instance, null);
		setTitle(R.string.S170);
		this.posX = posX;
		this.posY = posY;
		this.targetId = targetId;
		// The position is read once here and again in onShow and onRefresh, so the layout follows
		// position changes between showings.
		this.myPosition = SelectedIndexResolver.getSelectedIndex();
		unionInfo = (ChallengeInfo) CommandManager.getInstance().getCommand(6);
	}

	/**
	 * Position index from SelectedIndexResolver. In refreshUnionInfo, 0 gets change-master, badge
	 * and disband; 1 gets badge and withdraw; any other gets only withdraw.
	 */
	private int myPosition;

	private void refreshUnionInfo() {

		PlayerInfo playerInfo = (PlayerInfo) CommandManager.getInstance().getCommand(1017);
		ArmyGroupData2 armyGroupData = (ArmyGroupData2) CommandManager.getInstance().getCommand(5001);
		// The first entry of groups is taken as the player's own union, so command 5001 must hold
		// at least one group here.
		final ArmyGroupRankInfo info = armyGroupData.groups.get(0);
		
		// Views exist only after createContentView; until then armyName is null and the method
		// stops here, though commands 1017 and 5001 have already been read.
		if (armyName == null) {
			return;
		}
		joinedUnionWar = info.joinedWar;

		// Uses the score state captured in the constructor, not a fresh read of command 6.
		if (unionInfo.scoreState == 0) {
			scoreLine2.setVisibility(View.GONE);
			scoreTotalTable.setVisibility(View.GONE);
		} else {
			scoreLine2.setVisibility(View.VISIBLE);
			scoreTotalTable.setVisibility(View.VISIBLE);
		}

		// War states 3 and -1 hide the join-score row; any other state shows it.
		if (info.warState == 3 || info.warState == -1) {
			scoreLine1.setVisibility(View.GONE);
			scoreJoinTable.setVisibility(View.GONE);
		} else {
			scoreLine1.setVisibility(View.VISIBLE);
			scoreJoinTable.setVisibility(View.VISIBLE);
		}

		armyName.setText(info.name);
		leadName.setText(info.leaderName);
		initiatorName.setText(info.initiatorName);
		// State 0 clears the text. State 1 shows S124 followed by the formatted war time when
		// joined, otherwise nv01s684. State 2 shows nv01s664. Any other state leaves the previous
		// text unchanged.
		switch (info.warState) {
		case 0:
			unionWarInfo.setText("");
			break;
		case 1:
			if (joinedUnionWar) {
				String content = activity.getResources().getString(R.string.S124);
				unionWarInfo.setText(content + UiDrawUtil.formatDateMinute(info.warTime));
			} else {
				unionWarInfo.setText(R.string.nv01s684);
			}
			break;
		case 2:
			unionWarInfo.setText(R.string.nv01s664);
			break;
		}
		unionWarButton.setText(joinedUnionWar ? R.string.team_enroll_cancel
				: R.string.unionwar_war);
		unionWarButton
				.setBackgroundResource(joinedUnionWar ? R.drawable.button_union_unjoin
						: R.drawable.button_union_join);
		// A new listener replaces the old one on each refresh. Both branches ask for confirmation
		// first and send 5050 only when the dialog's button is pressed; the branch taken depends
		// on joinedUnionWar at click time.
		unionWarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				if (joinedUnionWar) {
					DialogUtils.showSimpleDialogResource(
							R.string.nv01s657, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									CommandManager.getInstance().sendCommands(
											new CommandListener() {

												@Override
												public void onCmmandFinished(
														NetCommand command) {
													ArmyGroupSignCommand cmd = (ArmyGroupSignCommand) command;
													joinedUnionWar = cmd.signedUp;
													// Writing the reply back into the cached group keeps
													// the next refreshUnionInfo from restoring the old
													// sign-up state.
													info.joinedWar = joinedUnionWar;
													unionWarButton
															.setText(joinedUnionWar ? R.string.team_enroll_cancel
																	: R.string.unionwar_war);
													unionWarButton
															.setBackgroundResource(joinedUnionWar ? R.drawable.button_union_unjoin
																	: R.drawable.button_union_join);
													MainUi.getInstance().animToast.showToastResource(R.string.nv01s659);
												}

											}, new int[] { 5050 });
								}
							});
				} else {
					DialogUtils.showSimpleDialogResource(
							R.string.nv01s658, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									CommandManager.getInstance().sendCommands(
											new CommandListener() {

												@Override
												public void onCmmandFinished(
														NetCommand command) {
													ArmyGroupSignCommand cmd = (ArmyGroupSignCommand) command;
													joinedUnionWar = cmd.signedUp;
													info.joinedWar = joinedUnionWar;
													unionWarButton
															.setText(joinedUnionWar ? R.string.team_enroll_cancel
																	: R.string.unionwar_war);
													unionWarButton
															.setBackgroundResource(joinedUnionWar ? R.drawable.button_union_unjoin
																	: R.drawable.button_union_join);
													MainUi.getInstance().animToast.showToastResource(R.string.nv01s660);
												}

											}, new int[] { 5050 });

								}
							});
				}
			}
		});

		// Net effect: the button is visible only when warState is 0. For example, 1 and 2 both
		// give GONE, as does -1.
		switch (info.warState) {
		case 1:
			unionWarButton.setVisibility(View.GONE);

			break;
		default:
			unionWarButton
					.setVisibility(info.warState == 0 ? View.VISIBLE : View.GONE);
			break;
		}

		// Only the leader may toggle sign-up, matched by comparing the player's name with
		// leaderName; a hidden button keeps its previous enabled state.
		if (unionWarButton.getVisibility() == View.VISIBLE) {
			unionWarButton.setEnabled(playerInfo.name.equals(info.leaderName));
		}

		unionScore.setText(info.score + "");
		rank.setText(Integer.toString(info.rank));
		headship.setText(playerInfo.headship);
		String tmp = activity.getString(R.string.S09641);
		// Fills the S09641 format string with the current and maximum member counts, in that
		// order.
		member.setText(String.format(tmp, info.memberCount, info.maxMemberCount));

		// Hides the change-master row and the badge button's parent before the position switch
		// below re-shows them. A refresh after losing a position therefore leaves them hidden;
		// INVISIBLE keeps the badge slot's space in the layout.
		changeMasterLayout.setVisibility(View.GONE);
		((View) changeBadgeButton.getParent()).setVisibility(View.INVISIBLE);

		unionFrame.setText(UiDrawUtil.formatThousands(info.fame));

		ImageLoader.loadImage(info.badgeId, ImageType.badget,
				unionIcon);

		// The capital row and its divider appear only when hasCapital is exactly 1, and the level
		// text is set only then.
		if (info.hasCapital == 1) {
			capitalRow.setVisibility(View.VISIBLE);
			capitalRowLine.setVisibility(View.VISIBLE);
			capitalLevel.setText(Integer.toString(info.capitalLevel));

		} else {
			capitalRow.setVisibility(View.GONE);
			capitalRowLine.setVisibility(View.GONE);
		}

		// Position 0 shows disband instead of withdraw and may change leader. Positions 0 and 1
		// get the badge button only when badgeChangeable is 1.
		switch (myPosition) {
		case 0:
			changeMasterLayout.setVisibility(View.VISIBLE);
			if (info.badgeChangeable == 1) {
				((View) changeBadgeButton.getParent()).setVisibility(View.VISIBLE);
			}
			withdrawLayout.setVisibility(View.GONE);
			disbandLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (info.badgeChangeable == 1) {
				((View) changeBadgeButton.getParent()).setVisibility(View.VISIBLE);
			}
			withdrawLayout.setVisibility(View.VISIBLE);
			disbandLayout.setVisibility(View.GONE);
			break;
		default:
			withdrawLayout.setVisibility(View.VISIBLE);
			disbandLayout.setVisibility(View.GONE);
		}

	}
	
	
	
	/**
	 * Uses the bottom-bar buttons without null checks, so createBottomView must have run first.
	 * Positions 0 to 3 show demission and manage, while 4 and any other value hide them; for
	 * example, position 2 shows both. Diplomacy is visible for every position.
	 */
	private void updateButtons() {
		// Always made visible here; createBottomView hides it right after this call when posX and
		// posY are both negative.
		capitalButton.setVisibility(View.VISIBLE);
		if (myPosition == 0) {
			demissionButton.setVisibility(View.VISIBLE);
			manageButton.setVisibility(View.VISIBLE);
			diplomacyButton.setVisibility(View.VISIBLE);

		} else if (myPosition == 4) {
			demissionButton.setVisibility(View.GONE);
			manageButton.setVisibility(View.GONE);
			diplomacyButton.setVisibility(View.VISIBLE);
		} else if (myPosition == 3) {
			demissionButton.setVisibility(View.VISIBLE);
			manageButton.setVisibility(View.VISIBLE);
			diplomacyButton.setVisibility(View.VISIBLE);

		} else if (myPosition == 2) {			
			demissionButton.setVisibility(View.VISIBLE);
			manageButton.setVisibility(View.VISIBLE);
			diplomacyButton.setVisibility(View.VISIBLE);
		} else if (myPosition == 1) {
			demissionButton.setVisibility(View.VISIBLE);
			manageButton.setVisibility(View.VISIBLE);
			diplomacyButton.setVisibility(View.VISIBLE);

		} else {
			demissionButton.setVisibility(View.GONE);
			manageButton.setVisibility(View.GONE);
			diplomacyButton.setVisibility(View.VISIBLE);

		}	
	}

	@Override
	public void onRefresh() {
		myPosition = SelectedIndexResolver.getSelectedIndex();	
		refreshUnionInfo();
		updateButtons();
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		myPosition = SelectedIndexResolver.getSelectedIndex();
		refreshUnionInfo();
		updateButtons();

	}

	@Override
	public void onExit() {

	}

	@Override
	protected View createLeftView() {
		return View.inflate(activity, R.layout.my_union_layout_left, null);
	}

	@Override
	protected View createRightView() {
		return View.inflate(activity, R.layout.my_union_layout_right, null);
	}

	@Override
	public View createContentView() {
		// Every view below comes from the content view built by the superclass, so the ids must
		// exist in the left or right layout.
		View contentView = super.createContentView();

		withdrawButton = (Button) contentView.findViewById(R.id.withdraw);
		changeMasterButton = (Button) contentView
				.findViewById(R.id.change_union_master);
		disbandButton = (Button) contentView.findViewById(R.id.disband);

		disbandLayout = (LinearLayout) contentView
				.findViewById(R.id.linearlayout_disband);
		withdrawLayout = (LinearLayout) contentView
				.findViewById(R.id.linearlayout_withdraw);
		changeMasterLayout = (LinearLayout) contentView
				.findViewById(R.id.linearlayout_change_union_master);

		armyName = (TextView) contentView.findViewById(R.id.army_name);
		leadName = (TextView) contentView.findViewById(R.id.lead_name);
		initiatorName = (TextView) contentView
				.findViewById(R.id.initiator_name);
		unionWarInfo = (TextView) contentView
				.findViewById(R.id.uncion_war_info);
		unionScore = (MarqueeTextView) contentView
				.findViewById(R.id.union_score);
		unionScore.setColor(GradientTextView.COLOR_GREEN);

		scoreInfoView = (ImageView) contentView
				.findViewById(R.id.union_score_info);

		unionWarButton = (Button) contentView.findViewById(R.id.union_war_button);
		rank = (TextView) contentView.findViewById(R.id.rank);
		headship = (TextView) contentView.findViewById(R.id.headship);
		member = (TextView) contentView.findViewById(R.id.member);
		changeBadgeButton = (ImageButton) contentView
				.findViewById(R.id.change_union_badge_button);
		positionInfoButton = (ImageButton) contentView
				.findViewById(R.id.union_position_info_button);

		unionIcon = (ImageView) contentView.findViewById(R.id.union_icon);

		capitalLevel = (TextView) contentView.findViewById(R.id.capital_level);
		capitalRow = (TableRow) contentView.findViewById(R.id.union_capital_row);
		capitalRowLine = contentView.findViewById(R.id.union_capital_row_line);

		unionFrame = (TextView) contentView.findViewById(R.id.union_frame);
		capitalViewButton  = (ImageButton) contentView.findViewById(R.id.union_capital_view);
		// getTabInfo is passed to each window or action opened from this screen.
		positionInfoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				UnionPositionWindow positionWindow = new UnionPositionWindow(getTabInfo());
				windowController.showWindow(positionWindow);
			}
		});
		positionInfoButton.setVisibility(View.VISIBLE);

		changeMasterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				new ChangeMasterAction(getTabInfo(),targetId).sendRequest();
			}
		});

		changeBadgeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				new OpenWindowAction(getTabInfo(), posX, posY).sendRequest();
			}
		});
		
		capitalViewButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				new CapitalViewAction(getTabInfo()).sendRequest();
			}
		});
		
		// The score info icon opens a dialog with the nv01s662 text and no button listener.
		scoreInfoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				DialogUtils.showDialogResource(R.string.nv01s662, null);
			}
		});
		
		// The score rows are looked up before refreshUnionInfo runs below, because it sets their
		// visibility without null checks.
		scoreLine1 = (ImageView) contentView.findViewById(R.id.score_line1);
		scoreLine2 = (ImageView) contentView.findViewById(R.id.score_line2);
		scoreJoinTable = (TableRow) contentView.findViewById(R.id.score_join_table);
		scoreTotalTable = (TableRow) contentView.findViewById(R.id.score_total_table);
		
		// Fills the views once when they are built; later fills come from onShow and onRefresh.
		refreshUnionInfo();
		return contentView;
	}

	@Override
	public void onHide() {

	}

	/**
	 * Opens the AllianceLeaveDialog through AlertManager; attached to the disband button, which
	 * only position 0 sees.
	 */
	class DisbandClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			AlertManager.show(activity, new AllianceLeaveDialog(activity));
		}
	}

	/**
	 * Opens a MenuItemWindow through AlertManager; attached to the withdraw button shown to
	 * positions other than 0.
	 */
	class WithdrawClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);

			AlertManager.show(activity, new MenuItemWindow(activity));
		}
	}

	/**
	 * Opens AllianceMenuWindow for the current tab; the diplomacy button is visible for every
	 * position.
	 */
	class DiplomacyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			AllianceMenuWindow allianceWindow = new AllianceMenuWindow(getTabInfo());
			windowController.showWindow(allianceWindow);
		}	}

	/**
	 * Attaches a listener to withdrawButton, which is found in createContentView, so the content
	 * view must already exist when this runs.
	 */
	@Override
	public View createBottomView() {
		View view = View.inflate(activity, R.layout.union_myunion_bottom, null);
		
		demissionButton = (Button)view.findViewById(R.id.demission) ;
		scoreRankButton = (Button)view.findViewById(R.id.union_score_rank_look);
		manageButton = (Button)view.findViewById(R.id.manage) ;
		diplomacyButton = (Button)view.findViewById(R.id.diplomacy) ;
		capitalButton  = (Button) view.findViewById(R.id.btn_legion_capital);

		scoreRankButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// The window current at click time becomes the window argument of the score window
				// that CapitalInfoTask opens after 5049 returns.
				CapitalInfoTask capitalInfoTask = new CapitalInfoTask(windowController.getCurrentWindow());
				capitalInfoTask.sendRequest();
			}

		});
		capitalButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// The capital button starts a building data request; this window does not use the
				// reply.
				BuildingDataLoader loader = new BuildingDataLoader();
				loader.requestBuildings();
			}
		});
		
		disbandButton.setOnClickListener(new DisbandClickListener());
		demissionButton.setOnClickListener(new DemissionClickListener());
		manageButton.setOnClickListener( new ManageClickListener());
		diplomacyButton.setOnClickListener(new DiplomacyClickListener());
		withdrawButton.setOnClickListener(new WithdrawClickListener());
		scoreRankButton.setVisibility(unionInfo.scoreState == 0 ? View.GONE: View.VISIBLE);
		
		// Runs updateButtons once now that the bottom buttons exist, before the capital-button
		// check below can override its visibility.
		updateButtons();
		if (posX < 0 && posY < 0) {
			capitalButton.setVisibility(View.GONE);
		}
		return view;
	}

	class DemissionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			AlertManager.show(activity, new UnionConfirmDialog(activity));
		}
	}

	/**
	 * Each click builds a new GuildManageParam holding the tab info and the position at click
	 * time, and sends it through the sender RequestFactory creates for id 80.
	 */
	class ManageClickListener implements View.OnClickListener {
		
		private GuildManageParam request;
		
		/**
		 * Sends whatever request the last click stored; before any click the field is still null.
		 */
		public void dispatchRequest(RequestSender sender) {
			sender.send(request);
		}

		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			request = new GuildManageParam();
			request.window = getTabInfo();
			request.position = myPosition;
			dispatchRequest(RequestFactory.getInstance().create(80));
		}	
	}
}
