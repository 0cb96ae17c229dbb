/*
 * Robolectric tests drive WoYaoCha_Activity through its screens and check what each one shows.
 * Helpers find the pager, the department list, a page's grid, and the guides screen a click
 * starts; each waits until its adapter has data and rows are laid out. The tests chain these
 * helpers. Each intent a click starts is read back and used to build the target activity, so the
 * next screen is checked as it would open. The expected counts and texts are what the screens
 * load, not constants of the activity.
 */
package com.ixdelix.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.ui.CaptureActivity;
import com.ixdelix.childmodule_activity.Address_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WoYaoChaTest extends AppTestBase {

	/**
	 * Waits until the pager has an adapter and at least one page child, so later tab clicks and
	 * getChildAt calls have views to act on.
	 */
	static ViewPager pager(WoYaoCha_Activity cha) {
		ViewPager pager = (ViewPager) cha.findViewById(R.id.guidePages);
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		return pager;
	}

	/**
	 * Waits for exactly count adapter rows, not just any. A caller expecting 3 after a reload
	 * therefore does not accept the earlier 12-row list still on screen.
	 */
	static ListView departments(WoYaoCha_Activity cha, int count) {
		ListView list = (ListView) cha.findViewById(R.id.listView_data);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > 0);
		return list;
	}

	/**
	 * Checks the intent's target, then builds the guides activity from it. It joins the title and
	 * every adapter item with spaces: title 设立变更 plus two items gives "设立变更 企业设立登记 企业变更登记". Items
	 * come from the adapter, so rows that are not laid out are included too.
	 */
	static String guides(Intent intent) {
		assertEquals(BanShiZhiNan_ListViewActivity.class.getName(), intent.getComponent().getClassName());
		BanShiZhiNan_ListViewActivity list = Robolectric.buildActivity(BanShiZhiNan_ListViewActivity.class, intent).setup().get();
		StringBuilder out = new StringBuilder(((TextView) list.findViewById(R.id.tv_title)).getText());
		ListView rows = (ListView) list.findViewById(R.id.lv_guide);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			out.append(" ").append(rows.getAdapter().getItem(i));
		return out.toString();
	}

	/**
	 * child is an index among the pager's child views, which the tests pass as the page number
	 * they just selected.
	 */
	static GridView grid(ViewPager pager, int child) {
		GridView grid = (GridView) pager.getChildAt(child).findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		return grid;
	}

	/** The three tabs switch the pages; a grid cell or a department row opens its guides. */
	@Test
	public void tabsShowGridsAndDepartmentsThatOpenGuides() {
		WoYaoCha_Activity cha = Robolectric.buildActivity(WoYaoCha_Activity.class).setup().get();
		ViewPager pager = pager(cha);
		// A tab is clicked first, so the test checks that it moves the pager to page 1 before
		// reading that page's grid.
		cha.findViewById(R.id.txt_qiye).performClick();
		assertEquals(1, pager.getCurrentItem());
		GridView qiye = grid(pager, 1);
		assertEquals(12, qiye.getAdapter().getCount());
		assertEquals("[设立变更]", texts(qiye.getChildAt(0)).toString());
		// Clicking the first child at position 0 stands for a tap on the first cell. The intent it
		// starts is handed to guides.
		qiye.performItemClick(qiye.getChildAt(0), 0, 0);
		assertEquals("设立变更 企业设立登记 企业变更登记", guides(waitForStarted(cha)));

		cha.findViewById(R.id.txt_geren).performClick();
		assertEquals(0, pager.getCurrentItem());
		GridView geren = grid(pager, 0);
		assertEquals(14, geren.getAdapter().getCount());
		geren.performItemClick(geren.getChildAt(0), 0, 0);
		assertEquals("生育收养 生育登记 收养登记 再生育审批 独生子女父母光荣证办理", guides(waitForStarted(cha)));

		cha.findViewById(R.id.txt_bumen).performClick();
		assertEquals(2, pager.getCurrentItem());
		ListView bumen = departments(cha, 12);
		assertEquals("[省公安厅]", texts(bumen.getChildAt(0)).toString());
		// The department row is clicked on its R.id.layout child, not through the list's item
		// click; that child's click is expected to start the guides.
		bumen.getChildAt(0).findViewById(R.id.layout).performClick();
		assertEquals("省公安厅 户口迁移 居民身份证办理 出入境办证（普通护照） 往来港澳通行证办理 养犬登记证办理", guides(waitForStarted(cha)));
	}

	/** A scanned QR code opens its case; an unknown one toasts the server's message. */
	@Test
	public void scannedCodeOpensItsCase() {
		WoYaoCha_Activity cha = Robolectric.buildActivity(WoYaoCha_Activity.class).setup().get();
		scan(cha, "QR-2026-0001");
		Intent details = waitForStarted(cha);
		assertEquals(Details_BanJian_MainActivity.class.getName(), details.getComponent().getClassName());
		TextView doId = (TextView) Robolectric.buildActivity(Details_BanJian_MainActivity.class, details).setup().get()
				.findViewById(R.id.tv_doIdStr);
		assertEquals("办件编号：BJ20260001", doId.getText().toString());
		// An unknown code must toast the message and start nothing. The assertNull runs after scan
		// has already taken the capture request from the shadow.
		scan(cha, "QR-0000");
		waitForToast("抱歉，相关办件不存在");
		assertNull(shadowOf(cha).getNextStartedActivity());
	}

	/**
	 * Plays the whole scan round trip. search_right must start CaptureActivity for a result, and
	 * the request's intent builds a real CaptureActivity. The code is typed into the view tagged
	 * scan_input and scan_ok is pressed. The capture's result code and intent are then delivered
	 * back to cha through receiveResult.
	 */
	static void scan(WoYaoCha_Activity cha, String code) {
		cha.findViewById(R.id.search_right).performClick();
		ShadowActivity.IntentForResult request = shadowOf(cha).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), shadowOf(cha).getNextStartedActivity().getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
		((EditText) capture.getWindow().getDecorView().findViewWithTag("scan_input")).setText(code);
		capture.getWindow().getDecorView().findViewWithTag("scan_ok").performClick();
		shadowOf(cha).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	/** A district chosen on 我要查 reloads its current page (departments of 武汉市). */
	@Test
	public void chosenDistrictReloadsTheDepartmentPage() {
		// The controller is kept so the test can pause cha while Address_MainActivity is in front
		// and resume it afterwards. After the resume, the department list is expected to reload.
		ActivityController<WoYaoCha_Activity> controller = Robolectric.buildActivity(WoYaoCha_Activity.class).setup();
		WoYaoCha_Activity cha = controller.get();
		pager(cha);
		cha.findViewById(R.id.txt_bumen).performClick();
		departments(cha, 12);
		cha.findViewById(R.id.txt_city_center).performClick();
		Intent intent = waitForStarted(cha);
		controller.pause();
		Address_MainActivity address = Robolectric.buildActivity(Address_MainActivity.class, intent).setup().get();
		ListView areas = (ListView) address.findViewById(R.id.lv_area);
		// Five areas with 武汉市 at position 1. Clicking it, with a null view, must make the address
		// screen finish.
		waitFor(() -> areas.getAdapter().getCount() == 5);
		assertEquals("武汉市", areas.getAdapter().getItem(1));
		areas.performItemClick(null, 1, 1);
		assertTrue(address.isFinishing());
		controller.resume();
		// Three rows now, where the earlier page had 12.
		ListView bumen = departments(cha, 3);
		assertEquals("[武汉市民政局]", texts(bumen.getChildAt(0)).toString());
	}

	/** Any key on 我要查 asks 确认退出; 取消 stays, 确认 finishes; Back only asks. */
	@Test
	public void anyKeyAsksBeforeExit() {
		WoYaoCha_Activity cha = Robolectric.buildActivity(WoYaoCha_Activity.class).setup().get();
		// The negative button comes first. isFinishing is checked as false before each press, so
		// if 取消 finished the activity the second round fails; after 确认 it must be true.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			cha.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确认退出", shadowOf(dialog).getTitle().toString());
			assertFalse(cha.isFinishing());
			dialog.getButton(button).performClick();
			waitFor(() -> !dialog.isShowing());
		}
		assertTrue(cha.isFinishing());
		// A fresh activity is needed because the first one is finishing. Back is sent as a full
		// down and up pair through dispatchKeyEvent; the dialog must show and the activity stay
		// open.
		WoYaoCha_Activity back = Robolectric.buildActivity(WoYaoCha_Activity.class).setup().get();
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(back.isFinishing());
	}

	/** Rule: with no network the look-up entries and the district title toast no_network and open nothing. */
	@Test
	public void lookUpsNeedTheNetwork() {
		WoYaoCha_Activity cha = Robolectric.buildActivity(WoYaoCha_Activity.class).setup().get();
		pager(cha);
		// The network is turned off only after the pager has loaded, so setup itself still had
		// data.
		setWifi(false);
		String noNetwork = cha.getString(R.string.no_network);
		for (int id : new int[] { R.id.image_banshi, R.id.image_tousu_new, R.id.image_zixun_new, R.id.txt_city_center }) {
			// Toasts are reset on each round so the assertion reads this click's toast, not one
			// left over from the previous id.
			ShadowToast.reset();
			cha.findViewById(id).performClick();
			assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(cha).getNextStartedActivity());
		}
	}
}
