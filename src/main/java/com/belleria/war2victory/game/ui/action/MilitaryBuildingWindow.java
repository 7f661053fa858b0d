/*
 * Shows the military buildings cached under command 17009 as pages in a WSPullRefreshViewPager and
 * lets the player start one for the Building passed in. BuildingPagerAdapter loads the list when
 * the window is constructed and builds each row: name, icon greyed when locked, countdown, help
 * button and a strip of up to five requirement slots filled by fillRequirements. A row tap shows a
 * toast when the building is locked or resources are short. Otherwise it opens a confirm dialog
 * that calls setCosts, then requestLevelUp on the queued Building, then closes the window.
 * itemViews maps building type to its current row for findVisibleView, and onExit releases all of
 * it.
 */
package com.belleria.war2victory.game.ui.action;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.belleria.war2victory.data.net.building.BuildRequirement;
import com.belleria.war2victory.data.net.building.BuildingData;
import com.belleria.war2victory.data.net.building.BuildingRequirement;
import com.belleria.war2victory.data.net.building.MilitaryBuildingItem;
import com.belleria.war2victory.data.net.building.MilitaryBuildingList;
import com.belleria.war2victory.data.net.city.BuffInfo;
import com.belleria.war2victory.data.net.city.CityListItem;
import com.belleria.war2victory.data.net.player.PlayerInfo;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.status.RequiredResources;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.dialog.TextAlert;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 军事建筑窗口
 *
 */
public class MilitaryBuildingWindow extends GameWindow
{
	/**
	 * The three arrays are parallel: slot i of the requirement strip uses the i-th icon, name and
	 * count view, so a row holds at most five slots.
	 */
	private static final int[] itemIconIds =
		{
			R.id.img_item_icon_1,
			R.id.img_item_icon_2,
			R.id.img_item_icon_3,
			R.id.img_item_icon_4,
			R.id.img_item_icon_5
		};
	
	private static final int[] itemNameIds =
		{
			R.id.txt_item_name_1,
			R.id.txt_item_name_2,
			R.id.txt_item_name_3,
			R.id.txt_item_name_4,
			R.id.txt_item_name_5
		};

	private static final int[] itemCountIds =
		{
			R.id.txt_item_count_1,
			R.id.txt_item_count_2,
			R.id.txt_item_count_3,
			R.id.txt_item_count_4,
			R.id.txt_item_count_5
		};
	
	private final BuildingPagerAdapter adapter;
	private WSPullRefreshViewPager pager;
	/**
	 * The building the upgrade request is sent for; every confirm path calls requestLevelUp on it.
	 */
	private final Building queueItem;
	private ArrayList<MilitaryBuildingItem> buildings;
	/**
	 * Maps building type to the row view last bound for it; getView keeps each view under only one
	 * type.
	 */
	private SparseArray<View> itemViews;
	
	public MilitaryBuildingWindow(Building building)
	{
		super(GameActivity.instance, null);
		
		queueItem = building;
		itemViews = new SparseArray<View>();
		// The adapter loads the building list in its constructor, so buildings is already set
		// before createContentView reads the count.
		adapter = new BuildingPagerAdapter();

		setTitle(R.string.S10846);
	}
	
	/**
	 * Returns the row bound to buildingType only while it is on screen. It returns null if no row
	 * holds that type, if the row is hidden, or if onExit has already dropped the map.
	 */
	public View findVisibleView(int buildingType)
	{
		View view = null;
		
		if (itemViews != null)
		{
			if (itemViews.indexOfKey(buildingType) >= 0)
			{
				view = itemViews.get(buildingType);
				if (!view.isShown())
					view = null;
			}
		}
		
		return view;
	}

	@Override
	public View createContentView()
	{
		pager = new WSPullRefreshViewPager(GameActivity.instance, adapter);
		// The page count is taken once, from the list loaded at construction; pull-to-refresh is
		// turned off.
		pager.setItemCount(adapter.getCount());
		pager.setPullEnabled(false);
		
		return pager.getView();
	}
	
	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onEnter()
	{
		
	}
	
	@Override
	public void onShow() {
		
	}
	
	@Override
	public void onHide() {
		
	}

	@Override
	public void onRefresh()
	{
		
	}
	
	@Override
	public void onExit()
	{
		// Drops the list, the view map and the pager so nothing holds the rows after exit; from
		// then on findVisibleView returns null.
		if (buildings != null)
		{
			buildings.clear();
			buildings = null;
		}
		
		if (itemViews != null)
		{
			itemViews.clear();
			itemViews = null;
		}
		
		if (pager != null)
		{
			pager.release();
			pager = null;
		}
	}
	
	class BuildingViewHolder
	{
		TextView finishTimeView;
		TextView nameView;
		ImageView buildingIcon;
		ImageView lockIcon;
		ImageView helpIcon;
		ViewGroup layout;
	}
	
	class BuildingPagerAdapter implements WSPullRefreshViewPager.PullPagerAdapter
	{
		MilitaryBuildingList buildingData;
		
		public BuildingPagerAdapter()
		{
			loadBuildings();
		}

		@Override
		public int getCount()
		{
			return buildingData.totalCount;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			BuildingViewHolder holder;
			final MilitaryBuildingItem item;
			final String name;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.military_building_list_item, null);
				holder = new BuildingViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.military_building_list_item_text0);				
				holder.buildingIcon = (ImageView) convertView.findViewById(R.id.building_image);
				holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock);
				holder.helpIcon = (ImageView) convertView.findViewById(R.id.ihelp);
				holder.finishTimeView = (TextView) convertView.findViewById(R.id.building_finishtime);
				holder.layout = (ViewGroup) convertView.findViewById(R.id.build_need_layout);
				convertView.setTag(holder);
			} 
			else
			{
				holder = (BuildingViewHolder) convertView.getTag();
			}
			
			// Rows index straight into buildings, and item.type indexes ResourceTables.iconIds for
			// the icon.
			item = buildings.get(position);
			name = CommandRegistry.nameOf(item.type);
			holder.nameView.setText(name);			
			holder.buildingIcon.setImageResource(ResourceTables.iconIds[item.type]);

			// An unlocked value of 0 marks the building locked: the lock icon is shown, the
			// countdown is blank and a zero-saturation filter greys the icon.
			final boolean isLocked = item.unlocked == 0;
			holder.lockIcon.setVisibility(isLocked ? View.VISIBLE : View.GONE);
			
			if (isLocked) 
			{
				holder.finishTimeView.setText("");
				// 灰度
				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(0);
				ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
				holder.buildingIcon.setColorFilter(colorMatrixColorFilter); 
				
			}
			else
			{
				// Clearing is needed because a recycled row may still carry the grey filter from a
				// locked item.
				holder.buildingIcon.clearColorFilter();
				holder.finishTimeView.setText(UiDrawUtil.formatCountdown(item.upgradeTime));
			}
			
			holder.helpIcon.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					ButtonSoundPlayer.playButtonSound((byte) 1);
					// The help dialog joins the item's title and body with a blank line between
					// them.
					DialogUtils.showDialog(item.helpTitle + "\n\n" + item.helpText, null);
				}
			});
			
			// This is computed once while binding, so the tap handler below acts on the
			// requirement state at bind time, not at tap time.
			final boolean insufficient = fillRequirements(item, holder.layout);
			
			convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View onClickView)
					{
						ButtonSoundPlayer.playButtonSound((byte) 0);
						
						// Checks run in order: locked first, then short of resources, and only
						// then the confirm dialog.
						if (isLocked)	// 未解锁
						{
							MainUi.getInstance().animToast.
								showToast(GameActivity.instance.getString(R.string.nv01s086));
						}
						else
						if (insufficient)
						{
							MainUi.getInstance().animToast.
								showToast(GameActivity.instance.getString(R.string.nv01s087));
						}
						else
						{
							TextAlert dialog;
							
							dialog = DialogUtils.createSimpleConfirmDialog(
								String.format(
									activity.getString(R.string.nv01s085), name),
									new OnClickListener()
									{
										@Override
										public void onClick(View v) {
											// Costs are stored first so the level-up request sees
											// this item's figures rather than ones left over from
											// an earlier item.
											setCosts(item);
											queueItem.requestLevelUp(false, item.type);
											windowController.close();
										}
									}
								);
							dialog.setPrimaryButtonText(R.string.nv01s089);
							dialog.setSecondaryButtonText(R.string.nv01s090);
							
							AlertManager.show(MilitaryBuildingWindow.this.activity, dialog);
						}
					};
				});
			
			// A recycled view may still be registered under the type it showed before, and
			// removing that entry keeps each view under one type. Example: a view moved from type
			// 3 to type 7 loses key 3 and gains key 7.
			int oldIndex = itemViews.indexOfValue(convertView);
			if (oldIndex >= 0)
				itemViews.removeAt(oldIndex);
			itemViews.put(item.type, convertView);
						
			return convertView;
		}
		
		/**
		 * Lists unmet requirements in the row's five slots, in a fixed order: sea access, rank,
		 * prerequisite buildings, techs, items and resource 5, each taking the next slot through
		 * index. Only when none of these apply does it list the costs of resources 0 to 3, marking
		 * any short one red. The returned flag is true only for a shortfall in resources 0 to 3;
		 * the earlier checks fill slots but leave it false. Slots are picked by index, which has
		 * to stay below five.
		 */
		private boolean fillRequirements(final MilitaryBuildingItem item, ViewGroup layout)
		{
			boolean insufficient = false;
			int index = 0;
			int viewIndex;
			
			// Every slot is reset first because the layout may come from a recycled row; setting
			// VISIBLE undoes the hidden count left by the sea check.
			for (viewIndex = 0; viewIndex < itemIconIds.length; viewIndex++)
			{
				((ImageView) layout.findViewById(itemIconIds[viewIndex])).setImageDrawable(null);
				((TextView) layout.findViewById(itemNameIds[viewIndex])).setText("");
				TextView countView = (TextView) layout.findViewById(itemCountIds[viewIndex]);
				countView.setText("");
				countView.setVisibility(View.VISIBLE);
			}
			
			// 水师
			if (item.needsSea == 1)
			{
				// The sea slot appears only when the current city, found in command 2001's
				// BuffInfo, has no sea access; a city that is not found adds nothing.
				BuffInfo buffInfo = (BuffInfo) CommandManager.getInstance().getCommand(2001);
				CityListItem citylistItem = buffInfo.findCity(SessionState.currentCityId);
				
				if (citylistItem != null	&& citylistItem.seaAccess == 0)
				{
					((ImageView) layout.findViewById(itemIconIds[index])).setImageResource(R.drawable.sea_city);
					
					TextView nameView = ((TextView) layout.findViewById(itemNameIds[index]));
					nameView.setTextColor(activity.getResources().getColor(R.color.red));
					nameView.setText(R.string.S10600);

					// index advances inside the lookup here, and this slot's count view is hidden
					// because the requirement has no number.
					TextView countTextView = ((TextView) layout.findViewById(itemCountIds[index++]));
					countTextView.setVisibility(View.INVISIBLE);
				}
			}
			
			PlayerInfo playerInfo = (PlayerInfo) CommandManager.getInstance().getCommand(1017);
			
			// 军衔不足
			if (item.requiredRank != -1)
			{
				// A requiredRank of -1 skips this check; otherwise the slot appears only when the
				// player's rank from command 1017 is lower.
				if (item.requiredRank > playerInfo.rank)
				{
					ImageView iconView = (ImageView) layout.findViewById(itemIconIds[index]);
					ImageLoader.loadImage(item.requiredRank, ImageType.rank, iconView);
					
					TextView nameView = ((TextView) layout.findViewById(itemNameIds[index]));
					nameView.setTextColor(activity.getResources().getColor(R.color.red));
					nameView.setText(R.string.S50314);
					
					TextView countTextView = ((TextView) layout.findViewById(itemCountIds[index]));
					countTextView.setTextColor(activity.getResources().getColor(R.color.red));
					// requiredRank also indexes ResourceTables.descriptionIds for the rank's text.
					countTextView.setText(GameActivity.instance.getString(ResourceTables.descriptionIds[item.requiredRank]));
					index++;
				}
			}
			
			// 前置建筑未达等级
			for (viewIndex = 0; viewIndex < item.requiredBuildings.size(); viewIndex++)
			{
				final BuildingData buildingData = item.requiredBuildings.get(viewIndex);
				
				// Only buildings below their required level take a slot, and the count shows that
				// required level through the S10701 format.
				if (buildingData.currentLevel < buildingData.requiredLevel)
				{
					((ImageView) layout.findViewById(itemIconIds[index])).setImageBitmap(
						ImageLoader.loadResource(ResourceTables.iconIds[buildingData.type]));
					
					TextView nameView = (TextView) layout.findViewById(itemNameIds[index]);
					nameView.setTextColor(activity.getResources().getColor(R.color.red));
					nameView.setText(buildingData.name);
					
					TextView countTextView = ((TextView) layout.findViewById(itemCountIds[index]));
					countTextView.setTextColor(activity.getResources().getColor(R.color.red));
					countTextView.setText(String.format(
						activity.getString(R.string.S10701), buildingData.requiredLevel));
					index++;
				}
			}
			
			// 前置科技未达等级
			for (viewIndex = 0; viewIndex < item.requiredTechs.size(); viewIndex++)
			{
				final BuildingRequirement buildingRequirement = item.requiredTechs.get(viewIndex);
				
				if (buildingRequirement.currentLevel < buildingRequirement.requiredLevel)
				{
					final ImageView icon = (ImageView) layout.findViewById(itemIconIds[index]);
					// If loadImage returns a bitmap at once it is shown; if it returns null the
					// default image is set, and the callback replaces it with the loaded bitmap
					// when called.
					Bitmap image = ImageLoader.loadImage(
						buildingRequirement.imageId, ImageType.tech, new ImageLoader.ImageCallback()
							{
								@Override
								public void imageLoaded(Bitmap bitmap, String url) {
									icon.setImageBitmap(bitmap);
								}
							});
					if (image != null)
						icon.setImageBitmap(image);
					else
						icon.setImageResource(R.drawable.net_img_default);
	
					TextView nameView = (TextView) layout.findViewById(itemNameIds[index]);
					nameView.setTextColor(activity.getResources().getColor(R.color.red));
					nameView.setText(buildingRequirement.name);
	
					TextView countTextView = ((TextView) layout.findViewById(itemCountIds[index]));
					countTextView.setTextColor(activity.getResources().getColor(R.color.red));
					countTextView.setText(String.format(
						activity.getString(R.string.S10701), buildingRequirement.requiredLevel));
					index++;
				}
			}
			
			// 圣器不足
			for (viewIndex = 0; viewIndex < item.requiredItems.size(); viewIndex++)
			{
				final BuildRequirement buildRequirement = item.requiredItems.get(viewIndex);
				
				// An item counts as short when ownedCount is below requiredCount, and the count
				// view shows the required number.
				if (buildRequirement.ownedCount < buildRequirement.requiredCount)
				{
					final ImageView icon = (ImageView) layout.findViewById(itemIconIds[index]);
					Bitmap image = ImageLoader.loadImage(
						buildRequirement.imageId, ImageType.cimelia, new ImageLoader.ImageCallback()
							{
								@Override
								public void imageLoaded(Bitmap bitmap, String url) {
									icon.setImageBitmap(bitmap);
								}
							});
					if (image != null)
						icon.setImageBitmap(image);
					else
						icon.setImageResource(R.drawable.net_img_default);
	
					TextView temp = (TextView) layout.findViewById(itemNameIds[index]);
					temp.setTextColor(activity.getResources().getColor(R.color.red));
					temp.setText(buildRequirement.name);
	
					temp = (TextView) layout.findViewById(itemCountIds[index]);
					temp.setTextColor(activity.getResources().getColor(R.color.red));
					temp.setText(buildRequirement.requiredCount + "");
					index++;
				}
			}
			
			// Resource 5 is checked on its own, apart from resources 0 to 3; a shortfall takes a
			// slot and so also suppresses the cost listing below.
			if (item.resourceCost5 > ResourceManager.getInstance().getCurrent(5))
			{
				((ImageView) layout.findViewById(itemIconIds[index]))
					.setImageBitmap(ImageLoader.loadResource(ResourceTables.resourceIconIdsAlt[5]));
	
				TextView temp = (TextView) layout.findViewById(itemNameIds[index]);
				temp.setTextColor(activity.getResources().getColor(R.color.red));
				temp.setText(ResourceTables.rewardNameIds[5]);
	
				temp = (TextView) layout.findViewById(itemCountIds[index]);
				temp.setTextColor(activity.getResources().getColor(R.color.red));
				temp.setText(item.resourceCost5 + "");
				index++;
			}
			
			// Costs are listed only when no requirement slot was used, so a row shows either
			// blockers or costs, never both.
			if (index == 0)
			{
				// 检查资源是否充足
				List<Integer> buildRequirements = new ArrayList<Integer>();
				buildRequirements.add(Integer.valueOf(item.resourceCost0));
				buildRequirements.add(Integer.valueOf(item.resourceCost1));
				buildRequirements.add(Integer.valueOf(item.resourceCost2));
				buildRequirements.add(Integer.valueOf(item.resourceCost3));
				List<Long> resources = new ArrayList<Long>();
				resources.add(Long.valueOf(ResourceManager.getInstance().getCurrent(0)));
				resources.add(Long.valueOf(ResourceManager.getInstance().getCurrent(1)));
				resources.add(Long.valueOf(ResourceManager.getInstance().getCurrent(2)));
				resources.add(Long.valueOf(ResourceManager.getInstance().getCurrent(3)));
				
				for (viewIndex = 0; viewIndex < buildRequirements.size(); viewIndex++)
				{
					// Zero costs are skipped, so the slots fill without gaps. Example: a current
					// amount of 300 against a cost of 500 turns the count red and sets the flag.
					if (buildRequirements.get(viewIndex).intValue() > 0)
					{
						((ImageView) layout.findViewById(itemIconIds[index]))
							.setImageBitmap(ImageLoader.loadResource(ResourceTables.smallResIconIds[viewIndex]));
	
						TextView temp = (TextView) layout.findViewById(itemNameIds[index]);
						temp.setText(ResourceTables.rewardNameIds[viewIndex]);
	
						temp = (TextView) layout.findViewById(itemCountIds[index]);
						if (resources.get(viewIndex) < buildRequirements.get(viewIndex).intValue())
						{
							insufficient = true;
							temp.setTextColor(activity.getResources().getColor(R.color.red));
						}
						else
						{
							temp.setTextColor(activity.getResources().getColor(R.color.white));
						}
						temp.setText(buildRequirements.get(viewIndex) + "");
						index++;
					}
				}
			}
			
			return insufficient;
		}
		
		/**
		 * Sets both buildingData and the window's buildings list. getCount uses totalCount and
		 * getView indexes the list, so the two must agree.
		 */
		public void loadBuildings()
		{
			buildingData = (MilitaryBuildingList) CommandManager.getInstance().
				getCommand(17009);
			buildings = buildingData.buildings;
		}
	}
	
	/**
	 * requestLevelUp takes the costs of resources 0 to 3 from these, in this order.
	 */
	private static void setCosts(MilitaryBuildingItem item)
	{
		RequiredResources.foodCost = item.resourceCost0;
		RequiredResources.stoneCost = item.resourceCost1;
		RequiredResources.woodCost = item.resourceCost2;
		RequiredResources.goldCost = item.resourceCost3;
	}
	
	/**
	 * Asks for confirmation with the same text and buttons as a row tap, then sends the level-up
	 * for buildingId on the queued Building and closes the window.
	 */
	public void showCancelDialog(final int buildingId)
	{
		TextAlert dialog;
		
		dialog = DialogUtils.createSimpleConfirmDialog(
			String.format(activity.getString(R.string.nv01s085), CommandRegistry.nameOf(buildingId)), 
			new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// The cost fields are filled from the list entry with this type; if none
					// matches, RequiredResources keeps whatever it held before.
					for (MilitaryBuildingItem item : buildings)
						if (item.type == buildingId)
							setCosts(item);
					queueItem.requestLevelUp(false, buildingId);
					windowController.close();
				}
			}
		);
		dialog.setPrimaryButtonText(R.string.nv01s089);
		dialog.setSecondaryButtonText(R.string.nv01s090);
		
		AlertManager.show(activity, dialog);
	}
}
