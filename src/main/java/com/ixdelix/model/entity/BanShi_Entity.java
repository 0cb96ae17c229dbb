/*
 * Holds one row of a case listing as four private strings behind plain getters and setters. All
 * start as null, and state is kept as free text, so callers compare or display it as given.
 */
package com.ixdelix.model.entity;

public class BanShi_Entity {
	
	private String banjian_bianhao;// 办件编号
	private String shouli_shixiang; // 受理事项
	private String shenqingren; // 申请人
	private String state; // 受理状态
	
	public String getBanjian_bianhao() {
		return banjian_bianhao;
	}
	public void setBanjian_bianhao(String banjian_bianhao) {
		this.banjian_bianhao = banjian_bianhao;
	}
	public String getShouli_shixiang() {
		return shouli_shixiang;
	}
	public void setShouli_shixiang(String shouli_shixiang) {
		this.shouli_shixiang = shouli_shixiang;
	}
	public String getShenqingren() {
		return shenqingren;
	}
	public void setShenqingren(String shenqingren) {
		this.shenqingren = shenqingren;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	
}
