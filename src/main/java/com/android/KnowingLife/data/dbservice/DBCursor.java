package com.android.KnowingLife.data.dbservice;

import android.database.CursorWrapper;

/**
 * Hands out a cursor of Android's own SQLite as the net.sqlcipher.Cursor some screens take.
 * CursorWrapper already carries getType(int), the one method that interface adds.
 */
public class DBCursor extends CursorWrapper implements net.sqlcipher.Cursor {

	public DBCursor(android.database.Cursor cursor) {
		super(cursor);
	}
}
