/*
 * Plays the push SDK's broadcasts to the app after logging in against a local backend. push()
 * builds the broadcast with an integer action: 10002 carries a client id, 10001 a payload.
 * pushPayload sends it, idles the main looper so the receiver runs, and returns the next activity
 * the application started, or null. waitForClientId polls shared preferences until the id appears,
 * since storing it is not immediate.
 */
package com.android.KnowingLife.thirdpart.getui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.component.Media.MediaNoticeDetailActivity;
import com.android.KnowingLife.component.UserCenter.MyMessageInfoActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** What the push SDK hands the app: the client id (PostSysPushUserReg) and pushed payloads. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	private BackendServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		AppRunner.startLoggedIn("13800000001", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The broadcast the push SDK sends the app. */
	private static Intent push(int action) {
		return new Intent("com.igexin.sdk.action.xfxc").putExtra("action", action);
	}

	private Intent pushPayload(String json) {
		// The payload goes as the bytes of a JSON text holding a type and an id.
		app.sendBroadcast(push(10001).putExtra("payload", json.getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// push started.
		return shadowOf(app).getNextStartedActivity();
	}

	private static void waitForClientId(final String cid) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The empty default makes the check false until an id has been stored.
				return cid.equals(SharedPreferencesUtil.getStringValueByKey("getuiID", ""));
			}
		});
	}

	@Test
	public void clientIdAndPushedMessage() throws Exception {
		app.sendBroadcast(push(10002).putExtra("clientid", "cid-1"));
		waitForClientId("cid-1");

		// Robolectric records started activities without launching them, so the test builds the
		// message screen from the returned intent itself.
		Intent opened = pushPayload("{\"type\": 2, \"id\": \"301\"}");
		MyMessageInfoActivity info = Robolectric.buildActivity(MyMessageInfoActivity.class, opened).setup().get();
		final TextView title = (TextView) info.findViewById(R.id.main_fragement_app_center_my_message_title);
		// The title fills in once message 301 has loaded from the backend.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.getText().toString().equals("欢迎使用");
			}
		});
		assertEquals("系统    2024-05-02 09:00",
				((TextView) info.findViewById(R.id.main_fragement_app_center_my_message_sender_data)).getText().toString());
	}

	/** Types 0 and 1 open the notice; an unknown type opens nothing. */
	@Test
	public void pushedNotice() throws Exception {
		// Types 0 and 1 lead to the same notice screen, with the payload's id passed as noticeID.
		for (int type = 0; type < 2; type++) {
			Intent opened = pushPayload("{\"type\": " + type + ", \"id\": \"501\"}");
			assertEquals(MediaNoticeDetailActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals("501", opened.getStringExtra("noticeID"));
		}
		// Type 5 starts nothing, so pushPayload returns null.
		assertEquals(null, pushPayload("{\"type\": 5, \"id\": \"501\"}"));
	}

	/** Each receiver registers the client id it is handed. */
	@Test
	public void eitherReceiverRegistersTheClientId() throws Exception {
		// Each receiver gets its own id, cid-0 then cid-1, so each wait proves that receiver
		// stored the id it was handed.
		BroadcastReceiver[] receivers = { new PushDemoReceiver(), new GetuiSdkPushReceiver() };
		for (int i = 0; i < receivers.length; i++) {
			receivers[i].onReceive(app, push(10002).putExtra("clientid", "cid-" + i));
			waitForClientId("cid-" + i);
		}
	}
}
