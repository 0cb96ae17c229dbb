/*
 * Start screen whose layout buttons all call onEntry. The clicked view's id picks which activity
 * to open, and any id not listed in the switch falls through to the login screen.
 */
package com.ixdelix.communservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdelix.reserve.activities.OrgidListActivity;
import com.ixdelix.reserve.activities.ReserveListActivity;

/**
 * 主界面: the app's start, one entry per part of the app.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	/**
	 * Each entry button names this method in the layout and opens its screen.
	 */
	public void onEntry(View view) {
		Class<?> target = null;
		// Every branch, including default, assigns target, so startActivity never gets a null
		// class. A new button without its own case opens LoginActivity.
		switch (view.getId()) {
		case R.id.btn_woyaoban:
			target = WoYaoBan_Activity.class;
			break;
		case R.id.btn_woyaocha:
			target = WoYaoCha_Activity.class;
			break;
		case R.id.btn_orgid:
			target = OrgidListActivity.class;
			break;
		case R.id.btn_reserve:
			target = ReserveListActivity.class;
			break;
		default:
			target = LoginActivity.class;
			break;
		}
		startActivity(new Intent(this, target));
	}
}
