/*
 * Lets the player use a speed-up item on the officer cached in the officer info command (11002).
 * The left side shows that officer's name, star, icon, level and a state label, and the bottom
 * shows the diamond count. speedUpItem sends 11043 with the officer id and the chosen item. On
 * success the dialog re-requests 1005, 11042, 11027 and 11002, and when 11002 completes it closes
 * the top window. A failed command hides loading and toasts the error.
 */
package com.belleria.war2victory.game.ui.officer;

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
import com.belleria.war2victory.data.net.officer.ExpSpeedupUseCommand;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.speedup.SpeedUpWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;

/**
 * 武将加经验
 * 
 */
public class OfficerExpSpeedupDialog extends SpeedUpWindow implements CommandListener
{
    /**
     * Index into ResourceTables.actionLabelIds, used once in createLeftView; it must be in range
     * for that table.
     */
    private int state;

    public OfficerExpSpeedupDialog(GameWindow parent, int state)
    {
        super(GameActivity.instance.getString(R.string.S10668), 100, 100, parent);
        this.state = state;
    }

    @Override
    public void speedUpItem(ConfirmEvent event, int currentProgress, boolean fKey)
    {
        GameActivity.instance.showLoading();

        OfficerInfo officer = (OfficerInfo) CommandManager
                .getInstance().getCommand(11002);
        ExpSpeedupUseCommand cmd = (ExpSpeedupUseCommand) CommandManager
                .getInstance().getCommand(11043);
        // The officer is read from the cache at click time, so the request goes to whichever
        // officer 11002 holds at that moment.
        cmd.request(officer.officer.id, event.itemId);

        CommandManager.getInstance().sendCommands(this,
                new int[]{11043});
    }

    /**
     * Left empty, so the diamond count drawn in createBottomView is not redrawn while the window
     * is open.
     */
    @Override
    public void onRefresh()
    {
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
        TextView stateText = (TextView)layout_officer_info.findViewById(R.id.textview_state);
        
        // Read straight from the cache on each build; unlike the experience dialog, no officer
        // field is kept.
        Officer officerInfo = ((OfficerInfo) CommandManager.getInstance().getCommand(11002)).officer;
        tv_officer_name.setText(officerInfo.name);

        // Star 1 maps to starIds[0], so a star below 1 would index out of range.
        iv_officer_star
                .setImageResource(ResourceTables.starIds[officerInfo.star - 1]);

        
        ImageLoader.loadImage(officerInfo.iconId,ImageType.officer, iv_officer_icon);
        tv_officer_level.setText(activity.getString(R.string.lv)+officerInfo.level);
        stateText.setText(ResourceTables.actionLabelIds[state]);
        
		return layout_officer_info;
    }

    @Override
    public void onHide()
    {
    }

    @Override
    public View createBottomView()
    {

        View buttonLayout = View.inflate(activity, R.layout.speedup_bottom_layout, null);
        // Kept only as a local, so nothing can update the count after this view is built.
        TextView diamondText = ((TextView)buttonLayout.findViewById(R.id.diamond_count));
        CityData cityData = (CityData) CommandManager.getInstance().getCommand(1005);
        diamondText.setText(UiDrawUtil.formatThousands(cityData.diamonds));
        View buttonA = buttonLayout.findViewById(R.id.apply_button_a);
        buttonA.setVisibility(View.GONE);
        return buttonLayout;
    }

    @Override
    public void update(Observable observable, Object data)
    {
    
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        // A stateCode of -1 ends the flow and leaves the window open with the error toasted.
        if (command.stateCode == -1) {
            GameActivity.instance.hideLoading();
            MainUi.getInstance().animToast.showToast(command.errorMessage);
            return;
        }
        if (command.protocolId == 11043) {
            // 刷新官员信息
            OfficerInfo ooi = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
            // Re-points 11002 at its own officer id so the next batch refreshes that same officer.
            ooi.setOfficerId(ooi.officer.id);
            // In this batch only the 11002 completion has a branch; completions of 1005, 11042 and
            // 11027 do nothing here.
            CommandManager.getInstance().sendCommands(this,
                    new int[]{1005, 11042, 11027, 11002});
        } else if (command.protocolId == 11002) {
            // Closes the top window through the activity's window manager once the officer data is
            // fresh, then hides loading.
            activity.windowManager.close();
            GameActivity.instance.hideLoading();
        }
    }
}
