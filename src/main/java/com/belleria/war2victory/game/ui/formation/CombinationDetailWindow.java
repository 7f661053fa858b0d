/*
 * Builds the scrollable detail page for one combination skill. It shows the skill's name, then a
 * head and name for each officer in the combination, greyed out when that officer is not owned.
 * Below that it shows one rich-text block that lists every skill level. The constructor only
 * stores the SkillInfo, and createScrollContent reads it when the content is built. Every
 * lifecycle hook is empty.
 */
package com.belleria.war2victory.game.ui.formation;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.protocol.SkillConfig.SkillInfo;
import com.belleria.war2victory.data.net.protocol.SkillConfig.SkillLevel;
import com.belleria.war2victory.data.net.protocol.SkillConfig.SkillOfficer;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;

public class CombinationDetailWindow extends ScrollWindow {
    /**
     * Set only in the constructor and read by createScrollContent, so it must be non-null by the
     * time the content is created.
     */
    private SkillInfo combination;

    public CombinationDetailWindow(GameWindow tabBase, SkillInfo combination) {
        super(GameActivity.instance, tabBase);
        this.setTitle(R.string.G004030);
        this.combination = combination;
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
    public View createScrollContent() {
        // 布置界面
        View rootView = LayoutInflater.from(GameActivity.instance).inflate(R.layout.combination_sub_content, null);
        TextView comNameText = (TextView) rootView.findViewById(R.id.combination_name);
        LinearLayout officerContainer = (LinearLayout) rootView.findViewById(R.id.officer_layout);
        TextView skillLevelText = (TextView) rootView.findViewById(R.id.skill_level1);

        comNameText.setText(this.combination.name);

        // A saturation of 0 drops all colour, so this filter renders icons in grayscale. It is
        // built once and shared by every unowned officer's icon.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(cm);

        // The loop is bounded by officerCount, not officers.size(), so officerCount must not
        // exceed the list size or get throws IndexOutOfBoundsException.
        for (int i = 0; i < this.combination.officerCount; ++i) {
            SkillOfficer officer = this.combination.officers.get(i);

            // 将领的头像
            View officerContent = View.inflate(GameActivity.instance, R.layout.combination_officer_head, null);

            TextView officerNameText = (TextView) officerContent.findViewById(R.id.officer_name);
            ImageView icon = (ImageView) officerContent.findViewById(R.id.officer_icon);

            // Only owned == 1 counts as owned; any other value gets gray text and the gray filter.
            // Passing null clears any filter the icon already had.
            if (officer.owned == 1) {
                officerNameText.setTextColor(this.activity.getResources().getColor(R.color.white));
                icon.setColorFilter(null);
            } else {
                officerNameText.setTextColor(this.activity.getResources().getColor(R.color.content_gray));
                icon.setColorFilter(grayFilter);
            }

            officerNameText.setText(officer.name);
            // The officer's numeric id, turned into a string, is the key ImageLoader uses to fetch
            // the officer image.
            ImageLoader.showImage(Long.toString(officer.id), ImageType.officer, icon);

            officerContainer.addView(officerContent);
        }

        // 组合技能说明
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.combination.levelCount; ++i) {
            // A break is added only between entries, so the text has no leading break. For
            // example, two levels give "A<br><font…>1…</font>descA<br>B<br><font…>2…</font>descB".
            if (i > 0) {
                sb.append("<br>");
            }

            SkillLevel skillLevel = this.combination.levels.get(i);
            sb.append(skillLevel.name)
                    .append("<br>")
                    .append("<font color=0xffd500>")
                    .append(skillLevel.level).append(this.activity.getString(R.string.G004029))
                    .append("</font>")
                    .append(skillLevel.description);
        }
        // Html.fromHtml turns the break and font tags into styled text. Level names and
        // descriptions go through the same parse, so any markup inside them is rendered as well.
        skillLevelText.setText(Html.fromHtml(sb.toString()));

        return rootView;
    }

    @Override
    public void onHide() {
    }

    @Override
    public View createBottomView() {
        return null;
    }
}
