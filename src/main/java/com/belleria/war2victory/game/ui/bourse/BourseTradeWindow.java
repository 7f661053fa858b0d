/*
 * Shows the market trades held in the BourseInfo that CommandManager returns for 16001, with a
 * trade-count footer, and lets each row cancel or speed up its trade. Rows bind from a copy of
 * tradeData.trades taken in createContentView and again in onShow. Cancel sends 16002 and speed-up
 * sends 16008. Their replies reach onCmmandFinished, which requests 16001 again (with 2026 after a
 * cancel). The 16001 reply shows any pending toast and calls onShow to redraw. A speed-up reply
 * with stateCode 2 first asks the user to confirm, then resends 16008 with flag 1.
 */
package com.belleria.war2victory.game.ui.bourse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.bourse.BourseCancelRequest;
import com.belleria.war2victory.data.net.bourse.BourseInfo;
import com.belleria.war2victory.data.net.bourse.BourseItem;
import com.belleria.war2victory.data.net.bourse.BourseRequest;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

/** 交易列表 */
public class BourseTradeWindow extends GameWindow implements CommandListener {

	/**
	 * Copy of tradeData.trades; the adapter reads only this list.
	 */
	private ArrayList<BourseItem> trades;

	private WSPullRefreshViewPager pager;
	private TextView limitText;
	/**
	 * Trade id from the last cancel or speed-up click; the confirmed speed-up resend uses it
	 * again.
	 */
	private long selectedTradeId = 0;
	private BourseInfo tradeData; 
	/**
	 * Set when a speed-up reply is not stateCode 2; the next 16001 reply shows one toast and
	 * clears it.
	 */
	private boolean tradeNoticePending;
	/**
	 * Set by a cancel reply and cleared the same way as tradeNoticePending.
	 */
	private boolean unionNoticePending;

	public BourseTradeWindow() {
		super(GameActivity.instance);
		
		setTitle(R.string.nv01s596);
		tradeData = (BourseInfo) CommandManager.getInstance().getCommand(16001);
	}

	@Override
	protected View createContentView() {
		trades = (ArrayList<BourseItem>) tradeData.trades.clone();

		TradeListAdapter adapter = new TradeListAdapter();

		pager = new WSPullRefreshViewPager(GameActivity.instance, adapter);
		pager.setEmptyText(R.string.S10817);
		pager.setItemCount(tradeData.tradeCount);
		// Pulling is off, so the list only changes through onShow.
		pager.setPullEnabled(false);

		return pager.getView();
	}

	@Override
	public View createBottomView() {
		View contentView = View.inflate(activity, R.layout.trade_list_bottom,
				null);
		limitText = (TextView) contentView.findViewById(R.id.buy_list_tradelimit);
		String s = activity.getString(R.string.S10835);
		int level = RequirementChecker.getHighestLevel(11);
		limitText.setText(String.format(s, tradeData.tradeCount, level));
		return contentView;
	}

	@Override
	public void onShow() {
		// pager is null until createContentView has run, so the copy is only refreshed after that;
		// limitText has no such check and needs createBottomView to have run.
		if (pager != null) {
			if (trades != null) {
				trades.clear();
			}
			trades = (ArrayList<BourseItem>) tradeData.trades.clone();
			pager.setItemCount(tradeData.tradeCount);
			pager.refresh();
		}
		String s = activity.getString(R.string.S10835);
		int l = RequirementChecker.getHighestLevel(11);
		limitText.setText(String.format(s, tradeData.tradeCount, l));
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {
	}

	class TradeListAdapter implements WSPullRefreshViewPager.PullPagerAdapter {

		/**
		 * Label ids indexed by trade.state, covering states 0, 1 and 2.
		 */
		private final int[] stateNames = {R.string.S10328,
				R.string.S10329, R.string.S10330};

		@Override
		public int getCount() {
			return trades.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TradeItemHolder holder = null;
			if (convertView == null) {
				holder = new TradeItemHolder();
				convertView = View.inflate(activity,
						R.layout.bourse_trade_item, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.bourse_trade_name);
				holder.countText = (TextView) convertView
						.findViewById(R.id.bourse_trade_count);
				holder.stateText = (TextView) convertView
						.findViewById(R.id.bourse_trade_state);
				holder.timeLabel = (TextView) convertView
						.findViewById(R.id.time_label);
				holder.remainTimeText = (TextView) convertView
						.findViewById(R.id.bourse_trade_remaintime);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.bourse_trade_icon);
				holder.cancelButton = (ImageView) convertView
						.findViewById(R.id.bourse_trade_cancel);
				holder.speedupButton = (Button) convertView
						.findViewById(R.id.bourse_trade_speedup);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.bourse_trade_price);
				convertView.setTag(holder);
			} else {
				holder = (TradeItemHolder) convertView.getTag();
			}

			// The holder keeps the bound trade, so its clicks act on the trade the row shows now.
			holder.trade = trades.get(position);
			holder.bindTrade();
			return convertView;
		}

		class TradeItemHolder implements View.OnClickListener {
			TextView nameText;
			TextView countText;
			TextView priceText;
			TextView stateText;
			TextView remainTimeText;
			ImageView iconView;
			ImageView cancelButton;
			Button speedupButton;
			TextView timeLabel;

			BourseItem trade;

			public void bindTrade() {
				// State 0 shows cancel and hides speed-up, and states 1 and 2 do the reverse; any
				// other state keeps the visibility the row already had, which may come from a
				// recycled view.
				switch (trade.state) {
				case 0:
					((View) cancelButton.getParent()).setVisibility(View.VISIBLE);
					speedupButton.setVisibility(View.INVISIBLE);
					speedupButton.setEnabled(false);
					timeLabel.setText(R.string.S10719);
					break;
				case 1:
				case 2:
					((View) cancelButton.getParent()).setVisibility(View.GONE);
					speedupButton.setVisibility(View.VISIBLE);
					speedupButton.setEnabled(true);
					timeLabel.setText(R.string.S10822);
					break;
				}

				ImageLoader.showImage(ResourceTables.resourceKeys[trade.resourceType], ImageType.other, iconView);
				nameText.setText(ResourceTables.rewardNameIds[trade.resourceType]);
				countText.setText("x" + trade.count);

				String time = UiDrawUtil.formatServerTime(trade.time);

				remainTimeText.setText(time);
				priceText.setText(Integer.toString(trade.totalPrice));
				stateText.setText(stateNames[trade.state]);

				// The holder listens to both buttons, and onClick tells them apart by view id.
				cancelButton.setOnClickListener(this);
				speedupButton.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				int vId = v.getId();
				if (vId == cancelButton.getId()) {// 取消
					ButtonSoundPlayer.playButtonSound((byte) 0);
					// Loading stays up until a 16001 reply or the stateCode 2 dialog hides it.
					GameActivity.instance.showLoading();
					BourseCancelRequest cmd = (BourseCancelRequest) CommandManager
							.getInstance().getCommand(16002);
					selectedTradeId = trade.tradeId;
					cmd.setTradeId(selectedTradeId);
					CommandManager.getInstance().sendCommands(BourseTradeWindow.this,
							new int[] {16002});
				} else if (vId == speedupButton.getId()) { // 加速
					ButtonSoundPlayer.playButtonSound((byte) 0);
					GameActivity.instance.showLoading();
					selectedTradeId = trade.tradeId;
					BourseRequest req = (BourseRequest) CommandManager.getInstance()
							.getCommand(16008);
					// Flag 0 on the first request; the resend after the dialog uses 1.
					req.setParams(selectedTradeId, (byte) 0);

					CommandManager.getInstance().sendCommands(BourseTradeWindow.this,
							new int[] {16008});
				}
			}
		}
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// 消息结果
		switch (command.protocolId) {
		// A cancel reply reloads 2026 and 16001; the toast waits for the 16001 reply.
		case 16002:
			unionNoticePending = true;
			CommandManager.getInstance().sendCommands(this, new int[] {2026,16001});
			break;
		// Each pending flag gives at most one toast and is then cleared; onShow redraws rows and
		// footer from the updated data.
		case 16001:
			GameActivity.instance.hideLoading();
			if (tradeNoticePending) {
				MainUi.getInstance().animToast.showToastResource(R.string.nv01s609);
				tradeNoticePending = false;
			}

			if (unionNoticePending) {
				MainUi.getInstance().animToast
						.showToastResource(R.string.nv01s704);
				unionNoticePending = false;
			}
			onShow();
			break;
		case 16008:
			// Any stateCode other than 2 counts as done and reloads the trade list.
			if (command.stateCode == 2) {
				GameActivity.instance.hideLoading();
				// 状态2时先让玩家确认，再以确认标记重发加速请求
				DialogUtils.showSimpleDialog(((BourseRequest) command).message, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GameActivity.instance.showLoading();
						BourseRequest req = (BourseRequest) CommandManager.getInstance().getCommand(16008);
						// selectedTradeId still holds the id set by the last click, so the resend
						// goes to that trade.
						req.setParams(selectedTradeId, (byte) 1);
						CommandManager.getInstance().sendCommands(BourseTradeWindow.this, new int[]{16008});
					}
				});
			} else {
				tradeNoticePending = true;
				CommandManager.getInstance().sendCommands(this, new int[] {16001});
			}
			break;
		}
	}

}
