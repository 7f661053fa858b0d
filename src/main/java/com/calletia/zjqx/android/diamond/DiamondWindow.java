/*
 * Shows the diamond shop as a game window whose rows come from the DiamondPacket that
 * CommandManager returns for command 7. createContentView puts a pager over DiamondListAdapter,
 * which inflates or recycles rows and binds each DiamondGoods through an ItemHolder; every holder
 * it hands out is also kept in holders. The window observes CLOCK_TICK, and each tick makes every
 * kept holder count its timer down by one second. Rows and corner icons of goods with gifts open a
 * DiamondGiftDialog, and each buy button starts a BaiduPayment for its goods.
 */
package com.calletia.zjqx.android.diamond;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.status.PayOrder;
import com.belleria.war2victory.game.ui.GameClock;
import com.belleria.war2victory.game.ui.buff.VipBottomBar;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.calletia.zjqx.android.payment.BaiduPayment;
import com.calletia.zjqx.android.market.DiamondGoods;
import com.calletia.zjqx.android.market.DiamondPacket;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class DiamondWindow extends GameWindow implements Observer {
    
    private WSPullRefreshViewPager pager;
    private DiamondListAdapter adapter;
    private final VipBottomBar bottomBar;
    /**
     * Every ItemHolder the adapter has returned, each listed once; update() ticks all of them.
     */
    private ArrayList<ItemHolder> holders ;

    public DiamondWindow() {
        super(GameActivity.instance, null);
        setTitle(R.string.S112);
        bottomBar = new VipBottomBar(activity, false);
        holders = new ArrayList<ItemHolder>();
        // The CLOCK_TICK registration is made here, once per window, and onHide removes it.
        EventCenter.getInstance().register(EventType.CLOCK_TICK, this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {

        
    }

    @Override
    public void onShow() {
        bottomBar.refresh();
    }

    @Override
    public void onExit() {
    }

    @Override
    protected View createContentView() {
        LinearLayout contentView = (LinearLayout) View.inflate(activity, R.layout.market_diamond_title, null);
        TextView tv = (TextView) contentView.findViewById(R.id.market_diamond_title_textview);
        // Requires CommandManager to return a DiamondPacket for command 7 here; the cast and the
        // title read fail on anything else or null.
        DiamondPacket packet = (DiamondPacket) CommandManager.getInstance().getCommand(7);
        tv.setText(packet.title);
        // An empty or null title hides the header line instead of leaving a blank row.
        if (TextUtils.isEmpty(packet.title)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }

        LinearLayout listlayout = (LinearLayout) contentView.findViewById(R.id.diamond_list);
        adapter = new DiamondListAdapter();
        pager = new WSPullRefreshViewPager(GameActivity.instance, 1, adapter);
        pager.setItemCount(adapter.getCount());
        pager.setPullEnabled(false);
        listlayout.addView(pager.getView());
        // If the server state is not 1 or it listed no goods, the header is reused for a fixed
        // notice string in white, replacing any title set above.
        if (packet.state != 1 || packet.itemCount <= 0) {
            tv.setText(com.calletia.zjqx.android.baidu.R.string.S10906);
            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(activity.getResources().getColor (com.calletia.zjqx.android.baidu.R.color.white));
        }
        return contentView;
    }

    @Override
    public void onHide() {
        EventCenter.getInstance().unregister(EventType.CLOCK_TICK);
    }

    @Override
    public View createBottomView() {
        return bottomBar.getView();
    }

    @Override
    public void update(Observable observable, Object data) {
        int size = holders.size();
        for (int i = 0; i < size; i++) {
            // Each holder loses a fixed 1000 ms per CLOCK_TICK event, so the shown countdown moves
            // one second per event, not per second of real time.
            holders.get(i).tick();
        }
    }

    /**
     * Reads the same command-7 packet as createContentView; its count is items.size(), which
     * DiamondPacket refills only when the response state was 1.
     */
    class DiamondListAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
        DiamondPacket packet;

        public DiamondListAdapter() {
            packet = (DiamondPacket) CommandManager.getInstance().getCommand(7);
        }

        @Override
        public int getCount() {
            return packet.items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                // A new row gets a fresh ItemHolder stored as its tag; a recycled row reuses that
                // holder, so the view lookups run once per row view.
                convertView = LayoutInflater.from(activity).inflate(com.calletia.zjqx.android.baidu.R.layout.market_diamond_item, null);
                holder = new ItemHolder ();
                holder.iconImage = (ImageView) convertView.findViewById(R.id.list_image);
                holder.lockText = (TextView) convertView.findViewById(R.id.text_front_of_lock);
                holder.infoText = (TextView) convertView.findViewById(R.id.text_of_info);
                holder.timeText = (TextView) convertView.findViewById(com.calletia.zjqx.android.baidu.R.id.pay_item_time);
                holder.buyButton = (Button) convertView.findViewById(R.id.market_diamond_button);
                holder.priceText = (TextView) convertView.findViewById(R.id.market_diamond_textview_price);
                
                holder.cornerIcon = (ImageView) convertView.findViewById(R.id.item_righttop_icon);
                holder.topText = (TextView) convertView.findViewById(com.calletia.zjqx.android.baidu.R.id.item_top_text);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            final DiamondGoods goods = packet.items.get(position);
            holder.bind(goods, position);
            // The listener is set or cleared on every bind because a recycled row could still
            // carry the listener of goods it showed before.
            if(goods.giftTotal>0){
                convertView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        new DiamondGiftDialog (activity, goods).show();
                        
                    }
                });
            } else {
                convertView.setOnClickListener(null);
            }
            // Recycled rows bring back holders already in the list, so this check keeps each
            // holder listed once.
            if (!holders.contains(holder)) {
                holders.add (holder);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views and its countdown in remainingMillis; one holder can be rebound
     * to different goods as rows are recycled.
     */
    class ItemHolder {
        ImageView iconImage;
        TextView lockText;
        TextView infoText;
        TextView priceText;
        TextView timeText;
        Button buyButton;
        ImageView cornerIcon;
        TextView topText;

        long remainingMillis;

        public void tick() {

            // Clamps at zero, so once the time runs out the label stays at "00:00:00".
            remainingMillis -= 1000;

            if (remainingMillis < 0) {
                remainingMillis = 0;
            }
            String timeText = formatTime(remainingMillis);
            this.timeText.setText(timeText);
        }

        public void bind(final DiamondGoods goods, int position) {
            // The icon is loaded with the goods' discount value as its key and the payicon image
            // type.
            ImageLoader.loadImage(goods.discount, ImageType.payicon, iconImage);
            if (goods.giftCount > 0) {
                // The countdown starts at goods.remainingTime minus GameClock.now(); only goods
                // with giftCount above 0 show the time label.
                remainingMillis = goods.remainingTime - GameClock.now();
                String timeText = formatTime(remainingMillis);
                this.timeText.setText(timeText);
                this.timeText.setVisibility(View.VISIBLE);
            } else {
                this.timeText.setVisibility(View.GONE);
            }
            lockText.setText(goods.name);



            infoText.setText(Integer.toString (goods.type));

            String priceTextFormat = activity.getString(R.string.pay_price_format);
            priceText.setText(String.format(priceTextFormat ,(int) goods.price + ""));
            // Checks the first extraCount bonuses and, at the first with a positive amount,
            // appends the favorable-info string to the name; later bonuses are not looked at.
            for (int i = 0; i < goods.extraCount; i++) {
                if (goods.extras.get(i).amount > 0) {
                    String favorableInfo = activity.getString(R.string.diamond_favorable_info);
                    lockText.setText(goods.name + favorableInfo);
                    break;
                }
            }
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String prodName = goods.name;
                    String prodDesc = goods.tag;
                    // Same order as the gift dialog's price button: price times 100 as an int,
                    // goods id as product id, and type as BaiduPayment's second argument.
                    int price = (int) (goods.price * 100);
                    int productId = goods.goodsId;
                    int promoteCode = goods.type;
                    PayOrder order = new PayOrder (prodName, prodDesc, price, productId);
                    BaiduPayment pay = new BaiduPayment (activity, promoteCode);
                    pay.startPayment(order);
                }
            });
            
            // Gift rows show the hint and the corner icon's parent, whose icon opens the gift
            // dialog; otherwise both are hidden, so a recycled row does not keep another item's
            // badge.
            if (goods != null && goods.giftTotal > 0) {
                topText.setVisibility(View.VISIBLE);
                topText.setText(goods.hint);
                ((View) cornerIcon.getParent()).setVisibility(View.VISIBLE);
                cornerIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new DiamondGiftDialog(activity, goods).show();

                    }
                });
            } else {
                ((View) cornerIcon.getParent()).setVisibility(View.GONE);
                topText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS with two-digit fields, adding an "nD " prefix only from one
     * day up; zero or negative input returns "00:00:00".
     */
    public String formatTime(long remainingTime) {

        String finalTimeStr;

        if (remainingTime <= 0) {
            finalTimeStr = "00:00:00";
            return finalTimeStr;
        }

        long totalSeconds = remainingTime / 1000;
        int seconds = (int) (totalSeconds % 60);

        long totalMinutes = totalSeconds / 60;
        int minutes = (int) (totalMinutes % 60);

        // Example: 90061000 ms gives 90061 s, 1 s, 1501 min, 1 min, 25 h, so 1 day and 1 hour, "1D
        // 01:01:01"; 3725000 ms gives "01:02:05".
        int totalHours = (int) (totalMinutes / 60);
        int days = totalHours / 24;
        int hours = totalHours - (days * 24);

        finalTimeStr = days + "D ";
        if (days < 1)
            finalTimeStr = "";
        finalTimeStr += (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;

        return finalTimeStr;
    }
}
