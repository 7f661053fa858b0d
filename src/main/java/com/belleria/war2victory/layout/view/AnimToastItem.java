/*
 * Single toast row built in code: it inflates the toast item layout into itself and sets its text
 * to the given message.
 */
package com.belleria.war2victory.layout.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;

public class AnimToastItem extends LinearLayout {
	public int countdown = 0;

	public AnimToastItem(Context context, String message) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.anim_toast_item, this);

		TextView text = (TextView) findViewById(R.id.text);
		text.setText(message);
	}
}
