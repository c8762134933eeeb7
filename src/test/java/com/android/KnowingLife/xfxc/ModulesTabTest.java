/*
 * Checks the modules tab of the main screen: its rows, the screen each row opens, the stored bind
 * check, and the rows still shown once the network is gone. rows finds the tab's fragment by its
 * tag string and waits until its UITableView has children. titled keeps only the children that
 * hold a title view. reopen switches to tab 0 and back to tab 3, then runs pending main-looper
 * work before reading the rows again. Each test logs in through AppRunner and waits for the bind
 * check before working the rows.
 */
package com.android.KnowingLife.xfxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.component.BusinessAssist.UITableView;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.BusySeason.Activity.BusySeasonMainActivity;
import com.android.KnowingLife.xfxc.becomerich.BecomeRich_Main_Activity;
import com.android.KnowingLife.xfxc.commodity.CommodityMainActivity;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallMainActivity;
import com.android.KnowingLife.xfxc.feedback.FeedbackActivity;
import com.android.KnowingLife.xfxc.finance.FinanceMainActivity;
import com.android.KnowingLife.xfxc.scenery.SceneryMainActivity;
import com.android.KnowingLife.xfxc.xyrecommend.RecommentMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The modules tab, its rows from GetHvModuleList (cached in the DB) and the bind check. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTabTest {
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

	/** Shows the modules tab again (away to the status tab and back) and waits for its rows. */
	private static UITableView reopen(final AppMainActivity main) throws Exception {
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(0);
		tabs.setCurrentTab(3);
		// Running the main looper's queued work lets the tab switch finish before the table is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return rows(main);
	}

	private static UITableView rows(AppMainActivity main) throws Exception {
		// The fragment's tag is the tab's string resource, so the lookup follows that string.
		MainHappyCountryFragment tab = (MainHappyCountryFragment) main.getSupportFragmentManager()
				.findFragmentByTag(main.getString(R.string.main_activity_tab_xc));
		final UITableView table = (UITableView) tab.getView().findViewById(R.id.tableView);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the table to be filled, since it starts out empty.
				return table.getChildCount() > 0;
			}
		});
		return table;
	}

	private static List<View> titled(UITableView table) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < table.getChildCount(); i++) {
			if (table.getChildAt(i).findViewById(R.id.wg_table_title) != null) {
				rows.add(table.getChildAt(i));
			}
		}
		return rows;
	}

	@Test
	public void eachRowOpensItsModule() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		AppRunner.waitBindChecked();
		// Back from the login screen, which was opened over the tab.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		// Titles and screens are parallel arrays: the row at index i must carry titles[i] and
		// start screens[i].
		String[] titles = { "文化礼堂", "农忙互助", "致富经", "魅力风景", "一村一品", "乡游推荐", "亲民金融", "联系我们" };
		Class<?>[] screens = { CulturalHallMainActivity.class, BusySeasonMainActivity.class,
				BecomeRich_Main_Activity.class, SceneryMainActivity.class, CommodityMainActivity.class,
				RecommentMainActivity.class, FinanceMainActivity.class, FeedbackActivity.class };
		List<View> rows = titled(rows(main));
		assertEquals(titles.length, rows.size());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) rows.get(i).findViewById(R.id.wg_table_title)).getText().toString());
			rows.get(i).performClick();
			// getNextStartedActivity takes the intent off Robolectric's queue, so each click is
			// checked against only the activity it started.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// The screen text puts a row's subtitle on the line after its title, followed by the next
		// row's title.
		assertTrue(AppRunner.screenText(main).contains("魅力风景\n发现生活中的美景\n一村一品"));
		// The tab was built before the login; the check on return answers for the user.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SharedPreferencesUtil.getBooleanValueByKey("checkUserisBind", false);
			}
		});
		// The bind answer is also stored as a string under a second key and compared exactly.
		assertEquals("1001", SharedPreferencesUtil.getStringValueByKey("getCheckUserBind", ""));
	}

	@Test
	public void cachedModulesWithoutNetworkAndUnboundUser() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000002", "123456");
		AppRunner.waitBindChecked();
		// The flag is removed so the re-check has to write it again. Reading it with a default of
		// true then passes only on a stored false for this unbound user.
		RuntimeEnvironment.getApplication().getSharedPreferences("KnowingLife", 0).edit().remove("checkUserisBind").commit();
		reopen(main);
		AppRunner.waitBindChecked();
		assertEquals(false, SharedPreferencesUtil.getBooleanValueByKey("checkUserisBind", true));
		// With the server stopped, all 8 rows still come back from the DB cache, and the
		// no-network tip is shown.
		server.stop();
		List<View> rows = titled(reopen(main));
		assertEquals(8, rows.size());
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(main.getString(R.string.task_no_web_tip), ShadowToast.getTextOfLatestToast());
	}
}
