/*
 * Tests the finance screen against a local backend. It checks the banner and list loaded from the
 * backend, narrows the list by picking a region in the filter dialog, and looks at what happens
 * when the backend is down. rows() counts only data rows, by unwrapping the list's header adapter.
 * The first test goes through the welcome and main screens first, so the area data the filter
 * dialog lists is in the local database before the finance screen opens.
 */
package com.android.KnowingLife.xfxc.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.TimerSleep;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.WelcomeActivity;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.bean.AreaInfo;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The finance page's banner and list, narrowed by the region filter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TimerSleep.class)
public class FinanceTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private static int rows(Activity screen) {
		return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.finance_main_list)).getAdapter())
				.getWrappedAdapter().getCount();
	}

	@Test
	public void bannerListAndRegionFilter() throws Exception {
		// Starts the welcome screen and follows it to the main screen; the wait below then holds
		// until DBService returns at least one area.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppRunner.next(welcome, AppMainActivity.class);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new DBService().getAreaInfo(true, "").size() > 0;
			}
		});
		final FinanceMainActivity screen = Robolectric.buildActivity(FinanceMainActivity.class).setup().get();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two data rows, with headers and footers left out.
				return rows(screen) == 2;
			}
		});
		String shown = AppRunner.screenText(screen);
		// The screen text keeps a row's title and summary apart with a newline.
		assertTrue(shown, shown.contains("农户小额贷款\n五万元以内免抵押。"));
		assertTrue(shown, shown.contains("茶农保险\n茶叶霜冻险。"));
		assertEquals("农户小额贷款", ((TextView) screen.findViewById(R.id.finance_main_List_header_title)).getText().toString());
		// The banner header shows the first item's title and has one page.
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.finance_main_List_header_viewpager)).getAdapter().getCount());

		screen.findViewById(R.id.main_filter).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView areas = (ListView) dialog.findViewById(R.id.mycustomdialog_lv);
		// Each name is a level deeper than the one before, and each click descends to it. The
		// index is found by a linear scan of the current adapter, which runs out of bounds if the
		// name is missing.
		for (String name : new String[] { "浙江省", "杭州市", "西湖区" }) {
			int i = 0;
			while (!name.equals(((AreaInfo) areas.getAdapter().getItem(i)).getFName())) {
				i++;
			}
			areas.performItemClick(null, i, i);
		}
		// Confirming closes the dialog. The filter label then shows the deepest level chosen, and
		// the list narrows to one row.
		dialog.findViewById(R.id.mycustomdialog_next).performClick();
		assertFalse(dialog.isShowing());
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(screen) == 1;
			}
		});
		assertEquals("西湖区", ((TextView) screen.findViewById(R.id.main_filter)).getText().toString());
		shown = AppRunner.screenText(screen);
		assertTrue(shown, shown.contains("农户小额贷款"));
		assertFalse(shown, shown.contains("茶农保险"));
	}

	@Test
	public void failuresAddNoFurtherBannerPages() throws Exception {
		// Stopped before the screen opens, so every request it makes fails.
		server.stop();
		final FinanceMainActivity screen = Robolectric.buildActivity(FinanceMainActivity.class).setup().get();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		// The first failure shows the no-network string as a toast.
		assertEquals(screen.getString(R.string.task_no_web_tip), ShadowToast.getTextOfLatestToast());
		screen.onRefresh();
		// Nothing can be polled for here, so the test waits a fixed 3 seconds for the refresh's
		// requests to settle.
		final long settled = System.currentTimeMillis() + 3000;
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > settled;
			}
		});
		// The refresh's failures add no second toast.
		assertEquals(1, ShadowToast.shownToastCount());
		// The banner's page count after the failed refresh is pinned at 3.
		assertEquals(3, ((ViewPager) screen.findViewById(R.id.finance_main_List_header_viewpager)).getAdapter().getCount());
	}
}
