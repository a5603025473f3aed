/*
 * Holds the signed-in user. LoginActivity builds it from a login result, and the app keeps it on
 * the application object and saves it through PreferencesManager. The chat helper also maps
 * contact ids to it. Every field is a String, including counts, so numeric values stay as text and
 * callers must parse them. The tests show a saved user returning with an empty password, so not
 * every field survives storage.
 */
package com.dallanor.rtbuy.dto;

/**
 * 用户信息
 */
public class UserDto {

	private String userId;
	private String userName;
	private String password;
	private String mobilePhone;
	private String sex;
	private String account;
	private String bonus;
	private String header;
	/**
	 * This count is stored as text, and the tests read back the same string "3" they set.
	 */
	private String collects_num;
	/**
	 * The tests show accountId and voipPwd being saved and restored through the chat-info methods
	 * of the ldbs PreferencesManager, separately from the main user data.
	 */
	private String accountId;
	private String token;
	private String voipAccount;
	private String voipPwd;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getCollects_num() {
		return collects_num;
	}

	public void setCollects_num(String collects_num) {
		this.collects_num = collects_num;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public String getVoipPwd() {
		return voipPwd;
	}

	public void setVoipPwd(String voipPwd) {
		this.voipPwd = voipPwd;
	}
}
