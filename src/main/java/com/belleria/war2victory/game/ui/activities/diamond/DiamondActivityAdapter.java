/*
 * Supplies the rows of a diamond-activity reward list. Each row has a title, a value/max progress
 * bar, a grid of gift items and a button whose action depends on the row's status. Rows are read
 * from the shared 22007 packet by the detail info's id on every getCount and getView call, so the
 * list always shows what that packet last received. Clicking a status-0 row starts a
 * RewardClaimTask with this adapter as its RefreshListener, and when that chain ends onRefresh
 * refreshes the window and rebinds the rows.
 */
package com.belleria.war2victory.game.ui.activities.diamond;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.net.packet.ActivityDetailResponse;
import com.belleria.war2victory.net.packet.DiamondActivityCommand;
import com.belleria.war2victory.net.packet.DiamondActivityItem;
import com.belleria.war2victory.game.base.UiModelHolder;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class DiamondActivityAdapter extends BaseAdapter implements DiamondActivityWindow.RefreshListener {
    private int activityType;
    private Context context;
    /**
     * The registry's 22007 packet object itself, so its groups reflect the latest 22007 response.
     */
    private DiamondActivityCommand activityData;
    /**
     * Detail info of the open activity; its id selects the group and its type selects the button
     * label and click action.
     */
    private ActivityDetailResponse.Info infoRef;
    private DiamondActivityWindow window;

    /**
     * Row holder stored in the row view's tag; index and status are reassigned in every getView,
     * so a recycled row acts on its current item.
     */
    class DiamondItemHolder implements View.OnClickListener {
        int index;
        ProgressBar progressBar;
        int status;
        GridView giftGrid;
        TreasureAdapter giftAdapter;
        Button button;
        ImageView iconView;
        TextView titleView;
        TextView valueView;

        public DiamondItemHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.item_title);
            this.valueView = (TextView) view.findViewById(R.id.item_value_text);
            this.progressBar = (ProgressBar) view.findViewById(R.id.item_value_progress);
            this.button = (Button) view.findViewById(R.id.item_button);
            this.iconView = (ImageView) view.findViewById(R.id.item_already_get);
            this.giftGrid = (GridView) view.findViewById(R.id.item_gift_grid);
            // A transparent selector keeps grid taps from drawing a highlight.
            this.giftGrid.setSelector(new ColorDrawable(0));
            this.button.setOnClickListener(this);
            // Each row gets its own gift adapter tied to the window's tab info.
            this.giftAdapter = new TreasureAdapter(DiamondActivityAdapter.this.window.getTabInfo());
            this.giftGrid.setAdapter(this.giftAdapter);
        }

        public void bind(DiamondActivityItem data) {
            this.giftAdapter.setData(data);
        }

        @Override
        public void onClick(View v) {
            // Status -1 routes by type: -24 and -26 open the window model, -23 and -25 open
            // payment, and other types only play the sound. Status 0 claims, and any other status
            // does nothing.
            switch (this.status) {
                case -1:
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    if (DiamondActivityAdapter.this.infoRef.type != -24 && DiamondActivityAdapter.this.infoRef.type != -26) {
                        if (DiamondActivityAdapter.this.infoRef.type == -23 || DiamondActivityAdapter.this.infoRef.type == -25) {
                            GameActivity.instance.resourceLoader.openPay();
                            return;
                        }
                        return;
                    }
                    UiModelHolder.getInstance().getWindowModel().open();
                    return;
                case 0:
                    // Starts the claim chain for this row's index; the adapter is passed in to be
                    // notified when the chain ends.
                    new RewardClaimTask(this.index, DiamondActivityAdapter.this, DiamondActivityAdapter.this.activityType).sendRequest();
                    return;
                default:
                    return;
            }
        }
    }

    public DiamondActivityAdapter(DiamondActivityWindow window, ActivityDetailResponse.Info info, int activityType) {
        this.window = window;
        this.activityType = activityType;
        this.context = GameActivity.instance;
        // Kept for the adapter's lifetime; its group for infoRef.id is looked up on each call
        // rather than cached.
        this.activityData = (DiamondActivityCommand) CommandManager.getInstance().getCommand(22007);
        this.infoRef = info;
    }

    @Override
    public void onRefresh() {
        // refresh updates the tab icon and background, then onRefresh calls notifyDataSetChanged
        // so the rows rebind.
        this.window.refresh();
        this.window.onRefresh();
    }

    @Override
    public int getCount() {
        // A group with count 3 shows three rows; getView indexes items with the same positions, so
        // items needs at least count entries.
        return this.activityData.getGroup(this.infoRef.id).count;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiamondItemHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.diamond_activities_item, null);
            holder = new DiamondItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DiamondItemHolder) convertView.getTag();
        }
        DiamondActivityItem data = this.activityData.getGroup(this.infoRef.id).items.get(position);
        holder.titleView.setText(data.title);
        // Value 40 with max 100 reads "40/100", and the bar uses the same two numbers.
        holder.valueView.setText(new StringBuilder(String.valueOf(data.value)).append("/").append(data.max).toString());
        holder.progressBar.setMax(data.max);
        holder.progressBar.setProgress(data.value);
        holder.bind(data);
        holder.status = data.status;
        holder.index = data.index;
        // Status 0 gets an enabled get-reward button, -1 gets a type-dependent label, and any
        // other status hides the button and shows the already-got icon.
        if (data.status == 0) {
            holder.button.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.button.setEnabled(true);
            holder.button.setText(R.string.get_reward);
        } else if (data.status == -1) {
            holder.button.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.button.setEnabled(true);
            if (this.infoRef.type == -24 || this.infoRef.type == -26) {
                holder.button.setText(R.string.S10021);
            } else if (this.infoRef.type == -23 || this.infoRef.type == -25) {
                holder.button.setText(R.string.nv01s249);
            }
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the row layout.
            holder.button.setVisibility(View.INVISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
