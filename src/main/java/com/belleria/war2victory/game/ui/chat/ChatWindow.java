/*
 * Builds and drives the full-screen chat screen, kept as one shared window that getInstance
 * returns after rereading the news data on every call. The constructor creates the message adapter
 * and reads hasNews before getContentView, then sets mode and type and builds the voice recorder
 * and player, because those later steps read views that createContentView assigns. Tabs set
 * chatMode, which picks what the adapter shows and whether the input bar is visible. The popup
 * channel buttons and whisper targets set chatType, the type stamped on outgoing messages. Typed
 * or voice-tagged text leaves through sendMessage, and loaded or new rows come back through
 * onMessagesLoaded and refreshMessages, which keep the list scrolled, while update advances the
 * news gallery.
 */
package com.belleria.war2victory.game.ui.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.CommandManager;
import com.belleria.war2victory.data.net.item.ItemData;
import com.belleria.war2victory.data.net.message.MiniMsgData;
import com.belleria.war2victory.game.chat.message.ChatMessageAdapter;
import com.belleria.war2victory.game.chat.message.ChatNewsAdapter;
import com.belleria.war2victory.game.chat.message.data.ChatMessageData;
import com.belleria.war2victory.game.chat.share.ShareMessageRequest;
import com.belleria.war2victory.game.chat.voice.VoicePlayer;
import com.belleria.war2victory.game.chat.voice.VoiceRecordListener;
import com.belleria.war2victory.game.chat.voice.VoiceRecorder;
import com.belleria.war2victory.game.event.EventCenter;
import com.belleria.war2victory.game.event.EventType;
import com.belleria.war2victory.game.network.request.ChatMessageRequest;
import com.belleria.war2victory.game.request.core.RequestFactory;
import com.belleria.war2victory.game.request.core.RequestSender;
import com.belleria.war2victory.game.status.ChatManager;
import com.belleria.war2victory.game.status.MessageOrder;
import com.belleria.war2victory.game.ui.GameClock;
import com.belleria.war2victory.game.ui.alert.AlertManager;
import com.belleria.war2victory.game.ui.window.GameWindow;
import com.belleria.war2victory.layout.dialog.NameInputDialog;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.ScreenSize;
import com.belleria.war2victory.render.SoundManager;
import com.belleria.war2victory.render.UiDrawUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * Gets recorder callbacks through VoiceRecordListener (music paused on start, resumed with the
 * voice tag appended on stop) and gallery ticks through Observer.
 */
public class ChatWindow extends GameWindow implements VoiceRecordListener, Observer {
	/**
	 * Created by the first getInstance call and returned unchanged by every later call, so one
	 * window object and its views are reused.
	 */
	private static ChatWindow instance;

	/**
	 * Order matters: TabClickListener maps indexes 0 to 3 to chat modes 0, 1, 2 and 4,
	 * selectDefaultTab checks index 0, and highlightTab restyles index 2.
	 */
	private static final int[] tabButtonIds = {
		R.id.chat_world_button,
		R.id.chat_legion_button,
		R.id.chat_private_button,
		R.id.chat_campaign_button,
	};

	/**
	 * These buttons live in the popup view, not the main layout; in ChannelClickListener index 0
	 * opens the whisper name dialog, index 1 selects type 1 and index 2 selects type 0.
	 */
	private static final int[] channelButtonIds = {
		R.id.button_private,
		R.id.button_union,
		R.id.button_world
	};

	/**
	 * Set to 0 or 1 by setChatType and by setChatMode for those modes, and to 2 by
	 * setWhisperTarget.
	 */
	protected byte chatType = 0;	// 服务器交换消息时使用的聊天类型
	/**
	 * Also read by ChatRefreshListener and passed to the adapter and chatRules; getChatType
	 * returns this field.
	 */
	byte chatMode = 0;				// 窗口模式（0：世界，1：工会，2：对话，4：战报）
	private String targetName;
	private long targetId;
	/**
	 * -1 means no item is attached. setInputText sets it, and any edit to the input resets it to
	 * -1 through beforeTextChanged, so sendMessage marks a message as whisper only while the item
	 * text is untouched.
	 */
	protected long itemId = -1;

	/* 对话列表点击 */
	private Button[] channelButtons;
	private Button chatTypeButton;
	private ImageView arrowImage;
	protected EditText inputField;
	/* 消息 */
	private ListView messageList;
	/**
	 * Package-visible so ChatRefreshListener can read its pull mode and end its refresh state.
	 */
	PullToRefreshListView refreshView;
	private ChatMessageAdapter messageAdapter;
	private ChatPlayerPopup playerPopup = null;
	private Button soundButton;
	/* 消息发送 */
	protected Button sendButton;
	/* 新闻面板 */
	private Gallery newsGallery;
	private ChatNewsAdapter newsAdapter;
	private IndicationDotList indicationDots;
	private GradientTextView titleView;
	/* 新闻控制 */
	private int newsTick = 0;
	private int newsIndex = 0;
	private boolean hasNews = false;
	/**
	 * Set by appendVoiceTag and cleared by any text edit; while true, sendMessage hands the
	 * message to the recorder's upload instead of a share request.
	 */
	private boolean voiceMode = false;
	/* 浮动面板 */
	private PopupWindow popupWindow;
	/**
	 * Pixel sizes fixed at construction; popupY puts the popup's top edge so its bottom sits 45 dp
	 * above the screen bottom, e.g. height 720 with a 320 px popup and 90 px for 45 dp gives 310.
	 */
	private final int popupWidth;
	private final int popupHeight;
	private final int popupX;
	private final int popupY;

	/**
	 * Records and uploads voice. voicePlayer holds the VoicePlayer and is stopped before
	 * recording, on focus change, on send and on hide.
	 */
	public VoiceRecorder sender;
	public VoicePlayer voicePlayer;

	/**
	 * Same object as GameActivity.instance.startupFlow; requestChannel and isChannelEmpty are
	 * called on it, and onHide calls refreshChannels on startupFlow directly.
	 */
	ChatManager chatRules;
	private View voiceInfoView;
	private RadioButton[] tabButtons;
	private ViewGroup contentView;
	private ViewGroup bottomLayout;
	private MessageListener messageListener;

	/**
	 * Send time of the last voice message handed to upload; refreshSendButton acts only when given
	 * this same value.
	 */
	private long pendingId;
	/**
	 * Adapter count saved at the last scroll adjustment; refreshMessages compares the last visible
	 * position with it to tell whether the list was near the bottom.
	 */
	private int messageCount;

	protected ChatWindow() {
		super(GameActivity.instance, null);
		setFullScreen(true);

		playerPopup = new ChatPlayerPopup(activity, this);

		this.popupWidth = UiDrawUtil.dpToPx(105.0F);
		this.popupHeight = UiDrawUtil.dpToPx(160.0F);
		this.popupX = 0;
		this.popupY = ScreenSize.height - this.popupHeight - UiDrawUtil.dpToPx(45.0F);
		this.chatRules = GameActivity.instance.startupFlow;

		// hasNews must be known before getContentView, since createContentView chooses between the
		// news gallery and the title with it.
		MiniMsgData data = (MiniMsgData)CommandManager.getInstance().getCommand(13002);
		this.hasNews = data.messages != null && !data.messages.isEmpty();
		this.messageAdapter = new ChatMessageAdapter(activity, playerPopup);
		// Must run before setChatMode and setChatType, which use chatTypeButton, bottomLayout,
		// refreshView and messageList.
		this.getContentView();

		this.setChatMode((byte) 0);
		this.setChatType((byte) 0);

		// Needs voiceInfoView and soundButton from the layout, so it comes after the content view
		// is built.
		sender = new VoiceRecorder(voiceInfoView, soundButton, this, activity);
		voicePlayer = new VoicePlayer(messageAdapter);
	}

	/**
	 * Uses the view's application window token, and does nothing when there is no input method
	 * manager or it is not active.
	 */
	private void hideKeyboard(View view) {
		InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null && inputManager.isActive()) inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

	/**
	 * Modes 0 and 1 also set chatType to the same value and clear any whisper target; mode 2 keeps
	 * the current type and target; mode 4 hides the bottom input bar; any other value only changes
	 * the adapter mode. Every call then ends a pending refresh and jumps the list to its last row.
	 */
	private void setChatMode(byte mode) {
		this.chatMode = mode;
		// Format string with one placeholder, filled with the channel or target name for the type
		// button label.
		String text = this.activity.getString(R.string.S10483);

		switch (this.chatMode) {
		case 0:
			this.chatType = mode;
			String world = this.activity.getString(R.string.S09941);
			this.chatTypeButton.setText(String.format(text, world));
			this.chatTypeButton.setTextColor(0xffffffff);
			this.targetId = 0L;
			this.targetName = "";
			this.bottomLayout.setVisibility(View.VISIBLE);
		break;

		case 1:
			this.chatType = mode;
			String union = this.activity.getString(R.string.S10018);
			this.chatTypeButton.setText(String.format(text, union));
			this.chatTypeButton.setTextColor(0xff5dd246);
			this.targetId = 0L;
			this.targetName = "";
			this.bottomLayout.setVisibility(View.VISIBLE);
		break;

		case 2:
			this.bottomLayout.setVisibility(View.VISIBLE);
		break;

		case 4:
			this.bottomLayout.setVisibility(View.GONE);
		break;
		}

		messageAdapter.setMode(this.chatMode);
		this.refreshView.onRefreshComplete();
		messageAdapter.notifyDataSetChanged();
		// Selecting the position equal to the count scrolls to the last row; the count is saved
		// for refreshMessages' near-bottom test.
		this.messageCount = messageAdapter.getCount();
		this.messageList.setSelection(this.messageCount);
		this.messageList.invalidate();
	}

	/**
	 * Calls onRefresh on every call, the first included, so news visibility and the send button
	 * follow the current command data each time.
	 */
	public static ChatWindow getInstance() {
		if (instance == null) instance = new ChatWindow();
		instance.onRefresh();

		return instance;
	}

	// 显示对话类型选择面板
	private void showPopup() {
		// The arrow points down while the popup is open; hidePopup and the popup's dismiss
		// listener turn it back up.
		this.inputField.clearFocus();
		this.arrowImage.setImageResource(R.drawable.chatarrow_down);
		this.showPopupAt(this.popupWindow, Gravity.LEFT | Gravity.TOP, this.popupX, this.popupY);
	}

	// 隐藏对话类型选择面板
	private void hidePopup() {
		this.arrowImage.setImageResource(R.drawable.chatarrow_up);
		this.popupWindow.dismiss();
	}

	/**
	 * Called only from TabClickListener, right before it switches to mode 2.
	 */
	private void highlightTab() {
		this.tabButtons[2].setBackgroundResource(R.drawable.button_selector_chattitle);
	}

	// 设置对话类型
	public void setChatType(byte chatType) {
		this.targetId = 0L;
		this.targetName = "";
		String text = this.activity.getString(R.string.S10483);

		switch (chatType) {
		case 0:
			this.chatType = chatType;
			String world = this.activity.getString(R.string.S09941);
			this.chatTypeButton.setText(String.format(text, world));
			this.chatTypeButton.setTextColor(0xffffffff);
		break;

		case 1:
			this.chatType = chatType;
			String union = this.activity.getString(R.string.S10018);
			this.chatTypeButton.setText(String.format(text, union));
			this.chatTypeButton.setTextColor(0xff5dd246);
		break;
		}
	}

	// 发送消息
	public void sendMessage(byte chatType, String message, long itemId) {
		// Empty text returns before any data is built or sent.
		if (message.length() <= 0) return;

		ChatMessageData data = new ChatMessageData();
		// Only type 2 copies the current whisper target into the data.
		switch (chatType) {
		case 0:
			data.chatType = 0;
		break;

		case 1:
			data.chatType = 1;
		break;

		case 2:
			data.chatType = 2;
			data.targetId = this.targetId;
			data.targetName = this.targetName;
		break;
		}

		data.text = message;
		// An attached item id turns the message into a whisper carrying that id.
		if (itemId != -1L) {
			data.whisper = true;
			data.whisperId = itemId;
		}

		// The send time doubles as the id that refreshSendButton later matches in voice mode.
		data.sendTime = GameClock.now();

		if (this.voiceMode) {
			sender.upload(data);
			setPendingId(data.sendTime);
		}
		else (new ShareMessageRequest(data)).sendRequest();
	}

	@Override
	public void onUnreadChanged(int newCount) {
	}

	/**
	 * Expects the adapter to already hold the new rows. For FIRST it selects lines - 1, the last
	 * row inserted at the top, e.g. 20 new rows select position 19; otherwise it selects count -
	 * lines, the first row added at the end, e.g. a count of 50 with 20 lines selects 30. A hidden
	 * list just jumps to the end, and zero lines only ends the refresh.
	 */
	public void onMessagesLoaded(int lines, MessageOrder direction) {
		this.refreshView.onRefreshComplete();
		if (lines > 0) {
			if (this.messageList.isShown()) {
				this.messageAdapter.notifyDataSetChanged();
				if (direction == MessageOrder.FIRST) {
					this.messageCount = this.messageAdapter.getCount();
					this.messageList.setSelection(lines - 1);
					this.messageList.invalidate();
				}
				else {
					this.messageCount = this.messageAdapter.getCount();
					this.messageList.setSelection(this.messageCount - lines);
					this.messageList.invalidate();
				}
			}
			else {
				this.messageCount = this.messageAdapter.getCount();
				this.messageAdapter.notifyDataSetChanged();
				this.messageList.setSelection(this.messageCount);
				this.messageList.invalidate();
			}

			// Once the channel reports empty, pulling is limited to the start; otherwise both
			// directions stay available.
			this.refreshView.setMode(chatRules.isChannelEmpty(this.chatMode) ? Mode.PULL_FROM_START : Mode.BOTH);
		}
	}

	public void setPendingId(long id) {
		this.pendingId = id;
	}

	// popupwindow显示
	public void showPopupAt(PopupWindow popupWindow, int gravity, int x, int y) {
		popupWindow.showAtLocation(this.contentView, gravity, x, y);
	}

	//设置物品信息
	public void setInputText(String message) {
		ItemData data = (ItemData)CommandManager.getInstance().getCommand(1008);
		this.inputField.setText(message);
		this.inputField.setTextColor(this.activity.getResources().getColor(R.color.blue));
		this.itemId = data.itemId;
	}

	// 设置私聊目标
	public void setWhisperTarget(String targetName, long targetId) {
		this.targetId = targetId;
		this.targetName = targetName;
		String text = this.activity.getString(R.string.S10483);
		this.chatTypeButton.setText(String.format(text, targetName));
		this.chatTypeButton.setTextColor(0xfff770fc);
		this.chatType = 2;
	}

	@Override
	public void onIdle(int signal) {
		SoundManager.getInstance().resumeMusic();
	}

	// 设置发送按钮背景
	public void refreshSendButton(long id) {
		// Calls with an older id leave the button alone; only the latest pending id restores the
		// background.
		if (this.pendingId == id) this.sendButton.setBackgroundResource(R.drawable.button_chat_send);
	}

	// 刷新消息列表
	public void refreshMessages(boolean first) {
		if (this.messageList.isShown()) {
			this.messageAdapter.notifyDataSetChanged();
			if (this.messageList.getLastVisiblePosition() >= this.messageCount - 2) {
				this.messageCount = this.messageAdapter.getCount();
				this.messageList.setSelection(this.messageCount);
				this.messageList.invalidate();
			}
			else this.messageCount = this.messageAdapter.getCount();
		}
		else {
			this.messageCount = this.messageAdapter.getCount();
			this.messageAdapter.notifyDataSetChanged();
			this.messageList.setSelection(this.messageCount);
			this.messageList.invalidate();
		}
	}

	@Override
	public void onRefresh() {
		MiniMsgData channelInfo = (MiniMsgData)CommandManager.getInstance().getCommand(13002);
		this.hasNews = channelInfo.messages != null && !channelInfo.messages.isEmpty();
		if (this.hasNews) {
			this.newsAdapter.notifyDataSetChanged();
			// The dot count comes from channelInfo.messageCount rather than the list size.
			this.indicationDots.setCount(channelInfo.messageCount);
			this.newsGallery.setVisibility(View.VISIBLE);
			this.indicationDots.setVisibility(View.VISIBLE);
			this.titleView.setVisibility(View.GONE);
			EventCenter.getInstance().register(EventType.CHAT_NEWS, this);
		}
		else {
			this.titleView.setVisibility(View.VISIBLE);
			this.newsGallery.setVisibility(View.GONE);
			this.indicationDots.setVisibility(View.GONE);
			EventCenter.getInstance().deleteObserver(this);
		}

		if (this.chatType == 0) {
			if (TextUtils.isEmpty(this.inputField.getText())) this.sendButton.setEnabled(false);
			else this.sendButton.setEnabled(true);
		}
	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onExit() {

	}

	@Override
	public void startRecording() {
		// Music stays paused until stopRecording or onIdle resumes it.
		SoundManager.getInstance().pauseMusic();
	}

	@Override
	public void stopRecording() {
		SoundManager.getInstance().resumeMusic();
		// Appending the tag sets voiceMode, so the next send goes through the recorder's upload.
		this.appendVoiceTag();
	}

	/**
	 * Returns chatMode, the tab mode, widened to int.
	 */
	public int getChatType() {
		return this.chatMode;
	}

	public void selectDefaultTab() {
		// setChecked does not go through TabClickListener, so the mode is switched here directly.
		this.tabButtons[0].setChecked(true);
		this.setChatMode((byte) 0);
	}

	//输入tag
	public void appendVoiceTag() {
		String inputText = this.inputField.getText().toString();
		String append = this.activity.getString(R.string.voice_message_str);
		String text = inputText.endsWith(append) ? inputText : inputText + append;
		this.inputField.setText(text);
		this.inputField.setTextColor(this.activity.getResources().getColor(R.color.green));
		this.voiceMode = true;
	}

	@Override
	public View createContentView() {
		this.contentView = (ViewGroup)View.inflate(this.activity, R.layout.chat_layout, null);
		this.bottomLayout = (ViewGroup)this.contentView.findViewById(R.id.game_bottom_layout_parent);
		this.messageAdapter.setMode(this.chatMode);

		this.messageListener = new MessageListener();
		this.newsGallery = (Gallery)this.contentView.findViewById(R.id.chat_news_gallery);
		this.indicationDots = (IndicationDotList)this.contentView.findViewById(R.id.dotView);

		MiniMsgData channelInfo = (MiniMsgData)CommandManager.getInstance().getCommand(13002);
		this.indicationDots.setCount(channelInfo.messageCount);

		this.titleView = (GradientTextView)this.contentView.findViewById(R.id.title);
		this.titleView.setColor(GradientTextView.COLOR_WHITE);
		this.chatTypeButton = (Button)this.contentView.findViewById(R.id.chat_type_button);
		this.arrowImage = (ImageView)this.contentView.findViewById(R.id.imageView1);

		View popupView = View.inflate(this.activity, R.layout.chat_popup_view, null);
		popupView.requestFocus();
		// Created focusable so the popup view gets key events, which the MENU handler below needs.
		this.popupWindow = new PopupWindow(popupView, this.popupWidth, this.popupHeight, true);
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		this.popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				arrowImage.setImageResource(R.drawable.chatarrow_up);
			}
		});

		// Returns true for every key, so while the popup has focus only MENU has an effect,
		// closing the popup.
		popupView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_MENU:
					if (popupWindow != null && popupWindow.isShowing()) hidePopup();
				break;
				}
				return true;
			}
		});

		this.refreshView = (PullToRefreshListView)this.contentView.findViewById(R.id.chat_massage_list);
		// Starts with pulling from the start only; onMessagesLoaded widens it to both directions
		// while the channel is not empty.
		this.refreshView.setMode(Mode.PULL_FROM_START);
		this.messageList = this.refreshView.getRefreshableView();
		// A transparent selector and zero divider draw rows without highlight or separators.
		this.messageList.setSelector(new ColorDrawable(0));
		this.messageList.setDividerHeight(0);

		this.refreshView.setOnRefreshListener(new ChatRefreshListener(this));

		this.channelButtons = new Button[channelButtonIds.length];
		this.tabButtons = new RadioButton[tabButtonIds.length];
		ChannelClickListener channelListener = new ChannelClickListener();
		TabClickListener tabListener = new TabClickListener();

		for (int index = 0; index < channelButtonIds.length; ++index) {
			this.channelButtons[index] = (Button)popupView.findViewById(channelButtonIds[index]);
			this.channelButtons[index].setOnClickListener(channelListener);
		}

		for (int index = 0; index < tabButtonIds.length; ++index) {
			this.tabButtons[index] = (RadioButton)this.contentView.findViewById(tabButtonIds[index]);
			this.tabButtons[index].setOnClickListener(tabListener);
		}

		this.chatTypeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ButtonSoundPlayer.playButtonSound((byte) 0);
				showPopup();
			}
		});

		this.sendButton = (Button)this.contentView.findViewById(R.id.chat_send_button);
		soundButton = (Button)this.contentView.findViewById(R.id.button_sound);
		voiceInfoView = this.contentView.findViewById(R.id.voice_info_view);
		// Press stops playback and schedules recording; release, cancel or outside stops it.
		// Returning false leaves the event to the button's own handling.
		soundButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					voicePlayer.stop();
					sender.scheduleStart();
				break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					sender.stopRecording();
				break;
				}
				return false;
			}
		});

		this.inputField = (EditText)this.contentView.findViewById(R.id.chat_message_input);
		this.inputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Send is enabled only while the input has text.
				sendButton.setEnabled(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				// Runs before every change, setText calls from code included, so any edit drops
				// the attached item and voice mode and turns the text white.
				itemId = -1L;
				voiceMode = false;
				inputField.setTextColor(activity.getResources().getColor(R.color.white));
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}
		});
		// The label uses action id 4, the only action EditorActionHandler handles.
		this.inputField.setOnEditorActionListener(new EditorActionHandler());
		this.inputField.setImeOptions(268435460);
		this.inputField.setImeActionLabel(this.activity.getString(R.string.S10479), 4);
		this.inputField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Playback stops on both gaining and losing focus.
				voicePlayer.stop();
			}
		});

		this.sendButton.setOnClickListener(new SendClickListener());
		this.messageList.setAdapter(this.messageAdapter);
		this.newsAdapter = new ChatNewsAdapter(this.activity);

		this.newsGallery.setAdapter(this.newsAdapter);
		// Any selection, by hand or from update, restarts the tick count and moves the dots to the
		// shown slide.
		this.newsGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				newsIndex = position;
				newsAdapter.notifyDataSetChanged();
				indicationDots.setCurrentIndex(newsIndex);
				newsTick = 0;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Same news branch as onRefresh for the first build; CHAT_NEWS registration happens only
		// when news exists.
		if (this.hasNews) {
			this.titleView.setVisibility(View.GONE);
			this.newsGallery.setVisibility(View.VISIBLE);
			this.indicationDots.setVisibility(View.VISIBLE);
			EventCenter.getInstance().register(EventType.CHAT_NEWS, this);
		}
		else {
			this.titleView.setVisibility(View.VISIBLE);
			this.newsGallery.setVisibility(View.GONE);
			this.indicationDots.setVisibility(View.GONE);
		}

		ImageView exitButton = (ImageView)this.contentView.findViewById(R.id.exit_button);
		exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ButtonSoundPlayer.playSound(R.raw.button_sound_close);
				windowController.close();
			}
		});
		this.titleView.setText(R.string.S10484);

		return this.contentView;
	}

	/**
	 * Hides the popup first, then acts on the button found by matching its id against
	 * channelButtonIds; the whisper dialog reports its result to messageListener.
	 */
	class ChannelClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			hidePopup();
			int id = view.getId();
			if (id == channelButtonIds[0]) {
				// 私聊
				NameInputDialog dialog = new NameInputDialog(messageListener);
				AlertManager.show(GameActivity.instance, dialog);
			}
			else if (id == channelButtonIds[1] ) {
				//工会
				setChatType((byte) 1);
			}
			else if (id == channelButtonIds[2]) {
				//世界
				setChatType((byte) 0);
			}
		}
	}

	/**
	 * Takes the name entered in the whisper dialog and sends it as the text of one
	 * ChatMessageRequest, created on first use and reused after.
	 */
	class MessageListener implements GameActivity.ErrorCallback {
		private ChatMessageRequest chatMessage;

		@Override
		 //发私聊请求
		public void onResult(String name) {
			if (this.chatMessage == null) {
				this.chatMessage = new ChatMessageRequest();
			}
			// Overwrites the text each time, so only the latest trimmed name is sent.
			this.chatMessage.text = name.trim();
			// The sender comes from RequestFactory for id 107.
			this.sendTo(RequestFactory.getInstance().create(107));
		}

		public void sendTo(RequestSender sender) {
			sender.send(this.chatMessage);
		}
	}

	@Override
	public void onHide() {
		// Focus is cleared before the keyboard is hidden; the list is then moved to its last row
		// before playback stops.
		this.inputField.clearFocus();
		this.hideKeyboard(this.inputField);
		GameActivity.instance.startupFlow.refreshChannels();
		this.voiceInfoView.setVisibility(View.GONE);
		messageAdapter.notifyDataSetChanged();
		messageList.setSelection(messageAdapter.getCount());
		messageList.invalidate();

		this.voicePlayer.stop();
	}

	/**
	 * Maps the tab index to mode 0, 1, 2 or 4; the third tab is restyled before its mode is set.
	 */
	class TabClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			hidePopup();

			int id = view.getId();
			if (id == tabButtonIds[0]) setChatMode((byte) 0);
			else if (id == tabButtonIds[1]) setChatMode((byte) 1);
			else if (id == tabButtonIds[2]) {
				highlightTab();
				setChatMode((byte) 2);
			}
			else if(id == tabButtonIds[3]) setChatMode((byte) 4);
		}
	}

	/**
	 * Handles only action id 4 and reports it consumed; other actions return false so default
	 * handling runs.
	 */
	class EditorActionHandler implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			boolean flag = false;
			switch (actionId) {
			case 4:
				String message = inputField.getText().toString();
				if (message.length() > 0) {
					sendMessage(chatType, message, itemId);
					// Clearing the input also resets itemId and voiceMode through the text
					// watcher.
					inputField.setText("");
					sendButton.setEnabled(false);
				}
				else sendButton.setEnabled(false);
				flag = true;
			break;
			}

			return flag;
		}
	}

	/**
	 * Same send path as EditorActionHandler, plus a click sound and stopping playback afterwards.
	 */
	protected class SendClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			ButtonSoundPlayer.playButtonSound((byte) 0);
			String message = inputField.getText().toString();
			if (message.length() > 0) {
				sendMessage(chatType, message, itemId);
				inputField.setText("");
				sendButton.setEnabled(false);
			}
			else sendButton.setEnabled(false);

			voicePlayer.stop();
		}
	}

	@Override
	// 计时器
	public void update(Observable observable, Object data) {
		if (++this.newsTick > 5) {
			int length = this.newsAdapter.getCount();
			if (length > 1) {
				this.newsTick = 0;
				this.newsGallery.setSelection(this.newsIndex);
				this.indicationDots.setCurrentIndex(this.newsIndex);
				this.newsGallery.invalidate();
				++this.newsIndex;
				if (this.newsIndex >= length) this.newsIndex = 0;
			}
		}
	}

	@Override
	protected View createBottomView() {
		return null;
	}

}
