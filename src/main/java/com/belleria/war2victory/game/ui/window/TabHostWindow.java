/*
 * A base window that hosts sub-windows as tabs. It has a scrollable tab strip, vertical when
 * normalMode is set and horizontal otherwise, a pager over the sub-windows, and one bottom
 * container holding the selected sub-window's bottom view. Subclasses add sub-windows before
 * createContentView, which builds one tab per sub-window, wires clicks to switchTab and selects
 * initialTab. switchTab keeps currentTab, the highlight, the pager page and the bottom container
 * in step. Lifecycle calls go to the current sub-window or to all of them, and the side tip arrows
 * follow the scroll offset.
 */
package com.belleria.war2victory.game.ui.window;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belleria.framework.layout.LayoutParams;
import com.belleria.framework.view.GameHorizontalScrollView;
import com.belleria.framework.view.GameVerticalScrollView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

/**
 * 标签选卡界面.
 */
public abstract class TabHostWindow extends GameWindow {

	/** 标签点击声音Id. */
	private static final int tabSoundId = R.raw.button_sound_tab;

	/** 底部视图容器. */
	private FrameLayout contentContainer;

	/** 当前选中的标签索引. */
	private int currentTab = -1;

	/** 横向标签滚动栏. */
	private GameHorizontalScrollView horizontalScroll;

	/** 首次进入的选卡. */
	private int initialTab = 0;

	/** 左侧提示ImageView. */
	private ImageView leftTipView;

	/** 是否使用纵向标签布局. */
	private boolean normalMode;

	/** 标签页适配器. */
	private GameWindowTabViewPagerAdapter pagerAdapter;

	/** 标签页视图pager. */
	private GameWindowTabViewPager viewPager;

	/** 右侧提示ImageView. */
	private ImageView rightTipView;

	/** 左右滑动提示动画. */
	private Animation tipAnimation;

	/** 子页面列表. */
	protected final ArrayList<GameWindow> subWindows = new ArrayList<GameWindow>();

	/** 选卡栏容器. */
	private LinearLayout tabWidget;

	/** 选卡栏视图. */
	private View tabHostView;

	/** 纵向标签滚动栏. */
	private GameVerticalScrollView verticalScroll;

	/**
	 * 构造函数.
	 * 
	 * @param parent
	 *            父窗体
	 */
	public TabHostWindow(GameWindow parent) {
		// The container exists from construction, so createBottomView can return it before any
		// content is built.
		super(GameActivity.instance, parent);
		contentContainer = new FrameLayout(activity);
	}

	/**
	 * 构造函数.
	 * 
	 * @param parent
	 * @param normalMode
	 *            是否使用纵向标签布局
	 */
	public TabHostWindow(GameWindow parent, boolean normalMode) {
		this(parent);
		// Read only in createContentView, so it must be set before the content view is created.
		this.normalMode = normalMode;
	}

	/**
	 * 新的标签被选中
	 * 
	 * @param position
	 */
	protected void onTabSelected(int position) {

	}

	/**
	 * 增加子页面.
	 * 
	 * @param window
	 *            子页面
	 */
	public void addSubWindow(GameWindow window) {
		// Null windows are ignored. Each window is attached to this host before being listed, and
		// the order of addition is the tab order.
		if (window != null) {
			window.attachWindow(this);
			subWindows.add(window);
		}
	}

	/**
	 * 子页面刷新函数.
	 */
	@Override
	public void onRefresh() {
		// Works through getCurrentWindow, which uses currentTab, so it relies on switchTab having
		// selected a tab.
		final GameWindow cw = getCurrentWindow();
		if (cw != null) {
			cw.onRefresh();
		}
	}

	public void highlightTab(final int index) {
		// The previous tab is cleared using currentTab, so this must run before switchTab updates
		// currentTab.
		if (currentTab != -1) {
			GameWindow w = subWindows.get(currentTab);
			w.setTabSelected(false);
		}

		GameWindow w = subWindows.get(index);
		w.setTabSelected(true);
	}

	/**
	 * 子页面Enter函数.
	 */
	@Override
	public void onEnter() {
		final GameWindow cw = getCurrentWindow();
		if (cw != null) {
			cw.onEnter();
		}
	}

	/**
	 * 子页面Show函数.
	 */
	@Override
	public void onShow() {
		final GameWindow cw = getCurrentWindow();
		if (cw != null) {
			cw.onShow();
		}
	}

	/**
	 * 获取指定序号的子页面.
	 * 
	 * @param position
	 *            要选中的子页面序号
	 * @return 子页面GameWindow对象，可以被强制转换成子类
	 */
	public GameWindow getSubWindow(final int position) {
		return subWindows.get(position);
	}

	/**
	 * 子页面Exit函数.
	 */
	@Override
	public void onExit() {
		// Unlike onEnter and onShow, exit reaches every sub-window, not only the current one.
		if (subWindows != null && subWindows.size() > 0) {
			final int windowsCount = subWindows.size();
			for (int i = 0; i < windowsCount; ++i) {
				subWindows.get(i).onExit();
			}
		}
	}

	/**
	 * 切换到指定index的子窗口的bottom view
	 * 
	 * @param index
	 */
	public void switchTab(final int index) {
		// 防止还未产生content时触发
		if (viewPager == null) {
			// Before createContentView the index is only stored, and it is applied when the
			// content is built.
			initialTab = index;
			return;
		}

		// Choosing the tab that is already selected does nothing, so its onShow is not called
		// again.
		if (index == currentTab) {
			return;
		}

		highlightTab(index);

		GameWindow w = null;
		GameWindow cw = currentTab >= 0 ? getSubWindow(currentTab) : null;

		final GameWindow nw = getSubWindow(index);
		w = nw;

		onTabSelected(index);

		currentTab = index;
		// The old bottom view is removed before the old window's onHide and the new window's
		// onShow; the new bottom view is then added to fill the container.
		contentContainer.removeAllViews();
		if (cw != null) { // 原来有选中的标签
			cw.onHide();
		}

		// 进入当前标签
		w.onShow();

		// 显示pager
		viewPager.setCurrentItem(index, false);
		final View bottomView = w.getBottomView();
		if (bottomView != null) {
			contentContainer.addView(bottomView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 创建面板ContentView.
	 * 
	 * @return 选卡栏视图
	 */
	@Override
	public View createContentView() {

		// 生成Pager
		pagerAdapter = new GameWindowTabViewPagerAdapter(subWindows);

		// 创建tabHost
		if (normalMode) {
			tabHostView = View.inflate(activity, R.layout.game_window_tabhost_layout_vertical, null);
			verticalScroll = (GameVerticalScrollView) tabHostView.findViewById(R.id.tab_scrollview);
			leftTipView = (ImageView) tabHostView.findViewById(R.id.tab_top_tip_left);
			rightTipView = (ImageView) tabHostView.findViewById(R.id.tab_top_tip_right);
			tipAnimation = AnimationUtils.loadAnimation(activity, R.anim.tab_side_tip);

			verticalScroll.setOnScrollChangedListener(new GameVerticalScrollView.OnScrollChangedListener() {

				@Override
				public void onScrollChanged(int l) {
					// 左侧提示
					if (l <= 0) {
						leftTipView.clearAnimation();
						leftTipView.setVisibility(View.INVISIBLE);
					} else {
						leftTipView.startAnimation(tipAnimation);
						leftTipView.setVisibility(View.VISIBLE);
					}

					// 右侧提示

					if (l >= tabWidget.getHeight() - verticalScroll.getMeasuredHeight()) {
						rightTipView.clearAnimation();
						rightTipView.setVisibility(View.INVISIBLE);
					} else {
						rightTipView.startAnimation(tipAnimation);
						rightTipView.setVisibility(View.VISIBLE);
					}
				}
			});
		} else {
			tabHostView = View.inflate(activity, R.layout.game_window_tabhost_layout, null);
			horizontalScroll = (GameHorizontalScrollView) tabHostView.findViewById(R.id.tab_scrollview);
			leftTipView = (ImageView) tabHostView.findViewById(R.id.tab_top_tip_left);
			rightTipView = (ImageView) tabHostView.findViewById(R.id.tab_top_tip_right);
			tipAnimation = AnimationUtils.loadAnimation(activity, R.anim.tab_side_tip);
			horizontalScroll.setOnScrollChangedListener(new GameHorizontalScrollView.OnScrollChangedListener() {

				@Override
				public void onScrollChanged(int l) {
					// 左侧提示
					if (l <= 0) {
						leftTipView.clearAnimation();
						leftTipView.setVisibility(View.INVISIBLE);
					} else {
						leftTipView.startAnimation(tipAnimation);
						leftTipView.setVisibility(View.VISIBLE);
					}

					// 右侧提示

					if (l >= tabWidget.getWidth() - horizontalScroll.getMeasuredWidth()) {
						rightTipView.clearAnimation();
						rightTipView.setVisibility(View.INVISIBLE);
					} else {
						rightTipView.startAnimation(tipAnimation);
						rightTipView.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		// Assigned after the listeners are registered; they read it only when a scroll happens.
		tabWidget = (LinearLayout) tabHostView.findViewById(R.id.tab_widget_layout);

		// 绑定到pager
		viewPager = (GameWindowTabViewPager) tabHostView.findViewById(R.id.tab_content);
		viewPager.setAdapter(pagerAdapter);

		// 产生标签
		final int windowsCount = subWindows.size();
		for (int i = 0; i < windowsCount; ++i) {
			final GameWindow window = subWindows.get(i);
			// Each sub-window's content and bottom views are requested here, so switchTab can add
			// the bottom view later.
			final View tab = window.createTabView(normalMode);
			// 把其bottombar创建显示到contentview上
			window.getContentView();
			// 或者标签的bottom view
			window.getBottomView();

			// 增加对TabLabel按键的响应
			tabWidget.addView(tab, LayoutParams.DEFAULT_PARAMS);
			// A per-iteration copy of the loop counter for the click listener to capture.
			final int tabIndex = i;
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 播放声音
					ButtonSoundPlayer.playSound(TabHostWindow.tabSoundId);
					switchTab(tabIndex);
				}
			});
		}

		// 进入的第一个tab
		switchTab(initialTab);

		// No scroll event has fired yet for the first position, so the same tip rules are applied
		// once, 200 ms later, to the current scroll offset.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if (normalMode) {
					// 左侧提示
					if (verticalScroll.getScrollY() <= 0) {
						leftTipView.clearAnimation();
						leftTipView.setVisibility(View.INVISIBLE);
					} else {
						leftTipView.startAnimation(tipAnimation);
						leftTipView.setVisibility(View.VISIBLE);
					}

					// 右侧提示

					if (verticalScroll.getScrollY() >= tabWidget.getHeight()
							- verticalScroll.getMeasuredHeight()) {
						rightTipView.clearAnimation();
						rightTipView.setVisibility(View.INVISIBLE);
					} else {
						rightTipView.startAnimation(tipAnimation);
						rightTipView.setVisibility(View.VISIBLE);
					}

					final int TAB_WIDTH = verticalScroll.getWidth();
					System.out.println("TAB_WIDTH = " + TAB_WIDTH);
				} else {
					// 左侧提示
					if (horizontalScroll.getScrollX() <= 0) {
						leftTipView.clearAnimation();
						leftTipView.setVisibility(View.INVISIBLE);
					} else {
						leftTipView.startAnimation(tipAnimation);
						leftTipView.setVisibility(View.VISIBLE);
					}

					// 右侧提示

					if (horizontalScroll.getScrollX() >= tabWidget.getWidth()
							- horizontalScroll.getMeasuredWidth()) {
						rightTipView.clearAnimation();
						rightTipView.setVisibility(View.INVISIBLE);
					} else {
						rightTipView.startAnimation(tipAnimation);
						rightTipView.setVisibility(View.VISIBLE);
					}
				}
			}

		}, 200);

		return tabHostView;
	}

	/**
	 * 选中指定标签.
	 */
	public void selectTab(final int index) {
		switchTab(index);
	}

	/**
	 * 设置首次进入的选卡.
	 */
	public void setInitialTab(final int index) {
		initialTab = index;
	}

	/**
	 * 获取指定序号的标签页.
	 */
	public GameWindow getTab(final int position) {
		return getSubWindow(position);
	}

	/**
	 * 获取当前的Tab.
	 * 
	 * @return 当前Tab ID
	 */
	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * 子页面Hide函数.
	 */
	@Override
	public void onHide() {
		if (subWindows != null && subWindows.size() > 0) {
			final int windowsCount = subWindows.size();
			for (int i = 0; i < windowsCount; ++i) {
				subWindows.get(i).onHide();
			}
		}
	}

	/**
	 * 获取当前的窗体.
	 * 
	 * @return 当前的窗体实例
	 */
	public GameWindow getCurrentWindow() {
		return getSubWindow(currentTab);
	}

	/**
	 * 创建面板BottomView.
	 * 
	 * @return 底部视图容器
	 */
	@Override
	public View createBottomView() {
		// The same container is returned every time, and switchTab swaps its child.
		return contentContainer;
	}
}
