/*
 * Adapts the armies from command 19009 for a ListView, keeping only those whose TileUtils.getKind
 * is 1. The list is built once in the constructor and not reloaded afterwards. Each row shows a
 * battlefield image, the name for the session's faction and a formatted count. SimpleArmyAdapter
 * reuses this filtered list with a different row layout.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.ArmyCount;
import com.belleria.war2victory.data.net.march.ArmyList;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

/**
 * Rows come from a filtered copy, so positions do not line up with the source list from 19009.
 */
public class ArmyAdapter extends BaseAdapter {

    class ArmyRowHolder {
        ImageView icon;
        TextView nameText;
        TextView numText;
    }

    /**
     * Filtered in the constructor and read by subclasses, which index it in their own getView.
     */
    protected ArrayList<ArmyCount> armies;
    protected Context context;

    /**
     * Copies references only: each ArmyCount kept here is the same object as in the source list,
     * so later changes to those objects show up in the rows.
     */
    public ArmyAdapter(Context context) {
        this.context = context;
        armies = new ArrayList<ArmyCount>();

        ArmyList armyConfig = (ArmyList) CommandManager.getInstance().getCommand(19009);
        int size = armyConfig.armies.size();

        // Keep only the defensive units
        for (int i = 0; i < size; i++) {
            ArmyCount army = armyConfig.armies.get(i);
            if (TileUtils.getKind(army.armyId) == 1) {
                armies.add(army);
            }
        }
    }

    @Override
    public int getCount() {
        return armies.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, negative ones included, give null.
        if (position < 0 || position >= armies.size()) {
            return null;
        }
        return armies.get(position);
    }

    /**
     * The row position doubles as the id, so ids change if the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        ArmyRowHolder holder;

        if (convertView == null) {
            result = LayoutInflater.from(context).inflate(R.layout.cityinfo_list_item_army_and_city_defense, null);
            holder = new ArmyRowHolder();
            holder.icon = (ImageView) result.findViewById(R.id.cityinfo_list_image_army);
            holder.nameText = (TextView) result.findViewById(R.id.cityinfo_list_army_name);
            holder.numText = (TextView) result.findViewById(R.id.cityinfo_list_army_num);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (ArmyRowHolder) result.getTag();
        }

        // Throws on an out-of-range position, so callers must stay within getCount.
        ArmyCount army = armies.get(position);
        // Battlefield images are keyed by armyId - 1 with the player's nation, while the army
        // images in the other lists use armyId itself.
        Bitmap icon = ImageLoader.loadImage(TileUtils.keyOf(army.armyId - 1, SessionState.faction), ImageType.battlefield);

        // loadImage is called without a callback, so a missing bitmap leaves the icon with null
        // until the next bind.
        holder.icon.setImageBitmap(icon);
        holder.nameText.setText(CommandRegistry.getDetail(SessionState.faction, army.armyId));
        // Counts go through formatThousands with no prefix, unlike the x-prefixed count in
        // ArmyListWindow.
        holder.numText.setText(UiDrawUtil.formatThousands((long) army.count));

        return result;
    }

}
