/*
 * Shows paged enemy intelligence from the shared command 19007 (TaskData), reading its
 * currentPage, totalPages, pendingCount and entries. reloadData is the common path for updates: it
 * fetches the command again, points the adapter at the new entries, updates the pager and sets the
 * tab's progress mark. It runs on every tick, on TaskManager refreshes while the window is shown
 * and when a page request finishes. The window is the list's own pull listener, and pulls and page
 * jumps both go through requestPage; the four bottom buttons send IntelEnemyAction requests with
 * codes 1 to 4.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.data.net.task.TaskData;
import com.belleria.war2victory.game.tasks.manager.ArmyWindowListener;
import com.belleria.war2victory.game.tasks.manager.TaskManager;
import com.belleria.war2victory.game.tasks.manager.action.IntelEnemyAction;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.List;

public class EnemyInfoWindow extends GameWindow implements OnRefreshListener2<ListView>, CommandListener, ArmyWindowListener
{
	public EnemyInfoWindow(int strID)
	{
		super(GameActivity.instance, null);
		setTitle(strID);
		enemyData = (TaskData)CommandManager.getInstance().getCommand(19007);
		dataStore = TaskManager.getInstance();
	}
	
	private void reloadData()
	{
		// The command is looked up again on each reload instead of relying on the reference taken
		// in the constructor.
		enemyData = (TaskData)CommandManager.getInstance().getCommand(19007);
		// 刷新数据
		if (adapter != null)
		{
			adapter.loadItems();
			listView.refresh();
		}
		// 更新分页跳转器上的信息
		if (pager != null)
		{
			pager.setCurrentPage(enemyData.currentPage);
			pager.setTotalPages(enemyData.totalPages);
		}
		updateProgress();
	}
	
	private void updateProgress()
	{
		// Pending entries put a red progress background on the tab; when there are none the icon
		// is hidden, and the first branch does not make it visible again.
		if (enemyData.pendingCount > 0)
		{
			setTabBackground(R.drawable.game_progress_red);
		}
		else
		{
			setIconVisible(false);
		}
	}
	
	private void updatePullMode()
	{
		if (listView != null)
		{
			// The four branches cover page 1 of 1 (MANUAL_REFRESH_ONLY), a first page below the
			// total (PULL_FROM_END), a middle page (BOTH) and a last page above 1
			// (PULL_FROM_START). Page 1 with a total of 0 matches none of them and leaves the mode
			// unchanged.
			if (enemyData.currentPage == 1 && enemyData.totalPages == 1)
			{
				// 只有一页
				listView.setRefreshMode(Mode.MANUAL_REFRESH_ONLY);
			}
			else if (enemyData.currentPage <= 1 && enemyData.currentPage < enemyData.totalPages)
			{
				// 处于首页
				listView.setRefreshMode(Mode.PULL_FROM_END);
			}
			else if(enemyData.currentPage > 1 && enemyData.currentPage < enemyData.totalPages)
			{
				// 处于中间页
				listView.setRefreshMode(Mode.BOTH);
			}
			else if(enemyData.currentPage >= enemyData.totalPages && enemyData.currentPage > 1)
			{
				// 处于尾页
				listView.setRefreshMode(Mode.PULL_FROM_START);
			}
		}
	}
	
	@Override
	public View getTabView(boolean x)
	{
		// The argument is ignored and false is always passed up; the progress mark is applied to
		// the freshly built tab.
		View tab = super.getTabView(false);
		updateProgress();
		return tab;
	}
	
	@Override
	public void onTick()
	{
		reloadData();
	}
	
	/**
	 * 跳转到第pageIndex页并请求敌军情报
	 * 
	 * @param pageIndex
	 */
	public void requestPage(int pageIndex)
	{
		// Only a page from 1 to the total that is not the current one is requested; resetInput
		// clears the jump bar in every case.
		if (pageIndex != enemyData.currentPage && pageIndex > 0 && pageIndex <= enemyData.totalPages)
		{
			GameActivity.instance.showLoading();
			enemyData.setPage(pageIndex);
			CommandManager.getInstance().sendCommands(this, new int[]{19007});
		}
		pager.resetInput();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		requestPage(enemyData.currentPage - 1);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		requestPage(enemyData.currentPage + 1);
	}
	
	@Override
	public void onRefresh()
	{}
	
	@Override
	public void onEnter()
	{}
	
	@Override
	public void onShow()
	{
		// The TaskManager listener lives only while the window is shown, since onHide removes it.
		dataStore.addListener(this);
		reloadData();
	}
	
	@Override
	public void onExit()
	{}
	
	@Override
	public void onTaskRefresh()
	{
		reloadData();
	}
	
	@Override
	protected View createContentView()
	{
		listView = new PullListView();
		adapter = new EnemyInfoAdapter();
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setEmptyTextRes(R.string.S10613);
		listView.updateVisibility();
		// This window itself receives the pulls through onPullDownToRefresh and onPullUpToRefresh.
		listView.setOnRefreshListener(this);
		// This runs before any page response, so it uses whatever page data the command held when
		// the view was built.
		updatePullMode();
		return listView.getRootView();
	}
	
	@Override
	public void onHide()
	{
		dataStore.removeListener(this);
	}
	
	@Override
	protected View createBottomView()
	{
		pager = new PageJumpBar(activity);
		RelativeLayout content = (RelativeLayout)View.inflate(activity, R.layout.intelligence_enemyinfo_bottom, null);
		Button onWait = (Button)content.findViewById(R.id.btn_on_wait);
		onWait.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				new IntelEnemyAction((byte) 3, getTabInfo()).sendRequest();
			}
		});
		Button onBattle = (Button)content.findViewById(R.id.btn_on_battle);
		onBattle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				new IntelEnemyAction((byte) 4, getTabInfo()).sendRequest();
			}
		});
		Button alliance = (Button)content.findViewById(R.id.btn_alliance);
		alliance.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				new IntelEnemyAction((byte) 2, getTabInfo()).sendRequest();
			}
		});
		Button enemy = (Button)content.findViewById(R.id.btn_enemy);
		enemy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ButtonSoundPlayer.playButtonSound((byte) 0);
				new IntelEnemyAction((byte) 1, getTabInfo()).sendRequest();
			}
		});
		pager.setCurrentPage(enemyData.currentPage);
		pager.setTotalPages(enemyData.totalPages);
		pager.setListener(new PageJumpBar.OnPageJumpListener()
		{
			@Override
			public void onPageJump(int pageIndex)
			{
				requestPage(pageIndex);
			}
		});
		pager.setContent(content);
		return pager.getRoot();
	}
	
	@Override
	public void onCmmandFinished(NetCommand command)
	{
		switch (command.protocolId)
		{
			case 19007:
				// The data is reloaded before the pull state ends, and the pull mode is recomputed
				// because the current page may have changed.
				reloadData();
				listView.onRefreshDone();
				updatePullMode();
				GameActivity.instance.hideLoading();
			break;
		}
	}
	
	class EnemyInfoAdapter extends BaseAdapter
	{
		private List<IntelReport> items;
		
		public EnemyInfoAdapter()
		{
			loadItems();
		}
		
		public void loadItems()
		{
			// No copy is made: items is the command's own list, and reloadData follows this with
			// listView.refresh.
			items = enemyData.entries;
		}
		
		@Override
		public int getCount()
		{
			return items.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ReportItemViews itemViews;
			if (convertView == null)
			{
				itemViews = new ReportItemViews();
				convertView = IntelligenceViews.createItemView(itemViews);
			}
			else
			{
				itemViews = (ReportItemViews)convertView.getTag();
			}
			// Each bind hands IntelligenceViews the whole list, report type 1 and the tab info,
			// and the position selects the entry.
			itemViews.reports = items;
			itemViews.reportType = 1;
			IntelligenceViews.bindItem(convertView, itemViews, position, getTabInfo());
			return convertView;
		}
	}
	
	/** 命令产生的任务数据 */
	private TaskData enemyData;
	/** 任务管理器 */
	private TaskManager dataStore;
	private final int pageSize = 1;
	/** 情报类型列表视图 */
	private PullListView listView;
	/** 情报列表适配器 */
	private EnemyInfoAdapter adapter;
	/** 页跳转器 */
	private PageJumpBar pager;
}
