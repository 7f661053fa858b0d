/*
 * Shows the filtered armies from ArmyAdapter with the army_simple_list_item layout. Each row shows
 * the army image, its name for the session's faction and a formatted count.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.city.ArmyCount;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * Keeps ArmyAdapter's list, count and item lookup and replaces only how a row is built.
 */
public class SimpleArmyAdapter extends ArmyAdapter {

    /**
     * Its own holder type, because the row layout differs from ArmyAdapter's.
     */
    class SimpleArmyRowHolder {
        ImageView icon;
        TextView nameText;
        TextView numText;
    }

    /**
     * The parent constructor does the loading and filtering, so this adapter shows the same
     * armies.
     */
    public SimpleArmyAdapter(Context context) {
        super(context);
    }

    /**
     * Caches row views on first inflate, then binds the army at position from the inherited list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        SimpleArmyRowHolder holder;

        if (convertView == null) {
            result = View.inflate(context, R.layout.army_simple_list_item, null);

            holder = new SimpleArmyRowHolder();
            holder.icon = (ImageView) result.findViewById(R.id.army_image);
            holder.nameText = (TextView) result.findViewById(R.id.army_name);
            holder.numText = (TextView) result.findViewById(R.id.army_num);

            result.setTag(holder);
        } else {
            result = convertView;
            holder = (SimpleArmyRowHolder) result.getTag();
        }

        ArmyCount army = armies.get(position);

        // Keyed by armyId itself, not armyId - 1 as in ArmyAdapter.
        ImageLoader.showImage(TileUtils.keyOf(army.armyId, SessionState.faction), ImageType.army, holder.icon);
        holder.nameText.setText(CommandRegistry.getDetail(SessionState.faction, army.armyId));
        // Shows the bare formatted count, with no x prefix.
        holder.numText.setText(UiDrawUtil.formatThousands((long) army.count));

        return result;
    }

}
