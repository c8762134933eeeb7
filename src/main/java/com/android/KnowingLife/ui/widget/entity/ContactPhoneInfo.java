package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.android.KnowingLife.data.bean.webbean.MciLocalBook;
import com.android.KnowingLife.util.entity.StringUtil;

import java.util.ArrayList;

/**
 * The phone's contacts, one entry per number.
 */
public class ContactPhoneInfo {
	private Context context;

	public ContactPhoneInfo(Context context) {
		this.context = context;
	}

	/** Every contact number with its name; onlyMobile keeps the mobile numbers only. */
	public ArrayList<MciLocalBook> GetContactList(boolean onlyMobile) {
		ArrayList<MciLocalBook> list = new ArrayList<MciLocalBook>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			String number = cursor.getString(1);
			if (number == null || (onlyMobile && !StringUtil.isCellPhoneNumber(number))) {
				continue;
			}
			MciLocalBook book = new MciLocalBook();
			book.setFName(cursor.getString(0));
			book.setFMobiPhone(StringUtil.fromatPhoneNumber(number));
			list.add(book);
		}
		cursor.close();
		return list;
	}
}
