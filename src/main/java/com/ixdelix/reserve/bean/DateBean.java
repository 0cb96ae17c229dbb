/*
 * Holds a list of time slots and a list of days, each Day with its text and a selection flag.
 */
package com.ixdelix.reserve.bean;

import java.util.ArrayList;
import java.util.List;

public class DateBean {
	
	
	public List<TimeBean> TimeList = new ArrayList<TimeBean>();
	public List<Day> days = new ArrayList<Day>();
	
	public class Day{
		public String day = null;
		public boolean isChoose = false;
	}
	

}
