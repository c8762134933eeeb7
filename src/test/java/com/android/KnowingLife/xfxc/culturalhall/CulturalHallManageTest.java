/*
 * Drives the manager side of the cultural hall module against a local backend. It covers reaching
 * management as a bound manager, the three manager list tabs, publishing over two screens with
 * address choosing and creation, pausing, republishing and deleting entries, adding and removing
 * pictures on the manager detail page, and abandoning and then saving an edit of a draft. Static
 * helpers stand in for user input that comes from other screens or dialogs. picture writes a small
 * PNG into the cache, pickPictures returns files as a gallery result, answer taps a dialog button,
 * and pressBack sends a full back press. Polling helpers wait on screens, grid counts, row states
 * and reloaded address lists, because each change lands after a backend reply.
 */
package com.android.KnowingLife.xfxc.culturalhall;

import static com.android.KnowingLife.xfxc.culturalhall.CulturalHallTest.last;
import static com.android.KnowingLife.xfxc.culturalhall.CulturalHallTest.page;
import static com.android.KnowingLife.xfxc.culturalhall.CulturalHallTest.row;
import static com.android.KnowingLife.xfxc.culturalhall.CulturalHallTest.rows;
import static com.android.KnowingLife.xfxc.culturalhall.CulturalHallTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Manage lists, publish/pause/delete, manager detail pictures, publish in two steps, addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CulturalHallTest.Pages.class)
public class CulturalHallManageTest {
	/**
	 * The pager that holds the manager's three list pages, used with CulturalHallTest.page.
	 */
	private static final int PAGER = R.id.culturalHall_manager_main_viewPager;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		// Static module state is reset so a search from another test cannot filter these lists.
		CulturalHallMainActivity.queryName = "";
		CulturalHallTest.Pages.loaded.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logs in as the manager of site 1001 and opens management from the module's menu. */
	static CulturalHallMnagerActivity openManagement() throws Exception {
		// Login and binding come first, so the module opens with the manager entry in its menu;
		// the first list is awaited before the menu is used.
		AppRunner.loginAndBind("13800000001");
		CulturalHallMainActivity main = CulturalHallTest.openModule();
		rows(CulturalHallTest.list(main, 0), "端午包粽子");
		main.findViewById(R.id.culturalHall_main_menu).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Menu entry 1 is clicked with its real row view instead of null, then the management
		// screen is taken from the started intents.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		return AppRunner.next(main, CulturalHallMnagerActivity.class);
	}

	public static String picture(String name) throws Exception {
		// A 20x20 solid blue ARGB bitmap saved as PNG (a lossless format, so the quality value has
		// no effect); reusing a name overwrites the earlier file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** Picks pictures in the chooser the screen opens, as the gallery hands them back. */
	public static void pickPictures(Activity screen, int count) throws Exception {
		((GetPhotoView) ShadowDialog.getLatestDialog()).getPhotoByStorage.performClick();
		// The storage option in the photo chooser dialog starts a gallery intent, which is
		// answered with file paths p0.png to p(count-1).png under the "dataList" extra.
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		ArrayList<String> chosen = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			chosen.add(picture("p" + i + ".png"));
		}
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("dataList", chosen));
	}

	static void answer(boolean yes) {
		ShadowDialog.getLatestDialog().findViewById(yes ? R.id.wg_dialog_positive : R.id.wg_dialog_negative).performClick();
	}

	static void pressBack(Activity screen) {
		// Down and up are both sent, so a handler for either action sees the press.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static void waitFinished(final Activity screen) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The screen finishes only after its backend reply, so isFinishing is polled
				// rather than read once.
				return screen.isFinishing();
			}
		});
	}

	static void waitCount(final GridView grid, final int count) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == count;
			}
		});
	}

	/** Waits for the refreshed list to hold the row in that state. */
	static void state(final XListView list, final int i, final int state) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Index i + 1 skips the XListView header at adapter position 0; the test expects
				// state 3 after a pause and 2 after a republish.
				return ((CulturalHallInfo) list.getAdapter().getItem(i + 1)).getFState() == state;
			}
		});
	}

	/** Waits for the address list the screen loads after the one shown before. */
	static ListAdapter addresses(final ListView list, final ListAdapter before, final int count) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The screen installs a new adapter on each reload, so a count match on the old
				// adapter would end the wait too early; the new adapter is returned to serve as
				// the next call's before.
				return list.getAdapter() != before && list.getAdapter().getCount() == count;
			}
		});
		return list.getAdapter();
	}

	@Test
	public void publishInTwoStepsWithNewAddress() throws Exception {
		CulturalHallMnagerActivity manager = openManagement();
		// The first two manager pages must not show each other's entries.
		assertFalse(rows(page(manager, PAGER, 0), "村晚排练").contains("端午包粽子"));
		manager.findViewById(R.id.culturalHall_manager_main_yugao).performClick();
		assertFalse(rows(page(manager, PAGER, 1), "端午包粽子").contains("村晚排练"));
		manager.findViewById(R.id.culturalHall_manager_main_all).performClick();
		rows(page(manager, PAGER, 2), "广场舞比赛");

		manager.findViewById(R.id.culturalHall_manager_main_add).performClick();
		CulturalHallPublishOne one = AppRunner.next(manager, CulturalHallPublishOne.class);
		// Checks run in order, title then address, so each missing field gets its own toast.
		one.findViewById(R.id.culturalhall_publish_one__Btn).performClick();
		assertEquals("活动名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) one.findViewById(R.id.culturalhall_publish_one_FTitle)).setText("重阳敬老宴");
		one.findViewById(R.id.culturalhall_publish_one__Btn).performClick();
		assertEquals("请输入正确的活动地址", ShadowToast.getTextOfLatestToast());

		one.findViewById(R.id.culturalhall_publish_one_FRID).performClick();
		Intent pick = shadowOf(one).getNextStartedActivity();
		// Robolectric does not launch the started intent, so the address screen is built by hand
		// from it.
		CulturalHallAddressActivity addresses = Robolectric.buildActivity(CulturalHallAddressActivity.class, pick).setup().get();
		final ListView list = (ListView) addresses.findViewById(R.id.address_listview);
		ListAdapter shown = addresses(list, null, 1);
		// Tapping a row makes it the default address, and the list reloads afterwards.
		list.performItemClick(shown.getView(0, null, list), 0, 0);
		toast("已设为默认地址");
		addresses(list, shown, 1);
		addresses.findViewById(R.id.main_add).performClick();
		CulturaHallAddAddressActivity add = AppRunner.next(addresses, CulturaHallAddAddressActivity.class);
		add.findViewById(R.id.add_address_saveBtn).performClick();
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.add_address_FRID).performClick();
		ListView regions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mycustomdialog_lv);
		// Region selection runs through four dialog levels, and picking item 1 at each yields the
		// province, city, district and street text asserted below.
		for (int i = 0; i < 4; i++) {
			regions.performItemClick(null, 1, 1);
		}
		assertEquals("浙江省杭州市西湖区西溪街道", ((EditText) add.findViewById(R.id.add_address_FRID)).getText().toString());
		((EditText) add.findViewById(R.id.add_address_detailinfo)).setText("西溪街道文化站");
		add.findViewById(R.id.add_address_saveBtn).performClick();
		waitFinished(add);
		assertEquals("添加成功，已设为默认地址", ShadowToast.getTextOfLatestToast());
		// Saving a new address finishes the add screen and also the address list under it.
		assertTrue(addresses.isFinishing());
		// Even with a cancelled result, the address field shows the default address: region text,
		// a newline, then the detail.
		shadowOf(one).receiveResult(pick, Activity.RESULT_CANCELED, new Intent());
		assertEquals("浙江省杭州市西湖区西溪街道\n西溪街道文化站",
				((TextView) one.findViewById(R.id.culturalhall_publish_one_FRID)).getText().toString());
		one.findViewById(R.id.culturalhall_publish_one_FRID).performClick();
		addresses = Robolectric.buildActivity(CulturalHallAddressActivity.class, shadowOf(one).getNextStartedActivity()).setup().get();
		final ListView again = (ListView) addresses.findViewById(R.id.address_listview);
		// The list now holds two addresses; the first row carries the unselected icon, so it is
		// not the default, and tapping its holder deletes it.
		shown = addresses(again, null, 2);
		assertEquals(R.drawable.icon_location_unselect,
				shadowOf(((ImageView) shown.getView(0, null, again).findViewById(R.id.address_icon)).getDrawable()).getCreatedFromResId());
		shown.getView(0, null, again).findViewById(R.id.address_holder).performClick();
		toast("已成功删除");
		addresses(again, shown, 1);
		one.findViewById(R.id.culturalhall_publish_one_FStartTime).performClick();
		// The time dialog is confirmed with its preset value, so a start time is set without
		// choosing one.
		ShadowDialog.getLatestDialog().findViewById(R.id.time_select_ensure).performClick();

		one.findViewById(R.id.culturalhall_publish_one__Btn).performClick();
		CulturalHallPublishTwo two = AppRunner.next(one, CulturalHallPublishTwo.class);
		two.findViewById(R.id.culturalhall_publish_two_Btn).performClick();
		assertEquals("活动介绍不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) two.findViewById(R.id.culturalhall_publish_two_jieshao)).setText("村里老人一起吃重阳宴。");
		two.findViewById(R.id.culturalhall_publish_two_Btn).performClick();
		assertEquals("请至少上传一张图片作为标题图片", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) two.findViewById(R.id.culturalhall_publish_two_GV);
		// Tapping cell 0 opens the photo chooser; with eight pictures the grid has eight cells,
		// and tapping the last one gives the eight-picture limit toast.
		grid.performItemClick(null, 0, 0);
		pickPictures(two, 8);
		assertEquals(8, grid.getAdapter().getCount());
		grid.performItemClick(null, 7, 7);
		assertEquals("最多只能添加8张图片", ShadowToast.getTextOfLatestToast());
		two.findViewById(R.id.culturalhall_publish_two_Btn).performClick();
		waitFinished(two);
		assertEquals("活动发布成功", ShadowToast.getTextOfLatestToast());
		String published = rows(page(manager, PAGER, 2), "重阳敬老宴");
		// The published entry shows up on the "all" page with the chosen region in its row text.
		assertTrue(published, published.startsWith("重阳敬老宴 ") && published.contains("浙江省杭州市西湖区西溪街道 西湖村"));
	}

	@Test
	public void stateChangesAndDetailPictures() throws Exception {
		CulturalHallMnagerActivity manager = openManagement();
		rows(page(manager, PAGER, 0), "村晚排练");
		manager.findViewById(R.id.culturalHall_manager_main_all).performClick();
		final XListView all = page(manager, PAGER, 2);
		// rows joins rows with "|", so three pieces mean three entries on the "all" page.
		assertEquals(3, rows(all, "广场舞比赛").split("\\|").length);
		// The same button pauses row 1 and then republishes it, while on row 0 it asks for
		// confirmation and deletes.
		row(all, 1).findViewById(R.id.culturalhall_list_item_tv_del).performClick();
		toast("暂停成功");
		state(all, 1, 3);
		row(all, 1).findViewById(R.id.culturalhall_list_item_tv_del).performClick();
		toast("发布成功");
		state(all, 1, 2);
		row(all, 0).findViewById(R.id.culturalhall_list_item_tv_del).performClick();
		answer(true);
		toast("删除成功");
		// After the delete, two rows remain and the former second entry now comes first.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(all).startsWith("端午包粽子") && rows(all).split("\\|").length == 2;
			}
		});

		row(all, 0).performClick();
		CulturalHallManagerDetailsctivity detail = AppRunner.next(manager, CulturalHallManagerDetailsctivity.class);
		WebView web = (WebView) detail.findViewById(R.id.culturalhall_manager_detail_webview);
		CulturalHallTest.pageLoaded(web);
		// The manager page's InitPage call ends with a trailing argument of 1.
		assertTrue(last("InitPage").endsWith(",1)"));
		CulturalHallTest.bridge(web, "addimg", "clickAndroidaddimg");
		pickPictures(detail, 1);
		toast("图片上传成功");
		CulturalHallTest.pageLoaded(web);
		// Matches exactly one image whose Url ends in /img/ plus its own Id, through the \1
		// backreference: Id 7 needs ".../img/7"; group 1 is the id then passed to the delete
		// bridge.
		Matcher image = Pattern.compile("\"FImages\":\\[\\{\"Id\":(\\d+),\"Url\":\"http[^\"]+/img/\\1\"\\}\\]").matcher(last("InitPage"));
		assertTrue(last("InitPage"), image.find());
		CulturalHallTest.bridge(web, "delimg", "clickAndroid", image.group(1));
		toast("图片删除成功");
		// External storage is marked mounted before the camera path is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CulturalHallTest.bridge(web, "addimg", "clickAndroidaddimg");
		((GetPhotoView) ShadowDialog.getLatestDialog()).getPhotoByCamera.performClick();
		Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The camera intent names its output file; the test writes a PNG there before returning
		// RESULT_OK, the way a camera app would.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		Files.copy(new File(picture("camera.png")).toPath(), photo.toPath());
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent());
		toast("图片上传成功");
		detail.findViewById(R.id.culturalhall_manager_detail_pause).performClick();
		toast("暂停成功");
		detail.findViewById(R.id.culturalhall_manager_detail_del).performClick();
		answer(true);
		toast("删除成功");
		// Deleting from the detail page, after confirmation, closes that page.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void modifyDraftAfterAnAbandonedEdit() throws Exception {
		CulturalHallMnagerActivity manager = openManagement();
		rows(page(manager, PAGER, 0), "村晚排练");
		// Tapping a row on page 0 opens step one in edit mode, and its fields fill once the entry
		// loads from the backend.
		row(page(manager, PAGER, 0), 0).performClick();
		final CulturalHallPublishOne one = AppRunner.next(manager, CulturalHallPublishOne.class);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "村晚排练".equals(((EditText) one.findViewById(R.id.culturalhall_publish_one_FTitle)).getText().toString());
			}
		});
		pressBack(one);
		// Back on an edited form asks first; answering no keeps the screen open.
		assertFalse(one.isFinishing());
		answer(false);

		one.findViewById(R.id.culturalhall_publish_one__Btn).performClick();
		CulturalHallPublishTwo two = AppRunner.next(one, CulturalHallPublishTwo.class);
		GridView grid = (GridView) two.findViewById(R.id.culturalhall_publish_two_GV);
		// The entry's three pictures load into the grid; deleting one leaves two until the edit is
		// abandoned with back and yes.
		waitCount(grid, 3);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.wg_album_delete).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		pressBack(two);
		assertFalse(two.isFinishing());
		answer(true);
		assertTrue(two.isFinishing());

		one.findViewById(R.id.culturalhall_publish_one__Btn).performClick();
		two = AppRunner.next(one, CulturalHallPublishTwo.class);
		// Reopening step two shows three pictures again, so the abandoned deletion never reached
		// the backend.
		waitCount((GridView) two.findViewById(R.id.culturalhall_publish_two_GV), 3);
		two.findViewById(R.id.culturalhall_publish_two_save_caogao_Btn).performClick();
		// The save dialog is held so the test can check it is dismissed once saving finishes.
		Dialog saving = ShadowDialog.getLatestDialog();
		waitFinished(two);
		assertEquals("项目修改成功", ShadowToast.getTextOfLatestToast());
		assertFalse(saving.isShowing());
		one.findViewById(R.id.culturalhall_publish_one__Btn).performClick();
		two = AppRunner.next(one, CulturalHallPublishTwo.class);
		// After the draft is saved, step two still loads three pictures.
		waitCount((GridView) two.findViewById(R.id.culturalhall_publish_two_GV), 3);
	}
}
