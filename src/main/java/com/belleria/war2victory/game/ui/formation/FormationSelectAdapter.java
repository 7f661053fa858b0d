/*
 * Binds the officers offered for selection into the rows of a paged list. The constructor narrows
 * the passed lists with UnitListHelper, choosing the filter by mode, and the result is the list
 * that getCount and getView read. Each row shows the officer's portrait, name, level, state, star
 * icon and three summed stats. When the officer has an assignment, the row also shows up to two
 * attendant officers, resolved by id against the shared officer list from command 11027. Tapping a
 * row hands that officer to the listener and then closes the current window.
 */
package com.belleria.war2victory.game.ui.formation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager.PullPagerAdapter;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerAssignment;
import com.belleria.war2victory.data.net.officer.OfficerListData;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.unit.UnitListHelper;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class FormationSelectAdapter implements PullPagerAdapter{
    // 依赖对象
    private Context context;
    private OnOfficerSelectListener listener;
    /**
     * Fetched when the adapter is created and used only by findOfficerById to resolve attendant
     * ids.
     */
    private OfficerListData gameData = (OfficerListData) CommandManager.getInstance().getCommand(11027);
    /**
     * Set once in the constructor from the filter result. getCount and getView index into it.
     */
    private List<Officer> selectedOfficers;

    /**
     * isSelectMode 为 true 时用 filterSpecialUnits 过滤将领，否则用 filterNormalUnits
     */
    public FormationSelectAdapter(final Context context, boolean isSelectMode, final OnOfficerSelectListener listener, ArrayList<Officer> selectedOfficers, ArrayList<Officer> candidateOfficers) {
        this.context = context;
        this.listener = listener;
        if (isSelectMode) {
            this.selectedOfficers = UnitListHelper.filterSpecialUnits(selectedOfficers, candidateOfficers);
        } else {
            this.selectedOfficers = UnitListHelper.filterNormalUnits(selectedOfficers, candidateOfficers);
        }
    }

    /**
     * Scans the shared list in order and returns the first officer with a matching id, or null if
     * none matches. The callers use the result without a null check, so every attendant id must be
     * present in the list.
     */
    private Officer findOfficerById(long id) {
        List<Officer> officerList = this.gameData.officers;
        for (int i = 0; i < officerList.size(); ++i) {
            Officer officer = officerList.get(i);
            if (officer.id == id) {
                return officer;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return this.selectedOfficers.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfficerViewHolder holder;
        // The row is inflated and its views looked up only for a new row. Recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.formation_select_item_layout, null);

            holder = new OfficerViewHolder();
            holder.root = convertView.findViewById(R.id.bg_content);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_officer_name);
            holder.headIcon = (ImageView) convertView.findViewById(R.id.iv_image_head);
            holder.starIcon = (ImageView) convertView.findViewById(R.id.iv_officer_star);

            holder.stateText = (TextView) convertView.findViewById(R.id.tv_officer_state);
            holder.levelText = (TextView) convertView.findViewById(R.id.tv_officer_level);
            holder.logisticsText = (TextView) convertView.findViewById(R.id.tv_officer_logistics);
            holder.militaryText = (TextView) convertView.findViewById(R.id.tv_officer_military);
            holder.knowledgeText = (TextView) convertView.findViewById(R.id.tv_officer_knowledge);

            holder.layout = convertView.findViewById(R.id.lieutanent_layout_1);
            // Made visible once when the row is created. Later binds show or hide only the
            // individual slots inside it.
            holder.layout.setVisibility(View.VISIBLE);
            holder.icon1 = (ImageView) convertView.findViewById(R.id.img_item1);
            holder.name1Text = (TextView) convertView.findViewById(R.id.txt_lieutanent_name);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.img_item2);
            holder.name2Text = (TextView) convertView.findViewById(R.id.txt_lieutanent_name2);

            convertView.setTag(holder);
        } else {
            holder = (OfficerViewHolder) convertView.getTag();
        }

        final Officer officer = this.selectedOfficers.get(position);

        ImageLoader.loadImage(officer.iconId, ImageType.officer, holder.headIcon);
        holder.nameText.setText(officer.name);
        // The level fills in the argument of the nv01s052 format string.
        holder.levelText.setText(context.getString(R.string.nv01s052, officer.level));
        // state is used directly as an index into actionLabelIds, so it must lie within that
        // array's bounds.
        holder.stateText.setText(ResourceTables.actionLabelIds[officer.state]);

        // star is 1-based: a one-star officer uses starIds[0], so star must be from 1 to
        // starIds.length.
        holder.starIcon.setImageResource(ResourceTables.starIds[officer.star - 1]);
        // Each stat shows the sum of its Add and Bonus fields. For example, logisticsAdd 40 plus
        // logisticsBonus 10 displays as "50".
        holder.logisticsText.setText(new StringBuilder().append(officer.logisticsAdd + officer.logisticsBonus).toString());
        holder.militaryText.setText(new StringBuilder().append(officer.militaryAdd + officer.militaryBonus).toString());
        holder.knowledgeText.setText(new StringBuilder().append(officer.knowledgeAdd + officer.knowledgeBonus).toString());

        // 不管有没有侍从，头像都先重置一下
        holder.icon1.setImageResource(R.drawable.net_img_default);
        holder.icon2.setImageResource(R.drawable.net_img_default);
        holder.icon1.setVisibility(View.VISIBLE);
        holder.name1Text.setVisibility(View.VISIBLE);
        holder.icon2.setVisibility(View.VISIBLE);
        holder.name2Text.setVisibility(View.VISIBLE);

        // Only assignmentState 1 shows attendants. Any other value hides both slots.
        if (officer.assignmentState == 1) {
            OfficerAssignment oa = officer.assignment;
            if (oa.type == 1) { // 最多两个侍从
                // The count decides which slots are filled. With count 1, slot one is filled and
                // slot two is hidden. With count 2 or more, both are filled from the first two
                // ids.
                if (oa.count >= 1) {
                    Officer officers = findOfficerById(oa.officerIds.get(0));
                    ImageLoader.loadImage(officers.iconId, ImageType.officer, holder.icon1);
                    holder.name1Text.setText(officers.name);
                }
                if (oa.count >= 2) {
                    Officer officers = findOfficerById(oa.officerIds.get(1));
                    ImageLoader.loadImage(officers.iconId, ImageType.officer, holder.icon2);
                    holder.name2Text.setText(officers.name);
                } else {
                    holder.icon2.setVisibility(View.INVISIBLE);
                    holder.name2Text.setVisibility(View.INVISIBLE);
                }
            } else { // 其他情况只有一个侍从
                // A non-1 assignment type reads the single officerId field rather than the
                // officerIds list.
                Officer officers = findOfficerById(oa.officerId);
                ImageLoader.loadImage(officers.iconId, ImageType.officer, holder.icon1);
                holder.name1Text.setText(officers.name);
                holder.icon2.setVisibility(View.INVISIBLE);
                holder.name2Text.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.icon1.setVisibility(View.INVISIBLE);
            holder.name1Text.setVisibility(View.INVISIBLE);
            holder.icon2.setVisibility(View.INVISIBLE);
            holder.name2Text.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on every bind, so it always refers to the officer currently
        // shown. The callback runs before windowManager.close(), so the listener sees the choice
        // before the window closes.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                listener.onOfficerSelected(officer);
                GameActivity.instance.windowManager.close();
            }
        });

        return convertView;
    }

    class OfficerViewHolder {
        public View root;

        public TextView nameText;
        public ImageView headIcon;
        public ImageView starIcon;

        public TextView stateText;
        public TextView levelText;
        public TextView logisticsText;
        public TextView militaryText;
        public TextView knowledgeText;

        public View layout;
        public ImageView icon1;
        public TextView name1Text;
        public ImageView icon2;
        public TextView name2Text;
    }

    /**
     * 点击某个将领后回调对象
     */
    public interface OnOfficerSelectListener {
        public void onOfficerSelected(Officer officer);
    }

}
