/*
 * Shows the alliance intelligence feed as a paged, pull-to-refresh list. The list is backed by one
 * 5014 network command that is created once and sent again for every page. After each successful
 * reply the window reads page, total and records back from that same object, redraws the list and
 * recomputes which pull directions are allowed. Pages change by pulling one page back or forward,
 * or through the page-jump bar, always ten records per page.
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
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.TradeListMessage;
import com.belleria.war2victory.protocol.message2.TradeListMessage.TradeRecord;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

/**
 * 联盟-情报
 * 
 */
public class AllianceIntelligenceWindow extends GameWindow implements CommandListener {
	/** 联盟动态消息 */
	private final TradeListMessage intelligence;
	/** 页码 */
	private PageJumpBar pager;
	/** 动态列表 */
	private PullListView pullRefresh;
	/** 适配器 */
	private IntelligenceAdapter adapter;

	/**
	 * Constructor
	 */
	public AllianceIntelligenceWindow() {
		super(GameActivity.instance, null);
		// The same command object is reused for every request and is the only data source for the
		// adapter, the pager and the pull mode, so it lives as long as the window.
		this.intelligence = (TradeListMessage) CommandManager.getInstance().createCommand(5014);
		setTitle(R.string.S09458);
	}

	/**
	 * 刷新下拉列表分页模式
	 */
	private void updatePullMode() {
		// Pull directions follow the current page. For example, page 1 of 3 allows only pulling
		// from the end, page 2 of 3 allows both ways, page 3 of 3 allows only pulling from the
		// start, and page 1 of 1 (or of 0) disables pulling.
		pager.setCurrentPage(intelligence.page);
		pager.setTotalPages(intelligence.total);

		if (intelligence.page <= 1) {
			if (intelligence.page >= intelligence.total)
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			else
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
		} else {
			if (intelligence.page < intelligence.total)
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			else
				pullRefresh.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onRefresh() {
		updatePullMode();

		// adapter is set only in createContentView, so until then only the paging state is
		// updated. onRefreshDone ends the pull animation started by the gesture.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			pullRefresh.onRefreshDone();
			pullRefresh.updateVisibility();
			pullRefresh.refresh();
		}
		pager.setCurrentPage(intelligence.page);
		pager.setTotalPages(intelligence.total);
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
		adapter = new IntelligenceAdapter();
		pullRefresh = new PullListView();
		pullRefresh.setDividerHeight(0);
		pullRefresh.setEmptyTextRes(R.string.S340);
		pullRefresh.setAdapter(adapter);
		pullRefresh.updateVisibility();
		return pullRefresh.getRootView();
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {
		pager = new PageJumpBar(activity);
		// pullRefresh is created in createContentView, so that method has to have run before this
		// one.
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down asks for the previous page, so page 3 becomes 2; on page 1 nothing
				// is sent.
				int page = intelligence.page;
				if (page > 1) {
					GameActivity.instance.showLoading();
					intelligence.setPaging(10, --page);
					CommandManager.getInstance().sendCommands(AllianceIntelligenceWindow.this, intelligence);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up asks for the next page only while page is below total, so page 2 of 3
				// asks for page 3.
				int page = intelligence.page;
				if (page < intelligence.total) {
					GameActivity.instance.showLoading();
					intelligence.setPaging(10, ++page);
					CommandManager.getInstance().sendCommands(AllianceIntelligenceWindow.this, intelligence);
				}
			}
		});
		pager.setListener(new PageJumpBar.OnPageJumpListener() {
			@Override
			public void onPageJump(int page) {
				// A jump sends the chosen page as it is, also ten records per page, and the reply
				// arrives in onCmmandFinished.
				GameActivity.instance.showLoading();
				intelligence.setPaging(10, page);
				CommandManager.getInstance().sendCommands(AllianceIntelligenceWindow.this, intelligence);
			}
		});
		updatePullMode();
		return pager.getRoot();
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Only 5014 replies are handled here. A failure skips the redraw, shows the server message
		// and stops the pull animation. The loading indicator is hidden in both cases.
		if (command.protocolId == 5014) {
			if (command.stateCode == 1) {
				onRefresh();
			} else {
				MainUi.getInstance().animToast.showToast(command.errorMessage);
				if (pullRefresh != null)
					pullRefresh.onRefreshDone();
			}
			GameActivity.instance.hideLoading();
		}
	}

	/**
	 * 情报列表适配器
	 */
	class IntelligenceAdapter extends BaseAdapter {
		/**
		 * Captured from the message at creation and read again in notifyDataSetChanged, so the
		 * rows follow whatever list the message's records field holds.
		 */
		private ArrayList<TradeRecord> records = intelligence.records;

		class IntelligenceItemView {
			TextView date, type, event, enemyAlliance;// 日期，事件分类，事件，敌对联盟
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IntelligenceItemView itemView;
			// View-holder reuse: a new row is inflated and its four text views are cached in the
			// tag only when no recycled view is offered.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.alliance_intelligence_list_item, null);

				itemView = new IntelligenceItemView();
				itemView.date = (TextView) convertView.findViewById(R.id.alliance_intelligence_item_date);
				itemView.type = (TextView) convertView.findViewById(R.id.alliance_intelligence_item_type);
				itemView.event = (TextView) convertView.findViewById(R.id.alliance_intelligence_item_event);
				itemView.enemyAlliance = (TextView) convertView.findViewById(R.id.alliance_intelligence_item_enemy_alliance);

				convertView.setTag(itemView);
			} else {
				itemView = (IntelligenceItemView) convertView.getTag();
			}

			TradeRecord record = records.get(position);
			itemView.date.setText(UiDrawUtil.formatDate(record.startTime));
			CharSequence title;
			// States 0 to 5 each map to their own string resource; any other value shows the
			// unknown-state text instead of failing.
			switch (record.state) {
			case 0:
				title = activity.getText(R.string.S09451);
				break;
			case 1:
				title = activity.getText(R.string.S09450);
				break;
			case 2:
				title = activity.getText(R.string.S09449);
				break;
			case 3:
				title = activity.getText(R.string.S09448);
				break;
			case 4:
				title = activity.getText(R.string.nv01s221);
				break;
			case 5:
				title = activity.getText(R.string.nv01s222);
				break;
			default:
				title = activity.getText(R.string.unknown_state);// 状态未知
				break;
			}
			itemView.type.setText(title);
			itemView.event.setText(record.note);
			itemView.enemyAlliance.setText(record.player);
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			this.records = intelligence.records;
			super.notifyDataSetChanged();
		}
	}
}
