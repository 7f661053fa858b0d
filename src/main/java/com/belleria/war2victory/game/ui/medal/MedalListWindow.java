/*
 * Shows a paged, pull-to-refresh list of the medals held in the cached command 12012; the medal
 * bar's upgrade flow opens it. The inner adapter reads the window's medalData, so it is built in
 * createContentView, after the constructor has fetched that command. onRefresh reloads the
 * adapter's list first, then sets the pull directions and the page bar from the command's page
 * counters. Each row's button sends command 12003 and runs the shared MedalCommands chain. The
 * final 12012 reply refreshes the current window and the parent MedalManageWindow.
 */
package com.belleria.war2victory.game.ui.medal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.medal.MedalAttribute;
import com.belleria.war2victory.data.net.medal.MedalBarCommand;
import com.belleria.war2victory.data.net.medal.MedalInfo;
import com.belleria.war2victory.data.net.medal.TakeOffMedalCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.protocol.message2.CityInfoMessage;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.LoadingIndicator;

import java.util.List;

public class MedalListWindow extends GameWindow implements CommandListener {

	private class MedalListItemHolder {
		ImageView iconView;
		TextView nameView;
		TextView requiredView;
		TextView descNameView;
		TextView descValueView;
		ImageView wearButton;
	}
	
	/**
	 * Inner adapter, so it shares the window's medalData, parentWindow and activity.
	 */
	public class MedalListAdapter extends BaseAdapter {

		private List<MedalInfo> medals;
		private Context context = GameActivity.instance;
		private long officerId;
		
		public MedalListAdapter(long officerId) {
			this.officerId = officerId;
			reloadData();
		}
		
		/**
		 * Takes the list command 12012 holds now; the pull list must be refreshed afterwards to
		 * show it.
		 */
		public void reloadData() {
			this.medals = medalData.getMedalList();
		}
		
		/**
		 * Sends command 12003 for this officer and medal. Whatever that reply holds, the chain
		 * then runs operation 2 with slot 0, and this same listener handles the final 12012 reply.
		 */
		protected void takeOffMedal(long medalId) {
			LoadingIndicator.show();
			final TakeOffMedalCommand takeOffCommand = (TakeOffMedalCommand) CommandManager.getInstance().getCommand(12003);
			takeOffCommand.setParams(officerId, medalId);
			CommandManager.getInstance().sendCommands(new CommandListener() {
				@Override
				public void onCmmandFinished(NetCommand command) {
					switch (command.protocolId) {
					case 12003:
						//send operation
						MedalCommands.sendMedalOperation((byte) 2, officerId, 0, this);
						break;
						
					case 12012:
						// Refreshes the window now on top, then reloads the parent's bar data and
						// buttons before the indicator is hidden.
						MedalListWindow.this.activity.windowManager.refreshCurrent();
						parentWindow.onShow();
						LoadingIndicator.hide();
						break;
					}
					
				}
			}, new int[] { takeOffCommand.protocolId });
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty, so the pull list shows its empty text.
			return medals != null ? medals.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (medals != null ? medals.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return (medals != null ? medals.get(position).id : 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder and the use-button background are set only when a row is first inflated,
			// since neither depends on the medal.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.officer_medal_item, null);
				MedalListItemHolder holder = new MedalListItemHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.medalicon);
				holder.nameView = (TextView)convertView.findViewById(R.id.medalname);
				holder.requiredView = (TextView)convertView.findViewById(R.id.medalitem_required);
				holder.descNameView = (TextView)convertView.findViewById(R.id.medaldesc_name);
				holder.descValueView = (TextView) convertView.findViewById(R.id.medaldesc_value);
				holder.wearButton = (ImageView) convertView.findViewById(R.id.wearbtn);
				holder.wearButton.setBackgroundResource(R.drawable.button_selector_use);
				convertView.setTag(holder);
			}
			MedalListItemHolder holder = (MedalListItemHolder) convertView.getTag();
			final MedalInfo medal = medals.get(position);
			//set image
			ImageLoader.loadImage((int)medal.iconId, ImageType.cimelia, holder.iconView);
			//set name and color
			holder.nameView.setText(medal.name);
			QualityColors.setQualityColor(holder.nameView, medal.quality);
			holder.requiredView.setText(context.getString(R.string.medalitemrequired) + medal.requiredText);
			StringBuilder nameString = new StringBuilder();
			StringBuilder valueString = new StringBuilder();
			for (int i = 0; i < medal.attrCount; ++i) {
				MedalAttribute attribute = medal.attributes.get(i);
				nameString.append(attribute.name);
				valueString.append("+" + attribute.value);
				if (i < medal.attrCount - 1) {
					nameString.append("\n");
					valueString.append("\n");
				}
			}
			holder.descNameView.setText(nameString.toString());
			holder.descValueView.setText(valueString.toString());
			// Rebound on every call because a recycled row may show another medal; the click
			// passes that row's id to takeOffMedal.
			holder.wearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					takeOffMedal(medal.id);
				}
			});
			return convertView;
		}
	}

	// 可下拉刷新ListView
	private PullListView pullList;
	private MedalListAdapter listAdapter;
	/**
	 * Fetched once in the constructor; the source of both the medal list and the page counters.
	 */
	private MedalBarCommand medalData;
	// 页码跳转栏
	private PageJumpBar bottomBar;
	private MedalManageWindow parentWindow;
	private long officerId;
	
	public MedalListWindow(long officerId, MedalManageWindow parentWindow) {
		// Attaches to the parent's tab info and reads command 12012 before any view is created.
		super(GameActivity.instance, parentWindow.getTabInfo());
		medalData = (MedalBarCommand) CommandManager.getInstance().getCommand(12012);
		this.parentWindow = parentWindow;
		this.officerId = officerId;
		setTitle(R.string.medal);
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		
	}
	
	// 刷新列表部分
	private void refreshList() {
		// 通知刷新完成
		pullList.onRefreshDone();
		// 刷新数据
		pullList.refresh();
		// 重置可刷新的方向
		if (medalData.currentPage <= 1) {
			// Pull directions follow the page counters: page 1 of 1 disables pulling, page 1 of 3
			// pulls only from the end, page 2 of 3 allows both, and page 3 of 3 pulls only from
			// the start.
			if (medalData.currentPage >= medalData.totalPages) {
				pullList.setRefreshMode(Mode.DISABLED);
			} else {
				pullList.setRefreshMode(Mode.PULL_FROM_END);
			}
		} else {
			if (medalData.currentPage < medalData.totalPages) {
				pullList.setRefreshMode(Mode.BOTH);
			} else {
				pullList.setRefreshMode(Mode.PULL_FROM_START);
			}
		}
		// 刷新分页条
		bottomBar.setCurrentPage(medalData.currentPage);
		// pullList and bottomBar are set only in createContentView and createBottomView, so both
		// must have run before any refresh.
		bottomBar.setTotalPages(medalData.totalPages);
	}

	/**
	 * 刷新窗口
	 */
	@Override
	public void onRefresh() {
		// 刷新列表
		reloadList();
		// 刷新列表部分
		refreshList();
	}
	
	/**
	 * 窗口进入事件，重载父类
	 */
	@Override
	public void onEnter() {
		
	}


	@Override
	public void onShow() {
		
	}
	
	@Override
	public void onExit() {
		
	}
	

	/**
	 * 刷新列表事件
	 */
	public void reloadList() {
		// 装载列表内容
		listAdapter.reloadData();
	}

	@Override
	public View createContentView() {
		// 生成可下拉刷新ListView
		listAdapter = new MedalListAdapter(officerId);
		pullList = new PullListView();
		pullList.setEmptyTextRes(R.string.nv01s126);
		pullList.setDividerHeight(0);
		pullList.setAdapter(listAdapter);
		pullList.updateVisibility();
		return pullList.getRootView();
	}

	

	@Override
	public View createBottomView() {
		// 生成分页条
		bottomBar = new PageJumpBar(activity);
		bottomBar.setListener(new PageJumpBar.OnPageJumpListener() {
			@Override
			public void onPageJump(int index) {
				// Stores the chosen page index as command 5013's mode and sends it, with this
				// window as listener.
				CityInfoMessage command = (CityInfoMessage) CommandManager
						.getInstance().getCommand(5013);
				command.setMode(index);
				CommandManager.getInstance().sendCommands(MedalListWindow.this,
						new int[] { 5013 });
			}
		});
		return bottomBar.getRoot();
	}

	@Override
	public void onHide() {
		
	}
}
