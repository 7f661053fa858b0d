/*
 * Posts a sell order for one resource. Three sliders choose the amount, the price per 100 units
 * and a rate from 1 to 100, and a checkbox sets the last order flag. createRightView reads the
 * stock from the cached building command and the price range from challenge info before building
 * the sliders. The amount and price listeners share selectedAmount and unitPrice so that either
 * one can recompute the estimate. Confirm fills PostOrderCommand 16005 and sends it. When it
 * finishes, 2026 and 16001 are requested; once 16001 finishes, loading is hidden, the parent
 * switches tab and the window closes.
 */
package com.belleria.war2victory.game.ui.bourse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.building.BuildingCommand;
import com.belleria.war2victory.data.net.challenge.ChallengeInfo;
import com.belleria.war2victory.data.net.order.PostOrderCommand;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class BourseSellWindow extends DualPaneWindow implements CommandListener {

	private final int resourceType;
	
	/**
	 * The defaults 8 and 12 are replaced for types 0 to 3 from the challenge info. Type 2 doubles
	 * the range, and type 3 multiplies it by 2.5 and truncates, so 8 to 12 becomes 20 to 30.
	 */
	private int maxQuantity = 8;	// 单价滑条最小值
	private int maxUnits = 12;		// 单价滑条最大值
	private int selectedAmount = 0;		// 选择的数量
	private int unitPrice = 0;	// 选择的单价
	/**
	 * Written by the rate slider, but the confirm click reads that slider's progress directly.
	 */
	private int unionRate = 0;
	private int maxLimit = 0;	// 最大交易数量
	/**
	 * Minimum of the amount slider and the starting amount: 100 when the stock is at least 100,
	 * otherwise 0.
	 */
	private int maxProgress = 0;
	private long balance = 0;	// 余额
	
	/**
	 * Index 0 is the amount slider, 1 the price slider and 2 the rate slider; each is added to the
	 * row with the same index.
	 */
	private GameSeekBar[] seekBars;

	private BourseSellViews sellViews;
	
	private CheckBox unionCheck;
	
	private Button confirmButton;
	
	/**
	 * The field initializer runs after the super constructor has returned, so activity is already
	 * set when it runs.
	 */
	private final String rateLabelFormat = activity.getString(R.string.S10135);
	
	public BourseSellWindow(GameWindow topWindow, int resourceType) {
		super(GameActivity.instance, topWindow);
		
		this.resourceType = resourceType;
		sellViews = new BourseSellViews();
		seekBars = new GameSeekBar[3];
		
		setTitle(R.string.S10161);
		setTabIndex(11);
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
		View contentView = View.inflate(activity, R.layout.bourse_sell_content_left_new, null);
				
		sellViews.nameText = (TextView)contentView.findViewById(R.id.bourse_sell_name);
		sellViews.balanceText = (TextView)contentView.findViewById(R.id.bourse_sell_balance);
		sellViews.iconView = (ImageView)contentView.findViewById(R.id.bourse_sell_icon);
		
		sellViews.nameText.setText(ResourceTables.rewardNameIds[this.resourceType]);
		ImageLoader.showImage(ResourceTables.resourceKeys[this.resourceType], ImageType.other, sellViews.iconView);
		
		return contentView;
	}
	@Override
	protected View createRightView() {
		LinearLayout contentView = (LinearLayout)View.inflate(activity, R.layout.bourse_sell_content_right_new, null);
		unionCheck = (CheckBox)contentView.findViewById(R.id.bourse_sell_unio);
		sellViews.infoText = (TextView)contentView.findViewById(R.id.bourse_sell_info);
		sellViews.seekBarRows[0] = (LinearLayout)contentView.findViewById(R.id.bourse_sell_seekbar0);
		sellViews.seekBarRows[1] = (LinearLayout)contentView.findViewById(R.id.bourse_sell_seekbar1);
		sellViews.seekBarRows[2] = (LinearLayout)contentView.findViewById(R.id.bourse_sell_seekbar2);
		
		String infoStr = activity.getString(R.string.S10839);
		int maxLevel = RequirementChecker.getHighestLevel(11);
		maxLimit = maxLevel * 100000;	// 最大交易数量
		maxProgress = 100;
		
		sellViews.infoText.setText(String.format(infoStr, maxLevel, maxLimit));
		
		BuildingCommand buildingCommand = (BuildingCommand)CommandManager.getInstance().getCommand(2026);
		// Command 6 holds the base price range that the price slider is built from.
		ChallengeInfo chInfo = (com.belleria.war2victory.data.net.challenge.ChallengeInfo)CommandManager.getInstance().getCommand(6);
		
		// There is no default branch: other types keep a balance of 0 and the price range 8 to 12.
		switch(resourceType) {
		case 0:
			balance = buildingCommand.resource0;
			maxQuantity = chInfo.basePriceMin;
			maxUnits = chInfo.basePriceMax;
			break;
		case 1:
			balance = buildingCommand.resource1;
			maxQuantity = chInfo.basePriceMin;
			maxUnits = chInfo.basePriceMax;
			break;
		case 2:
			balance = buildingCommand.resource2;
			maxQuantity = chInfo.basePriceMin * 2;
			maxUnits = chInfo.basePriceMax * 2;
			break;
		case 3:
			balance = buildingCommand.resource3;
			maxQuantity = (int) (chInfo.basePriceMin * 2.5);
			maxUnits = (int) (chInfo.basePriceMax * 2.5);
			break;
		}
		
		sellViews.balanceText.setText(UiDrawUtil.formatThousands(balance));
				
		// Below 100 in stock, both amount bounds become 0 and the confirm button starts disabled.
		// Otherwise the cap is the smaller of the cap and the stock: a cap of 300000 with 45000 in
		// stock gives 45000, with a minimum of 100.
		if (balance < 100) {
			maxLimit = 0;
			maxProgress = 0;
		} else {
			maxLimit = maxLimit > (int) balance ? (int) balance : maxLimit;
			maxProgress = 100;
		}

		// The starting amount and price equal the slider minimums, so the labels set below agree
		// with the sliders.
		selectedAmount = maxProgress; 
		unitPrice = maxQuantity; 
				
		seekBars[0] = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() { 
			@Override
			public void onValueChanged(long newValue) {
				selectedAmount = (int)newValue;
				seekBars[0].setRightLabel1Text(UiDrawUtil.formatThousands(newValue));
				sellViews.balanceText.setText(UiDrawUtil.formatThousands(balance - newValue));
				// Multiplies before dividing by 100. 250 units at 12 gives 3000 / 100
				// = 30.
				seekBars[1].setRightLabel2Text(Long.toString(newValue * unitPrice/100));
				if(confirmButton!=null){
					confirmButton.setEnabled(newValue <=0 ? false : true);
				}
			}
			@Override
			public void onSeekBarStopped(SeekBar seekBar) { 
				
			} 
		}, maxProgress, maxLimit);
		
		seekBars[0].setLeftLabel1Text(activity.getString(R.string.S09708));
			
		seekBars[1] = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() {
			@Override
			public void onValueChanged(long newValue) {
				unitPrice = (int)newValue;
				
				seekBars[1].setRightLabel1Text(Long.toString(newValue));
				// Uses the stored amount, so the estimate is right whichever slider moved last.
				seekBars[1].setRightLabel2Text(Long.toString(selectedAmount * newValue/100));
			}

			@Override
			public void onSeekBarStopped(SeekBar seekBar) {
				
			}
		}, maxQuantity, maxUnits);

		seekBars[1].setLeftLabel1Text(activity.getString(R.string.S11552));
		seekBars[1].setLeftLabel2Text(activity.getString(R.string.S09704));
		
		seekBars[2] = new GameSeekBar(activity, new GameSeekBar.SeekBarListener() {
			@Override
			public void onValueChanged(long newValue) {
				unionRate = (int)newValue;
				
				seekBars[2].setRightLabel1Text(String.format(rateLabelFormat, (int)newValue));
				
			}

			@Override
			public void onSeekBarStopped(SeekBar seekBar) {
				
			}
		}, 1, 100);
		seekBars[2].setProgress(10);

		seekBars[2].setLeftLabel1Text(activity.getString(R.string.S10843));
		// Starting estimate of 100 units at the minimum price: 100 × 8 / 100 = 8.
		seekBars[1].setRightLabel2Text(Long.toString(selectedAmount * maxQuantity/100));
		
		unitPrice = maxQuantity;
		// Shows the starting amount and assumes a rate of 10; keep in step with
		// setProgress(10).
		seekBars[0].setRightLabel1Text(UiDrawUtil.formatThousands(selectedAmount));
		seekBars[1].setRightLabel1Text(Long.toString(maxQuantity));
		seekBars[2].setRightLabel1Text(String.format(rateLabelFormat, 10));
		
		// Pairs the three rows with the three sliders by index.
		for (int i = 0; i < sellViews.seekBarRows.length; i++) {
			sellViews.seekBarRows[i].addView(seekBars[i]);
		}
		
		return contentView;
	}
	
	@Override
	public void onHide() {
	}
	@Override
	public View createBottomView() {
		ViewGroup bottomLayout = (ViewGroup)View.inflate(activity, R.layout.bourse_bottom_layout, null);
		confirmButton = (Button)bottomLayout.findViewById(R.id.bourse_bottom_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				
				// Loading is hidden only when 16001 finishes in onCmmandFinished.
				GameActivity.instance.showLoading();
				
				byte resourceType = (byte)BourseSellWindow.this.resourceType;
				int quantity = seekBars[0].getProgress();
				// Integer math with a floor of 1: 150 units at 5 gives 750 / 100 = 7, and a result
				// of 0 is sent as 1.
				int units = seekBars[0].getProgress() * seekBars[1].getProgress()/100;
				if(units <=0)
					units = 1;
				byte isAll = (byte)(unionCheck.isChecked() ? 1 : 0);
				int rate = seekBars[2].getProgress();
				PostOrderCommand command = (PostOrderCommand)CommandManager.getInstance().getCommand(16005);
				// The arguments go in this order: type, quantity, units, rate, flag.
				command.setOrder(resourceType, quantity, units, rate, isAll);
				CommandManager.getInstance().sendCommands(BourseSellWindow.this, new int[]{ 16005 });
			}
		});
		
		// A progress of 0, which happens when the stock is under 100, leaves the button disabled.
		confirmButton.setEnabled(seekBars[0].getProgress() > 0);
		return bottomLayout;
	}
	
	/**
	 * Holds the views found in the left and right layouts so that the listeners can update them.
	 */
	class BourseSellViews {
		TextView nameText;
		TextView balanceText;
		ImageView iconView;
		TextView infoText;
		LinearLayout[] seekBarRows;
		
		public BourseSellViews() {
			seekBarRows = new LinearLayout[3];
		}
	};

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Chains the requests: 16005 triggers a refresh of 2026 and 16001, and only 16001 closes
		// the window. Other protocol ids, 2026 among them, are ignored.
		switch(command.protocolId) {
		case 16005:
			CommandManager.getInstance().sendCommands(this, new int[]{ 2026, 16001 });
			break;
		case 16001:
			GameActivity.instance.hideLoading();
			((BourseWindow)getParent()).showCancelTab();
			activity.windowManager.close();
			break;
		}
	}
}
