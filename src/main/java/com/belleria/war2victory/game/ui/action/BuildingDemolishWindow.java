/*
 * Shows a two-pane confirmation window for one building. The left pane gives the building's name,
 * icon and a duration, the right pane gives its level description above a read-only list of refund
 * rows, and the bottom pane holds one button. All building details come from one command object
 * fetched from CommandManager in the constructor and kept in buildingInfo, and the pane builders
 * and the adapter all read that same object. The button closes the window and then calls
 * sendCancel on the Building passed in.
 */
package com.belleria.war2victory.game.ui.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.building.BuildingConfig;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.ConditionEntry;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

/**
 * The panes are built by createLeftView, createRightView and createBottomView from the
 * buildingInfo fetched at construction. The lifecycle hooks are empty, so nothing here rebuilds
 * the panes later.
 */
public class BuildingDemolishWindow extends DualPaneWindow
{
	private final Building				building;
	private final BuildingConfig	buildingInfo;

	public BuildingDemolishWindow(Building building)
	{
		super(GameActivity.instance, null);
		this.building = building;
		// The command is fetched by a fixed id and cast. A null result or a different class fails
		// at construction with a NullPointerException or ClassCastException. The title name comes
		// from the command's type, while the level comes from the Building's own state.
		this.buildingInfo = (BuildingConfig)CommandManager.getInstance().getCommand(17007);
		String title = CommandRegistry.nameOf(this.buildingInfo.type);
		int level = building.state.level;
		// S09988 is used as a format string with one int argument, and its result is appended
		// directly after the name with no separator added here.
		String levelStr = String.format(this.activity.getString(R.string.S09988), level);
		this.setTitle(title + levelStr);
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onEnter()
	{
	}

	@Override
	public void onShow()
	{
	}

	@Override
	public void onExit()
	{
	}

	@Override
	protected View createLeftView()
	{
		View view = View.inflate(this.activity, R.layout.building_sub_left_layout, null);
		((TextView)view.findViewById(R.id.left_title_text)).setText(CommandRegistry.nameOf(this.buildingInfo.type));
		((TextView)view.findViewById(R.id.building_finishtime_txt)).setText(R.string.nv01s563);
		TextView finishTimeView = (TextView)view.findViewById(R.id.building_finishtime);
		// Only status 1 shows the configured demolish time. Any other value still shows the field,
		// filled with a zero duration.
		if(this.buildingInfo.demolishStatus == 1)
			finishTimeView.setText(UiDrawUtil.formatDuration(this.buildingInfo.demolishTime));
		else
			finishTimeView.setText(UiDrawUtil.formatDuration(0L));
		((ImageView)view.findViewById(R.id.left_layout_icon)).setImageResource(ResourceTables.iconIds[this.buildingInfo.type]);
		return view;
	}

	@Override
	protected View createRightView()
	{
		View view = View.inflate(this.activity, R.layout.building_leveldown_right_layout, null);
		((TextView)view.findViewById(R.id.curr_level_des)).setText(this.buildingInfo.levelDesc);
		// The adapter is filled once here and loadItems is not called again, so the list keeps the
		// refunds read when the pane was built.
		DemolishAdapter adapter = new DemolishAdapter();
		adapter.loadItems();
		ListView listView = (ListView)view.findViewById(R.id.panel_conditons_list);
		listView.setAdapter(adapter);
		// Disabling the list keeps the rows display-only.
		listView.setEnabled(false);
		return view;
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public View createBottomView()
	{
		LinearLayout bottomView = (LinearLayout)View.inflate(this.activity, R.layout.building_del_bottom_layout, null);
		Button buildBtn = (Button)bottomView.findViewById(R.id.building_del_button);
		buildBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The window is closed before the building call, so nothing in this window reacts
				// to what sendCancel does.
				ButtonSoundPlayer.playButtonSound((byte)0);
				BuildingDemolishWindow.this.windowController.close();
				BuildingDemolishWindow.this.building.sendCancel();
			}
		});
		return bottomView;
	}

	/**
	 * Lists one row per positive refund, each a plain ConditionEntry holding a count, an icon id
	 * and a name id.
	 */
	class DemolishAdapter extends BaseAdapter
	{
		private final ArrayList<ConditionEntry>	items	= new ArrayList();

		public DemolishAdapter()
		{
		}

		private void bindItem(DemolishItemHolder holder, int position)
		{
			ConditionEntry item = this.items.get(position);
			// Concatenating with an empty string turns the count into text with no grouping, so
			// 1200 shows as "1200".
			String countText = "" + item.count;
			holder.infoText.setText(countText);
			holder.nameText.setText(item.nameId);
			holder.iconView.setImageResource(item.iconId);
		}

		public void loadItems()
		{
			// Clearing first makes a repeated call rebuild the list instead of appending duplicate
			// rows.
			this.items.clear();
			ConditionEntry item;
			// Refunds of zero or less get no row, so a building with no positive refund shows an
			// empty list. Rows are added in a fixed order: gold, wood, food, stone, iron. Each
			// uses the same resourceIconIds index that the level-up window uses for that resource.
			if(BuildingDemolishWindow.this.buildingInfo.goldRefund > 0)
			{
				item = new ConditionEntry();
				item.count = BuildingDemolishWindow.this.buildingInfo.goldRefund;
				item.iconId = ResourceTables.resourceIconIds[0];
				item.nameId = ResourceTables.rewardNameIds[5];
				this.items.add(item);
			}
			if(BuildingDemolishWindow.this.buildingInfo.woodRefund > 0)
			{
				item = new ConditionEntry();
				item.count = BuildingDemolishWindow.this.buildingInfo.woodRefund;
				item.iconId = ResourceTables.resourceIconIds[1];
				item.nameId = ResourceTables.rewardNameIds[0];
				this.items.add(item);
			}
			if(BuildingDemolishWindow.this.buildingInfo.foodRefund > 0)
			{
				item = new ConditionEntry();
				item.count = BuildingDemolishWindow.this.buildingInfo.foodRefund;
				item.iconId = ResourceTables.resourceIconIds[4];
				item.nameId = ResourceTables.rewardNameIds[1];
				this.items.add(item);
			}
			if(BuildingDemolishWindow.this.buildingInfo.stoneRefund > 0)
			{
				item = new ConditionEntry();
				item.count = BuildingDemolishWindow.this.buildingInfo.stoneRefund;
				item.iconId = ResourceTables.resourceIconIds[3];
				item.nameId = ResourceTables.rewardNameIds[2];
				this.items.add(item);
			}
			if(BuildingDemolishWindow.this.buildingInfo.ironRefund > 0)
			{
				item = new ConditionEntry();
				item.count = BuildingDemolishWindow.this.buildingInfo.ironRefund;
				item.iconId = ResourceTables.resourceIconIds[2];
				item.nameId = ResourceTables.rewardNameIds[3];
				this.items.add(item);
			}
		}

		public int getCount()
		{
			return this.items.size();
		}

		public Object getItem(int position)
		{
			// Returns the position boxed as an Integer, not the ConditionEntry at that position.
			return Integer.valueOf(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			DemolishItemHolder itemHolder;
			// View holder reuse: a new row is inflated and its child views are looked up once,
			// then the holder is kept in the view's tag so recycled rows skip findViewById.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(BuildingDemolishWindow.this.activity).inflate(R.layout.res_back_list_item, null);
				itemHolder = new DemolishItemHolder();
				itemHolder.infoText = ((TextView)convertView.findViewById(R.id.item_conditions_info));
				itemHolder.iconView = ((ImageView)convertView.findViewById(R.id.item_conditions_icon));
				itemHolder.nameText = ((TextView)convertView.findViewById(R.id.item_conditions_name));
				convertView.setTag(itemHolder);
			}
			else
			{
				itemHolder = (DemolishItemHolder)convertView.getTag();
			}
			// Binding runs on both paths so a recycled row shows the data for its new position.
			this.bindItem(itemHolder, position);
			return convertView;
		}

		class DemolishItemHolder
		{
			TextView	infoText;
			TextView	nameText;
			ImageView	iconView;
		}
	}
}
