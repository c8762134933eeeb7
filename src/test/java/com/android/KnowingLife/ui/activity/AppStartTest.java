/*
 * Launches the app as the launcher would: WelcomeActivity is built, started() captures the intent
 * it starts, and AppMainActivity is built from that intent. Tests then check the tab labels, the
 * login screen started when logged out, the area import and version check, the update prompt for a
 * newer server version, leaving with back twice, the welcome screen on return, and message
 * broadcasts reaching tab fragments. A backend runs for each test; tests needing other data
 * restart it from an edited seed and repoint xfxc.server_url before launching.
 */
package com.android.KnowingLife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.component.Status.AppMainFragmentListener;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The launcher, the main screen's five tabs, the version check, the login prompt, back twice. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private BackendServer server;

	/** A tab page that only records the new-message calls the main screen hands on. */
	public static class Listening extends Fragment implements AppMainFragmentListener {
		/**
		 * Counts onNewMsg calls; starts at 0 when the fragment is created.
		 */
		int calls;

		public void onNewMsg() {
			calls++;
		}
	}

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Intent started(final Activity from) throws Exception {
		final Intent[] intent = new Intent[1];
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until from has started something; getNextStartedActivity removes the
				// intent, so the caller owns it.
				intent[0] = shadowOf(from).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		return intent[0];
	}

	/** The screens an activity started since last asked, by class name. */
	private static String startedNames(Activity from) {
		StringBuilder names = new StringBuilder();
		// Drains every started intent and inserts each at the front, so names list the newest
		// first and the queue is left empty.
		for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
			names.insert(0, intent.getComponent().getClassName() + " ");
		}
		return names.toString();
	}

	/** The update prompt, told from the progress dialogs (also AlertDialogs). */
	private static AlertDialog prompt() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog extends AlertDialog, so it must be excluded; the first other
			// AlertDialog shown is returned.
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	private static ActivityController<AppMainActivity> launch() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Building main from welcome's own intent carries over whatever extras it sets.
		return Robolectric.buildActivity(AppMainActivity.class, started(welcome)).setup();
	}

	@Test
	public void startShowsFiveTabsAsksToLogInAndImportsAreas() throws Exception {
		AppMainActivity main = launch().get();
		assertTrue(AppRunner.screenText(main).contains("动态\n资讯\n通讯录\n乡村\n我的\n"));
		// Not logged in, the main screen starts the login screen first.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The import marks itself done once all its rows are stored.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SharedPreferencesUtil.getBooleanValueByKey("AreaInitialized", false);
			}
		});
		assertEquals("浙江省杭州市西湖区", new DBService().getAreaInfoName("330106"));
		// the server's version is the app's own: no update prompt
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// versionNo 1 appears once the check has run; the server reports the same version,
				// so no prompt is expected.
				return SharedPreferencesUtil.getIntValueByKey("versionNo", 0) == 1;
			}
		});
		assertNull(prompt());
	}

	@Test
	public void newerServerVersionPromptsUpdateAndTheAdIsKept() throws Exception {
		server.stop();
		// The seed is edited to version 2 named 1.1 with one face ad added, written to a temp file
		// and served on a new port.
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(new FileInputStream("stubs/backend/seed.json"), "UTF-8")).getAsJsonObject();
		JsonObject version = seed.getAsJsonArray("version").get(0).getAsJsonObject();
		version.addProperty("FVersionNo", 2);
		version.addProperty("FVersionName", "1.1");
		seed.getAsJsonArray("faceAd").add(JsonParser.parseString("{\"FNID\": \"501\", \"FImgUrl\": \"http://localhost/ad.jpg\"}"));
		File file = File.createTempFile("seed", ".json");
		FileOutputStream out = new FileOutputStream(file);
		out.write(seed.toString().getBytes("UTF-8"));
		out.close();
		server = BackendServer.start(0, file.getPath());
		System.setProperty("xfxc.server_url", "http://localhost:" + server.getPort() + "/");

		AppMainActivity main = launch().get();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prompt() != null;
			}
		});
		assertEquals("发现新版本 1.1", shadowOf(prompt()).getTitle().toString());
		assertEquals(2, SharedPreferencesUtil.getIntValueByKey("versionNo", 0));
		assertEquals("http://localhost/ad.jpg", SharedPreferencesUtil.getStringValueByKey(Constant.S_WELCOME_IMAGE, ""));
		// Called only to drop earlier starts, so the next started activity read below is the
		// download.
		startedNames(main);
		prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(main).getNextStartedActivity();
		// The download link is a fixed address, not the test server's port.
		assertEquals(Intent.ACTION_VIEW + " http://localhost:8080/download", download.getAction() + " " + download.getData());
	}

	@Test
	public void backTwiceGoesHomeAndReturnShowsWelcomeOnce() throws Exception {
		// A home activity is registered so the home intent resolves and its component can be
		// checked.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "launcher";
		home.activityInfo.name = "launcher.Home";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		ActivityController<AppMainActivity> controller = launch();
		AppMainActivity main = controller.get();
		// Drops the login screen start so the checks below see only what back starts.
		shadowOf(main).getNextStartedActivity();

		// The first back shows the exit toast and starts nothing; the second starts the home
		// screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent toHome = shadowOf(main).getNextStartedActivity();
		assertEquals("launcher.Home", toHome.getComponent().getClassName());

		// Only the first return after going home shows the welcome screen; the second cycle does
		// not.
		controller.pause().stop().restart().start().resume();
		assertTrue(startedNames(main).contains(WelcomeActivity.class.getName()));
		controller.pause().stop().restart().start().resume();
		assertFalse(startedNames(main).contains(WelcomeActivity.class.getName()));
	}

	@Test
	public void messageBroadcastsReachTheTabAndNoIntentIsIgnored() throws Exception {
		AppMainActivity main = launch().get();
		Listening tab = new Listening();
		// commitNow attaches the fragment before the broadcasts are sent.
		main.getSupportFragmentManager().beginTransaction().add(tab, "listening").commitNow();
		for (String action : new String[] { "INTENT_IM_RECIVE", "INTENT_DELETE_GROUP_MESSAGE", "INTENT_REMOVE_FROM_GROUP",
				"INTENT_RECEIVE_SYSTEM_MESSAGE", "INTENT_JOIN_GROUP_SUCCESS" }) {
			main.sendBroadcast(new Intent("com.android.KnowingLife." + action));
		}
		// Idling delivers the five broadcasts, each one giving one onNewMsg call.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, tab.calls);
		// A null intent is ignored and leaves the count at 5.
		main.onReceiveBroadcast(null);
		assertEquals(5, tab.calls);
	}
}
