/*
 * Exercises the commodity module against a local backend: two pager pages of lists, a tag popup, a
 * region dialog and a search box that filter them, an item's WebView page, following and
 * unfollowing, and the followed-items screen. titles and waitTitles read row titles through the
 * wrapped adapter. pick taps the list of whichever dialog is newest. open waits for the item page
 * to finish loading and checks the data pushed into it. In the main test, location permission and
 * a GPS fix are set before the main screen is built, because the nearby page and its distance
 * labels run off the device position.
 */
package com.android.KnowingLife.xfxc.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.widget.listview.XListView;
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

/** Two lists, tag, region and search filters, an item's page, follow it, my followed items. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BusySeasonTest.LoadedUrls.class)
public class CommodityTest {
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

	/** The titles a list shows, each followed by ";" ("" while it shows its empty view). */
	private static String titles(XListView list) {
		// A hidden list or one with no adapter yet both give "", so waiting for "" passes in
		// either state.
		if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
			return "";
		}
		// The header wrapper is unwrapped so header and footer views are not counted; rows "A" and
		// "B" give "A;B;".
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			out.append(((TextView) rows.getView(i, null, list).findViewById(R.id.privisional_list_item_tv_title)).getText()).append(';');
		}
		return out.toString();
	}

	/**
	 * Polls until the titles match; if waitFor gives up with an AssertionError, the repeated
	 * assertEquals fails with the expected and actual titles in its message.
	 */
	private static void waitTitles(final XListView list, final String expected) throws Exception {
		try {
			AppRunner.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return titles(list).equals(expected);
				}
			});
		} catch (AssertionError e) {
			assertEquals(expected, titles(list));
		}
	}

	private static void pick(int position) {
		// The latest dialog is looked up on every call, so a pick that opens a further dialog is
		// answered by the next pick call; the position is passed as the id too.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_lv);
		list.performItemClick(null, position, position);
	}

	@Test
	public void filtersDetailFollowAndMyFollowed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Permission, provider and last known location must all be in place before the activity is
		// built, or the nearby page has no position to use.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(120.1201);
		here.setLatitude(30.2201);
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		AppRunner.startLoggedIn("13800000001", "123456");

		final CommodityMainActivity main = Robolectric.buildActivity(CommodityMainActivity.class).setup().get();
		ViewPager pages = (ViewPager) main.findViewById(R.id.provisional_viewPager);
		// Page 0 is the popular list and page 1 the nearby list; both load on their own once the
		// screen starts.
		XListView popular = list(pages, 0), nearby = list(pages, 1);
		waitTitles(popular, "竹编果篮;明前龙井;");
		waitTitles(nearby, "明前龙井;手工竹篮;");

		((EditText) main.findViewById(R.id.provisional_search)).setText("龙井");
		// Setting the search text alone narrows the list to the one matching title, with no submit
		// tap needed.
		waitTitles(popular, "明前龙井;");
		main.findViewById(R.id.main_title).performClick();
		// The tag popup has three entries: entry 2 filters to one tag and shows it as the screen
		// title, and entry 0 restores the full list.
		ListView tags = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow_lv);
		assertEquals(3, tags.getCount());
		tags.performItemClick(null, 2, 2);
		assertEquals("竹编", ((TextView) main.findViewById(R.id.main_title)).getText().toString());
		waitTitles(popular, "竹编果篮;");
		main.findViewById(R.id.main_title).performClick();
		// tags still refers to the list from the first opening, and the click goes through it
		// after the popup is reopened.
		tags.performItemClick(null, 0, 0);
		waitTitles(popular, "竹编果篮;明前龙井;");

		// Region filter: three pick(1) calls choose one entry at each step, the next button
		// applies the choice, and reopening and picking entry 0 clears it.
		main.findViewById(R.id.main_filter).performClick();
		pick(1);
		pick(1);
		pick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_next).performClick();
		waitTitles(popular, "明前龙井;");
		main.findViewById(R.id.main_filter).performClick();
		pick(0);
		waitTitles(popular, "竹编果篮;明前龙井;");

		// A tag, then a search; showing the other tab clears the search and reloads that tab.
		main.findViewById(R.id.main_title).performClick();
		tags.performItemClick(null, 2, 2);
		waitTitles(popular, "竹编果篮;");
		((EditText) main.findViewById(R.id.provisional_search)).setText("手工");
		// The tag and the search together match nothing, so the popular list shows its empty view.
		waitTitles(popular, "");
		main.findViewById(R.id.provisional_text_nearby).performClick();
		waitTitles(nearby, "手工竹篮;");
		// The filter button is hidden while the nearby tab is shown.
		assertEquals(View.GONE, main.findViewById(R.id.main_filter).getVisibility());
		View row = ((HeaderViewListAdapter) nearby.getAdapter()).getWrappedAdapter().getView(0, null, nearby);
		assertEquals("小于1Km", ((TextView) row.findViewById(R.id.privisional_list_item_tv_distance)).getText().toString());

		// open asserts the page data for this one item, so it only suits rows that lead to that
		// item.
		row.performClick();
		CommodityDetailsActivity detail = open(main);
		detail.findViewById(R.id.commodity_detail_item_details_attention).performClick();
		toast("关注成功");
		// After the follow succeeds, the first nearby row's follow count shows 1 without a manual
		// refresh.
		waitText(nearby, R.id.privisional_list_item_tv_attention, "1");

		detail.findViewById(R.id.commodity_detail_ma).performClick();
		CommodityMyAttentionActivity mine = AppRunner.next(detail, CommodityMyAttentionActivity.class);
		XListView followed = (XListView) mine.findViewById(R.id.provisional_myattention_listview);
		waitTitles(followed, "手工竹篮;");
		((HeaderViewListAdapter) followed.getAdapter()).getWrappedAdapter().getView(0, null, followed).performClick();
		CommodityDetailsActivity again = open(mine);
		again.findViewById(R.id.commodity_detail_item_details_attention).performClick();
		toast("取消关注成功");
		// Unfollowing from the page reopened out of this screen empties the followed list while
		// the screen stays open.
		waitTitles(followed, "");
	}

	private static XListView list(ViewPager pages, int page) {
		// The pager adapter's getData holds the page views in tab order, and each page's XListView
		// is found inside its view.
		return (XListView) ((CommodityPagerAdapter) pages.getAdapter()).getData().get(page).findViewById(R.id.privisional_main_listview);
	}

	private static void toast(final String text) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void waitText(final XListView list, final int id, final String text) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only row 0 of the wrapped adapter is read, so the awaited text must belong to
				// the first row.
				ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
				return text.equals(((TextView) rows.getView(0, null, list).findViewById(id)).getText().toString());
			}
		});
	}

	/** The item's page as a row opens it, after the renderer has loaded it; checks the page's data. */
	private static CommodityDetailsActivity open(android.app.Activity from) throws Exception {
		CommodityDetailsActivity detail = AppRunner.next(from, CommodityDetailsActivity.class);
		// As on the list test's page, the WebViewClient is set after setup, and onPageFinished is
		// fired by hand so the screen pushes its data into the page, where LoadedUrls records it.
		final WebView web = (WebView) detail.findViewById(R.id.commodity_detail_webview);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getWebViewClient() != null;
			}
		});
		assertEquals("file:///android_asset/xfxc/CommodityScan.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastLoadedUrl(), BusySeasonTest.LoadedUrls.urls.toString().contains("\"FTitle\":\"手工竹篮\""));
		return detail;
	}

	@Test
	public void missingItemCommentOpensNothing() throws Exception {
		AppRunner.startLoggedIn("13800000001", "123456");
		// The detail screen is built directly with an id the backend does not know, which produces
		// the not-found toast.
		CommodityDetailsActivity detail = Robolectric.buildActivity(CommodityDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity.class).putExtra("id", "999")).setup().get();
		toast("信息不存在或已删除");
		detail.findViewById(R.id.commodity_detail_item_details_pl).performClick();
		// Once the item fails to load, tapping the comment button starts no screen.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void myFollowedNeedsLogin() throws Exception {
		// Without logging in, the followed-items icon opens the login dialog and starts no
		// activity.
		CommodityMainActivity main = Robolectric.buildActivity(CommodityMainActivity.class).setup().get();
		main.findViewById(R.id.provisional_main_iv_attention).performClick();
		assertEquals(main.getString(R.string.unlogin_toast),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_message)).getText().toString());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
