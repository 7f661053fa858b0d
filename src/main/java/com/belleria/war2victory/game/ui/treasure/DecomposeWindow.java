/*
 * Breaks one item into rewards in a two-pane window. The left pane shows the icon,
 * quality-coloured name and count, the right pane shows the reward text, and the bottom pane holds
 * the decompose button. Confirming sends 12009 for the item. On success the same listener sends
 * 8005 and 12005, and when 12005 completes it refreshes all windows, hides loading and opens a
 * RewardWindow listing 12009's entries. Refreshes go through refreshCount, which takes the entry
 * again from the 12005 list and closes the window once the item is gone or its count is zero.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandEntry;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.item.DecomposeCommand;
import com.belleria.war2victory.data.net.item.ItemListCommand;
import com.belleria.war2victory.game.ui.medal.QualityColors;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.LoadingIndicator;

import java.util.ArrayList;

public class DecomposeWindow extends DualPaneWindow {

	public DecomposeWindow(GameWindow parent, ArmyEntry entry) {
		super(GameActivity.instance, parent);
		index = -1;
		this.entry = entry;
		setTitle(R.string.decompose);
	}

	private final int index;

	/**
	 * Replaced in refreshCount by the matching element of the 12005 list, so later clicks use the
	 * updated entry.
	 */
	private ArmyEntry entry;

	private TextView countText;

	/**
	 * Does nothing until createLeftView has created countText. It picks up the updated entry for
	 * the same itemId from the cached 12005 list; if the item is absent, the window is closed.
	 */
	private void refreshCount() {
		if (countText != null) {
			ItemListCommand listCommand = (ItemListCommand) CommandManager
					.getInstance().getCommand(12005);
			boolean missing = false;
			// When items is null, missing stays false and the current entry is kept. Only a list
			// without a match counts as missing: with item ids 5 and 9 in the list and this
			// entry's id 7, the window closes.
			if (listCommand.items != null) {
				missing = true;
				for (int i = 0; i < listCommand.items.size(); i++) {
					ArmyEntry entry = listCommand.items.get(i);
					if (entry.itemId == this.entry.itemId) {
						this.entry = entry;
						missing = false;
						break;
					}
				}
			}
			// A count of zero or less also closes the window, as after decomposing the last copy.
			if (missing || this.entry == null || this.entry.count <= 0) {
				activity.windowManager.close();
				return;
			}
			countText.setText(new StringBuilder(activity
					.getString(R.string.S10723)).append(this.entry.count)
					.toString());
		}
	}

	@Override
	public void onRefresh() {
		refreshCount();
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
		final ImageView itemImage = (ImageView) view
				.findViewById(R.id.treasure_icon);
		Bitmap bm = ImageLoader.loadImage(entry.iconId, ImageType.cimelia,
				new ImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						itemImage.setImageBitmap(imageDrawable);
					}
				});
		if (bm != null) {
			itemImage.setImageBitmap(bm);
		} else {
			itemImage.setImageResource(R.drawable.net_img_default);
		}
		TextView nameText = (TextView) view.findViewById(R.id.treasure_name);
		nameText.setText(entry.name);
		QualityColors.setQualityColor(nameText, entry.quality);
		countText = (TextView) view.findViewById(R.id.treasure_count);
		// The first count is shown with an x prefix, e.g. 4 becomes "x4".
		countText.setText("x" + Integer.toString(entry.count));
		return view;
	}

	@Override
	protected View createRightView() {
		View view = View
				.inflate(activity, R.layout.decompose_right_layout, null);
		TextView rewardText = (TextView) view
				.findViewById(R.id.medal_decompose_reward);
		// The reward text is taken from the entry as it was when the right pane was built.
		rewardText.setText(entry.decomposeReward);
		return view;
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {
		View view = View.inflate(activity, R.layout.decompose_bottom_layout,
				null);
		Button useButton = (Button) view.findViewById(R.id.decompose_button);
		useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				DialogUtils.showSimpleDialogResource(
						R.string.decompose_confirm, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LoadingIndicator.show();
								// The stored 12009 instance is filled with setItem before
								// sendCommands, which sends that same instance.
								DecomposeCommand finalCommand = (DecomposeCommand) CommandManager
										.getInstance().getCommand(12009);
								finalCommand.setItem(1, entry.itemId);
								CommandManager
										.getInstance()
										.sendCommands(new CommandListener() {
													@Override
													public void onCmmandFinished(
															NetCommand command) {
														switch (command.protocolId) {
														// 12005 is the last id in the chain. refreshAll runs
														// before the reward window opens, and this window
														// may close itself there when the list no longer
														// holds the item.
														case 12005:
															DecomposeCommand fc = (DecomposeCommand) CommandManager
																	.getInstance()
																	.getCommand(12009);
															activity.windowManager
																	.refreshAll();
															LoadingIndicator
																	.hide();
															// Every reward item gets type 4, is left unselected,
															// and carries its count as text, e.g. 20 becomes
															// "20".
															ArrayList<DecomposeItem> items = new ArrayList<DecomposeItem>();
															// entryCount controls the loop, so entries must
															// hold at least that many entries.
															for (int i = 0; i < fc.entryCount; i++) {
																CommandEntry ce = fc.entries
																		.get(i);
																DecomposeItem item = new DecomposeItem();
																item.name = ce.name;
																item.iconId = ce.iconId;
																item.type = 4;
																item.count = String
																		.valueOf(ce.count);
																item.selected = false;
																items.add(item);
															}
															RewardWindow rewardWindow = new RewardWindow(
																	activity,
																	items,
																	(byte) 0);
															rewardWindow
																	.showInGame();
															break;
														case 12009:
															// State code 1 counts as success: the list type is
															// set to the entry's type so 12005 reloads the right
															// list.
															if (command.stateCode == 1) {
																((ItemListCommand) CommandManager
																		.getInstance()
																		.getCommand(12005))
																		.setListType(entry.listType);
																// this is the anonymous listener, so 8005 and 12005
																// report back here; 8005 falls to the default
																// branch.
																CommandManager
																		.getInstance()
																		.sendCommands(
																				this,
																				new int[] {
																						8005,
																						12005 });
															} else {
																LoadingIndicator
																		.hide();
																MainUi.getInstance().animToast
																		.showToast(command.errorMessage);
															}
															break;
														default:
															break;
														}
													}
												},
												new int[] { finalCommand.protocolId });
							}
						});
			}
		});
		return view;
	}
}
