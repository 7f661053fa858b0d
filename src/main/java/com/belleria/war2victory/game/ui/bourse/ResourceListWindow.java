/*
 * Shows four resource rows, each with an icon, a name and the stock held by the cached building
 * command 2026, under a tip text chosen by the list type. Tapping a row opens BourseBuyWindow2
 * with the row index and this list's type as its mode. Rows are bound in createContentView and
 * bound again in onRefresh, which onShow calls, so the numbers follow the cached command each time
 * the window is shown.
 */
package com.belleria.war2victory.game.ui.bourse;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.building.BuildingCommand;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class ResourceListWindow extends GameWindow {
	
	/**
	 * Passed to BourseBuyWindow2 as its mode; 0 picks title S09702 and tip nv01s578.
	 */
	private final int listType;
	/**
	 * Assigned in createContentView; onRefresh reads it, so it must run after the content has been
	 * created.
	 */
	private View listView;
	
	public ResourceListWindow(int type) {
		super(GameActivity.instance);
		
		listType = type;
		if (listType == 0) {
			setTitle(R.string.S09702);
		} else {
			setTitle(R.string.S09701);
		}
	}
	
	/**
	 * Binds one row from four view ids and a resource index 0 to 3, which selects the table
	 * entries and the building command field.
	 */
	public void bindResourceRow(View rowView, int layoutId, int iconId, int nameId, int valueId, final int index) {
		BuildingCommand buildingCommand = (BuildingCommand)CommandManager.getInstance().getCommand(2026);
		
		FrameLayout resourceLayout = (FrameLayout)rowView.findViewById(layoutId);
		
		ImageView resIconImgView = ((ImageView)rowView.findViewById(iconId));
		TextView resNameTxtView = ((TextView)rowView.findViewById(nameId));
		TextView resOutputTxtView = ((TextView)rowView.findViewById(valueId));
		
		ImageLoader.showImage(ResourceTables.resourceKeys[index], ImageType.other, resIconImgView);
		resNameTxtView.setText(ResourceTables.rewardNameIds[index]);
		
		long resOutputValue = 0;
		// An index outside 0 to 3 shows 0.
		switch (index) {
		case 0:
			resOutputValue = buildingCommand.resource0;
			break;
		case 1:
			resOutputValue = buildingCommand.resource1;
			break;
		case 2:
			resOutputValue = buildingCommand.resource2;
			break;
		case 3:
			resOutputValue = buildingCommand.resource3;
			break;
		}
		resOutputTxtView.setText(UiDrawUtil.formatThousands(resOutputValue));
		
		// A stock of zero or less is shown in red, and anything positive in orange.
		if (resOutputValue <= 0) {
			resOutputTxtView.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			resOutputTxtView.setTextColor(activity.getResources().getColor(R.color.orienge));
		}
		
		// setOnClickListener replaces any earlier listener, so binding a row again on refresh does
		// not stack handlers.
		resourceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				
				// Each new buy window receives this list's tab info as its top window.
				BourseBuyWindow2 buyWindow = new BourseBuyWindow2(index, listType, activity, getTabInfo());
				GameActivity.instance.windowManager.showWindow(buyWindow);
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// Repeats the four bindings from createContentView, so the stock values and listeners are
		// set again.
		bindResourceRow(listView, R.id.res_item_layout1, R.id.cityinfo_list_image_res1, R.id.cityinfo_res_name1, R.id.res_output1, 0);
		bindResourceRow(listView, R.id.res_item_layout2, R.id.cityinfo_list_image_res2, R.id.cityinfo_res_name2, R.id.res_output2, 1);
		bindResourceRow(listView, R.id.res_item_layout3, R.id.cityinfo_list_image_res3, R.id.cityinfo_res_name3, R.id.res_output3, 2);
		bindResourceRow(listView, R.id.res_item_layout4, R.id.cityinfo_list_image_res4, R.id.cityinfo_res_name4, R.id.res_output4, 3);
	}
	@Override
	public void onEnter() {
	}
	@Override
	public void onShow() {
		this.onRefresh();
	}
	@Override
	public void onExit() {
	}
	@Override
	protected View createContentView() {
		listView = View.inflate(activity, R.layout.bourse_res_list_layout, null);
		
		TextView listTipsTxtView = (TextView)listView.findViewById(R.id.list_tip);
		if (listType == 0) {
			listTipsTxtView.setText(R.string.nv01s578);
		} else {
			listTipsTxtView.setText(R.string.nv01s579);
		}
		
		this.bindResourceRow(listView, R.id.res_item_layout1, R.id.cityinfo_list_image_res1, R.id.cityinfo_res_name1, R.id.res_output1, 0);
		this.bindResourceRow(listView, R.id.res_item_layout2, R.id.cityinfo_list_image_res2, R.id.cityinfo_res_name2, R.id.res_output2, 1);
		this.bindResourceRow(listView, R.id.res_item_layout3, R.id.cityinfo_list_image_res3, R.id.cityinfo_res_name3, R.id.res_output3, 2);
		this.bindResourceRow(listView, R.id.res_item_layout4, R.id.cityinfo_list_image_res4, R.id.cityinfo_res_name4, R.id.res_output4, 3);
		
		return listView;
	}

	@Override
	public void onHide() {
	}

	@Override
	protected View createBottomView() {
		// This list has no bottom bar.
		return null;
	}

}
