/*
 * Holds one 行政区划 record in four string fields; id and name have getters and setters, while code
 * and pId can only be set here and have no getter.
 */
package com.ixdelix.model.entity;

/**
 * 行政区划. Gson reads and writes these field names, so they must stay id, name, code and pId.
 */
public class QuHua {

	private String id; // 区划编号
	private String name; // 区划名称
	private String code; // 区划代码
	private String pId; // 上级区划编号

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

}
