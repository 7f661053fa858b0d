package com.belleria.war2victory.game.ui.training;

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
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.military.FactoryData;
import com.belleria.war2victory.data.net.military.TrainingTask;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.timing.command.SpeedUpCommand;
import com.belleria.war2victory.game.timing.data.TimedTaskData;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.army.SpeedUpDialog;
import com.belleria.war2victory.game.ui.dialog.BaseAlert;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;

/**
 * 正在训练的兵种列表Adapter
 */
public class TrainingListAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
    /**
     * 上级工厂窗口
     */
    private final MilitaryFactoryWindow parent;
    private GameActivity activity = GameActivity.instance;
    /**
     * 正在训练的列表
     */
    private ArrayList<TrainingTask> trainingList;
    /**
     * 队列中第一排的剩余时
     */
    private TextView timeLeftText;

    /**
     * The adapter starts out sharing the parent's queueItems list, so it shows exactly what the
     * parent holds until reloadTasks() swaps in the factory data's queue.
     */
    public TrainingListAdapter(MilitaryFactoryWindow p) {
        parent = p;
        trainingList = p.queueItems;
    }

    @Override
    public int getCount() {
        return trainingList.size();
    }

    @Override
    public View getView(final int location, View cvtView, ViewGroup parents) {
        // Listeners created below capture this task, so rebinding a recycled row always points its
        // buttons at the task for the current position.
        final TrainingTask task = trainingList.get(location);
        TrainingViewHolder holder = null;

        if (cvtView == null) {
            cvtView = View.inflate(activity, R.layout.military_factory_training_list, null);

            holder = new TrainingViewHolder();
            holder.armyImage = (ImageView) cvtView.findViewById(R.id.military_factory_training_list_image);

            holder.nameTexts = new TextView[4];
            holder.nameTexts[0] = (TextView) cvtView.findViewById(R.id.military_factory_training_army_name);
            holder.nameTexts[1] = (TextView) cvtView.findViewById(R.id.military_factory_training_army_count);

            // Only a row inflated at position 0 stores its countdown view in the shared field, so
            // refreshCountdown() can update the head of the queue without rebuilding the list.
            if (location == 0) {
                timeLeftText = (TextView) cvtView.findViewById(R.id.military_factory_training_time_left);
            }
            holder.nameTexts[2] = (TextView) cvtView.findViewById(R.id.military_factory_training_time_left);

            holder.cancelButton = (ImageView) cvtView.findViewById(R.id.military_factory_button_cancel);
            holder.accelerateButton = (Button) cvtView.findViewById(R.id.military_factory_button_accelerate);

            cvtView.setTag(holder);
        } else {
            holder = (TrainingViewHolder) cvtView.getTag();
        }

        // The head row's countdown is written through the shared field, pointed at the row bound
        // now, as the grid binds a row of its own at position 0 to measure; other rows write to
        // their own holder slot.
        if (location == 0) {
            timeLeftText = (TextView) cvtView.findViewById(R.id.military_factory_training_time_left);
            timeLeftText.setText(UiDrawUtil.formatDuration(task.remainingTime));
        } else {
            holder.nameTexts[2].setText(UiDrawUtil.formatDuration(task.remainingTime));
        }

        holder.cancelButton.setVisibility(View.VISIBLE);

        ImageLoader.showImage(TileUtils.keyOf(task.armyId, SessionState.faction), ImageType.army, holder.armyImage);
        holder.nameTexts[0].setText(task.armyName);
        holder.nameTexts[1].setText(UiDrawUtil.formatThousands(task.count));

        holder.cancelButton.setLongClickable(false);
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                AlertManager.show(activity, new BaseAlert(activity, R.string.cancel_on_training_army) {
                    @Override
                    public void onPrimaryAction() {
                        TimedTaskData cancelTask = new TimedTaskData();
                        // The cancel request is sent as a SpeedUpCommand built from the parent's
                        // queue capacity, player and this task's end time; it is sent only after
                        // the alert is confirmed.
                        cancelTask.startTime = parent.queueCapacity;
                        cancelTask.target = parent.player;
                        cancelTask.endTime = task.endTime;
                        new SpeedUpCommand(cancelTask).sendRequest();
                    }
                });
            }
        });

        holder.accelerateButton.setLongClickable(false);
        holder.accelerateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonSoundPlayer.playButtonSound((byte) 0);

                // The dialog is given the task and the building type, read at click time rather
                // than at bind time.
                SpeedUpDialog dialog = new SpeedUpDialog(activity, task, parent.player.state.type);
                AlertManager.show(activity, dialog);
            }
        });

        // Accelerate is enabled only for status 1, and the button label changes with that status.
        boolean buildingTrainingTask = task.status == 1;
        holder.accelerateButton.setEnabled(buildingTrainingTask);
        int text = buildingTrainingTask ? R.string.S10001 : R.string.nv01s590;
        holder.accelerateButton.setText(text);

        return cvtView;
    }

    /**
     * Re-reads factory data 3006 and replaces the list, so getCount() and getView() follow the new
     * queue from then on.
     */
    public void reloadTasks() {
        CommandManager manager = CommandManager.getInstance();
        // 3006：军事工厂数据
        FactoryData buildingData = (FactoryData) manager.getCommand(3006);

        trainingList = buildingData.tasks;
        refreshCountdown();
    }

    /**
     * 刷新正在训练的兵种列表
     */
    public void refreshCountdown() {
        // Skips the update if release() has cleared the head countdown view, or if the queue is null or
        // empty, so trainingList.get(0) below is never reached on an empty list.
        if (timeLeftText == null || trainingList == null || trainingList.size() <= 0) {
            return;
        }

        TrainingTask task = trainingList.get(0);
        timeLeftText.setText(UiDrawUtil.formatDuration(task.remainingTime));
    }

    /**
     * 当队列窗口关闭时释放Adapter的资源并解除循环刷新
     */
    public void release() {
        // With the field null, refreshCountdown() does nothing until a row at position 0 is inflated again.
        timeLeftText = null;
    }

    class TrainingViewHolder {
        ImageView armyImage;

        TextView nameTexts[];
        ImageView cancelButton;
        Button accelerateButton;

    }
}
