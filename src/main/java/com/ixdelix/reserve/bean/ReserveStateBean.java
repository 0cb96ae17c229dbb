/*
 * Booked and remaining reservation counts for one service.
 */
package com.ixdelix.reserve.bean;

/**
 * 可预约状态
 *
 */
public class ReserveStateBean {
	
	public String serviceoid = null;
	public int revNum = 0;	//已有预约
	public int overNum = 0;	//剩余号源

}
