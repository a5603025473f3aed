/*
 * Serializable value object for version data: code, name, APK download URL, update date and a
 * free-text context field. Objects can be built empty and filled by setters, or through the
 * four-argument constructor.
 */
package com.dallanor.rtbuy.dto;

import java.io.Serializable;

/**
 * 本地和服务端的版本信息
 */
@SuppressWarnings("serial")
public class Version implements Serializable {

	private int ver_code;//版本号

	private  String ver_name;//版本名称

	private  String apk_url;//apk下载地址

	private  String update_date;//更新日期

	/**
	 * Not set by the four-argument constructor; it stays null until setContext is called.
	 */
	private String context;

	public int getVer_code() {
		return ver_code;
	}

	public void setVer_code(int ver_code) {
		this.ver_code = ver_code;
	}

	public String getVer_name() {
		return ver_name;
	}

	public void setVer_name(String ver_name) {
		this.ver_name = ver_name;
	}

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}


	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public Version(int ver_code, String ver_name, String apk_url, String update_date) {
		this.ver_code = ver_code;
		this.ver_name = ver_name;
		this.apk_url = apk_url;
		this.update_date = update_date;
	}

	/**
	 * Leaves ver_code at 0 and every String field null.
	 */
	public Version() {

	}

}
