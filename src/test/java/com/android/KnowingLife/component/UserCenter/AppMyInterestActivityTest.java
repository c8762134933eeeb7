/*
 * Tests the interest-tag screen with Robolectric and a local backend. open starts it from an app
 * center tile and waits until the count label reads "(n/9)". names reads the item names shown in a
 * grid, and tap clicks the cell with a given name. One test fills the local dictionary through the
 * system-data service, adds tags from the dialog and from the dictionary, removes one and reopens.
 * One pages 24 stored entries, and one adds a tag after the tag load failed.
 */
package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.component.ContactGroup.XFXCSiteMemberDetailInfoActivityTest;
import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.dbservice.DBSiteAndMemberOperation;
import com.android.KnowingLife.service.GetSysDataService;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.xfxc.R;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The interest tags, added by name or from the local dictionary, removed, and the dictionary paged. */
@RunWith(RobolectricTestRunner.class)
public class AppMyInterestActivityTest {
	private BackendServer server;
	/**
	 * Logged in anew in each setUp; open starts the screen from this activity.
	 */
	private AppMainActivity main;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		main = AppRunner.startLoggedIn("13800000001", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private AppMyInterestActivity open() throws Exception {
		final AppMyInterestActivity screen = MainFragmentAppCenterTest.openTile(main, R.string.main_fragment_app_center_market,
				AppMyInterestActivity.class);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the view shows the layout's label until GetSysUserTag answers with "(n/9)"
				return count(screen).startsWith("(");
			}
		});
		return screen;
	}

	private static String count(AppMyInterestActivity screen) {
		return ((TextView) screen.findViewById(R.id.my_category_tip_text)).getText().toString();
	}

	/** The names a grid shows, blanks left out. */
	private static String names(AppMyInterestActivity screen, int grid) {
		StringBuilder names = new StringBuilder();
		GridView view = (GridView) screen.findViewById(grid);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			String name = ((MciDataDict) view.getAdapter().getItem(i)).getFName();
			names.append(name.equals("") ? "" : name + " ");
		}
		// Example: names "农业", "" and "旅游" give "农业 旅游 " and, trimmed, "农业 旅游".
		return names.toString().trim();
	}

	/** Taps the cell showing the name (laid out, as on a screen, since the tap takes a picture of it). */
	private static void tap(AppMyInterestActivity screen, int grid, String name) {
		GridView view = (GridView) screen.findViewById(grid);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (((MciDataDict) view.getAdapter().getItem(i)).getFName().equals(name)) {
				// Builds a fresh cell for the matching position and measures and lays it out at
				// 120 by 60, so it has a real size when clicked. A name not in the grid taps
				// nothing.
				View cell = view.getAdapter().getView(i, null, view);
				cell.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
				cell.layout(0, 0, 120, 60);
				view.performItemClick(cell, i, i);
				return;
			}
		}
	}

	private static void waitForCount(final AppMyInterestActivity screen, final String text) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(count(screen));
			}
		});
	}

	@Test
	public void addFromDialogAndDictionaryThenRemove() throws Exception {
		// the main screen's system-data service fills the local dictionary
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Walks the services the app started until it reaches GetSysDataService, passing over any
		// others.
		while (!service.getComponent().getClassName().equals(GetSysDataService.class.getName())) {
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		// Runs that service with the same intent it was started with: create, then a start command
		// with flags 0 and start id 1.
		Robolectric.buildService(GetSysDataService.class, service).create().startCommand(0, 1);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The dictionary holds 4 interest types once the service's data is stored.
				return new DBSiteAndMemberOperation().getInterestType().size() == 4;
			}
		});

		AppMyInterestActivity screen = open();
		assertEquals("(0/9)", count(screen));
		assertEquals("农业 旅游 手工艺 养殖", names(screen, R.id.otherGridView));

		screen.findViewById(R.id.main_fragement_app_center_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.wg_dialog_edit)).setText("茶");
		// A one-character name is rejected with a toast and adds nothing.
		dialog.findViewById(R.id.wg_dialog_positive).performClick();
		assertEquals("最少输入2个字符", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.wg_dialog_edit)).setText("茶叶");
		dialog.findViewById(R.id.wg_dialog_positive).performClick();
		// Two characters are accepted and the count becomes (1/9).
		waitForCount(screen, "(1/9)");

		// Tapping a dictionary cell adds it; the user grid keeps the order the tags were added in.
		tap(screen, R.id.otherGridView, "农业");
		waitForCount(screen, "(2/9)");
		assertEquals("茶叶 农业", names(screen, R.id.userGridView));

		// Tapping a tag in the user grid removes it.
		tap(screen, R.id.userGridView, "茶叶");
		waitForCount(screen, "(1/9)");
		screen.finish();
		// Reopening shows the removal still holds on a new screen.
		screen = open();
		assertEquals("(1/9)", count(screen));
		assertEquals("农业", names(screen, R.id.userGridView));
	}

	@Test
	public void changeBatchPagesTwelveAtATime() throws Exception {
		List<MciDataDict> dictionary = new ArrayList<MciDataDict>();
		for (int i = 1; i <= 24; i++) {
			MciDataDict entry = new MciDataDict();
			entry.setFName("类" + i);
			dictionary.add(entry);
		}
		// The 24 entries, with names only, are written straight into the local dictionary.
		new DBSiteAndMemberOperation().insertOrUpdateInterestFromService(dictionary);
		AppMyInterestActivity screen = open();
		View change = screen.findViewById(R.id.more_category_text_change);
		// The first change shows the second block of 12, entries 13 to 24.
		change.performClick();
		assertEquals("类13 类14 类15 类16 类17 类18 类19 类20 类21 类22 类23 类24", names(screen, R.id.otherGridView));
		change.performClick();
		// After a second change the test pins the adapter's count at 36.
		assertEquals(36, ((GridView) screen.findViewById(R.id.otherGridView)).getAdapter().getCount());
	}

	/** When the user's tags can't be read, the grid still comes up and takes a new tag. */
	@Test
	public void addAfterTheTagsFailedToLoad() throws Exception {
		MainFragmentAppCenterTest.accountTab(main);
		// The password is changed before open, so loading the user's tags fails and the label
		// still reads (0/9).
		XFXCSiteMemberDetailInfoActivityTest.password("123456", "654321");
		AppMyInterestActivity screen = open();
		assertEquals("(0/9)", count(screen));
		// Set back before adding, so the add request goes through and the count reaches (1/9).
		XFXCSiteMemberDetailInfoActivityTest.password("654321", "123456");
		screen.findViewById(R.id.main_fragement_app_center_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.wg_dialog_edit)).setText("茶叶");
		dialog.findViewById(R.id.wg_dialog_positive).performClick();
		waitForCount(screen, "(1/9)");
	}
}
