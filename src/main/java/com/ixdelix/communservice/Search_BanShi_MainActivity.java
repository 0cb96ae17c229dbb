/*
 * Case look-up screen. The search button reads the case number and refuses an empty one, and
 * progressSelect sends it as doIdStr through WSClient.post. handler runs on the main looper and
 * closes the loading dialog. It then shows the server's message, opens
 * Details_BanJian_MainActivity with the reply content, or reports a network failure. No result is
 * shown on this screen; it only forwards the found content.
 */
package com.ixdelix.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.controller.webservice.WSClient;
import com.ixdelix.controller.utils.MyApp;
import com.ixdelix.model.BaseEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 【办件查询】 A case number in; the case (progressSelect) shown by Details_BanJian_MainActivity.
 * Handler codes: 0 not found (server msg), 1 found, 2 reply not readable.
 */
public class Search_BanShi_MainActivity extends Activity implements View.OnClickListener {
	private EditText et_doIdStr = null;
	private Button btn_search = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_banshi_main);
		myapp = new MyApp(this);
		wsClient = new WSClient(this);
		et_doIdStr = (EditText) findViewById(R.id.et_doIdStr);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		findViewById(R.id.tv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_search:
			// Because of trim(), input of only spaces counts as empty, so no request is sent and
			// only the toast is shown.
			String doIdStr = et_doIdStr.getText().toString().trim();
			if (doIdStr.equals("")) {
				Toast.makeText(Search_BanShi_MainActivity.this, "请输入办件编号", Toast.LENGTH_SHORT).show();
				return;
			}
			progressSelect(doIdStr);
			break;
		default:
			break;
		}
	}

	private void progressSelect(final String doIdStr) {
		dialog = myapp.dialog(this, "正在加载...");
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Integer> params_int = new HashMap<String, Integer>();
		// params_int is left empty here, but progressSelect still takes both maps.
		params.put("doIdStr", doIdStr);
		WSClient.post(new WSClient.Call() {
			@Override
			public BaseEntity run() throws JSONException {
				return wsClient.progressSelect("serviceBaseService", params, params_int);
			}
		}, handler);
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before the switch so it never stays up, whatever the code.
			myapp.close(dialog);
			switch (msg.what) {
			case 0:
				// Case 0 shows the server's own msg text.
				Toast.makeText(Search_BanShi_MainActivity.this, ((BaseEntity) msg.obj).getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Intent intent = new Intent(Search_BanShi_MainActivity.this, Details_BanJian_MainActivity.class);
				// The content JSON goes through unparsed under the key "contentjson", and the
				// details screen has to read that key.
				intent.putExtra("contentjson", ((BaseEntity) msg.obj).getContent());
				startActivity(intent);
				break;
			case 2:
				Toast.makeText(Search_BanShi_MainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
