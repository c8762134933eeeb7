/*
 * Builds a launcher broadcast that asks for a home-screen shortcut named after the app, with the
 * logo icon, that opens WelcomeActivity, and then sets the createShortcut preference.
 */
package com.android.KnowingLife.data.webservice;

import android.app.Activity;
import android.content.Intent;

import com.android.KnowingLife.ui.activity.WelcomeActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.R;

public class WebData {
	/** Asks the launcher for a home-screen shortcut that starts the app, once. */
	public static void creatShortCut(Activity activity) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(activity, WelcomeActivity.class);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		// Setting duplicate to false asks the launcher not to add a second icon when one with this
		// name already exists.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.logo_xfxc));
		activity.sendBroadcast(shortcut);
		// sendBroadcast returns no answer, so this flag records that the request was sent, not
		// that the launcher made a shortcut.
		SharedPreferencesUtil.setBooleanValueByKey("createShortcut", true);
	}
}
