package com.android.KnowingLife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.activity.WelcomeActivity;
import com.android.KnowingLife.ui.fragment.RelationHeadManagerFragment;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part shared by the start command and the tests: the backend stand-in on a free port,
 * the main looper driven until a condition holds, and the text a screen shows.
 */
public final class AppRunner {
	private AppRunner() {
	}

	/**
	 * Robolectric keeps one class loader for all tests, so the app's process-wide state (the
	 * logged-in user, the open database, the screens kept for exit) is cleared as a new process
	 * would have it.
	 */
	public static void fresh() throws Exception {
		clear(UserUtil.class, "currentUser");
		clear(DBConnection.class, "helper");
		clear(KLApplication.class, "progressDialog");
		clear(ToastUtil.class, "mainHandler");
		clear(CCPHelper.class, "instance");
		clear(RelationHeadManagerFragment.class, "instance");
		for (String list : new String[] { "mainList", "otherList" }) {
			Field field = ExitApplication.class.getDeclaredField(list);
			field.setAccessible(true);
			((List<?>) field.get(null)).clear();
		}
		LoginActivity.isUnLoginLook = false;
		TimerSleep.stopTimers();
		ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Starts the backend stand-in from the seed and points the app's web client at it. */
	public static BackendServer startBackend() throws Exception {
		BackendServer server = BackendServer.start(0, "stubs/backend/seed.json");
		System.setProperty("xfxc.server_url", "http://localhost:" + server.getPort() + "/");
		return server;
	}

	/** Runs the main looper (background tasks post their results to it) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the latest toast reads the text. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for the activity to start another screen and brings that one up. */
	public static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/**
	 * The program's start as a user runs it: the launcher, the main screen, and the login screen it
	 * opens, where the account is entered. Returns the main screen once the user is logged in.
	 */
	public static AppMainActivity startLoggedIn(String user, String password) throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppMainActivity main = next(welcome, AppMainActivity.class);
		LoginActivity login = next(main, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_user_name)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return UserUtil.isUserLogin();
			}
		});
		shadowOf(login).getNextStartedActivity();
		return main;
	}

	/** Waits for the modules tab's bind check to answer: while one runs, the tab starts no other. */
	public static void waitBindChecked() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RuntimeEnvironment.getApplication().getSharedPreferences("KnowingLife", 0).contains("checkUserisBind");
			}
		});
	}

	/** Logs in and shows the modules tab again, so its bind check answers for the user. */
	public static void loginAndBind(String user) throws Exception {
		AppMainActivity main = startLoggedIn(user, "123456");
		waitBindChecked();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(4);
		tabs.setCurrentTab(3);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SharedPreferencesUtil.getBooleanValueByKey("checkUserisBind", false);
			}
		});
	}

	/** The texts of the visible views of a screen, one per line. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
