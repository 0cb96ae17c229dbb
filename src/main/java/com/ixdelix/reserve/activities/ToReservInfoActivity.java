/*
 * Collects a date and time slot for booking one service at one organisation, then submits the
 * booking. onCreate reads the service id, organisation id and name from the intent and asks for
 * working days; that reply fills the TranslucentPopupWindow lists and picks a default date and
 * slot. Picking a date and slot in the popup asks the server for that slot's state, and confirming
 * stores the choice in revTime and revType. onSureReserve sends the choice with the stored user's
 * details, and a success reply opens ReserveInfoActivity with the returned JSON. Message ids pair
 * up as 7/8, 4/5 and 0/1.
 */
package com.ixdelix.reserve.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.ixdelix.communservice.R;
import com.ixdelix.reserve.base.BaseActivity;
import com.ixdelix.reserve.bean.DateBean;
import com.ixdelix.reserve.bean.ReserveStateBean;
import com.ixdelix.reserve.bean.UserInfoBean;
import com.ixdelix.reserve.custom.TranslucentPopupWindow;
import com.ixdelix.reserve.utils.DateUtil;

/**
 * 去预约窗口
 */
public class ToReservInfoActivity extends BaseActivity {
	private TranslucentPopupWindow window = null;
	private TextView tv_title = null;
	private TextView tv_date = null;
	private TextView tv_time = null;
	private TextView tv_week = null;
	private EditText et_companyName = null;
	private String serviceoId = null;
	private String orgId = null;
	private String orgName = null;
	/**
	 * Holds the chosen date string, not a time; together with revType it is what onSureReserve
	 * sends.
	 */
	private String revTime = null;
	/**
	 * Chosen slot oid; -1 means no slot has been chosen yet, which blocks submission.
	 */
	private int revType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_reserv_info);

		Bundle bundle = getIntent().getExtras();
		serviceoId = bundle.getString("serviceoId");
		orgId = bundle.getString("orgId");
		orgName = bundle.getString("orgName");
		// tv_title is bound in initView, so initView must already have run by this point.
		tv_title.setText(orgName);
		// 失败与成功的消息标识
		getBaseReserve(new int[] { 7, 8 }, GETWORKDAYSBYSERVICE);
	}

	private TranslucentPopupWindow.OnSureListener onSureListener = new TranslucentPopupWindow.OnSureListener() {

		@Override
		public void onSure(String dateStr, String timeStr, int timeId) {
			// Date and slot are taken together, and only with a slot, as the screen shows them.
			if (timeId != -1) {
				revTime = dateStr;
				revType = timeId;
				tv_date.setText(dateStr);
				tv_time.setText(timeStr);
				int weekId = DateUtil.getWeekIdOfDateStr(dateStr);
				tv_week.setText(DateUtil.WEEK_DAYS[weekId]);
				window.dismissWindow();
			} else {
				showToast("请选择时间段");
			}
		}

		@Override
		public void onChooseTime(String dateStr, int timeId) {
			// The slot id is sent both as revTime and as oid.
			params.put("serviceoid", serviceoId);
			params.put("revDate", dateStr);
			params.put("revTime", timeId);
			params.put("oid", timeId);
			getBaseReserve(new int[] { 4, 5 }, TORESERVINFO);
		}
	};

	@Override
	public void initView() {
		window = TranslucentPopupWindow.getIntence(this);
		window.setOnSureListener(onSureListener);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_week = (TextView) findViewById(R.id.tv_week);
		et_companyName = (EditText) findViewById(R.id.et_companyName);

	}

	/**
	 * 点击选择时间
	 */
	public void onChooseDate(View v) {
		setViewAnim(v);
		window.showWindow(findViewById(R.id.layout));
	}

	/**
	 * 确认预约
	 */
	public void onSureReserve(View v) {
		setViewAnim(v);
		String userInfoJsonStr = SharePferenceUtil.getuserinfojson(this);
		UserInfoBean bean = parseJsonListToT(userInfoJsonStr, UserInfoBean.class);
		// Both the default set by message 8 and a popup confirmation satisfy this check.
		if (revTime != null && revType != -1) {
			params.put("source", "app");
			params.put("userId", bean.userid);
			params.put("userName", bean.truename);
			params.put("cardId", bean.idCard);
			params.put("mobileNum", bean.telnum);
			params.put("serviceoid", serviceoId);
			params.put("orgid", orgId);
			params.put("revTime", revTime);
			params.put("revType", revType);
			params.put("loginFlag", bean.userid);
			getBaseReserve(new int[] { 0, 1 }, INSERTRESERVEINFO);
		} else {
			showToast("请确认预约日期和时间段");
		}
	}

	@Override
	public void processHandler(Message msg) {
		super.processHandler(msg);
		switch (msg.what) {
		case 1:// 预约成功
			Bundle bundle = new Bundle();
			// The raw reply becomes RevInfoJsonStr, the same key the list screen uses.
			bundle.putString("RevInfoJsonStr", msg.obj.toString());
			jumpTo(ReserveInfoActivity.class, bundle);
			break;
		case 5:// 获取日期时间的反馈
			ReserveStateBean stateBean = parseJsonToT(msg.obj.toString(), ReserveStateBean.class);
			window.setReserveInfo(stateBean);
			break;
		case 8:// 获取默认日期时间
			DateBean dateBean = parseJsonToT(msg.obj.toString(), DateBean.class);
			window.addDateList(dateBean.days);
			window.addTimeList(dateBean.TimeList);

			String timeStr = "";
			// Takes the first slot that DateUtil accepts for the first day; for example, with
			// three slots where only the third passes, the third slot's time and oid are used with
			// days[0].
			for (int i = 0; i < dateBean.TimeList.size(); i++) {
				boolean isCan = DateUtil.isSuitableReserv(dateBean.TimeList.get(i).time);
				if (isCan) {
					timeStr = dateBean.TimeList.get(i).time; // 默认时间段显示
					revTime = dateBean.days.get(0).day; // 默认预约日期
					revType = dateBean.TimeList.get(i).oid; // 默认时间段
					break;
				}
			}
			// When no slot passes, or the matching slot's time is itself empty, the default moves
			// to the second day and the first slot, so days needs at least two entries and
			// TimeList at least one.
			if (timeStr.equals("")) {
				revTime = dateBean.days.get(1).day;
				revType = dateBean.TimeList.get(0).oid;
				timeStr = dateBean.TimeList.get(0).time;
			}

			tv_time.setText(timeStr);
			tv_date.setText(revTime);
			// The week label comes from the chosen date, through its index into WEEK_DAYS.
			int weekId = DateUtil.getWeekIdOfDateStr(revTime);
			tv_week.setText(DateUtil.WEEK_DAYS[weekId]);
			break;
		}
	};

	@Override
	public void onBack(View v) {
		super.onBack(v);
		// Drops the popup reference after the base back handling has run.
		window = null;
	}
}
