/*
 * Lists every city from the data of command 2001 in a single-column pager, one row each with name,
 * region, army count against a cap, status, level and an enter button. The cap comes from the
 * status entry with id 1, which the window reads once when it is built and the adapter reads on
 * every bind. Tapping a row opens an AllCitiesPanel for that city, and tapping enter switches the
 * session to it.
 */
package com.belleria.war2victory.game.ui.cityinfo;

import android.view.LayoutInflater;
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
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.data.net.city.CityListItem;
import com.belleria.war2victory.game.status.StatusEntry;
import com.belleria.war2victory.game.status.StatusManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

public class AllCitiesWindow extends GameWindow {

	/**
	 * Reads counts and rows straight from the BuffInfo request object, so getCount and cities must
	 * agree.
	 */
	class AllCitiesAdapter implements WSPullRefreshViewPager.PullPagerAdapter {
		class AllCitiesRowHolder {
			ImageView icon;
			ImageView colonialIcon;
			View background;
			Button enterButton;
			/**
			 * Filled in the order of cityTextIds: name, region, army count, status and level.
			 */
			private TextView[] textViews;
		}

		private BuffInfo cityData;
		int[] cityTextIds = { R.id.cityinfo_all_cities_sub_text0, R.id.cityinfo_all_cities_sub_text1, R.id.cityinfo_all_cities_sub_text2, R.id.cityinfo_all_cities_sub_text3,
				R.id.cityinfo_all_cities_sub_text4 };

		public AllCitiesAdapter() {
			cityData = (BuffInfo) CommandManager.getInstance().getCommand(2001);
		}

		/**
		 * Uses cityCount rather than the size of cities, so getView relies on cities holding at
		 * least that many entries.
		 */
		@Override
		public int getCount() {
			return cityData.cityCount;
		}

		/**
		 * Caches the row's views on first inflate and then refills them from cities at this index.
		 */
		@Override
		public View getView(int index, View convert, ViewGroup parent) {
			View result;
			AllCitiesRowHolder holder;

			if (convert == null) {
				result = LayoutInflater.from(activity).inflate(R.layout.cityinfo_list_item_all_cities, null);

				holder = new AllCitiesRowHolder();
				holder.icon = (ImageView) result.findViewById(R.id.cityinfo_all_cities_sub_image);
				holder.colonialIcon = (ImageView) result.findViewById(R.id.colonial_icon);
				holder.textViews = new TextView[cityTextIds.length];
				holder.enterButton = (Button) result.findViewById(R.id.btn_enter_city);

				int cityTextsLength = cityTextIds.length;
				for (int i = 0; i < cityTextsLength; i++) {
					holder.textViews[i] = (TextView) result.findViewById(cityTextIds[i]);
				}

				holder.background = result.findViewById(R.id.bg_layout);
				result.setTag(holder);
			} else {
				result = convert;
				holder = (AllCitiesRowHolder) result.getTag();
			}

			final CityListItem item = cityData.cities.get(index);

			holder.textViews[0].setText(item.name);
			// The cap is 4 while the status entry is active and 2 otherwise, and it is checked on
			// every bind.
			int cityMaxArmy;
			if (city.isActive()) {
				cityMaxArmy = 4;
			} else {
				cityMaxArmy = 2;
			}
			holder.textViews[1].setText("[" + item.getRegion() + "]");
			// Red only when the count equals the cap exactly: 4/4 is red, 3/4 is green.
			if (cityMaxArmy == item.armyNum) {
				holder.textViews[2].setTextColor(activity.getResources().getColor(R.color.red));
			} else {
				holder.textViews[2].setTextColor(activity.getResources().getColor(R.color.green));
			}
			holder.textViews[2].setText(new StringBuilder(String.valueOf(item.armyNum)).append("/").append(cityMaxArmy).toString());

			// Status 1 shows red nv01s286, and any other status shows green nv01s180.
			if (item.status == 1) {
				holder.textViews[3].setText(R.string.nv01s286);
				holder.textViews[3].setTextColor(activity.getResources().getColor(R.color.red));
			} else {
				holder.textViews[3].setText(R.string.nv01s180);
				holder.textViews[3].setTextColor(activity.getResources().getColor(R.color.green));
			}

			holder.textViews[4].setText(new StringBuilder(String.valueOf(item.level)).toString());

			// The city the session is in shows a disabled S10776 button; any other city shows
			// S10006 and switches to that city when tapped.
			if (SessionState.currentCityId == item.cityId) {
				holder.enterButton.setEnabled(false);
				holder.enterButton.setText(activity.getString(R.string.S10776));
			} else {
				holder.enterButton.setEnabled(true);
				holder.enterButton.setText(activity.getString(R.string.S10006));
				holder.enterButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ButtonSoundPlayer.playButtonSound((byte) 0);
						GameActivity.instance.sessionManager.switchCity(item.cityId);
					}
				});
			}

			ImageLoader.showImage(item.iconUrl, ImageType.cityicon, holder.icon);
			// The colonial marker shows only when colonial is 1.
			holder.colonialIcon.setVisibility(item.colonial == 1 ? View.VISIBLE : View.GONE);

			// Replaced on every bind so a recycled row opens the panel for its current city.
			result.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ButtonSoundPlayer.playButtonSound((byte) 0);
					AllCitiesPanel panel = new AllCitiesPanel(getTabInfo(), item);
					windowController.showWindow(panel);
				}
			});

			return result;
		}
	}

	/**
	 * Status entry 1, read once in the constructor; its isActive() sets each row's army cap.
	 */
	private StatusEntry city;

	private WSPullRefreshViewPager pager;

	public AllCitiesWindow(int titleRes) {
		super(GameActivity.instance);

		setTitle(titleRes);

		city = StatusManager.getInstance().getState(1);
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
		AllCitiesAdapter adapter = new AllCitiesAdapter();
		pager = new WSPullRefreshViewPager(GameActivity.instance, 1, adapter);
		// The item count is taken once here, so later changes to cityCount are not reflected by
		// this pager.
		pager.setItemCount(adapter.getCount());
		// Pulling is turned off; the list is shown as loaded.
		pager.setPullEnabled(false);

		return pager.getView();
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		return null;
	}

}
