/*
 * Shows one research item's upgrade screen from the CityDetail cached in command 4007. The
 * constructor turns its building, tech, cimelia and resource-cost requirements into TechItem rows,
 * sorted so unmet rows come first. The left pane shows name, level, image and countdown. The right
 * pane shows level info and one condition row per item through ConditionAdapter. The bottom view
 * enables the study button only when no row is unmet. A levelState of 1 hides the conditions, the
 * countdown and the bottom bar. The rows are built once, so resource checks reflect the amounts at
 * construction time.
 */
package com.belleria.war2victory.game.ui.research;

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
import android.widget.TextView;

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
import com.belleria.war2victory.data.net.research.CityDetail;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.status.ResourceManager;
import com.belleria.war2victory.game.ui.research.command.StudyCommand;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.GameCommands;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TechCreateWindow extends DualPaneWindow {

	private Button studyButton;
	/**
	 * Display name supplied by the caller; only the left pane uses it.
	 */
	private final String techName;
	/**
	 * Read from command 4007 at construction; this window never sends 4007, so the data must
	 * already be loaded when the window is created.
	 */
	private final CityDetail tech;
	private LinearLayout conditionsLayout;
	private ConditionAdapter conditionAdapter;
	private TextView currentLevelText;
	private TextView nextLevelText;
	private TextView finishTimeText;
	/**
	 * Built and sorted once in the constructor; ConditionAdapter draws it and createBottomView
	 * scans it to enable the study button.
	 */
	private final ArrayList<TechItem> items;

	/**
	 * One condition row: an image key and type, a level or count text, a description that may
	 * carry a link, and itemKind with targetId choosing the link. Kind 1 calls
	 * handleSlotAction(targetId), kind 2 calls startBuildingTask(targetId), kind 3 calls
	 * openTechView(), and kind 0 gets no link.
	 */
	public class TechItem {
		private SpannableStringBuilder description;
		public String itemId;
		public ImageType objectType;
		public String levelText;
		/**
		 * True means the requirement is still unmet. Such rows sort first,
		 * are drawn red, get a clickable link and keep the study button disabled.
		 */
		public boolean unmet = true;
		/**
		 * The no-argument constructor leaves kind 0, so cimelia rows never get a link even when
		 * unmet.
		 */
		int itemKind = 0;
		/**
		 * Argument given to the link action; resource rows pass 0, which openTechView does not
		 * take.
		 */
		int targetId;

		public TechItem() {
			itemKind = 0;
		}

		public TechItem(int itemKind, int targetId) {
			this.itemKind = itemKind;
			this.targetId = targetId;
		}

		/**
		 * Reads unmet and itemKind, so call it only after both are final. Calling it before
		 * unmet is cleared would leave a link on a met row. A null or empty text gives an
		 * empty, unlinked description.
		 */
		public void setDescription(String text) {
			if (TextUtils.isEmpty(text)) {
				description = new SpannableStringBuilder("");
				return;
			}
			description = new SpannableStringBuilder(text);
			if (!unmet)
				return;

			switch (itemKind) {
			case 1:
				// The span covers the whole text. For example, an unmet building row of type 12
				// calls handleSlotAction(12) when tapped.
				description.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						GameCommands.handleSlotAction(targetId);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// Drawn red and underlined inside the span, whatever color getView later
						// sets on the TextView.
						ds.setColor(0xFFFF0000);
						ds.setUnderlineText(true);
					}
				}, 0, text.length(), 0);
				break;
			case 2:
				// Tech rows from buildItems land here with their techId as targetId.
				description.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						GameCommands.startBuildingTask(targetId);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(0xFFFF0000);// 设置文本颜色
						ds.setUnderlineText(true);
					}
				}, 0, text.length(), 0);
				break;
			case 3:
				// Resource rows (kind 3) link to the tech view, with no argument.
				description.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						GameCommands.openTechView();
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(0xFFFF0000);
						ds.setUnderlineText(true);
					}
				}, 0, text.length(), 0);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Orders unmet rows (unmet true, key 0) before met ones (key 1). Ties return 0, and
	 * Collections.sort is stable, so each group keeps the order buildItems added it in.
	 */
	public class ItemComparator implements Comparator {
		public int compareItems(TechItem stu1, TechItem stu2) {
			// Example: rows [met A, unmet B, met C, unmet D] sort to [B, D, A, C].
			int a = stu1.unmet ? 0 : 1;
			int b = stu2.unmet ? 0 : 1;
			if ((a - b) != 0)
				return (a - b);
			else
				return 0;
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareItems((TechItem) lhs, (TechItem) rhs);
		}
	}

	public TechCreateWindow(GameWindow curView, String buildingName) {
		super(GameActivity.instance, curView);

		techName = buildingName;
		// The cast assumes command 4007 holds a CityDetail.
		tech = (CityDetail) CommandManager.getInstance().getCommand(4007);
		setTitle(R.string.S10780);

		setTabIndex(8);
		// Runs after setTitle, so every field that buildItems and the panes read is set by the
		// time the constructor returns.
		items = buildItems(tech);
	}

	/**
	 * Adds rows in this order: buildings, techs, cimelias, then resource costs in key order 0, 3,
	 * 2, 1, 4. It then sorts unmet rows first. A null list adds nothing, and a zero cost adds no
	 * row.
	 */
	public ArrayList<TechItem> buildItems(CityDetail buildingInfo) {
		ArrayList<TechItem> rows = new ArrayList<TechItem>();

		if (buildingInfo.buildings != null) {
			for (int i = 0; i < buildingInfo.buildings.size(); i++) {
				BuildingData building = buildingInfo.buildings.get(i);
				TechItem item = new TechItem(1, building.type);
				// Building rows use a "b" prefix on the image key; tech and cimelia rows use the
				// plain id.
				item.itemId = "b" + building.type;
				item.objectType = ImageType.building;
				item.levelText = activity.getString(R.string.lv)
						+ building.requiredLevel;
				rows.add(item);
				// Cleared before setDescription runs, so a met row gets no link. Example: current
				// level 3 and required 3 is met; current 2 and required 3 stays unmet and becomes
				// a red link.
				if (building.currentLevel >= building.requiredLevel) {
					item.unmet = false;
				}
				item.setDescription(CommandRegistry
						.nameOf(building.type));
			}
		}

		if (buildingInfo.techs != null) {
			for (int i = 0; i < buildingInfo.techs.size(); i++) {
				BuildingRequirement item = buildingInfo.techs.get(i);
				TechItem row = new TechItem(2, item.techId);
				row.itemId = "" + item.techId;
				row.objectType = ImageType.tech;
				row.levelText = activity.getString(R.string.lv)
						+ item.requiredLevel;
				rows.add(row);
				if (item.currentLevel >= item.requiredLevel) {
					row.unmet = false;
				}
				row.setDescription(CommandRegistry
						.descriptionOf(item.techId));
			}
		}

		if (buildingInfo.cimelias != null) {
			for (int i = 0; i < buildingInfo.cimelias.size(); i++) {
				BuildRequirement item = buildingInfo.cimelias.get(i);
				TechItem row = new TechItem();
				row.itemId = "" + item.itemId;
				row.objectType = ImageType.cimelia;
				// For cimelias the info column shows the required count, not a level.
				row.levelText = "" + item.requiredCount;
				rows.add(row);
				if (item.ownedCount >= item.requiredCount) {
					row.unmet = false;
				}
				// This description comes from the server data, not from CommandRegistry.
				row.setDescription(item.description);
			}
		}

		TechItem row;
		// Each resource row starts met and turns unmet when the current amount is below the cost.
		// Example: cost 500 with 400 on hand gives an unmet red row linked to the tech view; 500
		// on hand is met.
		if (buildingInfo.resourceCost0 != 0) {
			row = new TechItem(3, 0);
			// The image key is the resource's entry in ResourceTables.resourceKeys, using the same
			// index as the cost and the getCurrent call.
			row.itemId = ResourceTables.resourceKeys[0];
			row.objectType = ImageType.other;
			row.levelText = "" + buildingInfo.resourceCost0;
			row.unmet = false;
			if (ResourceManager.getInstance().getCurrent(0) < buildingInfo.resourceCost0) {
				row.unmet = true;
			}
			row.setDescription(GameActivity.instance
					.getString(R.string.S10283));
			rows.add(row);
		}

		if (buildingInfo.resourceCost3 != 0) {
			row = new TechItem(3, 0);
			row.itemId = ResourceTables.resourceKeys[3];
			row.objectType = ImageType.other;
			row.levelText = "" + buildingInfo.resourceCost3;
			row.unmet = false;
			if (ResourceManager.getInstance().getCurrent(3) < buildingInfo.resourceCost3) {
				row.unmet = true;
			}
			row.setDescription(GameActivity.instance
					.getString(R.string.S10286));
			rows.add(row);
		}

		if (buildingInfo.resourceCost2 != 0) {
			row = new TechItem(3, 0);
			row.itemId = ResourceTables.resourceKeys[2];
			row.objectType = ImageType.other;
			row.levelText = "" + buildingInfo.resourceCost2;
			row.unmet = false;
			if (ResourceManager.getInstance().getCurrent(2) < buildingInfo.resourceCost2) {
				row.unmet = true;
			}
			row.setDescription(GameActivity.instance
					.getString(R.string.S10285));
			rows.add(row);
		}

		if (buildingInfo.resourceCost1 != 0) {
			row = new TechItem(3, 0);
			row.itemId = ResourceTables.resourceKeys[1];
			row.objectType = ImageType.other;
			row.levelText = "" + buildingInfo.resourceCost1;
			row.unmet = false;
			if (ResourceManager.getInstance().getCurrent(1) < buildingInfo.resourceCost1) {
				row.unmet = true;
			}
			row.setDescription(GameActivity.instance
					.getString(R.string.S10284));
			rows.add(row);
		}

		if (buildingInfo.resourceCost4 != 0) {
			row = new TechItem(3, 0);
			row.itemId = ResourceTables.resourceKeys[4];
			row.objectType = ImageType.other;
			row.levelText = "" + buildingInfo.resourceCost4;
			row.unmet = false;
			if (ResourceManager.getInstance().getCurrent(4) < buildingInfo.resourceCost4) {
				row.unmet = true;
			}
			row.setDescription(GameActivity.instance
					.getString(R.string.S10287));
			rows.add(row);
		}

		// Collections.sort is stable, so within the unmet and met groups the add order above is
		// kept.
		Collections.sort(rows, new ItemComparator());
		return rows;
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
	protected View createLeftView() {
		View panel = View.inflate(activity,
				R.layout.creating_tech_left_layout, null);

		TextView name = (TextView) panel.findViewById(R.id.txt_tech_name);
		name.setText(techName);

		TextView level = (TextView) panel.findViewById(R.id.txt_tech_level);
		level.setText(String.format(activity.getString(R.string.S09988),
				tech.level));

		ImageView techImage = (ImageView) panel
				.findViewById(R.id.img_tech_image);
		// The image is looked up by buildingId as a tech image.
		ImageLoader.loadImage(tech.buildingId, ImageType.tech, techImage);

		finishTimeText = (TextView) panel
				.findViewById(R.id.building_finishtime);
		// The countdown text is set before the visibility check, even though it stays hidden at
		// levelState 1.
		finishTimeText.setText(UiDrawUtil.formatCountdown(tech.finishTime));

		// levelState 1 hides the whole finish-time layout; otherwise only the inner text view is
		// made visible.
		if (tech.levelState == 1)
			panel.findViewById(R.id.building_finishtime_layout).setVisibility(
					View.INVISIBLE);
		else
			panel.findViewById(R.id.building_finishtime).setVisibility(
					View.VISIBLE);

		return panel;
	}

	@Override
	protected View createRightView() {
		View view = View.inflate(activity,
				R.layout.creating_tech_right_layout, null);
		TextView notice = (TextView) view.findViewById(R.id.notice);
		// The notice text is fixed; tech.showNotice only decides whether it shows.
		if (tech.showNotice) {
			notice.setText(R.string.G004011);
			notice.setVisibility(View.VISIBLE);
		} else {
			notice.setVisibility(View.GONE);
		}
		currentLevelText = (TextView) view
				.findViewById(R.id.txt_cur_level_info);
		currentLevelText.setText(tech.currentLevelInfo);

		nextLevelText = (TextView) view
				.findViewById(R.id.building_nextlevel_info);
		nextLevelText.setText(tech.nextLevelInfo);

		conditionsLayout = (LinearLayout) view
				.findViewById(R.id.panel_conditons_layout);

		// Max-level state: shows current info and the max-level text, and hides the next-level
		// block and the conditions.
		if (tech.levelState == 1) {
			view.findViewById(R.id.building_level_info_layout).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.building_next_level_layout).setVisibility(
					View.GONE);
			view.findViewById(R.id.panel_text_maxlv).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.building_conditions).setVisibility(
					View.GONE);
		} else {
			// Rows are added only while the adapter is still null, which is the first time this
			// method runs.
			if (conditionAdapter == null) {
				conditionAdapter = new ConditionAdapter();
				conditionsLayout.removeAllViews();
				View lastView = null;
				for (int i = 0; i < conditionAdapter.getCount(); i++) {
					// The adapter is used without a ListView: with null convertView and parent,
					// getView inflates a fresh row for each index, and all rows go into the
					// LinearLayout at once.
					lastView = conditionAdapter.getView(i, null, null);
					conditionsLayout.addView(lastView);
				}
				// the last row has no separator line
				if (lastView != null) {
					View line = lastView.findViewById(R.id.item_line);
					if (line != null)
						line.setVisibility(View.GONE);
				}
			}

			view.findViewById(R.id.building_conditions).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.building_next_level_layout).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.panel_text_maxlv).setVisibility(View.GONE);
			// At level 0 the current-level block is hidden and only the next-level block shows; at
			// higher levels both show.
			if (tech.level == 0) {
				view.findViewById(R.id.building_level_info_layout)
						.setVisibility(View.GONE);
				view.findViewById(R.id.building_next_level_layout)
						.setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.building_level_info_layout)
						.setVisibility(View.VISIBLE);
				view.findViewById(R.id.building_next_level_layout)
						.setVisibility(View.VISIBLE);
			}
		}

		return view;
	}

	@Override
	public void onHide() {
	}

	@Override
	public View createBottomView() {
		LinearLayout panel = (LinearLayout) View.inflate(activity,
				R.layout.scientificresearchcenter_creatingtech_bottom, null);

		studyButton = (Button) panel.findViewById(R.id.scientific_study_button);
		// study is possible only when no requirement is still missing
		boolean allConfirmed = true;
		for (int i = 0; i < items.size(); i++) {
			TechItem item = items.get(i);
			if (item.unmet) {
				allConfirmed = false;
				break;
			}
		}
		
		// Because items is sorted unmet first, the loop stops at index 0 whenever any row is
		// unmet. An empty list leaves the button enabled.
		studyButton.setEnabled(allConfirmed);
		studyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// Research 5 at level 0 goes through RacialSelectWindow, which sends the
				// StudyCommand with a side choice instead of SessionState.STUDY.
				if (tech.buildingId == 5 && tech.level == 0) {
					RacialSelectWindow racialSelectWindow = new RacialSelectWindow(
							TechCreateWindow.this);
					activity.windowManager.showWindow(racialSelectWindow);
				} else {
					StudyCommand cmd = new StudyCommand(tech.buildingId,
							SessionState.STUDY);
					cmd.execute();
				}
			}
		});

		// At max level the bar is hidden, so the study button cannot be reached.
		if (tech.levelState == 1)
			panel.setVisibility(View.GONE);
		else
			panel.setVisibility(View.VISIBLE);
		return panel;
	}

	/**
	 * Draws items by position; getItem returns the position itself, not the TechItem.
	 */
	class ConditionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConditionHolder holder;
			// A view-holder on the row tag avoids repeated findViewById calls when a row view is
			// reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.tech_conditions_list_item, null);
				holder = new ConditionHolder();
				holder.infoView = (GradientTextView) convertView
						.findViewById(R.id.item_conditions_info);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.item_conditions_name);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.item_conditions_icon);
				holder.availableView = (ImageView) convertView
						.findViewById(R.id.item_conditions_available);

				// Needed so the ClickableSpan set in setDescription receives taps; without it the
				// link is only drawn.
				holder.nameView
						.setMovementMethod(LinkMovementMethod.getInstance());
				convertView.setTag(holder);
			} else {
				holder = (ConditionHolder) convertView.getTag();
			}

			TechItem item = items.get(position);
			ImageLoader.showImage(item.itemId, item.objectType, holder.iconView);
			holder.nameView.setText(item.description);
			// Unmet rows get red name text, a red info gradient and the unavailable icon; met rows
			// get white, yellow and the available icon.
			if (item.unmet) {
				holder.nameView.setTextColor(activity.getResources().getColor(
						R.color.red));
				holder.infoView.setColor(GradientTextView.COLOR_RED);
				holder.availableView
						.setImageResource(R.drawable.icon_unavailable);
			} else {
				holder.infoView.setColor(GradientTextView.COLOR_YELLOW);
				holder.nameView.setTextColor(activity.getResources().getColor(
						R.color.white));
				holder.availableView
						.setImageResource(R.drawable.icon_available);
			}
			holder.infoView.setText(item.levelText);
			return convertView;
		}

		class ConditionHolder {
			ImageView iconView;
			TextView nameView;
			GradientTextView infoView;
			ImageView availableView;
		}
	}

}
