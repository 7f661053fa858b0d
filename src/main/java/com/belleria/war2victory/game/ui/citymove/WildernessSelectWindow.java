/*
 * Lists the player's fields from the command held under id 15006 with checkboxes, lets the player
 * pick some or all of them, and submits the picked ids through OrderSubmitAction. The selection
 * lives in selectedIds, keyed by item id rather than by row, so it survives row recycling; the
 * gain button is enabled when an id is added and disabled when the selection empties. Items in
 * state 2 show a countdown that a TIMER_TICK observer keeps current by adding 1000 to the static
 * timeOffset and refreshing the list. Because the constructor registers the observer,
 * removeObserver has to be called once the window is finished with; MoveCityHallWindow does this
 * in onHide.
 */
package com.belleria.war2victory.game.ui.citymove;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.framework.view.BaseItemAdapter;
import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.model.CityListData;
import com.belleria.war2victory.data.net.model.CityListItem;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.s.actions.OrderSubmitAction;
import com.belleria.war2victory.game.ui.map.action.MapObjectClickHandler;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class WildernessSelectWindow extends GameWindow implements
		CommandListener, Observer {

	private final WildernessAdapter adapter;
	/**
	 * Ids of checked items, kept free of duplicates by a contains check before each add, and
	 * cleared on every onShow.
	 */
	private final ArrayList<Integer> selectedIds;

	private Button gainButton;
	private Button selectAllButton;
	private GameListView listView;

	// milliseconds added to the item times on each timer tick since the window was created
	public static int timeOffset = 0;
	/**
	 * Passed to MapObjectClickHandler when a row's detail button is tapped; it is null when the
	 * no-argument constructor is used.
	 */
	private GameWindow parentWindow;

	public WildernessSelectWindow() {
		this(null);
	}

	public WildernessSelectWindow(GameWindow parent) {
		super(GameActivity.instance, parent);
		setTitle(R.string.S10088);

		adapter = new WildernessAdapter();
		selectedIds = new ArrayList<Integer>();

		// timeOffset is static, so building any instance resets the offset shared by all
		// instances.
		timeOffset = 0;
		// Registration pairs with removeObserver; update runs on each TIMER_TICK.
		EventCenter.getInstance().register(EventType.TIMER_TICK, this);
		parentWindow = parent;
	}

	@Override
	protected View createContentView() {
		listView = new GameListView();
		listView.setEmptyText(GameActivity.instance
				.getString(R.string.S10527) + "\n" + GameActivity.instance.getString(R.string.nv01s315));
		ListView list = listView.bindAdapter(adapter);
		list.setDividerHeight(0);
		list.setVerticalFadingEdgeEnabled(true);
		list.setSelector(new ColorDrawable(activity.getResources().getColor(
				R.color.none)));
		list.setBackgroundColor(activity.getResources()
				.getColor(R.color.none));
		return listView.getRootView();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		// This expects createBottomView to have run, since gainButton is set there.
		selectedIds.clear();
		gainButton.setEnabled(false);
		if (listView != null) {
			// Items are reloaded from the 15006 command on every show; both bottom buttons hide
			// while the list view reports its list hidden.
			adapter.reloadData();
			listView.refresh();
			if (listView.isListHidden()) {
				gainButton.setVisibility(View.GONE);
				selectAllButton.setVisibility(View.GONE);
			} else {
				gainButton.setVisibility(View.VISIBLE);
				selectAllButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onExit() {
	}

	@Override
	public View createBottomView() {
		RelativeLayout bottomView = (RelativeLayout) View.inflate(activity,
				R.layout.widefield_list_bottom, null);

		gainButton = (Button) bottomView
				.findViewById(R.id.widefield_list_bottom_button_gain);
		selectAllButton = (Button) bottomView
				.findViewById(R.id.widefield_list_bottom_button_seclet_all);

		gainButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// An empty selection sends nothing.
				if (selectedIds.size() > 0) {
					OrderSubmitAction action = new OrderSubmitAction(
							(byte) 1, selectedIds,WildernessSelectWindow.this);
					action.sendRequest();

				}
			}
		});
		selectAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// Adds every missing id and rebinds the rows, so all checkboxes turn on.
				adapter.setAllSelected(true);
			}
		});
		return bottomView;
	}

	class WildernessAdapter extends BaseItemAdapter {

		private ArrayList<CityListItem> items;
		public WildernessAdapter() {
			super(BaseItemAdapter.ItemBackground.translucency);

			items = ((CityListData) CommandManager.getInstance().getCommand(15006)).items;
		}

		class ItemHolder {
			CheckBox selectBox;
			TextView nameText;
			TextView posText;
			ImageView iconImage;
			TextView levelText;
			ImageButton detailButton;
			ImageView specialImage;
			TextView timeText;
			TextView stateText;
		}

		@Override
		public View createItemView(final int position, View convertView, ViewGroup parent) {
			 final CityListItem item = items.get(position);
			// Boxing the id once makes selectedIds.remove(key) call remove(Object), which removes
			// by value and not by index as remove(int) would.
			final Integer key = item.id;
			final ItemHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.widerness_item, null);
				holder = new ItemHolder();
				holder.selectBox = (CheckBox) convertView
						.findViewById(R.id.wildland_action_select);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.txt_widername);
				holder.posText = (TextView) convertView
						.findViewById(R.id.txt_widerpos);
				holder.iconImage = (ImageView) convertView
						.findViewById(R.id.img_widerness);
				holder.levelText = (TextView) convertView
						.findViewById(R.id.txt_lv);
				holder.detailButton = (ImageButton) convertView
						.findViewById(R.id.btn_see_detail);
				holder.specialImage = (ImageView) convertView
						.findViewById(R.id.img_special);

				holder.timeText = (TextView) convertView
						.findViewById(R.id.txt_timeString);
				holder.stateText = (TextView) convertView
						.findViewById(R.id.txt_field_state);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			// The checked state comes from selectedIds because a recycled view may still show
			// another item's state.
			holder.selectBox.setChecked(selectedIds.contains(key));

			// A new listener is attached on each bind so it captures this row's key and holder.
			holder.selectBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer
							.playButtonSound((byte) 0);
					// The checkbox has already toggled when onClick runs, so isChecked gives the
					// new state.
					if (holder.selectBox.isChecked()) {
						if (!selectedIds.contains(key)) {
							selectedIds.add(key);
						}
					} else {
						if (selectedIds.contains(key)) {
							selectedIds.remove(key);
						}
					}
					if (selectedIds.size() > 0) {
						gainButton.setEnabled(true);
					} else {
						gainButton.setEnabled(false);
					}
				}
			});

			// typeIndex -1 shows the item's own name, level and icon; any other value indexes
			// ResourceTables.taskNameIds for the name and draws the map tile at the item's
			// position.
			if (item.typeIndex == -1) {
				holder.nameText.setText(item.name);
				holder.levelText.setText(" Lv." + item.level);
				ImageLoader
						.loadImage(item.iconId, ImageType.maptile, holder.iconImage);
				if (item.specialId == 0) {
					holder.specialImage.setVisibility(View.GONE);
				} else {
					holder.specialImage.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(item.specialId,
							ImageType.cimelia,
							holder.specialImage);
				}
			} else {
				String name = activity
						.getString(ResourceTables.taskNameIds[item.typeIndex]);
				holder.nameText.setText(name);
				holder.levelText.setVisibility(View.INVISIBLE);
				// getTileImageAt takes y before x.
				Bitmap bitmap = GameActivity.instance.getWorldData().getMapManager().getTileImageAt(
						item.y, item.x);
				holder.iconImage.setImageBitmap(bitmap);
			}
			holder.posText.setText("[" + item.x + "," + item.y + "]");

			String stateString = null;
			// State 2 shows timeMillis plus timeOffset, in whole seconds; for example, timeMillis
			// 60000 after 3 ticks gives (60000+3000)/1000 = 63 passed to formatCountdown.
			if (item.state == 2) {
				String timeString = UiDrawUtil
						.formatCountdown((int) ((item.timeMillis + WildernessSelectWindow.timeOffset) / 1000)).toString();

				holder.timeText.setVisibility(View.VISIBLE);
				holder.timeText.setText("" + timeString);

				stateString = activity.getResources().getString(R.string.S10308);
			} else {
				// INVISIBLE rather than GONE keeps the row's layout the same size as countdown
				// rows.
				holder.timeText.setVisibility(View.INVISIBLE);
				if (item.state == 0) {
					stateString = activity.getResources().getString(R.string.S09740);
				} else {
					stateString = activity.getResources().getString(R.string.S10272);
				}
			}

			holder.stateText.setText(stateString);
			// Opens details for the item's map coordinates, with parentWindow passed along to the
			// handler.
			holder.detailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer
							.playButtonSound((byte) 0);
					MapObjectClickHandler handler = new MapObjectClickHandler(
							item.x, item.y,parentWindow);
					handler.sendRequest();
				}
			});
			return convertView;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, not the CityListItem.
			return position;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * With true, only ids not already present are added; for example, items [4, 9] with 9
		 * already picked adds only 4. With false, the selection is cleared and gain is disabled.
		 * Either case rebinds rows so the checkboxes match.
		 */
		public void setAllSelected(boolean checked) {
			if (checked) {
				int size = items.size();
				for (int i = 0; i < size; i++) {
					Integer key = items.get(i).id;
					if (!selectedIds.contains(key)) {
						selectedIds.add(key);
						// Gain is enabled only when an id is actually added; if everything was
						// already selected, the button keeps its state.
						gainButton.setEnabled(true);
					}
				}

			} else {
				selectedIds.clear();
				gainButton.setEnabled(false);
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Only the list reference is replaced; the caller must refresh the list view afterwards,
		 * as onShow does.
		 */
		public void reloadData() {
			items = ((CityListData) CommandManager.getInstance()
					.getCommand(15006)).items;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	public void removeObserver() {
		// Stops the TIMER_TICK updates that the constructor registered.
		EventCenter.getInstance().deleteObserver(this);
	}

	@Override
	public void onCmmandFinished(NetCommand cmd) {

	}

	@Override
	public void update(Observable observable, Object data) {
		// Each tick adds 1000 ms to the shared offset, and the refresh rebinds rows so state-2
		// countdowns use the new value.
		timeOffset += 1000;
		if (listView != null) {
			listView.refresh();
		}
	}

}
