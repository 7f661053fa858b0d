/*
 * Shows the countdown of one building's queued work and offers ways to shorten it: a speed-up
 * item, a help request while more than five minutes remain, and a free finish at five minutes or
 * less. Each action shows the loading indicator and sends a numbered command with this window as
 * listener. onCmmandFinished then chains follow-up commands: item use runs 17010 and then 1005
 * with 8007, and an accepted help request runs 5047 and then 1005. update, called as an Observer,
 * redraws the timer and drops the building from the countdown list once its time ends or its state
 * leaves codes 1 and 2.
 */
package com.belleria.war2victory.game.ui.action;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.building.FreeSpeedUpCommand;
import com.belleria.war2victory.data.net.building.SpeedUpCommand;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownManager;
import com.belleria.war2victory.game.ui.speedhelp.InfoAlertWindow;
import com.belleria.war2victory.game.ui.speedhelp.SpeedHelpWindow;
import com.belleria.war2victory.data.net.queue.BuildingStartCommand;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;

public class BuildingSpeedUpWindow extends SpeedHelpWindow implements CommandListener {

    public static final int[] helpTextIds = {
            R.string.S09927,
            R.string.S10852,
            R.string.S10856
    };

    /**
     * The building being timed; this window writes its state directly (freeHelpUsed,
     * remainingTime, pendingRefresh) on this shared object.
     */
    private final Building city;
    /**
     * Protocol id of the previously finished command, set at the end of every callback; the 1005
     * case uses it to tell a reply that follows 5047 from one that follows 17010.
     */
    private int lastCommand;
    /**
     * Holds the item id from the last speedUpItem call, not a building id; the 8007 reply is
     * searched for the entry with this id.
     */
    private int buildingId;
    private String tag = "building window";

    /**
     * Window-side flag checked in update together with the building's own pendingRefresh; loading
     * is hidden only when this one is set and the building's has cleared.
     */
    private boolean pendingRefresh = false;

    /**
     * The title joins the building's name and a fixed string, and the remaining and total times
     * seed the countdown in the base window.
     */
    public BuildingSpeedUpWindow(Building building) {
        super(building.state.name + " " + GameActivity.instance.getString(R.string.S10001),
                building.state.remainingTime, building.state.total, null);
        city = building;
    }

    /**
     * Marks the building as waiting for a refresh, fills command 17010 with the item id and
     * building id, and remembers the item id so the later 8007 reply can be matched to it.
     */
    @Override
    public void speedUpItem(ConfirmEvent event, int index, boolean isFree) {
        GameActivity.instance.showLoading();
        city.pendingRefresh = true;

        SpeedUpCommand upgrade = (SpeedUpCommand) CommandManager.getInstance().getCommand(17010);
        upgrade.send(event.itemId, city.state.id);

        buildingId = event.itemId;
        CommandManager.getInstance().sendCommands(this, new int[]{
                17010
        });
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onExit() {
    }

    /**
     * Long-wait panel: the button is usable only while freeHelpUsed is 0, the same test
     * onHelpClick applies before sending 5047.
     */
    @Override
    public void showLongHelp() {
        helpIcon.setImageResource(R.drawable.alliance_help_icon);
        helpTitleText.setText(R.string.nv01s174);
        contentText.setText(R.string.nv01s175);
        helpButton.setEnabled(city.state.freeHelpUsed == 0);
        helpButton.setBackgroundResource(R.drawable.button_selector_use);
        helpWord.setText(R.string.nv01s179);
    }

    /**
     * Panel for the last five minutes: the button is always enabled, because the free finish in
     * onHelpClick has no use count checked on this side.
     */
    @Override
    public void showShortHelp() {
        helpIcon.setImageResource(R.drawable.free_icon);
        helpTitleText.setText(R.string.nv01s176);
        contentText.setText(R.string.nv01s177);
        helpButton.setEnabled(true);
        helpButton.setBackgroundResource(R.drawable.button_selector_free_help);
        helpWord.setText(R.string.nv01s183);
    }

    @Override
    public View createContentView() {
        View view = super.createContentView();

        this.nameText.setText(CommandRegistry.nameOf(city.state.type));
        String string = GameActivity.instance.getString(R.string.S09988);
        // the level being built, or left by a demolition, as the countdown row names it
        this.levelText.setText(String.format(string, city.state.level + (city.state.queueKind == 0x01 ? 1 : -1)));
        this.leftIconView.setImageResource(ResourceTables.iconIds[city.state.type]);

        return view;
    }

    /**
     * Picks the action by remaining milliseconds, e.g. 420000 left with freeHelpUsed 0 sends 5047,
     * while 240000 left sends 17013; above five minutes with the help already used, nothing
     * happens and no loading is shown.
     */
    @Override
    public void onHelpClick() {
        if (city.state.remainingTime > 300000L) {
            // 如果免费加速次数已经用完，点击没有任何反应
            if (city.state.freeHelpUsed == 0) {
                // 5分钟以上
                GameActivity.instance.showLoading();
                BuildingStartCommand m = (BuildingStartCommand) CommandManager.getInstance().getCommand(5047);
                m.setId(city.state.id);
                CommandManager.getInstance().sendCommands(this, new int[]{
                        5047
                });
            }

        } else {
            // 5分钟以下
            FreeSpeedUpCommand fr = (FreeSpeedUpCommand) CommandManager.getInstance().getCommand(17013);
            fr.send(city.state.id);
            CommandManager.getInstance().sendCommands(this, new int[]{
                    17013
            });
            // The 17013 reply hides this loading indicator whatever its state code.
            GameActivity.instance.showLoading();
        }
    }

    /**
     * The close event fires before the base class hides the window.
     */
    @Override
    public void onHide() {
        EventCenter.getInstance().fire(EventType.SPEED_UP_WINDOW_CLOSED);
        super.onHide();
    }

    /**
     * lastCommand is updated only after the switch, so inside it still names the reply before this
     * one.
     */
    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
            case 1005:
                // True only for the 1005 sent after an accepted 5047 reply; the 1005 sent
                // alongside 8007 after 17010 does not hide loading here.
                if (lastCommand == 5047) {
                    MainUi.getInstance().animToast.showToastResource(R.string.nv01s610);
                    GameActivity.instance.hideLoading();
                }
                break;

            // 道具使用完成
            case 5047:
                // State code 2 opens an info alert and leaves the help unused; any other code
                // records the help as used and disables the button before asking for 1005.
                if (command.stateCode == 2) {
                    InfoAlertWindow window = new InfoAlertWindow(GameActivity.instance);
                    AlertManager.show(GameActivity.instance, window);
                    GameActivity.instance.hideLoading();
                } else {
                    city.state.freeHelpUsed = 1;
                    helpButton.setEnabled(false);
                    CommandManager.getInstance().sendCommands(this, new int[]{
                            1005
                    });
                }
                break;

            // With state code 1, finds the entry for the used item and removes the building when
            // remainingSeconds times 1000 covers its remaining milliseconds, e.g. 90000 ms left
            // against 120 seconds gives 120000, so it is removed. The toast and
            // requestStartUpgrade run whatever the state code.
            case 8007:
                if (command.stateCode == 1) {
                    onRefresh();
                    ExpUpgradeCommand m = (ExpUpgradeCommand) command;
                    int len = m.getItems().size();
                    for (int i = 0; i < len; i++) {
                        ConfirmEvent event = m.getItems().get(i);
                        if (event.itemId == buildingId) {
                            if (!(city.state.remainingTime > event.remainingSeconds * 1000)) {
                                CityCountdownManager.getInstance().removeBuilding(city);
                                CityCountdownManager.getInstance().updateHelpCount();
                                CityCountdownManager.getInstance().notifyChanged();
                                windowController.refreshView();
                            }
                        }
                    }
                }
                MainUi.getInstance().animToast.showToastResource(R.string.nv01s609);
                city.requestStartUpgrade();
                break;

            // The 17010 reply is not checked; it always asks for 1005 and the type-5 list 8007,
            // whose reply does the removal above.
            case 17010: {
                ExpUpgradeCommand cmd = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007);
                cmd.setType(5);
                CommandManager.getInstance().sendCommands(this, new int[]{
                        1005,
                        8007
                });
            }
            break;

            case 17013:
                // 使用免费加速成功，将城市直接完成化
                if (command.stateCode == 1) {
                    // Zeroing the time also makes later update calls take the finished branch.
                    city.state.remainingTime = 0;
                    CityCountdownManager.getInstance().removeBuilding(city);
                    CityCountdownManager.getInstance().updateHelpCount();
                    CityCountdownManager.getInstance().notifyChanged();
                    windowController.refreshView();
                    MainUi.getInstance().animToast.showToastResource(R.string.nv01s609);
                }
                GameActivity.instance.hideLoading();
                break;

            default:
                break;
        }

        lastCommand = command.protocolId;
    }

    /**
     * The switch to short help is one-way, since isLongDuration is cleared once it happens.
     */
    @Override
    public void update(Observable observable, Object data) {
        // 剩余时间不超过5分钟时切换为短时帮助
        if (isLongDuration && city.state.remainingTime <= 300000L) {
            this.showShortHelp();
            isLongDuration = false;
        }

        // Hides loading after the building clears the pendingRefresh that speedUpItem set on it.
        if( pendingRefresh && !city.pendingRefresh) {
            pendingRefresh = false;
            GameActivity.instance.hideLoading();
        }

        // State codes 1 and 2 count as still running; any other code removes the building at once.
        if (city.state.stateCode == 1 || city.state.stateCode == 2) {
            // 更新倒计时，如果完成了，则关闭窗口
            if (city.state.remainingTime > 0) {
                finishTimeText.setText(UiDrawUtil.formatDuration(city.state.remainingTime));
                // Elapsed share in percent, computed in long before the cast: totalTime 600000
                // with 150000 left gives 450000 * 100 / 600000 = 75.
                progressBar.setProgress(
                        (int) ((totalTime - city.state.remainingTime) * 100L / totalTime));
            } else {
                // Leaving the countdown takes four steps in this order: remove, recount helps,
                // notify, redraw; the 8007 and 17013 replies repeat them.
                CityCountdownManager.getInstance().removeBuilding(city);
                CityCountdownManager.getInstance().updateHelpCount();
                CityCountdownManager.getInstance().notifyChanged();
                windowController.refreshView();
            }
        } else {
            CityCountdownManager.getInstance().removeBuilding(city);
            CityCountdownManager.getInstance().updateHelpCount();
            CityCountdownManager.getInstance().notifyChanged();
            windowController.refreshView();
        }


    }
}
