/*
 * Base for windows that shorten a running timer with stock items. The left pane shows the
 * remaining time and a progress bar and listens to TIMER events. Each event takes 1000 off
 * remainingTime and closes the window once it reaches zero. The right pane lists items through
 * SpeedUpAdapter: owned items go straight to speedUpItem with isConfirmed false, and unowned ones
 * open a price dialog whose confirm calls speedUpItem with true. Subclasses supply speedUpItem,
 * and onHide stops the timer updates.
 */
package com.belleria.war2victory.game.ui.speedup;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.treasure.StockpileAdapter;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public abstract class SpeedUpWindow extends DualPaneWindow implements Observer {
	/** 剩余时间 */
	protected long remainingTime;
	/** 总时长 */
	protected long totalTime;

	protected NoScrollListView listView;
	protected SpeedUpAdapter adapter;

	protected ProgressBar progressBar;
	protected TextView finishTimeText;
	protected TextView nameText;
	protected TextView levelText;
	protected ImageView leftIconView;

	/**
	 * Static, so it is shared by every instance; createRightView applies it and resets it to true,
	 * so a false value lasts for one window only.
	 */
	protected static boolean stretchList = true;

	public SpeedUpWindow(final String title, final long remainingTime, final long totalTime, final GameWindow parentWindow) {
		this(title, remainingTime, totalTime, parentWindow, true);
	}

	public SpeedUpWindow(final String title, final long remainingTime, final long totalTime, final GameWindow parentWindow, final boolean isClickDisappear) {
		super(GameActivity.instance, parentWindow, isClickDisappear);

		this.remainingTime = remainingTime;
		this.totalTime = totalTime;

		setTitle(title);
	}

	public SpeedUpWindow(final String title, final GameWindow parentWindow) {
		// With 1 and 1 the bar starts at 0%, and unless remainingTime is changed later, the first
		// timer update takes it to -999 and closes the window.
		this(title, 1, 1, parentWindow);
	}

	/**
	 * Returns null when the adapter is not built yet or has no holder for that position.
	 */
	public ImageButton getButton(int position) {
		ImageButton button = null;

		if (adapter != null) {
			StockpileAdapter.StockpileViewHolder holder = adapter.getViewHolder(position);

			if (holder != null) {
				button = holder.useButton;
			}
		}

		return button;
	}

	public abstract void speedUpItem(final ConfirmEvent event, final int index, final boolean isConfirmed);

	/**
	 * Example: with possessed 2 the item is used directly; with possessed 0 the purchase dialog
	 * opens.
	 */
	public void onItemClick(final int index) {
		final ConfirmEvent event = (ConfirmEvent) adapter.getItem(index);

		if (event.possessed > 0) {
			adapter.onUse(event, index);
		} else {
			adapter.onBuy(event, index);
		}
	}

	@Override
	public void onRefresh() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected View createLeftView() {
		final View v = View.inflate(activity, R.layout.building_speed_left_layout, null);

		finishTimeText = (TextView) v.findViewById(R.id.item_finishtime);
		nameText = (TextView) v.findViewById(R.id.name_text);
		levelText = (TextView) v.findViewById(R.id.level_text);

		finishTimeText.setText(UiDrawUtil.formatDuration(remainingTime));

		leftIconView = (ImageView) v.findViewById(R.id.left_layout_icon);
        progressBar = (ProgressBar) v.findViewById(R.id.item_finishtime_progress);
		progressBar.setMax(100);
		// Multiplies before dividing so integer math keeps precision, and totalTime must be
		// non-zero. Example: total 600000 and remaining 150000 give 450000*100/600000 = 75.
		progressBar.setProgress((int)(((totalTime - remainingTime) * 100) / totalTime));

		// Registration happens here, so timer updates begin only once the left pane exists; onHide
		// undoes it.
		EventCenter.getInstance().register(EventType.TIMER, this);

		return v;
	}

	@Override
	protected View createRightView() {
		final View v = View.inflate(activity, R.layout.building_speed_right_layout, null);

		listView = (NoScrollListView) v.findViewById(R.id.list_view);
		listView.setStretched(stretchList);
		stretchList = true;

		adapter = new SpeedUpAdapter(activity);
		listView.setAdapter(adapter);

		return v;
	}

	@Override
	public void onHide() {
		EventCenter.getInstance().deleteObserver(this);
	}

	@Override
	public View createBottomView() {
		return null;
	}

	public class SpeedUpAdapter extends StockpileAdapter {
		public SpeedUpAdapter(Context context) {
			super(context);
		}

		@Override
		public void onUse(ConfirmEvent event, int index) {
			// Both actions are ignored once the timer has run out.
			if (remainingTime > 0) {
				speedUpItem(event, index, false);
			}
		}

		@Override
		public void onBuy(ConfirmEvent event, int index) {
			if (remainingTime > 0) {
				SpeedUpConfirmDialog dialog = new SpeedUpConfirmDialog(activity, event, index);
				AlertManager.show(activity, dialog);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Each TIMER notification removes a fixed 1000, so the shown time follows from the count
		// of notifications, not from a clock.
		remainingTime = remainingTime - 1000;

		if (remainingTime > 0) {
			finishTimeText.setText(UiDrawUtil.formatDuration(remainingTime));
			progressBar.setProgress((int)(((totalTime - remainingTime) * 100) / totalTime));
		} else {
			// At zero or below the window closes instead of showing a non-positive time.
			windowController.close();
		}
	}

	class SpeedUpConfirmDialog extends BaseAlert {
		private final ConfirmEvent item;
		private final int position;

		public SpeedUpConfirmDialog(Context context, ConfirmEvent event, int index) {
			super(context);

			item = event;
			position = index;

			// Reads the diamond count from the cached command 1005 to show alongside the item's
			// price and name.
			final CityData data = (CityData) CommandManager.getInstance().getCommand(1005);
			setMessage(String.format(context.getString(R.string.S20120719001), event.price, event.name, data.diamonds));

			resetButtons();
		}

		@Override
		public void onPrimaryAction() {
			// Passes isConfirmed true because the purchase was confirmed in this dialog, unlike
			// the direct-use path.
			speedUpItem(item, position, true);
		}
	}
}
