package com.android.KnowingLife.component.ContactGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.BottomMenuView;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Sites tab: the first download after login, the three groups, a tap into a site, leaving a
 * site, ignoring a recommendation, unbinding by swipe, pulling to refresh. Also the helpers the
 * other site tests open the tab with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MainFragmentSiteTest {
	/**
	 * One test stops the backend and starts a new one, so this field always holds the latest
	 * server for tearDown to stop.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Process-wide state left by the previous test is cleared before any screen or server
		// starts.
		AppRunner.fresh();
		// startBackend picks a free port and writes it to the property the web client reads, so
		// each test talks to its own seeded server.
		server = AppRunner.startBackend();
		resetTab();
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared again so flags set here cannot leak into whatever test runs next.
		resetTab();
	}

	/** The site screens' flags are static: a new process starts with them cleared. */
	static void resetTab() {
		MainFragmentSite.isFirstDownSite = false;
		MainFragmentSite.isSiteChanged = false;
		MainFragmentSite.isPullDownRefresh = false;
		XFXCSiteMemberDirActivity.isSiteDirChanged = false;
	}

	/** Opens the sites tab after login and agrees to the first download over mobile data. */
	static MainFragmentSite openSites(final AppMainActivity main, boolean sitesToLoad) throws Exception {
		// Without this, an identical "更新完成" toast from an earlier download would satisfy the wait
		// below at once.
		ShadowToast.reset();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Blocks until the mobile-data prompt shows, or fails after AppRunner's 15-second limit.
		confirm("您正在使用非WiFi网络，下载数据将产生流量费用。是否继续下载？");
		// An account with nothing to download never gets the completion toast, so waiting for it
		// would time out.
		if (sitesToLoad) {
			AppRunner.waitForToast("更新完成");
		}
		return (MainFragmentSite) main.getSupportFragmentManager().findFragmentByTag(
				main.getString(R.string.main_activity_tab_site));
	}

	/** Waits for the prompt with this text and taps its positive button. */
	static void confirm(final String message) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only a showing NormalTextDialog with exactly this message counts, so an older
				// dismissed dialog or another prompt does not match.
				return ShadowDialog.getLatestDialog() instanceof NormalTextDialog && ShadowDialog.getLatestDialog().isShowing()
						&& message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_message))
								.getText().toString());
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_positive).performClick();
	}

	static ExpandableListView list(MainFragmentSite tab) {
		// The pull-to-refresh wrapper holds the real ExpandableListView.
		return ((PullToRefreshExpandableListView) tab.getView().findViewById(R.id.site_main_list_lv)).getRefreshableView();
	}

	/** Taps a row of an expandable list as the list does. */
	static void clickChild(ExpandableListView lv, int group, int child) {
		// Flat positions count group headers. With groups 0 and 1 expanded and one child each,
		// child (1,0) is at flat 3: header 0, child 1, header 2, child 3. performItemClick routes
		// through the list's own handling, which turns a child row into a child click.
		int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		lv.performItemClick(null, flat, lv.getItemIdAtPosition(flat));
	}

	/** The row view of a site, as the list shows it. */
	static View row(ExpandableListView lv, int group, int child) {
		int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// getChildAt indexes only rows currently laid out, hence the subtraction. A row outside
		// that range gives null.
		return lv.getChildAt(flat - lv.getFirstVisiblePosition());
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given one exactly. Returns
	 * null when none does.
	 */
	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Picks an entry of the drop-down menu now showing; returns the entries it offered. */
	static String menu(String entry) {
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup content is taken either as the ListView itself or as a group holding it as a
		// direct child.
		ListView list = content instanceof ListView ? (ListView) content : null;
		for (int i = 0; list == null && i < ((ViewGroup) content).getChildCount(); i++) {
			list = ((ViewGroup) content).getChildAt(i) instanceof ListView ? (ListView) ((ViewGroup) content).getChildAt(i) : null;
		}
		StringBuilder entries = new StringBuilder();
		View picked = null;
		int at = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built afresh through the adapter so its name can be read from the
			// MenuItems holder in its tag. If the entry occurs twice, the last match is picked.
			View row = list.getAdapter().getView(i, null, list);
			String name = ((MenuAdapter.MenuItems) row.getTag()).mName.getText().toString();
			entries.append(i > 0 ? "," : "").append(name);
			if (name.equals(entry)) {
				picked = row;
				at = i;
			}
		}
		list.performItemClick(picked, at, at);
		// Entries are joined with commas, so a menu offering A then B returns "A,B".
		return entries.toString();
	}

	private static void waitShown(final Activity activity, final String text) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// screenText joins visible texts one per line, so a multi-line expectation also
				// checks that those views are adjacent and in that order.
				return AppRunner.screenText(activity).contains(text);
			}
		});
	}

	@Test
	public void firstDownloadGroupsOpenAndExit() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		MainFragmentSite tab = openSites(main, true);
		String shown = AppRunner.screenText(main);
		// The three groups appear in order with each site's name, number and description, then the
		// buttons its row shows: unbind for the own village, ignore and join for the
		// recommendation.
		assertTrue(shown, shown.contains("我的村（社区）\n西湖村\n站点号：\n1001\n西湖区的示范村。\n解绑\n"
				+ "我加入的站点(1)\n余杭镇\n站点号：\n1002\n余杭区的乡镇。\n"
				+ "推荐站点(1)\n海曙街道\n站点号：\n1003\n忽略\n加入\n我感兴趣的组织\n"));
		// The first download also stored the members of the two sites locally: three for 1001 and
		// one for 1002.
		assertEquals(3, new DBService().getSiteMemberDataInfoBySiteCode("1001", 0).size());
		assertEquals(1, new DBService().getSiteMemberDataInfoBySiteCode("1002", 0).size());

		ExpandableListView lv = list(tab);
		clickChild(lv, 0, 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(XFXCSiteMemberDirActivity.class.getName(), started.getComponent().getClassName());

		// A recommended site cannot be entered, so tapping it only shows a toast.
		clickChild(lv, 2, 0);
		assertEquals("这是推荐给您的站点，加入后可查看", ShadowToast.getTextOfLatestToast());

		int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		// The long press goes straight to the listener with the flat position. It opens a bottom
		// menu whose single button leaves the site.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, flat, lv.getItemIdAtPosition(flat));
		BottomMenuView menu = (BottomMenuView) ShadowDialog.getLatestDialog();
		assertEquals("退出组织", menu.btnMenu.getText().toString());
		menu.btnMenu.performClick();
		AppRunner.waitForToast("已退出该站点");
		// After leaving, the joined count drops to zero and the site moves into recommendations,
		// making two there.
		waitShown(main, "我加入的站点(0)\n推荐站点(2)\n余杭镇\n");
	}

	@Test
	public void ignoreUnbindAfterNoNetworkAndPull() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		MainFragmentSite tab = openSites(main, true);
		ExpandableListView lv = list(tab);

		// With the server stopped, unbinding fails with the no-network toast. The restarted server
		// may get another port, and startBackend points the client at it again.
		server.stop();
		withText(row(lv, 0, 0), "解绑").performClick();
		AppRunner.waitForToast("网络不可用，请检查网络设置");
		server = AppRunner.startBackend();
		withText(row(lv, 0, 0), "解绑").performClick();
		AppRunner.waitForToast("已解除绑定");
		waitShown(main, "我的村（社区）\n绑定村（社区）身份码\n");
		// Unbinding also clears the bind flag kept in shared preferences.
		assertFalse(SharedPreferencesUtil.getBooleanValueByKey("checkUserisBind", true));
		waitShown(main, "推荐站点(2)\n西湖村\n");

		// Ignores the second recommendation, leaving the just-unbound village as the only one.
		withText(row(lv, 2, 1), "忽略").performClick();
		confirm("忽略后将不再推荐该站点，确定忽略吗？");
		AppRunner.waitForToast("已忽略该站点");
		waitShown(main, "推荐站点(1)\n西湖村\n");

		// Emptying the last region download time makes the pull download regions again. Afterwards
		// both region and trade times are stored and the local region table starts with the seeded
		// province.
		SharedPreferencesUtil.setStringValueByKey("getRegionlastTime", "");
		((PullToRefreshExpandableListView) tab.getView().findViewById(R.id.site_main_list_lv)).setRefreshing();
		// The static refresh flag reading false again is taken as the end of the refresh.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !MainFragmentSite.isPullDownRefresh;
			}
		});
		assertTrue(SharedPreferencesUtil.getStringValueByKey("getRegionlastTime", "").length() > 0);
		assertTrue(SharedPreferencesUtil.getStringValueByKey("getTradelastTime", "").length() > 0);
		assertEquals("浙江省", new DBService().getAreaInfo(true, "").get(0).getFName());
		String shown = AppRunner.screenText(main);
		// The refresh keeps the earlier changes: one joined site, and the village as the sole
		// recommendation.
		assertTrue(shown, shown.contains("我加入的站点(1)\n余杭镇\n") && shown.contains("推荐站点(1)\n西湖村\n"));
	}

	@Test
	public void awaitingAuditCallsTheAdmin() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000002", "123456");
		// This account's join to the village is awaiting audit, and openSites is told not to wait
		// for a completion toast.
		MainFragmentSite tab = openSites(main, false);
		String shown = AppRunner.screenText(main);
		assertTrue(shown, shown.contains("我加入的站点(1)\n西湖村\n") && shown.contains("推荐站点(2)\n余杭镇\n"));
		clickChild(list(tab), 1, 0);
		confirm("您的加入申请正在审核中，可联系管理员：13800000001");
		// Confirming the prompt dials the admin: the started intent carries the number as a tel:
		// URI.
		assertEquals("tel:13800000001", shadowOf(main).getNextStartedActivity().getData().toString());
	}

	/** A second login with the tab kept re-makes the progress dialog the first download closed. */
	@Test
	public void downloadAgainAfterLoggingInAgain() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		openSites(main, true);

		// A new login screen logs in again while the main screen stays alive. The test then waits
		// for the static first-download flag to be set.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user_name)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainFragmentSite.isFirstDownSite;
			}
		});
		ShadowToast.reset();
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Stopping, restarting and starting the main screen, as returning to it would, makes the
		// tab ask about mobile data again and download once more.
		instrumentation.callActivityOnStop(main);
		instrumentation.callActivityOnRestart(main);
		instrumentation.callActivityOnStart(main);
		confirm("您正在使用非WiFi网络，下载数据将产生流量费用。是否继续下载？");
		AppRunner.waitForToast("更新完成");
		// The user is still logged in after the second download.
		assertTrue(UserUtil.isUserLogin());
	}
}
