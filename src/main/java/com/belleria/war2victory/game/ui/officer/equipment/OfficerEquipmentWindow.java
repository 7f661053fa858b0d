/*
 * Shows one officer's equipment in a two-pane window. The left pane holds eleven slot icons, and
 * the right pane shows stat totals with their base and bonus split, a list of suit properties, and
 * one detail row per slot. An optional bottom bar holds a button that takes off all equipment. All
 * data comes from the cached OfficerInfo of command 11002, re-read in onShow. Replies to commands
 * 11002 and 11024 come back through onCmmandFinished and redraw the window. createLeftView must
 * run before createRightView, because createRightView calls refreshSlots, and refreshSlots indexes
 * the slot list that createLeftView builds.
 */
package com.belleria.war2victory.game.ui.officer.equipment;

import android.graphics.Bitmap;
import android.text.Html;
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
import com.belleria.war2victory.data.net.CommandListener;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.NetCommand;
import com.belleria.war2victory.data.net.protocol.Equipment;
import com.belleria.war2victory.data.net.protocol.EquipmentListPacket;
import com.belleria.war2victory.data.net.officer.Officer;
import com.belleria.war2victory.data.net.protocol.OfficerEquipRequest;
import com.belleria.war2victory.data.net.officer.OfficerInfo;
import com.belleria.war2victory.game.ui.mainui.MainUi;
import com.belleria.war2victory.game.ui.window.DualPaneWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

public class OfficerEquipmentWindow extends DualPaneWindow implements CommandListener, ImageLoader.ImageCallback{
    private ListView suitPropertyList;
	
	private SuitPropertyAdapter suitAdapter;
	
	private TextView knowledgeAddText;
	
	private TextView attackText;
	
	private TextView attackAddText;
	
	private TextView defenceText;
	
	private TextView defenceAddText;
	
	private TextView logisticsText;
	
	private TextView logisticsAddText;
	
	private TextView militaryText;
	
	private TextView militaryAddText;
	
	private TextView knowledgeText;
	
	private LinearLayout suitEquipmentView;
	
	private LinearLayout equipmentView;
	
	/**
	 * The slot icons are looked up inside this view, so it must be inflated before any
	 * EquipmentSlot is built.
	 */
	private View leftView;
	
	/**
	 * EquipmentDetailRow looks up all of its views inside this view, so the rows are built only
	 * after it is inflated.
	 */
	private View rightView;
	
	
	
	/**
	 * Assigned only by createBottomView when showButton is true, so every other use must check
	 * showButton first.
	 */
	private Button allOffButton;
	
	/**
	 * Fixed at construction from the command 11002 cache. createLeftView reads the officer name
	 * from it, while the other refreshes use the officer field.
	 */
	private final OfficerInfo officerInfo;
	
	
	private ArrayList<EquipmentDetailRow> suitRows;
	
	private ArrayList<EquipmentSlot> equipmentSlots;
	
	/**
	 * Replaced by a fresh read from the command 11002 cache on every onShow. Slot clicks, the
	 * all-off request and the suit adapter all read whatever officer is current at that moment.
	 */
	private Officer officer;
	
	/**
	 * Decides both whether createBottomView builds the button bar and whether onShow touches
	 * allOffButton.
	 */
	private final boolean showButton;
	
	private int officerId;
	
	// slots are clickable only when this is 10001
	private int sourceType = -1 ;
	/**
	 * Supplies the read-only suit-property list. getCount and getView read officer.suitProperties
	 * at call time, so after onShow swaps in a new officer, notifyDataSetChanged shows the new
	 * list.
	 */
	public class SuitPropertyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return officer.suitProperties.size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself (boxed as an Integer) stands in for the item, since rows are
			// built straight from suitProperties.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// Inflates a row only when there is no recycled view. A recycled view reuses the
			// ViewHolder stored in its tag, so findViewById is not called again.
			if(convertView == null){
				convertView = View.inflate(activity, R.layout.suit_equipment_property_item, null);
				
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.suit_equipment_property);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Newlines are removed before the HTML parse, and the property text is then rendered
			// with its HTML markup.
			String text = officer.suitProperties.get(position).replace("\n", "");
			holder.nameText.setText(Html.fromHtml(text));
			
			return convertView;
		}
		
		class ViewHolder{
			TextView nameText;
		}
	}
	
	private GameActivity activity = GameActivity.instance;
	
	
	
	@Override
	public void imageLoaded(Bitmap bitmap, String url) {

	}
	
	/**
	 * The officerId and sourceType arguments are stored; sourceType later decides whether slot
	 * icons take clicks. The officer comes from the cached command 11002 data, not from officerId.
	 */
	public OfficerEquipmentWindow(boolean hasButton, int officerId, int sourceType){
		super(GameActivity.instance,null);
		this.setTitle(R.string.S10115);
		this.showButton = hasButton;
		officerInfo = (OfficerInfo) CommandManager.getInstance().getCommand(11002);
		officer = officerInfo.officer;
		this.officerId = officerId;
		this.sourceType = sourceType;
		suitAdapter = new SuitPropertyAdapter();
	}	

	@Override
	public void onCmmandFinished(NetCommand _cmd) {
		switch (_cmd.protocolId) {
		case 11002:
			GameActivity.instance.hideLoading();
			onShow();
			break;
		case 11024:
			if (_cmd.stateCode == 1) {
				CommandManager.getInstance().sendCommands(this,
					new int[] { 11027, 11002 });
			}else if(_cmd.stateCode==0){
				GameActivity.instance.hideLoading();
				MainUi.getInstance().animToast.showToastResource(R.string.S50132);
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onRefresh() {

	}

	@Override
	public void onEnter() {

	}

	/**
	 * Each stat shows its total, plus a base-and-bonus line that is visible only when the bonus is
	 * positive. The base is the total minus the bonus: for attack 120 with attackAdd 20, the
	 * format string receives 100 and 20, and for attackAdd 0 the line is hidden.
	 */
	private void refreshProperties(){
		String format = activity.getString(R.string.generalstaff_property_basic_addition);
		attackText.setText(Integer.toString(officer.attack));
		defenceText.setText(Integer.toString(officer.defend));
		knowledgeText.setText(Integer.toString(officer.knowledge));
		logisticsText.setText(Integer.toString(officer.logistics));
		militaryText.setText(Integer.toString(officer.military));
		
		if(officer.attackAdd <= 0){
			attackAddText.setVisibility(View.GONE);
		}else{
			attackAddText.setText(String.format(format, officer.attack - officer.attackAdd, officer.attackAdd));
			attackAddText.setVisibility(View.VISIBLE);
		}
		if(officer.defendAdd <= 0){
			defenceAddText.setVisibility(View.GONE);
		}else{
			defenceAddText.setText(String.format(format, officer.defend - officer.defendAdd, officer.defendAdd));
			defenceAddText.setVisibility(View.VISIBLE);
		}
		if(officer.logisticsBonus <= 0){
			logisticsAddText.setVisibility(View.GONE);
		}else{
			logisticsAddText.setText(String.format(format, officer.logistics - officer.logisticsBonus, officer.logisticsBonus));
			logisticsAddText.setVisibility(View.VISIBLE);
		}
		if(officer.militaryBonus <= 0){
			militaryAddText.setVisibility(View.GONE);
		}else{
			militaryAddText.setText(String.format(format, officer.military - officer.militaryBonus, officer.militaryBonus));
			militaryAddText.setVisibility(View.VISIBLE);
		}
		if(officer.knowledgeBonus <= 0){
			knowledgeAddText.setVisibility(View.GONE);
		}else{
			knowledgeAddText.setText(String.format(format, officer.knowledge - officer.knowledgeBonus, officer.knowledgeBonus));
			knowledgeAddText.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onShow() {
		officer = ((OfficerInfo) CommandManager.getInstance().getCommand(11002)).officer;
		refreshSlots();
		refreshProperties();
		refreshSuitPart();
		if(this.showButton){
			if ((officer.equipments != null) && (officer.equipments.size() > 0))
				this.allOffButton.setEnabled(true);
			else
				this.allOffButton.setEnabled(false);
		}
	}

	@Override
	public void onExit() {

	}

	@Override
	protected View createLeftView() {
		leftView = View.inflate(activity, R.layout.officer_equipment_info_left_layout, null);
		TextView officerName = (TextView) leftView.findViewById(R.id.tv_officer_name);
		// Builds one slot per icon id, eleven in all. The slot index matches Equipment.slot, which
		// refreshSlots uses to place items.
		equipmentSlots = new ArrayList<EquipmentSlot>(equipmentIconIds.length);
		for (int i = 0; i < equipmentIconIds.length; ++i) {
			EquipmentSlot slot = new EquipmentSlot(i, equipmentIconIds[i]);
			equipmentSlots.add(slot);
		}

		officerName.setText(officerInfo.officer.name);
		return leftView;
	}
	
	

	@Override
	protected View createRightView() {
		rightView = (LinearLayout) View.inflate(activity,R.layout.officer_equipment_info_right_layout,null); 
		knowledgeAddText = (TextView) rightView.findViewById(R.id.officer_knowledge_add);
		
		attackText = (TextView) rightView.findViewById(R.id.officer_attack);
		attackAddText = (TextView) rightView.findViewById(R.id.officer_attack_add);
		
		defenceText = (TextView) rightView.findViewById(R.id.officer_defence);
		defenceAddText = (TextView) rightView.findViewById(R.id.officer_defence_add);
		
		logisticsText = (TextView) rightView.findViewById(R.id.officer_logistics);
		logisticsAddText = (TextView) rightView.findViewById(R.id.officer_logistics_add);
		
		militaryText = (TextView) rightView.findViewById(R.id.officer_military);
		militaryAddText = (TextView) rightView.findViewById(R.id.officer_military_add);
		
		knowledgeText = (TextView) rightView.findViewById(R.id.officer_knowledge);
		

		suitPropertyList = (ListView) rightView.findViewById(R.id.suitequipment_property_list);
		// The list only displays suit properties; disabling it keeps its rows from reacting to
		// touches.
		suitPropertyList.setEnabled(false);
		suitPropertyList.setAdapter(suitAdapter);
		
		suitEquipmentView = (LinearLayout) rightView.findViewById(R.id.suit_equipment_view);
		equipmentView = (LinearLayout) rightView.findViewById(R.id.equipment_view);
		
		// Suit part and stats are drawn before the detail rows exist, because neither of them
		// touches suitRows.
		refreshSuitPart();
		refreshProperties();
		
		suitRows = new ArrayList<EquipmentDetailRow>(suitRowIds.length);
		// The literal 11 matches the eleven entries of suitRowIds and equipmentIconIds. Row i and
		// slot i describe the same equipment position.
		for (int i = 0; i < 11; ++i) {
			EquipmentDetailRow row = new EquipmentDetailRow(i, suitRowIds[i]);
			suitRows.add(row);
		}
		// Needs both suitRows (built just above) and equipmentSlots (built in createLeftView).
		refreshSlots();
		return rightView;
	}
	

	/**
	 * With no equipment, both the suit and the equipment sections are hidden. With equipment, the
	 * equipment section shows, and the suit section shows only if there is at least one suit
	 * property. Its list is refreshed before it becomes visible.
	 */
	public void refreshSuitPart(){
		if(officer.equipmentCount > 0){
			if(officer.suitProperties.size() > 0){
				suitAdapter.notifyDataSetChanged();
				suitEquipmentView.setVisibility(View.VISIBLE);
			}else{
				suitEquipmentView.setVisibility(View.GONE);
			}
			equipmentView.setVisibility(View.VISIBLE);
		}else{
			suitEquipmentView.setVisibility(View.GONE);
			equipmentView.setVisibility(View.GONE);
		}
	}
	
	public void refreshSlots(){
		// the last two slots are only usable when unlocked
		boolean unlock = officer.slotUnlockState == 1;
		for(int i = 0;i < equipmentIconIds.length;i ++){
			// Resets every icon first, because setEquipment leaves the icon unchanged when given
			// null, so an item that was removed would otherwise stay visible.
			equipmentSlots.get(i).setEmpty();
		}
		// Slots 0–10 are filled when unlocked, otherwise only 0–8. Example: slotUnlockState 0 and
		// one item with slot 3 gives an icon and a detail row for slot 3 only. Rows 0–2 and 4–8
		// are hidden, and slots 9 and 10 are locked.
		for(int i = 0;i < (unlock ? 11 : 9);i ++){
			Equipment equip = null;
			// Linear search for the first item whose slot equals i. Any later item with the same
			// slot, and any slot outside the filled range, is never shown.
			for (int j = 0; j < officer.equipments.size(); j++) {
				if (officer.equipments.get(j).slot == i) {
					equip = officer.equipments.get(j);
					break;
				}
			}
			equipmentSlots.get(i).setEquipment(equip);
			suitRows.get(i).bind(equip);
		}
		// Locking runs after the reset and fill loops, so the lock image replaces the empty-slot
		// image. The matching detail rows are hidden because they were not bound in this pass.
		if(!unlock){
			equipmentSlots.get(9).setLocked();
			equipmentSlots.get(10).setLocked();
			suitRows.get(9).setRowVisible(false);
			suitRows.get(10).setRowVisible(false);
		}
	}
	
	/** all equipment ids . */
	private static final int[] equipmentIconIds = { R.id.officer_equipment_icon1,
			R.id.officer_equipment_icon2, R.id.officer_equipment_icon3,
			R.id.officer_equipment_icon4, R.id.officer_equipment_icon5,
			R.id.officer_equipment_icon6, R.id.officer_equipment_icon7,
			R.id.officer_equipment_icon8, R.id.officer_equipment_icon9,
			R.id.officer_equipment_icon10, R.id.officer_equipment_icon11 };
	
	/** row layout ids . */
	private static final int[][] suitRowIds = {
			{ R.id.equipment_row1, R.id.equipment_name1, R.id.equipment_bonus1_1, R.id.equipment_bonus1_2, R.id.equipment_bonus1_3, R.id.equipment_bonus1_4, R.id.equipment_bonus1_5,
				R.id.equipment_desc1, R.id.equipment_bonus_layout1_1, R.id.equipment_bonus_layout1_2, R.id.equipment_bonus_layout1_3, R.id.equipment_bonus_layout1_4, R.id.equipment_bonus_layout1_5, R.id.equipment_level1 },
			{ R.id.equipment_row2, R.id.equipment_name2, R.id.equipment_bonus2_1, R.id.equipment_bonus2_2, R.id.equipment_bonus2_3, R.id.equipment_bonus2_4, R.id.equipment_bonus2_5,
				R.id.equipment_desc2, R.id.equipment_bonus_layout2_1, R.id.equipment_bonus_layout2_2, R.id.equipment_bonus_layout2_3, R.id.equipment_bonus_layout2_4, R.id.equipment_bonus_layout2_5, R.id.equipment_level2 },
			{ R.id.equipment_row3, R.id.equipment_name3, R.id.equipment_bonus3_1, R.id.equipment_bonus3_2, R.id.equipment_bonus3_3, R.id.equipment_bonus3_4, R.id.equipment_bonus3_5,
				R.id.equipment_desc3, R.id.equipment_bonus_layout3_1, R.id.equipment_bonus_layout3_2, R.id.equipment_bonus_layout3_3, R.id.equipment_bonus_layout3_4, R.id.equipment_bonus_layout3_5, R.id.equipment_level3 },
			{ R.id.equipment_row4, R.id.equipment_name4, R.id.equipment_bonus4_1, R.id.equipment_bonus4_2, R.id.equipment_bonus4_3, R.id.equipment_bonus4_4, R.id.equipment_bonus4_5,
				R.id.equipment_desc4, R.id.equipment_bonus_layout4_1, R.id.equipment_bonus_layout4_2, R.id.equipment_bonus_layout4_3, R.id.equipment_bonus_layout4_4, R.id.equipment_bonus_layout4_5, R.id.equipment_level4 },
			{ R.id.equipment_row5, R.id.equipment_name5, R.id.equipment_bonus5_1, R.id.equipment_bonus5_2, R.id.equipment_bonus5_3, R.id.equipment_bonus5_4, R.id.equipment_bonus5_5,
				R.id.equipment_desc5, R.id.equipment_bonus_layout5_1, R.id.equipment_bonus_layout5_2, R.id.equipment_bonus_layout5_3, R.id.equipment_bonus_layout5_4, R.id.equipment_bonus_layout5_5, R.id.equipment_level5 },
			{ R.id.equipment_row6, R.id.equipment_name6, R.id.equipment_bonus6_1, R.id.equipment_bonus6_2, R.id.equipment_bonus6_3, R.id.equipment_bonus6_4, R.id.equipment_bonus6_5,
				R.id.equipment_desc6, R.id.equipment_bonus_layout6_1, R.id.equipment_bonus_layout6_2, R.id.equipment_bonus_layout6_3, R.id.equipment_bonus_layout6_4, R.id.equipment_bonus_layout6_5, R.id.equipment_level6 },
			{ R.id.equipment_row7, R.id.equipment_name7, R.id.equipment_bonus7_1, R.id.equipment_bonus7_2, R.id.equipment_bonus7_3, R.id.equipment_bonus7_4, R.id.equipment_bonus7_5,
				R.id.equipment_desc7, R.id.equipment_bonus_layout7_1, R.id.equipment_bonus_layout7_2, R.id.equipment_bonus_layout7_3, R.id.equipment_bonus_layout7_4, R.id.equipment_bonus_layout7_5, R.id.equipment_level7 },
			{ R.id.equipment_row8, R.id.equipment_name8, R.id.equipment_bonus8_1, R.id.equipment_bonus8_2, R.id.equipment_bonus8_3, R.id.equipment_bonus8_4, R.id.equipment_bonus8_5,
				R.id.equipment_desc8, R.id.equipment_bonus_layout8_1, R.id.equipment_bonus_layout8_2, R.id.equipment_bonus_layout8_3, R.id.equipment_bonus_layout8_4, R.id.equipment_bonus_layout8_5, R.id.equipment_level8 },
			{ R.id.equipment_row9, R.id.equipment_name9, R.id.equipment_bonus9_1, R.id.equipment_bonus9_2, R.id.equipment_bonus9_3, R.id.equipment_bonus9_4, R.id.equipment_bonus9_5,
				R.id.equipment_desc9, R.id.equipment_bonus_layout9_1, R.id.equipment_bonus_layout9_2, R.id.equipment_bonus_layout9_3, R.id.equipment_bonus_layout9_4, R.id.equipment_bonus_layout9_5, R.id.equipment_level9 },
			{ R.id.equipment_row10, R.id.equipment_name10, R.id.equipment_bonus10_1, R.id.equipment_bonus10_2, R.id.equipment_bonus10_3, R.id.equipment_bonus10_4, R.id.equipment_bonus10_5,
				R.id.equipment_desc10, R.id.equipment_bonus_layout10_1, R.id.equipment_bonus_layout10_2, R.id.equipment_bonus_layout10_3, R.id.equipment_bonus_layout10_4, R.id.equipment_bonus_layout10_5, R.id.equipment_level10 },
			{ R.id.equipment_row11, R.id.equipment_name11, R.id.equipment_bonus11_1, R.id.equipment_bonus11_2, R.id.equipment_bonus11_3, R.id.equipment_bonus11_4, R.id.equipment_bonus11_5,
				R.id.equipment_desc11, R.id.equipment_bonus_layout11_1, R.id.equipment_bonus_layout11_2, R.id.equipment_bonus_layout11_3, R.id.equipment_bonus_layout11_4, R.id.equipment_bonus_layout11_5, R.id.equipment_level11 } };
	
	/** equipment slot. */
	class EquipmentSlot {		
		/**
		 * Resolves the icon inside leftView. Only when sourceType is 10001 does it attach a click
		 * handler; otherwise the icon is disabled and the slot is display-only.
		 */
		public EquipmentSlot(final int index, int resid) {
			slotIndex = index;
			icon = (ImageView) leftView.findViewById(resid);
			/* set click event. */
			if(sourceType == 10001){
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ButtonSoundPlayer.playButtonSound((byte) 1);
						// On an unlocked slot, configures the command 11044 packet with this slot
						// index, the current officer's id and 1, shows the loading indicator, and
						// sends the packet. The reply closes the loading indicator and opens
						// OfficerEquipmentWindow2 for this officer and slot. On a locked slot a
						// toast is shown instead.
						if (!locked) {
							GameActivity.instance.showLoading();
							EquipmentListPacket packet = (EquipmentListPacket)CommandManager.getInstance()
									.getCommand(11044);
							packet.setQuery(slotIndex, officer.id, 1);
							CommandManager.getInstance().sendCommands(new CommandListener() {
								@Override
								public void onCmmandFinished(NetCommand _cmd) {
									GameActivity.instance.hideLoading();
									OfficerEquipmentWindow2 equipWindow = 
											new OfficerEquipmentWindow2(officer ,(byte) slotIndex , getTabInfo());
									activity.windowManager.showWindow(equipWindow);
								}
							}, new int[]{11044});
						} else {
							MainUi.getInstance().animToast.showToastResource(R.string.nv01s252);
						}
					}
				});
			}else{
				icon.setEnabled(false);
			}
		}

		/** equipment slot index. */
		int slotIndex;

		/** icon image. */
		ImageView icon;

		/** if this slot is locked. */
		boolean locked = false;

		/** set locked. */
		public void setLocked() {
			// Nothing in this class sets locked back to false, so once a slot is locked, every
			// later click on it shows the locked toast.
			locked = true;
			icon.setImageResource(R.drawable.famous_officer_lock_pic);
		}

		/** set equipment. */
		public void setEquipment(Equipment equip) {
			if (equip != null) {
				// Shows a default picture until ImageLoader delivers the item's icon. A null item
				// leaves the current image alone, which is why callers reset with setEmpty first.
				icon.setImageResource(R.drawable.net_img_default);
				ImageLoader.loadImage(equip.icon, ImageType.cimelia, icon);
			}
		}

		/** set empty slot. */
		public void setEmpty() {
			icon.setImageResource(R.drawable.button_selector_card_add_equipment);
		}
	}

	/**
	 * detail row showing one equipped item
	 */
	class EquipmentDetailRow {
		/**
		 * resid holds fourteen view ids in a fixed order: the row layout, the name, five bonus
		 * texts, the description, the five matching bonus layouts, and the level text. suitRowIds
		 * keeps that order for each of its eleven rows.
		 */
		public EquipmentDetailRow(int index, int[] resid) {
			rowIndex = index;

			rowLayout = (LinearLayout) rightView
					.findViewById(resid[0]);
			nameText = (TextView) rightView
					.findViewById(resid[1]);
			bonusText1 = (TextView) rightView
					.findViewById(resid[2]);
			bonusText2 = (TextView) rightView
					.findViewById(resid[3]);
			bonusText3 = (TextView) rightView
					.findViewById(resid[4]);
			bonusText4 = (TextView) rightView
					.findViewById(resid[5]);
			bonusText5 = (TextView) rightView
					.findViewById(resid[6]);
			descriptionText = (TextView) rightView
					.findViewById(resid[7]);
			
			bonusLayout1 = (LinearLayout)rightView.findViewById(resid[8]);
			bonusLayout2 = (LinearLayout)rightView.findViewById(resid[9]);
			bonusLayout3 = (LinearLayout)rightView.findViewById(resid[10]);
			bonusLayout4 = (LinearLayout)rightView.findViewById(resid[11]);
			bonusLayout5 = (LinearLayout)rightView.findViewById(resid[12]);
			
			levelText = (TextView) rightView.findViewById(resid[13]);
		}
		
		/**
		 * Maps quality ranges to name colours: 4–6 blue, 7–8 golden, 9–10 violet. Every other
		 * value, including below 4 and above 10, is green; for example, quality 3 and quality 12
		 * are both green.
		 */
		private void setQualityColor(byte quality, TextView view){
			int color;
			if(quality >= 4 && quality <= 6){
				color = activity.getResources().getColor(R.color.blue);
			}else if (quality >= 7 && quality <= 8) {
				color = activity.getResources().getColor(R.color.golden);
			}else if (quality >= 9 && quality <= 10) {
				color = activity.getResources().getColor(R.color.violet);
			}else {
				color = activity.getResources().getColor(R.color.green);
			}
			view.setTextColor(color);
		}

		/** bind equipment data */
		public void bind(Equipment equip) {
			// A null item hides the whole row. A non-null item shows the row and fills its name,
			// quality colour, bonuses and description.
			if (equip != null) {	
				rowLayout.setVisibility(View.VISIBLE);
				nameText.setText(equip.name);
				setQualityColor(equip.quality, nameText);
				String format = activity.getString(R.string.S10691);
				// Each bonus layout is visible only for a positive bonus, and its text is
				// rewritten only in that case. A hidden layout may still hold text from a previous
				// bind, but it is not shown.
				bonusLayout1.setVisibility(equip.firstBonus > 0 ? View.VISIBLE : View.GONE);
				if(equip.firstBonus > 0)
					bonusText1.setText(String.format(format,equip.firstBonus));
				bonusLayout2.setVisibility(equip.secondBonus > 0 ? View.VISIBLE : View.GONE);
				if(equip.secondBonus > 0)
					bonusText2.setText(String.format(format, equip.secondBonus));
				bonusLayout3.setVisibility(equip.thirdBonus > 0 ? View.VISIBLE : View.GONE);
				if(equip.thirdBonus > 0)
					bonusText3.setText(String.format(format, equip.thirdBonus));
				bonusLayout4.setVisibility(equip.fourthBonus > 0 ? View.VISIBLE : View.GONE);
				if(equip.fourthBonus > 0)
					bonusText4.setText(String.format(format, equip.fourthBonus));
				bonusLayout5.setVisibility(equip.fifthBonus > 0 ? View.VISIBLE : View.GONE);
				if(equip.fifthBonus > 0)
					bonusText5.setText(String.format(format,equip.fifthBonus));
				// An empty description hides the text. Otherwise newlines are removed, the result
				// is written back into the Equipment object itself, and then it is rendered as
				// HTML.
				if(equip.description.equals("")){
					descriptionText.setVisibility(View.GONE);
				}else{
					descriptionText.setVisibility(View.VISIBLE);
					equip.description = equip.description.replace("\n", "");
					descriptionText.setText(Html.fromHtml(equip.description));
				}
			} else {
				rowLayout.setVisibility(View.GONE);
			}
		}
		private final int rowIndex;

		TextView bonusText1;

		TextView bonusText2;

		TextView bonusText3;

		TextView bonusText4;
		TextView bonusText5;
		/** text description */
		TextView descriptionText;
		
		LinearLayout bonusLayout1;
		LinearLayout bonusLayout2;
		LinearLayout bonusLayout3;
		LinearLayout bonusLayout4;
		LinearLayout bonusLayout5;
		/** layout. */
		LinearLayout rowLayout;

		/** tag name . */
		TextView nameText;
		TextView levelText;
		
		/**
		 * Used by refreshSlots to hide rows 9 and 10 while those slots are locked.
		 */
		public void setRowVisible(boolean visble) {
			rowLayout.setVisibility(visble ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onHide() {

	}

	@Override
	public View createBottomView() {	
		View editBottom = null;
		if (showButton) {
			editBottom = View.inflate(activity, R.layout.officer_equipment_bottom, null);
	
			allOffButton = (Button) editBottom.findViewById(R.id.equipment_all_off);
			allOffButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends command 11024 carrying the current officer's id, with this window as
					// listener, so the result is handled in onCmmandFinished. The loading
					// indicator shown here stays up until that reply arrives.
					ButtonSoundPlayer.playButtonSound((byte) 0);
					GameActivity.instance.showLoading();
					OfficerEquipRequest officerInfoRequest = (OfficerEquipRequest) CommandManager.getInstance()
							.getCommand(11024);
					officerInfoRequest.officerId = officer.id;
					CommandManager.getInstance().sendCommands(OfficerEquipmentWindow.this,
							new int[] { 11024 });
				}
			});
			// The button starts enabled only when the officer has equipment. onShow updates this
			// state on each later refresh.
			if (officer.equipments.size() > 0) {
				allOffButton.setEnabled(true);
			} else {
				allOffButton.setEnabled(false);
			}
		}
		return editBottom;
	}
}
