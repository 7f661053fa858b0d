/*
 * Shows the player's challenges as a paged, pull-to-refresh list, one row per ChallengeItem, with
 * the action buttons each row's state and role allow. The rows read from the list held by the
 * shared request object for command 18005. Paging gestures, the page-jump bar and an expired
 * countdown all set a page on that request and resend it, and onCmmandFinished re-reads the list
 * and redraws. CHALLENGE_CHANGED events drive a per-row countdown through update().
 * createContentView must run before createBottomView, since the bottom bar wires listeners onto
 * pullView.
 */
package com.belleria.war2victory.game.ui.challenge;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.framework.view.PullListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.challenge.ActionRequest;
import com.belleria.war2victory.data.net.action.ChallengeItem;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.challenge.command.ChallengeAcceptCommand;
import com.belleria.war2victory.game.challenge.command.ChallengeConfirmCommand;
import com.belleria.war2victory.game.challenge.command.ChallengeCreateCommand;
import com.belleria.war2victory.game.challenge.command.ChallengeJoinCommand;
import com.belleria.war2victory.game.challenge.command.ChallengeViewCommand;
import com.belleria.war2victory.game.tasks.manager.action.ActionSender;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.PageJumpBar;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Listens both for finished network commands and for CHALLENGE_CHANGED events, which reach it
 * through update().
 */
public class ChallengeWindow extends GameWindow implements CommandListener, Observer {
	/**
	 * Adapter over the window's challenges field, so it shows whatever list that field points to
	 * when the pull view redraws.
	 */
	class ChallengeAdapter extends BaseAdapter {

		/**
		 * Caches a row's child views so a recycled row skips the findViewById lookups.
		 */
		private class ChallengeRowHolder {
			public ImageView icon;
			public ImageView playerIcon;
			public TextView typeText;
			public TextView stateText;
			public TextView nameText;
			public TextView remainTimeText;
			public Button refuseButton;
			public Button acceptButton;
			public Button cancelButton;
			public Button selfButton;
			public Button adversaryButton;
			public Button commandButton;

			/**
			 * Holds all six action buttons in one list so hideButtons can reset them before the
			 * visible ones are chosen.
			 */
			public List<Button> buttons;
		}

		/**
		 * Inflates and caches a new row when the list has none to recycle, then refills it from
		 * the item at position. A recycled row still shows the previous item, so both fillRow and
		 * bindRow must run on every call.
		 */
		private View buildRow(final int position, View convertView, ViewGroup parent) {
			View result;
			ChallengeRowHolder holder;

			if (convertView == null) {
				result = View.inflate(activity, R.layout.challenge_state_layout, null);
				holder = new ChallengeRowHolder();
				holder.buttons = new ArrayList<Button>(6);

				holder.icon = (ImageView) result.findViewById(R.id.challenge_icon);
				holder.playerIcon = (ImageView) result.findViewById(R.id.player_icon);
				holder.typeText = (TextView) result.findViewById(R.id.challenge_type);
				holder.stateText = (TextView) result.findViewById(R.id.challenge_state);
				holder.nameText = (TextView) result.findViewById(R.id.player_name);
				holder.remainTimeText = (TextView) result.findViewById(R.id.txt_remain_time);

				holder.refuseButton = (Button) result.findViewById(R.id.challenge_refused);
				holder.buttons.add(holder.refuseButton);
				holder.acceptButton = (Button) result.findViewById(R.id.challenge_accept);
				holder.buttons.add(holder.acceptButton);
				holder.cancelButton = (Button) result.findViewById(R.id.challenge_cancel);
				holder.buttons.add(holder.cancelButton);
				holder.selfButton = (Button) result.findViewById(R.id.challenge_self);
				holder.buttons.add(holder.selfButton);
				holder.adversaryButton = (Button) result.findViewById(R.id.challenge_adversary);
				holder.buttons.add(holder.adversaryButton);
				holder.commandButton = (Button) result.findViewById(R.id.challenge_command);
				holder.buttons.add(holder.commandButton);

				result.setTag(holder);

			} else {
				result = convertView;
				holder = (ChallengeRowHolder) result.getTag();
			}

			// Throws if position is past the end of challenges, so getCount must match this same
			// list.
			ChallengeItem item = challenges.get(position);

			fillRow(holder, item);
			bindRow(holder, item);

			return result;
		}

		/**
		 * Maps a challenge state to its label: 0 challenge_onhold, 1 challenge_onprepare, 2
		 * challenge_gonna_blow, 3 challenge_onbattle, and anything else unknown_state.
		 */
		private String stateText(int state) {
			String text;

			switch (state) {
			case 0:
				text = activity.getString(R.string.challenge_onhold);
				break;
			case 1:
				text = activity.getString(R.string.challenge_onprepare);
				break;
			case 2:
				text = activity.getString(R.string.challenge_gonna_blow);
				break;
			case 3:
				text = activity.getString(R.string.challenge_onbattle);
				break;
			default:
				text = activity.getString(R.string.unknown_state);
				break;
			}

			return text;
		}

		private void hideButtons(ChallengeRowHolder holder) {
			for (int i = 0; i < holder.buttons.size(); i++) {
				holder.buttons.get(i).setVisibility(View.GONE);
			}
		}

		/**
		 * Hides every button first, because a recycled row may still show buttons from its last
		 * item.
		 */
		private void bindRow(ChallengeRowHolder holder, ChallengeItem item) {
			bindClickListeners(holder, item);

			hideButtons(holder);
			setButtonVisibility(holder, item);
		}

		/**
		 * Only the buttons for the current state are turned on. In state 0 the role picks the
		 * buttons: role 0 gets cancel, any other role gets accept and refuse. States 1 and 2 get
		 * self and adversary plus the countdown, and state 3 gets command. Any other state shows
		 * no buttons and leaves remainTimeText as the recycled row had it.
		 */
		private void setButtonVisibility(ChallengeRowHolder holder, ChallengeItem item) {
			switch (item.state) {
			case 0:
				if (item.role == 0) {
					holder.cancelButton.setVisibility(View.VISIBLE);
				} else {
					holder.acceptButton.setVisibility(View.VISIBLE);
					holder.refuseButton.setVisibility(View.VISIBLE);
				}
				holder.remainTimeText.setVisibility(View.INVISIBLE);
				break;

			case 1:
			case 2:
				holder.adversaryButton.setVisibility(View.VISIBLE);
				holder.selfButton.setVisibility(View.VISIBLE);
				holder.remainTimeText.setVisibility(View.VISIBLE);
				break;

			case 3:
				holder.commandButton.setVisibility(View.VISIBLE);
				holder.remainTimeText.setVisibility(View.INVISIBLE);
				break;
			}
		}

		/**
		 * Listeners are rebuilt on every bind so each one captures the item now shown in the row,
		 * not the one shown before recycling.
		 */
		private void bindClickListeners(ChallengeRowHolder holder, final ChallengeItem item) {
			holder.acceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					new ChallengeAcceptCommand(item.challengeId).reload();
				}
			});

			holder.refuseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					new ChallengeJoinCommand(item.challengeId).reload();
				}
			});

			holder.selfButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					new ChallengeConfirmCommand(item.challengeId, getTabInfo()).reload();
				}
			});

			holder.adversaryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					new ChallengeViewCommand(item.challengeId, getTabInfo()).reload();

				}
			});

			holder.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					new ChallengeCreateCommand(item.challengeId).reload();
				}
			});

			holder.commandButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					ArmyActionData actionData = new ArmyActionData();
					actionData.officerId = item.officerId;

					// All windows are closed before the ArmyActionData carrying the item's
					// officerId is sent.
					windowController.closeAll();
					new ActionSender(actionData).reload();
				}
			});
		}

		/**
		 * The text colour, label and shown name all follow the role. Role 0 gets yellow
		 * challenge_send with the receiver's name, and any other role gets red challenge_request
		 * with the sender's name.
		 */
		private void fillRow(final ChallengeRowHolder holder, ChallengeItem item) {
			if (item.role == 0) {
				holder.typeText.setTextColor(activity.getResources().getColor(R.color.yellow));
				holder.typeText.setText(R.string.challenge_send);
				holder.nameText.setText(item.receiverName);
			} else {
				holder.typeText.setTextColor(activity.getResources().getColor(R.color.red));
				holder.typeText.setText(R.string.challenge_request);
				holder.nameText.setText(item.senderName);
			}

			// Returns a bitmap at once if one is ready; otherwise the callback sets it on this
			// holder's icon once loading ends.
			Bitmap userIcon = ImageLoader.loadImage(item.headUrl, ImageType.head, new ImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String url) {
					holder.playerIcon.setImageBitmap(bitmap);
				}
			});

			if (userIcon != null) {
				holder.playerIcon.setImageBitmap(userIcon);
			} else {
				// Shows a placeholder until the callback delivers the head image.
				holder.playerIcon.setImageResource(R.drawable.net_img_default);
			}

			String stateText = stateText(item.state);
			SpannableStringBuilder builder = new SpannableStringBuilder(stateText);
			// State 3 is shown in red, every other state in white, with the span covering the
			// whole label.
			if (item.state == 3) {
				builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.white)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			holder.stateText.setText(builder);

			// Written for every state, even where the countdown view is hidden, so it is current
			// when the state changes.
			holder.remainTimeText.setText(UiDrawUtil.formatDuration(item.remainTime));
		}

		@Override
		public int getCount() {
			return challenges.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past the end give null instead of throwing.
			if (position >= challenges.size()) {
				return null;
			}

			return challenges.get(position);
		}

		@Override
		public long getItemId(int position) {
			if (position >= challenges.size()) {
				return -1;
			}
			// Uses the server challengeId as the row id, so ids stay tied to challenges rather
			// than to positions.
			return challenges.get(position).challengeId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return buildRow(position, convertView, parent);
		}
	}

	private ChallengeAdapter adapter;
	/**
	 * Points at challengeData.challenges and is re-read after each 18005 reply, so the adapter
	 * sees a list the reply replaced.
	 */
	private ArrayList<ChallengeItem> challenges;

	/**
	 * Shared request object for command 18005; its currentPage and totalPages drive the paging
	 * controls, and setPage chooses the page to fetch.
	 */
	private ActionRequest challengeData;

	private PullListView pullView;

	private PageJumpBar tabBar;

	public ChallengeWindow() {
		super(GameActivity.instance);

		setTitle(R.string.challenge_state);

		// Takes the request already registered for id 18005, which supplies the list, page data
		// and setPage.
		challengeData = (ActionRequest) CommandManager.getInstance().getCommand(18005);

		// Makes update() run on each CHALLENGE_CHANGED event until onExit.
		EventCenter.getInstance().register(EventType.CHALLENGE_CHANGED, this);
	}

	/**
	 * Enables pull directions only toward pages that exist. Page 1 of 1 disables pulling, page 1
	 * of 3 allows pulling from the end, page 2 of 3 allows both, and page 3 of 3 only from the
	 * start. It then syncs the jump bar.
	 */
	private void updatePaging() {
		if (challengeData.currentPage <= 1) {
			if (challengeData.currentPage >= challengeData.totalPages) {
				pullView.setRefreshMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				pullView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else {
			if (challengeData.currentPage < challengeData.totalPages) {
				pullView.setRefreshMode(PullToRefreshBase.Mode.BOTH);
			} else {
				pullView.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}

		tabBar.setCurrentPage(challengeData.currentPage);
		tabBar.setTotalPages(challengeData.totalPages);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onEnter() {
	}

	/**
	 * Also runs after each 18005 reply. The adapter check skips the redraw until createContentView
	 * has built the list.
	 */
	@Override
	public void onShow() {
		updatePaging();

		if (adapter != null) {
			pullView.refresh();
		}
	}

	@Override
	public void onExit() {
		// Ends the CHALLENGE_CHANGED subscription made in the constructor so update() stops.
		EventCenter.getInstance().unregister(EventType.CHALLENGE_CHANGED);
	}

	@Override
	public View createContentView() {
		// Must be set before the adapter is attached, because getCount reads this field.
		challenges = challengeData.challenges;

		pullView = new PullListView();
		pullView.setDividerHeight(0);
		pullView.setEmptyTextRes(R.string.challenge_noitem);
		adapter = new ChallengeAdapter();
		pullView.setAdapter(adapter);

		return pullView.getRootView();
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		// Needs pullView from createContentView, since the refresh listener below is set on it.
		tabBar = new PageJumpBar(activity);

		View childView = View.inflate(activity, R.layout.challenge_state_tab_bottom, null);

		tabBar.setCurrentPage(challengeData.currentPage);
		tabBar.setTotalPages(challengeData.totalPages);

		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Goes back one page, but never below 0; from page 1 this asks for page 0.
				challengeData.setPage(challengeData.currentPage - 1 < 0 ? 0 : challengeData.currentPage - 1);
				CommandManager.getInstance().sendCommands(ChallengeWindow.this, new int[] { 18005 });
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Goes forward one page, capped at totalPages; page 3 of 3 asks for page 3 again.
				challengeData.setPage(challengeData.currentPage + 1 > challengeData.totalPages ? challengeData.totalPages : challengeData.currentPage + 1);
				CommandManager.getInstance().sendCommands(ChallengeWindow.this, new int[] { 18005 });
			}
		});

		tabBar.setListener(new PageJumpBar.OnPageJumpListener() {
			@Override
			public void onPageJump(int page) {
				challengeData.setPage(page);
				CommandManager.getInstance().sendCommands(ChallengeWindow.this, new int[] { 18005 });
			}
		});

		Button tabAllBtn = (Button) childView.findViewById(R.id.all_record);
		// Hides the all_record button that the inflated bottom layout includes.
		tabAllBtn.setVisibility(View.INVISIBLE);

		// Sets the pull modes now that both pullView and tabBar exist.
		updatePaging();

		tabBar.setContent(childView);

		return tabBar.getRoot();
	}

	@Override
	public void onCmmandFinished(NetCommand command) {
		// Only replies to 18005 are handled; any other protocol id is ignored.
		switch (command.protocolId) {
		case 18005:
			challenges = challengeData.challenges;
			onShow();
			break;
		}
	}

	/**
	 * Called on each CHALLENGE_CHANGED event. Each call takes 1000 off every positive remainTime
	 * and redraws. It does nothing if content has not yet been created.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (challenges != null) {
			// Count down each challenge; reload the page once a non-battle one has run out.
			for (int i = 0; i < challenges.size(); i++) {
				ChallengeItem item = challenges.get(i);

				// A value above 0 but under 1000 goes negative here and counts as run out on the
				// next event.
				if (item.remainTime > 0) {
					item.remainTime -= 1000L;
				} else {
					// State 3 rows are left alone at zero, so only rows in other states trigger a
					// reload.
					if (item.state != 3) {
						challengeData.setPage(challengeData.currentPage);
						CommandManager.getInstance().sendCommands(ChallengeWindow.this, new int[] { 18005 });
						// Stops the pass at the first expired row, so later rows are not counted
						// down on this event; the reply then redraws the whole list.
						return;
					}
				}
			}

			if (pullView != null) {
				pullView.refresh();
			}
		}
	}
}
