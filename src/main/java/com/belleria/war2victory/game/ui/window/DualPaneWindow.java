/*
 * Lays out a window's content as two side-by-side panes. createContentView asks subclasses for the
 * left and right views, wraps each in a frame, then calls onViewsCreated before returning the row.
 */
package com.belleria.war2victory.game.ui.window;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belleria.war2victory.activity.GameActivity;

/**
 * 左右两栏窗体：左栏为信息，右栏为内容.
 */
public abstract class DualPaneWindow extends GameWindow {

	/** 点击遮罩时是否关闭. */
	public final boolean clickDisappear;

	public DualPaneWindow(GameActivity activity) {
		this(activity, null);
	}

	public DualPaneWindow(GameActivity activity, GameWindow parent) {
		this(activity, parent, false);
	}

	public DualPaneWindow(GameActivity activity, GameWindow parent, boolean clickDisappear) {
		super(activity, parent);
		this.clickDisappear = clickDisappear;
	}

	/**
	 * 左栏视图.
	 */
	protected View createLeftView() {
		return null;
	}

	/**
	 * 右栏视图.
	 */
	protected View createRightView() {
		return null;
	}

	/**
	 * 两栏视图创建完成.
	 */
	public void onViewsCreated() {
	}

	@Override
	protected View createContentView() {
		final LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// Weights 2 and 3 give the left pane two fifths of the width and the right pane three
		// fifths.
		addPane(layout, createLeftView(), 2);
		addPane(layout, createRightView(), 3);
		// This runs once both panes hold their views and before the row is returned to
		// getContentView, which calls onCreated after it.
		onViewsCreated();
		return layout;
	}

	private void addPane(LinearLayout layout, View view, float weight) {
		final FrameLayout pane = new FrameLayout(activity);
		// A null view still gets an empty pane, so the other pane keeps only its own share of the
		// width.
		if (view != null) {
			pane.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		layout.addView(pane, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
	}
}
