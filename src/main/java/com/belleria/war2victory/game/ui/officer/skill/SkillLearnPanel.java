/*
 * Lists items that can be spent to teach the officer currently held in the cached 11002 data a new
 * skill. It also shows that officer's portrait, level and stars, plus the player's diamond count.
 * Choosing an item fills command 11034 with the officer id and item id and sends it.
 * onCmmandFinished then drives a chain of calls. After a successful 11034 it reloads 1005, 11027
 * and 11002. When 11002 returns, it re-shows the parent skill list and hides the loading
 * indicator. After a failure it reloads the item list (8007) and city data instead.
 */
package com.belleria.war2victory.game.ui.officer.skill;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.data.net.officer.SkillLearnCommand;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.speedup.SpeedUpWindow;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;

public class SkillLearnPanel extends SpeedUpWindow implements CommandListener {
	/**
	 * Assigned in createBottomView, so onShow depends on the bottom view having been created
	 * first.
	 */
	private TextView diamondText;
	private SkillListWindow parentWindow;
	/**
	 * Index into ResourceTables.actionLabelIds for the label in the left view; it must be within
	 * that array's range.
	 */
	private int stateIndex;
	
	public SkillLearnPanel(SkillListWindow parent, int stateIdx){
		// Uses the parent list's tab info, so the panel shares the parent's tab.
		super(GameActivity.instance.getString(R.string.skill_book_learn),100,100,parent.getTabInfo());
		stateIndex = stateIdx;
		this.parentWindow = parent;
	}

	@Override
	public void speedUpItem(ConfirmEvent event, int type, boolean usePay) {
	    // The loading indicator stays up until the 11002 reply or a failed command reaches
	    // onCmmandFinished.
	    GameActivity.instance.showLoading();
	    OfficerInfo officerData;
	    SkillLearnCommand command;
	    
        // The officer comes from the cached 11002 data. Command 11034 is a shared command object
        // whose parameters are set just before it is sent.
        officerData = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
        command = (SkillLearnCommand) CommandManager.getInstance().getCommand(11034);
        
        command.setLearnParams(officerData.officer.id, event.itemId);
        CommandManager.getInstance().sendCommands(true, this, new int[]{11034});
        
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {
		// The diamond count is read again from the cached city data (1005) each time the panel is
		// shown, so it reflects the latest fetch.
		CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
		diamondText.setText(UiDrawUtil.formatThousands(cityData.diamonds));
		onRefresh();
	}

	@Override
	public void onExit() {

	}

	@Override
	public void update(Observable arg0, Object arg1) {

	}

	@Override
	protected View createLeftView() {
		View view = View.inflate(activity, R.layout.function_offcer_get_exp_left_layout, null);
		TextView tvCurEffect = (TextView) view.findViewById(R.id.tv_officer_name);
		ImageView addPointIocn = (ImageView) view.findViewById(R.id.iv_officer_star);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_officer_icon);
		TextView tvLeftTime = (TextView) view.findViewById(R.id.tv_officer_level);
		TextView titleText = (TextView) view.findViewById(R.id.textview_state);
				
		OfficerInfo officerData = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
		tvCurEffect.setText(officerData.officer.name);		
		// Star ratings start at 1, so star 1 uses starIds[0], and star 3 uses starIds[2].
		addPointIocn.setImageResource(ResourceTables.starIds[officerData.officer.star - 1]);
	    ImageLoader.loadImage(officerData.officer.iconId, ImageType.officer, icon);
		
		tvLeftTime.setText(activity.getString(R.string.lv) + officerData.officer.level);
		titleText.setText(ResourceTables.actionLabelIds[stateIndex]);
		return view;
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public View createBottomView() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View bottomLayout = inflater.inflate(R.layout.function_list_bottom, null);
		diamondText = (TextView)bottomLayout.findViewById(R.id.iv_diamond_value);
		CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
		diamondText.setText(UiDrawUtil.formatThousands(cityData.diamonds));
		return bottomLayout;
	}

	@Override
	public void onCmmandFinished(NetCommand element) {
		// a state code of -1 marks a failed command
		if (element.stateCode == -1) {
            ((ExpUpgradeCommand)CommandManager.getInstance().getCommand(8007)).setType(8);
            CommandManager.getInstance().sendCommands(this, new int[]{1005, 8007});
            GameActivity.instance.hideLoading();
            MainUi.getInstance().animToast.showToast(element.errorMessage);
            return;
        }
		// Success path, step 1: the learn command succeeded, so fresh officer data is requested.
		// Only the 11002 reply from this batch is acted on.
		if (element.protocolId == 11034) {
            OfficerInfo officerData = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
            // The current officer's id is written back into the 11002 command before it is resent,
            // so the reload fetches the same officer.
            officerData.setOfficerId(officerData.officer.id);
            CommandManager.getInstance().sendCommands(this, new int[]{1005, 11027,
                    11002});
		} else if (element.protocolId == 11002) {
		    parentWindow.onShow();
		    activity.windowManager.refreshCurrent();
			GameActivity.instance.hideLoading();
		} else if (element.protocolId == 8007) {
			// Reached after the failure path's reload of 8007; it refreshes the diamond text and
			// the item list.
			onShow();
		}
	}

}
