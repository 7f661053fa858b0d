/*
 * List adapter showing intel reports from a RecordModel and opening a report's detail window on
 * click. A click plays the button sound and sends a DetailRequest with this adapter as its
 * ItemSelectListener. On success, onItemClick opens an IntelligenceDetailWindow under owner;
 * otherwise showMessage shows the error as a toast. reload asks the model to load again and then
 * takes its list, which getCount and getView read.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.protocol.message.PlayerInfoProtocol;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceDetailWindow;
import com.belleria.war2victory.game.ui.intelligence.IntelligenceViews;
import com.belleria.war2victory.game.ui.intelligence.ReportItemViews;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.util.FormatUtil;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.List;

public class RecordAdapter extends BaseAdapter implements ItemSelectListener {

    private Context context;
    private RecordModel model;
    private List<IntelReport> items;
    private GameWindow owner;

    public RecordAdapter(Context context, RecordModel model, GameWindow owner) {
        this.context = context;
        this.model = model;
        this.owner = owner;

        // Loads at construction so getCount has a list before the window's first reload.
        this.reload();
    }

    public void reload() {
        model.reload();
        items = model.getItems();
    }

    /**
     * Called by DetailRequest after command 20011 succeeded. The name passed to the detail window
     * is read from the 20011 command object.
     */
    @Override
    public void onItemClick(IntelReport item) {
        PlayerInfoProtocol protocol = (PlayerInfoProtocol) CommandManager.getInstance().createCommand(20011);

        // 打开情报详细战报
        IntelligenceDetailWindow mIntelligenceDetailWindow = new IntelligenceDetailWindow(owner, item, true,
                protocol.name);

        GameActivity.instance.windowManager.showWindow(mIntelligenceDetailWindow);
    }

    @Override
    public void showMessage(String text) {
        MainUi.getInstance().animToast.showToast(text);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position boxed as an Integer, not the IntelReport; rows read reports from
        // items directly.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup group) {
        ReportItemViews viewHolder;
        View view;
        // A recycled row is expected to carry its ReportItemViews as its tag; a new row is built
        // with a fresh holder.
        if (convertView == null) {
            viewHolder = new ReportItemViews();
            view = IntelligenceViews.createItemView(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ReportItemViews) convertView.getTag();
        }

        // Final so that the click listener below can capture it.
        final IntelReport item = items.get(pos);
        int nameColor = 0;

        Resources resource = context.getResources();
        resource.getColor(R.color.golden);

        //
        // 标题颜色
        //
        switch (item.type) {
            // Types -5 to -3 and types 1, 2 and 11 get red. Type 0 and every other type get two
            // different fixed opaque ARGB colors.
            case -5:
            case -4:
            case -3:
            case 1:
            case 2:
            case 11:
                nameColor = Color.RED;
                break;

            case 0:
                nameColor = 0xffd6ff00;
                break;

            default:
                nameColor = 0xffffd600;
                break;
        }

        //
        // 标题
        //
        viewHolder.reportName.setText(item.reportName);
        viewHolder.reportName.setTextColor(nameColor);

        // these report types have no coordinates or distance to show
        if (item.type == 12
                || item.type == -12
                || item.type == 13
                || item.type == -13) {
            viewHolder.infoLayout.setVisibility(View.GONE);
        } else {
            //
            // 出发坐标
            //
            viewHolder.departureName.setText(item.departureName + "[" + item.departureX + "," + item.departureY + "]");

            //
            // 目标坐标
            //
            viewHolder.targetName.setText(item.targetName + "[" + item.targetX + "," + item.targetY + "]");

            //
            // 距离
            //
            viewHolder.targetPos.setText(FormatUtil.getWidthOffset(item.distance));

            // Set back to visible explicitly, because a recycled row may have been hidden for one
            // of the four types above.
            viewHolder.infoLayout.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                // A new DetailRequest for each click, so each request keeps its own pending
                // report.
                DetailRequest request = new DetailRequest(RecordAdapter.this);
                request.requestDetail(item);
            }
        });

        return view;
    }
}
