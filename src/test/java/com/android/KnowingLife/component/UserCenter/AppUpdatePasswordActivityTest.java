/*
 * Tests the password-change screen with Robolectric and a local backend. setUp logs in user
 * 13800000002 and goes from the account tab's avatar to the user center and then to this screen.
 * submit fills the three fields, presses submit and returns the latest toast. The test checks each
 * local rule, the server's wrong-password answer, and then a change that saves the new password
 * and goes back to the user center.
 */
package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Changing the password from the profile screen, its checks, and the new login it makes. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdatePasswordActivityTest {
	private BackendServer server;
	private AppUpdatePasswordActivity screen;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		AppMainActivity main = AppRunner.startLoggedIn("13800000002", "123456");
		// The avatar on the account tab opens the user center, whose modify-password entry opens
		// this screen.
		MainFragmentAppCenterTest.accountTab(main).findViewById(R.id.main_fragement_app_center_roundimage_user_image).performClick();
		UserCenterActivity center = AppRunner.next(main, UserCenterActivity.class);
		center.findViewById(R.id.tv_modifypassword).performClick();
		screen = AppRunner.next(center, AppUpdatePasswordActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String submit(String old, String newPass, String confirm) {
		// Clears earlier toasts, so the returned text belongs to this submit only, or is null if
		// none was shown.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.main_fragment_app_center_edt_old_username)).setText(old);
		((EditText) screen.findViewById(R.id.main_fragment_app_center_edt_new_password)).setText(newPass);
		((EditText) screen.findViewById(R.id.main_fragment_app_center_edt_affirm_password)).setText(confirm);
		screen.findViewById(R.id.btn_sub).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void checksThenChangeAndLogInAgain() throws Exception {
		// Each call breaks one rule; with the old password empty, that is the message even though
		// the new ones are valid.
		assertEquals("请输入原密码", submit("", "abcdef", "abcdef"));
		assertEquals("请输入新密码", submit("123456", "", ""));
		assertEquals("密码长度为6到16位", submit("123456", "abc", "abc"));
		assertEquals("两次输入的新密码不一致", submit("123456", "abcdef", "abcdeg"));
		// After a mismatch the confirm field is cleared.
		assertEquals("", ((EditText) screen.findViewById(R.id.main_fragment_app_center_edt_affirm_password)).getText().toString());
		assertEquals("新密码不能与原密码相同", submit("123456", "123456", "123456"));
		// A wrong old password passes the local checks; the server's answer comes later, so the
		// test waits for its toast.
		submit("111111", "abcdef", "abcdef");
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "原密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		submit("123456", "abcdef", "abcdef");
		// A one-element array lets the anonymous Callable hand the started intent back to the
		// test.
		final Intent[] back = new Intent[1];
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				back[0] = shadowOf(screen).getNextStartedActivity();
				return back[0] != null;
			}
		});
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals(UserCenterActivity.class.getName(), back[0].getComponent().getClassName());
		// The new password is stored both for user 2 in the database and in the current user kept
		// by UserUtil.
		assertEquals("abcdef", new DBService().getUserInfo(2).getPassword());
		assertEquals("abcdef", UserUtil.getUserInfo().getPassword());
	}
}
