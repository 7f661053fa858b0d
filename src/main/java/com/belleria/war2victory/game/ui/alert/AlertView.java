/*
 * Wraps one inflated alert button layout: clicking its button plays a sound chosen by type, hides
 * the current alert and then runs the stored callback. Layouts without an alert_button view get no
 * listener and ignore text changes.
 */
package com.belleria.war2victory.game.ui.alert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belleria.war2victory.R;
import com.belleria.war2victory.render.SoundManager;

public class AlertView {
	
	/** 根容器 */
	private final ViewGroup rootView;
	private final Button button;
	
	private int soundType;
	private AlertCallback callback;
	
	public AlertView(Context context, int layoutRes) {
		rootView = (ViewGroup) View.inflate(context, layoutRes, null);
		button = (Button) rootView.findViewById(R.id.alert_button);
		if(button != null){
			button.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// Sound type 1 plays the cancel sound, 2 the buy sound, and any other value,
					// including the default 0, the default sound.
					switch (soundType) {
					case 1:
						SoundManager.getInstance().playSound(R.raw.button_sound_cancel);
						break;
					case 2:
						SoundManager.getInstance().playSound(R.raw.button_sound_buy);
						break;
					default:
						SoundManager.getInstance().playSound(R.raw.button_sound_default);
						break;
					}
					
					// Hiding comes first so the callback can show a new alert, which AlertManager
					// would ignore while this one is still showing.
					AlertManager.hide();
					if(callback != null){
						callback.onConfirm();
					}
				}
			});
		}
	}
	
	/** 返回游戏警告框视图 */
	public View getView() {
		return rootView;
	}
	
	/** 设置按钮显示文字 */
	public void setButtonText(int string) {
		if(button != null){
			button.setText(string);
		}
	}
	
	/** 设置按钮音效和回调 */
	public void setButtonAction(int soundType, AlertCallback callback) {
		this.soundType = soundType;
		this.callback = callback;
	}
}
