/*
 * Lists every tech in the shared AllianceTechData and shows the alliance contribution in a bottom
 * bar. Tapping a row opens an AllianceTechDetailWindow. That window gets the same data object and
 * the row position, which it uses as its index into techList. onRefresh redraws the rows and the
 * contribution from the shared data, so changes made through the detail window's commands appear
 * here after a refresh.
 */
package com.belleria.war2victory.game.ui.alliancetech;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.command.AllianceTechData;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.SoundManager;

public class AllianceTechWindow extends GameWindow {
    private final AllianceTechData allianceTech;
    private GameListView listView;
    private TextView contributionLabel;
    private TextView contributionValue;
    private TechListAdapter adapter;

    public AllianceTechWindow(Context context, AllianceTechData allianceTech) {
        // The window is created with a null parent window; the Context argument is not passed to
        // the superclass.
        super(GameActivity.instance, null);
        this.allianceTech = allianceTech;
        setTitle(R.string.S09747);
    }

    @Override
    public View createContentView() {
        listView = ListViewFactory.createListView();
        adapter = new TechListAdapter();
        listView.bindAdapter(adapter)
            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    SoundManager.getInstance().playSound(R.raw.button_sound_default);
                    // The list position is passed directly as the tech index, so list order must
                    // match techList order.
                    AllianceTechDetailWindow window = new AllianceTechDetailWindow(AllianceTechWindow.this, allianceTech, position);
                    activity.windowManager.showWindow(window);
                }
            });
        return listView.getRootView();
    }

    /**
     * The null checks let onRefresh run safely before createBottomView has assigned the text
     * views.
     */
    private void refreshContribution() {
        if (contributionValue != null && contributionLabel != null) {
            contributionLabel.setText(activity.getString(R.string.nv01s624));
            // The StringBuilder turns the contribution number into text for setText.
            contributionValue.setText(new StringBuilder().append(allianceTech.contribution).toString());
        }
    }

    @Override
    public View createBottomView() {
        RelativeLayout bottomView = (RelativeLayout) View.inflate(activity, R.layout.layout_alliance_science_tech_bottom, null);
        contributionLabel = (TextView) bottomView.findViewById(R.id.alliance_tech_bottom_contribution_label_txt);
        contributionValue = (TextView) bottomView.findViewById(R.id.alliance_tech_bottom_contribution_label);
        refreshContribution();
        return bottomView;
    }

    /**
     * Each row is drawn directly from allianceTech.techList, so notifyDataSetChanged is enough to
     * pick up new data.
     */
    class TechListAdapter extends BaseAdapter {
        private final String levelFormat;

        public TechListAdapter(){
            // The level format string is loaded once per adapter and reused in every getView call.
            levelFormat = activity.getString(R.string.S10701);
        }
        @Override
        public int getCount() {
            return allianceTech.techList.size();
        }

        @Override
        public Object getItem(int position) {
            return allianceTech.techList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, since rows have no separate key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A new row is inflated and its child views are cached in a
            // ViewHolder tag, so reused rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_alliance_science_tech_item, null);
                viewHolder = new ViewHolder();
                viewHolder.techIcon = (ImageView) convertView.findViewById(R.id.alliance_tech_item_icon);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.alliance_tech_item_name);
                viewHolder.levelText = (TextView) convertView.findViewById(R.id.alliance_tech_item_level_value);
                viewHolder.progressText = (TextView) convertView.findViewById(R.id.alliance_tech_item_level_progress);
                viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.alliance_tech_item_des);
                viewHolder.lockIcon = (ImageView) convertView.findViewById(R.id.alliance_tech_item_icon_lock);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            AllianceTechData.TechLevel techLevel = allianceTech.techList.get(position);
            // The default image is set before loading so a recycled row does not keep showing the
            // previous tech's icon.
            viewHolder.techIcon.setImageResource(R.drawable.net_img_default);
            ImageLoader.loadImage(techLevel.id, ImageType.alliancetech, viewHolder.techIcon);
             
            viewHolder.lockIcon.setVisibility(techLevel.lockState == 0 ? View.GONE : View.VISIBLE);
            viewHolder.nameText.setText(techLevel.name);
            viewHolder.levelText.setText(String.format(levelFormat, techLevel.level));

            String progress = activity.getString(R.string.S09641, techLevel.currentExp, techLevel.maxExp);
            viewHolder.progressText.setText(progress);
            viewHolder.descriptionText.setText(techLevel.description);
            // Backgrounds alternate by position, e.g. rows 0 and 2 use the light selector and rows
            // 1 and 3 use the dark one.
            convertView.setBackgroundResource(position%2 == 0? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);
            return convertView;
        }

        /**
         * Holds the child views of one row, stored as the row's tag.
         */
        class ViewHolder {
            ImageView techIcon;
            ImageView lockIcon;
            TextView nameText;
            TextView levelText;
            TextView progressText;
            TextView descriptionText;
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onRefresh() {
        // The adapter is null until createContentView runs, so the list is refreshed only after it
        // exists. The contribution is updated either way.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.updateVisibility();
        }
        refreshContribution();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onExit() {
    }
}
