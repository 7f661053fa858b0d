/*
 * Shows the alliance ranking list from the cached reply of command 5009. Each row shows the rank,
 * name, leader, reputation, member count and badge. Clicking a row opens that alliance's info
 * through OpenAllianceAction. The join button sends JoinArmyGroupAction. The apply button stores
 * an ApplyRequest, marks an apply as pending, and sends it through the sender created for id 74.
 * The join and apply buttons appear only when the player, read from cached command 1017, belongs
 * to no alliance.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message2.ArmyGroupRankInfo;
import com.belleria.war2victory.protocol.message2.ChatHistoryMessage;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.logic.union.action.JoinArmyGroupAction;
import com.belleria.war2victory.game.logic.union.action.OpenAllianceAction;
import com.belleria.war2victory.game.logic.union.args.ArmyGroupRequestArgs;
import com.belleria.war2victory.game.request.core.ApplyRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class UnionRankWindow extends GameWindow {

	private static final byte PENDING_APPLY = 1;
	/**
	 * Both cached replies are read once when the window is constructed; the adapter then reads
	 * entryCount and entries from this object for every row.
	 */
	private final ChatHistoryMessage rankList = (ChatHistoryMessage) CommandManager
			.getInstance().getCommand(5009);
	private PlayerInfo playerUnion = (PlayerInfo) CommandManager.getInstance().getCommand(
			1017);

	private RankAdapter adapter;
	private ArmyGroupRequestArgs joinRequest;
	private ApplyRequest applyRequest;
	/**
	 * Set to PENDING_APPLY by the apply button; applyPendingAction sends only when it holds that
	 * value.
	 */
	private byte pendingAction;

	public UnionRankWindow(GameWindow parent) {
		super(GameActivity.instance, parent);
		setTitle(R.string.S10917);
	}

	@Override
	public void onRefresh() {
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
	public View createContentView() {
		GameListView listWrapper = ListViewFactory.createListView();
		ListView view = listWrapper.getListView();
		adapter = new RankAdapter();
		view.setAdapter(adapter);
		// The list itself is not clickable; each row sets its own click listener in getView.
		view.setClickable(false);
		view.setDividerHeight(0);
		return listWrapper.getRootView();
	}

	@Override
	public void onHide() {
	}

	/***********************************************
	 * 确认发送申请
	 *************************************************/
	public void applyPendingAction(RequestSender request) {
		// Sends the stored applyRequest through the given sender only while an apply is pending.
		if (pendingAction == PENDING_APPLY) {
			request.send(applyRequest);
		}
	}

	@Override
	public View createBottomView() {
		return null;
	}

	private class RankAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The count comes from entryCount, not from entries.size(), so entries must hold at
			// least that many items for getView to succeed.
			return rankList.entryCount;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			RankViewHolder holder;
			if (view == null) {
				holder = new RankViewHolder();
				view = View.inflate(activity, R.layout.union_list_item, null);
				int[] textViewIds = new int[] {
						R.id.rank_armygroup_item_ranking,
						R.id.rank_armygroup_item_armygroup,
						R.id.rank_armygroup_item_header,
						R.id.rank_armygroup_item_reputation,
						R.id.rank_armygroup_item_members };

				holder.texts = new TextView[textViewIds.length];
				for (int index = 0; index < textViewIds.length; index++) {
					holder.texts[index] = (TextView) view
							.findViewById(textViewIds[index]);
				}
				holder.icon = (ImageView) view
						.findViewById(R.id.rank_armygroup_icon);
				view.setTag(holder);
			} else {
				holder = (RankViewHolder) view.getTag();
			}
			// Rank data is fetched per call, because recycled rows must be fully rebound.
			final ArmyGroupRankInfo rankInfo = rankList.entries.get(position);
			ImageLoader.loadImage(rankInfo.badgeId, ImageType.badget, holder.icon);
			holder.texts[0].setText(Integer.toString(rankInfo.rank));
			holder.texts[1].setText(rankInfo.name);
			holder.texts[2].setText(rankInfo.leaderName);
			holder.texts[3].setText(Long.toString(rankInfo.reputation));
			holder.texts[4].setText(Integer.toString(rankInfo.memberCount));

			/****************************************
			 * 行事件，弹出联盟信息
			 **************************************/
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					ArmyGroupRankInfo armyGroup = rankList.entries
							.get(position);
					if (armyGroup != null) {
						// One request args object is created the first time and reused for every
						// row click, with owner set to this window; only groupId changes per
						// click.
						if (joinRequest == null) {
							joinRequest = new ArmyGroupRequestArgs();
							joinRequest.owner = UnionRankWindow.this;
						}
						joinRequest.groupId = armyGroup.allianceId;
						OpenAllianceAction action = new OpenAllianceAction(
								joinRequest);
						action.sendRequest();
					}
				}
			});

			/******************************************
			 * 加入的事件
			 *******************************************/

			holder.joinButton = (ImageButton) view
					.findViewById(R.id.union_join_btn);
			// Listeners are reattached on every bind and capture this row's position, so a
			// recycled view always acts on the alliance it now shows.
			holder.joinButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					ArmyGroupRankInfo armyGroup = rankList.entries
							.get(position);
					if (armyGroup != null) {
						JoinArmyGroupAction action = new JoinArmyGroupAction(
								armyGroup.allianceId);
						action.sendRequest();
					}
				}

			});

			/*******************************************
			 * 申请的事件
			 ********************************************/

			holder.applyButton = (ImageButton) view
					.findViewById(R.id.union_apply_btn);
			holder.applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					ArmyGroupRankInfo armyGroup = rankList.entries
							.get(position);
					if (armyGroup != null) {
						// A fresh ApplyRequest per click replaces the earlier one, so
						// applyPendingAction always sends the most recently chosen alliance.
						applyRequest = new ApplyRequest();
						applyRequest.groupId = armyGroup.allianceId;
						pendingAction = PENDING_APPLY;

						/*********************************************
						 * 发送申请信息
						 *********************************/
						applyPendingAction(RequestFactory.getInstance().create(
								74));
					}
				}

			});

			// allianceId -1 means the player has no alliance: joinMode 1 shows only join, any
			// other mode shows only apply, and members of an alliance see neither; the buttons'
			// parent containers are what get hidden.
			if (playerUnion.allianceId == -1L) {
				if (rankInfo.joinMode == 1) {
					((View) holder.applyButton.getParent()).setVisibility(View.GONE);
					((View) holder.joinButton.getParent()).setVisibility(View.VISIBLE);
				} else {
					((View) holder.applyButton.getParent()).setVisibility(View.VISIBLE);
					((View) holder.joinButton.getParent()).setVisibility(View.GONE);
				}
			} else {
				((View) holder.applyButton.getParent()).setVisibility(View.GONE);
				((View) holder.joinButton.getParent()).setVisibility(View.GONE);
			}
			// Even rows use the light background and odd rows use the dark one.
			view.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item
					: R.drawable.bg_selector_list_item_dark);
			return view;
		}

		class RankViewHolder {
			TextView[] texts;
			ImageView icon;
			ImageButton applyButton;
			ImageButton joinButton;
		}
	}

}
