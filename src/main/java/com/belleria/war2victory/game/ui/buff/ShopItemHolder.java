/*
 * Caches the child views of one shop row, with its position and index. It also serves as the image
 * callback that puts a loaded bitmap into iconView.
 */
package com.belleria.war2victory.game.ui.buff;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.data.ImageLoader;

public class ShopItemHolder implements ImageLoader.ImageCallback {
	int position;
	ImageView iconView;
	ImageView badgeIcon;
	ImageView frameIcon;
	ViewGroup leftPanel;
	TextView titleText;
	TextView subText;
	TextView valueText;
	ViewGroup rightPanel;
	TextView countText;
	ViewGroup bottomPanel;
	TextView priceText;
	Button actionButton;
	int index;

	@Override
	public void imageLoaded(Bitmap bitmap, String imageName) {
		// imageName is not checked, so any bitmap delivered to this holder replaces the icon.
		iconView.setImageBitmap(bitmap);
	}

}
