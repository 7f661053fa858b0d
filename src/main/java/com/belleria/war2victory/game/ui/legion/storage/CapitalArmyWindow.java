/*
 * Page of the capital window listing the armies held in legion storage, read from the shared 14013
 * command. createContentView builds a CapitalArmyAdapter and hands it to a pull-refresh pager. The
 * pager gets the adapter's item count at creation, and pulling is turned off. onRefresh asks the
 * pager to refresh. Each row shows the army icon, a name looked up through CommandRegistry and a
 * count prefixed with x.
 */
package com.belleria.war2victory.game.ui.legion.storage;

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
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.protocol.LegionStorageInfo;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.UiDrawUtil;

public class CapitalArmyWindow extends GameWindow {

	private WSPullRefreshViewPager pager;

	public CapitalArmyWindow() {
		super(GameActivity.instance, null);
		setTitle(R.string.S10144);
	}

	/**
	 * pager is assigned only in createContentView, so a refresh needs the content view to exist
	 * first.
	 */
	private void refreshPager() {
		pager.refresh();
	}

	@Override
	public void onRefresh() {
		refreshPager();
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
	public void onHide() {

	}

	@Override
	protected View createBottomView() {

		return null;
	}

	@Override
	protected View createContentView() {

		final CapitalArmyAdapter adapter = new CapitalArmyAdapter();
		this.pager = new WSPullRefreshViewPager(GameActivity.instance,
				2, adapter);

		this.pager.setTitle(R.string.nv01s157);
		// The pager receives the army count as a plain number taken at creation time.
		this.pager.setItemCount(adapter.getCount());
		this.pager.setPullEnabled(false);
		return this.pager.getView();
	}

	class CapitalArmyAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
		/**
		 * The 14013 command object. Its armies list supplies both the count and the rows.
		 */
		LegionStorageInfo capitalInfo;

		public CapitalArmyAdapter() {
			this.capitalInfo = (LegionStorageInfo) CommandManager
					.getInstance().getCommand(14013);
		}

		@Override
		public int getCount() {
			return capitalInfo.armies.size();
		}

		class ArmyItemViewHolder {
			ImageView icon;
			TextView nameText;
			TextView countText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ArmyItemViewHolder holder;

			// Child views are looked up only when a row is first inflated. Recycled rows read
			// their ArmyItemViewHolder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(GameActivity.instance)
						.inflate(
								R.layout.cityinfo_list_item_army_and_city_defense,
								null);

				holder = new ArmyItemViewHolder();

				holder.icon = (ImageView) convertView
						.findViewById(R.id.cityinfo_list_image_army);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.cityinfo_list_army_name);
				holder.countText = (TextView) convertView
						.findViewById(R.id.cityinfo_list_army_num);
				convertView.setTag(holder);
			} else {
				holder = (ArmyItemViewHolder) convertView.getTag();
			}

			LegionStorageInfo.ArmyEntry army = capitalInfo.armies.get(position);
			// The faction is read for each row and is used for both the icon key and the name
			// lookup.
			final int sessionId = SessionState.faction;
			ImageLoader.showImage(TileUtils.keyOf(army.kind, sessionId),
					ImageType.army, holder.icon);
			holder.nameText.setText(CommandRegistry.getDetail(sessionId,
					army.kind));
			// The count is shown as "x" followed by the formatted number.
			holder.countText.setText("x"
					+ UiDrawUtil.formatThousands(army.count));
			return convertView;
		}
	}
}
