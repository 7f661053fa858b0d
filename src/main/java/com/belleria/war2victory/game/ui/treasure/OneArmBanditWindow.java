/*
 * Runs a slot-machine window for one item entry: a row of prize boxes, a reel view, a spin counter
 * and controls to buy more spins. A spin goes from the start button to command 8001, then to
 * command 8005, and only then do the reels start. pendingRequest tells the 8005 reply whether it
 * follows a spin (1) or a purchase (2). A purchase goes from BanditBuyDialog to command 7001 and
 * then to commands 1005 and 8005, after which the bought count is added to spinsLeft. Each
 * BanditSession notification calls update, which handles the loading state, caps the typed count,
 * sizes the board once the layout is measured and re-enables the controls when a spin stops.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belleria.framework.view.SlotMachineView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageLoader.ImageCallback;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.shop.BuyCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.army.ArmyList;
import com.belleria.war2victory.data.net.treasure.SlotItem;
import com.belleria.war2victory.data.net.treasure.SlotLayout;
import com.belleria.war2victory.game.bandit.BanditSession;
import com.belleria.war2victory.game.status.BuyRequest;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.game.ui.dialog.ConfirmAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class OneArmBanditWindow extends GameWindow implements CommandListener,
		Observer {

	/**
	 * Upper bound for the buy count; the add button, setInputValue and update all cap at it.
	 */
	private final static int MAX_COUNT = 10;
	private final static int MIN_COUNT = 1;

	private Button purchaseButton;
	private Button addButton;
	private Button minusButton;

	private EditText countInput;
	private TextView countText;
	
	/**
	 * Re-parsed from the input field before each use, and reset to 1 after a successful purchase.
	 */
	private int buyCount;
	/**
	 * Set by the buy dialog to unitPrice * buyCount for its message.
	 */
	private int totalCost;
	
	/**
	 * Set by the text watcher on every edit and cleared by update, which does the capping outside
	 * the watcher.
	 */
	private boolean inputChanged;

	/**
	 * 正在购买转动的标记
	 */
	private boolean waitingForBuy;
	/**
	 * 宝箱盘面初始完成标记
	 */
	private boolean boardReady;
	/**
	 * 当前消息挂起状态
	 * 1 转动请求 2购买请求
	 */
	private int pendingRequest;
	/**
	 * 是否进入游戏首次加载
	 */
	private boolean firstRound = true;
	
	/**
	 * 宝箱盘面Width和Height
	 */
	private int boardWidth = 0;
	private int boardHeight = 0;
	
	/**
	 * 滚宝箱转盘
	 */
	private RelativeLayout scrollLayout;
	private SlotMachineView slotView;
	
	private final ArmyEntry banditData;
	private final ArrayList<SlotItem> boxList;
	private final ArrayList<BanditBoxItem> boxViews;

	/**
	 * Starts at banditData.spins, drops by one when a spin starts and grows by buyCount after a
	 * purchase.
	 */
	private int spinsLeft;
	/**
	 * Stays true until update sees that allBoxesOpened is true; while it is true, the start button
	 * does nothing.
	 */
	private boolean loading;

	public OneArmBanditWindow(GameWindow parent, ArmyEntry banditData) {
		super(GameActivity.instance, parent);

		this.banditData = banditData;
		this.spinsLeft = banditData.spins;
		this.boxList = banditData.boxes;
		// Gives slotView a value from construction onward; createContentView replaces it with the
		// instance it adds to the layout.
		this.slotView = new SlotMachineView(this.activity); 
		this.boxViews = new ArrayList<BanditBoxItem>();

		setTitle(banditData.name);

		// The session is initialised and observed here, then released with the observer removed in
		// onExit; update runs only on its notifications.
		BanditSession.getInstance().init();
		BanditSession.getInstance().addObserver(this);

		this.loading = true;

		// Both branches go back; the back sound plays only while spins remain.
		setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spinsLeft > 0) {
					ButtonSoundPlayer.playSound(R.raw.button_sound_back);
					activity.windowManager.back();
				} else {
					activity.windowManager.back();
				}
			}
		});		
	}

	/**
	 * Negative counts are ignored. Zero is drawn in red and any positive count in white (ARGB
	 * colours).
	 */
	private void setCountText(int count) {
		if (count < 0)
			return;

		if (count > 0) {
			countText.setTextColor(0xFFFFFFFF);
		} else {
			countText.setTextColor(0xFFFF0000);
		}

		countText.setText(new StringBuilder(String.valueOf(count)).toString());
	}

	/**
	 * Values outside 0..MAX_COUNT are dropped without touching the field. Accepted values move the
	 * cursor to the end, and setting the text fires the watcher once it is attached, which sets
	 * inputChanged.
	 */
	private void setInputValue(int number) {
		// 屏幕输入框
		if (number < 0 || number > MAX_COUNT)
			return;

		countInput.setText(new StringBuilder(String.valueOf(number)).toString());
		String countStr = countInput.getText().toString();
		countInput.setSelection(countStr.length());
	}

	/**
	 * Exit and close follow the input controls, which are off while a spin runs.
	 */
	private void setControlsEnabled(boolean enabled) {
		setExitVisible(enabled);
		setCloseable(enabled);
		this.countInput.setEnabled(enabled);
		this.purchaseButton.setEnabled(enabled);
		this.addButton.setEnabled(enabled);
		this.minusButton.setEnabled(enabled);
	}

	/**
	 * Returns true without checking while firstRound is true. Otherwise every box must have its
	 * icon loaded, and an empty box list also gives true.
	 */
	private boolean allBoxesOpened() {
		if (!firstRound) {
			int boxCount = this.boxViews.size();
			for (int i = 0; i < boxCount; i++) {
				if (!this.boxViews.get(i).loaded)
					return false;
			}
			return true;
		}
		return true;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onExit() {
		// The reels are stopped and hidden before the session is released and the observer is
		// removed.
		this.slotView.stop();
		this.slotView.setVisibility(View.INVISIBLE);

		BanditSession.getInstance().release();
		BanditSession.getInstance().deleteObserver(this);
	}

	@Override
	public View createContentView() {
		LinearLayout view = (LinearLayout) View.inflate(activity, R.layout.onearm_bandit_content,
				null);

		TableLayout tableLayout = (TableLayout) view
				.findViewById(R.id.bandit_box_showboard_layout);
		// All boxes go into one table row, after an empty LinearLayout that is added first.
		TableRow curRow = new TableRow(activity);
		curRow.removeAllViews();
		curRow.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));

		LinearLayout curDiv = new LinearLayout(activity);
		curRow.addView(curDiv);

		int boxCount = this.boxList.size();
		for (int i = 0; i < boxCount; i++) {
			SlotItem itemBox = this.boxList.get(i);
			BanditBoxItem box = new BanditBoxItem(itemBox);
			this.boxViews.add(box);
			curRow.addView(box.getView());
		}

		TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.MATCH_PARENT);
		tableLayout.removeAllViews();
		tableLayout.addView(curRow, params);
		tableLayout.setVisibility(View.VISIBLE);

		this.scrollLayout = (RelativeLayout) view
				.findViewById(R.id.bandit_box_scroll_layout);
		this.scrollLayout.setPadding(0, 0, 0, 2);
		
		this.slotView = new SlotMachineView(this.activity);
		
		ViewGroup.LayoutParams parent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.scrollLayout.addView(slotView, parent);
		
		Button startButton = (Button) view.findViewById(R.id.bandit_button_start);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// A spin starts only when spins are left, the reel view is initialised and idle,
				// loading has finished and all box icons are loaded; otherwise the click plays its
				// sound and nothing else happens.
				if (spinsLeft <= 0 || !slotView.initialized || loading || slotView.isSpinning() || 
						!allBoxesOpened()) {
					return;
				}
				
				GameActivity.instance.showLoading();
				
				SlotLayout slotLayout = (SlotLayout) CommandManager.getInstance()
						.getCommand(8001);
				
				// The request is set on the shared 8001 command, and its reply arrives in
				// onCmmandFinished.
				slotLayout.setRequest(banditData.boardId, 1);
				
				CommandManager.getInstance().sendCommands(OneArmBanditWindow.this,
						new NetCommand[] { slotLayout });
			}
		});

		return view;
	}

	@Override
	public View createBottomView() {
		View view = View.inflate(activity,
				R.layout.onearm_bandit_bottom, null);

		countText = (TextView) view.findViewById(R.id.bandit_item_mumber);
		// The counter starts from spinsLeft, so zero spins show in red.
		setCountText(spinsLeft);

		countInput = (EditText) view
				.findViewById(R.id.bandit_button_item_number_input); // 输入框 - 设置默认值1
		// The field starts at 1. The watcher is attached after this, so this first set leaves
		// inputChanged false.
		buyCount = 1;
		setInputValue(buyCount);

		TextWatcher tw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				inputChanged = true;
			}
		};
		countInput.addTextChangedListener(tw);

		purchaseButton = (Button) view.findViewById(R.id.bandit_button_purcharse); // 购买按钮
		purchaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				if (slotView.initialized && !slotView.isSpinning()) {
					String countStr = countInput.getText().toString();
					// The typed text is parsed at click time. The dialog opens only for a count
					// above 0 while the reels are initialised and not spinning.
					buyCount = UiDrawUtil.parseIntSafe(countStr);

					if (buyCount > 0) {
						AlertManager
								.show(activity,
										new BanditBuyDialog(activity));
					}
				}
			}
		});

		addButton = (Button) view.findViewById(R.id.bandit_button_add); // 增加
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				if (slotView.isSpinning())
					return;

				String countStr = countInput.getText().toString();
				buyCount = UiDrawUtil.parseIntSafe(countStr);

				// Adds one only while the count is below MAX_COUNT, so 9 becomes 10 and 10 stays
				// 10.
				if (buyCount < MAX_COUNT) {
					buyCount++;
					setInputValue(buyCount);
				}
			}
		});

		minusButton = (Button) view.findViewById(R.id.bandit_button_minus); // 减少
		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				if (slotView.isSpinning())
					return;

				String countStr = countInput.getText().toString();
				buyCount = UiDrawUtil.parseIntSafe(countStr);

				// Subtracts one while the count is above 0, so the field can reach 0, which the
				// purchase button then refuses.
				if (buyCount > 0) {
					buyCount--;
					setInputValue(buyCount);
				}
			}
		});

		return view;
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// 8001 answers the start button, 7001 answers the buy dialog, and 8005 is sent after
		// either of them succeeds.
		if (command.protocolId == 8001) {
			SlotLayout bandit = (SlotLayout) CommandManager.getInstance()
					.getCommand(8001);

			// A stateCode of 1 lays out the reels, records a pending spin and requests 8005. Any
			// other code hides the loading indicator and shows the returned error message as a
			// toast.
			if (command.stateCode == 1) {
				this.slotView.layoutReels(bandit);
				this.pendingRequest = 1;
				CommandManager.getInstance().sendCommands(this,
						new int[] { 8005 });
			} else {
				GameActivity.instance.hideLoading();
				MainUi.getInstance().animToast.showToast(bandit.errorMessage);
			}
		} else if (command.protocolId == 7001) {
			BuyCommand buyCommand = (BuyCommand) CommandManager.getInstance()
					.getCommand(7001);

			// A successful buy requests 1005 and 8005 together, and pendingRequest 2 makes the
			// 8005 reply add the bought spins. A stateCode of -2 shows a ConfirmAlert instead of a
			// toast.
			if (command.stateCode == 1) {
				this.pendingRequest = 2;
				CommandManager.getInstance().sendCommands(
						this,
						new int[] { 1005,
								8005 });
			} else if (command.stateCode == -2) {
				GameActivity.instance.hideLoading();
				AlertManager.show(GameActivity.instance,
						new ConfirmAlert(GameActivity.instance));
			} else {
				GameActivity.instance.hideLoading();
				MainUi.getInstance().animToast.showToast(buyCommand.errorMessage);
			}
		} else if (command.protocolId == 8005) {
			ArmyList armyList = (ArmyList) CommandManager.getInstance()
					.getCommand(8005);

			if (command.stateCode == 1) {
				// For a spin, controls are disabled and waitingForBuy is set so that update
				// re-enables them once the reels stop. The counter drops by one, for example from
				// 3 to 2.
				if (this.pendingRequest == 1) {
					GameActivity.instance.hideLoading();
					
					this.waitingForBuy = true;
					setControlsEnabled(false);
					this.spinsLeft--;
					setCountText(this.spinsLeft);
					
					this.slotView.setSpinning(true);
					this.slotView.start();
				} else if (this.pendingRequest == 2) {
					GameActivity.instance.hideLoading();
					// For a purchase, the bought count is added, so 2 spins plus 3 bought gives 5,
					// and the field goes back to 1.
					this.spinsLeft += this.buyCount;
					setCountText(this.spinsLeft);
					this.buyCount = 1;
					setInputValue(this.buyCount);

					String buyTips = activity
							.getString(R.string.S11078);
					MainUi.getInstance().animToast.showToast(buyTips);
				}
			} else {
				GameActivity.instance.hideLoading();
				MainUi.getInstance().animToast.showToast(armyList.errorMessage);
			}

			// Cleared after every 8005 reply, whether it succeeded or not.
			this.pendingRequest = 0;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// While loading, the loading indicator is kept up until allBoxesOpened reports every icon
		// loaded.
		if (this.loading) {
			if (!GameActivity.instance.isLoading()) {
				GameActivity.instance.showLoading();
			}

			if (allBoxesOpened()) {
				GameActivity.instance.hideLoading();
				this.loading = false;
			}
		}

		if (this.inputChanged) {
			if (this.countInput != null) {
				String countStr = countInput.getText().toString();
				this.buyCount = UiDrawUtil.parseIntSafe(countStr);

				// Typed values above MAX_COUNT are cut back, so 25 becomes 10. The rewrite fires
				// the watcher again, so the next update checks the value once more.
				if (this.buyCount > MAX_COUNT) {
					this.buyCount = MAX_COUNT;
					setInputValue(this.buyCount);
					countInput.setSelection(countInput.getText().length());
				}
			}

			this.inputChanged = false;
		}

		// Until the board is ready, update only measures the scroll layout. Once both sides are
		// non-zero, the reels get their size and boxes, and from then on update only watches for a
		// spin to end.
		if (this.boardReady) {
			if (this.waitingForBuy) {
				if (!this.slotView.isSpinning()) {
					this.waitingForBuy = false;
					setControlsEnabled(true);
				}
			}
		} else {
			if (this.scrollLayout != null) {
				// Each side is read until it is non-zero; a zero means the layout has not been
				// measured yet, so later updates try again.
				if (this.boardWidth == 0) {
					this.boardWidth = this.scrollLayout.getWidth();
				}

				if (this.boardHeight == 0) {
					this.boardHeight = this.scrollLayout.getHeight();
				}
			}

			if (this.boardWidth != 0 && this.boardHeight != 0) {
				this.slotView.setData(this.boardWidth, this.boardHeight,
						this.boxList);

				this.boardReady = true;
			}
		}
	}

	/**
	 * Builds one prize box view. loaded becomes true with the first non-null bitmap, whether
	 * ImageLoader returns it at once or through imageLoaded, and allBoxesOpened reads that flag.
	 */
	class BanditBoxItem implements ImageCallback {
		private RelativeLayout itemLayout;
		private final ImageView backgroundView;
		private final ImageView iconView;
		private final TextView nameText;

		boolean loaded;

		public BanditBoxItem(SlotItem banditBox) {
			this.itemLayout = (RelativeLayout) View.inflate(activity,
					R.layout.onearm_bandit_box_item, null);
			this.backgroundView = (ImageView) this.itemLayout
					.findViewById(R.id.bandit_specal_box_icon_bg);

			// Box values up to 500 get one background and larger values get the other.
			if (banditBox.value <= 500) {
				this.backgroundView.setBackgroundResource(R.drawable.specal_box_bkg);
			} else {
				this.backgroundView.setBackgroundResource(R.drawable.list_item_num_bg);
			}

			this.iconView = (ImageView) this.itemLayout
					.findViewById(R.id.bandit_specal_box_icon);

			Bitmap bitmap = ImageLoader.loadImage(banditBox.imagePath,
					ImageType.cimelia, this);
			if (bitmap != null) {
				if (!this.loaded) {
					this.iconView.setImageBitmap(bitmap);
					this.loaded = true;
				}
			}

			this.nameText = (TextView) this.itemLayout
					.findViewById(R.id.bandit_specal_box_name);
			this.nameText.setText(banditBox.name);
		}

		public View getView() {
			return this.itemLayout;
		}

		@Override
		public void imageLoaded(Bitmap bitmap, String imageUrl) {
			if (bitmap != null) {
				if (!this.loaded) {
					this.iconView.setImageBitmap(bitmap);
					this.loaded = true;
				}
			}
		}
	}

	/**
	 * Confirmation alert for buying spins; its message is built once, from buyCount as it is when
	 * the dialog opens.
	 */
	class BanditBuyDialog extends BaseAlert {
		public BanditBuyDialog(Context context) {
			super(context);
			
			CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
			// The total is unit price times count, so 50 × 3 = 150. The message also shows the
			// coin balance from the shared 1005 command.
			totalCost = banditData.unitPrice * buyCount;
			setMessage(String.format(context.getString(R.string.S09423),
					buyCount, banditData.name, totalCost, cityData.coins));
		}

		@Override
		public void onPrimaryAction() {
			// Confirming sends the shared 7001 command with the goods id and count, and the reply
			// goes to the outer window's onCmmandFinished.
			GameActivity.instance.showLoading();
			BuyCommand buyCommand = (BuyCommand) CommandManager.getInstance()
					.getCommand(7001);
			buyCommand.setRequest(new BuyRequest(banditData.goodsId, buyCount,
					-1, (byte) 0, null));

			CommandManager.getInstance().sendCommands(OneArmBanditWindow.this,
					new NetCommand[] { buyCommand });
		}
	}
}
