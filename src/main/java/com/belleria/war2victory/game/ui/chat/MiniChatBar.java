/*
 * A two-line chat ticker. Line one cycles through the server messages cached for command 13002, in
 * green, and line two shows the latest chat message. A single instance is built on the first
 * getInstance call; later calls reuse it, ignore their container argument and call refreshState.
 * With more than one server message, the bar registers for TICK events and update moves to the
 * next message every sixth tick. recentMessages keeps the last two chat messages; when there are
 * no server messages, both lines are used for chat.
 */
package com.belleria.war2victory.game.ui.chat;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.message.MiniMsgData;
import com.belleria.war2victory.game.chat.message.ChatMessage;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.render.ButtonSoundPlayer;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

// 聊天小条
public class MiniChatBar implements Observer {
	/**
	 * Created on the first getInstance call and bound to that call's container for good.
	 */
	private static MiniChatBar instance;

	private ViewGroup container;
	public TextSwitcher primarySwitcher;
	public TextSwitcher secondarySwitcher;

	private final int greenColor;

	/**
	 * Starting at 5 makes the first tick advance at once; after that the counter resets to 0 and
	 * the text changes every sixth tick.
	 */
	private int frameCounter = 5;
	private int messageIndex = 0;
	/**
	 * True when server messages exist. In that case line one belongs to them, and chat uses only
	 * line two.
	 */
	private boolean hasMessages = false;
	private ArrayList<ChatMessage> recentMessages = new ArrayList<ChatMessage>();

	private MiniChatBar(ViewGroup _container) {
		greenColor = GameActivity.instance.getResources().getColor(R.color.green);

		MiniMsgData msgData = (MiniMsgData) CommandManager.getInstance().getCommand(13002);

		if (msgData.messages != null && !msgData.messages.isEmpty()) {
			hasMessages = true;
		} else {
			hasMessages = false;
		}
		this.container = _container;

		primarySwitcher = (TextSwitcher) _container.findViewById(R.id.chat_minimsg_1);
		secondarySwitcher = (TextSwitcher) _container.findViewById(R.id.chat_minimsg_2);

		// Each TextSwitcher builds its two TextViews through its factory; the primary ones default
		// to green and single-line text with an end ellipsis.
		primarySwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				TextView textView = (TextView) View.inflate(GameActivity.instance,
						R.layout.content_text_layout, null);
				textView.setTextColor(greenColor);
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				return textView;
			}
		});

		// 设置Animation
		primarySwitcher.setInAnimation(AnimationUtils.loadAnimation(
				GameActivity.instance, android.R.anim.slide_in_left));
		primarySwitcher.setOutAnimation(AnimationUtils.loadAnimation(
				GameActivity.instance, android.R.anim.slide_out_right));
		
		secondarySwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				TextView textView = (TextView) View.inflate(GameActivity.instance,
						R.layout.content_text_layout, null);
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				return textView;
			}
		});

		// 设置Animation
		secondarySwitcher.setInAnimation(AnimationUtils.loadAnimation(
				GameActivity.instance, android.R.anim.slide_in_left));
		secondarySwitcher.setOutAnimation(AnimationUtils.loadAnimation(
				GameActivity.instance, android.R.anim.slide_out_right));
		
		// Tapping anywhere on the bar opens the chat window.
		this.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.windowManager.showWindow(ChatWindow.getInstance());
			}
		});
	}

	/**
	 * 
	 * 初始化
	 */
	public static MiniChatBar getInstance(ViewGroup _container) {
		if (instance == null) {
			instance = new MiniChatBar(_container);
		}
		instance.refreshState();
		return instance;
	}

	/**
	 * 在指定的TextSwitcher上显示文字
	 */
	private void showSpannable(int which, SpannableStringBuilder spannable, int _color) {
		switch (which) {
		case 1:
			// 设置字体颜色
			((TextView) primarySwitcher.getNextView()).setTextColor(_color);
			primarySwitcher.setText(spannable);
			break;
		case 2:
			// 设置字体颜色
			((TextView) secondarySwitcher.getNextView()).setTextColor(_color);
			secondarySwitcher.setText(spannable);
			break;
		}
	}

	/**
	 * 在指定的TextSwitcher上显示文字
	 */
	private void showText(int which, String text, int _color) {
		switch (which) {
		case 1:
			// 设置字体颜色
			((TextView) primarySwitcher.getNextView()).setTextColor(_color);
			primarySwitcher.setText(text);
			break;
		case 2:
			// 设置字体颜色
			((TextView) secondarySwitcher.getNextView()).setTextColor(_color);
			secondarySwitcher.setText(text);
			break;
		}
	}

	/**
	 * Builds the message's label followed by its content, e.g. "A说：" and "hi" give "A说：hi".
	 */
	private SpannableStringBuilder formatMessage(ChatMessage m) {
		SpannableStringBuilder builder = new SpannableStringBuilder(
				new StringBuilder().append(m.displayText).toString());
		builder.append(m.content);
		return builder;
	}

	public void clearMessages() {
		recentMessages.clear();
	}

	public void setBarVisibility(int visibility) {
		container.setVisibility(visibility);
	}

	/**
	 * 添加消息，并自动刷新
	 */
	public void addMessage(ChatMessage m) {
		// Only the two newest messages are kept; a third one drops the oldest.
		recentMessages.add(m);
		if (recentMessages.size() > 2)
			recentMessages.remove(0);
		showRecentMessages();
	}

	public void refreshState() {
		MiniMsgData msgData = (MiniMsgData) CommandManager.getInstance().getCommand(13002);
		if (msgData.messages != null && !msgData.messages.isEmpty()) {
			hasMessages = true;
			// Shows the first server message and resets the cycle. TICK is registered only when
			// there is more than one message, so a single message stays fixed.
			showText(1, msgData.messages.get(0).text, greenColor);
			messageIndex = 0;
			if (msgData.messages.size() > 1)
				EventCenter.getInstance().register(EventType.TICK, this);
		} else {
			hasMessages = false;
			// With no server messages, the bar stops listening for ticks and clears line one.
			EventCenter.getInstance().deleteObserver(this);
			primarySwitcher.setText("");
		}
	}

	public void showRecentMessages() {
		// With server messages, only the newest chat goes on line two. Without them and with two
		// chats, the older goes on line one and the newer on line two. With one chat, only line
		// two is set.
		if (recentMessages.size() > 0) {
			if (hasMessages) {
				ChatMessage m = recentMessages.get(recentMessages.size() - 1);
				showSpannable(2, formatMessage(m), m.textColor);
			} else if (recentMessages.size() > 1) {
				ChatMessage m = recentMessages.get(recentMessages.size() - 1);
				showSpannable(2, formatMessage(m), m.textColor);
				m = recentMessages.get(recentMessages.size() - 2);
				showSpannable(1, formatMessage(m), m.textColor);
			} else{
				ChatMessage m = recentMessages.get(recentMessages.size() - 1);
				showSpannable(2, formatMessage(m), m.textColor);
				
			}
		}
	}

	/**
	 * 重新设置聊天小条的外观，不删除消息
	 */
	public void resetDisplay() {
		// Line two is always cleared, line one only when no server messages own it; refreshState
		// then refills line one.
		secondarySwitcher.setText("");
		if (!hasMessages)
			primarySwitcher.setText("");
		refreshState();
	}

	@Override
	public void update(Observable observable, Object data) {
		MiniMsgData msgData = (MiniMsgData) CommandManager.getInstance().getCommand(13002);

		if (msgData.messages != null && !msgData.messages.isEmpty()) {
			// Advances once every sixth tick and wraps the index to 0 after the last message. Any
			// exception while showing resets the index to 0.
			if (++frameCounter > 5) {
				frameCounter = 0;
				if (++messageIndex >= msgData.messages.size()) {
					messageIndex = 0;
				}
				try {
					showText(1, msgData.messages.get(messageIndex).text, greenColor);
				} catch (Exception e) {
					messageIndex = 0;
				}
			}
		} else {
			// An empty list only clears the flag here; unregistering and clearing line one happen
			// in refreshState.
			hasMessages = false;
		}
	}
}
