/*
 * Builds the upgrade window for one building and starts the upgrade action. The constructor takes
 * a requirement snapshot, cityState, from RequirementChecker and clones a RequestTask.
 * ConditionsAdapter then reads the BuildingConfig command, copies its costs into the static
 * RequiredResources fields, and builds one ConditionItem per requirement, recording in hasError
 * whether any is unmet. The panes show the duration, the level descriptions, the sorted
 * requirement list and an error marker. Each button either starts the action on the Building when
 * cityState.canBuild is set, or passes the costs to a RequestTask shown through AlertManager.
 */
package com.belleria.war2victory.game.ui.action;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.building.BuildRequirement;
import com.belleria.war2victory.data.net.building.BuildingConfig;
import com.belleria.war2victory.data.net.building.BuildingData;
import com.belleria.war2victory.data.net.building.BuildingRequirement;
import com.belleria.war2victory.game.RequestTask;
import com.belleria.war2victory.game.base.CommandCloner;
import com.belleria.war2victory.game.battle.Building;
import com.belleria.war2victory.game.util.RequirementChecker;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.status.BuildState;
import com.belleria.war2victory.game.status.RequiredResources;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.GameCommands;
import com.belleria.war2victory.render.UiDrawUtil;
import com.belleria.war2victory.render.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * cityState is computed once at construction and nothing here recomputes it, so the panes and both
 * click handlers act on the state from when the window opened.
 */
public class BuildingLevelUpWindow extends DualPaneWindow
{
	/**
	 * Cloned once per window. The fast-build handler reuses this task, while the normal build
	 * handler clones a fresh task on each click.
	 */
	private final RequestTask					buildTask;
	private Building									building;
	private BuildingConfig						buildingInfo;
	private BuildState								cityState;
	private final ConditionsAdapter		conditionsAdapter;
	/**
	 * Written only inside ConditionsAdapter.loadItems. createRightView reads it to decide whether
	 * to show the error marker.
	 */
	private boolean										hasError;
	/**
	 * Both buttons are assigned in createBottomView, so their getters return null before that
	 * method runs.
	 */
	private Button										buildButton;
	private Button										fastBuildButton;

	public BuildingLevelUpWindow(Building building)
	{
		super(GameActivity.instance, null);
		this.building = building;
		this.buildingInfo = (BuildingConfig)CommandManager.getInstance().getCommand(17007);
		this.hasError = false;
		// The returned state supplies the canBuild and locked flags and the lack flags read by the
		// adapter rows and the buttons.
		this.cityState = RequirementChecker.checkUpgradeRequirements();
		this.buildTask = CommandCloner.getInstance().cloneTemplate();
		this.building = building;
		// Must come after buildingInfo and cityState are set. The adapter constructor runs
		// loadItems, which reads cityState, re-fetches buildingInfo, writes the static
		// RequiredResources fields and sets hasError, all before createRightView reads hasError.
		this.conditionsAdapter = new ConditionsAdapter();
		// The title uses building.state.type, while the left pane uses buildingInfo.type.
		String title = CommandRegistry.nameOf(building.state.type);
		int level = building.state.level;
		// Same title format as the demolish window: the name followed by S09988 formatted with the
		// building's level.
		String levelStr = String.format(this.activity.getString(R.string.S09988), level);
		this.setTitle(title + levelStr);
	}

	private void startBuild(boolean fast)
	{
		// Passes the fast flag together with the construction-time cityState to the building.
		// build is a public wrapper that does the same thing.
		this.building.tryStartAction(fast, this.cityState);
	}

	public void build(boolean fast)
	{
		this.startBuild(fast);
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onEnter()
	{
	}

	@Override
	public void onShow()
	{
	}

	@Override
	public void onExit()
	{
	}

	@Override
	protected View createLeftView()
	{
		View view = View.inflate(this.activity, R.layout.building_sub_left_layout, null);
		((TextView)view.findViewById(R.id.left_title_text)).setText(CommandRegistry.nameOf(this.buildingInfo.type));
		TextView finishTimeView = (TextView)view.findViewById(R.id.building_finishtime);
		// The duration is shown only when hasNextLevel is 1. Otherwise the field is set to GONE,
		// unlike the demolish window, which shows a zero duration.
		if(this.buildingInfo.hasNextLevel == 1)
		{
			finishTimeView.setText(UiDrawUtil.formatDuration(this.buildingInfo.upgradeTime));
			finishTimeView.setVisibility(View.VISIBLE);
		}
		else
		{
			finishTimeView.setVisibility(View.GONE);
		}
		
		((ImageView)view.findViewById(R.id.left_layout_icon)).setImageResource(ResourceTables.iconIds[this.buildingInfo.type]);
		return view;
	}

	@Override
	protected View createRightView()
	{
		View view = View.inflate(this.activity, R.layout.building_levelup_right_layout, null);
		// The current-level section is hidden only for building types 7 and 22 at level 0. For
		// example, type 7 at level 0 hides it, while type 7 at level 2 or any other type shows
		// levelDesc.
		if((this.building.state.type != 7 && this.building.state.type != 22) || this.building.state.level != 0)
		{
			((TextView)view.findViewById(R.id.curr_level_des)).setText(this.buildingInfo.levelDesc);
		}
		else
		{
			view.findViewById(R.id.curr_level_view).setVisibility(View.GONE);
		}
		// The list gets the adapter only when a next level exists. Otherwise the conditions block
		// and the next-level texts are hidden, but the rows were already loaded in the
		// constructor, so hasError can still be true.
		if(this.buildingInfo.hasNextLevel == 1)
		{
			TextView nextDesView = (TextView)view.findViewById(R.id.next_level_des);
			ListView listView = (ListView)view.findViewById(R.id.panel_conditons_list);
			// A divider height of 0 draws no gap between condition rows.
			listView.setDividerHeight(0);
			nextDesView.setText(this.buildingInfo.nextLevelDesc);
			listView.setAdapter(this.conditionsAdapter);
			listView.setEnabled(false);
		}
		else
		{
			view.findViewById(R.id.conditons_view).setVisibility(View.GONE);
			view.findViewById(R.id.next_level_txt).setVisibility(View.GONE);
			view.findViewById(R.id.next_level_des).setVisibility(View.GONE);
		}
		// hasError was settled when the adapter was constructed, so the marker reflects every
		// loaded row: rank, buildings, techs, cimelia and resources.
		if(this.hasError)
			view.findViewById(R.id.building_error).setVisibility(View.VISIBLE);
		return view;
	}
	
	public Button getBuildButton()
	{
		return buildButton;
	}

	public Button getFastBuildButton()
	{
		return fastBuildButton;
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public View createBottomView()
	{
		LinearLayout bottomView = (LinearLayout)View.inflate(this.activity, R.layout.building_levelup_bottom_layout, null);
		this.buildButton = (Button)bottomView.findViewById(R.id.building_build_button);
		this.fastBuildButton = (Button)bottomView.findViewById(R.id.building_fastbulid_button);
		// With a cloned task present, the buttons are enabled unless cityState.locked is set, even
		// when canBuild is false, so a click can reach the branch that opens the cost dialog.
		// Without a task, the buttons simply follow canBuild.
		if(this.buildTask != null)
		{
			this.buildButton.setEnabled(!this.cityState.locked);
			this.fastBuildButton.setEnabled(!this.cityState.locked);
		}
		else
		{
			this.buildButton.setEnabled(this.cityState.canBuild);
			this.fastBuildButton.setEnabled(this.cityState.canBuild);
		}
		this.fastBuildButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ButtonSoundPlayer.playButtonSound((byte)0);
				// canBuild picks the path. When true, the loading indicator is shown and the fast
				// action starts. When false, the stored buildTask receives the costs, fast flag
				// true and the building, and is shown. Unlike the normal button, this handler does
				// not close the window.
				if(BuildingLevelUpWindow.this.cityState.canBuild)
				{
					GameActivity.instance.showLoading();
					BuildingLevelUpWindow.this.startBuild(true);
				}
				else
				{
					// The costs are passed in the order wood, food, iron, stone.
					BuildingLevelUpWindow.this.buildTask.execute(
						BuildingLevelUpWindow.this.buildingInfo.woodCost,
						BuildingLevelUpWindow.this.buildingInfo.foodCost,
						BuildingLevelUpWindow.this.buildingInfo.ironCost,
						BuildingLevelUpWindow.this.buildingInfo.stoneCost,
						0,
						true,
						0,
						BuildingLevelUpWindow.this.building);
					AlertManager.show(BuildingLevelUpWindow.this.activity, BuildingLevelUpWindow.this.buildTask);
				}
			}
		});
		this.buildButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ButtonSoundPlayer.playButtonSound((byte)0);
				if(BuildingLevelUpWindow.this.cityState.canBuild)
				{
					GameActivity.instance.showLoading();
					// The loading indicator is shown and the window is closed before startBuild
					// runs.
					BuildingLevelUpWindow.this.windowController.close();
					BuildingLevelUpWindow.this.startBuild(false);
				}
				else
				{
					// A fresh task is cloned on each click and given fast flag false, so repeated
					// clicks do not share task state.
					RequestTask task = CommandCloner.getInstance().cloneTemplate();
					task.execute(
						BuildingLevelUpWindow.this.buildingInfo.woodCost,
						BuildingLevelUpWindow.this.buildingInfo.foodCost,
						BuildingLevelUpWindow.this.buildingInfo.ironCost,
						BuildingLevelUpWindow.this.buildingInfo.stoneCost,
						0,
						false,
						0,
						BuildingLevelUpWindow.this.building);
					AlertManager.show(BuildingLevelUpWindow.this.activity, task);
				}
			}
		});
		return bottomView;
	}

	class ConditionsAdapter extends BaseAdapter
	{
		/**
		 * These counts are copied from buildingInfo. Each loop indexes its requirement list from 0
		 * to count - 1, so a count larger than its list throws IndexOutOfBoundsException.
		 */
		private int												conditionCount;
		private int												techCount;
		private int												cimeliaCount;
		/**
		 * The colors are resolved once, when the adapter is built. This needs the outer activity,
		 * which the DualPaneWindow constructor has already set by the time the window constructor
		 * creates the adapter.
		 */
		private final int									goldenColor	= BuildingLevelUpWindow.this.activity.getResources().getColor(R.color.golden);
		private final int									redColor		= BuildingLevelUpWindow.this.activity.getResources().getColor(R.color.red);
		private final int									whiteColor	= BuildingLevelUpWindow.this.activity.getResources().getColor(R.color.white);
		private final ArrayList<ConditionItem>	items				= new ArrayList();

		public ConditionsAdapter()
		{
			this.loadItems();
		}

		private void fillView(ConditionItemHolder itemHolder, SpannableStringBuilder styledText, String info, boolean error)
		{
			// An unmet row gets a red name, the unavailable icon and a red gradient on the info
			// text. A met row gets a white name, golden info text with a yellow gradient, and the
			// available icon.
			itemHolder.nameText.setText(styledText);
			itemHolder.infoText.setText(info);
			if(error)
			{
				itemHolder.nameText.setTextColor(this.redColor);
				itemHolder.availableIcon.setImageResource(R.drawable.icon_unavailable);
				itemHolder.infoText.setColor(GradientTextView.COLOR_RED);
			}
			else
			{
				itemHolder.infoText.setTextColor(this.goldenColor);
				itemHolder.nameText.setTextColor(this.whiteColor);
				itemHolder.availableIcon.setImageResource(R.drawable.icon_available);
				itemHolder.infoText.setColor(GradientTextView.COLOR_YELLOW);
			}
		}

		public void loadItems()
		{
			// buildingInfo is fetched again and replaces the outer field, so the panes built after
			// construction read this same object.
			BuildingLevelUpWindow.this.buildingInfo = (BuildingConfig)CommandManager.getInstance().getCommand(17007);
			// These static fields are shared beyond this window, and each load overwrites them
			// with this building's costs and rank.
			RequiredResources.woodCost = BuildingLevelUpWindow.this.buildingInfo.woodCost;
			RequiredResources.stoneCost = BuildingLevelUpWindow.this.buildingInfo.stoneCost;
			RequiredResources.ironCost = BuildingLevelUpWindow.this.buildingInfo.ironCost;
			RequiredResources.foodCost = BuildingLevelUpWindow.this.buildingInfo.foodCost;
			RequiredResources.rankId = BuildingLevelUpWindow.this.buildingInfo.rankId;
			RequiredResources.goldCost = BuildingLevelUpWindow.this.buildingInfo.goldCost;
			this.conditionCount = BuildingLevelUpWindow.this.buildingInfo.buildingReqCount;
			this.techCount = BuildingLevelUpWindow.this.buildingInfo.techReqCount;
			this.cimeliaCount = BuildingLevelUpWindow.this.buildingInfo.cimeliaReqCount;
			ConditionItem item;
			this.items.clear();
			// A rank id of -1 adds no rank row. Any other value adds a type-4 row whose met state
			// comes from cityState.lackPlayerLevel, and that id must be a valid index into
			// descriptionIds.
			if(RequiredResources.rankId != -1)
			{
				item = new ConditionItem(4, 0);
				item.text = GameActivity.instance.getString(ResourceTables.descriptionIds[BuildingLevelUpWindow.this.buildingInfo.rankId]);
				item.unmet = BuildingLevelUpWindow.this.cityState.lackPlayerLevel;
				item.setStyledText(GameActivity.instance.getString(R.string.S50314));
				item.setIconByType(BuildingLevelUpWindow.this.buildingInfo.rankId, ImageType.rank);
				this.items.add(item);
				// hasError latches. It takes the first true unmet value and is never reset
				// afterwards.
				if(!BuildingLevelUpWindow.this.hasError)
					BuildingLevelUpWindow.this.hasError = item.unmet;
			}
			int i;
			BuildingData buildingData;
			BuildingRequirement buildingReq;
			BuildRequirement technologyReq;
			if(this.conditionCount != 0)
			{
				for(i = 0; i < this.conditionCount; i++)
				{
					buildingData = BuildingLevelUpWindow.this.buildingInfo.buildingRequirements.get(i);
					// Building rows use type 1 with the required building's type as targetId. An
					// unmet name therefore links to GameCommands.handleSlotAction for that type.
					item = new ConditionItem(1, buildingData.type);
					// The info text is the lv string followed by the building's current level.
					item.text = BuildingLevelUpWindow.this.activity.getString(R.string.lv) + buildingData.currentLevel;
					// Strictly less: a current level at or above the required level leaves unmet false.
					item.unmet = buildingData.currentLevel < buildingData.requiredLevel;
					item.setStyledText(CommandRegistry.nameOf(buildingData.type));
					item.setIconById(ResourceTables.iconIds[buildingData.type]);
					this.items.add(item);
					if(!BuildingLevelUpWindow.this.hasError)
						BuildingLevelUpWindow.this.hasError = item.unmet;
				}
			}
			if(this.techCount != 0)
			{
				for(i = 0; i < this.techCount; i++)
				{
					buildingReq = BuildingLevelUpWindow.this.buildingInfo.techRequirements.get(i);
					// Tech rows use type 2 with the tech id as targetId. An unmet name therefore
					// links to GameCommands.startBuildingTask for that id.
					item = new ConditionItem(2, buildingReq.techId);
					item.text = BuildingLevelUpWindow.this.activity.getString(R.string.lv) + buildingReq.currentLevel;
					item.unmet = buildingReq.currentLevel < buildingReq.requiredLevel;
					item.setStyledText(buildingReq.name);
					item.setIconByType(buildingReq.techId, ImageType.tech);
					this.items.add(item);
					if(!BuildingLevelUpWindow.this.hasError)
						BuildingLevelUpWindow.this.hasError = item.unmet;
				}
			}
			if(this.cimeliaCount != 0)
			{
				for(i = 0; i < this.cimeliaCount; i++)
				{
					technologyReq = BuildingLevelUpWindow.this.buildingInfo.cimeliaRequirements.get(i);
					// A kind-1 item is asked for in the confirmation instead, so it gets no row.
					if(technologyReq.kind == 1)
						continue;
					// Cimelia rows keep the default type 0, which no case in setStyledText
					// handles. An unmet cimelia row therefore shows plain text, and its info text
					// is empty.
					item = new ConditionItem();
					item.text = "";
					item.unmet = technologyReq.ownedCount < technologyReq.requiredCount;
					item.setStyledText(technologyReq.name);
					item.setIconByType(technologyReq.itemId, ImageType.cimelia);
					this.items.add(item);
					if(!BuildingLevelUpWindow.this.hasError)
						BuildingLevelUpWindow.this.hasError = item.unmet;
				}
			}
			// Resource rows follow in the order gold, wood, food, stone, iron, each only for a
			// nonzero cost. Their met state comes from a cityState flag rather than from a
			// comparison made here.
			if(RequiredResources.goldCost != 0)
			{
				item = new ConditionItem(3, 0);
				item.text = UiDrawUtil.formatThousands((long)BuildingLevelUpWindow.this.buildingInfo.goldCost);
				item.unmet = BuildingLevelUpWindow.this.cityState.lackGold;
				item.setStyledText(GameActivity.instance.getString(R.string.S10497));
				item.setIconById(ResourceTables.resourceIconIds[0]);
				this.items.add(item);
				if(!BuildingLevelUpWindow.this.hasError)
					BuildingLevelUpWindow.this.hasError = item.unmet;
			}

			// Wood reads lackResource1, food reads lackResource0, stone reads lackResource2 and
			// iron reads lackResource3.
			if(RequiredResources.woodCost != 0)
			{
				item = new ConditionItem(3, 0);
				item.text = UiDrawUtil.formatThousands((long)BuildingLevelUpWindow.this.buildingInfo.woodCost);
				item.unmet = BuildingLevelUpWindow.this.cityState.lackResource1;
				item.setStyledText(GameActivity.instance.getString(R.string.S10283));
				item.setIconById(ResourceTables.resourceIconIds[1]);
				this.items.add(item);
				if(!BuildingLevelUpWindow.this.hasError)
					BuildingLevelUpWindow.this.hasError = item.unmet;
			}
			if(RequiredResources.foodCost != 0)
			{
				item = new ConditionItem(3, 0);
				item.text = UiDrawUtil.formatThousands((long)BuildingLevelUpWindow.this.buildingInfo.foodCost);
				item.unmet = BuildingLevelUpWindow.this.cityState.lackResource0;
				item.setStyledText(GameActivity.instance.getString(R.string.S10284));
				item.setIconById(ResourceTables.resourceIconIds[4]);
				this.items.add(item);
				if(!BuildingLevelUpWindow.this.hasError)
					BuildingLevelUpWindow.this.hasError = item.unmet;
			}
			if(RequiredResources.stoneCost != 0)
			{
				item = new ConditionItem(3, 0);
				item.text = UiDrawUtil.formatThousands((long)BuildingLevelUpWindow.this.buildingInfo.stoneCost);
				item.unmet = BuildingLevelUpWindow.this.cityState.lackResource2;
				item.setStyledText(GameActivity.instance.getString(R.string.S10285));
				item.setIconById(ResourceTables.resourceIconIds[3]);
				this.items.add(item);
				if(!BuildingLevelUpWindow.this.hasError)
					BuildingLevelUpWindow.this.hasError = item.unmet;
			}
			if(RequiredResources.ironCost != 0)
			{
				item = new ConditionItem(3, 0);
				item.text = UiDrawUtil.formatThousands((long)BuildingLevelUpWindow.this.buildingInfo.ironCost);
				item.unmet = BuildingLevelUpWindow.this.cityState.lackResource3;
				item.setStyledText(GameActivity.instance.getString(R.string.S10286));
				item.setIconById(ResourceTables.resourceIconIds[2]);
				this.items.add(item);
				if(!BuildingLevelUpWindow.this.hasError)
					BuildingLevelUpWindow.this.hasError = item.unmet;
			}
			// Collections.sort is stable, so rows with the same unmet value keep insertion order:
			// rank, buildings, techs, cimelia, gold, wood, food, stone, iron. For example, unmet
			// [false, true, false] sorts to [true, false, false].
			Collections.sort(this.items, new BuildingLevelUpWindow.ConditionComparator());
			Logger.log("BuildingLevelUpWindow", "init isError == " + BuildingLevelUpWindow.this.hasError);
		}

		public void bindItem(ConditionItemHolder itemHolder, int position)
		{
			ConditionItem item = this.items.get(position);
			// The bitmap was loaded when the item was built, and the numbered background drawable
			// is set again on every bind.
			itemHolder.iconView.setImageBitmap(item.icon);
			itemHolder.iconView.setBackgroundResource(R.drawable.list_item_num_bg);
			this.fillView(itemHolder, item.styledText, item.text, item.unmet);
		}

		public int getCount()
		{
			return this.items.size();
		}

		public Object getItem(int position)
		{
			return Integer.valueOf(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Same holder reuse as the demolish list.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ConditionItemHolder itemHolder;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(BuildingLevelUpWindow.this.activity).inflate(R.layout.conditions_list_item, null);
				itemHolder = new ConditionItemHolder();
				itemHolder.infoText = ((GradientTextView)convertView.findViewById(R.id.item_conditions_info));
				itemHolder.iconView = ((ImageView)convertView.findViewById(R.id.item_conditions_icon));
				itemHolder.nameText = ((TextView)convertView.findViewById(R.id.item_conditions_name));
				itemHolder.availableIcon = ((ImageView)convertView.findViewById(R.id.item_conditions_available));
				// LinkMovementMethod is set once, at inflation, so the clickable spans in unmet
				// names respond to touches.
				itemHolder.nameText.setMovementMethod(LinkMovementMethod.getInstance());
				convertView.setTag(itemHolder);
			}
			else
			{
				itemHolder = (ConditionItemHolder)convertView.getTag();
			}
			this.bindItem(itemHolder, position);
			return convertView;
		}

		class ConditionItemHolder
		{
			GradientTextView	infoText;
			TextView					nameText;
			ImageView					iconView;
			ImageView					availableIcon;
		}
	}

	/**
	 * type selects the click span in setStyledText: 1 for a building (targetId is its type), 2 for
	 * a tech (targetId is its id), 3 for a resource and 4 for rank. Type 0 matches no case and
	 * gets no span.
	 */
	class ConditionItem
	{
		Bitmap											icon;
		String											text;
		boolean											unmet;
		int													type;
		int													targetId;
		private SpannableStringBuilder	styledText;

		public ConditionItem()
		{
			this.type = 0;
		}

		public ConditionItem(int type, int targetId)
		{
			this.type = 0;
			this.type = type;
			this.targetId = targetId;
		}

		public void setIconById(int iconId)
		{
			this.icon = ImageLoader.loadResource(iconId);
		}

		public void setIconByType(int objId, ImageType imgType)
		{
			// The image is requested with a null callback, so the returned bitmap is all this item
			// keeps.
			this.icon = ImageLoader.loadImage(objId, imgType, (ImageLoader.ImageCallback)null);
		}

		/**
		 * A clickable span is added only if unmet is already true, so unmet must be assigned before
		 * this call. A null or empty name gives empty text with no span. Colour -65536 is
		 * 0xFFFF0000, opaque red.
		 */
		public void setStyledText(String name)
		{
			if(TextUtils.isEmpty(name))
			{
				this.styledText = new SpannableStringBuilder("");
			}
			else
			{
				this.styledText = new SpannableStringBuilder(name);
				if(this.unmet)
				{
					// Each span covers the whole name. Type 1 calls handleSlotAction with
					// targetId, type 2 calls startBuildingTask with targetId and type 3 calls
					// openTechView. All three draw red and underlined.
					switch(this.type)
					{
					case 1:
						this.styledText.setSpan(new ClickableSpan()
						{
							@Override
							public void onClick(View widget)
							{
								GameCommands.handleSlotAction(ConditionItem.this.targetId);
							}

							@Override
							public void updateDrawState(TextPaint ds)
							{
								super.updateDrawState(ds);
								ds.setColor(Color.RED);
								ds.setUnderlineText(true);
							}
						}, 0, name.length(), 0);
						break;
					case 2:
						this.styledText.setSpan(new ClickableSpan()
						{
							@Override
							public void onClick(View widget)
							{
								GameCommands.startBuildingTask(ConditionItem.this.targetId);
							}

							@Override
							public void updateDrawState(TextPaint ds)
							{
								super.updateDrawState(ds);
								ds.setColor(Color.RED);
								ds.setUnderlineText(true);
							}
						}, 0, name.length(), 0);
						break;
					case 3:
						this.styledText.setSpan(new ClickableSpan()
						{
							@Override
							public void onClick(View widget)
							{
								GameCommands.openTechView();
							}

							@Override
							public void updateDrawState(TextPaint ds)
							{
								super.updateDrawState(ds);
								ds.setColor(Color.RED);
								ds.setUnderlineText(true);
							}
						}, 0, name.length(), 0);
						break;
					// Rank names draw red without an underline.
					case 4:
						this.styledText.setSpan(new ClickableSpan()
						{
							@Override
							public void onClick(View widget)
							{
							}

							@Override
							public void updateDrawState(TextPaint ds)
							{
								super.updateDrawState(ds);
								ds.setColor(Color.RED);
								ds.setUnderlineText(false);
							}
						}, 0, name.length(), 0);
					}
				}
			}
		}
	}

	/**
	 * Raw Comparator: both arguments are cast to ConditionItem, so any other object throws
	 * ClassCastException.
	 */
	public class ConditionComparator implements Comparator
	{
		public int compare(Object lhs, Object rhs)
		{
			return compareItems((BuildingLevelUpWindow.ConditionItem)lhs, (BuildingLevelUpWindow.ConditionItem)rhs);
		}

		// items whose flag is set are ordered first
		public int compareItems(BuildingLevelUpWindow.ConditionItem lhs, BuildingLevelUpWindow.ConditionItem rhs)
		{
			// Returns -1, 0 or 1. lhs unmet and rhs not gives 0 - 1 = -1.
			int sum = ((lhs.unmet ? 0 : 1) - (rhs.unmet ? 0 : 1));
			return sum != 0 ? sum : 0;
		}
	}
}
