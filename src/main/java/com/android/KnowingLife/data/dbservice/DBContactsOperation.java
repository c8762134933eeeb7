package com.android.KnowingLife.data.dbservice;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The app's own call log (tbCallLog) and adding a number to the phone's contacts.
 */
public class DBContactsOperation extends DBConnection {

	/** The logged-in user's calls with this number, newest first. */
	private static final String CALL_COLUMNS = "SELECT number AS sPhoneNum, name AS sName, cName AS sCName, region AS sRegion, imageURL AS sImageURL,"
			+ " job AS Job, siteCode AS SiteCode, siteMemberId AS SiteMemberId, isAdd AS IsAdd,"
			+ " isCallCollect AS IsCanCollect, isCollect AS IsCollect, date AS lDate, callType AS iType,"
			+ " duration AS lDuration FROM tbCallLog WHERE ";

	public static ArrayList<CallEntry> getCallEntries(String phoneNum) {
		return new ArrayList<CallEntry>(new DBContactsOperation().queryBeans(CallEntry.class,
				CALL_COLUMNS + "number=? AND FUID=? ORDER BY date DESC", phoneNum, String.valueOf(UserUtil.getFUID())));
	}

	/** The user's call log, one row (the latest call) per number, newest first. */
	public static ArrayList<CallEntry> getCallLogs() {
		return new ArrayList<CallEntry>(new DBContactsOperation().queryBeans(CallEntry.class,
				CALL_COLUMNS + "FUID=? AND date=(SELECT MAX(c.date) FROM tbCallLog c WHERE c.number=tbCallLog.number AND c.FUID=tbCallLog.FUID)"
						+ " ORDER BY date DESC", String.valueOf(UserUtil.getFUID())));
	}

	/**
	 * Records a call placed through the app. The dialling screen leaves the callee's name, job,
	 * company and photo in the "out_" preferences; a number of a downloaded site member brings the
	 * member (site, id, collect state, number region), so the log can collect it.
	 */
	public static void addCallLog(Context context, String number) {
		DBContactsOperation db = new DBContactsOperation();
		ContentValues values = new ContentValues();
		for (JsonObject member : db.queryRows("SELECT m.FSCode AS siteCode, m.FSMID AS siteMemberId, 1 AS isCallCollect,"
				+ " IFNULL(m.FIsCollect,0) AS isCollect, p.FRegionName AS region FROM TbMemberPhoneNumbers p JOIN TbMemberDetail m"
				+ " ON p.FSMID=m.FSMID AND p.FBindUID=m.FUID WHERE m.FUID=? AND p.FPhoneCode=? LIMIT 1",
				String.valueOf(UserUtil.getFUID()), number)) {
			values = db.toValues(member, DBConstant.TB_CALL_LOG);
		}
		boolean dialled = number.equals(SharedPreferencesUtil.getStringValueByKey("out_number", ""));
		values.put("name", dialled ? SharedPreferencesUtil.getStringValueByKey("out_name", "") : "");
		values.put("job", dialled ? SharedPreferencesUtil.getStringValueByKey("out_job", "") : "");
		values.put("cName", dialled ? SharedPreferencesUtil.getStringValueByKey("out_company", "") : "");
		values.put("imageURL", dialled ? SharedPreferencesUtil.getStringValueByKey("out_photo", "") : "");
		Cursor contact = context.getContentResolver().query(
				Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(number)), null,
				null, null, null);
		values.put("isAdd", contact != null && contact.getCount() > 0 ? 0 : 1);
		if (contact != null) {
			contact.close();
		}
		values.put("number", number);
		values.put("FUID", UserUtil.getFUID());
		values.put("date", System.currentTimeMillis());
		values.put("callType", CallLog.Calls.OUTGOING_TYPE);
		values.put("duration", 0);
		getDatabase().insert(DBConstant.TB_CALL_LOG, null, values);
	}

	/** Adds the number to the phone's contacts; the call log then no longer offers to add it. */
	public static void insertNumber(Context context, String number) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		Uri rawContact = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
		values.put(ContactsContract.Data.RAW_CONTACT_ID, ContentUris.parseId(rawContact));
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		values = new ContentValues();
		values.put("isAdd", 0);
		getDatabase().update(DBConstant.TB_CALL_LOG, values, "number=?", new String[] { number });
	}

	/** Marks the member's call log rows as collected or not. */
	public void updateSiteMemberInfoIsCollect(String siteCode, String smid, boolean isCollect) {
		ContentValues values = new ContentValues();
		values.put("isCollect", isCollect ? 1 : 0);
		getDatabase().update(DBConstant.TB_CALL_LOG, values, "siteCode=? AND siteMemberId=?",
				new String[] { siteCode, smid });
	}
}
