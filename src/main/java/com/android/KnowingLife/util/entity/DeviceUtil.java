package com.android.KnowingLife.util.entity;

import android.provider.Settings;

import com.android.KnowingLife.util.program.KLApplication;

/**
 * The device's identity sent to the server.
 */
public class DeviceUtil {
	/** The device's Android id ("" when it has none). */
	public String getDeviceId() {
		String id = Settings.Secure.getString(KLApplication.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
