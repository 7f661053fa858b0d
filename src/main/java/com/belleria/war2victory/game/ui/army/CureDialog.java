/*
 * Lets the player pick, per army type, how many units to cure, then submits the choice. CureInfo
 * read from command 3008 feeds a list whose rows each carry a seek bar; moving a bar records the
 * amount in selectedCounts and re-evaluates the two bottom buttons. Either button confirms through
 * a dialog and calls sendCure, which sends command 3014 with the selected armies; on success it
 * re-requests commands 2003 and 3008 and rebuilds the window through onShow. createContentView
 * must run before onShow, since onShow refreshes listWindow.
 */
package com.belleria.war2victory.game.ui.army;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.ConfigTable;
import com.belleria.war2victory.data.net.military.CureCommand;
import com.belleria.war2victory.data.net.military.CureInfo;
import com.belleria.war2victory.data.net.city.ArmyCount;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.dialog.NumberInputDialog;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.LoadingIndicator;

import java.util.ArrayList;
import java.util.List;

public class CureDialog extends GameWindow {
	/**
	 * Army id to the amount chosen on that row's seek bar; cleared in onShow and written only by
	 * the seek bar listener in getView.
	 */
	private final SparseIntArray selectedCounts = new SparseIntArray();
	/**
	 * Army id to the level field of each CureInfo army, rebuilt by the adapter's constructor and
	 * notifyDataSetChanged; getSelectedItems copies it back into the level field of the entries it
	 * sends.
	 */
	private final SparseIntArray maxCounts = new SparseIntArray();
	/**
	 * Replaced on every onShow, and the adapter reads this field on each call, so the list follows
	 * the latest command 3008 data.
	 */
	private CureInfo cureInfo;

	private GameListView listWindow;
	private Button cureButton, confirmButton;

	public CureDialog() {
		super(GameActivity.instance, null);

		this.setTitle(R.string.nv01s568);

		cureInfo = (CureInfo) CommandManager.getInstance().getCommand(3008);
	}

	/**
	 * The type byte is 0 from cureButton with cost 0, and 1 from confirmButton with the cost from
	 * calcCost. The loading indicator shown here is hidden only on a 3014 failure or once the 3008
	 * reply arrives.
	 */
	private void sendCure(byte type, int cost) {
		LoadingIndicator.show();
		CureCommand cure = (CureCommand) CommandManager.getInstance()
				.getCommand(3014);
		cure.setCureData(type, cost, getSelectedItems());
		CommandManager.getInstance().sendCommands(new CommandListener() {
			@Override
			public void onCmmandFinished(NetCommand command) {
				switch (command.protocolId) {
				case 3014:
					// 治疗完成的服务器返回，重新请求战损数据，以更新治疗窗口的显示
					if (command.stateCode == 1) {
						// Passing this same listener routes the 3008 reply into the case below,
						// which redraws the list with fresh data.
						CommandManager
								.getInstance()
								.sendCommands(this,
										new int[] { 2003, 3008 });
					} else {
						LoadingIndicator.hide();
						MainUi.getInstance().animToast
								.showToast(command.errorMessage);
					}
					break;
				case 3008:
					// 治疗后重新显示
					onShow();
					LoadingIndicator.hide();
					break;
				default:
					break;
				}

			}
		}, new int[] { 3014 });
	}

	private void setButtonsEnabled(boolean enabled) {
		cureButton.setEnabled(enabled);
		confirmButton.setEnabled(enabled);
	}

	/**
	 * Sums level times count over the given armies in a long, raises the sum to the power 0.8,
	 * scales it by cureInfo.costFactor and rounds up; an empty list costs 0. Example: one entry
	 * with level 10 and count 5 gives 50, 50^0.8 is about 22.87, and with costFactor 2 the cost is
	 * ceil(45.73) = 46.
	 */
	protected long calcCost(List<ArmyCount> armies) {
		long ret = 0;
		int size = armies.size();
		if (size > 0) {
			long count = 0;
			for (int i = 0; i < size; i++) {
				ArmyCount army = armies.get(i);
				count += ((long) army.level) * army.count;
			}
			double codeff = Math.pow((double) count, 0.8);
			count = (long) Math.ceil(cureInfo.costFactor * codeff);
			ret = (long) (Math.ceil(count));
		}
		return ret;
	}

	/**
	 * The argument is only tested for being positive; callers pass either a slider value or 0.
	 * With 0, the buttons stay enabled while any row still has a positive amount, so dragging one
	 * row to 0 while another holds 3 keeps them enabled. Nothing happens before createBottomView
	 * has set both buttons.
	 */
	protected void updateButtons(long cost) {
		if (cureButton != null && confirmButton != null) {
			// 成本为0，需要查看是否有选中项
			if (cost <= 0) {
				int size = selectedCounts.size();
				for (int i = 0; i < size; i++) {
					if (selectedCounts.valueAt(i) > 0) {
						setButtonsEnabled(true);
						return;
					}
				}
				setButtonsEnabled(false);
			} else {
				setButtonsEnabled(true);
			}
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		// Dropping all previous choices means every row's seek bar restores to 0 when the list
		// redraws, and updateButtons(0) then disables both buttons.
		selectedCounts.clear();
		cureInfo = (CureInfo) CommandManager.getInstance().getCommand(
				3008);
		// 通知列表，数据有变化
		listWindow.refresh();
		updateButtons(0);
	}

	@Override
	public void onExit() {
	}

	/**
	 * Builds one ArmyCount per army id with a positive chosen amount, in the key order of
	 * selectedCounts; ids moved back to 0 are skipped.
	 */
	protected List<ArmyCount> getSelectedItems() {
		int size = selectedCounts.size();
		List<ArmyCount> ret = new ArrayList<ArmyCount>(size);
		for (int i = 0; i < size; i++) {
			ArmyCount army = new ArmyCount();
			army.armyId = selectedCounts.keyAt(i);
			army.count = selectedCounts.get(army.armyId);
			army.level = maxCounts.get(army.armyId);// 用士兵等级字段存储士兵最大治疗数目
			if (army.count > 0) {
				ret.add(army);
			}
		}
		return ret;
	}

	@Override
	protected View createContentView() {
		// 创建列表控件
		listWindow = new GameListView();
		listWindow.setDividerHeight(0);
		listWindow.setEmptyTextRes(R.string.S10765);
		listWindow.bindAdapter(new CureListAdapter());
		// 返回显示
		return listWindow.getRootView();
	}

	@Override
	public void onHide() {
	}

	@Override
	protected View createBottomView() {
		View bottom = View
				.inflate(activity, R.layout.headquarters_bottom_layout, null);
		cureButton = (Button) bottom.findViewById(R.id.bottom_button_1);
		cureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer
						.playButtonSound((byte) 0);
				// 发送命令到服务器
				DialogUtils
						.showSimpleDialogResource(
								R.string.S50056,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										sendCure((byte) 0,
												0);
									}
								});
			}
		});
		confirmButton = (Button) bottom.findViewById(R.id.bottom_button_2);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer
						.playButtonSound((byte) 0);
				List<ArmyCount> list = getSelectedItems();
				final StringBuilder info = new StringBuilder();
				final long cost = calcCost(list);
				// A cost above 2,000,000,000 shows a toast instead of the dialog, which keeps the
				// value inside int range for the (int) cast passed to sendCure.
				if (cost > 2000000000L) {
					String message = String.format(
							activity.getString(R.string.too_match_gold_need),
							20L);
					MainUi.getInstance().animToast
							.showToast(message);
				} else {
					info.append(activity.getString(R.string.gold_cure_info))
							.append("\n")
							.append(String.format(
									activity.getString(R.string.S10770), cost));
					DialogUtils.showSimpleDialog(info.toString(),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									sendCure(
											(byte) 1,
											(int) cost);
								}
							});
				}
			}
		});
		// The starting button state depends only on totalWounded, before any row has been moved.
		if (cureInfo.totalWounded > 0) {
			setButtonsEnabled(true);
		} else {
			setButtonsEnabled(false);
		}
		return bottom;
	}

	/**
	 * Rows come straight from cureInfo.armies; the constructor fills maxCounts so it is ready as
	 * soon as the list exists.
	 */
	public class CureListAdapter extends BaseAdapter {
		public CureListAdapter() {
			int size = cureInfo.armies.size();
			for (int i = 0; i < size; i++) {
				ArmyCount army = cureInfo.armies.get(i);
				maxCounts.put(army.armyId, army.level);
			}
		}

		@Override
		public int getCount() {
			List<ArmyCount> list = cureInfo.armies;
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ArmyCount item = cureInfo.armies.get(position);
			ItemHolder holder = null;
			View view = convertView;
			if (view == null) {
				view = View.inflate(activity,
						R.layout.headquarters_list_item, null);
				holder = new ItemHolder();

				holder.icon = (ImageView) view
						.findViewById(R.id.headquarters_item_icon);

				holder.container = (ViewGroup) view
						.findViewById(R.id.seek_bar_layout);
				// The seek bar is created only when a row view is first inflated; recycled rows
				// reuse it and get their range reset by setMinMax below.
				holder.seekBar = new GameSeekBar(activity, 0, item.count);
				holder.inputButton = (ImageView) view
						.findViewById(R.id.input_button_steel);

				holder.container.addView(holder.seekBar);
				view.setTag(holder);
			} else {
				holder = (ItemHolder) view.getTag();
			}
			// 使用新的数据填充组件
			final GameSeekBar seekBar = holder.seekBar;
			// Views are recycled, so the listener is replaced to write to this row's army id and
			// progress is restored from the stored amount.
			seekBar.setSeekBarChangeListener(new GameSeekBar.SeekBarListener() {
				@Override
				public void onValueChanged(long value) {
					// 更新显示的治疗数目
					seekBar.setRightLabel2Text(String.format(
							activity.getString(R.string.cure_count), value));
					// 记录选中数目
					selectedCounts.put(item.armyId, (int) value);
					updateButtons(value);
				}

				@Override
				public void onSeekBarStopped(SeekBar seekBar) {
				}
			});
			seekBar.setMinMax(0, item.count);
			// SparseIntArray returns 0 for an army id with no stored choice, so untouched rows
			// show 0.
			final int stored = selectedCounts.get(item.armyId);
			seekBar.setProgress(stored);
			seekBar.setInputHide();

			seekBar.setRightLabel2Text(String.format(
					activity.getString(R.string.cure_count), stored));
			holder.inputButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer
							.playButtonSound((byte) 1);

					AlertManager.show(GameActivity.instance,
							new NumberInputDialog(
									new GameActivity.ErrorCallback() {
										@Override
										public void onResult(String error) {
											// The dialog's text is trimmed and parsed as the new
											// amount; text that fails to parse, such as letters,
											// sets the bar to its maximum instead.
											String txt = error.trim();
											try {
												int count = Integer
														.parseInt(txt);
												seekBar.setProgress(count);
											} catch (Exception e) {
												seekBar.setProgress(seekBar
														.getMax());
											}
										}
									}));
				}
			});
			seekBar.setLeftLabel2Text(CommandRegistry.getDetail(
					ConfigTable.ARMY, item.armyId));
			ImageLoader.showImage(TileUtils.keyOf(item.armyId,
					ConfigTable.ARMY), ImageType.army, holder.icon);
			view.setBackgroundResource(R.drawable.list_bg_unclickable);
			return view;
		}

		/**
		 * Rebuilds maxCounts from the current cureInfo before the list redraws, since onShow may
		 * have replaced cureInfo with new army data.
		 */
		@Override
		public void notifyDataSetChanged() {
			int size = cureInfo.armies.size();
			for (int i = 0; i < size; i++) {
				ArmyCount army = cureInfo.armies.get(i);
				maxCounts.put(army.armyId, army.level);
			}
			super.notifyDataSetChanged();
		}

		class ItemHolder {
			ImageView icon;
			ViewGroup container;
			GameSeekBar seekBar;
			ImageView inputButton;
		}

	}

}
