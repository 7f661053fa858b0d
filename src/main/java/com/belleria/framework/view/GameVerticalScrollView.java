/*
 * Forwards each scroll change to one optional listener after the base class has handled it; the
 * listener's single argument receives the new top offset t, so it carries the vertical position
 * although it is named l.
 */
package com.belleria.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll view that reports its scroll offset.
 */
public class GameVerticalScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int l);
	}

	private OnScrollChangedListener listener;

	public GameVerticalScrollView(Context context) {
		super(context);
	}

	public GameVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(t);
		}
	}
}
