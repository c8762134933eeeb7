package com.android.KnowingLife.data.dbservice;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.util.program.UserUtil;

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
