/*
 * Checks a user name and password against the server and, when they are accepted, saves the user's
 * details locally. onClick validates the fields and the network, then checkLogin sends the name
 * and an MD5 hash of the password through WSClient.post. The handler gets the reply on the main
 * thread. On what 1 it saves the name, the raw content and the fields of its first object, then
 * closes the screen, first opening ToReservInfoActivity when the screen was started for a booking.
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
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.NetworkCheck;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.ixdelix.controller.utils.MD5_JiaMi;
import com.ixdelix.controller.utils.MyApp;
import com.ixdelix.model.BaseEntity;
import com.ixdelix.reserve.activities.ToReservInfoActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【用户登录界面】
 * Started from the home screen, or from OrgidServiceActivity with a booking's extras
 * (serviceoId, orgId, orgName); after a login those extras go on to ToReservInfoActivity.
 * Handler codes: 0 login refused (server msg), 1 logged in, 2 reply not readable.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private TextView tv_back = null;
	private EditText edit_userName = null;
	private EditText edit_password = null;
	private Button btn_login = null;
	private Button btn_register = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;
	/**
	 * Set when login is tapped and read by the handler on success, so the saved name is the one
	 * that was sent.
	 */
	private String userName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		myapp = new MyApp(this);
		wsClient = new WSClient(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		edit_userName = (EditText) findViewById(R.id.edit_userName);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_register:
			startActivity(new Intent(LoginActivity.this, UserRegister_Activity.class));
			break;
		case R.id.btn_login:
			// Both fields are trimmed, so leading and trailing spaces are neither checked nor
			// sent; for example, " ab " logs in as "ab".
			userName = edit_userName.getText().toString().trim();
			String password = edit_password.getText().toString().trim();
			if (userName.equals("")) {
				Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (password.equals("")) {
				Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The network is checked only after both fields pass, so empty fields are reported
			// even when offline.
			if (!NetworkCheck.isNetworkAvailable(this)) {
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				return;
			}
			checkLogin(userName, MD5_JiaMi.MD5(password));
			break;
		default:
			break;
		}
	}

	/**
	 * 【检查用户名和密码】 password is the MD5 hex of what was typed.
	 */
	private void checkLogin(final String userName, final String password) {
		dialog = myapp.dialog(this, "正在加载...");
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Integer> params_int = new HashMap<String, Integer>();
		params.put("userName", userName);
		params.put("userPassword", password);
		WSClient.post(new WSClient.Call() {
			@Override
			public BaseEntity run() throws JSONException {
				return wsClient.checkLogin("serviceBaseService", params, params_int);
			}
		}, handler);
	}

	/**
	 * A main-looper handler, so the toasts, startActivity and finish run on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closed first for every code, including failures, so the user can try again.
			myapp.close(dialog);
			switch (msg.what) {
			case 0:
				// After an I/O failure this msg is WSClient's network failure text; a refused
				// login shows the server's msg.
				Toast.makeText(LoginActivity.this, ((BaseEntity) msg.obj).getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				String userinfojson = ((BaseEntity) msg.obj).getContent();
				SharePferenceUtil.setusername(LoginActivity.this, userName);
				// The whole content array is kept as text; setUserId then copies single fields out
				// of it.
				SharePferenceUtil.setuserinfojson(LoginActivity.this, userinfojson);
				setUserId(userinfojson);
				Bundle bundle = getIntent().getExtras();
				// Opened from a booking: go on to it with the same extras.
				if (bundle != null && bundle.getString("serviceoId") != null) {
					Intent intent = new Intent(LoginActivity.this, ToReservInfoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// finish runs after startActivity, so pressing Back on the booking screen skips
				// this login screen.
				finish();
				break;
			case 2:
				Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	// 保存用户信息到本地 (the first object of the content array)
	private void setUserId(String userinfojson) {
		try {
			// Only the first object is read; an empty array or text that is not an array throws a
			// JSONException, caught below, and then nothing beyond the name and content is saved.
			JSONObject jsonObject = new JSONArray(userinfojson).getJSONObject(0);
			// Missing or null fields are skipped, which leaves any value saved by an earlier login
			// in place.
			if (!jsonObject.isNull("userid")) {
				SharePferenceUtil.setuserid(LoginActivity.this, jsonObject.getString("userid"));
			}
			if (!jsonObject.isNull("truename")) {
				SharePferenceUtil.setTrueName(LoginActivity.this, jsonObject.getString("truename"));
			}
			if (!jsonObject.isNull("telnum")) {
				SharePferenceUtil.settelnum(LoginActivity.this, jsonObject.getString("telnum"));
			}
			if (!jsonObject.isNull("address")) {
				SharePferenceUtil.setaddress(LoginActivity.this, jsonObject.getString("address"));
			}
			if (!jsonObject.isNull("email")) {
				SharePferenceUtil.setemail(LoginActivity.this, jsonObject.getString("email"));
			}
			if (!jsonObject.isNull("idCard")) {
				SharePferenceUtil.setidCard(LoginActivity.this, jsonObject.getString("idCard"));
			}
			if (!jsonObject.isNull("usertype")) {
				// The reply's usertype and truename are stored under userType and trueName.
				SharePferenceUtil.setUserType(LoginActivity.this, jsonObject.getString("usertype"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
