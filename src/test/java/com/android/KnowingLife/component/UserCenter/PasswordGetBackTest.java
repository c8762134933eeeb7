/*
 * Tests the forgotten-password path from a logged-out start: welcome, then main, then login, then
 * the reset screen. A short phone number is refused on the spot, and an unregistered one is
 * refused after the backend answers. A registered number gets a code, read from the backend's
 * printed output through RegisterTest.codeFor. A mismatched confirmation is refused by a toast. A
 * matching one returns to login with the phone filled in, and logging in then succeeds as user 2.
 */
package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.activity.WelcomeActivity;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A forgotten password reset with a code, then logging in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordGetBackTest {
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

	@Test
	public void resetThenLogInWithTheNewPassword() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen starts the main screen, and the main screen starts the login screen.
		LoginActivity login = AppRunner.next(AppRunner.next(welcome, AppMainActivity.class), LoginActivity.class);
		login.findViewById(R.id.login_forget_password).performClick();
		PasswordGetBackActivity getBack = AppRunner.next(login, PasswordGetBackActivity.class);

		EditText phone = (EditText) getBack.findViewById(R.id.password_get_back_activity_edt_user_phone);
		phone.setText("138000");
		getBack.findViewById(R.id.password_get_back_activity_btn_getCode).performClick();
		// A six-digit number fails the format check at once, so the dialog is already showing
		// without a wait.
		assertEquals("手机号格式不正确，请重新输入", RegisterTest.dialogText());
		phone.setText("13912345678");
		getBack.findViewById(R.id.password_get_back_activity_btn_getCode).performClick();
		// The unregistered answer comes from the backend, so the dialog is polled for.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "该手机号未注册".equals(RegisterTest.dialogText());
			}
		});
		// Clears the recorded dialogs so dialogText does not find the old messages again later.
		ShadowDialog.reset();

		phone.setText("13800000002");
		// Type 2 is the code kind this screen requests. codeFor taps the button and pulls the six
		// digits from the captured output.
		String code = RegisterTest.codeFor(getBack.findViewById(R.id.password_get_back_activity_btn_getCode), "13800000002", 2);
		((EditText) getBack.findViewById(R.id.get_back_activity_edt_six_ver)).setText(code);
		getBack.findViewById(R.id.password_get_back_activity_btn_next).performClick();
		PasswordGetBackSetNewActivity setNew = AppRunner.next(getBack, PasswordGetBackSetNewActivity.class);
		((EditText) setNew.findViewById(R.id.screens_a_password_new)).setText("newpass1");
		((EditText) setNew.findViewById(R.id.screens_a_password_confirm)).setText("newpass2");
		// The confirmation differs from the new password, so only a toast results and the screen
		// stays.
		setNew.findViewById(R.id.screens_a_password_submit).performClick();
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) setNew.findViewById(R.id.screens_a_password_confirm)).setText("newpass1");
		setNew.findViewById(R.id.screens_a_password_submit).performClick();

		// The matching submit leads back to a login screen with the phone filled in.
		LoginActivity again = AppRunner.next(setNew, LoginActivity.class);
		assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000002", ((EditText) again.findViewById(R.id.login_user_name)).getText().toString());
		again.findViewById(R.id.login_btn).performClick();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return UserUtil.isUserLogin();
			}
		});
		// The backend's data holds this phone as user 2.
		assertEquals(2, UserUtil.getFUID());
	}
}
