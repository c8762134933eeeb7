/*
 * Tests the status tab's call log with Robolectric, a local backend and a fake contacts provider.
 * Contacts keeps the numbers the app saves in a static list and answers lookups against it.
 * callLog pauses and resumes the main activity, selects tab 0 and returns the log list, and open
 * taps a row and returns the detail screen it starts. One test dials a member and checks the row,
 * the detail, chat, collect with and without network, and a second call. The other dials a mobile
 * and a landline that match no member and checks SMS, invite, saving a contact and deleting.
 */
package com.android.KnowingLife.component.Status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.component.ContactGroup.MemberMenuTest;
import com.android.KnowingLife.component.ContactGroup.XFXCSiteMemberDetailInfoActivity;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Calls placed in the app fill the status tab's call log; its detail dials, collects, chats, invites. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
	private BackendServer server;

	/** The phone's contacts (a device part): the numbers saved there. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static so the test can read what the provider stored; setUp clears it because it
		 * outlives each test.
		 */
		static final List<String> numbers = new ArrayList<String>();

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "contact_id" });
			// Any query is answered by its last path segment: a saved number gives one row with
			// contact_id 1, anything else an empty cursor.
			if (numbers.contains(uri.getLastPathSegment())) {
				c.addRow(new Object[] { 1 });
			}
			return c;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Only inserts carrying a phone number are recorded; every insert still gets back the
			// URI with id 1 appended.
			if (values.containsKey(ContactsContract.CommonDataKinds.Phone.NUMBER)) {
				numbers.add(values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
			}
			return ContentUris.withAppendedId(uri, 1);
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Delete and update change nothing and report 0 rows.
		 */
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		Contacts.numbers.clear();
		// Registered under the contacts authority, so the app's contact queries and inserts reach
		// this class.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Back on the main screen, the status tab's call log rows. */
	private static ListView callLog(AppMainActivity main) {
		// A pause and resume run the activity's resume work again before the log is read.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return (ListView) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_activity_tab_status))
				.getView().findViewById(R.id.screens_a_list);
	}

	private static String row(ListView list, int position) {
		return list.getAdapter().getItem(position).toString();
	}

	private static CallLogDetailActivity open(AppMainActivity main, ListView list, int position) throws Exception {
		// No row view is passed; the position doubles as the id.
		list.performItemClick(null, position, position);
		return AppRunner.next(main, CallLogDetailActivity.class);
	}

	private static View withTag(ViewGroup group, Object tag) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (tag.equals(group.getChildAt(i).getTag())) {
				return group.getChildAt(i);
			}
		}
		// Fails with the tag in the message when no direct child carries it.
		throw new AssertionError("no row " + tag);
	}

	@Test
	public void dialledCallsFillTheLog() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		XFXCSiteMemberDetailInfoActivity detail = MemberMenuTest.openWangMing(MemberMenuTest.openVillage(main));
		// The detail screen tags each phone row with its number; tapping the row opens the dialer
		// with ACTION_DIAL rather than placing a call.
		withTag((ViewGroup) detail.findViewById(R.id.site_member_detail_info_content_ll), "13800000001").performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());

		ListView log = callLog(main);
		assertEquals(1, log.getAdapter().getCount());
		assertTrue(row(log, 0).startsWith("王明\n13800000001"));

		final CallLogDetailActivity call = open(main, log, 0);
		String shown = AppRunner.screenText(call);
		// The screen text is the failure message, so a mismatch shows what was displayed.
		assertTrue(shown, shown.contains("王明\n13800000001\n浙江杭州\n村主任\n添加联系人"));
		assertEquals(1, ((ListView) call.findViewById(R.id.status_call_detail_info_callLog_history)).getAdapter().getCount());
		// The cached account shows the label at once; chat opens once the server's answer is in.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The field is private, so the poll reads it by reflection until both the answer
				// and the visible chat label are there.
				java.lang.reflect.Field answer = CallLogDetailActivity.class.getDeclaredField("mciCloVoipInfo");
				answer.setAccessible(true);
				return answer.get(call) != null
						&& call.findViewById(R.id.status_call_detail_chat_tv).getVisibility() == View.VISIBLE;
			}
		});
		call.findViewById(R.id.status_call_detail_chat_tv).performClick();
		assertEquals(VoipIMChatActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());

		// A collect that finds no network leaves the state as it was, so the next tap collects.
		server.stop();
		call.findViewById(R.id.status_call_detail_info_collect_cb).performClick();
		AppRunner.waitForToast("网络不可用，请检查网络设置");
		// The new server is stored back into the field so tearDown stops this one.
		server = AppRunner.startBackend();
		call.findViewById(R.id.status_call_detail_info_collect_cb).performClick();
		AppRunner.waitForToast("收藏成功");

		call.findViewById(R.id.status_call_detail_info_phone_number).performClick();
		// Tapping the number dials it as a tel: URI.
		assertEquals("tel:13800000001", shadowOf(call).getNextStartedActivity().getDataString());
		log = callLog(main);
		// The second call to the same number still gives one row, while its history below grows to
		// two entries.
		assertEquals(1, log.getAdapter().getCount());
		ListView history = (ListView) open(main, log, 0).findViewById(R.id.status_call_detail_info_callLog_history);
		assertEquals(2, history.getAdapter().getCount());
	}

	@Test
	public void numbersWithoutMemberRegionOrMobile() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		// Both numbers are dialled directly; the landline, dialled last, shows first in the log.
		CallUtil.DialPhone(main, "13900000005");
		CallUtil.DialPhone(main, "057188886666");
		ListView log = callLog(main);

		// A landline has no chat: its label sends a text message.
		CallLogDetailActivity landline = open(main, log, 0);
		assertEquals("短信", ((TextView) landline.findViewById(R.id.status_call_detail_info_invite_tv)).getText().toString());
		landline.findViewById(R.id.status_call_detail_info_invite_tv).performClick();
		// The SMS label opens an smsto: URI for the landline.
		assertEquals("smsto:057188886666", shadowOf(landline).getNextStartedActivity().getDataString());

		// A mobile without region nor account: the label invites; the number can be saved and deleted.
		final CallLogDetailActivity mobile = open(main, log, 1);
		// The collect box is hidden for this number.
		assertEquals(View.GONE, mobile.findViewById(R.id.status_call_detail_info_collect_cb).getVisibility());
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The label is read only after the loading bar has gone, once the lookup for the
				// number has ended.
				return mobile.findViewById(R.id.call_log_detail_pb_loading).getVisibility() == View.GONE;
			}
		});
		assertTrue(AppRunner.screenText(mobile).contains("邀请"));
		mobile.findViewById(R.id.status_call_detail_chat_tv).performClick();
		Dialog invite = ShadowDialog.getLatestDialog();
		assertTrue(invite instanceof GetPhotoView && invite.isShowing());
		// Each invite sent by SMS, its result delivered as the radio would, is answered once: one
		// success toast and one score request, whose reply is the next toast.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			((GetPhotoView) ShadowDialog.getLatestDialog()).getPhotoByCamera.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_positive).performClick();
			// An ordered broadcast with RESULT_OK reports the SMS as sent, as the radio would.
			mobile.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
			AppRunner.waitForToast("接口分享成功");
			// Two toasts per round: the success toast and the reply to the score request.
			assertEquals(2, ShadowToast.shownToastCount());
			// Opens the dialog again for the next round; after the last round it is simply opened
			// once more.
			mobile.findViewById(R.id.status_call_detail_chat_tv).performClick();
		}
		mobile.findViewById(R.id.status_call_detail_info_add).performClick();
		// The provider recorded exactly one number, the mobile's.
		assertEquals("[13900000005]", Contacts.numbers.toString());
		mobile.findViewById(R.id.status_call_detail_info_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_positive).performClick();
		// Confirming the delete finishes the detail screen.
		assertTrue(mobile.isFinishing());
		log = callLog(main);
		assertEquals(1, log.getAdapter().getCount());
		// Only the landline's row is left in the log.
		assertTrue(row(log, 0).startsWith("057188886666"));
	}
}
