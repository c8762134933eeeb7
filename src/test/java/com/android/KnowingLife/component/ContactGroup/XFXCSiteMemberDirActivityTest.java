/*
 * Drives the site member directory screen against a local backend through Robolectric. openDir
 * logs in, opens the first site from the sites tab and waits for its level rows. waitShown and
 * refresh poll the screen until a condition holds. pageSize overwrites a private static field by
 * reflection, and tearDown puts it back to 1500. One test walks the levels, the breadcrumbs, the
 * back key, home, both sort orders and a child site. The other shrinks the page size and checks
 * that a refresh moves the stored fetch time of the site shown.
 */
package com.android.KnowingLife.component.ContactGroup;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ExpandableListView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.xfxc.R;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Member directory of a site: levels, breadcrumbs, child sites, names in order, refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class XFXCSiteMemberDirActivityTest {
	/**
	 * Started anew in each setUp and stopped in tearDown, so every test gets its own backend.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		// resetTab runs in both setUp and tearDown, so tab state left by one test does not reach
		// the next.
		MainFragmentSiteTest.resetTab();
	}

	@After
	public void tearDown() throws Exception {
		// The field is static, so a test that set one-row pages would otherwise leave that size
		// for any later test sharing the class.
		pageSize(1500);
		server.stop();
		MainFragmentSiteTest.resetTab();
	}

	/** Logs in, downloads the sites and opens 西湖村 from the sites tab. */
	static XFXCSiteMemberDirActivity openDir() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		MainFragmentSite tab = MainFragmentSiteTest.openSites(main, true);
		// Group 0, child 0 of the sites list is the site these tests open.
		MainFragmentSiteTest.clickChild(MainFragmentSiteTest.list(tab), 0, 0);
		XFXCSiteMemberDirActivity dir = AppRunner.next(main, XFXCSiteMemberDirActivity.class);
		waitShown(dir, "村庄信息\n村委会\n");
		return dir;
	}

	static ExpandableListView list(XFXCSiteMemberDirActivity dir) {
		// The pull-to-refresh wrapper holds the real ExpandableListView; clickChild and the row
		// checks work on that inner view.
		return refresher(dir).getRefreshableView();
	}

	private static PullToRefreshExpandableListView refresher(XFXCSiteMemberDirActivity dir) {
		return (PullToRefreshExpandableListView) dir.findViewById(R.id.site_member_dir_lv);
	}

	static void waitShown(final XFXCSiteMemberDirActivity dir, final String text) throws Exception {
		try {
			AppRunner.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return AppRunner.screenText(dir).contains(text);
				}
			});
		} catch (AssertionError e) {
			// Replaces the bare timeout failure with the current screen text, so a failing run
			// shows what was shown instead of the expected text.
			throw new AssertionError(AppRunner.screenText(dir));
		}
	}

	/** The directory's page size, which a request for more pages is compared with. */
	private static void pageSize(int size) throws Exception {
		Field field = XFXCSiteMemberDirActivity.class.getDeclaredField("DEFAULT_PAGESIZE");
		field.setAccessible(true);
		// The null target works only because the field is static.
		field.set(null, size);
	}

	static void refresh(final XFXCSiteMemberDirActivity dir) throws Exception {
		// Starts a refresh as a pull would, then polls until the refresh has ended.
		refresher(dir).setRefreshing();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !refresher(dir).isRefreshing();
			}
		});
	}

	@Test
	public void levelsBreadcrumbsNamesAndChildSite() throws Exception {
		XFXCSiteMemberDirActivity dir = openDir();
		ExpandableListView lv = list(dir);
		assertTrue(AppRunner.screenText(dir).contains("西湖村\n村庄信息\n村委会\n下级组织(1)\n西湖茶叶合作社\n"));
		// Child 0 of group 0 opens the first level; the level's name is then shown ahead of its
		// breadcrumb.
		MainFragmentSiteTest.clickChild(lv, 0, 0);
		waitShown(dir, "村委会\n村庄信息\n王明\n村主任\n村庄信息\n第一村民小组\n");
		MainFragmentSiteTest.clickChild(lv, 1, 0);
		waitShown(dir, "第一村民小组\n村委会\n村庄信息\n赵强\n组长\n孙丽\n会计\n");
		// Breadcrumb buttons sit in site_member_dir_buttons_ll; tapping one jumps back to that
		// level.
		MainFragmentSiteTest.withText(dir.findViewById(R.id.site_member_dir_buttons_ll), "村委会").performClick();
		waitShown(dir, "西湖村\n村委会\n村庄信息\n王明\n");
		MainFragmentSiteTest.clickChild(lv, 1, 0);
		waitShown(dir, "第一村民小组\n村委会\n村庄信息\n赵强\n");
		// The back key goes up one level, to the same view the breadcrumb gave, rather than
		// closing the screen.
		dir.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitShown(dir, "西湖村\n村委会\n村庄信息\n王明\n");
		dir.findViewById(R.id.btn_home).performClick();
		waitShown(dir, "西湖村\n村庄信息\n村委会\n下级组织(1)\n");

		dir.findViewById(R.id.site_member_dir_menu).performClick();
		MainFragmentSiteTest.menu("按姓名排列");
		// Sorting by name puts the members under initial letters S, W and Z, each letter followed
		// by names and titles.
		waitShown(dir, "西湖村\nS\n孙丽\n会计\nW\n王明\n村主任\nZ\n赵强\n组长\n");
		dir.findViewById(R.id.site_member_dir_menu).performClick();
		MainFragmentSiteTest.menu("按类别排列");
		waitShown(dir, "村庄信息\n村委会\n下级组织(1)\n");

		// Group 1 holds the child sites, so child 0 is the first child site.
		MainFragmentSiteTest.clickChild(lv, 1, 0);
		waitShown(dir, "西湖茶叶合作社\n村庄信息\n社员\n");
		// The child site's levels show before its members are downloaded; the user waits for the end.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !XFXCSiteMemberDirActivity.isSiteDirChanged;
			}
		});
		MainFragmentSiteTest.clickChild(lv, 0, 0);
		waitShown(dir, "社员\n西湖茶叶合作社\n村庄信息\n钱芳\n社长\n");
	}

	/**
	 * With pages of one row, a refresh leaves its page indexes past the first page; the next
	 * download starts from the first page again, and a refresh fetches the site shown.
	 */
	@Test
	public void refreshFromFirstPageForTheSiteShown() throws Exception {
		XFXCSiteMemberDirActivity dir = openDir();
		// With pages of one row, the refresh below has to fetch in several pages and leaves its
		// page indexes past the first page.
		pageSize(1);
		refresh(dir);
		MainFragmentSiteTest.clickChild(list(dir), 1, 0);
		waitShown(dir, "西湖茶叶合作社\n村庄信息\n社员\n");

		dir.findViewById(R.id.btn_home).performClick();
		waitShown(dir, "西湖村\n村庄信息\n村委会\n");
		String before = new DBService().getFSiteDirLastGetTime("1001", 6);
		// Waits over a second, so a time stored at one-second steps must differ from the value
		// read before.
		Thread.sleep(1100);
		refresh(dir);
		// A negative compareTo means the newly stored string sorts after the old one, so the
		// refresh re-fetched site 1001, the site shown, even after the child site was visited.
		assertTrue(before.compareTo(new DBService().getFSiteDirLastGetTime("1001", 6)) < 0);
	}
}
