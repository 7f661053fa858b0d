/*
 * Lets the player choose an amount of one of four resources with a slider and submit it. Mode 1
 * adds the chosen amount to the shown balance and submits through ActionSubmitHandler; mode 0
 * subtracts it, caps the slider at the current stock and submits through ActionConfirmHandler.
 * createRightView reads the stock from the cached building command, picks a unit price and builds
 * the slider. The slider's listener keeps the total price, the balance, the second label and the
 * confirm button's enabled state in step. The listener stores each value in selectedAmount, which
 * the confirm click reads.
 */
package com.belleria.war2victory.game.ui.bourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.building.BuildingCommand;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.submit.bourse.data.ActionSubmitData;
import com.belleria.war2victory.game.submit.ActionConfirmHandler;
import com.belleria.war2victory.game.submit.ActionSubmitHandler;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class BourseBuyWindow2 extends DualPaneWindow {
	
	/**
	 * Compared with 0 for the title, the slider cap and the labels, and with 1 for the balance
	 * direction, the button text and which handler submits the amount.
	 */
	private final int buyFlag;
	/**
	 * Index 0 to 3 into ResourceTables and the building command's resource fields; any other value
	 * gives a balance of 0, and a confirm click then returns without sending.
	 */
	private final int resourceType;
	
	private TextView infoText;
	private TextView sellInfoText;
	private TextView priceText;
	private TextView balanceText;
	private TextView totalPriceText;	// 总价
	private TextView goldChangeText;
	private TextView sellNameText;
	
	private ImageView iconView;
	
	/**
	 * Price per 100 units, set in createRightView as 10, 10, 20 or 25 for types 0 to 3; it stays 0
	 * for other types.
	 */
	private int unitPrice;			// 价格
	/**
	 * Stock read once in createRightView; it is not refreshed while the window stays open.
	 */
	private long balanceAmount;		// 数量
	/**
	 * Last slider value, which is what the confirm click submits.
	 */
	private long selectedAmount;	// 选择的数量
	
	private GameSeekBar amountSeekBar;
	
	private Button confirmButton;
	
	public BourseBuyWindow2(int resType, int mode, Context context, GameWindow topWindow) {
		super(GameActivity.instance, topWindow);
		
		resourceType = resType;
		buyFlag = mode;
		
		setTabIndex(11);
		if (buyFlag == 0) {
			setTitle(R.string.S09702);
		} else {
			setTitle(R.string.S09701);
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
	}
	@Override
	public void onExit() {
	}

	@Override
	protected View createLeftView() {
		// Creates sellNameText and iconView. createRightView writes to them again, so this must run
		// first.
		View baseView = LayoutInflater.from(activity).inflate(R.layout.bourse_business_buy_content_left_new, null);
		sellNameText = (TextView) baseView.findViewById(R.id.bourse_sell_name);
		balanceText = (TextView) baseView.findViewById(R.id.bourse_sell_balance);
		iconView = (ImageView) baseView.findViewById(R.id.bourse_sell_icon);
		
		sellNameText.setText(ResourceTables.rewardNameIds[resourceType]);
		ImageLoader.showImage(ResourceTables.resourceKeys[resourceType], ImageType.other, iconView);
		return baseView;
	}

	@Override
	protected View createRightView() {
		// Uses whatever building data CommandManager already holds under 2026; nothing is
		// requested here.
		BuildingCommand buildingCommand = (BuildingCommand)CommandManager.getInstance().getCommand(2026);
		
		View contentView = LayoutInflater.from(activity).inflate(R.layout.bourse_business_buy_content_right_new, null);
		infoText = (TextView) contentView.findViewById(R.id.bourse_info_text);
		sellInfoText = (TextView) contentView.findViewById(R.id.bourse_sell_info);
		priceText = (TextView) contentView.findViewById(R.id.bourse_sell_price);
		totalPriceText = (TextView) contentView.findViewById(R.id.bourse_sell_totalprices);
		goldChangeText = (TextView) contentView.findViewById(R.id.bourse_gold_change);
		ViewGroup seekBarContainer = (ViewGroup) contentView.findViewById(R.id.bourse_sell_seekbar0);
		
		String infoStr = activity.getString(R.string.S10839);
		
		// The highest level of 11 sets the trade cap at level × 100000, so level 3 allows 300000;
		// the multiplication is done in int before widening.
		int maxLevel = RequirementChecker.getHighestLevel(11);
		sellNameText.setText(ResourceTables.rewardNameIds[resourceType]);
		ImageLoader.showImage(ResourceTables.resourceKeys[resourceType], ImageType.other, iconView);
		
		long maxAmount = maxLevel * 100000;	// 最大交易数量
		switch (resourceType) {
		case 0:
			balanceAmount = buildingCommand.resource0;
			unitPrice = 10;
			break;
		case 1:
			balanceAmount = buildingCommand.resource1;
			unitPrice = 10;
			break;
		case 2:
			balanceAmount = buildingCommand.resource2;
			unitPrice = 20;
			break;
		case 3:
			balanceAmount = buildingCommand.resource3;
			unitPrice = 25;
			break;
		default:
			balanceAmount = 0;
			break;
		}

		int maxSeekBarValue = maxLevel * 100000;
		// In mode 0 the slider cannot pass the stock: with a cap of 300000 and 45000 in stock the
		// maximum becomes 45000. Mode 1 keeps the full cap.
		if (buyFlag == 0 && maxAmount > balanceAmount) {
			maxSeekBarValue = (int) balanceAmount;
		}
		
		sellInfoText.setText(String.format(infoStr, maxLevel, maxLevel * 100000));
		
		amountSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() {
			@Override
			public void onValueChanged(long newValue) {
				selectedAmount = (int) newValue;
				amountSeekBar.setRightLabel1Text(UiDrawUtil.formatThousands(newValue));
				// Float division, then rounding up: 250 units at 20 gives 2.5 × 20 = 50, and 150
				// units at 25 gives 37.5, shown as 38.
				totalPriceText.setText("" + (int)Math.ceil(newValue/(float)100 * unitPrice));
				if (buyFlag == 1) {
					balanceText.setText(UiDrawUtil.formatThousands(balanceAmount + newValue));
					// newValue / 100000 is already integer division on a long, so 250000 gives 2 ×
					// 2 + 5 = 9, and anything under 100000 gives 5.
					amountSeekBar.setRightLabel2Text(Integer.toString((int)Math.floor(newValue / 100000) * 2 + 5));
				} else {
					balanceText.setText(UiDrawUtil.formatThousands(balanceAmount - newValue));
					amountSeekBar.setRightLabel2Text(Integer.toString((int)Math.floor(newValue / 100000) * 2 + 5));
				}
				// confirmButton is only assigned in createBottomView; until then the listener
				// updates the labels alone.
				if (confirmButton != null) {
					confirmButton.setEnabled(newValue <= 0 ? false : true);
				}
			}

			@Override
			public void onSeekBarStopped(SeekBar seekBar) {
				
			}
		}, 0, maxSeekBarValue);
		
		amountSeekBar.setLabelImageView2(R.drawable.diamond_small);
		
		if (buyFlag == 0) {
			amountSeekBar.setLeftLabel1Text(activity.getString(R.string.S09708));
			infoText.setText(R.string.S09709);
			
			goldChangeText.setText(R.string.S09710);
		} else {
			amountSeekBar.setLeftLabel1Text(activity.getString(R.string.S09706));
			infoText.setText(R.string.S09705);
			
			goldChangeText.setText(R.string.S09704);
		}
		seekBarContainer.addView(amountSeekBar);
		
		// 余额
		balanceText.setText(UiDrawUtil.formatThousands(balanceAmount));
		// 总价
		totalPriceText.setText("0");
		// 价格
		priceText.setText("" + unitPrice);
		// Initial labels match a slider value of 0: total 0, and 0 × 2 + 5 = 5 beside the diamond
		// icon.
		amountSeekBar.setRightLabel2Text(Integer.toString(5));
		amountSeekBar.setLeftLabel2Text(activity.getString(R.string.nv01s130));
		amountSeekBar.setRightLabel1Text(UiDrawUtil.formatThousands(0));
		
		return contentView;
	}
	
	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		// Command 1005 supplies the diamond count shown in the bottom bar.
		CityData cityData = (CityData)CommandManager.getInstance().getCommand(1005);
		
		ViewGroup bottomLayout = (ViewGroup) View.inflate(activity, R.layout.business_bottom_layout, null);
		confirmButton = (Button) bottomLayout.findViewById(R.id.business_bottom_button);
		TextView diamondTxtView = (TextView) bottomLayout.findViewById(R.id.diamond_count);
		
		diamondTxtView.setText(UiDrawUtil.formatThousands(cityData.diamonds));
		// Stays disabled until the slider listener reports a value above 0.
		confirmButton.setEnabled(false);
		if (buyFlag == 1) {
			confirmButton.setText(R.string.S09703);
		} else {
			confirmButton.setText(R.string.S09707);
		}

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				
				ActionSubmitData actionSubmitData = new ActionSubmitData();
				actionSubmitData.window = BourseBuyWindow2.this;
				
				// Only the field that matches the resource is filled, and the others keep their
				// defaults. An unknown type returns before anything is sent.
				switch (resourceType) {
				case 0:
					actionSubmitData.firstResourceAmount = (int) selectedAmount;
					break;
				case 1:
					actionSubmitData.secondResourceAmount = (int) selectedAmount;
					break;
				case 2:
					actionSubmitData.thirdResourceAmount = (int) selectedAmount;
					break;
				case 3:
					actionSubmitData.fourthResourceAmount = (int) selectedAmount;
					break;
				default:
					return;
				}
				
				// Mode 1 sends straight away; mode 0 goes through ActionConfirmHandler instead.
				if (buyFlag == 1) {
					new ActionSubmitHandler(actionSubmitData).sendRequest();
				} else {
					new ActionConfirmHandler(actionSubmitData).sendRequest();
				}
			}
		});
		
		return bottomLayout;
	}

}
