/*
 * Lists service guides whose name holds a keyword, for the user's saved district. onCreate sets
 * the title, works out the district id and starts getGuideListByCondition. The request runs
 * through WSClient.post, which reports back to handler, and handler closes the loading dialog
 * before acting on the result code. The dialog field is shared between the request, which opens
 * it, and handler, which closes it.
 */
package com.ixdelix.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.ixdelix.controller.utils.MyApp;
import com.ixdelix.model.BaseEntity;
import com.ixdelix.model.entity.QuHua;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 【快捷办事列表】
 * Extras: "theme" (title) and "title_content" (the text a guide's name must hold). Lists those
 * guides of the current district (get_QuHuaJson, default 420000).
 * Handler codes: 0 nothing found, 1 guides loaded, 2 reply not readable.
 */
public class NetDongThing_DetailsActivity extends Activity {
	private TextView tv_title = null;
	private ListView lv_guide = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netdongthing_details);
		myapp = new MyApp(this);
		wsClient = new WSClient(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_guide = (ListView) findViewById(R.id.lv_guide);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String theme = getIntent().getStringExtra("theme");
		if (theme != null) {
			tv_title.setText(theme);
		}
		// 420000 is kept whenever no district was saved, the saved JSON is empty, or it gives no
		// QuHua id.
		String districtId = "420000";
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(this);
		if (QuHuaJson != null && !QuHuaJson.equals("")) {
			QuHua quHua = new Gson().fromJson(QuHuaJson, QuHua.class);
			if (quHua != null && quHua.getId() != null) {
				districtId = quHua.getId();
			}
		}
		// A missing title_content extra is sent as a null keyValue.
		getGuideListByCondition(getIntent().getStringExtra("title_content"), districtId);
	}

	private void getGuideListByCondition(final String keyValue, final String districtId) {
		dialog = myapp.dialog(this, "正在加载...");
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Integer> params_int = new HashMap<String, Integer>();
		// Only the first page of at most 100 guides is asked for, so matches past the hundredth
		// are never listed.
		params_int.put("pageNum", 1);
		params_int.put("pageSize", 100);
		params.put("keyValue", keyValue);
		params.put("districtId", districtId);
		WSClient.post(new WSClient.Call() {
			@Override
			public BaseEntity run() throws JSONException {
				return wsClient.getGuideListByCondition("serviceBaseService", params, params_int);
			}
		}, handler);
	}

	/**
	 * Bound to the main looper so the toasts and the adapter change run on the UI thread,
	 * whichever thread WSClient.post reports from.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closed before the switch so the dialog goes away for every code, including unknown
			// ones.
			myapp.close(dialog);
			switch (msg.what) {
			case 0:
				Toast.makeText(NetDongThing_DetailsActivity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// A null content is replaced by the empty JSON array text "[]" before
				// getServerNames reads it.
				String content = ((BaseEntity) msg.obj).getContent();
				lv_guide.setAdapter(new ArrayAdapter<String>(NetDongThing_DetailsActivity.this,
						android.R.layout.simple_list_item_1,
						BanShiZhiNan_ListViewActivity.getServerNames(content == null ? "[]" : content)));
				break;
			case 2:
				Toast.makeText(NetDongThing_DetailsActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
