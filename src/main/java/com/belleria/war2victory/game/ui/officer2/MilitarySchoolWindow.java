/*
 * Manages the military school's skill-removal items. The left side shows a title with a level from
 * RequirementChecker. The right side shows the free item from the cached 11001 data with its count
 * and limit, plus the list of speed-up items. The use button sends SkillDeleteCommand with no
 * index (command 11003). Picking a listed item sends it with that item's id (command 11048).
 * Either way the command reloads 11001 and refreshes the current window. The VIP bar at the bottom
 * is refreshed together with the window.
 */
package com.belleria.war2victory.game.ui.officer2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.OfficerListData2;
import com.belleria.war2victory.data.net.item.ConfirmEvent;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.ui.buff.VipBottomBar;
import com.belleria.war2victory.game.ui.speedup.SpeedUpWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class MilitarySchoolWindow extends SpeedUpWindow {
    private ImageView icon;
    private TextView nameView;
    private TextView tipView;
    private TextView descView;
    private ImageButton useButton;
    private ViewGroup itemLayout;
    private View itemLine;

    /**
     * Created in createBottomView; onRefresh needs it to exist.
     */
    private VipBottomBar bottomPanel;

    public MilitarySchoolWindow(String title, GameWindow parent) {
        super(title, parent);
    }

    /**
     * Shows the free item block only while the cached 11001 data has at least one item. At 0, both
     * the block and its separator line are hidden.
     */
    private void refreshItem() {
        OfficerListData2 listData = (OfficerListData2) CommandManager.getInstance().getCommand(
                11001);
        if (listData.itemCount > 0) {
            ImageLoader.showImage(listData.itemIcon, ImageType.cimelia, icon);
            nameView.setText(listData.itemName);
            descView.setText(listData.itemDescription);
            itemLayout.setVisibility(View.VISIBLE);
            itemLine.setVisibility(View.VISIBLE);
        } else {
            itemLayout.setVisibility(View.GONE);
            itemLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void speedUpItem(ConfirmEvent item, int index, boolean usePayType) {
        // The chosen item's id is passed as the command's skill index, which selects the 11048
        // request.
        new SkillDeleteCommand(item.itemId).sendRequest();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        bottomPanel.refresh();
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
    protected View createLeftView() {
        View view = View.inflate(activity, R.layout.military_school_refresh_left, null);
        TextView tvCurEffect = (TextView) view.findViewById(R.id.military_school_name);
        String str = activity.getString(R.string.S10205);
        // Builds the same title text as OfficerInfoWindow: string S10205 followed by the highest
        // level from id 9, formatted with S09988.
        int level = RequirementChecker.getHighestLevel(9);
        str += String.format(activity.getString(R.string.S09988), level);
        tvCurEffect.setText(str);
        return view;
    }

    @Override
    protected View createRightView() {
        View view = View.inflate(activity, R.layout.military_school_refresh_right, null);
        itemLayout = (ViewGroup) view.findViewById(R.id.item_layout);
        itemLine = view.findViewById(R.id.item_line);
        icon = (ImageView) view.findViewById(R.id.functional_stockpile_item_icon);
        nameView = (TextView) view.findViewById(R.id.functional_stockpile_item_name);
        tipView = (TextView) view.findViewById(R.id.functional_stockpile_item_tip);
        descView = (TextView) view.findViewById(R.id.functional_stockpile_item_des);
        useButton = (ImageButton) view.findViewById(R.id.functional_stockpile_item_button_use);
        ImageView iconDiamond = (ImageView) view.findViewById(R.id.imageview_diamond);
        // The diamond icon, owned count and quota text in this shared layout are not used here, so
        // they are hidden.
        iconDiamond.setVisibility(View.GONE);
        TextView possess = (TextView) view.findViewById(R.id.textview_possess);
        possess.setVisibility(View.GONE);
        TextView textGuo = (TextView) view.findViewById(R.id.text_guota_number);
        textGuo.setVisibility(View.GONE);

        useButton.setBackgroundResource(R.drawable.button_selector_free_help);
        OfficerListData2 listData = (OfficerListData2) CommandManager.getInstance().getCommand(
                11001);
        // Example: itemCount 2 and itemLimit 5 give the label followed by "2/5".
        tipView.setText(activity.getString(R.string.nv01s183) + listData.itemCount + "/" + listData.itemLimit);
        // While a free item is available, the entry with item id 59 is removed from the list that
        // getItems returns. Only the first match is removed.
        if (listData.itemCount > 0) {
            ExpUpgradeCommand expCommand = (ExpUpgradeCommand) CommandManager.getInstance().getCommand(
                    8007);
            ArrayList<ConfirmEvent> list = expCommand.getItems();
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).itemId == 59) {
                    // The break right after remove stops the loop from indexing past the shortened
                    // list with the size taken before it.
                    list.remove(i);
                    break;
                }
            }
        }
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ButtonSoundPlayer.playButtonSound((byte)1);
                // The no-argument constructor selects the 11003 request.
                new SkillDeleteCommand().sendRequest();
            }
        });

        // speed slot
        listView = (NoScrollListView) view.findViewById(R.id.list_view);
        // The list gets the value stretchList holds before it is set to true, so only a later call
        // of this method passes true.
        listView.setStretched(stretchList);
        stretchList = true;
        adapter = new SpeedUpAdapter(activity);
        listView.setAdapter(adapter);

        // Must run after the views above are assigned, because refreshItem writes to them.
        refreshItem();

        return view;
    }

    @Override
    public View createBottomView() {
        bottomPanel = new VipBottomBar(activity, false);
        return bottomPanel.getView();
    }

}
