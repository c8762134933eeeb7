package com.android.KnowingLife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import org.robolectric.Robolectric;

/**
 * The host's part shared by the start command and the tests: the backend stand-in on a free port,
 * the main looper driven until a condition holds, and the text a screen shows.
 */
public final class AppRunner {
	private AppRunner() {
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
