/*
 * Shows one treasure item as read-only information in a two-pane window: its icon, its name, an
 * "x" count and its description. The constructor only stores the values. createContentView builds
 * the superclass content, then looks up the views in it and fills them. The recycle price row is
 * hidden, and all three bottom buttons are made invisible, so the window can't act on the item.
 */
package com.belleria.war2victory.game.ui.map;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class TreasureUseWindow2 extends DualPaneWindow {

	private ImageView treasureIcon;
	private TextView treasureNameText;
	private TextView treasureCountText;
	private LinearLayout recyclePriceLayout;
	private TextView introductionText;

	private String treasureName;
	private int treasureCount;
	private int imageId;
	private String description;

	private Bitmap treasureBitmap;

	/**
	 * The title is always nv01s140; the given values wait until createContentView shows them.
	 */
	public TreasureUseWindow2(GameWindow parent, String name, int count,
			int imageId, String description) {
		super(GameActivity.instance, parent);
		this.setTitle(R.string.nv01s140);
		this.treasureName = name;
		this.treasureCount = count;
		this.imageId = imageId;
		this.description = description;
	}

	private void setIntroductionText() {
		// the description carries escaped line breaks
		String s = description.replace("\\n", "\n");
		// For example, a stored "a\nb" written with a literal backslash shows as two lines, a and
		// b.
		this.introductionText.setText(s);
	}	

	/**
	 * Lifecycle hooks with no work in this window.
	 */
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
		return View.inflate(activity, R.layout.stockpile_use_left_layout, null);
	}

	@Override
	protected View createRightView() {
		return View
				.inflate(activity, R.layout.stockpile_use_right_layout, null);
	}

	@Override
	public View createContentView() {
		View contentView = super.createContentView();
		this.treasureIcon = (ImageView) contentView
				.findViewById(R.id.treasure_icon);
		// When loadImage returns a bitmap it is shown at once. Otherwise the default image is
		// shown until the callback sets the loaded bitmap and redraws the icon.
		this.treasureBitmap = ImageLoader.loadImage(this.imageId,
				ImageType.cimelia, new ImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bitmap, String url) {
						treasureIcon.setImageBitmap(bitmap);
						treasureIcon.invalidate();
					}
				});
		if (treasureBitmap != null) {
			treasureIcon.setImageBitmap(this.treasureBitmap);
		} else {
			treasureIcon.setImageBitmap(ImageLoader
					.loadResource(R.drawable.net_img_default));
		}
		this.treasureNameText = (TextView) contentView.findViewById(R.id.treasure_name);

		this.treasureNameText.setText(this.treasureName);
		this.treasureCountText = (TextView) contentView
				.findViewById(R.id.treasure_count);
		// For example, a count of 3 shows as "x3".
		this.treasureCountText.setText("x" + this.treasureCount);
		this.recyclePriceLayout = (LinearLayout) contentView
				.findViewById(R.id.treasure_recycle_price_layout);
		this.recyclePriceLayout.setVisibility(View.GONE);
		this.introductionText = (TextView) contentView
				.findViewById(R.id.panel_introduction_text);
		this.setIntroductionText();

		return contentView;
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {
		View bottomView = View.inflate(activity, R.layout.treasure_item_bottom,
				null);
		Button recycleButton = (Button) bottomView
				.findViewById(R.id.recycle_button);
		Button batchUseButton = (Button) bottomView
				.findViewById(R.id.batch_use_button);
		Button useButton = (Button) bottomView.findViewById(R.id.use_button);
		// INVISIBLE keeps the buttons' space in the layout while hiding them, unlike GONE.
		recycleButton.setVisibility(View.INVISIBLE);
		batchUseButton.setVisibility(View.INVISIBLE);
		useButton.setVisibility(View.INVISIBLE);
		return bottomView;
	}

}
