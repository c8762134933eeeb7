/*
 * Drives the BecomeRich screens end to end under Robolectric against a local backend that each
 * test starts in setUp and stops in tearDown. The first test runs as a logged-in user and goes
 * from the list to an article's page, follows the article, then opens the two personal lists. The
 * second test begins with the backend stopped to check what the banner shows when requests fail,
 * then restarts it and refreshes. Rows are read through BusySeasonTest's rows/waitRows helpers.
 * URLs that WebViews load are recorded by BusySeasonTest.LoadedUrls, and the detail check reads
 * that record.
 */
package com.android.KnowingLife.xfxc.becomerich;

import static com.android.KnowingLife.xfxc.BusySeason.Activity.BusySeasonTest.rows;
import static com.android.KnowingLife.xfxc.BusySeason.Activity.BusySeasonTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.TimerSleep;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.xfxc.BusySeason.Activity.BusySeasonTest;
import com.android.KnowingLife.xfxc.R;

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

/** Banner and list, an article's page, follow it, my followed and commented articles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BusySeasonTest.LoadedUrls.class, TimerSleep.class})
public class BecomeRichTest {
	// Reassigned in the second test after a restart, so tearDown stops whichever instance is live
	// at the end.
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Resets app state before the backend starts, so no login or cached data carries over from
		// an earlier test.
		AppRunner.fresh();
		server = AppRunner.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listDetailFollowAndMyLists() throws Exception {
		// Logging in before the activity is built means its requests and the follow action run as
		// this user.
		AppRunner.startLoggedIn("13800000001", "123456");
		final BecomeRich_Main_Activity main = Robolectric.buildActivity(BecomeRich_Main_Activity.class).setup().get();
		XListView list = (XListView) main.findViewById(R.id.finance_main_list);
		// The list fills asynchronously from the backend, so the test polls until the expected
		// title appears before reading any rows.
		waitRows(list, "民宿经营入门");
		String shown = rows(list);
		// startsWith also pins the order: this title and its channel must come first, with the
		// other row somewhere after it.
		assertTrue(shown, shown.startsWith("民宿经营入门 乡村旅游") && shown.contains("稻田养鱼增收记 农业频道"));
		assertEquals("致富经验分享会", ((TextView) main.findViewById(R.id.finance_main_List_header_title)).getText().toString());
		// With the backend reachable the banner has one page; the failure test below expects three
		// while requests fail.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.finance_main_List_header_viewpager)).getAdapter().getCount());

		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list).performClick();
		// The clicked row is wrapped-adapter position 1, which skips the XListView header; its
		// title is the one the page data is asserted to carry below.
		final BecomeRich_Detail_Activity detail = AppRunner.next(main, BecomeRich_Detail_Activity.class);
		final WebView web = (WebView) detail.findViewById(R.id.commodity_detail_webview);
		// The detail screen installs its WebViewClient after setup, and the onPageFinished call
		// below would throw on a null client, so the test waits for it.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getWebViewClient() != null;
			}
		});
		assertEquals("file:///android_asset/xfxc/RichScan.html", shadowOf(web).getLastLoadedUrl());
		// Robolectric runs no page script, so the test fires onPageFinished by hand; the screen
		// reacts by loading a javascript:InitPage(...) URL, which LoadedUrls records.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		String page = BusySeasonTest.LoadedUrls.urls.toString();
		assertTrue(page, page.contains("javascript:InitPage({") && page.contains("\"FTitle\":\"稻田养鱼增收记\""));
		// Following goes through the backend, so the test polls the latest toast rather than
		// checking it straight after the click.
		detail.findViewById(R.id.commodity_detail_item_details_attention).performClick();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "关注成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		detail.findViewById(R.id.commodity_detail_ma).performClick();
		My_BecomeRich_Activity mine;
		// The stand-in answers (it serves under its own lock) only once the second tab is chosen.
		synchronized (server) {
			mine = AppRunner.next(detail, My_BecomeRich_Activity.class);
			mine.findViewById(R.id.my_becomerich_concerned).performClick();
		}
		// The list behind the second tab holds commented articles, and the one under my_project
		// holds followed articles; the last assertion checks that neither list shows the other's
		// entry.
		XListView commented = (XListView) mine.findViewById(R.id.main_projectmanager_concerned_project);
		waitRows(commented, "民宿经营入门");
		assertEquals("我的评论", ((TextView) mine.findViewById(R.id.my_becomerich_concerned)).getText().toString());
		XListView followed = (XListView) mine.findViewById(R.id.main_projectmanager_my_project);
		waitRows(followed, "稻田养鱼增收记");
		assertTrue(rows(followed) + rows(commented), !rows(followed).contains("民宿经营入门") && !rows(commented).contains("稻田养鱼增收记"));
	}

	@Test
	public void bannerKeepsItsPagesWhenRequestsFailAndMyListsNeedLogin() throws Exception {
		// Stopping the backend before the screen is built makes every first request fail, which
		// raises the no-network toast polled below.
		server.stop();
		final BecomeRich_Main_Activity main = Robolectric.buildActivity(BecomeRich_Main_Activity.class).setup().get();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.getString(R.string.task_no_web_tip).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		ViewPager banner = (ViewPager) main.findViewById(R.id.finance_main_List_header_viewpager);
		// While requests fail, the banner keeps three pages instead of the one page the backend
		// supplies.
		assertEquals(3, banner.getAdapter().getCount());
		// A fresh instance is stored in the field so tearDown stops it.
		server = AppRunner.startBackend();
		// onRefresh is called directly to re-request list and banner once the backend is back.
		main.onRefresh();
		waitRows((XListView) main.findViewById(R.id.finance_main_list), "民宿经营入门");
		assertEquals(1, banner.getAdapter().getCount());
		assertEquals("致富经验分享会", ((TextView) main.findViewById(R.id.finance_main_List_header_title)).getText().toString());
		// This test never logs in, so tapping the personal-list icon shows the login-required
		// dialog instead of opening a screen.
		main.findViewById(R.id.becomerich_main_iv_attention).performClick();
		assertEquals(main.getString(R.string.unlogin_toast),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_message)).getText().toString());
	}
}
