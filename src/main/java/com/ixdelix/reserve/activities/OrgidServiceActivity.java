/*
 * Lists the services one organisation offers and starts a reservation for the one tapped. initView
 * reads orgId and orgName from the extras, shows the name as the title, puts orgid into params and
 * requests the list. processHandler then shows the list layout and fills the adapter. A tap goes
 * on to ToReservInfoActivity when a user id is stored, and to LoginActivity otherwise.
 */
package com.ixdelix.reserve.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.ixdelix.communservice.LoginActivity;
import com.ixdelix.communservice.R;
import com.ixdelix.reserve.adapter.OrgidServiceAdapter;
import com.ixdelix.reserve.base.BaseActivity;
import com.ixdelix.reserve.bean.OrgidServiceBean;

import java.util.List;

/**
 * 机构下的具体事项
 *
 */
public class OrgidServiceActivity extends BaseActivity {

	private TextView tv_title = null;
	private ListView lv_orgidservice = null;
	private LinearLayout layout_list = null, layout_reservService = null;
	private OrgidServiceAdapter adapter = null;
	private String orgId = null;
	private String orgName=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orgid_service);
	}

	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_list = (LinearLayout) findViewById(R.id.layout_list);
		layout_reservService = (LinearLayout) findViewById(R.id.layout_reservService);
		lv_orgidservice = (ListView) findViewById(R.id.lv_orgidservice);
		adapter = new OrgidServiceAdapter(this) {

			@Override
			public void onItemListener(int position, View view) {
				setViewAnim(view);
				String userid=SharePferenceUtil.getuserid(OrgidServiceActivity.this);
				Bundle bundle = new Bundle();
				bundle.putString("serviceoId", adapter.getItem(position).serviceoid);
				// orgId and orgName are read when the tap happens, so their assignment further
				// down in initView reaches this listener.
				bundle.putString("orgId", orgId);
				bundle.putString("orgName", orgName);
				// An empty stored user id counts as not signed in; the login screen gets the same
				// bundle.
				if(!userid.equals("")){
					jumpTo(ToReservInfoActivity.class, bundle);
				}else{
					showToast("请先登录");
					jumpTo(LoginActivity.class, bundle);
				}
			}
		};
		lv_orgidservice.setAdapter(adapter);
		lv_orgidservice.setItemsCanFocus(true);
		// Expects the orgId and orgName extras that OrgidListActivity puts in when a row is
		// tapped.
		Bundle bundle = getIntent().getExtras();
		orgId = bundle.getString("orgId");
		orgName = bundle.getString("orgName");
		tv_title.setText(orgName);
		params.put("orgid", orgId);
		getBaseReserve(new int[]{-1,1}, GETSERVICELIST);
	}

	@Override
	public void processHandler(Message msg) {
		super.processHandler(msg);
		// In this switch only code 1 changes the screen: it swaps layout_reservService out for the
		// list.
		switch (msg.what) {
		case 1:
			layout_list.setVisibility(View.VISIBLE);
			layout_reservService.setVisibility(View.GONE);
			List<OrgidServiceBean> orgidServiceList = parseJsonToList(msg.obj.toString(), OrgidServiceBean.class);
			adapter.addList(orgidServiceList);
			break;
		}

	}

	@Override
	public void onBack(View v) {
			super.onBack(v);
	}
}
