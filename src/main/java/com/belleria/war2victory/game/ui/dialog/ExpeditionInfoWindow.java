/*
 * Shows a full-screen window for one marching army on the map, using its RankEntry, its MarchLine
 * clock and its MarchFormation troop images. createContentView inflates the layout, shows up to
 * five troop images and wires the buttons. It then calls refreshVisibility, which picks the button
 * containers from slot, cost, rank, flag and power, and refreshView, which fills in the name,
 * position, type and remaining time. The constructor registers the window for TIMER_TICK events.
 * Each update call counts remainMillis and displayInfo.remainingTime down by one second and closes
 * the window once time runs out. refreshExpedition can swap in a newer entry, which takes effect
 * on the next tick. The buttons send requests or dispatch actions, and most of them then close the
 * window; onHide drops the map cache entry and unregisters from the timer.
 */
package com.belleria.war2victory.game.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.data.net.model.ArmyCallbackParams;
import com.belleria.war2victory.data.net.model.RankEntry;
import com.belleria.war2victory.game.battle.MapView;
import com.belleria.war2victory.game.battle.MarchFormation;
import com.belleria.war2victory.game.battle.MarchLine;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.expedition.MarchStartTask;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.logic.union.action.BuffRequest;
import com.belleria.war2victory.game.tasks.manager.action.ExpeditionInfoRequest;
import com.belleria.war2victory.game.tasks.manager.recall.ExpeditionRecallRequest;
import com.belleria.war2victory.game.ui.army.RecallDispatcher;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

public class ExpeditionInfoWindow extends GameWindow implements Observer {
    /** 该对话框对应的远征 */
    private RankEntry expedition;
    /**
     * The source of the starting countdown, read through clock.effect.getRemainingMillis().
     */
    private MarchLine clock;
    /**
     * Holds one row of frames per formation; only the first frame of each row is shown.
     */
    private MarchFormation troops;

    /**VVV外观控件**/
    private ImageView troopImage1;
    private ImageView troopImage2;
    private ImageView troopImage3;
    private ImageView troopImage4;
    private ImageView troopImage5;
    // 联盟名
    private TextView allianceNameView;
    // 远征类型
    private TextView expeditionTypeView;
    // 远征坐标位置
    private TextView expeditionPosView;
    // 远征剩余时间
    private TextView remainTimeView;
    // 详情
    private Button infoButton;
    // 召回
    private Button recallButton;
    // 伏击
    private Button ambushButton;
    // 添加buff
    private Button addBuffButton;
    // 锦囊
    private Button stratagemButton;
    /** 详情按钮容器 */
    private LinearLayout infoLayout;
    /** 召回按钮容器 */
    private LinearLayout recallLayout;
    /** 伏击按钮容器 */
    private LinearLayout ambushLayout;
    /** 道具按钮容器 */
    private LinearLayout addBuffLayout;
    /** 锦囊按钮容器 */
    private LinearLayout stratagemLayout;
    /** 提示框容器，其覆盖在按钮容器上 */
    private LinearLayout gameAlertLayout;
    /**AAA外观控件**/

    /** 该远征剩余时间，单位为毫秒 */
    private long remainMillis;
    /**
     * Holds the coordinates and remaining time in seconds, and is passed to RecallDispatcher by
     * the ambush button.
     */
    private ArmyCallbackParams displayInfo;
    /**
     * Concatenating the name with this empty string gives setText a String.
     */
    private final String blank = "";

    /**
     * Static, so every window shares them; the listeners set actionType, armyId, extra and option
     * before each send.
     */
    private static ArmyActionData infoRequest = new ArmyActionData();
    private static ArmyActionData recallRequest = new ArmyActionData();

    /** 该远征是否需要刷新 */
    private boolean needsRefresh = false;

    /**
     * Entries with a different id are ignored; for the same id, update resets the countdown from
     * the new endTime on its next call.
     */
    public void refreshExpedition(RankEntry expedition) {
        if (expedition.id == this.expedition.id) {
            this.expedition = expedition;
            needsRefresh = true;
        }
    }

    /**
     * syncDisplayInfo runs before registering for ticks, so displayInfo is filled before the first
     * update.
     */
    public ExpeditionInfoWindow(RankEntry expedition, MarchLine clock, MarchFormation troops) {
        super(GameActivity.instance, null);
        setFullScreen(true);
        this.expedition = expedition;
        this.clock = clock;
        this.troops = troops;
        displayInfo = new ArmyCallbackParams();
        syncDisplayInfo();
        EventCenter.getInstance().register(EventType.TIMER_TICK, this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onHide() {
        // Removes this army's entry from the map cache by its id, then stops the timer events.
        if (MapView.lookupCache.containsKey(expedition.id)) {
            MapView.lookupCache.remove(expedition.id);
        }
        EventCenter.getInstance().unregister(EventType.TIMER_TICK);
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

    @Override
    public View createBottomView() {
        return null;
    }

    /**
     * Copies the two coordinate pairs: typeId and level go to the start fields, count and score to
     * the end fields. refreshView prints the same pairs.
     */
    public void syncDisplayInfo() {
        displayInfo.targetId = expedition.id;
        displayInfo.startX = expedition.typeId;
        displayInfo.startY = expedition.level;
        displayInfo.endX = expedition.count;
        displayInfo.endY = expedition.score;
        // getRemainingMillis()得到的是毫秒，需要转换成秒
        displayInfo.remainingTime = clock.effect.getRemainingMillis() / 1000;
        displayInfo.totalTime = expedition.startTime;
    }

    public void refreshView() {
        // Wraps the desc in brackets ahead of the name, e.g. desc "ABC" and name "Xyz" give
        // "[ABC]Xyz".
        if (TextUtils.isEmpty(expedition.desc)) {
            allianceNameView.setText(blank + expedition.name);
        } else {
            allianceNameView.setText("["+expedition.desc + "]" + expedition.name);
        }
        // Rank 3 shows the typeId/level pair. Other ranks show count/score, or hide the view when
        // cost is 5.
        if (expedition.rank == 3) {
            expeditionPosView.setText("[" + expedition.typeId + "," + expedition.level + "]");
        } else {
            if (expedition.cost == 5) {
                expeditionPosView.setVisibility(View.GONE);
            } else {
                expeditionPosView.setText("[" + expedition.count + "," + expedition.score + "]");
            }
        }
        // Seeds the countdown that update then decrements once per second.
        remainMillis = clock.effect.getRemainingMillis();
        remainTimeView.setText(UiDrawUtil.formatDuration(remainMillis));
        // The && binds tighter, so this reads (power == -1 && flag == 1) || power != -1. The label
        // comes from cost unless power is -1 and flag is not 1. A cost outside 0..5 leaves the
        // text unchanged, and the cost-5 label has no colon.
        if (expedition.power == -1 && expedition.flag == 1 || expedition.power != -1) {
            switch (expedition.cost) {
            case 0:
                expeditionTypeView.setText(activity.getText(R.string.S10278) + ":");
                break;
            case 1:
                expeditionTypeView.setText(activity.getText(R.string.S10279) + ":");
                break;
            case 2:
                expeditionTypeView.setText(activity.getText(R.string.S10280) + ":");
                break;
            case 3:
                expeditionTypeView.setText(activity.getText(R.string.S10281) + ":");
                break;
            case 4:
                expeditionTypeView.setText(activity.getText(R.string.S10282) + ":");
                break;
            case 5:
                expeditionTypeView.setText(activity.getText(R.string.nv01s216));
                break;
            }
        } else {
            expeditionTypeView.setText(activity.getText(R.string.S09870) + ":");
        }

        // Runs after the switch and overrides its label for rank 3 entries whose power is not -1.
        if (expedition.rank == 3 && expedition.power != -1) {
            expeditionTypeView.setText(activity.getText(R.string.S09813) + ":");
        }
    }

    /**
     * Each slot case sets only some containers, and the rest keep their layout default. Example:
     * slot 2, cost 1, flag 1 hides recall and buff and shows info and stratagem, because cost is
     * neither 2 nor 4. Only slots 4 and 5 touch ambush. Each case also picks the color of the
     * name.
     */
    public void refreshVisibility() {
        switch (expedition.slot) {
        case 0:
            if (expedition.cost == 5) {
                infoLayout.setVisibility(View.VISIBLE); // 详情
                addBuffLayout.setVisibility(View.GONE); //加buff
                stratagemLayout.setVisibility(expedition.rank == 3 ? View.VISIBLE : View.GONE); // 锦囊
                recallLayout.setVisibility(expedition.rank == 3 ? View.GONE : View.VISIBLE); // 召回
            } else {
                infoLayout.setVisibility(View.VISIBLE); // 详情
                stratagemLayout.setVisibility(View.VISIBLE); // 锦囊
                recallLayout.setVisibility(expedition.rank == 3 ? View.GONE : View.VISIBLE); // 召回
                addBuffLayout.setVisibility(expedition.rank == 3 ? View.GONE : View.VISIBLE); //加buff
            }
            allianceNameView.setTextColor(activity.getResources().getColor(R.color.yellow));
            break;
        case 1:
            addBuffLayout.setVisibility(View.GONE);
            // Covers costs 0 through 4; any other cost only decides info by flag.
            if (expedition.cost < 5 && expedition.cost >= 0) {
                stratagemLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);
            } else {
                infoLayout.setVisibility(expedition.flag == 1 ? View.VISIBLE : View.GONE);
            }
            allianceNameView.setTextColor(activity.getResources().getColor(R.color.white));
            break;
        case 2:
            recallLayout.setVisibility(View.GONE);
            addBuffLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(expedition.flag == 1 ? View.VISIBLE : View.GONE);
            if (expedition.cost == 5) {
                stratagemLayout.setVisibility(View.GONE);
            } else {
                if (expedition.flag == 1) {
                    if (expedition.cost != 2 && expedition.cost != 4) {
                        stratagemLayout.setVisibility(View.VISIBLE);
                    } else {
                        stratagemLayout.setVisibility(View.GONE);
                    }
                } else {
                    stratagemLayout.setVisibility(View.GONE);
                }
            }
            allianceNameView.setTextColor(activity.getResources().getColor(R.color.blue));
            break;
        case 3:
            infoLayout.setVisibility(View.GONE);
            recallLayout.setVisibility(View.GONE);
            addBuffLayout.setVisibility(View.GONE);
            stratagemLayout.setVisibility(View.GONE);
            allianceNameView.setTextColor(activity.getResources().getColor(R.color.white));
            break;
        case 4:
        case 5:
            recallLayout.setVisibility(View.GONE);
            addBuffLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(expedition.flag == 1 ? View.VISIBLE : View.GONE);
            if (expedition.cost == 5) {
                stratagemLayout.setVisibility(View.GONE);
            } else {
                stratagemLayout.setVisibility(View.VISIBLE);
            }
            if (expedition.cost == 5 || expedition.cost == 3) {
                ambushLayout.setVisibility(View.GONE);
            } else {
                ambushLayout.setVisibility(expedition.power == -1 ? View.GONE : View.VISIBLE);
            }
            allianceNameView.setTextColor(activity.getResources().getColor(R.color.red));
            break;
        }

        // When all five containers are GONE, the alert container becomes INVISIBLE, so it still
        // takes its space but shows nothing.
        if (infoLayout.getVisibility() == View.GONE && recallLayout.getVisibility() == View.GONE
            && ambushLayout.getVisibility() == View.GONE && addBuffLayout.getVisibility() == View.GONE
            && stratagemLayout.getVisibility() == View.GONE) {
            gameAlertLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View createContentView() {
        View view = View.inflate(activity, R.layout.soldier_line_info_layout, null);
        LinearLayout modelAlertContent = (LinearLayout) view.findViewById(R.id.model_alert_content);
        modelAlertContent.setLayoutParams((RelativeLayout.LayoutParams) modelAlertContent.getLayoutParams());

        // 點 modelAlertContent 不將點擊事件繼續向下層傳遞
        modelAlertContent.setOnClickListener(new NoOpListener());

        // 關閉 dialog
        view.setOnClickListener(new CloseListener());
        gameAlertLayout = (LinearLayout) view.findViewById(R.id.game_alert_layout);
        RelativeLayout.LayoutParams gameAlertLayoutParams = (RelativeLayout.LayoutParams) gameAlertLayout
                .getLayoutParams();
        gameAlertLayout.setLayoutParams(gameAlertLayoutParams);
        gameAlertLayout.setOnClickListener(new NoOpListener()); // 对显示按钮的容器监听空命令

        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        recallLayout = (LinearLayout) view.findViewById(R.id.recall_layout);
        ambushLayout = (LinearLayout) view.findViewById(R.id.ambush_layout);
        addBuffLayout = (LinearLayout) view.findViewById(R.id.add_buff_layout);
        stratagemLayout = (LinearLayout) view.findViewById(R.id.stratagem_layout);

        troopImage1 = (ImageView) view.findViewById(R.id.bingxian_1);
        troopImage2 = (ImageView) view.findViewById(R.id.bingxian_2);
        troopImage3 = (ImageView) view.findViewById(R.id.bingxian_3);
        troopImage4 = (ImageView) view.findViewById(R.id.bingxian_4);
        troopImage5 = (ImageView) view.findViewById(R.id.bingxian_5);

        // Maps the formation count to image slots: 1 uses the middle slot 2; 2 uses 1 and 3; 3
        // uses 1, 3 and 4; 4 uses 1, 3, 4 and 5; 5 uses all five. Any other count leaves every
        // image empty.
        switch (troops.frames.length) {
        case 1:
            troopImage2.setImageBitmap(troops.frames[0][0]);
            break;
        case 2:
            troopImage1.setImageBitmap(troops.frames[0][0]);
            troopImage3.setImageBitmap(troops.frames[1][0]);
            break;
        case 3:
            troopImage1.setImageBitmap(troops.frames[0][0]);
            troopImage3.setImageBitmap(troops.frames[1][0]);
            troopImage4.setImageBitmap(troops.frames[2][0]);
            break;
        case 4:
            troopImage1.setImageBitmap(troops.frames[0][0]);
            troopImage3.setImageBitmap(troops.frames[1][0]);
            troopImage4.setImageBitmap(troops.frames[2][0]);
            troopImage5.setImageBitmap(troops.frames[3][0]);
            break;
        case 5:
            troopImage1.setImageBitmap(troops.frames[0][0]);
            troopImage2.setImageBitmap(troops.frames[1][0]);
            troopImage3.setImageBitmap(troops.frames[2][0]);
            troopImage4.setImageBitmap(troops.frames[3][0]);
            troopImage5.setImageBitmap(troops.frames[4][0]);
            break;
        default:
            break;
        }

        allianceNameView = (TextView) view.findViewById(R.id.alliance_name);
        expeditionTypeView = (TextView) view.findViewById(R.id.expedition_type);
        expeditionPosView = (TextView) view.findViewById(R.id.expedition_pos);
        remainTimeView = (TextView) view.findViewById(R.id.remain_time);
        infoButton = (Button) view.findViewById(R.id.info);
        infoButton.setOnClickListener(new InfoListener());
        recallButton = (Button) view.findViewById(R.id.recall);
        recallButton.setOnClickListener(new RecallListener());
        ambushButton = (Button) view.findViewById(R.id.ambush);
        ambushButton.setOnClickListener(new AmbushListener());
        addBuffButton = (Button) view.findViewById(R.id.add_buff);
        addBuffButton.setOnClickListener(new AddBuffListener());
        stratagemButton = (Button) view.findViewById(R.id.stratagem);
        stratagemButton.setOnClickListener(new StratagemListener());

        // Both refresh calls need the views looked up above, so they must come last.
        refreshVisibility();
        refreshView();
        return view;
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        // A pending refresh resets both countdowns to endTime + 1 seconds. With endTime 59, they
        // become 60000 ms and 60; the decrements below bring them to 59000 and 59 on this same
        // tick.
        if (needsRefresh) {
            remainMillis = (expedition.endTime + 1L) * 1000L;
            displayInfo.remainingTime = expedition.endTime + 1L;
            needsRefresh = false;
        }

        // Clamps the seconds count at zero instead of going negative.
        if (displayInfo.remainingTime > 0) {
            displayInfo.remainingTime -= 1;
        } else {
            displayInfo.remainingTime = 0;
        }

        // The window closes on the first tick that finds remainMillis at or below zero.
        if (remainMillis > 0) {
            remainMillis -= 1000;
            remainTimeView.setText(UiDrawUtil.formatDuration(remainMillis));
        } else {
            windowController.close();
        }
    }

    class NoOpListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    class CloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            windowController.close();
        }
    }

    /**
     * Sends action 93 for this army through ExpeditionInfoRequest, and leaves the window open.
     */
    class InfoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte) 1);

            infoRequest.actionType = 93;
            infoRequest.armyId = expedition.id;
            infoRequest.extra = null;
            infoRequest.option = 0;

            new ExpeditionInfoRequest(infoRequest).reload();
        }
    }

    /**
     * 召回
     */
    class RecallListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte) 1);
            // Sends action 94 for this army, asks the map manager to refresh, then closes the
            // window.
            recallRequest.actionType = 94;
            recallRequest.armyId = expedition.id;
            recallRequest.extra = null;
            recallRequest.option = 0;

            new ExpeditionRecallRequest(recallRequest, false).reload();
            GameActivity.instance.getWorldData().getMapManager().requestRefresh();
            windowController.close();
        }
    }

    /**
     * 伏击
     */
    class AmbushListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Plays the sound, dispatches with type 6, then closes the window.
            ButtonSoundPlayer.playButtonSound((byte) 1);

            // Passes displayInfo, whose remainingTime update() keeps counting down.
            RecallDispatcher.dispatch(null, (byte) 6, displayInfo);
            windowController.close();
        }
    }

    /**
     * 添加buff
     */
    class AddBuffListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte) 1);
            // The buff request takes nothing from this expedition.
            new BuffRequest().reload();
            windowController.close();
        }
    }

    /**
     * 锦囊
     */
    class StratagemListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte) 1);

            // Fetches command 1017 as the player's info. The type label is looked up in
            // categoryIds by cost. The last argument is true when the entry's name matches the
            // player's name.
            PlayerInfo myInfo = (PlayerInfo) CommandManager.getInstance().getCommand(1017);
            String typeName = activity.getText(ResourceTables.categoryIds[expedition.cost]).toString();
            new MarchStartTask(activity, null, expedition.id, "", expedition.count, expedition.score, typeName,
                expedition.name.equals(myInfo.name)).reload();
            windowController.close();
        }
    }
}
