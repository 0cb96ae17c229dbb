/*
 * Drives the login and registration screens through Robolectric against the stub server and checks
 * what ends up in SharePferenceUtil. Registration fills every form field through fill, and gets
 * the SMS code by tapping the request button and reading the activity's private validateCode once
 * the reply sets it. Each test starts from the reset stub and Wi-Fi given by AppTestBase.
 */
package com.ixdelix.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.controller.webservice.SharePferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns the code the stub sent back. The private field is read by reflection because the
	 * screen only holds the code after its worker reply has been posted and run.
	 */
	private static String smsCode(UserRegister_Activity reg) {
		reg.findViewById(R.id.btn_get_yanzhengma).performClick();
		waitFor(() -> ReflectionHelpers.getField(reg, "validateCode") != null);
		return ReflectionHelpers.getField(reg, "validateCode");
	}

	/**
	 * Fills every field with one fixed valid user. Only the second password and the ID number
	 * vary, so callers can break one rule at a time.
	 */
	private static void fill(UserRegister_Activity reg, String password2, String card) {
		type(reg, R.id.edit_userName, "lisi");
		type(reg, R.id.edit_password, "abc123");
		type(reg, R.id.edit_password2, password2);
		type(reg, R.id.edit_userTelNum, "13912345678");
		type(reg, R.id.edit_userTrueName, "李四");
		type(reg, R.id.edit_userCardId, card);
		type(reg, R.id.edit_userEmail, "lisi@example.com");
		type(reg, R.id.edit_address, "武汉市江汉区");
	}

	/** 登录 -> 注册 -> SMS code -> account made, logged in, MainActivity opened. */
	@Test
	public void registerFromTheStartScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_login).performClick();
		// getNextStartedActivity hands back the intent the tap produced, and that intent is used
		// to build the next screen just as the app would open it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		UserRegister_Activity reg = Robolectric.buildActivity(UserRegister_Activity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		fill(reg, "abc123", "420102199202021234");
		type(reg, R.id.edit_msgcode, smsCode(reg));
		reg.findViewById(R.id.layout_Register).performClick();
		// Registration is started on a worker, so the test waits for MainActivity to be started
		// instead of reading it at once.
		assertEquals(MainActivity.class.getName(), waitForStarted(reg).getComponent().getClassName());
		assertFalse(SharePferenceUtil.getuserid(reg).isEmpty());
		assertTrue(SharePferenceUtil.getuserinfojson(reg).contains("李四"));
		assertTrue(reg.isFinishing());
	}

	/** Bad password refused with the server's message; zhangsan/123456 saves the user and closes. */
	@Test
	public void logIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_userName, "zhangsan");
		type(login, R.id.edit_password, "654321");
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("用户名或密码错误");
		// An empty user id means the failed login saved nothing.
		assertEquals("", SharePferenceUtil.getuserid(login));
		type(login, R.id.edit_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertEquals("U0001", SharePferenceUtil.getuserid(login));
		assertTrue(SharePferenceUtil.getuserinfojson(login).contains("420102199001011234"));
		// A successful login only finishes itself and starts no other screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** Registration checks: empty fields, password mismatch, ID length, phone format, wrong SMS code. */
	@Test
	public void registrationChecks() {
		UserRegister_Activity reg = Robolectric.buildActivity(UserRegister_Activity.class).setup().get();
		// An empty form must stop at the first field's check before anything else is checked.
		reg.findViewById(R.id.layout_Register).performClick();
		waitForToast("登录帐号不能为空");
		fill(reg, "abc123", "420102199202021234");
		reg.findViewById(R.id.layout_Register).performClick();
		waitForToast("验证码不能为空");
		// A code is typed in here so the checks after it get past the 验证码 step and reach the rule
		// under test.
		type(reg, R.id.edit_msgcode, "123456");
		fill(reg, "abc124", "420102199202021234");
		reg.findViewById(R.id.layout_Register).performClick();
		waitForToast("两次密码输入不同");
		// An ID number of 17 characters, one short, must be refused.
		fill(reg, "abc123", "42010219920202123");
		reg.findViewById(R.id.layout_Register).performClick();
		waitForToast("身份证格式不正确，请重新输入");
		// A phone number of 10 digits is refused when the code is requested, so no code is ever
		// stored.
		type(reg, R.id.edit_userTelNum, "1391234567");
		reg.findViewById(R.id.btn_get_yanzhengma).performClick();
		waitForToast("抱歉，手机号格式不正确");
		assertNull(ReflectionHelpers.getField(reg, "validateCode"));
		fill(reg, "abc123", "420102199202021234");
		String code = smsCode(reg);
		// Changes the first digit of the real code so it surely differs: a leading '1' becomes
		// '2', and anything else becomes '1'.
		type(reg, R.id.edit_msgcode, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
		reg.findViewById(R.id.layout_Register).performClick();
		waitForToast("验证码错误");
		assertEquals("", SharePferenceUtil.getuserid(reg));
	}
}
