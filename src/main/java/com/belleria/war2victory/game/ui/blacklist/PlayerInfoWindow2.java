/*
 * Builds a tabbed player window from three sub-windows, added in this order: the player info
 * panel, an all-cities list and the super-energy view.
 */
package com.belleria.war2victory.game.ui.blacklist;

import android.widget.ImageView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.game.ui.cityinfo.AllCitiesWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;

/**
 * 玩家信息窗口类，负责玩家详细信息的显示
 */
public class PlayerInfoWindow2 extends TabHostWindow {
    /**
     * 构造函数
     */
    public PlayerInfoWindow2() {
        super(null);
        setTitle(R.string.nv01s018);
        initPanels();
    }

    /**
     * 初始化面板
     */
    protected void initPanels() {
    	panel = new PlayerInfoWindow();
        this.addSubWindow(panel);
        this.addSubWindow(new AllCitiesWindow(R.string.nv01s201));
        this.addSubWindow(new PlayerSuperEnergyWindow());
    }

	public ImageView getIcon() {
		return panel.getHeadIconView();
	}
    
    private PlayerInfoWindow panel;

	/**
	 * Forwards to the info panel that initPanels stores, so it needs the constructor to have
	 * finished.
	 */
	public void refresh() {
		panel.openTitleEditor();		
	}
}
