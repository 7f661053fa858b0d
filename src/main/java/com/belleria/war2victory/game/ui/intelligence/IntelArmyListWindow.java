/*
 * Lists army reports one page at a time in a pull-to-refresh list with a page-jump bar. Data comes
 * from the cached command 19008, queried with key 1, and the adapter reads the report list stored
 * under that same key. The window registers with TaskManager as soon as it is constructed and
 * reloads on every tick and data-change callback. After a page request finishes it also recomputes
 * the pull mode. Hiding it empties the key-1 report list and unregisters it, and tapping a row
 * sends an ExpeditionInfoRequest for that army.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.tasks.manager.ArmyWindowListener;
import com.belleria.war2victory.game.tasks.manager.TaskManager;
import com.belleria.war2victory.game.tasks.manager.action.ExpeditionInfoRequest;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.List;

public class IntelArmyListWindow extends GameWindow implements PullToRefreshBase.OnRefreshListener2<ListView>, CommandListener, ArmyWindowListener {
	/** 军队列表 */
	private PullListView pullHelper;
	/** 军队报告 */
	private IntelAdapter adapter;
	/** 列表布局 */
	private PageJumpBar listLayout;
	/** 初始页数 */
	private final int initialPage = 1;
	/** 军队数据请求命令 */
	private ArmyCommand pageData;
	/** 任务管理器 */
	private TaskManager intelManager;

	public IntelArmyListWindow(final GameWindow parentWindow) {
		super(GameActivity.instance, parentWindow);

		setTitle(R.string.S11093);

		pageData = (ArmyCommand) CommandManager.getInstance().getCommand(19008);
		intelManager = TaskManager.getInstance();
		// Registered here once, rather than on each refresh; onHide is the only place that removes
		// it.
		intelManager.addListener(this);
	}

	private void gotoPage(final int targetPage) {
		// The target must differ from the current page and lie in 1..totalPages, so pulling past
		// either end sends nothing.
		if ((targetPage != pageData.currentPage) && (targetPage > 0) && (targetPage <= pageData.totalPages)) {
			GameActivity.instance.showLoading();

			// Key 1 is also where the adapter and onHide look for reports.
			pageData.setQuery((byte) 1, targetPage);
			CommandManager.getInstance().sendCommands(this, new int[]{19008});
		}
	}

	private void updatePageInfo() {
		listLayout.setCurrentPage(pageData.currentPage);
		listLayout.setTotalPages(pageData.totalPages);
	}

	/**
	 * The adapter exists only after createContentView, so before that only the page bar is
	 * updated; updatePageInfo itself needs createBottomView to have run.
	 */
	private void refreshData() {
		if (adapter != null) {
			adapter.loadItems();
			pullHelper.refresh();
		}

		updatePageInfo();
	}

	/**
	 * Example: page 1 of 1 gives manual refresh only, 1 of 4 gives pull-up only, 2 of 4 gives
	 * both, and 4 of 4 gives pull-down only. A total of 0 matches no branch and keeps the old
	 * mode. Nothing happens until createContentView has made pullHelper.
	 */
	private void updateRefreshMode() {
		if (pullHelper != null) {
			final int currentPage = pageData.currentPage;
			final int maxPage = pageData.totalPages;

			if ((currentPage == initialPage) && (maxPage == initialPage)) {
				pullHelper.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
			} else if ((currentPage <= initialPage) && (currentPage < maxPage)) {
				pullHelper.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else if ((currentPage > initialPage) && (currentPage < maxPage)) {
				pullHelper.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			} else if ((currentPage >= maxPage) && (currentPage > initialPage)) {
				pullHelper.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	public void onDataChanged() {
		onRefresh();
	}

	/**
	  * 下拉刷新时调用
	  */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		gotoPage(pageData.currentPage - 1);
	}

	/**
	  * 上拉加载时调用 
	  */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		gotoPage(pageData.currentPage + 1);
	}

	@Override
	public void onRefresh() {
		// Re-reads the shared command so a replaced instance is used; unlike onCmmandFinished,
		// this path leaves the pull mode unchanged.
		pageData = (ArmyCommand) CommandManager.getInstance().getCommand(19008);
		refreshData();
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
	public void onTick() {
		onRefresh();
	}

	@Override
	public void onHide() {
		// Empties the shared key-1 list, and the adapter, which holds the list it last read from
		// that key, sees the same emptied list.
		pageData.reports.get(1).clear();
		intelManager.removeListener(this);
	}

	@Override
	protected View createContentView() {
		pullHelper = new PullListView();
		adapter = new IntelAdapter();
		pullHelper.setAdapter(adapter);
		pullHelper.setDividerHeight(0);
		pullHelper.setEmptyTextRes(R.string.no_stationed_info);
		pullHelper.updateVisibility();
		pullHelper.setOnRefreshListener(this);

		return pullHelper.getRootView();
	}

	@Override
	public View createBottomView() {
		listLayout = new PageJumpBar(activity);
		// Called before the page bar is filled in; it only takes effect if createContentView
		// already ran.
		updateRefreshMode();

		listLayout.setListener(new PageJumpBar.OnPageJumpListener() {
			@Override
			public void onPageJump(int targetPage) {
				gotoPage(targetPage);
			}
		});

		updatePageInfo();

		return listLayout.getRoot();
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 19008:
			onRefresh();
			// Finishes the pull gesture, then sets the pull mode for the newly loaded page so the
			// allowed directions match it.
			pullHelper.onRefreshDone();
			updateRefreshMode();
			GameActivity.instance.hideLoading();
			break;
		}
	}

	/** 报告适配器 */
	class IntelAdapter extends BaseAdapter {
		/** 报告列表 */
		private List<IntelReport> items;
		/** 报告条目数 */
		private int count;

		/**
		* 初始化数据
		*/
		public IntelAdapter() {
			loadItems();
		}

		/**
		 * 初始设置颜色
		 * @param holder ViewHolder
		 * @param color 颜色
		 */
		private void setTextColors(final IntelViewHolder holder, final int color) {
			holder.typeText.setTextColor(color);
			holder.stateText.setTextColor(color);
			holder.targetTypeText.setTextColor(color);
		}

		/**
		 * 填充数据
		 */
		public void loadItems() {
			// getCount and getView use items directly, so a list must exist under key 1 when this
			// runs.
			items = pageData.reports.get(1);
		}

		@Override
		public int getCount() {
			count = items.size();
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index, not the report; the click handler reads the report from items
			// itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final IntelViewHolder holder;

			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.intelligence_list_item_army, null);
				holder = new IntelViewHolder();
				holder.typeIcon = (ImageView) convertView.findViewById(R.id.img_intell_icon);
				holder.typeText = (TextView) convertView.findViewById(R.id.txt_intell_type);
				holder.stateText = (TextView) convertView.findViewById(R.id.txt_intell_state);
				holder.targetIcon = (ImageView) convertView.findViewById(R.id.img_target_icon);
				holder.targetTypeText = (TextView) convertView.findViewById(R.id.txt_target_type);
				holder.targetPosText = (TextView) convertView.findViewById(R.id.txt_target_pos);
				holder.remainTimeLayout = convertView.findViewById(R.id.llayout_remain_time);
				holder.remainTimeText = (TextView) convertView.findViewById(R.id.txt_remain_time);
				holder.destinationLayout = convertView.findViewById(R.id.layout_destination);
				convertView.setTag(holder);
			} else {
				holder = (IntelViewHolder) convertView.getTag();
			}

			// report.type indexes both ResourceTables arrays below, so it must lie within their
			// bounds.
			final IntelReport report = items.get(position);

			// 设置类型图标
			final int[] categoryIds = ResourceTables.categoryIds;
			final String[] typeKeys = ResourceTables.spriteKeys;
			ImageLoader.showImage(typeKeys[report.type], ImageType.intelligence, holder.typeIcon);

			holder.typeText.setText(categoryIds[report.type]);

			// 设置分类图标以及文字
			IntelligenceViews.loadMapImage(holder.targetIcon, report.targetType, report.targetSubType);

			// Type 5 rows hide the destination block with INVISIBLE, which keeps its space in the
			// layout.
			if (report.type == 5) {
				holder.destinationLayout.setVisibility(View.INVISIBLE);
			} else {
				// A negative targetType shows the fixed S10198 string instead of the target name.
				final String targetType = (report.targetType >= 0) ? report.targetName : activity.getText(R.string.S10198).toString();
				holder.targetTypeText.setText(targetType);

				// Example: x=12, y=34 shows "[12,34]". An x of 0 or less leaves the text empty,
				// which also clears any coordinates left by a recycled row.
				if (report.x > 0) {
					holder.targetPosText.setText("[" + report.x + "," + report.y + "]");
				} else {
					holder.targetPosText.setText("");
				}

				holder.destinationLayout.setVisibility(View.VISIBLE);
			}

			// The remaining-time block is hidden on every row of this list.
			holder.remainTimeLayout.setVisibility(View.GONE);

			// 设置状态
			final int[] typeNameIds = ResourceTables.typeNameIds;

			// A negative status falls back to the name at index 4.
			if (report.status >= 0) {
				holder.stateText.setText(typeNameIds[report.status]);
			} else {
				holder.stateText.setText(typeNameIds[4]);
			}

			// All three texts are set white first and the type text is switched to gold after, so
			// the order of these two steps decides the type's color.
			setTextColors(holder, activity.getResources().getColor(R.color.white));

			holder.typeText.setTextColor(activity.getResources().getColor(R.color.golden));

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);

					// Reads the report again at tap time from the current items list, using the
					// position captured when the row was bound.
					IntelReport report = items.get(position);

					final ArmyActionData data = new ArmyActionData();
					// Passes this window and the tapped report, along with the army id, into the
					// request.
					data.actionType = 93;
					data.armyId = report.id;
					data.report = report;
					data.window = IntelArmyListWindow.this;
					data.mode = 0;

					final ExpeditionInfoRequest req = new ExpeditionInfoRequest(data);
					req.sendRequest();
				}
			});

			return convertView;
		}

		/** 控件组 */
		class IntelViewHolder {
			/** 报告类型图标 */
			ImageView typeIcon;
			/** 报告类型 */
			TextView typeText;
			/**　报告状态 */
			TextView stateText;
			/** 目标图标 */
			ImageView targetIcon;
			/** 目标名称 */
			TextView targetTypeText;
			/** 目标坐标 */
			TextView targetPosText;
			/** 剩余时间布局 */
			public View remainTimeLayout;
			/** 剩余时间 */
			TextView remainTimeText;
			/** 目标布局 */
			View destinationLayout;
		}
	}
}
