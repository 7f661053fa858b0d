/*
 * Window showing one army group's details in two panes and offering apply, join, ally and enemy
 * actions. The constructor reads the group data (command 5033), union data (command 6) and player
 * info (command 1017), and turns the player's legionRank and legionId into joinState.
 * createContentView fills the texts from the group data. createBottomView wires the four buttons
 * and sets their visibility from joinState. onRefresh repeats that visibility switch, so it needs
 * the buttons created first. The apply, ally and enemy buttons each build a request, set
 * requestType, then call sendRequest, which chooses which stored request goes out.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.data.net.legion.ArmyGroupInfo;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.logic.union.action.JoinArmyGroupAction;
import com.belleria.war2victory.game.request.core.ApplyRequest;
import com.belleria.war2victory.game.request.core.RelationRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class ArmyGroupInfoWindow extends DualPaneWindow implements
		UnionPositionData {
	private TextView armyNameText, leadNameText, initiatorNameText,
			rankText, prestigeText, memberText, capitalLevelText;
	private Button applyButton, joinButton, addAllyButton, addEnemyButton;
	private GradientTextView allianceScoreText;
	private ApplyRequest applyRequest;
	private TableRow capitalRow;
	private View capitalLine;
	private int groupId;
	/**
	 * Values for requestType. joinKind makes sendRequest send applyRequest, which the apply button
	 * sets. applyKind makes it send allyRequest, which the ally and enemy buttons set.
	 */
	private final byte applyKind = 0, joinKind = 1;
	/**
	 * Defaults to 0, the applyKind value, until a button sets it.
	 */
	private byte requestType;
	private ArmyGroupInfo groupData;
	private ChallengeInfo unionData;
	private RelationRequest allyRequest;
	/**
	 * -1 means the player is in no unit, 0 means ranks 0 to 3 viewing another group, and 4 means
	 * rank 4 or viewing the player's own group. Any rank outside the switch keeps the default 0.
	 */
	private int joinState;
	private ImageView unionIconView;

	public ArmyGroupInfoWindow(GameWindow parent, int groupId) {
		super(GameActivity.instance, parent);
		this.groupId = groupId;
		groupData = (ArmyGroupInfo) CommandManager.getInstance()
				.getCommand(5033);
		unionData = (ChallengeInfo) CommandManager
				.getInstance().getCommand(6);
		PlayerInfo playerInfo = (PlayerInfo) CommandManager.getInstance().getCommand(1017);
		// Example: legionRank 2 gives 0 here, and if groupId equals legionId the next check raises
		// it to 4, which hides every button.
		switch(playerInfo.legionRank){
		case -1://当前没有加入任何部队
			joinState = -1;
			break;
		case 0:
		case 1:
		case 2:
		case 3:
			joinState = 0;
			break;
		case 4:
			joinState = 4;
		}
		if(joinState == 0 && this.groupId == playerInfo.legionId){
			joinState = 4;
		}
		setTitle(R.string.S10018);
	}

	public void sendRequest(RequestSender sender) {
		// The request sent depends only on requestType, so the button handlers must set it before
		// calling.
		if (requestType == joinKind) {
			sender.send(applyRequest);
		} else {
			sender.send(allyRequest);
		}
	}

	@Override
	public void onRefresh() {
		// 显示按钮
		switch(joinState){
		case -1://当前没有加入任何部队     判断是可申请还是可加入
			// openJoin 1 shows join and 0 shows apply. Any other value leaves both buttons as
			// createBottomView set them, where any value other than 1 shows apply.
			if (groupData.group.openJoin == 1) {
				joinButton.setVisibility(View.VISIBLE);
				applyButton.setVisibility(View.GONE);
			} else if(groupData.group.openJoin == 0){
				joinButton.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);
			}
			//不显示添加敌对，添加友好
			addAllyButton.setVisibility(View.GONE);
			addEnemyButton.setVisibility(View.GONE);
			break;
		case 0://已加入部队,显示添加敌对，添加友好
			applyButton.setVisibility(View.GONE);
			joinButton.setVisibility(View.GONE);
			addAllyButton.setVisibility(View.VISIBLE);
			addEnemyButton.setVisibility(View.VISIBLE);
			break;
		// Covers joinState 4, the player's own group or rank 4, where no action is offered.
		default://再处在其他部队，都不做显示
			applyButton.setVisibility(View.GONE);
			joinButton.setVisibility(View.GONE);
			addAllyButton.setVisibility(View.GONE);
			addEnemyButton.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onExit() {
	}

	@Override
	protected View createLeftView() {
		return View.inflate(activity, R.layout.army_group_info_content_left,
				null);
	}

	@Override
	protected View createRightView() {
		return View.inflate(activity, R.layout.army_group_info_content_right,
				null);
	}

	@Override
	public View createContentView() {
		// Every lookup below uses the view returned by the superclass, so these ids must exist in
		// that view.
		View v = super.createContentView();
		allianceScoreText = (GradientTextView) v
				.findViewById(R.id.alliance_points_text);
		allianceScoreText.setColor(GradientTextView.COLOR_GREEN);
		armyNameText = (TextView) v.findViewById(R.id.army_name);
		leadNameText = (TextView) v.findViewById(R.id.lead_name);
		initiatorNameText = (TextView) v.findViewById(R.id.initiator_name);

		rankText = (TextView) v.findViewById(R.id.rank);
		prestigeText = (TextView) v.findViewById(R.id.prestige);
		memberText = (TextView) v.findViewById(R.id.member);

		capitalRow = (TableRow) v.findViewById(R.id.union_info_capital_row);
		capitalLine = v.findViewById(R.id.union_info_capital_line);
		capitalLevelText = (TextView) v.findViewById(R.id.capital_level);

		unionIconView = (ImageView) v.findViewById(R.id.union_icon);
		allianceScoreText.setText(Long.toString(groupData.group.points));
		armyNameText.setText(groupData.group.name);
		leadNameText.setText(groupData.group.leaderName);
		initiatorNameText.setText(groupData.group.initiatorName);
		// The rank is widened to long to match formatThousands; prestige is passed without a cast.
		rankText.setText(UiDrawUtil.formatThousands((long) groupData.group.rank));
		prestigeText.setText(UiDrawUtil.formatThousands(groupData.group.prestige));
		String memberInfo = activity.getString(R.string.S09641);
		// S09641 takes the member count and the limit in that order, for example 12 and 30.
		memberText.setText(String.format(memberInfo, groupData.group.memberCount,
				groupData.group.memberLimit));
		// hasCapital 1 shows the capital row and its divider; any other value hides both.
		if (groupData.group.hasCapital == 1) {
			capitalRow.setVisibility(View.VISIBLE);
			capitalLine.setVisibility(View.VISIBLE);
			capitalLevelText.setText(Integer.toString(groupData.group.capitalLevel));
		} else {
			capitalRow.setVisibility(View.GONE);
			capitalLine.setVisibility(View.GONE);
		}

		ImageLoader.loadImage(groupData.group.badgeId, ImageType.badget,
				unionIconView);

		// 如果没有敌对联盟
		ImageView otherUnionScoreLine = (ImageView) v
				.findViewById(R.id.other_union_score_line);
		TableRow otherUnionScoreTable = (TableRow) v
				.findViewById(R.id.other_union_score_table);
		// With warState 0 the other union's score row and its line are hidden; any other value
		// leaves them as the layout defines.
		if (unionData.warState == 0) {
			otherUnionScoreLine.setVisibility(View.GONE);
			otherUnionScoreTable.setVisibility(View.GONE);
		}

		return v;

	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		// view
		ViewGroup bView = (ViewGroup) View.inflate(activity,
				R.layout.union_info_bottom, null);
		applyButton = (Button) bView.findViewById(R.id.union_apply);
		joinButton = (Button) bView.findViewById(R.id.union_join);
		addAllyButton = (Button) bView.findViewById(R.id.add_ally);
		addEnemyButton = (Button) bView.findViewById(R.id.add_enemy);

		// listener
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				applyRequest = new ApplyRequest();
				applyRequest.groupId = groupId;
				requestType = joinKind;
				sendRequest(RequestFactory.getInstance().create(74));
			}
		});
		joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				// A full group, for example 30 of 30 members, gets a toast instead of a join
				// request.
				if (groupData.group.memberCount >= groupData.group.memberLimit) {
					MainUi.getInstance().animToast
							.showToastResource(R.string.nv01s197);
				} else {
					JoinArmyGroupAction action = new JoinArmyGroupAction(groupId);
					action.sendRequest();
				}
			}
		});
		// This visibility from openJoin is provisional; the joinState switch below overrides it
		// before the view is returned.
		if (groupData.group.openJoin == 1){
			joinButton.setVisibility(View.VISIBLE);
			applyButton.setVisibility(View.GONE);
		}else{
			joinButton.setVisibility(View.GONE);
			applyButton.setVisibility(View.VISIBLE);
		}

		addAllyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				allyRequest = new RelationRequest();
				allyRequest.targetName = groupData.group.name;
				// The ally button sends relationType 1 and the enemy button sends 2, both
				// targeting this group's name through request 92.
				allyRequest.relationType = 1;
				requestType = applyKind;
				sendRequest(RequestFactory.getInstance().create(92));
			}
		});
		addEnemyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				allyRequest = new RelationRequest();
				allyRequest.targetName = groupData.group.name;
				allyRequest.relationType = 2;
				requestType = applyKind;
				sendRequest(RequestFactory.getInstance().create(92));
			}
		});
		switch(joinState){
		case -1://当前没有加入任何部队     判断是可申请还是可加入
			if (groupData.group.openJoin == 1) {
				joinButton.setVisibility(View.VISIBLE);
				applyButton.setVisibility(View.GONE);
			} else {
				joinButton.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);
			}
			//不显示添加敌对，添加友好
			addAllyButton.setVisibility(View.GONE);
			addEnemyButton.setVisibility(View.GONE);
			break;
		case 0://已加入部队,显示添加敌对，添加友好
			applyButton.setVisibility(View.GONE);
			joinButton.setVisibility(View.GONE);
			addAllyButton.setVisibility(View.VISIBLE);
			addEnemyButton.setVisibility(View.VISIBLE);
			break;
		default://再处在其他部队，都不做显示
			applyButton.setVisibility(View.GONE);
			joinButton.setVisibility(View.GONE);
			addAllyButton.setVisibility(View.GONE);
			addEnemyButton.setVisibility(View.GONE);
			break;
		}
		return bView;
	}
}
