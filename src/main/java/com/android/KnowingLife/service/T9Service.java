package com.android.KnowingLife.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by AppMainActivity on each resume for the dial pad's T9 contact lookup. No screen of
 * the app reads a T9 index, so there is nothing to build: the service ends at once.
 */
public class T9Service extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
