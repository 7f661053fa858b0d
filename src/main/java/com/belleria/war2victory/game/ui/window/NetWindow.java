/*
 * A window whose content depends on a server load. loadData runs when needsLoad is set and no load
 * is running, either from preload or from onShow, and clearing needsLoad makes each load run once
 * until markNeedsLoad sets it again. The loaded view arrives through setChildView and stays hidden
 * while a load is pending, and showContent ends the load and reveals it. createContentView builds
 * the container and re-attaches a child view that was set before the container existed.
 */
package com.belleria.war2victory.game.ui.window;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandListener;

/**
 * 首次显示时从服务器加载数据的窗体.
 */
public abstract class NetWindow extends GameWindow implements CommandListener {

	/** 是否尚需加载. */
	protected boolean needsLoad = true;

	/** 是否正在加载. */
	protected boolean loading;

	/** 内容容器. */
	private FrameLayout contentLayout;

	/** 加载完成后显示的视图. */
	private View childView;

	public NetWindow() {
		super(GameActivity.instance, null);
	}

	/**
	 * 请求数据，结果由onCmmandFinished处理.
	 */
	public abstract void loadData();

	/**
	 * 下次显示时重新加载.
	 */
	public void markNeedsLoad() {
		needsLoad = true;
	}

	/**
	 * 显示前预先加载数据.
	 */
	public void preload() {
		// Unlike onShow, preloading starts the request without showing the loading indicator.
		if (needsLoad && !loading) {
			loading = true;
			needsLoad = false;
			loadData();
		}
	}

	@Override
	public void showLoading() {
		loading = true;
		super.showLoading();
	}

	/**
	 * 设置内容视图.
	 */
	public void setChildView(View view) {
		childView = view;
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			contentLayout.setVisibility(needsLoad || loading ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * 数据加载完成，显示内容.
	 */
	public void showContent() {
		loading = false;
		hideLoading();
		if (contentLayout != null) {
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected View createContentView() {
		contentLayout = new FrameLayout(activity);
		if (childView != null) {
			setChildView(childView);
			// Data that arrived before the container existed is shown at once instead of waiting
			// for another showContent.
			if (!needsLoad && !loading) {
				showContent();
			}
		}
		return contentLayout;
	}

	@Override
	public void onShow() {
		if (needsLoad && !loading) {
			showLoading();
			needsLoad = false;
			loadData();
		}
	}
}
