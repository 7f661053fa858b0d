/*
 * Builds a two-pane city window: the left pane shows the city icon, name and coordinates with
 * buttons to change the icon, rename or move the city, and the content pane shows population,
 * morale, grievance, gold output and a tax bar, plus one row per stratagem cooldown. Figures are
 * read from cached commands in the CommandManager singleton and from ResourceManager, and onShow
 * and onRefresh redraw them through refreshCityStats and refreshCityIcon. The taxRate field is
 * shared by the seek bar, its touch handler and the number dialog, so whichever set it last
 * decides what the next ActionRequest sends. The stats refresh writes into views that
 * createContentView looks up, so it needs that method to have run first.
 */
package com.belleria.war2victory.game.ui.citymove;

import android.graphics.Bitmap;
import android.view.MotionEvent;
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
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.data.net.city.CityInfo;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.stratagem.StratagemInfo;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.game.actions.city.build.LoadGeneralTask;
import com.belleria.war2victory.game.actions.city.params.CityIconRequest;
import com.belleria.war2victory.game.expedition.CooldownTimer;
import com.belleria.war2victory.game.base.GameUiListener;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.cityinfo.PopulationGatherWindow;
import com.belleria.war2victory.game.ui.cityinfo.PopulationRaiseWindow;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.dialog.NumberInputDialog;
import com.belleria.war2victory.layout.view.NewTaxationSeekBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.LoadingIndicator;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 县城信息
 */
public class CityInfoWindow extends DualPaneWindow implements
		CommandListener, ImageLoader.ImageCallback, GameUiListener {

	/**
	 * Time labels of the stratagem rows, kept in the same order as the timer's cooldown list;
	 * stays null when there are no cooldowns, which onDataChanged checks before using it.
	 */
	private List<TextView> stratagemTimeViews;
	/**
	 * A new timer is created on each createContentView call, and onExit stops it.
	 */
	private CooldownTimer stratagemManager;
	private View contentView;
	private TextView populationText;
	private TextView idlePopulationText;

	private TextView moraleText;
	private TextView grievanceText;
	private TextView goldOutputText;
	private TextView curTaxText;
	/**
	 * Handed to CityNameWindow when the rename button is pressed, instead of this window.
	 */
	private final GameWindow parentWindow;

	private NewTaxationSeekBar taxBar;

	/**
	 * Tax percentage last taken from the city data or chosen by the user; the seek bar, its touch
	 * release and the number dialog all read or write it.
	 */
	protected byte taxRate;

	/**
	 * Filled by refreshCityIcon from the icon id in the cached city data.
	 */
	ImageView cityIcon;
	private ImageView populationFlag;
	private ImageView moraleFlag;

	/**
	 * The title is set here, and the parent is kept only for the rename window.
	 */
	public CityInfoWindow(GameWindow parent) {
		super(GameActivity.instance, null);
		setTitle(R.string.S10087);
		this.parentWindow = parent;
	}

	/**
	 * 市政相关
	 */
	private void refreshCityStats() {
		// Current, capacity and idle population come from resource index 5 of ResourceManager;
		// morale, grievance, their trends and the tax rate come from the cached city command.
		CommandManager nativeCommand = CommandManager.getInstance();
		CityInfo cityInfo = (CityInfo) nativeCommand.getCommand(2027);
		ResourceManager res = ResourceManager.getInstance();
		int current = (int) res.getCurrent(5);
		int max = (int) res.getCapacity(5);
		// Shown as "current/max", e.g. 120/300.
		populationText.setText(new StringBuilder(String.valueOf(current)).append("/").append(max).toString());
		// 人口-下降向下箭头-上升向上箭头
		if (cityInfo.populationTrend == 0) {
			populationFlag.setImageResource(R.drawable.flag_down);
		} else {
			populationFlag.setImageResource(R.drawable.flag_up);
		}

		int idle = (int) res.getIdle(5);
		idlePopulationText.setText(new StringBuilder(String.valueOf(idle)).toString());
		// An idle count of zero or below shows red, and any positive count shows green.
		if (idle <= 0) {
			idlePopulationText.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			idlePopulationText.setTextColor(activity.getResources().getColor(R.color.green));
		}

		// 士气
		moraleText.setText(new StringBuilder(String.valueOf(cityInfo.morale)).toString());
		// 士气-下降向下箭头-上升向上箭头
		if (cityInfo.moraleTrend == 0) {
			moraleFlag.setImageResource(R.drawable.flag_down);
		} else {
			moraleFlag.setImageResource(R.drawable.flag_up);
		}

		grievanceText
				.setText(new StringBuilder(String.valueOf(cityInfo.grievance)).toString());
		// 怨恨值>0 红色
		if (cityInfo.grievance > 0) {
			grievanceText.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			// A grievance of zero or below shows golden.
			grievanceText.setTextColor(activity.getResources().getColor(R.color.golden));
		}

		// 金钱产量
		String s = String.format(activity.getString(R.string.S10132), current
				* cityInfo.taxRate / 100 + "");
		// Gold output is current population times tax rate divided by 100 in integer arithmetic,
		// so 250 people at 30% gives 75 and any fraction is dropped; the number is turned into a
		// string before it goes into the format.
		goldOutputText
				.setText(s);

		curTaxText.setText(String.format(activity
				.getString(R.string.nv01s613), cityInfo.taxRate));
		// The range is set again on every refresh with the current grievance, and it is set before
		// the progress.
		taxBar.setRange(100, cityInfo.grievance);
		taxBar.setProgress(cityInfo.taxRate);
		// Keeps the shared field equal to the server value, so lifting a finger from the bar
		// without dragging resends that same rate.
		taxRate = (byte) cityInfo.taxRate;
	}

	/**
	 * Called from createLeftView right after cityIcon is found, and again on every onShow, so a
	 * changed icon shows the next time the window is shown.
	 */
	private void refreshCityIcon() {
		CommandManager cmdMgr = CommandManager.getInstance();
		CityData cityData = (CityData) cmdMgr.getCommand(1005);
		ImageLoader.showImage(cityData.icon, ImageType.cityicon, cityIcon);
	}

	@Override
	public void onDataChanged() {
		// Runs on each timer tick and rewrites every row's remaining time; the loop follows the
		// view list size, so the cooldown list must have at least as many entries as there are
		// rows.
		if (stratagemTimeViews != null && stratagemManager != null) {
			List<StratagemInfo> datas = stratagemManager.getCooldowns();
			for (int i = 0; i < stratagemTimeViews.size(); i++) {
				StratagemInfo info = datas.get(i);
				TextView timeView = stratagemTimeViews.get(i);
				timeView.setText(UiDrawUtil.formatDuration(info.remainTime));
			}
		}
	}

	@Override
	public void onRefresh() {
		// A refresh redraws in the same way as showing the window.
		this.onShow();
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		// Both steps re-read the cached commands, so values updated by the server appear each time
		// the window is shown.
		refreshCityStats();
		refreshCityIcon();
	}

	@Override
	protected View createLeftView() {
		CommandManager cmdMgr = CommandManager.getInstance();
		// Cached list of the player's cities, searched for the current city's name and
		// coordinates.
		BuffInfo buffInfo = (BuffInfo) cmdMgr.getCommand(2001);

		View view = View.inflate(activity,
				R.layout.guildhall_cityinfo_left_layout, null);
		cityIcon = (ImageView) view.findViewById(R.id.img_city_icon);
		refreshCityIcon();
		ImageView modify = (ImageView) view
				.findViewById(R.id.btn_city_icon_motify);
		modify.setOnClickListener(new CityIconModifyListener());

		TextView cityname = (TextView) view.findViewById(R.id.txt_cityname);
		TextView position = (TextView) view
				.findViewById(R.id.txt_city_location);

		// Linear search over the first cityCount entries for the current city id; when none
		// matches, the name and position keep whatever the layout set.
		for (int i = 0; i < buffInfo.cityCount; i++) {
			if (SessionState.currentCityId == buffInfo.cities.get(i).cityId) {
				cityname.setText(buffInfo.cities.get(i).name);
				// Coordinates are shown as [x,y], e.g. [120,45].
				position.setText("[" + buffInfo.cities.get(i).x + ","
						+ buffInfo.cities.get(i).y + "]");
				break;
			}
		}

		ImageView modifyName = (ImageView) view
				.findViewById(R.id.btn_cityname_modify);
		modifyName.setOnClickListener(new CityNameModifyListener());
		ImageView moveCity = (ImageView) view.findViewById(R.id.btn_move_city);
		moveCity.setOnClickListener(new MoveCityListener());
		return view;
	}

	@Override
	protected View createRightView() {
		// The right pane is only the inflated layout, and no views in it are bound here.
		View view = View.inflate(activity,
				R.layout.guildhall_cityinfo_right_layout, null);
		return view;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
	}

	@Override
	public View createContentView() {
		// The base class builds the layout, and every view used by refreshCityStats is looked up
		// from it below.
		contentView = super.createContentView();

		populationText = (TextView) contentView
				.findViewById(R.id.txt_population);
		populationFlag = (ImageView) contentView.findViewById(R.id.population_flag);
		idlePopulationText = (TextView) contentView
				.findViewById(R.id.txt_idle_population);
		Button populationH = (Button) contentView
				.findViewById(R.id.btn_popular_help);

		populationH.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) { // 人口-帮助
				ButtonSoundPlayer.playButtonSound((byte) 1);
				DialogUtils.showDialogResource(R.string.nv01s094,
						null);
			}
		});

		Button raise = (Button) contentView
				.findViewById(R.id.btn_popular_raise);
		raise.setOnClickListener(new PopularRaiseListener());

		// 跳转人口调配
		Button gather = (Button) contentView
				.findViewById(R.id.btn_popular_gathering);
		gather.setOnClickListener(new GatheringListener());
		Button morlaeH = (Button) contentView.findViewById(R.id.btn_ihelp_rate);
		morlaeH.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) { // 士气-帮助
				ButtonSoundPlayer.playButtonSound((byte) 1);
				DialogUtils.showDialogResource(R.string.nv01s304,
						null);
			}
		});

		moraleText = (TextView) contentView.findViewById(R.id.txt_morale);// 士气
		moraleFlag = (ImageView) contentView.findViewById(R.id.morale_flag);
		grievanceText = (TextView) contentView
				.findViewById(R.id.txt_grievance);// 怨恨值

		goldOutputText = (TextView) contentView
				.findViewById(R.id.txt_gold_output);// 金钱产量
		curTaxText = (TextView) contentView.findViewById(R.id.cur_tax);// 当前赋税

		taxBar = (NewTaxationSeekBar) contentView.findViewById(R.id.tax_bar);// 赋税

		ImageButton addTax = (ImageButton) contentView
				.findViewById(R.id.input_button_new);
		addTax.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 打开大键盘
				ButtonSoundPlayer.playButtonSound((byte) 1);
				// The dialog's text is trimmed and parsed as an integer; anything over 100 is cut
				// to 100, so 150 becomes 100, and text that doesn't parse ends in the catch, so
				// nothing is updated or sent.
				NumberInputDialog dialog = new NumberInputDialog(new GameActivity.ErrorCallback() {
					@Override
					public void onResult(String error) {
						error = error.trim();
						try {
							int value = Integer.parseInt(error);
							if (value > 100) {
								value = 100;
							}
							// The field, bar and label are updated together before the request, so
							// the server gets the same value the bar shows.
							taxRate = (byte) value;
							taxBar.setProgress(value);
							curTaxText.setText(activity.getString(R.string.nv01s613, value));
							curTaxText.setFocusable(false);
							new ActionRequest(taxRate).execute();
						} catch (Exception ignored) {
						}
					}
				});
				dialog.setMaxValue(100);
				AlertManager.show(GameActivity.instance, dialog);
			}
		});

		taxBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A request goes out only when the finger lifts or the gesture is cancelled,
				// carrying the taxRate left by the last onProgressChanged, so a drag sends one
				// request instead of one per step; returning false lets the bar handle the touch
				// itself.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					ActionRequest request = new ActionRequest(taxRate);
					request.execute();
					break;
				}
				return false;
			}

		});

		taxBar.setProgressListener(new NewTaxationSeekBar.ProgressListener() {
			// Population and city data are read once when the listener is built, so the preview
			// keeps using those values until the content view is built again.
			int resourceAmount = (int) ResourceManager.getInstance().getCurrent(5);
			CityInfo cityInfo = (CityInfo) CommandManager.getInstance().getCommand(
					2027);

			@Override
			public void onProgressChanged(int progress) {
				// Live preview while dragging: only labels and the morale arrow change, and
				// nothing is sent.
				taxRate = (byte) progress;
				curTaxText.setText(String.format(
						activity.getString(R.string.nv01s613),
						progress));
				// Same integer formula as in refreshCityStats, applied to the population captured
				// above.
				String s = String.format(activity
						.getString(R.string.S10132), resourceAmount * taxRate
						/ 100 + "");
				goldOutputText
						.setText(s);
				// Predicted morale target is 100 minus tax minus grievance; with tax 30 and
				// grievance 10 it is 60, so a morale of 70 shows the down arrow and a morale of 60
				// or less shows the up arrow.
				int rate = 100 - progress - cityInfo.grievance;

				if (cityInfo.morale > rate) {
					moraleFlag.setImageResource(R.drawable.flag_down);
				} else {
					moraleFlag.setImageResource(R.drawable.flag_up);
				}
			}
		});
		// 安抚
		Button placate = (Button) contentView.findViewById(R.id.btn_placate);
		placate.setOnClickListener(new PlacateListener());

		// 赈济
		Button charity = (Button) contentView.findViewById(R.id.btn_charity);
		charity.setOnClickListener(new CharityListener());

		// Rows are built only when this new timer reports at least one cooldown.
		stratagemManager = new CooldownTimer();

		if (stratagemManager.getCooldownCount() > 0) {
			stratagemTimeViews = new ArrayList<TextView>(
					stratagemManager.getCooldownCount());
			ViewGroup container = (ViewGroup) contentView
					.findViewById(R.id.stratagem_layout);
			// The stratagem container is made visible only when there is at least one cooldown.
			container.setVisibility(View.VISIBLE);

			View groupView;
			Bitmap bitmap;
			TextView nameView;
			final List<StratagemInfo> stratagemList = stratagemManager
					.getCooldowns();
			for (int i = 0; i < stratagemList.size(); i++) {
				final StratagemInfo info = stratagemList.get(i);
				groupView = View.inflate(activity,
						R.layout.guildhall_stratagem_item_layout, null);
				final ImageView iconView = (ImageView) groupView
						.findViewById(R.id.img_item_icon);
				// A non-null return is used at once; on null the default image is shown, and the
				// callback sets the bitmap when it arrives.
				bitmap = ImageLoader.loadImage(info.imageId,
						ImageType.stratagem, new ImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap bitmap, String url) {
								iconView.setImageBitmap(bitmap);
							}
						});

				if (bitmap != null) {
					iconView.setImageBitmap(bitmap);
				} else {
					iconView.setImageBitmap(ImageLoader
							.loadResource(R.drawable.net_img_default));
				}

				nameView = (TextView) groupView
						.findViewById(R.id.txt_item_name);
				nameView.setText(info.name);
				TextView timeView = (TextView) groupView
						.findViewById(R.id.txt_item_time);
				timeView.setText(UiDrawUtil.formatDuration(info.remainTime));
				// Rows are added in cooldown-list order, and onDataChanged depends on that
				// order.
				stratagemTimeViews.add(timeView);
				container.addView(groupView);
			}
			// Registering lets the timer drive onDataChanged on this window.
			stratagemManager.addListener(this);
		} else {
			// With no cooldowns this window is not left registered on the timer, and
			// stratagemTimeViews stays null.
			stratagemManager.removeListener(this);
		}

		return contentView;
	}

	@Override
	public void onExit() {
		// The timer ticks the shared cooldowns; each build makes a new one, so the old one stops.
		if (stratagemManager != null) {
			stratagemManager.stopObserving();
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	protected View createBottomView() {
		return null;
	}

	/**
	 * Sends a city icon request with icon type 1 for the current city and this window's tab info;
	 * LoadGeneralTask handles the reply.
	 */
	class CityIconModifyListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 1);
			CityIconRequest request = new CityIconRequest();
			request.iconType = 1;
			request.cityId = SessionState.currentCityId;
			request.tabInfo = getTabInfo();
			new LoadGeneralTask(request).sendRequest();
		}
	}

	class CityNameModifyListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 1);
			CityNameWindow cityNameWindow = new CityNameWindow(parentWindow);
			GameActivity.instance.windowManager.showWindow(cityNameWindow);
		}
	}

	class MoveCityListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 1);
			// Sends command 15013 and opens the move-city tabs only when it finishes with state
			// code 1; any other code opens nothing here.
			CommandManager.getInstance().sendCommands(new CommandListener() {

				@Override
				public void onCmmandFinished(NetCommand cmd) {
					switch (cmd.protocolId) {
					case 15013:
						if (cmd.stateCode == 1) {
							MoveCityTabsWindow moveCityTabsWindow = new MoveCityTabsWindow(
									getTabInfo());
							GameActivity.instance.windowManager.showWindow(moveCityTabsWindow);
						}
						break;

					default:
						break;
					}
				}
			}, new int[] { 15013 });
		}
	}

	class PopularRaiseListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			// The loading overlay is hidden in onCmmandFinished when 8007 comes back.
			GameActivity.instance.showLoading();
			CommandManager nativeCommand = CommandManager.getInstance();
			// Type 4 is set on the cached command before it is sent; 8007 and 2003 go out together
			// with this window as listener, and only the 8007 result is acted on.
			ExpUpgradeCommand raise = (ExpUpgradeCommand) nativeCommand
					.getCommand(8007);
			raise.setType(4);
			nativeCommand.sendCommands(CityInfoWindow.this, new int[]{8007, 2003});
		}
	}

	class GatheringListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			// The indicator is hidden only when 2026 finishes, and the gather window then opens
			// whatever its state code.
			LoadingIndicator.show();
			CommandManager.getInstance().sendCommands(new CommandListener() {

				@Override
				public void onCmmandFinished(NetCommand cmd) {
					switch (cmd.protocolId) {
					case 2026:
						LoadingIndicator.hide();
						PopulationGatherWindow populationGatherWindow = new PopulationGatherWindow(
								getTabInfo());
						GameActivity.instance.windowManager.showWindow(populationGatherWindow);
						break;

					default:
						break;
					}
				}
			}, new int[] { 2026 });
		}
	}

	class PlacateListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			// Placate opens as an alert for the current city id, while charity below opens as a
			// full window with the tab info.
			PlacateWindow placateWindow = new PlacateWindow(activity,
					SessionState.currentCityId);
			AlertManager.show(activity, placateWindow);

		}
	}

	class CharityListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			CharityWindow charityWindow = new CharityWindow(getTabInfo());
			GameActivity.instance.windowManager.showWindow(charityWindow);
		}
	}

	/**
	 * On 8007 it hides the loading overlay, then opens the raise window on state code 1 or shows
	 * the server's error message as a toast; 2003 and any other id are ignored.
	 */
	@Override
	public void onCmmandFinished(NetCommand cmd) {

		switch (cmd.protocolId) {
		case 8007:
			GameActivity.instance.hideLoading();
			if (cmd.stateCode == 1) {
				PopulationRaiseWindow popuRaiseWindow=new PopulationRaiseWindow(getTabInfo());
				GameActivity.instance.windowManager.showWindow(popuRaiseWindow);
			} else {
				MainUi.getInstance().animToast.showToast(cmd.errorMessage);
			}

			break;
		default:
			break;

		}
	}
}
