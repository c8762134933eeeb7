/*
 * Tests setting the gesture lock from the settings list. The lock screen starts unchecked, and the
 * pattern screen needs two matching drawings of at least four points. The pattern is saved as the
 * numbers of the tapped points, and tapping the same row again clears it. The lock screen is built
 * through an ActivityController, so it can be paused while the pattern screen runs and resumed
 * afterwards to refresh its checkbox.
 */
package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Settings, then the gesture lock drawn twice and stored, and turned off again. */
@RunWith(RobolectricTestRunner.class)
public class LockSetTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps the points (1 to 9) in order, then 确定; returns the hint shown. */
	private static String draw(LockSetPatternDrawActivity screen, int... points) {
		GridView grid = (GridView) screen.findViewById(R.id.lock_draw_points);
		for (int p : points) {
			// Points are 1-based and map to grid position p - 1, so point 1 is position 0 and
			// point 9 is position 8.
			grid.performItemClick(grid.getAdapter().getView(p - 1, null, grid), p - 1, p - 1);
		}
		// The hint is read after confirming, so it reflects the check of the pattern just drawn.
		screen.findViewById(R.id.screens_a_action).performClick();
		return ContactBackUpTest.text(screen, R.id.lock_draw_hint);
	}

	@Test
	public void setAndClearTheLock() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		ContactBackUpTest.accountTab(main).findViewById(R.id.main_fragement_app_center_btn_title_bar_setting).performClick();
		SettingAtivity settings = AppRunner.next(main, SettingAtivity.class);
		ListView items = (ListView) settings.findViewById(R.id.screens_a_list);
		assertEquals("手势密码", items.getAdapter().getItem(0));
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		// Started by hand from the intent the settings screen sent. The controller is kept for the
		// pause and resume calls below.
		ActivityController<LockSetActivity> lockSet = Robolectric.buildActivity(LockSetActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup();
		CheckBox lock = (CheckBox) lockSet.get().findViewById(R.id.setting_lock_set_password);
		assertFalse(lock.isChecked());

		lockSet.get().findViewById(R.id.lock_set_ll_modify_pattern).performClick();
		LockSetPatternDrawActivity drawing = AppRunner.next(lockSet.get(), LockSetPatternDrawActivity.class);
		// Paused while the pattern screen is in front, as the system would do.
		lockSet.pause();
		// Three points are one short of the four-point minimum, so nothing is recorded.
		assertEquals("请依次点击至少 4 个点，然后点确定", draw(drawing, 1, 2, 3));
		assertEquals("请再绘制一次", draw(drawing, 1, 2, 3, 6));
		// A second drawing that differs from the first is rejected and the flow starts over. The
		// next drawing is then taken as a first one again.
		assertEquals("两次绘制不一致，请重新绘制", draw(drawing, 1, 2, 5, 4));
		assertEquals("请再绘制一次", draw(drawing, 1, 5, 9, 6));
		// Matches the drawing before it, which saves the pattern and finishes the screen.
		draw(drawing, 1, 5, 9, 6);
		assertEquals("手势密码已设置", ShadowToast.getTextOfLatestToast());
		assertTrue(drawing.isFinishing());
		// Stored as the tapped point numbers in order: points 1, 5, 9, 6 give 1596.
		assertEquals("1596", new DBUserOperation().getLock());
		// Resuming lets the lock screen read the stored pattern again and check its box.
		lockSet.resume();
		assertTrue(lock.isChecked());

		// With a lock set, the same row now turns the lock off. This clears the stored pattern and
		// sets the point preference to false.
		lockSet.get().findViewById(R.id.lock_set_ll_modify_pattern).performClick();
		assertFalse(lock.isChecked());
		assertFalse(SharedPreferencesUtil.getBooleanValueByKey("point", true));
		assertNull(new DBUserOperation().getLock());
	}
}
