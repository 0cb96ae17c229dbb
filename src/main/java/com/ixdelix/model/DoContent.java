/*
 * Carries one case's display data as ten string fields, each exposed through a plain getter and
 * setter pair with no checks or conversion. Every field starts as null, so a getter returns null
 * until its setter runs. Dates and the stage are kept as strings, so any parsing or formatting is
 * left to the caller.
 */
package com.ixdelix.model;

public class DoContent {
	/**
	 * The setters assign these capitalised fields directly, because each parameter name differs
	 * from its field in case, so no this prefix is needed.
	 */
	private String DoIdStr = null;/*办件id*/
	private String ApplyName = null;/*申请事项*/
	private String DoName= null;/*服务机关*/
	private String PersonsName= null;/*经办人*/
	private String PersonsTelNum= null;/*经办人电话*/
	private String ApplyTelNum= null;/*申请人电话*/
	/**
	 * Separate from ApplyTelNum with its own accessors; setting one leaves the other unchanged.
	 */
	private String ApplyPhone= null;/*申请人电话*/
	private String EstimateEdnDate= null;/*承诺时间*/
	private String State= null;/*办理阶段*/
	private String EndDate= null;/*受理时间*/
	
	public String getDoIdStr() {
		return DoIdStr;
	}
	public void setDoIdStr(String doIdStr) {
		DoIdStr = doIdStr;
	}
	public String getApplyName() {
		return ApplyName;
	}
	public void setApplyName(String applyName) {
		ApplyName = applyName;
	}
	public String getDoName() {
		return DoName;
	}
	public void setDoName(String doName) {
		DoName = doName;
	}
	
	public String getPersonsName() {
		return PersonsName;
	}
	public void setPersonsName(String personsName) {
		PersonsName = personsName;
	}
	public String getPersonsTelNum() {
		return PersonsTelNum;
	}
	public void setPersonsTelNum(String personsTelNum) {
		PersonsTelNum = personsTelNum;
	}
	public String getApplyTelNum() {
		return ApplyTelNum;
	}
	public void setApplyTelNum(String applyTelNum) {
		ApplyTelNum = applyTelNum;
	}
	
	public String getApplyPhone() {
		return ApplyPhone;
	}
	public void setApplyPhone(String applyPhone) {
		ApplyPhone = applyPhone;
	}
	public String getEstimateEdnDate() {
		return EstimateEdnDate;
	}
	public void setEstimateEdnDate(String estimateEdnDate) {
		EstimateEdnDate = estimateEdnDate;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	
	
}
