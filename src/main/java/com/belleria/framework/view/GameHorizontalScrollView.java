/*
 * Forwards each scroll change to one optional listener after the base class has handled it; only
 * the new left offset l is passed on, and the vertical and old offsets are dropped.
 */
package com.belleria.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports its scroll offset.
 */
public class GameHorizontalScrollView extends HorizontalScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int l);
	}

	private OnScrollChangedListener listener;

	public GameHorizontalScrollView(Context context) {
		super(context);
	}

	public GameHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A new listener replaces the previous one; null stops the reports.
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(l);
		}
	}
}
