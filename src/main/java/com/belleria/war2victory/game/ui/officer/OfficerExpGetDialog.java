/*
 * Lets the player spend items to add experience to the officer cached in the officer info command
 * (11002). The officer appears on the left, an experience bar and item list on the right, and the
 * diamond count at the bottom. createContentView fills the bar and state label from fields that
 * the left and right builders assign. Using an item sends 11035; on success the dialog re-requests
 * 1005, 11027, 11002 and 8007. Only the completion of 8007 redraws the bar, shows a toast and
 * refreshes diamonds, and the window stays open afterwards.
 */
package com.belleria.war2victory.game.ui.officer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.ExpSpeedupCommand;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.speedup.SpeedUpWindow;
import com.belleria.war2victory.game.ui.speedup.SpeedUpWindow.SpeedUpAdapter;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;

/**
 * 武将加经验
 * 
 * 
 */
public class OfficerExpGetDialog extends SpeedUpWindow implements CommandListener
{
    /**
     * These views are assigned in createRightView, so they are null until that runs.
     */
    private ProgressBar expProgressBar;
    private TextView expText;
    private TextView stateText;

    /**
     * Index into ResourceTables.actionLabelIds for the label shown in stateText; it must be in
     * range for that table.
     */
    private int state;
    /**
     * Assigned in createBottomView, and onRefresh writes to it, so the bottom view must exist
     * before any refresh.
     */
    private TextView diamondText;
    /**
     * Fetched from CommandManager by 11002 in createLeftView, in speedUpItem and after 8007
     * completes, so each read sees that command's latest data.
     */
    private OfficerInfo officer;
    private LinearLayout expLayout;

    public OfficerExpGetDialog(GameWindow parent, int state)
    {
        super(GameActivity.instance.getString(R.string.S10666), 1000, 1000, parent, false);
        this.state = state;

    }

    /**
     * Negative values are ignored. Nothing is drawn until createRightView has set expLayout, which
     * keeps this safe to call before the views exist. The format receives current, then max, for
     * example 350 and 1000.
     */
    protected void updateProgress(int currentProgress, int maxProgress)
    {
        if ((currentProgress >= 0) && (maxProgress >= 0))
        {
            if (expLayout != null)
            {
                // Only expLayout is tested, but expProgressBar and expText are assigned in the
                // same createRightView call, so all three are set together.
                expProgressBar.setMax(maxProgress);
                expProgressBar.setProgress(currentProgress);
                expText.setText(String.format(activity.getResources().getString(R.string.S09641),
                		currentProgress, maxProgress));
            }

        }
    }

    @Override
    public void speedUpItem(ConfirmEvent event, int currentProgress, boolean fKey)
    {
        GameActivity.instance.showLoading();
        ExpSpeedupCommand cmd = (ExpSpeedupCommand) CommandManager
                .getInstance().getCommand(11035);

        officer = (OfficerInfo) CommandManager
                .getInstance().getCommand(11002);
        // Sends just the officer id and event.itemId; the outcome arrives through
        // onCmmandFinished.
        cmd.request(officer.officer.id, event.itemId);

        CommandManager.getInstance().sendCommands(this,
                new int[]{11035});

    }

    @Override
    public void onRefresh()
    {
        // Rereads the cached city data (1005) after the base refresh, so the diamond count shows
        // the latest 1005 response, such as the one from the refresh batch below.
        super.onRefresh();
        CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
        diamondText.setText(UiDrawUtil.formatThousands(cityData.diamonds));
    }
    
    @Override
    public void onEnter()
    {
    }

    @Override
    public void onExit()
    {
    }

    @Override
    public void onShow()
    {
    }

    @Override
    protected View createLeftView()
    {
        View layout_officer_info = View.inflate(activity,
                R.layout.function_offcer_get_exp_left_layout, null);
        TextView tv_officer_name = (TextView)layout_officer_info.findViewById(R.id.tv_officer_name);
        ImageView iv_officer_star = (ImageView)layout_officer_info.findViewById(R.id.iv_officer_star);
        ImageView iv_officer_icon = (ImageView)layout_officer_info.findViewById(R.id.iv_officer_icon);
        TextView tv_officer_level = (TextView)layout_officer_info.findViewById(R.id.tv_officer_level);
        stateText = (TextView)layout_officer_info.findViewById(R.id.textview_state);
        
         // This assignment is the one createContentView depends on before it reads
         // officer.officer.
         officer = (OfficerInfo) CommandManager
                .getInstance().getCommand(11002);

        Officer officerInfo = officer.officer;
        tv_officer_name.setText(officerInfo.name);

        // Stars map to a zero-based table: star 1 uses starIds[0], so star must be at least 1 and
        // no more than the table length.
        iv_officer_star
                .setImageResource(ResourceTables.starIds[officerInfo.star - 1]);

        ImageLoader.loadImage(officerInfo.iconId,ImageType.officer, iv_officer_icon);
        tv_officer_level.setText(activity.getString(R.string.lv)+officerInfo.level);
		return layout_officer_info;
    }

    @Override
    protected View createRightView()
    {
        View view = View.inflate(activity, R.layout.func_officeraddexp_right_layout, null);
        expLayout = (LinearLayout)view.findViewById(R.id.exp_view);
        expText = (TextView) view.findViewById(R.id.textview_exp);
        
        expProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_exp);
        listView = (NoScrollListView) view.findViewById(R.id.list_view);
        // setStretched gets stretchList before it is set to true, so this call uses the value it
        // held beforehand, and code reading it afterwards sees true.
        listView.setStretched(stretchList);
		
		stretchList=true;

        adapter = new SpeedUpAdapter(activity);
        listView.setAdapter(adapter);
		return view;
    }

    @Override
    public View createContentView()
    {
    	View view = super.createContentView();
    	
    	// officer and stateText must already be assigned here. They are set only in
    	// createLeftView.
    	updateProgress(officer.officer.exp, officer.officer.maxExp);
        stateText.setText(ResourceTables.actionLabelIds[state]);
		return view;
    }

    @Override
    public void onHide()
    {
    }

    @Override
    public View createBottomView()
    {

        View buttonLayout = View.inflate(activity, R.layout.speedup_bottom_layout, null);
        diamondText = (TextView)buttonLayout.findViewById(R.id.diamond_count);
        CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
        diamondText.setText(UiDrawUtil.formatThousands(cityData.diamonds));
        View buttonA = buttonLayout.findViewById(R.id.apply_button_a);
        // The A button of the shared bottom layout is hidden, leaving the rest of that layout
        // visible.
        buttonA.setVisibility(View.GONE);
        return buttonLayout;
    }

    @Override
    public void update(Observable observable, Object data)
    {
    
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // A stateCode of -1 on any command stops the flow: loading is hidden, the error text is
        // toasted and the bar is left as it was.
        if (command.stateCode == -1) {
            GameActivity.instance.hideLoading();
            MainUi.getInstance().animToast.showToast(command.errorMessage);
            return;
        }
        if (command.protocolId == 11035) {
            // 刷新官员信息
            OfficerInfo ooi = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
            // Re-points the officer info command at the officer it already holds, so the 11002 in
            // the next batch fetches fresh data for that same officer.
            ooi.setOfficerId(ooi.officer.id);
            
            ExpUpgradeCommand expUpgradeCommand = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007);
            // 8007 is set to type 7 before it is sent, and its completion is what drives the
            // redraw in the branch below.
            expUpgradeCommand.setType(7);
            
            // Completions of 1005, 11027 and 11002 match neither branch and do nothing; only 8007
            // leads on.
            CommandManager.getInstance().sendCommands(this,
                    new int[]{1005, 11027, 11002, 8007});
        } else if (command.protocolId == 8007) {
            // Reads the officer again so the bar uses the new exp and maxExp; for example, 350 of
            // 1000 might become 600 of 1000.
            officer = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
            updateProgress(officer.officer.exp, officer.officer.maxExp);
            MainUi.getInstance().animToast.showToastResource(R.string.nv01s611);
            // onRefresh rereads 1005, which updates the diamond count after the item is used.
            onRefresh();
            GameActivity.instance.hideLoading();            
        }
    }
}
