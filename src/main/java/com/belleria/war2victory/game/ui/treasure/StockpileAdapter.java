/*
 * Abstract list adapter over the ConfirmEvent entries held by the command with protocol 8007. Each
 * row shows the name, icon and description, then either the owned count with a use button, or the
 * price with a buy button. The buy button is disabled when a limited entry's quota is 0 or below.
 * Each row's holder is its own click listener and hands the click to the subclass's onUse or
 * onBuy, depending on the possessed count at click time. notifyDataSetChanged fetches the command
 * and its list again before redrawing.
 */
package com.belleria.war2victory.game.ui.treasure;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.List;

/**
 * @brief 道具列表的适配器，显示道具的拥有数量、价格和购买限额。
 *
 */
public abstract class StockpileAdapter extends BaseAdapter {

    /**
     * Last holder bound at each position. Entries are not removed when a holder is reused, so one
     * holder can sit under several positions; its position field tells which row it shows now.
     */
    protected SparseArray<StockpileViewHolder> viewHolders;

    private ExpUpgradeCommand command;
    private List<ConfirmEvent> items;
    private final Context context;

    /**
     * Called from a row click when the entry's possessed count is above 0; position is the row the
     * holder was last bound to.
     */
    public abstract void onUse(ConfirmEvent stockpile, int position);

    /**
     * Called from a row click when nothing is possessed, which includes a disabled buy button
     * never firing.
     */
    public abstract void onBuy(ConfirmEvent stockpile, int position);

    public StockpileAdapter(Context context) {
        super();
        this.context = context;
        // The list is fetched once here and kept until notifyDataSetChanged fetches it again.
        this.command = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007);
        this.items = command.getItems();
        this.viewHolders = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public StockpileViewHolder getViewHolder(int pos) {
        return viewHolders.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockpileViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.functional_stockpile_item, null);
            holder = new StockpileViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.functional_stockpile_item_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.functional_stockpile_item_name);
            holder.tipText = (TextView) convertView.findViewById(R.id.functional_stockpile_item_tip);
            holder.desText = (TextView) convertView.findViewById(R.id.functional_stockpile_item_des);
            holder.useButton = (ImageButton) convertView.findViewById(R.id.functional_stockpile_item_button_use);
            holder.useWord = (TextView) convertView.findViewById(R.id.functional_stockpile_item_word);
            holder.diamondIcon = (ImageView) convertView.findViewById(R.id.imageview_diamond);
            holder.possessText = (TextView) convertView.findViewById(R.id.textview_possess);
            holder.quotaText = (TextView) convertView.findViewById(R.id.text_guota_number);
            convertView.setTag(holder);
        } else {
            holder = (StockpileViewHolder) convertView.getTag();
        }

        ConfirmEvent confirmEvent = items.get(position);
        holder.item = confirmEvent;
        holder.position = position;
        ImageLoader.loadImage(confirmEvent.iconId, ImageType.cimelia, holder.icon);
        holder.nameText.setText(confirmEvent.name);
        // The holder reads its item and position fields at click time, so rebinding changes the
        // action without creating a new listener.
        holder.useButton.setOnClickListener(holder);
        // Owned branch: tipText shows the possessed count, and the quota and diamond price markers
        // are hidden.
        if (confirmEvent.possessed > 0) { // 是否有拥有的情况, 有拥有道具
            holder.quotaText.setVisibility(View.GONE);
            holder.tipText.setText(Integer.toString(confirmEvent.possessed));
            holder.diamondIcon.setVisibility(View.GONE);
            holder.possessText.setVisibility(View.VISIBLE);
            holder.useButton.setEnabled(true);
            holder.useButton.setBackgroundResource(R.drawable.button_selector_use);
            holder.useWord.setText(R.string.layout_word_use);
        } else {
            // Unowned branch: tipText shows the price, marked by the diamond icon.
            holder.tipText.setText(Integer.toString(confirmEvent.price));
            holder.diamondIcon.setVisibility(View.VISIBLE);
            holder.possessText.setVisibility(View.GONE);
            holder.useButton.setBackgroundResource(R.drawable.button_selector_functional_buy_hand);
            holder.useWord.setText(R.string.layout_word_buy);
            // Only the value 1 means limited; any other value takes the unlimited branch, which
            // hides the quota and enables the button.
            if (confirmEvent.limited == 1) { // 是否有购买限制
                holder.quotaText.setVisibility(View.VISIBLE);
                holder.quotaText.setText(context.getString(R.string.nv01s653, confirmEvent.quota));
                // A quota of 0 or below disables buying, e.g. quota 3 leaves the button enabled
                // and the text shows 3.
                if (confirmEvent.quota <= 0) { // 限额为0, 不能购买道具
                    holder.useButton.setEnabled(false);
                } else { // 限额次数大于0 可以购买道具
                    holder.useButton.setEnabled(true);
                }
            } else {
                holder.quotaText.setVisibility(View.GONE);
                holder.useButton.setEnabled(true);
            }
        }
        holder.desText.setText(confirmEvent.description);

        // Recorded last so getViewHolder returns a fully bound holder.
        viewHolders.put(position,holder);
        return convertView;
    }

    /**
     * A non-static inner class, so its click handler can call the enclosing adapter's onUse and
     * onBuy.
     */
    public class StockpileViewHolder implements View.OnClickListener, ImageLoader.ImageCallback {
        ImageView icon;
        TextView nameText;
        TextView tipText;
        TextView desText;
        public ImageButton useButton;
        public TextView useWord;
        ImageView diamondIcon;
        TextView possessText;
        TextView quotaText;
        // reference
        ConfirmEvent item;
        int position;

        @Override
        public void imageLoaded(Bitmap bitmap, String defLevel) {
            // A null bitmap is ignored, which keeps the image currently shown.
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onClick(View v) {
            ButtonSoundPlayer.playButtonSound((byte) 1);//播放按键音效
            // Re-checks possessed on the bound entry at click time, using the same test as
            // getView.
            if (item.possessed > 0) { // 是否有拥有的情况, 有拥有道具
                onUse(item, position);
            } else {
                onBuy(item, position);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The list is replaced before super is called, so the redraw triggered there reads the new
        // entries through getCount and getView.
        this.command = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007);
        this.items = command.getItems();
        super.notifyDataSetChanged();
    }
}
