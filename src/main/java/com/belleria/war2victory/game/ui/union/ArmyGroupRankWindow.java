/*
 * Shows a paged ranking of army groups, one page at a time. The data is the SquadData at key 0 of
 * the squads map in the SquadListMessage that CommandManager holds for command 5008. Every page
 * change (pull down, pull up, page jump or the my-army-group lookup) writes the wanted page into
 * that shared message and resends command 5008. onCmmandFinished then re-reads the SquadData and
 * refreshes the list, the PageJumpBar and the allowed pull directions. Throughout, group.kind is
 * read as the current page and group.level as the page count. The list view is built only on the
 * first 5008 reply, so before that onShow and onRefresh skip refreshData, and updateRefreshMode
 * does nothing.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.protocol.message2.ArmyGroupData2;
import com.belleria.war2victory.protocol.message2.ArmyGroupRankInfo;
import com.belleria.war2victory.protocol.message2.RankListMessage;
import com.belleria.war2victory.protocol.message2.SquadData;
import com.belleria.war2victory.protocol.message2.SquadListMessage;
import com.belleria.war2victory.game.logic.union.action.JoinArmyGroupAction;
import com.belleria.war2victory.game.logic.union.action.OpenAllianceAction;
import com.belleria.war2victory.game.logic.union.args.ArmyGroupRequestArgs;
import com.belleria.war2victory.game.request.core.ApplyRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class ArmyGroupRankWindow extends NetWindow implements OnClickListener, OnRefreshListener2<ListView>   {

	private final int type = 1;
	
	/**
	 * Player info from command 1017, read once in the constructor. An armyGroupId of -1L hides the
	 * my-army-group button, and it is the only case in which rows show join or apply buttons.
	 */
	private PlayerInfo armyGroupInfo;
	private Button myArmyGroupButton;

	/**
	 * Created once. It reads the group field on every call, so reassigning group in refreshData
	 * and then calling notifyDataSetChanged is enough to show the new page.
	 */
	private final ArmyGroupAdapter adapter;
	
	/**
	 * Current page of ranking rows, replaced from squads key 0 by refreshData after each 5008
	 * reply.
	 */
	private SquadData group;
	/**
	 * Filled by the row apply button. dispatch sends it only while applyType is 1, which that
	 * button sets and nothing in this class resets.
	 */
	private ApplyRequest applyRequest;
	private byte applyType;
	
	/**
	 * Reused across row clicks: owner is set on first use and groupId is overwritten on each
	 * click.
	 */
	private ArmyGroupRequestArgs clickedItem;
	private Button findByNameButton;
	private Button findByRankButton;
	/**
	 * Null until the first 5008 reply reaches onCmmandFinished. onShow, onRefresh and
	 * updateRefreshMode use that null to tell that no list exists yet.
	 */
	private PullListView pullRefresh;

	private PageJumpBar pager;

	/**
	 * 构造函数
	 */
	public ArmyGroupRankWindow() {
		armyGroupInfo = (PlayerInfo) CommandManager.getInstance().getCommand(1017);
		setTitle(R.string.S171);
		
		SquadListMessage rankListCmd = (SquadListMessage) CommandManager.getInstance().getCommand(5008);
		
		// Takes whatever SquadData key 0 holds before this window's own load, and createBottomView
		// seeds the pager from it.
		group = rankListCmd.squads.get((byte)0);
		adapter = new ArmyGroupAdapter();
	}
	
	
	/**
	 * 更新刷新方式
	 */
	private void updateRefreshMode() {
		
		if (pullRefresh != null) {
			
			// Picks the allowed pulls from page and count. For example, page 1 of 5 allows only
			// pulling from the end (next page), page 3 of 5 allows both, and page 5 of 5 allows
			// only pulling from the start. When no branch matches, such as kind 0 with level 0,
			// the mode is left as it was.
			int currentPageIndex = group.kind;
			int count = group.level;
			
			// 只有一页数据的情况下，只能手动刷新
			if (currentPageIndex == 1 && count == 1) {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
			
			// 当前为首页，后面还有数据，可向上拉
			} else if (currentPageIndex <= 1 && currentPageIndex < count) {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			// 当前页前后均足
			} else if (currentPageIndex > 1 && currentPageIndex < count) {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			// 当前页前面足够，后面不足，可向下拉
			} else if (currentPageIndex >= count && currentPageIndex> 1) {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		GameActivity.instance.showLoading();
		
		SquadListMessage rankListCmd = (SquadListMessage) CommandManager.getInstance().getCommand(5008);
		rankListCmd.setSlot(0);
		// Pulling down asks for the page before the current one; for example, kind 3 requests page
		// 2. The reply is handled by the 5008 case in onCmmandFinished.
		rankListCmd.setGroupTypeAt((byte)0, group.kind - 1);
		
		CommandManager.getInstance().sendCommands(this, new int[]{5008});
	}
	
	
	/**
	 * Sends the pending apply request through the sender the apply button gets from
	 * RequestFactory. While applyType is not 1, nothing is sent.
	 */
	public void dispatch(RequestSender dispatcher) {
		if (applyType == 1) {
			dispatcher.send(applyRequest);
		}
	}

	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		GameActivity.instance.showLoading();
		
		SquadListMessage rankListCmd = (SquadListMessage) CommandManager.getInstance().getCommand(5008);
		rankListCmd.setSlot(0);
		// Pulling up asks for the page after the current one; for example, kind 3 requests page 4.
		rankListCmd.setGroupTypeAt((byte)0, group.kind + 1);
		
		CommandManager.getInstance().sendCommands(this, new int[]{5008});
	}
	
	
	@Override
	public void onRefresh() {
		// While needsLoad is set and no load is running, this starts the load once. Later calls
		// only redraw from the cached message, and they do nothing until the list exists.
		if (needsLoad && !loading) {
			showLoading();
			needsLoad = false;
			loadData();
		} else if (pullRefresh != null){
			refreshData();
		}
	}


	@Override
	public void onEnter() {
	}
	
	
	@Override
	public void onShow() {
		// Same rule as onRefresh: load once, and afterwards only redraw from the message already
		// held.
		if (needsLoad && !loading) {
			showLoading();
			needsLoad = false;
			loadData();
		} else if (pullRefresh != null) {
			refreshData();
		}
	}


	@Override
	public void onHide() {
	}

	/**
	 * Wraps the shared adapter in a pull list and makes it the window content. It is called only
	 * on the first 5008 reply.
	 */
	public void initPullRefresh() {
		
		pullRefresh = new PullListView();
		pullRefresh.setEmptyTextRes(R.string.S09958);
		pullRefresh.setOnRefreshListener(this);
		pullRefresh.setAdapter(adapter);
		pullRefresh.setDividerHeight(0);
		
		setChildView(pullRefresh.getRootView());
	}
	
	
	/**
	 * Re-reads the SquadData so that the adapter, pager and scroll position match the latest 5008
	 * reply. It uses pager, so createBottomView must have run first.
	 */
	public void refreshData() {
		
		SquadListMessage rankListCmd = (SquadListMessage) CommandManager.getInstance().getCommand(5008);
		group = rankListCmd.squads.get((byte)0);
		adapter.notifyDataSetChanged();
		
		// Jumps back to the top of the new page; this is skipped when the page is empty.
		if (adapter.getCount() > 0) {
			pullRefresh.setSelection(0);
		}
		
		pullRefresh.updateVisibility();

		pager.resetInput();
		
		int currentPageIndex = group.kind;
		int count = group.level;

		pager.setCurrentPage(currentPageIndex);
		pager.setTotalPages(count);
		
		// A positive selectedIndex in the message scrolls to that row once. Setting it to -1 keeps
		// later refreshes from scrolling there again.
		if (rankListCmd.selectedIndex > 0) {
			pullRefresh.setSelection(rankListCmd.selectedIndex);
			rankListCmd.selectedIndex = -1;
		}
	}
	
	
	@Override
	public void onExit() {
	}


	@Override
	public View createBottomView() {

		// 显示页码和跳转按钮
		pager =  new PageJumpBar(activity);
		
		View bottomView = View.inflate(activity, R.layout.army_group_bottom, null);
		myArmyGroupButton = (Button) bottomView.findViewById(R.id.my_army_group_button);
		myArmyGroupButton.setText(R.string.nv01s100);
		myArmyGroupButton.setOnClickListener(this);
		myArmyGroupButton.setVisibility(View.GONE);
		
		findByNameButton = (Button) bottomView.findViewById(R.id.find_by_name);
		findByNameButton.setText(R.string.S10917);
		findByNameButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new FindByNameWindow(activity, getTabInfo()));
			}
		});
		
		findByRankButton = (Button) bottomView.findViewById(R.id.find_by_rank);
		findByRankButton.setText(R.string.S10916);
		findByRankButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity, new FindByRankWindow(activity, (byte) 0));
			}
		});
		
		// 设置跳转按钮的跳转接口
		pager.setListener(new PageJumpBar.OnPageJumpListener() {
			
			@Override
			public void onPageJump(int index) {
				
				GameActivity.instance.showLoading();
				
				SquadListMessage rankListCmd = (SquadListMessage) CommandManager.getInstance().getCommand(5008);
				rankListCmd.setSlot(0);
				// A jump requests the chosen page number directly, unlike the pulls, which step by
				// one.
				rankListCmd.setGroupTypeAt((byte)0, index);
				
				CommandManager.getInstance().sendCommands(ArmyGroupRankWindow.this, new int[]{5008});
			}
		});
		
		// A player with armyGroupId -1L has no group to look up, so the button stays hidden.
		if(armyGroupInfo.armyGroupId == -1L) {
			myArmyGroupButton.setVisibility(View.GONE);
		} else {
			myArmyGroupButton.setVisibility(View.VISIBLE);
		}
		
		// Seeds the pager from the SquadData read in the constructor. updateRefreshMode has no
		// effect here while pullRefresh is still null.
		int currentPageIndex = group.kind;
		int count = group.level;
		pager.setCurrentPage(currentPageIndex);
		pager.setTotalPages(count);
		updateRefreshMode();
		
		pager.setContent(bottomView);
		
		return pager.getRoot();
	}


	/**
	 * 加载军团数据
	 */
	@Override
	public void loadData() {
		
		// Unlike the page changes, the first load writes no page into the message before sending
		// 5008.
		SquadListMessage rankListCmd = (SquadListMessage) CommandManager.getInstance().getCommand(5008);
		rankListCmd.setSlot(0);
		CommandManager.getInstance().sendCommands(this, new int[]{5008});
	}


	@Override
	public void onClick(View view) {
		
		int viewId = view.getId();
		
		// Only the my-army-group button is routed here; the other buttons and the rows have their
		// own listeners.
		if (viewId == myArmyGroupButton.getId()) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			// The click is ignored while a load is running. When data.state is not 1, it plays the
			// sound and does nothing else.
			if (!loading) {
				ArmyGroupData2 data = (ArmyGroupData2) CommandManager.getInstance().getCommand(5001);
				
				if (data.state == 1) {
					showLoading();
					// The first entry's rank is sent as the target of command 5010. Its reply,
					// handled in onCmmandFinished, names the page to load.
					ArmyGroupRankInfo info = data.groups.get(0);
					
					RankListMessage rankListCmd = (RankListMessage) CommandManager.getInstance().getCommand(5010);
					rankListCmd.setTargetId(info.rank);
					
					CommandManager.getInstance().sendCommands(this, new int[]{5010});
					
				}
			}
		}
	}


	@Override
	public void onCmmandFinished(NetCommand command) {
		
		switch (command.protocolId) {
		
			case 5008: {
				// The first reply builds the list. Later replies end the running pull animation
				// before the rows change.
				if (pullRefresh == null) {
					initPullRefresh();
				} else {
					pullRefresh.onRefreshDone();
				}
					
				refreshData();
				showContent();
					
				GameActivity.instance.hideLoading();
					
				// Runs after refreshData so the pull modes follow the page just received.
				updateRefreshMode();
				break;
			}
		
			case 5010: {
				RankListMessage rankList = (RankListMessage) command;
				// sortType is used as the page to load. A value of 0 shows a toast instead and
				// sends no 5008 request.
				if (rankList.sortType == 0) {
					showContent();
					MainUi.getInstance().animToast.showToastResource(R.string.S50040);
					return;
				}
				
				SquadListMessage rankListCmd = (SquadListMessage) CommandManager.getInstance().getCommand(5008);
				rankListCmd.setSlot(0);
				// Passes the reply's targetId and targetIndex to the shared message along with the
				// page number, then resends 5008.
				rankListCmd.setSelection(rankList.targetId, rankList.targetIndex);
				rankListCmd.setGroupTypeAt((byte)0, rankList.sortType);
				
				CommandManager.getInstance().sendCommands(this, new int[]{5008});
				
				break;
			}
		}
	}

	/**
	 * 军团列表
	 */
	class ArmyGroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from group.count, not from the size of group.items; getView
			// reads items at the same positions.
			return group.count;
		}

		@Override
		public Object getItem(int position) {
			return group.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ArmyGroupViewHolder holder;
			if (convertView == null) {

				convertView = LayoutInflater.from(activity).inflate(R.layout.union_list_item, null);
				
				holder = new ArmyGroupViewHolder();
				int[] ids = {
					R.id.rank_armygroup_item_ranking, 
					R.id.rank_armygroup_item_armygroup,
					R.id.rank_armygroup_item_header,
					R.id.rank_armygroup_item_reputation,
					R.id.rank_armygroup_item_members };
				
				holder.rankViews = new TextView[ids.length];
				for (int i = 0; i < ids.length; i++) {
					holder.rankViews[i] = (TextView) convertView.findViewById(ids[i]);
				}
				
				holder.badgeIcon = (ImageView) convertView.findViewById(R.id.rank_armygroup_icon);

				convertView.setTag(holder);
			} else {
				holder = (ArmyGroupViewHolder) convertView.getTag();
			}

			ArmyGroupRankInfo info = group.items.get(position);
			ImageLoader.loadImage(info.badgeId, ImageType.badget, holder.badgeIcon);
			
			holder.rankViews[0].setText(info.rank + "");
			holder.rankViews[1].setText(info.name);
			holder.rankViews[2].setText(info.commanderName);
			holder.rankViews[3].setText(UiDrawUtil.formatThousands(info.reputation));
			holder.rankViews[4].setText(info.memberCount + "");
			
			//点击事件
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					// The row is looked up again at click time. After a page change, the click
					// acts on what group now holds at that position, not on the info bound here.
					ArmyGroupRankInfo info = group.items.get(position);
					if (info != null) {
						
						if (clickedItem == null) {
							clickedItem = new ArmyGroupRequestArgs();
							clickedItem.owner = getTabInfo();
						}
						
						clickedItem.groupId = info.groupId;
						new OpenAllianceAction(clickedItem).reload();
						
					}
				}
			});

			//加入点击事件
			holder.joinButton = (ImageButton) convertView.findViewById(R.id.union_join_btn);
			holder.joinButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					ArmyGroupRankInfo info = group.items.get(position);
					if (info != null) {
						//开始加入
						new JoinArmyGroupAction(info.groupId).reload();
					}
				}
			});
			
			//申请点击事件
			holder.applyButton = (ImageButton) convertView.findViewById(R.id.union_apply_btn);
			holder.applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					ArmyGroupRankInfo info = group.items.get(position);
					if (info != null) {
						applyRequest = new ApplyRequest();
						applyRequest.groupId = info.groupId;
						applyType = 1;
						// applyType is set before dispatch because dispatch sends applyRequest
						// only when it is 1.
						dispatch(RequestFactory.getInstance().create(74));
					}
				}
			});
			
			// 尚未加入军团时，才显示加入或申请按钮
			if (armyGroupInfo.armyGroupId == -1L) {
				// A joinable value of 1 shows the join button's container and hides the apply one;
				// any other value does the reverse. Each toggle acts on the button's parent view,
				// not on the button itself.
				if (info.joinable == 1) {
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
			
			// Even positions get the light background and odd positions the dark one; for example,
			// rows 0, 2 and 4 are light.
			convertView.setBackgroundResource(position % 2 == 0 ? 
					R.drawable.bg_selector_list_item: R.drawable.bg_selector_list_item_dark);

			return convertView;
		}
		
		class ArmyGroupViewHolder {
			TextView[] rankViews;
			ImageView badgeIcon;
			ImageButton joinButton;
			ImageButton applyButton;
		}
	}
	
}
