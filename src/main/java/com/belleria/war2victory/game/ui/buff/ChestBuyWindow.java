/*
 * Shows the purchase screen for one shop chest: two inflated panes, a seek bar for the quantity
 * and a bottom bar with the diamond balance and a buy button. updateInfo re-reads the chest from
 * the command 7004 shop data and the diamonds from command 1005. It then sets maxAmount to
 * diamonds divided by price and resets the bar and button. updateInfo touches views from both
 * createContentView and createBottomView, so it can only run after both have assigned them;
 * createBottomView calls it as its last step. Buying stores a PurchaseOrder in order and sends it
 * through the sender RequestFactory creates for 12. That order also carries this window, so a
 * later result can refresh it.
 */
package com.belleria.war2victory.game.ui.buff;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.shop.ShopItemData;
import com.belleria.war2victory.data.net.shop.ShopItemsData;
import com.belleria.war2victory.game.logic.request.PurchaseOrder;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.status.BuyRequest;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.dialog.NumberInputDialog;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.List;

public class ChestBuyWindow extends DualPaneWindow implements ImageLoader.ImageCallback {

	protected TextView priceText;
	protected TextView diamondText;
	protected Button buyButton;

	protected ImageView itemImage;
	protected GameSeekBar amountBar;
	private ImageView inputButton;
	/**
	 * Quantity the buyer has chosen. The seek bar listener caps it at maxAmount, and updateInfo
	 * resets it to 1, or to 0 when nothing is affordable.
	 */
	protected long amount = 1;
	protected final int minAmount = 1;
	/**
	 * Stays 0 until updateInfo computes it.
	 */
	protected int maxAmount;
	/**
	 * defaultSlot and purchaseFlag are passed unchanged into every BuyRequest.
	 */
	protected final int defaultSlot = -1;
	protected final byte purchaseFlag = 0;
	protected LinearLayout endTimeLayout;
	protected TextView endTimeText;
	protected ShopItemData chestData;
	/**
	 * Key into the shop data's itemsByGroup used to find the latest copy of this chest.
	 */
	protected int chestIndex;
	/**
	 * Null until the buy button is pressed.
	 */
	protected PurchaseOrder order;

	public ChestBuyWindow(GameWindow currentWindow, int chestIndex,
			ShopItemData chestData) {
		super(GameActivity.instance, currentWindow);
		setTitle(R.string.S101);
		// With null chestData neither field is set.
		if (chestData != null) {
			this.chestData = chestData;
			this.chestIndex = chestIndex;
		}
	}

	/**
	 * Swaps chestData for the entry with the same id in the latest shop group, so price and
	 * endTime are current. If the group is missing or has no matching id, the old object stays.
	 */
	private void refreshSelectedChest() {
		ShopItemsData shopItems = (ShopItemsData) CommandManager.getInstance().getCommand(
				7004);
		List<ShopItemData> group = shopItems.itemsByGroup.get(chestIndex);
		if (group != null) {
			for (int i = 0; i < group.size(); i++) {
				ShopItemData item = group.get(i);
				if (item.id == chestData.id) {
					chestData = item;
					break;
				}
			}
		}
	}

	/**
	 * Sends whatever order holds at call time, which is why the buy handler assigns order before
	 * calling this.
	 */
	public void submit(RequestSender requestSender) {
		requestSender.send(order);
	}

	@Override
	public void onRefresh() {
		updateInfo();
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
		return View.inflate(activity, R.layout.market_chest_sub_left_layout,
				null);
	}

	@Override
	protected View createRightView() {
		return View.inflate(activity, R.layout.market_chest_sub_right_layout,
				null);
	}

	@Override
	public View createContentView() {
		View barsView = super.createContentView();
		itemImage = (ImageView) barsView.findViewById(R.id.image_shop_item);
		// This window is passed as the image callback. When no bitmap comes back, a default
		// drawable shows until imageLoaded sets the real image.
		Bitmap bitmap = ImageLoader.loadImage(chestData.imageName, ImageType.cimelia, this);
		if (bitmap != null) {
			itemImage.setImageBitmap(bitmap);
		} else {
			itemImage.setImageResource(R.drawable.net_img_default);
		}

		TextView name = (TextView) barsView
				.findViewById(R.id.shop_item_name);
		name.setText(chestData.name);

		priceText = (TextView) barsView.findViewById(R.id.shop_item_price);

		TextView info = (TextView) barsView.findViewById(R.id.text_chest_info);
		info.setText(chestData.info);
		
		endTimeLayout = (LinearLayout) barsView.findViewById(R.id.end_time_layout);

		endTimeText = (TextView) barsView.findViewById(R.id.end_time);

		final TextView boughtText = (TextView) barsView
				.findViewById(R.id.num_of_bought);

		final TextView priceAmountText = (TextView) barsView
				.findViewById(R.id.price_amount);
		// The total starts at the price of a single chest.
		priceAmountText.setText(UiDrawUtil
				.formatThousands((long) chestData.price));

		inputButton = (ImageView) barsView
				.findViewById(R.id.input_button_new);
		amountBar = (GameSeekBar) barsView
				.findViewById(R.id.seek_bar);
		amountBar.setMinMax(minAmount, maxAmount);
		amountBar.setInputHide();
		amountBar.setSeekBarChangeListener(new GameSeekBar.SeekBarListener() {
			@Override
			public void onValueChanged(long value) {
				// Values above maxAmount are capped before display and storage. For example, with
				// maxAmount 3 and price 50, a value of 5 shows 3 bought and a total of 150.
				long leave = value >= maxAmount ? maxAmount : value;
				boughtText
						.setText(UiDrawUtil.formatThousands(leave));
				priceAmountText.setText(UiDrawUtil
						.formatThousands(leave * chestData.price));
				amount = leave;
			}

			@Override
			public void onSeekBarStopped(SeekBar seekBar) {
			}
		});
		// If updateInfo has not run yet, maxAmount is still 0 here, so the bar starts at 0.
		if (maxAmount > 0) {
			amountBar.setProgress(minAmount);
		} else {
			amountBar.setProgress(0);
		}

		amountBar.setPadding(30, 0, 0, 0);

		inputButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				AlertManager.show(GameActivity.instance,
						new NumberInputDialog(
								new GameActivity.ErrorCallback() {
									@Override
									public void onResult(String result) {
										// Input is trimmed before parsing, so " 4 " becomes 4. Any
										// input that fails to parse, including an empty string,
										// moves the bar to its maximum.
										String data = result.trim();
										try {
											int num = Integer.parseInt(data);
											amountBar
													.setProgress(num);
										} catch (Exception e) {
											amountBar
													.setProgress(amountBar
															.getMax());
										}
									}
								}));
			}
		});

		boughtText.setText(UiDrawUtil.formatThousands((long) minAmount));

		return barsView;
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		View bottomView = View.inflate(activity, R.layout.market_vip_bottom,
				null);
		diamondText = (TextView) bottomView
				.findViewById(R.id.text_player_diamond_count);
		buyButton = (Button) bottomView.findViewById(R.id.button_pay);
		buyButton.setText(R.string.S103);
		// This initial state is overwritten by the updateInfo call below, once maxAmount has been
		// recomputed.
		if (maxAmount > 0) {
			buyButton.setEnabled(true);
		} else {
			buyButton.setEnabled(false);
		}

		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// The long amount is narrowed to int for the request.
				BuyRequest purchaseItem = new BuyRequest(chestData.id, (int) amount,
						defaultSlot, purchaseFlag, "");
				order = new PurchaseOrder();
				order.item = purchaseItem;
				order.window = ChestBuyWindow.this;
				order.shopItem = chestData;
				// order is stored in the field before submit, because submit reads it from there.
				submit(RequestFactory.getInstance().create(12));
			}

		});

		updateInfo();
		return bottomView;
	}

	public void updateInfo() {
		refreshSelectedChest();
		CityData city = (CityData) CommandManager.getInstance().getCommand(
				1005);
		// Clears any strike-through on the price text before it is rewritten.
		priceText.getPaint().setStrikeThruText(false);
		priceText.setText(chestData.price + "");

		// Only a positive endTime shows a deadline. Otherwise the row is hidden, though its text
		// is still set to the unlimited-time string.
		if (chestData.endTime > 0) {
			endTimeLayout.setVisibility(View.VISIBLE);
			endTimeText.setText(UiDrawUtil.formatServerTime(chestData.endTime));
		} else {
			endTimeLayout.setVisibility(View.GONE);
			endTimeText.setText(GameActivity.instance.getText(R.string.time_unlimited));
		}

		// Integer division gives whole chests: 250 diamonds at price 100 gives 2. A price of zero
		// or less allows 1, which also avoids dividing by zero.
		if (chestData.price > 0) {
			maxAmount = city.diamonds / chestData.price;
		} else {
			maxAmount = 1;
		}

		// The bar's minimum follows amount, so with maxAmount 0 the range is 0 to 0 and the buy
		// button is disabled.
		amount = maxAmount > 0 ? minAmount : 0;
		amountBar.setMinMax((int) amount, maxAmount);
		if (maxAmount > 0) {
			amountBar.setProgress(minAmount);
			buyButton.setEnabled(true);
		} else {
			amountBar.setProgress(0);
			buyButton.setEnabled(false);
		}
		diamondText
				.setText(UiDrawUtil.formatThousands((long) city.diamonds));
		// postInvalidate queues a redraw of the diamond text.
		diamondText.postInvalidate();
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageName) {
		itemImage.setImageBitmap(bitmap);
		itemImage.invalidate();
	}

}
