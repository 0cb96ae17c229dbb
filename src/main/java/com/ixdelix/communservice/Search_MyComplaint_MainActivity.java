/*
 * Complaint look-up screen. onClick reads and checks both codes, getDetails sends them as
 * letterCode and searchCode through WSClient.post, and handler shows the found record in the
 * result panel. The three protected hooks, getScreenTitle, callService and showDetails, are the
 * only steps a subclass changes; onCreate, the form checks, the request and the result codes stay
 * shared. showDetails turns the reply content into a record and hands its fields to showResult,
 * which fills the panel and rebuilds the reply rows.
 */
package com.ixdelix.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.ixdelix.controller.utils.MyApp;
import com.ixdelix.model.BaseEntity;
import com.ixdelix.model.Reply;
import com.ixdelix.model.TouSu_Details;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 【投诉查询】 Letter code and query code in; the complaint (title, date, content, replies) shown
 * below the form. Search_ZiXun_MainActivity reuses this screen through getScreenTitle,
 * callService and showDetails.
 * Handler codes: 0 not found (server msg), 1 found, 2 reply not readable.
 */
public class Search_MyComplaint_MainActivity extends Activity implements View.OnClickListener {
	private EditText et_letterCode = null;
	private EditText et_searchCode = null;
	private Button btn_search = null;
	private LinearLayout layout_result = null;
	private LinearLayout layout_replies = null;
	private TextView tv_resultTitle = null;
	private TextView tv_resultDate = null;
	private TextView tv_resultContent = null;
	private MyApp myapp = null;
	private ProgressDialog dialog = null;
	/**
	 * Protected so subclasses can call their own service methods in callService.
	 */
	protected WSClient wsClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_mycomplaint_main);
		myapp = new MyApp(this);
		wsClient = new WSClient(this);
		((TextView) findViewById(R.id.tv_title)).setText(getScreenTitle());
		et_letterCode = (EditText) findViewById(R.id.et_letterCode);
		et_searchCode = (EditText) findViewById(R.id.et_searchCode);
		btn_search = (Button) findViewById(R.id.btn_search);
		layout_result = (LinearLayout) findViewById(R.id.layout_result);
		layout_replies = (LinearLayout) findViewById(R.id.layout_replies);
		tv_resultTitle = (TextView) findViewById(R.id.tv_resultTitle);
		tv_resultDate = (TextView) findViewById(R.id.tv_resultDate);
		tv_resultContent = (TextView) findViewById(R.id.tv_resultContent);
		btn_search.setOnClickListener(this);
		findViewById(R.id.tv_back).setOnClickListener(this);
	}

	/** The title bar's text. */
	protected String getScreenTitle() {
		return "投诉查询";
	}

	/** Asks the server (on the worker thread). */
	protected BaseEntity callService(Map<String, String> params, Map<String, Integer> params_int) throws JSONException {
		return wsClient.getComplaintDetails("serviceBaseService", params, params_int);
	}

	/** Shows the content of a found reply. */
	protected void showDetails(String content) {
		TouSu_Details details = new Gson().fromJson(content, TouSu_Details.class);
		// A null content makes details null and the getter throws. handler's catch turns that into
		// the not-found toast.
		showResult(details.getTousuTitle(), details.getTousuDate(), details.getTousuContent(), details.getReplies());
	}

	protected void showResult(String title, String date, String content, List<Reply> replies) {
		layout_result.setVisibility(View.VISIBLE);
		tv_resultTitle.setText("标题：" + text(title));
		tv_resultDate.setText("日期：" + text(date));
		tv_resultContent.setText("内容：" + text(content));
		// Old rows are removed first so a second search does not add its replies under the
		// previous ones.
		layout_replies.removeAllViews();
		// With no replies a single 暂无回复 row is shown, so the section is never blank.
		if (replies == null || replies.isEmpty()) {
			addReplyRow("暂无回复");
			return;
		}
		for (Reply reply : replies) {
			addReplyRow("回复单位：" + text(reply.getReplyOrgan()) + "\n回复时间：" + text(reply.getReplyDate())
					+ "\n回复内容：" + text(reply.getReplyContent()));
		}
	}

	private void addReplyRow(String str) {
		TextView tv = new TextView(this);
		tv.setText(str);
		tv.setTextColor(0xFF333333);
		// Text size is set in scaled pixels, padding in raw pixels.
		tv.setTextSize(16);
		tv.setPadding(0, 8, 0, 8);
		layout_replies.addView(tv);
	}

	/**
	 * Turns null into an empty string, so a missing title prints as "标题：" instead of "标题：null".
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_search:
			String letterCode = et_letterCode.getText().toString().trim();
			String searchCode = et_searchCode.getText().toString().trim();
			// The letter code is checked first, so when both are empty only its toast appears.
			if (letterCode.equals("")) {
				Toast.makeText(this, "请输入编号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (searchCode.equals("")) {
				Toast.makeText(this, "请输入查询码", Toast.LENGTH_SHORT).show();
				return;
			}
			getDetails(letterCode, searchCode);
			break;
		default:
			break;
		}
	}

	private void getDetails(final String letterCode, final String searchCode) {
		dialog = myapp.dialog(this, "正在加载...");
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Integer> params_int = new HashMap<String, Integer>();
		params.put("letterCode", letterCode);
		params.put("searchCode", searchCode);
		WSClient.post(new WSClient.Call() {
			@Override
			public BaseEntity run() throws JSONException {
				// Goes through the overridable hook, so the subclass's endpoint is the one called
				// on the worker thread.
				return callService(params, params_int);
			}
		}, handler);
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myapp.close(dialog);
			switch (msg.what) {
			case 0:
				// Hiding the panel keeps a previous search's result from showing beside the
				// failure message.
				layout_result.setVisibility(View.GONE);
				Toast.makeText(Search_MyComplaint_MainActivity.this, ((BaseEntity) msg.obj).getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				try {
					showDetails(((BaseEntity) msg.obj).getContent());
				} catch (RuntimeException e) {
					e.printStackTrace();
					Toast.makeText(Search_MyComplaint_MainActivity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(Search_MyComplaint_MainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
