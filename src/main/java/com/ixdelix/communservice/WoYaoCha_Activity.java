/*
 * Shows a three-page pager of service-guide categories (personal, enterprise, department), plus a
 * header with cached weather, a QR scanner and three search shortcuts. Requests run on worker
 * threads through WSClient and post results to one main-thread Handler, keyed by msg.what. The
 * handler fills the grid and list adapters, stores region JSON in shared preferences, or opens a
 * follow-up screen with the returned JSON. The current region comes from a Gson-serialised QuHua
 * in preferences, and districtId falls back to a fixed id when none is stored. The pager adapter
 * is set only once a region is known: in onCreate when region JSON is already stored, otherwise
 * from handler case 23 after the area request returns. onResume compares the stored region with
 * the one saved by setOldQuHua_CHA and reloads the visible page when it changed.
 */
package com.ixdelix.communservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.NetworkCheck;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.google.zxing.ui.CaptureActivity;
import com.ixdelix.childmodule_activity.Address_MainActivity;
import com.ixdelix.controller.utils.AnimationUtil;
import com.ixdelix.controller.utils.MyApp;
import com.ixdelix.db.dao.impl.BSFW_GuideTypeDaoImpl;
import com.ixdelix.db.model.BSFW_GuideType;
import com.ixdelix.model.BaseEntity;
import com.ixdelix.model.Department;
import com.ixdelix.model.Weather_City;
import com.ixdelix.model.Weather_Data;
import com.ixdelix.model.entity.QuHua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch serves every header, tab and shortcut view that viewInited registers with
 * this activity as the listener.
 */
public class WoYaoCha_Activity extends Activity implements OnClickListener
{
	/**
	 * The three tab labels; onClick and GuidePageChangeListener give the selected one the
	 * zf_checkzntabbg background and the others white.
	 */
	private TextView txt_geren = null;
	private TextView txt_qiye = null;
	private TextView txt_bumen = null;

	/**
	 * Its adapter is a GuidePageAdapter over pageViews, set from onCreate or from handler cases
	 * 20, 21 and 23; setting it makes the pager build pages, which starts their requests.
	 */
	private ViewPager viewPager = null;
	/**
	 * Root of the screen, inflated in onCreate before viewInited, which finds every header view
	 * inside it.
	 */
	private ViewGroup main = null;
	/**
	 * Bound when the pager instantiates page 0 (and page 1 for the enterprise grid), just before
	 * that page's request starts, so the handler cases that fill these grids find them set.
	 */
	private GridView gridview_geren = null;
	private GridView gridview_qiye = null;
	/**
	 * Bound once, the first time page 2 is instantiated; handler case 3 attaches the department
	 * adapter only when this is non-null.
	 */
	private ListView listView = null;
	private SimpleAdapter gerenAdapter = null;
	private SimpleAdapter qiyeAdapter = null;
	private LinearLayout layout_GridView = null;

	private DataStringAdapter bumen_adapter = null;
	private ArrayList<HashMap<String, Object>> lstImageItem = null;
	private ArrayList<HashMap<String, Object>> qiye = null;

	private LinearLayout layout_weather = null;
	private TextView txt_city_center = null;
	private ImageView search_right = null;
	private String currentcity = null;

	/**
	 * The three page views, inflated once in onCreate; the index is the pager position, and
	 * GuidePageAdapter adds and removes these same views instead of inflating new ones.
	 */
	private ArrayList<View> pageViews;

	private ImageView image_banshi = null;
	private ImageView image_tousu = null;
	private ImageView image_zixun = null;

	private RelativeLayout layout_search_jindu = null;

	/** webservice客户端 */
	private WSClient wsClient = null;

	/**
	 * Request code for the scanner activity; onActivityResult acts only on results that carry this
	 * code.
	 */
	public static final int SCAN_CODE = 1;

	/** 全局变量 */
	private MyApp myapp = null;
	/**
	 * 进度效果
	 * */
	private ProgressDialog dialog = null;
	/**
	 * Shown by getGuideList and closed by handler cases 10 and 11 (case 2 also closes it).
	 */
	private ProgressDialog dialog1 = null;
	/**
	 * Closed by handler cases 20 and 21.
	 */
	private ProgressDialog dialog_net = null;
	/**
	 * Shown by getDepartmentsByAreaId and closed by handler cases 3 and 33.
	 */
	private ProgressDialog dialog_bmfirst = null;
	/**
	 * Shown by getDepartmentsByAreaId_Update and closed by handler cases 13 and 14.
	 */
	private ProgressDialog dialog_bm = null;
	/**
	 * Text for every progress dialog, loaded from R.string.netdoing in onCreate before any request
	 * can start.
	 */
	private String tishi_msg = null;

	/** 个人 */
	private ArrayList<BSFW_GuideType> list1 = null;
	/** 企业 */
	private ArrayList<BSFW_GuideType> list2 = null;

	/**
	 * Set together with theme_top by a guide-type click just before getGuideList; handler case 11
	 * reads both when the reply arrives, so they always hold the most recently clicked item.
	 */
	private String first_ServerId = null;
	/** 业务指南 */
	private BSFW_GuideTypeDaoImpl bsfw_GuideTypeDaoImpl = null;
	/** 天气 */
	private ArrayList<Weather_Data> arrayList_all = null;
	private Weather_Data weather_Data = null;
	private ImageView weather_img = null;
	private TextView textView_cityname = null;
	private TextView textView_wendu = null;

	private QuHua quHua = null;

	/** 个人数据表 */
	private ArrayList<BSFW_GuideType> list_geren = null;
	/** 企业数据表 */
	private ArrayList<BSFW_GuideType> list_qiye = null;
	/** 部门数据表 */
	private ArrayList<BSFW_GuideType> list_bumen = null;

	/**
	 * Replaced with a new adapter each time handler case 1 or 2 parses a category reply.
	 */
	private GeRen_GuideType_Adapter geRen_GuideType_Adapter = null;
	private QiYe_GuideType_Adapter qiYe_GuideType_Adapter = null;
	/** 部门 */
	private ArrayList<Department> departments = new ArrayList<Department>();
	/**
	 * Created in handler case 3 over the shared departments list. Cases 13, 14 and 33 clear or
	 * refill that same list and call notifyDataSetChanged, so the adapter always shows the list's
	 * current contents.
	 */
	private Department_Adapter department_Adapter = null;

	/**
	 * Title passed as the theme extra to the list screen; guide-type clicks and department clicks
	 * overwrite it.
	 */
	private String theme_top = null;
	/** 区域 */
	private String districtId = "420000";
	/** 部门 */
	private String departmentId = null;

	/** 网络判断 */
	private boolean net_flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is inflated by hand below and passed to setContentView, because viewInited
		// needs main before the content view is set.
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		wsClient = new WSClient(WoYaoCha_Activity.this);
		// Sets the BM flag to 1 on every create; handler cases 3 and 13 set it to 0 after
		// departments load.
		SharePferenceUtil.set_BM(WoYaoCha_Activity.this, 1);
		pageViews = new ArrayList<View>();
		// Index 0 and 1 get the grid layout and index 2 the list layout. The order must match the
		// positions that GuidePageAdapter.instantiateItem checks.
		for (int i = 0; i < 3; i++)
		{
			if (i == 0)
			{
				pageViews.add(inflater.inflate(R.layout.zf_gridview_main, null));
			}
			else if (i == 1)
			{
				pageViews.add(inflater.inflate(R.layout.zf_gridview_main, null));
			}
			else if (i == 2)
			{
				pageViews.add(inflater.inflate(R.layout.zf_listview_main_layout, null));
			}
		}
		main = (ViewGroup) inflater.inflate(R.layout.zf_woyaocha_main_layout, null);
		tishi_msg = getResources().getString(R.string.netdoing);
		// The preference value is overwritten on the next line, so net_flag ends up holding only
		// the Wi-Fi check.
		net_flag = SharePferenceUtil.get_WSisOK(WoYaoCha_Activity.this);
		net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
		// Must run after main is inflated and before myapp exists; viewInited uses neither the
		// dialogs nor myapp.
		viewInited();
		setContentView(main);
		/** 要区划 */
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoCha_Activity.this);
		// myapp creates and closes every progress dialog, so it must exist before any request
		// method runs.
		myapp = new MyApp(WoYaoCha_Activity.this);
		// With a stored region the district id is known and the pager can build pages at once.
		// Otherwise getAreaByParentId("") fetches the areas, and handler case 23 stores the first
		// one and then sets the adapter.
		if (QuHuaJson != null && !QuHuaJson.equals(""))
		{
			Gson gson = new Gson();
			QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
			districtId = quHua.getId();
			viewPager.setAdapter(new GuidePageAdapter());
		}
		else
		{

			getAreaByParentId("");

		}
		// Records the id onResume compares against. In the fetch branch this is still the default
		// id; case 23 writes it again once an area arrives.
		SharePferenceUtil.setOldQuHua_CHA(WoYaoCha_Activity.this, districtId);
		/** 业务指南 */
		bsfw_GuideTypeDaoImpl = new BSFW_GuideTypeDaoImpl(WoYaoCha_Activity.this);
		// Installed even before the adapter exists; the listener only restyles tabs and may start
		// category requests.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

	}

	/**
	 * Counts rows of T_BSFW_GuideType whose Type equals the argument through a parameterised
	 * query, and returns 0 when the cursor has no first row. The cursor and database are closed
	 * before returning.
	 */
	private int getZhiNan_DBNum(String type)
	{
		int count = 0;
		String sql = "select count(*) from T_BSFW_GuideType where Type=?";
		SQLiteDatabase db = bsfw_GuideTypeDaoImpl.getDbHelper().getReadableDatabase();
		Cursor cu = db.rawQuery(sql, new String[]
		{ type });
		if (cu.moveToFirst())
		{
			count = cu.getInt(0);
		}
		cu.close();
		db.close();
		return count;
	}

	private void viewInited()
	{
		// All lookups go through main, because setContentView has not run yet when this is called.
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);

		txt_geren = (TextView) main.findViewById(R.id.txt_geren);
		txt_qiye = (TextView) main.findViewById(R.id.txt_qiye);
		txt_bumen = (TextView) main.findViewById(R.id.txt_bumen);
		txt_geren.setOnClickListener(WoYaoCha_Activity.this);
		txt_qiye.setOnClickListener(WoYaoCha_Activity.this);
		txt_bumen.setOnClickListener(WoYaoCha_Activity.this);

		// All labels start black; GuidePageChangeListener later turns the selected label white.
		txt_geren.setTextColor(Color.BLACK);
		txt_qiye.setTextColor(Color.BLACK);
		txt_bumen.setTextColor(Color.BLACK);
		layout_weather = (LinearLayout) main.findViewById(R.id.layout_weather);
		layout_weather.setOnClickListener(WoYaoCha_Activity.this);
		// The weather block keeps its click listener but starts hidden.
		layout_weather.setVisibility(View.INVISIBLE);

		txt_city_center = (TextView) main.findViewById(R.id.txt_city_center);
		// quHua stays null when no region JSON is stored; only the city click overwrites it later.
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoCha_Activity.this);
		if (QuHuaJson != null && !QuHuaJson.equals(""))
		{
			Gson gson = new Gson();
			quHua = gson.fromJson(QuHuaJson, QuHua.class);
		}

		search_right = (ImageView) main.findViewById(R.id.search_right);
		search_right.setOnClickListener(WoYaoCha_Activity.this);
		/** 以上是Head */

		image_banshi = (ImageView) main.findViewById(R.id.image_banshi);
		image_tousu = (ImageView) main.findViewById(R.id.image_tousu_new);
		image_zixun = (ImageView) main.findViewById(R.id.image_zixun_new);

		image_banshi.setOnClickListener(WoYaoCha_Activity.this);
		image_tousu.setOnClickListener(WoYaoCha_Activity.this);
		image_zixun.setOnClickListener(WoYaoCha_Activity.this);

		layout_search_jindu = (RelativeLayout) main.findViewById(R.id.layout_search_jindu);
		layout_search_jindu.setOnClickListener(WoYaoCha_Activity.this);

		/** 初始化天气 */

		weather_img = (ImageView) main.findViewById(R.id.weather_img);
		textView_cityname = (TextView) main.findViewById(R.id.textView_cityname);
		textView_wendu = (TextView) main.findViewById(R.id.textView_wendu);

		// Shows the cached weather reply, if there is one, as soon as the header views are bound;
		// the weather views must be looked up before this call.
		String weatherdata_json = SharePferenceUtil.get_Weather(WoYaoCha_Activity.this);
		if (weatherdata_json != null && !weatherdata_json.equals(""))
		{
			getWeatherDataShow(weatherdata_json);

		}
	}

	/** 天气 */
	private Weather_City get_Weather_CityByJson(String jsonstr)
	{

		// Reads only the first element of the array: currentCity, pm25, and each weather_data
		// entry's date, weather, temperature and wind. It returns null for "[]". If a key is
		// missing after the city object was created, the JSONException ends the parse and that
		// partial city is returned without a day list; the caller treats a null list like no data.
		Weather_City weather_City = null;
		try
		{
			JSONArray jsonArray = new JSONArray(jsonstr);
			int length = jsonArray.length();
			if (length > 0)
			{
				JSONObject cityObject = jsonArray.getJSONObject(0);
				weather_City = new Weather_City();
				weather_City.setCurrentCity(cityObject.getString("currentCity"));
				weather_City.setPm25(cityObject.getString("pm25"));
				// 天气
				JSONArray weatherArray = cityObject.getJSONArray("weather_data");
				ArrayList<Weather_Data> lisWeather_Datas = new ArrayList<Weather_Data>();
				for (int i = 0; i < weatherArray.length(); i++)
				{
					Weather_Data weather_Data = new Weather_Data();
					JSONObject weatherObject = weatherArray.getJSONObject(i);
					weather_Data.setDate(weatherObject.getString("date"));
					weather_Data.setWeather(weatherObject.getString("weather"));
					weather_Data.setTemperature(weatherObject.getString("temperature"));
					weather_Data.setWind(weatherObject.getString("wind"));
					lisWeather_Datas.add(weather_Data);
				}
				weather_City.setArrayList(lisWeather_Datas);
				return weather_City;
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return weather_City;
	}

	private void getWeatherDataShow(String weatherdata_json)
	{
		// results stays null when the cached text is not a JSON object or has no "results" key,
		// and then the header is left unchanged.
		String results = null;
		try
		{
			JSONObject resultObject = new JSONObject(weatherdata_json);
			results = resultObject.getString("results");

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// results must be the text of a JSON array, because get_Weather_CityByJson parses it with
		// new JSONArray.
		if (results != null)
		{
			Weather_City weather_City = get_Weather_CityByJson(results);
			// A cached reply with no city leaves the header as it was.
			arrayList_all = weather_City == null ? null : weather_City.getArrayList();
			if (arrayList_all != null && arrayList_all.size() > 0)
			{
				// Only the first day's entry drives the header: its temperature and weather text,
				// and the city name from the same reply.
				weather_Data = arrayList_all.get(0);

				textView_cityname.setText(weather_City.getCurrentCity());
				textView_wendu.setText(weather_Data.getTemperature());
				String weather = weather_Data.getWeather();
				setWeatherImg(weather);

			}
		}
	}

	/**
	 * Picks an icon by exact match on the weather text. Text that matches none of the branches
	 * sets no image, so the view keeps the icon it already shows.
	 */
	private void setWeatherImg(String weather)
	{
		if (weather.equals("晴"))
		{
			weather_img.setImageResource(R.drawable.weather_qing);
		}
		else if (weather.equals("暴雪"))
		{
			weather_img.setImageResource(R.drawable.weather_baoxue);
		}
		else if (weather.equals("暴雨"))
		{
			weather_img.setImageResource(R.drawable.weather_baoyu);
		}
		else if (weather.equals("大暴雨"))
		{
			weather_img.setImageResource(R.drawable.weather_dabaoyu);
		}
		else if (weather.equals("大雪"))
		{
			weather_img.setImageResource(R.drawable.weather_daxue);
		}
		else if (weather.equals("大雨"))
		{
			weather_img.setImageResource(R.drawable.weather_dayu);
		}
		else if (weather.equals("多云"))
		{
			weather_img.setImageResource(R.drawable.weather_duoyun);
		}
		else if (weather.equals("雷阵雨"))
		{
			weather_img.setImageResource(R.drawable.weather_leizhenyu);
		}
		else if (weather.equals("霾"))
		{
			weather_img.setImageResource(R.drawable.weather_mai);
		}
		else if (weather.equals("特大暴雨"))
		{
			weather_img.setImageResource(R.drawable.weather_tedabaoyu);
		}
		else if (weather.equals("雾"))
		{
			weather_img.setImageResource(R.drawable.weather_wu);
		}
		else if (weather.equals("小雪"))
		{
			weather_img.setImageResource(R.drawable.weather_xiaoxue);
		}
		else if (weather.equals("小雨"))
		{
			weather_img.setImageResource(R.drawable.weather_xiaoyu);
		}
		else if (weather.equals("阴"))
		{
			weather_img.setImageResource(R.drawable.weather_yin);
		}
		else if (weather.equals("雨夹雪"))
		{
			weather_img.setImageResource(R.drawable.weather_yujiaxue);
		}
		else if (weather.equals("阵雪"))
		{
			weather_img.setImageResource(R.drawable.weather_zhenxue);
		}
		else if (weather.equals("阵雨"))
		{
			weather_img.setImageResource(R.drawable.weather_zhenyu);
		}
		else if (weather.equals("中雪"))
		{
			weather_img.setImageResource(R.drawable.weather_zhongxue);
		}
		else if (weather.equals("中雨"))
		{
			weather_img.setImageResource(R.drawable.weather_zhongyu);
		}
	}

	public void onClick(View v)
	{
		// Every case fades the clicked view with the same alpha animation from AnimationUtil
		// before acting.
		switch (v.getId())
		{
		case R.id.txt_geren:
		{
			// A tab click highlights its own label and switches the pager. GuidePageChangeListener
			// then also restyles the labels, including their text colour, as the page scrolls.
			txt_geren.startAnimation(new AnimationUtil(WoYaoCha_Activity.this).getAlphaAnimation(WoYaoCha_Activity.this, 1));
			txt_geren.setBackgroundResource(R.drawable.zf_checkzntabbg);
			txt_qiye.setBackgroundColor(Color.WHITE);
			txt_bumen.setBackgroundColor(Color.WHITE);
			viewPager.setCurrentItem(0);
			break;
		}
		case R.id.txt_qiye:
		{
			txt_qiye.startAnimation(new AnimationUtil(WoYaoCha_Activity.this).getAlphaAnimation(WoYaoCha_Activity.this, 1));
			txt_qiye.setBackgroundResource(R.drawable.zf_checkzntabbg);
			txt_geren.setBackgroundColor(Color.WHITE);
			txt_bumen.setBackgroundColor(Color.WHITE);
			viewPager.setCurrentItem(1);
			break;
		}
		case R.id.txt_bumen:
		{
			txt_bumen.startAnimation(new AnimationUtil(WoYaoCha_Activity.this).getAlphaAnimation(WoYaoCha_Activity.this, 1));
			txt_bumen.setBackgroundResource(R.drawable.zf_checkzntabbg);
			txt_geren.setBackgroundColor(Color.WHITE);
			txt_qiye.setBackgroundColor(Color.WHITE);
			viewPager.setCurrentItem(2);
			break;
		}
		// Uses the top-level region saved by handler case 23 and opens Address_MainActivity with
		// its id and name. Nothing happens when that JSON is absent, and a toast appears when
		// Wi-Fi is off.
		case R.id.txt_city_center:
		{

			txt_city_center.startAnimation(new AnimationUtil(WoYaoCha_Activity.this).getAlphaAnimation(WoYaoCha_Activity.this, 1));

			net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
			if (net_flag)
			{
				String QuHuaJson = SharePferenceUtil.get_QuHuaJson_DingJi(WoYaoCha_Activity.this);
				if (QuHuaJson != null && !QuHuaJson.equals(""))
				{
					Gson gson = new Gson();
					quHua = gson.fromJson(QuHuaJson, QuHua.class);
					Intent intent = new Intent(WoYaoCha_Activity.this, Address_MainActivity.class);
					intent.putExtra("id", quHua.getId());
					intent.putExtra("name", quHua.getName());
					startActivity(intent);
				}

			}
			else
			{
				Toast.makeText(WoYaoCha_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}

			break;
		}
		case R.id.search_right:
		{
			search_right.startAnimation(new AnimationUtil(WoYaoCha_Activity.this).getAlphaAnimation(WoYaoCha_Activity.this, 1));
			// The scanner is started for a result; its reply comes back through onActivityResult
			// with SCAN_CODE.
			Intent intent_chaxun = new Intent(WoYaoCha_Activity.this, CaptureActivity.class);
			startActivityForResult(intent_chaxun, SCAN_CODE);

			break;

		}

		case R.id.layout_weather:
		{
			layout_weather.startAnimation(new AnimationUtil(WoYaoCha_Activity.this).getAlphaAnimation(WoYaoCha_Activity.this, 1));
			break;
		}
		case R.id.layout_search_jindu:
		{
			layout_search_jindu.startAnimation(new AnimationUtil(WoYaoCha_Activity.this).getAlphaAnimation(WoYaoCha_Activity.this, 1));

			break;
		}

		// Each search shortcut re-checks Wi-Fi at click time. The animation and navigation run
		// only when it is on; otherwise a no_network toast is shown.
		case R.id.image_banshi:
		{
			net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
			if (net_flag)
			{
				image_banshi.startAnimation(new AnimationUtil(WoYaoCha_Activity.this).getAlphaAnimation(WoYaoCha_Activity.this, 1));
				Intent intent_cha = new Intent(WoYaoCha_Activity.this, Search_BanShi_MainActivity.class);
				startActivity(intent_cha);
			}
			else
			{
				Toast.makeText(WoYaoCha_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}

			break;
		}
		case R.id.image_tousu_new:
		{
			net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
			if (net_flag)
			{
				image_tousu.startAnimation(new AnimationUtil(WoYaoCha_Activity.this).getAlphaAnimation(WoYaoCha_Activity.this, 1));
				Intent intent_tousu = new Intent(WoYaoCha_Activity.this, Search_MyComplaint_MainActivity.class);
				startActivity(intent_tousu);
			}
			else
			{
				Toast.makeText(WoYaoCha_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}

			break;
		}
		case R.id.image_zixun_new:
		{
			net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
			if (net_flag)
			{
				image_zixun.startAnimation(new AnimationUtil(WoYaoCha_Activity.this).getAlphaAnimation(WoYaoCha_Activity.this, 1));
				Intent intent_zixun = new Intent(WoYaoCha_Activity.this, Search_ZiXun_MainActivity.class);
				startActivity(intent_zixun);
			}
			else
			{
				Toast.makeText(WoYaoCha_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}

			break;
		}
		}
	}

	/**
	 * Binds a GeRen adapter over the given list. An item click, when Wi-Fi is on, records the
	 * item's id and name and requests page 1 with 10 entries of that type's guides for the stored
	 * region, or for the default id when none is stored.
	 */
	private void GR_DataShow(final ArrayList<BSFW_GuideType> list_geren)
	{
		geRen_GuideType_Adapter = new GeRen_GuideType_Adapter(WoYaoCha_Activity.this, list_geren);
		gridview_geren.setAdapter(geRen_GuideType_Adapter);
		gridview_geren.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
				if (net_flag)
				{
					// The listener reads the list captured at bind time, so the position must
					// index that same list.
					BSFW_GuideType bsfw_GuideType = list_geren.get(position);
					String typeId = bsfw_GuideType.getServerId();
					theme_top = bsfw_GuideType.getServerName();
					first_ServerId = typeId;
					/** 要区划 */
					String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoCha_Activity.this);

					if (QuHuaJson != null && !QuHuaJson.equals(""))
					{

						Gson gson = new Gson();
						QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
						getGuideList(1, 10, typeId, quHua.getId());
					}
					else
					{

						getGuideList(1, 10, typeId, "420000");

					}
				}
				else
				{
					Toast.makeText(WoYaoCha_Activity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void QY_DataShow(final ArrayList<BSFW_GuideType> list_qiye)
	{
		// Works like GR_DataShow but for the enterprise grid and adapter.
		qiYe_GuideType_Adapter = new QiYe_GuideType_Adapter(WoYaoCha_Activity.this, list_qiye);
		gridview_qiye.setAdapter(qiYe_GuideType_Adapter);
		gridview_qiye.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
				if (net_flag)
				{
					BSFW_GuideType bsfw_GuideType = list_qiye.get(position);
					String typeId = bsfw_GuideType.getServerId();
					theme_top = bsfw_GuideType.getServerName();

					first_ServerId = typeId;
					/** 要区划 */
					String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoCha_Activity.this);

					if (QuHuaJson != null && !QuHuaJson.equals(""))
					{

						Gson gson = new Gson();
						QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
						getGuideList(1, 10, typeId, quHua.getId());
					}
					else
					{

						getGuideList(1, 10, typeId, "420000");

					}
				}
				else
				{
					Toast.makeText(WoYaoCha_Activity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Without stored region JSON nothing is reloaded and districtId keeps its value.
		String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoCha_Activity.this);
		if (QuHuaJson != null && !QuHuaJson.equals(""))
		{
			Gson gson = new Gson();
			QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
			String tempquhua = quHua.getId();
			String OldQuHua = SharePferenceUtil.getOldQuHua_CHA(WoYaoCha_Activity.this);
			// A different region id means the user changed region elsewhere: the new id becomes
			// the old one, districtId is updated, and only the page now showing is refetched.
			if (!tempquhua.equals(OldQuHua))
			{
				/** 区域已更换，重新加载当前页 */
				SharePferenceUtil.setOldQuHua_CHA(WoYaoCha_Activity.this, tempquhua);
				districtId = tempquhua;
				int currentItem = viewPager.getCurrentItem();
				switch (currentItem)
				{
				case 0:
				{
					// Page 0 resets list_qiye and requests the "gr" categories, which handler case
					// 1 shows in the personal grid; page 1 does the mirror for "qy".
					list_qiye = null;
					getNetDataByType("gr");
					break;
				}
				case 1:
				{
					list_geren = null;
					getNetDataByType("qy");
					break;
				}
				case 2:
				{
					// The department page uses the update variant, whose results (13 and 14)
					// refill the existing adapter instead of building a new one.
					getDepartmentsByAreaId_Update(tempquhua);
					break;
				}
				}
			}
		}

	}

	private void getNetDataByType(final String type)
	{

		// Posts what 0 when the service state is 0, or 1, 2 or 3 for type "gr", "qy" or "bm" when
		// the state is 1. Any other state, or a JSONException, posts nothing, so no handler case
		// runs for that call.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Gives the worker thread a Looper, which it never starts with Looper.loop().
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("type", type);
				// districtId is read on the worker thread when the thread runs, so it uses
				// whatever value the field holds at that moment.
				params.put("districtId", districtId);

				try
				{
					final BaseEntity baseEntity = wsClient.getGuideTypeByType("serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0)
					{
						Message msg = Message.obtain();
						msg.what = 0;
						// handler was created on the main thread, so sendMessage delivers the
						// message there, where views can be changed.
						handler.sendMessage(msg);
					}
					else if (state == 1)
					{
						Message msg = Message.obtain();
						if (type.equals("gr"))
						{
							msg.what = 1;
						}
						else if (type.equals("qy"))
						{
							msg.what = 2;
						}
						else if (type.equals("bm"))
						{
							msg.what = 3;
						}
						msg.obj = baseEntity;
						handler.sendMessage(msg);

					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}).start();

	}

	/** 根据区域id获取部门信息 */

	private void getDepartmentsByAreaId(final String districtId)
	{
		// The dialog is shown before the thread starts and closed by handler case 3 (state 1) or
		// 33 (state 0). A JSONException posts nothing, so the dialog is not closed.
		dialog_bmfirst = myapp.dialog(WoYaoCha_Activity.this, tishi_msg);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("districtId", districtId);

				try
				{
					// The districtId used here is the parameter, which shadows the field of the
					// same name.
					final BaseEntity baseEntity = wsClient.getDepartmentsByAreaId("serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0)
					{
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 33;
						handler.sendMessage(msg);
					}
					else if (state == 1)
					{
						Message msg = Message.obtain();
						msg.what = 3;
						msg.obj = baseEntity;
						handler.sendMessage(msg);

					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 根据区域id获取部门信息 */

	private void getDepartmentsByAreaId_Update(final String districtId)
	{
		// Same request as getDepartmentsByAreaId, but it reports through cases 13 and 14, which
		// refresh the adapter that case 3 created.
		dialog_bm = myapp.dialog(WoYaoCha_Activity.this, tishi_msg);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("districtId", districtId);

				try
				{
					final BaseEntity baseEntity = wsClient.getDepartmentsByAreaId("serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0)
					{
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 14;
						handler.sendMessage(msg);
					}
					else if (state == 1)
					{
						Message msg = Message.obtain();
						msg.what = 13;
						msg.obj = baseEntity;
						handler.sendMessage(msg);

					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 根据条件获取办事指南列表 */

	private void getGuideListByCondition(final int pageNum, final int pageSize, final String orgId, final String typeId, final String classifyId, final String keyValue, final String districtId)
	{

		// No dialog is shown. The null orgId, typeId, classifyId or keyValue values that a
		// department click passes go into the map unchanged. State 0 posts 55 (a not-found toast),
		// and state 1 posts 56, which opens the list screen with departmentId as orgId.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				params.put("orgId", orgId);
				params.put("typeId", typeId);
				params.put("classifyId", classifyId);
				params.put("keyValue", keyValue);
				params.put("districtId", districtId);

				try
				{
					final BaseEntity baseEntity = wsClient.getGuideListByCondition("serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0)
					{
						Message msg = Message.obtain();
						msg.what = 55;
						handler.sendMessage(msg);
					}
					else if (state == 1)
					{
						Message msg = Message.obtain();
						msg.what = 56;
						msg.obj = baseEntity;
						handler.sendMessage(msg);

					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 根据办事指南typeID获取办事指南列表 */
	private void getGuideList(final int pageNum, final int pageSize, final String typeId, final String districtId)
	{
		// dialog1 is closed by handler case 10 or 11; a reply that does not parse posts case 10.
		dialog1 = myapp.dialog(WoYaoCha_Activity.this, tishi_msg);
		// State 0 posts 10 and state 1 posts 11; any other state posts nothing, so dialog1 stays
		// open.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params_int.put("pageNum", pageNum);
				params_int.put("pageSize", pageSize);
				params.put("typeId", typeId);
				params.put("districtId", districtId);

				try
				{
					// pageNum and pageSize travel in the integer map and the ids in the string
					// map; every caller in this class asks for page 1 with 10 entries.
					final BaseEntity baseEntity = wsClient.getGuideList("serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0)
					{
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 10;
						handler.sendMessage(msg);
					}
					else if (state == 1)
					{
						Message msg = Message.obtain();
						msg.what = 11;
						msg.obj = baseEntity;
						handler.sendMessage(msg);

					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(10);
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The exit confirmation is shown for any key. Back is kept here, so only 确认 finishes;
		// other keys are still passed on to the default handling afterwards.
		OutApp();

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private void OutApp()
	{
		// Confirm finishes the activity and cancel only dismisses the dialog; either way nothing
		// else on the screen changes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否确认退出？");
		builder.setTitle("确认退出");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{

				finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void getAreaByParentId(final String parentId)
	{

		// Called from onCreate with an empty parentId when no region is stored. State 0 posts 22,
		// which the handler ignores, and state 1 posts 23, which stores the region and sets up the
		// pager.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();

				params.put("parentId", parentId);

				try
				{
					final BaseEntity baseEntity = wsClient.getAreaByParentId("serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0)
					{
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 22;
						handler.sendMessage(msg);
					}
					else if (state == 1)
					{
						Message msg = Message.obtain();
						msg.what = 23;
						msg.obj = baseEntity;
						handler.sendMessage(msg);

					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Receives every worker-thread result on the main thread. getNetDataByType posts 0 to 3,
	 * getGuideList 10 and 11, the department fetches 3/33 and 13/14, getAreaByParentId 22 and 23,
	 * progressQrSelect 40 and 41, and getGuideListByCondition 55 and 56.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{

			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
			{
				// State 0 from the category request only closes the dialog; the grid keeps its
				// previous adapter.
				myapp.close(dialog);
				break;
			}
			case 1:
			{
				myapp.close(dialog);
				// Each element must carry ServerId, ServerName and ServerPic. A JSONException
				// part-way leaves list1 partly filled and the grid on its old adapter, because the
				// adapter is replaced only after the loop.
				final BaseEntity baseEntity = (BaseEntity) msg.obj;
				String content = baseEntity.getContent();
				if (content != null)
				{
					try
					{
						JSONArray jsonArray = new JSONArray(content);
						int length = jsonArray.length();
						list1 = new ArrayList<BSFW_GuideType>();
						String type = "gr";
						for (int i = 0; i < length; i++)
						{
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String ServerId = jsonObject.getString("ServerId");
							String ServerName = jsonObject.getString("ServerName");
							String ServerPic = jsonObject.getString("ServerPic");
							BSFW_GuideType bsfw_GuideType = new BSFW_GuideType();
							bsfw_GuideType.setServerId(ServerId);
							bsfw_GuideType.setServerName(ServerName);
							bsfw_GuideType.setServerPic(ServerPic);
							bsfw_GuideType.setType(type);
							list1.add(bsfw_GuideType);
						}
						geRen_GuideType_Adapter = new GeRen_GuideType_Adapter(WoYaoCha_Activity.this, list1);
						gridview_geren.setAdapter(geRen_GuideType_Adapter);
						// This listener starts the guide request without the Wi-Fi check that the
						// enterprise grid's listener makes.
						gridview_geren.setOnItemClickListener(new OnItemClickListener()
						{

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{

								BSFW_GuideType bsfw_GuideType = list1.get(position);
								final String typeId = bsfw_GuideType.getServerId();
								theme_top = bsfw_GuideType.getServerName();
								first_ServerId = typeId;
								/** 要区划 */
								String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoCha_Activity.this);

								if (QuHuaJson != null && !QuHuaJson.equals(""))
								{

									Gson gson = new Gson();
									QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
									getGuideList(1, 10, typeId, quHua.getId());
								}
								else
								{

									getGuideList(1, 10, typeId, "420000");

								}
							}
						});
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				break;
			}
			case 2:
			{
				// The enterprise reply is parsed like case 1, into list2 with type "qy".
				myapp.close(dialog1);
				final BaseEntity baseEntity = (BaseEntity) msg.obj;
				String content = baseEntity.getContent();
				if (content != null)
				{
					try
					{
						JSONArray jsonArray = new JSONArray(content);
						int length = jsonArray.length();
						list2 = new ArrayList<BSFW_GuideType>();
						String type = "qy";
						for (int i = 0; i < length; i++)
						{
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String ServerId = jsonObject.getString("ServerId");
							String ServerName = jsonObject.getString("ServerName");
							String ServerPic = jsonObject.getString("ServerPic");
							BSFW_GuideType bsfw_GuideType = new BSFW_GuideType();
							bsfw_GuideType.setServerId(ServerId);
							bsfw_GuideType.setServerName(ServerName);
							bsfw_GuideType.setServerPic(ServerPic);
							bsfw_GuideType.setType(type);
							list2.add(bsfw_GuideType);
						}
						qiYe_GuideType_Adapter = new QiYe_GuideType_Adapter(WoYaoCha_Activity.this, list2);
						gridview_qiye.setAdapter(qiYe_GuideType_Adapter);
						gridview_qiye.setOnItemClickListener(new OnItemClickListener()
						{

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{
								// Wi-Fi is checked at click time; without it only the no_network
								// toast is shown.
								net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
								if (net_flag)
								{
									BSFW_GuideType bsfw_GuideType = list2.get(position);
									String typeId = bsfw_GuideType.getServerId();
									theme_top = bsfw_GuideType.getServerName();

									first_ServerId = typeId;

									/** 要区划 */
									String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoCha_Activity.this);

									if (QuHuaJson != null && !QuHuaJson.equals(""))
									{

										Gson gson = new Gson();
										QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
										getGuideList(1, 10, typeId, quHua.getId());
									}
									else
									{

										getGuideList(1, 10, typeId, "420000");

									}
								}
								else
								{
									Toast.makeText(WoYaoCha_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				break;
			}
			case 3:
			{
				myapp.close(dialog_bmfirst);
				final BaseEntity baseEntity = (BaseEntity) msg.obj;
				// A null content leaves the department list untouched. Otherwise the shared list
				// is emptied and refilled from get_Department, which returns an empty list rather
				// than null when parsing fails.
				String content = baseEntity.getContent();
				if (content != null)
				{
					if (departments != null)
					{
						departments.clear();
					}
					departments.addAll(get_Department(content));
					if (departments != null)
					{
						// A new adapter is built over the same shared list. It is attached, and
						// the BM flag reset to 0, only when page 2 has already bound listView.
						department_Adapter = new Department_Adapter(WoYaoCha_Activity.this, departments);
						if (listView != null)
						{
							listView.setAdapter(department_Adapter);
							SharePferenceUtil.set_BM(WoYaoCha_Activity.this, 0);
						}
					}
				}
				break;
			}

			case 4:
			{
				myapp.close(dialog);

				break;
			}

			case 10:
			{
				// State 0 from getGuideList, or a reply that does not parse: the dialog closes and
				// a not-found toast appears.
				myapp.close(dialog1);
				Toast.makeText(WoYaoCha_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
				break;
			}
			case 11:
			{
				myapp.close(dialog1);
				final BaseEntity baseEntity = (BaseEntity) msg.obj;
				// A null content gives the same not-found toast; otherwise the list screen opens
				// with the last clicked category's name and id.
				String json_contents = baseEntity.getContent();
				if (json_contents != null)
				{
					goIntoListActivity(theme_top, json_contents, first_ServerId);
				}
				else
				{
					Toast.makeText(WoYaoCha_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
				}
				break;
			}

			case 13:
			{
				myapp.close(dialog_bm);
				final BaseEntity baseEntity = (BaseEntity) msg.obj;
				// The shared list is emptied first and refilled only when at least one department
				// parsed and the adapter exists. The BM flag is reset only when departments were
				// found.
				String content = baseEntity.getContent();
				if (content != null)
				{
					if (departments != null)
					{
						departments.clear();
					}
					ArrayList<Department> departmentList = get_Department(content);
					if (departmentList != null && departmentList.size() > 0)
					{
						if (department_Adapter != null)
						{
							departments.addAll(departmentList);

							department_Adapter.notifyDataSetChanged();
						}
						SharePferenceUtil.set_BM(WoYaoCha_Activity.this, 0);
					}
				}
				break;
			}
			case 14:
			{

				// State 0 on a region change: the department list is emptied and the adapter
				// refreshed, if page 2 ever created one.
				myapp.close(dialog_bm);
				if (department_Adapter != null)
				{
					departments.clear();
					department_Adapter.notifyDataSetChanged();
				}
				break;
			}

			case 20:
			{
				// Setting a new adapter rebuilds the pages, so each page's instantiateItem starts
				// its request again.
				viewPager.setAdapter(new GuidePageAdapter());
				viewPager.setOnPageChangeListener(new GuidePageChangeListener());

				myapp.close(dialog_net);
				break;
			}

			case 21:
			{
				viewPager.setAdapter(new GuidePageAdapter());
				viewPager.setOnPageChangeListener(new GuidePageChangeListener());
				myapp.close(dialog_net);
				Toast.makeText(WoYaoCha_Activity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				break;
			}

			// State 0 from the area request changes nothing, and the pager is left without an
			// adapter.
			case 22:
			{
				break;
			}
			case 23:
			{
				// Only the first area in the reply is kept. For example, with
				// [{id:"A",…},{id:"B",…}], A is serialised and saved both as the current region
				// and as the top-level region, and B is ignored.
				final BaseEntity baseEntity = (BaseEntity) msg.obj;
				String content = baseEntity.getContent();
				if (content != null)
				{
					try
					{
						JSONArray jsonArray = new JSONArray(content);
						int length = jsonArray.length();

						for (int i = 0; i < length; i++)
						{
							if (i == 0)
							{
								JSONObject jsonObject = jsonArray.getJSONObject(i);

								QuHua quHua = new QuHua();
								String id = jsonObject.getString("id");
								String name = jsonObject.getString("name");
								String code = jsonObject.getString("code");
								String pId = jsonObject.getString("pId");
								quHua.setCode(code);
								quHua.setId(id);
								quHua.setName(name);
								quHua.setpId(pId);

								Gson gson = new Gson();
								String QuHuaJson = gson.toJson(quHua);
								SharePferenceUtil.set_QuHuaJson(WoYaoCha_Activity.this, QuHuaJson);
								SharePferenceUtil.set_QuHuaJson_DingJi(WoYaoCha_Activity.this, QuHuaJson);
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				/** 要区划 */
				String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoCha_Activity.this);

				if (QuHuaJson != null && !QuHuaJson.equals(""))
				{

					Gson gson = new Gson();
					QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
					districtId = quHua.getId();

				}
				else
				{

					districtId = "420000";

				}
				SharePferenceUtil.setOldQuHua_CHA(WoYaoCha_Activity.this, districtId);

				// The adapter is set only after districtId is final, so the page requests that
				// instantiateItem starts use the new district.
				viewPager.setAdapter(new GuidePageAdapter());

				break;
			}

			case 40:
			{
				// State 0 from the QR lookup: the service's message text is shown as is.
				final BaseEntity baseEntity = (BaseEntity) msg.obj;
				String msgstr = baseEntity.getMsg();
				Toast.makeText(WoYaoCha_Activity.this, msgstr, Toast.LENGTH_SHORT).show();
				break;
			}
			case 41:
			{
				final BaseEntity baseEntity = (BaseEntity) msg.obj;
				String Content = baseEntity.getContent();
				// State 1: the detail screen receives the raw content JSON under the "contentjson"
				// extra.
				Intent intent = new Intent(WoYaoCha_Activity.this, Details_BanJian_MainActivity.class);
				intent.putExtra("contentjson", Content);
				startActivity(intent);
				break;
			}

			case 55:
			{
				Toast.makeText(WoYaoCha_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
				break;
			}
			case 56:
			{
				final BaseEntity baseEntity = (BaseEntity) msg.obj;
				String json_contents = baseEntity.getContent();
				// A null content does nothing; otherwise the list opens with the department name
				// and departmentId recorded by the last department click.
				if (json_contents != null)
				{
					goIntoBuMenListActivity(theme_top, json_contents, departmentId);
				}
				break;
			}

			case 33:
			{

				// State 0 on the first department load: the dialog closes and, if an adapter
				// already exists, the list is emptied.
				myapp.close(dialog_bmfirst);
				if (department_Adapter != null)
				{
					departments.clear();
					department_Adapter.notifyDataSetChanged();
				}
				break;
			}
			}
		};
	};

	/**
	 * Lists guide types by ServerName in txt_item rows; a row click requests guides for that type
	 * in the stored region, or the default id, without checking Wi-Fi.
	 */
	class BuMen_GuideType_Adapter extends BaseAdapter
	{
		class ViewHolder
		{

			LinearLayout layout = null;
			TextView textView = null;
		}

		private Context context;

		private ArrayList<BSFW_GuideType> list;
		private LayoutInflater inflater;

		private BuMen_GuideType_Adapter(Context context, ArrayList<BSFW_GuideType> list)
		{
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{

			return list.size();
		}

		@Override
		public Object getItem(int position)
		{

			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Rows are recycled: the holder stored as the view's tag saves the findViewById calls
			// on reuse.
			final ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.txt_item, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.textView = (TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			BSFW_GuideType bsfw_GuideType = list.get(position);
			final String ServerId = bsfw_GuideType.getServerId();
			final String ServerName = bsfw_GuideType.getServerName();
			holder.textView.setText(ServerName);

			// A new listener is set on each bind and captures this row's id and name, so a
			// recycled row fires for the item it now shows.
			holder.layout.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					theme_top = ServerName;
					first_ServerId = ServerId;

					/** 要区划 */
					String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoCha_Activity.this);

					if (QuHuaJson != null && !QuHuaJson.equals(""))
					{

						Gson gson = new Gson();
						QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
						getGuideList(1, 10, ServerId, quHua.getId());
					}
					else
					{

						getGuideList(1, 10, ServerId, "420000");

					}

				}
			});

			return convertView;
		}

	}

	/**
	 * Holds the exact list object it is given. The activity passes its shared departments list, so
	 * clearing or refilling that list changes what this adapter shows after notifyDataSetChanged.
	 */
	class Department_Adapter extends BaseAdapter
	{
		class ViewHolder
		{

			LinearLayout layout = null;
			TextView textView = null;
		}

		private ArrayList<Department> list = null;
		private Context context = null;
		private LayoutInflater inflater = null;

		public Department_Adapter(Context context, ArrayList<Department> list)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount()
		{

			return list.size();
		}

		@Override
		public Object getItem(int position)
		{

			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.txt_item, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.textView = (TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			Department department = list.get(position);
			String title_item = department.getDepartmentName();
			holder.textView.setText(title_item);

			// The listener reads the list at click time using the bound position, and stores
			// departmentId and theme_top for handler case 56 before querying guides by department
			// within districtId.
			holder.layout.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
					if (net_flag)
					{
						departmentId = list.get(position).getDepartmentId();
						theme_top = list.get(position).getDepartmentName();

						getGuideListByCondition(1, 10, departmentId, null, null, null, districtId);
					}
					else
					{
						Toast.makeText(WoYaoCha_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Serves the three prebuilt views in pageViews and starts each page's data request when the
	 * pager instantiates it. Under ViewPager's default of keeping one page on each side, page 0 is
	 * destroyed when page 2 is shown, and returning to it instantiates it again and so requests
	 * again.
	 */
	class GuidePageAdapter extends PagerAdapter
	{

		public int getCount()
		{
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		public int getItemPosition(Object object)
		{
			// The default returns POSITION_UNCHANGED, so notifyDataSetChanged never rebuilds
			// pages; the activity sets a new adapter instead.
			return super.getItemPosition(object);
		}

		/**
		 * Only detaches the view; it stays in pageViews and is re-added when the page is
		 * instantiated again.
		 */
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(pageViews.get(position));

		}

		@Override
		public Object instantiateItem(View container, final int position)
		{
			// The same view object is added to the container here and returned below, which keeps
			// isViewFromObject true for it.
			View view = pageViews.get(position);
			if (position == 0)
			{
				// Both grid pages use the same layout, so each finds gridView1 in its own view and
				// binds the matching field just before requesting its categories.
				gridview_geren = (GridView) view.findViewById(R.id.gridView1);
				getNetDataByType("gr");
			}
			else if (position == 1)
			{
				gridview_qiye = (GridView) view.findViewById(R.id.gridView1);
				getNetDataByType("qy");
			}
			else if (position == 2)
			{
				// The list view is found only once; the department request, however, runs on every
				// instantiation when Wi-Fi is on.
				if (listView == null)
				{
					listView = (ListView) view.findViewById(R.id.listView_data);
				}

				net_flag = NetworkCheck.isWifi(WoYaoCha_Activity.this);
				if (net_flag)
				{
					getDepartmentsByAreaId(districtId);
				}
				else
				{
					Toast.makeText(WoYaoCha_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}

			((ViewPager) container).addView(pageViews.get(position));

			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
		}

		@Override
		public Parcelable saveState()
		{
			// Returning null saves no pager state, and restoreState ignores what it receives.
			return null;
		}

		@Override
		public void startUpdate(View arg0)
		{
		}

		@Override
		public void finishUpdate(View arg0)
		{
		}
	}

	/**
	 * Shows the given strings in txt_item rows. Any row click opens the list screen with a fixed
	 * five-entry array and the theme 部门服务, whatever the row.
	 */
	class DataStringAdapter extends BaseAdapter
	{
		class ViewHolder
		{

			LinearLayout layout = null;
			TextView textView = null;
		}

		private String[] array = null;
		private Context context = null;
		private LayoutInflater inflater = null;

		public DataStringAdapter(Context context, String[] array)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.array = array;
		}

		public int getCount()
		{

			return array.length;
		}

		public Object getItem(int position)
		{

			return array[position];
		}

		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.txt_item, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				holder.textView = (TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(array[position]);
			holder.layout.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(WoYaoCha_Activity.this, BanShiZhiNan_ListViewActivity.class);
					String[] value =
					{ "民办学校的设立", "幼儿园，小学和初级中学教师资格认定", "A类非学历教育培训机构审批", "统计从业资格认定", "义务教育阶段招生审批" };
					String theme = "部门服务";
					intent.putExtra("array", value);
					intent.putExtra("theme", theme);
					startActivity(intent);

				}
			});

			return convertView;
		}

	}

	/**
	 * Shows enterprise guide types as icon plus name in zf_gridview_item cells; the list is the
	 * one handed over by handler case 2 or QY_DataShow.
	 */
	class QiYe_GuideType_Adapter extends BaseAdapter
	{

		class ViewHolder
		{

			ImageView imageView = null;
			TextView textView = null;
		}

		private Context context;

		private ArrayList<BSFW_GuideType> list;
		private LayoutInflater inflater;

		private QiYe_GuideType_Adapter(Context context, ArrayList<BSFW_GuideType> list)
		{
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{

			return list.size();
		}

		@Override
		public Object getItem(int position)
		{

			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ViewHolder viewHolder;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.zf_gridview_item, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String ServerName = list.get(position).getServerName();
			// The name is set first; the icon is then chosen by exact name match.
			viewHolder.textView.setText(ServerName + "");

			// A name that matches no branch sets no image, so a recycled cell keeps the icon it
			// showed before.
			if (ServerName.equals("设立变更"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_slbg);
			}
			else if (ServerName.equals("准营准办"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_zyzb);
			}
			else if (ServerName.equals("投资审批"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tzsp);
			}
			else if (ServerName.equals("资质认证"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_zzrz);
			}
			else if (ServerName.equals("年检延续"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_njyx);
			}
			else if (ServerName.equals("人力社保"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_rlsb);
			}
			else if (ServerName.equals("医疗卫生"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_ylws);
			}
			else if (ServerName.equals("教育科技"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_jykj);
			}
			else if (ServerName.equals("文化体育"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_whty);
			}
			else if (ServerName.equals("出版广电"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_cbgd);
			}
			else if (ServerName.equals("文物保护"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_wwbh);
			}
			else if (ServerName.equals("交通运输"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_jtys);
			}
			else if (ServerName.equals("环保绿化"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_hblh);
			}
			else if (ServerName.equals("国土建设"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_tdjs);
			}
			else if (ServerName.equals("工业生产"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_gysc);
			}
			else if (ServerName.equals("信息产业"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_xxcy);
			}
			else if (ServerName.equals("商贸服务"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_smfw);
			}
			else if (ServerName.equals("招标拍卖"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_zbpm);
			}
			else if (ServerName.equals("知识产权"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_zscq);
			}
			else if (ServerName.equals("税费财务"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_sffw);
			}
			else if (ServerName.equals("融资信贷"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_by);
			}
			else if (ServerName.equals("安全防护"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_aqfh);
			}
			else if (ServerName.equals("质量标准"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_zlbz);
			}
			else if (ServerName.equals("检验检疫"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_jyjy);
			}
			else if (ServerName.equals("公安消防"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_gaxf);
			}
			else if (ServerName.equals("司法公证"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_sfgz);
			}
			else if (ServerName.equals("海关口岸"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_hgka);
			}
			else if (ServerName.equals("涉外服务"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_swfw);
			}
			else if (ServerName.equals("民族宗教"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_mzzj);
			}
			else if (ServerName.equals("农林牧渔"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_nlmy);
			}
			else if (ServerName.equals("水利水务"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_slsw);
			}
			else if (ServerName.equals("破产注销"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_pczx);
			}
			else if (ServerName.equals("其它"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_qy_qt);
			}
			else if (ServerName.equals("安全生产"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_aqsc);
			}
			else if (ServerName.equals("档案文物"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_daww);
			}
			else if (ServerName.equals("抵押质押"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_dyzy);
			}
			else if (ServerName.equals("法人注销"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_frzx);
			}
			else if (ServerName.equals("公用事业"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_gysy);
			}
			else if (ServerName.equals("国土和规划建设"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_gthghjs);
			}
			else if (ServerName.equals("科技创新"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_kjcx);
			}
			else if (ServerName.equals("年检年审"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_njns);
			}
			else if (ServerName.equals("其他（按照法人生命周期排序）等"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_qt);
			}
			else if (ServerName.equals("人力资源"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_rlzy);
			}
			else if (ServerName.equals("商务贸易"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_swmy);
			}
			else if (ServerName.equals("社会保障"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_shbz);
			}
			else if (ServerName.equals("水务气象"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_swqx);
			}
			else if (ServerName.equals("税收财务"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_sscw);
			}
			else if (ServerName.equals("文体教育"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_wtjy);
			}
			else if (ServerName.equals("质量技术"))
			{
				viewHolder.imageView.setImageResource(R.drawable.qy_zljs);
			}

			return convertView;
		}

	}

	/**
	 * Personal counterpart of QiYe_GuideType_Adapter: the same holder pattern and layout, with its
	 * own name-to-icon table. Some names share a drawable, such as grsysy and hyhj.
	 */
	class GeRen_GuideType_Adapter extends BaseAdapter
	{

		class ViewHolder
		{

			ImageView imageView = null;
			TextView textView = null;
		}

		private Context context;

		private ArrayList<BSFW_GuideType> list;
		private LayoutInflater inflater;

		private GeRen_GuideType_Adapter(Context context, ArrayList<BSFW_GuideType> list)
		{
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{

			return list.size();
		}

		@Override
		public Object getItem(int position)
		{

			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.zf_gridview_item, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String ServerName = list.get(position).getServerName();
			// As in the enterprise grid, an unmatched name sets no image and the cell keeps its
			// current icon.
			if (ServerName.equals("生育收养"))
			{
				viewHolder.imageView.setImageResource(R.drawable.grsysy);
			}
			else if (ServerName.equals("户籍"))
			{
				viewHolder.imageView.setImageResource(R.drawable.hyhj);
			}
			else if (ServerName.equals("教育科研"))
			{
				viewHolder.imageView.setImageResource(R.drawable.grjyky);
			}
			else if (ServerName.equals("就业创业"))
			{
				viewHolder.imageView.setImageResource(R.drawable.jycy);
			}
			else if (ServerName.equals("婚姻"))
			{
				viewHolder.imageView.setImageResource(R.drawable.hyhj);
			}
			else if (ServerName.equals("住房"))
			{
				viewHolder.imageView.setImageResource(R.drawable.grsysy);
			}
			else if (ServerName.equals("医疗卫生"))
			{
				viewHolder.imageView.setImageResource(R.drawable.grylws);
			}
			else if (ServerName.equals("社保救助"))
			{
				viewHolder.imageView.setImageResource(R.drawable.grshjz);
			}
			else if (ServerName.equals("交通"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_dljt);
			}
			else if (ServerName.equals("旅游"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_lylx);
			}
			else if (ServerName.equals("出境入境"))
			{
				viewHolder.imageView.setImageResource(R.drawable.grcrj);
			}
			else if (ServerName.equals("纳税缴费"))
			{
				viewHolder.imageView.setImageResource(R.drawable.nsjs);
			}
			else if (ServerName.equals("职业资格"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_zyzg);
			}
			else if (ServerName.equals("证件办理"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_zjbl);
			}
			else if (ServerName.equals("知识产权"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_zscq);
			}
			else if (ServerName.equals("消费维权"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_xfwq);
			}
			else if (ServerName.equals("司法公证"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_sfgz);
			}
			else if (ServerName.equals("民族宗教"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_mzzj);
			}
			else if (ServerName.equals("文化体育"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_wtty);
			}
			else if (ServerName.equals("环境气象"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_hjqx);
			}
			else if (ServerName.equals("兵役"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_by);
			}
			else if (ServerName.equals("公安"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_ga);
			}
			else if (ServerName.equals("退休"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_tx);
			}
			else if (ServerName.equals("死亡殡葬"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_swbz);
			}
			else if (ServerName.equals("其它"))
			{
				viewHolder.imageView.setImageResource(R.drawable.ser_gr_qt);
			}
			else if (ServerName.equals("公共安全"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_ggaq);
			}
			else if (ServerName.equals("公用事业"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_gysy);
			}
			else if (ServerName.equals("规划建设"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_ghjs);
			}
			else if (ServerName.equals("户籍办理"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_hjbl);
			}
			else if (ServerName.equals("环保绿化"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_hblh);
			}
			else if (ServerName.equals("婚姻登记"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_hydj);
			}
			else if (ServerName.equals("交通出行"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_jtys);
			}
			else if (ServerName.equals("离职退休"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_lztx);
			}
			else if (ServerName.equals("旅游观光"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_lyfg);
			}
			else if (ServerName.equals("其他（含个体工商户，按照人类生命周期排序）等"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_qt);
			}
			else if (ServerName.equals("入伍服役"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_rwfy);
			}
			else if (ServerName.equals("设立变更"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_slbg);
			}
			else if (ServerName.equals("社会保障（社会保险、社会救助）"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_shbz);
			}
			else if (ServerName.equals("优待抚恤"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_ydfx);
			}
			else if (ServerName.equals("住房保障"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_zfbz);
			}
			else if (ServerName.equals("准营准办"))
			{
				viewHolder.imageView.setImageResource(R.drawable.gr_zyzb);
			}
			// The text is set after the icon here, but the visible result matches the enterprise
			// adapter.
			viewHolder.textView.setText(ServerName + "");
			return convertView;
		}

	}

	/**
	 * Restyles the tab labels from scroll callbacks rather than onPageSelected, and requests a
	 * category page again when its list is null or empty.
	 */
	class GuidePageChangeListener implements OnPageChangeListener
	{

		public void onPageScrollStateChanged(int arg0)
		{

		}

		/**
		 * position is the page at the left of the current scroll, so during a drag from page 0 to
		 * 1 the highlight stays on the first tab until page 1 settles at the left.
		 */
		public void onPageScrolled(int position, float arg1, int arg2)
		{
			if (position == 0)
			{
				txt_geren.setBackgroundResource(R.drawable.zf_checkzntabbg);
				txt_qiye.setBackgroundColor(Color.WHITE);
				txt_bumen.setBackgroundColor(Color.WHITE);

				txt_geren.setTextColor(Color.WHITE);
				txt_qiye.setTextColor(Color.BLACK);
				txt_bumen.setTextColor(Color.BLACK);
				// The check runs on each scroll callback for page 0 and requests "gr" whenever
				// list_geren is null or empty at that moment; page 1 does the same with list_qiye
				// and "qy".
				if (list_geren == null || list_geren.size() == 0)
				{
					getNetDataByType("gr");
				}
			}
			else if (position == 1)
			{
				txt_geren.setBackgroundColor(Color.WHITE);
				txt_qiye.setBackgroundResource(R.drawable.zf_checkzntabbg);
				txt_bumen.setBackgroundColor(Color.WHITE);

				txt_qiye.setTextColor(Color.WHITE);
				txt_geren.setTextColor(Color.BLACK);
				txt_bumen.setTextColor(Color.BLACK);
				if (list_qiye == null || list_qiye.size() == 0)
				{
					getNetDataByType("qy");
				}
			}
			else if (position == 2)
			{
				// The department page only restyles; its data is requested from instantiateItem.
				txt_qiye.setBackgroundColor(Color.WHITE);
				txt_geren.setBackgroundColor(Color.WHITE);
				txt_bumen.setBackgroundResource(R.drawable.zf_checkzntabbg);

				txt_bumen.setTextColor(Color.WHITE);
				txt_geren.setTextColor(Color.BLACK);
				txt_qiye.setTextColor(Color.BLACK);

			}
		}

		public void onPageSelected(int arg0)
		{
		}

	}

	private ArrayList<Department> get_Department(String jsonstr)
	{
		// Never returns null. Each element must have departmentId and departmentName, and on a
		// JSONException the departments parsed so far are returned. For example, if the second of
		// three entries lacks departmentName, a list of one is returned.
		ArrayList<Department> list = new ArrayList<Department>();
		try
		{
			JSONArray jsonArray = new JSONArray(jsonstr);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++)
			{
				Department department = new Department();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				department.setDepartmentId(jsonObject.getString("departmentId"));
				department.setDepartmentName(jsonObject.getString("departmentName"));
				list.add(department);
			}
			return list;

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	private ArrayList<BSFW_GuideType> get_ServiceData(String Type)
	{

		// Reads rows with Type equal to the argument through the DAO. It returns null, not an
		// empty list, when there are none, and the cast expects the DAO to return an ArrayList.
		ArrayList<BSFW_GuideType> list_geren_showall = null;
		List<BSFW_GuideType> list = bsfw_GuideTypeDaoImpl.find(null, "Type=?", new String[]
		{ Type }, null, null, null, null);
		if (list != null && list.size() > 0)
		{
			list_geren_showall = (ArrayList<BSFW_GuideType>) list;
		}
		return list_geren_showall;
	}

	public void goIntoListActivity(String theme, String json_contents, String first_ServerId)
	{
		// Opens the guide list with the clicked category's name as title, the raw reply JSON and
		// the category id.
		Intent intent = new Intent(WoYaoCha_Activity.this, BanShiZhiNan_ListViewActivity.class);
		intent.putExtra("theme", theme);
		intent.putExtra("json_contents", json_contents);
		intent.putExtra("first_ServerId", first_ServerId);
		startActivity(intent);
	}

	public void goIntoBuMenListActivity(String theme, String json_contents, String orgId)
	{
		// Same screen as goIntoListActivity, but the department id travels under "orgId" instead
		// of "first_ServerId".
		Intent intent = new Intent(WoYaoCha_Activity.this, BanShiZhiNan_ListViewActivity.class);
		intent.putExtra("theme", theme);
		intent.putExtra("json_contents", json_contents);
		intent.putExtra("orgId", orgId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only SCAN_CODE results with RESULT_OK are handled; a cancelled scan or any other request
		// code does nothing.
		switch (requestCode)
		{
		case SCAN_CODE:
		{
			if (resultCode == RESULT_OK)
			{
				// The scanned text is shown in a toast and queried with progressQrSelect.
				String result = data.getStringExtra("scan_result");
				Toast.makeText(WoYaoCha_Activity.this, result, Toast.LENGTH_LONG).show();

				progressQrSelect(result);
			}
			break;
		}
		}
	}

	private void progressQrSelect(final String qrValues)
	{
		// Sends the scanned text as qrValues. State 0 posts 40 (the service's message as a toast)
		// and state 1 posts 41 (the detail screen); a JSONException posts nothing.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{

				Looper.prepare();

				Map<String, String> params = new HashMap<String, String>();
				Map<String, Integer> params_int = new HashMap<String, Integer>();
				params.put("qrValues", qrValues);

				try
				{
					final BaseEntity baseEntity = wsClient.progressQrSelect_EWM("serviceBaseService", params, params_int);
					int state = baseEntity.getState();
					if (state == 0)
					{
						Message msg = Message.obtain();
						msg.obj = baseEntity;
						msg.what = 40;
						handler.sendMessage(msg);
					}
					else if (state == 1)
					{
						Message msg = Message.obtain();
						msg.what = 41;
						msg.obj = baseEntity;
						handler.sendMessage(msg);

					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		}).start();

	}
}
