package com.belleria.war2victory.layout.view;

/**
 * 菜单项闪烁接口
 */
public interface FlashListener {
    /**
     * 闪烁菜单项
     *
     * @param item 菜单项
     * @param type 类型
     */
    void onStartFlash(AnimMenuItem item, int type);
}
