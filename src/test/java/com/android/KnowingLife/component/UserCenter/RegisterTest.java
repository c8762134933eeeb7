/*
 * Tests registration from the login screen: the terms checkbox, the phone format and a code
 * request. The six-digit code is read from the backend's console output. The tests then check the
 * password rules and log in with the new account from a login screen filled in by the result.
 * setUp walks welcome, main and login to the register screen, so every test starts there with a
 * fresh backend. codeFor and dialogText are also used by the password reset and account tab tests.
 */
package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.activity.WelcomeActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Registering from the login screen, with the code the backend stand-in sends (printed in its log). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private BackendServer server;
	private LoginActivity login;
	/**
	 * Reached in setUp; each test drives this screen.
	 */
	private LoginRegisterActivity register;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		login = AppRunner.next(AppRunner.next(welcome, AppMainActivity.class), LoginActivity.class);
		login.findViewById(R.id.login_register).performClick();
		register = AppRunner.next(login, LoginRegisterActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps the view and returns the verification code the stand-in printed for the phone. */
	static String codeFor(View button, String phone, int type) throws Exception {
		// System.out is swapped for a UTF-8 buffer only while the tap is answered. It is restored
		// in finally even if the wait fails, so later output reaches the console again.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			button.performClick();
			// The wait ends on the sent-code toast, by which point the code line is expected in
			// the buffer.
			AppRunner.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			System.setOut(out);
		}
		// Matches "verify code for <phone> (type <n>): " followed by six digits. Phone and type
		// must agree with what the backend printed, and the search covers only this call's output.
		Matcher code = Pattern.compile("verify code for " + phone + " \\(type " + type + "\\): (\\d{6})").matcher(log.toString("UTF-8"));
		// Fails the test when no matching code line was printed.
		assertTrue(code.find());
		return code.group(1);
	}

	/** The message of the last message dialog shown (progress dialogs come and go between). */
	static String dialogText() {
		String text = null;
		// Keeps the last NormalTextDialog among all shown dialogs and skips progress dialogs.
		// Returns null if no message dialog was shown.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof NormalTextDialog) {
				text = ((TextView) dialog.findViewById(R.id.wg_dialog_message)).getText().toString();
			}
		}
		return text;
	}

	@Test
	public void registerThenLogInWithTheAccount() throws Exception {
		((CheckBox) register.findViewById(R.id.login_register_i_do)).setChecked(false);
		// With the terms unchecked, the request stops at a toast even though no phone is entered.
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		assertEquals("请先阅读服务条款", ShadowToast.getTextOfLatestToast());
		((CheckBox) register.findViewById(R.id.login_register_i_do)).setChecked(true);
		((EditText) register.findViewById(R.id.login_register_edt_user_phone)).setText("1391234");
		// Seven digits fail the format check, shown as a message dialog.
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		assertEquals("手机号格式不正确，请重新输入", dialogText());

		((EditText) register.findViewById(R.id.login_register_edt_user_phone)).setText("13912345678");
		// Type 1 is the code kind the register screen requests.
		String code = codeFor(register.findViewById(R.id.login_register_btn_getCode), "13912345678", 1);
		assertEquals(View.VISIBLE, register.findViewById(R.id.login_register_getCode_from).getVisibility());
		((EditText) register.findViewById(R.id.login_register_edt_edt_six_ver)).setText(code);
		// Typing the code enables the next button.
		assertTrue(register.findViewById(R.id.login_register_btn_next).isEnabled());
		register.findViewById(R.id.login_register_btn_next).performClick();

		final LoginSetPasswordActivity setPassword = AppRunner.next(register, LoginSetPasswordActivity.class);
		((EditText) setPassword.findViewById(R.id.screens_a_password_new)).setText("abc");
		setPassword.findViewById(R.id.screens_a_password_submit).performClick();
		// Three characters are under the six-character minimum.
		assertEquals("密码长度为6到16位", ShadowToast.getTextOfLatestToast());
		((EditText) setPassword.findViewById(R.id.screens_a_password_new)).setText("secret1");
		((EditText) setPassword.findViewById(R.id.screens_a_password_confirm)).setText("secret1");
		setPassword.findViewById(R.id.screens_a_password_submit).performClick();
		// The set-password screen finishes only after the backend answers, so it is polled.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return setPassword.isFinishing();
			}
		});
		// Results are passed by hand: the intent register started for a result, with setPassword's
		// code and data. The register screen then opens a login screen filled with the new phone
		// and password.
		shadowOf(register).receiveResult(shadowOf(register).getNextStartedActivityForResult().intent,
				shadowOf(setPassword).getResultCode(), shadowOf(setPassword).getResultIntent());

		LoginActivity prefilled = AppRunner.next(register, LoginActivity.class);
		assertEquals("13912345678", ((EditText) prefilled.findViewById(R.id.login_user_name)).getText().toString());
		assertEquals("secret1", ((EditText) prefilled.findViewById(R.id.login_password)).getText().toString());
		prefilled.findViewById(R.id.login_btn).performClick();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return UserUtil.isUserLogin();
			}
		});
		assertEquals("13912345678", UserUtil.getFMobiPhone());
	}

	@Test
	public void voiceCodeWhileLoggedOutAndTerms() throws Exception {
		((EditText) register.findViewById(R.id.login_register_edt_user_phone)).setText("13912345678");
		codeFor(register.findViewById(R.id.login_register_btn_getCode), "13912345678", 1);
		// Clears the toasts so the second codeFor waits for a new sent toast rather than the one
		// already recorded.
		ShadowToast.reset();
		// The voice button requests the same type 1 code for the same phone.
		codeFor(register.findViewById(R.id.login_register_btn_getCode_from_voice), "13912345678", 1);

		register.findViewById(R.id.login_register_tv_server_tips).performClick();
		ServerTipsActivity tips = AppRunner.next(register, ServerTipsActivity.class);
		// The terms screen's text starts with its heading followed by the first clause.
		assertTrue(AppRunner.screenText(tips).contains("服务条款\n1. 用户注册"));
	}
}
