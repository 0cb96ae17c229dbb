/*
 * Holds one inquiry with its replies, matching the complaint holder field for field: seven strings
 * for codes, flags, title, date and body, plus a list of Reply objects. Each is reached through a
 * plain getter and setter with no checks, and all start as null.
 */
package com.ixdelix.model;

import java.util.ArrayList;

/**
 * @Description: 我的保存 咨询信息 Entity
 */
public class ZiXun_Details {
	

	private String letterCode;//咨询编号
	private String searchCode;// 查询码
	private String zixunTitle;// 咨询标题
	private String zixunDate; // 咨询发布日期
	/**
	 * Stored by reference: getReplies returns the same list that was passed to setReplies, and
	 * returns null until it is set.
	 */
	private ArrayList<Reply> replies; //回复信息
	
	private String zixunContent;//咨询内容
	/**
	 * Both flags are plain strings; whatever the caller stores is returned unchanged.
	 */
	private String displayFlag;//是否公开信息
	private String isMsNotice;//是否短信通知
	
	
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
	public String getZixunTitle() {
		return zixunTitle;
	}
	public void setZixunTitle(String zixunTitle) {
		this.zixunTitle = zixunTitle;
	}
	public String getZixunDate() {
		return zixunDate;
	}
	public void setZixunDate(String zixunDate) {
		this.zixunDate = zixunDate;
	}
	
	
	public ArrayList<Reply> getReplies() {
		return replies;
	}
	public void setReplies(ArrayList<Reply> replies) {
		this.replies = replies;
	}
	public String getZixunContent() {
		return zixunContent;
	}
	public void setZixunContent(String zixunContent) {
		this.zixunContent = zixunContent;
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
	
	
	
}
