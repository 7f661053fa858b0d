/*
 * Lets the player use an item entry on a map position. The content view collects X and Y text and
 * shows the entry's description, and the bottom view keeps only the use button visible. A click
 * checks that both fields are non-empty, asks for confirmation, then fills the shared command 8023
 * with the army id and coordinates and sends it with this window as the listener. onCmmandFinished
 * reports the error text on failure. On success it shows loading, may refresh the world map, and
 * two seconds later moves to the target, closes the window and shows a success toast.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.army.AtomicBombCommand;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

public class AtomicBombWindow extends GameWindow implements CommandListener {

	private ArmyEntry entry;
	/**
	 * Copied from entry.id once at construction; this copy, not the entry, supplies the id that
	 * setTarget sends.
	 */
	private int armyId;

	public AtomicBombWindow(GameActivity activity, GameWindow parent, ArmyEntry entry) {
		super(activity, parent);
		this.entry = entry;
		armyId = entry.id;
		setTitle(entry.name);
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

	/**
	 * Assigned in createContentView and read by the use button's click handler, so the content
	 * view must exist before any click.
	 */
	private TextView xEdit;
	private TextView yEdit;

	@Override
	protected View createContentView() {
		View contentView = View.inflate(activity, R.layout.atomic_bomb_use_layout_content, null);
		xEdit = (TextView) contentView.findViewById(R.id.x_edit);
		yEdit = (TextView) contentView.findViewById(R.id.y_edit);
		// 设置虚拟键盘的回车为完成
		xEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		yEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// 清除焦点
		xEdit.clearFocus();
		yEdit.clearFocus();

		TextView unknow = (TextView) contentView.findViewById(R.id.unknow_textview);
		unknow.setText(entry.description);
		return contentView;
	}

	@Override
	public void onHide() {

	}

	private Button recycleButton;
	private Button useButton;
	private Button batchUseButton;

	@Override
	protected View createBottomView() {
		View view = View.inflate(activity, R.layout.treasure_item_bottom, null);
		view.setVisibility(View.VISIBLE);
		recycleButton = (Button) view.findViewById(R.id.recycle_button);
		recycleButton.setVisibility(View.GONE);
		batchUseButton = (Button) view.findViewById(R.id.batch_use_button);
		batchUseButton.setVisibility(View.GONE);
		useButton = (Button) view.findViewById(R.id.use_button);
		useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				String x = xEdit.getText().toString();
				String y = yEdit.getText().toString();
				// Only emptiness is checked here; turning the text into numbers is left to
				// UiDrawUtil.parseIntSafe.
				if (x!=null&&x.length()>0&&y!=null&&y.length()>0) {
					final int xc = UiDrawUtil.parseIntSafe(x);
					final int yc = UiDrawUtil.parseIntSafe(y);
					// The format string receives xc, yc and the entry name in that order, and the
					// command is sent only from the dialog's confirm listener.
					DialogUtils.showSimpleDialog(String.format(
							activity.getString(R.string.nv01s672), xc, yc,
							entry.name), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// CommandManager hands back one stored instance per protocol id, so
							// setTarget must change that 8023 instance before sendCommands sends
							// it.
							AtomicBombCommand baptizeCommand = (AtomicBombCommand) CommandManager
									.getInstance().getCommand(8023);
							baptizeCommand.setTarget(armyId, xc, yc);
							CommandManager.getInstance()
							.sendCommands(
									AtomicBombWindow.this,
									new int[] {
											8023, });
						}
					});
				}else {
					MainUi.getInstance().animToast.showToastResource(R.string.nv01s671);
				}
				
			}
		});
		return view;
	}

	private Handler handler = new Handler();

	@Override
	public void onCmmandFinished(NetCommand command) {
		// State code 1 counts as success; any other code only shows command.errorMessage and
		// leaves the window open.
		if (command.stateCode == 1) {
			activity.showLoading();
			final AtomicBombCommand finalCommand = (AtomicBombCommand) command;
			// A map refresh is requested only when the saved scene type is 2.
			if (activity.getSavedWindowState().getSceneType() == 2) {
				activity.getWorldData().getMapManager().requestRefresh();
			}
			// The target is read back from the finished command rather than from the edit fields,
			// and the window closes only after the 2000 ms delay.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.hideLoading();
					activity.moveBy(finalCommand.targetX, finalCommand.targetY);
					windowController.close();
					MainUi.getInstance().animToast.showToastResource(R.string.nv01s673);
				}
			}, 2000);
		} else {
			MainUi.getInstance().animToast.showToast(command.errorMessage);
		}

	}
}
