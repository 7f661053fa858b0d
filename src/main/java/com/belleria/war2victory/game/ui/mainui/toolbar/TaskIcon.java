/*
 * Horizontal toolbar icon that closes the open window and reloads the task list on tap. After a
 * flash listener is attached, it listens on wave channel 2. Each wave marks the icon resident and,
 * when the main overlay exists, invalidates the cached 10008 task command and shows the overlay.
 */
package com.belleria.war2victory.game.ui.mainui.toolbar;

import android.content.Context;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.wave.Wave;
import com.belleria.war2victory.data.net.task.TaskInfo;
import com.belleria.war2victory.game.WaveDispatcher;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.task.actions.TaskListCommand;
import com.belleria.war2victory.layout.view.FlashListener;

/**
 * 任务
 */
public class TaskIcon extends ToolBarIcon implements WaveDispatcher.WaveListener {

    public static int ICON_INDEX = 0;

    public TaskIcon(Context context) {
        super(context, HORIZONTAL, false);

        setText(R.string.S09998);
        setIcon(R.drawable.rb7);
    }

    @Override
    public void onIconClick() {
        GameActivity.instance.windowManager.close();
        new TaskListCommand().reload();
    }

    @Override
    public void setMenuFlashListener(FlashListener listener) {
        // The channel 2 subscription exists only once this has been called.
        super.setMenuFlashListener(listener);

        /* 任务事件 */
        WaveDispatcher.getInstance().addListener(2,
                this);
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        ICON_INDEX = index;
    }

    @Override
    public void onWaveComing(Wave wave) {
        setResident(true, wave.level);

        // The overlay may be null, so the task cache and overlay are touched only when it exists.
        if (MainUi.getInstance().mainUiOverlay != null) {
            TaskInfo task = (TaskInfo) CommandManager.getInstance()
                        .getCommand(10008);
            task.invalidate();
            MainUi.getInstance().mainUiOverlay.show();
        }
    }
}
