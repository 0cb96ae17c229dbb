/*
 * Single-field holder; cityname stays null when the JSON lacks that key.
 */
package com.ixdelix.db.model;

/**
 * 保存的定位信息. Gson fills cityname from the saved location JSON.
 */
public class LocationJson {

	private String cityname; // 城市名称

	public String getCityname() {
		return cityname;
	}

}
