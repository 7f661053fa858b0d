/*
 * Shows the player's officers as a paged list and acts on a tapped row. The constructor takes the
 * officer list cached under command 11027 in CommandManager and sorts it in place, using this
 * class as the comparator. The inner adapter fetches command 11027 again to fill each row by
 * position, and it looks up up to two lieutenants by id in that list. Tapping a row sends a
 * DonateRequest for that officer. The bottom button opens the officer list task only when a level
 * check passes.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerAssignment;
import com.belleria.war2victory.data.net.officer.OfficerListData;
import com.belleria.war2victory.game.logic.assignment.model.DonateParams;
import com.belleria.war2victory.game.assignment.DonateRequest;
import com.belleria.war2victory.game.assignment.OpenOfficerListTask;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 太守府→武将窗口
 */
public class OfficerListWindow extends GameWindow implements Comparator<Officer> {

    /**
     * 分页widget
     */
    private WSPullRefreshViewPager pager;

    /**
     * 武将数据
     */
    private final OfficerListData officerData;

    /**
     * 初始化
     *
     * @param tabInfo 窗口所在的Tab信息
     */
    public OfficerListWindow(int tabInfo) {

        // The window is bound to the GameActivity singleton, so it can only be built while that
        // instance exists.
        super(GameActivity.instance);

        setTitle(tabInfo);

        // The cast expects command 11027 to hold an OfficerListData; sortOfficers tolerates a null
        // result by skipping the sort.
        officerData = (OfficerListData) CommandManager.getInstance()
                .getCommand(11027);

        // Sorting happens once, at construction. Nothing in this window sorts again, so the order
        // stays fixed for the life of the window even if the cached list changes later.
        sortOfficers();
    }

    /**
     * 查找相应ID武将信息
     *
     * @param officerId 武将ID
     * @return 武将信息
     */
    private Officer findOfficerById(long officerId) {

        // Scans officerData.officers from the start and keeps the first officer whose id matches.
        // It returns null when no officer matches, so with duplicate ids the earliest one in the
        // current sorted order wins.
        Officer officer = null;
        List<Officer> officers = officerData.officers;

        for (int index = 0; index < officers.size(); index++) {

            Officer curOfficer = officers.get(index);
            if (curOfficer.id == officerId) {

                officer = curOfficer;
                break;
            }
        }

        return officer;
    }

    /**
     * 刷新分页
     */
    private void refreshPager() {

        // Called from onShow, so every time the window is shown its rows are rebuilt from whatever
        // the adapter reads at that moment.
        pager.refresh();
    }

    /**
     * 排序武将
     */
    private void sortOfficers() {

        if (null != officerData) {

            List<Officer> officers = officerData.officers;
            // Collections.sort reorders the list held by OfficerListData itself, not a copy,
            // through compare below. Because compare breaks ties by id, no two distinct officers
            // compare equal.
            Collections.sort(officers, this);
        }
    }

    /**
     * 覆写：进入
     */
    @Override
    public void onEnter() {

    }

    /**
     * 覆写：显示
     */
    @Override
    public void onShow() {
        // Redraws on each show rather than once at creation, so returning to this window reflects
        // current officer states.
        refreshPager();
    }

    /**
     * 覆写：隐藏
     */
    @Override
    public void onHide() {

    }

    /**
     * 覆写：退出
     */
    @Override
    public void onExit() {

    }

    /**
     * 覆写：刷新
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 覆写：创建内容视图
     */
    @Override
    public View createContentView() {

        // The pager owns the adapter; `activity` is the context inherited from GameWindow and is
        // used to inflate each row.
        pager = new WSPullRefreshViewPager(GameActivity.instance, new OfficerListAdapter(
                activity));
        // The page count comes from officerData.count, and the adapter's getCount uses the same
        // field. Because getView indexes officers by position, count must not exceed the size of
        // the officers list.
        pager.setItemCount(officerData.count);

        // With pull disabled, the list changes only through refreshPager on onShow.
        pager.setPullEnabled(false);

        // This text is shown in place of rows when the item count is zero.
        pager.setEmptyText(R.string.nv01s035);

        return pager.getView();
    }

    /**
     * Binds one officer per row. A view holder stored in each row's tag lets recycled views skip
     * the findViewById lookups.
     */
    public class OfficerListAdapter implements WSPullRefreshViewPager.PullPagerAdapter {

        /**
         * 上下文
         */
        private final Context context;

        /**
         * 武将列表信息
         */
        private final OfficerListData officerData;

        /**
         * 武将文本控件ID
         */
        int[] slotIds = {R.id.cityinfo_list_officer_text0, R.id.cityinfo_list_officer_text1, R.id.cityinfo_list_officer_text2,
                R.id.cityinfo_list_officer_text3, R.id.cityinfo_list_officer_text4, R.id.cityinfo_list_officer_text5, R.id.cityinfo_list_officer_text6};

        /**
         * 构造函数
         *
         * @param context 上下文
         */
        public OfficerListAdapter(Context context) {

            this.context = context;

            // The adapter holds its own reference from CommandManager, separate from the window's
            // field, and reads count and officers from it.
            officerData = (OfficerListData) CommandManager.getInstance()
                    .getCommand(11027);
        }

        /**
         * 覆写：获得武将数量
         */
        @Override
        public int getCount() {

            int count = officerData.count;
            return count;
        }

        /**
         * 覆写：获得各项对应的View
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            OfficerViewHolder holder;

            //View刷新
            if (convertView == null) {
                // Inflation and lookups run only for a new row; a recycled convertView takes its
                // holder from the tag in the else branch.
                convertView = LayoutInflater.from(context).inflate(R.layout.general_staff_officer_list_item, null);

                holder = new OfficerViewHolder();


                holder.background = convertView.findViewById(R.id.bg_content);

                holder.nameText = (TextView) convertView.findViewById(R.id.tv_officer_name);

                holder.headImage = (ImageView) convertView.findViewById(R.id.iv_image_head);

                holder.starImage = (ImageView) convertView.findViewById(R.id.iv_officer_star);

                holder.stateText = (TextView) convertView.findViewById(R.id.tv_officer_state);

                holder.levelText = (TextView) convertView.findViewById(R.id.tv_officer_level);

                holder.logisticsText = (TextView) convertView.findViewById(R.id.tv_officer_logistics);

                holder.militaryText = (TextView) convertView.findViewById(R.id.tv_officer_military);

                holder.knowledgeText = (TextView) convertView.findViewById(R.id.tv_officer_knowledge);

                holder.lieutenantLayout = convertView.findViewById(R.id.lieutanent_layout_1);
                // The lieutenant bar is made visible once, when the row is created. Each bind
                // below then shows or hides only the individual head and name views inside it.
                holder.lieutenantLayout.setVisibility(View.VISIBLE);

                holder.lieutenantHead1 = (ImageView) convertView.findViewById(R.id.img_item1);

                holder.lieutenantName1 = (TextView) convertView.findViewById(R.id.txt_lieutanent_name);

                holder.lieutenantHead2 = (ImageView) convertView.findViewById(R.id.img_item2);

                holder.lieutenantName2 = (TextView) convertView.findViewById(R.id.txt_lieutanent_name2);

                convertView.setTag(holder);
            } else {
                holder = (OfficerViewHolder) convertView.getTag();
            }

            // Position maps straight to the list index, so row order follows the order the list
            // had when the row was bound.
            Officer officer = officerData.officers.get(position);

            //武将头像
            ImageLoader.loadImage(officer.iconId, ImageType.officer, holder.headImage);
            //武将名
            holder.nameText.setText(officer.name);
            //武将等级
            holder.levelText.setText(new StringBuilder(String.valueOf(context
                    .getString(R.string.lv))).append(officer.level).toString());

            //武将状态
            int actionId = officer.state;
            // Both state here and star on the star line are used directly as table indexes. A
            // state value picks actionLabelIds[state], and star 1 selects starIds[0], so star must
            // be at least 1.
            holder.stateText.setText(ResourceTables.actionLabelIds[actionId]);

            //武将星级
            holder.starImage.setImageResource(ResourceTables.starIds[officer.star - 1]);

            //武将后勤
            holder.logisticsText.setText(String.valueOf(officer.logistics + officer.logisticsBonus));

            //武将武力
            holder.militaryText.setText(String.valueOf(officer.military + officer.militaryBonus));

            //武将智力
            holder.knowledgeText.setText(String.valueOf(officer.knowledge + officer.knowledgeBonus));

            //先清理头像信息
            holder.lieutenantHead1.setImageResource(R.drawable.net_img_default);
            // Both heads are reset before binding because a recycled row would otherwise keep the
            // previous officer's lieutenant images.
            holder.lieutenantHead2.setImageResource(R.drawable.net_img_default);

            // Any assignmentState other than 1 goes to the last branch, which hides all four
            // lieutenant views.
            if (officer.assignmentState == 1) {
                OfficerAssignment oa = officer.assignment;
                // Assignment type 1 lists its ids in officerIds with oa.count. Other types
                // carry a single officerId and always hide slot two.
                if (oa.type == 1) {
                    // For example, count 1 shows slot one and hides slot two, and count 0 hides
                    // both even though the officer has an assignment.
                    if (oa.count >= 1) {
                        // The lieutenant is resolved from the same officer list, so its id has to
                        // be present there for a name and icon to be shown.
                        Officer lieutenant1 = findOfficerById(oa.officerIds.get(0));

                        ImageLoader.loadImage(lieutenant1.iconId, ImageType.officer, holder.lieutenantHead1);
                        holder.lieutenantName1.setText(lieutenant1.name);
                        holder.lieutenantHead1.setVisibility(View.VISIBLE);
                        holder.lieutenantName1.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the slot's space, so every row keeps
                        // the same layout whether or not it has lieutenants.
                        holder.lieutenantHead1.setVisibility(View.INVISIBLE);
                        holder.lieutenantName1.setVisibility(View.INVISIBLE);
                    }

                    if (oa.count >= 2) {
                        Officer lieutenant2 = findOfficerById(oa.officerIds
                                .get(1));

                        ImageLoader.loadImage(lieutenant2.iconId, ImageType.officer, holder.lieutenantHead2);
                        holder.lieutenantName2.setText(lieutenant2.name);
                        holder.lieutenantHead2.setVisibility(View.VISIBLE);
                        holder.lieutenantName2.setVisibility(View.VISIBLE);
                    } else {
                        holder.lieutenantHead2.setVisibility(View.INVISIBLE);
                        holder.lieutenantName2.setVisibility(View.INVISIBLE);
                    }
                } else {

                    // Only slot one is filled here; the assignment's officerIds and count are not
                    // read for this type.
                    Officer lieutenant1 = findOfficerById(oa.officerId);
                    ImageLoader.loadImage(lieutenant1.iconId, ImageType.officer, holder.lieutenantHead1);
                    holder.lieutenantName1.setText(lieutenant1.name);
                    holder.lieutenantHead1.setVisibility(View.VISIBLE);
                    holder.lieutenantName1.setVisibility(View.VISIBLE);
                    holder.lieutenantHead2.setVisibility(View.INVISIBLE);
                    holder.lieutenantName2.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.lieutenantHead1.setVisibility(View.INVISIBLE);
                holder.lieutenantName1.setVisibility(View.INVISIBLE);
                holder.lieutenantHead2.setVisibility(View.INVISIBLE);
                holder.lieutenantName2.setVisibility(View.INVISIBLE);
            }
            // A new listener is set on every bind, replacing the one on a recycled view. The
            // listener captures the current position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    ButtonSoundPlayer.playButtonSound((byte) 0);

                    // The loading indicator appears before the request is built; this window has
                    // no code that hides it.
                    GameActivity.instance.showLoading();

                    // The officer is read again from the list at click time by position, not taken
                    // from the object used to bind the row.
                    Officer officer = officerData.officers.get(position);
                    final long priOfficerId = officer.id;
                    DonateParams params = new DonateParams();
                    params.officerId = priOfficerId;
                    // getTabInfo comes from the enclosing window, so the request carries the tab
                    // this window was opened under.
                    params.source = getTabInfo();

                    // The officer's state value is passed as the request's page.
                    params.page = officer.state;

                    // complete is true only when mark equals 1.
                    params.complete = officer.mark == 1 ? true : false;

                    params.silent = false;

                    DonateRequest request = new DonateRequest(params);
                    // The request is sent for every tapped row; there is no state check on the
                    // officer before sending.
                    request.sendRequest();
                }
            });

            //返回内容视图
            return convertView;
        }

        /**
         * 武将显示所用组件
         */
        class OfficerViewHolder {

            /**
             * 背景框底图
             */
            public View background;

            /**
             * 武将名字
             */
            public TextView nameText;

            /**
             * 武将头像
             */
            public ImageView headImage;

            /**
             * 武将星级
             */
            public ImageView starImage;

            /**
             * 武将状态
             */
            public TextView stateText;

            /**
             * 武将等级
             */
            public TextView levelText;

            /**
             * 武将后勤值
             */
            public TextView logisticsText;

            /**
             * 武将武力值
             */
            public TextView militaryText;

            /**
             * 武将智力值
             */
            public TextView knowledgeText;

            /**
             * 副将栏
             */
            public View lieutenantLayout;

            /**
             * 副将头像一
             */
            public ImageView lieutenantHead1;

            /**
             * 副将名字一
             */
            public TextView lieutenantName1;

            /**
             * 副将头像二
             */
            public ImageView lieutenantHead2;

            /**
             * 副将名字二
             */
            public TextView lieutenantName2;
        }
    }

    /**
     * 覆写：创建底部视图
     */
    @Override
    public View createBottomView() {

        RelativeLayout bottomView = (RelativeLayout) View.inflate(activity,
                R.layout.cityinfo_officer_bottom, null);

        //阵容管理
        Button buttonOfficer = (Button) bottomView.findViewById(R.id.officer_button);
        buttonOfficer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                // getHighestLevel(9) must return more than zero to open the list. A result of zero
                // or less shows the nv01s229 toast instead, and no request is sent.
                int param = RequirementChecker.getHighestLevel(9);
                if (param > 0) {
                    new OpenOfficerListTask().sendRequest();
                } else {
                    MainUi.getInstance().animToast.showToastResource(R.string.nv01s229);
                }
            }
        });

        return bottomView;
    }

    /**
     * 覆写：比较（排序用）
     */
    @Override
    public int compare(Officer officerFirst, Officer officerSecond) {

        // The comparator interface hands off to compareOfficers so that the same ordering can be
        // called directly.
        int compareResult = compareOfficers(officerFirst, officerSecond);

        return compareResult;
    }

    /**
     * 比较两个武将
     *
     * @param officerFirst  first officer
     * @param officerSecond second officer
     * @return result
     */
    public int compareOfficers(Officer officerFirst, Officer officerSecond) {

        // The result stays 0 only when both officers share the same busy group and have equal
        // star, level and id.
        int compareResult = 0;

        // An officer with state 2 or 11 sorts after one without those states. The star, level and
        // id ordering applies when both or neither have those states.
        boolean firstBusy = (officerFirst.state == 2) || (officerFirst.state == 11);
        boolean secondBusy = (officerSecond.state == 2) || (officerSecond.state == 11);
        if (firstBusy != secondBusy) {

            // For example, a first officer with state 2 and a second with state 5 gives 1, so the
            // first sorts after the second.
            compareResult = firstBusy ? 1 : -1;

        } else {

            // Star and level run in descending order. For example, first star 3 against second
            // star 5 gives 1, which puts the five-star officer first. Equal stars fall through to
            // level, which works the same way.
            if (officerSecond.star > officerFirst.star) {

                compareResult = 1;

            } else if (officerSecond.star < officerFirst.star) {

                compareResult = -1;

            } else if (officerSecond.level > officerFirst.level) {

                compareResult = 1;
            } else if (officerSecond.level < officerFirst.level) {

                compareResult = -1;
            } else if (officerFirst.id > officerSecond.id) {

                // The last key is ascending id: id 40 against id 12 gives 1, so 12 comes first.
                compareResult = 1;

            } else if (officerFirst.id < officerSecond.id) {

                compareResult = -1;
            }
        }

        return compareResult;
    }

}
