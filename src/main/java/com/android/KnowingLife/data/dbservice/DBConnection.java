package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.KnowingLife.util.program.KLApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's local database, built from the statements in DBConstant, and the plain reads and
 * writes the DB classes share. Web beans are named after the backend's JSON fields, which are
 * also the column names, so Gson moves them between beans and rows (integer columns fill
 * boolean fields as 0/1).
 */
public class DBConnection {
	public static final String DATABASE_NAME = "knowinglife.db";

	private static OpenHelper helper;

	private static final JsonDeserializer<Boolean> BOOLEAN = new JsonDeserializer<Boolean>() {
		public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
			JsonPrimitive p = json.getAsJsonPrimitive();
			return p.isBoolean() ? p.getAsBoolean() : p.getAsInt() != 0;
		}
	};
	protected static final Gson GSON = new GsonBuilder().registerTypeAdapter(boolean.class, BOOLEAN)
			.registerTypeAdapter(Boolean.class, BOOLEAN).create();

	/** Opened on first use; a new application object (a new process or test) gets a new helper. */
	protected static synchronized SQLiteDatabase getDatabase() {
		Context context = KLApplication.getInstance();
		if (helper == null || helper.context != context) {
			if (helper != null) {
				helper.close();
			}
			helper = new OpenHelper(context);
		}
		return helper.getWritableDatabase();
	}

	public int deleteData(String table, String whereClause, String[] whereArgs) {
		return getDatabase().delete(table, whereClause, whereArgs);
	}

	protected DBCursor query(String sql, String... args) {
		return new DBCursor(getDatabase().rawQuery(sql, args));
	}

	/** Updates the rows the where clause finds, or inserts the values when there is none. */
	protected void insertOrUpdate(String table, ContentValues values, String where, String... args) {
		SQLiteDatabase db = getDatabase();
		if (db.update(table, values, where, args) == 0) {
			db.insert(table, null, values);
		}
	}

	/** The first column of every row. */
	protected List<String> queryStrings(String sql, String... args) {
		List<String> list = new ArrayList<String>();
		Cursor c = getDatabase().rawQuery(sql, args);
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	/** The first column of the first row, or null. */
	protected String queryString(String sql, String... args) {
		List<String> list = queryStrings(sql, args);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Each row as a JSON object keyed by column name; null columns are left out. */
	protected List<JsonObject> queryRows(String sql, String... args) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		Cursor c = getDatabase().rawQuery(sql, args);
		while (c.moveToNext()) {
			JsonObject row = new JsonObject();
			for (int i = 0; i < c.getColumnCount(); i++) {
				if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
					row.addProperty(c.getColumnName(i), c.getLong(i));
				} else if (c.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
					row.addProperty(c.getColumnName(i), c.getDouble(i));
				} else if (c.getType(i) == Cursor.FIELD_TYPE_STRING) {
					row.addProperty(c.getColumnName(i), c.getString(i));
				}
			}
			rows.add(row);
		}
		c.close();
		return rows;
	}

	/** Each row as a web bean, its fields filled from the columns of the same name. */
	protected <T> List<T> queryBeans(Class<T> type, String sql, String... args) {
		List<T> list = new ArrayList<T>();
		for (JsonObject row : queryRows(sql, args)) {
			list.add(GSON.fromJson(row, type));
		}
		return list;
	}

	/** The bean's (or JSON object's) values for the table's columns, names matched ignoring case. */
	protected ContentValues toValues(Object bean, String table) {
		JsonObject json = bean instanceof JsonObject ? (JsonObject) bean : GSON.toJsonTree(bean).getAsJsonObject();
		Cursor c = getDatabase().rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		String[] columns = c.getColumnNames();
		c.close();
		ContentValues values = new ContentValues();
		for (Map.Entry<String, JsonElement> e : json.entrySet()) {
			for (String column : columns) {
				if (column.equalsIgnoreCase(e.getKey()) && e.getValue().isJsonPrimitive()) {
					JsonPrimitive p = e.getValue().getAsJsonPrimitive();
					if (p.isBoolean()) {
						values.put(column, p.getAsBoolean() ? 1 : 0);
					} else {
						values.put(column, p.getAsString());
					}
				}
			}
		}
		return values;
	}

	/** Runs the schema's statements: tables first, then indexes, the site view and the triggers. */
	private static class OpenHelper extends SQLiteOpenHelper {
		private final Context context;

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DBConstant.DATABASE_VERSON);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String[] schema = { DBConstant.SITE_BASE_INFO_CREATE, DBConstant.SITE_CUSTOME_PARAM_CREATE,
					DBConstant.SITE_MEMBNAME_ORDER_CREATE, DBConstant.SITE_MEMBNAME_COLLECT_ORDER_CREATE,
					DBConstant.USER_ORGAN_CREATE, DBConstant.USER_VOIP_CREATE, DBConstant.USER_SITE_CREATE,
					DBConstant.Rec_SMID, DBConstant.TB_Recommend_CREATE, DBConstant.TB_STMODULEEXT_CREATE,
					DBConstant.SITE_DIR_CREATE, DBConstant.MEMBER_DETAIL_CREATE, DBConstant.MEMBER_COLLECT_DETAIL_CREATE,
					DBConstant.MEMBERPHONE_NUMBERS_CREATE, DBConstant.MEMBERCOLLECTPHONE_NUMBERS_CREATE,
					DBConstant.MEMBER_RELATIVE_CREATE, DBConstant.MEDIA_SITE_BASE_INFO_CREATE,
					DBConstant.MEDIASITE_COLUMN_CREATE, DBConstant.USER_MEDIA_SITE_CREATE,
					DBConstant.MEDIA_NOTICE_Create, DBConstant.MEDIA_NOTICE_AD_Create, DBConstant.DATADICT_CREATE,
					DBConstant.BUSINESS_CREATE, DBConstant.AREA_CREATE, DBConstant.USER_TAG_CREATE,
					DBConstant.USER_MESSAGE_CREATE, DBConstant.IMAGE_URL_CREATE, DBConstant.NUMBER_FILTER_CREATE,
					DBConstant.TABSMSCALLBACK, DBConstant.IM_MESSAGE_CREATE, DBConstant.IM_GROUP_INFO_CREATE,
					DBConstant.IM_GROUP_NOTICE_CREATE, DBConstant.CALL_LOG_CREATE,
					DBConstant.SITEDIR_COLUMN_INDEX, DBConstant.MEDIASITE_COLUMN_INDEX,
					DBConstant.MEMBERPHONE_NUMBERS_INDEX, DBConstant.MEDIA_NOTICE_INDEX,
					DBConstant.CALL_LOG_CREATE_INDEX, DBConstant.MEMBER_DETAIL_CREATE_INDEX, DBConstant.SITE_VIEW_CREATE,
					DBConstant.DELETE_MEMBERRELATIVE, DBConstant.DELETE_MEMBORDER, DBConstant.DELETE_MEMBERDETAIL,
					DBConstant.DELETE_MEMBERPHONENUMBER, DBConstant.DELETE_MEMBERCOLLECTPHONENUMBER,
					DBConstant.UPDATE_MEMBERRELATIVE, DBConstant.UPDATE_MEMBORDER, DBConstant.UPDATE_MEMBERDETAIL,
					DBConstant.UPDATE_MEMBERPHONENUMBER, DBConstant.UPDATE_MEMBERCOLLECTPHONENUMBER };
			for (String sql : schema) {
				db.execSQL(sql);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
