/*
 * Checks the three lookups reached from 我要查: a case number, a complaint code pair and a
 * consultation code pair. open enters each screen through its WoYaoCha_Activity icon. search fills
 * one field or two according to how many codes it is given, clears earlier toasts and taps search.
 * Results come from the stub server on worker threads, so the tests wait for a started screen, a
 * visible result layout or the latest toast.
 */
package com.ixdelix.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookUpTest extends AppTestBase {

	/**
	 * Starts 我要查, taps the entry and asserts it targets the expected screen before building that
	 * screen from the real intent.
	 */
	static <T extends Activity> T open(int entry, Class<T> screen) {
		WoYaoCha_Activity cha = Robolectric.buildActivity(WoYaoCha_Activity.class).setup().get();
		cha.findViewById(entry).performClick();
		Intent intent = shadowOf(cha).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void search(Activity screen, String... codes) {
		// One code goes to the case-number field; two codes go to the letter-code and query-code
		// fields, in that order.
		int[] ids = codes.length == 1 ? new int[] { R.id.et_doIdStr } : new int[] { R.id.et_letterCode, R.id.et_searchCode };
		for (int i = 0; i < ids.length; i++)
			((EditText) screen.findViewById(ids[i])).setText(codes[i]);
		// Toasts are cleared first, so a check on the latest toast only sees what this search
		// produced.
		ShadowToast.reset();
		screen.findViewById(R.id.btn_search).performClick();
	}

	static void toast(String text) {
		// Unlike waitForToast, this waits for the most recent toast to equal the text, not for any
		// toast with that text ever shown.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A case number opens the case's details. */
	@Test
	public void caseNumberShowsTheCase() {
		Search_BanShi_MainActivity search = open(R.id.image_banshi, Search_BanShi_MainActivity.class);
		search(search, "BJ20260002");
		Intent intent = waitForStarted(search);
		assertEquals(Details_BanJian_MainActivity.class.getName(), intent.getComponent().getClassName());
		Activity details = Robolectric.buildActivity(Details_BanJian_MainActivity.class, intent).setup().get();
		assertEquals("办件编号：BJ20260002", text(details, R.id.tv_doIdStr));
		assertEquals("申请事项：企业设立登记", text(details, R.id.tv_applyName));
		assertEquals("服务机关：省市场监督管理局", text(details, R.id.tv_doName));
		assertEquals("经办人：王强", text(details, R.id.tv_personsName));
		assertEquals("办理阶段：已办结", text(details, R.id.tv_state));
		assertEquals("承诺时间：2026-02-28", text(details, R.id.tv_estimateEdnDate));
	}

	/** Letter code and query code show the complaint with its two replies. */
	@Test
	public void complaintCodesShowTheComplaint() {
		Search_MyComplaint_MainActivity search = open(R.id.image_tousu_new, Search_MyComplaint_MainActivity.class);
		search(search, "TS20260001", "123456");
		View result = search.findViewById(R.id.layout_result);
		waitFor(() -> result.getVisibility() == View.VISIBLE);
		assertEquals("标题：办事大厅排队时间过长", text(search, R.id.tv_resultTitle));
		assertEquals("日期：2026-03-02", text(search, R.id.tv_resultDate));
		assertEquals("内容：周一上午在政务服务中心办理社保业务，排队超过两小时，希望增加窗口。", text(search, R.id.tv_resultContent));
		LinearLayout replies = (LinearLayout) search.findViewById(R.id.layout_replies);
		assertEquals(2, replies.getChildCount());
		// Each reply row's first text holds its lines joined by "\n"; only the unit line is
		// compared.
		assertEquals("回复单位：省人力资源和社会保障厅", texts(replies.getChildAt(0)).get(0).split("\n")[0]);
		assertEquals("回复单位：省政务服务中心", texts(replies.getChildAt(1)).get(0).split("\n")[0]);
	}

	/** Consultation codes show the consultation with its reply. */
	@Test
	public void consultationCodesShowTheConsultation() {
		Search_ZiXun_MainActivity search = open(R.id.image_zixun_new, Search_ZiXun_MainActivity.class);
		assertEquals("咨询查询", text(search, R.id.tv_title));
		search(search, "ZX20260001", "888888");
		View result = search.findViewById(R.id.layout_result);
		waitFor(() -> result.getVisibility() == View.VISIBLE);
		assertEquals("标题：异地就医如何备案", text(search, R.id.tv_resultTitle));
		assertEquals("日期：2026-02-18", text(search, R.id.tv_resultDate));
		LinearLayout replies = (LinearLayout) search.findViewById(R.id.layout_replies);
		assertEquals(1, replies.getChildCount());
		assertEquals("[回复单位：武汉市医疗保障局\n回复时间：2026-02-20\n回复内容：您好，可携带身份证和医保卡到参保地医保经办机构办理，也可在网上办理异地就医备案。]",
				texts(replies).toString());
	}

	/** Rules: empty fields and unknown codes toast and show nothing; a wrong pair hides the last result. */
	@Test
	public void emptyOrUnknownCodesToast() {
		Search_BanShi_MainActivity banshi = open(R.id.image_banshi, Search_BanShi_MainActivity.class);
		search(banshi, "");
		// The empty-field toast is read right away with no waiting, because this check is made
		// before any request.
		assertEquals("请输入办件编号", ShadowToast.getTextOfLatestToast());
		search(banshi, "BJ00000000");
		toast("抱歉，相关办件不存在");
		assertNull(shadowOf(banshi).getNextStartedActivity());

		Search_MyComplaint_MainActivity tousu = open(R.id.image_tousu_new, Search_MyComplaint_MainActivity.class);
		search(tousu, "", "123456");
		assertEquals("请输入编号", ShadowToast.getTextOfLatestToast());
		search(tousu, "TS20260001", "");
		assertEquals("请输入查询码", ShadowToast.getTextOfLatestToast());
		// A valid pair is loaded first so there is a visible result for the wrong pair that
		// follows to hide.
		search(tousu, "TS20260002", "654321");
		View result = tousu.findViewById(R.id.layout_result);
		waitFor(() -> result.getVisibility() == View.VISIBLE);
		search(tousu, "TS20260002", "123456");
		toast("编号或查询码错误");
		// The failed search must both toast and hide the earlier result.
		assertEquals(View.GONE, result.getVisibility());

		Search_ZiXun_MainActivity zixun = open(R.id.image_zixun_new, Search_ZiXun_MainActivity.class);
		search(zixun, "ZX20260001", "123456");
		toast("编号或查询码错误");
		assertEquals(View.GONE, zixun.findViewById(R.id.layout_result).getVisibility());
	}
}
