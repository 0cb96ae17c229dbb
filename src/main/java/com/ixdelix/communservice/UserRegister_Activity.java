/*
 * Drives a registration screen: the user picks a personal or legal-person account type, asks for
 * an SMS verification code for a phone number, fills in account and identity fields, and submits
 * them to a web service through WSClient. Each network call runs on its own worker thread and
 * reports back by posting a Message to the shared handler, whose what code picks the UI-thread
 * reaction. A successful registration saves the user id, name and MD5 password hash through
 * SharePferenceUtil, then calls checkLogin. A successful login saves the returned profile and
 * opens MainActivity. The handler reads fields that onClick fills in, such as userName and
 * userInfo, so cases 1 and 6 depend on a prior submission through onClick.
 */
package com.ixdelix.communservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.Constants;
import com.controller.webservice.NetworkCheck;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.ixdelix.controller.utils.AnimationUtil;
import com.ixdelix.controller.utils.CountButton;
import com.ixdelix.controller.utils.MD5_JiaMi;
import com.ixdelix.controller.utils.MyApp;
import com.ixdelix.model.BaseEntity;
import com.ixdelix.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 【用户注册界面】
 */
public class UserRegister_Activity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private ImageView top_back = null;
	private TextView  txt_city_center = null;
	private TextView txt_getcode = null;
	private CheckBox cb_personal = null;
	private CheckBox cb_legal = null;
	/**
	 * Sent as the userType parameter by userReg; it starts as the personal value and only
	 * onCheckedChanged changes it.
	 */
	private String userType = "个人";
	private EditText edit_userName = null;
	private EditText edit_password = null;
	private EditText edit_userTelNum = null;
	private EditText edit_userEmail = null;
	private EditText edit_userTrueName = null;
	private EditText edit_address = null;
	private EditText edit_userCardId = null;
	private EditText edit_password2 = null;
	private RelativeLayout layout_Register = null;
	private Animation animation = null;
	private MyApp myapp = null;
	/**
	 * Loading dialog opened by userReg and userBindTel; handler cases 0, 1 and 4 close it.
	 */
	private ProgressDialog dialog = null;
	private WSClient wsClient = null;
	private UserInfo userInfo = null;
	private CountButton btn_get_yanzhengma = null;
	private EditText edit_msgcode = null;
	/**
	 * Set by handler case 3 from the validCode field of the code request's JSON content.
	 */
	private String validateCode = null;
	private String password = null;
	private String password2 = null ;
	private boolean net_flag = false;
	private String userName;
	private String userTelNum;
	private String userEmail;
	private String userTrueName;
	private String address;
	private String cardID;
	/**
	 * Static, so it holds the last isCellphone result and every instance of this screen shares it.
	 */
	private static boolean state_phoneNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_main_register_layout);
		viewInited();
		// Every network call in this class goes through this one client, and the worker threads
		// share it.
		wsClient = new WSClient(this);
	}
	private void viewInited() {
		myapp = new MyApp(this);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		txt_city_center = (TextView) findViewById(R.id.txt_city_center);
		txt_city_center.setText("用户注册");
		cb_personal =(CheckBox) findViewById(R.id.cb_personal);
		cb_legal =(CheckBox) findViewById(R.id.cb_legal);
		cb_personal.setOnCheckedChangeListener(this);
		cb_legal.setOnCheckedChangeListener(this);
		edit_userName = (EditText) findViewById(R.id.edit_userName);
		edit_userTelNum  = (EditText) findViewById(R.id.edit_userTelNum);
		edit_userEmail = (EditText) findViewById(R.id.edit_userEmail);
		edit_password  = (EditText) findViewById(R.id.edit_password);
		edit_password2  = (EditText) findViewById(R.id.edit_password2);
		edit_userTrueName = (EditText) findViewById(R.id.edit_userTrueName);
		edit_userCardId = (EditText) findViewById(R.id.edit_userCardId);
		layout_Register = (RelativeLayout) findViewById(R.id.layout_Register);
		layout_Register.setOnClickListener(this);
		edit_address = (EditText) findViewById(R.id.edit_address);
		btn_get_yanzhengma = (CountButton)findViewById(R.id.btn_get_yanzhengma);
		btn_get_yanzhengma.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(45000);
		btn_get_yanzhengma.setOnClickListener(this);
		edit_msgcode = (EditText) findViewById(R.id.edit_msgcode);
		txt_getcode = (TextView) findViewById(R.id.txt_getcode);
		txt_getcode.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//最关闭按钮
		case R.id.top_back:
			finish();
			break;
		//获取验证码按钮
		case R.id.btn_get_yanzhengma:
			// The network is checked on every click, so a lost connection is caught before any
			// worker thread starts.
			net_flag=NetworkCheck.isNetworkAvailable(this);
			if(net_flag){
				String telNum = edit_userTelNum.getText().toString().trim();
				//获取用户输入的手机号码，判断是否合法，如果合法则获取验证码，不合法退出
				Log.e("telNum", telNum);
				if(telNum==null||telNum.equals("")){
					Toast.makeText(UserRegister_Activity.this, "手机号码不能为空",Toast.LENGTH_SHORT).show();
				}else{
					// A number that isCellphone accepts sets the button's click state to true and
					// starts the code request. A rejected number sets it to false and only shows a
					// toast.
					state_phoneNum = SharePferenceUtil.isCellphone(telNum);
					if(state_phoneNum){
						btn_get_yanzhengma.setStateClick(true);
						getNewUserValidCode(telNum);
					}else{
						btn_get_yanzhengma.setStateClick(false);
							Toast.makeText(UserRegister_Activity.this, "抱歉，手机号格式不正确", Toast.LENGTH_SHORT).show();
							return;
					}
				}
			}else{
				Toast.makeText(UserRegister_Activity.this, getResources().getString(R.string.no_network),Toast.LENGTH_SHORT).show();
			}
			break;
			//用户注册,向服务器传输数据，若成功则自动登录并进入主页，反之重新注册
		case R.id.layout_Register:
			//添加按钮的动画
			Animation alphaAnimation = new AnimationUtil(this).getAlphaAnimation(this,1);
			// The animation plays before any check, so it runs even when the submission is then
			// rejected.
			layout_Register.startAnimation(alphaAnimation);
			net_flag=NetworkCheck.isNetworkAvailable(this);
			if(net_flag){
                // The typed SMS code is passed unchanged to userReg as the code parameter.
                String edt_strcode=edit_msgcode.getText().toString().trim();
                userName = edit_userName.getText().toString().trim();
                password = edit_password.getText().toString().trim();
				password2 =edit_password2.getText().toString().trim();
                userTelNum = edit_userTelNum.getText().toString().trim();
                userEmail = edit_userEmail.getText().toString().trim();
                userTrueName = edit_userTrueName.getText().toString().trim();
                address = edit_address.getText().toString().trim();
                cardID = edit_userCardId.getText().toString().trim();
				// This test covers every required field; email and address may be empty. When it
				// holds, the checks below run in order: account, password, confirmation, mismatch,
				// phone, code, true name, card id. The user sees only the first problem found.
				if (password==null||password.equals("")||password2==null||password2.equals("")||userTelNum==null||
						userTelNum.equals("")||userName==null||userName.equals("")||cardID==null||cardID.equals("")||
						userTrueName==null||userTrueName.equals("")||edt_strcode==null||edt_strcode.equals("")){

					if (userName==null||userName.equals("")){
                        Toast.makeText(UserRegister_Activity.this, "登录帐号不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if (password==null||password.equals("")){
						Toast.makeText(UserRegister_Activity.this, "登录密码不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if(password2==null||password2.equals("")){
						Toast.makeText(UserRegister_Activity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					// This is reached only when both passwords are filled, so a mismatch is
					// reported ahead of any later empty field.
					if(!password2.equals(password)){
						Toast.makeText(UserRegister_Activity.this, "两次密码输入不同", Toast.LENGTH_SHORT).show();
						return;
					}

					if(userTelNum==null||userTelNum.equals("")){
						Toast.makeText(UserRegister_Activity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if(edt_strcode==null||edt_strcode.equals("")){
						Toast.makeText(UserRegister_Activity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
						return;
					}

					if(userTrueName==null||userTrueName.equals("")){
						Toast.makeText(UserRegister_Activity.this, "真实姓名不能为空",Toast.LENGTH_SHORT).show();
						return;
					}
					if(cardID==null||cardID.equals("")){
						Toast.makeText(UserRegister_Activity.this, "身份证号码不能为空",Toast.LENGTH_SHORT).show();
						return;
					}

				}else{
					// With every required field present, the checks run in order: matching
					// passwords, card id length, then phone format.
					if(!password2.equals(password)){
						Toast.makeText(UserRegister_Activity.this, "两次密码输入不同", Toast.LENGTH_SHORT).show();
						return;
					}
					//验证用户输入的身份证长度为15位或者18位，反之提示错误
					if(cardID.length()==15||cardID.length()==18){
						//【判断联系电话是否合法，是则可以注册，反之退出】
						state_phoneNum = SharePferenceUtil.isCellphone(userTelNum);
						if(state_phoneNum){
							// Kept in a field because handler case 1 reads the name and the plain
							// password after the server answers.
							userInfo = new UserInfo();
			            	userInfo.setUserName(userName);
			            	userInfo.setPassword(password);
			            	userInfo.setEmail(userEmail);
			            	userInfo.setTelnum(userTelNum);
			            	userInfo.setTruename(userTrueName);
			            	userInfo.setAddress(address);
			            	userInfo.setIDCard(cardID);
			            	//MD5加密
			            	password=userInfo.getPassword();
		                	// The password field now holds the MD5 hash, and userReg sends only
		                	// that hash, never the plain text.
		                	password = MD5_JiaMi.MD5(password);
			            	userReg(userName,password,userTelNum,userEmail,userTrueName,edt_strcode,address,cardID);
			            	}else{
							Toast.makeText(UserRegister_Activity.this, "手机号码不正确，请重新输入", Toast.LENGTH_SHORT).show();
							return;
						}

					}else{
						Toast.makeText(UserRegister_Activity.this, "身份证格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
						return;
					}

				}
            }else{
            	Toast.makeText(UserRegister_Activity.this, getResources().getString(R.string.no_network),Toast.LENGTH_SHORT).show();
    			return;
            }

			break;

		default:
			break;
		}
	}
	//保存用户的手机号
		private void userBindTel(final String userIdStr,final String telNum) {
			// Shows the loading dialog, then sends userIdStr and telNum through
			// wsClient.userBindTel on a worker thread and posts the returned entity to the
			// handler.
			dialog = myapp.dialog(this, "正在加载...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Gives this worker thread a Looper. Looper.loop is never called, so the
					// thread ends when run returns.
					Looper.prepare();
					Map<String, String> params = new HashMap<String, String>();
					// params_int stays empty; every value travels in params as a string.
					Map<String, Integer> params_int = new HashMap<String, Integer>();
					params.put("userIdStr", userIdStr);
					params.put("telNum", telNum);
					try {
						BaseEntity baseEntity =
							wsClient.userBindTel("serviceBaseService", params,params_int);
						int state=baseEntity.getState();
						if(state==0){
							Message msg= Message.obtain();
							msg.obj=baseEntity;
							handler.sendMessage(msg);
						}else if (state==1) {
							Message msg= Message.obtain();
							msg.obj=baseEntity;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
		/**
	     * 获取验证码
	     */
	    private void getNewUserValidCode(final String userTel) {
	    	new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					Map<String, String> params = new HashMap<String, String>();
					Map<String, Integer> params_int = new HashMap<String, Integer>();
					params.put("userTel", userTel);
					try {
						BaseEntity baseEntity =wsClient.getNewUserValidCode("serviceBaseService", params,params_int);
						// State 0 becomes what 2 (failure toast) and state 1 becomes what 3 (store
						// the code). Any other state, or a JSONException, posts nothing.
						int state=baseEntity.getState();
						if(state==0){
							Message msg= Message.obtain();
							msg.what=2;
							msg.obj = baseEntity;
							handler.sendMessage(msg);
						}else if (state==1) {
							Message msg= Message.obtain();
							msg.obj = baseEntity;
							msg.what=3;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}).start();
	    }


		/**
		 * Sends the registration fields, with the password already hashed, from a worker thread.
		 */
		private void userReg(final String userName,final String password,final String userTelNum,final String userEmail,final String userTrueName,final String code,final String address,final String cardID) {
			dialog = myapp.dialog(this, "正在加载...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					Map<String, String> params = new HashMap<String, String>();
					Map<String, Integer> params_int = new HashMap<String, Integer>();
					// userType is read from the field when the thread runs, so it reflects the
					// checkbox choice at send time.
					params.put("userType",userType);
					params.put("userName", userName);
						params.put("password", password);
					params.put("userTelNum", userTelNum);
					params.put("userEmail", userEmail);
					params.put("userTrueName", userTrueName);
					params.put("code", code);
          			params.put("address",address);
          			params.put("userCardno",cardID);
					try {
						BaseEntity baseEntity = wsClient.userReg("serviceBaseService", params,params_int);
						// State 0 posts what 0 (failure toast) and state 1 posts what 1 (save and
						// log in). Both return early, so only other states or a JSONException
						// reach message 4, which closes the loading dialog.
						int state=baseEntity.getState();
						if(state==0){
                            Message msg= Message.obtain();
                            msg.what=0;
                            msg.obj = baseEntity;
                            handler.sendMessage(msg);
                            return;
						}else if (state==1) {
							Message msg= Message.obtain();
                            msg.obj = baseEntity;
                            msg.what=1;
							handler.sendMessage(msg);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(4);// 关闭加载框

				}
			}).start();
		}

		/**
		 * Created during activity construction on the main thread, so handleMessage runs on the UI
		 * thread, where toasts and view changes are allowed. Codes 0 and 1 answer registration, 2
		 * and 3 the code request, 4 closes the dialog, and 5 and 6 answer login.
		 */
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
                    //注册失败提示信息
				case 0:
					// Registration failed: the dialog is closed and the server's message is shown
					// as a long toast.
					myapp.close(dialog);
					BaseEntity baseEntity = (BaseEntity)msg.obj;
					Toast.makeText(UserRegister_Activity.this, baseEntity.getMsg(), Toast.LENGTH_LONG).show();
				break;
				case 1:
					myapp.close(dialog);
					BaseEntity baseEntity1 = (BaseEntity)msg.obj;
					// The user id comes from the registration response. The hash is recomputed
					// from userInfo's plain password, so it equals the value userReg sent. That
					// hash is both saved and used for the automatic login.
					String userid=baseEntity1.getUserid();
					SharePferenceUtil.setuserid(UserRegister_Activity.this, userid);
					SharePferenceUtil.setusername(UserRegister_Activity.this, userInfo.getUserName());
					String password=userInfo.getPassword();
					String pswdMD5 = MD5_JiaMi.MD5(password);
					SharePferenceUtil.setpassword(UserRegister_Activity.this, pswdMD5);
					//【注册成功后自动登录】
				checkLogin(userName,pswdMD5);
                break;
                //从服务器获取的验证码
                case 3:
                    BaseEntity baseEntity5 = (BaseEntity)msg.obj;
                    // Content is a JSON object string. If parsing fails, only the stack trace is
                    // printed and validateCode keeps its earlier value.
                    String content =baseEntity5.getContent();
                    JSONObject jsonObject;
                    try {
                    jsonObject = new JSONObject(content);
                    validateCode = jsonObject.getString("validCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            break;
				// 获取验证码失败
				case 2:
					BaseEntity baseEntity2 = (BaseEntity) msg.obj;
					String Msg = baseEntity2.getMsg();
					Toast.makeText(UserRegister_Activity.this, Msg, Toast.LENGTH_SHORT).show();
					// Clearing the code field means a new code has to be typed after a failed
					// request.
					edit_msgcode.setText("");
				break;
                //关闭加载框
			case 4:
				myapp.close(dialog);
				break;
                //登录失败获取错误信息
			case 5:
				BaseEntity baseEntity3 =(BaseEntity) msg.obj;
				String msg5 = baseEntity3.getMsg();
				// A toast appears only when the server sent a message. The loading dialog was
				// already closed in case 1 before the login started.
				if(msg5!=null){
					Toast.makeText(UserRegister_Activity.this, msg5, Toast.LENGTH_LONG).show();
				}
                
			break;
			case 6:
				BaseEntity baseEntity4 =(BaseEntity) msg.obj;
				// The raw profile JSON is saved first, then setUserId splits it into separate
				// preferences. Calling finish after starting MainActivity takes this screen off
				// the back stack.
				String userinfojson=baseEntity4.getContent();
				SharePferenceUtil.setusername(UserRegister_Activity.this, userName);
				SharePferenceUtil.setuserinfojson(UserRegister_Activity.this, userinfojson);
				setUserId(userinfojson);
				Intent intent = new Intent(UserRegister_Activity.this,MainActivity.class);
				startActivity(intent);
				finish();
			break;
			}
		}
	};
	//保存信息到本地
		private void setUserId(String userinfojson) {
			try {
				JSONArray jsonArray = new JSONArray(userinfojson);
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				if(!jsonObject.isNull("userid")){
					String userid= jsonObject.getString("userid");
					SharePferenceUtil.setuserid(UserRegister_Activity.this, userid);
					
					if(!jsonObject.isNull("potraitImgAdd")){
						String potraitImgAdd= jsonObject.getString("potraitImgAdd");
						// The stored portrait value is the picture base from Constants.getPicUrl
						// with the server's potraitImgAdd appended.
						SharePferenceUtil.setpotraitImgAdd(UserRegister_Activity.this, Constants.getPicUrl(this)+potraitImgAdd);
					}
					if(!jsonObject.isNull("truename")){
						String setTrueName= jsonObject.getString("truename");
						SharePferenceUtil.setTrueName(UserRegister_Activity.this, setTrueName);
					}
					if(!jsonObject.isNull("telnum")){
						String telnum= jsonObject.getString("telnum");
						SharePferenceUtil.settelnum(UserRegister_Activity.this, telnum);
					}
					if(!jsonObject.isNull("address")){
						String address= jsonObject.getString("address");
						SharePferenceUtil.setaddress(UserRegister_Activity.this, address);
					}
					if(!jsonObject.isNull("email")){
						String email= jsonObject.getString("email");
						SharePferenceUtil.setemail(UserRegister_Activity.this, email);
					}
					if(!jsonObject.isNull("idCard")){
						String idCard= jsonObject.getString("idCard");
						SharePferenceUtil.setidCard(UserRegister_Activity.this, idCard);
					}
					if(!jsonObject.isNull("usertype")){
						// This local userType hides the field, so saving the server's type leaves
						// the value a later userReg would send unchanged.
						String userType= jsonObject.getString("usertype");
						SharePferenceUtil.setUserType(UserRegister_Activity.this, userType);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		/**
		 * 【判断用户名是否输入正确,是则可以登陆，否则退出】
		 */
		private void checkLogin(final String userName, final String password) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					Map<String, String> params = new HashMap<String, String>();
					Map<String, Integer> params_int = new HashMap<String, Integer>();
					params.put("userName", userName);
					params.put("userPassword", password);
					try {
						BaseEntity baseEntity = wsClient.checkLogin("serviceBaseService", params,params_int);
						int state=baseEntity.getState();
						if(state==0){
							Message msg= Message.obtain();
							msg.what=5;
							msg.obj = baseEntity;
							handler.sendMessage(msg);
						}else if (state==1) {
							Message msg= Message.obtain();
							msg.obj =baseEntity;
							msg.what=6;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Only checking reacts. Unchecking, including the setChecked(false) calls below, falls
		// through. The checked box is disabled so the user can't uncheck it, which keeps exactly
		// one type selected. For example, tapping the legal box sets the legal value, disables
		// cb_legal, and re-enables and unchecks cb_personal.
		if(isChecked){
			switch (view.getId()) {
			case R.id.cb_personal://个人用户
				userType="个人";
				cb_personal.setEnabled(false);
				cb_legal.setEnabled(true);
				cb_legal.setChecked(false);
				break;
			case R.id.cb_legal://法人用户
				userType="法人";
				cb_legal.setEnabled(false);
				cb_personal.setEnabled(true);
				cb_personal.setChecked(false);
				break;

			default:
				break;
			}
		}
	}
}
