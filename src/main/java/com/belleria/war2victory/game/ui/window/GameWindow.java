/*
 * Base for game windows. It holds the activity and that activity's window controller, builds the
 * content and bottom views lazily on first request, and builds a tab view whose title, badge and
 * image it later updates. Title and frame flag changes are passed to the controller's updateFrame,
 * and show and close go through the same controller. The lifecycle methods are empty hooks for
 * subclasses to override.
 */
package com.belleria.war2victory.game.ui.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;

/**
 * 窗体基类：内容视图、底部视图、标签视图及生命周期回调.
 */
public abstract class GameWindow {

	/** 游戏Activity. */
	public GameActivity activity;

	/** 窗体管理器. */
	public WindowController windowController;

	/** 父窗体. */
	protected GameWindow parent;

	/** 标题. */
	private CharSequence title;

	/** 标签名，为空时使用标题. */
	private CharSequence tabName;

	/** 窗体类型序号(如建筑类型). */
	private int tabIndex = -1;

	/** 是否全屏(不显示标题栏). */
	boolean fullScreen;

	/** 是否显示退出按钮. */
	boolean exitVisible = true;

	/** 是否可用返回键关闭. */
	boolean closeable = true;

	/** 退出按钮的点击响应，为空时关闭本窗体. */
	View.OnClickListener exitListener;

	private View contentView;

	private View bottomView;

	private View tabView;

	private TextView tabTitleView;

	private ImageView tabIconView;

	private ImageView tabImageView;

	public GameWindow(GameActivity activity) {
		this(activity, null);
	}

	public GameWindow(GameActivity activity, GameWindow parent) {
		this.activity = activity;
		this.parent = parent;
		// Without an activity there is no controller: the setters then skip updateFrame, and show
		// and close need a controller to work.
		if (activity != null) {
			windowController = activity.windowManager;
		}
	}

	/**
	 * 创建面板ContentView.
	 */
	protected View createContentView() {
		return null;
	}

	/**
	 * 创建面板BottomView.
	 */
	protected View createBottomView() {
		return null;
	}

	public View getContentView() {
		// The view is built on the first request only, with onCreated run right after. A builder
		// that returns null is called again, along with onCreated, on the next request.
		if (contentView == null) {
			contentView = createContentView();
			onCreated();
		}
		return contentView;
	}

	public View getBottomView() {
		// Same caching as the content view but without a callback, so a null bottom view is
		// requested again on each call.
		if (bottomView == null) {
			bottomView = createBottomView();
		}
		return bottomView;
	}

	/**
	 * 作为标签页加入标签窗体.
	 */
	public void attachWindow(GameWindow host) {
		// The host replaces the parent, so getTabInfo and getParent both return it afterwards.
		parent = host;
	}

	/**
	 * 所属的标签窗体或父窗体.
	 */
	public GameWindow getTabInfo() {
		return parent;
	}

	public GameWindow getParent() {
		return parent;
	}

	public Context getContext() {
		return activity;
	}

	public void setTitle(int resId) {
		// Needs a non-null activity to resolve the string.
		setTitle(activity.getText(resId));
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		// A tab name takes precedence on the tab, so the title only reaches the tab while no name
		// is set.
		if (tabTitleView != null && tabName == null) {
			tabTitleView.setText(title);
		}
		if (windowController != null) {
			windowController.updateFrame(this);
		}
	}

	public void setTabName(CharSequence name) {
		tabName = name;
		if (tabTitleView != null) {
			tabTitleView.setText(name);
		}
	}

	public CharSequence getTitle() {
		return title;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		if (windowController != null) {
			windowController.updateFrame(this);
		}
	}

	public void setExitVisible(boolean visible) {
		exitVisible = visible;
		if (windowController != null) {
			windowController.updateFrame(this);
		}
	}

	public void setCloseable(boolean closeable) {
		// Unlike the frame flags, this change is not passed to updateFrame.
		this.closeable = closeable;
	}

	/**
	 * 设置退出按钮的点击响应.
	 */
	public void setClickListener(View.OnClickListener listener) {
		exitListener = listener;
	}

	/**
	 * 创建标签视图.
	 */
	public View createTabView(boolean normalMode) {
		tabView = getTabView(normalMode);
		return tabView;
	}

	/**
	 * 已创建的标签视图.
	 */
	public View getView(boolean selected) {
		// Returns the cached tab view; the flag is used only when the tab has to be built here.
		return tabView != null ? tabView : createTabView(selected);
	}

	/**
	 * 标签视图：标题及右上角提示图标. Each tab is its own shape; TabHostWindow.highlightTab marks
	 * the chosen one.
	 */
	public View getTabView(boolean normalMode) {
		// Each call builds a new tab and replaces the cached tab and its child views, so later
		// setters act on the newest one.
		final FrameLayout tab = new FrameLayout(activity);
		tab.setBackgroundResource(R.drawable.tab_selector);
		tabTitleView = new TextView(activity);
		tabTitleView.setGravity(Gravity.CENTER);
		tabTitleView.setPadding(16, 8, 16, 8);
		tabTitleView.setText(tabName != null ? tabName : title);
		tab.addView(tabTitleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		tabImageView = new ImageView(activity);
		tabImageView.setVisibility(View.GONE);
		// a small image in the title's left padding, beside its words
		tab.addView(tabImageView, new FrameLayout.LayoutParams(16, 16, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		tabIconView = new ImageView(activity);
		tabIconView.setImageResource(R.drawable.task_tip);
		// The badge starts hidden; setIconVisible, setTabBackground and a positive setTabValue
		// show it.
		tabIconView.setVisibility(View.INVISIBLE);
		// a small badge in the title's right padding, whatever size the image has
		tab.addView(tabIconView, new FrameLayout.LayoutParams(16, 16, Gravity.RIGHT | Gravity.TOP));
		tabView = tab;
		return tab;
	}

	public void setTabSelected(boolean selected) {
		// Calls made before the tab view exists do nothing and are not remembered; only the title
		// and tab name are read when the tab is built.
		if (tabView != null) {
			tabView.setSelected(selected);
		}
	}

	public void setTabEnabled(boolean enabled) {
		if (tabView != null) {
			tabView.setEnabled(enabled);
		}
	}

	public void setIconVisible(boolean visible) {
		if (tabIconView != null) {
			tabIconView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 显示标签提示图标.
	 */
	public void setTabBackground(int resId) {
		if (tabIconView != null) {
			tabIconView.setImageResource(resId);
			setIconVisible(true);
		}
	}

	/**
	 * 显示按名称加载的标签提示图标.
	 */
	public void setTabBackground(String imageName) {
		// A null or empty image name is ignored, leaving the badge as it was.
		if (tabIconView != null && imageName != null && imageName.length() > 0) {
			ImageLoader.showImage(imageName, ImageType.other, tabIconView);
			setIconVisible(true);
		}
	}

	/**
	 * 标签的提示状态：大于0时显示提示图标.
	 */
	public void setTabValue(int value) {
		// Any value above zero shows the badge, e.g. 3 shows it while 0 or -1 hides it.
		setIconVisible(value > 0);
	}

	/**
	 * 加载标签图标.
	 */
	public void loadTabIcon(int iconId) {
		if (tabImageView != null) {
			ImageLoader.loadImage(iconId, ImageType.other, tabImageView);
			// The image view is made visible at once, before the loaded image arrives.
			tabImageView.setVisibility(View.VISIBLE);
		}
	}

	public void showLoading() {
		activity.showLoading();
	}

	public void hideLoading() {
		activity.hideLoading();
	}

	/**
	 * 打开本窗体.
	 */
	public void show() {
		windowController.showWindow(this);
	}

	/**
	 * 关闭本窗体.
	 */
	public void close() {
		windowController.close(this);
	}

	/**
	 * 压入窗体栈时调用.
	 */
	public void onInit() {
	}

	/**
	 * 打开时调用.
	 */
	public void onOpen() {
	}

	/**
	 * 返回键关闭前询问：返回true时不关闭.
	 */
	public boolean isBlockingClose() {
		return false;
	}

	/**
	 * 进入窗体栈或离开当前标签时调用.
	 */
	public void onEnter() {
	}

	/**
	 * 显示时调用.
	 */
	public void onShow() {
	}

	/**
	 * 被遮挡或关闭时调用.
	 */
	public void onHide() {
	}

	/**
	 * 离开窗体栈时调用.
	 */
	public void onExit() {
	}

	/**
	 * 刷新时调用.
	 */
	public void onRefresh() {
	}

	/**
	 * ContentView创建完成.
	 */
	public void onCreated() {
	}

	/**
	 * 窗体关闭.
	 */
	public void onClose() {
	}

	/**
	 * 窗体销毁.
	 */
	public void onDestroy() {
	}
}
