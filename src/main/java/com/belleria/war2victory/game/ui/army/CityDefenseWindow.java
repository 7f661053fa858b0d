/*
 * Shows the city-defense mayor on the left, the army rows of SimpleArmyAdapter on the right, and
 * tactics and outgoing buttons below. The mayor is the first officer with state 11 in the cached
 * OfficerListData of command 11027, loaded while the left view is built. Tapping the portrait or
 * handover icon sends 11027; when it finishes an OfficerSelectDialog opens and reports the pick to
 * onSelected, which sends 11046 with that officer's id, and a result of stateCode 1 shows the
 * officer as mayor. The outgoing button sends 11047 with mayorId, and stateCode 1 clears the
 * mayor. hasMayor decides which actions are available.
 */
package com.belleria.war2victory.game.ui.army;

import android.view.View;
import android.view.ViewGroup;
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
import com.belleria.war2victory.data.net.officer.ArmyOutgoingRequest;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerInfoRequest;
import com.belleria.war2victory.data.net.officer.OfficerListData;
import com.belleria.war2victory.game.ui.preload.TacticsSetWindow;
import com.belleria.war2victory.game.ui.cityinfo.SimpleArmyAdapter;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.LoadingIndicator;

/**
 * 城防军（View层）
 */
public class CityDefenseWindow extends DualPaneWindow implements CommandListener, SelectionCallback{

	/**军队列表的数据----[控制]*/
	private SimpleArmyAdapter armyAdapter;

	// 当前执政官数据
	/**执政官头像----[控制]*/
	private ImageView portraitImage;

	/**登用或替换执政官图标----[控制]*/
	private ImageView handoverIcon;

	/**执政官名字----[控制]*/
	private TextView nameText;

	/**执政官等级----[控制]*/
	private TextView levelText;

    /**执政官状态----[控制]*/
	private TextView stateText;

	/**执政官军事属性值----[控制]*/
	private TextView militaryText;

	/**执政官后勤属性值----[控制]*/
	private TextView logisticsText;

	/**执政官知识属性值----[控制]*/
	private TextView knowledgeText;

	/**执政官星级----[控制]*/
	private ImageView starImage;

    /**执政官星级对应资源*/
    private static final int[] STAR_RESOURCES = new int[] {
        R.drawable.star_1,
        R.drawable.star_2,
        R.drawable.star_3,
        R.drawable.star_4,
        R.drawable.star_5
    };

	/**当前城市的执政官id----[控制]*/
	private long mayorId;

	/**当前城市的执政官----[控制]*/
	private Officer mayor;

	/**当前城市的执政官是否存在----[控制]*/
	private boolean hasMayor;

	/**出征按钮----[控制]*/
	private Button outgoingButton;

	public CityDefenseWindow() {
		super(GameActivity.instance, null, false);
		setTitle(R.string.defense_info);
	}
	
	/**
	 * 以城防军身份加载执政官
	 */
	private void loadMayor() {
		// ------ 以城防军身份加载执政官
		OfficerListData allOfficer = (OfficerListData) CommandManager
				.getInstance().getCommand(11027);
		// Uses the list's count field as the bound and stops at the first officer with state 11;
		// if none matches, nothing is shown and hasMayor stays false.
		for (int i = 0; i < allOfficer.count; i++) {
			Officer temp = allOfficer.officers.get(i);
			if (temp.state == 11) {
				showMayor(allOfficer.officers.get(i));
				break;
			}
		}
	}

	/**
	 * 将当前执政官的属性恢复为默认值
	 */
	private void resetMayor() {
		// With hasMayor false and mayorId 0, updateActionButtons disables outgoing and hides the
		// handover icon; the mayor field keeps its last value.
		hasMayor = false;
		mayorId = 0L;
		
		// While no mayor is set, the portrait shows the add-card drawable, resource 0 clears the
		// star, and each stat reads the S09955 text.
		portraitImage.setImageResource(R.drawable.button_selector_card_add);
		nameText.setText(R.string.S10895);
		levelText.setText("");
		starImage.setImageResource(0);
		String unknowText = activity.getString(R.string.S09955);
		militaryText.setText(unknowText);
		knowledgeText.setText(unknowText);
		logisticsText.setText(unknowText);
	}

	/**
	 * 刷新操作界面
	 */
	private void updateActionButtons() {
		// The null checks let this run before the bottom or left views exist; the outgoing button
		// matches the mayor only if createLeftView, which calls loadMayor, ran before
		// createBottomView calls this.
		if (outgoingButton != null) {
			outgoingButton.setEnabled(hasMayor);
		}

		// Hides the icon's parent container, not only the icon, and INVISIBLE keeps its space in
		// the layout.
		if (handoverIcon != null) {
			((View) handoverIcon.getParent()).setVisibility(hasMayor ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 更换当前执政官
	 *
	 * @param info
	 */
	protected void showMayor(Officer info) {
		// Sets hasMayor and mayorId but leaves the buttons alone; the 11046 handler calls
		// updateActionButtons after it, and loadMayor relies on createBottomView doing so.
		hasMayor = true;
		mayorId = info.id;

		ImageLoader.loadImage(info.iconId, ImageType.officer, portraitImage);
		nameText.setText(info.name);
		levelText.setText(String.format(activity.getString(R.string.S10701), info.level));

        // Each stat is base plus bonus, e.g. base military 30 and bonus 8 displays 38.
        int militaryValue = info.baseMilitary + info.militaryBonus;
        int knowledgeValue = info.baseKnowledge + info.knowledgeBonus;
        int logisticsValue = info.baseLogistics + info.logisticsBonus;
		
		militaryText.setText(Integer.toString(militaryValue));
		logisticsText.setText(Integer.toString(logisticsValue));
		knowledgeText.setText(Integer.toString(knowledgeValue));
		// Requires star between 1 and 5: star 3 indexes 2 and shows star_3, while 0 or 6 would
		// throw ArrayIndexOutOfBoundsException.
		starImage.setImageResource(STAR_RESOURCES[info.star-1]);

		starImage.bringToFront();
	}

	@Override
	public void onSelected(Object obj) {
		// Stores the pick before sending 11046 so the finished handler can show it; the panel
		// changes only on stateCode 1, but this field keeps the pick either way.
		activity.showLoading();
		mayor = (Officer)obj;
		((OfficerInfoRequest) CommandManager.getInstance().getCommand(
				11046)).setOfficerId(mayor.id);
		CommandManager.getInstance().sendCommands(CityDefenseWindow.this,
				new int[] { 11046 });
	}
	
	@Override
	public void onRefresh(){}
	
	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onExit() {
	}

	/**
	 * 左界面
	 */
	@Override
	protected View createLeftView() {
		View retView = View.inflate(activity, R.layout.city_defense_layout_left, null);

		// 保存左部的显示对象
		nameText = (TextView) retView.findViewById(R.id.mayor_name);
		starImage = (ImageView) retView.findViewById(R.id.mayor_star);
		portraitImage = (ImageView) retView.findViewById(R.id.mayor_image);
		levelText = (TextView) retView.findViewById(R.id.mayor_lv);
		stateText = (TextView) retView.findViewById(R.id.mayor_state);
		stateText.setVisibility(View.GONE);
		militaryText = (TextView) retView.findViewById(R.id.mayor_military);
		logisticsText = (TextView) retView.findViewById(R.id.mayor_logistics);
		knowledgeText = (TextView) retView.findViewById(R.id.mayor_knowledge);
		handoverIcon = (ImageView) retView.findViewById(R.id.mayor_handover);

		// Both the portrait and the handover icon send 11027 after showing LoadingIndicator; the
		// officer dialog opens only later, in onCmmandFinished, with the sound id as the only
		// difference between the two taps.
		portraitImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playSound((byte) 0);
				LoadingIndicator.show();
				CommandManager.getInstance().sendCommands(CityDefenseWindow.this, new int[]{11027});
			}
		});
		
		handoverIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playSound((byte) 1);
				LoadingIndicator.show();
				CommandManager.getInstance().sendCommands(CityDefenseWindow.this, new int[]{11027});
			}
		});

		// Runs after every view field is assigned, because showMayor writes to them.
		loadMayor();
		return retView;
	}

	/**
	 * 右界面
	 */
	@Override
	protected View createRightView() {
		View retView = View.inflate(activity, R.layout.city_defense_layout_right, null);
		ViewGroup rightPanel = (ViewGroup) retView.findViewById(R.id.army_list_layout);

		armyAdapter = new SimpleArmyAdapter(activity);
		// Every army row is built at once and added straight into the panel, with no view to reuse
		// passed to getView.
		for (int i = 0; i < armyAdapter.getCount(); i++) {
			rightPanel.addView(armyAdapter.getView(i, null, null));
		}

		return retView;
	}

	@Override
	protected View createBottomView() {
		View retView = View.inflate(activity, R.layout.city_defense_bottom, null);

		Button TacticsSetButton = (Button) retView.findViewById(R.id.tactics_set_btn);
		TacticsSetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSoundPlayer.playSound((byte) 0);
				LoadingIndicator.show();
				new TacticsSetWindow(getTabInfo()).sendRequest();
			};
		});

		outgoingButton = (Button) retView.findViewById(R.id.tactics_outgoing_btn);
		outgoingButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ButtonSoundPlayer.playSound((byte) 0);
                // Reads mayorId at click time, so the request carries whoever is shown as mayor;
                // the button is enabled only while hasMayor is true.
                ArmyOutgoingRequest request = (ArmyOutgoingRequest) CommandManager.getInstance().getCommand(11047);
                request.setMayorId(mayorId);
                CommandManager.getInstance().sendCommands(CityDefenseWindow.this, new int[]{11047});
			};
		});

		updateActionButtons();
		return retView;
	}

	// ---------- Implements CommandListener 部分
	
	@Override
	public void onCmmandFinished(NetCommand netCommand) {
		// Dispatches on the finished command's protocol id; ids other than 11027, 11047 and 11046
		// are ignored.
		switch (netCommand.protocolId) {
		case 11027:
			// keepOpen true leaves the selection dialog open after a pick, so onSelected can fire
			// more than once while it is shown.
			OfficerSelectDialog officerDialog = new OfficerSelectDialog(getTabInfo(), this, true);
			activity.windowManager.showWindow(officerDialog);
			LoadingIndicator.hide();
			break;
			
		case 11047:   // 出征结果
			// Only on stateCode 1 does the panel return to defaults and outgoing become disabled;
			// on any other code the current mayor stays shown.
			if (netCommand.stateCode == 1) {
				resetMayor();
				updateActionButtons();
			}
			GameActivity.instance.hideLoading();
			break;
			
		case 11046:
			if (netCommand.stateCode == 1) {
				// 指派城防执政官
				if (mayor != null) {
					showMayor(mayor);
				}
				activity.windowManager.refreshCurrent();
				updateActionButtons();
			}
			GameActivity.instance.hideLoading();
			break;

		default:
			break;
		}

	}
}
