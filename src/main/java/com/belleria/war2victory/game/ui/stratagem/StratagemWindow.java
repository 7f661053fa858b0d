package com.belleria.war2victory.game.ui.stratagem;

import android.text.Html;
import android.view.View;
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
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.game.expedition.ExpeditionInfo;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.LoadingIndicator;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * Two-pane window for choosing an officer and then a stratagem to use on a target. Tapping the
 * left pane's add image or handover button fetches command 11027 under a loading indicator and
 * opens StratagemTabWindow. A row tap there calls setOfficer, which passes the officer to the
 * shared StratagemAdapter so amounts and Use buttons reflect it. The right pane describes the
 * target according to mode and hosts the stratagem list, and the bottom pane shows the signal
 * flare count. onShow and onRefresh both run refreshAll, which reloads the adapter data and
 * redraws the officer panel and flare count.
 */
public class StratagemWindow extends DualPaneWindow {

    private View officerSelectedLayout;

    private ImageView handoverButton;
    private ImageView officerImage;
    private ImageView officerStarImage;

    private TextView officerNameText;
    private TextView officerPoliticalText;
    private TextView officerLevelText;
    private TextView signalFlareNumText;

    /**
     * Refreshed from stratagemData in the constructors and in refreshSignalCount.
     */
    private int signalFlareNum;
    private ExpeditionInfo stratagemData;
    private StratagemAdapter adapter;
    /**
     * Matches the adapter's type: 0 uses the start-time path and text, while 1 or 4 use the
     * position text.
     */
    private int mode;
    private int posX;
    private int posY;
    private Officer selectedOfficer;
    private String targetName;
    private String targetTitle;
    /**
     * -1 means no officer; the panel shows an officer only when this is positive and
     * selectedOfficer is set.
     */
    private long officerId = -1;
    private long time;
    private boolean flag;

    /**
     * type goes both to the adapter and into mode, so the list's dialog choice and the target text
     * agree.
     */
    public StratagemWindow(GameWindow parent, int type, String name, int x, int y) {
        super(GameActivity.instance, parent);
        stratagemData = new ExpeditionInfo();
        adapter = new StratagemAdapter(type, x, y, stratagemData, this);
        signalFlareNum = stratagemData.getAmount();
        posX = x;
        posY = y;
        targetName = name;
        mode = type;
        setTitle(R.string.S10611);
    }

    /**
     * This path fixes mode 0 and keeps the start time and flag that the adapter forwards to the
     * confirm dialog.
     */
    public StratagemWindow(GameWindow parent, String name, int x, int y,
            String title, long startTime, boolean b) {
        super(GameActivity.instance, parent);
        stratagemData = new ExpeditionInfo();
        adapter = new StratagemAdapter(x, y, stratagemData, startTime, this, b);
        signalFlareNum = stratagemData.getAmount();
        posX = x;
        posY = y;
        time = startTime;
        targetTitle = title;
        flag = b;
        targetName = name;
        mode = 0;
        setTitle(R.string.S10611);
    }

    /**
     * Needs the views from createLeftView and createBottomView, so it may run only after both
     * have been built. It runs from onShow and onRefresh.
     */
    private void refreshAll() {
        refreshOfficerPanel();
        refreshSignalCount();
    }

    private void refreshOfficerPanel() {

        // refresh fills the adapter's entry list before notifyDataSetChanged, so the list never
        // redraws from stale or missing entries.
        adapter.refresh();
        adapter.notifyDataSetChanged();

        if ((officerId > 0) && (selectedOfficer != null)) {

            // The default drawable is set before ImageLoader is asked for the officer icon.
            officerImage.setImageResource(R.drawable.net_img_default);
            ImageLoader.loadImage(selectedOfficer.iconId, ImageType.officer,
                    officerImage);
            // Slot 1 officers get the G004027 text after two spaces.
            if (selectedOfficer.slot == 1) {
                officerNameText
                        .setText(selectedOfficer.name
                                + "  "
                                + GameActivity.instance
                                        .getString(R.string.G004027));
            } else {
                officerNameText.setText(selectedOfficer.name);
            }

            // starIds is indexed by star minus one, so star must be at least 1.
            officerStarImage
                    .setImageResource(ResourceTables.starIds[selectedOfficer.star - 1]);
            // The lv string is followed by the level number, for example level 12 appended as
            // "12".
            officerLevelText.setText(activity.getString(R.string.lv)
                    + selectedOfficer.level);

            officerPoliticalText.setText((selectedOfficer.basePolitical + selectedOfficer.bonusPolitical) + "");

            // The handover button is shown through its parent view, and both are hidden again in
            // the empty state.
            officerSelectedLayout.setVisibility(View.VISIBLE);
            officerStarImage.setVisibility(View.VISIBLE);
            ((View) handoverButton.getParent()).setVisibility(View.VISIBLE);

        } else {
            // Empty state: the add image stands in for the portrait, and the officer details are
            // hidden.
            officerImage.setImageResource(R.drawable.button_selector_card_add);
            officerSelectedLayout.setVisibility(View.INVISIBLE);
            officerNameText.setText(R.string.V24S09786);
            officerStarImage.setVisibility(View.GONE);
            ((View) handoverButton.getParent()).setVisibility(View.GONE);
        }
    }

    private void refreshSignalCount() {
        // Re-read on each refresh so the shown count follows changes from using stratagems.
        signalFlareNum = stratagemData.getAmount();
        signalFlareNumText.setText(Html.fromHtml(UiDrawUtil
                .convertMarkup(String.format(activity.getText(R.string.S09557)
                        .toString(), signalFlareNum))));
    }

    /**
     * The officer list windows read the cached 11027 result in their constructors, so the tab host
     * is created only in the finished callback, after hiding the indicator.
     */
    private void requestOfficerList() {
        LoadingIndicator.show();
        CommandManager.getInstance().sendCommands(new CommandListener() {

            @Override
            public void onCmmandFinished(NetCommand cmd) {
                LoadingIndicator.hide();

                StratagemTabWindow tab = new StratagemTabWindow(
                        StratagemWindow.this);
                activity.windowManager.showWindow(tab);
            }
        }, new int[]{11027});
    }

    /**
     * officer must be non-null. This only stores the choice; the caller in OfficerAdapter then
     * triggers refreshCurrent to redraw.
     */
    public void setOfficer(Officer officer) {
        selectedOfficer = officer;
        officerId = officer.id;

        if (adapter != null) {
            adapter.setOfficer(officer, officer.id);
        }
    }

    @Override
    public void onRefresh() {
        refreshAll();
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        refreshAll();
    }

    @Override
    public void onExit() {

    }

    @Override
    protected View createLeftView() {

        View contentView = View.inflate(activity,
                R.layout.stratagem_window_content_left, null);

        // left
        officerImage = (ImageView) contentView.findViewById(R.id.officer_image);
        officerSelectedLayout = contentView
                .findViewById(R.id.officer_selected_layout);
        officerStarImage = (ImageView) contentView
                .findViewById(R.id.officer_star);
        handoverButton = (ImageView) contentView
                .findViewById(R.id.officer_handover);
        officerLevelText = (TextView) contentView
                .findViewById(R.id.officer_level);
        officerNameText = (TextView) contentView
                .findViewById(R.id.officer_name);
        officerPoliticalText = (TextView) contentView
                .findViewById(R.id.officer_political);

        // The handover button and the officer image both open the same officer list.
        handoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                requestOfficerList();
            }
        });

        officerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                requestOfficerList();
            }
        });

        return contentView;
    }

    @Override
    protected View createRightView() {

        View contentView = View.inflate(activity,
                R.layout.stratagem_window_content_right, null);

        // right
        TextView targetDescription = (TextView) contentView
                .findViewById(R.id.stratagem_target_des);

        // In mode 0, -1 for either coordinate selects the no-position text: posX -1 and posY 5
        // show only name and title. Mode 1 or 4 shows name and coordinates. Any other mode leaves
        // the inflated text.
        if (mode == 0) {

            if (posX == -1 || posY == -1) {
                targetDescription.setText(String.format(
                        activity.getText(R.string.S09563_no_pos).toString(),
                        targetName, targetTitle));
            } else {
                targetDescription.setText(String.format(
                        activity.getText(R.string.S09563).toString(),
                        targetName, posX, posY, targetTitle));
            }
        } else if (mode == 1 || mode == 4) {
            targetDescription.setText(String.format(
                    activity.getText(R.string.S11513).toString(), targetName,
                    posX, posY));
        }

        NoScrollListView listView = (NoScrollListView) contentView
                .findViewById(R.id.stratagem_list_view);
        // The adapter's entries come from refresh, which first runs through onShow.
        listView.setAdapter(adapter);

        return contentView;
    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        View contentView = View.inflate(activity, R.layout.stratagem_bottom,
                null);
        // refreshSignalCount writes to this view, so refreshAll needs this bottom view built
        // first.
        signalFlareNumText = (TextView) contentView
                .findViewById(R.id.signal_flare_num);
        return contentView;
    }
}
