/*
 * Lists the signed-in user's reservations and opens the detail screen for a tapped one. Each
 * onResume puts the stored user id into params and requests the list, so the list is fetched again
 * whenever the screen returns to the front, including after the detail screen closes.
 * processHandler then fills the adapter, with message 1 meaning failure and 2 meaning success.
 */
package com.ixdelix.reserve.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.ixdelix.communservice.R;
import com.ixdelix.reserve.adapter.ReserveAdapter;
import com.ixdelix.reserve.base.BaseActivity;
import com.ixdelix.reserve.bean.ReserveBean;

import java.util.List;

/**
 * 预约列表
 */
public class ReserveListActivity extends BaseActivity {
	private TextView tv_title = null;
	private ListView lv_reserve = null;
	private ReserveAdapter adapter = null;
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ReserveListActivity.this, ReserveInfoActivity.class);
			Bundle bundle = new Bundle();
			// The item's toString() text is handed over as RevInfoJsonStr, which the detail screen
			// parses back into a ReserveBean.
			bundle.putString("RevInfoJsonStr", adapter.getItem(position).toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve_list);
	}

	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("预约列表");
		lv_reserve = (ListView) findViewById(R.id.lv_reserve);
		adapter = new ReserveAdapter(this);
		lv_reserve.setAdapter(adapter);
		lv_reserve.setOnItemClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		params.put("userid", SharePferenceUtil.getuserid(this));
		// 失败与成功的消息标识
		getBaseReserve(new int[] { 1, 2 }, GETREVSUCCINFO);
	}

	@Override
	public void processHandler(Message msg) {
		super.processHandler(msg);
		// On failure, obj itself is shown as the toast text.
		String jsonStr = msg.obj.toString();
		switch (msg.what) {
		case 1:// 失败
			showToast(jsonStr);
			break;
		case 2:// 成功
			String listJson = parseJsonToStr(jsonStr, "list");
			// A reply without a list field leaves the current rows untouched; an empty list clears
			// them and tells the user there are none.
			if (listJson != null) {
				List<ReserveBean> list = parseJsonToList(listJson, ReserveBean.class);
				adapter.clear();
				if (list.size() > 0) {
					adapter.addList(list);
				} else {
					showToast("暂无预约");
				}
			}
			break;
		}
	}
}
