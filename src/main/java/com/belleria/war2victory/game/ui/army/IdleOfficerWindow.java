/*
 * Lists, in a non-pullable pager, the officers from the cached OfficerListData of command 11027
 * whose state is 0 and category is 0, ordered by UnitListHelper.sortUnits. The adapter filters
 * once in its constructor and binds each officer into a reused cityinfo_list_item_officer row. A
 * row tap plays a sound, passes that Officer to the SelectionCallback and closes the window unless
 * keepOpen is true; ActiveOfficerWindow does the same for category 1.
 */
package com.belleria.war2victory.game.ui.army;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.WSPullRefreshViewPager;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerListData;
import com.belleria.war2victory.game.ui.unit.UnitListHelper;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class IdleOfficerWindow extends GameWindow {

	private final SelectionCallback listener;
	private IdleOfficerAdapter adapter;
	/**
	 * False with the one-argument constructor, so a pick closes the window; the two-argument
	 * constructor can set it to true.
	 */
	private boolean keepOpen;

	public IdleOfficerWindow(SelectionCallback listener) {
		super(GameActivity.instance, null);
		this.setTitle(R.string.nv01s159);
		this.listener = listener;
	}

	public IdleOfficerWindow(SelectionCallback listener, boolean keepOpen){
		this(listener);
		this.keepOpen = keepOpen;
	}

	@Override
	protected View createContentView() {
		this.adapter = new IdleOfficerAdapter(activity);
		WSPullRefreshViewPager pagerView = new WSPullRefreshViewPager(
				GameActivity.instance, adapter);
		// The count is read once, right after the adapter filtered the officers in its
		// constructor.
		pagerView.setItemCount(adapter.getCount());
		pagerView.setPullEnabled(false);
		pagerView.setEmptyText(R.string.nv01s035);
		return pagerView.getView();
	}

	class IdleOfficerAdapter implements WSPullRefreshViewPager.PullPagerAdapter {

		@Override
		public int getCount() {
			return officers.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			IdleOfficerHolder holder = null;
			// On first use a row is inflated and its child views are saved in a holder set as the
			// tag; a reused row takes the holder back from its tag instead of searching again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cityinfo_list_item_officer, null);
				holder = new IdleOfficerHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_officer_name);
				holder.headImage = (ImageView) convertView
						.findViewById(R.id.iv_image_head);
				holder.starImage = (ImageView) convertView
						.findViewById(R.id.iv_officer_star);
				holder.stateText = (TextView) convertView
						.findViewById(R.id.tv_officer_state);
				holder.levelText = (TextView) convertView
						.findViewById(R.id.tv_officer_level);

				holder.militaryText = (TextView) convertView
						.findViewById(R.id.tv_officer_military);
				holder.logisticsText = (TextView) convertView
						.findViewById(R.id.tv_officer_logistics);
				holder.knowledgeText = (TextView) convertView
						.findViewById(R.id.tv_officer_knowledge);

				holder.payLayout = convertView
						.findViewById(R.id.layout_officer_pay);
				convertView.setTag(holder);
			} else {
				holder = (IdleOfficerHolder) convertView.getTag();
			}

			Officer info = officers.get(position);
			ImageLoader.loadImage(info.iconId, ImageType.officer, holder.headImage);
			// Only the name and a trailing space, with no prefix text, unlike the active officer
			// list; the level reads as the lv text, a space and the number.
			holder.nameText.setText(info.name + " ");
			holder.levelText.setText(context.getString(R.string.lv) + " "
					+ info.level);
			// INVISIBLE rather than GONE keeps the state label and pay layout taking up their
			// space in the row.
			holder.stateText.setVisibility(View.INVISIBLE);
			// Ratings 1 to 5 map to star_1 to star_5; an out-of-range value, such as 0, keeps
			// star_1.
			int star = R.drawable.star_1;
			switch (info.star) {
			case 1:
				star = R.drawable.star_1;
				break;
			case 2:
				star = R.drawable.star_2;
				break;
			case 3:
				star = R.drawable.star_3;
				break;
			case 4:
				star = R.drawable.star_4;
				break;
			case 5:
				star = R.drawable.star_5;
				break;
			default:
				break;
			}
			holder.starImage.setImageResource(star);
			// Each stat is base plus bonus, e.g. base knowledge 25 with bonus 10 shows 35.
			holder.logisticsText.setText(String.valueOf(info.baseLogistics
					+ info.logisticsBonus));
			holder.militaryText.setText(String.valueOf(info.baseMilitary
					+ info.militaryBonus));
			holder.knowledgeText.setText(String.valueOf(info.baseKnowledge
					+ info.knowledgeBonus));

			// The listener is replaced on every bind so a reused row reports its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playSound((byte) 0);
					Officer info = (Officer) IdleOfficerWindow.this.adapter
							.getItem(position);
					// The callback gets the officer first, and the window closes afterwards only
					// when keepOpen is false.
					if (info != null)
						IdleOfficerWindow.this.listener.onSelected(info);
					if(!keepOpen)
						IdleOfficerWindow.this.windowController.close();
				}
			});

			holder.payLayout.setVisibility(View.INVISIBLE);
			return convertView;
		}

		class IdleOfficerHolder {
			TextView nameText;
			ImageView headImage;
			ImageView starImage;
			TextView stateText;
			TextView levelText;
			TextView militaryText;
			TextView logisticsText;
			TextView knowledgeText;
			public View payLayout;
		}

		private Context context;
		private ArrayList<Officer> officers;

		public Object getItem(int position) {
			return officers.get(position);
		}

		public IdleOfficerAdapter(Context context) {
			this.context = context;
			loadOfficers();
		}

		/**
		 * A new list is built on each call, so repeated calls do not stack entries; command 11027
		 * must already hold OfficerListData.
		 */
		public void loadOfficers() {
			officers = new ArrayList<Officer>();
			OfficerListData data = (OfficerListData) CommandManager.getInstance()
					.getCommand(11027);
			ArrayList<Officer> allOfficer = data.officers;
			int allOfficerCount = allOfficer.size();
			for (int i = 0; i < allOfficerCount; i++) {
				Officer temp = allOfficer.get(i);
				// Only officers with state 0 and category 0 are kept; everything else in the
				// cached list is skipped.
				if (temp.state == 0 && temp.category == 0)
					officers.add(temp);
			}
			UnitListHelper.sortUnits(officers);
		}
	}
	
	@Override
	public void onRefresh(){}

	@Override
	public void onEnter() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onExit() {
	}

	@Override
	protected View createBottomView() {
		return null;
	}
}
