/*
 * Shows one buff's details (name, icon, time left) on the left and the inherited speed-up item
 * list on the right, with buffId -999 switching every step to the no-war data and requests. The
 * constructor reads the cached commands 8022 and 8007 and sets the item type on 8007 through
 * getBuffType. createLeftView registers for BUFF_TIME_TICK so that update() redraws the countdown,
 * and onHide unregisters. Clicking an item calls speedUpItem, which sends 1007 or 8021.
 * onCmmandFinished then chains refresh requests and ends on 8020 or 8022, which hide the loading
 * indicator and show a toast.
 */
package com.belleria.war2victory.game.ui.buff;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.player.NowarCommand;
import com.belleria.war2victory.data.net.speedup.BuffApplyCommand;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.data.net.speedup.SpeedupData;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.buttons.ActionButtonConfig;
import com.belleria.war2victory.game.status.StatusEntry;
import com.belleria.war2victory.game.status.StatusManager;
import com.belleria.war2victory.game.ui.GameClock;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.speedup.SpeedUpWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.List;
import java.util.Observable;

/**
 * @Description: 合并buff info window和加速页面
 */
public class BuffInfoWindow extends SpeedUpWindow implements CommandListener {

	/** buff id 如果是-999的话，为免战牌的处理 */
	private int						buffId;

	/**
	 * buff名字
	 */
	private String				buffName;

	/**
	 * buff图标的id
	 */
	private int						buffIconId;

	/**
	 * Cached command 8022; refreshTimeText reads noWarEndTime and protectEndTime from it, and it
	 * is fetched again once an 8022 request finishes.
	 */
	private SpeedupData		speedupData;

	/** 以下是加速页面的参数 */

	private TextView			titleView;

	private ImageView			iconView;

	private TextView			stateView;

	private TextView			contentTextView;

	/**
	 * Item id of the last clicked speed-up item, kept so the 8021 result can check whether any of
	 * that item is still possessed.
	 */
	private int						selectedId;

	/** 检查 */
	private boolean				hasApplied;

	/**
	 * Created in createBottomView; onRefresh writes to it, so the bottom view must exist before a
	 * refresh.
	 */
	private TextView			diamondCountView;

	/**
	 * Status entry of a normal buff; for -999 the time text and content text never read it.
	 * onRefresh replaces it from StatusManager's state map keyed by buffId.
	 */
	private StatusEntry		buffState;

	public BuffInfoWindow(GameWindow parentWindow, int buffId, StatusEntry buff) {

		// The window title is the nv01s656 string for -999, otherwise the status name looked up by
		// buffId; this runs before any field is set.
		super(buffId == -999 ? GameActivity.instance.getString(R.string.nv01s656) : GameActivity.instance.getString(StatusManager.getInstance().getStringId(buffId)),
		1000L, 1000L, parentWindow, false);

		// 上层传入的buffId和buffState
		this.buffId = buffId;
		// Fetched before the branches so refreshTimeText has end times as soon as the left view is
		// built.
		speedupData = (SpeedupData) CommandManager.getInstance().getCommand(8022);

		if (buffId == -999) {
			// 免战模块数据
			buffName = GameActivity.instance.getString(ActionButtonConfig.labelTextIds[0]);
			// The no-war name and icon come from index 0 of the ActionButtonConfig arrays.
			buffIconId = ActionButtonConfig.emptyIds[0];

		} else {
			buffName = GameActivity.instance.getString(StatusManager.getInstance().getStringId(buffId));
			// For a normal buff, the icon id is the value StatusManager.getVipLevel returns for
			// buffId.
			buffIconId = StatusManager.getInstance().getVipLevel(buffId);
		}

		// 通过buffId计算出buffType
		ExpUpgradeCommand expUpgradeCommand = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007);
		// Sets the buff type on the shared command 8007, whose item list the 8021 handler later
		// scans; e.g. buffId 3 gives type 104.
		expUpgradeCommand.setType(getBuffType(buffId));

		this.buffState = buff;
	}

	/**
	 * Maps a buff id to a type: -999 gives 101, ids 1 to 3 give 102 to 104, and ids 5 to 9 give
	 * 105 to 109; 4 and any other id fall through and return -1.
	 */
	public static int getBuffType(int buffId) {

		int buffType = -1;
		switch (buffId) {
		case -999:
			buffType = 101;
			break;
		case 1:
			buffType = 102;
			break;
		case 2:
			buffType = 103;
			break;
		case 3:
			buffType = 104;
			break;
		case 5:
			buffType = 105;
			break;
		case 6:
			buffType = 106;
			break;
		case 7:
			buffType = 107;
			break;
		case 8:
			buffType = 108;
			break;
		case 9:
			buffType = 109;
			break;
		}
		return buffType;
	}

	/**
	 * 刷新免战倒计时
	 */
	private void refreshTimeText() {

		// Returns until createLeftView has inflated the state view.
		if (stateView == null) {
			// Returns until createLeftView has inflated the state view.
			return;
		}

		// The no-war end time wins; the protection end time is shown only after the no-war time
		// has run out.
		if (buffId == -999) {
			// Both values are milliseconds left until the end time; above 0
			// means still running.
			long noWarRemainingMs = speedupData.noWarEndTime - GameClock.now();
			long protectRemainingMs = speedupData.protectEndTime - GameClock.now();
			if (noWarRemainingMs > 0) {

				// At or above one day (86400000 ms) the end time is shown; below that, a
				// countdown. E.g. 90000000 ms left shows the formatted end time.
				if (noWarRemainingMs >= 86400000L) {
					// 超过1天的以日期显示

					stateView.setText(activity.getString(R.string.nv01s682, UiDrawUtil.formatServerTime(speedupData.noWarEndTime)));

				} else {

					stateView.setText(activity.getString(R.string.nv01s682, UiDrawUtil.formatElapsed(noWarRemainingMs)));
				}
			} else {
				if (protectRemainingMs > 0) {// 当免战状态已结束，而保护状态未结束的时候

					if (protectRemainingMs >= 86400000L) {
						// 超过1天的以日期显示
						stateView.setText(activity.getString(R.string.nv01s655, UiDrawUtil.formatServerTime(speedupData.protectEndTime)));
					} else {

						stateView.setText(activity.getString(R.string.nv01s655, UiDrawUtil.formatElapsed(protectRemainingMs)));
					}
				} else {// buff completely expired

					// Neither period is still running, so the same nv01s656 string as the no-war
					// title is shown.
					stateView.setText(R.string.nv01s656);
				}
			}
		} else {

			// A normal buff reads its own StatusEntry, so buffState must be non-null here.
			boolean stateFlag = buffState.isActive();

			if (!stateFlag) {

				stateView.setText(R.string.nv01s656);

			} else {

				long remainTime = buffState.getRemaining();
				// Strictly more than a day shows the end time with nv01s682. Exactly 86400000 ms
				// falls to the nv01s665 countdown, unlike the >= test in the no-war branch.
				if (remainTime > 86400000L) {

					String timeStr = UiDrawUtil.formatServerTime(buffState.getEndTime());
					stateView.setText(activity.getString(R.string.nv01s682, timeStr));

				} else {

					String timeStr = UiDrawUtil.formatElapsed(remainTime);
					stateView.setText(activity.getString(R.string.nv01s665, timeStr));
				}
			}
		}
	}

	/**
	 * 点击加速的回调
	 */
	@Override
	public void speedUpItem(ConfirmEvent data, int index, boolean checked) {

		// The loading indicator stays up through the chained requests and is hidden only in the
		// 8020 or 8022 case of onCmmandFinished.
		GameActivity.instance.showLoading();

		selectedId = data.itemId;

		// No-war items go through command 1007 and buff items through 8021; each sets the item id
		// on the cached command before sending, with this window as listener.
		if (buffId == -999) {
			// -999是免战牌
			((NowarCommand) CommandManager.getInstance().getCommand(1007)).setItemId(selectedId);
			CommandManager.getInstance().sendCommands(this, new int[] {
				1007
			});

		} else {

			((BuffApplyCommand) CommandManager.getInstance().getCommand(8021)).setItemId(selectedId);
			CommandManager.getInstance().sendCommands(this, new int[] {
				8021
			});
		}
	}

	/**
	 * Each protocol's result triggers the next request, so one click runs 1007 → (1005, 8007, 1,
	 * 8022) or 8021 → (1005, 8007, 8020); only the last step of each chain hides loading and
	 * toasts.
	 */
	@Override
	public void onCmmandFinished(NetCommand command) {

		switch (command.protocolId) {
		// After a no-war item, city data, the item list, command 1 and the no-war times are
		// requested again; the 8022 case finishes the chain.
		case 1007:
			// 免战时间

			// 免战后刷新加速模块数据
			CommandManager.getInstance().sendCommands(this, new int[] {
				1005, 8007, 1, 8022
			});

			break;

		case 8021:

			ExpUpgradeCommand expUpgradeCommand = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007);
			List<ConfirmEvent> list = expUpgradeCommand.getItems();

			// hasApplied starts true and turns false when the selected item still has possessed >
			// 0; e.g. possessed 2 leaves it false, so 8020 later shows nv01s673.
			hasApplied = true;
			int length = list.size();
			for (int i = 0; i < length; i++) {
				ConfirmEvent data = list.get(i);
				if (selectedId == data.itemId && data.possessed > 0) {
					hasApplied = false;
					break;
				}
			}
			// The refresh ends with 8020, whose case below updates the UI and hides loading.
			CommandManager.getInstance().sendCommands(this, new int[] {
				1005, 8007, 8020
			});

			break;
		// Redraws the status, all windows and the city view before the toast, so the new buff
		// state is visible when the message shows.
		case 8020:
			// BUFF请求后刷新city
			StatusManager.getInstance().refresh();
			activity.windowManager.refreshAll();
			MainUi.getInstance().updateCityView();

			GameActivity.instance.hideLoading();
			// A stateCode of -2 on the 8021 result shows S11088 instead of the applied messages.
			if (((BuffApplyCommand) CommandManager.getInstance().getCommand(8021)).stateCode == -2) {

				MainUi.getInstance().animToast.showToastResource(R.string.S11088);

			} else {

				if (hasApplied) {

					MainUi.getInstance().animToast.showToastResource(R.string.S109);
				} else {

					MainUi.getInstance().animToast.showToastResource(R.string.nv01s673);
					// Reset so a later apply shows S109 unless the check sets it false again.
					hasApplied = true;
				}
			}

			break;
		case 8022:
			StatusManager.getInstance().refresh();
			windowController.refreshAll();

			GameActivity.instance.hideLoading();

			// Re-read so the countdown uses the new no-war and protection end times from this
			// result.
			speedupData = (SpeedupData) CommandManager.getInstance().getCommand(8022);
			if (speedupData.stateCode == -2) {

				MainUi.getInstance().animToast.showToastResource(R.string.S11088);

			} else {

				MainUi.getInstance().animToast.showToastResource(R.string.S109);
			}

			break;
		}
	}

	@Override
	public void onRefresh() {

		// Lets SpeedUpWindow refresh its part before the diamond count and buff state are updated.
		super.onRefresh();

		// 更新珍珠值
		diamondCountView.setText(UiDrawUtil.formatThousands((long) ((CityData) CommandManager.getInstance().getCommand(1005)).diamonds));

		// Replaced so the next refreshTimeText tick reads the refreshed entry for this buffId.
		buffState = StatusManager.getInstance().getStates().get(buffId);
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

	/** 以下，合并加速页面 */

	@Override
	protected View createLeftView() {

		// Left panel: title, icon and state text. stateView is set here, which lets
		// refreshTimeText run past its null check.
		View contentView = View.inflate(activity, R.layout.function_buff_info_left_layout, null);

		titleView = (TextView) contentView.findViewById(R.id.tv_buff_title);
		iconView = (ImageView) contentView.findViewById(R.id.iv_buff_icon);
		stateView = (TextView) contentView.findViewById(R.id.textview_state);

		titleView.setText(buffName);

		ImageLoader.loadImage(buffIconId, ImageType.buff, iconView);

		// Fills the state text at once instead of waiting for the first tick.
		refreshTimeText();

		// Each BUFF_TIME_TICK calls update(), which recomputes the countdown; onHide removes this
		// observer.
		EventCenter.getInstance().register(EventType.BUFF_TIME_TICK, this);

		return contentView;
	}

	// 显示出来
	@Override
	protected View createRightView() {

		View contentView = View.inflate(activity, R.layout.function_buff_info_right_layout, null);

		contentTextView = (TextView) contentView.findViewById(R.id.text_buff_content);
		// listView, stretchList and adapter are fields inherited from SpeedUpWindow.
		listView = (NoScrollListView) contentView.findViewById(R.id.list_view);

		// The list takes the value stretchList has now, and stretchList is then set to true for
		// any later build.
		listView.setStretched(stretchList);
		stretchList = true;
		adapter = new SpeedUpAdapter(activity);
		listView.setAdapter(adapter);

		// The no-war case shows hint text 0 from ActionButtonConfig; a normal buff shows the name
		// from its StatusEntry.
		contentTextView
				.setText(buffId == -999 ? activity.getString(ActionButtonConfig.hintTextIds[0]) : buffState.getName());

		return contentView;
	}

	@Override
	public void onHide() {

		// Pairs with the register call in createLeftView, so ticks stop reaching a hidden window.
		EventCenter.getInstance().deleteObserver(this);
	}

	@Override
	public View createBottomView() {

		View bottomView = View.inflate(activity, R.layout.speedup_bottom_layout, null);

		diamondCountView = (TextView) bottomView.findViewById(R.id.diamond_count);
		// Diamonds come from cached city data (1005), formatted by formatThousands; onRefresh
		// repeats this after each refresh.
		diamondCountView.setText(UiDrawUtil.formatThousands((long) ((CityData) CommandManager.getInstance().getCommand(1005)).diamonds));

		// apply_button_a is hidden because this window applies items through speedUpItem.
		bottomView.findViewById(R.id.apply_button_a).setVisibility(View.GONE);

		return bottomView;
	}

	/**
	 * Observer callback for the BUFF_TIME_TICK registration; it only redraws the state text.
	 */
	@Override
	public void update(Observable observable, Object data) {

		refreshTimeText();
	}
}
