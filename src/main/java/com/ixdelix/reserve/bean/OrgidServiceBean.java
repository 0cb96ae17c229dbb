/*
 * Service item of an organization, with several counts held as strings and a help flag that starts
 * false.
 */
package com.ixdelix.reserve.bean;

/**
 * 机构-服务事项关系
 *
 */
public class OrgidServiceBean {
	
	public String serviceoid = null;
	public String servicename = null;
	public String servieInfo = null;
	public String ckNum = null;
	public String TransactNum = null;
	public String waitNum = null;
	public String lastNum = null;
	
	public boolean isShowHelp = false;

}
