/*
 * Inflates the diamond and pay bar once, at construction. It shows the diamond count from command
 * 1005 data and makes the pay button open the pay screen. The one-argument constructor keeps the
 * button visible. Passing false makes it INVISIBLE, which keeps its space in the layout. refresh
 * re-reads the count, and getView returns the root for the caller to attach.
 */
package com.belleria.war2victory.game.ui.buff;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.city.CityData;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class VipBottomBar {
	private Context context;
	private TextView diamondText;
	private View rootView;
	private boolean showPayButton = true;

	public VipBottomBar(Context context) {
		this(context, true);
	}

	public VipBottomBar(Context context, boolean showPayButton) {
		this.context = context;
		this.showPayButton = showPayButton;
		initView();
	}

	private void initView() {
		rootView = View.inflate(context, R.layout.market_vip_bottom, null);
		diamondText = (TextView) rootView.findViewById(R.id.text_player_diamond_count);
		updateDiamondCount();
		Button payButton = (Button) rootView.findViewById(R.id.button_pay);
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.resourceLoader.openPay();
			}
		});
		
		if(showPayButton){
			payButton.setVisibility(View.VISIBLE);
		}else{
			payButton.setVisibility(View.INVISIBLE);
		}
	}

	public void refresh() {
		updateDiamondCount();
	}

	public void updateDiamondCount() {
		CityData city = (CityData) CommandManager.getInstance().getCommand(1005);
		// The count is read from the 1005 data on every call, so it only changes once that
		// command's data has been updated.
		diamondText.setText(UiDrawUtil.formatThousands((long) city.diamonds));
		diamondText.invalidate();
	}

	public View getView() {
		return rootView;
	}

}
