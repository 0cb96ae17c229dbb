/*
 * Registration form data, with every field held as a plain string. Only userName and password have
 * getters; the other fields are set from the form. MD5_JiaMi.MD5 returns null for a null password,
 * so the password must be set before it is hashed.
 */
package com.ixdelix.model;

/**
 * 注册时填写的用户信息. Plain holder; every field starts null until set.
 */
public class UserInfo {

	private String userName; // 登录帐号
	private String password; // 登录密码(明文, 提交前再做MD5)
	private String email; // 邮箱
	private String telnum; // 联系电话
	private String truename; // 真实姓名
	private String address; // 地址
	private String IDCard; // 身份证号码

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

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIDCard(String IDCard) {
		this.IDCard = IDCard;
	}

}
