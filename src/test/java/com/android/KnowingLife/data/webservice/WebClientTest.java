/*
 * Calls GetWebResult and LoginThread directly with a bare Activity as context, against a backend
 * started for each test. call() clears outcome, sends the request through getWebResultByCallBack
 * and polls until the shared callBack writes a result kind into outcome[0]; outcome[1] holds the
 * result or failure message. The first test reads the verification code the backend prints to
 * System.out, registers with a wrong then the right code, and logs in with the new account. The
 * second stops the backend to see a connection failure.
 */
package com.android.KnowingLife.data.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.threadweb.LoginThread;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The web client against the backend stand-in: a verification code through GetWebResult, register
 * with it, log in with LoginThread; and no network reported as such.
 */
@RunWith(RobolectricTestRunner.class)
public class WebClientTest {
	private BackendServer server;
	private Activity activity;
	/**
	 * Index 0 holds the kind of answer, index 1 its payload; written by callBack and read by the
	 * tests.
	 */
	private final Object[] outcome = new Object[2];

	/**
	 * onNoWeb and onPasswordError leave outcome[1] untouched, so it keeps whatever an earlier
	 * answer put there.
	 */
	private final TaskCallBack callBack = new TaskCallBack() {
		public void onTaskStart(TASK_ID_LIST id) {
		}

		public void onTaskEnd(TASK_ID_LIST id) {
		}

		public void onSuccess(TASK_ID_LIST id, Object result) {
			outcome[0] = "success";
			outcome[1] = result;
		}

		public void onFail(TASK_ID_LIST id, String msg) {
			outcome[0] = "fail";
			outcome[1] = msg;
		}

		public void onNoWeb(TASK_ID_LIST id) {
			outcome[0] = "noweb";
		}

		public void onPasswordError(TASK_ID_LIST id, String msg) {
			outcome[0] = "password";
		}
	};

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void call(TASK_ID_LIST id, Object... params) throws Exception {
		// Clearing first lets the poll tell this request's answer from the previous one.
		outcome[0] = null;
		GetWebResult.getWebResultByCallBack(activity, id, Arrays.asList(params), callBack);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return outcome[0] != null;
			}
		});
	}

	@Test
	public void codeRegisterAndLogin() throws Exception {
		// System.out is swapped only around the send, and restored in finally even when the wait
		// fails, so the backend's printed code lands in log.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			call(TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, 1, "13912345678", "", "");
		} finally {
			System.setOut(out);
		}
		assertEquals("success", outcome[0]);
		// Matches the six-digit code printed for this number with type 1, the first argument
		// passed to the send.
		Matcher code = Pattern.compile("verify code for 13912345678 \\(type 1\\): (\\d{6})").matcher(log.toString("UTF-8"));
		assertTrue(code.find());

		// The wrong code is built to differ from the real one: 111111 if the real code is 000000,
		// else 000000, so this registration fails every time.
		call(TASK_ID_LIST.METHOD_POST_SYS_USER_REG, "13912345678", "secret1", "000000".equals(code.group(1)) ? "111111" : "000000");
		assertEquals("fail", outcome[0]);
		call(TASK_ID_LIST.METHOD_POST_SYS_USER_REG, "13912345678", "secret1", code.group(1));
		assertEquals("success", outcome[0]);

		final MciResult[] login = new MciResult[1];
		new LoginThread(new WebThreadCallBackInterface() {
			public void onSuccecss(MciResult result) {
				login[0] = result;
			}

			public void onFailed(MciResult result) {
				login[0] = result;
			}
		}, "13912345678", "secret1").run();
		assertTrue(login[0].getSuccess());
		assertEquals("13912345678", ((MciUser) login[0].getContent()).getFMobiPhone());
	}

	@Test
	public void noServerIsNoWeb() throws Exception {
		// With the server stopped the request cannot connect and is reported through onNoWeb,
		// which sets no payload, so outcome[1] is still the null it started with.
		server.stop();
		call(TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, 1, "13912345678", "", "");
		assertEquals("noweb", outcome[0]);
		assertNull(outcome[1]);
	}
}
