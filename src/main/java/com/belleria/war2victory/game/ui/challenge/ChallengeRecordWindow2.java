/*
 * Shows the player's challenge records as a paged pull-to-refresh list backed by the shared
 * ChallengeData of command 18010. Pulling the list, or jumping on the page bar, writes a page
 * choice into that shared object and sends command 18010 with this window as listener.
 * onCmmandFinished then rereads the report list, and onShow recalculates the pull modes and page
 * bar before the pull animation is ended. createBottomView wires its listeners onto pullListView,
 * so createContentView must run first. Tapping a row reloads a ChallengeInfoCommand for that
 * record, and the bottom button reloads a ChallengeResultCommand.
 */
package com.belleria.war2victory.game.ui.challenge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeData;
import com.belleria.war2victory.data.net.challenge.ChallengeRecord;
import com.belleria.war2victory.game.challenge.command.ChallengeInfoCommand;
import com.belleria.war2victory.game.challenge.command.ChallengeResultCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

public class ChallengeRecordWindow2 extends GameWindow implements CommandListener{
	private ReportAdapter reportAdapter;
	private PullListView pullListView;
	private ArrayList<ChallengeRecord> reports;
	/**
	 * Shared data of command 18010, fetched once in the constructor; page choices are written into
	 * it, and currentPage, totalPages and reports are read back from it after each reply.
	 */
	private ChallengeData recordData;
	
	private PageJumpBar pageBar;
	
	public ChallengeRecordWindow2() {
		super(GameActivity.instance);
		
		setTitle(R.string.challenge_my_record);
		
		recordData = (ChallengeData) CommandManager.getInstance().getCommand(
				18010);
	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onExit() {

	}

	/**
	 * Also runs after every 18010 reply; the list refresh is skipped until createContentView has
	 * built the adapter.
	 */
	@Override
	public void onShow() {
		updatePaging();
		if(reportAdapter != null){
			pullListView.refresh();
		}
	}
	
	/**
	 * Picks which pull directions are allowed from the position in the page range, e.g. page 1 of
	 * 3 gives PULL_FROM_END only, page 2 of 3 gives BOTH, page 3 of 3 gives PULL_FROM_START, and
	 * page 1 of 1 (or 0 of 0) gives DISABLED.
	 */
	private void updatePaging() {
		if(recordData.currentPage <= 1){
			if(recordData.currentPage<recordData.totalPages){
				pullListView.setRefreshMode(Mode.PULL_FROM_END);
			}else{
				pullListView.setRefreshMode(Mode.DISABLED);
			}
			
		}else {
			if(recordData.currentPage<recordData.totalPages ){
				pullListView.setRefreshMode(Mode.BOTH);
			}else {
				pullListView.setRefreshMode(Mode.PULL_FROM_START);   
			}
		}
		pageBar.setCurrentPage(recordData.currentPage);
		pageBar.setTotalPages(recordData.totalPages);
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public View createContentView() {
		// Captured here and again after each 18010 reply, which replaces the list object.
		reports = recordData.reports;
		reportAdapter = new ReportAdapter();
		
		pullListView = new PullListView();
		pullListView.setEmptyTextRes(R.string.challenge_noreport);
		pullListView.setAdapter(reportAdapter);

		return pullListView.getRootView();
	}

	@Override
	public View createBottomView() {
		pageBar = new PageJumpBar(activity);
		View view = View.inflate(activity, R.layout.challenge_state_tab_bottom,
				null);
		
		pageBar.setCurrentPage(recordData.currentPage);
		pageBar.setTotalPages(recordData.totalPages);
		// pullListView only exists after createContentView, so this method depends on that having
		// run first.
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the previous page, floored at 0; e.g. on page 3 this asks for page 2.
				recordData.setChoice(1,
						recordData.currentPage - 1 < 0 ? 0 : recordData.currentPage - 1);
				CommandManager.getInstance().sendCommands(
						ChallengeRecordWindow2.this,
						new int[] { 18010 });
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the next page, capped at totalPages; e.g. page 2 of 3 asks for 3, and
				// page 3 of 3 asks for 3 again.
				recordData
						.setChoice(
								1,
								recordData.currentPage + 1 > recordData.totalPages ? recordData.totalPages
										: recordData.currentPage + 1);
				CommandManager.getInstance().sendCommands(
						ChallengeRecordWindow2.this,
						new int[] { 18010 });
			}
		});
		
		// A page jump passes the chosen page through unclamped and then takes the same request
		// path as pulling.
		pageBar.setListener(new PageJumpBar.OnPageJumpListener() {
			@Override
			public void onPageJump(int page) {
				recordData.setChoice(1, page);
				CommandManager.getInstance().sendCommands(
						ChallengeRecordWindow2.this,
						new int[] { 18010 });
			}
		});
		
		Button viewAll = (Button) view.findViewById(R.id.all_record);
		viewAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				new ChallengeResultCommand(getTabInfo()).reload();
			}
		});
		
		// Sets the initial pull modes and page bar values now that both pullListView and pageBar
		// exist.
		updatePaging();
		
		pageBar.setContent(view);
		return pageBar.getRoot();
	}

	class ReportAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return reports.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions outside the list give null instead of throwing.
			if (position < reports.size() && position >= 0) {
				return reports.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			if (position < reports.size() && position >= 0) {
				return reports.get(position).id;
			}
			// Out-of-range positions report -1 as their id.
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReportHolder holder;
			if (convertView == null) {
				holder = new ReportHolder();
				convertView = View.inflate(ChallengeRecordWindow2.this.activity,
						R.layout.challenge_report_item, null);
				holder.info = (TextView) convertView
						.findViewById(R.id.report_info);
				holder.time = (TextView) convertView
						.findViewById(R.id.report_time);
				convertView.setTag(holder);
			} else {
				holder = (ReportHolder) convertView.getTag();
			}

			// The click listener is set on every bind because row views are reused, so it has to
			// capture the record for the current position.
			final ChallengeRecord report = reports.get(position);
			bindReport(holder, report);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					new ChallengeInfoCommand(report, 1, getTabInfo()).reload();
				}
			});
			// Even positions use the plain selector and odd positions the dark one, giving
			// alternating row shading.
			convertView
					.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item
							: R.drawable.bg_selector_list_item_dark);
			return convertView;
		}

		private void bindReport(ReportHolder srcHolder, ChallengeRecord report) {
			srcHolder.info.setText(report.name);

			srcHolder.time.setText(UiDrawUtil.formatServerTime(report.time));
		}

		private class ReportHolder {
			public TextView info;
			public TextView time;
		}
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
		case 18010: {
			// The reply replaces the list object, so it must be read again here before onShow
			// refreshes the adapter and the paging state.
			reports = recordData.reports;
			onShow();
			pullListView.onRefreshDone();
			break;
		}
		}
	}
}
