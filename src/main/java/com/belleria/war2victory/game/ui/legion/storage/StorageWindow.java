/*
 * Shows the legion storage as a fixed list of five resource rows, each with an icon, its current
 * amount and its upper limit. The amounts and limits come from the cached reply of command 14013.
 * Each bind creates a ResourceItem that reads that command, picks the row's resources by index,
 * and formats the numbers with thousands grouping. Rows alternate between a white background and
 * none.
 */
package com.belleria.war2victory.game.ui.legion.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.protocol.LegionStorageInfo;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * Legion storage window.
 */
public class StorageWindow extends GameWindow {

    /**
     * Created in createContentView and kept together with its adapter for the window's lifetime.
     */
    private GameListView pageView;
    private BaseAdapter adapter;

    public StorageWindow() {
        super(GameActivity.instance, null);
        setTitle(R.string.S10612);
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

    @Override
    protected View createContentView() {
        adapter = new StorageAdapter(GameActivity.instance);

        pageView = GameListView.create();
        pageView.bindAdapter(adapter);

        return pageView.getRootView();
    }

    @Override
    public void onHide() {
    }

    @Override
    protected View createBottomView() {
        return null;
    }

    class StorageAdapter extends BaseAdapter {
        private final Context context;

        public StorageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The fixed count of 5 must stay in step with cases 0 to 4 in ResourceItem.load.
            return 5;
        }

        @Override
        public Object getItem(int i) {
            // Items are identified only by their index; the data is resolved in getView through
            // ResourceItem.
            return i;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ResourceItemViewHolder holder;

            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.legion_storage_res_item, null);
                holder = new ResourceItemViewHolder();

                holder.icon = (ImageView)view.findViewById(R.id.image_icon);
                holder.nameText = (TextView)view.findViewById(R.id.res_name);
                holder.nameValueText = (TextView)view.findViewById(R.id.res_name_value);

                holder.limitText = (TextView)view.findViewById(R.id.res_upper_limit);
                holder.limitValueText = (TextView)view.findViewById(R.id.res_upper_limit_value);

                view.setTag(holder);
            }
            else {
                holder = (ResourceItemViewHolder)view.getTag();
            }

            // A new item is built on every bind and reads the cached 14013 command at that moment,
            // so a rebind picks up newer values held by that command.
            ResourceItem item = new ResourceItem();
            item.load(i);

            holder.icon.setImageResource(item.iconRes);

            holder.nameText.setText(item.nameRes);
            // Values are shown with thousands grouping, for example 1234567 as grouped digits
            // instead of a plain run.
            holder.nameValueText.setText(UiDrawUtil.formatThousands(item.nameValue));

            holder.limitText.setText(item.limitRes);
            holder.limitValueText.setText(UiDrawUtil.formatThousands(item.limitValue));

            // Even indexes get the white background and odd ones none, for example row 0 white and
            // row 1 plain.
            view.setBackgroundResource(i % 2 != 1 ? R.drawable.list_item_bg_white : 0);
            return view;
        }

        /**
         * Maps a row index to its icon, name string, amount, limit label and limit value.
         */
        class ResourceItem {
            public int iconRes;
            public int nameRes;
            public long nameValue;
            public int limitRes;
            public long limitValue;

            public void load(int i) {
                final LegionStorageInfo info = (LegionStorageInfo)CommandManager.getInstance().getCommand(14013);

                switch (i) {
                    case 0:
                        iconRes = R.drawable.g_cny;
                        nameRes = R.string.V24S09817;
                        nameValue = info.cnyAmount;
                        // Every row uses the same limit label; only the icon, name and the two
                        // values differ.
                        limitRes = R.string.S10499;
                        limitValue = info.cnyLimit;
                        break;
                    case 1:
                        iconRes = R.drawable.g_ls;
                        nameRes = R.string.V24S09821;
                        nameValue = info.lsAmount;
                        limitRes = R.string.S10499;
                        limitValue = info.lsLimit;
                        break;
                    case 2:
                        iconRes = R.drawable.g_gt;
                        nameRes = R.string.V24S09820;
                        nameValue = info.gtAmount;
                        limitRes = R.string.S10499;
                        limitValue = info.gtLimit;
                        break;
                    case 3:
                        iconRes = R.drawable.g_sy;
                        nameRes = R.string.V24S09819;
                        nameValue = info.syAmount;
                        limitRes = R.string.S10499;
                        limitValue = info.syLimit;
                        break;
                    case 4:
                        iconRes = R.drawable.g_xk;
                        nameRes = R.string.V24S09818;
                        nameValue = info.xkAmount;
                        limitRes = R.string.S10499;
                        limitValue = info.xkLimit;
                        break;
                    // Indexes outside 0 to 4 leave every field at 0.
                    default:
                        break;
                }
            }
        }

        /**
         * Caches one row's five views in the row's tag so recycled rows skip the lookups.
         */
        class ResourceItemViewHolder {
            ImageView icon;
            TextView nameText;
            TextView nameValueText;

            TextView limitText;
            TextView limitValueText;
        }
    }
}
