/*
 * Exercises the farm-help module against a local backend through a few shared readers. rows waits
 * for a list to get an adapter and become visible, then flattens each row's visible texts into one
 * line per row. waitRows waits for a text to appear in that output, and confirm presses the latest
 * dialog's positive button. The LoadedUrls shadow records every WebView load, including the
 * javascript: calls the detail page gets, in one static buffer. The tests log in and bind a user,
 * build the module screens with Robolectric, and then publish, open, delete and reload posts. They
 * stop and restart the server to reach the no-network paths.
 */
package com.android.KnowingLife.xfxc.BusySeason.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.component.Media.MediaArticlePublicAlbumMultiSelectActivity;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The three lists, publish with pictures, the detail page, delete own, my posts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BusySeasonTest.LoadedUrls.class)
public class BusySeasonTest {
	/**
	 * Replaced mid-test when a test stops the backend and starts a new one; tearDown stops
	 * whichever server is current.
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
	 * XListView wraps its rows in a HeaderViewListAdapter, so the wrapped adapter is read to skip
	 * headers and footers. Each row is built fresh by getView with no convertView and ends with
	 * "|" and a newline. For example, rows with texts A, B and then C give "A B |\nC |\n".
	 */
	public static String rows(final XListView list) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getVisibility() == View.VISIBLE;
			}
		});
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			collect(rows.getView(i, null, list), out);
			out.append("|\n");
		}
		return out.toString();
	}

	/**
	 * A hidden view is skipped together with all its children, so a gone label never reaches the
	 * text. Visible TextViews with text, buttons and edit fields included, are appended with a
	 * trailing space, in depth-first child order.
	 */
	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * Writes a 20 by 20 green PNG into the cache directory and returns its path, so the gallery
	 * result carries real image files.
	 */
	private static String picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/**
	 * The row text is rebuilt on every check, so rows that arrive after a reload are seen.
	 */
	public static void waitRows(final XListView list, final String text) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return rows(list).contains(text);
			}
		});
	}

	/**
	 * Acts on the latest dialog only, so it must follow the click that opened the dialog meant.
	 */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_positive).performClick();
	}

	/** Keeps every address a WebView is told to load: the javascript: calls a page gets. */
	@Implements(WebView.class)
	public static class LoadedUrls extends ShadowWebView {
		/**
		 * Static and never cleared here, so it holds the loads of every WebView in the run; the
		 * detail check therefore matches only the end of the buffer.
		 */
		public static final StringBuilder urls = new StringBuilder();

		@Implementation
		protected void loadUrl(String url) {
			urls.append(url).append('\n');
			// Calling the shadow's own loadUrl keeps getLastLoadedUrl working.
			super.loadUrl(url);
		}
	}

	/** The default expiry: a month on, a day of 30 or 31 taken as the month's end, never past it. */
	private static String oneMonthOn() {
		Calendar today = Calendar.getInstance();
		// Day 1 of next month; in December, month 12 rolls over to January of the next year.
		Calendar due = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, 1);
		int last = due.getActualMaximum(Calendar.DAY_OF_MONTH);
		// From January 31, the date is the last day of February. From January 15, it is February
		// 15. From January 29 in a non-leap year, it is min(29, 28) = 28.
		due.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) >= 30 ? last : Math.min(today.get(Calendar.DAY_OF_MONTH), last));
		return new SimpleDateFormat("yyyy-MM-dd").format(due.getTime());
	}

	@Test
	public void listsPublishDetailDeleteAndMyPosts() throws Exception {
		AppRunner.loginAndBind("13800000001");
		ActivityController<BusySeasonMainActivity> screen = Robolectric.buildActivity(BusySeasonMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BusySeasonMainActivity.class)).setup();
		final BusySeasonMainActivity main = screen.get();
		XListView news = (XListView) main.findViewById(R.id.business_mainlist_item_newlist);
		String shown = rows(news);
		// The latest tab lists one seeded post before the other and shows a comment line under a
		// post. The hot tab starts with the other post, and the mine tab holds only the logged-in
		// user's post.
		assertTrue(shown, shown.indexOf("借用插秧机") < shown.indexOf("茶叶采摘缺人手") && shown.contains("王明: 我可以帮忙。"));
		main.findViewById(R.id.business_mainlist_item_text_hot).performClick();
		shown = rows((XListView) main.findViewById(R.id.business_mainlist_item_hotlist));
		assertTrue(shown, shown.startsWith("茶叶采摘缺人手"));
		main.findViewById(R.id.business_mainlist_item_text_me).performClick();
		shown = rows((XListView) main.findViewById(R.id.business_mainlist_item_melist));
		assertTrue(shown, shown.contains("借用插秧机") && !shown.contains("茶叶采摘缺人手"));
		main.findViewById(R.id.business_mainlist_item_text_news).performClick();

		main.findViewById(R.id.business_mainlist_item_layout_add).performClick();
		final BusySeasonAddActivity add = AppRunner.next(main, BusySeasonAddActivity.class);
		((EditText) add.findViewById(R.id.business_AddHelp_helpcontent)).setText("收稻谷缺人手");
		add.findViewById(R.id.project_publish_Btn).performClick();
		assertEquals("请输入互助信息详情", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.business_AddHelp_FContent)).setText("周六收稻谷，需要三人。");
		((EditText) add.findViewById(R.id.business_AddHelp_FContact)).setText("13800000001");
		GridView grid = (GridView) add.findViewById(R.id.project_publish_imgData_GV);
		// Item 0 of the picture grid opens the photo dialog, and its storage choice starts the
		// album multi-select screen.
		grid.performItemClick(null, 0, 0);
		((GetPhotoView) ShadowDialog.getLatestDialog()).getPhotoByStorage.performClick();
		Intent gallery = shadowOf(add).getNextStartedActivity();
		assertEquals(MediaArticlePublicAlbumMultiSelectActivity.class.getName(), gallery.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(picture("a.png"));
		chosen.add(picture("b.png"));
		// The two chosen paths come back under "dataList". The grid then counts 3 cells, one more
		// than the pictures chosen.
		shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("dataList", chosen));
		assertEquals(3, grid.getAdapter().getCount());
		add.findViewById(R.id.project_publish_Btn).performClick();
		// Publishing is asynchronous; the add screen finishing marks its end, and the success
		// toast follows.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertEquals("互助发布成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the main screen reloads the list. The new post then comes first,
		// with its content, village and author after the title.
		screen.pause().resume();
		waitRows(news, "收稻谷缺人手");
		assertTrue(rows(news), rows(news).startsWith("收稻谷缺人手 周六收稻谷，需要三人。 西湖村 王明 "));

		// Position 1 is the first post, since position 0 belongs to the list's header.
		news.performItemClick(null, 1, 1);
		final BusySeasonMainActivity_Details detail = AppRunner.next(main, BusySeasonMainActivity_Details.class);
		final WebView web = (WebView) detail.findViewById(R.id.business_detail_webview);
		// The screen sets a WebViewClient once the detail is ready. The test then calls
		// onPageFinished itself, which makes the screen push its data as javascript: loads.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getWebViewClient() != null;
			}
		});
		assertEquals("file:///android_asset/xfxc/BusyScan.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		String page = LoadedUrls.urls.toString();
		// The last two loads must be InitPage with the post's JSON and then setFontSize(18). A
		// split into 3 parts means exactly two "/img/" picture addresses appear, and the expiry
		// must be the default one month on.
		assertTrue(page, page.matches("(?s).*javascript:InitPage\\(\\{.*\"FTitle\":\"收稻谷缺人手\".*\\}\\)\njavascript:setFontSize\\(18\\)\n")
				&& page.split("/img/").length == 3 && page.contains("\"FValidDate\":\"" + oneMonthOn()));
		// Delete asks first; after confirm, the detail screen finishes and a toast reports the
		// deletion.
		detail.findViewById(R.id.business_detail_item_details_delete).performClick();
		confirm();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After the reload, the waiting check passes only once the deleted post is gone from the
		// latest list.
		screen.pause().resume();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !rows((XListView) main.findViewById(R.id.business_mainlist_item_newlist)).contains("收稻谷缺人手");
			}
		});

		main.findViewById(R.id.mybusyseasonhelp).performClick();
		MyBusySeasonActivity mine = AppRunner.next(main, MyBusySeasonActivity.class);
		shown = rows((XListView) mine.findViewById(R.id.business_mainlist_item_newlist));
		// My posts shows a status word after each post's text: one post is current and the other
		// has expired.
		assertTrue(shown, shown.contains("借用插秧机 想借插秧机两天。 发布") && shown.contains("求购早稻种 需要早稻种二十斤。 过期"));
	}

	@Test
	public void othersPostKeptMyPostsReloadAfterNoNetworkAddAsksBeforeLeaving() throws Exception {
		AppRunner.loginAndBind("13800000001");
		BusySeasonMainActivity main = Robolectric.buildActivity(BusySeasonMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BusySeasonMainActivity.class)).setup().get();
		XListView news = (XListView) main.findViewById(R.id.business_mainlist_item_newlist);
		waitRows(news, "茶叶采摘缺人手");
		news.performItemClick(null, 2, 2);
		final BusySeasonMainActivity_Details other = AppRunner.next(main, BusySeasonMainActivity_Details.class);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf((WebView) other.findViewById(R.id.business_detail_webview)).getWebViewClient() != null;
			}
		});
		// On another user's post, the comment icon is the busy_comments drawable.
		assertEquals(R.drawable.busy_comments, shadowOf(((ImageView) other.findViewById(R.id.business_detail_item_details_pl))
				.getDrawable()).getCreatedFromResId());
		// Deleting another user's post is refused at once by a toast, with no dialog.
		other.findViewById(R.id.business_detail_item_details_delete).performClick();
		assertEquals("只能删除自己的互助哦", ShadowToast.getTextOfLatestToast());
		// With the server stopped, opening my posts only shows the no-network tip.
		server.stop();
		main.findViewById(R.id.mybusyseasonhelp).performClick();
		final MyBusySeasonActivity mine = AppRunner.next(main, MyBusySeasonActivity.class);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mine.getString(R.string.task_no_web_tip).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Clearing toasts makes the next wait pass only on a new no-network tip, not the one just
		// seen.
		ShadowToast.reset();
		news.performItemClick(null, 2, 2);
		BusySeasonMainActivity_Details failed = AppRunner.next(main, BusySeasonMainActivity_Details.class);
		AppRunner.waitForToast(failed.getString(R.string.task_no_web_tip));
		// On a detail that failed to load, the share, WeChat and comment buttons start no
		// activity.
		failed.findViewById(R.id.business_detail_item_details_fx).performClick();
		failed.findViewById(R.id.business_detail_share_weixin).performClick();
		failed.findViewById(R.id.business_detail_item_details_pl).performClick();
		assertTrue(shadowOf(failed).getNextStartedActivity() == null);
		// A new backend replaces the stopped one, and onRefresh reloads my posts from it.
		server = AppRunner.startBackend();
		mine.onRefresh();
		waitRows((XListView) mine.findViewById(R.id.business_mainlist_item_newlist), "借用插秧机");

		main.findViewById(R.id.business_mainlist_item_layout_add).performClick();
		BusySeasonAddActivity add = AppRunner.next(main, BusySeasonAddActivity.class);
		// A full back press, down then up, makes the add screen ask through a dialog instead of
		// finishing; confirming then finishes it.
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(add.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		confirm();
		assertTrue(add.isFinishing());
	}

	/**
	 * My posts: a tab chosen while the other loads shows its own rows; after the hot tab's refresh
	 * each return reloads it; a load-more after the other tab's reload shows in its list; a bind
	 * made meanwhile opens the add screen.
	 */
	@Test
	public void myPostsTabsLoadMoreReturnsAndBind() throws Exception {
		AppMainActivity app = AppRunner.startLoggedIn("13800000001", "123456");
		AppRunner.waitBindChecked();
		// The hot tab is chosen while the first page of the latest one is still on its way.
		ActivityController<MyBusySeasonActivity> screen = Robolectric.buildActivity(MyBusySeasonActivity.class).create();
		MyBusySeasonActivity mine = screen.get();
		// Pages of one row, so that the latest tab has a second page.
		Field size = MyBusySeasonActivity.class.getDeclaredField("pagesize");
		// The field is private, so it is set by reflection before the lifecycle continues; the
		// first loads then use one-row pages.
		size.setAccessible(true);
		size.set(mine, 1);
		ViewPager pager = (ViewPager) mine.findViewById(R.id.business_mainlist_item_viewPager);
		pager.setCurrentItem(1);
		// The remaining steps that setup() would run after create are run by hand.
		screen.start().postCreate(null).resume().visible();
		final XListView latest = (XListView) mine.findViewById(R.id.business_mainlist_item_newlist);
		final XListView hot = (XListView) mine.findViewById(R.id.business_mainlist_item_hotlist);
		waitRows(hot, "茶叶采摘缺人手");
		assertFalse(rows(hot).contains("借用插秧机"));
		pager.setCurrentItem(0);
		waitRows(latest, "借用插秧机");

		pager.setCurrentItem(1);
		// The hot tab's refresh gives its list a new adapter, and the later pause and resume must
		// replace it again.
		mine.onRefresh();
		waitNewAdapter(hot);
		screen.pause().resume();
		waitNewAdapter(hot);
		// With the server stopped, the return shows the no-network tip.
		server.stop();
		screen.pause().resume();
		AppRunner.waitForToast(mine.getString(R.string.task_no_web_tip));
		server = AppRunner.startBackend();
		pager.setCurrentItem(0);
		// With one-row pages, a load-more on the latest tab brings the second post. The list's own
		// count matching its adapter's count shows that the added row reached the list.
		mine.onLoadMore();
		waitRows(latest, "求购早稻种");
		assertEquals(latest.getAdapter().getCount(), latest.getCount());

		mine.findViewById(R.id.business_mainlist_item_layout_add).performClick();
		// While unbound, the add button shows the unbind message in a dialog, and the negative
		// button closes it.
		assertEquals(mine.getString(R.string.unbind_toast),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_negative).performClick();
		screen.pause();
		TabHost tabs = (TabHost) app.findViewById(android.R.id.tabhost);
		// The main screen switches to tab 4 and back to tab 3, the modules tab, and the test then
		// waits for the stored bind flag to turn true.
		tabs.setCurrentTab(4);
		tabs.setCurrentTab(3);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SharedPreferencesUtil.getBooleanValueByKey("checkUserisBind", false);
			}
		});
		screen.resume();
		mine.findViewById(R.id.business_mainlist_item_layout_add).performClick();
		// Once the flag is set, the add button starts BusySeasonAddActivity directly.
		assertEquals(BusySeasonAddActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	/** Waits for a list to be given a new adapter, as a reload of its first page does. */
	private static void waitNewAdapter(final XListView list) throws Exception {
		// The adapter is compared by identity, so only a replaced adapter ends the wait; a changed
		// count does not.
		final ListAdapter before = list.getAdapter();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != before;
			}
		});
	}
}
