/*
 * Keeps an ordered stack of windows and shows only the top one in the container, rebuilding a
 * frame of title bar, content and bottom bar whenever the top changes. Lifecycle calls come in
 * fixed orders: onHide on the window leaving the top; onInit, onOpen, onEnter and onShow when a
 * window is opened; onShow alone when it is uncovered; onExit, onClose and onDestroy when it is
 * removed. The container and mask are visible only while the stack is non-empty and setVisible has
 * not turned them off. The bar fields point at the current frame's views and are null while
 * nothing is displayed.
 */
package com.belleria.war2victory.game.ui.window;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;

/**
 * 窗体栈管理：打开、返回、关闭窗体.
 */
public class WindowController {

	private final GameActivity activity;

	/** 窗体容器. */
	private final FrameLayout container;

	/** 窗体下方的遮罩. */
	private final View mask;

	/** 窗体栈，栈顶为当前窗体. */
	private final ArrayList<GameWindow> windows = new ArrayList<GameWindow>();

	/** 标题栏. */
	private LinearLayout topBar;

	private TextView titleView;

	private ImageView exitButton;

	/** 底部栏. */
	private FrameLayout bottomBar;

	/**
	 * Combined with stack emptiness in updateVisibility; it starts true, so the first opened
	 * window becomes visible.
	 */
	private boolean visible = true;

	public WindowController(GameActivity activity, FrameLayout container, View mask) {
		this.activity = activity;
		this.container = container;
		this.mask = mask;
		// Tapping the mask closes the top window only when it is a DualPaneWindow with
		// clickDisappear set; taps are ignored for every other window.
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final GameWindow top = getCurrentWindow();
				if (top instanceof DualPaneWindow && ((DualPaneWindow) top).clickDisappear) {
					close();
				}
			}
		});
		// The stack is empty here, so the container and mask start gone.
		updateVisibility();
	}

	/**
	 * 打开窗体，压入栈顶.
	 */
	public void showWindow(GameWindow window) {
		// Showing the window already on top does nothing, so it never gets a second onInit or
		// onOpen.
		if (window == null || window == getCurrentWindow()) {
			return;
		}
		final GameWindow top = getCurrentWindow();
		if (top != null) {
			top.onHide();
		}
		// Removing first moves a window that is already deeper in the stack to the top instead of
		// listing it twice; for example, stack [A, B, C] with showWindow(A) becomes [B, C, A].
		windows.remove(window);
		windows.add(window);
		// Set before the lifecycle calls, so the window already refers to this controller inside
		// onInit and onOpen.
		window.windowController = this;
		window.onInit();
		window.onOpen();
		display(window, true);
	}

	/**
	 * 关闭所有窗体后打开窗体.
	 */
	public void openRootWindow(GameWindow window) {
		closeAll();
		showWindow(window);
	}

	/**
	 * 关闭指定窗体.
	 */
	public void close(GameWindow window) {
		final int index = windows.indexOf(window);
		// Windows not in the stack are ignored.
		if (index < 0) {
			return;
		}
		// Only the top window is on screen, so only it gets onHide, and only its removal redraws
		// the frame; closing a covered window leaves the display unchanged.
		final boolean isTop = index == windows.size() - 1;
		windows.remove(index);
		if (isTop) {
			window.onHide();
		}
		window.onExit();
		window.onClose();
		window.onDestroy();
		if (isTop) {
			final GameWindow top = getCurrentWindow();
			if (top != null) {
				display(top, false);
			} else {
				// With the stack now empty, clearing the frame also hides the container and mask.
				clearFrame();
			}
		}
	}

	/**
	 * 关闭栈顶窗体.
	 */
	public void close() {
		final GameWindow top = getCurrentWindow();
		if (top != null) {
			close(top);
		}
	}

	/**
	 * 返回键：关闭可关闭的栈顶窗体.
	 */
	public void back() {
		final GameWindow top = getCurrentWindow();
		// Back skips windows that are not closeable or whose isBlockingClose returns true.
		if (top != null && top.closeable && !top.isBlockingClose()) {
			close(top);
		}
	}

	/**
	 * 关闭所有窗体.
	 */
	public void closeAll() {
		// Only the top window gets onHide. The rest are then torn down from top to bottom, and the
		// frame is cleared once at the end instead of redisplaying each uncovered window.
		final GameWindow top = getCurrentWindow();
		if (top != null) {
			top.onHide();
		}
		while (!windows.isEmpty()) {
			final GameWindow w = windows.remove(windows.size() - 1);
			w.onExit();
			w.onClose();
			w.onDestroy();
		}
		clearFrame();
	}

	/**
	 * 关闭到栈底的窗体.
	 */
	public void backToRoot() {
		// Each close redisplays the newly uncovered window; with stack [A, B, C, D], C and B each
		// get onShow briefly before A ends on top.
		while (windows.size() > 1) {
			close();
		}
	}

	public GameWindow getCurrentWindow() {
		return windows.isEmpty() ? null : windows.get(windows.size() - 1);
	}

	public View getCurrentView() {
		final GameWindow top = getCurrentWindow();
		return top == null ? null : top.getContentView();
	}

	/**
	 * 当前窗体的退出按钮.
	 */
	public View getExitButton() {
		return exitButton;
	}

	public boolean isShowing() {
		return !windows.isEmpty();
	}

	/**
	 * 刷新当前窗体.
	 */
	public void refreshCurrent() {
		final GameWindow top = getCurrentWindow();
		if (top != null) {
			top.onRefresh();
		}
	}

	/**
	 * 关闭当前窗体，刷新露出的窗体.
	 */
	public void refreshView() {
		// close already calls onShow on the uncovered window, and refreshCurrent then also calls
		// onRefresh on it.
		close();
		refreshCurrent();
	}

	/**
	 * 刷新栈中所有窗体.
	 */
	public void refreshAll() {
		// Refreshes from top to bottom.
		for (int i = windows.size() - 1; i >= 0; i--) {
			windows.get(i).onRefresh();
		}
	}

	/**
	 * 重新显示栈顶窗体.
	 */
	public void reopenTop() {
		final GameWindow top = getCurrentWindow();
		if (top != null) {
			// The frame is rebuilt with a fresh onShow but no onEnter, because entering is false.
			top.onHide();
			display(top, false);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		updateVisibility();
	}

	public void hideTopBar() {
		if (topBar != null) {
			topBar.setVisibility(View.GONE);
		}
	}

	public void showTopBar() {
		if (topBar != null) {
			topBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideBottomBar() {
		if (bottomBar != null) {
			bottomBar.setVisibility(View.GONE);
		}
	}

	public void showBottomBar() {
		// A bottom bar with no child stays gone, since display added nothing to it.
		if (bottomBar != null && bottomBar.getChildCount() > 0) {
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 按当前窗体的设置恢复标题栏和底部栏.
	 */
	public void resetBars() {
		final GameWindow top = getCurrentWindow();
		if (top != null) {
			updateFrame(top);
			showBottomBar();
		}
	}

	/**
	 * 窗体的标题、全屏、退出按钮改变时更新框架.
	 */
	void updateFrame(GameWindow window) {
		// Ignored before any frame exists or for a window that is not on top, so a covered window
		// changing its title leaves the visible bar alone.
		if (topBar == null || window != getCurrentWindow()) {
			return;
		}
		titleView.setText(window.getTitle());
		// fullScreen hides the whole title bar. The exit button uses INVISIBLE rather than GONE,
		// so it keeps its space and the title width stays the same.
		topBar.setVisibility(window.fullScreen ? View.GONE : View.VISIBLE);
		exitButton.setVisibility(window.exitVisible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 在容器中显示窗体：标题栏、内容、底部栏. 新打开的窗体在内容创建后进入(onEnter)，然后显示(onShow).
	 */
	private void display(final GameWindow window, boolean entering) {
		// Drops the previous frame; all frame views are rebuilt on every call.
		clearFrame();
		final LinearLayout frame = new LinearLayout(activity);
		frame.setOrientation(LinearLayout.VERTICAL);
		// A clickable frame consumes taps, so touches on the window are handled there instead of
		// passing to views beneath it, such as the mask.
		frame.setClickable(true);

		topBar = new LinearLayout(activity);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		titleView = new TextView(activity);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		// Zero width with weight 1 gives the title all the width left beside the exit button.
		topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		exitButton = new ImageView(activity);
		exitButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A window's own exitListener replaces the default sound-and-close. The closure
				// captures this window, not whichever window is later on top.
				if (window.exitListener != null) {
					window.exitListener.onClick(v);
				} else {
					ButtonSoundPlayer.playSound(R.raw.button_sound_close);
					close(window);
				}
			}
		});
		topBar.addView(exitButton);
		frame.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		final FrameLayout content = new FrameLayout(activity);
		final View contentView = window.getContentView();
		if (contentView != null) {
			// Content views are reused across display calls and are still inside the previous
			// frame's content layout, so they must be detached first.
			detach(contentView);
			content.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Zero height with weight 1 fills the space between the two bars.
		frame.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		bottomBar = new FrameLayout(activity);
		final View bottomView = window.getBottomView();
		if (bottomView != null) {
			detach(bottomView);
			bottomBar.addView(bottomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		frame.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		container.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Runs after the bar fields are set and the window is on the stack top, so updateFrame's
		// guard lets it through.
		updateFrame(window);
		updateVisibility();
		// onEnter fires only for a freshly opened window, and always before onShow.
		if (entering) {
			window.onEnter();
		}
		window.onShow();
	}

	private static void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	private void clearFrame() {
		container.removeAllViews();
		topBar = null;
		titleView = null;
		exitButton = null;
		bottomBar = null;
		updateVisibility();
	}

	private void updateVisibility() {
		// For example, visible true with two windows gives VISIBLE, while visible true with an
		// empty stack gives GONE.
		final int v = visible && !windows.isEmpty() ? View.VISIBLE : View.GONE;
		container.setVisibility(v);
		mask.setVisibility(v);
	}
}
