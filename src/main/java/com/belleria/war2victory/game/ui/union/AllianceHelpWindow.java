/*
 * Window that lists help entries from the data of command 5044 and lets the player help one entry
 * or all pending ones at once. Data arrives asynchronously: loadData sends command 5044, and
 * onCmmandFinished builds the list on the first reply and refreshes it on each reply. The click
 * handlers edit the LegionHelpList in place, removing helped entries and lowering pendingCount, so
 * the list shrinks before the server answers. While shown, a TICK observer reloads the data about
 * every thirty ticks. After a single help, rows at or past the clicked position slide in briefly.
 */
package com.belleria.war2victory.game.ui.union;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.GameListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.legion.LegionHelpItem;
import com.belleria.war2victory.data.net.legion.LegionHelpList;
import com.belleria.war2victory.data.net.legion.LegionHelpRequest;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.ListViewFactory;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.NetWindow;
import com.belleria.war2victory.layout.view.HelpButtonController;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.SoundManager;

import java.util.Observable;
import java.util.Observer;

public class AllianceHelpWindow extends NetWindow implements Observer {
	/**
	 * Stays null until the first 5044 reply builds the list; onShow and onCmmandFinished use it to
	 * tell whether the list exists yet.
	 */
	private ListView listView;
	private GameListView listPanel;
	/**
	 * Fetched from command 5044, the same command the adapter reads in its constructor;
	 * refreshList and the help-all handler read and edit it through this field.
	 */
	private LegionHelpList helpData;
	/**
	 * Counts TICK notifications since the last reload or help click; when it reaches 30, update
	 * starts a reload.
	 */
	private int tickCounter;
	private final HelpAdapter adapter;
	private Button helpAllButton;
	/**
	 * Written by handleHelp; getView animates rows for 2000 ms after this time.
	 */
	private long lastClickTime;
	/**
	 * Position of the last single help; rows at or after it are the ones animated.
	 */
	private int lastPosition;

	public AllianceHelpWindow() {
		setTitle(R.string.S10024);
		// -1 stands for no click yet; lastClickTime is still 0 then, so the 2000 ms test in
		// getView fails anyway.
		lastPosition = -1;
		// The adapter reads command 5044 data as soon as the window is constructed, before any
		// request is sent.
		adapter = new HelpAdapter();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
		// Re-registers for ticks on later shows; before the first reply there is no list, and
		// initList registers instead.
		if (listView != null) {
			EventCenter.getInstance().register(EventType.TICK, this);
		}
		// On a show with a load still pending and none in flight, the window shows loading and
		// requests data; otherwise it only redraws an existing list.
		if(needsLoad && !loading){
			showLoading();
			// The flag is cleared before the request, so a later show redraws instead of
			// requesting again.
			needsLoad = false;
			loadData();
		}else if (listView!=null) {
			refreshList();
		}
	}

	@Override
	public void onExit() {
	}

	/**
	 * Runs only from onCmmandFinished, after data has arrived, and must run before refreshList,
	 * which uses listPanel.
	 */
	public void initList() {
		helpData = (LegionHelpList) CommandManager.getInstance()
				.getCommand(5044);
		listPanel = ListViewFactory.createListView();
		listPanel.setEmptyTextRes(R.string.emptyHelp);
		listPanel.setDividerHeight(0);
		listView = listPanel.getListView();
		listView.setAdapter(adapter);
		// Rows do not take clicks themselves; each row acts through its own help button.
		listView.setClickable(false);
		listView.setDividerHeight(0);
		setChildView(listPanel.getRootView());
		// Registration happens when the list is first built and again on later shows; onHide removes it.
		EventCenter.getInstance().register(EventType.TICK, this);
	}

	public void refreshList() {
		// helpAllButton is null until createBottomView runs. The button shows when there are more
		// entries than the player's own ones: for example, 5 items with ownCount 2 shows it, and 2
		// items with ownCount 2 hides it.
		if (helpAllButton!=null && helpData.helpItems != null) {
			helpAllButton.setVisibility(helpData.helpItems.size() > helpData.ownCount ? View.VISIBLE
					: View.GONE);
		}
		// Any pending entry forces the shared help button and its parent back to visible.
		if (helpData.pendingCount > 0) {
			HelpButtonController.helpVisible = true;
			((View) HelpButtonController.helpButton.getParent()).setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		listPanel.updateVisibility();
	}

	@Override
	public void onHide() {
		// Unregisters the whole TICK type for this window, which stops the automatic reload while
		// it is hidden.
		EventCenter.getInstance().unregister(EventType.TICK);
	}

	@Override
	public View createBottomView() {
		View bottomView = View.inflate(activity, R.layout.help_all_button_layout,
				null);
		helpAllButton = (Button) bottomView.findViewById(R.id.btn_help_all);
		helpAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				// the index stays put while the removed items shift down into it
				for (int i = helpData.ownCount; i < helpData.ownCount + helpData.pendingCount;i--, i++) {
					// Example: with ownCount 2 and pendingCount 3, index 2 is removed three times
					// as the bound drops 5, 4, 3. The test 2 < 2 then ends the loop, leaving the
					// player's own entries 0 and 1.
					helpData.helpItems.remove(i);
					helpData.pendingCount--;
				}
				// Resetting the counter delays the next automatic reload by a full thirty ticks.
				tickCounter = 0;
				SoundManager.getInstance().playSound(R.raw.single_help_click);
				adapter.notifyDataSetChanged();
				listPanel.updateVisibility();
				helpAllButton.setVisibility(View.GONE);
				// The shared help button is hidden only when helpEnabled is false; each 5044 reply
				// sets it to false.
				if(!HelpButtonController.helpEnabled){
					HelpButtonController.helpVisible = false;
					((View) HelpButtonController.helpButton.getParent()).setVisibility(View.INVISIBLE);
				}
				// Command 5046 is sent after the local list is already emptied, and the window
				// closes right away without waiting for the reply.
				CommandManager.getInstance().sendCommands(AllianceHelpWindow.this, 
						new int[]{5046});
				MainUi.getInstance().animToast.showToastResource(R.string.nv01s227);
				windowController.close();
			}
		});
		return bottomView;
	}

	@Override
	public void loadData() {
		CommandManager.getInstance().sendCommands(this, new int[]{5044});
	}

	@Override
	public void onCmmandFinished(NetCommand cmd) {
		// Only 5044 replies are handled here; replies to 5045 and 5046 change nothing in this
		// window.
		if(cmd.protocolId == 5044){
			if (listView == null) {
				initList();
			}
			refreshList();
			showContent();
			GameActivity.instance.hideLoading();
			// Clearing this flag lets the help handlers hide the shared help button once nothing
			// is pending.
			HelpButtonController.helpEnabled = false;
		}
	}

	/**
	 * Adapter over the 5044 data; handleHelp edits that data and then redraws the list.
	 */
	class HelpAdapter extends BaseAdapter {
		LegionHelpList data;

		public HelpAdapter() {
			data = (LegionHelpList) CommandManager.getInstance().getCommand(
					5044);
		}

		@Override
		public int getCount() {
			// The count comes from the two counters, not from helpItems.size(). For example,
			// ownCount 2 and pendingCount 3 shows the first 5 items, and any items beyond that sum
			// are not shown.
			return data.ownCount + data.pendingCount;
		}

		@Override
		public Object getItem(int position) {
			return data.helpItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			ViewHolder viewholder = null;
			if (convertView == null) {

				convertView = layoutInflater.inflate(
						R.layout.union_help_layout, null);
				viewholder = new ViewHolder();
				// The order of these ids fixes the infoTexts indices 0 to 4 used below.
				int[] ids = { R.id.player_name, R.id.help_action,
						R.id.help_action2, R.id.help_count, R.id.help_count2, };
				viewholder.infoTexts = new TextView[ids.length];
				for (int i = 0; i < ids.length; i++) {
					viewholder.infoTexts[i] = (TextView) convertView
							.findViewById(ids[i]);
				}
				viewholder.contentView = convertView
						.findViewById(R.id.content_view);
				viewholder.headIcon = (ImageView) convertView.findViewById(R.id.help_player_head_icon);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			final LegionHelpItem info = data.helpItems.get(position);
			ImageLoader.loadImage(info.headIcon, ImageType.head, viewholder.headIcon);
			
			viewholder.infoTexts[0].setText(info.playerName);
			// actionType 1 and 2 each have their own string; every other value uses nv01s187.
			viewholder.infoTexts[1].setText(info.actionType == 1 ? R.string.nv01s185
					: (info.actionType == 2 ? R.string.nv01s186 : R.string.nv01s187));
			viewholder.infoTexts[2].setText(info.targetName+"Lv."+info.level);
			viewholder.infoTexts[3].setText(R.string.nv01s188);
			viewholder.infoTexts[4].setText(info.helpCount+"/"+info.helpLimit);
			// The button and its listener are bound again on each call, so a recycled row acts on
			// its current position and item.
			viewholder.helpButton = (ImageButton) convertView
					.findViewById(R.id.help_btn);
			viewholder.helpButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte)1);
					handleHelp(position, info);
				}
			});
			// canHelp 0 hides the button's parent but keeps its space, so rows stay aligned.
			if (info.canHelp == 0) {
				((View) viewholder.helpButton.getParent()).setVisibility(View.INVISIBLE);
			} else {
				((View) viewholder.helpButton.getParent()).setVisibility(View.VISIBLE);
			}
			// Rows at or after the last helped position animate only within 2000 ms of that click.
			// These are the rows that shift up into the freed slot.
			if(position >= lastPosition && 
					System.currentTimeMillis() - lastClickTime < 2000){
				animateItem(convertView);
			}
			return convertView;
		}
		
		/**
		 * Records the click for the animation, sends command 5045 for this entry, then removes the
		 * entry locally without waiting for the reply.
		 */
		private void handleHelp(final int position,final LegionHelpItem info) {
			lastClickTime = System.currentTimeMillis();
			lastPosition = position;
			LegionHelpRequest helpRequest = (LegionHelpRequest) CommandManager
					.getInstance().getCommand(5045);
			// The target must be set on the 5045 command before it is sent, or the request would
			// carry the previous entry.
			helpRequest.setTarget(info.requesterId, info.requestId);
			CommandManager.getInstance().sendCommands(
					true, AllianceHelpWindow.this,
					new int[]{5045});
			String str=activity.getString(R.string.nv01s231);
			MainUi.getInstance().animToast.showToast(String.format(str, info.playerName));
			tickCounter = 0;
			SoundManager.getInstance().playSound(R.raw.single_help_click);
			
			// Removing by position shifts later items down one index; getCount falls with
			// pendingCount to match.
			data.helpItems.remove(position);
			data.pendingCount--;
			// Once nothing is pending, help-all is hidden. The shared help button is hidden too
			// unless helpEnabled is set.
			if (data.pendingCount <= 0) {
				helpAllButton.setVisibility(View.GONE);
				if(!HelpButtonController.helpEnabled){
					HelpButtonController.helpVisible = false;
					((View) HelpButtonController.helpButton.getParent()).setVisibility(View.INVISIBLE);
				}
			}

			adapter.notifyDataSetChanged();
			listPanel.updateVisibility();
		}
		
		private void animateItem(View view){
			// Moves the row from one full height of itself below up to its place over 100 ms.
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0);
			anim.setDuration(100);
			view.startAnimation(anim);
		}

		class ViewHolder {
			TextView[] infoTexts;
			ImageButton helpButton;
			ImageView headIcon;
			View contentView;
		}
	}

	@Override
	public void update(Observable o, Object obj) {
		// Example: starting from 0, the thirty-first tick reloads and the counter restarts at 1,
		// so later reloads come every thirty ticks unless a help click resets the count.
		if (tickCounter >= 30) {
			tickCounter = 0;
			GameActivity.instance.showLoading();
			loadData();
		}
		tickCounter++;
	}

	

}
