/*
 * One day's forecast as four strings: date, weather, temperature and wind. Each is kept as
 * received with no parsing, so any comparison or arithmetic on temperature needs the caller to
 * parse it first.
 */
package com.ixdelix.model;

/**
 * 某一天的天气. Values are kept as the weather reply gives them.
 */
public class Weather_Data {

	private String date; // 日期
	private String weather; // 天气
	private String temperature; // 温度
	private String wind; // 风力

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

}
