/*
 * Persists the user profile, chat credentials, location, parking times and page state as strings
 * and longs in the private "Application" preferences file, through one lazily created instance
 * whose static settings and editor are shared by every instance method. Each setter writes through
 * the shared editor and commits at once, and each getter returns a fixed default ("" or 0) when
 * its key is absent. Guide flags are kept apart in the "my_pref" file through static methods that
 * take a Context, and search history lives only in a static in-memory array.
 */
package com.dallanor.rtbuy.ldbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.dallanor.rtbuy.RTBuyHtmlApplication;
import com.dallanor.rtbuy.dto.UserDto;

import java.util.Arrays;

public class PreferencesManager {

	public static final String SHAREDPREFERENCES_NAME = "my_pref";

	private static final String APPLICATION = "Application";

	/**
	 * Static handles set by the constructor, so every instance method needs getInstance() to have
	 * run at least once before it is called.
	 */
	private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;
	private static PreferencesManager instance = null;

	/**
	 * Number of stored search terms; it always equals the length of search_history.
	 */
	private static int count = 0;

	private static final String USERNAME = "userName";
	private static final String PASSWORD = "password";
	private static final String PHONE = "phone";

	private static final String KEEPPASSWORD = "keepPassword";
	private static final String AUTOLOGIN = "autoLogin";

	private static final String FIRSTLOGIN = "firstLogin";
	/**
	 * Starts as an empty array because count is already 0 when this initializer runs.
	 */
	private static String[] search_history = new String[count];

	//保存搜索历史
	public static String[] getSearch_history() {
		return search_history;
	}

	/**
	 * Grows the array by one on each call, so adding "a" and then "b" gives [a, b]; duplicates and
	 * null are stored as given, and nothing is written to preferences.
	 */
	public static void addSearch_history(String search_history) {
		PreferencesManager.count++;
		PreferencesManager.search_history = Arrays.copyOf(PreferencesManager.search_history, PreferencesManager.count);
		PreferencesManager.search_history[PreferencesManager.count - 1] = search_history;
	}

	/**
	 * Needs the application singleton to exist already, since its context opens the preferences
	 * file.
	 */
	private PreferencesManager() {
		settings = RTBuyHtmlApplication.getInstance().getSharedPreferences(APPLICATION, Context.MODE_PRIVATE);
		editor = settings.edit();
	}

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static PreferencesManager getInstance() {
		if (instance == null) {
			instance = new PreferencesManager();
		}

		return instance;
	}

	/**
	 * userId defaults to null here, unlike getUserid(), which defaults to an empty string.
	 */
	public UserDto getUser() {
		UserDto user = new UserDto();
		user.setUserId(settings.getString("userId", null));
		user.setUserName(settings.getString("userName", ""));
		user.setPassword(settings.getString("pwd", ""));
		user.setMobilePhone(settings.getString("phone", ""));
		user.setSex(settings.getString("sex", ""));
		user.setAccount(settings.getString("account", ""));
		user.setBonus(settings.getString("bonus", ""));
		user.setHeader(settings.getString("headIcon", ""));
		user.setCollects_num(settings.getString("collectsNum", ""));
		return user;
	}

	public void setUser(UserDto user) {
		editor.putString("userId", user.getUserId());
		editor.putString("userName", user.getUserName());
		// Removing the key makes getUser() return an empty password.
		editor.remove("pwd"); // 密码不保存在本地
		editor.putString("phone", user.getMobilePhone());
		editor.putString("sex", user.getSex());
		editor.putString("account", user.getAccount());
		editor.putString("bonus", user.getBonus());
		editor.putString("collectsNum", user.getCollects_num());
		editor.putString("headIcon", user.getHeader());
		editor.commit();
	}

	/**
	 * Fills the chat fields of the given user in place instead of returning a new object.
	 */
	public void getUserChatInfo(UserDto user) {
		user.setAccountId(settings.getString("accountId", ""));
		user.setToken(settings.getString("token", ""));
		user.setVoipAccount(settings.getString("voipAccount", ""));
		user.setVoipPwd(settings.getString("voipPwd", ""));
	}

	public void setUserChatInfo(UserDto user) {
		editor.putString("accountId", user.getAccountId());
		editor.putString("token", user.getToken());
		editor.putString("voipAccount", user.getVoipAccount());
		editor.putString("voipPwd", user.getVoipPwd());
		editor.commit();
	}

	public void setLoginState(String state) {
		editor.putString("loginState", state);
		editor.commit();
	}

	public String getLoginState() {
		return settings.getString("loginState", "");
	}

	public String getChannelid() {
		return settings.getString("channelId", "");
	}

	public String getUserid() {
		return settings.getString("userId", "");
	}

	public String getImei() {
		return settings.getString("imei", "");
	}

	public void setParkSecond(long second) {
		editor.putLong("parktwo", second);
		editor.commit();
	}

	/**
	 * Returns 0 when the key has never been written.
	 */
	public long getParkFirst() {
		return settings.getLong("parkone", 0);
	}

	public long getParkSecond() {
		return settings.getLong("parktwo", 0);
	}

	public void setMainInfo(String info) {
		editor.putString("maininfo", info);
		editor.commit();
	}

	public String getMainInfo() {
		return settings.getString("maininfo", "");
	}

	/**
	 * Coordinates are stored as decimal strings, which getLoc parses back into doubles.
	 */
	public void setLoc(LatLng loc) {
		editor.putString("lat", loc.latitude + "");
		editor.putString("lng", loc.longitude + "");
		editor.commit();
	}

	/**
	 * Returns null when either coordinate is absent or empty, or when parsing throws; stored
	 * "31.2" and "121.5" give LatLng(31.2, 121.5).
	 */
	public LatLng getLoc() {
		String lat = settings.getString("lat", "");
		String lng = settings.getString("lng", "");
		if (lat == null || lng == null)
			return null;

		LatLng loc = null;
		try {
			if ("".equals(lat) || "".equals(lng)) {
				return null;
			}
			double dlat = Double.parseDouble(lat);
			double dlng = Double.parseDouble(lng);
			loc = new LatLng(dlat, dlng);
		} catch (Exception e) {
		}
		return loc;
	}

	public void setParkStart(long start) {
		Log.d("sxm", "park starttime = " + start);
		editor.putLong("parkstart", start);
		editor.commit();
	}



	public long getParkStart() {
		return settings.getLong("parkstart", 0);
	}

	public void setParkStop(long stop) {
		editor.putLong("parkstop", stop);
		editor.commit();
	}

	public long getParkStop() {
		return settings.getLong("parkstop", 0);
	}

	public void setPageState(String pageState) {
		editor.putString("pageState", pageState);
		editor.commit();
	}

	public String getPageState() {
		return settings.getString("pageState", "");
	}

	public void setPageVersion(String pageVersion) {
		editor.putString("pageVersion", pageVersion);
		editor.commit();
	}

	public String getPageVersion() {
		return settings.getString("pageVersion", "");
	}

	public void setPageCode(String pageCode) {
		editor.putString("pageCode", pageCode);
		editor.commit();
	}

	public String getPageCode() {
		return settings.getString("pageCode", "");
	}

	public void setIsChange(String isChange) {
		editor.putString("isChange", isChange);
		editor.commit();
	}

	public String getIsChange() {
		return settings.getString("isChange", "");
	}

	public void setLocalHeader(String path) {
		editor.putString("localHeader", path);
		editor.commit();
	}

	public String getLocalHeader() {
		return settings.getString("localHeader", "");
	}

	public void setFastDef(String fastDefId) {
		editor.putString("fastdefid", fastDefId);
		editor.commit();
	}

	public String getFastDefid() {
		return settings.getString("fastdefid", "");
	}


	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";

	/**
	 * Looks the name up in a pipe-separated list, ignoring case; a null context or a null or empty
	 * name gives false.
	 */
	public static boolean activityIsGuided(Context context, String activityClassName) {
		if (context == null || activityClassName == null || "".equalsIgnoreCase(activityClassName))
			return false;
		String classNames = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).getString(
				KEY_GUIDE_ACTIVITY, "");
		// The stored list begins with a separator, so its first element is empty, and that never
		// matches a non-empty name.
		String[] classNameList = classNames.split("\\|");
		for (String className : classNameList) {
			if (activityClassName.equalsIgnoreCase(className))
				return true;
		}
		return false;
	}

	public static void setIsGuided(Context context, String activityClassName) {
		if (context == null || activityClassName == null || "".equalsIgnoreCase(activityClassName))
			return;
		String classNames = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).getString(
				KEY_GUIDE_ACTIVITY, "");
		// Appends without checking for duplicates: starting from nothing, marking Main and then
		// Guide stores "|Main|Guide".
		StringBuilder sb = new StringBuilder(classNames).append("|").append(activityClassName);
		context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_GUIDE_ACTIVITY, sb.toString()).commit();
	}

	public void setMsgAlert(String msgswitch) {
		editor.putString("msgswitch", msgswitch);
		editor.commit();
	}

	public String getMsgAlert() {
		return settings.getString("msgswitch", "");
	}

	/**
	 * fid is used as the key itself, so it shares one key space with the fixed keys of this class.
	 */
	public void setCheckFault(String fid, String fault) {
		editor.putString(fid, fault);
		editor.commit();
	}

	public String getCheckFault(String fid) {
		return settings.getString(fid, "");
	}

	/**
	 * Blanks the profile and chat keys but keeps location, parking and page keys; pwd is stored as
	 * empty here rather than removed.
	 */
	public void clearUserInfo() {
		editor.putString("userId", "");
		editor.putString("userName", "");
		editor.putString("pwd", "");
		editor.putString("phone", "");
		editor.putString("sex", "");
		editor.putString("account", "");
		editor.putString("bonus", "");
		editor.putString("collectsNum", "");
		editor.putString("headIcon", "");
		editor.putString("accountId", "");
		editor.putString("token", "");
		editor.putString("voipAccount", "");
		editor.putString("voipPwd", "");
		editor.commit();
	}

	/**
	 * Wipes every key in the Application file, but not the guide flags in my_pref or the in-memory
	 * search history.
	 */
	public void clear() {
		editor.clear();
		editor.commit();
	}

}
