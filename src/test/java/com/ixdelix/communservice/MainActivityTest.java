/*
 * Opens the start screen and checks that each of its five entries has the expected label and, when
 * tapped, starts the expected activity.
 */
package com.ixdelix.communservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ixdelix.reserve.activities.OrgidListActivity;
import com.ixdelix.reserve.activities.ReserveListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	/** The start screen opens each of its five entries. */
	@Test
	public void entriesOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = { R.id.btn_woyaoban, R.id.btn_woyaocha, R.id.btn_orgid, R.id.btn_reserve, R.id.btn_login };
		Class<?>[] screens = { WoYaoBan_Activity.class, WoYaoCha_Activity.class, OrgidListActivity.class,
				ReserveListActivity.class, LoginActivity.class };
		String[] labels = { "我要办", "我要查", "预约办事", "我的预约", "登录" };
		for (int i = 0; i < ids.length; i++) {
			TextView entry = (TextView) main.findViewById(ids[i]);
			assertEquals(labels[i], entry.getText().toString());
			entry.performClick();
			// getNextStartedActivity consumes the intent, so each pass of the loop sees only the
			// start caused by its own tap.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
