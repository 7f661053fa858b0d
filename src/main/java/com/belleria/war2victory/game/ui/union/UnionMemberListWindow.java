/*
 * Lists the alliance's members from the cached reply to protocol 5032 and offers per-member
 * actions whose visibility depends on the viewer's level from SelectedIndexResolver. On a show
 * with needsLoad set, it shows loading and requests 5032; onCmmandFinished then builds the list
 * the first time (initList) or refreshes it later, shows the content and hides the activity's
 * loading indicator. Each row can open AllianceApplyDialog for removal, open ArmySelectWindow for
 * distribution, or send an ActionRequest through the sender made for 88. The bottom bar opens
 * UnionMailWriteWindow.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.protocol.message2.AllianceDefenceData;
import com.belleria.war2victory.protocol.message2.AllianceOfficer;
import com.belleria.war2victory.protocol.message2.ArmyGroupData;
import com.belleria.war2victory.game.interaction.request.ActionRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.logic.union.SelectedIndexResolver;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class UnionMemberListWindow extends NetWindow
{
    /**
     * Stays null until the first 5032 reply calls initList; refreshList checks for this.
     */
    private MemberListAdapter adapter;
    /**
     * Passed on to each ArmySelectWindow opened from a row; stays null if setListener is never
     * called.
     */
    private HomeTabWindow listener;
    /**
     * Level from SelectedIndexResolver: 0 allows the distribution button, and 3 or 4 hide removal.
     * It is re-read on each refreshList, so a changed level shows after the next redraw.
     */
    private int memberLevel;
    
    public UnionMemberListWindow() {
        this.setTitle(R.string.S172);
        this.memberLevel = SelectedIndexResolver.getSelectedIndex();
    }
    
    public void setListener(final HomeTabWindow listener) {
        this.listener = listener;
    }
    
    @Override
    public void onRefresh() {
    }
    
    @Override
    public void onEnter() {
    }
    
    @Override
    public void onShow() {
        // needsLoad is cleared before loading starts, so a second onShow during the request falls
        // through to refreshList, which does nothing while adapter is still null.
        if (this.needsLoad && !this.loading) {
            this.showLoading();
            this.needsLoad = false;
            this.loadData();
        }
        else {
            this.refreshList();
        }
    }
    
    @Override
    public void onExit() {
    }
    
    public void initList() {
        // The adapter reads the 5032 reply in its constructor, so this must run only after that
        // command has finished.
        this.adapter = new MemberListAdapter();
        final GameListView listLayout = GameListView.create();
        final ListView listView = listLayout.getListView();
        listView.setAdapter(this.adapter);
        listView.setClickable(false);
        this.setChildView(listLayout.getRootView());
    }
    
    public void refreshList() {
        if (this.adapter != null) {
            // The level is re-read before notifying, so the rebuilt rows use the current
            // permissions.
            this.memberLevel = SelectedIndexResolver.getSelectedIndex();
            // The adapter keeps the memberData reference it read when it was built, so this
            // redraws whatever that object holds now.
            this.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onHide() {
    }
    
    @Override
    public View createBottomView() {
        final View bottomView = View.inflate(this.activity, R.layout.union_memberlist_bottom, (ViewGroup)null);
        ((Button)bottomView.findViewById(R.id.send)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                ButtonSoundPlayer.playButtonSound((byte)0);
                // The mail window gets this window's tab info as its parent.
                final UnionMailWriteWindow unionMailWriteWindow = new UnionMailWriteWindow(UnionMemberListWindow.this.getTabInfo());
                UnionMemberListWindow.this.windowController.showWindow(unionMailWriteWindow);
            }
        });
        return bottomView;
    }
    
    @Override
    public void loadData() {
        // Asks for 5032 with this window passed along; the reply is handled in onCmmandFinished.
        CommandManager.getInstance().sendCommands(this, new int[] { 5032 });
    }
    
    @Override
    public void onCmmandFinished(final NetCommand netCommand) {
        // Only 5032 is acted on; replies with any other protocol id are ignored.
        switch (netCommand.protocolId) {
            case 5032: {
                // The first reply builds the list; later replies only redraw it.
                if (this.adapter == null) {
                    this.initList();
                }
                else {
                    this.refreshList();
                }
                this.showContent();
                // Hides the loading indicator started by showLoading in onShow.
                GameActivity.instance.hideLoading();
                break;
            }
            default:
                break;
        }
    }
    
    class MemberListAdapter extends BaseAdapter
    {
        /**
         * Request built by the most recent row click; it is replaced on every click and sent at
         * once through applyTo.
         */
        private ActionRequest target;
        AllianceDefenceData memberData;
        
        public MemberListAdapter() {
            // Cached 5032 reply, read once here and kept for the adapter's life.
            this.memberData = (AllianceDefenceData)CommandManager.getInstance().getCommand(5032);
        }
        
        public void applyTo(final RequestSender requestSender) {
            requestSender.send(this.target);
        }
        
        @Override
        public int getCount() {
            // Row count comes from the count field, and getView indexes officers by position, so
            // count must not exceed officers.size().
            return this.memberData.count;
        }
        
        @Override
        public Object getItem(final int position) {
            // Items are identified only by their position.
            return position;
        }
        
        @Override
        public long getItemId(final int position) {
            return position;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The current player's info (cached 1017) is read for every row so the delete rule can
            // compare names.
            final PlayerInfo playerInfo = (PlayerInfo)CommandManager.getInstance().getCommand(1017);
            MemberViewHolder holder;
            // A new row inflates the layout and stores its child views in the tag; a recycled row
            // reuses them, so every field set below must be set on every call.
            if (convertView == null) {
                holder = new MemberViewHolder();
                convertView = View.inflate(UnionMemberListWindow.this.activity, R.layout.union_member_item, (ViewGroup)null);
                holder.nameView = (TextView)convertView.findViewById(R.id.union_member_name);
                holder.headshipView = (TextView)convertView.findViewById(R.id.union_member_headship);
                holder.logonView = (TextView)convertView.findViewById(R.id.union_member_logon);
                holder.contributionView = (TextView)convertView.findViewById(R.id.union_member_contribution);
                holder.deleteButton = (ImageButton)convertView.findViewById(R.id.union_member_delete);
                holder.distributionButton = (ImageButton)convertView.findViewById(R.id.union_member_distribution);
                holder.headIconView = (ImageView)convertView.findViewById(R.id.rank_player_head_icon);
                convertView.setTag((Object)holder);
            }
            else {
                holder = (MemberViewHolder)convertView.getTag();
            }
            final AllianceOfficer allianceOfficer = this.memberData.officers.get(position);
            // Levels 3 and 4 may not remove members, and nobody may remove themselves
            if (UnionMemberListWindow.this.memberLevel == 4 || UnionMemberListWindow.this.memberLevel == 3) {
                ((View) holder.deleteButton.getParent()).setVisibility(View.INVISIBLE);
            }
            else if (allianceOfficer.name.equals(playerInfo.name)) {
                ((View) holder.deleteButton.getParent()).setVisibility(View.INVISIBLE);
            }
            else {
                ((View) holder.deleteButton.getParent()).setVisibility(View.VISIBLE);
            }
            // The head icon is loaded into the row's ImageView by headId on every bind, replacing
            // any icon left from a recycled row.
            ImageLoader.loadImage(allianceOfficer.headId, ImageType.head, holder.headIconView);
            holder.nameView.setText(allianceOfficer.name);
            holder.headshipView.setText(allianceOfficer.position);
            holder.logonView.setText(UiDrawUtil.formatRemainingText(allianceOfficer.lastLoginTime));
            holder.contributionView.setText(Integer.toString(allianceOfficer.contribution));
            // Listeners are attached again on each bind, so a recycled row acts on the officer it
            // now shows, captured in the final allianceOfficer.
            holder.deleteButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    ButtonSoundPlayer.playButtonSound((byte)0);
                    // The dialog gets the member's name and id.
                    final AllianceApplyDialog alertDialog = new AllianceApplyDialog(UnionMemberListWindow.this.activity, allianceOfficer.name, allianceOfficer.id);
                    AlertManager.show(UnionMemberListWindow.this.activity, alertDialog);
                }
            });
            // Cached 5057 reply. The distribution button shows only when armyGroups is non-null,
            // has at least one entry and memberLevel is 0; for example, level 1 with three groups
            // hides it.
            final ArmyGroupData armyGroupData = (ArmyGroupData)CommandManager.getInstance().getCommand(5057);
            if (armyGroupData.armyGroups != null && armyGroupData.armyGroups.size() > 0 && UnionMemberListWindow.this.memberLevel == 0) {
                holder.distributionButton.setVisibility(View.VISIBLE);
            }
            else {
                holder.distributionButton.setVisibility(View.INVISIBLE);
            }
            holder.distributionButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    ButtonSoundPlayer.playButtonSound((byte)1);
                    // ArmySelectWindow receives the member id and the listener given to
                    // setListener.
                    final ArmySelectWindow armySelectWindow = new ArmySelectWindow(UnionMemberListWindow.this.activity, UnionMemberListWindow.this.getTabInfo(), allianceOfficer.id, UnionMemberListWindow.this.listener);
                    UnionMemberListWindow.this.windowController.showWindow(armySelectWindow);
                }
            });
            convertView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    ButtonSoundPlayer.playButtonSound((byte)1);
                    // target is overwritten on each click, so only the latest click's request is
                    // sent; type is 1 and id and name come from this member.
                    MemberListAdapter.this.target = new ActionRequest();
                    MemberListAdapter.this.target.id = allianceOfficer.id;
                    MemberListAdapter.this.target.window = UnionMemberListWindow.this.getTabInfo();
                    MemberListAdapter.this.target.type = 1;
                    MemberListAdapter.this.target.name = allianceOfficer.name;
                    // applyTo passes target to the sender that RequestFactory creates for 88.
                    MemberListAdapter.this.applyTo(RequestFactory.getInstance().create(88));
                }
            });
            // Even positions get the light selector and odd positions the dark one, so rows 0 and
            // 2 are light and rows 1 and 3 are dark.
            convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item
                    : R.drawable.bg_selector_list_item_dark);
            return convertView;
        }
        
        /**
         * Child views of one row, stored in that row's tag so lookups run only once per inflated
         * row.
         */
        class MemberViewHolder
        {
            TextView nameView;
            TextView headshipView;
            TextView logonView;
            TextView contributionView;
            ImageButton deleteButton;
            ImageView headIconView;
            ImageButton distributionButton;
        }
    }
}
