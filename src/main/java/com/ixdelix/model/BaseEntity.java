/*
 * Common reply wrapper for the web service calls. Screens read msg for failure toasts and hand
 * content on as JSON text to be parsed into their own types, such as TouSu_Details or the list of
 * guide names.
 */
package com.ixdelix.model;

/**
 * 接口返回的统一结果. state 1 means success and 0 failure; content is the payload as JSON text.
 * A new entity has state 0 and null strings.
 */
public class BaseEntity {

	private int state; // 状态: 1 成功, 0 失败
	private String msg; // 提示信息
	private String content; // 返回内容(JSON 文本)
	private String userid; // 用户编号(注册、登录时返回)

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
