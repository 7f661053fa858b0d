/*
 * Lists the unit types a military factory can train, for the factory window's pager. The
 * constructor reads the factory data from command 3006 and builds the entries. Each unit id is
 * paired by position with the player's building-status list, and the entries are sorted so locked
 * ones come last. getView binds one row per entry: icon, lock marker, name, owned count, up to
 * five requirement rows from buildRequirements, and a click that opens the training dialog. reload
 * rebuilds the entries from the same FactoryData object that the constructor read.
 */
package com.belleria.war2victory.game.ui.training;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.military.ArmyInfo;
import com.belleria.war2victory.data.net.military.FactoryData;
import com.belleria.war2victory.data.net.building.BuildRequirement;
import com.belleria.war2victory.data.net.building.BuildingData;
import com.belleria.war2victory.data.net.building.BuildingRequirement;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.status.CityInfo;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *  军事工厂各种兵种列表
 */
public class ArmyListAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
    /**
     * 上级工厂窗口
     */
    private final MilitaryFactoryWindow parent;
    private GameActivity activity = GameActivity.instance;
    /**
     * 根据兵种Id和兵种需求的建筑排序列表
     */
    private ArrayList<ArmyListAdapter.ArmyEntry> entries;
    /**
     * 军事工厂数据
     */
    private final FactoryData buildingData;
    /**
     * 兵种排序比较器
     */
    private final EntryComparator entryComparator;

    public ArmyListAdapter(MilitaryFactoryWindow p) {
        parent = p;
        entries = new ArrayList<ArmyListAdapter.ArmyEntry>();
        // 3006：军事工厂数据
        buildingData = (FactoryData) CommandManager.getInstance().getCommand(3006);
        entryComparator = new EntryComparator();
        // loadEntries must run last because it uses entries, buildingData and entryComparator, all
        // of which are set above.
        loadEntries();
    }

    /**
     * Positions index the sorted list, not the order of armyIds in the factory data.
     */
    public Object getItem(int location) {
        return entries.get(location);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public View getView(int location, View view, ViewGroup group) {
        ArmyItemHolder viewHolder = new ArmyItemHolder();

        // A fresh view gets five requirement rows, all hidden until a bind has requirements to
        // show.
        if (view == null) {
            view = View.inflate(activity, R.layout.militaryfactory_armylist_item, null);

            viewHolder.armyIcon = (ImageView) view.findViewById(R.id.cityinfo_list_image_army);
            viewHolder.lockIcon = (ImageView) view.findViewById(R.id.cityinfo_list_image_lock);
            viewHolder.nameText = (TextView) view.findViewById(R.id.cityinfo_list_army_name);
            viewHolder.numText = (TextView) view.findViewById(R.id.cityinfo_list_army_num);

            view.setTag(viewHolder);

            // Rows are added in the order of slots 2, 3, 4, 5 and then 1, so the first requirement
            // appears in slot 2 and a fifth one in slot 1.
            viewHolder.requirementRows = new ArrayList<RequirementRow>();

            RequirementRow row = new RequirementRow();
            row.icon = (ImageView) view.findViewById(R.id.require_item_icon_2);
            row.nameText = (TextView) view.findViewById(R.id.require_item_name_2);
            row.countText = (TextView) view.findViewById(R.id.require_item_cnt_2);
            row.setRowVisibility(View.INVISIBLE);
            viewHolder.requirementRows.add(row);

            row = new RequirementRow();
            row.icon = (ImageView) view.findViewById(R.id.require_item_icon_3);
            row.nameText = (TextView) view.findViewById(R.id.require_item_name_3);
            row.countText = (TextView) view.findViewById(R.id.require_item_cnt_3);
            row.setRowVisibility(View.INVISIBLE);
            viewHolder.requirementRows.add(row);

            row = new RequirementRow();
            row.icon = (ImageView) view.findViewById(R.id.require_item_icon_4);
            row.nameText = (TextView) view.findViewById(R.id.require_item_name_4);
            row.countText = (TextView) view.findViewById(R.id.require_item_cnt_4);
            row.setRowVisibility(View.INVISIBLE);
            viewHolder.requirementRows.add(row);

            row = new RequirementRow();
            row.icon = (ImageView) view.findViewById(R.id.require_item_icon_5);
            row.nameText = (TextView) view.findViewById(R.id.require_item_name_5);
            row.countText = (TextView) view.findViewById(R.id.require_item_cnt_5);
            row.setRowVisibility(View.INVISIBLE);
            viewHolder.requirementRows.add(row);

            row = new RequirementRow();
            row.icon = (ImageView) view.findViewById(R.id.require_item_icon_1);
            row.nameText = (TextView) view.findViewById(R.id.require_item_name_1);
            row.countText = (TextView) view.findViewById(R.id.require_item_cnt_1);
            row.setRowVisibility(View.INVISIBLE);
            viewHolder.requirementRows.add(row);
        } else {
            // A recycled view reuses the holder stored in its tag when it was inflated.
            viewHolder = (ArmyItemHolder) view.getTag();
        }

        final ArmyEntry entry = entries.get(location);
        ImageLoader.showImage(TileUtils.keyOf(entry.armyId, SessionState.faction), ImageType.army, viewHolder.armyIcon);

        // Entries that had no matching status were marked locked in loadEntries, so they show the
        // lock marker.
        if (entry.armyInfo.locked) {
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockIcon.setVisibility(View.GONE);
        }

        viewHolder.nameText.setText(entry.armyData.name);
        viewHolder.numText.setText("x " + UiDrawUtil.formatThousands(entry.armyData.ownedCount));

        // Content is cleared before binding so a recycled view drops the previous entry's icons
        // and text. Rows made visible by an earlier bind stay visible, but blank.
        for (int i = 0; i < viewHolder.requirementRows.size(); ++i) {
            // 设置为空
            RequirementRow row = viewHolder.requirementRows.get(i);
            row.clearContent();
        }

        ArrayList<Requirement> reqs = buildRequirements(entry.armyData);

        // Only as many requirements as there are rows (five) are shown, and any extra requirements
        // are dropped.
        for (int i = 0; i < reqs.size() && i < viewHolder.requirementRows.size(); ++i) {
            RequirementRow row = viewHolder.requirementRows.get(i);
            row.setRowVisibility(View.VISIBLE);

            Requirement req = reqs.get(i);
            // Building icons are local drawable ids taken from ResourceTables.iconIds, while the
            // other kinds are loaded by key through ImageLoader.
            if (req.iconType == ImageType.building) {
                row.icon.setImageResource(req.iconId);
            } else {
                ImageLoader.showImage(req.iconKey, req.iconType, row.icon);
            }
            row.nameText.setText(req.name);
            row.countText.setText(req.countText);

            // Both colors are set on every bind because a recycled row keeps the colors of its
            // last entry.
            if (req.highlighted) {
                row.nameText.setTextColor(activity.getResources().getColor(R.color.red));
                row.countText.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                row.nameText.setTextColor(activity.getResources().getColor(R.color.white));
                row.countText.setTextColor(activity.getResources().getColor(R.color.grid_bottom_color));
            }
        }

        // The listener is replaced on each bind so that it captures this position's entry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                ArmyTrainingDialog dialog = new ArmyTrainingDialog(parent, parent.player, entry.armyInfo,
                        entry.armyData);
                activity.windowManager.showWindow(dialog);
            }
        });

        return view;
    }

    /**
     * 获取各个兵种战争需要的建筑，科技，奇迹
     * <p>
     * 名字
     * 图标
     * 等级
     */
    public ArrayList<Requirement> buildRequirements(ArmyInfo armyInfo) {
        // Unmet building requirements come first, then techs, then items. Resource costs are added
        // only when none of those is unmet.
        ArrayList<Requirement> requirements = new ArrayList<Requirement>();

        List<BuildingData> buildings = armyInfo.buildingReqs;
        for (int i = 0; i < buildings.size(); ++i) {
            BuildingData bData = buildings.get(i);
            // Only unmet levels are listed. For example, current level 2 with required level 4
            // gives a row whose text is S10701 formatted with 4.
            if (bData.currentLevel < bData.requiredLevel) {
                Requirement req = new Requirement();
                req.iconId = ResourceTables.iconIds[bData.type];
                req.iconType = ImageType.building;
                req.name = bData.name;
                req.countText = String.format(activity.getString(R.string.S10701), bData.requiredLevel);
                req.highlighted = true;
                requirements.add(req);
            }
        }

        for (int i = 0; i < armyInfo.techReqs.size(); i++) {
            BuildingRequirement tData = armyInfo.techReqs.get(i);
            if (tData.currentLevel < tData.requiredLevel) {
                Requirement req = new Requirement();
                // The tech icon key is the image id written as a decimal string.
                req.iconKey = "" + tData.imageId;
                req.iconType = ImageType.tech;
                req.name = tData.name;
                req.countText = String.format(activity.getString(R.string.S10701), tData.requiredLevel);
                req.highlighted = true;
                requirements.add(req);
            }
        }

        for (int i = 0; i < armyInfo.itemReqs.size(); i++) {
            BuildRequirement cData = armyInfo.itemReqs.get(i);
            // Items compare the owned count with the required count, and the row text is the
            // required count alone.
            if (cData.ownedCount < cData.requiredCount) {
                Requirement req = new Requirement();
                req.iconKey = "" + cData.imageId;
                req.iconType = ImageType.cimelia;
                req.name = cData.name;
                req.countText = new StringBuilder(String.valueOf(cData.requiredCount)).toString();
                req.highlighted = true;
                requirements.add(req);
            }
        }

        // Resource costs are shown only once every building, tech and item requirement is met.
        if (requirements.size() <= 0) {
            // Index i of this cost list pairs with getCurrent(i), resourceKeys[i] and
            // rewardNameIds[i]. Their order therefore has to stay food, steel, oil, mineral.
            List<Integer> requires = new ArrayList<Integer>();
            requires.add(armyInfo.foodCost);
            requires.add(armyInfo.steelCost);
            requires.add(armyInfo.oilCost);
            requires.add(armyInfo.mineralCost);

            List<Long> hasResources = new ArrayList<Long>();
            hasResources.add(ResourceManager.getInstance().getCurrent(0));
            hasResources.add(ResourceManager.getInstance().getCurrent(1));
            hasResources.add(ResourceManager.getInstance().getCurrent(2));
            hasResources.add(ResourceManager.getInstance().getCurrent(3));

            for (int i = 0; i < requires.size(); i++) {
                int resource = requires.get(i);

                // A cost of zero or less gets no row. For example, a unit with steel cost 0 shows
                // no steel row.
                if (resource > 0) {
                    Requirement req = new Requirement();
                    req.iconKey = ResourceTables.resourceKeys[i];
                    req.iconType = ImageType.other;
                    req.name = GameActivity.instance.getString(ResourceTables.rewardNameIds[i]);
                    req.countText = Integer.toString(resource);
                    // Red only when stock is below cost. Food cost 500 with stock 300 is red;
                    // stock 500 is not.
                    req.highlighted = hasResources.get(i) < resource;
                    requirements.add(req);
                }
            }
        }

        return requirements;
    }

    /**
     * 重置兵种列表函数
     */
    public void reload() {
        // This re-reads the building status, but the FactoryData object is still the one captured
        // in the constructor.
        loadEntries();
    }

    /**
     * 读取兵种列表
     */
    private void loadEntries() {
        // Clearing first keeps repeated loads from adding duplicate entries.
        entries.clear();

        // Status entries are matched to unit ids by list position i, not by id.
        ArrayList<CityInfo> infos = RequirementChecker.getBuildingStatusList(parent.player);
        int size = buildingData.armyIds.size();
        for (int i = 0; i < size; i++) {
            ArmyEntry entry = new ArmyEntry();
            int amryId = buildingData.armyIds.get(i);
            entry.armyId = amryId;
            entry.armyData = buildingData.getArmy(amryId);
            // 设置兵种的等级需求和是否满足
            if (infos == null || i >= infos.size()) {
                entry.armyInfo = new CityInfo();
                entry.armyInfo.unlocked = false;
                entry.armyInfo.locked = true;
            } else {// 设置兵种建筑的等级是否满足
                entry.armyInfo = infos.get(i);
            }
            entries.add(entry);
        }

        // After sorting, unlocked entries come before locked ones, each group in ascending id
        // order.
        Collections.sort(entries, entryComparator);
    }

    /**
     * 兵种信息实体类
     * <p>
     * 当然包括兵种的ID，兵种本身需要的数据比如粮食，木材，石头，铁
     * 兵种需要的建筑等级和科技等级和奇迹等级。
     */
    public class ArmyEntry {
        /**
         * The unit id is used for the icon key and as the sort tiebreak.
         */
        int armyId;
        /**
         * This is the status record whose locked flag drives the lock marker and the sort order.
         */
        CityInfo armyInfo;
        ArmyInfo armyData;
    }

    class ArmyItemHolder {
        ImageView armyIcon;
        ImageView lockIcon;
        TextView nameText;
        TextView numText;
        ArrayList<ArmyListAdapter.RequirementRow> requirementRows;

    }

    /**
     * 兵种资源信息表单
     */
    public class Requirement {
        public int iconId;
        public String iconKey;
        public ImageType iconType;
        public String name;
        public String countText;
        /**
         * Defaults to true. Only the resource rows set it from the stock comparison.
         */
        public boolean highlighted = true;
    }

    /**
     * 需求显示行
     */
    public class RequirementRow {
        public ImageView icon;
        public TextView nameText;
        public TextView countText;

        /**
         * Visibility is left as it is; only the content is emptied.
         */
        public void clearContent() {
            icon.setImageBitmap(null);
            nameText.setText("");
            countText.setText("");
        }

        public void setRowVisibility(int visibility) {
            icon.setVisibility(visibility);
            nameText.setVisibility(visibility);
            countText.setVisibility(visibility);
        }
    }

    /**
     * 兵种单元比较大小
     */
    public class EntryComparator implements Comparator {
        /**
         * 兵种信息比较大小：锁定的排在后面，其余按兵种Id排序
         * @param lhs 参照比较数
         * @param rhs 被参照比较数
         */
        public int compareEntries(ArmyListAdapter.ArmyEntry lhs, ArmyListAdapter.ArmyEntry rhs) {
            // Example: an unlocked id 5 against a locked id 2 gives -1, so the unlocked one comes
            // first. Two unlocked entries with ids 3 and 7 give -1 from the id comparison.
            int result = -1;
            if (lhs.armyInfo.locked && !rhs.armyInfo.locked) {
                result = 1;
            } else if (!lhs.armyInfo.locked && rhs.armyInfo.locked) {
                result = -1;
            } else {
                // Comparing ids directly avoids the overflow that subtracting them could cause.
                // Equal ids give 0.
                result = lhs.armyId > rhs.armyId ? 1 : lhs.armyId < rhs.armyId ? -1 : 0;
            }
            return result;
        }

        /**
         * 对一个类进行比较大小的方法重写
         * 
         * @param one 参照
         * @param two 被参照
         */
        @Override
        public int compare(Object one, Object two) {
            // Because the comparator is raw, passing anything that is not an ArmyEntry throws
            // ClassCastException.
            return compareEntries((ArmyEntry) one, (ArmyEntry) two);
        }
    }
}
