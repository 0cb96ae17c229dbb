/*
 * Department id and name pair, both null until set; the getters return exactly what the setters
 * stored.
 */
package com.ixdelix.model;

/**
 * 部门. Plain holder read from getDepartmentsByAreaId.
 */
public class Department {

	private String departmentId; // 部门编号
	private String departmentName; // 部门名称

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

}
