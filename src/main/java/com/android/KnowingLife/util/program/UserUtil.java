package com.android.KnowingLife.util.program;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;

/**
 * The logged-in user: its id is kept in the preferences, the user (with password) in the local
 * DB, and a copy in memory.
 */
public class UserUtil {
	private static final String KEY_UID = "login_uid";
	private static MciUser currentUser;

	public static boolean isUserLogin() {
		return getUserInfo() != null;
	}

	/** The logged-in user, or null when nobody is logged in. */
	public static synchronized MciUser getUserInfo() {
		if (currentUser == null) {
			int uid = SharedPreferencesUtil.getIntValueByKey(KEY_UID, 0);
			if (uid != 0) {
				currentUser = new DBService().getUserInfo(uid);
			}
		}
		return currentUser;
	}

	/** 0 when nobody is logged in. */
	public static int getFUID() {
		MciUser user = getUserInfo();
		return user == null ? 0 : user.getFUID();
	}

	public static String getFName() {
		MciUser user = getUserInfo();
		return user == null || user.getFName() == null ? "" : user.getFName();
	}

	public static String getFMobiPhone() {
		MciUser user = getUserInfo();
		return user == null || user.getFMobiPhone() == null ? "" : user.getFMobiPhone();
	}

	/** Saves the user with its password and makes it the logged-in one. */
	public static synchronized void insertOrUpdateUserInfo(MciUser user, String password) {
		user.setPassword(password);
		new DBService().insertOrUpdateUserInfo(user, password);
		SharedPreferencesUtil.setIntValueByKey(KEY_UID, user.getFUID());
		currentUser = user;
	}

	/** Reloads the logged-in user from the DB (after the DB row was changed). */
	public static synchronized void refreshCurrentUser() {
		currentUser = null;
		getUserInfo();
	}

	public static synchronized void logout() {
		new DBService().deleteTBuserInfo();
		SharedPreferencesUtil.setIntValueByKey(KEY_UID, 0);
		currentUser = null;
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWIFIConnection(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}
}
