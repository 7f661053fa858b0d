/*
 * Shows the recruitable officers held in the shared 11001 command as a paged list, with a bottom
 * button that starts a new OfficerListLoader. The adapter fills each row from officerData by
 * position and caches the built row in itemViews so getItemView can return it later. A row click
 * opens OfficerInfoWindow for that position. Each onShow goes through onRefresh, which re-reads
 * officerCount, refreshes the pager and returns to the first page.
 */
package com.belleria.war2victory.game.ui.officer2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerListData2;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.List;

public class OfficerListWindow extends GameWindow {
	
	/**
	 * Indexed by star minus one, so a star value of 1 to 5 picks star_1 to star_5.
	 */
	private static final int[] starIcons = {R.drawable.star_1, R.drawable.star_2, R.drawable.star_3, R.drawable.star_4, R.drawable.star_5};

	/**
	 * Fetched once when the window is built; the count and the rows are read from this object on
	 * every refresh and every getView call.
	 */
	private final OfficerListData2 officerData = (OfficerListData2) CommandManager.getInstance().getCommand(11001);
	/**
	 * Row views keyed by list position, filled in getView and read back by getItemView; a position
	 * whose row has not been built yet yields null.
	 */
	private SparseArray<View> itemViews = new SparseArray<View>();
	private OfficerListAdapter adapter;
	private WSPullRefreshViewPager pager;
	private Button flushButton;

	public OfficerListWindow(Context context) {
		super(GameActivity.instance, null);
		String title = context.getString(R.string.S10205);
		int level = RequirementChecker.getHighestLevel(9);
		// The academy's level (type 9) is formatted into the second string and appended to the first.
		title += String.format(context.getString(R.string.S09988), level);
		setTitle(title);
		setTabIndex(9);
	}

	@Override
	public View createContentView() {

		adapter = new OfficerListAdapter(activity);
		pager = new WSPullRefreshViewPager(GameActivity.instance, adapter);
		pager.setEmptyText(R.string.nv01s685);
		// The count is set here and again in onRefresh, and getCount reads it live, so the pager
		// and the adapter both follow officerData.officerCount.
		pager.setItemCount(officerData.officerCount);
		pager.setPullEnabled(false);
		return pager.getView();
	}

	@Override
	public View createBottomView() {
		LinearLayout bottomLayout = (LinearLayout) View.inflate(activity, R.layout.flush_officer_buttom, null);

		flushButton = (Button) bottomLayout.findViewById(R.id.flush_list_button);
		flushButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				flushOfficerList();
			}
		});

		return bottomLayout;
	}

	public void flushOfficerList() {
		// 发起军校刷新操作
		new OfficerListLoader(this).reload();
	}

	/** A negative position returns the flush button. */
	public View getItemView(int position) {
		// A non-negative position returns only a row that getView has already built.
		if (position >= 0) {
			return itemViews != null ? itemViews.get(position) : null;
		} else {
			return flushButton;
		}

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {
		onRefresh();
	}

	@Override
	public void onExit() {

	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRefresh() {
		// The count is re-read before refresh so any change in officerCount reaches the pager,
		// then the view jumps back to page 0.
		pager.setItemCount(officerData.officerCount);
		pager.refresh();
		pager.setCurrentPage(0);
	}

	class OfficerListAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
		private final Context context;

		public OfficerListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return officerData.officerCount;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			OfficerViewHolder holder;
			// A new row is inflated and its child views are looked up once into a holder kept on
			// the tag; a recycled row reuses that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.cityinfo_list_item_officer, null);
				holder = new OfficerViewHolder(this);
				holder.headIcon = (ImageView) convertView.findViewById(R.id.iv_image_head);
				holder.stateText = (TextView) convertView.findViewById(R.id.tv_officer_state);
				// This order sets the textViews indices used below: 0 name, 1 level, 2 logistics,
				// 3 military, 4 knowledge, 5 pay title, 6 pay count.
				int[] textIds = new int[] { R.id.tv_officer_name, R.id.tv_officer_level, R.id.tv_officer_logistics, R.id.tv_officer_military,
						R.id.tv_officer_knowledge, R.id.tv_officer_paycnt_title, R.id.tv_officer_paycnt };
				holder.textViews = new TextView[textIds.length];
				for (int i = 0; i < textIds.length; i++) {
					holder.textViews[i] = (TextView) convertView.findViewById(textIds[i]);
				}
				// The layout's own colors are saved so that a recycled row turned red for one
				// officer can get its normal colors back for an affordable one.
				holder.payTitleColors = holder.textViews[5].getTextColors();
				holder.payCountColors = holder.textViews[6].getTextColors();
				holder.starIcon = (ImageView) convertView.findViewById(R.id.iv_officer_star);
				holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock);
				convertView.setTag(holder);
			} else {
				holder = (OfficerViewHolder) convertView.getTag();
			}

			ImageLoader.loadImage(officerData.officers.get(position).iconId, ImageType.officer, holder.headIcon);
			holder.textViews[0].setText(officerData.officers.get(position).name);
			// The level text is the lv string followed directly by the number, with no separator.
			holder.textViews[1].setText(new StringBuilder().append(this.context.getString(R.string.lv)).append(officerData.officers.get(position).level).toString());

			List<Officer> officers = officerData.officers;
			long officerId = officerData.officers.get(position).id;
			// The body runs only for entries whose id matches this row's officer. It always reads
			// the officer at position, so with unique ids it runs once, for the row's own entry.
			for (int i = 0; i < officerData.officerCount; i++) {
				if (officers.get(i).id == officerId) {
					holder.textViews[2].setText(new StringBuilder().append(officers.get(position).logistics).toString());
					holder.textViews[3].setText(new StringBuilder().append(officers.get(position).military).toString());
					holder.textViews[4].setText(new StringBuilder().append(officers.get(position).knowledge).toString());
					holder.textViews[6].setText(new StringBuilder().append(officers.get(position).recruitCost).toString());
					// Resource 4 is compared with recruitCost: holding 500 against a cost of 800
					// turns both pay texts red and shows the lock, while 800 or more restores the
					// saved colors and hides the lock.
					if (ResourceManager.getInstance().getCurrent(4) < officers.get(position).recruitCost) {
						holder.textViews[5].setTextColor(this.context.getResources().getColor(R.color.red));
						holder.textViews[6].setTextColor(this.context.getResources().getColor(R.color.red));
						holder.lockIcon.setVisibility(View.VISIBLE);
					} else {
						holder.textViews[5].setTextColor(holder.payTitleColors);
						holder.textViews[6].setTextColor(holder.payCountColors);
						holder.lockIcon.setVisibility(View.GONE);
					}
					holder.stateText.setVisibility(View.INVISIBLE);
					// A star value outside 1 to 5 falls outside starIcons and throws
					// ArrayIndexOutOfBoundsException.
					holder.starIcon.setImageResource(starIcons[(officers.get(position).star - 1)]);
				}
			}
			// The listener is set again on every bind, so a recycled row opens the detail for its
			// current position, not for the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					openOfficerDetail(position);
				}
			});
			// Replaces any row cached earlier for this position, so the cache holds the view most
			// recently bound there.
			itemViews.put(position, convertView);
			return convertView;
		}

		class OfficerViewHolder {
			ImageView headIcon;
			ImageView lockIcon;
			TextView[] textViews;
			ColorStateList payTitleColors;
			ColorStateList payCountColors;
			TextView stateText;
			ImageView starIcon;
			OfficerListAdapter adapter;

			public OfficerViewHolder(OfficerListAdapter adapter) {
				this.adapter = adapter;
			}
		}
	}

	public void openOfficerDetail(int position) {
		// The position is passed on and indexes the same officerData list, with this window as the
		// parent.
		OfficerInfoWindow officerInfoDialog = new OfficerInfoWindow(this, position);
		activity.windowManager.showWindow(officerInfoDialog);
	}

}
