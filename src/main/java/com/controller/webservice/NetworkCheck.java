/*
 * Reports whether the device has a connected network, and whether that network is Wi-Fi. Both
 * checks read the active network's info through one shared helper that asks ConnectivityManager.
 */
package com.controller.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查. Both checks look only at the active network.
 */
public class NetworkCheck {

	/**
	 * 是否有可用的网络(任何类型)
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否连着 Wi-Fi. A connected mobile network gives false.
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	@SuppressWarnings("deprecation")
	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service, the helper gives null and both public checks return
		// false.
		if (manager == null)
			return null;
		return manager.getActiveNetworkInfo();
	}

}
