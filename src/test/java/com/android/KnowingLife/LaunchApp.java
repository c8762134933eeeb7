package com.android.KnowingLife;

import android.app.Activity;

import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The program's start (README): the backend stand-in, then the launcher under Robolectric through
 * to the main screen, printing what each screen shows. Run with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		BackendServer server = AppRunner.startBackend();
		try {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			System.out.println("== WelcomeActivity\n" + AppRunner.screenText(welcome));
			AppMainActivity main = AppRunner.next(welcome, AppMainActivity.class);
			System.out.println("== AppMainActivity\n" + AppRunner.screenText(main));
		} finally {
			server.stop();
		}
	}
}
