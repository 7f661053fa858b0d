/*
 * Shows one task's targets with done or not-done states, its marked-up description and its
 * rewards, and lets the player claim the reward once every target is done. All content comes from
 * the TaskDetail held by the 10002 command, read in the constructor, so that request must finish
 * before this window is built. The reward button sends the TaskGiftCommand (10003). A successful
 * reply then shows a RewardWindow at once, reloads the task list through the parent
 * TaskListWindow, or closes this window and updates the tip bar, depending on shouldRefresh and
 * whether a parent list exists.
 */
package com.belleria.war2victory.game.ui.task;

import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollGridView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.ImageTypes;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.task.TaskDetail;
import com.belleria.war2victory.data.net.task.TaskDetailCommand;
import com.belleria.war2victory.data.net.task.TaskGiftCommand;
import com.belleria.war2victory.data.net.task.TaskInfo;
import com.belleria.war2victory.data.net.task.TaskListResponse;
import com.belleria.war2victory.data.net.task.TaskReward;
import com.belleria.war2victory.data.net.task.TaskTarget;
import com.belleria.war2victory.game.ui.WidgetFactory;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.treasure.DecomposeItem;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.ScrollWindow;
import com.belleria.war2victory.layout.view.RewardWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.TextParser;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The window listens for its own requests, so replies to 10003 and to the reload batch that ends
 * in 10001 arrive in onCmmandFinished below.
 */
public class MissionDetailWindow extends ScrollWindow implements CommandListener {

	
	/**
	 * Caches the four child views of one reward cell, so a recycled grid cell skips the
	 * findViewById lookups.
	 */
	class RewardViewHolder {
		public TextView nameView;
		
		public ImageView iconView;
		
		public ImageView removedView;
		
		public TextView countView;
	}
	
	/**
	 * Grid adapter used whenever the reward count is not exactly one. It reads taskData.rewards at
	 * bind time instead of keeping its own copy.
	 */
	class RewardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null rewards list counts as zero cells.
			return taskData.rewards != null ? taskData.rewards.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return taskData.rewards.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every position reports the same id, the task's id, rather than one derived from the
			// position.
			return taskData.taskId;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			RewardViewHolder holder;
			// The first time a cell is used, it is inflated and its children are stored in a
			// holder set as the view's tag. A recycled view gets its holder back from that tag.
			if(view == null) {
				holder = new RewardViewHolder();
				view = View.inflate(activity, R.layout.task_reward_item, null);
				holder.nameView = (TextView)view.findViewById(R.id.iv_reward_name);
				holder.iconView = (ImageView)view.findViewById(R.id.iv_reward_icon);
				holder.removedView = (ImageView)view.findViewById(R.id.iv_isremoved);
				holder.countView = (TextView)view.findViewById(R.id.tv_reward_cnt);
				
				view.setTag(holder);
			} else {
				holder = (RewardViewHolder)view.getTag();
			}
			
			TaskReward reward = taskData.rewards.get(position);
			holder.nameView.setText(reward.name);
			holder.countView.setText("x" + UiDrawUtil.formatCompactNumber(reward.count));
			// A removed flag of 1 shows the marker. INVISIBLE rather than GONE keeps the cell the
			// same size either way.
			if(reward.removed == 1) {
				holder.removedView.setVisibility(View.VISIBLE);
			} else {
				holder.removedView.setVisibility(View.INVISIBLE);
			}
			
			// Army icons are looked up per faction, so the current faction and a slash are put in
			// front of the icon name. For example, faction "f" and icon "tank" give "f/tank".
			// Other image types use the icon name as it is.
			ImageType type = ImageTypes.typeOf(reward.type);
			ImageLoader.showImage(
					type == ImageType.army ? 
					(SessionState.faction + "/" + reward.icon) : reward.icon, 
					type,
					holder.iconView);
			return view;
		}
		
	}
	
	/**
	 * This is the detail taken from the 10002 command when the window is built. The content, the
	 * bottom bar and the adapter all read from it.
	 */
	protected TaskDetail taskData;
	
	private String missionName;
	
	private Button rewardButton;
	
	private TextView rewardsTitleView;
	
	private TextView descriptionView;
	
	/**
	 * Static, so the value is shared by every instance. It picks the success path in
	 * onCmmandFinished: true shows the reward window at once, false reloads the task list or
	 * closes this window first.
	 */
	public static boolean shouldRefresh;

	/**
	 * Wrap-content params for the single reward cell built by addRewardItem.
	 */
	private final LinearLayout.LayoutParams itemParams;
	
	private RewardAdapter rewardAdapter;
	
	/**
	 * The constructor casts parentWindow to this type, so parentWindow must be a TaskListWindow or
	 * null. When it is null, a successful claim takes the close-and-update-tip-bar path.
	 */
	private TaskListWindow taskWindow;
	
	/**
	 * When this is 1, createBottomView also pushes this task into the main overlay's tip bar.
	 */
	public byte state;

	public MissionDetailWindow(GameWindow parentWindow, String missionName) {
		super(GameActivity.instance, parentWindow);
		
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		this.taskWindow = (TaskListWindow)parentWindow;
		
		// taskData is whatever detail the 10002 command holds at this moment, so that request must
		// already have completed.
		taskData = ((TaskDetailCommand) CommandManager.getInstance().getCommand(
				10002)).getDetail();
		this.missionName = missionName;
	}
	
	/**
	 * Builds one reward cell the same way RewardAdapter.getView does, but without a holder, and
	 * appends it to parent. It is used only when there is exactly one reward.
	 */
	private void addRewardItem(LinearLayout parent, int pos) {
		View item = View.inflate(activity, R.layout.task_reward_item, null);
		TextView nameView = ((TextView) item.findViewById(R.id.iv_reward_name));
		ImageView iconView = (ImageView) item.findViewById(R.id.iv_reward_icon);
		ImageView tickView = ((ImageView) item
				.findViewById(R.id.iv_isremoved));
		TextView countView = ((TextView) item.findViewById(R.id.tv_reward_cnt));

		TaskReward reward = taskData.rewards
				.get(pos);
		nameView.setText(reward.name);
		countView.setText("x"
				+ UiDrawUtil.formatCompactNumber(reward.count));
		tickView.setVisibility(reward.removed == 1 ? View.VISIBLE : View.INVISIBLE);
		
		ImageType type = ImageTypes.typeOf(reward.type);
		ImageLoader.showImage(
			type == ImageType.army ? 
			(SessionState.faction + "/" + reward.icon) : reward.icon, 
			type,
			iconView);
		item.setLayoutParams(itemParams);
		parent.addView(item);
	}
	
	@Override
	public void onOpen() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createContentView() {
		// Target rows, the description, the rewards title and the rewards area are all filled into
		// this inflated layout.
		LinearLayout layout = (LinearLayout)View.inflate(activity, R.layout.mission_detail_layout, null);
		ViewGroup targetLayout = (ViewGroup)layout.findViewById(R.id.task_target_layout);
		
		List<TaskTarget> targets = taskData.targets;
		// Each target gets a row. State 0 shows S10902 in the red color, and any other state shows
		// S10901 in the finished color. The same state-0 test disables the reward button in
		// createBottomView.
		for(int i = 0; i < targets.size(); i++) {
			TaskTarget target = targets.get(i);
			View targetItem = View.inflate(activity, R.layout.task_detail_list_item, null);
			TextView itemName = (TextView)targetItem.findViewById(R.id.task_name);
			TextView itemState = (TextView)targetItem.findViewById(R.id.task_state);
			
			itemName.setText(target.name);
			if(target.state == 0) {
				itemState.setText(R.string.S10902);
				itemState.setTextColor(activity.getResources().getColor(R.color.window_content_red));
			} else {
				itemState.setText(R.string.S10901);
				itemState.setTextColor(activity.getResources().getColor(R.color.task_finished_color));
			}
			
			targetLayout.addView(targetItem);
		}
		setTitle(missionName);
		
		descriptionView = (TextView)layout.findViewById(R.id.mission_description);
		// LinkMovementMethod makes the links in the converted markup clickable.
		descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
		descriptionView.setText(TextParser.convertMarkup(taskData.description));
		
		
		rewardsTitleView = (TextView)layout.findViewById(R.id.task_rewards_title);
		
		// If any reward is flagged removed, the section title becomes nv01s127 instead of S10903.
		// The loop does not stop early, but the result is the same.
		boolean needDecompose = false;
		for(int i = 0; i < taskData.rewards.size(); i++) {
			if(taskData.rewards.get(i).removed == 1) {
				needDecompose = true;
			}
		}
		
		String title = needDecompose ? activity.getString(R.string.nv01s127) 
				: activity.getString(R.string.S10903);
		
		rewardsTitleView.setText(title);

		LinearLayout mRewardsLayout = (LinearLayout) layout.findViewById(R.id.task_rewards_layout);
		// This local shadows the activity field and serves as the context for the new
		// LinearLayout.
		GameActivity activity = GameActivity.instance;
		
		// Exactly one reward is centered in a horizontal row. Any other count, including zero,
		// goes into a grid backed by RewardAdapter. For example, one reward gives the row and
		// three rewards give the grid.
		if (1 == taskData.rewards.size()) {
			LinearLayout rewardLayout = new LinearLayout(activity);
			rewardLayout.setOrientation(LinearLayout.HORIZONTAL);
			rewardLayout.setGravity(Gravity.CENTER);
			addRewardItem(rewardLayout, 0);
			// The two -1 values equal MATCH_PARENT for width and height.
			mRewardsLayout.addView(rewardLayout, -1, -1);
		} else {
			NoScrollGridView view = WidgetFactory.createGridView();
			this.rewardAdapter = new RewardAdapter();
			view.setAdapter(this.rewardAdapter);
			mRewardsLayout.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		return layout;
	}

	/**
	 * The button is disabled before the request so another tap cannot send a second claim while
	 * this one runs. The loading indicator shown here is hidden by the reply handlers.
	 * rewardButton is assigned only in createBottomView, so that must run first.
	 */
	public void requestReward() {
		this.rewardButton.setEnabled(false);
		GameActivity.instance.showLoading();
		// The task id is read again from the 10002 command's current detail and set on the shared
		// gift command before it is sent.
		TaskDetailCommand response = (TaskDetailCommand) CommandManager.getInstance().getCommand(
				10002);
		((TaskGiftCommand) CommandManager.getInstance().getCommand(10003))
			.setTaskId(response.getDetail().taskId);
		CommandManager.getInstance().sendCommands(
				this,
				new int[] { 10003 });
	}

	public View getRewardButton() {
		return rewardButton;
	}

	@Override
	public void refresh() {
	}

	@Override
	public View createBottomView() {
		View layout = View.inflate(activity, R.layout.mission_detail_layout_bottom, null);
		rewardButton = (Button)layout.findViewById(R.id.mission_button_reward);
		rewardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				requestReward();
			}
		});
		
		// The button starts enabled only when no target has state 0. An empty target list leaves
		// it enabled.
		boolean isEnable = true;
		for(int i = 0; i < taskData.targets.size(); i++) {
			if(taskData.targets.get(i).state == 0) {
				isEnable = false;
				break;
			}
		}
		
		if(isEnable) {
			rewardButton.setEnabled(true);
		} else {
			rewardButton.setEnabled(false);
		}
		
		// When state is 1, the tip bar is synced through the shared 10008 TaskInfo: rewardable
		// becomes 1 when every target is done, otherwise 0.
		if(state == 1) {
			TaskInfo taskInfo = (TaskInfo)CommandManager.getInstance().getCommand(10008);
			taskInfo.taskId = taskData.taskId;
			taskInfo.taskName = taskData.name;
			taskInfo.rewardable = (byte)(isEnable ? 1 : 0);
			MainUi.getInstance().mainUiOverlay.showTask(taskInfo);
		}
		
		return layout;
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {

		case 10003: {
			TaskGiftCommand taskGiftInfo = (TaskGiftCommand) command;
			// Only a 10003 reply with stateCode 1 is acted on here.
			if (taskGiftInfo.stateCode == 1) {
				if (shouldRefresh) {
					GameActivity.instance.hideLoading();
					
					// Each gift reward becomes a DecomposeItem, and items whose reward is flagged
					// removed start out selected.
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
                        item.selected = (giftItem.removed == 1);
                        if(item.selected) {
                            needDecompose = true;
                        }

                        decompseList.add(item);
                    }

                    // The reward window type is 2 when any reward is flagged removed, otherwise 1.
                    byte type = 1;
                    if(needDecompose) {
                        type = 2;

                    }

					new RewardWindow(activity, decompseList, type).showInGame();
					
					// refresh() has an empty body in this class.
					refresh();
				} else {
					// With a parent list, the list request's taskType is set to the parent's
					// current tab before the batch is sent. The reward window is then shown from
					// the 10001 case.
					if (taskWindow != null) {
						((TaskListResponse) CommandManager.getInstance().getCommand(
								10001)).taskType = taskWindow
								.getStatus();
						
						// Of this batch, only the 10001 reply is handled by this window.
						CommandManager.getInstance().sendCommands(this, 
								new int[]{2026, 
										  10005,
										  1005, 
										  10001});
					} else {
						// Without a parent list, this window closes and hides the loading
						// indicator itself.
						windowController.close();
						GameActivity.instance.hideLoading();
						TaskInfo taskInfo = (TaskInfo)CommandManager.getInstance().getCommand(10008);
						
						// only when the rewarded task is the one shown in the tip bar
						if(MainUi.getInstance().mainUiOverlay != null && 
						   taskGiftInfo.taskId == taskInfo.taskId) {
							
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
                                item.selected = (giftItem.removed == 1);
                                if(item.selected) {
                                    needDecompose = true;
                                }

                                decompseList.add(item);
                            }

                            byte type = 1;
                            if(needDecompose) {
                                type = 2;

                            }
							new RewardWindow(activity, decompseList, type).showInGame();
							
							((TaskInfo) CommandManager.getInstance()
									.getCommand(10008)).invalidate();
							MainUi.getInstance().mainUiOverlay.refreshTaskList();
						}
					}
				}
			}
		}
			break;
		// This is the end of the reload batch. The window is closed through the activity's window
		// manager and loading is hidden. Rewards come from the stored 10003 command, because the
		// command passed in here is the list reply.
		case 10001: {
			activity.windowManager.close();
			GameActivity.instance.hideLoading();

			TaskGiftCommand taskGiftInfo = (TaskGiftCommand) CommandManager.getInstance()
					.getCommand(10003);
			
			ArrayList<DecomposeItem> decompseList = new ArrayList<DecomposeItem>();
			boolean needDecompose = false;
			for (int i = 0; i < taskGiftInfo.rewards.size(); i++) {
				TaskReward gift = taskGiftInfo.rewards
						.get(i);
				
				DecomposeItem item = new DecomposeItem();
				item.name = gift.name;
				item.iconId = gift.count;
				item.type = gift.type;
				item.count = gift.icon;
				item.selected = gift.removed == 1;
				
				if(item.selected) {
					needDecompose = true;
				}
				
				decompseList.add(item);
			}
			
            byte type = 1;
            if(needDecompose) {
                type = 2;

            }

			// Same type rule as above: 2 if any reward is flagged removed, else 1.
			new RewardWindow(activity, decompseList, type).showInGame();
			
			TaskInfo taskInfo = (TaskInfo)CommandManager.getInstance().getCommand(10008);
			
			// only when the rewarded task is the one shown in the tip bar
			if(MainUi.getInstance().mainUiOverlay != null && 
			   taskGiftInfo.taskId == taskInfo.taskId) {
				((TaskInfo) CommandManager.getInstance()
						.getCommand(10008)).invalidate();
				MainUi.getInstance().mainUiOverlay.refreshTaskList();

			}
		}
			
			break;
		}
	}

}
