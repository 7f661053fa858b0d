/*
 * Lets the player choose how many soldiers of each type to assign, using army data already held in
 * an ArmySettingRequest, and saves the result. createContentView builds one row per entry, each
 * with a seek bar from zero to that entry's available amount, and keeps the rows in armyItems. The
 * save button reads those rows back into a 14039 request. A successful save sends 14043 and 14040,
 * and the 14040 reply closes the window. The loading indicator stays up from the click until a
 * failure or the 14040 reply.
 */
package com.belleria.war2victory.game.ui.union;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.tactics.ArmyPlanRequest;
import com.belleria.war2victory.data.net.tactics.ArmyPlanRequest.ArmyPlanEntry;
import com.belleria.war2victory.data.net.tactics.ArmySettingRequest;
import com.belleria.war2victory.data.net.tactics.ArmySettingRequest.ArmyEntry;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class TacticsArmiesWindow extends GameWindow implements CommandListener {
	/** 士兵数据列表 */
	private final ArrayList<ArmyEntryView> armyItems;
	/** 武将设置部队请求 */
	private final ArmySettingRequest plan;
	/** 战斗指派中武将ID */
	private final int officerId;
	/** 提交数据状态 */
	private final int slot;
	/** 目标出征部队ID */
	private final int expeditionId;

	/**
	 * Constructor
	 */
	public TacticsArmiesWindow(GameWindow parent, ArmySettingRequest plan, int officerId, int slot, int expeditionId) {
		super(GameActivity.instance, parent);
		this.plan = plan;
		this.officerId = officerId;
		this.slot = slot;
		this.expeditionId = expeditionId;
		this.armyItems = new ArrayList<>();
		this.setTitle(R.string.V24S09860);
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
	public View createContentView() {
		ScrollView rootView = (ScrollView) View.inflate(activity, R.layout.layout_tactics_setting_armies_content, null);
		TextView ceiling = (TextView) rootView.findViewById(R.id.tactics_setting_army_textview_army_ceiling_content);
		LinearLayout listLayout = (LinearLayout) rootView.findViewById(R.id.tactics_setting_army_army_list_layout);
		// plan must already hold the setting data. count gives the number of rows, and entries
		// must contain at least that many items or get throws.
		ceiling.setText(String.valueOf(plan.ceiling));
		listLayout.removeAllViews();
		int size = plan.count;
		// Clearing drops rows from an earlier build, because the save button reads every item in
		// armyItems.
		if (armyItems.size() > 0) {
			armyItems.clear();
		}
		for (int i = 0; i < size; ++i) {
			ArrayList<ArmyEntry> items = plan.entries;
			ArmyEntry item = items.get(i);
			ArmyEntryView child = new ArmyEntryView(activity, item);
			armyItems.add(child);
			listLayout.addView(child.itemView);
		}
		return rootView;
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {
		RelativeLayout bottomView = (RelativeLayout) View.inflate(activity, R.layout.layout_tactics_setting_armies_bottom, null);
		Button save = (Button) bottomView.findViewById(R.id.tactics_setting_bottom_button_save_plan);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.showLoading();
				ArmyPlanRequest message = (ArmyPlanRequest) CommandManager
						.getInstance().createCommand(14039);
				// Each row becomes one entry of armyType and the chosen amount, cast from long to
				// int. Rows left at zero are sent too, with amount 0.
				ArrayList<ArmyPlanEntry> entries = new ArrayList<>();
				int size = armyItems.size();
				for (int i = 0; i < size; ++i) {
					ArmyEntryView item = armyItems.get(i);
					ArmyPlanEntry entry = new ArmyPlanEntry();
					entry.armyType = item.armyType;
					entry.amount = (int) item.amount;
					entries.add(entry);
				}
				// slot and expeditionId are passed through unchanged from the constructor.
				message.setParams(officerId, slot,
						expeditionId, entries);
				CommandManager.getInstance().sendCommands(TacticsArmiesWindow.this, message);
			}
		});
		return bottomView;
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// A successful 14039 sends 14043 and 14040 with this window as listener, and only the
		// 14040 reply ends the flow by going back one window and confirming. 14043 replies are not
		// handled here, and a failed 14040 only hides the loading indicator.
		if (command.protocolId == 14039) {
			if (command.stateCode == 1) {
				CommandManager.getInstance().sendCommands(this, 14043, 14040);
			} else {
				GameActivity.instance.hideLoading();
				MainUi.getInstance().animToast.showToast(command.errorMessage);
			}
		} else if (command.protocolId == 14040) {
			GameActivity.instance.hideLoading();
			if (command.stateCode == 1) {
				windowController.back();
				MainUi.getInstance().animToast.showToastResource(R.string.S11076);
			}
		}
	}

	/**
	 * Entry View
	 * 
	 */
	class ArmyEntryView {
		/** 选择的士兵数量 */
		public long amount;
		/** 士兵种类 */
		public int armyType;
		/** 条目的View */
		public View itemView;
		/** 士兵图标 */
		private final ImageView headImage;
		/** 士兵数量 */
		private final GameSeekBar amountBar;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            布局的上下文
		 * @param entry
		 *            士兵条目数据
		 */
		public ArmyEntryView(Context context, ArmyEntry entry) {
			this.armyType = entry.armyType;

			itemView = View.inflate(context, R.layout.dialog_map_expedition_content_army_list_item, null);
			headImage = (ImageView) itemView.findViewById(R.id.dialog_map_expedition_army_list_item_imageview_army_head_portrait);
			LinearLayout amountLayout = (LinearLayout) itemView.findViewById(R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount);

			// The bar spans 0 to entry.available and amount starts at 0, which matches the "0"
			// label set at the end of this constructor.
			amountBar = new GameSeekBar(context, 0, entry.available);
			amountBar.setSeekBarChangeListener(new GameSeekBar.SeekBarListener() {
				@Override
				public void onSeekBarStopped(SeekBar seekBar) {
				}

				@Override
				public void onValueChanged(long newVal) {
					// Every change updates amount, which the save button reads, and shows the same
					// value in the right label.
					amount = newVal;
					amountBar.setRightLabel1Text("" + amount);
				}
			});
			amountLayout.addView(amountBar);

			// Army types start at 1 while the image key and the detail text take a zero-based
			// index, so armyType 3 uses index 2 for both.
			int unit = entry.armyType - 1;
			Bitmap b = ImageLoader.loadImage(TileUtils.keyOf(unit, SessionState.faction), ImageType.battlefield);
			headImage.setImageBitmap(b);
			amountBar.setLeftLabel1Text(CommandRegistry.getDetail(SessionState.faction, unit));
			amountBar.setRightLabel1Text("0");
		}

	}
}
