/*
 * One tab of the task list: it shows the tasks of a single task group type and claims their
 * rewards. The data lives in shared network command objects held by the command manager. The
 * window sets a task type on command 10001 before sending it, and every response arrives in
 * onCmmandFinished. The first list response builds the adapter and list, and later ones refresh
 * it. A successful reward claim (10003) sets a flag and re-requests status, city data and the
 * list; the next list response then shows the reward window, while status responses (10005) update
 * the tab badge.
 */
package com.belleria.war2victory.game.ui.task;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.task.TaskGiftCommand;
import com.belleria.war2victory.data.net.task.TaskGroup;
import com.belleria.war2victory.data.net.task.TaskGroupListCommand;
import com.belleria.war2victory.data.net.task.TaskInfo;
import com.belleria.war2victory.data.net.task.TaskItem;
import com.belleria.war2victory.data.net.task.TaskListResponse;
import com.belleria.war2victory.data.net.task.TaskReward;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.task.actions.TaskSubmitCommand;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

/**
 * 任务列表
 */
public class TaskWindow extends NetWindow implements CommandListener {
    public static int listHeight = 180;

    private ListView listView;
    private TaskAdapter adapter;
    private TaskGroup taskData;
    /**
     * Set to 1 after a successful claim and cleared after every list response, so only the first
     * list response after a claim shows rewards.
     */
    private int isJustSubmit = 0; //是否刚刚提交过

    public TaskWindow(TaskGroup task) {
        taskData = task;
        setTitle(task.title);
    }

    private void refreshView() {
        refreshState();
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
        listView.invalidate();
    }

    @Override
    public View getTabView(boolean isSelected) {
        // The tab view is built in its unselected form whatever isSelected says, then its badge is
        // set from the current group status.
        View view = super.getTabView(false);
        refreshState();
        return view;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onShow() {
        super.onShow();
        // Only a show with needsLoad set and no load running fetches data. needsLoad is cleared
        // before the request so it is sent once. Later shows redraw from the data already held.
        if(needsLoad && !loading){
            showLoading();
            needsLoad = false;
            loadData();
        }else if(!loading){
            refreshView();
        }
    }

    @Override
    public void onExit() {

    }

    public void refreshState() {
        TaskGroupListCommand taskStatus = (TaskGroupListCommand) CommandManager
                .getInstance().getCommand(10005);
        // Looks up the fresh group of the same type; the result replaces the stored group at the
        // end, so later calls use the new counts.
        TaskGroup taskData = taskStatus.getStatus(this.taskData.type);
        // If status has no group of this type, the old group is kept with both counts zeroed and
        // the icon hidden.
        if (taskData == null) {
            taskData = this.taskData;
            taskData.pendingCount = 0;
            taskData.newCount = 0;
            setIconVisible(false);
        } else if (taskData.pendingCount > 0) {
            setTabBackground(R.drawable.task_tip);
        } else if (taskData.newCount > 0) {
            setTabBackground(R.drawable.task_new);
        } else {
            setIconVisible(false);
        }
        this.taskData = taskData;
    }

    public void buildList() {
        GameListView wrapper = ListViewFactory.createListView();
        // The adapter is built for the current type and reads its list from command 10001, so that
        // response must already be in hand.
        adapter = new TaskAdapter((byte) this.taskData.type);
        wrapper.setEmptyTextRes(R.string.no_task);
        listView = wrapper.bindAdapter(adapter);
        listView.setDividerHeight(0);
        setChildView(wrapper.getRootView());
    }

    public byte getTaskType() {
        return (byte) taskData.type;
    }

    @Override
    public void onHide() {

    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void loadData() {
        // The type is written into the shared 10001 command before it is sent, so the request asks
        // for this window's group.
        TaskListResponse tasks = (TaskListResponse) CommandManager
                .getInstance().getCommand(10001);
        tasks.taskType = getTaskType();
        CommandManager.getInstance().sendCommands(TaskWindow.this,
                new int[] { 10001 });
    }

    @Override
    public void onCmmandFinished(NetCommand command) {
        switch (command.protocolId) {
        case 10001: {
            // The adapter is null until the first list response, which builds the list; every
            // later response only refreshes it.
            if (adapter == null) {
                buildList();
            } else {
                refreshView();
            }
            showContent();
            GameActivity.instance.hideLoading();
            // Only a successful 10003 response sets this, so a plain list load skips the reward
            // window.
            if (isJustSubmit == 1) {
                TaskGiftCommand rewardCommand = (TaskGiftCommand) CommandManager
                        .getInstance().getCommand(10003);
                if(rewardCommand.stateCode == 1){
					ArrayList<DecomposeItem> datas = new ArrayList<DecomposeItem>();
					boolean isCounseGift = false;
					for (int i = 0; i < rewardCommand.rewards.size(); i++) {
						TaskReward reward = rewardCommand.rewards.get(i);
						DecomposeItem item = new DecomposeItem();
						item.name = reward.name;
						item.count = reward.icon;
						item.type = reward.type;
						item.iconId = reward.count;
						// Rewards with removed set to 1 are marked selected, and any such reward
						// switches the reward window to type 2 instead of 1.
						item.selected = reward.removed == 1;
						if (item.selected) {
							isCounseGift = true;
						}
						datas.add(item);
					}
					byte windowType = 1;
					if (isCounseGift) {
						windowType = 2;
					}
                    new RewardWindow(activity, datas, windowType).showInGame();
                    // After showing rewards, the window again asks for command 2026 and for city
                    // data, the list and status, using the type from the owning tab.
                    CommandManager.getInstance().sendCommands(TaskWindow.this, new int[]{2026});
                    TaskListResponse tasks = (TaskListResponse) CommandManager
                            .getInstance().getCommand(10001);
                    tasks.taskType = ((TaskListWindow)getTabInfo()).getStatus();
                    CommandManager.getInstance().sendCommands(TaskWindow.this,
                            new int[] { 1005,
                                    10001,
                                    10005 });
                }
            }
            // Cleared here, so the list response to the request just sent finds the flag at 0 and
            // does not show the rewards again.
            isJustSubmit = 0;
            break;
        }
        // A failed claim (stateCode other than 1) only hides the loading indicator.
        case 10003: {
            TaskGiftCommand rewardCommand = (TaskGiftCommand) command;
            if(rewardCommand.stateCode == 1){
                // The reward window waits for the list response that follows; the loading
                // indicator stays up until that response hides it.
                isJustSubmit = 1;
                CommandManager.getInstance().sendCommands(TaskWindow.this, new int[]{2026});
                TaskListResponse tasks = (TaskListResponse) CommandManager
                        .getInstance().getCommand(10001);
                tasks.taskType = ((TaskListWindow)getTabInfo()).getStatus();
                CommandManager.getInstance().sendCommands(TaskWindow.this,
                        new int[] { 10005,
                                1005,
                                10001 });
                // When the main overlay exists and its notice in command 10008 points at the
                // claimed task, that notice is invalidated and the overlay refreshed.
                TaskInfo notice = (TaskInfo) CommandManager.getInstance()
                        .getCommand(10008);
                if(MainUi.getInstance().mainUiOverlay != null){
                    if(rewardCommand.taskId == notice.taskId){
                        ((TaskInfo) CommandManager.getInstance().getCommand(
                                10008)).invalidate();
                        MainUi.getInstance().mainUiOverlay.refresh();
                    }
                }
            } else {
                GameActivity.instance.hideLoading();
            }
            break;
        }
        case 10005: {
            // Status responses only update the tab background or icon.
            refreshState();
            break;
        }
        }
    }

    /**
     * Lists the tasks of one group type; types start at 1, so type 1 reads index 0 of the list
     * response's groups.
     */
    class TaskAdapter extends BaseAdapter {

        private ArrayList<TaskItem> tasks;
        private byte type;

        public TaskAdapter(byte taskType) {
            TaskListResponse tasks = (TaskListResponse) CommandManager
                    .getInstance().getCommand(10001);
            this.tasks = tasks.taskGroups.get(taskType - 1);
            this.type = taskType;
        }

        @Override
        public int getCount() {
            return tasks == null ? 0 : tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            final TaskItem item = tasks.get(position);
            final ViewHolder holder;
            // Rows are reused: a row is inflated and its views cached in a holder only when no
            // recycled view is given.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.task_list_item,
                        null);
                holder.newBadge = (ImageView) convertView
                        .findViewById(R.id.task_new);
                holder.actionIcon = (ImageView) convertView
                        .findViewById(R.id.btn_task_list_get);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.task_list_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The new badge shows while read is 0, and the claim button's container shows only for
            // state 1; INVISIBLE keeps their space in the row.
            holder.newBadge.setVisibility(item.read == 0 ? View.VISIBLE
                    : View.INVISIBLE);
            ((View) holder.actionIcon.getParent())
                    .setVisibility(item.state == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.titleView.setText(item.name);
            // Even positions use the light background and odd ones the dark one, so position 3
            // gets the dark selector.
            convertView
                    .setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item
                            : R.drawable.bg_selector_list_item_dark);
            convertView.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The group's new count drops only on the first open of an unread task, since
                    // read is set to 1 right after.
                    if (item.read == 0) {
                        taskData.newCount--;
                    }
                    item.read = 1;
                    // Opens the task detail through a submit action tied to this tab, with no city
                    // change.
                    new TaskSubmitCommand(getTabInfo(),item.name,item.id,false).reload();
                }});
            holder.actionIcon.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    ButtonSoundPlayer.playButtonSound((byte) 1);
                    GameActivity.instance.showLoading();
                    // The task id is stored on the shared 10003 command before sending; its
                    // response is handled in onCmmandFinished.
                    TaskGiftCommand command = (TaskGiftCommand) CommandManager.getInstance().getCommand(10003);
                    command.setTaskId(item.id);
                    CommandManager.getInstance().sendCommands(TaskWindow.this, new int[]{10003});
                }});
            // Each time this row is drawn with the tip flag and state 1, the shared notice 10008
            // is overwritten with this task and shown on the overlay.
            if(item.showTip == 1){
                if(item.state == 1 && MainUi.getInstance().mainUiOverlay != null){
                    TaskInfo notice = (TaskInfo) CommandManager.getInstance().getCommand(10008);
                    notice.taskId = item.id;
                    notice.taskName = item.name;
                    notice.rewardable = item.state;
                    MainUi.getInstance().mainUiOverlay.showTaskNotice(notice);
                }
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView newBadge;
            public TextView titleView;
            public ImageView actionIcon;
        }

        /**
         * Re-reads the group list from command 10001 before notifying, so the adapter shows
         * whatever list that command now holds for its type.
         */
        @Override
        public void notifyDataSetChanged() {
            TaskListResponse tasks = (TaskListResponse) CommandManager
                    .getInstance().getCommand(10001);
            this.tasks = tasks.taskGroups.get(type - 1);
            super.notifyDataSetChanged();
        }
    }

}
