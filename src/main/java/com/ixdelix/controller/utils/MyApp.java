/*
 * Opens and closes the loading dialogs of the query screens. dialog() shows one and returns it for
 * the caller to keep, and close() later takes that same object back.
 */
package com.ixdelix.controller.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框的显示和关闭
 */
public class MyApp {

	private Context context = null;

	public MyApp(Context context) {
		this.context = context;
	}

	/**
	 * 显示一个加载框并返回它. Must be called on the UI thread.
	 */
	public ProgressDialog dialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭加载框. null or an already closed dialog is ignored.
	 */
	public void close(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

}
