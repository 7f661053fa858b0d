/*
 * Shows a scrollable introduction for alliance defence, with text taken from the
 * AllianceDefenceInfo object that CommandManager holds under command id 14033. All the work
 * happens in createScrollContent; the lifecycle hooks are empty and no bottom view is supplied.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.View;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.alliance.AllianceDefenceInfo;
import com.belleria.war2victory.game.ui.window.ScrollWindow;

public class AllianceDefenceIntroWindow extends ScrollWindow
{
    public AllianceDefenceIntroWindow(AllianceDefenceWindow tabHost)
    {
        super(GameActivity.instance, tabHost);
        this.setTitle(R.string.V24S09865);
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onRefresh()
     */
    @Override
    public void onRefresh()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onEnter()
     */
    @Override
    public void onEnter()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onShow()
     */
    @Override
    public void onShow()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onExit()
     */
    @Override
    public void onExit()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.ScrollWindow#createScrollContent()
     */
    @Override
    public View createScrollContent()
    {
        // The intro is read only while this content is built, so the label shows whatever the
        // 14033 command object holds at that moment.
        View view = View.inflate(this.activity, R.layout.alliance_defence_introduction_content, null);
        TextView introView = (TextView) view.findViewById(R.id.alliance_defence_defecne_addition_intro);
        AllianceDefenceInfo data = (AllianceDefenceInfo) CommandManager.getInstance().getCommand(14033);
        // A null intro is shown as an empty label. The command object itself is dereferenced
        // directly, so it must exist before this runs.
        if (data.intro != null)
        {
            introView.setText(data.intro);
        }
        else
        {
            introView.setText("");
        }
        return view;
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#onHide()
     */
    @Override
    public void onHide()
    {
    }

    /**
     * @see com.belleria.war2victory.game.ui.window.GameWindow#createBottomView()
     */
    @Override
    public View createBottomView()
    {
        return null;
    }
}
