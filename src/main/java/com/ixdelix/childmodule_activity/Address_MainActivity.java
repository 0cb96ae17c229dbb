/*
 * Lets the user pick the current area from a top area and its direct children. onCreate lists the
 * top area from the intent extras, then asks getAreaByParentId for its children on a worker thread
 * through WSClient.post. The handler appends the children to the two lists that the adapter shows.
 * Because list_quhua and list_name stay index-aligned, a tapped position picks its QuHua, which is
 * saved as Gson JSON before the screen closes.
 */
package com.ixdelix.childmodule_activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.ixdelix.communservice.R;
import com.ixdelix.controller.utils.MyApp;
import com.ixdelix.model.BaseEntity;
import com.ixdelix.model.entity.QuHua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【选择地区】
 * Extras "id" and "name" of the top area. Rows: the top area itself, then the areas under it
 * (getAreaByParentId). A tap saves that area as the current one (set_QuHuaJson) and closes.
 * Handler codes: 0 no areas under it (server msg toasted), 1 areas loaded, 2 reply not readable.
 */
public class Address_MainActivity extends Activity {
	private ListView lv_area = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;
	private List<QuHua> list_quhua = new ArrayList<QuHua>();
	private List<String> list_name = new ArrayList<String>();
	private ArrayAdapter<String> adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_main);
		myapp = new MyApp(this);
		wsClient = new WSClient(this);
		lv_area = (ListView) findViewById(R.id.lv_area);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String id = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("name");
		// Without an id extra, the list stays empty and no request is sent.
		if (id != null) {
			// The top area: code is its id, no parent.
			QuHua top = new QuHua();
			top.setId(id);
			top.setName(name);
			top.setCode(id);
			top.setpId("");
			addArea(top);
		}
		// The adapter shows list_name itself, so later additions appear once notifyDataSetChanged
		// is called.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list_name);
		lv_area.setAdapter(adapter);
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				SharePferenceUtil.set_QuHuaJson(Address_MainActivity.this,
						new Gson().toJson(list_quhua.get(position)));
				finish();
			}
		});
		// The request starts only after the adapter exists, because the handler calls
		// adapter.notifyDataSetChanged.
		if (id != null) {
			getAreaByParentId(id);
		}
	}

	/**
	 * Adding to both lists in one place keeps row i showing the name of the QuHua at index i,
	 * which is the one a tap saves.
	 */
	private void addArea(QuHua quHua) {
		list_quhua.add(quHua);
		list_name.add(quHua.getName());
	}

	private void getAreaByParentId(final String parentId) {
		dialog = myapp.dialog(this, "正在加载...");
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Integer> params_int = new HashMap<String, Integer>();
		params.put("parentId", parentId);
		WSClient.post(new WSClient.Call() {
			@Override
			public BaseEntity run() throws JSONException {
				return wsClient.getAreaByParentId("serviceBaseService", params, params_int);
			}
		}, handler);
	}

	/**
	 * Built on the main looper, so list and toast updates run on the UI thread whichever thread
	 * post sends from.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closed for every code, so the dialog does not stay up after a reply.
			myapp.close(dialog);
			switch (msg.what) {
			case 1:
				try {
					String content = ((BaseEntity) msg.obj).getContent();
					// Null content is read as an empty array, leaving only the top area; a
					// JSONException partway through keeps the areas added before it.
					JSONArray jsonArray = new JSONArray(content == null ? "[]" : content);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						QuHua quHua = new QuHua();
						// optString gives "" for a missing field instead of throwing.
						quHua.setId(jsonObject.optString("id"));
						quHua.setName(jsonObject.optString("name"));
						quHua.setCode(jsonObject.optString("code"));
						quHua.setpId(jsonObject.optString("pId"));
						addArea(quHua);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(Address_MainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// No areas under the top one (or no answer): only the top area is listed.
				String msg0 = ((BaseEntity) msg.obj).getMsg();
				// After an I/O failure the msg is WSClient's network failure text, so that text is
				// toasted.
				if (msg0 != null && !msg0.equals("")) {
					Toast.makeText(Address_MainActivity.this, msg0, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
