/*
 * Drives the login screen against a local backend. setUp starts from a fresh app state, opens the
 * welcome screen and waits for the intent it starts. It then builds the main screen from that
 * intent and takes the LoginActivity that screen starts next. Each test works that one login
 * instance through its views, with logIn filling both fields and pressing the button. The tests
 * then check toasts, started activities, finishing state and the stored user. Each test has its
 * own server, started in setUp and stopped in tearDown.
 */
package com.android.KnowingLife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.component.UserCenter.LoginRegisterActivity;
import com.android.KnowingLife.component.UserCenter.PasswordGetBackActivity;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Logging in from the screen the main screen opens; the empty-field and wrong-password messages; the links. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private BackendServer server;
	private ActivityController<AppMainActivity> main;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// A one-element array lets the anonymous Callable hand the started intent back out, since
		// a captured local must be final.
		final Intent[] started = new Intent[1];
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(welcome).getNextStartedActivity();
				return started[0] != null;
			}
		});
		// Building the main screen from the welcome screen's own intent keeps whatever that intent
		// carries; setup() runs create, start, postCreate, resume and visible.
		main = Robolectric.buildActivity(AppMainActivity.class, started[0]).setup();
		login = AppRunner.next(main.get(), LoginActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Both fields are set on every call, even to an empty string, so each attempt replaces
	 * whatever the previous one left.
	 */
	private void logIn(String user, String password) {
		((EditText) login.findViewById(R.id.login_user_name)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void logInAfterAnEmptyFieldAndAWrongPassword() throws Exception {
		// The two empty-field messages are asserted right after the click, so they come without
		// the backend; the wrong password needs waitForToast because its answer arrives later.
		logIn("", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		logIn("13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		logIn("13800000001", "654321");
		AppRunner.waitForToast("用户名或密码错误");
		assertFalse(UserUtil.isUserLogin());

		logIn("13800000001", "123456");
		// A good login goes back to the main screen with FLAG_ACTIVITY_CLEAR_TOP and finishes
		// itself; the user id, name and saved password are then read back from UserUtil and the
		// DB.
		Intent main = AppRunner.next(login, AppMainActivity.class).getIntent();
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(login.isFinishing());
		assertEquals(1, UserUtil.getFUID());
		assertEquals("王明", UserUtil.getFName());
		assertEquals("123456", new DBService().getUserInfo(1).getPassword());
	}

	@Test
	public void guestIsNotAskedAgain() throws Exception {
		// The guest button finishes the login screen, and pausing and resuming the main screen
		// starts nothing, so the login is not asked for again.
		login.findViewById(R.id.login_unlogin_look).performClick();
		assertTrue(login.isFinishing());
		main.pause().resume();
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	public void linksOpenRegisterAndForgotPassword() throws Exception {
		// The forgot-password link keeps the login screen open, while the register link finishes
		// it.
		login.findViewById(R.id.login_forget_password).performClick();
		assertEquals(PasswordGetBackActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertFalse(login.isFinishing());
		login.findViewById(R.id.login_register).performClick();
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
