package com.android.KnowingLife.data.dbservice;

import android.database.sqlite.SQLiteDatabase;

import com.android.KnowingLife.data.bean.webbean.MciDataDict;

import java.util.List;

/**
 * The interest dictionary (tbDataDict): the entries the server's GetSysData sends and the tags
 * the user adds, which the interest screen offers.
 */
public class DBSiteAndMemberOperation extends DBConnection {

	public List<MciDataDict> getInterestType() {
		return queryBeans(MciDataDict.class, "SELECT * FROM tbDataDict ORDER BY FOrderNo, _id");
	}

	/** Stores each entry under its name. */
	public void insertOrUpdateInterestFromService(List<MciDataDict> dicts) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (MciDataDict dict : dicts) {
				insertOrUpdate(DBConstant.TB_DATADICT, toValues(dict, DBConstant.TB_DATADICT), "FName=?", dict.getFName());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteInterestIsSelect(String name) {
		deleteData(DBConstant.TB_DATADICT, "FName=?", new String[] { name });
	}
}
