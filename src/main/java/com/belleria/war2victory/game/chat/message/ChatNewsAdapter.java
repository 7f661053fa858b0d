/*
 * Shows the news texts of the MiniMsgData registered under command 13002, fetched once in the
 * constructor and held by reference, so each call reads its current messageCount and messages.
 * Rows are recycled with the TextView stored as the tag.
 */
package com.belleria.war2victory.game.chat.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.message.MiniMsgData;
import com.belleria.war2victory.render.ScreenSize;

public class ChatNewsAdapter extends BaseAdapter {

	private final Context context;
	private final MiniMsgData newsData;

	public ChatNewsAdapter(Context context) {
		this.context = context;
		newsData = (MiniMsgData)CommandManager.getInstance().getCommand(13002);
	}

	@Override
	public int getCount() {
		return newsData.messageCount;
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
		View view;
		TextView textView;
		// Rows are sized to the screen width less 70, so a width of 720 gives 650; the width is
		// applied only when positive.
		int width = ScreenSize.width - 70;
		if (convertView == null) {
			view = View.inflate(context, R.layout.chat_news_item, null);
			textView = (TextView)view.findViewById(R.id.chat_news_text);
			view.setTag(textView);
		}
		else {
			view = convertView;
			textView = (TextView)view.getTag();
		}
		if (width > 0) {
			textView.setWidth(width);
		}
		textView.setText(newsData.messages.get(position).text);
		// 0x0000000 has zero alpha, so the row background is transparent.
		view.setBackgroundColor(0x0000000);
		return view;
	}

}
