/*
 * Shows one exchange activity: a list of sections, each needing a set of material slots, with a
 * button that trades the slots for the section's reward. Section data comes from the
 * RecordMapPacket cached under 22014 and keyed by activityId, and owned items are looked up in the
 * ArmyList cached under 8005. getTabView calls refreshItems, which shows the tab icon when some
 * section is fully covered and still has exchanges left. createContentView builds the list with
 * GiftListAdapter, whose rows each hold a StuffListAdapter grid of slots. A row's button sends
 * 22015; on success onCmmandFinished shows the reward and calls requestExchange to reload 8005 and
 * 22014, and the 22014 reply refreshes the icon and both adapter levels. The shared ObserverRelay
 * drives update, which ticks the count-down text.
 */
package com.belleria.war2victory.game.ui.activities;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.item.ArmyEntry;
import com.belleria.war2victory.data.net.army.ArmyList;
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.PairPacket;
import com.belleria.war2victory.net.packet.RecordMapPacket;
import com.belleria.war2victory.net.packet.RecordMapPacket.Section;
import com.belleria.war2victory.net.packet.RecordMapPacket.Slot;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ExchangeWindow extends GameWindow implements AbsListView.OnScrollListener, CommandListener, Observer
{
    /**
     * Key into the RecordMapPacket; every lookup in this class goes through getRecord(activityId).
     */
    private int activityId;
    /**
     * Assigned only in refreshItems and in the 22014 reply handler, so createContentView and both
     * adapters depend on one of those having run first.
     */
    private RecordMapPacket exchangeData;
    private GiftListAdapter listAdapter;
    private ListView itemList;
    /**
     * Row index saved when an exchange button is clicked and read back when the 22015 reply
     * arrives, to find the section whose reward is shown.
     */
    private int clickedPosition;

    /**
     * Saved by onScrollStateChanged and restored by onEnter, so returning to the tab keeps the
     * list where the user left it.
     */
    private int scrollPosition;
    private int scrollOffset;
    /**
     * The same ActivityData object the activity center passed in; update decrements its
     * remainingTime in place.
     */
    private ActivityData activityInfo;
    private TextView countDownText;
    private ObserverRelay observerHelper;

    public ExchangeWindow(GameActivity activity, GameWindow parent, ActivityData data,
            ObserverRelay observerHelper)
    {
        super(activity, parent);

        setTitle(data.title);
        activityId = data.id;
        activityInfo = data;
        this.observerHelper = observerHelper;
    }

    @Override
    public View getTabView(boolean forceChange)
    {
        // The icon state is recomputed each time the tab view is requested, so the badge follows
        // the latest cached data.
        View view = super.getTabView(forceChange);
        refreshItems();
        return view;
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onEnter()
    {
        // Restores the saved scroll when either the position or the offset is nonzero.
        if (itemList != null && (scrollPosition != 0 || scrollOffset != 0))
        {
            itemList.setSelectionFromTop(scrollPosition, scrollOffset);
        }
    }

    @Override
    public void onShow()
    {
    }

    @Override
    public void onExit()
    {
    }

    public void refreshItems()
    {
        // The icon is hidden first so that it ends up visible only if the loop finds a qualifying
        // section; the method returns at the first such section.
        setTabBackground(activityInfo.tabBackground);
        setIconVisible(false);
        exchangeData = (RecordMapPacket) CommandManager.getInstance().getCommand(
                22014);
        ArmyList armyList = (ArmyList) CommandManager.getInstance().getCommand(
                8005);
        int size = exchangeData.getRecord(activityId).sections.size();
        for (int i = 0; i < size; i++)
        {
            Section section = exchangeData.getRecord(activityId).sections.get(i);
            int slotSize = section.slots.size();
            int satisfiedCount = 0;
            for (int k = 0; k < slotSize; k++)
            {
                Slot slot = section.slots.get(k);
                // A slot is satisfied when an owned entry has at least slot.extra. Without an
                // entry, only kinds 7 and 9 can qualify, judged by slot.quantity instead. Example:
                // extra 5 with entry.count 3 is unsatisfied, while extra 5 with entry.count 5 is
                // satisfied.
                ArmyEntry entry = armyList.findEntry(slot.itemId);
                if (entry != null)
                {
                    if (entry.count < slot.extra)
                    {
                        // Skipping the increment leaves satisfiedCount short of slotSize, so this section
                        // cannot qualify.
                        continue;
                    }
                } else
                {
                    // With no owned entry and a kind other than 7 or 9, the slot never counts as
                    // satisfied.
                    if (slot.kind != 7 && slot.kind != 9)
                    {
                        continue;
                    }
                    if (slot.quantity < slot.extra)
                    {
                        continue;
                    }
                }
                satisfiedCount++;
            }
            // 集齐材料且还未兑换
            if (satisfiedCount == slotSize && section.flagTwo < section.flagOne)
            {
                setIconVisible(true);
                return;
            }
        }
    }

    /**
     * Setting the group id on the cached 22014 packet before sending makes the reload target this
     * activity. Both replies come back through onCmmandFinished, and only the 22014 reply
     * refreshes the view.
     */
    public void requestExchange()
    {
        ((RecordMapPacket) CommandManager.getInstance().getCommand(
                22014)).setGroupId(activityId);
        CommandManager.getInstance().sendCommands(this,
                new int[] {8005,
                        22014});
    }

    @Override
    public View createContentView()
    {
        ViewGroup view = (ViewGroup) View.inflate(activity,
                R.layout.login_activities_layout, null);
        countDownText = (TextView) view.findViewById(R.id.count_down_text);
        // When hasCountDown is false, the text keeps the visibility it has in the layout; update
        // also skips the tick in that case.
        if (activityInfo.hasCountDown)
        {
            countDownText.setVisibility(View.VISIBLE);
            countDownText.setText(activity.getResources().getString(R.string.S10610)
                    + UiDrawUtil.formatRemaining(activityInfo.remainingTime));
        }
        TextView textView = (TextView) view.findViewById(R.id.des_text);
        textView.setText(Html
                .fromHtml(exchangeData.getRecord(activityId).title));
        itemList = (ListView) view.findViewById(R.id.item_list);
        // getTabInfo() becomes the parent window for the detail windows opened from rows and grid
        // cells.
        listAdapter = new GiftListAdapter(getTabInfo());
        itemList.setAdapter(listAdapter);
        itemList.setOnScrollListener(this);
        // Registers with the shared relay so that update is called on each tick; the activity
        // center's onHide clears the registration.
        observerHelper.addObserver(this);
        return view;
    }

    @Override
    protected View createBottomView()
    {
        return null;
    }

    public class GiftListAdapter extends BaseAdapter
    {
        GameWindow parentWindow;
        SparseArray<StuffListAdapter> stuffAdapters;

        public GiftListAdapter(GameWindow parent)
        {
            parentWindow = parent;
            stuffAdapters = new SparseArray<StuffListAdapter>();
        }

        @Override
        public int getCount()
        {
            // The row count is the record's level, and getView indexes sections by row position,
            // so sections must hold at least level entries.
            return exchangeData.getRecord(activityId).level;
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ExchangeItemHolder holder;
            if (convertView == null)
            {
                convertView = View.inflate(activity,
                        R.layout.exchange_activity_item, null);
                holder = new ExchangeItemHolder(convertView, position);
                // Inner adapters are stored by the position at which their holder was first
                // created, so notifyDataSetChanged can reach every grid built so far.
                stuffAdapters.put(position, holder.stuffAdapter);
                convertView.setTag(holder);
            } else
            {
                holder = (ExchangeItemHolder) convertView.getTag();
            }
            final Section section = exchangeData.getRecord(activityId).sections.get(position);
            // A recycled holder may belong to another row, so its grid is repointed to this row's
            // section before binding.
            holder.setPosition(position);
            // Even rows use the light background and odd rows use the dark one.
            convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item
                    : R.drawable.bg_selector_list_item_dark);
            ImageLoader.loadImage(section.cost, ImageType.cimelia,
                    holder.icon);

            holder.exchangeTargetCount.setText("x" + section.cap);

            holder.exchangeCount.setText(section.flagTwo + "/"
                    + section.flagOne);
            // The listener is rebuilt on every bind, so it captures this row's position and
            // section rather than those of the row that first used the view.
            holder.exchangeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    clickedPosition = position;
                    // Loading stays visible through the whole exchange. A failed 22015 reply hides
                    // it directly, while a successful one leaves it up until the 22014 reload
                    // answers.
                    activity.showLoading();
                    ((PairPacket) CommandManager.getInstance().getCommand(
                            22015)).setValues(
                                    activityId, section.sectionId);
                    CommandManager.getInstance().sendCommands(ExchangeWindow.this,
                            new int[] {22015});
                }
            });
            // flagTwo differing from flagOne means exchanges remain: the counter is shown in
            // white, and the button is enabled only if every slot passes the same test
            // refreshItems uses. Once the two are equal, the counter turns red and the button is
            // disabled.
            if (section.flagTwo != section.flagOne)
            {
                holder.exchangeCount.setTextColor(activity.getResources()
                        .getColor(R.color.white));
                ArmyList armyList = (ArmyList) CommandManager.getInstance().getCommand(
                        8005);
                int size = section.slots.size();
                boolean canExchange = true;
                for (int i = 0; i < size; i++)
                {
                    Slot slot = section.slots.get(i);
                    ArmyEntry entry = armyList.findEntry(slot.itemId);
                    if (entry != null)
                    {
                        if (entry.count < slot.extra)
                        {
                            canExchange = false;
                            break;
                        }
                    } else
                    {
                        if (slot.kind != 7 && slot.kind != 9)
                        {
                            canExchange = false;
                            break;
                        }
                        if (slot.quantity < slot.extra)
                        {
                            canExchange = false;
                            break;
                        }
                    }
                }
                holder.exchangeButton.setEnabled(canExchange);
            } else
            {
                holder.exchangeButton.setEnabled(false);
                holder.exchangeCount.setTextColor(activity.getResources()
                        .getColor(R.color.red));
            }

            // The stored values are passed to TreasureDetailWindow when the row icon is clicked.
            holder.bind(section.label, section.cap, section.cost,
                    section.note);
            return convertView;
        }

        @Override
        public void notifyDataSetChanged()
        {
            // Each stored grid adapter is notified as well, so slot counts refresh together with
            // the rows after a reload.
            super.notifyDataSetChanged();

            int size = stuffAdapters.size();
            for (int i = 0; i < size; i++)
            {
                stuffAdapters.valueAt(i).notifyDataSetChanged();
            }
        }

        class ExchangeItemHolder implements View.OnClickListener
        {
            ImageView icon;
            TextView exchangeCount;
            TextView exchangeTargetCount;
            Button exchangeButton;

            GridView giftGrid;
            StuffListAdapter stuffAdapter;

            String exchangeName;
            int exchangeId;
            int exchangeValue;
            String exchangeDesc;

            public ExchangeItemHolder(View convertView, int position)
            {
                icon = (ImageView) convertView.findViewById(R.id.exchange_icon);
                icon.setOnClickListener(this);
                exchangeCount = (TextView) convertView.findViewById(R.id.exchange_count);
                exchangeTargetCount = (TextView) convertView.findViewById(R.id.exchange_target_count);
                exchangeButton = (Button) convertView.findViewById(R.id.item_button);
                giftGrid = (GridView) convertView.findViewById(R.id.item_gift_grid);
                // A transparent selector keeps grid cells from showing a selection highlight.
                giftGrid.setSelector(new ColorDrawable(0));
                stuffAdapter = new StuffListAdapter(position);
                giftGrid.setAdapter(stuffAdapter);
                convertView.requestLayout();
            }

            public void setPosition(int pos)
            {
                stuffAdapter.groupIndex = pos;
                stuffAdapter.notifyDataSetChanged();
            }

            public void bind(String name, int id, int value, String desc)
            {
                exchangeName = name;
                exchangeId = id;
                exchangeValue = value;
                exchangeDesc = desc;
            }

            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                TreasureDetailWindow window = new TreasureDetailWindow(
                        activity, getTabInfo(), exchangeName, exchangeId,
                        exchangeValue, exchangeDesc);
                windowController.showWindow(window);
            }
        }
    }

    public class StuffListAdapter extends BaseAdapter
    {
        /**
         * Index of the section this grid shows; it is set at creation and reset by setPosition
         * when the row view is recycled.
         */
        int groupIndex;

        public StuffListAdapter(int index)
        {
            groupIndex = index;
        }

        @Override
        public int getCount()
        {
            // The cell count is the section's type field, and getView indexes slots by cell
            // position, so slots must hold at least that many entries.
            return exchangeData.getRecord(activityId).sections.get(groupIndex).type;
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            StuffItemHolder holder = null;
            if (convertView == null)
            {
                holder = new StuffItemHolder();
                convertView = View.inflate(activity,
                        R.layout.exchange_stuff_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.treasure_item_icon);
                holder.icon.setOnClickListener(holder);
                holder.countText = (TextView) convertView.findViewById(R.id.treasure_item_count);
                convertView.setTag(holder);
            } else
            {
                holder = (StuffItemHolder) convertView.getTag();
            }
            Slot slot = exchangeData.getRecord(activityId).sections.get(
                    groupIndex).slots.get(position);
            ImageLoader.loadImage(slot.amount, ImageType.cimelia,
                    holder.icon);
            ArmyList armyList = (ArmyList) CommandManager.getInstance().getCommand(
                    8005);
            ArmyEntry entry = armyList.findEntry(slot.itemId);
            // The count text uses three cases. An owned count of 0 is rendered as HTML, with a red
            // 0 and a white "/extra". A count at or above extra is shown in green, for example
            // "7/5". Anything else is shown in white, for example "3/5".
            if (entry != null)
            {
                if (entry.count == 0)
                {
                    String temp = "<font color=\"#FF0000\">" + 0 + "</font>" + "<font color=\"#FFFFFF\">" + "/" + String.valueOf(slot.extra) + "</font>";
                    holder.countText.setText(Html.fromHtml(temp));
                } else if (entry.count >= slot.extra)
                {
                    String temp = String.valueOf(entry.count) + "/"
                            + String.valueOf(slot.extra);
                    holder.countText.setText(temp);
                    holder.countText.setTextColor(activity.getResources()
                            .getColor(R.color.green));
                } else
                {
                    String temp = String.valueOf(entry.count) + "/"
                            + String.valueOf(slot.extra);
                    holder.countText.setText(temp);
                    holder.countText.setTextColor(activity.getResources()
                            .getColor(R.color.white));
                }
                holder.bind(slot.itemName, entry.count, slot.amount,
                        slot.description);
            } else
            {
                // Without an owned entry, a slot of a kind other than 7 or 9 is shown as a red 0
                // over extra and bound with a count of 0.
                if (slot.kind != 7 && slot.kind != 9)
                {
                    String temp = "<font color=\"#FF0000\">" + 0 + "</font>" + "<font color=\"#FFFFFF\">" + "/" + String.valueOf(slot.extra) + "</font>";
                    holder.countText.setText(Html.fromHtml(temp));
                    holder.bind(slot.itemName, 0, slot.amount,
                            slot.description);
                } else
                {
                    // Kinds 7 and 9 show slot.quantity with the same three colour cases as owned
                    // entries; each case replaces the plain text set here.
                    holder.countText.setText(String.valueOf(slot.quantity));
                    if (slot.quantity == 0)
                    {
                        String temp = "<font color=\"#FF0000\">" + 0 + "</font>" + "<font color=\"#FFFFFF\">" + "/" + String.valueOf(slot.extra) + "</font>";
                        holder.countText.setText(Html.fromHtml(temp));
                    } else if (slot.quantity >= slot.extra)
                    {
                        String temp = String.valueOf(slot.quantity) + "/"
                                + String.valueOf(slot.extra);
                        holder.countText.setText(temp);
                        holder.countText.setTextColor(activity.getResources()
                                .getColor(R.color.green));
                    } else
                    {
                        String temp = String.valueOf(slot.quantity) + "/"
                                + String.valueOf(slot.extra);
                        holder.countText.setText(temp);
                        holder.countText.setTextColor(activity.getResources()
                                .getColor(R.color.white));
                    }
                    holder.bind(slot.itemName, slot.quantity, slot.amount,
                            slot.description);
                }
            }
            return convertView;
        }

        class StuffItemHolder implements View.OnClickListener
        {
            ImageView icon;
            TextView countText;
            String stuffName;
            int stuffId;
            int stuffValue;
            String stuffDesc;

            public void bind(String name, int id, int value, String desc)
            {
                stuffName = name;
                stuffId = id;
                stuffValue = value;
                stuffDesc = desc;
            }

            @Override
            public void onClick(View v)
            {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                TreasureDetailWindow window = new TreasureDetailWindow(
                        activity, getTabInfo(), stuffName, stuffId,
                        stuffValue, stuffDesc);
                windowController.showWindow(window);
            }
        }
    }

    @Override
    public void onCmmandFinished(NetCommand cmd)
    {
        // Only 22014 and 22015 replies are handled; any other protocol id is ignored.
        switch (cmd.protocolId)
        {
            case 22014:
                activity.hideLoading();
                // The reply replaces the cached data used by both adapters. A level of 0 shows an
                // error toast and returns before the adapters are refreshed.
                exchangeData = (RecordMapPacket) cmd;
                if (exchangeData.getRecord(activityId).level == 0)
                {
                    MainUi.getInstance().animToast.showToast("COUNT 0 ERROR");
                    return;
                }
                refreshItems();
                // This refresh cascades to every stored StuffListAdapter through the overridden
                // notifyDataSetChanged.
                listAdapter.notifyDataSetChanged();
                break;

            case 22015:
                // A stateCode of 1 means success. The reward popup is built from the clicked
                // section as a single item of type 4, using cap as the icon id and cost as the
                // count, and then requestExchange reloads the data.
                if (cmd.stateCode == 1)
                {
                    ArrayList<DecomposeItem> items = new ArrayList<DecomposeItem>();
                    Section section = exchangeData.getRecord(
                            activityId).sections.get(clickedPosition);
                    DecomposeItem item = new DecomposeItem();
                    item.name = section.label;
                    item.iconId = section.cap;
                    item.type = 4;
                    item.count = String.valueOf(section.cost);
                    item.selected = false;
                    items.add(item);
                    RewardWindow win = new RewardWindow(activity, items,
                            (byte) 0);
                    win.showInGame();
                    requestExchange();
                } else
                {
                    activity.hideLoading();
                    MainUi.getInstance().animToast.showToast(cmd.errorMessage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // The first visible position is saved only when scrolling stops, while the first child's
        // top offset is saved on every state change.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            scrollPosition = view.getFirstVisiblePosition();
        }
        scrollOffset = view.getChildAt(0).getTop();
    }

    @Override
    public void onHide()
    {
        // Removes this window from EventCenter's observers when the tab is hidden.
        EventCenter.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Each notification subtracts 1000 and clamps the result at 0. For example, 1500 becomes
        // 500 and then 0. countDownText is null until createContentView runs, so earlier ticks
        // change only the stored time.
        if (activityInfo.hasCountDown)
        {
            activityInfo.remainingTime -= 1000;
            if (activityInfo.remainingTime < 0)
            {
                activityInfo.remainingTime = 0;
            }
            if (countDownText != null)
            {
                countDownText.setText(activity.getResources().getString(R.string.S10610)
                        + UiDrawUtil.formatRemaining(activityInfo.remainingTime));
            }
        }
    }
}
