/*
 * Lets the user set the filter for the market offer list: one resource type from a five-cell grid,
 * two check boxes of which at most one stays checked, and a seller name text. The grid selection
 * lives in selectedFlags and selectedIndex, which selectType keeps at exactly one true flag.
 * TYPE_CODES turns a cell position into the type code that is sent. Confirm calls the owning
 * BourseWindow's openOrder with page 1 and the chosen values.
 */
package com.belleria.war2victory.game.ui.bourse;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/** 交易所搜索选项界面 */
public class BourseSiftWindow extends ScrollWindow {

	/**
	 * Image keys for the grid cells, in display order.
	 */
	private final static String[] RESOURCE_KEYS = {
			"resource_all",
			"res_0",
			"res_1",
			"res_2",
			"res_3"};

	/**
	 * Type code for each grid position: position 0 sends -1, and positions 1 to 4 send 0 to 3.
	 */
	private final static byte TYPE_CODES[];

	static {
		TYPE_CODES = new byte[RESOURCE_KEYS.length];
		TYPE_CODES[0] = -1;
		TYPE_CODES[1] = 0;
		TYPE_CODES[2] = 1;
		TYPE_CODES[3] = 2;
		TYPE_CODES[4] = 3;
	}

	private final BourseWindow listener;

	/**
	 * Type from the current query; createScrollContent preselects the cell whose code matches it.
	 */
	private final byte initialType;
	private final boolean unionOnly;
	private final boolean sellerOnly;

	private SiftAdapter adapter;
	private CheckBox unionToggle;
	private CheckBox sellerToggle;
	private TextView sellerNameText;

	/**
	 * One flag per grid cell; exactly one is true, starting with cell 0.
	 */
	private final boolean[] selectedFlags = new boolean[RESOURCE_KEYS.length];

	/**
	 * Always the cell whose flag is true; selectType keeps the two in step.
	 */
	private int selectedIndex = 0;

	public BourseSiftWindow(GameWindow handle, byte resourceType,
			boolean union, boolean seller) {
		super(GameActivity.instance, handle);
		selectedFlags[0] = true;
		this.initialType = resourceType;
		this.unionOnly = union;
		this.sellerOnly = seller;
		// The cast requires handle to be a BourseWindow; any other GameWindow throws
		// ClassCastException.
		this.listener = (BourseWindow) handle;
		setTitle(R.string.S60002);
	}

	@Override
	public View createScrollContent() {
		ViewGroup contentView = (ViewGroup) View.inflate(activity,
				R.layout.bourse_sift_layout, null);
		unionToggle = (CheckBox) contentView.findViewById(R.id.union_toggle);
		sellerToggle = (CheckBox) contentView.findViewById(R.id.seller_toggle);

		// Checking one box unchecks the other, and that nested setChecked(false) reaches the other
		// listener with false, where it stops.
		unionToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					sellerToggle.setChecked(!isChecked);
				}
			}
		});

		// Set in this order, so if both flags come in true the seller box wins and union ends up
		// unchecked.
		unionToggle.setChecked(unionOnly);

		sellerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					unionToggle.setChecked(!isChecked);
				}
			}
		});

		sellerToggle.setChecked(sellerOnly);

		sellerNameText = (TextView) contentView.findViewById(R.id.seller_name);
		GridView grid = (GridView) contentView.findViewById(R.id.type_grid);
		// A transparent selector hides the grid's own highlight; the check boxes show the
		// selection.
		grid.setSelector(new ColorDrawable(0));
		adapter = new SiftAdapter();
		grid.setAdapter(adapter);

		// Must run after the adapter exists, since selectType notifies it; e.g. type 2 selects
		// position 3, and with no match cell 0 stays selected.
		for (int i = 0; i < TYPE_CODES.length; i++) {
			if (TYPE_CODES[i] == initialType) {
				selectType(i);
				break;
			}
		}

		return contentView;
	}

	@Override
	public View createBottomView() {

		ViewGroup bottomView = (ViewGroup) View.inflate(activity,
				R.layout.bourse_bottom_layout, null);

		Button confirmButton = (Button) bottomView
				.findViewById(R.id.bourse_bottom_button);
		confirmButton.setText(R.string.S10085);

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// Page is reset to 1, and the seller name is sent trimmed, so surrounding spaces
				// are dropped.
				listener.openOrder(unionToggle.isChecked(),
						sellerToggle.isChecked(), 1, TYPE_CODES[selectedIndex],
						sellerNameText.getText().toString().trim());
			}
		});

		return bottomView;
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onRefresh() {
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

	class SiftAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return RESOURCE_KEYS.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			// The id is the type code, -1 for position 0.
			return TYPE_CODES[position];
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			SiftItemHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.bourse_sift_item, null);
				holder = new SiftItemHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.res_icon);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.res_select);
				
				convertView.setTag(holder);
			} else {
				holder = (SiftItemHolder) convertView.getTag();
			}

			ImageLoader.showImage(RESOURCE_KEYS[position],
					ImageType.other, holder.icon);
			// The checked state comes from selectedFlags and not from the box, so a recycled view
			// shows the current selection.
			holder.checkBox.setChecked(selectedFlags[position]);

			// A click listener, not a checked-change listener, so setChecked during binding does
			// not trigger selectType.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					selectType(position);
				}
			});

			return convertView;
		}

		class SiftItemHolder {
			ImageView icon;
			CheckBox checkBox;
		}

	}

	/**
	 * Flags change only when the index differs, but the adapter is always notified, so a selected
	 * box that a click unchecked is redrawn checked.
	 */
	private void selectType(int index) {
		if (index != selectedIndex) {
			selectedIndex = index;
			for (int i = 0; i < selectedFlags.length; i++) {
				selectedFlags[i] = false;
			}
			selectedFlags[index] = true;
		}
		
		adapter.notifyDataSetChanged();
	}
}
