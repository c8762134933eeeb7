/*
 * Reads and writes typed values in one private preferences file reached through the application
 * instance. Every accessor is static and fetches the SharedPreferences again on each call, so the
 * object from getInstance holds no state and callers may use either form.
 */
package com.android.KnowingLife.util.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.KnowingLife.util.program.KLApplication;

/**
 * The app's preferences, one file, read and written by key.
 */
public class SharedPreferencesUtil {
	private static final String PREFS_NAME = "KnowingLife";
	/**
	 * Created lazily under the class lock; it carries no fields, since all accessors are static.
	 */
	private static SharedPreferencesUtil instance;

	public static synchronized SharedPreferencesUtil getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesUtil();
		}
		return instance;
	}

	private static SharedPreferences prefs() {
		return KLApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getStringValueByKey(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void setStringValueByKey(String key, String value) {
		// commit writes synchronously, blocking the calling thread until the value is stored; each
		// setter commits exactly one key.
		prefs().edit().putString(key, value).commit();
	}

	public static boolean getBooleanValueByKey(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void setBooleanValueByKey(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static int getIntValueByKey(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void setIntValueByKey(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void setLongValueByKey(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	/**
	 * The default is returned when the key is absent; a key stored with another type makes the
	 * Android getter throw ClassCastException.
	 */
	public static float getfloatValueByKey(String key, float defValue) {
		return prefs().getFloat(key, defValue);
	}

	public static void setfloatValueByKey(String key, float value) {
		prefs().edit().putFloat(key, value).commit();
	}
}
