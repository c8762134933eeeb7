/*
 * Drives the cultural hall screens end to end under Robolectric, against a local backend that is
 * started before each test and stopped after it. The helpers read what a list shows by building
 * each row view and joining its visible texts. They find the list on a given page of a screen's
 * pager and wait for toasts. The Pages shadow records every URL a WebView loads, so the detail
 * page's script calls can be checked. bridge calls a page-facing Java method on a thread of its
 * own and then drains the main looper. Tests share static state in CulturalHallMainActivity and in
 * Pages.loaded, and setUp resets both before each test.
 */
package com.android.KnowingLife.xfxc.culturalhall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.CommodityDetailRemarkListActivity;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

/** The three lists, search, role check, detail, follow, comments, my activities. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CulturalHallTest.Pages.class)
public class CulturalHallTest {
	/** Records every address a WebView is told to load, javascript: calls included. */
	@Implements(WebView.class)
	public static class Pages extends ShadowWebView {
		/**
		 * Static, so it is shared by every WebView and survives between tests; setUp clears it, or
		 * last() could return a call made in an earlier test. Entries stay in load order, which is
		 * what lets last() find the newest one.
		 */
		public static final List<String> loaded = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			// Recorded before delegating, so the base shadow still keeps its own last loaded URL,
			// which pageLoaded reads back.
			loaded.add(url);
			super.loadUrl(url);
		}
	}

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		// queryName is static and outlives a test, so a search term typed in one test is cleared
		// here and cannot filter the lists of the next.
		CulturalHallMainActivity.queryName = "";
		Pages.loaded.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The rows a list shows, once it has some; each row's texts end with "|". */
	public static String rows(final XListView list, final String expected) throws Exception {
		// Polls until the expected text appears. The string returned comes from a fresh read after
		// the wait, so it may also hold rows that arrived later.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).contains(expected);
			}
		});
		return rows(list);
	}

	public static String rows(XListView list) {
		StringBuilder out = new StringBuilder();
		// No adapter means nothing has loaded yet; returning an empty string lets waitFor keep
		// polling instead of failing.
		if (list.getAdapter() == null) {
			return "";
		}
		// The cast assumes the list wraps its adapter in a HeaderViewListAdapter; unwrapping it
		// leaves header and footer views out, so only data rows are read.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convertView makes the adapter build a new view for each row, so the text is
			// read as the adapter draws it, whatever is on screen.
			collect(rows.getView(i, null, list), out);
			// Each TextView's text is followed by a space and each row ends with "|", so a row
			// with the texts A and B gives "A B |", and callers count rows with split("\\|").
			out.append("|");
		}
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Only the TextView's own visibility is checked. The recursion below enters every
		// ViewGroup, so a visible TextView inside a GONE group still counts.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	public static XListView list(CulturalHallMainActivity main, int page) {
		return page(main, R.id.culturalHall_main_viewPager, page);
	}

	/** The list on a page of a screen's pager. */
	public static XListView page(Activity screen, int pager, int page) {
		// Takes the pager's CommodityPagerAdapter, picks the page view by index and finds the list
		// in it. Every page uses the same list id, so the page index alone decides which list is
		// returned.
		return (XListView) ((CommodityPagerAdapter) ((ViewPager) screen.findViewById(pager)).getAdapter()).getData()
				.get(page).findViewById(R.id.culturalhall_main_listview);
	}

	public static View row(XListView list, int i) {
		// Unlike rows(), this does not check for a missing adapter, so it must only be called once
		// the list has loaded.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	public static void toast(final String text) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared; a matching toast that a later one has
				// replaced does not end the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The page's last call to a script function. */
	public static String last(String function) {
		String found = null;
		for (String url : Pages.loaded) {
			// Every entry is scanned and the last match kept, so the newest call wins; the result
			// is null if the function was never called. The "(" in the prefix keeps one function
			// name from matching a longer one that starts with it.
			found = url.startsWith("javascript:" + function + "(") ? url : found;
		}
		return found;
	}

	/** Waits until the screen has loaded its page, then finishes loading it as a WebView would. */
	public static void pageLoaded(final WebView web) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The screen's own code sets the client, so its presence shows the WebView is set
				// up. Robolectric does not fire onPageFinished by itself, so the next line calls
				// it with the last loaded URL.
				return shadowOf(web).getWebViewClient() != null;
			}
		});
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
	}

	public static CulturalHallMainActivity openModule() {
		return Robolectric.buildActivity(CulturalHallMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CulturalHallMainActivity.class)).setup().get();
	}

	/**
	 * Calls a bridge method as the page does; WebView exposes only methods marked @JavascriptInterface
	 * and calls them on a background thread of its own. What the method throws there is rethrown, and
	 * what it posts to the main thread is run.
	 */
	public static void bridge(WebView web, String name, String method, final Object... args) throws Exception {
		// Looks up the object the screen registered under this name for the page.
		final Object target = shadowOf(web).getJavascriptInterface(name);
		// getMethods lists only public methods, inherited ones included; every overload with this
		// name is called with the same args.
		for (final Method m : target.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				// Fails instead of calling a method that a real WebView would hide from the page.
				assertTrue(method + " is not exposed to the page", m.isAnnotationPresent(JavascriptInterface.class));
				m.setAccessible(true);
				// A one-slot array lets the anonymous thread hand its failure back, since it can
				// only capture final locals.
				final Throwable[] thrown = new Throwable[1];
				Thread javaBridge = new Thread(new Runnable() {
					public void run() {
						try {
							m.invoke(target, args);
						} catch (InvocationTargetException e) {
							// Unwraps the reflection wrapper so the assertion reports the method's
							// own exception.
							thrown[0] = e.getCause();
						} catch (Throwable e) {
							thrown[0] = e;
						}
					}
				}, "JavaBridge");
				javaBridge.start();
				// join makes the call synchronous and makes the write to thrown[0] visible here.
				javaBridge.join();
				if (thrown[0] != null) {
					throw new AssertionError(method + " failed on the bridge thread: " + thrown[0], thrown[0]);
				}
			}
		}
		// Runs the work the method posted to the main thread, so UI changes are done before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsSearchDetailFollowAndMine() throws Exception {
		AppRunner.loginAndBind("13800000001");
		final CulturalHallMainActivity main = openModule();
		// Page 0 shows one activity but not another, while page 1 below shows both and leaves out
		// a third. This proves the first two pages hold different sets.
		assertFalse(rows(list(main, 0), "端午包粽子").contains("广场舞比赛"));
		String village = rows(list(main, 1), "广场舞比赛");
		assertTrue(village, village.contains("端午包粽子") && !village.contains("乡村电影夜"));
		main.findViewById(R.id.culturalHall_main_all).performClick();
		assertTrue(rows(list(main, 2), "乡村电影夜").contains("广场舞比赛"));
		((EditText) main.findViewById(R.id.culturalHall_main_search)).setText("电影");
		// The search refreshes the list asynchronously. The wait ends only when page 2 holds
		// exactly one row, since splitting on "|" gives one piece, and that row's texts, joined by
		// spaces, match in order.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list(main, 2)).startsWith("历史 乡村电影夜 2024-05-20 19:00 至 2024-05-20 21:00 浙江省杭州市余杭区 余杭镇 关注  1 ")
						&& rows(list(main, 2)).split("\\|").length == 1;
			}
		});

		row(list(main, 2), 0).performClick();
		CulturalHallDetailsActivity detail = AppRunner.next(main, CulturalHallDetailsActivity.class);
		pageLoaded((WebView) detail.findViewById(R.id.culturalhall_detail_webview));
		// The detail page receives the activity as JSON through an InitPage script call; its title
		// and place are checked there.
		assertTrue(last("InitPage").contains("\"FTitle\":\"乡村电影夜\"") && last("InitPage").contains("余杭镇广场"));
		View follow = detail.findViewById(R.id.culturalhall_detail_item_details_attention);
		// The three clicks switch following on, off and on again. The net effect is one new
		// follow, which takes the count from 1 in the list above to 2 on the followed list below.
		follow.performClick();
		toast("关注成功");
		follow.performClick();
		toast("取消关注成功");
		follow.performClick();
		toast("关注成功");
		detail.findViewById(R.id.culturalhall_detail_item_details_fx).performClick();
		detail.findViewById(R.id.culturalhall_detail_more_function_copy_url).performClick();
		// Read straight away without waiting, so the copy toast is expected to be shown
		// synchronously.
		assertEquals("复制文章链接成功", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.culturalhall_detail_item_details_pl).performClick();
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommodityDetailRemarkListActivity.class.getName(), comments.getComponent().getClassName());
		// The comment list is opened with the activity's id as projectID.
		assertEquals("102", comments.getStringExtra("projectID"));

		main.findViewById(R.id.culturalHall_main_iv_attention).performClick();
		CulturalHallMyActivity mine = AppRunner.next(main, CulturalHallMyActivity.class);
		String followed = rows((XListView) mine.findViewById(R.id.culturalhall_myattention_listview), "乡村电影夜");
		// Exactly one followed row, and it shows the count raised by the follow above.
		assertTrue(followed, followed.contains("关注  2") && followed.split("\\|").length == 1);
	}

	@Test
	public void areaFilterRoleAndBindPrompt() throws Exception {
		AppRunner.startLoggedIn("13800000002", "123456");
		// Set to true before the screen opens; the wait below passes only once the module itself
		// has set it back to false for this account.
		CulturalHallMainActivity.isManager = true;
		CulturalHallMainActivity main = openModule();
		rows(list(main, 0), "端午包粽子");
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !CulturalHallMainActivity.isManager;
			}
		});
		main.findViewById(R.id.culturalHall_main_all).performClick();
		rows(list(main, 2), "乡村电影夜");
		main.findViewById(R.id.culturalHall_main_menu).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup menu holds a single entry once the role check has run.
		assertEquals(1, menu.getAdapter().getCount());
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		ListView regions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_lv);
		// Clicks position 1 three times to go down three region levels, then position 0.
		for (int i = 0; i < 3; i++) {
			regions.performItemClick(null, 1, 1);
		}
		regions.performItemClick(null, 0, 0);
		final XListView all = list(main, 2);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// After the region choice, the "all" list drops one activity and keeps two others.
				return !rows(all).contains("乡村电影夜") && rows(all).contains("端午包粽子") && rows(all).contains("广场舞比赛");
			}
		});

		main.findViewById(R.id.culturalHall_main_myVillage).performClick();
		// For this account, the my-village tab opens a dialog whose message is the unbind_toast
		// string.
		assertEquals(main.getString(R.string.unbind_toast),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_message)).getText().toString());
	}
}
