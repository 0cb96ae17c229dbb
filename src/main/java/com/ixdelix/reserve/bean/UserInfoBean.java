/*
 * User profile fields, all strings that stay null until set.
 */
package com.ixdelix.reserve.bean;

/**
 * 用户信息
 *
 */
public class UserInfoBean {
	public String userid = null;
	public String telnum = null;
	public String truename = null;
	public String email = null;
	public String idCard = null;
	public String address = null;

}
