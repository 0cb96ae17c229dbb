/*
 * Builds the base address for server pictures from the saved IP, port and platform, always ending
 * with a slash.
 */
package com.controller.webservice;

import android.content.Context;

/**
 * 服务器地址相关常量
 */
public class Constants {

	/**
	 * 图片地址前缀: http://ip:port/platform/ (server settings from SharePferenceUtil).
	 */
	public static String getPicUrl(Context context) {
		return "http://" + SharePferenceUtil.get_IP(context) + ":"
				+ SharePferenceUtil.get_PORT(context) + "/"
				+ SharePferenceUtil.get_Platform(context) + "/";
	}

}
