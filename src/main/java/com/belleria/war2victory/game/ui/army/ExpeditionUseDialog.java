/*
 * Shows a scrolling list of OfficerChoice entries taken from command 8018 and reports the player's
 * pick to an OfficerChoiceListener. Each entry is drawn by a HornItem: an entry with a positive
 * count goes to the listener at once and the window closes, while one with no count shows its
 * price and opens a confirmation alert. Confirming sends command 7001 with that HornItem as
 * listener, and a success reply raises the count, reports the entry and closes the window. The
 * bottom button reports null and closes.
 */
package com.belleria.war2victory.game.ui.army;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.expedition.OfficerChoice;
import com.belleria.war2victory.data.net.expedition.OfficerChoiceData;
import com.belleria.war2victory.data.net.shop.BuyCommand;
import com.belleria.war2victory.game.status.BuyRequest;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class ExpeditionUseDialog extends ScrollWindow{
	/**
	 * Receives the chosen entry, or null from the bottom button; each path that calls it closes
	 * this window right after.
	 */
	private final OfficerChoiceListener listener;
	private Button donouseButton;
	
	public ExpeditionUseDialog(GameWindow parent,OfficerChoiceListener listener) {
		super(GameActivity.instance, parent);
		this.listener=listener;
		
		this.setTitle(R.string.S20120717003);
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
	public View createScrollContent() {
		ViewGroup ret = (ViewGroup) View.inflate(activity, R.layout.dialog_map_expedition_usejijiehao_content, null);
		// The inflated layout's own children are removed so only the generated rows fill the
		// container.
		ret.removeAllViews();
		// 更新数据
		OfficerChoiceData info = (OfficerChoiceData) CommandManager.getInstance().getCommand(8018);
		ArrayList<OfficerChoice> list=info.choices;
		int length = list.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				OfficerChoice data = list.get(i);
				// 生成列表项
				View view = new HornItem(data).createView();
				// Rows alternate backgrounds by index: even rows use the normal drawable, odd rows
				// the focus one.
				view.setBackgroundResource(
						i % 2 == 0?R.drawable.btn_game_list_normal_normal:
						R.drawable.btn_game_list_normal_focus);
				ret.addView(view);
			}
		}

		return ret;
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public View createBottomView() {
		View ret = View.inflate(activity, R.layout.dialog_map_expedition_usejijiehao_item_nouse, null);
		donouseButton=(Button) ret.findViewById(R.id.expedition_usejijiehao_button_donouse);
		donouseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				listener.onOfficerChosen(null);
				windowController.close();
			}
		});
		return ret;
	}

	/**
	 * Holds one row's views and its OfficerChoice; it also serves as image callback for the icon
	 * and as listener for the purchase command, so both asynchronous replies update this same row.
	 */
	class HornItem implements CommandListener,ImageLoader.ImageCallback{
		public OfficerChoice horn;
		private ImageView iconView;
		private TextView countText;
		private ImageView diamondIcon;
		
		public HornItem(OfficerChoice horn) {
			super();
			this.horn = horn;
		}
		
		public View createView()
		{
			View item = View.inflate(activity, R.layout.dialog_map_expedition_usejijiehao_item, null);
			
			iconView=(ImageView) item.findViewById(R.id.img_gatheringhorn_icon);
			countText = (TextView) item.findViewById(R.id.txt_horn_num);
			diamondIcon = (ImageView) item.findViewById(R.id.diamond_icon);
			TextView txt_horn_name = (TextView)item.findViewById(R.id.txt_horn_name);
			TextView army_limit_increase_num = (TextView)item.findViewById(R.id.army_limit_increase_num);
			ImageButton button_use = (ImageButton)item.findViewById(R.id.btn_select_horn);
			// 采集号icon
			Bitmap icon = ImageLoader.loadImage(horn.icon,
					ImageType.cimelia, this);
			if (icon != null) {
				iconView.setImageBitmap(icon);
			}
			
			txt_horn_name.setText(horn.name + ":");
			army_limit_increase_num.setText(horn.description);
			// Owned entries show a use button and an x-prefixed count; entries with count 0 show a
			// buy button, the diamond icon and the price instead.
			if(horn.count>0){
				button_use.setBackgroundResource(R.drawable.button_selector_use);
				diamondIcon.setVisibility(View.GONE);
				countText.setText("x"+horn.count);
			}else{
				button_use.setBackgroundResource(R.drawable.button_selector_functional_buy_hand);
				diamondIcon.setVisibility(View.VISIBLE);
				countText.setText("" + horn.price);
			}
			
			// 使用按钮点击
			View.OnClickListener l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 1);
					if(horn.count>0)
					{
						listener.onOfficerChosen(horn);
						windowController.close();
					}
					else
					{
						UseHornConfirmDialog dialog = new UseHornConfirmDialog(activity,horn);
						AlertManager.show(activity, dialog);
					}
				}
			};
			button_use.setOnClickListener(l);
			
			return item;
		}

		@Override
		public void imageLoaded(Bitmap image, String sign) {
			if (iconView != null) {
				iconView.setImageBitmap(image);
			}
		}

		@Override
		public void onCmmandFinished(NetCommand command) {
			// Only the 7001 reply is handled, and stateCode 1 counts as success.
			if (command.protocolId == 7001) {
				BuyCommand buyCommand = (BuyCommand) command;
				if (buyCommand.stateCode == 1) {
					// 更新用的聚集号
					horn.count++;
					// After the increment the label gets the bare number, without the x prefix
					// used when the row is built, and the entry is reported with a count of at
					// least 1.
					countText.setText(new StringBuilder(String
							.valueOf(horn.count)).toString());
					listener.onOfficerChosen(horn);
					diamondIcon.setVisibility(View.GONE);
					windowController.close();
					
				} else {
					// toast显示服务器的错误信息
					MainUi.getInstance().animToast.showToast(buyCommand.errorMessage);
				}
			}
		}
		/**
		 * Confirmation alert whose message formats the price, the name and buyLimit from command
		 * 8018.
		 */
		class UseHornConfirmDialog extends BaseAlert{

			private final OfficerChoice horn;

			public UseHornConfirmDialog(Context context,OfficerChoice horn) {
				super(context);
				this.horn=horn;
				OfficerChoiceData info = (OfficerChoiceData) CommandManager.getInstance().getCommand(8018);
				String message=String.format(context.getString(R.string.S20120719001), horn.price,horn.name,info.buyLimit);
				setMessage(message);
			}

			@Override
			public void onPrimaryAction() {
				// Fills the shared command 7001 with a request for this entry's id and sends it
				// with the enclosing HornItem as listener, so the reply reaches onCmmandFinished
				// above.
				BuyCommand buyCommand = (BuyCommand)CommandManager.getInstance().getCommand(7001);
				buyCommand.setRequest(new BuyRequest(horn.id, 1, -1, (byte) 0, ""));
				CommandManager.getInstance().sendCommands(HornItem.this, new int[]{7001});
			}
			
		}
		
	}

}
