package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.android.KnowingLife.util.program.UserUtil;

import java.util.List;
import java.util.UUID;

/**
 * The logged-in user's gesture lock (Tbuser_VoIp.lockPassword) and the company names the server
 * keeps for the user (tbUserOrgan).
 */
public class DBUserOperation extends DBConnection {

	private static String uid() {
		return String.valueOf(UserUtil.getFUID());
	}

	/** The stored lock pattern, or null when the lock is off. */
	public String getLock() {
		return queryString("SELECT lockPassword FROM Tbuser_VoIp WHERE FUID=?", uid());
	}

	public void setLock(String pattern) {
		ContentValues values = new ContentValues();
		values.put("lockPassword", pattern);
		getDatabase().update(DBConstant.TB_USER_VOIP, values, "FUID=?", new String[] { uid() });
	}

	public void deleteLocking() {
		ContentValues values = new ContentValues();
		values.putNull("lockPassword");
		getDatabase().update(DBConstant.TB_USER_VOIP, values, "FUID=?", new String[] { uid() });
	}

	public void deleteTBuserOrgan() {
		deleteData(DBConstant.TB_USER_ORGAN, "FUID=?", new String[] { uid() });
	}

	/**
	 * Stores the server's company names for the user; a name not yet stored gets a new FUOID. The
	 * first name is the default when the user has none.
	 */
	public void insertOrUpdateCompanyInfo(String fuid, List<String> names) {
		SQLiteDatabase db = getDatabase();
		boolean hasDefault = queryString("SELECT 1 FROM tbUserOrgan WHERE FUID=? AND FIsDefault=1", fuid) != null;
		for (int i = 0; i < names.size(); i++) {
			if (queryString("SELECT 1 FROM tbUserOrgan WHERE FUID=? AND FName=?", fuid, names.get(i)) == null) {
				ContentValues values = new ContentValues();
				values.put("FUID", fuid);
				values.put("FName", names.get(i));
				values.put("FUOID", UUID.randomUUID().toString());
				values.put("FIsDefault", !hasDefault && i == 0 ? 1 : 0);
				db.insert(DBConstant.TB_USER_ORGAN, null, values);
			}
		}
	}
}
