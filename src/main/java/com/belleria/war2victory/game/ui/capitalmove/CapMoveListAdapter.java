/*
 * Backs the move record list with the MailItem list from a CapMoveData. Each row shows a formatted
 * description and the item's time text. Rows of types 0, 1, 2, 6, 7 and 8 get a visible arrow;
 * clicking it shows the loading indicator and asks CapDetailSender for that item's detail. The
 * adapter is the sender's ConfirmListener: onConfirm hides the indicator and opens
 * CapMoveDetailWindow, while showMessage hides it and shows a toast. reload refreshes both the
 * data object and the cached list reference.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.protocol.message.MailItem;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.List;

/**
 * Window - 迁城 - 列表适配器
 */
public class CapMoveListAdapter extends BaseAdapter implements ConfirmListener {
    private Context context;
    private CapMoveData data;
    private GameWindow parentWindow;
    private List<MailItem> moves;

    /**
     * 数据修改后重新加载
     */
    public void reload() {
        data.reload();
        // loadData replaces the list, so the cached reference is fetched again.
        moves = data.getMoves();
    }

    /**
     * 显示消息
     */
    @Override
    public void showMessage(String description) {
        GameActivity.instance.hideLoading();

        MainUi.getInstance().animToast.showToast(description);
    }

    /**
     * Constructor
     */
    public CapMoveListAdapter(Context context, CapMoveData data, GameWindow window) {
        super();
        this.context = context;
        this.data = data;
        this.parentWindow = window;

        this.moves = data.getMoves();
    }

    /**
     * 更新箭头显示
     */
    private void updateArrow(Button arrow, byte type) {
        // The type sets here must match the ones in getView that bind a click listener.
        switch (type) {
            case (byte) 0:
            case (byte) 1:
            case (byte) 2:
            case (byte) 6:
            case (byte) 7:
            case (byte) 8:
                arrow.setVisibility(View.VISIBLE);
                break;

            case (byte) 3:
            case (byte) 4:
            case (byte) 5:
            default:
                arrow.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onConfirm() {
        // The detail window reads the detail as it stands now, so it is opened only after the
        // request has succeeded.
        GameActivity.instance.hideLoading();

        CapMoveDetailWindow detailWindow = new CapMoveDetailWindow(parentWindow);

        GameActivity.instance.windowManager.showWindow(detailWindow);
    }

    @Override
    public int getCount() {
        // The row count is the remainingMoves counter rather than the list size; getView reads
        // moves at each index below it, so the list must hold at least that many items.
        return data.getRemainingMoves();
    }

    /**
     * 列表项
     */
    private class ItemHolder {
        public TextView info;
        public TextView time;
        public Button arrow;
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ItemHolder holder;

        if (view == null) {
            holder = new ItemHolder();

            view = View.inflate(context, R.layout.cap_move_item_layout, null);
            holder.info = (TextView) view.findViewById(R.id.cap_move_item_info);
            holder.time = (TextView) view.findViewById(R.id.cap_move_item_time);
            holder.arrow = (Button) view.findViewById(R.id.cap_move_arrow);

            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        final MailItem item = moves.get(index);

        holder.info.setText(MoveDescriptionFormatter.buildDescription(context, item));
        // 日期与时间分两行显示
        String time = item.text.replace(" ", "\n");
        holder.time.setText(time);

        switch (item.type) {
            case (byte) 0:
            case (byte) 1:
            case (byte) 2:
            case (byte) 6:
            case (byte) 7:
            case (byte) 8:

                holder.arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ButtonSoundPlayer.playButtonSound((byte) 0);

                        // 请求detail
                        GameActivity.instance.showLoading();

                        // The adapter itself receives the result through onConfirm or showMessage,
                        // and both of them hide the loading indicator.
                        CapDetailSender sender = new CapDetailSender(CapMoveListAdapter.this);

                        sender.sendCommand(item.type, item.id);
                    }
                });
                break;

            // These types bind no listener; a recycled row may keep an earlier one, but
            // updateArrow hides its arrow.
            case (byte) 3:
            case (byte) 4:
            case (byte) 5:
            default:
                break;
        }

        updateArrow(holder.arrow, item.type);

        return view;
    }

}
