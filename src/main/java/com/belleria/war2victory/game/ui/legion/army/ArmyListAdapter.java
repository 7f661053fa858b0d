/*
 * Supplies the rows of the legion army list. The constructor reads the army list once from the
 * shared command object that CommandManager holds for protocol 14025 and keeps that list object.
 * LegionInfoWindow creates this adapter in its content view and calls notifyDataSetChanged when it
 * shows. Each row shows the army's icon, its name and its formatted count.
 */
package com.belleria.war2victory.game.ui.legion.army;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.model.ArmyInfo;
import com.belleria.war2victory.data.net.protocol.LegionInfoCommand;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

public class ArmyListAdapter extends BaseAdapter {
	private final LegionArmyWindow owner;
	/**
	 * List taken from the 14025 command. It may be null, and getCount then reports zero rows.
	 */
	ArrayList<ArmyInfo> armies;

	public ArmyListAdapter(final LegionArmyWindow owner) {
		this.owner = owner;
		LegionInfoCommand infoCommand = (LegionInfoCommand) CommandManager
				.getInstance().getCommand(14025);
		armies = infoCommand.armies;
	}

	@Override
	public int getCount() {
		return armies == null ? 0 : armies.size();
	}

	@Override
	public Object getItem(int position) {
		return armies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id follows the slot and not the army if the list
		// order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ArmyInfo army = armies.get(position);

		ArmyViewHolder holder = new ArmyViewHolder();
		// Only a freshly inflated row looks up its child views. A recycled row reuses the holder
		// stored in its tag, so every view this adapter hands out must carry an ArmyViewHolder
		// tag.
		if (convertView == null) {
			convertView = View.inflate(GameActivity.instance,
					R.layout.legion_info_army_item, null);
			holder = new ArmyViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.legion_info_image_army);
			holder.texts = new TextView[2];
			holder.texts[0] = (TextView) convertView
					.findViewById(R.id.legion_info_army_name);
			holder.texts[1] = (TextView) convertView
					.findViewById(R.id.legion_info_army_count);
			convertView.setTag(holder);
		} else {
			holder = (ArmyViewHolder) convertView.getTag();
		}
		// The icon key combines the army kind with the player's faction.
		ImageLoader.showImage(
				TileUtils.keyOf(army.kind, SessionState.faction),
				ImageType.army, holder.icon);
		holder.texts[0].setText(army.name);
		// The count goes through UiDrawUtil.formatThousands before it is shown.
		holder.texts[1].setText(UiDrawUtil.formatThousands(army.count));

		// Even positions (0, 2, 4) get the white background and odd positions get resource 0,
		// which clears it. The background is set on every bind because a recycled view keeps the
		// background of the row it last showed.
		convertView.setBackgroundResource(position % 2 == 1 ? 0
				: R.drawable.list_item_bg_white);
		return convertView;
	}

	/**
	 * texts[0] holds the name view and texts[1] the count view.
	 */
	class ArmyViewHolder {
		ImageView icon;
		TextView[] texts;

	}

}
