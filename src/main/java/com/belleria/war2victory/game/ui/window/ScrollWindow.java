/*
 * Wraps whatever createScrollContent returns in a vertical ScrollView. The content matches the
 * width and wraps its height, so it can grow past the view and scroll. The base version returns
 * null, which leaves the scroll view empty, and refresh only forwards to onRefresh.
 */
package com.belleria.war2victory.game.ui.window;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.belleria.war2victory.activity.GameActivity;

/**
 * 内容可纵向滚动的窗体.
 */
public class ScrollWindow extends GameWindow {

	public ScrollWindow(GameActivity activity, GameWindow parent) {
		super(activity, parent);
	}

	/**
	 * 滚动区域的内容.
	 */
	public View createScrollContent() {
		return null;
	}

	/**
	 * 刷新本窗体.
	 */
	public void refresh() {
		onRefresh();
	}

	@Override
	protected View createContentView() {
		final ScrollView scrollView = new ScrollView(activity);
		final View content = createScrollContent();
		if (content != null) {
			scrollView.addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return scrollView;
	}
}
