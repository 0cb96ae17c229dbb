/*
 * Read-only reply record with no setters, so its values arrive through Gson. showResult replaces
 * any null field with an empty string.
 */
package com.ixdelix.model;

/**
 * 投诉或咨询的一条回复. Field names match the reply JSON, so Gson fills them.
 */
public class Reply {

	private String replyOrgan; // 回复单位
	private String replyDate; // 回复日期
	private String replyContent; // 回复内容

	public String getReplyOrgan() {
		return replyOrgan;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public String getReplyContent() {
		return replyContent;
	}

}
