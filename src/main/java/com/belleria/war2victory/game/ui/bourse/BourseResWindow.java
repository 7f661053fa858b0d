/*
 * Lists four resources with their amounts, and each row opens a BourseSellWindow for that resource
 * index. bindResourceRow fills one row from the BuildingCommand that CommandManager returns for
 * 2026, picking resource0 to resource3 by index. createContentView binds all four rows, and onShow
 * binds them again so the amounts match that command's current fields.
 */
package com.belleria.war2victory.game.ui.bourse;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.building.BuildingCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

/** 交易所 */
public class BourseResWindow extends GameWindow {
	/**
	 * Owning market window, passed on to each sell window.
	 */
	private final BourseWindow handle;
	/**
	 * Kept so onShow can rebind the rows of the same inflated layout.
	 */
	private View contentView;

	public BourseResWindow(BourseWindow mediator) {
		super(GameActivity.instance);
		
		setTitle(R.string.S10161);
		this.handle = mediator;
	}

	@Override
	protected View createContentView() {
		contentView = View.inflate(activity, R.layout.bourse_res_list_layout, null);

		TextView resName1 = (TextView) contentView.findViewById(R.id.list_tip);
		resName1.setText(R.string.nv01s578);
		
		bindResourceRow(contentView, R.id.res_item_layout1,
				R.id.cityinfo_list_image_res1, R.id.cityinfo_res_name1,
				R.id.res_output1, 0);

		bindResourceRow(contentView, R.id.res_item_layout2,
				R.id.cityinfo_list_image_res2, R.id.cityinfo_res_name2,
				R.id.res_output2, 1);

		bindResourceRow(contentView, R.id.res_item_layout3,
				R.id.cityinfo_list_image_res3, R.id.cityinfo_res_name3,
				R.id.res_output3, 2);

		bindResourceRow(contentView, R.id.res_item_layout4,
				R.id.cityinfo_list_image_res4, R.id.cityinfo_res_name4,
				R.id.res_output4, 3);

		return contentView;
	}

	public void bindResourceRow(View contentView, int layoutId, int icoImageId,
			int textViewId, int resOutputId, final int index) {

		// Fetched on every call, so each bind reads the command's current values.
		BuildingCommand cmd = (BuildingCommand) CommandManager.getInstance().getCommand(2026);
		FrameLayout layout = (FrameLayout) contentView.findViewById(layoutId);
		ImageView icoImage = (ImageView) contentView.findViewById(icoImageId);
		TextView textView = (TextView) contentView.findViewById(textViewId);
		TextView resOutput = (TextView) contentView.findViewById(resOutputId);

		// index picks the same entry in resourceKeys, rewardNameIds and the switch below; only 0
		// to 3 are used.
		ImageLoader.showImage(ResourceTables.resourceKeys[index],
				ImageType.other, icoImage);
		textView.setText(ResourceTables.rewardNameIds[index]);

		// Stays 0 for any index outside 0 to 3, which paints the amount red.
		long value=0;
		switch (index) {
		case 0:
			value= cmd.resource0;
			break;
		case 1:
			value= cmd.resource1;
			break;
		case 2:
			value= cmd.resource2;
			break;
		case 3:
			value= cmd.resource3;
			break;
		}
		
		resOutput.setText(UiDrawUtil.formatThousands(value));
		
		// Zero or negative amounts are red, e.g. 0 is red and 1500 uses orienge.
		if (value <= 0) {
			resOutput.setTextColor(activity.getResources().getColor(
					R.color.red));
		} else {
			resOutput.setTextColor(activity.getResources().getColor(
					R.color.orienge));
		}

		// A View has one click listener, so rebinding replaces the old one instead of adding
		// another; the final index makes it open the sell window for this row's resource.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				BourseSellWindow window = new BourseSellWindow(handle, index);
				GameActivity.instance.windowManager.showWindow(window);
			}
		});
	}

	@Override
	public void onShow() {
		bindResourceRow(contentView, R.id.res_item_layout1,
				R.id.cityinfo_list_image_res1, R.id.cityinfo_res_name1,
				R.id.res_output1, 0);
		bindResourceRow(contentView, R.id.res_item_layout2,
				R.id.cityinfo_list_image_res2, R.id.cityinfo_res_name2,
				R.id.res_output2, 1);
		bindResourceRow(contentView, R.id.res_item_layout3,
				R.id.cityinfo_list_image_res3, R.id.cityinfo_res_name3,
				R.id.res_output3, 2);
		bindResourceRow(contentView, R.id.res_item_layout4,
				R.id.cityinfo_list_image_res4, R.id.cityinfo_res_name4,
				R.id.res_output4, 3);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	protected View createBottomView() {
		return null;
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

}
