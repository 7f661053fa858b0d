/*
 * Shows a paged list of union events from the CityInfoMessage held for command 5013. In that
 * message, cityId is read as the current page, level as the page count, count as the row count and
 * cities as the rows. The first load, both pulls and page jumps all set the page with setMode and
 * resend 5013. onCmmandFinished builds the list on the first reply and refreshes it on later ones.
 * createBottomView must run before the first reply, since initList and refreshList both write to
 * the pager it creates.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.CityInfoMessage;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 联盟事件列表界面
 */
public class UnionEventWindow extends NetWindow {

	private PageJumpBar pager;
	private EventAdapter adapter;
	/**
	 * Re-read from CommandManager on every reply; the adapter reads this field on each call.
	 */
	private CityInfoMessage eventData;
	private PullListView pullRefresh;
	
	public UnionEventWindow() {
		setTitle(R.string.S173);
	}
	
	@Override
	public void onRefresh() {
		
	}


	@Override
	public void onEnter() {
	}
	
	
	@Override
	public void onShow() {
		// The first show triggers the load. Later shows only redraw, and only once the adapter
		// exists.
		if (needsLoad && !loading) {
			showLoading();
			needsLoad = false;
			loadData();
		} else if (adapter != null) {
			refreshList();
		}
	}


	@Override
	public void onHide() {
	}

	public void initList() {
		
		eventData = (CityInfoMessage) CommandManager.getInstance().getCommand(5013);
		pager.setCurrentPage(eventData.cityId);
		pager.setTotalPages(eventData.level);
		
		adapter = new EventAdapter();
		pullRefresh = new PullListView();
		pullRefresh.setDividerHeight(0);
		pullRefresh.setAdapter(adapter);
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Steps one page back, for example from page 3 to page 2; the reply arrives in
				// onCmmandFinished.
				eventData.setMode(eventData.cityId - 1);
				CommandManager.getInstance().sendCommands(UnionEventWindow.this, new int[]{5013});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Steps one page forward, for example from page 3 to page 4.
				eventData.setMode(eventData.cityId + 1);
				CommandManager.getInstance().sendCommands(UnionEventWindow.this, new int[]{5013});
			}
		});
		
		// Pull modes by page: page 1 of 1 disables pulls, page 1 of 4 allows only pulling from the
		// end, page 2 of 4 allows both, and page 4 of 4 allows only pulling from the start.
		if (eventData.cityId <= 1) {
			if(eventData.cityId >= eventData.level) {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else if (eventData.cityId < eventData.level) {
			pullRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);
		} else{
			pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		
		setChildView(pullRefresh.getRootView());
	}

	public void refreshList() {
		eventData = (CityInfoMessage) CommandManager.getInstance().getCommand(5013);
		// Ends the pull animation started by either pull before the rows change.
		pullRefresh.onRefreshDone();
		adapter.notifyDataSetChanged();
		
		// Applies the same mode rules as initList to the page just received.
		if (eventData.cityId <= 1) {
			if(eventData.cityId >= eventData.level) {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else if (eventData.cityId < eventData.level) {
			pullRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);
		} else{
			pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		pager.setCurrentPage(eventData.cityId);
		pager.setTotalPages(eventData.level);
	}
	
	
	@Override
	public void onExit() {
	}


	@Override
	public View createBottomView() {
		
		pager =  new PageJumpBar(activity);

		pager.setListener(new PageJumpBar.OnPageJumpListener() {

			@Override
			public void onPageJump(int index) {
				// Requests the chosen page directly rather than one step away.
				eventData.setMode(index);
				CommandManager.getInstance().sendCommands(UnionEventWindow.this, new int[]{5013});
			}
		});
		
		return pager.getRoot();
	}

	/**
	 * 加载联盟事件数据
	 */
	@Override
	public void loadData() {
		CityInfoMessage  cityInfoMessage = (CityInfoMessage) CommandManager.getInstance().getCommand(5013);
		// The first load always asks for page 1.
		cityInfoMessage.setMode(1);
		CommandManager.getInstance().sendCommands(this, new int[]{5013});
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		
		switch (command.protocolId) {
		
			case 5013:
				// adapter doubles as the built-list flag, because it is null only before the first
				// reply.
				if (adapter == null) {
					initList();
				} else {
					refreshList();
				}
				showContent();
				activity.hideLoading();
				break;
	
			}
		
	}
	

	/**
	 * 适配器
	 */
	class EventAdapter extends BaseAdapter {

		
		@Override
		public int getCount() {
			return eventData.count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; getView reads the rows from eventData.cities.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			EventViewHolder holder;
			if (convertView == null) {
				holder = new EventViewHolder();
				
				convertView = View.inflate(activity, R.layout.union_event_item, null);
				holder.contentView = (TextView) convertView.findViewById(R.id.union_event_content);
				holder.dateView = (TextView) convertView.findViewById(R.id.union_event_date);
				
				convertView.setTag(holder);
			} else {
				holder = (EventViewHolder) convertView.getTag();
			}

			// Each row shows the event text and its time as formatted by formatServerTime.
			holder.contentView.setText(eventData.cities.get(position).content);
			holder.dateView.setText(UiDrawUtil.formatServerTime(eventData.cities.get(position).time));
			
			return convertView;	
		}
		
		class EventViewHolder {
			
			TextView contentView;
			TextView dateView;
		}
	}

}
