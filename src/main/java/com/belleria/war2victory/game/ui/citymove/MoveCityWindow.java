/*
 * Lets the player pick a destination area for a city move and start it. The left pane shows the
 * city's icon and a cost label, the right pane lists areas from the command held under id 15013
 * behind a leading no-area row, and the bottom bar shows the diamond balance and an apply button.
 * Tapping a row stores its area id in selectedArea, and the apply button hands that value to
 * MoveCityConfirmDialog, either directly or through a cost notice.
 */
package com.belleria.war2victory.game.ui.citymove;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.model.AreaData;
import com.belleria.war2victory.data.net.model.ItemListProtocol;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.RadioListAdapter;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.List;

public class MoveCityWindow extends DualPaneWindow {

	/**
	 * Assigned only in createLeftView; ApplyClickListener reads itemCount and diamondCost from it,
	 * so the left pane has to be built before apply is clicked.
	 */
	private ItemListProtocol moveData;
	private AreaAdapter adapter;
	private TextView diamondText;
	/**
	 * -1 means no specific area: it is the starting value and the value set when row 0 is tapped.
	 */
	private int selectedArea=-1;
	public MoveCityWindow() {
		super(GameActivity.instance, null);
		this.setTitle(R.string.S10496);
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
	public void onHide() {

	}

	@Override
	protected View createLeftView() {
		moveData = (ItemListProtocol) CommandManager.getInstance().getCommand(15013);
		 final CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
		View contentView = View.inflate(activity, R.layout.guildhall_move_city_left_layout, null);
		
		final ImageView cityIcon = (ImageView) contentView.findViewById(R.id.img_city_icon);
		// An empty URL shows the default image. Otherwise a non-null return from loadImage is
		// shown at once, and the callback sets the image when loading finishes.
		if (TextUtils.isEmpty(cityData.icon)){
			cityIcon.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
		} else {
			Bitmap tmp_bm = ImageLoader.loadImage(cityData.icon, ImageType.cityicon,
					new ImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap bitmap, String url) {
							cityIcon.setImageBitmap(bitmap);
						}
					});
			if (tmp_bm != null) {
				cityIcon.setImageBitmap(tmp_bm);
			}
		}
		diamondText = (TextView) contentView.findViewById(R.id.txt_need_diamond);
		diamondText.setText(activity.getResources().getString(R.string.nv01s307));
		
		return contentView;
	}

	@Override
	protected View createRightView() {
		View contentView = View.inflate(activity, R.layout.guildhall_move_city_right_layout, null);
		NoScrollListView list = (NoScrollListView) contentView.findViewById(R.id.list_move_city);
		list.setDivider(activity.getResources().getDrawable(R.drawable.pagesplitline));
		// Maps list positions to area ids: position 0 is the no-area row, and any other position n
		// reads the AreaData at index n-1 through getItem.
		adapter=new AreaAdapter(activity, new RadioListAdapter.OnSelectListener() {
			
			@Override
			public void onSelect(int position) {
				if(position==0){
					selectedArea=-1;
				}else{
					// For example, with areas whose ids are 3 and 7, tapping position 2 gets
					// areas.get(1), so selectedArea becomes 7.
					AreaData data=(AreaData)adapter.getItem(position);
					selectedArea=data.areaId;
				}
			
			}
		});
		list.setAdapter(adapter);
		
		
		return contentView;
	}

	@Override
	public View createBottomView() {
		// The balance is read once when the bar is built, and nothing in this class updates the
		// text afterwards.
		final CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
		View actionsView = View.inflate(activity, R.layout.speedup_bottom_layout, null);
		// This local view is separate from the diamondText field set in createLeftView.
		TextView diamondText = (TextView) actionsView.findViewById(R.id.diamond_count);
		diamondText.setText(UiDrawUtil.formatThousands(cityData.diamonds));
		Button applyButton = (Button) actionsView.findViewById(R.id.apply_button_a);
		applyButton.setOnClickListener(new ApplyClickListener());

		return actionsView;
	}

	/**
	 * Maps area ids 1 through 11 to their name string resources; any other id falls through to -1.
	 */
	static public int areaNameRes(int areaId){
		switch (areaId) {
		case 1:
			return R.string.S11592;
		case 2:
			return R.string.S11593;
		case 3:
			return R.string.S11594;
		case 4:
			return R.string.S11595;
		case 5:
			return R.string.S11596;
		case 6:
			return R.string.S11597;
		case 7:
			return R.string.S11598;
		case 8:
			return R.string.S11599;
		case 9:
			return R.string.S11600;
		case 10:
			return R.string.S11601;
		case 11:
			return R.string.S11602;
		}
		return -1;
	}
	/**
	 * Radio-style list with one no-area row followed by the areas from the 15013 command, so row n
	 * above zero shows areas[n-1].
	 */
	private class AreaAdapter extends RadioListAdapter{

		private List<AreaData> areas;
		public AreaAdapter(Context context, OnSelectListener listener) {
			super(context, listener);
			loadAreas();
		}
		
		/**
		 * Only the list reference is taken, once at construction; nothing in this adapter reloads
		 * it.
		 */
		private void loadAreas(){
			ItemListProtocol moveData=(ItemListProtocol) CommandManager.getInstance().getCommand(15013);
			areas=moveData.areas;
		}
		
		private class AreaHolder{
			TextView nameText;
			ImageView iconImage;
			TextView countText;
			TextView capturedLabel;
			TextView capturedText;

		}

		@Override
		public View createContent(int position, View convertView, ViewGroup parent) {
			AreaHolder holder;
			// New rows inflate the layout and cache their child views in an AreaHolder tag;
			// recycled rows reuse that holder.
			if (convertView==null){
				holder=new AreaHolder();
				convertView=View.inflate(context, R.layout.move_city_item_layout, null);
				holder.nameText=(TextView) convertView.findViewById(R.id.txt_area_name);
				holder.iconImage=(ImageView) convertView.findViewById(R.id.txt_area_icon);
				holder.countText=(TextView) convertView.findViewById(R.id.txt_city_count);
				holder.capturedLabel=(TextView) convertView.findViewById(R.id.txt_captured_str);
				holder.capturedText=(TextView) convertView.findViewById(R.id.txt_area_captured);
				convertView.setTag(holder);
			}else{
				holder=(AreaHolder) convertView.getTag();
			}
			// the first row is the "no area chosen" entry
			if (position==0){
				holder.countText.setText("");
				holder.nameText.setText(R.string.nv01s251);
				holder.capturedLabel.setVisibility(View.GONE);
				holder.capturedText.setVisibility(View.GONE);
				// The no-area row loads area image id 0 and hides the captured views.
				ImageLoader.loadImage(0, ImageType.area, holder.iconImage);
			}else{
				AreaData data=areas.get(position-1);
				// For example, cityCount 12 and capturedPercent 40 display as "12" and "40%".
				holder.countText.setText(data.cityCount+"");
				holder.capturedText.setText(data.capturedPercent+"%");
				holder.nameText.setText(areaNameRes(data.areaId));
				// Visibility is set back explicitly because a recycled view may have been row 0,
				// which hid these views.
				holder.capturedLabel.setVisibility(View.VISIBLE);
				holder.capturedText.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(data.areaId,
						ImageType.area, holder.iconImage);
			}
			
			return convertView;
		}

		@Override
		public int getCount() {
			// A null area list gives zero rows, with no no-area row; otherwise 4 areas give 5
			// rows.
			return areas!=null?areas.size()+1:0;
		}

		@Override
		public Object getItem(int position) {
			// Row 0 has no data and returns null; the select listener tests for position 0 first,
			// so it never casts this null.
			return position==0?null:areas.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}
	
	class ApplyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			// With itemCount above zero the confirm dialog opens at once; at zero a notice is
			// shown first, built from diamondCost, the cost label and the current diamond balance,
			// and its button opens the same dialog.
			if (moveData.itemCount > 0) {
				AlertManager.show(activity, new MoveCityConfirmDialog(activity, selectedArea));
			} else {
				DialogUtils.showSimpleDialog(
						String.format(activity.getResources().getString(R.string.nv01s308), 
								moveData.diamondCost, 
								activity.getResources().getString(R.string.nv01s307),
								((CityData) CommandManager.getInstance().getCommand(1005)).diamonds),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										AlertManager.show(activity, new MoveCityConfirmDialog(activity, selectedArea));
									}
								});
				
			}
		}
	}
	
}
