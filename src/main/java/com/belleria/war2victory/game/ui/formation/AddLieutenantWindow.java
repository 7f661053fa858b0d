/*
 * Builds the window for creating or editing a formation made of one main officer and up to two
 * lieutenants, and sends the result to the server. The constructor fills the three slots from an
 * existing group; createContentView binds the slot views, and each slot's select or delete click
 * changes a slot field and calls refresh. refresh rebuilds selectedOfficers, works out the main
 * officer's boosted stats and shared skills, and redraws every slot. The save or delete buttons
 * send request 11038, 11040 or 11041. onCmmandFinished then asks for the list again with 11027,
 * and when that arrives it hides the loading view, tells the FormationWindow and closes this
 * window.
 */
package com.belleria.war2victory.game.ui.formation;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.protocol.GroupDeleteRequest;
import com.belleria.war2victory.data.net.protocol.GroupRecruitRequest;
import com.belleria.war2victory.data.net.protocol.GroupSaveRequest;
import com.belleria.war2victory.data.net.protocol.GroupStatConfig;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.officer.OfficerAssignment;
import com.belleria.war2victory.data.net.officer.OfficerListData;
import com.belleria.war2victory.data.net.protocol.SkillConfig;
import com.belleria.war2victory.data.net.protocol.SkillConfig.SkillInfo;
import com.belleria.war2victory.data.net.protocol.SkillConfig.SkillLevel;
import com.belleria.war2victory.game.config.GameConfig;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.unit.UnitListHelper;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements Comparator only so that refresh can sort its three StatEntry objects with
 * compareStats through Collections.sort(enties, this).
 */
public class AddLieutenantWindow extends GameWindow implements CommandListener, Comparator {
	/**
	 * Officers handed to every OfficerSelectWindow; when editing it holds the group's current main
	 * officer and lieutenants, and for a new group it stays empty.
	 */
	private ArrayList<Officer> candidates = new ArrayList<Officer>();
	/**
	 * Officers shown in the slots right now; refresh clears it and rebuilds it on every call, and
	 * the save button is enabled only while it is non-empty.
	 */
	private ArrayList<Officer> selectedOfficers = new ArrayList<Officer>();
	// 编队信息包
	private OfficerListData groupInfoProtocol = (OfficerListData) CommandManager.getInstance().getCommand(
			11027);
	// 编队界面数据布局
	private ImageView mainIcon, lieutenant1Icon, lieutenant2Icon;
	/**
	 * Current first-lieutenant slot, null when empty; buildSkillCounts reads it directly, as it
	 * does the other slot fields.
	 */
	private Officer lieutenant1;
	private View mainLineRight, lieutenant1LineRight, lieutenant2LineRight;
	private TextView lieutenant2MilitaryText, lieutenant2LogisticsText, lieutenant2KnowledgeText;
	private ImageView lieutenant2StarIcon;
	private TextView lieutenant2LvText;
	private TextView lieutenant2NameText;
	private View lieutenant2InfoLayout;

	// 编队数据
	private Officer editingGroup;
	// 操作界面
	private LinearLayout skillLayout;
	private Button saveButton, deleteButton;
	
	private ImageView lieutenant1StarIcon;
	private TextView mainStateText;
	private TextView maingLvText;
	private TextView mainNameText;
	private TextView lieutenant1NameText;
	private TextView lieutenant1LvText;
	private Button mainDeleteButton;
	private View mainInfoLayout;
	private View lieutenant1InfoLayout;
	private TextView mainMilitaryText;
	private TextView mainLogisticsText;
	private TextView mainKnowledgeText;
	private TextView lieutenant1MilitaryText;
	private TextView lieutenant1LogisticsText;
	private TextView lieutenant1KnowledgeText;
	/**
	 * Current main-officer slot; while it is null refresh skips all stat and skill-bonus work, and
	 * the save click refuses to submit.
	 */
	private Officer mainOfficer;
	private ImageView mainStarIcon;
	private Button lieutenant1DeleteButton;
	private Button lieutenant2DeleteButton;
	/**
	 * Window notified through onShow once the refreshed formation list (11027) has arrived, just
	 * before this window closes.
	 */
	private FormationWindow listener;
	private TextView mainSelectTip;
	private TextView lieutenant1SelectTip;
	private TextView lieutenant2SelectTip;

	/**
	 * With editingGroup null the window starts with three empty slots for a new group; otherwise
	 * the group officer fills the main slot and its assignment ids fill the lieutenant slots.
	 */
	public AddLieutenantWindow(GameWindow nextStackWindow, Officer editingGroup,
			FormationWindow nextStateWindow) {
		super(GameActivity.instance, nextStackWindow);
		setTitle(R.string.G004013);
		this.editingGroup = editingGroup;
		this.listener = nextStateWindow;
		if (editingGroup != null) {
			candidates.clear();
			// The edited group object is itself the main officer, so mainOfficer and editingGroup
			// refer to the same instance until the main slot is changed.
			this.mainOfficer = this.editingGroup;
			candidates.add(this.mainOfficer);
			OfficerAssignment groupInfo = editingGroup.assignment;
			// Reads officerIds.get(0) without a size check, so an edited group is expected to list
			// at least one lieutenant id; the officer is resolved from the 11027 formation data.
			this.lieutenant1 = groupInfoProtocol.findOfficerById(groupInfo.officerIds.get(0).longValue());
			candidates.add(this.lieutenant1);

			// The second lieutenant is optional and is looked up only when the assignment lists
			// two or more ids.
			if (groupInfo.officerIds.size() > 1) {
                this.lieutenant2 = groupInfoProtocol.findOfficerById(groupInfo.officerIds.get(1).longValue());
                candidates.add(this.lieutenant2);
            }
		}
	}

	/**
	 * Declared without an initializer, so the value set in the constructor body is kept during
	 * construction.
	 */
	private Officer lieutenant2;

	/**
	 * Inflates the layout, binds the main slot and both lieutenant slots, and installs their
	 * listeners. The final refresh call draws the slots from the state the constructor set up.
	 */
	@Override
	public View createContentView() {
		View contentView = View.inflate(activity, R.layout.add_lieutanent_layout, null);
		mainIcon = (ImageView) contentView.findViewById(R.id.main_icon);
		mainInfoLayout = contentView.findViewById(R.id.main_info_layout);
		maingLvText = (TextView) contentView.findViewById(R.id.main_lv);
		mainNameText = (TextView) contentView.findViewById(R.id.main_name);
		mainStarIcon = (ImageView) contentView.findViewById(R.id.main_star);
		mainMilitaryText = (TextView) contentView.findViewById(R.id.main_military);
		mainLogisticsText = (TextView) contentView.findViewById(R.id.main_logistics);
		mainKnowledgeText = (TextView) contentView.findViewById(R.id.main_knowlege);
		mainDeleteButton = (Button) contentView.findViewById(R.id.main_delete);
		mainStateText = (TextView) contentView.findViewById(R.id.main_state);
		mainLineRight = contentView.findViewById(R.id.main_line_right);
		mainSelectTip = (TextView) contentView.findViewById(R.id.main_textview_select_tip);

		// Opens the officer picker; the chosen officer replaces the main slot, and refresh
		// recomputes stats, skills and selectedOfficers for the new combination.
		mainIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				OfficerSelectWindow officerSelectWindow = new OfficerSelectWindow(AddLieutenantWindow.this,
				        new FormationSelectAdapter.OnOfficerSelectListener() {
					        @Override
					        public void onOfficerSelected(Officer officer) {
				                mainOfficer = officer;
				                refresh(mainOfficer, lieutenant1, lieutenant2);
					        }
					}, candidates, selectedOfficers);
				activity.windowManager.showWindow(officerSelectWindow);

			}
		});

		// Clearing the main slot hides the main stat panel on the next refresh and also stops
		// lieutenant skills from being counted, because buildSkillCounts needs main-officer skills
		// first.
		mainDeleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				mainOfficer = null;
				refresh(mainOfficer, lieutenant1, lieutenant2);
			}
		});

		lieutenant1Icon = (ImageView) contentView.findViewById(R.id.lieutanent1_icon);
		lieutenant1InfoLayout = contentView.findViewById(R.id.lieutanent1_info_layout);
		lieutenant1NameText = (TextView) contentView.findViewById(R.id.lieutanent1_name);
		lieutenant1LvText = (TextView) contentView.findViewById(R.id.lieutanent1_lv);
		lieutenant1StarIcon = (ImageView) contentView.findViewById(R.id.lieutanent1_star);
		lieutenant1MilitaryText = (TextView) contentView.findViewById(R.id.lieutanent1_military);
		lieutenant1LogisticsText = (TextView) contentView.findViewById(R.id.lieutanent1_logistics);
		lieutenant1KnowledgeText = (TextView) contentView.findViewById(R.id.lieutanent1_knowlege);
		lieutenant1DeleteButton = (Button) contentView.findViewById(R.id.lieutanent1_delete);
		lieutenant1LineRight = contentView.findViewById(R.id.lieutanent1_line_right);
		lieutenant1SelectTip = (TextView) contentView.findViewById(R.id.lieutanent1_textview_select_tip);
		lieutenant1Icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				OfficerSelectWindow officerSelectWindow = new OfficerSelectWindow(AddLieutenantWindow.this,
				        new FormationSelectAdapter.OnOfficerSelectListener() {
					        @Override
					        public void onOfficerSelected(Officer officer) {
				                lieutenant1 = officer;
				                refresh(mainOfficer, lieutenant1, lieutenant2);

					        }
					}, candidates, selectedOfficers);
				activity.windowManager.showWindow(officerSelectWindow);
			}
		});

		lieutenant1DeleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				lieutenant1 = null;
				refresh(mainOfficer, lieutenant1, lieutenant2);
			}
		});

		lieutenant2Icon = (ImageView) contentView.findViewById(R.id.lieutanent2_icon);
		lieutenant2InfoLayout = contentView.findViewById(R.id.lieutanent2_info_layout);
		lieutenant2NameText = (TextView) contentView.findViewById(R.id.lieutanent2_name);
		lieutenant2LvText = (TextView) contentView.findViewById(R.id.lieutanent2_lv);
		lieutenant2StarIcon = (ImageView) contentView.findViewById(R.id.lieutanent2_star);
		lieutenant2MilitaryText = (TextView) contentView.findViewById(R.id.lieutanent2_military);
		lieutenant2LogisticsText = (TextView) contentView.findViewById(R.id.lieutanent2_logistics);
		lieutenant2KnowledgeText = (TextView) contentView.findViewById(R.id.lieutanent2_knowlege);
		lieutenant2DeleteButton = (Button) contentView.findViewById(R.id.lieutanent2_delete);
		lieutenant2LineRight = contentView.findViewById(R.id.lieutanent2_line_right);
		lieutenant2SelectTip = (TextView) contentView.findViewById(R.id.lieutanent2_textview_select_tip);
		skillLayout = (LinearLayout) contentView.findViewById(R.id.group_skill_layout);
		lieutenant2Icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				OfficerSelectWindow officerSelectWindow = new OfficerSelectWindow(AddLieutenantWindow.this,
				        new FormationSelectAdapter.OnOfficerSelectListener() {
					        @Override
					        public void onOfficerSelected(Officer officer) {
                                lieutenant2 = officer;
                                refresh(mainOfficer, lieutenant1, lieutenant2);
					        }
					}, candidates, selectedOfficers);
				activity.windowManager.showWindow(officerSelectWindow);
			}
		});

		lieutenant2DeleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 1);
				lieutenant2 = null;
				refresh(mainOfficer, lieutenant1, lieutenant2);
			}
		});

		// First draw of all slots; saveButton may still be null here, which refresh checks before
		// touching it.
		refresh(mainOfficer, lieutenant1, lieutenant2);
		return contentView;
	}

	/**
	 * Redraws the whole window from the three slot arguments. Callers always pass the slot fields,
	 * and buildSkillCounts reads those fields directly, so the arguments and the fields must
	 * agree.
	 */
	private void refresh(Officer a_main, Officer a_lieutenant1, Officer a_lieutenant2) {
		// Emptied first so that officers from earlier states do not stay selected; refresh and
		// bindOfficerSlot then add back only non-null slots.
		selectedOfficers.clear();
		// Skill levels are built once and used twice below, once for the stat bonus and once for
		// the skill rows.
		SparseArray<Integer> skillMap = buildSkillCounts();
		int totalMilitary, totalLogistics, totalKnowledge;
		if (a_main != null) {
			// The sums start from the lieutenants only; the main officer's own stats enter later
			// through the StatEntry bases.
			totalMilitary = totalLogistics = totalKnowledge = 0;
			selectedOfficers.add(a_main);
			if (a_lieutenant1 != null) {

				totalMilitary += a_lieutenant1.military;
				totalLogistics += a_lieutenant1.logistics;
				totalKnowledge += a_lieutenant1.knowledge;
				selectedOfficers.add(a_lieutenant1);
			}

			if (a_lieutenant2 != null) {

				totalMilitary += a_lieutenant2.military;
				totalLogistics += a_lieutenant2.logistics;
				totalKnowledge += a_lieutenant2.knowledge;
				selectedOfficers.add(a_lieutenant2);
			}

			float add = 0;
			GroupStatConfig unitGroupInfo = (GroupStatConfig) CommandManager.getInstance().getCommand(
					11039);
			// Weights each lieutenant total by a percentage factor from config 11039, for example
			// military 100, logistics 50, knowledge 20 with factors 10, 20, 30 give 10 + 10 + 6 =
			// 26.
			add = totalMilitary * unitGroupInfo.militaryFactor * 0.01f + totalLogistics * unitGroupInfo.logisticsFactor * 0.01f
			        + totalKnowledge * unitGroupInfo.knowledgeFactor * 0.01f;
			// Each extra is a percentage of add rounded up, for example firstBonusRate 50 with add
			// 26 gives ceil(13.0) = 13; the three extras go to sorted positions, not to fixed
			// stats.
			double extraMilitary = Math.ceil(unitGroupInfo.firstBonusRate * add * 0.01d);
			double extraLogistics = Math.ceil(unitGroupInfo.secondBonusRate * add * 0.01d);
			double extraKnowledge = Math.ceil(unitGroupInfo.thirdBonusRate * add * 0.01d);
			// 按开放状态、等级和排序值排序
			StatEntry sa = new StatEntry(1, a_main.military, unitGroupInfo.militarySortKey, a_main.militaryRate,
			        unitGroupInfo.militaryFlag, a_main.militaryLevel);
			StatEntry sb = new StatEntry(2, a_main.logistics, unitGroupInfo.logisticsSortKey, a_main.logisticsRate,
			        unitGroupInfo.logisticsFlag, a_main.logisticsLevel);
			StatEntry sc = new StatEntry(3, a_main.knowledge, unitGroupInfo.knowledgeSortKey, a_main.knowledgeRate,
			        unitGroupInfo.knowledgeFlag, a_main.knowledgeLevel);
			ArrayList<StatEntry> enties = new ArrayList<StatEntry>();
			enties.add(sa);
			enties.add(sb);
			enties.add(sc);
			// Sums the three flags from the config. When the sum is 2 the third extra is dropped,
			// and when it is 1 only the first extra is kept; any other sum keeps all three.
			int count = unitGroupInfo.militaryFlag + unitGroupInfo.logisticsFlag + unitGroupInfo.knowledgeFlag;
			if (count == 2) {
				extraKnowledge = 0;
			} else if (count == 1) {
				extraLogistics = 0;
				extraKnowledge = 0;
			}
			// After sorting, flagged entries come first, then higher level, then lower sortKey, so
			// position 0 receives the first extra whatever its stat type.
			Collections.sort(enties, this);

			// Each position gets its rounded stat value plus the extra for that position, for
			// example base 80, level 3, rate 10 gives 80.3, which rounds to 80, and 80 + 13 = 93.
			int ia = (int) (Math.round(statValue(enties.get(0))) + extraMilitary);
			int ib = (int) (Math.round(statValue(enties.get(1))) + extraLogistics);
			int ic = (int) (Math.round(statValue(enties.get(2))) + extraKnowledge);
			totalMilitary = totalLogistics = totalKnowledge = 0;
			// Maps each sorted position back to its stat through StatEntry.type (1 military, 2
			// logistics, 3 knowledge), so each total gets the value computed for its own entry.
			for (int i = 0; i < enties.size(); i++) {
				switch (i) {
					case 0:
						switch (enties.get(i).type) {
							case 1:
								totalMilitary = ia;
								break;
							case 2:
								totalLogistics = ia;
								break;
							case 3:
								totalKnowledge = ia;
								break;
						}
						break;
					case 1:
						switch (enties.get(i).type) {
							case 1:
								totalMilitary = ib;
								break;
							case 2:
								totalLogistics = ib;
								break;
							case 3:
								totalKnowledge = ib;
								break;
						}
						break;
					case 2:
						switch (enties.get(i).type) {
							case 1:
								totalMilitary = ic;
								break;
							case 2:
								totalLogistics = ic;
								break;
							case 3:
								totalKnowledge = ic;
								break;
						}
						break;
				}
			}

			SkillConfig skillInfoProtocol = (SkillConfig) CommandManager.getInstance().getCommand(
					11045);

			// Each shared skill whose level is at least 1 adds the bonuses of entry level - 1 in
			// its level list; skills seen only once have level 0 and add nothing.
			for (int i = 0; i < skillMap.size(); i++) {
				int skillId = skillMap.keyAt(i);
				int level = skillMap.get(skillId);
				if (level >= 1) {
					SkillLevel skillLevel = skillInfoProtocol.getSkill(skillId).levels.get(level - 1);
					totalMilitary += skillLevel.militaryBonus;
					totalLogistics += skillLevel.logisticsBonus;
					totalKnowledge += skillLevel.knowledgeBonus;
				}
			}

			// Shows the raw stat with the gain in brackets, for example raw military 80 and total
			// 93 give "80(+13)".
			mainMilitaryText.setText(a_main.military + "(+" + (totalMilitary - a_main.military) + ")");

			mainLogisticsText.setText(a_main.logistics + "(+" + (totalLogistics - a_main.logistics) + ")");

			mainKnowledgeText.setText(a_main.knowledge + "(+" + (totalKnowledge - a_main.knowledge) + ")");

			// 主将头像
			ImageLoader.loadImage(a_main.iconId, ImageType.officer, mainIcon);

			mainNameText.setText(a_main.name);
			maingLvText.setText(String.format(activity.getString(R.string.nv01s052), a_main.level));
			mainStarIcon.setImageResource(UnitListHelper.getStarIcon(a_main.star));
			// Uses the officer's state directly as an index into GameConfig.officerStates, so the
			// state must lie within that array.
			mainStateText.setText(GameConfig.officerStates[a_main.state]);
			mainDeleteButton.setVisibility(View.VISIBLE);
			mainInfoLayout.setVisibility(View.VISIBLE);
			mainLineRight.setVisibility(View.VISIBLE);
			mainIcon.setVisibility(View.VISIBLE);
			mainSelectTip.setVisibility(View.GONE);
			mainStarIcon.setVisibility(View.VISIBLE);
		} else {
			mainStateText.setText("");
			mainIcon.setImageResource(R.drawable.button_selector_card_add);
			mainDeleteButton.setVisibility(View.GONE);
			mainInfoLayout.setVisibility(View.INVISIBLE);
			mainStarIcon.setVisibility(View.GONE);
			mainLineRight.setVisibility(View.GONE);
			mainSelectTip.setVisibility(View.VISIBLE);
		}

		// Rebuilds the skill list from scratch on each refresh so that rows from earlier slot
		// states do not pile up.
		skillLayout.removeAllViews();
		SkillConfig skillInfoProtocol = (SkillConfig) CommandManager.getInstance().getCommand(
				11045);

		for (int i = 0; i < skillMap.size(); i++) {
			int skillId = skillMap.keyAt(i);
			int level = skillMap.get(skillId);
			if (level >= 1) {
				SkillInfo skill = skillInfoProtocol.getSkill(skillId);
				View view = LayoutInflater.from(activity).inflate(R.layout.add_lieutanent_skill_item, null);
				TextView skillName = (TextView) view.findViewById(R.id.group_skill_name);
				TextView skillDes = (TextView) view.findViewById(R.id.group_skill_des);
				skillName.setText(skill.name);
				SkillLevel skillLevel = skill.levels.get(level - 1);
				// Each row shows the name of the skill level, a separator string from resources
				// and the description of that level.
				skillDes.setText(skillLevel.title + activity.getString(R.string.G004029) + skillLevel.description);
				skillLayout.addView(view);
			}
		}

		// Both lieutenant slots are drawn by the same helper, which also adds them to
		// selectedOfficers when the main slot is empty.
		bindOfficerSlot(a_lieutenant1, lieutenant1Icon, lieutenant1InfoLayout, lieutenant1NameText, lieutenant1LvText, lieutenant1StarIcon, lieutenant1MilitaryText, lieutenant1LogisticsText, lieutenant1KnowledgeText, lieutenant1LineRight, lieutenant1DeleteButton, lieutenant1SelectTip);
		bindOfficerSlot(a_lieutenant2, lieutenant2Icon, lieutenant2InfoLayout, lieutenant2NameText, lieutenant2LvText, lieutenant2StarIcon, lieutenant2MilitaryText, lieutenant2LogisticsText, lieutenant2KnowledgeText, lieutenant2LineRight, lieutenant2DeleteButton, lieutenant2SelectTip);

		// Guards against refresh running before createBottomView has created the button.
		if (saveButton != null) {
			if (selectedOfficers.size() > 0) {
				saveButton.setEnabled(true);
			} else {
				saveButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Counts skill indexes across the slot fields. The first occurrence of an index stores 0 and
	 * each repeat adds 1, so the stored value is occurrences minus one and works as a level.
	 */
	private SparseArray<Integer> buildSkillCounts() {
		SparseArray<Integer> map = new SparseArray<Integer>();
		if (mainOfficer != null && mainOfficer.skills != null) {
			for (int i = 0; i < mainOfficer.skills.size(); i++) {
				int key = mainOfficer.skills.get(i).index;
				// For example, if the main officer and lieutenant 1 both hold skill index 5, the
				// value becomes 1 and level entry 0 is used; if lieutenant 2 also holds it, the
				// value becomes 2.
				if (map.get(key) == null) {
					map.put(key, 0);
				} else {
					map.put(key, map.get(key) + 1);
				}
			}
		}

		// Lieutenant skills are counted only when the main officer put at least one index in the
		// map, so with no main officer, or a main officer without skills, there are no skill rows
		// and no bonuses.
		if (map.size() > 0) {// 主将有技能时才计入尉官的技能
			if (lieutenant1 != null && lieutenant1.skills != null) {
				for (int i = 0; i < lieutenant1.skills.size(); i++) {
					int key = lieutenant1.skills.get(i).index;
					if (map.get(key) == null) {
						map.put(key, 0);
					} else {
						map.put(key, map.get(key) + 1);
					}
				}
			}

			if (lieutenant2 != null && lieutenant2.skills != null) {
				for (int i = 0; i < lieutenant2.skills.size(); i++) {
					int key = lieutenant2.skills.get(i).index;
					if (map.get(key) == null) {
						map.put(key, 0);
					} else {
						map.put(key, map.get(key) + 1);
					}
				}
			}
		}

		return map;
	}

	/**
	 * Draws one lieutenant slot into the views it is given, either filled from the officer or
	 * reset to the empty add-card look.
	 */
	private void bindOfficerSlot(Officer a_lieutenant, ImageView a_icon, View a_infoLayout,
	        TextView a_nameText, TextView a_lvText, ImageView a_starIcon, TextView a_militar,
	        TextView a_logistics, TextView a_knowledge, View a_lineRight, Button a_delete,
	        TextView a_hintView) {

		if (a_lieutenant != null) {
			// The contains check avoids a second entry, since refresh has already added non-null
			// lieutenants when a main officer is present.
			if (!selectedOfficers.contains(a_lieutenant)) {
				selectedOfficers.add(a_lieutenant);
			}
			a_delete.setVisibility(View.VISIBLE);
			a_infoLayout.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(a_lieutenant.iconId, ImageType.officer, a_icon);
			a_nameText.setText(a_lieutenant.name);
			a_lvText.setText(String.format(activity.getString(R.string.nv01s052), a_lieutenant.level));
			a_starIcon.setImageResource(UnitListHelper.getStarIcon(a_lieutenant.star));
			// Lieutenant slots show the three stat levels, not the raw stat values shown for the
			// main officer.
			a_militar.setText(a_lieutenant.militaryLevel + "");
			a_logistics.setText(a_lieutenant.logisticsLevel + "");
			a_knowledge.setText(a_lieutenant.knowledgeLevel + "");
			a_starIcon.setVisibility(View.VISIBLE);
			a_lineRight.setVisibility(View.VISIBLE);
			a_hintView.setVisibility(View.GONE);
		} else {
			// The info layout becomes INVISIBLE rather than GONE, so the slot keeps its size while
			// empty.
			a_icon.setImageResource(R.drawable.button_selector_card_add);
			a_delete.setVisibility(View.GONE);
			a_infoLayout.setVisibility(View.INVISIBLE);
			a_starIcon.setVisibility(View.GONE);
			a_lineRight.setVisibility(View.GONE);
			a_hintView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the save and delete buttons. Save checks the slot rules and then chooses recruit or
	 * update depending on whether a group is being edited.
	 */
	@Override
	public View createBottomView() {
		View bottomView = LayoutInflater.from(activity).inflate(R.layout.add_lieutanent_bottom, null);
		saveButton = (Button) bottomView.findViewById(R.id.btn_save);
		deleteButton = (Button) bottomView.findViewById(R.id.btn_delete);
		// Delete only applies to an existing group; INVISIBLE keeps the button's space in the
		// layout.
		deleteButton.setVisibility(editingGroup == null ? View.INVISIBLE : View.VISIBLE);
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				confirmDelete();
			}
		});

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				// Save needs a main officer and at least one lieutenant, and each failing case
				// shows its own toast; this check also covers the null cases that submitRecruit
				// and submitSave rely on.
				if (mainOfficer == null) {
					MainUi.getInstance().animToast.showToastResource(R.string.G004019);
				} else if (lieutenant1 == null && lieutenant2 == null) {
					MainUi.getInstance().animToast.showToastResource(R.string.G004020);
				} else {
					if (editingGroup == null) {
						submitRecruit();
					} else {
						submitSave();
					}
				}
			}
		});

		// Sets the starting enabled state from whatever selectedOfficers holds at the time this
		// view is built.
		if (selectedOfficers.size() > 0) {
			saveButton.setEnabled(true);
		} else {
			saveButton.setEnabled(false);
		}

		return bottomView;
	}

	/**
	 * Asks for confirmation, then sends request 11041 with the edited group's id; the reply is
	 * handled in onCmmandFinished.
	 */
	private void confirmDelete() {
		if (editingGroup != null) {
			DialogUtils.showSimpleDialogResource(R.string.G004025, new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The loading view shown here is hidden only after the 11027 list refresh that
					// follows the delete completes.
					GameActivity.instance.showLoading();
					GroupDeleteRequest deleteProtocol = (GroupDeleteRequest) CommandManager.getInstance()
					        .getCommand(11041);
					deleteProtocol.setGroupId(editingGroup.assignment.groupId);
					CommandManager.getInstance().sendCommands(AddLieutenantWindow.this,
					        new int[] { 11041 });
				}
			});
		}
	}
	
	/**
	 * Sends request 11040 with the existing group id plus the officer ids; it relies on the save
	 * click having checked that mainOfficer and at least one lieutenant are non-null.
	 */
	private void submitSave() {
		GameActivity.instance.showLoading();
		int groupId = editingGroup.assignment.groupId;
		GroupSaveRequest updateProtocol = (GroupSaveRequest) CommandManager.getInstance().getCommand(
		        11040);
		// Only non-null lieutenants are sent, so a single lieutenant goes in with the
		// three-argument form whichever slot it sits in.
		if (lieutenant1 == null) {
			updateProtocol.setMembers(groupId, mainOfficer.id, lieutenant2.id);
		} else if (lieutenant2 == null) {
			updateProtocol.setMembers(groupId, mainOfficer.id, lieutenant1.id);
		} else {
			updateProtocol.setMembers(groupId, mainOfficer.id, lieutenant1.id, lieutenant2.id);
		}

		CommandManager.getInstance().sendCommands(AddLieutenantWindow.this, new int[] { 11040 });
	}

	/**
	 * Sends request 11038 for a new group, using the two-id or three-id member form in the same
	 * way as submitSave.
	 */
	private void submitRecruit() {
		GameActivity.instance.showLoading();
		GroupRecruitRequest recruitProtocol = (GroupRecruitRequest) CommandManager.getInstance().getCommand(
		        11038);
		if (lieutenant1 == null) {
			recruitProtocol.setMembers(mainOfficer.id, lieutenant2.id);
		} else if (lieutenant2 == null) {
			recruitProtocol.setMembers(mainOfficer.id, lieutenant1.id);
		} else {
			recruitProtocol.setMembers(mainOfficer.id, lieutenant1.id, lieutenant2.id);
		}
		CommandManager.getInstance().sendCommands(AddLieutenantWindow.this, new int[] { 11038 });
	}

	/**
	 * Orders StatEntry objects for refresh. A flagged first argument comes before an unflagged
	 * second one, or one with a lower level, and at equal level the lower sortKey comes first.
	 * Equal level and equal sortKey give 0, and an unflagged first argument always gives 1.
	 */
	public int compareStats(StatEntry ma, StatEntry ba) {
		int result = 1;
		if (ma.flag != 0) {
			if (ba.flag == 0) {
				result = -1;
			} else if (ma.level > ba.level) {
				result = -1;
			} else if (ma.level >= ba.level) {
				if (ma.sortKey < ba.sortKey) {
					result = -1;
				} else if (ma.sortKey <= ba.sortKey) {
					result = 0;
				}
			}
		}

		return result;
	}

	/**
	 * Stat value for ranking and display: the base plus level times rate as a percentage, for
	 * example 80 + 0.01 * 3 * 10 = 80.3.
	 */
	private float statValue(StatEntry a_entry) {
		return a_entry.base + 0.01f * a_entry.level * a_entry.rate;
	}

	/**
	 * Raw Comparator entry point; the casts assume only StatEntry objects are compared, which
	 * holds for the list sorted in refresh.
	 */
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareStats((StatEntry) arg0, (StatEntry) arg1);
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {
	}

	/**
	 * Runs the command chain: after a delete, save or create reply it requests the formation list,
	 * and after that list arrives it ends the loading state and closes.
	 */
	@Override
	public void onCmmandFinished(NetCommand command) {
		switch (command.protocolId) {
			case 11041:// 删除
			case 11040:// 领军保存
			case 11038:// 创建编队
				// Requests the formation list again so the 11027 data and the FormationWindow show
				// the change just made.
				CommandManager.getInstance().sendCommands(this, new int[] { 11027 });
				break;
			case 11027:// 领军刷新列表
				// Hides the loading view, tells the formation window to redraw and then closes the
				// top window, which is expected to be this one.
				GameActivity.instance.hideLoading();
				listener.onShow();
				activity.windowManager.close();
				break;
		}
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onRefresh() {

	}

	/**
	 * One of the main officer's three stats as used by refresh: type picks the stat (1 military, 2
	 * logistics, 3 knowledge), base, rate and level come from the officer, and sortKey and flag
	 * come from config 11039.
	 */
	public class StatEntry {
		public int base, sortKey, rate, flag, type, level;

		public StatEntry(int a_type, int a_base, int a_sk, int a_rate, int a_flag, int a_level) {
			type = a_type;
			base = a_base;
			sortKey = a_sk;
			rate = a_rate;
			flag = a_flag;
			level = a_level;
		}
	}
}
