/*
 * Lists allied members with their commander, city, position and a timer, plus an accept toggle and
 * a capital-building button. allyData starts as the 5024 command from CommandManager. It is
 * replaced by preload, or by a refresh when a countdown expires, each time only on a state-1
 * reply, and the adapter reads it on every bind. While the window is registered for EventType.X,
 * each event ticks every member's timers by 1000 and redraws the list. When no index is selected
 * (capitalId is -1), the list gets no adapter and only the empty text shows.
 */
package com.belleria.war2victory.game.ui.union;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.protocol.message2.AllyData;
import com.belleria.war2victory.protocol.message2.AllyMember;
import com.belleria.war2victory.game.building.BuildingDataLoader;
import com.belleria.war2victory.game.logic.union.SelectedIndexResolver;
import com.belleria.war2victory.game.control.action.impl.AllyAcceptAction;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.protocol.request.AllyRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 盟军标签
 */
public class UnionAllyWindow extends GameWindow implements Observer {
    private AllyAdapter allyAdapter;
    private ToggleButton acceptToggle;
    private GameListView dialog;
    /**
     * Set while a timer-triggered 5024 refresh is pending; update returns at once until the reply
     * clears it.
     */
    private boolean refreshing;
    /**
     * Read once at construction. A value of -1 means none is selected, which leaves the list
     * without an adapter and hides the capital button.
     */
    private final int capitalId = SelectedIndexResolver.getSelectedIndex();
    /**
     * Replaced wholesale by successful 5024 replies; the adapter and the timers always read the
     * current reference.
     */
    private AllyData allyData = (AllyData) CommandManager.getInstance()
            .createCommand(5024);
    private UnionPositionData positionData;

    public UnionAllyWindow() {
        super(GameActivity.instance, null);

        setTitle(R.string.S10211);
    }

    public void setPositionData(UnionPositionData positionData) {
        this.positionData = positionData;
    }

    /**
     * Loads the allied armies before the tab is shown.
     */
    public void preload() {
        // A reply that is not state 1 leaves the old data. The adapter is notified only if it
        // exists, because the content view may not be built yet.
        CommandManager.getInstance().sendCommands(new CommandListener() {
            @Override
            public void onCmmandFinished(NetCommand command) {
                if (command.stateCode == 1) {
                    allyData = (AllyData) command;
                    if (allyAdapter != null) {
                        allyAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new int[] { 5024 });
    }

    @Override
    public void onRefresh() {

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

    @Override
    public View createContentView() {

        allyAdapter = new AllyAdapter();
        dialog = GameListView.create();
        // With -1 the list shows only the nv01s226 empty text and has no adapter, so it stays
        // empty. Otherwise the S09643 line is prepended with an HTML line break.
        if (capitalId == -1) {
            dialog.setEmptyText(Html.fromHtml(new StringBuilder()
                    .append(activity.getString(R.string.nv01s226)).toString()));
        } else {
            dialog.setEmptyText(Html.fromHtml(new StringBuilder()
                    .append(activity.getString(R.string.S09643)).append("<br>")
                    .append(activity.getString(R.string.nv01s226)).toString()));
            final ListView listView = dialog.getListView();
            listView.setAdapter(allyAdapter);
            listView.setClickable(false);
        }
        dialog.updateVisibility();
        // Timer ticks start here and stop in onHide; onShow does not register again.
        EventCenter.getInstance().register(EventType.X, this);

        return dialog.getRootView();
    }

    @Override
    public void onHide() {
        EventCenter.getInstance().unregister(EventType.X);
    }

    @Override
    public View createBottomView() {
        final View root = View.inflate(activity, R.layout.union_ally_bottom,
                null);
        acceptToggle = (ToggleButton) root.findViewById(R.id.union_ally_toggle);
        // Reflects accepting as it was when the bottom view was built; a later data replacement
        // does not update the toggle.
        acceptToggle.setChecked(allyData.accepting == 0x01);
        acceptToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSoundPlayer.playButtonSound((byte) 0);
                // The toggle has already flipped when onClick runs, so a checked toggle sends 1
                // and an unchecked one sends -1.
                new AllyAcceptAction((byte) (acceptToggle.isChecked() ? 1
                        : -1)).reload();
            }
        });
        Button btn = (Button) root.findViewById(R.id.btn_legion_capital);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ButtonSoundPlayer.playButtonSound((byte) 0);
                // Only requests building data; this window does nothing with the result.
                new BuildingDataLoader().requestBuildings();
            }
        });
        // INVISIBLE keeps the button's space in the layout.
        btn.setVisibility(capitalId == -1 ? View.INVISIBLE : View.VISIBLE);
        return root;
    }

    class AllyAdapter extends BaseAdapter {
        /**
         * Built by a back-button click and sent at once through applyRequest.
         */
        private AllyRequest request;

        public AllyAdapter() {
        }

        public void applyRequest(RequestSender sender) {
            sender.send(request);
        }

        @Override
        public int getCount() {

            // The count comes from memberCount while rows index the members list, so the two must
            // agree for getView to stay in range.
            return allyData.memberCount;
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
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            AllyItemHolder holder = null;
            // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
            // that holder.
            if (convertView == null) {
                holder = new AllyItemHolder();
                final View root = View.inflate(activity,
                        R.layout.union_ally_item, null);
                holder.commanderView = (TextView) root
                        .findViewById(R.id.commander);
                holder.headIcon = (ImageView) root.findViewById(R.id.head_icon);
                holder.cityView = (TextView) root.findViewById(R.id.city);
                holder.stayTimeView = (TextView) root
                        .findViewById(R.id.staytime);
                holder.backButton = (ImageButton) root.findViewById(R.id.back);
                holder.positionView = (TextView) root
                        .findViewById(R.id.position);
                root.setTag(holder);
                convertView = root;
            } else {
                holder = (AllyItemHolder) convertView.getTag();
            }

            AllyMember member = allyData.members.get(position);
            ImageLoader.showImage(member.headImage, ImageType.head,
                    holder.headIcon);
            holder.commanderView.setText(member.commanderName);
            holder.cityView.setText(member.cityName);
            // A value of -1 marks a member with no countdown, which shows the elapsed stay time in
            // the normal number color. Any other value is drawn in red: a negative one shows the
            // S10335 text, and zero or more shows the remaining duration.
            if (member.remainingTime == -1) {
                holder.stayTimeView.setTextColor(activity.getResources()
                        .getColor(R.color.window_content_number));
                holder.stayTimeView.setText(UiDrawUtil
                        .formatDuration(member.stayTime));
            } else {
                holder.stayTimeView.setTextColor(activity.getResources()
                        .getColor(R.color.red));
                if (member.remainingTime < 0) {
                    holder.stayTimeView.setText(R.string.S10335);
                } else {
                    holder.stayTimeView.setText(UiDrawUtil
                            .formatDuration(member.remainingTime));
                }
            }
            String string = activity.getString(R.string.S11510);
            holder.positionView.setText(String.format(string, member.posX,
                    member.posY));
            // The listener is replaced on every bind so that it captures this row's current
            // position.
            holder.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    // allyData may be replaced between binding and the click, so a position beyond
                    // the current list is ignored.
                    if (position >= allyData.members.size()) {
                        return;
                    }
                    request = new AllyRequest();
                    request.commanderId = allyData.members.get(position).commanderId;
                    request.commanderName = allyData.members.get(position).commanderName;
                    // The sender that RequestFactory creates for 87 receives the selected
                    // commander's id and name.
                    applyRequest(RequestFactory.getInstance().create(87));
                }
            });
            convertView.setBackgroundResource(R.drawable.list_bg_unclickable);
            return convertView;
        }

        class AllyItemHolder {
            ImageView headIcon;
            TextView commanderView;
            TextView cityView;
            TextView stayTimeView;
            ImageButton backButton;
            TextView positionView;
        }

    }

    /**
     * Ticks every member once per event: stay time grows by 1000 and a positive remaining time
     * shrinks by 1000. Nothing happens while a refresh is pending or when the list is null or
     * empty.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (refreshing || allyData.members == null
                || allyData.members.size() == 0) {
            return;
        }
        for (AllyMember member : allyData.members) {
            member.stayTime = member.stayTime + 1000L;
            // Example: a remaining time of 1500 becomes 500, then -500. On the following tick it
            // is at or below zero and not -1, so a fresh 5024 load is sent with loading shown.
            if (member.remainingTime > 0L) {
                member.remainingTime = member.remainingTime - 1000L;
            } else if (member.remainingTime <= 0L
                    && member.remainingTime != -1) {
                activity.showLoading();
                refreshing = true;
                CommandManager.getInstance().sendCommands(new CommandListener() {
                    @Override
                    public void onCmmandFinished(NetCommand command) {

                        // refreshing is cleared on any reply; allyData is replaced only on a
                        // state 1 reply. Until the reply arrives, ticks stay paused.
                        refreshing = false;
                        activity.hideLoading();
                        if (command.stateCode == 1) {
                            allyData = (AllyData) command;
                        }
                    }
                }, new int[] { 5024 });
            }
        }
        // Redraws even when a refresh was just sent, so the ticked values show until the reply
        // arrives.
        allyAdapter.notifyDataSetChanged();
    }
}
