/*
 * Shows the awards that can be used on one officer, always starting with a gold row.
 * createContentView builds a ListAdapter whose constructor copies data once from the cached award
 * command (11020) and building command (2026) into AwardItem rows. The list therefore shows those
 * commands as they stood when the view was built. Each row's use button opens an ItemUseDialog for
 * this window's officerId and the row's id, and that dialog sends the request. The lifecycle hooks
 * are empty and there is no bottom view.
 */
package com.belleria.war2victory.game.ui.officer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.building.BuildingCommand;
import com.belleria.war2victory.data.net.officer.OfficerAwardCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class AwardListWindow extends GameWindow
{
    private ListView listView;
    private ListAdapter adapter;
    private final Context context;
    /**
     * Passed unchanged to every ItemUseDialog this window opens.
     */
    private final long officerId;
    /**
     * Read only in the ListAdapter constructor: when true only the gold row is built, when false
     * the officer's awards follow it.
     */
    private boolean showItems;

    public AwardListWindow(Context context, long officerId, boolean showItems, GameWindow parentWindow)
    {
        super(GameActivity.instance, parentWindow);

        this.context = context;
        this.showItems = showItems;
        this.officerId = officerId;

        this.setTitle(R.string.S10657);

        this.setTabIndex(10);
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onEnter()
    {
    }

    @Override
    public void onExit()
    {
    }

    @Override
    public void onShow()
    {
    }

    @Override
    public View createContentView()
    {
    	// The adapter is made here, so the command data it copies is read when the view is built;
    	// later changes to those commands do not appear until a new adapter is created.
    	adapter = new ListAdapter();
    	GameListView listView2 = GameListView.create();
    	listView2.setDividerHeight(0);
    	listView = listView2.getListView();
    	listView.setAdapter(adapter);
    	// Rows themselves do not react to clicks; the use button inside each row is the only
    	// action.
    	listView.setClickable(false);
    	return listView2.getRootView();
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

    public class ListAdapter extends BaseAdapter
    {
        private final ArrayList<AwardItem> items;
        private final OfficerAwardCommand officer;

        public ListAdapter()
        {
            super();
            officer = (OfficerAwardCommand) CommandManager
                    .getInstance().getCommand(11020);

            BuildingCommand buildingCommand = (BuildingCommand) CommandManager
                    .getInstance().getCommand(2026);
            // Capacity of awardCount + 1 fits the gold row plus every award: with awardCount 3 and
            // showItems false the list has 4 rows, and with showItems true it has 1.
            items = new ArrayList<AwardItem>(officer.awardCount + 1);
            // the gold entry always comes first, marked by id -1
            AwardItem item = new AwardItem();
            item.id = -1;
            item.iconId = R.drawable.g_hj;
            item.name = context.getString(R.string.S10287);
            item.description = String.format(context.getString(R.string.S11533),
                    officer.goldValue);
            // The gold row mixes two sources: its count is the gold held in the building command,
            // while its description is formatted with goldValue from the award command.
            item.count = buildingCommand.gold;
            items.add(item);
            if (!showItems) {
                // Reads the first awardCount entries of awards, so that list must hold at least
                // awardCount entries or get throws.
                for (int i = 0; i < officer.awardCount; i++) {
                    ArmyEntry award = officer.awards.get(i);
                    AwardItem ai = new AwardItem();
                    ai.id = award.id;
                    ai.iconId = award.iconId;
                    ai.name = award.name;
                    ai.description = award.description;
                    ai.count = award.count;
                    items.add(ai);
                }
            }
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row ids are just positions; the award id lives in AwardItem.id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            AwardViewHolder holder = null;
            // A fresh row is inflated and its child views are cached in a holder stored as the
            // view's tag; a recycled row reuses that holder and skips the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.officer_award_layout, null);
                holder = new AwardViewHolder();
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.iv_award_icon);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_award_name);
                holder.descText = (TextView) convertView
                        .findViewById(R.id.tv_award_des);
                holder.countText = (TextView) convertView
                        .findViewById(R.id.tv_award_count);
                holder.useButton = (ImageButton) convertView
                        .findViewById(R.id.functional_stockpile_item_button_use);
                convertView.setTag(holder);
            } else {
                holder = (AwardViewHolder) convertView.getTag();
            }

            final AwardItem item = items.get(position);
            // The gold row, marked by id -1, uses a bundled drawable loaded directly; award rows
            // load their icon by iconId through ImageLoader with the cimelia image type.
            if (item.id == -1) {
                holder.iconView
                        .setImageBitmap(ImageLoader.loadResource(R.drawable.g_hj));
            } else {
                ImageLoader.loadImage(
                        item.iconId, ImageType.cimelia,
                        holder.iconView);
            }

            holder.nameText.setText(item.name);
            holder.descText.setText(item.description);
            holder.countText.setText(Integer.toString(item.count));
            // The listener is set on every bind because a recycled row may now show a different
            // item; the captured final item makes the click use the row's current id, which is -1
            // for gold.
            holder.useButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    AlertManager.show(context, new ItemUseDialog(context,
                            officerId, item.id));
                }
            });

            convertView.setBackgroundResource(R.drawable.list_bg_unclickable);

            return convertView;
        }

        /**
         * Plain row data copied from the commands; id -1 marks the gold row, and any other id is
         * an award id.
         */
        public class AwardItem
        {
            public long id;
            public int iconId;
            public String name;
            public String description;
            public int count;
        }

        /**
         * Holds the child views of one inflated row; imageLoaded, when called, puts the loaded
         * bitmap into the icon view.
         */
        class AwardViewHolder implements ImageLoader.ImageCallback
        {
            ImageView iconView;
            TextView nameText;
            TextView descText;
            TextView countText;
            ImageButton useButton;

            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUrl)
            {
                this.iconView.setImageBitmap(imageBitmap);
            }
        }
    }
}
