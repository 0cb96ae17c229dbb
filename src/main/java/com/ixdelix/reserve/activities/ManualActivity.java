/*
 * Shows the 预约须知 screen. onCreate sets the layout, and initView looks up the title TextView and
 * writes the heading. initView therefore needs the layout in place before it runs, or findViewById
 * finds no title.
 */
package com.ixdelix.reserve.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdelix.communservice.R;
import com.ixdelix.reserve.base.BaseActivity;

/**
 * 预约须知. The notes are the layout's text; its back TextView calls onBack.
 */
public class ManualActivity extends BaseActivity {
	private TextView tv_title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual);
	}

	@Override
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("预约须知");
	}
}
