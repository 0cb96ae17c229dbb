/*
 * Drives the main service screen: a weather header, grids of personal and enterprise service
 * categories, and a grid of departments for the current district. Each load runs on its own worker
 * thread, calls a WSClient method or a plain HTTP GET, and posts a Message whose what code picks a
 * branch of the main-thread handler, which parses the JSON content and rebuilds the adapters. The
 * district id, stored in shared preferences as QuHua JSON, scopes every query, and onResume
 * reloads when the stored id changes. Each grid first shows up to eight entries; tapping a section
 * header toggles the rest in and out, and tapping an entry fetches page 1 of matching guides and
 * opens a list screen.
 */
package com.ixdelix.communservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.controller.webservice.NetworkCheck;
import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.google.gson.Gson;
import com.ixdelix.childmodule_activity.Address_MainActivity;
import com.ixdelix.controller.utils.AnimationUtil;
import com.ixdelix.controller.utils.LogUtils;
import com.ixdelix.controller.utils.MyApp;
import com.ixdelix.controller.utils.MyGridView;
import com.ixdelix.db.dao.impl.BSFW_GuideTypeDaoImpl;
import com.ixdelix.db.model.BSFW_GuideType;
import com.ixdelix.db.model.LocationJson;
import com.ixdelix.model.BaseEntity;
import com.ixdelix.model.Department;
import com.ixdelix.model.HotService;
import com.ixdelix.model.Weather_City;
import com.ixdelix.model.Weather_Data;
import com.ixdelix.model.entity.QuHua;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要办主界面
 */
public class WoYaoBan_Activity extends Activity implements View.OnClickListener {
    // 天气部分
    private LinearLayout layout_weather = null;

    /**
     * Header label for the district; onClick has a case for its id that opens the area picker with
     * the top-level district.
     */
    private TextView txt_city_center = null;
    private ImageView search_right = null;
    private String currentcity = null;
    /**
     * Forecast entries parsed from the latest weather reply; only entry 0 feeds the header.
     */
    private ArrayList<Weather_Data> arrayList_all;
    /**
     * The first forecast entry, whose temperature and condition text are shown in the header.
     */
    private Weather_Data weather_Data;
    private ImageView weather_img = null;
    private TextView textView_cityname = null;
    private TextView textView_wendu = null;
    /**
     * District read from preferences in viewInited, then replaced by the top-level district when
     * the city label case in onClick runs.
     */
    private QuHua quHua = null;


    /**
     * Header row of the personal section; tapping it adds or removes the entries past the first
     * eight in the personal grid.
     */
    private RelativeLayout layout_gerenservice = null;

    /**
     * Header row of the enterprise section, toggling the enterprise grid in the same way as the
     * personal header.
     */
    private RelativeLayout layout_qiyeservice = null;
    /**
     * Header row of the department section; its onClick case toggles department entries past the
     * first eight.
     */
    private RelativeLayout layout_bumenservice = null;

    /**
     * Fixed shortcut icons; each onClick case looks up a personal category by a hard-coded name in
     * list_geren and requests its guides.
     */
    private ImageView image_shengyushouyang = null;
    private ImageView image_jiaoyukeyan = null;
    private ImageView image_jiuyechuangye = null;
    private ImageView image_yiliaoweisheng = null;

    private ImageView image_shehuijiuzhu = null;
    private ImageView image_chujinrujin = null;
    private ImageView image_nashuijiaoshui = null;
    private ImageView image_hunyinghuji = null;


    /**
     * Extra personal panel, hidden in viewInited.
     */
    private LinearLayout layout_gerenservice_more = null;


    /**
     * Web service client shared by every background loader; it is created in onCreate before any
     * loader runs.
     */
    private WSClient wsClient = null;
    private MyApp myapp = null;
    private ProgressDialog dialog = null;
    /**
     * Progress dialog closed by handler cases 102 and 103.
     */
    private ProgressDialog dialog_net = null;
    /**
     * Progress dialog opened by get_Department and closed by handler cases 12 and 13.
     */
    private ProgressDialog dialog_bm = null;
    /**
     * District scope for department, hot-service and category queries. It starts at a default id
     * and is replaced by the stored id in onCreate, onResume and handler case 8; getNetDataByType
     * reads this field when its worker runs.
     */
    private String districtId = "420000";
    /**
     * Raw hot-service JSON stored by handler case 1 and handed to HotService_ListActivity;
     * get_HotServerList resets it to null at the start of each load.
     */
    private String hotfuwu_jsonstr = null;
    /**
     * Raw personal category JSON from the last successful reply handled in case 3.
     */
    private String gerenfuwu_jsonstr = null;


    //部门服务的部分
    private ArrayList<Department> list_department_all = null;
    /**
     * Every department of the district, parsed by handler case 12; the source for both the
     * first-eight list and the extra list.
     */
    private ArrayList<Department> list_department_little = null;
    /**
     * Departments from index 8 onward, recomputed on every department header tap.
     */
    private ArrayList<Department> list_department_more = null;
    /**
     * The list the department adapter wraps: it starts with the first eight departments and grows
     * or shrinks by list_department_more.
     */
    private ArrayList<Department> list_department_show = null;
    private ArrayList<Department> departments = null;
    private Department_Adapter department_Adapter = null;


    /**
     * Full personal category list, filled from the network in case 3 or from the database in
     * get_GRServiceData; getByName searches it for the shortcut icons.
     */
    private ArrayList<BSFW_GuideType> list_geren = null;
    /**
     * The first eight personal categories, or all of them when there are eight or fewer.
     */
    private ArrayList<BSFW_GuideType> list_geren_show = null;
    /**
     * The list the personal adapter wraps; the header toggle adds and removes the entries past
     * index 7 in place, so the adapter sees the change after notifyDataSetChanged.
     */
    private ArrayList<BSFW_GuideType> list_geren_showall = null;
    /**
     * Personal categories from index 8 onward, recomputed at each toggle.
     */
    private ArrayList<BSFW_GuideType> list_geren_more = null;


    /**
     * Full enterprise category list; it and the next three fields play the same roles as the
     * personal ones above, for the enterprise grid.
     */
    private ArrayList<BSFW_GuideType> list_qiye = null;
    private ArrayList<BSFW_GuideType> list_qiye_show = null;
    private ArrayList<BSFW_GuideType> list_qiye_showall = null;
    private ArrayList<BSFW_GuideType> list_qiye_more = null;

    /**
     * Title for the next guide list screen, set just before getGuideList and read by handler case
     * 11 when the reply arrives.
     */
    private String theme_top = null;
    /**
     * Category id sent to the guide list screen as first_ServerId by handler case 11.
     */
    private String first_ServerId = null;
    /**
     * Department name and id stored by a department tap and read by handler case 56 to open the
     * department's guide list.
     */
    private String department_tittle = null;
    private String departmentId = null;


    /**
     * The three grids share one adapter pattern: each holds an adapter built on one of the show
     * lists above.
     */
    private MyGridView gridview_geren = null;
    private MyGridView gridview_qiye = null;
    private MyGridView gridview_bumen = null;
    /**
     * Department count label, set to the full department count in case 12 and to zero in case 13.
     */
    private TextView tv_organNum = null;

    private GeRen_GuideType_Adapter geRen_GuideType_Adapter = null;
    private QiYe_GuideType_Adapter qiye_GuideType_Adapter = null;
    /**
     * Progress text loaded from resources in onCreate and shown by the department dialog.
     */
    private String tishi_msg = null;
    /**
     * Stored location, parsed from preferences only to choose the weather city.
     */
    private LocationJson locationJson = null;
    /**
     * Parent id for the area query, passed as an empty string when no district is stored yet.
     */
    private String parentId = "";
    /**
     * Database access for cached guide types, used when the personal or enterprise flag in
     * preferences is 1.
     */
    private BSFW_GuideTypeDaoImpl bsfw_GuideTypeDaoImpl = null;

    /**
     * City sent to the weather query: the stored location's city, or a default string resource.
     */
    private String cityName = null;
    /**
     * Result of NetworkCheck.isWifi, refreshed before each network action started by a tap.
     */
    private boolean net_flag = false;


    /**
     * The order matters here: viewInited binds the views the handler writes into, and wsClient,
     * myapp and tishi_msg must exist before get_Department and getNetDataByType start their
     * threads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zf_woyaoban_main_layout);
        net_flag = NetworkCheck.isWifi(WoYaoBan_Activity.this);
        viewInited();
        wsClient = new WSClient(WoYaoBan_Activity.this);
        myapp = new MyApp(WoYaoBan_Activity.this);
        tishi_msg = getResources().getString(R.string.netdoing);
        bsfw_GuideTypeDaoImpl = new BSFW_GuideTypeDaoImpl(this);
        net_flag = SharePferenceUtil.get_WSisOK(WoYaoBan_Activity.this);
        net_flag = NetworkCheck.isWifi(WoYaoBan_Activity.this);
        // Only the value from NetworkCheck.isWifi just above decides this branch.
        if (net_flag) {// 有网络
            // With a stored district, districtId is set before the loads because getNetDataByType
            // reads the field. Without one, getAreaByParentId fetches the area list, and handler
            // case 8 stores its first area and then makes the same three loads.
            String QuHuaJson = SharePferenceUtil
                    .get_QuHuaJson(WoYaoBan_Activity.this);
            if (QuHuaJson != null && !QuHuaJson.equals("")) {
                Gson gson = new Gson();
                QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
                districtId = quHua.getId();
                get_Department(districtId);//从网络加载部门信息
                getNetDataByType("gr");
                getNetDataByType("qy");
            } else {
                getAreaByParentId(parentId);
            }
        }else{//无网络
            // Offline, get_GRServiceData chooses by the stored flags: flag 1 reads categories from
            // the local database, and flag 0 still starts the network loads.
            get_GRServiceData();
        }
        // 天气部分
        String Locationjsoninfo = SharePferenceUtil.get_Locationjsoninfo(WoYaoBan_Activity.this);
        // The weather load runs whatever the network branch above decided; an empty or missing
        // location falls back to the default city resource.
        if (Locationjsoninfo != null&&!Locationjsoninfo.equals("")) {
            Gson gson = new Gson();
            locationJson = gson.fromJson(Locationjsoninfo, LocationJson.class);
        }
        if (locationJson != null) {
            cityName = locationJson.getCityname();
        }else{
			cityName = getResources().getString(R.string.cityname_mr);
        }
        getWeatherData(cityName);
    }

    /**
     * 检测服务器接口是否可以访问
     */
    public void IntNet() {
        // Probes the service WSDL address built from the stored IP, port and platform path, with
        // five-second connect and read timeouts. Status 200 posts 102; any other status, a
        // protocol error or an IOException posts 103. Both handler cases close dialog_net and go
        // on to get_GRServiceData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a Looper so that code needing one can run here; results
                // still reach the UI only through handler, which belongs to the main thread.
                Looper.prepare();
                String IP = SharePferenceUtil
                        .get_IP(WoYaoBan_Activity.this);
                String PORT = SharePferenceUtil
                        .get_PORT(WoYaoBan_Activity.this);
                String Platform = SharePferenceUtil
                        .get_Platform(WoYaoBan_Activity.this);

                String httpUrl = "http://" + IP + ":" + PORT
                        + "/" + Platform + "/WebService/serviceBaseService?wsdl";
                HttpGet httpRequest = null;
                try {
                    httpRequest = new HttpGet(httpUrl);
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpParams params = new BasicHttpParams();
                    // 设置请求超时5秒钟
                    HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
                    // 设置等待数据超时5秒钟
                    HttpConnectionParams.setSoTimeout(params, 5 * 1000);
                    httpRequest.setParams(params);
                    HttpResponse httpResponse = httpclient
                            .execute(httpRequest);

                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        LogUtils.ShowMN("请求成功", "请求成功");
                        Message msg = Message.obtain();
                        msg.what = 102;
                        handler.sendMessage(msg);
                    } else {
                        LogUtils.ShowMN("请求失败", "请求失败");
                        Message msg = Message.obtain();
                        msg.what = 103;
                        handler.sendMessage(msg);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    LogUtils.ShowMN("ClientProtocolException==", e.getMessage()
                            + "");
                    LogUtils.ShowMN("请求失败", "请求失败");
                    Message msg = Message.obtain();
                    msg.what = 103;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.ShowMN("ClientProtocolException==", e.getMessage()
                            + "");
                    LogUtils.ShowMN("请求失败", "请求失败");
                    Message msg = Message.obtain();
                    msg.what = 103;
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }

    // 天气部分
    private void getWeatherData(final String cityName) {
        // Fetches forecast JSON for cityName on a worker thread. A 200 reply's body goes to
        // handler case 5 as a String. Any other status posts 6, which falls to the handler's
        // default branch, and exceptions are printed without a message, so in both cases the
        // header keeps its previous content.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                String url = "http://api.map.baidu.com/telematics/v3/weather?location="
                        + cityName + "&output=json&ak=YOUR_BAIDU_AK";
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = null;
                try {
                    httpResponse = new DefaultHttpClient().execute(httpGet);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String results = EntityUtils.toString(httpResponse
                                .getEntity());
                        Message msg = Message.obtain();
                        msg.what = 5;
                        msg.obj = results;
                        handler.sendMessage(msg);
                    } else {
                        LogUtils.ShowMN("results==", "results==null");
                        Message msg = Message.obtain();
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Binds views and click listeners. It must run before any loader, because handler branches
     * write into these views. The weather panel starts INVISIBLE, and the search icon and the
     * extra personal panel start GONE.
     */
    private void viewInited() {
        layout_qiyeservice = (RelativeLayout) findViewById(R.id.layout_qiyeservice);
        layout_qiyeservice.setOnClickListener(this);
        layout_bumenservice = (RelativeLayout) findViewById(R.id.layout_bumenservice);
        gridview_geren = (MyGridView) findViewById(R.id.gridview_geren);
        gridview_qiye = (MyGridView) findViewById(R.id.gridview_qiye);

        gridview_bumen = (MyGridView) findViewById(R.id.gridview_bumen);

        layout_weather = (LinearLayout) findViewById(R.id.layout_weather);
        layout_weather.setOnClickListener(this);
        layout_weather.setVisibility(View.INVISIBLE);

        txt_city_center = (TextView) findViewById(R.id.txt_city_center);
        // Fills the quHua field only; onCreate and onResume parse their own local copies of the
        // same preference.
        String QuHuaJson = SharePferenceUtil
                .get_QuHuaJson(WoYaoBan_Activity.this);
        if (QuHuaJson != null && !QuHuaJson.equals("")) {
            Gson gson = new Gson();
            quHua = gson.fromJson(QuHuaJson, QuHua.class);
        }
        search_right = (ImageView) findViewById(R.id.search_right);
        search_right.setOnClickListener(this);
        search_right.setVisibility(View.GONE);

        layout_gerenservice = (RelativeLayout) findViewById(R.id.layout_gerenservice);
        layout_gerenservice.setOnClickListener(this);

        image_shengyushouyang = (ImageView) findViewById(R.id.image_shengyushouyang);
        image_jiaoyukeyan = (ImageView) findViewById(R.id.image_jiaoyukeyan);
        image_jiuyechuangye = (ImageView) findViewById(R.id.image_jiuyechuangye);
        image_yiliaoweisheng = (ImageView) findViewById(R.id.image_yiliaoweisheng);
        image_shehuijiuzhu = (ImageView) findViewById(R.id.image_shehuijiuzhu);
        image_chujinrujin = (ImageView) findViewById(R.id.image_chujinrujin);
        image_nashuijiaoshui = (ImageView) findViewById(R.id.image_nashuijiaoshui);
        image_hunyinghuji = (ImageView) findViewById(R.id.image_hunyinghuji);

        image_shengyushouyang.setOnClickListener(this);
        image_jiaoyukeyan.setOnClickListener(this);
        image_jiuyechuangye.setOnClickListener(this);
        image_yiliaoweisheng.setOnClickListener(this);
        image_shehuijiuzhu.setOnClickListener(this);
        image_chujinrujin.setOnClickListener(this);
        image_nashuijiaoshui.setOnClickListener(this);
        image_hunyinghuji.setOnClickListener(this);


        layout_gerenservice_more = (LinearLayout) findViewById(R.id.layout_gerenservice_more);
        layout_gerenservice_more.setVisibility(View.GONE);

        weather_img = (ImageView) findViewById(R.id.weather_img);
        textView_cityname = (TextView) findViewById(R.id.textView_cityname);
        textView_wendu = (TextView) findViewById(R.id.textView_wendu);

        tv_organNum = (TextView) findViewById(R.id.tv_organNum);


    }

    /**
     * Reads only element 0 of the results array: its currentCity, pm25 and every weather_data
     * entry, in order. An empty array or unparsable text gives null. A missing key after the city
     * object is made is caught, and the partly filled city is returned, so callers check both the
     * city and its list.
     */
    private Weather_City get_Weather_CityByJson(String jsonstr) {
        Weather_City weather_City = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonstr);
            int length = jsonArray.length();
            if (length > 0) {
                JSONObject cityObject = jsonArray.getJSONObject(0);
                weather_City = new Weather_City();
                weather_City.setCurrentCity(cityObject
                        .getString("currentCity"));
                weather_City.setPm25(cityObject.getString("pm25"));
                JSONArray weatherArray = cityObject
                        .getJSONArray("weather_data");
                ArrayList<Weather_Data> lisWeather_Datas = new ArrayList<Weather_Data>();
                for (int i = 0; i < weatherArray.length(); i++) {
                    Weather_Data weather_Data = new Weather_Data();
                    JSONObject weatherObject = weatherArray.getJSONObject(i);
                    weather_Data.setDate(weatherObject.getString("date"));
                    weather_Data.setWeather(weatherObject.getString("weather"));
                    weather_Data.setTemperature(weatherObject
                            .getString("temperature"));
                    weather_Data.setWind(weatherObject.getString("wind"));
                    lisWeather_Datas.add(weather_Data);
                }
                weather_City.setArrayList(lisWeather_Datas);
                return weather_City;

            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return weather_City;
    }

    /**
     * Takes a whole weather reply, pulls out its results string and fills the header from forecast
     * entry 0. For example, results
     * [{"currentCity":"X","weather_data":[{"temperature":"T","weather":"晴"}]}] shows X and T and
     * picks the sunny icon. A reply without results, or with an empty forecast, changes nothing.
     */
    private void getWeatherDataShow(String weatherdata_json) {
        String results = null;
        try {
            JSONObject jsonObject = new JSONObject(weatherdata_json);
            results = jsonObject.getString("results");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (results != null) {
            Weather_City weather_City = get_Weather_CityByJson(results);
            arrayList_all = weather_City == null ? null : weather_City.getArrayList();
            if (arrayList_all != null && arrayList_all.size() > 0) {
                weather_Data = arrayList_all.get(0);
                textView_cityname.setText(weather_City.getCurrentCity());
                textView_wendu.setText(weather_Data.getTemperature());
                String weather = weather_Data.getWeather();
                setWeatherImg(weather);
            }
        }

    }

    /**
     * Maps exact condition text to a drawable. Text that equals none of these, such as two
     * conditions joined in one string, leaves the image as it was.
     */
    private void setWeatherImg(String weather) {
        if (weather.equals("晴")) {
            weather_img.setImageResource(R.drawable.weather_qing);
        } else if (weather.equals("暴雪")) {
            weather_img.setImageResource(R.drawable.weather_baoxue);
        } else if (weather.equals("暴雨")) {
            weather_img.setImageResource(R.drawable.weather_baoyu);
        } else if (weather.equals("大暴雨")) {
            weather_img.setImageResource(R.drawable.weather_dabaoyu);
        } else if (weather.equals("大雪")) {
            weather_img.setImageResource(R.drawable.weather_daxue);
        } else if (weather.equals("大雨")) {
            weather_img.setImageResource(R.drawable.weather_dayu);
        } else if (weather.equals("多云")) {
            weather_img.setImageResource(R.drawable.weather_duoyun);
        } else if (weather.equals("雷阵雨")) {
            weather_img.setImageResource(R.drawable.weather_leizhenyu);
        } else if (weather.equals("霾")) {
            weather_img.setImageResource(R.drawable.weather_mai);
        } else if (weather.equals("特大暴雨")) {
            weather_img.setImageResource(R.drawable.weather_tedabaoyu);
        } else if (weather.equals("雾")) {
            weather_img.setImageResource(R.drawable.weather_wu);
        } else if (weather.equals("小雪")) {
            weather_img.setImageResource(R.drawable.weather_xiaoxue);
        } else if (weather.equals("小雨")) {
            weather_img.setImageResource(R.drawable.weather_xiaoyu);
        } else if (weather.equals("阴")) {
            weather_img.setImageResource(R.drawable.weather_yin);
        } else if (weather.equals("雨夹雪")) {
            weather_img.setImageResource(R.drawable.weather_yujiaxue);
        } else if (weather.equals("阵雪")) {
            weather_img.setImageResource(R.drawable.weather_zhenxue);
        } else if (weather.equals("阵雨")) {
            weather_img.setImageResource(R.drawable.weather_zhenyu);
        } else if (weather.equals("中雪")) {
            weather_img.setImageResource(R.drawable.weather_zhongxue);
        } else if (weather.equals("中雨")) {
            weather_img.setImageResource(R.drawable.weather_zhongyu);
        }
    }

    /**
     * Each case first plays the same alpha animation on the tapped view, then acts on its own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_city_center:
                txt_city_center.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));

                // The city case re-checks the network at tap time and reads the top-level district
                // (DingJi), not the current one. It passes that district's id and name to
                // Address_MainActivity; when the user comes back, onResume reloads if the stored
                // current district has changed.
                net_flag = NetworkCheck.isWifi(WoYaoBan_Activity.this);
                if (net_flag) {// 有网络
                    String QuHuaJson = SharePferenceUtil
                            .get_QuHuaJson_DingJi(WoYaoBan_Activity.this);
                    if (QuHuaJson != null && !QuHuaJson.equals("")) {
                        Gson gson = new Gson();
                        quHua = gson.fromJson(QuHuaJson, QuHua.class);
                        Intent intent = new Intent(this,
                                Address_MainActivity.class);
                        intent.putExtra("id", quHua.getId());
                        intent.putExtra("name", quHua.getName());
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText(WoYaoBan_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.layout_bumenservice:
                layout_bumenservice.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));
                // The toggle works by set membership. For 11 departments the shown list holds
                // indices 0 to 7 and the extra list 8 to 10: the first tap adds the three, and the
                // next tap finds all three present and removes them. With eight or fewer
                // departments the extra list is empty and a toast is shown.
                if (list_department_all != null && list_department_all.size() > 0) {


                    list_department_more = get_Department_MoreShow(list_department_all);
                    if (list_department_more.size() != 0) {
                        if (list_department_show.containsAll(list_department_more)) {
                            list_department_show.removeAll(list_department_more);
                        } else {
                            list_department_show.addAll(list_department_more);
                        }
                        department_Adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.layout_gerenservice:
                layout_gerenservice.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));
                // list_geren_showall is set whenever list_geren is, so it is non-null here. With
                // eight or fewer entries the extra list is empty, containsAll of an empty list is
                // true and removeAll removes nothing, so the tap changes nothing visible.
                if (list_geren != null && list_geren.size() > 0) {


                    list_geren_more = get_BSFW_GuideType_MoreShow(list_geren);
                    if (list_geren_showall.containsAll(list_geren_more)) {
                        list_geren_showall.removeAll(list_geren_more);
                    } else {
                        list_geren_showall.addAll(list_geren_more);
                    }

                    geRen_GuideType_Adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.layout_qiyeservice:
                layout_qiyeservice.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));
                // Same toggle as the personal case, on the enterprise lists and adapter.
                if (list_qiye != null && list_qiye.size() > 0) {

                    list_qiye_more = get_BSFW_GuideType_MoreShow(list_qiye);
                    if (list_qiye_showall.containsAll(list_qiye_more)) {
                        list_qiye_showall.removeAll(list_qiye_more);
                    } else {
                        list_qiye_showall.addAll(list_qiye_more);
                    }

                    qiye_GuideType_Adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.search_right:
                search_right.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));
                Intent intent_chaxun = new Intent(this,
                        Search_BanShi_MainActivity.class);
                startActivity(intent_chaxun);
                break;
            case R.id.layout_weather:
                layout_weather.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));
                break;


            // The title and category id are stored before the request because handler case 11
            // reads them when the reply arrives. getByName returns null when list_geren is null or
            // holds no category with this exact name, and then only a toast is shown.
            case R.id.image_shengyushouyang:
                image_shengyushouyang.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));
                String name = "生育收养";
                BSFW_GuideType temp_shengyushouyang = getByName(name,
                        list_geren);
                theme_top = name;
                if (temp_shengyushouyang != null) {
                    String typeId = temp_shengyushouyang.getServerId();
                    first_ServerId = typeId;
                    // Requests page 1 with a page size of 10 in the current district.
                    getGuideList(1, 10, typeId, districtId);
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same lookup and request as above, keyed by this icon's category name.
            case R.id.image_jiaoyukeyan:
                image_jiaoyukeyan.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));
                String name_jiaoyukeyan = "教育科研";
                BSFW_GuideType temp_jiaoyukeyan = getByName(name_jiaoyukeyan,
                        list_geren);
                theme_top = name_jiaoyukeyan;
                if (temp_jiaoyukeyan != null) {
                    String typeId = temp_jiaoyukeyan.getServerId();
                    first_ServerId = typeId;
                    getGuideList(1, 10, typeId, districtId);
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_jiuyechuangye:
                image_jiuyechuangye.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));
                String name_jiuyechuangye = "就业创业";
                BSFW_GuideType temp_jiuyechuangye = getByName(name_jiuyechuangye,
                        list_geren);
                theme_top = name_jiuyechuangye;
                if (temp_jiuyechuangye != null) {
                    String typeId = temp_jiuyechuangye.getServerId();
                    first_ServerId = typeId;
                    getGuideList(1, 10, typeId, districtId);
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_yiliaoweisheng:
                image_yiliaoweisheng.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));
                String name_yiliaoweisheng = "医疗卫生";
                BSFW_GuideType temp_yiliaoweisheng = getByName(name_yiliaoweisheng,
                        list_geren);
                theme_top = name_yiliaoweisheng;
                if (temp_yiliaoweisheng != null) {
                    String typeId = temp_yiliaoweisheng.getServerId();
                    first_ServerId = typeId;
                    getGuideList(1, 10, typeId, districtId);
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_shehuijiuzhu:
                image_shehuijiuzhu.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));

                // The name looked up here must equal a ServerName in list_geren exactly; otherwise
                // the toast is shown.
                String name_shehuijiuzhu = "社会救助";
                BSFW_GuideType temp_shehuijiuzhu = getByName(name_shehuijiuzhu,
                        list_geren);
                theme_top = name_shehuijiuzhu;
                if (temp_shehuijiuzhu != null) {
                    String typeId = temp_shehuijiuzhu.getServerId();
                    first_ServerId = typeId;
                    getGuideList(1, 10, typeId, districtId);
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_chujinrujin:
                image_chujinrujin.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));

                String name_chujinrujin = "出境入境";
                BSFW_GuideType temp_chujinrujin = getByName(name_chujinrujin,
                        list_geren);
                theme_top = name_chujinrujin;
                if (temp_chujinrujin != null) {
                    String typeId = temp_chujinrujin.getServerId();
                    first_ServerId = typeId;
                    getGuideList(1, 10, typeId, districtId);
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_nashuijiaoshui:
                image_nashuijiaoshui.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));

                String name_nashuijiaoshui = "纳税缴费";
                BSFW_GuideType temp_nashuijiaoshui = getByName(name_nashuijiaoshui,
                        list_geren);
                theme_top = name_nashuijiaoshui;
                if (temp_nashuijiaoshui != null) {
                    String typeId = temp_nashuijiaoshui.getServerId();
                    first_ServerId = typeId;
                    getGuideList(1, 10, typeId, districtId);
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.image_hunyinghuji:
                image_hunyinghuji.startAnimation(new AnimationUtil(
                        WoYaoBan_Activity.this).getAlphaAnimation(
                        WoYaoBan_Activity.this, 1));


                // Looks up the category named 户籍 and requests its guides in the current district.
                String name_huji = "户籍";
                BSFW_GuideType temp_huji = getByName(name_huji,
                        list_geren);
                theme_top = name_huji;
                if (temp_huji != null) {
                    String typeId = temp_huji.getServerId();
                    first_ServerId = typeId;
                    getGuideList(1, 10, typeId, districtId);
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layout_hotservice:
                // Works only after handler case 1 has stored hot-service JSON for the current
                // district; while a district reload is pending the field is null and the toast is
                // shown.
                if (hotfuwu_jsonstr != null && !hotfuwu_jsonstr.equals("")) {
                    Intent intent_geren = new Intent(WoYaoBan_Activity.this,
                            HotService_ListActivity.class);
                    intent_geren.putExtra("hotfuwu_jsonstr", hotfuwu_jsonstr);
                    startActivity(intent_geren);
                } else {
                    Toast.makeText(WoYaoBan_Activity.this, "抱歉，相关内容不存在", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.image_hunyingdengji:

                // The fixed-topic cases below open NetDongThing_DetailsActivity with the same text
                // as both theme and title_content, and make no network check first.
                Intent intent_hunyindengji = new Intent(WoYaoBan_Activity.this,
                        NetDongThing_DetailsActivity.class);
                intent_hunyindengji.putExtra("theme", "婚姻登记");
                intent_hunyindengji.putExtra("title_content", "婚姻登记");
                startActivity(intent_hunyindengji);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);

                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case R.id.image_yangquandengji:

                Intent intent_yangquandengji = new Intent(WoYaoBan_Activity.this,
                        NetDongThing_DetailsActivity.class);
                intent_yangquandengji.putExtra("theme", "养犬登记");
                intent_yangquandengji.putExtra("title_content", "养犬登记");
                startActivity(intent_yangquandengji);

                break;
            case R.id.image_yiliaobaoxian:

                Intent intent_yiliaobaoxian = new Intent(WoYaoBan_Activity.this,
                        NetDongThing_DetailsActivity.class);
                intent_yiliaobaoxian.putExtra("theme", "医疗保险");
                intent_yiliaobaoxian.putExtra("title_content", "医疗保险");
                startActivity(intent_yiliaobaoxian);

                break;
            case R.id.image_laonianzheng:

                Intent intent_laonianzheng = new Intent(WoYaoBan_Activity.this,
                        NetDongThing_DetailsActivity.class);
                intent_laonianzheng.putExtra("theme", "老年证");
                intent_laonianzheng.putExtra("title_content", "老年证");
                startActivity(intent_laonianzheng);

                break;
            case R.id.image_churujin:

                Intent intent_churujin = new Intent(WoYaoBan_Activity.this,
                        NetDongThing_DetailsActivity.class);
                intent_churujin.putExtra("theme", "出入境办证");
                intent_churujin.putExtra("title_content", "出入境办证");
                startActivity(intent_churujin);

                break;
            case R.id.imagehangkongkeyun:

                Intent intent_hangkongkeyun = new Intent(WoYaoBan_Activity.this,
                        NetDongThing_DetailsActivity.class);
                intent_hangkongkeyun.putExtra("theme", "航空客运");
                intent_hangkongkeyun.putExtra("title_content", "航空客运");
                startActivity(intent_hangkongkeyun);

                break;
            case R.id.image_yiliaoguahao:

                Intent intent_zhengliaoguahao = new Intent(WoYaoBan_Activity.this,
                        NetDongThing_DetailsActivity.class);
                intent_zhengliaoguahao.putExtra("theme", "诊疗挂号");
                intent_zhengliaoguahao.putExtra("title_content", "诊疗挂号");
                startActivity(intent_zhengliaoguahao);

                break;
            default:
                break;
        }
    }

    /**
     * Also runs right after onCreate. There districtId already equals the stored id, so nothing
     * reloads; it reloads only when the stored district differs, for example after the area
     * picker. The id is assigned before getNetDataByType because that method reads the field,
     * while get_Department takes the id as an argument.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoBan_Activity.this);
        if (QuHuaJson != null && !QuHuaJson.equals("")) {
            Gson gson = new Gson();
            QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
            if (!districtId.equals(quHua.getId())) {
                get_Department(quHua.getId());
                districtId = quHua.getId();
                getNetDataByType("gr");
                getNetDataByType("qy");
            }
        }
    }

    /**
     * Consumes the back key and asks for confirmation; returning true stops the default back
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OutApp();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirm finishes the activity; cancel only dismisses the dialog.
     */
    private void OutApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                WoYaoBan_Activity.this);
        builder.setMessage("是否确认退出？");
        builder.setTitle("确认退出");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * The previous district's list is dropped first. State 1 posts code 1, whose content case 1
     * keeps as hotfuwu_jsonstr. State 0 posts code 0. Any other state, or a JSONException, posts nothing.
     */
    private void getHotServerList(final String districtId) {
        // Reset on the calling thread before the worker starts, so a tap on the hot-service row
        // during the reload shows the toast instead of the previous district's list.
        hotfuwu_jsonstr = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // WSClient takes string and integer parameters in separate maps; this query has no
                // integer parameters, so that map is left empty.
                Map<String, String> params = new HashMap<String, String>();
                Map<String, Integer> params_int = new HashMap<String, Integer>();
                params.put("districtId", districtId);
                try {
                    BaseEntity baseEntity = wsClient.getHotServerList(
                            "serviceBaseService", params, params_int);
                    int state = baseEntity.getState();
                    if (state == 0) {
                        Message msg = Message.obtain();
                        msg.obj = baseEntity;
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else if (state == 1) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = baseEntity;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Parses ServerName, type and ServerId from each element into HotService objects. On a
     * JSONException the entries parsed before the failing element are returned.
     */
    private ArrayList<HotService> get_HotService(String jsonstr) {
        ArrayList<HotService> list = new ArrayList<HotService>();
        try {
            JSONArray jsonArray = new JSONArray(jsonstr);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String ServerName = jsonObject.getString("ServerName");
                String type = jsonObject.getString("type");
                String ServerId = jsonObject.getString("ServerId");
                HotService hotService = new HotService();
                hotService.setServerId(ServerId);
                hotService.setServerName(ServerName);
                hotService.setType(type);
                list.add(hotService);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * @param districtId 获取部门信息
     */
    private void get_Department(final String districtId) {
        // Shows dialog_bm, starts the hot-service load for the same district, then queries
        // departments on a worker. State 1 posts 12, which builds the grid; state 0 posts 13,
        // which clears it. A JSONException also posts 13, with a BaseEntity carrying only a
        // message, so the dialog is still closed.
        dialog_bm = myapp.dialog(WoYaoBan_Activity.this, tishi_msg);
        getHotServerList(districtId);// 热点服务随部门一同加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Map<String, String> params = new HashMap<String, String>();
                Map<String, Integer> params_int = new HashMap<String, Integer>();
                params.put("districtId", districtId);
                try {
                    BaseEntity baseEntity = wsClient.getDepartmentsByAreaId(
                            "serviceBaseService", params, params_int);
                    int state = baseEntity.getState();
                    if (state == 0) {
                        Message msg = Message.obtain();
                        msg.obj = baseEntity;
                        msg.what = 13;
                        handler.sendMessage(msg);


                    } else if (state == 1) {
                        Message msg = Message.obtain();
                        msg.what = 12;
                        msg.obj = baseEntity;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = Message.obtain();
                    BaseEntity baseEntity = new BaseEntity();
                    baseEntity.setMsg("加载失败");
                    msg.obj = baseEntity;
                    msg.what = 13;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 获取个人服务的信息
     */
    private void get_GRServiceData() {
        // Branches on the stored personal flag. With 0 it starts the network load for gr and then
        // get_QYServiceData. With 1 it builds the grid from database rows of Type gr. Any other
        // value does nothing.
        int gr_flag = SharePferenceUtil.get_GR(WoYaoBan_Activity.this);
        if (gr_flag == 0) {

            getNetDataByType("gr");
            get_QYServiceData();

        } else if (gr_flag == 1) {
            // The cast needs the DAO to return an ArrayList; any other List type would throw
            // ClassCastException here.
            List<BSFW_GuideType> list = bsfw_GuideTypeDaoImpl.find(null,
					"Type=?", new String[]{"gr"}, null, null, null, null);
            if (list != null && list.size() > 0) {
                // The adapter must wrap list_geren_showall, not list_geren_show, because the
                // header toggle mutates list_geren_showall in place.
                list_geren_showall = new ArrayList<BSFW_GuideType>();
                list_geren = (ArrayList<BSFW_GuideType>) list;
                list_geren_show = get_BSFW_GuideType_GeRenShow(list_geren);
                list_geren_showall.addAll(list_geren_show);

                geRen_GuideType_Adapter = new GeRen_GuideType_Adapter(
                        WoYaoBan_Activity.this, list_geren_showall);
                gridview_geren.setAdapter(geRen_GuideType_Adapter);

                gridview_geren.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The network is re-checked at tap time. The position indexes
                        // list_geren_showall, the adapter's own list, so it also matches expanded
                        // entries. The district comes from preferences at tap time, with the
                        // default id when nothing is stored.
                        net_flag = NetworkCheck.isWifi(WoYaoBan_Activity.this);
                        if (net_flag) {//有网络
                            BSFW_GuideType bsfw_GuideType = list_geren_showall.get(position);
                            String typeId = bsfw_GuideType.getServerId();
                            theme_top = bsfw_GuideType.getServerName();
                            first_ServerId = typeId;

                            String QuHuaJson = SharePferenceUtil.get_QuHuaJson(WoYaoBan_Activity.this);
                            if (QuHuaJson != null && !QuHuaJson.equals("")) {
                                Gson gson = new Gson();
                                QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
                                getGuideList(1, 10, typeId, quHua.getId());
                            }else{
                                getGuideList(1, 10, typeId, "420000");
                            }
                        } else {//无网络
                            Toast.makeText(WoYaoBan_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // In this branch, enterprise categories are loaded only when local personal rows
                // were found.
                get_QYServiceData();
            }
        }
    }

    /**
     * 获取企业服务的信息
     */

    private void get_QYServiceData() {
        // Same flag logic as the personal loader, for Type qy and the enterprise grid; here no
        // further load follows.
        int qy_flag = SharePferenceUtil.get_QY(WoYaoBan_Activity.this);
        if (qy_flag == 0) {
            getNetDataByType("qy");
        } else if (qy_flag == 1) {
            List<BSFW_GuideType> list = bsfw_GuideTypeDaoImpl.find(null,
					"Type=?", new String[]{"qy"}, null, null, null, null);
            if (list != null && list.size() > 0) {
                list_qiye_showall = new ArrayList<BSFW_GuideType>();
                list_qiye = (ArrayList<BSFW_GuideType>) list;
                // The first-eight helper is shared by both sections despite its personal name.
                list_qiye_show = get_BSFW_GuideType_GeRenShow(list_qiye);
                list_qiye_showall.addAll(list_qiye_show);
                qiye_GuideType_Adapter = new QiYe_GuideType_Adapter(
                        WoYaoBan_Activity.this, list_qiye_showall);
                gridview_qiye.setAdapter(qiye_GuideType_Adapter);
                gridview_qiye.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        net_flag = NetworkCheck.isWifi(WoYaoBan_Activity.this);
                        if (net_flag) {
                            // Indexes the adapter's list, so positions stay right after the
                            // enterprise toggle.
                            BSFW_GuideType bsfw_GuideType = list_qiye_showall.get(position);
                            String typeId = bsfw_GuideType.getServerId();
                            theme_top = bsfw_GuideType.getServerName();
                            first_ServerId = typeId;
                            String QuHuaJson = SharePferenceUtil
                                    .get_QuHuaJson(WoYaoBan_Activity.this);
                            if (QuHuaJson != null && !QuHuaJson.equals("")) {
                                Gson gson = new Gson();
                                QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
                                getGuideList(1, 10, typeId, quHua.getId());
                            } else {
                                getGuideList(1, 10, typeId, "420000");
                            }
                        } else {
                            Toast.makeText(WoYaoBan_Activity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * 获得网络请求的信息
     *
     * @param type
     */

    private void getNetDataByType(final String type) {
        // Loads the categories of one type for the district held in districtId when the worker
        // runs, not when it is called. State 1 posts 3 for gr and 4 for qy; state 0 posts 2, which
        // the handler ignores. With any other type, what stays 0 and falls to the handler's
        // default branch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Map<String, String> params = new HashMap<String, String>();
                Map<String, Integer> params_int = new HashMap<String, Integer>();
                params.put("type", type);
                params.put("districtId", districtId);
                try {

                    BaseEntity baseEntity = wsClient.getGuideTypeByType(
                            "serviceBaseService", params, params_int);
                    int state = baseEntity.getState();
                    if (state == 0) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else if (state == 1) {
                        Message msg = Message.obtain();
                        if (type.equals("gr")) {
                            msg.what = 3;
                        } else if (type.equals("qy")) {
                            msg.what = 4;
                        }
                        msg.obj = baseEntity;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 解析json串,个人办事指南的包装
     *
     * @param jsonstr
     * @return
     */
    private ArrayList<BSFW_GuideType> get_BSFW_GuideType(String jsonstr) {
        // Parses ServerId, ServerName and ServerPic from each element and tags each entry as gr.
        // On a JSONException the entries parsed before the failing element are returned, so the
        // result is never null.
        ArrayList<BSFW_GuideType> list = new ArrayList<BSFW_GuideType>();
        try {
            JSONArray jsonArray = new JSONArray(jsonstr);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String ServerId = jsonObject.getString("ServerId");
                String ServerName = jsonObject.getString("ServerName");
                String ServerPic = jsonObject.getString("ServerPic");

                BSFW_GuideType bsfw_GuideType = new BSFW_GuideType();
                bsfw_GuideType.setServerId(ServerId);
                bsfw_GuideType.setServerName(ServerName);
                bsfw_GuideType.setServerPic(ServerPic);
                bsfw_GuideType.setType("gr");
                list.add(bsfw_GuideType);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * 解析json串,企业办事指南的包装
     *
     * @param jsonstr
     * @return
     */
    private ArrayList<BSFW_GuideType> get_BSFW_GuideType_QY(String jsonstr) {
        // Same parsing as the personal version, but tags entries as qy; handler case 4 uses it for
        // enterprise replies.
        ArrayList<BSFW_GuideType> list = new ArrayList<BSFW_GuideType>();
        try {
            JSONArray jsonArray = new JSONArray(jsonstr);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String ServerId = jsonObject.getString("ServerId");
                String ServerName = jsonObject.getString("ServerName");
                String ServerPic = jsonObject.getString("ServerPic");

                BSFW_GuideType bsfw_GuideType = new BSFW_GuideType();
                bsfw_GuideType.setServerId(ServerId);
                bsfw_GuideType.setServerName(ServerName);
                bsfw_GuideType.setServerPic(ServerPic);
                bsfw_GuideType.setType("qy");
                list.add(bsfw_GuideType);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Holds the list it is given by reference, so changes made to list_geren_showall show after
     * notifyDataSetChanged without a new adapter.
     */
    class GeRen_GuideType_Adapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<BSFW_GuideType> list;

        private GeRen_GuideType_Adapter(Context context,
                                        ArrayList<BSFW_GuideType> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view reuses its cached holder. The icon is chosen by exact name, and a
            // name with no match keeps whatever icon the view already had.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.zf_gridview_item, null);

                viewHolder.imageView = ((ImageView) convertView
                        .findViewById(R.id.image));
                viewHolder.textView = ((TextView) convertView
                        .findViewById(R.id.name));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String ServerName = list.get(position).getServerName();
			/*
			 * 设置icon
			 */
            if (ServerName.equals("生育收养")) {
                viewHolder.imageView.setImageResource(R.drawable.grsysy);
            } else if (ServerName.equals("户籍")) {
                viewHolder.imageView.setImageResource(R.drawable.hyhj);
            } else if (ServerName.equals("教育科研")) {
                viewHolder.imageView.setImageResource(R.drawable.grjyky);
            } else if (ServerName.equals("就业创业")) {
                viewHolder.imageView.setImageResource(R.drawable.jycy);
            } else if (ServerName.equals("婚姻")) {
                viewHolder.imageView.setImageResource(R.drawable.hyhj);
            } else if (ServerName.equals("住房")) {
                viewHolder.imageView.setImageResource(R.drawable.grsysy);
            } else if (ServerName.equals("医疗卫生")) {
                viewHolder.imageView.setImageResource(R.drawable.grylws);
            } else if (ServerName.equals("社保救助")) {
                viewHolder.imageView.setImageResource(R.drawable.grshjz);
            } else if (ServerName.equals("交通")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_dljt);
            } else if (ServerName.equals("旅游")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_lylx);
            } else if (ServerName.equals("出境入境")) {
                viewHolder.imageView.setImageResource(R.drawable.grcrj);
            } else if (ServerName.equals("纳税缴费")) {
                viewHolder.imageView.setImageResource(R.drawable.nsjs);
            } else if (ServerName.equals("职业资格")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_zyzg);
            } else if (ServerName.equals("证件办理")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_zjbl);
            } else if (ServerName.equals("知识产权")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_zscq);
            } else if (ServerName.equals("消费维权")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_xfwq);
            } else if (ServerName.equals("司法公证")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_sfgz);
            } else if (ServerName.equals("民族宗教")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_mzzj);
            } else if (ServerName.equals("文化体育")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_wtty);
            } else if (ServerName.equals("环境气象")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_hjqx);
            } else if (ServerName.equals("兵役")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_by);
            } else if (ServerName.equals("公安")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_ga);
            } else if (ServerName.equals("退休")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_tx);
            } else if (ServerName.equals("死亡殡葬")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_swbz);
            } else if (ServerName.equals("其它")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_qt);
            } else if (ServerName.equals("公共安全")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_ggaq);
            } else if (ServerName.equals("公用事业")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_gysy);
            } else if (ServerName.equals("规划建设")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_ghjs);
            } else if (ServerName.equals("户籍办理")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_hjbl);
            } else if (ServerName.equals("环保绿化")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_hblh);
            } else if (ServerName.equals("婚姻登记")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_hydj);
            } else if (ServerName.equals("交通出行")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_jtys);
            } else if (ServerName.equals("离职退休")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_lztx);
            } else if (ServerName.equals("旅游观光")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_lyfg);
            } else if (ServerName
                    .equals("其他（含个体工商户，按照人类生命周期排序）等")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_qt);
            } else if (ServerName.equals("入伍服役")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_rwfy);
            } else if (ServerName.equals("设立变更")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_slbg);
            } else if (ServerName.equals("社会保障（社会保险、社会救助）")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_shbz);
            } else if (ServerName.equals("优待抚恤")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_ydfx);
            } else if (ServerName.equals("住房保障")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_zfbz);
            } else if (ServerName.equals("准营准办")) {
                viewHolder.imageView.setImageResource(R.drawable.gr_zyzb);
            }
            viewHolder.textView.setText(ServerName);
            return convertView;
        }



        /**
         * Caches the two child views in the row's tag, so a recycled row skips findViewById.
         */
        class ViewHolder {
            ImageView imageView = null;
            TextView textView = null;
        }

    }

    /**
     * Same structure as the personal adapter, with enterprise icon mappings; it wraps
     * list_qiye_showall by reference.
     */
    class QiYe_GuideType_Adapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<BSFW_GuideType> list;

        private QiYe_GuideType_Adapter(Context context,
                                       ArrayList<BSFW_GuideType> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.zf_gridview_item, null);
                viewHolder.imageView = ((ImageView) convertView
                        .findViewById(R.id.image));
                viewHolder.textView = ((TextView) convertView
                        .findViewById(R.id.name));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each name is matched exactly; unmatched names keep the row's current icon, as in the
            // personal adapter.
            String ServerName = list.get(position).getServerName();
			/*
			 * 设置icon
			 */
            if (ServerName.equals("设立变更")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_slbg);
            } else if (ServerName.equals("准营准办")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_zyzb);
            } else if (ServerName.equals("投资审批")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_tzsp);
            } else if (ServerName.equals("资质认证")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_zzrz);
            } else if (ServerName.equals("年检延续")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_njyx);
            } else if (ServerName.equals("人力社保")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_rlsb);
            } else if (ServerName.equals("医疗卫生")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_ylws);
            } else if (ServerName.equals("教育科技")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_jykj);
            } else if (ServerName.equals("文化体育")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_whty);
            } else if (ServerName.equals("出版广电")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_cbgd);
            } else if (ServerName.equals("文物保护")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_wwbh);
            } else if (ServerName.equals("交通运输")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_jtys);
            } else if (ServerName.equals("环保绿化")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_hblh);
            } else if (ServerName.equals("国土建设")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_tdjs);
            } else if (ServerName.equals("工业生产")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_gysc);
            } else if (ServerName.equals("信息产业")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_xxcy);
            } else if (ServerName.equals("商贸服务")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_smfw);
            } else if (ServerName.equals("招标拍卖")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_zbpm);
            } else if (ServerName.equals("知识产权")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_zscq);
            } else if (ServerName.equals("税费财务")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_sffw);
            } else if (ServerName.equals("融资信贷")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_gr_by);
            } else if (ServerName.equals("安全防护")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_aqfh);
            } else if (ServerName.equals("质量标准")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_zlbz);
            } else if (ServerName.equals("检验检疫")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_jyjy);
            } else if (ServerName.equals("公安消防")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_gaxf);
            } else if (ServerName.equals("司法公证")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_sfgz);
            } else if (ServerName.equals("海关口岸")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_hgka);
            } else if (ServerName.equals("涉外服务")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_swfw);
            } else if (ServerName.equals("民族宗教")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_mzzj);
            } else if (ServerName.equals("农林牧渔")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_nlmy);
            } else if (ServerName.equals("水利水务")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_slsw);
            } else if (ServerName.equals("破产注销")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_pczx);
            } else if (ServerName.equals("其它")) {
                viewHolder.imageView.setImageResource(R.drawable.ser_qy_qt);

            } else if (ServerName.equals("安全生产")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_aqsc);
            } else if (ServerName.equals("档案文物")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_daww);
            } else if (ServerName.equals("抵押质押")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_dyzy);
            } else if (ServerName.equals("法人注销")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_frzx);
            } else if (ServerName.equals("公用事业")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_gysy);
            } else if (ServerName.equals("国土和规划建设")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_gthghjs);
            } else if (ServerName.equals("科技创新")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_kjcx);
            } else if (ServerName.equals("年检年审")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_njns);
            } else if (ServerName.equals("其他（按照法人生命周期排序）等")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_qt);
            } else if (ServerName.equals("人力资源")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_rlzy);
            } else if (ServerName.equals("商务贸易")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_swmy);
            } else if (ServerName.equals("社会保障")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_shbz);
            } else if (ServerName.equals("水务气象")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_swqx);
            } else if (ServerName.equals("税收财务")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_sscw);
            } else if (ServerName.equals("文体教育")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_wtjy);
            } else if (ServerName.equals("质量技术")) {
                viewHolder.imageView.setImageResource(R.drawable.qy_zljs);
            }
            viewHolder.textView.setText(ServerName);
            return convertView;
        }

        class ViewHolder {
            ImageView imageView = null;
            TextView textView = null;
        }
    }

    /**
     * Wraps list_department_show by reference; the department toggle edits that list and calls
     * notifyDataSetChanged on this adapter.
     */
    class Department_Adapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<Department> list;

        private Department_Adapter(Context context,
                                   ArrayList<Department> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.zf_gridview_item_department, null);
                viewHolder.department_layout = (RelativeLayout) convertView.findViewById(R.id.department_layout);
                viewHolder.textView = ((TextView) convertView
                        .findViewById(R.id.name));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String ServerName = list.get(position).getDepartmentName();
            viewHolder.textView.setText(ServerName);
            // A fresh listener is set on every bind, capturing this position, so a recycled row
            // acts for the department it now shows.
            viewHolder.department_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    net_flag = NetworkCheck.isWifi(WoYaoBan_Activity.this);
                    if(net_flag){
                        // Stored before the request because handler case 56 reads them when the
                        // reply arrives; the query asks for page 1 with 10 items by department,
                        // with no type, classification or keyword filter.
                        departmentId = list.get(position).getDepartmentId();
                        department_tittle = list.get(position).getDepartmentName();

                        getGuideListByCondition(1, 10, departmentId, null, null, null, districtId);
                    }else{
                        Toast.makeText(WoYaoBan_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {

            RelativeLayout department_layout = null;
            ImageView imageView = null;
            TextView textView = null;
        }

        /**
         * Queries guides by department and optional filters, passing nulls into the string map for
         * filters not used. State 1 posts 56 with the entity, and state 0 posts 55 for the toast;
         * a JSONException is only printed.
         */
        private void getGuideListByCondition(final int pageNum, final int pageSize, final String orgId, final String typeId,
                                             final String classifyId, final String keyValue, final String districtId) {
            new Thread(new Runnable() {
                @Override
                public void run() {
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
                    try {
                        BaseEntity baseEntity = wsClient
                                .getGuideListByCondition("serviceBaseService", params,
                                        params_int);
                        int state = baseEntity.getState();

                        if (state == 0) {
                            Message msg = Message.obtain();
                            msg.what = 55;
                            handler.sendMessage(msg);
                        } else if (state == 1) {

                            Message msg = Message.obtain();
                            msg.what = 56;
                            msg.obj = baseEntity;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so it is bound to the main
     * Looper and every branch runs on the UI thread; all worker results reach the views only
     * through these what codes.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Opens the department's guide list with the name and id stored by the department
                // tap.
                case 56:
                    String json_contents56 = ((BaseEntity) msg.obj).getContent();
                    if (json_contents56 != null) {
                        goIntoBuMenListActivity(department_tittle, json_contents56, departmentId);
                    }
                    break;
                case 55:
                    Toast.makeText(WoYaoBan_Activity.this,
                            "抱歉，相关内容不存在", Toast.LENGTH_SHORT)
                            .show();
                    break;
                // Clears only if a previous successful load created the lists and adapter, so an
                // empty reply also empties an old grid and sets the count to zero. The dialog is
                // closed in either case.
                case 13:
                    if (department_Adapter != null && list_department_all != null) {
                        list_department_all.clear();
                        list_department_show.clear();
                        department_Adapter.notifyDataSetChanged();
                        tv_organNum.setText("共"+"0"+"个部门");
                    }
                    myapp.close(dialog_bm);
                    Toast.makeText(WoYaoBan_Activity.this,
                            "抱歉，相关内容不存在", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 12:
                    // The dialog is closed even when the content is null, in which case the grid
                    // keeps its previous data.
                    String content_department = ((BaseEntity) msg.obj).getContent();
                    if (content_department != null) {
                        // A new adapter is built for every successful reply. It wraps
                        // list_department_show, the first eight, which the "more" toggle grows.
                        list_department_all = get_DepartmentList(content_department);
                        list_department_show = get_DepartmentShowLittleList(list_department_all);
                        tv_organNum.setText("共"+list_department_all.size()+"个部门");
                        department_Adapter = new Department_Adapter(
                                WoYaoBan_Activity.this, list_department_show);
                        gridview_bumen.setAdapter(department_Adapter);
                    }
                    myapp.close(dialog_bm);
                    break;







                // Empty result from getGuideList.
                case 10:
                    Toast.makeText(WoYaoBan_Activity.this,
                            "抱歉，相关内容不存在", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 11:
                    // Uses theme_top and first_ServerId as they are when the reply arrives.
                    String json_contents = ((BaseEntity) msg.obj).getContent();
                    if (json_contents != null) {
                        goIntoListActivity(theme_top, json_contents,
                                first_ServerId);
                    }
                    break;


                // Only the area at index 0 is used: it is saved as both the current and the
                // top-level district. For content [{"id":"a","name":"n","code":"c","pId":"p"}, …]
                // the stored QuHua has id a, and districtId becomes a below.
                case 8:
                    String content8 = ((BaseEntity) msg.obj).getContent();
                    if (content8 != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(content8);
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                if (i == 0) {
                                    JSONObject jsonObject8 = jsonArray
                                            .getJSONObject(i);
                                    QuHua quHua = new QuHua();
                                    String id = jsonObject8.getString("id");
                                    String name = jsonObject8.getString("name");
                                    String code = jsonObject8.getString("code");
                                    String pId = jsonObject8.getString("pId");
                                    quHua.setCode(code);
                                    quHua.setId(id);
                                    quHua.setName(name);
                                    quHua.setpId(pId);
                                    Gson gson = new Gson();
                                    String QuHuaJson = gson.toJson(quHua);
                                    SharePferenceUtil.set_QuHuaJson(
                                            WoYaoBan_Activity.this, QuHuaJson);
                                    SharePferenceUtil.set_QuHuaJson_DingJi(
                                            WoYaoBan_Activity.this, QuHuaJson);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Reads back the preference just written; if nothing was stored, the default
                    // id is used, and the three loads run either way.
                    String QuHuaJson = SharePferenceUtil
                            .get_QuHuaJson(WoYaoBan_Activity.this);
                    if (QuHuaJson != null && !QuHuaJson.equals("")) {
                        Gson gson = new Gson();
                        QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
                        districtId = quHua.getId();
                    } else {
                        districtId = "420000";
                    }
                    get_Department(districtId);//加载部门信息
                    getNetDataByType("gr");
                    getNetDataByType("qy");

                    break;

                case 5:

                    // The raw reply is saved before parsing, so even a reply that fails to parse
                    // replaces the saved weather.
                    String weatherdata_json = (String) msg.obj;
                    SharePferenceUtil.set_Weather(WoYaoBan_Activity.this,
                            weatherdata_json);

                    String results = null;
                    try {
                        JSONObject jsonObject = new JSONObject(
                                weatherdata_json);
                        results = jsonObject.getString("results");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (results != null) {
                        Weather_City weather_City = get_Weather_CityByJson(results);
                        // A reply with no city leaves the header as it was.
                        arrayList_all = weather_City == null ? null : weather_City.getArrayList();
                        if (arrayList_all != null && arrayList_all.size() > 0) {
                            weather_Data = arrayList_all.get(0);

                            textView_cityname.setText(weather_City
                                    .getCurrentCity());
                            textView_wendu.setText(weather_Data
                                    .getTemperature());

                            String weather = weather_Data.getWeather();
                            setWeatherImg(weather);
                        }
                    }

                    break;

                case 1://热点服务
					// A null content leaves hotfuwu_jsonstr at the null set by getHotServerList.
					String content1 = ((BaseEntity) msg.obj).getContent();
					if(content1!=null){
						hotfuwu_jsonstr = content1;
					}
                    break;
                case 3:
                    // Each successful reply builds a new list and adapter, which resets any
                    // expanded state back to the first eight entries.
                    String content3 = ((BaseEntity) msg.obj).getContent();
                    if (content3 != null) {
                        gerenfuwu_jsonstr = content3;

                        list_geren_showall = new ArrayList<BSFW_GuideType>();
                        list_geren = get_BSFW_GuideType(gerenfuwu_jsonstr);
                        list_geren_show = get_BSFW_GuideType_GeRenShow(list_geren);
                        list_geren_showall.clear();
                        list_geren_showall.addAll(list_geren_show);
                        geRen_GuideType_Adapter = new GeRen_GuideType_Adapter(
                                WoYaoBan_Activity.this, list_geren_showall);
                        gridview_geren.setAdapter(geRen_GuideType_Adapter);
                        gridview_geren.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                net_flag = NetworkCheck.isWifi(WoYaoBan_Activity.this);
                                if (net_flag) {//有网络
                                    BSFW_GuideType bsfw_GuideType = list_geren_showall.get(position);
                                    String typeId = bsfw_GuideType.getServerId();
                                    theme_top = bsfw_GuideType.getServerName();
                                    first_ServerId = typeId;

                                    String QuHuaJson = SharePferenceUtil
                                            .get_QuHuaJson(WoYaoBan_Activity.this);
                                    if (QuHuaJson != null && !QuHuaJson.equals("")) {
                                        Gson gson = new Gson();
                                        QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
                                        getGuideList(1, 10, typeId, quHua.getId());
                                    } else {
                                        getGuideList(1, 10, typeId, "420000");//默认区划
                                    }
                                } else {//无网络
                                    Toast.makeText(WoYaoBan_Activity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                    break;

                case 4:
                    // Same rebuild as case 3, for the enterprise grid, parsed with the qy parser.
                    String json_contents4 = ((BaseEntity) msg.obj).getContent();
                    if (json_contents4 != null) {
                        list_qiye_showall = new ArrayList<BSFW_GuideType>();
                        list_qiye = get_BSFW_GuideType_QY(json_contents4);
                        list_qiye_show = get_BSFW_GuideType_GeRenShow(list_qiye);
                        list_qiye_showall.clear();
                        list_qiye_showall.addAll(list_qiye_show);
                        qiye_GuideType_Adapter = new QiYe_GuideType_Adapter(
                                WoYaoBan_Activity.this, list_qiye_showall);
                        gridview_qiye.setAdapter(qiye_GuideType_Adapter);
                        gridview_qiye.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                net_flag = NetworkCheck.isWifi(WoYaoBan_Activity.this);
                                if (net_flag) {
                                    BSFW_GuideType bsfw_GuideType = list_qiye_showall.get(position);
                                    String typeId = bsfw_GuideType.getServerId();
                                    theme_top = bsfw_GuideType.getServerName();
                                    first_ServerId = typeId;
                                    String QuHuaJson = SharePferenceUtil
                                            .get_QuHuaJson(WoYaoBan_Activity.this);
                                    if (QuHuaJson != null && !QuHuaJson.equals("")) {
                                        Gson gson = new Gson();
                                        QuHua quHua = gson.fromJson(QuHuaJson, QuHua.class);
                                        getGuideList(1, 10, typeId, quHua.getId());
                                    } else {
                                        getGuideList(1, 10, typeId, "420000");
                                    }
                                } else {
                                    Toast.makeText(WoYaoBan_Activity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }


                    break;

                case 102:
                    // Reached after the server probe succeeds; personal data loads by the stored
                    // flag.
                    myapp.close(dialog_net);
                    get_GRServiceData();//加载个人服务信息
                    break;
                case 103:
                    myapp.close(dialog_net);
                    // The personal services still load, from the local database when the flag is 1.
                    Toast.makeText(WoYaoBan_Activity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    // Runs after the no-network toast, so the grid can still fill from cache.
                    get_GRServiceData();//加载个人服务信息
                    break;


                default:
                    break;
            }
        }

        // Parses departmentId and departmentName from each element. On a JSONException the entries
        // parsed so far are returned, so case 12 always gets a list.
        private ArrayList<Department> get_DepartmentList(String content_department) {
            ArrayList<Department> list = new ArrayList<Department>();
            try {

                JSONArray jsonArray = new JSONArray(content_department);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    Department department = new Department();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String departmentId = jsonObject.getString("departmentId");
                    String departmentName = jsonObject.getString("departmentName");

                    department.setDepartmentId(departmentId);
                    department.setDepartmentName(departmentName);
                    list.add(department);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        // Sends orgId where goIntoListActivity sends first_ServerId; the other two extras have the
        // same keys.
        private void goIntoBuMenListActivity(String theme, String json_contents, String orgId) {
            Intent intent = new Intent(WoYaoBan_Activity.this,
                    BanShiZhiNan_ListViewActivity.class);
            intent.putExtra("theme", theme);
            intent.putExtra("json_contents", json_contents);
            intent.putExtra("orgId", orgId);
            startActivity(intent);
        }

    };


    /**
     * Fetches one page of guides for a category in the given district. State 1 posts 11, which
     * opens the list; state 0 posts 10, which shows a toast; a JSONException is only printed.
     */
    private void getGuideList(final int pageNum, final int pageSize, final String typeId, final String districtId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Map<String, String> params = new HashMap<String, String>();
                Map<String, Integer> params_int = new HashMap<String, Integer>();
                params_int.put("pageNum", pageNum);
                params_int.put("pageSize", pageSize);
                params.put("typeId", typeId);

                params.put("districtId", districtId);
                try {
                    BaseEntity baseEntity = wsClient.getGuideList(
                            "serviceBaseService", params, params_int);
                    int state = baseEntity.getState();
                    if (state == 0) {
                        Message msg = Message.obtain();
                        msg.obj = baseEntity;
                        msg.what = 10;
                        handler.sendMessage(msg);
                    } else if (state == 1) {
                        Message msg = Message.obtain();
                        msg.what = 11;
                        msg.obj = baseEntity;
                        handler.sendMessage(msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Opens the guide list screen with the title, the raw page JSON and the category id as extras.
     */
    public void goIntoListActivity(String theme, String json_contents,
                                   String first_ServerId) {
        Intent intent = new Intent(WoYaoBan_Activity.this,
                BanShiZhiNan_ListViewActivity.class);
        intent.putExtra("theme", theme);
        intent.putExtra("json_contents", json_contents);
        intent.putExtra("first_ServerId", first_ServerId);
        startActivity(intent);
    }


    /**
     * 解析json串,个人办事指南的包装
     *
     * @param jsonstr
     * @return
     */
    private ArrayList<BSFW_GuideType> get_BSFW_GuideType_GR(String jsonstr) {
        // Same parsing as get_BSFW_GuideType: every entry is tagged gr, and entries before a
        // failing element are kept.
        ArrayList<BSFW_GuideType> list = new ArrayList<BSFW_GuideType>();
        try {
            JSONArray jsonArray = new JSONArray(jsonstr);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String ServerId = jsonObject.getString("ServerId");
                String ServerName = jsonObject.getString("ServerName");
                String ServerPic = jsonObject.getString("ServerPic");
                BSFW_GuideType bsfw_GuideType = new BSFW_GuideType();
                bsfw_GuideType.setServerId(ServerId);
                bsfw_GuideType.setServerName(ServerName);
                bsfw_GuideType.setServerPic(ServerPic);
                bsfw_GuideType.setType("gr");
                list.add(bsfw_GuideType);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }


    /**
     * @param
     * @return 显示部门
     */
    private ArrayList<Department> get_DepartmentShowLittleList(ArrayList<Department> list) {
        // Returns the first min(8, size) departments: 5 give 5, and 12 give indices 0 to 7. A null
        // or empty input gives an empty list.
        ArrayList<Department> list_show_little = new ArrayList<Department>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < 8; i++) {
                if (i < list.size()) {
                    list_show_little.add(list.get(i));
                }
            }
            return list_show_little;
        } else {
            return list_show_little;
        }
    }

    /**
     * @param
     * @return 显示个人服务
     */
    private ArrayList<BSFW_GuideType> get_BSFW_GuideType_GeRenShow(ArrayList<BSFW_GuideType> list) {
        // More than eight entries gives the first eight; otherwise every entry is copied. The
        // callers shown pass non-null lists, because the parsers always return a list and the
        // database branch checks for null first.
        ArrayList<BSFW_GuideType> list_show = new ArrayList<BSFW_GuideType>();
        if (list != null && list.size() > 8) {

            for (int i = 0; i < 8; i++) {
                list_show.add(list.get(i));
            }
            return list_show;
        } else {
            list_show.addAll(list);
            return list_show;
        }
    }

    /**
     * @param
     * @return 显示更多部门
     */
    private ArrayList<Department> get_Department_MoreShow(ArrayList<Department> list) {
        // Returns the entries at index 8 and beyond: 11 departments give indices 8 to 10, and
        // eight or fewer give an empty list, which triggers the toast in onClick.
        ArrayList<Department> list_more_show = new ArrayList<Department>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

                if (i > 7) {
                    list_more_show.add(list.get(i));
                }

            }
            return list_more_show;
        } else {

            return list_more_show;
        }
    }


    /**
     * @param
     * @return 显示更多个人、企业服务
     */
    private ArrayList<BSFW_GuideType> get_BSFW_GuideType_MoreShow(ArrayList<BSFW_GuideType> list) {
        // Same split as for departments: indices from 8 on, or an empty list for eight or fewer
        // entries.
        ArrayList<BSFW_GuideType> list_show = new ArrayList<BSFW_GuideType>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 7) {
                    list_show.add(list.get(i));
                }
            }
            return list_show;
        }
        return list_show;


    }


    /**
     * @param name
     * @return 根据名称查找服务类型
     */
    private BSFW_GuideType getByName(String name,
                                     ArrayList<BSFW_GuideType> list) {
        // A linear scan that returns the first entry whose ServerName equals name exactly; it
        // returns null for a null list or no match. name must be non-null, since equals is called
        // on it.
        BSFW_GuideType bsfw_GuideType = null;
        String temp_ServerName = null;
        if (list != null) {

            for (int i = 0; i < list.size(); i++) {
                temp_ServerName = list.get(i).getServerName();
                if (name.equals(temp_ServerName)) {
                    bsfw_GuideType = list.get(i);
                    return bsfw_GuideType;
                }
            }
            return bsfw_GuideType;
        }
        return bsfw_GuideType;
    }

    /**
     * Queries the child areas of parentId. State 1 posts 8, which stores the first area and starts
     * the district loads; state 0 posts 7, which falls to the handler's default branch.
     */
    private void getAreaByParentId(final String parentId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Map<String, String> params = new HashMap<String, String>();
                Map<String, Integer> params_int = new HashMap<String, Integer>();
                params.put("parentId", parentId);
                try {
                    BaseEntity baseEntity = wsClient.getAreaByParentId("serviceBaseService", params, params_int);
                    int state = baseEntity.getState();
                    if (state == 0) {
                        Message msg = Message.obtain();
                        msg.obj = baseEntity;
                        msg.what = 7;
                        handler.sendMessage(msg);

                    } else if (state == 1) {
                        Message msg = Message.obtain();
                        msg.what = 8;
                        msg.obj = baseEntity;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
