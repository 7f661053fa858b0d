/*
 * Shows one page per research entry of command 4001's data in a pager that cannot be pulled, and
 * lists what each entry still needs. buildRequirements turns an entry's unmet building, tech and
 * item requirements into ItemEntry rows; when there are none, it lists the non-zero resource costs
 * instead. The adapter fills up to five requirement slots from these rows and decides whether the
 * lock icon shows. Tapping a page opens that entry through ItemWindowHandler with the parent
 * window. Each view built is kept by position for getItemView.
 */
package com.belleria.war2victory.game.ui.research;

import android.util.SparseArray;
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
import com.belleria.war2victory.data.net.building.BuildRequirement;
import com.belleria.war2victory.data.net.building.BuildingData;
import com.belleria.war2victory.data.net.building.BuildingRequirement;
import com.belleria.war2victory.data.net.research.ResearchData;
import com.belleria.war2victory.data.net.research.ResearchInfo;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.dialog.ItemWindowHandler;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class ScientificResearchWindow extends GameWindow
{
	/**
	 * onShow refreshes the pager only while this is true and then clears it. Setting it to true
	 * again from outside forces one more refresh.
	 */
	public boolean loaded = true;
	private final TechMenuWindow parent;
	/**
	 * Captured once in the constructor. The page count and every page read its infos list, and
	 * getView indexes that list by position.
	 */
	private final ResearchData researchData;
	private final ResearchListAdapter adapter;
	private WSPullRefreshViewPager pager;
	/**
	 * Maps a page position to the last view returned for it. If a recycled view is reused for
	 * another position, both keys point to the same view.
	 */
	private final SparseArray<View> itemViews;
	
	public ScientificResearchWindow(TechMenuWindow t)
	{
		super(GameActivity.instance);
		this.setTitle(R.string.S10097);
		this.researchData = (ResearchData)CommandManager.getInstance().getCommand(4001);
		this.parent = t;
		this.adapter = new ResearchListAdapter();
		this.itemViews = new SparseArray<View>();
	}
	
	/**
	 * Adds rows in a fixed order: buildings, then techs, then items, each only where the current
	 * value is below the required one. Example: a building at level 3 that requires 5 gives a row
	 * with text "Lv" + 5. An empty result falls through to the resource rows.
	 */
	public ArrayList<ItemEntry> buildRequirements(final ResearchInfo info)
	{
		final ArrayList<ItemEntry> list = new ArrayList<ItemEntry>();
		ArrayList<BuildingData> buildingRequirements = info.buildingRequirements;
		if (buildingRequirements != null)
		{
			for (int j = 0; j < buildingRequirements.size(); ++j)
			{
				final BuildingData buildingData = buildingRequirements.get(j);
				if (buildingData.currentLevel < buildingData.requiredLevel)
				{
					final ItemEntry itemEntry = new ItemEntry();
					// Building rows carry a local drawable id looked up by type. Tech, item and
					// resource rows carry a name key for ImageLoader instead.
					itemEntry.iconRes = ResourceTables.iconIds[buildingData.type];
					itemEntry.type = ImageType.building;
					itemEntry.title = CommandRegistry.nameOf(buildingData.type);
					itemEntry.levelText = new StringBuilder(String.valueOf(activity.getString(R.string.lv))).append(buildingData.requiredLevel).toString();
					itemEntry.highlighted = true;
					// Every requirement row sets satisfied to true, and the adapter reads that
					// flag to decide whether to show the lock.
					itemEntry.satisfied = true;
					list.add(itemEntry);
				}
			}
		}
		final ArrayList<BuildingRequirement> techRequirements = info.techRequirements;
		if (techRequirements != null)
		{
			for (int j = 0; j < techRequirements.size(); ++j)
			{
				final BuildingRequirement buildingRequirement = techRequirements.get(j);
				if (buildingRequirement.currentLevel < buildingRequirement.requiredLevel)
				{
					final ItemEntry itemEntry = new ItemEntry();
					// The id turned into a string is the image key.
					itemEntry.name = "" + buildingRequirement.techId;
					itemEntry.type = ImageType.tech;
					itemEntry.title = CommandRegistry.descriptionOf(buildingRequirement.techId);
					itemEntry.levelText = new StringBuilder(String.valueOf(activity.getString(R.string.lv))).append(buildingRequirement.requiredLevel).toString();
					itemEntry.highlighted = true;
					itemEntry.satisfied = true;
					list.add(itemEntry);
				}
			}
		}
		final ArrayList<BuildRequirement> itemRequirements = info.itemRequirements;
		if (itemRequirements != null)
		{
			for (int j = 0; j < itemRequirements.size(); ++j)
			{
				final BuildRequirement buildRequirement = itemRequirements.get(j);
				if (buildRequirement.ownedCount < buildRequirement.requiredCount)
				{
					final ItemEntry itemEntry = new ItemEntry();
					itemEntry.name = "" + buildRequirement.itemId;
					itemEntry.type = ImageType.cimelia;
					itemEntry.title = buildRequirement.name;
					// Item rows show only the required count, with no level prefix.
					itemEntry.levelText = "" + buildRequirement.requiredCount;
					itemEntry.highlighted = true;
					itemEntry.satisfied = true;
					list.add(itemEntry);
				}
			}
		}
		// Resource costs are only listed once every other requirement is met
		if (list.size() <= 0)
		{
			// Resource rows follow index order 0, 3, 2, 1, 4. Each row is added only when its cost
			// is non-zero. It is red when the current stock at that index is below the cost: a
			// cost of 500 with 300 held is red, with 500 held it is not. satisfied is false here,
			// so these rows never raise the lock.
			if (info.resourceCost0 != 0)
			{
				final ItemEntry itemEntry = new ItemEntry();
				itemEntry.name = ResourceTables.resourceKeys[0];
				itemEntry.type = ImageType.other;
				itemEntry.title = GameActivity.instance.getString(R.string.S10283);
				itemEntry.levelText = "" + info.resourceCost0;
				itemEntry.highlighted = (ResourceManager.getInstance().getCurrent(0) < info.resourceCost0);
				itemEntry.satisfied = false;
				list.add(itemEntry);
			}
			if (info.resourceCost3 != 0)
			{
				final ItemEntry itemEntry = new ItemEntry();
				itemEntry.name = ResourceTables.resourceKeys[3];
				itemEntry.type = ImageType.other;
				itemEntry.title = GameActivity.instance.getString(R.string.S10286);
				itemEntry.levelText = "" + info.resourceCost3;
				itemEntry.highlighted = (ResourceManager.getInstance().getCurrent(3) < info.resourceCost3);
				itemEntry.satisfied = false;
				list.add(itemEntry);
			}
			if (info.resourceCost2 != 0)
			{
				final ItemEntry itemEntry = new ItemEntry();
				itemEntry.name = ResourceTables.resourceKeys[2];
				itemEntry.type = ImageType.other;
				itemEntry.title = GameActivity.instance.getString(R.string.S10285);
				itemEntry.levelText = "" + info.resourceCost2;
				itemEntry.highlighted = (ResourceManager.getInstance().getCurrent(2) < info.resourceCost2);
				itemEntry.satisfied = false;
				list.add(itemEntry);
			}
			if (info.resourceCost1 != 0)
			{
				final ItemEntry itemEntry = new ItemEntry();
				itemEntry.name = ResourceTables.resourceKeys[1];
				itemEntry.type = ImageType.other;
				itemEntry.title = GameActivity.instance.getString(R.string.S10284);
				itemEntry.levelText = "" + info.resourceCost1;
				itemEntry.highlighted = (ResourceManager.getInstance().getCurrent(1) < info.resourceCost1);
				itemEntry.satisfied = false;
				list.add(itemEntry);
			}
			if (info.resourceCost4 != 0)
			{
				final ItemEntry itemEntry = new ItemEntry();
				itemEntry.name = ResourceTables.resourceKeys[4];
				itemEntry.type = ImageType.other;
				itemEntry.title = GameActivity.instance.getString(R.string.S10287);
				itemEntry.levelText = "" + info.resourceCost4;
				itemEntry.highlighted = (ResourceManager.getInstance().getCurrent(4) < info.resourceCost4);
				itemEntry.satisfied = false;
				list.add(itemEntry);
			}
		}
		return list;
	}
	
	@Override
	protected View createBottomView()
	{
		// This window has no bottom bar.
		return null;
	}
	
	@Override
	protected View createContentView()
	{
		// The page count is fixed here from the size of infos at creation.
		this.pager = new WSPullRefreshViewPager(GameActivity.instance, this.adapter);
		this.pager.setPullEnabled(false);
		this.pager.setPageCount(this.researchData.infos.size());
		return this.pager.getView();
	}
	
	@Override
	public void onEnter()
	{
	}
	
	@Override
	public void onExit()
	{
	}
	
	@Override
	public void onHide()
	{
	}
	
	@Override
	public void onRefresh()
	{
	}
	
	@Override
	public void onShow()
	{
		if (this.loaded)
		{
			this.loaded = false;
			this.pager.refresh();
		}
	}
	
	public void openResearch(final int n)
	{
		// n is the position captured when the page was bound.
		final ResearchInfo researchInfo = this.researchData.infos.get(n);
		new ItemWindowHandler(this.parent, researchInfo).sendRequest();
	}
	
	public View getItemView(final int n)
	{
		if (this.itemViews == null)
		{
			return null;
		}
		return this.itemViews.get(n);
	}
	
	public class ItemEntry
	{
		public int iconRes;
		public String name;
		public ImageType type;
		public String title;
		public String levelText;
		public boolean highlighted;
		public boolean satisfied;
		
		public ItemEntry()
		{
			// These defaults match the requirement rows. Resource rows overwrite both fields.
			this.highlighted = true;
			this.satisfied = true;
		}
	}
	
	class ResearchListAdapter implements WSPullRefreshViewPager.PullPagerAdapter
	{
		@Override
		public int getCount()
		{
			return ScientificResearchWindow.this.researchData.infos.size();
		}
		
		@Override
		public View getView(int n, View view, final ViewGroup viewGroup)
		{
			// A new view gets five requirement slots bound to ids 1 to 5, each INVISIBLE (4) so it
			// keeps its layout space. A recycled view reuses the holder stored in its tag.
			final ItemViewHolder itemViewHolder;
			if (view == null)
			{
				view = View.inflate(ScientificResearchWindow.this.activity, R.layout.scientificresearchcenter_scientific_item, null);
				itemViewHolder = new ItemViewHolder();
				itemViewHolder.nameView = (TextView)view.findViewById(R.id.scientific_item_name);
				itemViewHolder.levelView = (TextView)view.findViewById(R.id.scientific_item_level);
				itemViewHolder.iconView = (ImageView)view.findViewById(R.id.scientific_item_icon);
				itemViewHolder.lockView = (ImageView)view.findViewById(R.id.scientific_item_lock);
				itemViewHolder.unusedView = (TextView)view.findViewById(R.id.tech_unused);
				view.setTag(itemViewHolder);
				itemViewHolder.requirements = new ArrayList<RequireViewHolder>();
				RequireViewHolder requireViewHolder = new RequireViewHolder();
				requireViewHolder.icon = (ImageView)view.findViewById(R.id.require_item_icon_1);
				requireViewHolder.nameView = (TextView)view.findViewById(R.id.require_item_name_1);
				requireViewHolder.countView = (TextView)view.findViewById(R.id.require_item_cnt_1);
				requireViewHolder.setVisible(4);
				itemViewHolder.requirements.add(requireViewHolder);
				requireViewHolder = new RequireViewHolder();
				requireViewHolder.icon = (ImageView)view.findViewById(R.id.require_item_icon_2);
				requireViewHolder.nameView = (TextView)view.findViewById(R.id.require_item_name_2);
				requireViewHolder.countView = (TextView)view.findViewById(R.id.require_item_cnt_2);
				requireViewHolder.setVisible(4);
				itemViewHolder.requirements.add(requireViewHolder);
				requireViewHolder = new RequireViewHolder();
				requireViewHolder.icon = (ImageView)view.findViewById(R.id.require_item_icon_3);
				requireViewHolder.nameView = (TextView)view.findViewById(R.id.require_item_name_3);
				requireViewHolder.countView = (TextView)view.findViewById(R.id.require_item_cnt_3);
				requireViewHolder.setVisible(4);
				itemViewHolder.requirements.add(requireViewHolder);
				requireViewHolder = new RequireViewHolder();
				requireViewHolder.icon = (ImageView)view.findViewById(R.id.require_item_icon_4);
				requireViewHolder.nameView = (TextView)view.findViewById(R.id.require_item_name_4);
				requireViewHolder.countView = (TextView)view.findViewById(R.id.require_item_cnt_4);
				requireViewHolder.setVisible(4);
				itemViewHolder.requirements.add(requireViewHolder);
				requireViewHolder = new RequireViewHolder();
				requireViewHolder.icon = (ImageView)view.findViewById(R.id.require_item_icon_5);
				requireViewHolder.nameView = (TextView)view.findViewById(R.id.require_item_name_5);
				requireViewHolder.countView = (TextView)view.findViewById(R.id.require_item_cnt_5);
				requireViewHolder.setVisible(4);
				itemViewHolder.requirements.add(requireViewHolder);
			}
			else
			{
				itemViewHolder = (ItemViewHolder)view.getTag();
			}
			final ResearchInfo researchInfo = ScientificResearchWindow.this.researchData.infos.get(n);
			// 0 is VISIBLE and 8 is GONE.
			itemViewHolder.unusedView.setVisibility(researchInfo.isUnused() ? 0 : 8);
			itemViewHolder.nameView.setText(researchInfo.name);
			itemViewHolder.levelView.setText("Lv." + researchInfo.level);
			ImageLoader.loadImage(researchInfo.iconKey, ImageType.tech, itemViewHolder.iconView);
			// The requirement slots and the lock are filled only for state 0. For any other
			// state, the slots are blanked and hidden and the lock is hidden.
			if (researchInfo.state == 0)
			{
				// Clearing first removes the text and images a recycled view kept from another
				// page. Slots beyond the row count are emptied but keep whatever visibility they
				// had before.
				for (int i = 0; i < itemViewHolder.requirements.size(); ++i)
				{
					itemViewHolder.requirements.get(i).clear();
				}
				final ArrayList<ItemEntry> buildRequirements = ScientificResearchWindow.this.buildRequirements(researchInfo);
				int j = 0;
				// At most five rows are shown. With seven rows, only the first five fill slots.
				while (j < buildRequirements.size() && j < itemViewHolder.requirements.size())
				{
					final RequireViewHolder requireViewHolder = itemViewHolder.requirements.get(j);
					requireViewHolder.setVisible(0);
					final ItemEntry itemEntry = buildRequirements.get(j);
					// Building rows set their drawable directly. Other rows load by name and type.
					if (itemEntry.type == ImageType.building)
					{
						requireViewHolder.icon.setImageResource(itemEntry.iconRes);
					}
					else
					{
						ImageLoader.showImage(itemEntry.name, itemEntry.type, requireViewHolder.icon);
					}
					requireViewHolder.nameView.setText(itemEntry.title);
					requireViewHolder.countView.setText(itemEntry.levelText);
					// Requirement rows are always red. Only a resource row with enough stock gets
					// white text and the grid_bottom_color count.
					if (itemEntry.highlighted)
					{
						requireViewHolder.nameView.setTextColor(ScientificResearchWindow.this.activity.getResources().getColor(R.color.red));
						requireViewHolder.countView.setTextColor(ScientificResearchWindow.this.activity.getResources().getColor(R.color.red));
					}
					else
					{
						requireViewHolder.nameView.setTextColor(ScientificResearchWindow.this.activity.getResources().getColor(R.color.white));
						requireViewHolder.countView.setTextColor(ScientificResearchWindow.this.activity.getResources().getColor(R.color.grid_bottom_color));
					}
					++j;
				}
				// The lock is shown while any non-resource requirement is still open
				boolean locked = false;
				// The scan covers every row, including any beyond the fifth slot.
				for (int k = 0; k < buildRequirements.size(); ++k)
				{
					if (buildRequirements.get(k).satisfied)
					{
						locked = true;
						break;
					}
				}
				itemViewHolder.lockView.setVisibility(locked ? 0 : 8);
			}
			else
			{
				for (int i = 0; i < itemViewHolder.requirements.size(); ++i)
				{
					itemViewHolder.requirements.get(i).clear();
					itemViewHolder.requirements.get(i).setVisible(4);
				}
				itemViewHolder.lockView.setVisibility(View.GONE);
			}
			// A new listener is set on each bind, capturing this call's n, and replaces any
			// earlier listener on a recycled view.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					ButtonSoundPlayer.playButtonSound((byte)0);
					ScientificResearchWindow.this.openResearch(n);
				}
			});
			// Recorded after binding, so getItemView returns the view as last filled for n.
			ScientificResearchWindow.this.itemViews.put(n, view);
			return view;
		}
		
		public class RequireViewHolder
		{
			/**
			 * Empties the icon and both texts. It relies on the three views being set, which
			 * getView does before any use.
			 */
			public void clear() {
				icon.setImageBitmap(null);
				nameView.setText("");
				countView.setText("");
			}
			
			/**
			 * Applies the same visibility to the icon and both texts.
			 */
			public void setVisible(final int visibility)
			{
				icon.setVisibility(visibility);
				nameView.setVisibility(visibility);
				countView.setVisibility(visibility);
			}
			public ImageView icon;
			public TextView nameView;
			public TextView countView;
		}
		
		/**
		 * Stored as the view's tag so a recycled view skips the findViewById lookups.
		 */
		class ItemViewHolder
		{
			TextView nameView;
			TextView levelView;
			ImageView iconView;
			ImageView lockView;
			TextView unusedView;
			ArrayList<RequireViewHolder> requirements;
		}
	}
}
