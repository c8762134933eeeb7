/*
 * Tests the account tab of the main screen. When logged in, it shows the user's name, grade,
 * points, unfinished tasks, unread count and last message from the backend, and its tiles and rows
 * start the matching screens. When logged out, it shows the login prompt instead. This class's
 * accountTab waits for the unread badge to fill, so assertions run after the user-info request has
 * answered. One test restarts the backend on a temporary copy of the seed file with extra messages
 * to check the badge cap.
 */
package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.WelcomeActivity;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The account tab, its user block, message row and tiles, logged in and out. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentAppCenterTest {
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

	/** Taps the account tab ("我的") and returns its view once the user info came back. */
	static View accountTab(AppMainActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		// Runs the tab switch's posted work, so the fragment's view exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		final View tab = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_activity_tab_app_center)).getView();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the badge is empty until GetSysUserInfo answers (the last-message row already says "没有新的消息")
				return text(tab, R.id.main_fragment_app_center_tv_my_message_count).length() > 0;
			}
		});
		return tab;
	}

	/** Taps the tile with the label on the account tab; returns the screen it opens. */
	static <T extends Activity> T openTile(AppMainActivity main, int label, Class<T> type) throws Exception {
		tapTile(main, label);
		return AppRunner.next(main, type);
	}

	static void tapTile(AppMainActivity main, int label) throws Exception {
		// The first child of the function area is the tile grid. A label that matches no cell
		// clicks nothing.
		GridView grid = (GridView) ((ViewGroup) accountTab(main).findViewById(R.id.main_fragement_app_center_function)).getChildAt(0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (text(cell, R.id.wg_app_name).equals(main.getString(label))) {
				grid.performItemClick(cell, i, i);
			}
		}
	}

	private static String started(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call takes one start. Each
		// check must follow its own tap, in order.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedInShowsUserMessagesAndTiles() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		View tab = accountTab(main);
		assertEquals("13800000001", text(tab, R.id.main_fragement_app_center_tv_user_name));
		assertEquals("村民", text(tab, R.id.main_fragment_app_center_user_grades_name));
		assertEquals(" 10", text(tab, R.id.main_fragment_app_center_grades_count));
		assertEquals("2个任务未完成", text(tab, R.id.main_fragment_app_center_no_finish_task_count));
		assertEquals("1", text(tab, R.id.main_fragment_app_center_tv_my_message_count));
		assertEquals("欢迎使用  ", text(tab, R.id.main_fragement_app_centert_tv_my_message_last));
		assertEquals("2024-05-02 09:00", text(tab, R.id.main_fragment_app_center_tv_my_message_time));
		assertEquals(View.GONE, tab.findViewById(R.id.main_fragement_app_center_login_alert).getVisibility());

		// Only the start request is recorded here; the ranking screen itself is never built.
		tapTile(main, R.string.main_fragment_app_center_chart_topping);
		assertEquals(AppUserRankActivity.class.getName(), started(main));
		tab.findViewById(R.id.main_fragement_app_center_rl_my_message).performClick();
		assertEquals(MyMessageActivity.class.getName(), started(main));
		tab.findViewById(R.id.main_fragement_app_center_site_helper).performClick();
		assertEquals(AppCenterThankActivity.class.getName(), started(main));
	}

	@Test
	public void moreThan99UnreadShows99() throws Exception {
		// The per-test backend is stopped so a new one can run on an edited seed. Since server is
		// reassigned, tearDown then stops the new one.
		server.stop();
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(new FileInputStream("stubs/backend/seed.json"), "UTF-8")).getAsJsonObject();
		JsonArray messages = seed.getAsJsonArray("message");
		// Appends 100 copies of the first message, each with its own FID. This pushes the count of
		// messages like it past 99.
		for (int i = 0; i < 100; i++) {
			JsonObject copy = messages.get(0).getAsJsonObject().deepCopy();
			copy.addProperty("FID", "m" + i);
			messages.add(copy);
		}
		// Written as UTF-8 to a temp file, because BackendServer.start takes a file path.
		File file = File.createTempFile("seed", ".json");
		FileOutputStream out = new FileOutputStream(file);
		out.write(seed.toString().getBytes("UTF-8"));
		out.close();
		// The actual port is read back through getPort. The app is pointed at it through the
		// xfxc.server_url property, which is set before the login below.
		server = BackendServer.start(0, file.getPath());
		System.setProperty("xfxc.server_url", "http://localhost:" + server.getPort() + "/");

		// A badge of 99 with more than 100 unread shows the count is capped at 99.
		View tab = accountTab(AppRunner.startLoggedIn("13800000001", "123456"));
		assertEquals("99", text(tab, R.id.main_fragment_app_center_tv_my_message_count));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.main_fragment_app_center_tv_my_message_count).getVisibility());
	}

	@Test
	public void loggedOutAsksToLogIn() throws Exception {
		// Starting from the welcome screen without logging in leaves no user. The tab is read
		// directly, without the badge wait in accountTab.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppMainActivity main = AppRunner.next(welcome, AppMainActivity.class);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		shadowOf(Looper.getMainLooper()).idle();
		View tab = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_activity_tab_app_center)).getView();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.main_fragement_app_center_login_alert).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.main_fragement_app_center_user_state).getVisibility());
		tab.findViewById(R.id.main_fragement_app_center_rl_my_message).performClick();
		// Uses RegisterTest.dialogText, which finds the last message dialog among all shown
		// dialogs.
		assertEquals("您还没有登录，请先登录", RegisterTest.dialogText());
	}
}
