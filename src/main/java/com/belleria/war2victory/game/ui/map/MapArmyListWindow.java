/*
 * Shows the units held in the player-detail command (protocol 15016) as a list of rows with icon,
 * name, load and logistics values, and reacts to a tapped row. A tapped unit whose total is above
 * zero sends a ConfirmTransferCommand built from the tile type and coordinates given to the
 * constructor plus the row id. A null row or a total of zero or less shows a toast instead. The
 * adapter keeps the command object it fetched, so onRefresh only has to tell the list to rebind
 * rows from it. onRefresh has no effect until createContentView has created the adapter.
 */
package com.belleria.war2victory.game.ui.map;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.model.PlayerDetailProtocol;
import com.belleria.war2victory.data.net.model.UnitEntry;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.map.action.ConfirmTransferCommand;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.SoundManager;

public class MapArmyListWindow extends GameWindow implements AdapterView.OnItemClickListener
{
    /**
     * Stays null until createContentView runs, which is why onRefresh checks it.
     */
    private ArmyListAdapter armyAdapter;

    /**
     * The tile type and coordinates are only stored here and passed unchanged to each
     * ConfirmTransferCommand sent from onItemClick.
     */
    private int tileType;
    private int tileX;
    private int tileY;

    public MapArmyListWindow(Context context, int type, int x, int y, GameWindow parent)
    {
        super(GameActivity.instance, parent);

        this.tileType = type;
        this.tileX = x;
        this.tileY = y;

        this.setTitle(R.string.nv01s306);
    }

    @Override
    public void onRefresh()
    {
        if (this.armyAdapter != null)
        {
            // The list calls getCount and getView again, and both read the adapter's armyData, so
            // changes made to that shared command object show up without a new adapter.
            this.armyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEnter()
    {
    }

    @Override
    public void onShow()
    {
    }

    @Override
    public void onExit()
    {
    }

    @Override
    public View createContentView()
    {
        this.armyAdapter = new ArmyListAdapter();

        GameListView listView = ListViewFactory.createListView();
        ListView androidListView = listView.getListView();
        androidListView.setDividerHeight(5);
        // A ColorDrawable of 0 is fully transparent, so each divider is an empty 5-pixel gap
        // between rows.
        androidListView.setDivider(new ColorDrawable(0));
        androidListView.setAdapter(this.armyAdapter);
        androidListView.setOnItemClickListener(this);

        // Returns the wrapper's root view rather than the inner ListView, so whatever the factory
        // puts around the list is shown as well.
        return listView.getRootView();
    }

    @Override
    public void onHide()
    {
    }

    @Override
    public View createBottomView()
    {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        SoundManager.getInstance().playSound(R.raw.button_sound_default);

        // getItemAtPosition goes through the adapter's getItem, so this is heroes.get(position).
        UnitEntry info = (UnitEntry)parent.getItemAtPosition(position);

        // The same zero-total rows that getView paints red fall into the toast branch here,
        // because they have nothing to transfer.
        if ((info != null) && (info.total > 0))
        {
            // id comes from getItemId, which is the unit's own id and not the row position.
            ConfirmTransferCommand command = new ConfirmTransferCommand(
                this.tileType, this.tileX, this.tileY, id, this, true);
            command.sendRequest();
        }
        else
        {
            MainUi.getInstance().animToast.showToastResource(R.string.nv01s314);
        }
    }


    private class ArmyListAdapter extends BaseAdapter
    {
        PlayerDetailProtocol armyData;

        ArmyListAdapter()
        {
            // Fetched once when the adapter is created; later refreshes reread this same object.
            this.armyData = (PlayerDetailProtocol)CommandManager.getInstance().getCommand(15016);
        }

        @Override
        public int getCount()
        {
            // The row count comes from heroCount, not from the list size, so heroCount must not
            // exceed heroes.size(); getItem, getItemId and getView all call heroes.get with
            // positions up to heroCount - 1.
            return this.armyData.heroCount;
        }

        @Override
        public Object getItem(int position)
        {
            return this.armyData.heroes.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return this.armyData.heroes.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ArmyListViewHolder holder;
            // Row views are recycled, and the holder stored in the tag saves repeated findViewById
            // calls on reuse.
            if (convertView == null)
            {
                holder = new ArmyListViewHolder();

                convertView = View.inflate(
                                  MapArmyListWindow.this.activity, R.layout.map_field_tile_army_list_item_layout, null);
                holder.icon = (ImageView)convertView.findViewById(R.id.icon);
                holder.nameText = (TextView)convertView.findViewById(R.id.name);
                holder.loadText = (TextView)convertView.findViewById(R.id.load);
                // The layout's original colors are saved so that a recycled row that was painted
                // red can be set back.
                holder.loadTextColors = holder.loadText.getTextColors();
                holder.logisticsText = (TextView)convertView.findViewById(R.id.logistics);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ArmyListViewHolder)convertView.getTag();
            }

            UnitEntry info = this.armyData.heroes.get(position);

            // The placeholder is set before the officer image is requested, so a recycled row does
            // not keep the previous unit's picture.
            holder.icon.setImageResource(R.drawable.net_img_default);
            ImageLoader.loadImage(info.x, ImageType.officer, holder.icon);
            holder.nameText.setText(info.title);

            // A total of 0 is drawn in red. Every other value restores the saved colors, because a
            // reused view would otherwise stay red.
            if (info.total == 0)
            {
                holder.loadText.setTextColor(MapArmyListWindow.this.activity.getResources().getColor(R.color.red));
            }
            else
            {
                holder.loadText.setTextColor(holder.loadTextColors);
            }
            holder.loadText.setText(Integer.toString(info.total));


            holder.logisticsText.setText(Integer.toString(info.count));

            convertView.setBackgroundResource(R.drawable.bg_selector_list_item);

            return convertView;
        }

        class ArmyListViewHolder
        {
            public ImageView icon;
            public TextView nameText;
            public TextView loadText;
            public ColorStateList loadTextColors;
            public TextView logisticsText;
        }
    }
}
