/*
 * Runs on the main looper and takes the framed text messages that the socket reader posts. It
 * splits each message into a command and a JSON body. For the version command it builds a Version
 * and passes it to the listener. The listener is static, so one registration serves every handler,
 * and messages with any other command are dropped.
 */
package com.dallanor.rtbuy.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dallanor.rtbuy.RTBuyHtmlApplication;
import com.dallanor.rtbuy.dto.Version;
import com.dallanor.rtbuy.listener.UpdateVersionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在主线程处理服务端发来的消息
 */
public class ClientHandler extends Handler {

	static final int MSG_RECEIVED = 1;
	/** 查询最新版本 */
	private static final String CMD_VERSION = "28";

	private static UpdateVersionListener updateVersionListener;

	public ClientHandler(RTBuyHtmlApplication app) {
		super(Looper.getMainLooper());
	}

	public static void setUpdateVersionListener(UpdateVersionListener listener) {
		updateVersionListener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_RECEIVED) {
			return;
		}
		String text = (String) msg.obj;
		int amp = text.indexOf('&');
		if (amp < 0) {
			return;
		}
		// For example, "#28&{...}*" gives the command "28" and the body "{...}". The first and
		// last characters are cut by position, so the text must begin with '#' and end with '*',
		// which the reader ensures.
		String command = text.substring(1, amp);
		String json = text.substring(amp + 1, text.length() - 1);
		try {
			if (CMD_VERSION.equals(command) && updateVersionListener != null) {
				JSONObject obj = new JSONObject(json);
				// getInt throws when ver_code is missing, and that is caught and logged below. The
				// other fields fall back to empty strings through optString.
				Version version = new Version(obj.getInt("ver_code"), obj.optString("ver_name"),
						obj.optString("apk_url"), obj.optString("update_date"));
				version.setContext(obj.optString("context"));
				updateVersionListener.getNewVersion(version);
			}
		} catch (JSONException e) {
			Log.w("ClientHandler", "bad message " + text, e);
		}
	}
}
