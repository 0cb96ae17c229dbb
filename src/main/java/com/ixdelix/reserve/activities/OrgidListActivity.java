/*
 * Lists the organisations of one district page by page and lets the user filter them by name.
 * initView chooses the district, from stored region JSON or a default, and requests the first
 * page. The scroll listener asks for the next page when the last row shows, and processHandler
 * appends each page to both orgidList and the adapter. A name search replaces the adapter's rows
 * but not orgidList, so leaving search restores the full list. All requests share the inherited
 * params map.
 */
package com.ixdelix.reserve.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.google.gson.Gson;
import com.ixdelix.communservice.R;
import com.ixdelix.model.entity.QuHua;
import com.ixdelix.reserve.adapter.OrgidAdapter;
import com.ixdelix.reserve.base.BaseActivity;
import com.ixdelix.reserve.bean.OrgidBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构列表
 *
 */
public class OrgidListActivity extends BaseActivity {

	private ListView lv_orgid = null;
	private OrgidAdapter adapter = null;
	private TextView tv_title = null, tv_back = null, tv_manual = null;
	private ImageView iv_search = null, iv_sourch_left = null, iv_sourch_right = null;
	private LinearLayout lv_search = null;
	private EditText et_search = null;
	/**
	 * Every page loaded so far; kept apart from the adapter so search results can be swapped out
	 * and the full list restored.
	 */
	private List<OrgidBean> orgidList = null;
	/**
	 * True while the search bar is shown; setSearchView flips it, and paging stops while it is
	 * set.
	 */
	private boolean isSearch = false;
	/**
	 * pageNum starts at 1 for the request sent from initView; the scroll listener raises it before
	 * each further request, so the next request asks for page 2.
	 */
	private int pageNum = 1,pageSize=10;
	private int pageCount = 1;
	/**
	 * finish_load is false while a page request is outstanding, so scrolling cannot fire a second
	 * one. loadAll becomes true once a short page or a case -1 message arrives, and nothing here
	 * sets it back.
	 */
	private boolean finish_load = false, loadAll = false;
	/**
	 * Loading row added under the list while a page request runs; it is inflated once and reused.
	 */
	private View footer;
	/**
	 * The district of the list; every page request names it.
	 */
	private String districtId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orgid_list);
	}

	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_manual = (TextView) findViewById(R.id.tv_manual);
		tv_back.setVisibility(View.GONE);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_sourch_left = (ImageView) findViewById(R.id.iv_sourch_left);
		iv_search.setVisibility(View.VISIBLE);
		iv_sourch_left.setVisibility(View.VISIBLE);
		iv_sourch_right = (ImageView) findViewById(R.id.iv_sourch_right);
		lv_search = (LinearLayout) findViewById(R.id.lv_search);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(textWatcher);
		lv_orgid = (ListView) findViewById(R.id.lv_orgid);
		adapter = new OrgidAdapter(this);
		lv_orgid.setAdapter(adapter);
		lv_orgid.setOnItemClickListener(listener);
		lv_orgid.setOnScrollListener(scrollLostener);
		orgidList = new ArrayList<OrgidBean>();
		String QuHuaJson=SharePferenceUtil.get_QuHuaJson(this);
		// Used when no region JSON is stored; the id of a stored region replaces it below.
		districtId="150400";
		if(QuHuaJson!=null&&!QuHuaJson.equals("")){
			Gson gson=new Gson();
			QuHua quHua=gson.fromJson(QuHuaJson, QuHua.class);
			districtId=quHua.getId();
		}
		params.put("districtId", districtId);
		// This first request puts only districtId into params; the codes -1 and 1 match the case
		// -1 and case 1 branches in processHandler.
		getBaseReserve(new int[]{-1,1},GETORGANLIST);
	}

	@Override
	public void processHandler(Message msg) {
		super.processHandler(msg);
		List<OrgidBean> list;
		switch (msg.what) {
		case 1:
			list = parseJsonToList(msg.obj.toString(), OrgidBean.class);
			// A page with fewer than pageSize rows is taken as the last one. For example, 7 rows
			// sets loadAll.
			if(list.size()<pageSize)
				loadAll=true;
			// Pages are appended to orgidList as well as to the adapter, so the full list survives
			// a search.
			orgidList.addAll(list);
			adapter.addList(list);
			finish_load = true;
			lv_orgid.removeFooterView(footer);
			break;
		case 2:
			List<OrgidBean> keyList = parseJsonToList(msg.obj.toString(), OrgidBean.class);
			adapter.clear();
			adapter.addList(keyList);
			break;
		case 3:
			showToast(msg.obj.toString());
			adapter.clear();
			break;
		// A -1 message ends paging just as a short page does, and removes the loading row.
		case -1:
			loadAll = true;
			finish_load=true;
			lv_orgid.removeFooterView(footer);
			break;
		}

	}

	@Override
	public void onBack(View v) {
		v.setVisibility(View.GONE);
		// Clearing the text also runs afterTextChanged, whose empty branch restores orgidList.
		et_search.setText("");
		InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		boolean isOpen = manager.isActive();// isOpen若返回true，则表示输入法打开
		if (isOpen) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		setSearchView();
		adapter.clear();
		adapter.addList(orgidList);
	}

	public void onSearch(View v) {
		setSearchView();
	}

	public void onManual(View v) {
		jumpTo(ManualActivity.class, null);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			setViewAnim(v);
			Bundle bundle = new Bundle();
			bundle.putString("orgId", adapter.getItem(position).orgid);
			bundle.putString("orgName", adapter.getItem(position).orgname);
			jumpTo(OrgidServiceActivity.class, bundle);

		}
	};
	
	private AbsListView.OnScrollListener scrollLostener= new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			
			
		}
		
		@Override
		public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int totalItemCount) {
				if(!isSearch){
					// Fires when the last row is visible: with 10 rows, last visible position 9
					// plus 1 equals a total of 10.
					if(lv_orgid.getLastVisiblePosition()+1==totalItemCount&&totalItemCount>0){
						if(!loadAll){
							if(finish_load){
								pageNum++;
								finish_load = false;
								if (footer == null) {
									footer = LayoutInflater.from(OrgidListActivity.this).inflate(R.layout.footer, null);
								}
								lv_orgid.addFooterView(footer);
								// Search may have left its own orgName, pageSize and page in
								// params, so all four keys are written back before this request.
								params.put("districtId", districtId);
								params.put("orgName", "all");
								params.put("pageSize", pageSize);
								params.put("page", pageNum);
								getBaseReserve(new int[]{-1,1},GETORGANLIST);
							}
						}
					}	

				}
		}
	};

	private void setSearchView() {
		isSearch = !isSearch;
		tv_title.setVisibility(isSearch ? View.GONE : View.VISIBLE);
		iv_search.setVisibility(isSearch ? View.GONE : View.VISIBLE);
		iv_sourch_left.setVisibility(isSearch ? View.GONE : View.VISIBLE);
		iv_sourch_right.setVisibility(isSearch ? View.VISIBLE : View.GONE);
		lv_search.setVisibility(isSearch ? View.VISIBLE : View.GONE);
		tv_back.setVisibility(isSearch ? View.VISIBLE : View.GONE);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String textStr = s.toString().trim();
			if (!TextUtils.isEmpty(textStr)) {
				params.put("orgName", textStr);
				params.put("pageSize", 1000);
				params.put("page", 1);
				getBaseReserve(new int[]{3,2},GETORGANLIST);
			} else {
				adapter.clear();
				adapter.addList(orgidList);
			}

		}
	};
}
