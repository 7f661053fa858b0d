/*
 * Holds the views of one countdown row and restyles its action button by state. State starts at
 * -1, so the first call with 0, 1 or 2 always takes effect.
 */
package com.belleria.war2victory.game.ui.mainui.building;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;

public class CityCountdownItemViews {
	public ImageView badgeView;
	public Button actionButton;
	public CityCountdownProgressBar progressBar;
	public TextView nameText;
	public TextView timeText;
	public View itemView;
	public ImageView iconView;
	int state;
	public CityCountdownItemViews() {
		state = -1;
	}
	/**
	 * Does nothing if the state is unchanged. Each of 0, 1 and 2 sets a background, text and
	 * enabled flag; any other value is stored but leaves the button as it was. actionButton must
	 * be assigned before the first call.
	 */
	void setState(int newState) {
		if (state != newState) {
			state = newState;
			switch (state) {
			case 0:
				actionButton.setBackgroundResource(R.drawable.button_city_building_selector_green);
				actionButton.setText(R.string.nv01s183);
				actionButton.setEnabled(true);
				break;
			case 1:
				actionButton.setBackgroundResource(R.drawable.button_city_building_selector_blue);
				actionButton.setEnabled(true);
				actionButton.setText(R.string.nv01s179);
				break;
			case 2:
				actionButton.setBackgroundResource(R.drawable.button_city_building_selector_yellow);
				actionButton.setEnabled(true);
				actionButton.setText(R.string.S10001);
				break;
			}
		}
	}
}
