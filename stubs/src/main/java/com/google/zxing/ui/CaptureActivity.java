// Stand-in for the camera QR scanner (stubs/): a plain screen where the code's text is typed; OK returns it as extra scan_result with RESULT_OK.
package com.google.zxing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The layout is built in code so that stubs/ needs no resources. The views carry the tags
 * "scan_input" and "scan_ok" (findViewWithTag). Back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
	private EditText et_code = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		et_code = new EditText(this);
		et_code.setTag("scan_input");
		et_code.setHint("二维码内容");
		et_code.setSingleLine(true);
		Button btn_ok = new Button(this);
		btn_ok.setTag("scan_ok");
		btn_ok.setText("OK");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_code.getText().toString().trim();
				setResult(RESULT_OK, new Intent().putExtra("scan_result", text));
				finish();
			}
		});
		layout.addView(et_code, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(btn_ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}
}
