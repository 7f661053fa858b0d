/*
 * A paged list of challenge battle reports, backed by the ChallengeData cached for command 18010.
 * Pulling from the start asks for the previous page, pulling from the end asks for the next one,
 * and the page bar jumps to any page. Each request sets the page on challengeData and sends 18010
 * with this window as listener. When the reply arrives, onCmmandFinished re-reads the cache,
 * repoints records, refreshes the list and updates the pull modes and page bar. createContentView
 * must run before createBottomView, because the latter attaches listeners to refreshList.
 */
package com.belleria.war2victory.game.ui.challenge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeData;
import com.belleria.war2victory.data.net.challenge.ChallengeRecord;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

/**
 * 挑战战报窗口 注：所有战报的窗口
 */
public class ChallengeRecordWindow extends GameWindow implements CommandListener {

	private PageJumpBar pageBar;

	private ArrayList<ChallengeRecord> records ;

	private RecordAdapter adapter;
	private PullListView refreshList;
	/**
	 * Read from the command cache in the constructor and replaced after every 18010 reply.
	 */
	private ChallengeData challengeData;

	public ChallengeRecordWindow(GameWindow pre) {
		super(GameActivity.instance, pre);
		setTitle(R.string.challenge_all_record);	
		challengeData = (ChallengeData)CommandManager.getInstance().getCommand(18010);
	}

	/**
	 * Allows only pulls that reach an existing page. Page 1 of 1 disables pulling, page 1 of 3
	 * allows only pulling from the end, page 2 of 3 allows both, and page 3 of 3 allows only
	 * pulling from the start.
	 */
	private void updatePullState() {
		if (challengeData.currentPage <= 1) {
			if (challengeData.currentPage >= challengeData.totalPages) {
				refreshList.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				refreshList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else if (challengeData.currentPage < challengeData.totalPages) {
			refreshList.setRefreshMode(PullToRefreshBase.Mode.BOTH);
		} else {
			refreshList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		pageBar.setCurrentPage(challengeData.currentPage);
		pageBar.setTotalPages(challengeData.totalPages);
	}

	@Override
	public void onRefresh() {
		// pageBar is created in createBottomView, so this relies on that having run before any
		// refresh.
		refreshList.refresh();
		updatePullState();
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
		// The adapter reads this field, not challengeData, so it must be reassigned after each
		// reply, as onCmmandFinished does.
		records = challengeData.records;
		refreshList = new PullListView();
		refreshList.setEmptyTextRes(R.string.challenge_noreport);
		
		adapter = new RecordAdapter();
		refreshList.setAdapter(adapter);
		refreshList.refresh();
		return refreshList.getRootView();
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		pageBar = new PageJumpBar(activity);
		View bottom = View.inflate(activity, R.layout.challenge_state_tab_bottom, null);
		pageBar.setCurrentPage(challengeData.currentPage);
		pageBar.setTotalPages(challengeData.totalPages);

		//下拉更新
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GameActivity.instance.showLoading();
				// The previous page is clamped to 1, so a pull on page 1 requests page 1 again.
				challengeData.setChoice(0, challengeData.currentPage - 1 < 1 ? 1 : challengeData.currentPage - 1);
				CommandManager.getInstance().sendCommands(ChallengeRecordWindow.this,
						new int[]{18010});
			}

			/**
			 * 上拉加载
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GameActivity.instance.showLoading();
				// The next page is clamped to totalPages, so a pull on the last page requests that
				// page again.
				challengeData.setChoice(0, challengeData.currentPage + 1 > challengeData.totalPages ? challengeData.totalPages
						: challengeData.currentPage + 1);
				CommandManager.getInstance().sendCommands(ChallengeRecordWindow.this,
						new int[]{18010});
			}
		});

		//跳转到某页
		pageBar.setListener(new PageJumpBar.OnPageJumpListener() {
			@Override
			public void onPageJump(int page) {
				GameActivity.instance.showLoading();
				challengeData.setChoice(0, page);
				CommandManager.getInstance().sendCommands(ChallengeRecordWindow.this,
						new int[]{18010});
			}
		});

		Button btnAllRecord = (Button) bottom.findViewById(R.id.all_record);
		// The all-record button is hidden in this window.
		btnAllRecord.setVisibility(View.GONE);

		// Needs both refreshList and pageBar, which exist by this point.
		updatePullState();
		pageBar.setContent(bottom);
		return pageBar.getRoot();
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Only 18010 replies are handled. onRefreshDone ends the pull indicator, and hideLoading
		// matches the showLoading call made before each request.
		switch (command.protocolId) {
		case 18010:
			challengeData = (ChallengeData) CommandManager.getInstance().getCommand(18010);
			records = challengeData.records;
			onRefresh();
			refreshList.onRefreshDone();
			GameActivity.instance.hideLoading();
			break;
		}
	}

	class RecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null here and -1 from getItemId, instead of throwing.
			if (position >= records.size() || position < 0) {
				return null;
			}
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			if ((position >= records.size() || position < 0)) {
				return -1;
			}
			return records.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row view is inflated once with its holder stored as the tag; recycled views reuse
			// that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(activity, R.layout.challenge_report_item,
						null);
				holder.infoView = (TextView) convertView.findViewById(R.id.report_info);
				holder.timeView = (TextView) convertView.findViewById(R.id.report_time);
				ImageView view = (ImageView) convertView.findViewById(R.id.btn_task_list_arrow);
				view.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindRecord(holder, records.get(position));
			// Rows are display-only: disabled, given the unclickable background, and their arrow
			// hidden.
			convertView.setEnabled(false);
			convertView.setBackgroundResource(R.drawable.list_bg_unclickable);
			return convertView;
		}

		/**
		 * 绑定挑战战报的信息
		 */
		private void bindRecord(final ViewHolder holder, final ChallengeRecord record) {
			holder.infoView.setText(record.info);
			holder.timeView.setText(UiDrawUtil.formatServerTime(record.time));
		}

		private class ViewHolder {
			public TextView infoView;
			public TextView timeView;
		}
	}
}
