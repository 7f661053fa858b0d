/*
 * Shows one time-limited shop item with a quantity picker, a countdown, remaining and buyable
 * counts, the total price and the player's diamonds, and buys the chosen quantity through the
 * window model. Item and city data come from the 7007 and 1005 command objects held by
 * CommandManager; loadItemData copies them into fields and refreshItemInfo redraws the views from
 * them. While registered with EventCenter, each notification lowers the countdown by one second,
 * and every 120th one re-sends 7007 and, on success, reloads and redraws everything. The observer
 * is added in the constructor and removed in onExit.
 */
package com.belleria.war2victory.game.ui.buff;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.shop.LimitBuyData;
import com.belleria.war2victory.data.net.role.LimitBuyItem;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.game.base.UiModelHolder;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.dialog.NumberInputDialog;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

//商店限时物品购买总界面
public class LimitBuyWindow extends DualPaneWindow implements Observer {

	private LimitBuyItem item;
	private CityData cityData;
	private TextView countText;
	private TextView totalPriceText;
	private GameSeekBar seekBar;
	private ImageView inputButton;
	private Button buyButton;
	private TextView diamondCountText;
	private TextView leftTimeText;
	private TextView buyableCountText;
	private View leftCountLayout;
	private View leftCountLine;
	private TextView leftCountText;
	private int shopIndex;
	/**
	 * Chosen purchase quantity, driven by the seek bar; the total shown is item price times this
	 * value.
	 */
	private int quantity = 1;
	/**
	 * Notifications counted since the last stock request; reset to 0 when it reaches 120.
	 */
	private int refreshTicks = 0;
	/**
	 * Local countdown copied from the item on each load and lowered by 1000 per tick, never below
	 * 0.
	 */
	private long leftMillis = 0;

	public LimitBuyWindow(int shopIndex, GameWindow parent) {
		super(GameActivity.instance, parent);
		setTitle(R.string.S101);
		// Item data is loaded before any view is built, because createContentView and
		// createBottomView both read it.
		loadItemData();
		this.shopIndex = shopIndex;
		EventCenter.getInstance().addObserver(this);
	}

	/**
	 * Buying is enabled only while both the time left and the buyable count are above zero; for
	 * example a time of 0 disables the button even with 3 buys left.
	 */
	private void refreshLeftTime(long leftTime) {
		leftTimeText.setText(UiDrawUtil.formatDuration(leftTime));
		if (leftTime <= 0 || item.getBuyableCount() <= 0) {
			buyButton.setEnabled(false);
		} else {
			buyButton.setEnabled(true);
		}
	}

	/**
	 * Redraws every value view from item, quantity, leftMillis and cityData; it uses views
	 * assigned in both createContentView and createBottomView, so it must run after both have been
	 * built.
	 */
	private void refreshItemInfo() {
		// Limit type 0 has no remaining-count row; other types show the remaining count in orange
		// when positive and in red at zero or below.
		if (item.getLimitType() == 0) {
			leftCountLayout.setVisibility(View.GONE);
			leftCountLine.setVisibility(View.GONE);
		} else {
			leftCountLayout.setVisibility(View.VISIBLE);
			leftCountLine.setVisibility(View.VISIBLE);
			leftCountText.setText(item.getLeftCount() + "");
			if (item.getLeftCount() > 0) {
				leftCountText.setTextColor(activity.getResources().getColor(
						R.color.orienge));
			} else {
				leftCountText
						.setTextColor(activity.getResources().getColor(R.color.red));
			}
		}
		countText.setText(quantity + "");
		totalPriceText.setText(item.getPrice() * quantity + "");
		int seekMin = 0;// 进度条最小值，如果能下限购不为0 则最小值为1
		if (item.getBuyableCount() > 0) {
			seekMin = 1;
		}
		// Example: 5 buyable gives a range of 1 to 5 starting at 1, while 0 buyable gives 0 to 0.
		seekBar.setMinMax(seekMin, item.getBuyableCount());
		seekBar.setProgress(seekMin);
		seekBar.invalidate();
		// 初始化倒计时和可购买次数
		refreshLeftTime(leftMillis);// 倒计时时长，初始化的时候需要，后续由于update事件，此方法将被反复调用
		buyableCountText.setText("" + item.getBuyableCount());
		// This block sets the button from the buyable count alone, after refreshLeftTime also
		// checked the time; the next tick's refreshLeftTime applies both conditions again.
		if (item.getBuyableCount() > 0) {
			buyableCountText.setTextColor(activity.getResources().getColor(
					R.color.orienge));
			buyButton.setEnabled(true);
		} else {
			buyableCountText.setTextColor(activity.getResources().getColor(
					R.color.red));
			buyButton.setEnabled(false);
		}
		diamondCountText.setText("" + UiDrawUtil.formatThousands(cityData.diamonds));
	}

	/**
	 * Asks the server again for this item's limit type and id; only a state code of 1 triggers
	 * onRefresh, and any other result leaves the display and countdown as they are.
	 */
	private void requestStockUpdate() {
		((LimitBuyData) CommandManager.getInstance().getCommand(7007))
				.setRequest(item.getLimitType(), item.getItemId());
		CommandManager.getInstance().sendCommands(new CommandListener() {
			@Override
			public void onCmmandFinished(NetCommand command) {
				switch (command.protocolId) {
				case 7007:
					if (command.stateCode == 1) {
						onRefresh();
					}
					break;
				}
			}

		}, new int[] { 7007 });
	}

	@Override
	public void onRefresh() {
		loadItemData();
		refreshItemInfo();
	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onExit() {
		// Unregisters from EventCenter so ticks and stock requests stop once the window exits.
		EventCenter.getInstance().deleteObserver(this);
	}

	@Override
	protected View createLeftView() {
		return View.inflate(activity, R.layout.shop_limit_buy_sub_left_layout, null);
	}

	@Override
	protected View createRightView() {
		return View.inflate(activity, R.layout.shop_limit_buy_sub_layout, null);
	}

	/**
	 * 加载数据
	 */
	public void loadItemData() {
		// Reads the command objects CommandManager already holds without sending a request, so the
		// values are those of the last 1005 and 7007 responses.
		cityData = (CityData) CommandManager.getInstance().getCommand(1005);
		item = ((LimitBuyData) CommandManager.getInstance().getCommand(7007)).getItem();
		// Every reload replaces the local countdown with the item's own time.
		leftMillis = item.getLeftTime();
	}

	@Override
	public View createContentView() {
		View view = super.createContentView();
		// 初始化物品基本信息
		final ImageView itemImage = (ImageView) view
				.findViewById(R.id.item_img);
		// A bitmap returned at once is shown directly; when it is null, a default image is shown
		// until the callback delivers the loaded one.
		Bitmap image = ImageLoader.loadImage(item.getImageName(),
				ImageType.cimelia, new ImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap image, String path) {
						itemImage.setImageBitmap(image);
					}

				});
		if (image == null) {
			itemImage.setImageResource(R.drawable.net_img_default);
		} else {
			itemImage.setImageBitmap(image);
		}

		 TextView itemName = (TextView) view.findViewById(R.id.item_name);
		 itemName.setText(item.getName());
		 TextView itemPrice = (TextView) view
		 .findViewById(R.id.item_price);
		 itemPrice.setText(item.getPrice() + "");
		TextView itemDes = (TextView) view.findViewById(R.id.item_des);

		String des = item.getDescription();
		// An empty or null description hides its whole layout rather than leaving an empty line.
		if (TextUtils.isEmpty(des)) {
			view.findViewById(R.id.item_des_layout).setVisibility(View.GONE);
		} else
			itemDes.setText(des);

		countText = (TextView) view.findViewById(R.id.item_count);
		countText.setText(quantity + "");
		totalPriceText = (TextView) view.findViewById(R.id.total_price);
		totalPriceText.setText(item.getPrice() * quantity + "");

		seekBar = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() {

			@Override
			public void onValueChanged(long value) {
				quantity = (int) value;
				countText.setText("" + quantity);
				totalPriceText.setText(item.getPrice() * quantity + "");
			}

			@Override
			public void onSeekBarStopped(SeekBar seekBar) {

			}
		}, 1, item.getBuyableCount());
		seekBar.setInputHide();
		// 初始化SeekBar
		
		inputButton = (ImageView) view.findViewById(R.id.input_button_new);
		// From here the field refers to the layout's seek bar, which the listener below, the input
		// dialog and refreshItemInfo all use.
		seekBar = (GameSeekBar) view.findViewById(R.id.seek_bar);
		seekBar.setMinMax(1, item.getBuyableCount());
		seekBar.setInputHide();
		seekBar.setSeekBarChangeListener(new GameSeekBar.SeekBarListener() {

			@Override
			public void onValueChanged(long value) {
				// Values at or above the buyable count are clamped to it, so with 5 buyable a
				// value of 9 sets quantity to 5 and the total to five times the price.
				if (value >= item.getBuyableCount()) {
					value = item.getBuyableCount();
				}
				quantity = (int) value;
				countText.setText("" + quantity);
				totalPriceText.setText(item.getPrice() * quantity + "");
			}

			@Override
			public void onSeekBarStopped(SeekBar seekBar) {

			}
		});
		// Starting progress matches refreshItemInfo: 1 when anything can be bought, otherwise 0.
		if (item.getBuyableCount() > 0) {
			seekBar.setProgress(1);
		} else {
			seekBar.setProgress(0);
		}
		seekBar.setPadding(30, 0, 0, 0);
		inputButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				AlertManager.show(
						GameActivity.instance,
						new NumberInputDialog(
								new GameActivity.ErrorCallback() {

									@Override
									public void onResult(String s) {
										// Input is trimmed and parsed; any parse failure, such as
										// empty text or letters, moves the bar to its maximum,
										// while a parsed number goes to setProgress as typed.
										s = s.trim();

										try {
											int value = Integer.parseInt(s);
											seekBar.setProgress(value);
										} catch (Exception ex) {
											seekBar.setProgress(seekBar.getMax());
										}
									}
								}));

			}
		});
		leftTimeText = (TextView) view.findViewById(R.id.left_time);
		leftCountLayout = view.findViewById(R.id.left_count_layout);
		leftCountLine = view.findViewById(R.id.left_count_line);
		leftCountText = (TextView) view.findViewById(R.id.left_count);
		buyableCountText = (TextView) view.findViewById(R.id.buy_able_count);
		return view;
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {
		View bottomView = View.inflate(activity,
				R.layout.shop_stock_limit_bottom, null);
		diamondCountText = (TextView) bottomView.findViewById(R.id.diamond_count);
		buyButton = (Button) bottomView.findViewById(R.id.buy_btn);
		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				UiModelHolder.getInstance().getWindowModel()
						.buy(shopIndex, item, quantity);
			}
		});
		// Filled here because buyButton and diamondCountText exist only once this bottom view is
		// inflated; it relies on createContentView having assigned the other views already.
		refreshItemInfo();
		return bottomView;
	}

	/*
	 * 每次更新倒计时减1秒，累计120次后重新请求库存
	 */
	@Override
	public void update(Observable arg0, Object arg1) {
		// Example: with leftMillis 2500, three ticks give 1500, 500 and then 0 after clamping; on
		// the 120th tick the countdown is not lowered and a stock request is sent instead, whose
		// success reloads leftMillis from the item.
		refreshTicks++;
		if (refreshTicks >= 120) {
			refreshTicks = 0;
			requestStockUpdate();
		} else {
			leftMillis -= 1000;
			if (leftMillis <= 0) {
				leftMillis = 0;
			}
			refreshLeftTime(leftMillis);
		}
	}
}
