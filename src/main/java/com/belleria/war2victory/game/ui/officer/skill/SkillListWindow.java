/*
 * Shows an officer's skills as a one-column pager built from the cached officer in command 11002.
 * There is one row per skill, and one extra "learn" row when the officer has fewer than three
 * skills and learning is allowed. Skill rows show the icon and name, an info button that shows the
 * description, and a delete icon that opens SkillBookConfirm. The learn row fetches 1005 and 8007
 * (type 8) and then opens SkillLearnPanel. That panel calls onShow back here when a skill is
 * learned, which re-reads the officer and rebuilds the pager.
 */
package com.belleria.war2victory.game.ui.officer.skill;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.data.net.officer.Skill;
import com.belleria.war2victory.data.net.item.ExpUpgradeCommand;
import com.belleria.war2victory.game.ui.unit.detail.UnitDetailWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;

public class SkillListWindow extends GameWindow {
    private SkillPagerAdapter skillAdapter;
    private WSPullRefreshViewPager skillPager;
    /**
     * Decides whether the learn row exists and whether delete icons are shown at all.
     */
    private final boolean canLearn;
    /**
     * Not used for display here; it is passed through to SkillLearnPanel for its title label.
     */
    private int stateIndex;
    /**
     * Read in the constructor and again in onShow. getCount and getView always use the copy read
     * most recently.
     */
    private OfficerInfo officer;

    public SkillListWindow(boolean canLearn, UnitDetailWindow parent, int idx) {
        super(GameActivity.instance);
        setTitle(R.string.S10665);
        this.canLearn = canLearn;
        this.stateIndex = idx;
        officer = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
    }
    
    @Override
    public void onRefresh() {
    }

    @Override
    public void onEnter() {
        
    }

    @Override
    public void onShow() {
        // Must be re-read before the count is taken, or the pager keeps the old skill count after
        // learning a skill.
        officer = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
        skillPager.setItemCount(skillAdapter.getCount());
        skillPager.refresh();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public View createContentView() {
        skillAdapter = new SkillPagerAdapter();
        skillPager = new WSPullRefreshViewPager(GameActivity.instance, 1, skillAdapter);
        // Pull-to-refresh is off; content is updated only through onShow.
        skillPager.setPullEnabled(false);
        // The item count is first taken here, from the officer read in the constructor.
        skillPager.setItemCount(skillAdapter.getCount());
        skillPager.refresh();
        return skillPager.getView();
    }

    @Override
    protected View createBottomView() {
        return null;
    }

    class SkillPagerAdapter implements WSPullRefreshViewPager.PullPagerAdapter {

        public SkillPagerAdapter() {
        }

        /**
         * Example: skillCount 2 with canLearn gives 3 rows, the last being the learn row.
         * skillCount 3 gives 3. With canLearn false, skillCount 2 gives 2.
         */
        @Override
        public int getCount() {
            Officer officerData = officer.officer;
            int count = officerData.skillCount;
            // one extra slot for learning a new skill, up to three skills
            if (officerData.skillCount < 3 && canLearn) {
                count++;
            }
            return count;
        }

        /**
         * Reused row views keep the listeners and visibility of whatever position they showed
         * before. Each branch therefore sets every view it depends on again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SkillViewHolder holder;
            final Officer officerData = officer.officer;
            View curView;

            if (convertView == null) {
                curView = View.inflate(activity, R.layout.officer_skill_item, null);
                holder = new SkillViewHolder();
                holder.skillNameView = (TextView) curView.findViewById(R.id.officer_skill_name);
                holder.deleteView = (ImageView) curView.findViewById(R.id.officer_skill_delete);
                holder.iconView = (ImageView) curView.findViewById(R.id.icon);
                holder.infoButton = (Button) curView.findViewById(R.id.officer_skill_button_info);
                holder.learnButton = (Button) curView.findViewById(R.id.officer_skill_button_learn);
                curView.setTag(holder);
            } else {
                curView = convertView;
                holder = (SkillViewHolder) curView.getTag();
            }

            // Any position below skillCount is a real skill. The only other position that can
            // occur is skillCount itself, the learn row that getCount adds.
            if (position < officerData.skillCount) {
                final Skill skill = officerData.skills.get(position);
                ImageLoader.loadImage(skill.icon, ImageType.skill, holder.iconView);
                holder.skillNameView.setText(skill.name);
                ((View) holder.deleteView.getParent()).setVisibility(View.VISIBLE);
                holder.learnButton.setVisibility(View.GONE);
                holder.infoButton.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ButtonSoundPlayer.playButtonSound((byte)1);
                        // The alert gets this window as its parent, along with the skill's index
                        // and the officer id captured for this row.
                        com.belleria.war2victory.game.ui.alert.AlertManager.show(activity, new SkillBookConfirm(activity,SkillListWindow.this,skill.index, officerData.id));
                    }

                });
                holder.infoButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ButtonSoundPlayer.playButtonSound((byte)0);
                        DialogUtils.showDialog(skill.description, null);
                    }

                });
            } else {
                // The learn row shows the add icon and only the learn button. Its delete container
                // is hidden, so any stale delete listener on a reused view cannot be reached.
                holder.skillNameView.setText(R.string.S10665);
                ((View) holder.deleteView.getParent()).setVisibility(View.GONE);
                holder.iconView.setImageBitmap(ImageLoader.loadResource(R.drawable.icon_add));
                holder.infoButton.setVisibility(View.GONE);
                holder.learnButton.setVisibility(View.VISIBLE);
                holder.learnButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	
                    	ButtonSoundPlayer.playButtonSound((byte)0);
                        GameActivity.instance.showLoading();
                        ((ExpUpgradeCommand) CommandManager.getInstance().getCommand(8007)).setType(8);
                        CommandManager.getInstance().sendCommands(new CommandListener() {
                            
                            @Override
                            public void onCmmandFinished(NetCommand element) {
                                // The panel opens only once the 8007 reply arrives. The 1005 reply
                                // is ignored, and loading is hidden at that point.
                                if (element.protocolId == 8007) {
                                    GameActivity.instance.hideLoading();
                                    SkillLearnPanel panel = new SkillLearnPanel(SkillListWindow.this, stateIndex);
                                    activity.windowManager.showWindow(panel);
                                }                                
                            }
                        }, new int[]{1005, 8007});
                    }

                });
            }
            // Applies to skill rows too, overriding the VISIBLE set above, so delete icons appear
            // only when learning is allowed.
            if (!canLearn) {
                ((View) holder.deleteView.getParent()).setVisibility(View.GONE);
            }
            return curView;
        }

        /**
         * Holds the row's views, found once when the row is inflated and stored as the row's tag.
         */
        class SkillViewHolder {
            TextView skillNameView;
            ImageView deleteView;
            ImageView iconView;
            Button infoButton;
            Button learnButton;
        }
    }
}
