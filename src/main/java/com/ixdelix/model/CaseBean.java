/*
 * Holds one case record as seven public string fields, each initialised to an empty string.
 */
package com.ixdelix.model;

/**
 * @Description: 我的办件 Entity
 */
public class CaseBean {

	public String caseid = "";
	public String serviceName = "";
	public String souLiOrgan= "";
	public String sqrName = "";
	public String caseStatus = "";
	public String souLiDate = "";
	public String notPassReason = "";
	


}
