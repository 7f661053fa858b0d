package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.view.View;
import android.widget.ImageButton;

import com.belleria.war2victory.layout.view.AnimMenuItem;
import com.belleria.war2victory.layout.view.SimpleAnimMenu;

/**
 * Single holder for the toolbar menu. All calls except create() and getInstance() go to the menu
 * given to the latest create() call with a non-null menu.
 */
public final class ToolBarMenuManager {
    /** 菜单单例 */
    private static ToolBarMenuManager instance;

    /** 菜单 */
    private SimpleAnimMenu menu;

    /**
     * 创建菜单管理器
     *
     * @param menu
     */
    private ToolBarMenuManager(SimpleAnimMenu menu) {
        this.menu = menu;
    }

    /**
     * 创建菜单管理器
     *
     * @param menu
     * @return 返回菜单管理器
     */
    public static ToolBarMenuManager create(SimpleAnimMenu menu) {
        // A null menu never creates anything. It returns the current instance, which is null until
        // a real menu has been passed in.
        if (menu == null) {
            return instance;
        } else if (instance == null) {
            instance = new ToolBarMenuManager(menu);
        } else {
            instance.menu = menu;
        }
        return instance;
    }

    /**
     * 获取菜单管理器
     *
     * @return 返回菜单管理器
     */
    public static ToolBarMenuManager getInstance() {
        // Returns null until create() has been called with a non-null menu.
        return instance;
    }

    /**
     * 获取菜单子项
     *
     * @param index
     * @return 菜单子项
     */
    public AnimMenuItem getItem(int index) {
        return menu.getItem(index);
    }

    /**
     * 打开菜单
     */
    public void open() {
        menu.open();
    }

    /**
     * 添加菜单子项
     *
     * @param item
     */
    public void addItem(ToolBarIcon item) {
        menu.addItem(item);
    }

    /**
     * 设置菜单的可见性
     *
     * @param visible
     */
    public void setVisible(boolean visible) {
        if (visible) {
            menu.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the menu but keeps its layout space, unlike GONE.
            menu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 菜单是否打开
     *
     * @return true 已经打开
     */
    public boolean isMenuOpen() {
        return menu.isOpen();
    }

    /**
     * 关闭菜单
     */
    public void close() {
        menu.close();
    }

    /**
     * 是否正在播放动画
     *
     * @return true 正在播放动画
     */
    public boolean isAnimating() {
        return menu.isPlaying();
    }

    /**
     * 获取主菜单按钮
     *
     * @return 主菜单按钮
     */
    public ImageButton getMenuButton() {
        return menu.getMenuButton();
    }

    /**
     * 清除菜单闪烁
     */
    public void clearFlash() {
        menu.cleanFlash();
    }

    /**
     * 菜单闪烁
     */
    public void flash() {
        menu.onStartFlash(null, 1);
    }
}
