/*
 * Shows the details of one resource kind in a two-pane window, picking layouts and a binder by
 * type. Types below 4 use bindResource, 4 uses bindProduction, and 5 uses bindPopulation plus a
 * bottom bar with gather and raise buttons. Values come from the ResourceManager singleton and
 * from command 2003's shared object, fetched once at construction. The constructor subscribes the
 * panel to resource events; each event calls onRefresh, which updates the manager and rewrites the
 * first value of whichever view set was bound. onHide removes the subscription. Each binder finds
 * its views only on its first call and keeps them in fields.
 */
package com.belleria.war2victory.game.ui.cityinfo;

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
import com.belleria.war2victory.data.net.city.ArmyListRequest;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.status.ProductionInfo;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.status.StatusManager;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class ResourcePanel extends DualPaneWindow implements Observer {
	/**
	 * The same shared command object is read at every bind, so trend, income and upkeep reflect
	 * whatever it holds at that moment.
	 */
	private final ArmyListRequest cityData = (ArmyListRequest) CommandManager
			.getInstance().getCommand(2003);

	private ImageView resIconA;
	private TextView[] detailTexts;
	private ImageView resIconB;
	private TextView[] detailTextsB;
	private ImageView resIconC;
	private TextView[] summaryTexts;
	private ImageView trendImage;
	private Button gatherButton;
	private Button raiseButton;
	/**
	 * Selects layouts and binder, and is also used as an index into ResourceTables arrays, so it
	 * must lie within their bounds.
	 */
	private final int type;
	/**
	 * Incremented on each refresh and reset to 0 once it passes 30, so it stays within 0 to 30.
	 */
	private int refreshCounter;

	public ResourcePanel(GameWindow parentWindow, int type) {
		super(GameActivity.instance, parentWindow);
		this.type = type;
		setTitle(ResourceTables.rewardNameIds[type]);
		// From here on, every resource event reaches update until onHide deletes this observer.
		EventCenter.getInstance().register(EventType.RESOURCES, this);
	}

	/** 人口资源停留按钮 */
	private void initGatherButton(View root) {
		gatherButton = (Button) root.findViewById(R.id.population_gather);
		gatherButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// The gather window is opened with this panel as its parent through the window
				// controller.
				PopulationGatherWindow inClickWindow = new PopulationGatherWindow(
						ResourcePanel.this);
				windowController.showWindow(inClickWindow);
			}
		});
	}

	/** 人口总览界面显示 */
	private void bindPopulation(View root, ResourceManager manager,
			int textColor, int subZeroColor) {
		// Each binder keeps its own icon field even though all three look up the same view id.
		if (resIconC == null) {
			resIconC = (ImageView) root
					.findViewById(R.id.cityinfo_res_sub_image);
		}
		ImageLoader.showImage(ResourceTables.resourceKeys[type],
				ImageType.other, resIconC);

		if (summaryTexts == null) {
			summaryTexts = new TextView[3];
			summaryTexts[0] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text0);
			summaryTexts[1] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text1);
			summaryTexts[2] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text2);
		}

		// 根据textView顺序填充数据
		long[] array = new long[] { manager.population,
				manager.getCapacity(type), manager.idlePopulation };

		summaryTexts[0].setText(UiDrawUtil
				.formatThousands(manager.population));
		summaryTexts[1].setText(UiDrawUtil
				.formatThousands(manager.getCapacity(type)));
		summaryTexts[2].setText(UiDrawUtil
				.formatThousands(manager.idlePopulation));

		for (int i = 0; i < summaryTexts.length; i++) {
			summaryTexts[i].setText(UiDrawUtil.formatThousands(array[i]));
			// Zero or negative values are red; otherwise idle population is blue and the other two
			// golden. For example idle 0 shows red and idle 150 blue.
			if (array[i] <= 0) {
				summaryTexts[i].setTextColor(subZeroColor);
			} else if (i == 2) {
				summaryTexts[i].setTextColor(activity.getResources().getColor(
						R.color.blue));
			} else {
				summaryTexts[i].setTextColor(textColor);
			}
		}
		if (trendImage == null) {
			trendImage = (ImageView) root
					.findViewById(R.id.cityinfo_res_sub_trend_image);
		}
		// Only a strictly positive trend shows the up flag; zero shows the down flag.
		if (cityData.trend > 0) {
			trendImage.setImageBitmap(ImageLoader.loadResource(
					R.drawable.flag_up));
		} else {
			trendImage.setImageBitmap(ImageLoader.loadResource(
					R.drawable.flag_down));
		}
	}

	/** 人口提升按钮 */
	private void initRaiseButton(View root) {
		raiseButton = (Button) root.findViewById(R.id.population_raise);
		raiseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// The loading indicator stays up until a reply with protocol 8007 reaches the
				// listener below, which hides it before acting on the result.
				GameActivity.instance.showLoading();
				ExpUpgradeCommand command = (ExpUpgradeCommand) CommandManager
						.getInstance().getCommand(8007);
				// The shared command is given type 4 before it is sent.
				command.setType(4);
				CommandListener listener = new CommandListener() {
					@Override
					public void onCmmandFinished(NetCommand c) {
						if (c.protocolId == 8007) {
							GameActivity.instance.hideLoading();
							// Success opens the raise window; any other state shows the server's
							// error message as a toast.
							if (c.stateCode == 1) {
								PopulationRaiseWindow inClickWindow = new PopulationRaiseWindow(
										ResourcePanel.this);
								windowController.showWindow(inClickWindow);
							} else {
								MainUi.getInstance().animToast.showToast(c.errorMessage);
							}
						}
					}
				};
				CommandManager.getInstance().sendCommands(listener, new NetCommand[] { command });
			}
		});
	}

	/** 生产资源界面 */
	private void bindProduction(View root, ResourceManager manager,
			int textColor, int subZeroColor) {
		if (resIconB == null) {
			resIconB = (ImageView) root
					.findViewById(R.id.cityinfo_res_sub_image);
		}
		ImageLoader.showImage(ResourceTables.resourceKeys[type],
				ImageType.other, resIconB);
		if (detailTextsB == null) {
			detailTextsB = new TextView[7];
			detailTextsB[0] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text0);
			detailTextsB[1] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text1);
			detailTextsB[2] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text2);
			detailTextsB[3] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text3);
			detailTextsB[4] = (TextView) root.findViewById(R.id.produce_master);
			detailTextsB[5] = (TextView) root
					.findViewById(R.id.produce_master_percent);
			detailTextsB[6] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text11);
		}

		long textValue = manager.getCurrent(type);
		detailTextsB[0].setText(UiDrawUtil.formatThousands(textValue));
		// Only a strictly negative current amount is red.
		if (textValue < 0) {
			detailTextsB[0].setTextColor(subZeroColor);
		} else {
			detailTextsB[0].setTextColor(textColor);
		}

		textValue = manager.getCapacity(type);
		detailTextsB[1].setText(UiDrawUtil.formatThousands(textValue));

		textValue = manager.getProduction(type);
		detailTextsB[2].setText(UiDrawUtil.formatThousands(textValue));
		// The color follows the sign of the command's income, not the production value written
		// just above.
		if (cityData.income < 0) {
			detailTextsB[2].setTextColor(subZeroColor);
		} else {
			detailTextsB[2].setTextColor(textColor);
		}

		// Upkeep is always shown with a leading minus and always in red.
		detailTextsB[3].setText("-"
				+ UiDrawUtil.formatThousands(cityData.upkeep));
		detailTextsB[3].setTextColor(subZeroColor);

		long tax = 0;
		int percent = 0;
		// While status 2 is active, a quarter of the income is shown as tax. Integer division
		// truncates, so income 1003 gives 250 and -1003 gives -250. Otherwise both tax and percent
		// show 0.
		if (StatusManager.getInstance().getState(2).isActive()) {
			tax = cityData.income / 4;
			percent = 25;
		}
		detailTextsB[4].setText(UiDrawUtil.formatThousands(tax));
		detailTextsB[5].setText("(" + percent + "%)");

		textValue = manager.getNetChange(type);
		// The net change is printed without thousands grouping, unlike the other rows.
		detailTextsB[6].setText(new StringBuilder().append(textValue)
				.toString());
		if (textValue < 0) {
			detailTextsB[6].setTextColor(subZeroColor);
		} else {
			detailTextsB[6].setTextColor(textColor);
		}

	}

	/** 初始化资源界面 */
	private void bindResource(View root, ResourceManager manager,
			int textColor, int subZeroColor) {
		if (resIconA == null) {
			resIconA = (ImageView) root
					.findViewById(R.id.cityinfo_res_sub_image);
		}
		ImageLoader.showImage(ResourceTables.resourceKeys[type],
				 ImageType.other, resIconA);

		if (detailTexts == null) {
			detailTexts = new TextView[12];
			detailTexts[0] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text0);
			detailTexts[1] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text1);
			detailTexts[2] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text2);
			detailTexts[3] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text3);
			detailTexts[4] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text4);
			detailTexts[5] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text5);
			detailTexts[6] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text6);
			detailTexts[7] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text7);
			detailTexts[8] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text8);
			detailTexts[9] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text9);
			detailTexts[10] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text10);
			detailTexts[11] = (TextView) root
					.findViewById(R.id.cityinfo_res_sub_text11);
		}

		long textValue = manager.getCurrent(type);
		detailTexts[0].setText(UiDrawUtil.formatThousands(textValue));
		if (textValue < 0) {
			detailTexts[0].setTextColor(subZeroColor);
		} else {
			detailTexts[0].setTextColor(textColor);
		}

		textValue = manager.getCapacity(type);
		detailTexts[1].setText(UiDrawUtil.formatThousands(textValue));

		textValue = manager.getProduction(type);
		detailTexts[2].setText(UiDrawUtil.formatThousands(textValue));
		if (textValue < 0) {
			detailTexts[2].setTextColor(subZeroColor);
		} else {
			detailTexts[2].setTextColor(textColor);
		}

		ProductionInfo info = manager.getProductionInfo(type);
		// The total gets a "+" prefix and each bonus percent is shown in parentheses after a
		// space; for example 10 becomes " (10%)".
		detailTexts[3].setText("+"
				+ UiDrawUtil.formatThousands(info.total));
		detailTexts[4].setText(UiDrawUtil.formatThousands(info.firstBonus));
		detailTexts[5].setText(" (" + info.firstPercent + "%)");
		detailTexts[6].setText(UiDrawUtil.formatThousands(info.secondBonus));
		detailTexts[7].setText(" (" + info.secondPercent + "%)");
		detailTexts[8].setText(UiDrawUtil.formatThousands(info.thirdBonus));
		detailTexts[9].setText(" (" + info.thirdPercent + "%)");

		// only the first resource type shows the army usage row
		if (type == 0) {
			textValue = manager.armyUsed;
			detailTexts[10].setText(UiDrawUtil.formatThousands(textValue));
			detailTexts[10].setVisibility(View.VISIBLE);
			root.findViewById(R.id.cityinfo_res_sub_army_used_view)
					.setVisibility(View.VISIBLE);
			root.findViewById(R.id.cityinfo_res_sub_army_used_line)
					.setVisibility(View.VISIBLE);
		} else {
			// For other types the value, its row view and its separator line are all removed from
			// layout, not just hidden.
			detailTexts[10].setVisibility(View.GONE);
			root.findViewById(R.id.cityinfo_res_sub_army_used_view)
					.setVisibility(View.GONE);
			root.findViewById(R.id.cityinfo_res_sub_army_used_line)
					.setVisibility(View.GONE);
		}

		textValue = manager.getNetChange(type);
		detailTexts[11].setText(UiDrawUtil.formatThousands(textValue));
		if (textValue < 0) {
			detailTexts[11].setTextColor(subZeroColor);
		} else {
			detailTexts[11].setTextColor(textColor);
		}
	}

	@Override
	public void onRefresh() {
		ResourceManager manager = ResourceManager.getInstance();
		// The manager is updated before reading so the shown amount is current.
		manager.update();
		long textValue = manager.getCurrent(type);
		TextView textView = null;
		// Types 0 to 3 write into detailTexts, 4 into detailTextsB, anything else into
		// summaryTexts. The chosen array must already be filled by createContentView, or textView
		// is null.
		if (type >= 0 && type < 4) {
			textView = detailTexts[0];
		} else if (type == 4) {
			textView = detailTextsB[0];
		} else {
			textView = summaryTexts[0];
		}
		textView.setText(UiDrawUtil.formatThousands(textValue));

		++refreshCounter;
		if (refreshCounter > 30) {
			refreshCounter = 0;
		}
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
		View root = View.inflate(activity,
				R.layout.cityinfo_res_sub_layout1_left, null);
		TextView valueLable = (TextView) root.findViewById(R.id.value_lable);
		TextView titleLable = (TextView) root.findViewById(R.id.left_title_text);
		// Types below 4 and type 4 get different value labels; any other type hides the lower left
		// block instead.
		if (type < 4) {
			valueLable.setText(R.string.S10806);
		} else if (type == 4) {
			valueLable.setText(R.string.S10798);
		} else {
			root.findViewById(R.id.left_bottom2_layout).setVisibility(
					View.INVISIBLE);
		}
		// Type also indexes the title table, so the left title matches the window title set in the
		// constructor.
		titleLable.setText(ResourceTables.rewardNameIds[type]);
		return root;
	}

	@Override
	protected View createRightView() {
		View root = null;
		// Three right-hand layouts: type below 4, exactly 4, and every other type.
		if (type < 4) {
			root = View.inflate(activity, R.layout.cityinfo_res_sub_layout1_right, null);
		} else if (type == 4) {
			root = View.inflate(activity, R.layout.cityinfo_res_sub_layout2_right, null);
		} else {
			root = View.inflate(activity, R.layout.cityinfo_res_sub_layout3_right, null);
		}
		return root;
	}

	@Override
	public View createContentView() {
		View root = super.createContentView();
		Context context = activity;
		ResourceManager manager = ResourceManager.getInstance();
		// Golden is the normal text color and red marks negative or, for population, non-positive
		// values.
		int textColor = context.getResources().getColor(R.color.golden);
		int subZeroColor = context.getResources().getColor(R.color.red);
		
		if (type < 4) {
			bindResource(root, manager, textColor, subZeroColor);
		} else if (type == 4) {
			bindProduction(root, manager, textColor, subZeroColor);
		} else if (type == 5) {
			bindPopulation(root, manager, textColor, subZeroColor);
		}
		return root;
	}

	@Override
	public void onHide() {
		// After this, resource events no longer call onRefresh for this panel.
		EventCenter.getInstance().deleteObserver(this);
	}

	@Override
	public View createBottomView() {
		View root = null;
		// Only the population panel has a bottom bar; every other type returns null. The null
		// checks keep the button listeners from being set up twice.
		if (type == 5) {
			root = View.inflate(activity, R.layout.population_bottom, null);
			if (gatherButton == null) {
				initGatherButton(root);
			}
			if (raiseButton == null) {
				initRaiseButton(root);
			}
		}
		return root;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Every resource event triggers a refresh; the observable and data arguments are ignored.
		onRefresh();
	}
}
