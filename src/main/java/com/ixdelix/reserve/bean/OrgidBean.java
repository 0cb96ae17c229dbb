/*
 * Organization record with id, name and address, all set by the one constructor.
 */
package com.ixdelix.reserve.bean;

/**
 * 机构信息实体类
 *
 */
public class OrgidBean {

	public String orgid = null; 
	public String orgname = null;
	public String address = null;

	public OrgidBean(String orgid, String orgname, String address){
		this.orgid = orgid;
		this.orgname = orgname;
		this.address = address;
	}

}
