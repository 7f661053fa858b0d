/*
 * Holds the display state of one chat entry, filled either from a network ChatPacket by
 * loadFromPacket or as a locally made notice by initAsSystem. loadFromPacket copies the shared
 * fields and then takes one of two paths. The system path uses the packet's color and voice
 * length. The player path copies sender data, picks label text and color by messageType, then
 * applies the highlight, link, voice, tip and campaign flags in that order. The three format
 * strings are read from GameActivity.instance whenever an object is constructed, so that activity
 * must already exist.
 */
package com.belleria.war2victory.game.chat.message;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.belleria.war2victory.R;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.data.net.SessionState;
import com.belleria.war2victory.data.net.chat.ChatPacket;
import com.belleria.war2victory.game.ui.GameClock;
import com.belleria.war2victory.render.TextParser;
import com.belleria.war2victory.render.UiDrawUtil;

/**
 * 单条聊天信息
 */
public class ChatMessage {

	/**
	 * 消息发送时间<br>
	 * -1表示本地生成
	 */
	public long sendTime;
	/**
	 * 频道类型
	 */
	public int channelType;

	/**
	 * 显示说明
	 */
	public String displayText;
	/**
	 * 消息类型
	 */
	public int messageType;
	/**
	 * 消息内容
	 */
	public SpannableStringBuilder content;
	/**
	 * 名字颜色
	 */
	public int textColor;
	/**
	 * 语音时长
	 */
	public int voiceDuration;
	/**
	 * 接受链接编号
	 */
	public long linkId = -1;
	/**
	 * 消息时间戳
	 */
	public long timeMillis;
	/**
	 * 系统信息
	 */
	public boolean isSystem = false;

	/**
	 * 阵营图标
	 */
	public String campaignIcon;
	/**
	 * 说话者名字
	 */
	public String senderName;
	/**
	 * 图标id
	 */
	public int headIconId;
	/**
	 * 军阶
	 */
	public int rank;
	/**
	 * 军团名称
	 */
	public String unionName;
	public long prestige;
	public int positionIndex;
	/**
	 * 来源id
	 */
	public long sourceId;
	public long extraId;
	public String extraName;
	/**
	 * 发布者id
	 */
	public long senderId;
	/**
	 * vip
	 */
	public byte vipType;
	/**
	 * 图标类型
	 */
	public byte iconType;
	/**
	 * 接受者id
	 */
	public long receiverId;
	/**
	 * 接受者名字
	 */
	public String targetName;
	/**
	 * 头衔
	 */
	public String titleName;

	/**
	 * 是否带链接编号
	 */
	public boolean hasLink = false;
	/**
	 * 是否带语音
	 */
	public boolean hasVoice = false;
	/**
	 * 语音地址
	 */
	public String voiceUrl;
	/**
	 * 语音状态
	 */
	public byte voiceType;
	/**
	 * 是否带提示
	 */
	public boolean hasTip;
	/**
	 * 是都戴阵营信息
	 */
	public boolean hasCampaign;

	// 提示信息
	private final String selfFormat = GameActivity.instance.getString(R.string.S09933);
	private final String targetFormat = GameActivity.instance.getString(R.string.S09935);
	private final String gmFormat = GameActivity.instance.getString(R.string.S09936);

	/**
	 * Only the fields on the taken path are written; the rest keep their earlier values, so a
	 * system packet leaves senderName and sourceId untouched and messageType 4 leaves headIconId
	 * as it was.
	 */
	public void loadFromPacket(ChatPacket packet) {
		channelType = packet.channelType;
		messageType = packet.messageType;
		sendTime = packet.sendTime;
		timeMillis = packet.timeMillis;
		isSystem = packet.isSystem;
		content = TextParser.convertMarkup(packet.content);
		if (isSystem) {
			displayText = GameActivity.instance.getString(R.string.S09934);
			textColor = UiDrawUtil.getLeftOffset(packet.colorType);
			voiceDuration = packet.voiceDuration;
			linkId = -1;
		}
		else {
			senderName = packet.senderName;
			titleName = packet.titleName;
			// isEmpty also covers null, so a missing or blank title falls back to the packet's
			// default title.
			if (TextUtils.isEmpty(titleName))
				titleName = packet.defaultTitleName;
			sourceId = packet.sourceId;
			senderId = packet.senderId;
			vipType = packet.vipType;
			iconType = packet.iconType;
			receiverId = packet.receiverId;
			targetName = packet.targetName;
			unionName = packet.unionName;
			prestige = packet.prestige;
			positionIndex = packet.positionIndex;
			// Only types 0, 1, 2 and 4 set a label; any other type leaves displayText and
			// textColor as they were, unless the highlight step below overrides the color.
			switch (messageType) {
			case 0:
				displayText = String.format(selfFormat, senderName);
				textColor = -1907998;
				headIconId = packet.headIconId;
				break;
			case 1:
				displayText = String.format(selfFormat, senderName);
				textColor = -7017674;
				headIconId = packet.headIconId;
				break;
			case 2:
				headIconId = packet.headIconId;
				unionName = null;
				// The receiver test comes first, so a message whose receiver and source are both
				// the local player uses gmFormat with the sender's name; a message sent by the
				// local player to someone else uses targetFormat with the target's name.
				if (receiverId == SessionState.playerId) {
					displayText = String.format(gmFormat, senderName);
				}
				else if (sourceId == SessionState.playerId) {
					displayText = String.format(targetFormat, targetName);
				}
				else {
					displayText = String.format(selfFormat, senderName);
				}
				textColor = -560900;
				break;
			case 4:
				displayText = senderName;
				textColor = -10240;
				campaignIcon = packet.campaignIcon;
				break;
			default:
				break;
			}
			int c = packet.highlightLevel;
			// Levels above 1 are clamped to 1, so any level of 1 or more replaces the type color:
			// level 3 becomes 1 and textColor becomes -11008, while zero or negative levels keep
			// the type color.
			c = c > 1 ? 1 : c;
			if (c == 1)
				textColor = -11008;
			hasLink = packet.hasLink;
			if (hasLink)
				linkId = packet.linkId;
			hasVoice = packet.hasVoice;
			if (hasVoice) {
				voiceUrl = packet.voiceUrl;
				voiceDuration = packet.voiceDuration;
				// The packet text is discarded here, so voice messages always show a fixed string
				// resource as their content.
				content = TextParser.convertMarkup(GameActivity.instance.getString(R.string.voice_message_str));
			}
			hasTip = packet.hasTip;
			if (hasTip)
				rank = packet.rank;
			hasCampaign = packet.hasCampaign;
			if (hasCampaign) {
				extraId = packet.extraId;
				extraName = packet.extraName;
			}
		}
	}

	/**
	 * Sets the fields the adapter reads for a system row, with sendTime -1 marking local creation
	 * and timeMillis taken from GameClock; sender fields such as senderName and sourceId are not
	 * cleared.
	 */
	public void initAsSystem(String text) {
		sendTime = -1;
		channelType = 0;
		displayText = GameActivity.instance.getString(R.string.S09934);
		messageType = 0;
		textColor = -11008;
		voiceDuration = 0;
		linkId = -1;
		content = TextParser.convertMarkup(text);
		timeMillis = GameClock.now();
		isSystem = true;
	}
}
