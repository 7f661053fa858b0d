/*
 * Drives the tip bar: it shows one tracked task's name and, when the task can be rewarded, a claim
 * button. refreshTaskList requests 10008 and the reply goes to showTask, where a task id of -1
 * hides the bar. Claiming sends the TaskGiftCommand (10003) for the stored task id. A successful
 * reply shows a RewardWindow, invalidates 10008 and sends a batch ending in 10008, whose reply
 * redraws the bar. Tapping the name sends a TaskSubmitCommand for the same task.
 */
package com.belleria.war2victory.game.ui.task;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.task.TaskGiftCommand;
import com.belleria.war2victory.data.net.task.TaskInfo;
import com.belleria.war2victory.data.net.task.TaskReward;
import com.belleria.war2victory.game.ui.task.actions.TaskSubmitCommand;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class TaskTipView implements CommandListener {

    public LinearLayout tipLayout;
	
	public Button rewardButton;
	
	public TextView nameView;
	
	public int taskId;
	
	public String taskName;
	
	public TaskTipView(View parent) {
		tipLayout = (LinearLayout)parent.findViewById(R.id.task_tip_bottom);
		nameView = (TextView)tipLayout.findViewById(R.id.task_tip_name);
		rewardButton = (Button)tipLayout.findViewById(R.id.task_tip_button);
		// The bar stays hidden until showTask receives a real task. INVISIBLE keeps its space in
		// the layout.
		tipLayout.setVisibility(View.INVISIBLE);
	}

	public void refreshTaskList() {
        CommandManager.getInstance().sendCommands(this, new int[] {10008});
	}

	public void showTask(TaskInfo taskInfo) {
		// An id of -1 means there is no task to track. The bar is then set to GONE so it takes no
		// space.
		if(taskInfo.taskId != -1) {
            tipLayout.setVisibility(View.VISIBLE);
			nameView.setText(taskInfo.taskName);
			// The id and name are kept in fields because the listeners below read them at click
			// time. A tap therefore always acts on the task shown most recently.
			this.taskName = taskInfo.taskName;
			this.taskId = taskInfo.taskId;
			// The claim button shows only when rewardable is 1.
			rewardButton.setVisibility(taskInfo.rewardable == 1 ? View.VISIBLE : View.INVISIBLE);
			// Each showTask call replaces both listeners, so no earlier listener stays attached.
			rewardButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					
					TaskGiftCommand getTaskGiftCommand = (TaskGiftCommand)
                            CommandManager.getInstance().getCommand(10003);
					getTaskGiftCommand.setTaskId(taskId);
                    CommandManager.getInstance().sendCommands(TaskTipView.this, new int[]{10003});
				}
			});
			
			nameView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new TaskSubmitCommand(taskName, taskId).sendRequest();
				}
			});
		} else {
            tipLayout.setVisibility(View.GONE);
		}
	}

	public void hide() {
        tipLayout.setVisibility(View.GONE);
	}

	@Override
	public void onCmmandFinished(NetCommand action) {
		// Only replies to 10008 and 10003 are handled. Any other protocol in the refresh batch is
		// ignored.
		switch (action.protocolId) {
            case 10008:
            {
                TaskInfo taskInfo = (TaskInfo)action;
                showTask(taskInfo);
            }
                break;

		case 10003:
        {
            TaskGiftCommand taskGiftInfo = (TaskGiftCommand) action;
            // Only a successful gift reply builds the reward list, shows the window and triggers
            // the refresh.
            if (taskGiftInfo.stateCode == 1) {
                ArrayList<DecomposeItem> decompseList = new ArrayList<DecomposeItem>();
                boolean needDecompose = false;
                for (int i = 0; i < taskGiftInfo.rewards
                        .size(); i++) {
                    TaskReward giftItem = taskGiftInfo.rewards
                            .get(i);
                    DecomposeItem item = new DecomposeItem();
                    item.name = giftItem.name;
                    item.iconId = giftItem.count;
                    item.type = giftItem.type;
                    item.count = giftItem.icon;
                    item.selected = giftItem.removed == 1;
                    if(item.selected) {
                        needDecompose = true;
                    }

                    decompseList.add(item);
                }

                // The type is 2 when any reward is flagged removed, otherwise 1, which matches
                // MissionDetailWindow.
                byte type = 1;
                if(needDecompose) {
                    type = 2;
                }
                new RewardWindow(GameActivity.instance, decompseList, type).showInGame();

                ((TaskInfo) CommandManager.getInstance().getCommand(10008))
                        .invalidate();
                CommandManager.getInstance().sendCommands(this, new int[]{
                        2026,
                        1005,
                        10008});
            }
        }
		}
	}

}
