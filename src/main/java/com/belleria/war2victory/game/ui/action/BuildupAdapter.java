/*
 * Feeds a list with the entries of the BuildupData cached under command 11042, one row per entry.
 * Each row shows a label chosen by slot type, the value as a percentage and the remaining time
 * formatted by UiDrawUtil. getCount refetches the command each time, and getView reads whatever
 * that last fetch stored.
 */
package com.belleria.war2victory.game.ui.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.officer.BuildupData;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 
 * 建设适配层
 *
 */
public class BuildupAdapter extends BaseAdapter 
{
	private BuildupViewHolder holder;
	private BuildupData buildupData;
	private final Context context;
	/**
	 * Labels are indexed by slotType - 1, so entry slot types must be 1, 2 or 3.
	 */
	private final int[] labelIds ={R.string.nv01s045, R.string.nv01s048, R.string.nv01s049};

	public BuildupAdapter() 
	{
		context = GameActivity.instance;
		buildupData = (BuildupData) CommandManager.getInstance().
				getCommand(11042);
	}
	@Override
	public int getCount() 
	{
		// Refetching here lets a data-change notify pick up a newer cached command; getView relies
		// on this field matching the count just returned.
		buildupData = (BuildupData) CommandManager.getInstance().
				getCommand(11042);
		return buildupData.entries.size();
	}

	@Override
	public Object getItem(int item) 
	{
		// Both getItem and getItemId return the position itself, not the entry.
		return item;
	}

	@Override
	public long getItemId(int item) 
	{
		return item;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup viewGroup) 
	{	
		// Views are inflated once and then recycled through their tag; holder is a field and is
		// reassigned for every row.
		if (contentView == null)
		{			
			
			contentView = View.inflate(context, R.layout.buildup_item, null);
			holder = new BuildupViewHolder();
			holder.nameView = (TextView) contentView.findViewById(R.id.buildup_item_name);
			holder.valueView = (TextView) contentView.findViewById(R.id.buildup_item_value);
			holder.timeView = (TextView) contentView.findViewById(R.id.buildup_item_time);
			contentView.setTag(holder);
		} 
		else
		{
			holder = (BuildupViewHolder) contentView.getTag();	
		}
		// Example: slotType 2 selects labelIds[1].
		holder.nameView.setText(labelIds[buildupData.entries.get(position).slotType-1]);
		holder.valueView.setText(buildupData.entries.get(position).value +"%");		
		holder.timeView.setText(UiDrawUtil.formatDuration(buildupData.entries.get(position).remainingTime));
		return contentView;
	}
	
	class BuildupViewHolder
	{
		TextView nameView;
		TextView valueView;
		TextView timeView;
	}
}
