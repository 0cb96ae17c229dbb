/*
 * Base screen for the reservation flow: it runs backend calls on a worker thread and routes their
 * results through one Handler back to the thread that built the activity. A subclass fills params,
 * then calls getBaseReserve with an int array that maps the returned state to a message code. It
 * handles the codes that are not reserved in processHandler, usually turning msg.obj into beans
 * with the parseJson helpers. onCreate must run before any request, since it creates the client
 * and params, and setContentView calls initView only after the layout is set.
 */
package com.ixdelix.reserve.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.controller.webservice.NetworkCheck;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.ixdelix.model.BaseEntity;
import com.ixdelix.reserve.utils.DateUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity{
	/**
	 * 获取机构-服务事项接口参数
	 */
	public static final String[] GETPTSERVICELIST = {"getPtserviceList","GuideList"};
	/**
	 * 获取所有机构列表接口参数
	 */
	public static final String[] GETORGANLIST = {"getOrganList","organList"};
	/**
	 * 根据organizid获取服务事项列表接口参数
	 */
	public static final String[] GETSERVICELIST = {"getServiceList","serviceList"};
	/**
	 * 查询预约接口
	 */
	public static final String[] TORESERVINFO = {"toReservInfo", null};
	/**
	 * 提交预约
	 */
	public static final String[] INSERTRESERVEINFO = {"insertReserveInfo", null};
	/**
	 * 获取办结信息接口
	 */
	public static final String[] GETREVSUCCINFO = {"getRevSuccInfo", null};
	/**
	 * 取消预约接口
	 */
	public static final String[] CANCELREVINFO = {"cancelRevInfo",""};
	/**
	 * 查询可预约时间段列表接口
	 */
	public static final String[] GETTIMEBYSERVICE = {"getTimeByService","TimeList"};
	/**
	 * 查询可预约日期列表接口
	 */
	public static final String[] GETWORKDAYSBYSERVICE = {"getWorkdaysByService", null};
	
	/**
	 * 未获取到数据的标识
	 */
	private static final int EXCEPTION = 502;
	/**
	 * 解析JSON数组异常处理标识
	 */
	private static final int JSONEXCEPTION = 503;
	
	/**
	 * 请求后台的客户端
	 */
	private WSClient mWSClient = null;
	/**
	 * 请求参数
	 */
	protected LinkedHashMap<String, Object> params = null;
	/**
	 * Set by the request thread to the latest response before its message is sent.
	 */
	protected BaseEntity baseEntity = null;
	/**
	 * 处理handler的标识
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case JSONEXCEPTION:
				// 解析JSON异常
				break;
			case EXCEPTION:
				showToast("未获取到数据");
				break;
			// Code 0 shows msg.obj as a toast, whichever backend state produced it.
			case 0:
				showToast(msg.obj.toString());
				break;
			default:
				processHandler(msg);
				break;
			}
		}
	};
	/**
	 * 提示信息
	 */
	private Toast toast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mWSClient = new WSClient(this);
		params = new LinkedHashMap<String, Object>();
		
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		
		initView();
	}
	
	public abstract void initView();
	
	/**
	 * 联系后台请求方法
	 * @param state		:按返回状态对应的标识
	 * @param nameandkey:方法名和固定key
	 */
	public void getBaseReserve(final int[] state,final String[]nameandkey) {

		// Without network nothing is sent and params keep their values.
		boolean net_flag = NetworkCheck.isNetworkAvailable(this);
		if (!net_flag) {
			showToast("当前网络不可用,请检查网络");
		} else {
			// The request takes its own copy of the params, and they are cleared at once, so the
			// next call starts empty and can fill them while this one runs.
			final LinkedHashMap<String, Object> request = new LinkedHashMap<String, Object>(params);
			params.clear();// 参数清空
			new Thread(new Runnable() {

				@Override
				public void run() {

					baseEntity = mWSClient.getBaseReserve(request, nameandkey);
					if (baseEntity != null) { // 请求到了数据
						Message msg = Message.obtain();
						// The backend state indexes the caller's array, so the array needs an
						// entry for every state the backend can return.
						msg.what = state[baseEntity.getState()];// 按返回状态取对应标识
						// With state {0, 1}: backend state 0 gives what 0 with getMsg() as obj,
						// shown as a toast; backend state 1 gives what 1 with getContent() as obj,
						// handed to processHandler.
						msg.obj = baseEntity.getState() == 0 ? baseEntity
								.getMsg() : baseEntity.getContent();
						mHandler.sendMessage(msg);
					} else {
						// A null response counts as no data and ends in the EXCEPTION toast.
						mHandler.sendEmptyMessage(EXCEPTION); // 网络请求异常
					}
				}
			}).start();
		}
	}


	/**
	 * 传过来的是list时使用
	 * @param jsonListStr
	 * @param cls
	 */
	public <T> List<T> parseJsonToList(String jsonListStr, Class<T> cls) {

		Gson gson = new Gson();
		// Returns the beans parsed so far: an unparsable array yields an empty list, and the error
		// is logged and posted as JSONEXCEPTION, which the Handler ignores.
		List<T> t = new ArrayList<T>();

		try {
			JSONArray array = new JSONArray(jsonListStr);
			for (int i = 0; i < array.length(); i++) {
				String jsonStr = array.getString(i);

				T entity = gson.fromJson(jsonStr, cls);
				t.add(entity);
			}
		} catch (JSONException e) {
			Log.e(cls.getName(), "JSONException:JSONArray解析异常{ " + jsonListStr
					+ " }");
			mHandler.sendEmptyMessage(JSONEXCEPTION);
		}

		return t;
	}
	
	/**
	 * 可能为单个的对象时使用
	 * @param jsonListStr
	 * @param cls
	 */
	public <T> T parseJsonListToT(String jsonListStr, Class<T> cls) {

		String jsonStr = "";
		try {
			// Only the first array element is converted; an empty array or a parse error leaves
			// jsonStr empty when it reaches Gson.
			JSONArray array = new JSONArray(jsonListStr);
			if(array.length() > 0)
				jsonStr = array.getString(0);
		} catch (JSONException e) {
			Log.e(cls.getName(), "JSONException:JSONArray解析异常{ " + jsonListStr
					+ " }");
			mHandler.sendEmptyMessage(JSONEXCEPTION);
		}
		
		Gson gson = new Gson();
		T t = gson.fromJson(jsonStr, cls);
		
		return t;
	}
	
	/**
	 * 传过来的是单个对象时使用
	 * 
	 * @param jsonStr
	 * @param cls
	 */
	public <T> T parseJsonToT(String jsonStr, Class<T> cls) {

		Gson gson = new Gson();
		T entity = gson.fromJson(jsonStr, cls);

		return entity;
	}
	
	/**
	 * 非标准数组时可以单个获取
	 * @param jsonStr
	 * @param key
	 * @return
	 */
	public String parseJsonToStr(String jsonStr, String key) {
		// Returns null when the key is absent, holds JSON null, or the text is not a JSON object;
		// unlike the array parsers it only logs and posts nothing.
		String str = null;
		try {
			JSONObject object = new JSONObject(jsonStr);
			if(!object.isNull(key))
				str = object.getString(key);
		} catch (JSONException e) {
			Log.e("BaseActivity", "JSONException:JSONObject解析异常{ "
					+ jsonStr + " }");
		}
		return str;
	}

	/**
	 * Hook for message codes other than 0, 502 and 503; empty here, so such codes are dropped
	 * unless a subclass overrides it.
	 */
	public void processHandler(Message msg) {

	}

	public void onBack(View view) {
		setViewAnim(view);
		finish();
	}

	/**
	 * 使用单例的Toast，解决Toast出现次数的问题
	 * 
	 * @param text
	 */
	public void showToast(String text) {

		// Cancelling the previous toast first makes rapid calls replace the message instead of
		// queueing several.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();

	}

	/**
	 * 初始化当前时间列表数据
	 */
	public void initWordDay() {
		// Hands this activity's Handler to DateUtil, so any message it posts goes through the same
		// routing as request results.
		DateUtil.initTodayToGetWorkDay(this, mHandler);// 初始化当前日期
	}

	/**
	 * 跳转到指定页面
	 * 
	 * @param targetClass
	 * @param bundle
	 */
	public void jumpTo(Class<?> targetClass, Bundle bundle) {
		Intent intent = new Intent(this, targetClass);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 设置view点击渐变动画
	 * @param view
	 */
	public void setViewAnim(View view) {
		//设置透明度动画
		AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
		// Fades the view from 10% to full opacity over 1000 ms as tap feedback.
		anim.setDuration(1000);
		view.startAnimation(anim);
	}
	
	
}
