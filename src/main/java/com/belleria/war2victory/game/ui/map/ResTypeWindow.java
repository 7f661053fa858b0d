/*
 * Shows a tile's extra item in two panes built from inflated layouts. createContentView lets
 * DualPaneWindow place the left and right layouts, then fills in the icon, count and price found
 * inside them. The icon loads asynchronously, with a default picture until it arrives.
 */
package com.belleria.war2victory.game.ui.map;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * Read-only viewer of a tile's extra item: icon, count and recycle price. The bottom buttons are
 * invisible, so nothing can be used from here.
 */
public class ResTypeWindow extends DualPaneWindow {

	/**
	 * These values are kept from the constructor and written into the views when the content view
	 * is built.
	 */
	private final int count;
	private final int iconId;
	private final int price;

	private ImageView icon;

	public ResTypeWindow(GameWindow parent, int itemId, int count, int iconId, int price) {
		super(GameActivity.instance, parent);
		this.setTitle(R.string.nv01s140);
		this.count = count;
		this.iconId = iconId;
		this.price = price;
	}

	@Override
	protected View createLeftView() {
		return View.inflate(activity, R.layout.stockpile_use_left_layout, null);
	}

	@Override
	protected View createRightView() {
		return View.inflate(activity, R.layout.stockpile_use_right_layout, null);
	}

	@Override
	public View createContentView() {
		View contentView = super.createContentView();
		// The icon goes into a field before the load starts, because the load callback writes the
		// loaded bitmap into it.
		icon = (ImageView) contentView.findViewById(R.id.treasure_icon);
		Bitmap bitmap = ImageLoader.loadImage(iconId, ImageType.cimelia,
				new ImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bitmap, String url) {
						icon.setImageBitmap(bitmap);
					}
				});
		// When loadImage hands back no bitmap at once, the default net image stands in until the
		// callback replaces it.
		icon.setImageBitmap(bitmap != null ? bitmap
				: ImageLoader.loadResource(R.drawable.net_img_default));
		((TextView) contentView.findViewById(R.id.treasure_count)).setText("x" + count);
		((TextView) contentView.findViewById(R.id.price_amount)).setText(Integer.toString(price));
		// By this point the count shows with an x prefix, e.g. 5 as x5, and the price shows as
		// bare digits, e.g. 300 as 300.
		return contentView;
	}

	@Override
	public View createBottomView() {
		// The shared treasure bottom is reused with all three buttons made INVISIBLE rather than
		// GONE, so the bar keeps its size and nothing on it can be pressed.
		View bottomView = View.inflate(activity, R.layout.treasure_item_bottom, null);
		((Button) bottomView.findViewById(R.id.recycle_button)).setVisibility(View.INVISIBLE);
		((Button) bottomView.findViewById(R.id.batch_use_button)).setVisibility(View.INVISIBLE);
		((Button) bottomView.findViewById(R.id.use_button)).setVisibility(View.INVISIBLE);
		return bottomView;
	}
}
