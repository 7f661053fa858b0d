/*
 * Shows the union message board from the cached 14001 reply. Each row has a title, author, date
 * and pinned flag, plus pin and delete buttons whose visibility depends on the viewer's level and
 * on authorship. loadData and onRefresh both request 14001; onCmmandFinished builds the list on
 * the first reply and refreshes it afterwards, then shows the content and hides loading. Pin,
 * unpin, delete and open each send their own action, and the bottom bar opens
 * UnionMessageAddWindow. The adapter always reads the messageData object captured at construction.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.message.MessageBoardData;
import com.belleria.war2victory.data.net.message.MessageItem;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.logic.union.SelectedIndexResolver;
import com.belleria.war2victory.game.logic.union.action.CancelTopAction;
import com.belleria.war2victory.game.logic.union.action.ClearListAction;
import com.belleria.war2victory.game.logic.union.action.OpenPanelAction;
import com.belleria.war2victory.game.logic.union.action.SetTopAction;
import com.belleria.war2victory.game.logic.union.args.OpenPanelArgs;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

public class UnionMessageBoardWindow extends NetWindow
{
    private MessageBoardAdapter adapter;
    private Button addButton;
    private ListView listView;
    private GameListView listLayout;
    /**
     * Re-read from SelectedIndexResolver on each refreshList; levels 0 and 1 see the pin and
     * delete buttons on every row.
     */
    private int memberLevel;
    /**
     * Captured once in the constructor and final, so every later read, including each redraw, goes
     * to this same object.
     */
    private final MessageBoardData messageData;
    /**
     * Re-read from 1017 on each refreshList; its name decides which messages count as the viewer's
     * own.
     */
    private PlayerInfo currentUser;
    
    public UnionMessageBoardWindow() {
        this.setTitle(R.string.S60013);
        this.memberLevel = SelectedIndexResolver.getSelectedIndex();
        this.messageData = (MessageBoardData)CommandManager.getInstance().getCommand(14001);
        this.currentUser = (PlayerInfo)CommandManager.getInstance().getCommand(1017);
    }
    
    @Override
    public void onRefresh() {
        // A refresh asks for 14001 again instead of redrawing at once; the list updates when
        // onCmmandFinished runs.
        CommandManager.getInstance().sendCommands(this, new int[] { 14001 });
    }
    
    @Override
    public void onEnter() {
    }
    
    @Override
    public void onShow() {
        // NetWindow's onShow runs first; the list is redrawn here only when no load is in
        // progress.
        super.onShow();
        if (!this.loading) {
            // refreshList uses adapter and listLayout without null checks, so initList must have
            // run before this call.
            this.refreshList();
        }
    }
    
    @Override
    public void onExit() {
    }
    
    public void initList() {
        // Builds the adapter, the list layout with its empty-text resource, and the ListView in
        // that order, then installs them as the child view.
        this.adapter = new MessageBoardAdapter();
        (this.listLayout = ListViewFactory.createListView()).setEmptyTextRes(R.string.S50342);
        (this.listView = this.listLayout.getListView()).setAdapter(this.adapter);
        this.listView.setClickable(false);
        // Called again in refreshList after every data change.
        this.listLayout.updateVisibility();
        this.setChildView(this.listLayout.getRootView());
    }
    
    public void refreshList() {
        // The user and the level are re-read before notifying, so the rows rebuilt next use
        // current values.
        this.currentUser = (PlayerInfo)CommandManager.getInstance().getCommand(1017);
        this.memberLevel = SelectedIndexResolver.getSelectedIndex();
        this.adapter.notifyDataSetChanged();
        this.listLayout.updateVisibility();
    }
    
    @Override
    public void onHide() {
    }
    
    @Override
    public View createBottomView() {
        final View bottomView = View.inflate(this.activity, R.layout.union_messageboard_bottom, (ViewGroup)null);
        (this.addButton = (Button)bottomView.findViewById(R.id.message_add)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                ButtonSoundPlayer.playButtonSound((byte)0);
                // The add window gets this window's tab info as its parent.
                final UnionMessageAddWindow unionMessageAddWindow = new UnionMessageAddWindow(UnionMessageBoardWindow.this.getTabInfo());
                UnionMessageBoardWindow.this.windowController.showWindow(unionMessageAddWindow);
            }
        });
        return bottomView;
    }
    
    @Override
    public void loadData() {
        // Sends the same request as onRefresh.
        CommandManager.getInstance().sendCommands(this, new int[] { 14001 });
    }
    
    @Override
    public void onCmmandFinished(final NetCommand netCommand) {
        switch (netCommand.protocolId) {
            case 14001: {
                // A null listView means initList has not run yet, so this is the first reply.
                if (this.listView == null) {
                    this.initList();
                }
                else {
                    this.refreshList();
                }
                this.showContent();
                GameActivity.instance.hideLoading();
                break;
            }
            default:
                break;
        }
    }
    
    class MessageBoardAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            // getView indexes list by position, so count must not exceed list.size().
            return UnionMessageBoardWindow.this.messageData.count;
        }
        
        @Override
        public Object getItem(final int position) {
            return position;
        }
        
        @Override
        public long getItemId(final int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder;
            // A new row inflates and caches its child views in the tag; a recycled row reuses
            // them, so each bind below resets every view it uses.
            if (convertView == null) {
                holder = new MessageViewHolder();
                convertView = View.inflate(UnionMessageBoardWindow.this.activity, R.layout.union_messageboard_item, (ViewGroup)null);
                holder.topButton = (ImageButton)convertView.findViewById(R.id.union_msg_top_select);
                holder.deleteButton = (ImageButton)convertView.findViewById(R.id.union_msg_delete_select);
                holder.titleView = (TextView)convertView.findViewById(R.id.union_msg_title);
                holder.dateView = (TextView)convertView.findViewById(R.id.union_msg_date);
                holder.authorView = (TextView)convertView.findViewById(R.id.union_msg_author);
                holder.topFlagView = (TextView)convertView.findViewById(R.id.union_msg_istop);
                convertView.setTag((Object)holder);
            }
            else {
                holder = (MessageViewHolder)convertView.getTag();
            }
            final MessageItem messageItem = UnionMessageBoardWindow.this.messageData.list.get(position);
            // Levels 0 and 1 see both buttons, and any other level sees neither; for example,
            // level 2 hides both. The visibility is set on the buttons' parent views.
            if (UnionMessageBoardWindow.this.memberLevel != 1 && UnionMessageBoardWindow.this.memberLevel != 0) {
                ((View) holder.topButton.getParent()).setVisibility(View.INVISIBLE);
                ((View) holder.deleteButton.getParent()).setVisibility(View.INVISIBLE);
            }
            else {
                ((View) holder.topButton.getParent()).setVisibility(View.VISIBLE);
                ((View) holder.deleteButton.getParent()).setVisibility(View.VISIBLE);
            }
            // Authors may always delete their own messages
            if (messageItem.author.equals(UnionMessageBoardWindow.this.currentUser.name)) {
                ((View) holder.deleteButton.getParent()).setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(messageItem.title);
            holder.authorView.setText(messageItem.author);
            holder.dateView.setText(UiDrawUtil.formatDate(messageItem.date));
            // A message counts as pinned when topValue is positive, and 0 or less means not
            // pinned; this picks the button background, the pin or unpin label and whether the
            // pinned flag shows.
            final boolean isTop = messageItem.topValue > 0;
            holder.topButton.setBackgroundResource(isTop ? R.drawable.button_selector_nottop : R.drawable.button_selector_top);
            ((TextView) convertView.findViewById(R.id.union_msg_top_select_word)).setText(isTop ? R.string.layout_word_unpin : R.string.layout_word_pin);
            // 4 and 0 are View.INVISIBLE and View.VISIBLE, so the flag shows only for pinned
            // messages.
            holder.topFlagView.setVisibility(!isTop ? 4 : 0);
            holder.topButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    ButtonSoundPlayer.playButtonSound((byte)1);
                    // Uses the isTop value captured at bind time: a pinned row sends
                    // CancelTopAction and an unpinned row sends SetTopAction, both with this
                    // message's id.
                    if (isTop) {
                        new CancelTopAction(messageItem.id).sendRequest();
                    }
                    else {
                        new SetTopAction(messageItem.id).sendRequest();
                    }
                }
            });
            holder.deleteButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    ButtonSoundPlayer.playButtonSound((byte)1);
                    // ClearListAction takes a list of ids, and here it gets a list holding only
                    // this message's id.
                    final ArrayList<Long> list = new ArrayList<Long>();
                    list.add(messageItem.id);
                    new ClearListAction(list).sendRequest();
                }
            });
            convertView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    ButtonSoundPlayer.playButtonSound((byte)0);
                    // The args carry the row's title, author, date and id, plus the tab info as
                    // the window.
                    final OpenPanelArgs draft = new OpenPanelArgs();
                    draft.title = messageItem.title;
                    draft.author = messageItem.author;
                    draft.date = messageItem.date;
                    draft.id = messageItem.id;
                    draft.window = UnionMessageBoardWindow.this.getTabInfo();
                    new OpenPanelAction(draft).sendRequest();
                }
            });
            // Rows alternate between the light and dark selectors by even and odd position.
            convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item
                    : R.drawable.bg_selector_list_item_dark);
            return convertView;
        }
        
        /**
         * Child views of one message row, stored in the row's tag.
         */
        class MessageViewHolder
        {
            ImageButton topButton;
            ImageButton deleteButton;
            TextView titleView;
            TextView dateView;
            TextView authorView;
            TextView topFlagView;
        }
    }
}
