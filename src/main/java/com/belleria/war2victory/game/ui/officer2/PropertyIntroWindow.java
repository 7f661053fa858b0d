/*
 * Shows a fixed, scrollable introduction inflated from property_introduce_layout under the S10095
 * title, with no bottom view and empty lifecycle hooks. onRefresh returns the scroll to the top
 * and relies on createContentView having set scrollView first.
 */
package com.belleria.war2victory.game.ui.officer2;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.window.GameWindow;

public class PropertyIntroWindow extends GameWindow {

	private ScrollView scrollView;

	public PropertyIntroWindow(Context context, GameWindow parent) {
		super(GameActivity.instance, parent);
		// 设置标题
		setTitle(R.string.S10095);
	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {
	}

	@Override
	public void onExit() {

	}

	@Override
	public View createContentView() {
		scrollView = (ScrollView) View.inflate(activity, R.layout.property_introduce_layout, null);
		return scrollView;
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onRefresh() {
		scrollView.scrollTo(0, 0);
	}

}
