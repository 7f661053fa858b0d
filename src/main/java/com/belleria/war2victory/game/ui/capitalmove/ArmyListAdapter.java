/*
 * Backs the capital-move alert list with the BattleRecord list from a CapAlertData, and the
 * constructor registers the adapter as that object's listener. CapAlertData calls onDataChanged to
 * redraw the rows, and calls onDismiss after reloading so the adapter fetches the new list
 * reference. getView styles each row by the record's status and binds a click. A status-2 row with
 * zero cooldown sends a move action; other rows send an army query through ArmyInfoSender.
 * unregister must be called to drop the adapter from the data object's listeners.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.protocol.message.BattleRecord;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.base.GameUiListener;
import com.belleria.war2victory.game.tasks.manager.action.ActionSender;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceViews;
import com.belleria.war2victory.game.ui.intelligence.ReportItemViews;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.List;

/**
 * 迁城警报 - 部队列表适配器
 */
public class ArmyListAdapter extends BaseAdapter implements ReloadListener, DetailDismissListener {
    private List<BattleRecord> armies;
    private BattleRecord selectedArmy;// 被选中的部队
    /**
     * One shared action object; each move click overwrites its armyId and actionType before
     * handing it to ActionSender.
     */
    private ArmyActionData moveCommand = new ArmyActionData();// 部队移动参数
    private Context context;
    private CapAlertData alertData;
    private GameWindow window;

    /**
     * 数据改变事件
     */
    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * 显示消息
     */
    @Override
    public void showMessage(String description) {
        MainUi.getInstance().animToast.showToast(description);
    }

    /**
     * Constructor
     */
    public ArmyListAdapter(Context context, CapAlertData alertData, GameWindow window) {
        super();

        this.context = context;
        this.alertData = alertData;
        this.window = window;

        alertData.addListener(this);
        reloadData();
    }

    /**
     * 刷新数据
     */
    public void reloadData() {
        // Takes the data object's current list reference; CapAlertData.loadData swaps in a new
        // list, so this must run again after each reload.
        armies = alertData.getArmies();
    }

    @Override
    public void onReload() {
        // 忽略
    }

    @Override
    public int getCount() {
        return armies.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the position itself, not the record; code that needs the record reads armies
        // directly.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ReportItemViews detailViews;

        if (view == null) {
            // 加载列表项数据
            detailViews = new ReportItemViews();
            view = IntelligenceViews.createItemView(detailViews);
        } else {
            detailViews = (ReportItemViews) view.getTag();
        }

        int[] keys = ResourceTables.categoryIds;
        String[] ids = ResourceTables.spriteKeys;

        final BattleRecord army = armies.get(index);

        // army.nameIndex indexes both spriteKeys and categoryIds, so it must stay within both
        // tables.
        detailViews.intelIcon.setImageBitmap(ImageLoader
                .loadImage(ids[army.nameIndex], ImageType.intelligence));
        detailViews.reportName.setText(keys[army.nameIndex]);

        int[] typeIds = ResourceTables.typeNameIds;

        // A non-negative status is used as an index into typeNameIds and must be within its
        // bounds; any negative status falls back to entry 4.
        if (army.status >= 0) {
            detailViews.departureName.setText(typeIds[army.status]);
        } else {
            detailViews.departureName.setText(typeIds[4]);
        }

        if (army.status == 2) {
            IntelligenceViews.setItemTextColor(detailViews, context
                    .getResources().getColor(R.color.red));

            // Rows with a nonzero cooldown are disabled and get no new listener.
            if (army.cooldown == 0) {
                view.setEnabled(true);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonSoundPlayer.playButtonSound((byte) 0);
                        // The move action targets the record's targetId, not its armyId, with
                        // action type 95; the window is closed before the request is sent.
                        moveCommand.armyId = army.targetId;
                        moveCommand.actionType = 95;

                        GameActivity.instance.windowManager.close();

                        // 发送部队移动命令
                        ActionSender sender = new ActionSender(moveCommand);
                        sender.sendRequest();
                    }
                });
            } else {
                view.setEnabled(false);
            }
        } else {
            IntelligenceViews.setItemTextColor(detailViews, context
                    .getResources().getColor(R.color.white));
            detailViews.reportName.setTextColor(context.getResources().getColor(
                    R.color.golden));
            view.setEnabled(true);

            // 查询部队信息
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    // The query's result reaches onReload, which ignores it, or showMessage, which
                    // shows a toast.
                    selectedArmy = army;

                    ArmyInfoSender sender = new ArmyInfoSender(context,
                            ArmyListAdapter.this);
                    sender.send(1, army.armyId);
                }
            });
        }

        // The second line joins level and position, e.g. level 5 at x 120, y 48 gives 5[120,48].
        String title = new StringBuilder(String.valueOf(army.level))
                .append("[").append(army.posX).append(",").append(army.posY)
                .append("]").toString();

        detailViews.targetName.setText(title);
        detailViews.targetPos.setText(UiDrawUtil
                .formatDuration(army.remainTime));

        // INVISIBLE rather than GONE keeps the time cell's space in the layout when there is no
        // countdown.
        if (army.remainTime > 0) {
            detailViews.targetPos.setVisibility(View.VISIBLE);
        } else {
            detailViews.targetPos.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public void unregister() {
        // Removes the adapter from the data object's listener list; without this call the data
        // object keeps calling the adapter after the window hides.
        alertData.removeListener((GameUiListener) this);
    }

    /**
     * Called from CapAlertData.onClose after a successful refresh; it only swaps the list
     * reference, and the rows redraw on the next onDataChanged.
     */
    @Override
    public void onDismiss() {
        // 加载数据
        reloadData();
    }

}
