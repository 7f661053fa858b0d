/*
 * Shows one page at a time. setCurrentItem clears the frame and asks the adapter given to
 * setAdapter for the view at a position. It then detaches that view from any earlier parent and
 * adds it to fill the frame. setAdapter must be called before setCurrentItem.
 */
package com.belleria.war2victory.game.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 标签页容器：显示当前标签窗体的ContentView.
 */
public class GameWindowTabViewPager extends FrameLayout {

	private GameWindowTabViewPagerAdapter adapter;

	public GameWindowTabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(GameWindowTabViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 显示指定页.
	 */
	public void setCurrentItem(int position, boolean smoothScroll) {
		removeAllViews();
		final View page = adapter.getView(position);
		if (page != null) {
			// A view can have only one parent, so addView would throw if the page were still held
			// by another group.
			if (page.getParent() instanceof ViewGroup) {
				((ViewGroup) page.getParent()).removeView(page);
			}
			addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
}
