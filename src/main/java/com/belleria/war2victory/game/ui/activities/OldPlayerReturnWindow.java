/*
 * Builds the returning-player activity tab from the DiamondActivitiesData object that
 * CommandManager holds for command 22023: the player's invite code, the invited count and,
 * depending on returnType, a return-code input, a reward list, or buttons that only show a toast.
 * Clicks send command 22026 (fetch an invite code), 22025 (submit a return code) or 22024 (claim a
 * return group) through CommandManager with this window as listener, and onCmmandFinished updates
 * the views from each reply. Red dots on the tab icon and on the two sections light when any
 * invite or return group still has state 0. RewardListAdapter rows each own a RewardGiftAdapter
 * grid over that row's group items.
 */
package com.belleria.war2victory.game.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.net.packet.ActivityData;
import com.belleria.war2victory.net.packet.ActivityGroup;
import com.belleria.war2victory.net.packet.DiamondActivitiesData;
import com.belleria.war2victory.net.packet.DiamondRewardRequest;
import com.belleria.war2victory.net.packet.InviteCodeResponse2;
import com.belleria.war2victory.net.packet.RewardItem;
import com.belleria.war2victory.net.packet.SubmitReturnCodeRequest;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.treasure.TreasureDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.Collections;

public class OldPlayerReturnWindow extends GameWindow implements CommandListener {

    private int state;
    private ActivityData returnData;

    private EditText inviteCodeEdit;
    private EditText returnCodeEdit;

    private ImageView redTipImage;
    private ImageView redTipImage2;

    private Button getInvitedRewardButton;
    private Button getReturnRewardButton;

    private Button copyButton;
    private Button confirmButton;

    private TextView myCodeDescText;
    private TextView invitedNumText;

    private ListView itemListView;
    private RewardListAdapter rewardAdapter;

    /**
     * The object CommandManager returns for command 22023; the window reads its fields and changes
     * its return groups' state and order in place after a claim.
     */
    private DiamondActivitiesData inviteInfo;

    public OldPlayerReturnWindow(ActivityData activityData) {

        super(GameActivity.instance, null);

        state = activityData.state;
        returnData = activityData;

        this.setTitle(activityData.title);

        // The cast requires command 22023 to be a DiamondActivitiesData that already holds its
        // data, since createContentView and refreshRedTips read it directly.
        inviteInfo = (DiamondActivitiesData) CommandManager.getInstance().getCommand(22023);
    }

    @Override
    public View getTabView(boolean selected) {

        View tabView = super.getTabView(selected);

        // Each rebuild of the tab view reapplies the tab background and can turn the icon's red
        // dot on.
        refreshRedTips();

        return tabView;
    }

    @Override
    public void onRefresh() {}

    @Override
    public void onEnter() {}

    @Override
    public void onShow() {}

    @Override
    public void onHide() {}

    @Override
    public void onExit() {}

    /**
     * tipType 0 is the invite section (redTipImage) and 1 is the return section (redTipImage2).
     * The chosen dot follows showRedTip, and the tab icon lights if showRedTip is set, any group
     * of that kind has state 0, or the other section's dot is visible. Example: tipType 1,
     * showRedTip false, every return group at state 1, invite dot visible, so the icon stays on.
     * Both images are found in createContentView, which must have run first.
     */
    public void updateRedTips(byte tipType, boolean showRedTip) {

        switch (tipType) {

            case 0: {
                
                redTipImage.setVisibility(showRedTip ? View.VISIBLE : View.GONE);

                boolean redTip = false;
                for (int i=0; i<inviteInfo.inviteGroupCount; i++) {
                    if (inviteInfo.inviteGroups.get(i).state == 0) {
                        redTip = true;
                        break;
                    }
                }
                redTip = showRedTip ? true : redTip;
                // The other section's dot keeps the icon lit even when this section has nothing
                // left.
                redTip = redTip ? true : redTipImage2.getVisibility() == View.VISIBLE;
                setIconVisible(redTip);
            } break;

            case 1: {

                redTipImage2.setVisibility(showRedTip ? View.VISIBLE : View.GONE);

                boolean redTip = false;
                for (int i=0; i<inviteInfo.returnGroupCount; i++) {
                    if (inviteInfo.returnGroups.get(i).state == 0) {
                        redTip = true;
                        break;
                    }
                }
                redTip = showRedTip ? true : redTip;
                redTip = (redTipImage.getVisibility() == View.VISIBLE) ? true : redTip;
                setIconVisible(redTip);

            } break;
        }
    }

    /**
     * Only ever turns the icon on; nothing here hides it. Invite groups are always checked, return
     * groups only when returnType is not -1.
     */
    public void refreshRedTips() {

        String keyString = returnData.tabBackground;
        setTabBackground(keyString);

        boolean redTip = false;
        for (int i=0; i<inviteInfo.inviteGroupCount; i++) {
            if (inviteInfo.inviteGroups.get(i).state == 0) {
                redTip = true;
                break;
            }
        }
        if (redTip) {
            setIconVisible(true);
        }

        // returnType -1 means return groups are left out of the red-dot check, matching the same
        // test in createContentView.
        if (inviteInfo.returnType == -1) {
            return;
        }

        redTip = false;
        for (int i=0; i<inviteInfo.returnGroupCount; i++) {
            if (inviteInfo.returnGroups.get(i).state == 0) {
                redTip = true;
                break;
            }
        }
        if (redTip) {
            setIconVisible(true);
        }
    }

    @Override
    protected View createContentView() {

        ViewGroup rootView = (ViewGroup)View.inflate(activity, R.layout.old_players_return_layout, null);

        TextView descText = (TextView)rootView.findViewById(R.id.return_desc);

        // The description is parsed as HTML, so markup in it is rendered as styled text.
        descText.setText(Html.fromHtml(inviteInfo.description));

        inviteCodeEdit = (EditText) rootView.findViewById(R.id.show_code_edit_text);
        myCodeDescText = (TextView) rootView.findViewById(R.id.my_code_desc);
        copyButton = (Button) rootView.findViewById(R.id.copy);
        getInvitedRewardButton = (Button) rootView.findViewById(R.id.open_get_invited_reward);
        invitedNumText = (TextView) rootView.findViewById(R.id.already_invited_num);

        redTipImage = (ImageView) rootView.findViewById(R.id.red_tip);
        redTipImage2 = (ImageView) rootView.findViewById(R.id.red_tip2);

        myCodeDescText.setText(inviteInfo.myCodeDesc + "\n"
                + activity.getResources().getString(R.string.nv01s748));
        invitedNumText.setText(String.format(activity.getResources().getString(R.string.nv01s746),
                inviteInfo.invitedCount, inviteInfo.inviteLimit));

        inviteCodeEdit.setText(inviteInfo.inviteCode);
        // Not focusable, so the code can be read and copied but not edited.
        inviteCodeEdit.setFocusable(false);

        // The dots are only made visible here, never hidden, so they keep the layout's starting
        // visibility unless a group has state 0.
        boolean redTip = false;
        for (int i=0; i<inviteInfo.inviteGroupCount; i++) {
            if (inviteInfo.inviteGroups.get(i).state == 0) {
                redTip = true;
                break;
            }
        }
        if (redTip) {
            redTipImage.setVisibility(View.VISIBLE);
        }

        if (inviteInfo.returnType != -1) {
            redTip = false;
            for (int i=0; i<inviteInfo.returnGroupCount; i++) {
                if (inviteInfo.returnGroups.get(i).state == 0) {
                    redTip = true;
                    break;
                }
            }
            if (redTip) {
                redTipImage2.setVisibility(View.VISIBLE);
            }
        }

        // With no invite code yet, the button gets the nv01s744 label and a click fetches a code
        // instead of copying.
        if (TextUtils.isEmpty(inviteInfo.inviteCode)) {
            copyButton.setText(R.string.nv01s744);
        } else {
            copyButton.setText(R.string.copy);
        }

        //复制按钮
        copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
                public void onClick(View v) {

                // Checks the text field rather than inviteInfo, so once the 22026 reply fills the
                // field, the same button copies.
                if (TextUtils.isEmpty(inviteCodeEdit.getText())) {

                    // The loading indicator is cleared by hideLoading at the start of
                    // onCmmandFinished when the reply arrives.
                    activity.showLoading();

                    CommandManager.getInstance().sendCommands(OldPlayerReturnWindow.this,
                            new int[]{22026});
                } else {

                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(
                            Context.CLIPBOARD_SERVICE);

                    // The clip is labelled "invite code" and holds the field's current text.
                    ClipData clipData = ClipData.newPlainText("invite code", inviteCodeEdit.getText());
                    cmb.setPrimaryClip(clipData);
                    MainUi.getInstance().animToast.showToastResource(R.string.nv01s755);
                }
            }
        });

        getInvitedRewardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ButtonSoundPlayer.playButtonSound((byte) 0);

                // Type 0 opens the detail window for invite groups; the return button below passes
                // 1. Both get this window as their last argument.
                DiamondActivitiesWindow window = new DiamondActivitiesWindow(activity,
                        getTabInfo(), (byte)0, OldPlayerReturnWindow.this);

                windowController.showWindow(window);
            }
        });

        // returnType 0: a return code can be entered; 1: the reward list replaces the code input
        if (inviteInfo.returnType == 0) {

            returnCodeEdit = (EditText) rootView.findViewById(R.id.show_return_code_edit_text);
            getReturnRewardButton = (Button) rootView.findViewById(R.id.open_get_return_reward);
            confirmButton = (Button) rootView.findViewById(R.id.confirm);

            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // An empty code only shows a toast and sends nothing.
                    if (TextUtils.isEmpty(returnCodeEdit.getText().toString())) {
                        MainUi.getInstance().animToast.showToastResource(R.string.nv01s754);
                    } else {
                        activity.showLoading();

                        // The request object is fetched by id, filled, then sent by the same id,
                        // so setReturnCode must come before sendCommands.
                        SubmitReturnCodeRequest request = (SubmitReturnCodeRequest)CommandManager
                                .getInstance().getCommand(22025);

                        request.setReturnCode(returnCodeEdit.getText().toString());

                        CommandManager.getInstance().sendCommands(OldPlayerReturnWindow.this,
                                new int[]{22025});
                    }
                }
            });

            getReturnRewardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    DiamondActivitiesWindow window = new DiamondActivitiesWindow(activity,
                            getTabInfo(), (byte)1, OldPlayerReturnWindow.this);

                    windowController.showWindow(window);
                }
            });

        } else if (inviteInfo.returnType == 1) {

            ((LinearLayout) rootView.findViewById(R.id.return_layout)).setVisibility(View.GONE);

            // For returnType 1 the return_layout is hidden and the list of return groups is shown
            // in its place.
            itemListView = (ListView) rootView.findViewById(R.id.item_list);

            rewardAdapter = new RewardListAdapter();
            itemListView.setAdapter(rewardAdapter);
            itemListView.setVisibility(View.VISIBLE);

        } else {

            // Any other returnType, such as -1, keeps both buttons but makes them only show the
            // nv01s763 toast; returnCodeEdit is not looked up here.
            getReturnRewardButton = (Button) rootView.findViewById(R.id.open_get_return_reward);
            confirmButton = (Button) rootView.findViewById(R.id.confirm);
            getReturnRewardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainUi.getInstance().animToast.showToastResource(R.string.nv01s763);
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    MainUi.getInstance().animToast.showToastResource(R.string.nv01s763);
                }
            });
        }

        return rootView;
    }

    @Override
    protected View createBottomView() {

        return null;
    }

    @Override
    public void onCmmandFinished(NetCommand cmd) {

        // Every reply clears the loading indicator first, whichever command finished.
        activity.hideLoading();

        switch (cmd.protocolId) {

            case 22026: {

                InviteCodeResponse2 response = (InviteCodeResponse2)cmd;
                // After the code arrives the label switches to copy, so the next click copies it.
                inviteCodeEdit.setText(response.inviteCode);
                copyButton.setText(R.string.copy);
            } break;

            case 22025: {

                MainUi.getInstance().animToast.showToastResource(R.string.nv01s756);
                // After a successful submit, the confirm button is relabelled and disabled so the
                // code cannot be sent again from this view.
                confirmButton.setText(R.string.nv01s759);
                confirmButton.setEnabled(false);
            } break;

            case 22024: {

                DiamondRewardRequest rewardRequest = (DiamondRewardRequest) cmd;

                ArrayList<DecomposeItem> items = new ArrayList<DecomposeItem>();

                ActivityGroup activityGroup = null;
                // Finds the return group whose id matches the claimed groupId; if none matches,
                // the reply changes nothing.
                for (int i=0; i<inviteInfo.returnGroupCount; i++) {
                    ActivityGroup t = inviteInfo.returnGroups.get(i);
                    if (t.id == rewardRequest.groupId) {
                        activityGroup = t;
                        break;
                    }
                }

                if (activityGroup != null) {

                    // Each RewardItem of the claimed group becomes a DecomposeItem for the reward
                    // popup.
                    for (int j=0; j< activityGroup.itemCount; j++) {

                        RewardItem rewardItem = activityGroup.items.get(j);

                        DecomposeItem item = new DecomposeItem();
                        item.name = rewardItem.code;
                        item.iconId = rewardItem.count;
                        item.type = 4;
                        item.count = String.valueOf(rewardItem.itemId);
                        item.selected = false;
                        items.add(item);
                    }

                    new RewardWindow(activity, items, (byte) 0).showInGame();

                    // The group is marked claimed locally, then the icon dot is recomputed over
                    // both return and invite groups; any group still at state 0 keeps it on.
                    activityGroup.state = 1;
                    boolean redTip = false;
                    for (int i=0; i<inviteInfo.returnGroupCount; i++) {
                        if (inviteInfo.returnGroups.get(i).state == 0) {
                            redTip = true;
                            break;
                        }
                    }
                    for (int i=0; i<inviteInfo.inviteGroupCount; i++) {
                        if (inviteInfo.inviteGroups.get(i).state == 0) {
                            redTip = true;
                            break;
                        }
                    }

                    // Re-sorts the return groups with the data's own GroupComparator and refreshes
                    // the list, so row order and claimed state update together.
                    Collections.sort(inviteInfo.returnGroups, inviteInfo.new GroupComparator());
                    setIconVisible(redTip);
                    rewardAdapter.notifyDataSetChanged();
                }
            } break;
        }
    }


    /**
     * Lists inviteInfo.returnGroups, with the row count taken from returnGroupCount; getItem and
     * getItemId both return the position.
     */
    class RewardListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return inviteInfo.returnGroupCount;
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RewardRowHolder holder;

            // Views are inflated and wired once; a recycled view gets its holder back from the
            // tag.
            if (convertView == null) {

                holder = new RewardRowHolder();
                convertView = View.inflate(activity, R.layout.diamond_activities_item, null);
                holder.progressBar = (ProgressBar)convertView.findViewById(R.id.item_value_progress);
                holder.valueText = (TextView)convertView.findViewById(R.id.item_value_text);
                holder.titleText = (TextView)convertView.findViewById(R.id.item_title);
                holder.giftGrid = (GridView)convertView.findViewById(R.id.item_gift_grid);
                holder.giftGrid.setSelector(new ColorDrawable(0));
                holder.alreadyGetIcon = (ImageView)convertView.findViewById(R.id.item_already_get);
                holder.getButton = (Button)convertView.findViewById(R.id.item_button);
                // The holder is the click listener and reads rewardGroup at click time, so a
                // recycled row claims the group it currently shows.
                holder.getButton.setOnClickListener(holder);

                // The gift adapter starts on the group at this first position, but it is rebound
                // to the current group just below on every call.
                holder.giftAdapter = new RewardGiftAdapter(position);

                holder.giftGrid.setAdapter(holder.giftAdapter);

                convertView.setTag(holder);
            } else {
                holder = (RewardRowHolder)convertView.getTag();
            }

            ActivityGroup group = inviteInfo.returnGroups.get(position);

            RewardGiftAdapter adapter = holder.giftAdapter;
            holder.rewardGroup = group;
            adapter.rewardGroup = group;

            holder.titleText.setText(group.title);
            holder.giftAdapter.notifyDataSetChanged();
            // Only groups at state 0 can be claimed; state 1 hides the button and shows the
            // already-claimed icon.
            holder.getButton.setEnabled(group.state == 0);

            if (group.state == 1) {
                holder.getButton.setVisibility(View.INVISIBLE);
                holder.alreadyGetIcon.setVisibility(View.VISIBLE);
            } else {
                holder.getButton.setText(R.string.get_reward);
                holder.getButton.setVisibility(View.VISIBLE);
                holder.alreadyGetIcon.setVisibility(View.INVISIBLE);
            }

            // Progress is capped at target. Example: progress 7, target 5 shows "5/5"; progress 3,
            // target 4 shows "3/4".
            long currentValue = group.progress > group.target ? group.target : group.progress;
            holder.valueText.setText(new StringBuilder(String.valueOf(currentValue))
                    .append("/").append(group.target).toString());
            holder.progressBar.setMax(100);
            // Multiplies before dividing in long arithmetic to get a whole percent: 3 * 100 / 4 =
            // 75.
            holder.progressBar.setProgress((int)((currentValue * 100) / group.target));

            return convertView;
        }

        /**
         * Caches a row's views and the group bound to it, and sends the claim when the row's
         * button is clicked.
         */
        class RewardRowHolder implements View.OnClickListener {

            ActivityGroup rewardGroup;

            RewardGiftAdapter giftAdapter;

            ProgressBar progressBar;
            TextView valueText;
            TextView titleText;
            GridView giftGrid;
            ImageView alreadyGetIcon;
            Button getButton;

            @Override
            public void onClick(View v) {

                // The request is fetched, given the group id, then sent; the 22024 reply is
                // handled in onCmmandFinished.
                DiamondRewardRequest request = (DiamondRewardRequest) CommandManager.getInstance().getCommand(
                        22024);

                request.setGroupId(rewardGroup.id);

                CommandManager.getInstance().sendCommands(OldPlayerReturnWindow.this, new int[]{22024});
            }
        }
    }

    /**
     * Grid adapter over one group's reward items; rewardGroup is public so the row adapter can
     * swap it when a row is reused.
     */
    class RewardGiftAdapter extends BaseAdapter {

        public ActivityGroup rewardGroup;

        public RewardGiftAdapter(int position) {

            this.rewardGroup = inviteInfo.returnGroups.get(position);
        }

        @Override
        public int getCount() {

            return rewardGroup.itemCount;
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GiftItemHolder holder;

            if (convertView == null) {

                holder = new GiftItemHolder();
                convertView = View.inflate(activity, R.layout.treasure_item_small, null);
                // The holder is the click listener and keeps the fields last bound, so a click
                // opens the detail of the item currently shown.
                convertView.setOnClickListener(holder);
                holder.icon = (ImageView)convertView.findViewById(R.id.treasure_item_icon);
                holder.countText = (TextView)convertView.findViewById(R.id.treasure_item_count);

                convertView.setTag(holder);
            } else {

                holder = (GiftItemHolder)convertView.getTag();
            }

            RewardItem item = rewardGroup.items.get(position);
            holder.bind(item.code, item.count, item.itemId, item.name);

            return convertView;
        }

        class GiftItemHolder implements View.OnClickListener {

            String code;
            int count;
            int itemId;
            String itemName;

            ImageView icon;
            TextView countText;

            /**
             * Stores the item's fields for the click handler, loads its icon by itemId from the
             * cimelia image set, and shows the count as "x" plus the number, such as "x3" for 3.
             */
            public void bind(String code, int count, int itemId, String name) {

                this.code = code;
                this.count = count;
                this.itemId = itemId;
                this.itemName = name;

                ImageLoader.loadImage(itemId, ImageType.cimelia, icon);

                countText.setText("x" + count);
            }

            @Override
            public void onClick(View v) {

                ButtonSoundPlayer.playButtonSound((byte) 0);

                // Opens the item detail window with the stored code, count, id and name, inside
                // the same tab.
                TreasureDetailWindow window = new TreasureDetailWindow(activity, getTabInfo(), code,
                        count, itemId, itemName);

                windowController.showWindow(window);
            }
        }

    }
}
