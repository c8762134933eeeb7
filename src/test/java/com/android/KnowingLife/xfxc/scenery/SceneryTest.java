/*
 * Tests the scenery screens against a local backend that is started and stopped for each test. The
 * helpers unwrap header adapters, build each row with getView to read its visible texts, find a
 * row by its text, and poll until a list reaches a given count or a TextView shows given text.
 * open() takes the intent the previous screen started and builds that screen with its controller,
 * so a test can pause and resume it. Two tests build a screen and trigger a second load while
 * holding the server object's monitor. They then check that each result landed in the view that
 * asked for it. Another test serves a seed without hot tags and counts the tag requests in stdout.
 */
package com.android.KnowingLife.xfxc.scenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.TimerSleep;
import com.android.KnowingLife.component.Media.MediaArticlePublicAlbumMultiSelectActivity;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The scenery waterfall with banner, search and tags, a tag's special page, the detail with
 * follow and delete, publishing with tags and a picture, the tag manager and my album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TimerSleep.class)
public class SceneryTest {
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

	private static ListAdapter items(AdapterView<?> list) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// Lists with headers wrap their adapter, while grids and plain lists do not, so both cases
		// are handled.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** A row as the list's adapter draws it. */
	private static View row(AdapterView<?> list, String text) {
		// items(list) is re-read on every pass, so a list whose adapter changes is still walked
		// correctly.
		for (int i = 0; i < items(list).getCount(); i++) {
			View view = items(list).getView(i, null, (ViewGroup) list);
			if (text(view).contains(text)) {
				return view;
			}
		}
		// Fails at once with the text searched for, instead of returning null.
		throw new AssertionError("no row with " + text);
	}

	private static String rows(AdapterView<?> list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < items(list).getCount(); i++) {
			out.append(text(items(list).getView(i, null, (ViewGroup) list))).append('|');
		}
		return out.toString();
	}

	private static String text(View view) {
		// Unlike a check on TextViews alone, an invisible group hides all of its children too.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Each TextView's text is followed by a space, so a tag row reads "断桥 " and a grid of two
		// tags reads "断桥 |古道 |".
		String out = view instanceof TextView ? ((TextView) view).getText() + " " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out += text(((ViewGroup) view).getChildAt(i));
		}
		return out;
	}

	private static void waitCount(final AdapterView<?> list, final int count) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return items(list).getCount() == count;
			}
		});
	}

	private static void waitText(final Activity screen, final int id, final String text) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) screen.findViewById(id)).getText().toString());
			}
		});
	}

	/** The screen the activity started, kept with its controller so it can be paused and resumed. */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each started screen can be opened only
		// once; its class is checked before it is built.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// setup() runs create, start and resume; the controller is returned so the test can pause
		// and resume the screen later.
		return Robolectric.buildActivity(type, started).setup();
	}

	private static ListView tab(SceneryMyActivity my, int index) {
		ViewPager pager = (ViewPager) my.findViewById(R.id.scenery_my_viewPager);
		// Every pager page uses the same list id, so the index picks the tab: 0 for own posts, 1
		// for liked ones.
		return (ListView) ((CommodityPagerAdapter) pager.getAdapter()).getData().get(index).findViewById(R.id.scenery_my_list);
	}

	private static void tapTag(GridView grid, String name) {
		// Clicks the tag's name view rather than the whole cell.
		row(grid, name).findViewById(R.id.tagName_tv).performClick();
	}

	private static String picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A 20 by 20 blue PNG is written to the cache directory, and its path stands for a picture
		// picked in the gallery.
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	@Test
	public void listSearchSpecialDetailFollowAndLikedAlbum() throws Exception {
		AppRunner.startLoggedIn("13800000001", "123456");
		SceneryMainActivity main = Robolectric.buildActivity(SceneryMainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.scenery_main_list);
		waitCount(list, 2);
		// Two rows in this order, each showing its text followed by its tag.
		assertTrue(rows(list), rows(list).matches("余杭的油菜花海。 花海 .*\\|雨后的龙井茶园。 山水 .*\\|"));
		// The banner header shows the first banner's tag as its title.
		waitText(main, R.id.scenery_main_List_header_title, "山水");

		((EditText) main.findViewById(R.id.scenery_main_search)).setText("龙井");
		// The search narrows the list to the one matching post; clearing it below brings back
		// both.
		waitCount(list, 1);
		assertTrue(rows(list), rows(list).startsWith("雨后的龙井茶园。"));
		((EditText) main.findViewById(R.id.scenery_main_search)).setText("");
		waitCount(list, 2);

		// Tapping a row's tag label opens the special page for that tag, which counts one post.
		row(list, "油菜").findViewById(R.id.news_lable1).performClick();
		ScenerySpecialActivity special = AppRunner.next(main, ScenerySpecialActivity.class);
		waitText(special, R.id.scenery_special_tv_num, "1个风景");
		assertEquals("花海", ((TextView) special.findViewById(R.id.scenery_special_title)).getText().toString());
		assertTrue(rows((ListView) special.findViewById(R.id.scenery_special_list)).startsWith("余杭的油菜花海。"));
		// The title opens a popup of the three tags, and picking position 0 opens that tag's
		// special page.
		main.findViewById(R.id.scenery_main_title).performClick();
		ListView tags = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupwindow_lv);
		waitCount(tags, 3);
		tags.performItemClick(null, 0, 0);
		special = AppRunner.next(main, ScenerySpecialActivity.class);
		waitText(special, R.id.scenery_special_tv_num, "1个风景");
		assertEquals("山水", ((TextView) special.findViewById(R.id.scenery_special_title)).getText().toString());
		assertTrue(rows((ListView) special.findViewById(R.id.scenery_special_list)).startsWith("雨后的龙井茶园。"));

		row(list, "油菜").performClick();
		SceneryDetailsActivity detail = AppRunner.next(main, SceneryDetailsActivity.class);
		waitText(detail, R.id.scenery_detail_content, "余杭的油菜花海。");
		// The delete button stays hidden on a post this account did not publish.
		assertEquals(View.GONE, detail.findViewById(R.id.scenery_detail_del).getVisibility());
		detail.findViewById(R.id.scenery_detail_item_details_attention).performClick();
		AppRunner.waitForToast("关注成功");

		main.findViewById(R.id.scenery_main_iv_attention).performClick();
		SceneryMyActivity my = AppRunner.next(main, SceneryMyActivity.class);
		// Tab 0 holds this account's own post, and tab 1 holds the post followed just above.
		waitCount(tab(my, 0), 1);
		assertTrue(rows(tab(my, 0)).startsWith("雨后的龙井茶园。"));
		my.findViewById(R.id.scenery_my_xihuan).performClick();
		waitCount(tab(my, 1), 1);
		assertTrue(rows(tab(my, 1)).startsWith("余杭的油菜花海。"));
	}

	@Test
	public void publishWithTagsAndPictureThenDelete() throws Exception {
		AppRunner.startLoggedIn("13800000001", "123456");
		SceneryMainActivity main = Robolectric.buildActivity(SceneryMainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.scenery_main_list);
		waitCount(list, 2);
		main.findViewById(R.id.scenery_main_publish).performClick();
		ActivityController<SceneryPublishActivity> publishing = open(main, SceneryPublishActivity.class);
		final SceneryPublishActivity publish = publishing.get();
		publish.findViewById(R.id.publish_scenery_Btn).performClick();
		// With nothing filled in, publishing is refused with the empty-content toast.
		assertEquals("心声不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.publish_scenery_FContent)).setText("西湖边的晚霞");

		publish.findViewById(R.id.publish_scenery_lable).performClick();
		SceneryTagManagerActivity tags = open(publish, SceneryTagManagerActivity.class).get();
		GridView hot = (GridView) tags.findViewById(R.id.SysTagGV);
		final GridView mine = (GridView) tags.findViewById(R.id.MyTagGV);
		waitCount(hot, 3);
		tapTag(hot, "山水");
		for (String name : new String[] { "桥", "断桥", "古道" }) {
			tags.findViewById(R.id.scenery_select_add).performClick();
			Dialog add = ShadowDialog.getLatestDialog();
			TextView rule = (TextView) add.findViewById(R.id.addScenery_tis);
			// The rule text is not red until a bad name has been tried.
			assertTrue(rule.getCurrentTextColor() != Color.RED);
			((EditText) add.findViewById(R.id.addScenery_tagName)).setText(name);
			add.findViewById(R.id.mycustomdialog_next).performClick();
			// A one-character name breaks the 2 to 4 rule: the dialog stays open, the rule text
			// turns red and the test closes the dialog itself. Longer names are added.
			if (name.length() < 2) {
				assertTrue(add.isShowing());
				assertEquals(Color.RED, rule.getCurrentTextColor());
				assertEquals("不能为空，长度2~4", rule.getText().toString());
				add.dismiss();
			} else {
				AppRunner.waitForToast("添加成功");
			}
		}
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The two added tags may come back in either order.
				return rows(mine).equals("断桥 |古道 |") || rows(mine).equals("古道 |断桥 |");
			}
		});
		// Deleting one own tag leaves one, which is then selected along with the hot tag picked
		// earlier.
		row(mine, "古道").findViewById(R.id.tagDel_ib).performClick();
		AppRunner.waitForToast("标签删除成功");
		waitCount(mine, 1);
		tapTag(mine, "断桥");
		tags.findViewById(R.id.scenery_select_ensure).performClick();
		// Confirming finishes the tag manager.
		assertTrue(tags.isFinishing());
		// The publish screen goes through pause and resume, as when it comes back from the tag
		// manager, before its label is read; the label joins the chosen tags with commas.
		publishing.pause().resume();
		assertEquals("山水,断桥", ((TextView) publish.findViewById(R.id.publish_scenery_lable)).getText().toString());
		// A new tag manager loads from the backend, showing that only the one own tag was kept and
		// that the three hot tags are unchanged.
		SceneryTagManagerActivity reopened = Robolectric.buildActivity(SceneryTagManagerActivity.class).setup().get();
		waitCount((GridView) reopened.findViewById(R.id.MyTagGV), 1);
		assertEquals(3, ((GridView) reopened.findViewById(R.id.SysTagGV)).getAdapter().getCount());

		publish.findViewById(R.id.publish_scenery_Btn).performClick();
		// Tags and text alone are not enough: at least one picture is required.
		AppRunner.waitForToast("至少添加一张图片");
		((GridView) publish.findViewById(R.id.publish_scenery_imgData_GV)).performItemClick(null, 0, 0);
		((GetPhotoView) ShadowDialog.getLatestDialog()).getPhotoByStorage.performClick();
		// Choosing storage starts the album multi-select screen, whose result is then handed back
		// with the picked paths under dataList.
		Intent gallery = shadowOf(publish).getNextStartedActivity();
		assertEquals(MediaArticlePublicAlbumMultiSelectActivity.class.getName(), gallery.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(picture("dusk.png"));
		shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("dataList", chosen));
		publish.findViewById(R.id.publish_scenery_Btn).performClick();
		AppRunner.waitForToast("发布成功");
		assertTrue(publish.isFinishing());
		// The new post joins the main list as its first row, with both tags shown.
		waitCount(list, 3);
		assertTrue(rows(list), rows(list).startsWith("西湖边的晚霞 山水 断桥 "));

		main.findViewById(R.id.scenery_main_iv_attention).performClick();
		SceneryMyActivity my = AppRunner.next(main, SceneryMyActivity.class);
		// Tab 0 now holds the new post as well as the one already there.
		waitCount(tab(my, 0), 2);
		row(tab(my, 0), "晚霞").performClick();
		final SceneryDetailsActivity detail = AppRunner.next(my, SceneryDetailsActivity.class);
		waitText(detail, R.id.scenery_detail_content, "西湖边的晚霞");
		// The position text and the pager text read together give "1/1" for the one picture.
		assertEquals("1/1", ((TextView) detail.findViewById(R.id.scenery_detail_pos)).getText() + ""
				+ ((TextView) detail.findViewById(R.id.scenery_detail_pager)).getText());
		// Delete shows on a post this account published; deleting it finishes the screen and
		// removes the post from both lists.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.scenery_detail_del).getVisibility());
		detail.findViewById(R.id.scenery_detail_del).performClick();
		AppRunner.waitForToast("删除成功");
		assertTrue(detail.isFinishing());
		waitCount(tab(my, 0), 1);
		waitCount(list, 2);
	}

	@Test
	public void publishWithoutNetworkKeepsTextAndPicture() throws Exception {
		AppRunner.startLoggedIn("13800000001", "123456");
		SceneryPublishActivity publish = Robolectric.buildActivity(SceneryPublishActivity.class).setup().get();
		((EditText) publish.findViewById(R.id.publish_scenery_FContent)).setText("西湖边的晚霞");
		GridView pictures = (GridView) publish.findViewById(R.id.publish_scenery_imgData_GV);
		pictures.performItemClick(null, 0, 0);
		((GetPhotoView) ShadowDialog.getLatestDialog()).getPhotoByStorage.performClick();
		Intent gallery = shadowOf(publish).getNextStartedActivity();
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(picture("dusk.png"));
		shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("dataList", chosen));
		// Stopped only after the picture is chosen, so that only the publish request fails.
		server.stop();
		publish.findViewById(R.id.publish_scenery_Btn).performClick();
		AppRunner.waitForToast(publish.getString(R.string.task_no_web_tip));
		// After the failure the screen stays open, keeping the text and the grid's two items.
		assertFalse(publish.isFinishing());
		assertEquals("西湖边的晚霞", ((TextView) publish.findViewById(R.id.publish_scenery_FContent)).getText().toString());
		assertEquals(2, pictures.getAdapter().getCount());
		// The new server is stored in the field, so tearDown stops it.
		server = AppRunner.startBackend();
	}

	@Test
	public void detailWithoutNetworkOpensNoComments() throws Exception {
		server.stop();
		// The detail is opened from extras alone, while the backend is down.
		SceneryDetailsActivity detail = Robolectric.buildActivity(SceneryDetailsActivity.class, new Intent()
				.putExtra("id", "145").putExtra("title", "油菜花开").putExtra("pubTime", "2024-05-13 09:00:00")).setup().get();
		AppRunner.waitForToast(detail.getString(R.string.task_no_web_tip));
		detail.findViewById(R.id.scenery_detail_item_details_pl).performClick();
		// With the detail never loaded, the comment button starts no screen.
		assertNull(shadowOf(detail).getNextStartedActivity());
		server = AppRunner.startBackend();
	}

	@Test
	public void albumResultsLandInTheTabThatAskedForThem() throws Exception {
		AppRunner.startLoggedIn("13800000001", "123456");
		SceneryMyActivity my;
		// The screen is built and the liked tab is asked for while the server object's monitor is
		// held.
		synchronized (server) {
			my = Robolectric.buildActivity(SceneryMyActivity.class).setup().get();
			my.findViewById(R.id.scenery_my_xihuan).performClick();
		}
		final ListView own = tab(my, 0), liked = tab(my, 1);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return items(own).getCount() + items(liked).getCount() > 0;
			}
		});
		// The own tab gets the single own post, and the liked tab stays empty.
		assertEquals(1, items(own).getCount());
		assertEquals(0, items(liked).getCount());
	}

	@Test
	public void tagGridsKeepTheirOwnResults() throws Exception {
		final SceneryTagManagerActivity tags;
		synchronized (server) {
			tags = Robolectric.buildActivity(SceneryTagManagerActivity.class).setup().get();
			// The broadcast is sent and the main looper idled inside the same block, so whatever
			// it triggers on the main thread runs before the monitor is released.
			tags.sendBroadcast(new Intent("com.tag.action.broadcast"));
			shadowOf(Looper.getMainLooper()).idle();
		}
		final GridView hot = (GridView) tags.findViewById(R.id.SysTagGV);
		final GridView mine = (GridView) tags.findViewById(R.id.MyTagGV);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hot.getAdapter().getCount() + mine.getAdapter().getCount() > 0;
			}
		});
		// The hot grid gets the three hot tags, and the own grid stays empty.
		assertEquals(3, hot.getAdapter().getCount());
		assertEquals(0, mine.getAdapter().getCount());
	}

	@Test
	public void noHotTagsIsAskedForOnce() throws Exception {
		// Copies the seed without its sceneryTag entry and restarts the backend on it. Port 0
		// takes any free port, and the server_url property points the app at that port.
		JsonObject seed = JsonParser.parseReader(new FileReader("stubs/backend/seed.json")).getAsJsonObject();
		seed.remove("sceneryTag");
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seed-no-tags.json");
		FileWriter writer = new FileWriter(file);
		writer.write(seed.toString());
		writer.close();
		server.stop();
		server = BackendServer.start(0, file.getPath());
		System.setProperty("xfxc.server_url", "http://localhost:" + server.getPort() + "/");

		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Stdout is captured so the tag requests the app logs can be counted; the finally block
		// puts it back for later tests.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			final SceneryTagManagerActivity tags = Robolectric.buildActivity(SceneryTagManagerActivity.class).setup().get();
			// Nothing can be polled for, so the test waits a fixed 3 seconds and then checks the
			// screen is still open.
			final long settled = System.currentTimeMillis() + 3000;
			AppRunner.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return System.currentTimeMillis() > settled;
				}
			});
			assertFalse(tags.isFinishing());
		} finally {
			System.setOut(out);
		}
		// The -1 limit keeps trailing empty pieces, so the number of pieces minus one is the
		// number of matches: two log lines give three pieces, so 2.
		assertEquals(2, log.toString("UTF-8").split("GetHvSceneryTags -> ", -1).length - 1);
	}
}
