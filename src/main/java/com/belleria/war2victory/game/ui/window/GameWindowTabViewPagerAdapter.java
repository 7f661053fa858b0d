/*
 * Maps a page position to the content view of the window at that index in the list. The list is
 * stored by reference, so later changes to it show here, and an out-of-range position throws.
 */
package com.belleria.war2victory.game.ui.window;

import android.view.View;

import java.util.ArrayList;

/**
 * 标签页适配器：每页为一个子窗体的ContentView.
 */
public class GameWindowTabViewPagerAdapter {

	private final ArrayList<GameWindow> windows;

	public GameWindowTabViewPagerAdapter(ArrayList<GameWindow> windows) {
		this.windows = windows;
	}

	public View getView(int position) {
		return windows.get(position).getContentView();
	}
}
