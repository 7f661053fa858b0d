/*
 * Wraps one countdown entry in the city list: either a building queue entry or a research queue
 * entry. Every query and action branches on the type code chosen at construction, reading the
 * Building's state for 0x00 and 0x02 and the ResearchQueueItem for 0x01. getViewHolder inflates
 * the row once, and refresh pushes the icon, name, progress and remaining time into it. A tap on
 * the action button picks a speed-up, a start or a detail window, then sends the matching network
 * command with this item as listener. onCmmandFinished then updates the shared model and the
 * owning CityCountdownManager, and hides the loading indicator on its terminal paths.
 */
package com.belleria.war2victory.game.ui.mainui.building;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.building.FreeSpeedUpCommand;
import com.belleria.war2victory.data.net.building.BuildingConfig;
import com.belleria.war2victory.data.net.notice.StatusNotice;
import com.belleria.war2victory.data.net.queue.BuildingStartCommand;
import com.belleria.war2victory.data.net.queue.BuildingStateCommand;
import com.belleria.war2victory.data.net.research.ResearchHelpCommand;
import com.belleria.war2victory.data.net.research.ResearchQueueItem;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.research.TechProgressWindow;
import com.belleria.war2victory.game.ui.speedhelp.InfoAlertWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

public class BuildingItem implements CommandListener {

	/**
	 * Kind of entry. The constructors assign only 0x00 or 0x02 for buildings and 0x01 for
	 * research. Any other value would fall through every switch to the default values.
	 */
	private final int type;
	/**
	 * Built on the first getViewHolder call. refresh dereferences it, so refresh must not run
	 * before that.
	 */
	private CityCountdownItemViews viewHolder;
	private final ActionClickListener actionListener;
	private final SecondaryClickListener secondaryListener;
	/**
	 * Localized level pattern, read once per item and filled with a level number in getTitleText.
	 */
	private final String format;
	/**
	 * Set only for research items (type 0x01); it stays null for building items, and buildingInfo
	 * stays null for research items.
	 */
	private ResearchQueueItem techInfo;
	private Building buildingInfo;
	/**
	 * Owning list, told to remove or dismiss this item, update the help count, and redraw after
	 * results arrive.
	 */
	private final CityCountdownManager listener;

	private BuildingItem(int type, CityCountdownManager listener) {
		super();
		this.type = type;
		this.format = GameActivity.instance.getString(R.string.S10701);
		this.listener = listener;
		this.actionListener = new ActionClickListener();
		this.secondaryListener = new SecondaryClickListener();
	}

	public BuildingItem(ResearchQueueItem item, CityCountdownManager listener) {
		this(0x01, listener);
		techInfo = item;
	}

	public BuildingItem(Building building, CityCountdownManager listener) {
		// A building whose queueKind is 0x01 becomes type 0x00, which getTitleText labels with the
		// next level. Any other queueKind gives type 0x02, which is labelled with level minus one.
		this((building.state.queueKind == 0x01) ? 0x00 : 0x02, listener);
		buildingInfo = building;
	}

	/**
	 * Stores the server value in the remainingTime field of whichever model backs this item, where
	 * getRemainTime and the next refresh read it.
	 */
	private void setEndTime(long endTime) {
		switch (type) {
		case 0x00:
		case 0x02:
			buildingInfo.state.remainingTime = endTime;
			break;

		case 0x01:
			techInfo.remainingTime = endTime;
			break;

		}
	}

	/**
	 * Building entries send protocol 5047 carrying this item's id. Research entries send 5048 set
	 * to the default session state. Both show the loading indicator first, and the reply is
	 * handled in onCmmandFinished.
	 */
	private void requestStart() {
		switch (type) {
		case 0x00:
		case 0x02: {
			GameActivity.instance.showLoading();
			final BuildingStartCommand command = (BuildingStartCommand) CommandManager
					.getInstance().getCommand(5047);
			command.setId(getId());
			CommandManager.getInstance().sendCommands(this, 5047);
			break;
		}

		case 0x01: {
			GameActivity.instance.showLoading();
			final BuildingStateCommand command = (BuildingStateCommand) CommandManager
					.getInstance().getCommand(5048);
			command.setState(SessionState.DEFAULT_STATE);
			CommandManager.getInstance().sendCommands(this, 5048);
			break;
		}
		}
	}

	/**
	 * Buildings request a free speed-up with protocol 17013 and the building state id, using the
	 * sendCommands overload with a leading true. Research requests help with 4008 and the research
	 * id. Success and failure are both handled in onCmmandFinished.
	 */
	private void requestSpeedUp() {
		switch (type) {
		case 0x00:
		case 0x02: {
			GameActivity.instance.showLoading();
			FreeSpeedUpCommand command = (FreeSpeedUpCommand) CommandManager
					.getInstance().getCommand(17013);
			command.send(buildingInfo.state.id);
			CommandManager.getInstance().sendCommands(true, this, 17013);
			break;
		}

		case 0x01: {
			GameActivity.instance.showLoading();
			final ResearchHelpCommand command = (ResearchHelpCommand) CommandManager
					.getInstance().getCommand(4008);
			command.execute(techInfo.id);
			CommandManager.getInstance().sendCommands(this, 4008);
			break;
		}
		}
	}

	public int getType() {
		return type;
	}

	/**
	 * Later calls return the same holder without refreshing it. Only the action button gets a
	 * click listener.
	 */
	public CityCountdownItemViews getViewHolder(Context context) {
		if (viewHolder == null) {
			viewHolder = new CityCountdownItemViews();

			/* 초기화. */
			viewHolder.itemView = View.inflate(context,
					R.layout.city_building_list_item, null);
			viewHolder.iconView = (ImageView) viewHolder.itemView
					.findViewById(R.id.item_icon);
			viewHolder.badgeView = (ImageView) viewHolder.itemView
					.findViewById(R.id.item_help_icon);
			viewHolder.progressBar = (CityCountdownProgressBar) viewHolder.itemView
					.findViewById(R.id.item_progress);
			viewHolder.actionButton = (Button) viewHolder.itemView
					.findViewById(R.id.item_button);
			viewHolder.nameText = (TextView) viewHolder.itemView
					.findViewById(R.id.item_name);
			viewHolder.timeText = (TextView) viewHolder.itemView
					.findViewById(R.id.item_remaintime);

			/* 이벤트 바인딩. */
			viewHolder.actionButton.setOnClickListener(actionListener);

			refresh();
		}

		return viewHolder;
	}

	/**
	 * Building icons are keyed "b" plus the building type and shown through showImage. Research
	 * icons are loaded through loadImage by their tech image id.
	 */
	public void loadIcon(ImageView icon) {
		switch (type) {
		case 0x00:
		case 0x02:
			ImageLoader.showImage("b" + buildingInfo.state.type,
					ImageType.ui_building, icon);
			break;

		case 0x01:
			ImageLoader.loadImage(techInfo.imageId, ImageType.tech, icon);
			break;

		}
	}

	/**
	 * Applies a server status notice only when its id matches this item and the countdown has not
	 * run out. queueType 0x00 applies to building items and 0x01 to research items; mismatched
	 * pairs are ignored. On a match the remaining time is replaced, finished flag 0x01 marks the
	 * item finished, and the notice message is toasted. The view is not refreshed here.
	 */
	public void onStatusChanged(StatusNotice command) {
		if ((command.id == getId()) && (getRemainTime() > 0L)) {
			/* 타이머 그룹과 일치하면. */
			if ((command.queueType == 0x00)
					&& ((type == 0x02) || (type == 0x00))) {
				/* 리프레시된 건축 항목. */
				setEndTime(command.endTime);

				if (command.finished == 0x01) {
					setFinishedStatus();
				}

				MainUi.getInstance().animToast.showToast(command.messageId);
			} else {
				if ((command.queueType == 0x01) && (type == 0x01)) {
					/* 리프레시된 테크 항목. */
					setEndTime(command.endTime);

					if (command.finished == 0x01) {
						setFinishedStatus();
					}

					MainUi.getInstance().animToast.showToast(command.messageId);
				}
			}
		}
	}

	public long getTotalTime() {
		long totalTime = 0L;

		switch (type) {
		case 0x00:
		case 0x02:
			totalTime = buildingInfo.state.total;
			break;

		case 0x01:
			totalTime = techInfo.totalTime;
			break;

		}

		return totalTime;
	}

	/**
	 * Reports one second less than the stored value whenever that value exceeds 1000 ms. For
	 * example, 61000 gives 60000, while 800 stays 800, so the subtraction never yields a negative
	 * value.
	 */
	public long getRemainTime() {
		long remainTime = 0L;

		switch (type) {
		case 0x00:
		case 0x02:
			remainTime = ((buildingInfo.state.remainingTime > 1000L) ? (buildingInfo.state.remainingTime - 1000L)
					: buildingInfo.state.remainingTime);
			break;

		case 0x01:
			remainTime = ((techInfo.remainingTime > 1000L) ? (techInfo.remainingTime - 1000L)
					: techInfo.remainingTime);
			break;

		}

		return remainTime;
	}

	/**
	 * Requires viewHolder to be built. The help badge shows only while the entry is in progress
	 * and not yet finished.
	 */
	public void refresh() {
		loadIcon(viewHolder.iconView);

		final long remain = getRemainTime();
		viewHolder.badgeView
				.setVisibility((isBuilding() && (!isFinished())) ? View.VISIBLE
						: View.GONE);
		viewHolder.progressBar.setProgress(remain, getTotalTime());

		// Sets the name only when it differs from the current text, so an unchanged title is not
		// reassigned on every refresh.
		if (!viewHolder.nameText.getText().toString().equals(getTitleText())) {
			viewHolder.nameText.setText(getTitleText());
		}

		viewHolder.timeText.setText(UiDrawUtil.formatDuration(remain));

		// Progress bar style per type: 0x00 uses style 0x01, 0x01 uses 0x03, and 0x02 uses 0x00.
		switch (getType()) {
		case 0x00:
			viewHolder.progressBar.setStyle(0x01);
			break;

		case 0x01:
			viewHolder.progressBar.setStyle(0x03);
			break;

		case 0x02:
			viewHolder.progressBar.setStyle(0x00);
			break;

		}

		// The threshold is 5 × 60 × 1000 = 300000 ms, the same one ActionClickListener uses to
		// choose a speed-up. At or below it the row gets state 0x00. Above it the row gets 0x02
		// while in progress or 0x01 when idle.
		if (remain <= 5L * 60L * 1000L)
			viewHolder.setState(0x00);
		else
			viewHolder.setState(isBuilding() ? 0x02 : 0x01);
	}

	/**
	 * Status 0x02 makes isFinished true and hides the badge on the next refresh.
	 */
	public void setFinishedStatus() {
		switch (type) {
		case 0x00:
		case 0x02:
			buildingInfo.state.stateCode = 0x02;
			break;

		case 0x01:
			techInfo.status = 0x02;
			break;
		}
	}

	/**
	 * For research entries this returns the tech image id, not a building type.
	 */
	public int getBuildingType() {
		int buildingType = -1;

		switch (type) {
		case 0x00:
		case 0x02:
			buildingType = buildingInfo.state.type;
			break;

		case 0x01:
			buildingType = techInfo.imageId;
			break;

		}

		return buildingType;
	}

	/**
	 * Joins the name, a space and the formatted level. For example, at level 3, type 0x00 formats
	 * 4, type 0x01 formats 4 and type 0x02 formats 2. An unknown type yields an empty string.
	 */
	public String getTitleText() {
		String title = "";

		switch (type) {
		case 0x00:
			title = buildingInfo.state.name + " "
					+ String.format(format, buildingInfo.state.level + 1);
			break;

		case 0x01:
			title = techInfo.name + " "
					+ String.format(format, techInfo.level + 1);
			break;

		case 0x02:
			title = buildingInfo.state.name + " "
					+ String.format(format, buildingInfo.state.level - 1);
			break;

		}

		return title;
	}

	/**
	 * Any non-zero status counts as in progress, including finished status 0x02.
	 */
	public boolean isBuilding() {
		boolean isBuilding = true;

		switch (type) {
		case 0x00:
		case 0x02:
			isBuilding = (buildingInfo.state.stateCode != 0x00);
			break;

		case 0x01:
			isBuilding = (techInfo.status != 0x00);
			break;

		}

		return isBuilding;
	}

	/**
	 * Only status 0x02 counts as finished. An unknown type returns true.
	 */
	public boolean isFinished() {
		boolean isFinished = true;

		switch (type) {
		case 0x00:
		case 0x02:
			isFinished = (buildingInfo.state.stateCode == 0x02);
			break;

		case 0x01:
			isFinished = (techInfo.status == 0x02);
			break;
		}

		return isFinished;
	}

	/**
	 * Returns 0 for an unknown type.
	 */
	public long getId() {
		long id = 0L;

		switch (type) {
		case 0x00:
		case 0x02:
			id = buildingInfo.state.id;
			break;

		case 0x01:
			id = techInfo.id;
			break;

		}

		return id;
	}

	public int getLevel() {
		int level = -1;

		switch (type) {
		case 0x00:
		case 0x02:
			level = buildingInfo.state.level;
			break;

		case 0x01:
			level = techInfo.level;
			break;

		}

		return level;
	}

	/**
	 * Returns null until getViewHolder has built the row.
	 */
	public Button getButton() {
		return (viewHolder != null) ? viewHolder.actionButton : null;
	}

	/**
	 * Runs the same logic as a tap, even before the view exists; onClick does not use its view
	 * argument.
	 */
	public void performButtonClick() {
		actionListener.onClick(getButton());
	}

	/**
	 * stateCode -1 is a failure. A failed 17013 free speed-up falls back to sending 17007 with the
	 * building state, while any other failure toasts the error and hides loading. stateCode -0xa
	 * shows a resource dialog. Every other result is dispatched by protocol id.
	 */
	@Override
	public void onCmmandFinished(NetCommand command) {
		if (command.stateCode == -0x01) {
			if (command.protocolId == 17013) {
				final BuildingConfig buildingCommand = (BuildingConfig) CommandManager
						.getInstance().getCommand(17007);
				buildingCommand.setState(buildingInfo.state);
				CommandManager.getInstance().sendCommands(this, 17007);
			} else {
				MainUi.getInstance().animToast.showToast(command.errorMessage);
				GameActivity.instance.hideLoading();
			}
		} else {
			if (command.stateCode == -0xa) {
				DialogUtils.showDialogResource(R.string.nv01s117, null);
				GameActivity.instance.hideLoading();
			} else {
				switch (command.protocolId) {
				// Research help succeeded: clears the remaining time, dismisses the item from the
				// list and redraws.
				case 4008: {
					techInfo.remainingTime = 0L;
					listener.dismissItem(this);
					listener.notifyChanged();
					GameActivity.instance.hideLoading();
					MainUi.getInstance().animToast.showToastResource(R.string.nv01s609);
					break;
				}

				// Protocol 1005 is chained after a successful start by 5047 and 5048, so loading
				// stays visible until this reply arrives.
				case 1005: {
					listener.updateHelpCount();
					listener.notifyChanged();
					GameActivity.instance.hideLoading();

					break;
				}

				// resultCode 0 completes like a 17013 success: clears the time, marks the building
				// as cancelling, requests the upgrade start and removes the item. Otherwise the
				// error text is read from the cached 17013 command.
				case 17007: {
					final BuildingConfig buildingCommand = (BuildingConfig) command;

					if (buildingCommand.resultCode == 0x00) {
						buildingInfo.state.remainingTime = 0L;
						buildingInfo.setCancelling(true);
						buildingInfo.requestStartUpgrade();
						listener.removeItem(this);
						listener.notifyChanged();

						GameActivity.instance.hideLoading();
					} else {
						FreeSpeedUpCommand command1 = (FreeSpeedUpCommand) CommandManager.getInstance().getCommand(
								17013);
						MainUi.getInstance().animToast.showToast(command1.errorMessage);
						GameActivity.instance.hideLoading();
					}
					break;
				}

				// stateCode 0x02 shows an info alert instead of starting. Otherwise the building
				// is marked in progress (state 0x01) and 1005 is sent.
				case 5047: {
					if (command.stateCode == 0x02) {
						AlertManager.show(GameActivity.instance,
								new InfoAlertWindow(GameActivity.instance));

						GameActivity.instance.hideLoading();
					} else {
						buildingInfo.state.stateCode = 0x01;
						CommandManager.getInstance().sendCommands(this, 1005);
					}
					break;
				}

				case 5048: {
					if (command.stateCode == 0x02) {
						AlertManager.show(GameActivity.instance,
								new InfoAlertWindow(GameActivity.instance));

						GameActivity.instance.hideLoading();
					} else {
						// A research start chains 4001 and 1005 in a single send.
						CommandManager.getInstance().sendCommands(this, 4001, 1005);
					}
					break;
				}
				// Free speed-up succeeded: the same completion steps as a 17007 resultCode 0, plus
				// a success toast.
				case 17013: {
					buildingInfo.state.remainingTime = 0L;
					buildingInfo.setCancelling(true);
					buildingInfo.requestStartUpgrade();
					listener.removeItem(this);
					listener.notifyChanged();
					GameActivity.instance.hideLoading();
					MainUi.getInstance().animToast.showToastResource(R.string.nv01s609);
					break;
				}
				}
			}
		}
	}

	/**
	 * Opens the detail for the item: the building's confirm request or a TechProgressWindow for
	 * research. This matches the in-progress branch of ActionClickListener.
	 */
	class SecondaryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (type) {
			case 0x00:
			case 0x02:
				buildingInfo.showConfirmRequest();
				break;

			case 0x01:
				new TechProgressWindow(null, techInfo).show();
				break;
			}

		}
	}

	/**
	 * Checks run in a fixed order. At 300000 ms or less remaining, a speed-up is sent whatever the
	 * state. Otherwise an idle item is started, and an in-progress item opens its detail. For
	 * example, 4 minutes left gives a speed-up, and 10 minutes left while idle gives a start.
	 */
	class ActionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 0);

			if (getRemainTime() <= 5L * 60L * 1000L) {
				/* Speed up. */
				requestSpeedUp();
			} else {
				if (!isBuilding()) {
					/* Start. */
					requestStart();
				} else {
					switch (type) {
					case 0x00:
					case 0x02:
						buildingInfo.showConfirmRequest();
						break;

					case 0x01:
						new TechProgressWindow(null, techInfo).show();
						break;

					}

				}
			}
		}
	}
}
