/*
 * Persists app state in two private SharedPreferences files. Instance methods use the
 * "Application" file through static settings and editor fields that the singleton constructor
 * fills, so they work only after getInstance() has run once. They cover the user profile, login
 * state, home page id, address and coordinates, header path and alert switch. The two static guide
 * methods instead open "my_pref" from a Context the caller passes in. Each setter commits its
 * writes, and getters fall back to empty strings; the one exception is getUser's userId, which
 * defaults to null.
 */
package com.dallanor.rtbuy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.model.LatLng;
import com.dallanor.rtbuy.RTBuyHtmlApplication;
import com.dallanor.rtbuy.dto.UserDto;

public class PreferencesManager {
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	public final static  String SHAREDPREFERENCES_NAME = "my_pref";
	private static PreferencesManager instance;
	/**
	 * Shared by every instance method; assigned only by the private constructor.
	 */
	private static SharedPreferences settings;  
	/**
	 * One editor reused by all setters; each setter commits, so its puts do not wait for a later
	 * call.
	 */
	private static SharedPreferences.Editor editor; 
	private final static String APPLICATION = "Application";

	
	private PreferencesManager(){
		settings = RTBuyHtmlApplication.getInstance().getSharedPreferences(APPLICATION, Context.MODE_PRIVATE);
		editor = settings.edit();
	}
	
	/**
	 * Created lazily on the first call; later calls return the same object.
	 */
	public static PreferencesManager getInstance(){
		if(instance == null){
			instance = new PreferencesManager();
		}
		return instance;
	}  
	
	/**
	 * 获取保存的自己的用户信息
	 * @return
	 */
	public UserDto getUser(){
        // Builds a fresh UserDto on each call. If nothing was saved, userId is null while every
        // other field is "".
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
	
	/**
	 * 保存自己的个人用户信息
	 * @param user
	 */
	public void setUser(UserDto user){
		editor.putString("userId", user.getUserId());
		editor.putString("userName", user.getUserName());
		// After setUser, getUser reads the password back as "".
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
	 * 保存登录状态
	 * @param loginState
	 */
	public void setLoginState(String loginState){
		editor.putString("loginState", loginState);
		editor.commit();
	}
	
	/**
	 * 查询登录状态
	 * @return
	 */
	public String getLoginState(){
		return settings.getString("loginState", "");
	}
	
	/**
	 * 获取渠道ID
	 * @return
	 */
	public String getChannelid(){
		return settings.getString("channelId", "");
	}
	
	
	
	/**
	 * 获取用户Id
	 * @return
	 */
	public String getUserid(){
		return settings.getString("userId", "");
	}
	
	
	/**
	 * 获取手机设备号码
	 * @return
	 */
	public String getImei(){
		return settings.getString("imei", "");
	}
	
	/**
	 * 保存主页ID
	 * @param maininfoId
	 */
	public void setMainInfo(String maininfoId){
		editor.putString("maininfo", maininfoId);
		editor.commit();
	}
	
	
	
	/**
	 * 查询主页ID
	 * @return
	 */
	public  String getMainInfo(){
		return settings.getString("maininfo", "");
	}
	
	/**
	 * 保存地址信息
	 * @param loc
	 */
	public void setLocAddress(String loc){
		editor.putString("locAddress", loc);
		editor.commit();
	}
	
	
	
	/**
	 * 获取地址信息
	 * @return
	 */
	public  String getLocAddress(){
		return settings.getString("locAddress", "");
	}
	
	/**
	 * 保存经纬度
	 * @param ll
	 */
	public void setLoc(LatLng ll){
		// Coordinates are stored as decimal strings, for example 39.9 becomes "39.9"; getLoc
		// parses them back with Double.parseDouble.
		editor.putString("lat", ll.latitude+"");
		editor.putString("lng", ll.longitude+"");
		editor.commit();
	}
	
	
	
	/**
	 * 获取经纬度
	 * @return
	 */
	public  LatLng getLoc(){
		// Returns null when either value is absent or empty. A parse failure also gives null,
		// because latLng is still null when the catch returns it.
		String lat=settings.getString("lat", "");
		String lng=settings.getString("lng", "");
		LatLng latLng=null;
		if(lat==null||lng==null){
			return null;
		}
		try{
		if( "".equals(lat)||"".equals(lng)){
			return null;
		}else{
			double lt=Double.parseDouble(lat);
			double lg=Double.parseDouble(lng);
			latLng=new LatLng(lt,lg);
			return latLng;
		}
		
		}catch(Exception e){
			return latLng;
		}
	}
	
	/**
	 * 保存微信 openid
	 * @param openid
	 */
	public void setOpenid(String openid){
		editor.putString("openid", openid);
		editor.commit();
	}
	
	/**
	 * 保存图片
	 * @param path
	 */
	public void setLocalHeader(String path){
		editor.putString("localHeader", path);
		editor.commit();
	}
	
	
	/**
	 * 获取图片--本地路径
	 * @return
	 */
	public  String getLocalHeader(){
		return settings.getString("localHeader", "");
	}
	
	/**
	 * The guide list is a '|'-joined string of class names, matched without regard to case. A null
	 * Context or a null or empty name gives false.
	 */
	public static boolean activityIsGuided(Context context, String activityClassName){
		if(context == null || activityClassName == null || "".equalsIgnoreCase(activityClassName))
			return false;
		
		SharedPreferences mPreferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		String isGuidedActivitys=mPreferences.getString(KEY_GUIDE_ACTIVITY, "");
		// For example, "|Main|Guide" splits into "", "Main" and "Guide". The empty entry cannot
		// match, because empty names are rejected above.
		String[] activitys = isGuidedActivitys.split("\\|");
		for(String s : activitys){
			if(activityClassName.equalsIgnoreCase(s)){
				return true;
			}
		}
		return false;
	}
	
	public static void setIsGuided(Context context, String activityClassName){
		if(context == null || activityClassName == null || "".equalsIgnoreCase(activityClassName))
			return;
		
		SharedPreferences mPreferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		String isGuidedActivitys=mPreferences.getString(KEY_GUIDE_ACTIVITY, "");
		// The separator is always prepended, so the first call on an empty list stores "|Main".
		// Names are not checked for duplicates, so repeating a call appends the name again.
		StringBuilder active=new StringBuilder(isGuidedActivitys).append("|").append(activityClassName);
		mPreferences.edit().putString(KEY_GUIDE_ACTIVITY, active.toString()).commit();
		
	}
	
	/**
	 * 保存震动开关
	 * @param msgswitch
	 */
	public void setMsgAlert(String msgswitch){
		editor.putString("msgswitch", msgswitch);
		editor.commit();
	}
	
	/**
	 * 获取震动开关
	 * @return
	 */
	public  String getMsgAlert(){
		return settings.getString("msgswitch", "");
	}
	
	/**退出
	 */
	public void clearUserInfo() {
		// Keys are set to "" rather than removed, so getUser then returns an empty userId instead
		// of null. Login state, location and the other keys are left as they are.
		editor.putString("userId", "");
        editor.putString("userName", "");
        editor.putString("pwd", "");
        editor.putString("phone", "");
        editor.putString("sex", "");
        editor.putString("account", "");
        editor.putString("bonus", "");
        editor.putString("collectsNum", "");
        editor.putString("headIcon", "");
        editor.commit();
	}

	
	/**
	 * Wipes every key in the "Application" file. The guide list is untouched because it lives in
	 * "my_pref".
	 */
	public void clear(){
		editor.clear();
		editor.commit();
	}
}
