/*
 * Supplies officer rows to a WSPullRefreshViewPager, ordered by total political value from highest
 * to lowest. The constructor sorts the caller's list in place, so the window's list is reordered
 * too. getView reuses rows through a view holder stored in the row tag and fills in icon, name,
 * level, star and political total. Tapping a row hands that officer to the StratagemWindow that is
 * the parent of the given window, then asks the window manager to refresh the current window.
 */
package com.belleria.war2victory.game.ui.stratagem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfficerAdapter implements WSPullRefreshViewPager.PullPagerAdapter {

    private Context context;
    private List<Officer> officerList;
    private GameWindow window;

    public OfficerAdapter(Context context, List<Officer> officerList, GameWindow window) {
        this.context = context;
        this.officerList = officerList;
        this.window = window;
        // Sorting happens once, here, so later changes to the list are not re-sorted.
        Collections.sort(officerList, new OfficerComparator());
    }

    @Override
    public int getCount() {
        return officerList.size();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        OfficerViewHolder holde;

        // A null row is inflated and its child views are cached in the tag; a recycled row reuses
        // the cached holder, skipping findViewById.
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.stratagem_officer_item, null);
            holde = new OfficerViewHolder();

            holde.image = (ImageView) contentView.findViewById(R.id.officer_image);
            holde.name = (TextView) contentView.findViewById(R.id.officer_name);
            holde.level = (TextView) contentView.findViewById(R.id.officer_level);
            holde.star = (ImageView) contentView.findViewById(R.id.officer_star);
            holde.political = (TextView) contentView.findViewById(R.id.political_num);

            contentView.setTag(holde);
        } else {
            holde = (OfficerViewHolder) contentView.getTag();
        }

        final Officer officer = officerList.get(position);
        ImageLoader.loadImage(officer.iconId, ImageType.officer, holde.image);
        holde.name.setText(officer.name);
        holde.level.setText(String.format(context.getText(R.string.S10701).toString(), officer.level));
        // starIds is indexed by star minus one, so star must be at least 1; a 3-star officer uses
        // index 2.
        holde.star.setImageResource(ResourceTables.starIds[officer.star - 1]);
        // The two values are added before the empty string is appended, so 40 and 15 show as "55",
        // not "4015".
        holde.political.setText(officer.basePolitical + officer.bonusPolitical + "");

        // The listener is set again on every bind and captures this position's officer, so a
        // recycled row never selects the officer it showed before.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);
                ((StratagemWindow) window.getParent()).setOfficer(officer);
                GameActivity.instance.windowManager.refreshCurrent();
            }
        });

        return contentView;
    }

    class OfficerViewHolder {
        ImageView image;
        TextView name;
        TextView level;
        ImageView star;
        TextView political;
    }

    public class OfficerComparator implements Comparator<Officer> {
        /**
         * Sorts in descending order: totals 55 and 70 return 1, so the 70 officer comes first.
         * Equal totals return 0, and Collections.sort is stable, so ties keep their list order.
         */
        public int compareByPower(Officer officer1, Officer officer2) {
            long num1 = officer1.basePolitical + officer1.bonusPolitical;
            long num2 = officer2.basePolitical + officer2.bonusPolitical;

            if (num1 < num2) {
                return 1;
            } else if (num1 > num2) {
                return -1;
            }

            return 0;
        }

        @Override
        public int compare(Officer arg0, Officer arg1) {
            return compareByPower(arg0, arg1);
        }
    }
}
