/*
 * Lists alliance officers so one can be picked for a defence position, then confirms the choice
 * with the server in two steps. Rows come from the AllianceDefenceData read under command id 5032
 * when the window is built. Pressing a row's select button shows the loading indicator, records
 * that officer in selectedOfficer and sends command 14035. When that succeeds, onCmmandFinished
 * requests 14034, and only when that also succeeds is the stored officer handed to the
 * SelectionCallback and the window closed. A failure at either step hides the loading indicator
 * and shows the server's error message.
 */
package com.belleria.war2victory.game.ui.union;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.alliance.AllianceDefenceCommand;
import com.belleria.war2victory.protocol.message2.AllianceDefenceData;
import com.belleria.war2victory.protocol.message2.AllianceOfficer;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.ui.army.SelectionCallback;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class AppointOfficerWindow extends GameWindow implements CommandListener
{
    /**
     * Sent as the alliance parameter of every 14035 request made from this window.
     */
    private final long allianceId;

    /**
     * The position being filled. It is sent as the last 14035 parameter and is the same for every
     * row.
     */
    private final int position;

    /**
     * Officer list read once from the cached 5032 command when the window is created. The rows
     * reflect that snapshot.
     */
    private final AllianceDefenceData dataSource;

    /**
     * Receives the chosen officer through onSelected, and only after the 14034 reply succeeds.
     */
    private final SelectionCallback listWindow;

    /**
     * Written by a row's click just before 14035 is sent, and read when 14034 succeeds. If several
     * rows are pressed before the replies arrive, each success reports the officer from the last
     * press.
     */
    private AllianceOfficer selectedOfficer;

    public AppointOfficerWindow(AllianceDefenceWindow tabHost, SelectionCallback back, long allianceId, int position)
    {
        super(GameActivity.instance, tabHost);
        this.listWindow = back;
        this.allianceId = allianceId;
        this.position = position;
        this.dataSource = (AllianceDefenceData) CommandManager.getInstance().getCommand(5032);
        this.setTitle(R.string.V24S09848);
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onRefresh()
     */
    @Override
    public void onRefresh()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onEnter()
     */
    @Override
    public void onEnter()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onShow()
     */
    @Override
    public void onShow()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onExit()
     */
    @Override
    public void onExit()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#createContentView()
     */
    @Override
    public View createContentView()
    {
        LinearLayout view = (LinearLayout) View.inflate(this.activity, R.layout.alliance_defence_appoint_officer_content, null);
        ListView list = (ListView) view.findViewById(R.id.alliance_defence_appoint_officer_list);
        // Clears the list's own background, cache hint, selector and dividers, so the look comes
        // from each row's bg_selector_list_item background.
        list.setBackgroundColor(this.activity.getResources().getColor(R.color.none));
        list.setCacheColorHint(0);
        list.setDividerHeight(0);
        list.setSelector(new ColorDrawable(0));
        list.setVerticalFadingEdgeEnabled(false);
        list.setDivider(new ColorDrawable(0));
        list.setScrollbarFadingEnabled(false);
        list.setAdapter(new OfficerListAdapter());
        return view;
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onHide()
     */
    @Override
    public void onHide()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#createBottomView()
     */
    @Override
    public View createBottomView()
    {
        return null;
    }

    class OfficerListAdapter extends BaseAdapter
    {

        /**
         * @see android.widget.ListAdapter#getCount()
         */
        @Override
        public int getCount()
        {
            // The row count is taken from officerCount rather than the list size, so officerCount
            // must not exceed officers.size(). Otherwise getItem and getView fail with an index
            // error.
            return AppointOfficerWindow.this.dataSource.officerCount;
        }

        /**
         * @see android.widget.ListAdapter#getItem(int)
         */
        @Override
        public Object getItem(int position)
        {
            return AppointOfficerWindow.this.dataSource.officers.get(position);
        }

        /**
         * @see android.widget.ListAdapter#getItemId(int)
         */
        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Views are looked up once per inflated row and kept in its tag; recycled rows reuse
            // them.
            OfficerItemHolder h;
            if (convertView == null)
            {
                h = new OfficerItemHolder();
                convertView = View.inflate(AppointOfficerWindow.this.activity, R.layout.alliance_defence_appoint_officer_list_item, null);
                h.nameText = (TextView) convertView.findViewById(R.id.alliance_defence_appoint_offier_item_name);
                h.positionText = (TextView) convertView.findViewById(R.id.alliance_defence_appoint_offier_item_position);
                h.timeText = (TextView) convertView.findViewById(R.id.alliance_defence_appoint_offier_item_last_login_time);
                h.contributionText = (TextView) convertView.findViewById(R.id.alliance_defence_appoint_offier_item_contribution);
                h.selectButton = (Button) convertView.findViewById(R.id.alliance_defence_appoint_offier_item_button_select_officer);
                convertView.setTag(h);
            }
            else
            {
                h = (OfficerItemHolder) convertView.getTag();
            }

            // The officer is captured as final so the listener created below refers to this row's
            // officer. A new listener replaces the old one on every bind, so recycled rows never
            // act for a previous officer.
            final AllianceOfficer officer = AppointOfficerWindow.this.dataSource.officers.get(position);
            h.nameText.setText(officer.name);
            h.positionText.setText(officer.position);
            h.timeText.setText(UiDrawUtil.formatRemainingText(officer.lastLoginTime));
            // Concatenating with an empty string passes a CharSequence to setText; an int passed
            // directly would be taken as a string resource id.
            h.contributionText.setText("" + officer.contribution);
            h.selectButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    // Loading stays visible across both requests; each end path in
                    // onCmmandFinished hides it.
                    GameActivity.instance.showLoading();
                    AppointOfficerWindow.this.selectedOfficer = null;
                    AppointOfficerWindow.this.selectedOfficer = officer;
                    PlayerInfo player = (PlayerInfo) CommandManager.getInstance().getCommand(1017);
                    AllianceDefenceCommand comm = (AllianceDefenceCommand) CommandManager.getInstance().getCommand(14035);
                    // The parameters are the player id, alliance id, officer id, 0 and the target
                    // position.
                    comm.setParams((int) player.playerId, AppointOfficerWindow.this.allianceId, officer.id, 0, AppointOfficerWindow.this.position);
                    CommandManager.getInstance().sendCommands(AppointOfficerWindow.this, new NetCommand[] { comm });
                }
            });

            convertView.setBackgroundResource(R.drawable.bg_selector_list_item);
            return convertView;
        }

        class OfficerItemHolder
        {
            public TextView nameText;

            public TextView positionText;

            public TextView timeText;

            public TextView contributionText;

            public Button selectButton;
        }
    }

    /**
     * @see com.belleria.war2victory.data.net.CommandListener#onCmmandFinished(com.belleria.war2victory.data.net.NetCommand)
     */
    @Override
    public void onCmmandFinished(NetCommand comm)
    {
        // stateCode 1 counts as success for both ids; replies with any other protocol id are
        // ignored.
        if (comm.protocolId == 14035)
        {
            if (comm.stateCode == 1)
            {
                // Success of 14035 triggers 14034 from this same listener, so the outcome is
                // reported only after the second reply.
                CommandManager.getInstance().sendCommands(this, new int[] { 14034 });
            }
            else
            {
                GameActivity.instance.hideLoading();
                MainUi.getInstance().animToast.showToast(comm.errorMessage);
            }
        }
        else if (comm.protocolId == 14034)
        {
            if (comm.stateCode == 1)
            {
                // The callback gets the officer before back() closes this window.
                this.listWindow.onSelected(this.selectedOfficer);
                this.windowController.back();
                GameActivity.instance.hideLoading();
                String messgae = this.activity.getString(R.string.V24S09853);
                MainUi.getInstance().animToast.showToast(messgae);
            }
            else
            {
                GameActivity.instance.hideLoading();
                MainUi.getInstance().animToast.showToast(comm.errorMessage);
            }
        }
    }
}
