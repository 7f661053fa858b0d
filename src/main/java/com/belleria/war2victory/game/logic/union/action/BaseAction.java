/*
 * Base for request actions: the constructor binds the shared command manager, the game activity
 * and its window controller, and reload shows loading before calling the subclass's sendRequest.
 */
package com.belleria.war2victory.game.logic.union.action;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.game.base.CommandAction;
import com.belleria.war2victory.game.ui.window.WindowController;

public abstract class BaseAction implements CommandAction {
    protected GameActivity activity;
    protected CommandManager commandBus;
    protected WindowController windowManager;

    public BaseAction() {
        bindServices();
    }

    public void reload() {
        activity.showLoading();
        sendRequest();
    }

    /**
     * Needs GameActivity.instance to be set, because its windowManager is read right away.
     */
    public void bindServices() {
        commandBus = CommandManager.getInstance();
        activity = GameActivity.instance;
        windowManager = activity.windowManager;
    }

}
