/*
 * One cached guide category row. BSFW_GuideTypeDaoImpl.find fills all four fields from cursor
 * columns and leaves null any column the query did not return; the field names follow the table's
 * column names.
 */
package com.ixdelix.db.model;

/**
 * 办事服务分类, one row of table T_BSFW_GuideType. Type is "gr" (个人) or "qy" (企业).
 */
public class BSFW_GuideType {

	private String ServerId; // 分类编号
	private String ServerName; // 分类名称
	private String ServerPic; // 分类图片
	private String Type; // gr 或 qy

	public String getServerId() {
		return ServerId;
	}

	public void setServerId(String ServerId) {
		this.ServerId = ServerId;
	}

	public String getServerName() {
		return ServerName;
	}

	public void setServerName(String ServerName) {
		this.ServerName = ServerName;
	}

	public void setServerPic(String ServerPic) {
		this.ServerPic = ServerPic;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

}
