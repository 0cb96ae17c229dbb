/*
 * Stores the app's server settings, area choices, cache flags, weather, location and logged-in
 * user data as key/value pairs in one private SharedPreferences file. Every getter and setter goes
 * through getSp, so they all read and write the same store. Server IP, port and platform fall back
 * to string resources, so Constants and WSClient can build a URL before any setting is saved.
 * Unset strings read as "" and the integer flags read as 0.
 */
package com.controller.webservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdelix.communservice.R;

import java.util.regex.Pattern;

/**
 * 本地保存的设置和用户信息. Everything lives in one SharedPreferences file, "communservice".
 */
public class SharePferenceUtil {

	/**
	 * Name of the preferences file; changing it makes every saved value look unset.
	 */
	private static final String FILE_NAME = "communservice";

	/**
	 * These key names are what is stored on disk; renaming one leaves its old value unreachable,
	 * and its getter then returns the default.
	 */
	private static final String KEY_IP = "IP";
	private static final String KEY_PORT = "PORT";
	private static final String KEY_PLATFORM = "Platform";
	private static final String KEY_QUHUAJSON = "QuHuaJson";
	private static final String KEY_QUHUAJSON_DINGJI = "QuHuaJson_DingJi";
	private static final String KEY_OLDQUHUA_CHA = "OldQuHua_CHA";
	private static final String KEY_BM = "BM";
	private static final String KEY_GR = "GR";
	private static final String KEY_QY = "QY";
	private static final String KEY_WSISOK = "WSisOK";
	private static final String KEY_WEATHER = "Weather";
	private static final String KEY_LOCATIONJSONINFO = "Locationjsoninfo";
	private static final String KEY_USERID = "userid";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_USERINFOJSON = "userinfojson";
	private static final String KEY_TELNUM = "telnum";
	private static final String KEY_POTRAITIMGADD = "potraitImgAdd";
	private static final String KEY_IDCARD = "idCard";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_USERTYPE = "userType";
	private static final String KEY_TRUENAME = "trueName";

	/**
	 * 大陆手机号: 11 位, 以 13-19 开头
	 */
	private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Looks the file up on each call, so no reference is cached; MODE_PRIVATE limits the file to
	 * this app.
	 */
	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	private static void putString(Context context, String key, String value) {
		// apply returns before the disk write ends, but a read right after it already sees the new
		// value through the same SharedPreferences.
		getSp(context).edit().putString(key, value).apply();
	}

	private static void putInt(Context context, String key, int value) {
		// Uses the same background save as putString, here for the integer flags written by set_BM
		// and read by get_GR and get_QY.
		getSp(context).edit().putInt(key, value).apply();
	}

	// ---------------- 服务器设置(默认值来自 res/values/strings.xml) ----------------

	public static String get_IP(Context context) {
		// The resource default is used only when the key was never stored; a stored empty string
		// is returned as it is.
		return getString(context, KEY_IP, context.getString(R.string.default_ip));
	}

	public static String get_PORT(Context context) {
		// Uses the same fallback rule as get_IP.
		return getString(context, KEY_PORT, context.getString(R.string.default_port));
	}

	public static String get_Platform(Context context) {
		return getString(context, KEY_PLATFORM, context.getString(R.string.default_platform));
	}

	/**
	 * 服务器接口是否可用, true until set otherwise.
	 */
	public static boolean get_WSisOK(Context context) {
		return getSp(context).getBoolean(KEY_WSISOK, true);
	}

	// ---------------- 区划 ----------------

	/**
	 * 当前区划(QuHua JSON), "" when unset.
	 */
	public static String get_QuHuaJson(Context context) {
		return getString(context, KEY_QUHUAJSON, "");
	}

	/**
	 * Address_MainActivity writes the chosen QuHua here as Gson JSON with its id, name, code and
	 * pId.
	 */
	public static void set_QuHuaJson(Context context, String quHuaJson) {
		putString(context, KEY_QUHUAJSON, quHuaJson);
	}

	/**
	 * 顶级区划(QuHua JSON), "" when unset.
	 */
	public static String get_QuHuaJson_DingJi(Context context) {
		return getString(context, KEY_QUHUAJSON_DINGJI, "");
	}

	public static void set_QuHuaJson_DingJi(Context context, String quHuaJson) {
		putString(context, KEY_QUHUAJSON_DINGJI, quHuaJson);
	}

	/**
	 * 我要查页面上次加载时的区划编号, "" when unset.
	 */
	public static String getOldQuHua_CHA(Context context) {
		return getString(context, KEY_OLDQUHUA_CHA, "");
	}

	public static void setOldQuHua_CHA(Context context, String districtId) {
		putString(context, KEY_OLDQUHUA_CHA, districtId);
	}

	// ---------------- 分类缓存标识 ----------------

	/**
	 * 部门标识: 1 while loading, 0 once a department list is attached.
	 */
	public static void set_BM(Context context, int bm) {
		putInt(context, KEY_BM, bm);
	}

	/**
	 * 个人服务: 1 = 从本地数据库读取, 0 (default) = 从网络获取
	 */
	public static int get_GR(Context context) {
		return getSp(context).getInt(KEY_GR, 0);
	}

	/**
	 * 企业服务: 1 = 从本地数据库读取, 0 (default) = 从网络获取
	 */
	public static int get_QY(Context context) {
		return getSp(context).getInt(KEY_QY, 0);
	}

	// ---------------- 天气和定位 ----------------

	/**
	 * 上次获取的天气 JSON, "" when unset.
	 */
	public static String get_Weather(Context context) {
		return getString(context, KEY_WEATHER, "");
	}

	public static void set_Weather(Context context, String weatherJson) {
		putString(context, KEY_WEATHER, weatherJson);
	}

	/**
	 * 定位信息 JSON (LocationJson), "" when unset.
	 */
	public static String get_Locationjsoninfo(Context context) {
		return getString(context, KEY_LOCATIONJSONINFO, "");
	}

	// ---------------- 用户信息 ----------------

	/**
	 * 用户编号, "" when nobody is logged in.
	 */
	public static String getuserid(Context context) {
		return getString(context, KEY_USERID, "");
	}

	public static void setuserid(Context context, String userid) {
		putString(context, KEY_USERID, userid);
	}

	/**
	 * 登录返回的用户信息(JSON 数组文本), "" when unset.
	 */
	public static String getuserinfojson(Context context) {
		return getString(context, KEY_USERINFOJSON, "");
	}

	public static void setuserinfojson(Context context, String userinfojson) {
		// The text is saved exactly as LoginActivity received it in the reply content; nothing is
		// checked here.
		putString(context, KEY_USERINFOJSON, userinfojson);
	}

	/**
	 * LoginActivity saves the name typed at login here, before it copies the reply's fields.
	 */
	public static void setusername(Context context, String username) {
		putString(context, KEY_USERNAME, username);
	}

	/**
	 * 保存 MD5 后的密码
	 */
	public static void setpassword(Context context, String password) {
		putString(context, KEY_PASSWORD, password);
	}

	public static void settelnum(Context context, String telnum) {
		putString(context, KEY_TELNUM, telnum);
	}

	public static void setpotraitImgAdd(Context context, String potraitImgAdd) {
		putString(context, KEY_POTRAITIMGADD, potraitImgAdd);
	}

	public static void setidCard(Context context, String idCard) {
		putString(context, KEY_IDCARD, idCard);
	}

	public static void setemail(Context context, String email) {
		putString(context, KEY_EMAIL, email);
	}

	public static void setaddress(Context context, String address) {
		putString(context, KEY_ADDRESS, address);
	}

	public static void setUserType(Context context, String userType) {
		putString(context, KEY_USERTYPE, userType);
	}

	public static void setTrueName(Context context, String trueName) {
		putString(context, KEY_TRUENAME, trueName);
	}

	// ---------------- 校验 ----------------

	/**
	 * 是否为大陆手机号: 11 位数字, 以 13-19 开头. null gives false.
	 */
	public static boolean isCellphone(String telNum) {
		// matches requires the whole string to fit the pattern, so any space or country prefix
		// gives false; for example "13800000000" is true and "12800000000" is false because its
		// second digit is 2.
		return telNum != null && CELLPHONE.matcher(telNum).matches();
	}

}
