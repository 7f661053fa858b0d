/*
 * Scrollable window that shows one capital-move detail. createScrollContent inflates the layout,
 * and fillView fills it from a new CapDetailData that reads the current 20009 detail. The window
 * must therefore open after that detail has arrived, as CapMoveListAdapter.onConfirm does.
 * fillView writes a name header for every type and then branches on the detail type. Type 0 adds a
 * resource panel, type 1 shows owner lines and hides the list area, and types 2, 6, 7 and 8 add an
 * army list backed by the inner ArmyAdapter. Any other type gets only the name header.
 */
package com.belleria.war2victory.game.ui.capitalmove;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.protocol.message.EventEntry;
import com.belleria.war2victory.protocol.message.OwnerInfo;
import com.belleria.war2victory.protocol.message.StockInfo;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;

/**
 * Window - 迁城 - 迁城详情
 */
public class CapMoveDetailWindow extends ScrollWindow {
    /**
     * Constructor
     */
    public CapMoveDetailWindow(GameWindow window) {
        super(GameActivity.instance, window);

        setTitle(R.string.S09464);
    }

    @Override
    public void onRefresh() {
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
     * 显示迁城标题及部队详情
     */
    private void appendDetail(Context context, CapDetailData data, StringBuilder builder) {

        // Appends the name and then the level, each wrapped between the V24S09801 and V24S09802
        // texts and followed by fixed texts, with a line break before the last text; types 0, 1
        // and 2 use it.
        builder.append(context.getText(R.string.V24S09801));
        builder.append(data.getName());
        builder.append(context.getText(R.string.V24S09802));
        builder.append(context.getText(R.string.V24S09814));
        builder.append(context.getText(R.string.V24S09801));
        builder.append(data.getLevel());
        builder.append(context.getText(R.string.V24S09802));
        builder.append(context.getText(R.string.V24S09815));
        builder.append("\r\n");
        builder.append(context.getText(R.string.V24S09816));
    }

    /**
     * 填充页面
     */
    private void fillView(View view) {
        // All three views must exist in cap_move_detail_layout; the type branches below set or
        // hide them.
        TextView detail = (TextView) view.findViewById(R.id.detail_info);
        TextView title = (TextView) view.findViewById(R.id.splite_title_text);
        LinearLayout listLayout = (LinearLayout) view
                .findViewById(R.id.contribution_info_layout);

        // Built fresh here, so the window shows whatever detail the 20009 command holds when it is
        // created.
        CapDetailData data = new CapDetailData();

        // 部队名字
        Context context = activity;
        StringBuilder builder = new StringBuilder();

        // Header common to all types: the name wrapped between V24S09801 and V24S09802.
        builder.append(context.getText(R.string.V24S09801));
        builder.append(data.getName());
        builder.append(context.getText(R.string.V24S09802));

        // These types match the ones that get a clickable arrow in CapMoveListAdapter; any type
        // outside 0, 1, 2, 6, 7 and 8 falls through with the header only.
        switch (data.getType()) {
            case 0:
                builder.append(context.getText(R.string.V24S09800));
                builder.append(context.getText(R.string.S09461));

                builder.append(context.getText(R.string.V24S09803));
                builder.append("\r\n");

                appendDetail(context, data, builder);

                // 标题
                title.setText(R.string.V24S09788);

                // Type 0: a resource row is inflated and added under the title, with one labelled
                // value per resource.
                View view0 = View.inflate(context, R.layout.contribution_list_res,
                        null);

                TextView food = (TextView) view0.findViewById(R.id.res_food);
                TextView mineral = (TextView) view0
                        .findViewById(R.id.res_mineral);
                TextView oil = (TextView) view0.findViewById(R.id.res_oil);
                TextView steel = (TextView) view0.findViewById(R.id.res_steel);
                TextView energy = (TextView) view0
                        .findViewById(R.id.res_nuclear);

                StockInfo resource = data.getResources();
                // One builder is reused: each label and value is set on its TextView, then the
                // builder is cleared for the next resource.
                StringBuilder str = new StringBuilder();

                str.append(context.getText(R.string.V24S09821)).append(resource.food);
                food.setText(str);
                str.delete(0, str.length());

                str.append(context.getText(R.string.V24S09820)).append(resource.mineral);
                mineral.setText(str);
                str.delete(0, str.length());

                str.append(context.getText(R.string.V24S09819)).append(resource.oil);
                oil.setText(str);
                str.delete(0, str.length());

                str.append(context.getText(R.string.V24S09818)).append(resource.steel);
                steel.setText(str);
                str.delete(0, str.length());

                str.append(context.getText(R.string.V24S09817)).append(resource.nuclear);
                energy.setText(str);
                str.delete(0, str.length());

                listLayout.addView(view0);
                break;

            case 1:
                // Type 1 reads the owner record for its name and level and needs no list, so the
                // title and the list area are hidden.
                OwnerInfo owner = data.getFood();

                builder.append(context.getText(R.string.V24S09800));
                builder.append(context.getText(R.string.S09747));

                builder.append(context.getText(R.string.V24S09804));
                builder.append(context.getText(R.string.V24S09801));
                builder.append(owner.name);
                builder.append(context.getText(R.string.V24S09802));
                builder.append(context.getText(R.string.V24S09822));
                builder.append(owner.level);
                builder.append(context.getText(R.string.V24S09823));
                builder.append("\r\n");

                appendDetail(context, data, builder);

                title.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
                break;

            case 2:
            case 6:
            case 7:
            case 8:

                // The inner switch picks the header text, and all four types then share the army
                // list below. Types 6 and 7 add a single fixed text. Types 2 and 8 add the owner
                // text, wrapped the same way as the name, and only type 2 also adds the detail
                // lines.
                switch (data.getType()) {
                    case 2:
                        builder.append(context.getText(R.string.V24S09800));
                        builder.append(context.getText(R.string.V24S09801));
                        builder.append(data.getOwner());
                        builder.append(context.getText(R.string.V24S09802));
                        builder.append(context.getText(R.string.V24S09806));
                        builder.append("\r\n");

                        appendDetail(context, data, builder);
                        break;

                    case 6:
                        builder.append(context.getText(R.string.V24S09811));
                        break;

                    case 7:
                        builder.append(context.getText(R.string.V24S09812));
                        break;

                    case 8:
                        builder.append(context.getText(R.string.V24S09800));
                        builder.append(context.getText(R.string.V24S09801));
                        builder.append(data.getOwner());
                        builder.append(context.getText(R.string.V24S09802));
                        builder.append(context.getText(R.string.V24S09813));
                        break;
                }

                // 显示部队列表
                title.setText(R.string.S10144);

                // The list is built with a null argument and filled by ArmyAdapter from the same
                // data object.
                ListView listView = ListViewFactory.createListView(null);

                listView.setAdapter(new ArmyAdapter(data));

                listLayout.addView(listView);

                break;
        }

        // The header text is set last, after every branch has appended to it.
        detail.setText(builder);
    }

    @Override
    public View createScrollContent() {
        View root = View.inflate(activity, R.layout.cap_move_detail_layout,
                null);

        fillView(root);
        return root;
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        return null;
    }

    /**
     * Adapter for the army list: the row count comes from getArmyCount and the row text from
     * getArmies, so the entries list must hold at least that many items.
     */
    private class ArmyAdapter extends BaseAdapter {

        private final CapDetailData data;

        public ArmyAdapter(CapDetailData data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.getArmyCount();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArmyItemHolder holder;

            // New rows inflate contribuition_army_item and keep their TextView in a holder set as
            // the tag; recycled rows take the holder back from the tag.
            if (convertView == null) {
                holder = new ArmyItemHolder();

                convertView = View
                        .inflate(activity, R.layout.contribuition_army_item, null);
                holder.infoText = (TextView) convertView.findViewById(R.id.army_info);

                convertView.setTag(holder);
            } else {
                holder = (ArmyItemHolder) convertView.getTag();
            }

            EventEntry army = data.getArmies().get(position);

            StringBuilder builder = new StringBuilder();

            // Row text is the entry name, a full-width colon, then the entry count.
            builder.append(army.name).append("\uff1a").append(army.count);

            holder.infoText.setText(builder);

            return convertView;
        }

        /**
         * ViewHolder
         */
        private class ArmyItemHolder {
            TextView infoText;
        }
    }
}
