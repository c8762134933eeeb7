/*
 * Checks the save button of the two picture viewers against a local backend. The device gallery is
 * replaced by the Gallery shadow, which records each inserted path. viewAndSave uploads one
 * picture to a cultural-hall detail page using the hall tests' helpers and reads its address from
 * the page's last InitPage call. It opens that picture in ShowImageActivity through the page
 * bridge and in ShowWebImageActivity by intent, and saves from both. It then removes storage and
 * checks that both viewers refuse to save. setUp clears the static lists the shadows fill and the
 * hall screen's static query name before each test.
 */
package com.android.KnowingLife.xfxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.xfxc.commodity.ShowWebImageActivity;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallMainActivity;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallManageTest;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallManagerDetailsctivity;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The picture viewers open a picture a page taps and save it to storage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { CulturalHallTest.Pages.class, ImageViewerTest.Gallery.class })
public class ImageViewerTest {
	/** The device's picture gallery, which this host lacks: it records the files handed to it. */
	@Implements(MediaStore.Images.Media.class)
	public static class Gallery {
		/**
		 * Static because the shadowed method is static; setUp empties it before each test.
		 */
		static final List<String> added = new ArrayList<String>();

		@Implementation
		public static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
			added.add(imagePath);
			// Returns a content URI numbered by the list size, so the first insert ends in /1.
			return "content://media/external/images/media/" + added.size();
		}
	}

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		// A static on the hall screen, so a value left by another test would carry over.
		CulturalHallMainActivity.queryName = "";
		CulturalHallTest.Pages.loaded.clear();
		Gallery.added.clear();
		// Storage is mounted for the saves, and removed later to reach the no-card message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void viewAndSave() throws Exception {
		AppRunner.loginAndBind("13800000001");
		CulturalHallMainActivity main = CulturalHallTest.openModule();
		XListView list = CulturalHallTest.list(main, 0);
		CulturalHallTest.rows(list, "端午包粽子");
		CulturalHallTest.row(list, 0).performClick();
		CulturalHallManagerDetailsctivity detail = AppRunner.next(main, CulturalHallManagerDetailsctivity.class);
		WebView web = (WebView) detail.findViewById(R.id.culturalhall_manager_detail_webview);
		CulturalHallTest.pageLoaded(web);
		CulturalHallTest.bridge(web, "addimg", "clickAndroidaddimg");
		CulturalHallManageTest.pickPictures(detail, 1);
		CulturalHallTest.toast("图片上传成功");
		CulturalHallTest.pageLoaded(web);
		// Group 1 is the whole picture address and group 2 its trailing number; for example, a
		// "Url" ending in /img/7 gives group 2 "7", which names the saved file.
		Matcher image = Pattern.compile("\"Url\":\"(http[^\"]+/img/(\\d+))\"").matcher(CulturalHallTest.last("InitPage"));
		assertTrue(image.find());

		// Tapping the picture in the page through the bridge opens ShowImageActivity.
		CulturalHallTest.bridge(web, "seleimg", "clickAndroid2", image.group(1));
		final ShowImageActivity viewer = AppRunner.next(detail, ShowImageActivity.class);
		// The first bitmap must be loaded before saving, or there is nothing to write.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return viewer.getAdapter().getBitmap(0) != null;
			}
		});
		viewer.findViewById(R.id.notice_image_download).performClick();
		// The file goes to knowinglife/image/<number>.jpeg under external storage. The toast names
		// that path, and the gallery must record the same path.
		File saved = new File(Environment.getExternalStorageDirectory(), "knowinglife/image/" + image.group(2) + ".jpeg");
		assertEquals("保存成功：" + saved.getPath(), ShadowToast.getTextOfLatestToast());
		assertTrue(saved.length() > 0 && Gallery.added.contains(saved.getPath()));

		ShowWebImageActivity webViewer = Robolectric.buildActivity(ShowWebImageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShowWebImageActivity.class).putExtra("image", image.group(1)))
				.setup().get();
		webViewer.findViewById(R.id.notice_image_download).performClick();
		// The web viewer's save finishes later, so the test waits for a second gallery entry and a
		// toast ending in that entry's path.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Gallery.added.size() == 2 && ShadowToast.getTextOfLatestToast().endsWith(Gallery.added.get(1));
			}
		});
		assertTrue(new File(Gallery.added.get(1)).length() > 0);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		webViewer.findViewById(R.id.notice_image_download).performClick();
		assertEquals("未检测到sd卡", ShadowToast.getTextOfLatestToast());
		// The toast is cleared between the two clicks, so the second assert cannot pass on the
		// first viewer's message.
		ShadowToast.reset();
		viewer.findViewById(R.id.notice_image_download).performClick();
		assertEquals("未检测到sd卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingPictureSaveFails() throws Exception {
		// The address points at picture 999 on the local server.
		ShowWebImageActivity webViewer = Robolectric.buildActivity(ShowWebImageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShowWebImageActivity.class)
						.putExtra("image", "http://localhost:" + server.getPort() + "/img/999")).setup().get();
		webViewer.findViewById(R.id.notice_image_download).performClick();
		CulturalHallTest.toast("保存失败");
		// A failed save shows its toast, leaves no dialog showing and inserts nothing into the
		// gallery.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing() && Gallery.added.isEmpty());
	}
}
