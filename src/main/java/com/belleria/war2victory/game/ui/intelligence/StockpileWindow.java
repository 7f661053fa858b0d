/*
 * A two-pane window: the left pane shows the IntelReport passed in (its displayName and flag
 * image), and the right pane lists the cities from cached command 20014. Each city row shows its
 * count and a description, plus a use button that is enabled only while the count is above zero.
 * Pressing the button opens a confirmation dialog with an amount worked out from the player's
 * score in cached command 20011. Only confirming sends a UseItemRequest with the city id, the
 * player's timestamp and the parent window. onRefresh rebinds the list through the adapter's
 * notifyDataSetChanged, which fetches the city list again first.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message.CityInfo;
import com.belleria.war2victory.protocol.message.CityListProtocol;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.protocol.message.PlayerInfoProtocol;
import com.belleria.war2victory.game.tasks.manager.requests.UseItemRequest;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;

import java.util.ArrayList;

/**
 * Network replies do not change this window, because onCmmandFinished is empty.
 */
public class StockpileWindow extends DualPaneWindow implements CommandListener {
    /**
     * The report given to the constructor, read only when the left pane is built.
     */
    public IntelReport speedItem;
    public TextView nameText, levelText, titleText;
    public FrameLayout bottomLayout1, bottomLayout2;
    public ImageView iconView;
    
    /**
     * Created in createRightView. onRefresh needs adapter to exist.
     */
    public NoScrollListView stockpileList;
    public StockpileAdapter adapter;
    /**
     * isTroop is only passed on to DualPaneWindow.
     */
    public StockpileWindow(GameActivity activity, GameWindow parent, boolean isTroop, IntelReport item) {
        super(activity, parent, isTroop);
        this.setTitle(R.string.nv01s706);
        speedItem = item;
    }

    @Override
    public void onRefresh() {
        // Requires createRightView to have created the adapter.
        adapter.notifyDataSetChanged();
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
     * Hides both bottom frames and the level text, then fills the name and flag icon from
     * speedItem, which must be non-null.
     */
    @Override
    protected View createLeftView() {
        View view = View.inflate(activity, R.layout.building_speed_left_layout, null);

        bottomLayout2 =  (FrameLayout)view.findViewById(R.id.left_bottom1_layout);
        bottomLayout2.setVisibility(View.GONE);
        
        nameText = (TextView)view.findViewById(R.id.name_text);
        levelText = (TextView)view.findViewById(R.id.level_text);
        levelText.setVisibility(View.GONE);
        
        nameText.setText(speedItem.displayName);
        
        iconView = (ImageView)view.findViewById(R.id.left_layout_icon);
        // The image name comes from the report's flagId through IntelligenceViews.
        ImageLoader.showImage(IntelligenceViews.getFlagImageName(speedItem.flagId), ImageType.intelligence, iconView);
        
        bottomLayout1 =  (FrameLayout)view.findViewById(R.id.left_bottom2_layout);
        bottomLayout1.setVisibility(View.GONE);
        
        return view;
    }

    @Override
    protected View createRightView() {
        // Builds the city list. The adapter created here reads command 20014 at once.
        View view = View.inflate(activity, R.layout.building_speed_right_layout, null);
        
        titleText =(TextView)view.findViewById(R.id.textview_title);
        titleText.setText(R.string.S10017);
        
        stockpileList = (NoScrollListView)view.findViewById(R.id.list_view);
        // setStretched(true) is passed to the NoScrollListView.
        stockpileList.setStretched(true);
        adapter = new StockpileAdapter();
        stockpileList.setAdapter(adapter);
        
        return view;
    }

    @Override
    public void onHide() {
        
    }

    /**
     * Returns null, so this window adds no bottom view.
     */
    @Override
    protected View createBottomView() {
        return null;
    }

    /**
     * items holds the command's cities list itself, not a copy.
     */
    public class StockpileAdapter extends BaseAdapter {
        ArrayList<CityInfo> items;
        public StockpileAdapter() {
            CityListProtocol cityList = (CityListProtocol)CommandManager.getInstance().getCommand(20014);
            items = cityList.cities;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Holder pattern: the row is inflated once and its views cached in the tag. Every text,
         * visibility and value below is set again on each bind, so a recycled row shows the
         * current city.
         */
        @Override
        public View getView(int pos, View view, ViewGroup arg2) {
            ItemHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.functional_stockpile_item, null);
                // The holder keeps the window from getParent(), which is later handed to
                // UseItemRequest.
                holder = new ItemHolder(getParent());
                holder.icon = (ImageView)view.findViewById(R.id.functional_stockpile_item_icon);
                holder.nameText = (TextView)view.findViewById(R.id.functional_stockpile_item_name);
                holder.tipText = (TextView)view.findViewById(R.id.functional_stockpile_item_tip);
                holder.desc = (TextView)view.findViewById(R.id.functional_stockpile_item_des);
                holder.useButton =(ImageButton)view.findViewById(R.id.functional_stockpile_item_button_use);
                holder.diamondIcon = (ImageView)view.findViewById(R.id.imageview_diamond);
                holder.possessText = (TextView)view.findViewById(R.id.textview_possess);
                holder.quotaText = (TextView)view.findViewById(R.id.text_guota_number );
                view.setTag(holder);
            } else {
                holder = (ItemHolder)view.getTag();
            }
            CityInfo city = items.get(pos);
            ImageLoader.showImage(city.iconKey, ImageType.cimelia, holder.icon);
            holder.nameText.setText(city.name);
            holder.tipText.setText(Integer.toString(city.count));
            holder.diamondIcon.setVisibility(View.GONE);
            holder.possessText.setVisibility(View.VISIBLE);
            holder.quotaText.setVisibility(View.GONE);
            // The use button is enabled only when the city's count is above zero.
            if(city.count > 0){
                holder.useButton.setEnabled(true);
            }else{
                holder.useButton.setEnabled(false);
            }
            holder.desc.setText(city.description);
            holder.cityId = city.id;
            holder.cityName = city.name;
            // Player data is looked up for each bound row.
            PlayerInfoProtocol player = (PlayerInfoProtocol)CommandManager.getInstance().getCommand(20011);
            // percent is treated as a percentage of the player's score. For example, percent 15
            // and score 2000 give round(15 × 2000 × 0.01) = 300, the amount shown in the dialog.
            holder.amount = Math.round(city.percent * player.score * 0.01f);
            holder.timestamp = player.timestamp;

            // The holder itself handles clicks, using the city id, name, amount and timestamp
            // stored on this bind.
            holder.useButton.setOnClickListener(holder);
            holder.useButton.setBackgroundResource(R.drawable.button_selector_use);
            return view;
        }
        
        /**
         * Fetches the cities list again from command 20014 before notifying, so a list the manager
         * has replaced is picked up.
         */
        @Override
        public void notifyDataSetChanged() {
            CityListProtocol cityList = (CityListProtocol)CommandManager.getInstance().getCommand(20014);
            items = cityList.cities;
            super.notifyDataSetChanged();
        }

        /**
         * Stores the values of the row's last bind so its click handler can act on them. It also
         * works as an image callback that sets a non-null bitmap on the icon.
         */
        class ItemHolder implements View.OnClickListener, ImageLoader.ImageCallback {
            GameWindow window;
            ImageView icon;
            TextView nameText;
            TextView tipText;
            TextView desc;
            public ImageButton useButton;
            ImageView diamondIcon;
            TextView possessText;
            TextView quotaText;
            int cityId;
            String cityName;
            int amount;
            long timestamp;
            
            public ItemHolder(GameWindow window){
                this.window = window;
            }

            @Override
            public void imageLoaded(Bitmap result, String imageTag) {
                if (result != null) {
                    icon.setImageBitmap(result);
                }
            }

            /**
             * A short sound plays, then a dialog asks for confirmation. Nothing is sent unless its
             * listener runs.
             */
            @Override
            public void onClick(View view) {
                ButtonSoundPlayer.playButtonSound((byte) 1);
                // The message string nv01s708 is formatted with the city name and the computed
                // amount.
                DialogUtils.showSimpleDialog(GameActivity.instance.getString(R.string.nv01s708, cityName, Integer.valueOf(amount)), 
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The request carries the city id, the player timestamp captured
                                // at bind time and the holder's window.
                                new UseItemRequest(cityId, timestamp, window).sendRequest();
                            }
                });
            }
        }
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        
    }

    
}
