/*
 * Covers the comment-list screens reached from three modules' detail pages: loading the list,
 * posting, the emoji panel, empty and length limits, replies and further pages. It relies on
 * CulturalHallTest helpers. Pages records the javascript: URLs loaded into WebViews, last returns
 * the most recent call of a named page function, and bridge calls a registered JavaScript
 * interface method the way page script would. comments simulates the comment page finishing and
 * returns the initComment_new call the screen answers with. post writes and sends a comment
 * through the screen's bar. setUp clears the static query name and the recorded URLs, since both
 * would otherwise leak from one test into the next.
 */
package com.android.KnowingLife.xfxc.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.thirdpart.ccp.AppPanel;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.xfxc.BusySeason.Activity.BusySeasonDetailRemarkListActivity;
import com.android.KnowingLife.xfxc.BusySeason.Activity.BusySeasonMainActivity;
import com.android.KnowingLife.xfxc.BusySeason.Activity.BusySeasonMainActivity_Details;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallDetailsActivity;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallMainActivity;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallTest;
import com.android.KnowingLife.xfxc.xyrecommend.RecommentDetailRemarkListActivity;
import com.android.KnowingLife.xfxc.xyrecommend.RecommentDetailsActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The comment screens: list, post, emoji, limits, replies, more pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CulturalHallTest.Pages.class)
public class RemarkListTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		// The static search name is reset so a query left by another test does not filter the
		// module's lists.
		CulturalHallMainActivity.queryName = "";
		CulturalHallTest.Pages.loaded.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Loads the comment page as a WebView would and returns its list call. */
	static String comments(WebView web) throws Exception {
		// Clearing first means last cannot return a call left from an earlier load, so the wait
		// below only ends on a fresh list call.
		CulturalHallTest.Pages.loaded.clear();
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/notice/comment.html");
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CulturalHallTest.last("initComment_new") != null;
			}
		});
		return CulturalHallTest.last("initComment_new");
	}

	/** Writes a comment on the screen's bar and sends it. */
	static void post(Activity screen, String text) throws Exception {
		// The edit box is shown only after the write bar is tapped, so the text is set after that
		// tap and sent last.
		screen.findViewById(R.id.remarklist_comment_rdt_write_comment).performClick();
		((EditText) screen.findViewById(R.id.projectdetail_et_comment)).setText(text);
		screen.findViewById(R.id.projectdetail_add_comment_submit).performClick();
		CulturalHallTest.toast("评论成功");
	}

	/** Waits for a detail page's bridges, then taps its comment line as the page does. */
	static void openComments(Activity detail) throws Exception {
		// The bridge named "business" is registered after the screen starts, so the test waits for
		// it; clickOnAndroid is what the page calls when its comment line is tapped.
		final WebView web = (WebView) detail.findViewById(R.id.business_detail_webview);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getJavascriptInterface("business") != null;
			}
		});
		CulturalHallTest.bridge(web, "business", "clickOnAndroid");
	}

	@Test
	public void listPostEmojiLimitsAndReplies() throws Exception {
		AppRunner.startLoggedIn("13800000002", "123456");
		CulturalHallMainActivity main = CulturalHallTest.openModule();
		// Page 0 is read only to make sure the module has loaded; the comment test uses the first
		// row of the "all" page, index 2.
		CulturalHallTest.rows(CulturalHallTest.list(main, 0), "端午包粽子");
		main.findViewById(R.id.culturalHall_main_all).performClick();
		XListView all = CulturalHallTest.list(main, 2);
		CulturalHallTest.rows(all, "乡村电影夜");
		CulturalHallTest.row(all, 0).performClick();
		CulturalHallDetailsActivity detail = AppRunner.next(main, CulturalHallDetailsActivity.class);
		CulturalHallTest.pageLoaded((WebView) detail.findViewById(R.id.culturalhall_detail_webview));
		detail.findViewById(R.id.culturalhall_detail_item_details_pl).performClick();
		CommodityDetailRemarkListActivity remarks = AppRunner.next(detail, CommodityDetailRemarkListActivity.class);
		WebView web = (WebView) remarks.findViewById(R.id.remarklist_webview);
		// The call carries the comment array, two flags, and a header object with title, publish
		// time, site name and comment count.
		assertEquals("javascript:initComment_new([{\"FNRID\":\"191\",\"FUID\":1,\"FUserName\":\"王明\",\"FHeadURL\":\"\","
				+ "\"FRemark\":\"一定去看！\",\"FTime\":\"2024-05-21 09:00:00\"}],true,true,"
				+ "{FTitle:\"乡村电影夜\",FPubTime:\"2024-05-07\",FSName:\"余杭镇\",FRemarkCount:\"1\"})", comments(web));
		assertEquals("javascript:loading(false)", CulturalHallTest.last("loading"));

		remarks.findViewById(R.id.remarklist_comment_rdt_write_comment).performClick();
		assertEquals(View.VISIBLE, remarks.findViewById(R.id.projectdetail_rl_add_comment).getVisibility());
		View send = remarks.findViewById(R.id.projectdetail_add_comment_submit);
		send.performClick();
		// An empty box is refused before any request, so the toast can be read at once.
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		EditText edit = (EditText) remarks.findViewById(R.id.projectdetail_et_comment);
		// A char array of 201 NULs with each NUL replaced gives 201 copies of one character, one
		// over the 200 limit.
		edit.setText(new String(new char[201]).replace('\0', '好'));
		send.performClick();
		assertEquals("限200字以内！", ShadowToast.getTextOfLatestToast());
		remarks.findViewById(R.id.projectdetail_comment_ib_face).performClick();
		AppPanel panel = (AppPanel) remarks.findViewById(R.id.projectdetail_chatting_app_panel);
		assertTrue(panel.isPanelVisible());
		edit.setText("好看");
		// The cursor is placed after the two typed characters, so the first emoji cell inserts its
		// code at the end: "好看" becomes "好看[微笑]".
		edit.setSelection(2);
		((GridView) panel.getChildAt(0)).performItemClick(null, 0, 0);
		assertEquals("好看[微笑]", edit.getText().toString());
		send.performClick();
		CulturalHallTest.toast("评论成功");
		// A successful post reloads the WebView exactly once, and comments then simulates that
		// reload finishing.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		String shown = comments(web);
		// The bracket emoji code comes back from the backend in its {:smile:} form, and the header
		// count rises from 1 to 2.
		assertTrue(shown, shown.contains("[{\"FNRID\":\"10001\",\"FUID\":2,\"FUserName\":\"李芳\",\"FHeadURL\":\"\",\"FRemark\":\"好看{:smile:}\"")
				&& shown.endsWith("FRemarkCount:\"2\"})"));

		// Replying to a comment whose user id matches the logged-in user (2) is refused with a
		// toast, while replying to another user's comment turns the edit hint into a reply prompt.
		CulturalHallTest.bridge(web, "noticejs", "commentreply", "10001", "2.0", "李芳", "10001", "null");
		// The bridge call hands its work to the main thread, so the looper is idled before the
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("不能回复自己", ShadowToast.getTextOfLatestToast());
		CulturalHallTest.bridge(web, "noticejs", "commentreply", "191", "1.0", "王明", "191", "null");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("回复 ：王明", edit.getHint().toString());
		CulturalHallTest.Pages.loaded.clear();
		// Asking for more pages answers with an empty array and no header object, since the only
		// page is already shown.
		CulturalHallTest.bridge(web, "noticejs", "loadedmore");
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "javascript:initComment_new([],true,true)".equals(CulturalHallTest.last("initComment_new"));
			}
		});
	}

	@Test
	public void plainDatePubTimeShownWhole() throws Exception {
		AppRunner.startLoggedIn("13800000002", "123456");
		// Built straight from extras, without going through a detail page; a pubtime with only a
		// date appears unchanged in the header.
		Activity remarks = Robolectric.buildActivity(CommodityDetailRemarkListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommodityDetailRemarkListActivity.class).putExtra("title", "乡村电影夜")
						.putExtra("pubtime", "2024-05-07").putExtra("uname", "余杭镇").putExtra("projectID", "102")).setup().get();
		String shown = comments((WebView) remarks.findViewById(R.id.remarklist_webview));
		assertTrue(shown, shown.endsWith("{FTitle:\"乡村电影夜\",FPubTime:\"2024-05-07\",FSName:\"余杭镇\",FRemarkCount:\"1\"})"));
	}

	@Test
	public void ccScreensOfBusySeasonAndRecommendPages() throws Exception {
		AppRunner.startLoggedIn("13800000002", "123456");
		BusySeasonMainActivity busy = Robolectric.buildActivity(BusySeasonMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BusySeasonMainActivity.class)).setup().get();
		XListView news = (XListView) busy.findViewById(R.id.business_mainlist_item_newlist);
		assertTrue(CulturalHallTest.rows(news, "借用插秧机").startsWith("借用插秧机"));
		// Position 1 is the first data row behind the list header, the item whose title later
		// appears in the comment header.
		news.performItemClick(null, 1, 1);
		Activity detail = AppRunner.next(busy, BusySeasonMainActivity_Details.class);
		openComments(detail);
		Activity remarks = AppRunner.next(detail, BusySeasonDetailRemarkListActivity.class);
		WebView web = (WebView) remarks.findViewById(R.id.remarklist_webview);
		// With no comments yet, the call carries no header object; after the post the header
		// appears with a count of 1.
		assertEquals("javascript:initComment_new([],true,true)", comments(web));
		post(remarks, "我也来帮忙");
		String shown = comments(web);
		assertTrue(shown, shown.contains("\"FUserName\":\"李芳\",\"FHeadURL\":\"\",\"FRemark\":\"我也来帮忙\"")
				&& shown.endsWith("{FTitle:\"借用插秧机\",FPubTime:\"2024-05-09 09:00\",FSName:\"\",FRemarkCount:\"1\"})"));
		// These reply and more-pages calls have no assertions; they only run those paths on this
		// screen.
		CulturalHallTest.bridge(web, "noticejs", "commentreply", "10001", "2.0", "李芳", "10001", "null");
		CulturalHallTest.bridge(web, "noticejs", "loadedmore");

		// The recommend detail screen is built directly with an id, then the same comment steps
		// run on its comment screen.
		detail = Robolectric.buildActivity(RecommentDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RecommentDetailsActivity.class).putExtra("id", "164")).setup().get();
		openComments(detail);
		remarks = AppRunner.next(detail, RecommentDetailRemarkListActivity.class);
		web = (WebView) remarks.findViewById(R.id.remarklist_webview);
		assertEquals("javascript:initComment_new([],true,true)", comments(web));
		post(remarks, "杨梅好吃");
		assertTrue(comments(web).contains("\"FRemark\":\"杨梅好吃\""));
		CulturalHallTest.bridge(web, "noticejs", "commentreply", "10002", "2.0", "李芳", "10002", "null");
		CulturalHallTest.bridge(web, "noticejs", "loadedmore");
	}
}
