/*
 * Shows one alert at a time over the game screen, from a single instance built by init with an
 * overlay and a container layout. show places an AlertContent in the standard layout, with title,
 * body, up to three buttons and a size taken from the screen, or in a custom layout; while an
 * alert is showing further show calls are ignored. hide notifies the content and closes it unless
 * the content marks itself closeable.
 */
package com.belleria.war2victory.game.ui.alert;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.render.ScreenSize;

/**
 * 游戏提醒窗口
 * 
 * 在屏幕中间显示游戏的一些提示信息.
 */
public final class AlertManager {
		
	/**
	 * Stays null until init runs; show and hide do nothing before then.
	 */
	public static AlertManager instance;
	/**
	 * Static, so the one-alert-at-a-time rule holds across the whole class.
	 */
	private static boolean showing = false;

	private final View overlay;
	/** 提示框容器 */
	private final ViewGroup container;
	/** 提示框窗口 */
	private final RelativeLayout alertLayout;
	/** 自定义提示框容器 */
	private FrameLayout customLayout;
	/** 窗口内容容器 */
	private final FrameLayout contentLayout;
	/** 底部容器，用于放置按钮 */
	private final RelativeLayout bottomLayout;
	/** 窗口标题 */
	private final TextView titleView;
	
	/** 当前正在显示的内容 */
	private AlertContent current;
	
	private AlertManager(View overlay, ViewGroup container) {
		this.overlay = overlay;
		this.container = container;
		
		this.overlay.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// 拦截点击，不让其传到下层
			}
		});
		
		alertLayout = (RelativeLayout) this.container.findViewById(R.id.game_alert_layout);
		customLayout = (FrameLayout) this.container.findViewById(R.id.custom_game_alert_layout);
		contentLayout = (FrameLayout) this.container.findViewById(R.id.model_alert_content);
		bottomLayout = (RelativeLayout) this.container.findViewById(R.id.game_alert_bottom_layout);
		titleView = (TextView) this.container.findViewById(R.id.game_alert_title);
	}
		
	/** 隐藏窗口 */
	public static void hide() {
		// onHidden runs before dismiss checks isCloseable, so it also runs when the alert stays
		// open.
		if(instance != null){
			if(instance.current != null){
				instance.current.onHidden();
			}
			instance.dismiss();
		}
	}
	
	/** 打开窗口显示内容 */
	public static void show(Context context, AlertContent content) {
		if (instance != null) {
			instance.showContent(context, content);
		}
	}
	
	public static void init(View overlay, ViewGroup container) {
		// Only the first call builds the instance; later calls keep the first overlay and
		// container.
		if(instance == null){
			instance = new AlertManager(overlay, container);
		}
	}
	
	private void showContent(Context context, AlertContent content) {
		// A second alert is dropped rather than queued, so callers must hide the current one
		// first.
		if(showing){
			return;
		}
		
		if(content == null){
			return;
		}
		
		// Recorded before layout so dismiss and getCurrent refer to this content.
		current = content;
		
		if(content.contentView != null){
			//通用窗口
			titleView.setText(content.title);
			contentLayout.removeAllViews();
			contentLayout.addView(content.contentView);
			
			bottomLayout.removeAllViews();
			// Only the first three buttons are placed; e.g. one button spans the full width, two
			// go left and right, three go left, centre and right.
			if(content.buttons != null && content.buttons.size() > 0){
				int size = content.buttons.size();
				if(size == 1){
					RelativeLayout.LayoutParams layoutParams = 
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					bottomLayout.addView(content.buttons.get(0).getView(), layoutParams);
				}else{
					if(size >= 1){
						RelativeLayout.LayoutParams layoutParams = 
								new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						bottomLayout.addView(content.buttons.get(0).getView(), layoutParams);
					}
					
					if(size >= 2){
						RelativeLayout.LayoutParams layoutParams = 
								new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(size > 2){
							layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						}else{
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						}
						bottomLayout.addView(content.buttons.get(1).getView(), layoutParams);
					}
					
					if(size >= 3){
						RelativeLayout.LayoutParams layoutParams = 
								new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						bottomLayout.addView(content.buttons.get(2).getView(), layoutParams);
					}
				}
				
			}
			
			overlay.setVisibility(View.VISIBLE);
			overlay.bringToFront();
			
			// Sizes are fractions of the screen; e.g. a 1280 by 720 screen gives Smal 640 by 360,
			// Middle 853 by 480 and Large 1024 by 576, with integer division dropping remainders.
			if (content.size == AlertContent.AlertSize.Smal) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenSize.width / 2, ScreenSize.height / 2);
				layoutParams.gravity = Gravity.CENTER;
				alertLayout.setLayoutParams(layoutParams);
			} else if (content.size == AlertContent.AlertSize.Middle) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenSize.width * 2 / 3, ScreenSize.height * 2 / 3);
				layoutParams.gravity = Gravity.CENTER;
				alertLayout.setLayoutParams(layoutParams);
			} else if (content.size == AlertContent.AlertSize.Large) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenSize.width * 4 / 5, ScreenSize.height * 4 / 5);
				layoutParams.gravity = Gravity.CENTER;
				alertLayout.setLayoutParams(layoutParams);
			} else {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
				layoutParams.gravity = Gravity.CENTER;
				alertLayout.setLayoutParams(layoutParams);
			}
			// The custom layout is hidden so only the standard window shows inside the container.
			customLayout.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			container.bringToFront();
			
			alertLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			
			contentLayout.bringToFront();
			bottomLayout.bringToFront();
			
			// Set before onShown so a content calling show from onShown is ignored.
			showing = true;
			content.onShown();
		}else{
			//自定义窗口
			alertLayout.setVisibility(View.GONE);
			customLayout.removeAllViews();
			customLayout.addView(content.customView);

			overlay.setVisibility(View.VISIBLE);
			overlay.bringToFront();
			container.setVisibility(View.VISIBLE);
			container.bringToFront();
			customLayout.setVisibility(View.VISIBLE);
			customLayout.bringToFront();
			
			showing = true;
			content.onShown();
		}
	}
	
	public static boolean isShowing(){
		return showing;
	}
	
	/** 返回最近一次显示的内容 */
	public static AlertContent getCurrent() {
		// Keeps returning the last content even after it is hidden.
		return instance != null ? instance.current : null;
	}
	
	/** 关闭提示框 */
	private void dismiss() {
		if(showing){
			// A closeable content leaves showing true, so later show calls stay blocked until it
			// returns false on a later hide.
			if(!current.isCloseable()){
				showing = false;
				
				bottomLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				container.setVisibility(View.GONE);
				customLayout.setVisibility(View.GONE);
				overlay.setVisibility(View.GONE);
			}
		}
	}
}
