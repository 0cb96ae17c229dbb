/*
 * Robolectric tests for booking a visit: the offices of a district, an office's services, picking
 * a date and slot in a popup, confirming, and viewing or cancelling bookings. The logged-in user
 * and district are set directly through SharePferenceUtil. Bookings are created directly with
 * WSClient.getBaseReserve, so each screen starts from a known server state. TranslucentPopupWindow
 * keeps a static window, so it is cleared before every test. Helpers lay out list rows by hand and
 * find views by their label text. Slot times, capacities and office ids are the values the web
 * service returns for this setup.
 */
package com.ixdelix.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.ixdelix.communservice.AppTestBase;
import com.ixdelix.communservice.LoginActivity;
import com.ixdelix.communservice.R;
import com.ixdelix.reserve.activities.ManualActivity;
import com.ixdelix.reserve.activities.OrgidListActivity;
import com.ixdelix.reserve.activities.OrgidServiceActivity;
import com.ixdelix.reserve.activities.ReserveInfoActivity;
import com.ixdelix.reserve.activities.ReserveListActivity;
import com.ixdelix.reserve.activities.ToReservInfoActivity;
import com.ixdelix.reserve.base.BaseActivity;
import com.ixdelix.reserve.bean.DateBean.Day;
import com.ixdelix.reserve.bean.OrgidBean;
import com.ixdelix.reserve.custom.TranslucentPopupWindow;
import com.ixdelix.reserve.utils.DateUtil;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReserveTest extends AppTestBase {

	/**
	 * User JSON in the shape stored after login. Its userid U0001 is also passed to setuserid and
	 * to book, so the screens and the direct bookings refer to one user.
	 */
	private static final String ZHANGSAN = "[{\"userid\":\"U0001\",\"username\":\"zhangsan\",\"truename\":\"张三\","
			+ "\"telnum\":\"13800138000\",\"idCard\":\"420102199001011234\"}]";
	/**
	 * A province with an empty pId, stored as the chosen district. 420000 is also the districtId
	 * passed when reading offices in reserveContentKey.
	 */
	private static final String HUBEI = "{\"id\":\"420000\",\"name\":\"湖北省\",\"code\":\"420000\",\"pId\":\"\"}";
	/**
	 * Slot labels in order. They are used to work out which slot the booking screen should pick by
	 * default at the current time of day.
	 */
	private static final String[] SLOTS = { "09:00-10:00", "10:00-11:00", "11:00-12:00", "13:00-14:00", "14:00-15:00",
			"15:00-16:00", "16:00-17:00" };

	/**
	 * Clears the static field by reflection. Without this, a window left by an earlier test would
	 * still be in the field when the next test opens its popup.
	 */
	@Before
	public void freshPopup() {
		ReflectionHelpers.setStaticField(TranslucentPopupWindow.class, "window", null);
	}

	private static void logInZhangsan() {
		SharePferenceUtil.setuserid(context(), "U0001");
		SharePferenceUtil.setuserinfojson(context(), ZHANGSAN);
	}

	/**
	 * Books service S0101 at office O01 directly through the web service, as userId (sent as
	 * loginFlag too), on date with oid as revType. Returns the reply's content, the booking JSON
	 * with its revCode. It lets a test fill a slot before a screen tries it.
	 */
	private static String book(String userId, String date, int oid) {
		LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("source", "app");
		p.put("userId", userId);
		p.put("serviceoid", "S0101");
		p.put("orgid", "O01");
		p.put("revTime", date);
		p.put("revType", oid);
		p.put("loginFlag", userId);
		return new WSClient(context()).getBaseReserve(p, BaseActivity.INSERTRESERVEINFO).getContent();
	}

	/**
	 * Builds the intent the services screen sends. These extras match the ones checked after login
	 * in officeServicesReserveThroughLogin.
	 */
	private static Intent toReserv() {
		Intent intent = new Intent(context(), ToReservInfoActivity.class);
		intent.putExtra("serviceoId", "S0101").putExtra("orgId", "O01").putExtra("orgName", "湖北省政务服务中心");
		return intent;
	}

	/**
	 * Measures and lays out the list at 480 by 800 so the visible rows exist as children. Only
	 * visible rows are children, so the child index is the position minus the first visible
	 * position. In officesPageSearchAndManual, setSelection followed by this layout is what is
	 * expected to load the next page.
	 */
	private static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * The row view comes from the adapter's getView, so no layout is needed. workersDone is called
	 * after the click, before the caller reads the popup.
	 */
	private void pick(View popup, int listId, int position) {
		ListView list = (ListView) popup.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		workersDone();
	}

	/**
	 * Depth-first search for the first TextView, root included, whose text equals label. It
	 * returns null when none matches, and a caller's performClick would then throw
	 * NullPointerException.
	 */
	private static View labelled(View root, String label) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(label))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = labelled(((ViewGroup) root).getChildAt(i), label);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * The date row is clicked through the parent of tv_date, the view that opens the popup.
	 */
	private static void chooseDate(ToReservInfoActivity a) {
		((View) a.findViewById(R.id.tv_date).getParent()).performClick();
	}

	private static void sureReserve(ToReservInfoActivity a) {
		labelled(a.getWindow().getDecorView(), "确认预约").performClick();
	}

	/**
	 * The latest popup window the application's shadow recorded, which is the one the last
	 * chooseDate opened.
	 */
	private static PopupWindow popup() {
		return shadowOf((Application) context()).getLatestPopupWindow();
	}

	/** Offices of the district, next page on scroll, search, back, 须知. */
	@Test
	public void officesPageSearchAndManual() {
		SharePferenceUtil.set_QuHuaJson(context(), HUBEI);
		OrgidListActivity a = Robolectric.buildActivity(OrgidListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_orgid);
		// Waits for at least 10 rows, then asserts exactly 10: the first page holds 10.
		waitFor(() -> list.getAdapter().getCount() >= 10);
		assertEquals(10, list.getAdapter().getCount());
		// Selecting the last row and laying out brings the list's end into view. The count must
		// then grow from 10 to 13, the second page holding 3, with O13 at position 12.
		list.setSelection(9);
		row(list, 9);
		waitFor(() -> list.getAdapter().getCount() == 13);
		assertEquals("O13", ((OrgidBean) list.getAdapter().getItem(12)).orgid);
		a.findViewById(R.id.iv_search).performClick();
		EditText search = (EditText) a.findViewById(R.id.et_search);
		search.setText("婚姻");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("O07", ((OrgidBean) list.getAdapter().getItem(0)).orgid);
		// A name with no match must toast and empty the list instead of keeping the previous
		// result.
		search.setText("不存在的名字");
		waitForToast("没有找到相关机构");
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Back from search must restore the full 13-row list and show the title again.
		a.findViewById(R.id.tv_back).performClick();
		assertEquals(13, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_title).getVisibility());
		setWifi(false);
		list.setSelection(12);
		row(list, 12);
		// idle runs pending main-looper work, so any no-network toast from this scroll would
		// already have shown before the check.
		shadowOf(a.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("当前网络不可用,请检查网络"));
		a.findViewById(R.id.tv_manual).performClick();
		assertEquals(ManualActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** An office's services; 预约 goes to login first, then on to the booking. */
	@Test
	public void officeServicesReserveThroughLogin() {
		SharePferenceUtil.set_QuHuaJson(context(), HUBEI);
		OrgidListActivity offices = Robolectric.buildActivity(OrgidListActivity.class).setup().get();
		ListView orgs = (ListView) offices.findViewById(R.id.lv_orgid);
		waitFor(() -> orgs.getAdapter().getCount() >= 10);
		// Clicking row 0, the first office, starts OrgidServiceActivity, which is built here from
		// that intent.
		orgs.performItemClick(row(orgs, 0), 0, 0);
		OrgidServiceActivity services = Robolectric.buildActivity(OrgidServiceActivity.class,
				shadowOf(offices).getNextStartedActivity()).setup().get();
		assertEquals("湖北省政务服务中心", text(services, R.id.tv_title));
		ListView list = (ListView) services.findViewById(R.id.lv_orgidservice);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertTrue(texts(row(list, 2)).contains("住房公积金提取"));
		// No user is logged in, so 预约 must toast and start LoginActivity. The login then starts
		// ToReservInfoActivity with the service's extras.
		row(list, 0).findViewById(R.id.tv_reserve).performClick();
		waitForToast("请先登录");
		Intent toLogin = shadowOf(services).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.edit_userName)).setText("zhangsan");
		((EditText) login.findViewById(R.id.edit_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Intent next = waitForStarted(login);
		assertEquals(ToReservInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("S0101", next.getStringExtra("serviceoId"));
		assertEquals("O01", next.getStringExtra("orgId"));
		assertEquals("湖北省政务服务中心", next.getStringExtra("orgName"));
		// Now logged in, the second row's 预约 starts the booking screen directly, with that row's
		// service S0102.
		row(list, 1).findViewById(R.id.tv_reserve).performClick();
		next = shadowOf(services).getNextStartedActivity();
		assertEquals(ToReservInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("S0102", next.getStringExtra("serviceoId"));
	}

	/** Default date/slot, popup pick of a later date and slot, 确认预约 opens the booking. */
	@Test
	public void bookAVisit() {
		logInZhangsan();
		ToReservInfoActivity a = Robolectric.buildActivity(ToReservInfoActivity.class, toReserv()).setup().get();
		// Waits until a default slot is shown before opening the popup.
		waitFor(() -> text(a, R.id.tv_time).length() > 0);
		chooseDate(a);
		View pop = popup().getContentView();
		ListView dates = (ListView) pop.findViewById(R.id.lv_date);
		String first = ((Day) dates.getAdapter().getItem(0)).day;
		String second = ((Day) dates.getAdapter().getItem(1)).day;
		// The expected default is the first slot that starts after now, on the first date. If
		// every slot has started, it is SLOTS[0] on the second date. For example, at 10:30 it is
		// 11:00-12:00 on the first date; at 16:30 none is left, so 09:00-10:00 on the second.
		String slot = "";
		for (String s : SLOTS)
			if (slot.isEmpty() && LocalTime.now().isBefore(LocalTime.parse(s.substring(0, 5))))
				slot = s;
		assertEquals(slot.isEmpty() ? second : first, text(a, R.id.tv_date));
		assertEquals(slot.isEmpty() ? SLOTS[0] : slot, text(a, R.id.tv_time));
		String later = ((Day) dates.getAdapter().getItem(2)).day;
		// Third date and third slot, index 2, which shows as 11:00-12:00.
		pick(pop, R.id.lv_date, 2);
		pick(pop, R.id.lv_time, 2);
		TextView info = (TextView) pop.findViewById(R.id.tv_info);
		// A fresh slot reads 0 booked and 5 left.
		waitFor(() -> info.getText().toString().equals("已有预约：0，剩余号源：5"));
		pop.findViewById(R.id.tv_sure).performClick();
		assertEquals(later, text(a, R.id.tv_date));
		assertEquals("11:00-12:00", text(a, R.id.tv_time));
		// LocalDate numbers Monday 1 to Sunday 7, and % 7 turns Sunday into 0. WEEK_DAYS is thus
		// indexed with Sunday first.
		assertEquals(DateUtil.WEEK_DAYS[LocalDate.parse(later).getDayOfWeek().getValue() % 7], text(a, R.id.tv_week));
		sureReserve(a);
		ReserveInfoActivity booked = Robolectric.buildActivity(ReserveInfoActivity.class, waitForStarted(a)).setup().get();
		// The booking screen must show the server's booking: a code starting with R, the chosen
		// date and slot, and the true name 张三.
		assertTrue(text(booked, R.id.tv_reserveCode).startsWith("R"));
		assertEquals(later + " 11:00-12:00", text(booked, R.id.tv_revDate));
		assertEquals("张三", text(booked, R.id.tv_payerName));
	}

	/** A booking's fields, its proFile, and its cancellation. */
	@Test
	public void bookingDetailsAndCancel() throws Exception {
		// Tomorrow, with slot oid 2, which the screen must show as 10:00-11:00. book sends the
		// user id itself, so no login is set here.
		String date = LocalDate.now().plusDays(1).toString();
		String bean = book("U0001", date, 2);
		// The booking JSON is handed in as RevInfoJsonStr, the extra the booking screen reads.
		Intent intent = new Intent(context(), ReserveInfoActivity.class).putExtra("RevInfoJsonStr", bean);
		ReserveInfoActivity a = Robolectric.buildActivity(ReserveInfoActivity.class, intent).setup().get();
		assertEquals("预约成功", text(a, R.id.tv_reserveState));
		assertEquals(new JSONObject(bean).getString("revCode"), text(a, R.id.tv_reserveCode));
		assertEquals("湖北省政务服务中心", text(a, R.id.tv_reserveAddress));
		assertEquals("企业设立登记", text(a, R.id.tv_reserveService));
		assertEquals(date + " 10:00-11:00", text(a, R.id.tv_revDate));
		a.findViewById(R.id.tv_seeProFile).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("所需材料"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		a.findViewById(R.id.tv_cancleOrContinue).performClick();
		// Confirming the dialog cancels the booking. The state text, a toast and the button label
		// 继续预约 must all follow.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(a, R.id.tv_reserveState).equals("预约已取消"));
		waitForToast("预约已取消");
		assertEquals("继续预约", text(a, R.id.tv_cancleOrContinue));
	}

	/** My bookings list; a row opens it; none left: 暂无预约. */
	@Test
	public void myBookings() throws Exception {
		logInZhangsan();
		// A booking for tomorrow in slot 3, made directly so the list has exactly one row.
		String code = new JSONObject(book("U0001", LocalDate.now().plusDays(1).toString(), 3)).getString("revCode");
		ActivityController<ReserveListActivity> c = Robolectric.buildActivity(ReserveListActivity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.lv_reserve);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View r = row(list, 0);
		assertTrue(texts(r).contains("湖北省政务服务中心"));
		list.performItemClick(r, 0, 0);
		ReserveInfoActivity info = Robolectric.buildActivity(ReserveInfoActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup().get();
		assertEquals(code, text(info, R.id.tv_reserveCode));
		LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("rev_code", code);
		// The booking is cancelled on the server behind the open list; state 1 is success. Pausing
		// and resuming must then reload an empty list and toast 暂无预约.
		assertEquals(1, new WSClient(context()).getBaseReserve(p, BaseActivity.CANCELREVINFO).getState());
		c.pause().resume();
		waitForToast("暂无预约");
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Popup checks (no slot, started slot, full slot, started slot again on a second screen with its own popup), default moved to the next day, full slot refused by the server. */
	@Test
	public void bookingChecks() throws Exception {
		logInZhangsan();
		// The network is off while the screen sets up, and 确认 in the popup must then toast
		// 请选择预约时间段.
		setWifi(false);
		ToReservInfoActivity a = Robolectric.buildActivity(ToReservInfoActivity.class, toReserv()).setup().get();
		chooseDate(a);
		View pop = popup().getContentView();
		pop.findViewById(R.id.tv_sure).performClick();
		waitForToast("请选择预约时间段");
		setWifi(true);
		String d1 = LocalDate.now().toString(), d2 = LocalDate.now().plusDays(1).toString();
		// A message with what 8 and this JSON is passed to processHandler, giving today and
		// tomorrow as days. Both slots start at 00:00, so both have already started today.
		Message msg = Message.obtain();
		msg.what = 8;
		msg.obj = "{\"days\":[{\"day\":\"" + d1 + "\"},{\"day\":\"" + d2 + "\"}],"
				+ "\"TimeList\":[{\"oid\":1,\"time\":\"00:00-10:00\"},{\"oid\":7,\"time\":\"00:00-17:00\"}]}";
		a.processHandler(msg);
		// Both slots have started today, so the default must move to the second day with the first
		// slot.
		assertEquals(d2, text(a, R.id.tv_date));
		assertEquals("00:00-10:00", text(a, R.id.tv_time));
		TextView info = (TextView) pop.findViewById(R.id.tv_info);
		// Confirming the popup's current pick must toast that the slot has stopped taking
		// bookings.
		waitFor(() -> info.getText().toString().equals("已有预约：0，剩余号源：5"));
		pop.findViewById(R.id.tv_sure).performClick();
		waitForToast("当前时间段已停止预约");
		pick(pop, R.id.lv_time, 1);
		// Slot oid 7 has a single place.
		waitFor(() -> info.getText().toString().equals("已有预约：0，剩余号源：1"));
		pick(pop, R.id.lv_date, 1);
		pop.findViewById(R.id.tv_sure).performClick();
		assertEquals("00:00-17:00", text(a, R.id.tv_time));
		// Another user takes slot 7's only place on the second day after the screen chose it. The
		// server must refuse 确认预约 with 当前时间段已无预约号, and nothing must start.
		book("U0002", d2, 7);
		sureReserve(a);
		waitForToast("当前时间段已无预约号");
		assertNull(shadowOf(a).getNextStartedActivity());
		ShadowToast.reset();
		// Reopened, the popup now reads 1 booked and 0 left and must refuse the full slot itself.
		chooseDate(a);
		pick(pop, R.id.lv_time, 1);
		waitFor(() -> info.getText().toString().equals("已有预约：1，剩余号源：0"));
		pop.findViewById(R.id.tv_sure).performClick();
		waitForToast("当前时间段已无预约号");
		// a second booking screen, after the first is closed: its own popup, on the first day
		a.findViewById(R.id.tv_back).performClick();
		ToReservInfoActivity b = Robolectric.buildActivity(ToReservInfoActivity.class, toReserv()).setup().get();
		waitFor(() -> text(b, R.id.tv_time).length() > 0);
		// The same message is replayed into b so the second screen has the same days and slots.
		b.processHandler(msg);
		chooseDate(b);
		View popB = popup().getContentView();
		// The new popup must belong to b, not to the closed a.
		assertSame(b, popB.getContext());
		TextView infoB = (TextView) popB.findViewById(R.id.tv_info);
		waitFor(() -> infoB.getText().toString().equals("已有预约：0，剩余号源：5"));
		popB.findViewById(R.id.tv_sure).performClick();
		waitForToast("当前时间段已停止预约");
		// The refused pick must leave b's date on the second day.
		assertEquals(d2, text(b, R.id.tv_date));
	}

	/** DateUtil: week id of a date; a slot suits only before its start. */
	@Test
	public void dateRules() {
		// Week ids run from 0 for Sunday to 6 for Saturday, as three dates in one week show.
		assertEquals(0, DateUtil.getWeekIdOfDateStr("2026-12-13"));
		assertEquals(3, DateUtil.getWeekIdOfDateStr("2026-12-16"));
		assertEquals(6, DateUtil.getWeekIdOfDateStr("2026-12-19"));
		Calendar now = Calendar.getInstance();
		// Minutes since midnight. A slot starting at the current minute is already unsuitable. One
		// starting two minutes later is suitable, unless that passes 1440: later % 1440 then wraps
		// to an early time that has gone. For example, at 23:59 later is 1441, giving 00:01, and
		// false is expected.
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		assertFalse(DateUtil.isSuitableReserv(String.format("%02d:%02d-23:59", minutes / 60, minutes % 60)));
		int later = minutes + 2;
		assertEquals(later < 1440, DateUtil.isSuitableReserv(String.format("%02d:%02d-23:59", later % 1440 / 60, later % 60)));
	}

	/** WSClient.getBaseReserve: content from the named key, else from "content". */
	@Test
	public void reserveContentKey() throws Exception {
		WSClient client = new WSClient(context());
		// GETORGANLIST is the app's own method and key pair. The other three keep the method but
		// name msg, null or an empty key. msg must return the reply's msg text, ok. null and the
		// empty key must fall back to content, the same JSON as the first call.
		String[][] calls = { BaseActivity.GETORGANLIST, { "getOrganList", "msg" }, { "getOrganList", null }, { "getOrganList", "" } };
		String[] contents = new String[calls.length];
		for (int i = 0; i < calls.length; i++) {
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("districtId", "420000");
			contents[i] = client.getBaseReserve(p, calls[i]).getContent();
		}
		// The first page of offices for the district is 10 rows.
		assertEquals(10, new JSONArray(contents[0]).length());
		assertEquals("ok", contents[1]);
		assertEquals(contents[0], contents[2]);
		assertEquals(contents[0], contents[3]);
	}
}
