/*
 * Thin wrapper that writes an info-level log line under the given tag.
 */
package com.ixdelix.controller.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

	/**
	 * Log.i; a null message is logged as "null".
	 */
	public static void ShowMN(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

}
