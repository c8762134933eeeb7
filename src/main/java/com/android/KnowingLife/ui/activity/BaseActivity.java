package com.android.KnowingLife.ui.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.List;

/**
 * Base of the app's screens. context is the screen being built or shown; it is set before a
 * subclass's field initialisers run.
 */
public class BaseActivity extends FragmentActivity {
	public static Context context;

	private BroadcastReceiver mReceiver;

	{
		context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		context = this;
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}

	/** Delivers the given broadcast actions to onReceiveBroadcast until the screen is destroyed. */
	protected void registerReceiver(String[] actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onReceiveBroadcast(intent);
			}
		};
		registerReceiver(mReceiver, filter);
	}

	/** Signed in elsewhere: the user is logged out and sent to LoginActivity. */
	protected void onReceiveBroadcast(Intent intent) {
		if (intent != null && Constant.INTENT_KICKEDOFF.equals(intent.getAction())) {
			UserUtil.logout();
			startActivity(new Intent(this, LoginActivity.class));
			KLApplication.exitApp();
			finish();
		}
	}

	/** True when the app's process is the foreground one. */
	public boolean isAppOnForeground() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public void HideSoftKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
