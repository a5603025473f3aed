/*
 * Holds the user data returned by a third-party login. LoginActivity copies the uid, name, head
 * image and sex into a UserDto. Province, country, city, unionid and otherType can only be set,
 * because no getter reads them.
 */
package com.dallanor.rtbuy.dto;

/**
 * 第三方（微信）登录返回的用户信息
 */
public class OuthDto {

	private String uid;
	private String name;
	private String headImg;
	private String sex;
	private String province;
	private String country;
	private String city;
	private String unionid;
	private String otherType;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * These setters are spelled in lower case after "set", so callers must use these exact names.
	 */
	public void setprovince(String province) {
		this.province = province;
	}

	public void setcountry(String country) {
		this.country = country;
	}

	public void setcity(String city) {
		this.city = city;
	}

	public void setunionid(String unionid) {
		this.unionid = unionid;
	}

	public void setOtherType(String otherType) {
		this.otherType = otherType;
	}
}
