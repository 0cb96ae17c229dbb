/*
 * Lists hot services by name from the JSON array passed in hotfuwu_jsonstr, using the ServerName
 * reader from BanShiZhiNan_ListViewActivity.
 */
package com.ixdelix.communservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 【热门服务列表】
 * Extra "hotfuwu_jsonstr": JSON array of hot services; one row per service, its ServerName.
 */
public class HotService_ListActivity extends Activity {
	private ListView lv_hotservice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotservice_list);
		lv_hotservice = (ListView) findViewById(R.id.lv_hotservice);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String hotfuwu_jsonstr = getIntent().getStringExtra("hotfuwu_jsonstr");
		// A missing extra is read as "[]", which gives an empty list; text that is not a JSON
		// array gives an empty or partial list from getServerNames.
		lv_hotservice.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				BanShiZhiNan_ListViewActivity.getServerNames(hotfuwu_jsonstr == null ? "[]" : hotfuwu_jsonstr)));
	}
}
