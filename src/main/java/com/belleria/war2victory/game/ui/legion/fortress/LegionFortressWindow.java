/*
 * Shows details of a legion fortress on the map in a two-pane window, using the shared 14030
 * FortressInfo command. The constructor reads that command and uses the fortress name as the
 * title. createContentView fills the coordinate, legion and leader names, area title, defense and
 * three icons. It also wires two buttons that send a collect request or a battle report request
 * for the fortress's x,y position.
 */
package com.belleria.war2victory.game.ui.legion.fortress;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.protocol.FortressInfo;
import com.belleria.war2victory.game.collection.CollectCommand;
import com.belleria.war2victory.game.tasks.manager.command.BattleReportCommand;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class LegionFortressWindow extends DualPaneWindow {

	private final FortressInfo fortressInfo;

	private final int fortressId;

	private final int mapIndex;

	public LegionFortressWindow(Context context, int fortressId, int mapIndex) {
		super(GameActivity.instance, null);
		this.fortressId = fortressId;
		this.mapIndex = mapIndex;
		this.fortressInfo = (FortressInfo) CommandManager.getInstance()
				.getCommand(14030);
		setTitle(fortressInfo.fortressName);
	}

	/**
	 * Maps area numbers 1 to 11 to their title string resources. Any other value, including 0 or a
	 * negative number, returns -1.
	 */
	public static int getTitleResId(int type) {
		int titleResId = -1;
		switch (type) {
		case 1:
			titleResId = R.string.S11592;
			break;
		case 2:
			titleResId = R.string.S11593;
			break;
		case 3:
			titleResId = R.string.S11594;
			break;
		case 4:
			titleResId = R.string.S11595;
			break;
		case 5:
			titleResId = R.string.S11596;
			break;
		case 6:
			titleResId = R.string.S11597;
			break;
		case 7:
			titleResId = R.string.S11598;
			break;
		case 8:
			titleResId = R.string.S11599;
			break;
		case 9:
			titleResId = R.string.S11600;
			break;
		case 10:
			titleResId = R.string.S11601;
			break;
		case 11:
			titleResId = R.string.S11602;
			break;
		}
		return titleResId;
	}

	/**
	 * Builds the bracketed form: x 12 and y 34 give "[12,34]".
	 */
	private String formatCoordinate(int x, int y) {
		StringBuffer sb = new StringBuffer();
		sb.append("[").append(x).append(",").append(y).append("]");
		return sb.toString();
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
		final View layout = View.inflate(activity,
				R.layout.legion_fortress_left_layout, null);
		return layout;
	}

	@Override
	protected View createRightView() {
		final View layout = View.inflate(activity,
				R.layout.legion_fortress_layout, null);
		return layout;
	}

	@Override
	public View createContentView() {
		// The views below are looked up in the layout returned by the parent class.
		final View layout = super.createContentView();

		final TextView coordinate = (TextView) layout
				.findViewById(R.id.coordinate);

		final TextView legionName = (TextView) layout
				.findViewById(R.id.legion_name);

		final TextView legionLeaderName = (TextView) layout
				.findViewById(R.id.dlegion_leader_name);

		final TextView legionOfArea = (TextView) layout
				.findViewById(R.id.legion_of_area);

		final TextView legionFortressName = (TextView) layout
				.findViewById(R.id.legion_fortress_name);

		final TextView legionFortressDefense = (TextView) layout
				.findViewById(R.id.legion_fortress_defense);

		ImageView mapCollect = (ImageView) layout
				.findViewById(R.id.map_collect);
		// Plays the button sound, then sends a collect request for the fortress coordinates. The
		// window stays open.
		mapCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer
						.playButtonSound((byte) 1);

				CollectCommand cmd = new CollectCommand(fortressInfo.x,
						fortressInfo.y);
				cmd.sendRequest();
			}
		});

		ImageView mapBattleReport = (ImageView) layout
				.findViewById(R.id.map_battlereport);
		mapBattleReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer
						.playButtonSound((byte) 1);

				// Unlike the collect request, the battle report request also receives this window
				// as an argument.
				BattleReportCommand cmd = new BattleReportCommand(
						LegionFortressWindow.this, fortressInfo.x,
						fortressInfo.y);
				cmd.sendRequest();
			}
		});

		final ImageView area = (ImageView) layout.findViewById(R.id.area_icon);

		final ImageView union = (ImageView) layout
				.findViewById(R.id.union_icon);

		final ImageView head = (ImageView) layout.findViewById(R.id.head_icon);

		coordinate.setText(formatCoordinate(fortressInfo.x, fortressInfo.y));

		legionName.setText(fortressInfo.legionName);

		legionLeaderName.setText(fortressInfo.leaderName);

		// fortressInfo.area must be in 1..11 for getTitleResId to yield a real string resource.
		legionOfArea.setText(getTitleResId(fortressInfo.area));

		legionFortressName.setText(fortressInfo.fortressName);

		// Defense is shown as current over maximum, so 300 and 500 give "300/500".
		legionFortressDefense.setText(fortressInfo.defense + "/"
				+ fortressInfo.maxDefense);

		// The same area number chooses both the area title text and the area icon.
		ImageLoader.loadImage(fortressInfo.area,
				ImageType.area, area);

		ImageLoader.loadImage(fortressInfo.badgeIcon,
				ImageType.badget, union);

		ImageLoader.loadImage(fortressInfo.headIcon,
				ImageType.head,
				head);

		return layout;
	}

	@Override
	public View createBottomView() {
		return null;
	}

}
