/*
 * Holds one complaint together with its replies: seven text fields for its codes, flags, title,
 * date and body, plus a list of Reply objects. Every member is a private field behind a plain
 * getter and setter, and all are null until set.
 */
package com.ixdelix.model;

import java.util.ArrayList;

public class TouSu_Details {
	

	
	private String letterCode;//投诉编号
	private String searchCode;// 查询码
	private String displayFlag;// 是否公开信息
	private String isMsNotice; //是否短信通知
	private String tousuTitle;//投诉标题
	private String tousuDate;//投诉发布日期
	private String tousuContent;//投诉内容
	/**
	 * The setter keeps the given list itself and the getter hands that same list back, so changes
	 * made through either reference are seen by both; it stays null until set.
	 */
	private ArrayList<Reply> replies; //回复信息
	
	public String getLetterCode() {
		return letterCode;
	}
	public void setLetterCode(String letterCode) {
		this.letterCode = letterCode;
	}
	public String getSearchCode() {
		return searchCode;
	}
	public void setSearchCode(String searchCode) {
		this.searchCode = searchCode;
	}
	public String getDisplayFlag() {
		return displayFlag;
	}
	public void setDisplayFlag(String displayFlag) {
		this.displayFlag = displayFlag;
	}
	public String getIsMsNotice() {
		return isMsNotice;
	}
	public void setIsMsNotice(String isMsNotice) {
		this.isMsNotice = isMsNotice;
	}
	public String getTousuTitle() {
		return tousuTitle;
	}
	public void setTousuTitle(String tousuTitle) {
		this.tousuTitle = tousuTitle;
	}
	public String getTousuDate() {
		return tousuDate;
	}
	public void setTousuDate(String tousuDate) {
		this.tousuDate = tousuDate;
	}
	public String getTousuContent() {
		return tousuContent;
	}
	public void setTousuContent(String tousuContent) {
		this.tousuContent = tousuContent;
	}
	public ArrayList<Reply> getReplies() {
		return replies;
	}
	public void setReplies(ArrayList<Reply> replies) {
		this.replies = replies;
	}
	
	
}
