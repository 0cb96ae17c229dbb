/*
 * Exercises the 我要办 screen against the stub server. It covers the district's departments, the
 * personal and enterprise category grids, their more toggles, hot services, quick links, weather
 * and back handling. open waits until the department count text and both grids are filled. Grid
 * cells are rendered or tapped by asking the adapter for a fresh view. changeDistrict goes through
 * Address_MainActivity and then pauses and resumes the kept controller so the screen reacts to the
 * newly saved district.
 */
package com.ixdelix.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.controller.webservice.SharePferenceUtil;
import com.ixdelix.childmodule_activity.Address_MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WoYaoBanTest extends AppTestBase {

	/**
	 * This is the toast text the screens show when a lookup has nothing to list.
	 */
	private static final String NONE = "抱歉，相关内容不存在";
	/**
	 * These are the personal categories expected in the collapsed grid, in display order.
	 */
	private static final String[] GR8 = { "生育收养", "户籍", "教育科研", "就业创业", "婚姻", "住房", "医疗卫生", "社会救助" };

	/**
	 * The controller is kept so changeDistrict can pause and resume the same activity.
	 */
	private ActivityController<WoYaoBan_Activity> controller;

	private WoYaoBan_Activity open(String organNum) {
		controller = Robolectric.buildActivity(WoYaoBan_Activity.class).setup();
		WoYaoBan_Activity a = controller.get();
		// Waits for all three loads, the department count text and both category grids, because
		// they come back from separate requests.
		waitFor(() -> organNum.equals(text(a, R.id.tv_organNum)) && count(a, R.id.gridview_geren) > 0
				&& count(a, R.id.gridview_qiye) > 0);
		return a;
	}

	/**
	 * Saves a 区划 JSON with the given id, name and code under parent 420000. It must run before
	 * open, so the screen starts in that district.
	 */
	private static void inDistrict(String id, String name) {
		SharePferenceUtil.set_QuHuaJson(context(),
				"{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"code\":\"" + id + "\",\"pId\":\"420000\"}");
	}

	private static int count(Activity a, int id) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
		// Returns -1 while no adapter is set, which keeps "not loaded yet" apart from an empty
		// grid.
		return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
	}

	private static List<String> cells(Activity a, int id) {
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(id);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			out.addAll(texts(grid.getAdapter().getView(i, null, grid)));
		return out;
	}

	private static void tapCell(Activity a, int id, int position) {
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(id);
		// The position is also passed as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static void tapDepartment(WoYaoBan_Activity a, int position) {
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview_bumen);
		// A department cell reacts to a click on its inner department_layout rather than to an
		// item click, so that view is clicked directly.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.department_layout).performClick();
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = waitForStarted(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static List<String> rows(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		List<String> out = new ArrayList<String>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			out.add(String.valueOf(lv.getAdapter().getItem(i)));
		return out;
	}

	/**
	 * Row is the position in the area list, whose row 0 is 湖北省 itself. For example, row 1 picks
	 * 武汉市.
	 */
	private void changeDistrict(WoYaoBan_Activity a, int row, String name) {
		a.findViewById(R.id.txt_city_center).performClick();
		Intent intent = waitForStarted(a);
		assertEquals(Address_MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("420000", intent.getStringExtra("id"));
		assertEquals("湖北省", intent.getStringExtra("name"));
		Address_MainActivity address = Robolectric.buildActivity(Address_MainActivity.class, intent).setup().get();
		ListView lv = (ListView) address.findViewById(R.id.lv_area);
		waitFor(() -> lv.getAdapter().getCount() == 5);
		assertEquals(Arrays.asList("湖北省", "武汉市", "黄石市", "宜昌市", "襄阳市"), rows(address, R.id.lv_area));
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		assertTrue(address.isFinishing());
		assertTrue(SharePferenceUtil.get_QuHuaJson(context()).contains(name));
		// Pausing and resuming stands in for coming back from the picker, so the screen can read
		// the district the picker just saved.
		controller.pause().resume();
	}

	/** First run saves the first area, shows departments, the first eight categories of each grid. */
	@Test
	public void firstRunLoadsAreaDepartmentsAndCategories() {
		WoYaoBan_Activity a = open("共12个部门");
		// On a first run, with nothing saved, the first area 420000 is stored both as the current
		// 区划 and as the top-level one.
		assertTrue(SharePferenceUtil.get_QuHuaJson(context()).contains("\"id\":\"420000\""));
		assertTrue(SharePferenceUtil.get_QuHuaJson_DingJi(context()).contains("湖北省"));
		assertEquals(8, count(a, R.id.gridview_bumen));
		assertEquals(Arrays.asList("省公安厅", "省民政厅"), cells(a, R.id.gridview_bumen).subList(0, 2));
		assertEquals(Arrays.asList(GR8), cells(a, R.id.gridview_geren));
		assertEquals(8, count(a, R.id.gridview_qiye));
		assertEquals("设立变更", cells(a, R.id.gridview_qiye).get(0));
	}

	/** A personal grid cell opens the list of that category's guides. */
	@Test
	public void gridCellOpensCategoryGuides() {
		WoYaoBan_Activity a = open("共12个部门");
		tapCell(a, R.id.gridview_geren, 0);
		BanShiZhiNan_ListViewActivity list = next(a, BanShiZhiNan_ListViewActivity.class);
		assertEquals("生育收养", text(list, R.id.tv_title));
		assertEquals(Arrays.asList("生育登记", "收养登记", "再生育审批", "独生子女父母光荣证办理"), rows(list, R.id.lv_guide));
	}

	/** A fixed icon opens its category's guides in the current district; none there: toast. */
	@Test
	public void fixedIconOpensCategoryGuidesOfDistrict() {
		inDistrict("420100", "武汉市");
		WoYaoBan_Activity a = open("共3个部门");
		a.findViewById(R.id.image_shengyushouyang).performClick();
		BanShiZhiNan_ListViewActivity list = next(a, BanShiZhiNan_ListViewActivity.class);
		assertEquals("生育收养", text(list, R.id.tv_title));
		assertEquals(Arrays.asList("生育登记（武汉）"), rows(list, R.id.lv_guide));
		a.findViewById(R.id.image_hunyinghuji).performClick();
		waitForToast(NONE);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** A department cell opens the list of that department's guides. */
	@Test
	public void departmentCellOpensItsGuides() {
		WoYaoBan_Activity a = open("共12个部门");
		tapDepartment(a, 0);
		BanShiZhiNan_ListViewActivity list = next(a, BanShiZhiNan_ListViewActivity.class);
		assertEquals("省公安厅", text(list, R.id.tv_title));
		assertEquals(5, rows(list, R.id.lv_guide).size());
		assertTrue(rows(list, R.id.lv_guide).contains("居民身份证办理"));
	}

	/** Each "more" header grows its grid from 8 to all and back. */
	@Test
	public void moreTogglesGrowAndShrinkGrids() {
		WoYaoBan_Activity a = open("共12个部门");
		// Each row is the header to tap, the grid it controls, and the grid's full size once
		// expanded.
		int[][] toggles = { { R.id.layout_gerenservice, R.id.gridview_geren, 14 },
				{ R.id.layout_qiyeservice, R.id.gridview_qiye, 12 }, { R.id.layout_bumenservice, R.id.gridview_bumen, 12 } };
		for (int[] t : toggles) {
			a.findViewById(t[0]).performClick();
			assertEquals(t[2], count(a, t[1]));
			assertEquals(t[2], cells(a, t[1]).size());
			a.findViewById(t[0]).performClick();
			assertEquals(8, count(a, t[1]));
		}
	}

	/** The hot-services header lists the district's hot services. */
	@Test
	public void hotServicesListed() {
		WoYaoBan_Activity a = open("共12个部门");
		Intent[] started = new Intent[1];
		// The tap is repeated inside the wait, because the header only opens the list once the
		// hot-services reply has arrived.
		waitFor(() -> {
			a.findViewById(R.id.layout_hotservice).performClick();
			return (started[0] = shadowOf(a).getNextStartedActivity()) != null;
		});
		assertEquals(HotService_ListActivity.class.getName(), started[0].getComponent().getClassName());
		HotService_ListActivity hot = Robolectric.buildActivity(HotService_ListActivity.class, started[0]).setup().get();
		assertEquals(Arrays.asList("婚姻登记（结婚）", "出入境办证（普通护照）", "城乡居民医疗保险参保登记", "企业设立登记", "住房公积金提取"),
				rows(hot, R.id.lv_hotservice));
	}

	/** After a change to a district with no hot services, the old list is gone: toast, nothing opened. */
	@Test
	public void noHotServicesToasts() {
		WoYaoBan_Activity a = open("共12个部门");
		// Waits until the first district's hot list is held, so the test shows that changing
		// district clears it instead of never having loaded it.
		waitFor(() -> ReflectionHelpers.getField(a, "hotfuwu_jsonstr") != null);
		changeDistrict(a, 3, "宜昌市");
		// Row 3 is 宜昌市, which has two departments; the new count confirms the reload has finished
		// before the header is tapped.
		waitFor(() -> "共2个部门".equals(text(a, R.id.tv_organNum)));
		a.findViewById(R.id.layout_hotservice).performClick();
		waitForToast(NONE);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** A quick link lists the guides whose name holds its theme; none: toast. */
	@Test
	public void quickLinksListMatchingGuides() {
		WoYaoBan_Activity a = open("共12个部门");
		a.findViewById(R.id.image_hunyingdengji).performClick();
		NetDongThing_DetailsActivity d = next(a, NetDongThing_DetailsActivity.class);
		assertEquals("婚姻登记", text(d, R.id.tv_title));
		// The matching guides load after the screen opens, so the test waits for rows before
		// comparing them.
		waitFor(() -> rows(d, R.id.lv_guide).size() > 0);
		assertEquals(Arrays.asList("婚姻登记（结婚）", "婚姻登记（离婚）"), rows(d, R.id.lv_guide));
		a.findViewById(R.id.image_yiliaoguahao).performClick();
		NetDongThing_DetailsActivity none = next(a, NetDongThing_DetailsActivity.class);
		assertEquals("诊疗挂号", text(none, R.id.tv_title));
		waitForToast(NONE);
		assertEquals(0, rows(none, R.id.lv_guide).size());
	}

	/** Picking 武汉市 saves it and 我要办 reloads its departments and categories. */
	@Test
	public void changeDistrictReloadsDepartments() {
		WoYaoBan_Activity a = open("共12个部门");
		changeDistrict(a, 1, "武汉市");
		waitFor(() -> "共3个部门".equals(text(a, R.id.tv_organNum)));
		assertEquals(Arrays.asList("武汉市民政局", "武汉市公安局", "武汉市医疗保障局"), cells(a, R.id.gridview_bumen));
		tapDepartment(a, 0);
		BanShiZhiNan_ListViewActivity list = next(a, BanShiZhiNan_ListViewActivity.class);
		assertEquals(Arrays.asList("婚姻登记（武汉）", "生育登记（武汉）"), rows(list, R.id.lv_guide));
	}

	/** A district without departments empties the grid (共0个部门); its toggle toasts. */
	@Test
	public void districtWithoutDepartmentsEmptiesGrid() {
		WoYaoBan_Activity a = open("共12个部门");
		// Row 4 is 襄阳市, whose stub data has no departments.
		changeDistrict(a, 4, "襄阳市");
		waitFor(() -> "共0个部门".equals(text(a, R.id.tv_organNum)));
		assertEquals(0, count(a, R.id.gridview_bumen));
		// Toasts are cleared so the wait sees only the toggle's toast.
		ShadowToast.reset();
		a.findViewById(R.id.layout_bumenservice).performClick();
		waitForToast(NONE);
	}

	/** The weather reply is saved and sets the header's city and temperature. */
	@Test
	public void weatherShownAndSaved() {
		WoYaoBan_Activity a = Robolectric.buildActivity(WoYaoBan_Activity.class).setup().get();
		waitFor(() -> text(a, R.id.textView_cityname).length() > 0);
		assertEquals("武汉", text(a, R.id.textView_cityname));
		// The temperature text is expected exactly as shown, "18 ~ 8℃".
		assertEquals("18 ~ 8℃", text(a, R.id.textView_wendu));
		assertTrue(SharePferenceUtil.get_Weather(context()).contains("\"currentCity\":\"武汉\""));
	}

	/** A reply for a city the weather service lacks is saved but sets no header, here or on 我要查. */
	@Test
	public void weatherWithoutCityLeavesHeaders() {
		// Saves a location whose city is 天津 straight into the app's preferences before the screen
		// starts, so the weather request asks for that city.
		context().getSharedPreferences("communservice", 0).edit().putString("Locationjsoninfo", "{\"cityname\":\"天津\"}").commit();
		WoYaoBan_Activity a = Robolectric.buildActivity(WoYaoBan_Activity.class).setup().get();
		waitFor(() -> SharePferenceUtil.get_Weather(context()).contains("\"results\":[]"));
		// The saved reply is seen before the screen has handled it, so the main looper is idled to
		// run any header update that is pending.
		shadowOf(a.getMainLooper()).idle();
		assertEquals("", text(a, R.id.textView_cityname));
		WoYaoCha_Activity cha = Robolectric.buildActivity(WoYaoCha_Activity.class).setup().get();
		// A new 我要查 screen reads the same saved reply, and its header must stay empty too.
		assertEquals("", text(cha, R.id.textView_cityname));
	}

	/** Started without Wi-Fi, both category grids still load. */
	@Test
	public void noWifiStartLoadsBothCategoryGrids() {
		// The network is turned off before the screen is built, so the grids must load with no
		// network at startup.
		setWifi(false);
		WoYaoBan_Activity a = Robolectric.buildActivity(WoYaoBan_Activity.class).setup().get();
		waitFor(() -> count(a, R.id.gridview_geren) == 8 && count(a, R.id.gridview_qiye) == 8);
	}

	/** Back asks 确认退出; 确认 finishes. */
	@Test
	public void backAsksThenExits() {
		WoYaoBan_Activity a = Robolectric.buildActivity(WoYaoBan_Activity.class).setup().get();
		// Only the key-down is sent; the dialog must be showing and the activity not yet
		// finishing.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出", shadowOf(dialog).getTitle().toString());
		assertFalse(a.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
	}

	/** Rule: without Wi-Fi a category or department tap toasts no_network and opens nothing. */
	@Test
	public void noWifiTapsOpenNothing() {
		WoYaoBan_Activity a = open("共12个部门");
		// Wi-Fi is turned off only after the grids have loaded, so the taps hit data that is
		// already shown.
		setWifi(false);
		String noNet = context().getString(R.string.no_network);
		tapCell(a, R.id.gridview_geren, 0);
		waitForToast(noNet);
		ShadowToast.reset();
		tapDepartment(a, 0);
		waitForToast(noNet);
		setWifi(true);
		tapDepartment(a, 1);
		// Once Wi-Fi is back, the second department's tap must start the guide list with its name
		// as theme. The assertNull that follows shows that the offline taps left no start queued.
		assertEquals("省民政厅", waitForStarted(a).getStringExtra("theme"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
