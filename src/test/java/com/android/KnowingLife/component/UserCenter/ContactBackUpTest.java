/*
 * Drives the contact backup screen end to end under Robolectric. A local backend is started for
 * each test, and the device's contact store is replaced by an in-memory content provider
 * registered under the contacts authority. Tests seed rows in that provider, log in, reach the
 * screen through the account tab's tile grid, and tap the phone or cloud block. They then answer
 * the dialog and check the counts, the toasts and the rows written back on restore. The provider's
 * static rows and extra are shared by all tests and reset in setUp. The static helpers are also
 * called from other test classes in this package.
 */
package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.BackendServer;

/** The phone's contacts backed up to the cloud (PostSysUserLocal) and restored (GetSysUserLocal). */
@RunWith(RobolectricTestRunner.class)
public class ContactBackUpTest {
	/**
	 * Started in setUp and stopped in tearDown, so each test gets its own backend instance.
	 */
	private BackendServer server;

	/** The phone's contacts (a device part): name and number of each contact; extra adds nameless ones. */
	public static class Contacts extends ContentProvider {
		/**
		 * Each entry is {name, number}. The list is static, so the provider instance Robolectric
		 * creates and the test methods see the same list. Restored contacts are appended here,
		 * which makes a raw contact's id equal to its index.
		 */
		static final List<String[]> rows = new ArrayList<String[]>();
		/**
		 * Count of extra rows, with empty name and number, that query appends. Used to push the
		 * phone count past a limit without building real entries.
		 */
		static int extra;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Rows follow the projection the caller passes. A query on Phone.CONTENT_URI gets each
		 * two-element row as is, and any other URI gets four columns {1, name, 1, name}. The
		 * caller's projection must be as wide as the row, or MatrixCursor.addRow throws.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String[] r : rows) {
				c.addRow(uri.equals(Phone.CONTENT_URI) ? r : new Object[] { 1, r[0], 1, r[0] });
			}
			// Nameless rows come after the real ones, so they count toward the total but are not
			// among the seeded entries.
			for (int i = 0; i < extra; i++) {
				c.addRow(new Object[] { 1, "", 1, "" });
			}
			return c;
		}

		/**
		 * A raw-contact insert appends an empty {null, null} row and returns its index as the id.
		 * Later data inserts carry that id in RAW_CONTACT_ID and fill one slot from data1. For
		 * example, restoring two contacts gives raw ids 0 and 1, then the name and phone inserts
		 * fill rows 0 and 1.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
				rows.add(new String[2]);
				return ContentUris.withAppendedId(uri, rows.size() - 1);
			}
			// Any mimetype other than StructuredName, the phone one included, goes to the number
			// slot 1.
			boolean name = StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE));
			// RAW_CONTACT_ID must name an existing row; a missing key fails on unboxing, and an id
			// past the end fails in get.
			rows.get(values.getAsInteger(Data.RAW_CONTACT_ID))[name ? 0 : 1] = values.getAsString("data1");
			return uri;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		// The app state is reset and the backend started before anything logs in.
		AppRunner.fresh();
		server = AppRunner.startBackend();
		// The shared rows are cleared before the provider is registered, so no test sees another
		// test's contacts.
		Contacts.rows.clear();
		Contacts.extra = 0;
		// After this call, the app's queries and inserts on contact URIs reach the Contacts class
		// above.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The account tab ("我的") brought up. */
	static View accountTab(AppMainActivity main) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		// Runs the work the tab switch posted on the main looper, so the fragment has a view
		// before it is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_activity_tab_app_center)).getView();
	}

	/** The account tab, then a tap on the tile with the label; returns the screen it opens. */
	static <T extends Activity> T openTile(AppMainActivity main, int label, Class<T> type) throws Exception {
		// The function area's first child is the tile grid. Each cell is built from the adapter
		// and matched on its label text, and only a matching cell is clicked.
		GridView grid = (GridView) ((ViewGroup) accountTab(main).findViewById(R.id.main_fragement_app_center_function)).getChildAt(0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (((TextView) cell.findViewById(R.id.wg_app_name)).getText().toString().equals(main.getString(label))) {
				grid.performItemClick(cell, i, i);
			}
		}
		return AppRunner.next(main, type);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The message of the dialog now showing (NormalTextDialog). */
	static String dialogText() {
		// Reads only the most recent dialog. RegisterTest.dialogText instead scans all shown
		// dialogs for the message kind.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_message)).getText().toString();
	}

	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_positive).performClick();
	}

	@Test
	public void backUpThenRestore() throws Exception {
		// Seeded before login, so the phone count reads 2 when the screen first loads.
		Contacts.rows.add(new String[] { "张三", "13911112222" });
		Contacts.rows.add(new String[] { "李四", "13933334444" });
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		AppContactBackUpActivity screen = openTile(main, R.string.main_fragment_app_center_contact_backup,
				AppContactBackUpActivity.class);
		assertEquals("手机联系人：2人", text(screen, R.id.iphone_person_count));
		assertEquals("云端联系人：0人", text(screen, R.id.could_person_cout));

		// No Wi-Fi network is set in this test, so the backup asks for confirmation before it
		// runs.
		screen.findViewById(R.id.llIphone).performClick();
		assertEquals("当前不是WiFi网络，备份会消耗流量，确定备份吗？", dialogText());
		confirm();
		AppRunner.waitForToast("备份完成");
		assertEquals("云端联系人：2人", text(screen, R.id.could_person_cout));

		// With the rows emptied, the rows asserted below can only come from the provider's insert
		// path, in the order the restore wrote them.
		Contacts.rows.clear();
		screen.findViewById(R.id.llcloud).performClick();
		confirm();
		AppRunner.waitForToast("恢复成功");
		assertEquals(2, Contacts.rows.size());
		assertArrayEquals(new String[] { "张三", "13911112222" }, Contacts.rows.get(0));
		assertArrayEquals(new String[] { "李四", "13933334444" }, Contacts.rows.get(1));
	}

	/** What the screen refuses with a message: no contacts, nothing in the cloud, and over 3000 contacts. */
	@Test
	public void refusals() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		AppContactBackUpActivity screen = openTile(main, R.string.main_fragment_app_center_contact_backup,
				AppContactBackUpActivity.class);
		// With no rows, this tap stops at the empty-phone message. In backUpThenRestore, the same
		// tap without Wi-Fi reached the network question, so the emptiness check comes first.
		screen.findViewById(R.id.llIphone).performClick();
		assertEquals("手机里没有联系人", dialogText());

		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is made the active network before the cloud tap.
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		screen.findViewById(R.id.llcloud).performClick();
		assertEquals("云端没有备份的联系人", dialogText());

		// The screen is finished and reopened so it counts contacts again. With extra at 3001 and
		// no seeded rows, the phone count is 3001, one over the limit.
		screen.finish();
		Contacts.extra = 3001;
		screen = openTile(main, R.string.main_fragment_app_center_contact_backup, AppContactBackUpActivity.class);
		screen.findViewById(R.id.llIphone).performClick();
		assertEquals("联系人太多，暂不支持备份", dialogText());
	}

	/** On Wi-Fi, a restore right after a backup offers the cloud copy. */
	@Test
	public void restoreRightAfterBackUpOnWifi() throws Exception {
		Contacts.rows.add(new String[] { "张三", "13911112222" });
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		AppContactBackUpActivity screen = openTile(main, R.string.main_fragment_app_center_contact_backup,
				AppContactBackUpActivity.class);
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Even on Wi-Fi the backup tap shows a dialog, which confirm accepts.
		screen.findViewById(R.id.llIphone).performClick();
		confirm();
		AppRunner.waitForToast("备份完成");
		// Right after the backup, the cloud tap gets the restore question instead of the
		// empty-cloud message.
		screen.findViewById(R.id.llcloud).performClick();
		assertEquals("确定要把云端联系人恢复到手机吗？", dialogText());
	}
}
