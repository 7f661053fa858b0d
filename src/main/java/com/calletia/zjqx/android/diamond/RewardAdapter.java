/*
 * Supplies one grid cell per gift of a single DiamondGoods, showing the gift's name, an
 * "x"-prefixed count and an icon loaded by its item id. Cells are recycled through a ViewHolder
 * kept as the view's tag.
 */
package com.calletia.zjqx.android.diamond;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.calletia.zjqx.android.baidu.R;
import com.calletia.zjqx.android.market.DiamondGoods;
import com.calletia.zjqx.android.market.GoodsGift;

public class RewardAdapter extends BaseAdapter {

    private DiamondGoods packet;
    private Context context;

    public RewardAdapter(DiamondGoods packet, Context context) {
        super();
        this.packet = packet;
        this.context = context;
    }

    @Override
    public int getCount() {
        // giftTotal counts the gifts sent plus the extra one added when flag is 1, which matches
        // gifts.size() as DiamondGoods.readFrom fills it.
        return packet.giftTotal;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the GoodsGift.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.reward_alert_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.iv_item_name);
            holder.countText = (TextView) view.findViewById(R.id.tv_item_cnt);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_item_icon);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GoodsGift gift = packet.gifts.get(position);
        holder.nameText.setText(gift.name);
        holder.countText.setText("x" + gift.count);
        ImageLoader.loadImage(gift.itemId, ImageType.cimelia, holder.iconView);
        // Every cell, new or recycled, is left disabled.
        view.setEnabled(false);
        return view;
    }

    class ViewHolder {
        TextView countText;
        TextView nameText;
        ImageView iconView;

    }

}
