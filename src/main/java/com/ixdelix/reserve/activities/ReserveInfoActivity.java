/*
 * Shows one reservation's details, parsed from the JSON string passed in the launching intent
 * under RevInfoJsonStr, and lets the user read its description or cancel it. initView binds the
 * views, paints the status section from isSuccess, and then fills the text fields from the parsed
 * ReserveBean. Cancelling sends the reservation code through getBaseReserve. The reply arrives in
 * processHandler, which shows the server message, flips isSuccess and repaints, so the status area
 * and the button switch between the success and cancelled looks.
 */
package com.ixdelix.reserve.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelix.communservice.R;
import com.ixdelix.reserve.base.BaseActivity;
import com.ixdelix.reserve.bean.ReserveBean;

/**
 * 预约信息
 */
public class ReserveInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title = null;
	public TextView tv_reserveState = null;
	public ImageView iv_reserveState = null;
	public TextView tv_reserveAddress = null;
	public TextView tv_payerName = null;
	public TextView tv_revDate = null;
	public TextView tv_dealDate = null;
	public TextView tv_reserveCode = null;
	public TextView tv_reserveService = null;
	public TextView tv_seeProFile = null;
	public TextView tv_cancleOrContinue = null;
	/**
	 * Starts true, so the screen first paints as a successful reservation; processHandler flips it
	 * on every message it handles.
	 */
	public boolean isSuccess = true; // 成功
	private ReserveBean reserveBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve_info);
	}

	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的预约");

		tv_reserveState = (TextView) findViewById(R.id.tv_reserveState);
		iv_reserveState = (ImageView) findViewById(R.id.iv_reserveState);
		tv_reserveAddress = (TextView) findViewById(R.id.tv_reserveAddress);
		tv_payerName = (TextView) findViewById(R.id.tv_payerName);
		tv_revDate = (TextView) findViewById(R.id.tv_revDate);
		tv_dealDate = (TextView) findViewById(R.id.tv_dealDate);
		tv_reserveCode = (TextView) findViewById(R.id.tv_reserveCode);
		tv_reserveService = (TextView) findViewById(R.id.tv_reserveService);
		tv_seeProFile = (TextView) findViewById(R.id.tv_seeProFile);
		tv_cancleOrContinue = (TextView) findViewById(R.id.tv_cancleOrContinue);
		tv_seeProFile.setOnClickListener(this);
		tv_cancleOrContinue.setOnClickListener(this);

		// Runs before the bean is parsed, so it only styles the views and sets the status texts;
		// the field values come from initData.
		setReserveState();

		Bundle bundle = getIntent().getExtras();
		if (bundle!=null && bundle.containsKey("RevInfoJsonStr")) {
			String revInfoJsonStr = bundle.getString("RevInfoJsonStr");
			reserveBean = parseJsonToT(revInfoJsonStr, ReserveBean.class);
			// When parsing yields null, both buttons are disabled, so neither the description
			// dialog nor the cancel request runs without a bean.
			if (reserveBean != null) {
				initData();
			}else{
				tv_seeProFile.setEnabled(false);
				tv_cancleOrContinue.setEnabled(false);
			}
		}
	}

	private void initData() {
		tv_reserveAddress.setText(reserveBean.orgname);
		tv_payerName.setText(reserveBean.username);
		tv_revDate.setText(reserveBean.revDate);
		tv_dealDate.setText(reserveBean.dealDate);
		tv_reserveCode.setText(reserveBean.revCode);
		tv_reserveService.setText(reserveBean.serviceName);
	}

	private void setReserveState() {
		int textColor = -1;
		// The success look uses one colour for the text fields and a separate one for the code;
		// the cancelled look greys every field, the code included, with a single colour.
		if (isSuccess) {
			tv_reserveState.setText("预约成功");
			tv_cancleOrContinue.setText("取消预约");
			iv_reserveState.setImageResource(R.drawable.ic_success);
			textColor = getResources().getColor(R.color.cl_three);
			tv_reserveAddress.setTextColor(textColor);
			tv_payerName.setTextColor(textColor);
			tv_revDate.setTextColor(textColor);
			tv_dealDate.setTextColor(textColor);
			tv_reserveService.setTextColor(textColor);
			tv_reserveCode.setTextColor(getResources().getColor(R.color.cl_reserveCode));
		} else {
			tv_reserveState.setText("预约已取消");
			tv_cancleOrContinue.setText("继续预约");
			iv_reserveState.setImageResource(R.drawable.ic_cancle_reserve);
			textColor = getResources().getColor(R.color.cl_nine);
			tv_reserveAddress.setTextColor(textColor);
			tv_payerName.setTextColor(textColor);
			tv_revDate.setTextColor(textColor);
			tv_dealDate.setTextColor(textColor);
			tv_reserveCode.setTextColor(textColor);
			tv_reserveService.setTextColor(textColor);
			
		}
	}

	@Override
	public void onClick(final View v) {
		setViewAnim(v);
		switch (v.getId()) {
		case R.id.tv_seeProFile: // 查看说明
			showProFile();
			break;
		case R.id.tv_cancleOrContinue:// 取消或继续预约
			// While the reservation stands, the button asks for confirmation before cancelling;
			// once it is cancelled, the button closes this screen instead.
			if(isSuccess){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("取消预约");
				builder.setMessage("确定取消预约吗？");
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The code is read from reserveBean, so this path relies on the parse in
						// initView having succeeded.
						params.put("rev_code", reserveBean.revCode);
						// 失败与成功的消息标识
						getBaseReserve(new int[] { 0, 1 }, CANCELREVINFO);
					}
				});
				// Tapping outside or pressing back does not close the dialog, so the user must
				// press one of its two buttons.
				builder.setCancelable(false);
				builder.create().show();
			}else{
				finish();
			}
			break;
		}
	}

	@Override
	public void processHandler(Message msg) {
		super.processHandler(msg);
		// The reply's message is shown whatever msg.what is, and the state is then toggled and
		// repainted; after a cancel, the button reads 继续预约.
		showToast(baseEntity.getMsg());
		isSuccess = !isSuccess;
		setReserveState();
	};

	private void showProFile() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The reservation's proFile is the whole dialog body, and the dialog has only a close
		// button.
		builder.setMessage(reserveBean.proFile);
		builder.setNegativeButton("关闭", null);
		builder.setCancelable(false);
		builder.create().show();
	}

}
