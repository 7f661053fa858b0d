/*
 * Lists the player's delegations from a cached command and lets the user cancel them one at a time
 * or in bulk. The adapter draws a row per item with a checkbox whose state lives in selectedItems,
 * keyed by row position, and the bottom bar's select-all and cancel buttons read and write that
 * same array. Cancelling collects item ids and sends a DelegationCancelRequest, and none of these
 * methods reloads the list afterward. The checkbox handler enables cancelButton, so
 * createBottomView must have run before any row is toggled.
 */
package com.belleria.war2victory.game.ui.citymove;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.delegation.DelegationData;
import com.belleria.war2victory.data.net.delegation.DelegationItem;
import com.belleria.war2victory.game.batchlist.DelegationCancelRequest;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托
 */
public class DelegationTabWindow extends GameWindow {

	private static final int[] STATE_LABELS = {R.string.S470, R.string.S50366,
			R.string.S50366};

	private static final int[] STATE_ICONS = {R.drawable.state_running,
			R.drawable.state_stop, R.drawable.state_finish};

	private GameListView listPanel;

	private DelegationAdapter adapter;
	/**
	 * Read once in the constructor; its count and items drive both the adapter and the bottom bar.
	 */
	private DelegationData delegationInfo;

	private Button cancelButton;
	private Button selectAllButton;
	/**
	 * Maps a row position to its checked flag; only checked positions are kept, so size() is the
	 * number selected.
	 */
	private SparseBooleanArray selectedItems;

	public DelegationTabWindow() {
		super(GameActivity.instance);
		setTitle(R.string.S50354);

		CommandManager nativeCommand = CommandManager.getInstance();
		delegationInfo = (DelegationData) nativeCommand
				.getCommand(19005);
		adapter = new DelegationAdapter();
		selectedItems = new SparseBooleanArray(5);
	}

	/**
	 * Kept in each row's tag so that recycled rows skip the findViewById lookups.
	 */
	class DelegationItemHolder {
		CheckBox checkBox;
		ImageView startIcon;
		ImageView endIcon;

		TextView fromNameText;
		TextView fromPosText;
		TextView toNameText;
		TextView wilderToText;

		TextView stepText;
		TextView timesText;
		ImageView deleteButton;
	}

	class DelegationAdapter extends BaseAdapter {
		String stepFormat = activity.getString(R.string.S50359);
		String timesFormat = activity.getString(R.string.S09641);

		@Override
		public int getCount() {
			// The row count comes from the count field, and getView and getItemId index items with
			// positions below it.
			return delegationInfo.count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			// The delegation's server id serves as the row id.
			return delegationInfo.items.get(position).id;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			DelegationItemHolder holder;
			// Views are inflated and looked up only for new rows; recycled rows reuse the holder
			// from their tag.
			if (convertView == null) {
				view = View.inflate(activity,
						R.layout.guildhall_delegation_item, null);
				holder = new DelegationItemHolder();
				holder.checkBox = (CheckBox) view
						.findViewById(R.id.cbox_item_selector);
				holder.startIcon = (ImageView) view
						.findViewById(R.id.img_start_city_icon);
				holder.endIcon = (ImageView) view
						.findViewById(R.id.img_end_city_icon);

				holder.fromNameText = (TextView) view
						.findViewById(R.id.txt_from_name);
				holder.fromPosText = (TextView) view
						.findViewById(R.id.txt_wilderpos_from);
				holder.toNameText = (TextView) view
						.findViewById(R.id.txt_to_name);
				holder.wilderToText = (TextView) view
						.findViewById(R.id.txt_wilderpos_to);

				holder.stepText = (TextView) view
						.findViewById(R.id.delegation_step);
				holder.timesText = (TextView) view
						.findViewById(R.id.txt_times);

				holder.deleteButton = (ImageView) view
						.findViewById(R.id.delegation_delete);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (DelegationItemHolder) view.getTag();
			}

			final DelegationItem item = delegationInfo.items.get(position);

			// The listener is cleared before setChecked, so restoring a recycled row's state
			// doesn't fire the previous row's handler and change selectedItems.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(selectedItems.get(position));
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton s, boolean b) {
					// Checking adds the position and enables cancel; unchecking removes it and
					// disables cancel only when none remain, e.g. with rows 0 and 2 checked,
					// unchecking row 2 leaves cancel enabled.
					if (b) {
						selectedItems.put(position, b);
						cancelButton.setEnabled(true);
					} else {
						selectedItems.delete(position);
						if (selectedItems.size() <= 0) {
							cancelButton.setEnabled(false);
						}
					}
				}
			});

			ImageLoader.showImage(item.fromIcon, ImageType.cityicon,
					holder.startIcon);
			ImageLoader.showImage(item.toIcon, ImageType.cityicon,
					holder.endIcon);

			holder.fromNameText.setText(item.fromName);
			holder.fromPosText.setText("[" + item.fromX + ","
					+ item.fromY + "]");
			holder.toNameText.setText(item.toName);
			holder.wilderToText.setText("[" + item.toX
					+ "," + item.toY + "]");

			holder.stepText.setText(String.format(stepFormat,
					item.step));

			holder.timesText.setText(String.format(timesFormat,
					item.currentTimes, item.maxTimes));

			// The delete button cancels just this row's id and leaves the selection as it is.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer
							.playButtonSound((byte) 1);
					List<Long> ids = new ArrayList<Long>(1);
					ids.add(item.id);
					cancelDelegations(ids);
				}
			});

			view.setBackgroundResource(R.drawable.list_bg_unclickable);
			return view;
		}

	}

	/**
	 * Each caller passes a new list of ids, which goes out in one request.
	 */
	protected void cancelDelegations(List<Long> ids) {
		new DelegationCancelRequest(ids).sendRequest();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {

	}

	@Override
	protected View createContentView() {
		listPanel = new GameListView();
		listPanel.setDividerHeight(0);
		listPanel.setEmptyTextRes(R.string.S50351);

		final ListView listView = listPanel.getListView();
		listView.setAdapter(adapter);
		// Rows don't react to clicks; only the checkbox and delete button inside them do.
		listView.setClickable(false);

		listPanel.updateVisibility();
		return listPanel.getRootView();
	}

	@Override
	public void onExit() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		View bottom = View.inflate(activity,
				R.layout.delegation_tab_bottom_layout, null);
		selectAllButton = (Button) bottom.findViewById(R.id.delegation_select_all);
		// With zero delegations, select-all is disabled and gets no listener.
		if (delegationInfo.count <= 0) {
			selectAllButton.setEnabled(false);
		} else {
			selectAllButton.setEnabled(true);
			selectAllButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ButtonSoundPlayer
							.playButtonSound((byte) 0);
					List<DelegationItem> items = delegationInfo.items;
					// Marks every position in items as checked, then redraws the list so each
					// checkbox shows it.
					for (int i = 0; i < items.size(); i++) {
						selectedItems.put(i, true);
					}
					adapter.notifyDataSetChanged();
				}
			});
		}

		cancelButton = (Button) bottom.findViewById(R.id.delegation_cancel);
		// Starts disabled, and the checkbox handler turns it on.
		cancelButton.setEnabled(false);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// keyAt walks the checked positions in ascending order and maps each one to its
				// item id, e.g. checked rows 0 and 3 send the ids of items 0 and 3.
				List<Long> ids = new ArrayList<Long>(selectedItems.size());
				for (int i = 0; i < selectedItems.size(); i++) {
					ids.add(delegationInfo.items.get(selectedItems
							.keyAt(i)).id);
				}
				cancelDelegations(ids);
			}
		});

		return bottom;
	}
}
