/*
 * Shows the details of one case: the DoContent passed as Gson JSON is decoded, and each field
 * fills a fixed TextView together with its label.
 */
package com.ixdelix.communservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdelix.model.DoContent;

/**
 * 【办件详情】 Shows the DoContent in extra "contentjson", one "label：value" row per field.
 */
public class Details_BanJian_MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_banjian_main);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		DoContent doContent = null;
		String contentjson = getIntent().getStringExtra("contentjson");
		// A missing, empty or undecodable extra falls back to an empty DoContent, so every row
		// still shows its label with a blank value.
		if (contentjson != null && !contentjson.equals("")) {
			// Gson reports bad JSON with an unchecked exception, which is why RuntimeException is
			// caught.
			try {
				doContent = new Gson().fromJson(contentjson, DoContent.class);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		if (doContent == null) {
			doContent = new DoContent();
		}
		setRow(R.id.tv_doIdStr, "办件编号", doContent.getDoIdStr());
		setRow(R.id.tv_applyName, "申请事项", doContent.getApplyName());
		setRow(R.id.tv_doName, "服务机关", doContent.getDoName());
		setRow(R.id.tv_personsName, "经办人", doContent.getPersonsName());
		setRow(R.id.tv_personsTelNum, "经办人电话", doContent.getPersonsTelNum());
		setRow(R.id.tv_applyTelNum, "申请人电话", doContent.getApplyTelNum());
		setRow(R.id.tv_applyPhone, "申请人手机", doContent.getApplyPhone());
		setRow(R.id.tv_estimateEdnDate, "承诺时间", doContent.getEstimateEdnDate());
		setRow(R.id.tv_state, "办理阶段", doContent.getState());
		setRow(R.id.tv_endDate, "受理时间", doContent.getEndDate());
	}

	/**
	 * A null value shows as ""; for example, label 经办人 with a null value gives 经办人：.
	 */
	private void setRow(int id, String label, String value) {
		((TextView) findViewById(id)).setText(label + "：" + (value == null ? "" : value));
	}
}
