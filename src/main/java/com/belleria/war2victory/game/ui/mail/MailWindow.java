/*
 * Builds the mail tab host with four sub-windows and shares one 9001 list object (mailListData)
 * and one 9002 content object (sendResult) among them. The static mailType records which group the
 * visible tab works on. onRefresh forwards to the current tab's onShow and then updates the unread
 * badge on the system-mail tab. The open methods switch to the compose tab and fill it.
 */
package com.belleria.war2victory.game.ui.mail;

import com.belleria.war2victory.R;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.protocol.troop.TroopEntry;
import com.belleria.war2victory.protocol.troop.NoticeProtocol;
import com.belleria.war2victory.protocol.troop.TroopListProtocol;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.game.ui.window.TabHostWindow;
import com.belleria.war2victory.render.Logger;

import java.util.List;

public class MailWindow extends TabHostWindow {
	/**
	 * Static, so every MailWindow shares it. OutboxWindow.onShow sets it to 2, and its page jumps
	 * read it.
	 */
	public static byte mailType;

	private MailInboxWindow inboxTab;
	private SendMailWindow composeTab;
	private SystemMailWindow noticeTab;
	private OutboxWindow outboxTab;
	/**
	 * True while a 9001 page request is pending. The page jump bar skips requests while it is set,
	 * and the 9001 reply handler clears it.
	 */
	public boolean requesting = false;
	public TroopListProtocol mailListData;
	public NoticeProtocol sendResult;
	public String receiverName;

	public MailWindow(GameWindow parent, boolean tag, String receiverName) {
		super(parent);
		mailListData = (TroopListProtocol) CommandManager.getInstance().getCommand(9001);
		sendResult = (NoticeProtocol) CommandManager.getInstance().getCommand(9002);
		this.receiverName = receiverName;
		initTabs();
	}

	private void initTabs() {
		setTitle(R.string.S10023);

		inboxTab = new MailInboxWindow(this);
		noticeTab = new SystemMailWindow(this);
		outboxTab = new OutboxWindow(this);
		composeTab = new SendMailWindow(this);

		// The add order fixes the tab indices: 0 inbox, 1 system, 2 outbox, 3 compose. The
		// onRefresh switch and switchTab(3) depend on this order.
		addSubWindow(inboxTab);
		addSubWindow(noticeTab);
		addSubWindow(outboxTab);
		addSubWindow(composeTab);

		switchTab(0);
		// Matches tab 0, the inbox, which switchTab(0) just selected.
		mailType = 0;
	}

	public void openCompose(String receiver) {
		switchTab(3);
		composeTab.setReceiver(receiver);
	}

	public void openComposeWith(String receiver, String theme) {
		switchTab(3);
		composeTab.fillReply(receiver, theme);
	}

	public void openDraft(String receiver, String theme) {
		switchTab(3);
		composeTab.fillForward(receiver, theme);
	}

	@Override
	public void onRefresh() {
		Logger.log("MailWindow", "MailWindow : onWindowUpdate ===>" + getCurrentWindow());
		switch (getCurrentTab()) {
		case 0:
			inboxTab.onShow();
			break;
		case 1:
			noticeTab.onShow();
			break;
		case 2:
			outboxTab.onShow();
			break;
		case 3:
			composeTab.onShow();
			break;
		default:
			break;
		}
		updateBadge();
	}

	public void updateBadge() {
		// Skips the badge before the tabs exist and while the system tab itself is showing.
		if (noticeTab == null || getCurrentTab() == 1) {
			return;
		}
		// 系统邮件中有未读邮件时在标签上显示提示
		List<TroopEntry> items = mailListData.groups.get((byte) 1).entries;
		for (int i = 0; i < items.size(); i++) {
			// The first entry with status 0 sets the badge and ends the scan.
			if (items.get(i).status == 0) {
				noticeTab.setTabBackground(R.drawable.task_new);
				return;
			}
		}
	}

	@Override
	public void onHide() {
	}
}
