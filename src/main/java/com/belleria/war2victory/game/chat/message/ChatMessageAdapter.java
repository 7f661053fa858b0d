/*
 * Feeds a chat list view from one of four shared ChatList channels taken from
 * GameActivity.instance.startupFlow, chosen by mode: 0 world, 1 guild, 2 alliance, 4 private.
 * getCount, getItem and getView all switch on the same mode, and setMode only stores it without
 * refreshing the list. getView recycles rows through ViewHolder. Its bind method fills one of two
 * mirrored layouts, the second used for the local player's own messages, and wires the link or
 * play button. Taps on a name, union or icon go to ChatPlayerPopup.
 */
package com.belleria.war2victory.game.chat.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.ImageLoader;
import com.belleria.war2victory.data.ImageType;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.game.assignment.UnionInviteRequest;
import com.belleria.war2victory.game.status.ChatList;
import com.belleria.war2victory.game.ui.chat.ChatPlayerPopup;
import com.belleria.war2victory.render.ButtonSoundPlayer;
import com.belleria.war2victory.render.UiDrawUtil;

public class ChatMessageAdapter extends BaseAdapter {

	private final Context context;
	private final ChatList worldMessages;
	private final ChatList guildMessages;
	private final ChatList campaignMessages;
	private final ChatList privateMessages;
	private final ChatPlayerPopup clickHandler;
	/**
	 * Channel selector; 3 and any value other than 0, 1, 2 and 4 give an empty count.
	 */
	private int mode;

	public ChatMessageAdapter(Context context, ChatPlayerPopup clickHandler) {
		GameActivity activity = GameActivity.instance;
		this.context = context;
		this.clickHandler = clickHandler;
		this.worldMessages = activity.startupFlow.worldChannel;
		this.guildMessages = activity.startupFlow.guildChannel;
		this.campaignMessages = activity.startupFlow.allianceChannel;
		this.privateMessages = activity.startupFlow.privateChannel;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		switch (mode) {
		case 0: return worldMessages.size();
		case 1: return guildMessages.size();
		case 2: return campaignMessages.size();
		case 4: return privateMessages.size();
		default: return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		switch (mode) {
		case 0: return worldMessages.get(position);
		case 1: return guildMessages.get(position);
		case 2: return campaignMessages.get(position);
		case 4: return privateMessages.get(position);
		default: return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same id names a different message once the channel list
		// shifts.
		return position;
	}

	/**
	 * Frames for the animated play button, used when voiceType is 1; voiceWaitFrames below is used
	 * when it is 2.
	 */
	private static final int[] voicePlayFrames = {
		R.drawable.voice_play_1,
		R.drawable.voice_play_2,
		R.drawable.voice_play_3
	};

	private static final int[] voiceWaitFrames = {
		R.drawable.voice_wait1,
		R.drawable.voice_wait2,
		R.drawable.voice_wait3
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A new row is inflated only when no recycled view is offered; the holder is stored as the
		// tag so later reuse skips the findViewById lookups.
		if (convertView == null) {
			view = View.inflate(context, R.layout.chat_message_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		ChatMessage message;
		switch (mode) {
		case 0: message = worldMessages.get(position); break;
		case 1: message = guildMessages.get(position); break;
		case 2: message = campaignMessages.get(position); break;
		case 4: message = privateMessages.get(position); break;
		default: message = worldMessages.get(position); break;
		}
		holder.bind(message);
		return view;
	}

	/**
	 * Each field is a pair: index 0 holds the views for other senders and index 1 the self_ views
	 * for the local player's messages. The holder is also the click listener for the name, union
	 * and icon views, and it acts on currentMessage.
	 */
	class ViewHolder implements View.OnClickListener {

		View contentView;
		View[] contentLayouts;
		TextView[] nameViews;
		TextView[] unionViews;
		TextView[] titleViews;
		TextView[] contentTextViews;
		TextView[] timeViews;
		ImageView[] iconViews;
		ImageButton[] buttons;
		TextView[] buttonWords;
		View[] senderViews;
		TextView[] tipViews;
		ChatMessage currentMessage;

		public ViewHolder(View view) {
			contentView = view.findViewById(R.id.message_content_view);
			contentLayouts = new View[2];
			contentLayouts[0] = view.findViewById(R.id.chat_content_layout);
			contentLayouts[1] = view.findViewById(R.id.self_chat_content_layout);
			nameViews = new TextView[2];
			nameViews[0] = (TextView)view.findViewById(R.id.chat_name);
			nameViews[1] = (TextView)view.findViewById(R.id.self_chat_name);
			nameViews[0].setOnClickListener(this);
			nameViews[1].setOnClickListener(this);
			timeViews = new TextView[2];
			timeViews[0] = (TextView)view.findViewById(R.id.chat_time);
			timeViews[1] = (TextView)view.findViewById(R.id.self_chat_time);
			titleViews = new TextView[2];
			titleViews[0] = (TextView)view.findViewById(R.id.chat_title);
			titleViews[1] = (TextView)view.findViewById(R.id.self_chat_title);
			unionViews = new TextView[2];
			unionViews[0] = (TextView)view.findViewById(R.id.chat_union);
			unionViews[1] = (TextView)view.findViewById(R.id.self_chat_union);
			unionViews[0].setOnClickListener(this);
			unionViews[1].setOnClickListener(this);
			contentTextViews = new TextView[2];
			contentTextViews[0] = (TextView)view.findViewById(R.id.chat_content);
			contentTextViews[0].setMovementMethod(LinkMovementMethod.getInstance());
			contentTextViews[1] = (TextView)view.findViewById(R.id.self_chat_content);
			contentTextViews[1].setMovementMethod(LinkMovementMethod.getInstance());
			iconViews = new ImageView[2];
			iconViews[0] = (ImageView)view.findViewById(R.id.chat_icon);
			iconViews[1] = (ImageView)view.findViewById(R.id.self_chat_icon);
			iconViews[0].setOnClickListener(this);
			iconViews[1].setOnClickListener(this);
			buttons = new ImageButton[2];
			buttons[0] = (ImageButton)view.findViewById(R.id.message_view_btn);
			buttons[1] = (ImageButton)view.findViewById(R.id.self_message_view_btn);
			buttonWords = new TextView[2];
			buttonWords[0] = (TextView)view.findViewById(R.id.message_view_word);
			buttonWords[1] = (TextView)view.findViewById(R.id.self_message_view_word);
			senderViews = new View[2];
			senderViews[0] = view.findViewById(R.id.chat_sender_view);
			senderViews[1] = view.findViewById(R.id.self_chat_sender_view);
			tipViews = new TextView[2];
			tipViews[0] = (TextView)view.findViewById(R.id.chat_content_tip);
			tipViews[1] = (TextView)view.findViewById(R.id.self_chat_content_tip);
		}

		public void bind(final ChatMessage message) {
			currentMessage = message;
			// A message whose sourceId equals SessionState.playerId gets index 1, so the self
			// layout is shown and the other is hidden; every later step writes only the views at
			// this index.
			int index = message.sourceId == SessionState.playerId ? 1 : 0;
			// Showing one side, hiding the other and then hiding the button container clears what
			// a recycled row showed for an earlier message; only the link or voice branch below
			// shows the button again.
			contentLayouts[index].setVisibility(View.VISIBLE);
			contentLayouts[1 - index].setVisibility(View.GONE);
			((View) buttons[index].getParent()).setVisibility(View.GONE);

			// A message with neither tip nor campaign data gets the full sender header; otherwise
			// the header is hidden and senderName appears in the tip line beside the campaign
			// icon.
			if ((!message.hasTip) && (!message.hasCampaign)) {
				tipViews[index].setVisibility(View.GONE);
				nameViews[index].setText(message.displayText);
				nameViews[index].setTextColor(message.textColor);
				unionViews[index].setTextColor(message.textColor);
				timeViews[index].setText(UiDrawUtil.formatDateTimeCompact(message.timeMillis));
				// The icon is reset to the default image before the system icon or head image is
				// applied, so a recycled row does not keep the previous avatar if the load does
				// not replace it.
				iconViews[index].setImageResource(R.drawable.net_img_default);
				if (message.isSystem)
					iconViews[index].setImageResource(R.drawable.chatgm);
				else ImageLoader.loadImage(message.headIconId, ImageType.head, iconViews[index]);
				// Type 2 messages filled by loadFromPacket have unionName set to null, so they
				// land in the hidden branch.
				if (TextUtils.isEmpty(message.unionName)) {
					unionViews[index].setVisibility(View.GONE);
				}
				else {
					unionViews[index].setText("[" + message.unionName + "]");
					unionViews[index].setVisibility(View.VISIBLE);
				}
				if (TextUtils.isEmpty(message.titleName)) {
					titleViews[index].setVisibility(View.GONE);
				}
				else {
					titleViews[index].setText("<" + message.titleName + ">");
					titleViews[index].setVisibility(View.VISIBLE);
				}
				senderViews[index].setVisibility(View.VISIBLE);
			}
			else {
				senderViews[index].setVisibility(View.GONE);
				tipViews[index].setVisibility(View.VISIBLE);
				tipViews[index].setText(message.senderName);
				iconViews[index].setImageResource(R.drawable.net_img_default);
				timeViews[index].setText(UiDrawUtil.formatDateTimeCompact(message.timeMillis));
				ImageLoader.showImage(message.campaignIcon, ImageType.campaign, iconViews[index]);				
			}
			// Content is set on both paths, and the LinkMovementMethod set in the constructor
			// makes any link spans in it clickable.
			contentTextViews[index].setText(message.content);

			// Link wins over voice: a message with both shows only the link button.
			if (message.hasLink) {
				buttons[index].setBackgroundResource(R.drawable.button_selector_chat_show);
				buttonWords[index].setText(R.string.layout_word_lookover);
				((View) buttons[index].getParent()).setVisibility(View.VISIBLE);
				// A fresh listener is set on every bind, so a recycled button acts on this row's
				// message, which is captured through the final parameter.
				buttons[index].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ButtonSoundPlayer.playButtonSound((byte) 1);
						new UnionInviteRequest(message.linkId).reload();
					}
				});
			}
			else if (message.hasVoice) {
				buttonWords[index].setText(R.string.layout_word_play);
				((View) buttons[index].getParent()).setVisibility(View.VISIBLE);
				// voiceType 1 shows the play animation and 2 the wait animation, each started at
				// once; any other value shows the static voice selector.
				if (message.voiceType == 1) {
					AnimationDrawable drawable = UiDrawUtil.createFrameAnimation(voicePlayFrames);
					buttons[index].setBackgroundDrawable(drawable);
					drawable.start();
				}
				else if (message.voiceType == 2) {
					AnimationDrawable drawable = UiDrawUtil.createFrameAnimation(voiceWaitFrames);
					buttons[index].setBackgroundDrawable(drawable);
					drawable.start();
				}
				else {
					buttons[index].setBackgroundResource(R.drawable.button_selector_voice);
				}
				buttons[index].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ButtonSoundPlayer.playButtonSound((byte) 0);
						// Playback is handed to the voice player of the scene's chat window, which
						// receives the whole message.
						GameActivity.instance.sceneView.getChatWindow().voicePlayer.play(message);
					}
				});
			}
		}

		@Override
		public void onClick(View v) {
			// Shared by the name, union and icon views, and relies on bind having set
			// currentMessage. Only a non-system message from another player without tip or
			// campaign data opens the player popup.
			if (!currentMessage.isSystem && (currentMessage.sourceId != SessionState.playerId)
					&& (!currentMessage.hasTip) && (!currentMessage.hasCampaign)) {
				clickHandler.showPlayerInfo(currentMessage);
			}
		}

	}

}
