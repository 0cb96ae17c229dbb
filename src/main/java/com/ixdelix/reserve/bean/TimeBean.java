/*
 * One bookable time slot: its id, its label and a selection flag.
 */
package com.ixdelix.reserve.bean;

public class TimeBean {
	
	public int oid;
	public String time;
	public boolean isChoose = false;

}
