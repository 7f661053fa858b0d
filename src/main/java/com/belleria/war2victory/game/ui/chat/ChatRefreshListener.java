/*
 * Turns a pull gesture on the chat list into a channel request to the window's chatRules: flag 0
 * for a pull from the start, flag 1 for a pull from the end, both in the current chatMode.
 */
package com.belleria.war2victory.game.ui.chat;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ChatRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final ChatWindow chatWindow;

	ChatRefreshListener(ChatWindow chatWindow) {
		this.chatWindow = chatWindow;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
		switch(this.chatWindow.refreshView.getCurrentMode()) {
		case PULL_FROM_START:
			this.chatWindow.chatRules.requestChannel((byte) 0, this.chatWindow.chatMode);
		break;

		case PULL_FROM_END:
			this.chatWindow.chatRules.requestChannel((byte) 1, this.chatWindow.chatMode);
		break;

		// Other modes send nothing, so the refresh state is ended here.
		default:
			this.chatWindow.refreshView.onRefreshComplete();
		break;
		}
	}
}
