/*
 * Shows every combination skill from the cached command 11045 as a paged list of names and icons.
 * Tapping a row opens a CombinationDetailWindow for that skill. The constructor takes the
 * SkillConfig from CommandManager. createContentView then builds the adapter and pager, and both
 * read the same skillCount and skills. Every lifecycle hook is empty.
 */
package com.belleria.war2victory.game.ui.formation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.framework.view.WSPullRefreshViewPager.PullPagerAdapter;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.protocol.SkillConfig;
import com.belleria.war2victory.data.net.protocol.SkillConfig.SkillInfo;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class CombinationListWindow extends GameWindow {
    private CombinationListAdapter adapter;
    private WSPullRefreshViewPager pager;
    /**
     * The SkillConfig is fetched once in the constructor, and this window keeps that reference for
     * its whole lifetime.
     */
    SkillConfig combinations;

    public CombinationListWindow() {
        super(GameActivity.instance);
        this.combinations = (SkillConfig) CommandManager.getInstance().getCommand(11045);
        this.setTitle(R.string.G004028);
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
        this.adapter = new CombinationListAdapter();
        this.pager = new WSPullRefreshViewPager(GameActivity.instance, 2, this.adapter);
        // The pager's item count and the adapter's getCount both come from skillCount, so the two
        // agree.
        this.pager.setItemCount(this.combinations.skillCount);
        this.pager.setPullEnabled(false);

        return this.pager.getView();
    }

    @Override
    public void onHide() {
    }

    @Override
    protected View createBottomView() {
        return null;
    }

    public class CombinationListAdapter implements PullPagerAdapter {
        @Override
        public int getCount() {
            // The count is skillCount rather than skills.size(), so skillCount must not exceed the
            // list size or the lookup in getView fails.
            return combinations.skillCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CombinationViewHolder holder;
            // View-holder pattern: a new row is inflated and its views looked up once. A recycled
            // row gets its holder back from the tag.
            if (convertView == null) {
                holder = new CombinationViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.combination_content_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.combination_name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.combination_icon);
                convertView.setTag(holder);
            } else {
                holder = (CombinationViewHolder) convertView.getTag();
            }

            // Declared final so the click listener captures this position's skill. Rebinding a
            // recycled row replaces its listener, so a tap always opens the skill the row
            // currently shows.
            final SkillInfo skill = combinations.skills.get(position);

            holder.nameText.setText(skill.name);
            ImageLoader.showImage(skill.iconKey, ImageType.skill, holder.iconView);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 0);
                    // getTabInfo() from the enclosing GameWindow is passed as the detail window's
                    // tab base.
                    CombinationDetailWindow window = new CombinationDetailWindow(getTabInfo(), skill);
                    activity.windowManager.showWindow(window);
                }
            });

            return convertView;
        }

        public class CombinationViewHolder {
            public TextView nameText;
            public ImageView iconView;
        }
    }
}
