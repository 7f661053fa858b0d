/*
 * Lists the combination skills of the officer held by command 11002, one row per id in the
 * officer's combinationIds. The adapter resolves each id through command 11045 when it is built.
 * Each row then shows the officers that make up the skill, graying the icon and name of those
 * whose owned flag is not 1, and fills up to two level texts. All data is read once, in the
 * adapter constructor called from createContentView, and the window's lifecycle callbacks leave it
 * as loaded.
 */
package com.belleria.war2victory.game.ui.officer;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.data.net.protocol.SkillConfig;
import com.belleria.war2victory.game.ui.window.GameWindow;

import java.util.ArrayList;

/**
 * 武将组合技能查看窗口
 */
public class OfficerCombinationWindow extends GameWindow {

    private GameListView listView;
    /**
     * Created in createContentView; its constructor reads commands 11002 and 11045, so both must
     * be loaded before the window builds its content.
     */
    private CombinationAdapter adapter;

    public OfficerCombinationWindow() {
        super(GameActivity.instance);
        setTitle(R.string.G004028);
    }

    /**
     * Does not reload the adapter, so rows keep the data captured when the content view was built.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    protected View createContentView() {
        adapter = new CombinationAdapter();
        listView = new GameListView();
        listView.bindAdapter(adapter).setDividerHeight(0);
        return listView.getRootView();
    }

    @Override
    public View createBottomView() {
        return null;
    }

    /**
     * 武将组合技能查看适配器
     */
    public class CombinationAdapter extends BaseAdapter {

        private OfficerInfo playerData;
        private SkillConfig combinationManager;

        /**
         * Holds one SkillInfo per combination id, in the same order as officer.combinationIds, so
         * list positions follow that order.
         */
        private ArrayList<SkillConfig.SkillInfo> combinations;

        /**
         * Built once here and shared by every grayed icon on every row.
         */
        private ColorMatrixColorFilter grayFilter;

        public CombinationAdapter() {
            combinations = new ArrayList<>();
            playerData = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
            combinationManager = (SkillConfig) CommandManager.getInstance().getCommand(11045);
            // 定义一个颜色矩阵
            ColorMatrix colorMatrix = new ColorMatrix();
            // 设置彩色图像饱和度为0，就能获得一个灰度图像
            colorMatrix.setSaturation(0);
            grayFilter = new ColorMatrixColorFilter(colorMatrix);
            reloadCombinations();
        }

        /**
         * Clears first, so a repeated call replaces the list instead of appending to it; each id
         * is resolved through getSkill and added as returned.
         */
        public void reloadCombinations() {
            combinations.clear();
            for (int i = 0; i < playerData.officer.combinationIds.size(); i++) {
                SkillConfig.SkillInfo combInfo = combinationManager.getSkill(playerData.officer.combinationIds.get(i));
                combinations.add(combInfo);
            }
        }

        @Override
        public int getCount() {
            return combinations.size();
        }

        @Override
        public Object getItem(int position) {
            return combinations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the skill's own id rather than the position, so ids stay tied to skills.
            return combinations.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with no parent, so the list's layout params are not applied; the holder
                // caches the child lookups so recycled rows skip findViewById.
                convertView = LayoutInflater.from(activity).inflate(R.layout.combination_officer_item, null);

                // 组合技编号
                viewHolder.numberText = (TextView) convertView.findViewById(R.id.combination_num);
                // 组合技名称
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.combination_name);
                // 武将布局
                viewHolder.officerLayout = (LinearLayout) convertView.findViewById(R.id.officer_layout);
                // 组合技效果 2个
                viewHolder.skillLevelTexts = new TextView[2];
                // 组合技效果1
                viewHolder.skillLevelTexts[0] = (TextView) convertView.findViewById(R.id.skill_level1);
                // 组合技效果2
                viewHolder.skillLevelTexts[1] = (TextView) convertView.findViewById(R.id.skill_level2);
                convertView.setTag(viewHolder);
            } else {
                // A recycled row still holds the content of the position it showed before, so
                // every field below is rewritten on each call.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 组合技配置
            SkillConfig.SkillInfo combinationConfigInfo = combinations.get(position);
            // 组合技编号
            viewHolder.numberText.setText(String.format(activity.getString(R.string.nv01s594), position + 1));
            // 组合技名称
            viewHolder.nameText.setText(combinationConfigInfo.name);
            // Removes officer heads left from the row's previous position; without this a recycled
            // row would keep piling up heads. The number above is position + 1, so the first row
            // reads 1.
            viewHolder.officerLayout.removeAllViews();
            // 组合技组成列表
            for (int j = 0; j < combinationConfigInfo.officerCount; j++) {
                // officerCount bounds this loop, so it must not be larger than the size of officers.
                SkillConfig.SkillOfficer combinationItemConfigInfo = combinationConfigInfo.officers.get(j);
                // A new head view is inflated for each officer on every bind; head views are not
                // recycled.
                View view = View.inflate(GameActivity.instance, R.layout.combination_officer_head, null);
                ((TextView) view.findViewById(R.id.officer_name)).setText(combinationItemConfigInfo.name);
                // Only owned 1 counts as active. Any other value gets the gray filter and a
                // gray name.
                ImageView iv = (ImageView) view.findViewById(R.id.officer_icon);
                // 激活
                if (combinationItemConfigInfo.owned == 1) {
                    // 取消图片灰色效果
                    iv.setColorFilter(null);
                    ((TextView) view.findViewById(R.id.officer_name)).setTextColor(activity.getResources().getColor(R.color.white));
                }
                // 未激活
                else {
                    // 设置图片灰色效果
                    iv.setColorFilter(grayFilter);
                    ((TextView) view.findViewById(R.id.officer_name)).setTextColor(activity.getResources().getColor(R.color.content_gray));
                }
                // The icon is keyed by the officer id as a decimal string, so id 305 loads "305".
                ImageLoader.showImage(Long
                        .toString(combinationItemConfigInfo.id),
                        ImageType.officer, iv);
                viewHolder.officerLayout.addView(view);
            }
            // 组合技技能
            for (int j = 0; j < 2; j++) {
                // The holder has only two skill texts, so at most the first two skills are shown.
                // Indexes at or past levelCount are hidden.
                if (j >= combinationConfigInfo.levelCount) {
                    // INVISIBLE keeps the text's space, so a row with one level keeps the same
                    // layout as a row with two; for levelCount 1, text 0 shows and text 1 is
                    // hidden.
                    viewHolder.skillLevelTexts[j].setVisibility(View.INVISIBLE);
                    continue;
                }
                viewHolder.skillLevelTexts[j].setVisibility(View.VISIBLE);
                // Each text is the level number, then the G004029 string, then the description;
                // levels must hold at least levelCount entries.
                viewHolder.skillLevelTexts[j].setText(new StringBuilder()
                        .append(combinationConfigInfo.levels.get(j).level)
                        .append(activity.getString(R.string.G004029))
                        .append(combinationConfigInfo.levels.get(j).description)
                        .toString());
            }
            return convertView;
        }

        /**
         * Holds the row's child views and is stored as the row's tag.
         */
        public class ViewHolder {

            // 组合技编号
            public TextView numberText;
            // 组合技名称
            public TextView nameText;
            // 武将布局
            public LinearLayout officerLayout;
            // 技能列表
            public TextView[] skillLevelTexts;
        }
    }
}
