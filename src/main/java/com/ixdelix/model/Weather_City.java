/*
 * One city's weather: its name, the PM2.5 text and a list of Weather_Data days. getArrayList
 * returns the stored list itself, so changes a caller makes to it show up here.
 */
package com.ixdelix.model;

import java.util.ArrayList;

/**
 * 城市天气. The day list stays null until set; index 0 is today.
 */
public class Weather_City {

	private String currentCity; // 城市
	private String pm25; // PM2.5
	private ArrayList<Weather_Data> arrayList; // 每天的天气

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public ArrayList<Weather_Data> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<Weather_Data> arrayList) {
		this.arrayList = arrayList;
	}

}
