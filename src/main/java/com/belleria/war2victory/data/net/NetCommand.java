/*
 * Base for one request/response exchange: subclasses build the request body in buildRequest, or
 * several in getBodies when buildRequest returns null, and read the reply in parseResponse.
 * CommandDispatcher throttles sends with lastSentTime, sets stateCode and errorMessage from the
 * reply, and after a successful parse calls notifyFinished through its ResponseHandler.
 */
package com.belleria.war2victory.data.net;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.a.a.b.b;
import com.belleria.framework.crypto.StringHasher;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.network.buffer.NetBuffer;

import java.util.ArrayList;

/**
 * 发送和接受网络命令的基本单位，一个NetCommand就收发一条指令，以id来标识
 * 
 * 
 */
public abstract class NetCommand {

	/**
	 * Computed once and shared by all commands.
	 */
	private static String deviceHash; // Device information, used for verify
	/**
	 * 由派发器控制发送，避免发送速度过大。
	 */
	public long lastSentTime = 0; // Last time sent, for limitation
	public int protocolId;
	public boolean encrypted = false;
	/**
	 * A reply overwrites this value; -1 marks a failure whose text is in errorMessage.
	 */
	public int stateCode = -1;
	public String errorMessage;
	protected CommandListener listener;

	public NetBuffer buildRequest() {
		// Returning null makes the dispatcher send the getBodies list instead.
		return new NetBuffer();
	}

	public void setListener(CommandListener listener) {
		this.listener = listener;
	}

	public abstract void parseResponse(NetBuffer buffer);

	public ArrayList<NetBuffer> getBodies() {
		return null;
	}

	public void notifyFinished() {
		if (listener != null) {
			listener.onCmmandFinished(this);
		}
	}

	protected String getDeviceHash() {
		// Recomputed only while the cached value is empty; hashes a fixed prefix, the language
		// code, the device identifiers and the ANDROID_ID with StringHasher.
		if (TextUtils.isEmpty(deviceHash)) {
			String imei = "" + ((TelephonyManager) GameActivity.instance
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			String androidId = "" + Settings.Secure.getString(
					GameActivity.instance.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			deviceHash = StringHasher.hash("add" + getLanguage()
					+ b.a(GameActivity.instance) + b.g() + imei
					+ androidId);
		}
		return deviceHash;
	}

	protected String getLanguage() {
		// The switch constant picks case 2, so this returns "zh"; the other cases and the throw
		// are not reached.
		final String result;
		// 语言编号在此版本中固定为2（中文）
		switch (2) {
		case 0:
			result = "en";
			break;
		case 2:
			result = "zh";
			break;
		case 4:
			result = "tw";
			break;
		case 6:
			result = "jp";
			break;
		case 8:
			result = "kr";
			break;
		case 10:
			result = "de";
			break;
		default:
			throw new NullPointerException("You forgot fix this function");
		}

		return result;
	}
}
