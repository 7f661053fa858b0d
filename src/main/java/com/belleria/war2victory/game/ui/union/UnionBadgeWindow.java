/*
 * Shows the union's badges in a WSPullRefreshViewPager with pulling turned off, highlights the
 * selected badge and lets a set button confirm it. The badge ids and the badge count come from the
 * cached 5030 command. selectedBadge follows the user's taps, while confirmedBadge keeps the badge
 * the union already had; both start at -1 when the union has none. When the two differ, the set
 * button opens a ConscriptDialog with the selected badge, unionId and rankLevel. When they are
 * equal, it goes back.
 */
package com.belleria.war2victory.game.ui.union;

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
import com.belleria.war2victory.protocol.message2.ConscriptData;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

/**
 * 军团设置徽章窗口
 */
public class UnionBadgeWindow extends GameWindow {

	private final ConscriptData alliance;
	private final int unionId;
	private final int rankLevel;

	private WSPullRefreshViewPager unionHall;
	private int selectedBadge;
	private int confirmedBadge;

	public UnionBadgeWindow(GameWindow parent, int unionId, int rankLevel) {
		super(GameActivity.instance, parent);
		selectedBadge = -1;
		confirmedBadge = -1;
		this.unionId = unionId;
		this.rankLevel = rankLevel;
		alliance = (ConscriptData) CommandManager.getInstance().getCommand(
				5030);
		setTitle(R.string.S09447);
	}

	/**
	 * The pager is refreshed only when the id changes, so getView can move the highlight. Tapping
	 * the badge that is already selected does nothing.
	 */
	private void selectBadge(int badgeId, BadgeAdapter adapter) {
		if (selectedBadge != badgeId) {
			selectedBadge = badgeId;
			unionHall.refresh();
		}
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
	public View createContentView() {
		// Only a hasBadge value of 1 seeds both ids from the cached badgeId. Otherwise both stay
		// at -1 from the constructor.
		if (alliance.hasBadge == 1) {
			selectedBadge = alliance.badgeId;
			confirmedBadge = alliance.badgeId;
		}
		BadgeAdapter adapter = new BadgeAdapter();
		unionHall = new WSPullRefreshViewPager(activity, 2, adapter);
		// The item count is passed separately from the adapter, so it is fixed at badgeCount when
		// the view is created.
		unionHall.setItemCount(adapter.getCount());
		unionHall.setPullEnabled(false);
		return unionHall.getView();
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		ViewGroup bottomView = (ViewGroup) View.inflate(activity,
				R.layout.union_badge_bottom, null);
		Button set = (Button) bottomView.findViewById(R.id.union_badge_set);
		set.setOnClickListener(new BadgeSetClickListener());
		return bottomView;
	}

	class BadgeAdapter implements WSPullRefreshViewPager.PullPagerAdapter {

		private final String badgeTitle;

		public BadgeAdapter() {
			badgeTitle = activity.getString(R.string.S09447);
		}

		@Override
		public int getCount() {
			return alliance.badgeCount;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			BadgeHolder holder;
			if (convertView == null) {
				holder = new BadgeHolder();
				convertView = View.inflate(activity,
						R.layout.union_badge_item, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.union_bradge_icon);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.union_bradge_name);
				holder.background = convertView.findViewById(R.id.bg_layout);
				convertView.setTag(holder);
			} else {
				holder = (BadgeHolder) convertView.getTag();
			}
			// badgeIds is read from 0 up to badgeCount - 1, so its size must agree with
			// badgeCount.
			final int badgeId = alliance.badgeIds.get(pos);
			ImageLoader.loadImage(badgeId, ImageType.badget, holder.icon);
			// Names are numbered from 1 by position. For example, position 0 shows the title
			// followed by 1.
			holder.nameText.setText(badgeTitle + " " + (pos + 1));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					selectBadge(badgeId, BadgeAdapter.this);
				}
			});
			// The highlight compares badge ids, not positions, so whichever badge matches
			// selectedBadge is drawn as current.
			if (selectedBadge == badgeId) {
				holder.background
						.setBackgroundResource(R.drawable.gridview_selector_current);
			} else {
				holder.background
						.setBackgroundResource(R.drawable.girdview_selector_transition);
			}
			return convertView;
		}

		class BadgeHolder {
			ImageView icon;
			TextView nameText;
			View background;
		}
	}

	class BadgeSetClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			// Equal ids mean nothing changed, so the window just goes back. This includes the case
			// where both are -1 because the union has no badge and none was tapped.
			if (confirmedBadge != selectedBadge) {
				ConscriptDialog dialog = new ConscriptDialog(activity,
						selectedBadge, unionId, rankLevel);
				AlertManager.show(activity, dialog);
			} else {
				windowController.back();
			}
		}
	}
}
