package com.android.KnowingLife.util.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.KnowingLife.util.program.KLApplication;

/**
 * Short messages. showToast may be called from worker threads (web callbacks); the toast is then
 * shown on the main thread.
 */
public class ToastUtil {
	private static Handler mainHandler;

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	public static void showToast(final String text, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(KLApplication.getInstance(), text, duration).show();
			return;
		}
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(KLApplication.getInstance(), text, duration).show();
			}
		});
	}
}
