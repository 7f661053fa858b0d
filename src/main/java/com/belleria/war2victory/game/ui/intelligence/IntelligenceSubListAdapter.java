/*
 * Lists one section of the ArmyInfo result of command 19002: listType 0 is troops, 1 is resources
 * and 2 is reinforcements. getCount and getView fetch the command again on each call and replace
 * the data passed to the constructor. getItem and getItemId use whichever data was stored last.
 * Each row shows an icon, a name and an amount with thousands separators; in troop mode a negative
 * amount shows a city name instead.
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
import com.belleria.war2victory.data.net.CommandRegistry;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.army.ArmyInfo;
import com.belleria.war2victory.data.net.intelligence.ResourceItem;
import com.belleria.war2victory.data.net.intelligence.TroopItem;
import com.belleria.war2victory.game.util.ResourceTables;
import com.belleria.war2victory.game.battle.TileUtils;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 军情子列表adapter
 * 功能：访问：部队信息，资源信息，情报列表
 * 注意：调用adapter需要判断使用的信息类型
 */
public class IntelligenceSubListAdapter extends BaseAdapter {

	private ArmyInfo intelligenceData;
	/**
	 * The boolean constructor can only produce 0 or 1; only the byte constructor can select the
	 * reinforcement list (2).
	 */
	private final byte listType;
	private final Context context;
	public IntelligenceSubListAdapter(Context context, byte listtype, ArmyInfo intelligencedata) {
		this.intelligenceData = intelligencedata;
		this.listType = listtype;
		this.context = context;
	}
	
	public IntelligenceSubListAdapter(Context context, boolean isArmyMode, ArmyInfo intelligencedata) {
		this.intelligenceData = intelligencedata;
		this.context = context;
		if (isArmyMode){//true：部队信息
			listType = 0;
		}else{//false：资源信息
			listType = 1;
		}
	}

	/**
	 * Maps -3..-12 to 2..11 (index = -id - 1); for example -7 gives 6. Any other value, including
	 * -1 and -2, gives 0.
	 */
	private int mapNegativeIdToIndex(long cityId)
	{
		int cityIndex = 0;
		if( cityId == -3 )
		{
			cityIndex = 2;
		}
		else if( cityId == -4 )
		{
			cityIndex = 3;
		}
		else if( cityId == -5 )
		{
			cityIndex = 4;
		}
		else if( cityId == -6 )
		{
			cityIndex = 5;
		}
		else if( cityId == -7 )
		{
			cityIndex = 6;
		}
		else if( cityId == -8 )
		{
			cityIndex = 7;
		}
		else if( cityId == -9 )
		{
			cityIndex = 8;
		}
		else if( cityId == -10 )
		{
			cityIndex = 9;
		}
		else if( cityId == -11 )
		{
			cityIndex = 10;
		}
		else if( cityId == -12 )
		{
			cityIndex = 11;
		}
		
		return cityIndex;
	}
	
	@Override
	public int getCount() {
		// Fetches the command again, so the count always matches the latest stored result rather
		// than the constructor argument.
		intelligenceData = (ArmyInfo) CommandManager.getInstance().getCommand(19002);
		// The counts are byte fields, so the largest possible count is 127.
		byte count = 0;
		switch (listType) {
		case 0:{
			count = intelligenceData.troopTypeCount;
			break;
		}
		case 1:{
			count = intelligenceData.resourceCount;
			break;
		}
		case 2:{
			count = intelligenceData.reinforcementCount;
			break;
		}
		}
		// Any other listType yields 0 rows.
		return count;
	}

	@Override
	public Object getItem(int index) {
		Object obj = null;
		// An unknown listType leaves obj null here and the id -1 in getItemId.
		switch (listType) {
		case 0:{
			obj = intelligenceData.troops.get(index);
			break;
		}
		case 1:{
			obj = intelligenceData.resources.get(index);
			break;
		}
		case 2:{
			obj = intelligenceData.reinforcements.get(index);
			break;
		}
		}
		return obj;
	}

	@Override
	public long getItemId(int arg0) {
		long id = -1;
		switch (listType) {
		case 0:{
			id = intelligenceData.troops.get(arg0).troopId;
			break;
		}
		case 1:{
			id = intelligenceData.resources.get(arg0).resourceType;
			break;
		}
		case 2:{
			id = intelligenceData.reinforcements.get(arg0).troopId;
			break;
		}
		}
		return id;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		intelligenceData = (ArmyInfo) CommandManager.getInstance().getCommand(19002);
		SubListViewHolder holder = null;
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.intelligence_sub_list_item, null);
			holder = new SubListViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
			holder.numText = (TextView) convertView.findViewById(R.id.item_num);
			convertView.setTag(holder);
		}else {
			holder = (SubListViewHolder) convertView.getTag();
		}
		// Default name shown when the selected list is empty: detail 1 for the player's faction.
		String name = CommandRegistry.getDetail(SessionState.faction, 1);
		long num = 0;
		switch (listType) {
		case 0:{//部队信息
			// Empty lists skip the lookup, so the row keeps the default name, an amount of 0 and
			// whatever icon the reused view already had.
			if (intelligenceData.troops.size() > 0) {
				TroopItem entry = intelligenceData.troops.get(arg0);
				ImageLoader.showImage(TileUtils.keyOf(entry.troopId, SessionState.faction), ImageType.army, holder.iconView);
				name = CommandRegistry.getDetail(SessionState.faction, entry.troopId);
				num = entry.amount;
			}
			break;
		}
		case 1:{//资源信息
			if (intelligenceData.resources.size() > 0) {
				ResourceItem entry = intelligenceData.resources.get(arg0);
				// resourceType indexes both the icon table and the reward-name table, so it must
				// be in range for both.
				int id = ResourceTables.resourceIconIdsAlt[entry.resourceType];
				name = context.getString(ResourceTables.rewardNameIds[entry.resourceType]);
				num = entry.amount;
				holder.iconView.setImageBitmap(ImageLoader.loadResource(id));
			}
			break;
		}
		case 2:{
			if (intelligenceData.reinforcements.size() > 0) {
				TroopItem entry = intelligenceData.reinforcements.get(arg0);
				ImageLoader.showImage(TileUtils.keyOf(entry.troopId, SessionState.faction), ImageType.army, holder.iconView);
				name = CommandRegistry.getDetail(SessionState.faction, entry.troopId);
				num = entry.amount;
			}
			break;
		}
		}
		
		StringBuilder sb = new StringBuilder(name);
		holder.nameText.setText(sb);
		
		switch (listType) {
		case 0:{
			// For troops, a negative amount stands for a city: an amount of -5 shows
			// cityNameIds[4].
			if (num >= 0) {
				holder.numText.setText(UiDrawUtil.formatThousands(num));
			}else {
				holder.numText.setText(ResourceTables.cityNameIds[mapNegativeIdToIndex(num)]);
			}

			break;
		}
		// Resources and reinforcements are always formatted as numbers, even when negative.
		case 1:
		case 2:{
			holder.numText.setText(UiDrawUtil.formatThousands(num));
			break;
		}
		}
		return convertView;
	}
	
	class SubListViewHolder{
		ImageView iconView ;
		TextView nameText ;
		TextView numText ;
	}
	
}
