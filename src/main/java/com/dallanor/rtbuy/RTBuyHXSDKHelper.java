/*
 * Keeps the chat login name and password in the default shared preferences, caching each in a
 * field, and holds a contact map in memory only. onInit must run before any getter or setter,
 * because prefs() needs the application context it stores. logout clears both stored values and
 * the map, then calls back.
 */
package com.dallanor.rtbuy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.easemob.EMCallBack;
import com.dallanor.rtbuy.dto.UserDto;

import java.util.Map;

/**
 * 环信聊天帮助类：保存聊天账号（重启后仍在）与好友列表
 */
public class RTBuyHXSDKHelper {

	private static final String PREF_PWD = "pwd";

	private Context appContext;
	private String hxId;
	private String password;
	private Map<String, UserDto> contactList;

	/**
	 * 初始化，返回是否就绪
	 */
	public synchronized boolean onInit(Context context) {
		appContext = context.getApplicationContext();
		return true;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	private String usernameKey() {
		return RTBuyHtmlApplication.getInstance().PREF_USERNAME;
	}

	public String getHXId() {
		if (hxId == null) {
			// A null field means the value has not been read yet, so after null is stored, each
			// call reads the preferences again.
			hxId = prefs().getString(usernameKey(), null);
		}
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
		// commit writes at once, so the name is still there after the app restarts. Storing null
		// through putString removes the key.
		prefs().edit().putString(usernameKey(), hxId).commit();
	}

	public String getPassword() {
		if (password == null) {
			password = prefs().getString(PREF_PWD, null);
		}
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		prefs().edit().putString(PREF_PWD, password).commit();
	}

	public Map<String, UserDto> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, UserDto> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 退出登录：清除账号与好友列表，并通知回调
	 */
	public void logout(EMCallBack callback) {
		setPassword(null);
		setHXId(null);
		contactList = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
