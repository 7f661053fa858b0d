/*
 * Holds the views of one item cell so a list can look them up once and reuse them. The constructor
 * resolves two text ids and three image ids inside the given cell.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.item.ArmyEntry;

public class TreasureViewHolder {

	// Declare UI nodes.
	public final int[] textIds = new int[] { R.id.shop_item_name,
			R.id.shop_item_price };
	public final int[] imageIds = new int[] { R.id.image_shop_item,
			R.id.image_shop_item_hot, R.id.image_shop_item_onsale };
	/**
	 * Sized 3 while textIds has two entries, so the constructor leaves index 2 null.
	 */
	public TextView[] textViews = new TextView[3];
	public ImageView[] imageViews = new ImageView[imageIds.length];

	// Declare list item.
	public ArmyEntry item;

	/**
	 * Neither item nor checkBox is set by the constructor.
	 */
	public CheckBox checkBox;

	public TreasureViewHolder(View treasureCell) {
		// Initialize UI nodes.
		for (int i = 0; i < textIds.length; i++) {
			textViews[i] = (TextView) treasureCell.findViewById(textIds[i]);
		}
		for (int i = 0; i < imageIds.length; i++) {
			imageViews[i] = (ImageView) treasureCell.findViewById(imageIds[i]);
		}
	}

}
