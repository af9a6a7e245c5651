/*
 * Holds the signed-in member's login name, member id, phone number (in code) and password as
 * strings. Setting.user keeps one instance, and SettingActivity clears it to null on logout.
 */
package com.ixnovo.study.model;

/**
 * 登录用户：登录名、会员 id、手机号（code）和密码。
 */
public class User {
	private String nickName;
	private String userId;
	private String code;
	private String pssword;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPssword() {
		return pssword;
	}

	public void setPssword(String pssword) {
		this.pssword = pssword;
	}
}
