/*
 * Hot service entry with id, name and type, all held as given strings. ServerId and ServerName are
 * capitalised while type is not, so if Gson reads this class the JSON keys must match that case.
 */
package com.ixdelix.model;

/**
 * 热点服务. Plain holder read from getHotServerList.
 */
public class HotService {

	private String ServerId; // 服务编号
	private String ServerName; // 服务名称
	private String type; // 服务类型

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
