/*
 * Shows an item's icon, name, count and description, all passed to the constructor, in a read-only
 * two-pane window. createContentView fills views from the stockpile left and right layouts and
 * hides the recycle price row. There is no bottom view.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class TreasureDetailWindow extends DualPaneWindow {

	private ImageView iconView;
	private TextView nameText;
	private TextView countText;
	private String name;
	private int count;
	private int iconId;
	private String description;

	public TreasureDetailWindow(GameActivity activity, GameWindow parent,
			String name, int count, int iconId, String description) {
		super(activity, parent);
		setTitle(R.string.nv01s140);
		this.name = name;
		this.count = count;
		this.iconId = iconId;
		this.description = description;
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
	public void onExit() {

	}

	@Override
	protected View createLeftView() {
		View view = View.inflate(activity, R.layout.stockpile_use_left_layout,
				null);
		return view;
	}

	@Override
	protected View createRightView() {
		View view = View.inflate(activity, R.layout.stockpile_use_right_layout,
				null);
		return view;
	}

	@Override
	public View createContentView() {

		View contentView = super.createContentView();
		iconView = (ImageView) contentView.findViewById(R.id.treasure_icon);
		// The image view itself is handed to ImageLoader, which fills it without a callback in
		// this class.
		ImageLoader.loadImage(iconId, ImageType.cimelia, iconView);
		nameText = (TextView) contentView.findViewById(R.id.treasure_name);
		nameText.setText(name);
		countText = (TextView) contentView.findViewById(R.id.treasure_count);
		countText.setText(String.valueOf(count));
		LinearLayout layout = (LinearLayout) contentView
				.findViewById(R.id.treasure_recycle_price_layout);
		layout.setVisibility(View.GONE);

		TextView des = (TextView) contentView
				.findViewById(R.id.panel_introduction_text);
		// Turns each literal backslash-n pair into a real line break, so "a\\nb" shows as two
		// lines; description must not be null.
		des.setText(description.replace("\\n", "\n"));
		return contentView;
	}

	@Override
	public void onHide() {

	}

	@Override
	protected View createBottomView() {
		// With a null bottom view, a TabHostWindow hosting this window adds nothing to its bottom
		// container in switchTab.
		return null;
	}

}
