/*
 * Drives the recommend screens end to end under Robolectric against a backend started before each
 * test and stopped after it. The first test loads both pager lists, narrows the first by tag and
 * by search text, opens the one remaining row's detail page, checks the javascript: calls it
 * sends, toggles its font and share panels, follows the item and finds it in my followed list. The
 * second test checks the follow entry without a login, then makes the followed list fail with the
 * backend down and recover by pulling once the backend is back.
 */
package com.android.KnowingLife.xfxc.xyrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.xfxc.BusySeason.Activity.BusySeasonTest;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;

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
 * The hot and nearby lists, the tag pick and search, the detail page (its javascript: calls,
 * font and share panels, follow) and my followed list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BusySeasonTest.LoadedUrls.class)
public class RecommendTest {
	/**
	 * Replaced when the second test restarts the backend, so tearDown always stops the one
	 * currently running.
	 */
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

	/**
	 * The list's adapter is a HeaderViewListAdapter; the wrapped adapter counts only data rows,
	 * not header or footer views.
	 */
	private static ListAdapter items(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Builds each row with a null convertView and joins their texts, giving for example "梅家坞茶宴
	 * …|杨梅采摘 …|".
	 */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < items(list).getCount(); i++) {
			out.append(text(items(list).getView(i, null, list))).append('|');
		}
		return out.toString();
	}

	/**
	 * Depth-first: every TextView adds its text plus a space, and views that are neither text nor
	 * groups add nothing.
	 */
	private static String text(View view) {
		String out = view instanceof TextView ? ((TextView) view).getText() + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out += text(((ViewGroup) view).getChildAt(i));
		}
		return out;
	}

	/**
	 * Passes only when every title appears and the row count equals the number of titles, so an
	 * extra row keeps it waiting.
	 */
	private static void waitRows(final ListView list, final String... titles) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String shown = rows(list);
				for (String title : titles) {
					if (!shown.contains(title)) {
						return false;
					}
				}
				return items(list).getCount() == titles.length;
			}
		});
	}

	/**
	 * The pager adapter holds one inflated page per position, and each page has its own list view.
	 */
	private static ListView page(RecommentMainActivity main, int index) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.provisional_viewPager);
		return (ListView) ((CommodityPagerAdapter) pager.getAdapter()).getData().get(index)
				.findViewById(R.id.privisional_main_listview);
	}

	/**
	 * Opens the tag popup and clicks the first entry whose text starts with the name; a prefix
	 * match is needed because text() appends a trailing space.
	 */
	private static void pickTag(RecommentMainActivity main, String name) {
		main.findViewById(R.id.main_title).performClick();
		ListView tags = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupwindow_lv);
		for (int i = 0; i < tags.getAdapter().getCount(); i++) {
			if (text(tags.getAdapter().getView(i, null, tags)).startsWith(name)) {
				tags.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no tag " + name);
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pull(ListView list) {
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300, 0));
	}

	@Test
	public void listsTagsSearchDetailAndFollowed() throws Exception {
		AppRunner.startLoggedIn("13800000001", "123456");
		RecommentMainActivity main = Robolectric.buildActivity(RecommentMainActivity.class).setup().get();
		ListView hot = page(main, 0);
		waitRows(hot, "梅家坞茶宴", "杨梅采摘");
		// With no tag or search yet, both pages show the same two rows.
		waitRows(page(main, 1), "梅家坞茶宴", "杨梅采摘");

		pickTag(main, "农家乐");
		assertEquals("农家乐", ((TextView) main.findViewById(R.id.main_title)).getText().toString());
		// Picking 农家乐 sets the title and leaves a single row on the first page.
		waitRows(hot, "梅家坞茶宴");
		pickTag(main, "乡游推荐");
		waitRows(hot, "梅家坞茶宴", "杨梅采摘");
		((EditText) main.findViewById(R.id.provisional_search)).setText("杨梅");
		waitRows(hot, "杨梅采摘");

		items(hot).getView(0, null, hot).performClick();
		RecommentDetailsActivity detail = AppRunner.next(main, RecommentDetailsActivity.class);
		final WebView web = (WebView) detail.findViewById(R.id.business_detail_webview);
		// onPageFinished is called on this client below, so the wait ensures one has been
		// attached.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getWebViewClient() != null;
			}
		});
		assertEquals("file:///android_asset/xfxc/TourScan.html", shadowOf(web).getLastLoadedUrl());
		// Robolectric does not finish page loads by itself, so the callback is fired by hand.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		String calls = BusySeasonTest.LoadedUrls.urls.toString();
		// The pattern expects the last two recorded URLs to be InitPage with the item's JSON on
		// one line, then setFontSize(18); (?s) lets the leading .* span earlier entries.
		assertTrue(calls, calls.matches("(?s).*\njavascript:InitPage\\(\\{[^\n]*\"FTitle\":\"杨梅采摘\"[^\n]*\\}\\)\njavascript:setFontSize\\(18\\)\n"));

		View fonts = detail.findViewById(R.id.business_detail_detail_layout_settextsize);
		View share = detail.findViewById(R.id.business_detail_share);
		// The same button opens and closes the font panel; the large size sends setFontSize(22).
		detail.findViewById(R.id.business_detail_item_details_gd).performClick();
		assertEquals(View.VISIBLE, fonts.getVisibility());
		detail.findViewById(R.id.business_detail_more_function_txt_size_lagrge).performClick();
		assertEquals("javascript:setFontSize(22)", shadowOf(web).getLastLoadedUrl());
		detail.findViewById(R.id.business_detail_item_details_gd).performClick();
		assertEquals(View.GONE, fonts.getVisibility());
		detail.findViewById(R.id.business_detail_item_details_fx).performClick();
		assertEquals(View.VISIBLE, share.getVisibility());
		detail.findViewById(R.id.business_detail_item_details_fx).performClick();
		assertEquals(View.GONE, share.getVisibility());

		detail.findViewById(R.id.commodity_detail_item_details_attention).performClick();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "关注成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The followed list must hold exactly the item that was just followed.
		detail.findViewById(R.id.business_detail_item_details_bzd).performClick();
		RecommentMyActivity my = AppRunner.next(detail, RecommentMyActivity.class);
		waitRows((ListView) my.findViewById(R.id.privisional_main_listview), "杨梅采摘");
	}

	@Test
	public void followedListWorksAgainAfterFailures() throws Exception {
		// No login has happened yet in this test, so the follow entry shows a dialog instead of
		// opening the list.
		RecommentMainActivity main = Robolectric.buildActivity(RecommentMainActivity.class).setup().get();
		main.findViewById(R.id.provisional_main_iv_attention).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof NormalTextDialog);

		AppRunner.startLoggedIn("13800000002", "123456");
		server.stop();
		// Toast counts start from zero, so the waits below count only this screen's failures.
		ShadowToast.reset();
		RecommentMyActivity my = Robolectric.buildActivity(RecommentMyActivity.class).setup().get();
		final ListView list = (ListView) my.findViewById(R.id.privisional_main_listview);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() == 1;
			}
		});
		// Pulling retries the load; with the backend still down, the second toast is the
		// no-network tip.
		pull(list);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() == 2;
			}
		});
		assertEquals(my.getString(R.string.task_no_web_tip), ShadowToast.getTextOfLatestToast());

		// After a restart, one pull reloads the list, which then shows only 杨梅采摘.
		server = AppRunner.startBackend();
		pull(list);
		waitRows(list, "杨梅采摘");
	}
}
