/*
 * Keeps one shared ItemBuyHandler and one TreasureMenuController behind a lazily created
 * singleton, so every caller asking for the same model gets the same object.
 */
package com.belleria.war2victory.game.base;

import com.belleria.war2victory.game.ui.buff.ItemBuyHandler;
import com.belleria.war2victory.game.ui.treasure.TreasureMenuController;

public class UiModelHolder {
    private static UiModelHolder instance = null;
    private ItemBuyHandler windowModel = null;
    private TreasureMenuController dialogModel = null;

    public static UiModelHolder getInstance() {
        if (null == instance) {
            instance = new UiModelHolder();
        }
        return instance;
    }

    /**
     * Creates the handler on the first call and returns that same instance on every later call.
     */
    public ItemBuyHandler getWindowModel() {
        if (null == windowModel) {
            windowModel = new ItemBuyHandler();
        }
        return windowModel;
    }

    public TreasureMenuController getDialogModel() {
        if (null == dialogModel) {
            dialogModel = new TreasureMenuController();
        }
        return dialogModel;
    }
}
