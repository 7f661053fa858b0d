/*
 * Shows one page of army intelligence reports in a pull-to-refresh list, with a page-jump bar and
 * four filter buttons underneath. The cached command 19008 supplies the page number, the page
 * count and the report lists. refreshAll re-reads that command and pushes it into the adapter, the
 * page bar and the pull mode. It runs when the window is shown, on every tick, on data-change
 * callbacks from TaskManager and when a 19008 request finishes. createContentView and
 * createBottomView must both have run before refreshAll, which uses listLayout without a null
 * check. The window stays registered with TaskManager until onHide.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.game.tasks.manager.ArmyWindowListener;
import com.belleria.war2victory.game.tasks.manager.TaskManager;
import com.belleria.war2victory.game.tasks.manager.request.ArmyFilterRequest;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class ArmyInfoWindow extends GameWindow implements PullToRefreshBase.OnRefreshListener2<ListView>, CommandListener, ArmyWindowListener {
	/** 军情列表 */
	private PullListView pullHelper;
	/** 军情列表适配器 */
	private ArmyAdapter adapter;
	/** 列表控制器 */
	private PageJumpBar listLayout;
	/** 军情管理器 */
	private TaskManager intelManager;
	/** 军情监听列表 */
	private List<ArmyWindowListener> armyList;
	/** 军情请求命令 */
	private ArmyCommand pageData;
	/** 数据为空时显示文本的资源值 */
	private int  titleRes;

	public ArmyInfoWindow(final int titleId) {
		super(GameActivity.instance, null);

		setTitle(titleId);

		// Takes the shared command object as it is now; refreshAll fetches it again each time, so
		// a replaced instance is picked up.
		pageData = (ArmyCommand) CommandManager.getInstance().getCommand(19008);
		this.titleRes = R.string.S10604;
		intelManager = TaskManager.getInstance();
	}

	public ArmyInfoWindow(final int titleId, final int titleRes) {
		this(titleId);
		// Runs after this(titleId), so it overrides the default string set there;
		// createContentView reads titleRes later, so it must be set before the content view is
		// built.
		this.titleRes = titleRes;
	}

	/**
	 * Order matters here: the command is re-fetched before the adapter reloads from it, and the
	 * page bar and pull mode are then set from the same fresh values. The loop ends the method
	 * early when this window is already among the listeners, so addListener runs only when it is
	 * absent.
	 */
	private void refreshAll() {
		pageData = (ArmyCommand) CommandManager.getInstance().getCommand(19008);
		intelManager.refresh();

		if (adapter != null) {
			adapter.loadItems();
			pullHelper.refresh();
		}

		listLayout.setCurrentPage(pageData.currentPage);
		listLayout.setTotalPages(pageData.totalPages);

		updateRefreshMode();

		armyList = intelManager.getListeners();

		for (int i = 0; i < armyList.size(); i++) {
			if (armyList.get(i).equals(this) == true) {
				return;
			}
		}

		intelManager.addListener(this);
	}

	/**
	 * 更新刷新模式
	 */
	private void updateRefreshMode() {
		// Skipped until createContentView has built the list. Example: page 1 of 1 allows only
		// manual refresh, 1 of 3 allows pulling up for page 2, 2 of 3 allows both directions, and
		// 3 of 3 allows only pulling down. With 0 of 0 no branch matches and the previous mode
		// stays.
		if (pullHelper != null) {
			final int min = pageData.currentPage;
			final int max = pageData.totalPages;

			if ((min == 1) && (max == 1)) {
				pullHelper.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
			} else if ((min <= 1) && (min < max)) {
				pullHelper.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else if ((min > 1) && (min < max)) {
				pullHelper.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			} else if ((min > 1) && (min >= max)) {
				pullHelper.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * 跳转页数
	 * @param targetPage 跳转的页数
	 */
	public void gotoPage(final int targetPage) {
		// Only a real page change within 1..totalPages sends a request, so pulling down on page 1
		// (target 0) or up on the last page does nothing. The reply arrives in onCmmandFinished
		// because this window is passed as the listener.
		if ((targetPage != pageData.currentPage) && (targetPage > 0) && (targetPage <= pageData.totalPages)) {
			GameActivity.instance.showLoading();
			// The first argument matches the -1 key that the adapter reads its reports from.
			pageData.setQuery((byte) -1, targetPage);
			CommandManager.getInstance().sendCommands(this, new int[]{19008});
		}

		// Clears the bar's typed page number whether or not a request went out.
		listLayout.resetInput();
	}

	@Override
	public void onDataChanged() {
		refreshAll();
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
		
	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {
		refreshAll();
	}

	@Override
	public void onExit() {

	}

	@Override
	public void onTick() {
		refreshAll();
	}

	@Override
	public void onHide() {
		// Unregisters from TaskManager; refreshAll registers the window again the next time it
		// runs.
		intelManager.removeListener(this);
	}

	@Override
	protected View createContentView() {
		pullHelper = new PullListView();
		adapter = new ArmyAdapter();
		pullHelper.setAdapter(adapter);
		pullHelper.setDividerHeight(0);
		pullHelper.setEmptyTextRes(titleRes);
		pullHelper.updateVisibility();
		pullHelper.setOnRefreshListener(this);

		// Sets the pull mode from the cached page data before the first refreshAll.
		updateRefreshMode();

		return pullHelper.getRootView();
	}

	@Override
	protected View createBottomView() {
		listLayout = new PageJumpBar(activity);
		RelativeLayout bottomLayout =  (RelativeLayout) View.inflate(activity, R.layout.intelligence_armyinfo_bottom, null);

		// Each of the four buttons sends an ArmyFilterRequest with its own filter code and the
		// current tab info.
		final Button btnHold = (Button) bottomLayout.findViewById(R.id.btn_army_hold);
		btnHold.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);

				ArmyFilterRequest task = new ArmyFilterRequest((byte) 1, getTabInfo());
				task.sendRequest();
			}
		});

		final Button btnBattle = (Button) bottomLayout.findViewById(R.id.btn_on_way_battle);
		btnBattle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);

				ArmyFilterRequest task = new ArmyFilterRequest((byte) 0, getTabInfo());
				task.sendRequest();
			}
		});

		final Button btnWait = (Button) bottomLayout.findViewById(R.id.btn_on_wait);
		btnWait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);

				ArmyFilterRequest task = new ArmyFilterRequest((byte) -10, getTabInfo());
				task.sendRequest();
			}
		});

		final Button btnBattleOver = (Button) bottomLayout.findViewById(R.id.btn_on_battle);
		btnBattleOver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);

				ArmyFilterRequest task = new ArmyFilterRequest((byte) 2, getTabInfo());
				task.sendRequest();
			}
		});

		// Seeds the page bar from cached data so it shows a page before any request completes.
		listLayout.setCurrentPage(pageData.currentPage);
		listLayout.setTotalPages(pageData.totalPages);

		listLayout.setListener(new PageJumpBar.OnPageJumpListener() {
			@Override
			public void onPageJump(int targetPage) {
				gotoPage(targetPage);	
			}
		});

		listLayout.setContent(bottomLayout);

		return listLayout.getRoot();
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 19008:
			// Refreshes the list and page bar from the new page, then ends the pull animation and
			// hides the loading indicator shown by gotoPage.
			refreshAll();
			pullHelper.onRefreshDone();
			GameActivity.instance.hideLoading();
			break;
		}
	}

	/** 列表适配器 */
	class ArmyAdapter extends BaseAdapter {
		/** 军情数据 */
		private List<IntelReport> items;

		/**
		* 初始化数据
		*/
		public ArmyAdapter() {
			loadItems();
		}

		/**
		* 填充数据 
		*/
		public void loadItems() {
			// A missing list under the -1 key becomes an empty one, so getCount returns 0 and the
			// list shows its empty text.
			items = pageData.reports.get(-1);
			
			if (items == null) {
				items = new ArrayList<IntelReport>(0);
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ReportItemViews holder;

			// New rows get a holder from IntelligenceViews.createItemView; recycled rows take
			// theirs back from the view's tag.
			if (convertView == null) {
				holder = new ReportItemViews();
				convertView = IntelligenceViews.createItemView(holder);
			} else {
				holder = (ReportItemViews) convertView.getTag();
			}

			// Set on every bind, because a recycled holder may still carry data from an earlier
			// page.
			holder.reports = items;
			holder.reportType = 0;

			IntelligenceViews.bindItem(convertView, holder, position, getTabInfo());

			return convertView;
		}
	}
}
