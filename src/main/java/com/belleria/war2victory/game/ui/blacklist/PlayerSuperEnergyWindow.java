/*
 * Shows the player's super-energy count, read from city data 1005, in a window whose bottom view
 * is null and whose lifecycle hooks do nothing.
 */
package com.belleria.war2victory.game.ui.blacklist;

import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.game.ui.window.GameWindow;

/**
 * 体力信息显示窗口
 * @see GameWindow
 */
public class PlayerSuperEnergyWindow extends GameWindow {
	public TextView superEnergyText;

    /**
     * 构造函数
     */
	public PlayerSuperEnergyWindow() {
		super(GameActivity.instance);
		this.setTitle(R.string.S50374);
	}

    /**
     * The count is read once, when the content view is built; none of the hooks below reread it,
     * so it keeps the value from that moment.
     */
    @Override
    protected View createContentView() {
		View content = View.inflate(this.activity, R.layout.player_super_energy_content_layout, null);
		this.superEnergyText = (TextView)content.findViewById(R.id.tv_superenergy_cnt_value);
        CityData cityData = (CityData)CommandManager.getInstance().getCommand(1005);
        this.superEnergyText.setText(Integer.toString(cityData.superEnergy));
        return content;
    }

    @Override
    public void onRefresh() {}

    @Override
    public void onEnter() {}

    @Override
    protected View createBottomView() {
    	return null;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onExit() {}

    @Override
    public void onHide() {}
}
