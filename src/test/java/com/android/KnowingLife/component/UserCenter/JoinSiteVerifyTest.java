/*
 * Tests the join-request audit flow for a logged-in site creator. The creator opens the audit tile
 * and sees the pending applicants listed from the backend. They then open one, pick a cluster
 * right and a user group, type an opinion and submit. The post task's private fields are read by
 * reflection to check exactly what is sent. The list screen is then handed the detail screen's
 * result and must drop the audited row. Navigation, text and dialog helpers come from
 * ContactBackUpTest, and a backend is started for each test.
 */
package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.xfxc.R;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The site creator audits join requests (GetHvSiteJoinAudit, PostHvSiteAudit). */
@RunWith(RobolectricTestRunner.class)
public class JoinSiteVerifyTest {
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

	private static ListView waitForList(final JoinSiteVerifyActivity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.main_fragment_app_center_join_site_verify_bill_list_view);
		// The list view exists from the start, but its adapter is set only once the request
		// answers, so a non-null adapter marks the data as loaded.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	/** The applicant's name and phone in a row of the list. */
	private static String row(ListView list, int position) {
		// Builds a fresh row view from the adapter, so the data can be read without the list being
		// laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ContactBackUpTest.text(row, R.id.wg_row_title) + " " + ContactBackUpTest.text(row, R.id.wg_row_text);
	}

	/** Picks an item of the single-choice dialog now showing and confirms it. */
	private static void choose(int item) {
		// Clicks the item through the shadow, then the positive button. It then idles the main
		// looper so the listener's view updates land before the caller reads them.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the runtime class itself, not its superclasses, so the
		// field must be declared there.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void approveAnApplicant() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		JoinSiteVerifyActivity screen = ContactBackUpTest.openTile(main, R.string.main_fragment_app_center_join_site_verify,
				JoinSiteVerifyActivity.class);
		final ListView list = waitForList(screen);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李芳 13800000002", row(list, 0));
		assertEquals("赵强 13900000003", row(list, 1));

		// The row view built by the adapter handles the click and opens the detail screen for the
		// first applicant.
		list.getAdapter().getView(0, null, list).performClick();
		JoinSiteVerifyUserInfoActivity info = AppRunner.next(screen, JoinSiteVerifyUserInfoActivity.class);
		assertEquals("余杭镇", ContactBackUpTest.text(info, R.id.join_site_verify_user_info_company));
		assertEquals("2024-05-03 09:00", ContactBackUpTest.text(info, R.id.join_site_verify_user_info_data));
		info.findViewById(R.id.join_site_verify_user_info_is_group).performClick();
		// Third item of the cluster-right dialog opened by the group-right row.
		choose(2);
		info.findViewById(R.id.rl_user_site_verify_user_info).performClick();
		// Second item of the user-group dialog; the post below carries it as group id g2.
		choose(1);
		assertEquals("中级查看权限", ContactBackUpTest.text(info, R.id.join_site_serify_user_info_s_group_user_spinner));
		assertEquals("村干部", ContactBackUpTest.text(info, R.id.join_site_serify_user_info_user_group));
		((EditText) info.findViewById(R.id.rl_user_site_verify_user_et_auditopinion_msg)).setText("同意加入");
		// Valid days too long for a number are refused and the applicant's days stay.
		info.findViewById(R.id.user_center_rl_user_data).performClick();
		// The typed value has eleven digits, more than the 2147483647 an int can hold.
		Dialog days = ShadowDialog.getLatestDialog();
		((EditText) days.findViewById(R.id.wg_dialog_edit)).setText("99999999999");
		days.findViewById(R.id.wg_dialog_positive).performClick();
		AppRunner.waitForToast("请输入有效的数字");
		assertEquals("30", ContactBackUpTest.text(info, R.id.user_center_tv_user_name));
		info.findViewById(R.id.join_site_verify_user_info_btn).performClick();

		// What is posted: the cluster right picked (index 2 is sent as 1), the group and the opinion.
		Object post = field(info, "mPostSiteAuditTask");
		// Read right after the submit click and before the toast, so the click has already filled
		// the task's fields.
		assertEquals(1, field(post, "groupRightCode"));
		assertEquals("g2", field(post, "groupId"));
		assertEquals("同意加入", field(post, "reviewOpinion"));
		AppRunner.waitForToast("成功");
		// Robolectric does not deliver activity results on its own. The detail screen's result
		// code and intent are passed to the list screen by hand, which then removes the audited
		// row.
		shadowOf(screen).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("赵强 13900000003", row(list, 0));

		// The refresh sets a new adapter, so a change of identity from the saved one marks the
		// reload.
		final Object before = list.getAdapter();
		screen.findViewById(R.id.main_fragment_app_center_join_site_verify_btn_refresh).performClick();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != before;
			}
		});
		// Still one row after reloading from the backend, so the audited request is no longer
		// pending there.
		assertEquals(1, list.getAdapter().getCount());
	}

	/** Without a user group chosen the code asks first; going on posts no group and no cluster right. */
	@Test
	public void auditWithoutGroup() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		JoinSiteVerifyActivity screen = ContactBackUpTest.openTile(main, R.string.main_fragment_app_center_join_site_verify,
				JoinSiteVerifyActivity.class);
		ListView list = waitForList(screen);
		// Second applicant. No group is picked for it, so submitting triggers the question below.
		list.getAdapter().getView(1, null, list).performClick();
		JoinSiteVerifyUserInfoActivity info = AppRunner.next(screen, JoinSiteVerifyUserInfoActivity.class);
		((EditText) info.findViewById(R.id.rl_user_site_verify_user_et_auditopinion_msg)).setText("先加入");
		info.findViewById(R.id.join_site_verify_user_info_btn).performClick();
		assertEquals("您还没有为该用户选择分组，是否继续审核？", ContactBackUpTest.dialogText());
		ContactBackUpTest.confirm();
		Object post = field(info, "mPostSiteAuditTask");
		assertEquals("", field(post, "groupId"));
		assertEquals(-1, field(post, "groupRightCode"));
		assertEquals("先加入", field(post, "reviewOpinion"));
		AppRunner.waitForToast("成功");
	}
}
