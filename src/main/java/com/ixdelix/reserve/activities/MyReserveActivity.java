/*
 * Shows the signed-in user's reservations in a list. initView wires up the title, the back button
 * and the adapter, puts the stored user id into the shared params map and fires one request.
 * processHandler then turns the reply into ReserveBean rows and appends them to the adapter.
 */
package com.ixdelix.reserve.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.ixdelix.communservice.R;
import com.ixdelix.reserve.adapter.ReserveAdapter;
import com.ixdelix.reserve.base.BaseActivity;
import com.ixdelix.reserve.bean.ReserveBean;

import java.util.List;

/**
 * 我的预约
 *
 */
public class MyReserveActivity extends BaseActivity {

	private TextView txt_city_center = null;
	private ListView lv_reserve = null;
	private ReserveAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reserve);
	}

	@Override
	public void initView() {
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("我的预约");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_reserve = (ListView) findViewById(R.id.lv_reserve);
		adapter = new ReserveAdapter(this);
		lv_reserve.setAdapter(adapter);
		// The id is read from shared preferences and must already be in params when getBaseReserve
		// is issued on the next line.
		String userid = SharePferenceUtil.getuserid(this);
		params.put("userid", userid);
		getBaseReserve(new int[]{0,1}, GETREVSUCCINFO);
	}

	@Override
	public void processHandler(Message msg) {
		super.processHandler(msg);
		// Every message that reaches this handler is parsed as the list, whatever msg.what holds.
		List<ReserveBean> reserveList = parseJsonToList(msg.obj.toString(), ReserveBean.class);
		adapter.addList(reserveList);
	}

}
