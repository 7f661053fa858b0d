/*
 * Base for alert contents read by AlertManager: a non-null contentView selects the standard titled
 * layout with buttons, otherwise customView is shown alone. The title defaults to a string
 * resource and the size to Smal.
 */
package com.belleria.war2victory.game.ui.alert;

import android.view.View;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;

import java.util.ArrayList;

public abstract class AlertContent {
	
	/** 警告框大小的枚举 */
	public enum AlertSize {
		Smal,/**< 小型 */
		Middle,/**< 中型 */
		Large,/**< 大型 */
		FullScreen;/**< 充满屏幕的 */
	}

	public View contentView;/**< 内容视图 */
	public View customView;/**< 自定义框的视图 */

	public ArrayList<AlertView> buttons;
	
	protected String title = "";
	protected AlertSize size = AlertSize.Smal;
	/**
	 * The activity is taken from the static GameActivity instance at construction, so it must be
	 * set before any content is created.
	 */
	protected GameActivity activity = GameActivity.instance;
	
	public AlertContent() {
		title = activity.getString(R.string.nv01s023);
	}
	
	protected void setSize(AlertSize size) {
		this.size = size;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/** 返回 true 时提示框不会被关闭 */
	public boolean isCloseable() {
		// AlertManager's dismiss checks this, and a content returning true stays on screen through
		// hide calls.
		return false;
	}
	
	/** 提示框显示的时候回调此方法 */
	public void onShown() {
	}
	
	/** 提示框隐藏的时候回调此方法 */
	public void onHidden() {
	}
}
