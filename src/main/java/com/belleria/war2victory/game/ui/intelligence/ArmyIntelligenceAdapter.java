/*
 * Shows intelligence reports in a list, reading them from network command results that
 * CommandManager has already stored. The constructor fills the item list once, through loadItems.
 * In own-troop mode it takes the report list that command 19008 stores under key -10. Otherwise it
 * wraps the first itemCount entries of category 3 from command 19010 in new IntelReport objects.
 * getView fills each row from one report and sets a click listener that sends an
 * ExpeditionInfoRequest (action 93) for that report's source army.
 */
package com.belleria.war2victory.game.ui.intelligence;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.message.ArmyEntry;
import com.belleria.war2victory.protocol.message.IntelReport;
import com.belleria.war2victory.protocol.message.TroopListProtocol;
import com.belleria.war2victory.data.net.army.ArmyCommand;
import com.belleria.war2victory.game.model.action.ArmyActionData;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.tasks.manager.action.ExpeditionInfoRequest;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 部队军情列表adapter
 */
public class ArmyIntelligenceAdapter extends BaseAdapter {

	/**
	 * In own-troop mode this is the same list object held in the command's reports map, so
	 * clearing that list (as IntelligenceListWindow.onHide does) also empties this adapter; in the
	 * other mode it is a new list built only at construction.
	 */
	private List<IntelReport> items;
	private Context context;
	private boolean isMine;
	private GameWindow window;
	public ArmyIntelligenceAdapter(Context context, GameWindow window, boolean isMine) {
		this.context = context;
		this.isMine = isMine;
		this.window = window;
		loadItems();
	}
	
	private void loadItems() {
		if (isMine) {
			ArmyCommand command = (ArmyCommand)CommandManager.getInstance().getCommand(19008);
		    items = command.reports.get(-10);
		}else {
			TroopListProtocol data = (TroopListProtocol) CommandManager.getInstance().getCommand(19010);
			items = new ArrayList<IntelReport>();
		    // The raw list is cast element by element to ArmyEntry, and the loop is bounded by
		    // itemCount rather than by the list size, so itemCount must not exceed the number of
		    // category 3 entries.
		    List armyList = data.itemsByCategory.get(3);
			for (int i = 0; i < data.itemCount; i++) {
			    items.add(new IntelReport((ArmyEntry) armyList.get(i)));
			}
		}

		// Only the own-troop branch can leave items null, when the map has no -10 entry; the empty
		// list then makes getCount return 0 instead of failing.
		if (items == null) {
			items = new ArrayList<IntelReport>(0);
		}
		
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the report at that position.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArmyViewHolder holder = null;
		
		// View-holder pattern: child views are looked up once when a row is inflated and are
		// reused through the tag when Android recycles the row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.intelligence_list_item_army, null);
			
			holder = new ArmyViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.img_intell_icon);
			holder.typeText = (TextView) convertView.findViewById(R.id.txt_intell_type);
			holder.stateText = (TextView) convertView.findViewById(R.id.txt_intell_state);
			holder.targetIcon = (ImageView) convertView.findViewById(R.id.img_target_icon);
			holder.targetTypeText = (TextView) convertView.findViewById(R.id.txt_target_type);
			holder.targetPosText = (TextView) convertView.findViewById(R.id.txt_target_pos);
			holder.remainTimeLayout = convertView.findViewById(R.id.llayout_remain_time);
			holder.destinationLayout = convertView.findViewById(R.id.layout_destination);
			convertView.setTag(holder);
		} else {
			holder = (ArmyViewHolder) convertView.getTag();
		}
		final IntelReport report = items.get(position);
		// report.type indexes both the name table and the sprite table directly, so it must be a
		// valid non-negative index into both.
		int[] nameIds = ResourceTables.categoryIds;
		String[] imgNames = ResourceTables.spriteKeys;
		ImageLoader.showImage(imgNames[report.type], ImageType.intelligence, holder.iconView);
		holder.typeText.setText(nameIds[report.type]);
		// Type 5 reports show no destination; INVISIBLE keeps the block's space, so the row height
		// matches that of other rows.
		if (report.type == 5) {
			holder.destinationLayout.setVisibility(View.INVISIBLE);
		} else {
			IntelligenceViews.loadMapImage(holder.targetIcon, report.targetType, report.targetImage);
			// A negative targetType shows the string S10198 instead of the report's target name.
			String targetName = report.targetType >= 0 ? 
					report.targetName : context.getText(R.string.S10198).toString();
			holder.targetTypeText.setText(targetName);
			// A negative gridX means there are no coordinates; gridX 12 and gridY 7 would show as
			// "[12,7]".
			if (report.gridX >= 0) {
				holder.targetPosText.setText("[" + report.gridX + "," + report.gridY + "]");
			} else {
				holder.targetPosText.setText("");
			}
			holder.destinationLayout.setVisibility(View.VISIBLE);
		}
		// This adapter never shows the remaining-time block.
		holder.remainTimeLayout.setVisibility(View.GONE);
		int[] intelStateNames = ResourceTables.typeNameIds;
		// A negative stateIndex falls back to entry 4 of the state-name table.
		if(report.stateIndex>=0)
		{
			holder.stateText.setText(intelStateNames[report.stateIndex]);
		}
		else
		{
			holder.stateText.setText(intelStateNames[4]);
		}
		holder.typeText.setTextColor(context.getResources().getColor(R.color.golden));
		// The listener is replaced on every bind, so a recycled row always acts on the report it
		// is showing now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ButtonSoundPlayer.playButtonSound((byte)0);
				ArmyActionData actionData = new ArmyActionData();
				actionData.actionType = 93;
				actionData.armyId = report.sourceId;
				actionData.report = report;
				actionData.window = window;
				actionData.index = 0;
				
				ExpeditionInfoRequest act = new ExpeditionInfoRequest(actionData);
				act.sendRequest();
		  	}
		});
		
		return convertView;
	}
	
	private class ArmyViewHolder {
		
		public View remainTimeLayout;
		ImageView iconView;
		ImageView targetIcon;
		TextView typeText;
		TextView stateText;
		TextView targetTypeText;
		TextView targetPosText;
		View destinationLayout;    
		
	}
	
}
