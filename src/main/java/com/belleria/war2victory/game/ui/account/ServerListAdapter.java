/*
 * List adapter that renders servers from the ServerList service (registry id 2), one row per entry
 * in its servers list. Rows are recycled through a ViewHolder stored as the view's tag, so
 * findViewById runs only when a row is first inflated. Each bound row shows the server name and a
 * background that alternates by position.
 */
package com.belleria.war2victory.game.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.server.ServerInfo;
import com.belleria.war2victory.data.net.server.ServerList;
import com.belleria.war2victory.data.net.ServiceRegistry;

public class ServerListAdapter extends BaseAdapter
{
	/**
	 * Looked up once when the adapter is created. The count, the items and the rows all read its
	 * servers list directly, so they follow its current contents.
	 */
	protected final ServerList dataSource = (ServerList)ServiceRegistry.getInstance().getService(2);
	
	class ViewHolder
	{
		TextView nameView;
		RatingBar[] ratingBars;
	}
	
	@Override
	public int getCount()
	{
		return dataSource.servers.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dataSource.servers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so an id follows the row slot, not the server.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		
		if (convertView == null)
		{
			convertView = View.inflate(GameActivity.instance, R.layout.server_list_item, null);
			holder = new ViewHolder();
			
			holder.nameView = (TextView)convertView.findViewById(R.id.server_name);
			holder.ratingBars = new RatingBar[3];
			holder.ratingBars[0] = (RatingBar)convertView.findViewById(R.id.server_rating0);
			holder.ratingBars[1] = (RatingBar)convertView.findViewById(R.id.server_rating1);
			holder.ratingBars[2] = (RatingBar)convertView.findViewById(R.id.server_rating2);
			
			convertView.setTag(holder);
		}
		else
		{
			// A recycled row reuses the holder set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		ServerInfo server = dataSource.servers.get(position);

		holder.nameView.setText(server.name);
		// Even positions get the light selector and odd positions the dark one, so rows 0 and 2
		// are light and rows 1 and 3 dark. The background is set on every bind because a recycled
		// row may come from another position.
		convertView.setBackgroundResource((position % 2 == 0) ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);
		return convertView;
	}
}
