/*
 * Maps a medal quality byte to one of five color resources and applies it to a text view. Quality
 * 1 and every value outside 2 to 5 give white; quality 4 gives violet. The context is taken from
 * the activity instance when the class loads.
 */
package com.belleria.war2victory.game.ui.medal;

import android.content.Context;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

public class QualityColors {

	private static Context context = GameActivity.instance;
	
	public final static void setQualityColor(TextView view, byte quality) {
		int color = 0;
		switch (quality) {
		case 1:
			color = R.color.white;
			break;

		case 2:
			color = R.color.green;
			break;
			
		case 3:
			color = R.color.blue;
			break;
			
		case 4:
			color = R.color.violet;
			break;
			
		case 5:
			color = R.color.orienge;
			break;

		default:
			color = R.color.white;
			break;
		}
		view.setTextColor(context.getResources().getColor(color));
	}
}
