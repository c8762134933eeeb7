package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.KnowingLife.component.BusinessAssist.bean.MciCcModuleExt;
import com.android.KnowingLife.data.bean.localbean.AuxUserOrgan;
import com.android.KnowingLife.data.bean.localbean.SiteDirListItem;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciJoinedSiteParam;
import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoJoin;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoUser;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the logged-in user's local data: the user row, companies, regions, modules,
 * sites with their directories, members, phones and relations. Rows belong to the user whose
 * FUID they carry (UserUtil.getFUID()).
 */
public class DBService extends DBConnection {
	/** Directory id of a site's top level, as the member lists use it. */
	private static final String ROOT_DIR = "00000000-0000-0000-0000-000000000000";

	private static String uid() {
		return String.valueOf(UserUtil.getFUID());
	}

	/* ---------- user ---------- */

	/** The user as stored by login: detaildata holds the user's JSON, password included. */
	public MciUser getUserInfo(int fuid) {
		String json = queryString("SELECT detaildata FROM Tbuser_VoIp WHERE FUID=? AND detaildata IS NOT NULL",
				String.valueOf(fuid));
		return json == null ? null : GSON.fromJson(json, MciUser.class);
	}

	/** Stores the user who logged in: the columns the app reads and the whole user with its password. */
	public void insertOrUpdateUserInfo(MciUser user, String password) {
		JsonObject json = GSON.toJsonTree(user).getAsJsonObject();
		json.addProperty("Password", password);
		ContentValues values = toValues(json, DBConstant.TB_USER_VOIP);
		values.put("sex", user.getFSex());
		values.put("mobilePhone", user.getFMobiPhone());
		values.put("FHeadBigURL", user.getFHeadURLBig());
		values.put("detaildata", json.toString());
		insertOrUpdate(DBConstant.TB_USER_VOIP, values, "FUID=? AND detaildata IS NOT NULL",
				String.valueOf(user.getFUID()));
	}

	public void deleteTBuserInfo() {
		deleteData(DBConstant.TB_USER_VOIP, "FUID=?", new String[] { uid() });
	}

	public void updateUserInfo(String userName) {
		updateUser("FUserName", "FUserName", userName);
	}

	public void updateUserInfoTrueName(String name) {
		updateUser("FName", "FName", name);
	}

	public void updateUserInfoSex(String sex) {
		updateUser("sex", "FSex", sex);
	}

	public void updateUserInfoArea(String rid) {
		updateUser("FRID", "FRID", rid);
	}

	public void updateUserInfoBindPhone(String phone) {
		updateUser("mobilePhone", "FMobiPhone", phone);
	}

	public void updateUserInfoPhoto(String url) {
		updateUser("FHeadURL", "FHeadURL", url);
	}

	/** Sets one column of the user's row and the same value in the stored user JSON. */
	private void updateUser(String column, String field, String value) {
		String fuid = uid();
		ContentValues values = new ContentValues();
		values.put(column, value);
		String json = queryString("SELECT detaildata FROM Tbuser_VoIp WHERE FUID=? AND detaildata IS NOT NULL", fuid);
		if (json != null) {
			JsonObject user = GSON.fromJson(json, JsonObject.class);
			user.addProperty(field, value);
			values.put("detaildata", user.toString());
		}
		getDatabase().update(DBConstant.TB_USER_VOIP, values, "FUID=?", new String[] { fuid });
		UserUtil.refreshCurrentUser();
	}

	/** Keeps the chat account found for a number, for the call log and member screens. */
	public void insertOrUpdateVoipUserInfo(MciCloVoipInfo info) {
		if (info == null || info.getFMobiPhone() == null) {
			return;
		}
		ContentValues values = toValues(info, DBConstant.TB_USER_VOIP);
		values.put("mobilePhone", info.getFMobiPhone());
		values.put("voIpAccount", info.getFVoipAccount());
		insertOrUpdate(DBConstant.TB_USER_VOIP, values, "mobilePhone=?", info.getFMobiPhone());
	}

	/** Rows of Tbuser_VoIp with this mobile number (voIpAccount, FName, FHeadURL...). */
	public DBCursor getVoipUserInfoByPhoneNum(String phone) {
		return query("SELECT * FROM Tbuser_VoIp WHERE mobilePhone=?", phone);
	}

	/* ---------- companies ---------- */

	public List<AuxUserOrgan> getUserOrgan() {
		return queryBeans(AuxUserOrgan.class, "SELECT * FROM tbUserOrgan WHERE FUID=? ORDER BY _id", uid());
	}

	public List<String> getCompany() {
		return queryStrings("SELECT FName FROM tbUserOrgan WHERE FUID=? ORDER BY _id", uid());
	}

	/** The default company's name, or "" when there is none. */
	public String getDefaultCompanyName() {
		String name = queryString("SELECT FName FROM tbUserOrgan WHERE FUID=? AND FIsDefault=1", uid());
		return name == null ? "" : name;
	}

	/** Stores the company under its FUOID and makes it the user's only default. */
	public void insertOrUpdateOrganInfo(String fuid, String fuoid, String name) {
		ContentValues values = new ContentValues();
		values.put("FIsDefault", 0);
		getDatabase().update(DBConstant.TB_USER_ORGAN, values, "FUID=?", new String[] { fuid });
		values.put("FIsDefault", 1);
		values.put("FUID", fuid);
		values.put("FUOID", fuoid);
		values.put("FName", name);
		insertOrUpdate(DBConstant.TB_USER_ORGAN, values, "FUID=? AND FUOID=?", fuid, fuoid);
	}

	/* ---------- regions ---------- */

	/** Regions marked deleted are removed, the others stored under their FRID. */
	public void insertOrUpdateRegionInfo(List<MciRegionInfo> regions) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (MciRegionInfo region : regions) {
				if (Boolean.TRUE.equals(region.getIsFIsDeleted())) {
					db.delete(DBConstant.TB_AREA, "FRID=?", new String[] { region.getFRID() });
				} else {
					insertOrUpdate(DBConstant.TB_AREA, toValues(region, DBConstant.TB_AREA), "FRID=?", region.getFRID());
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Top-level regions (no parent) when isTop, otherwise the children of upRid. */
	public List<MciRegionInfo> getAreaInfo(boolean isTop, String upRid) {
		if (isTop) {
			return queryBeans(MciRegionInfo.class,
					"SELECT * FROM tbAreaPartTable WHERE IFNULL(FUpRID,'')='' ORDER BY FOrderNo");
		}
		return queryBeans(MciRegionInfo.class, "SELECT * FROM tbAreaPartTable WHERE FUpRID=? ORDER BY FOrderNo", upRid);
	}

	/** The region's full name (its name when that is empty), or null for an unknown id. */
	public String getAreaInfoName(String rid) {
		return queryString("SELECT IFNULL(NULLIF(FFullName,''),FName) FROM tbAreaPartTable WHERE FRID=?", rid);
	}

	/* ---------- modules ---------- */

	/**
	 * The server sends the whole module list, so it replaces the user's rows. The table keeps no
	 * fetch time; the caller keeps lastGetTime in the preferences.
	 */
	public void saveTbStModuleExtData(List<MciCcModuleExt> modules, String lastGetTime) {
		SQLiteDatabase db = getDatabase();
		String fuid = uid();
		db.beginTransaction();
		try {
			db.delete(DBConstant.TB_STMODULEEXT, "FUID=?", new String[] { fuid });
			for (MciCcModuleExt module : modules) {
				ContentValues values = toValues(module, DBConstant.TB_STMODULEEXT);
				values.put("FUID", fuid);
				db.insert(DBConstant.TB_STMODULEEXT, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<MciCcModuleExt> getMciCcModuleExtListItem() {
		return queryBeans(MciCcModuleExt.class, "SELECT * FROM TbStModuleExt WHERE FUID=? ORDER BY FGroupTag, FOrder", uid());
	}

	/* ---------- sites ---------- */

	/**
	 * Stores the user's site list: each site's base info by FSCode and its user row by FUID and
	 * FScode. User rows of sites the list no longer holds are removed.
	 */
	public void saveSiteInfo(MciSiteInfoUser info) {
		SQLiteDatabase db = getDatabase();
		String fuid = uid();
		db.beginTransaction();
		try {
			List<String> codes = new ArrayList<String>();
			if (info.getLSites() != null) {
				for (Object site : info.getLSites()) {
					codes.add(saveSite(GSON.toJsonTree(site).getAsJsonObject(), fuid));
				}
			}
			for (String code : queryStrings("SELECT FScode FROM Tbuser_Site WHERE FUID=?", fuid)) {
				if (!codes.contains(code)) {
					db.delete(DBConstant.TB_USER_SITE, "FUID=? AND FScode=?", new String[] { fuid, code });
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void insertorUpdateSiteInfoJoin(MciSiteInfoJoin siteInfoJoin) {
		saveSite(GSON.toJsonTree(siteInfoJoin).getAsJsonObject(), uid());
	}

	/**
	 * Writes one site's base row and user row (IType goes to the type column); returns its code.
	 * The old right code and the fetch times stay as the local downloads left them.
	 */
	private String saveSite(JsonObject site, String fuid) {
		String code = site.has("FSCode") ? site.get("FSCode").getAsString() : "";
		ContentValues values = toValues(site, DBConstant.TB_USER_SITE);
		values.remove("FOldRightCode");
		values.remove("FDirLastGetTime");
		values.remove("FMemberLastGetTime");
		values.put("FUID", fuid);
		values.put("FScode", code);
		if (site.has("IType")) {
			values.put("type", site.get("IType").getAsInt());
		}
		insertOrUpdate(DBConstant.TB_USER_SITE, values, "FUID=? AND FScode=?", fuid, code);
		values = toValues(site, DBConstant.TB_SITE_BASE_INFO);
		values.put("FSCode", code);
		insertOrUpdate(DBConstant.TB_SITE_BASE_INFO, values, "FSCode=?", code);
		return code;
	}

	/** The user's sites as the site tab lists them, stuck ones first. */
	public List<SiteListItem> getSiteListItem() {
		return queryBeans(SiteListItem.class, "SELECT *, type AS IType FROM TBSite WHERE FUID=? ORDER BY FStickDate DESC", uid());
	}

	public List<SiteListItem> getChildSiteInfoBysiteCode(String siteCode) {
		return queryBeans(SiteListItem.class, "SELECT *, type AS IType FROM TBSite WHERE FUID=? AND FUpSCode=?", uid(), siteCode);
	}

	/** The user's TBSite row(s) of this site. */
	public DBCursor getSiteInfoListByScode(String siteCode) {
		return query("SELECT * FROM TBSite WHERE FUID=? AND FSCode=?", uid(), siteCode);
	}

	public DBCursor getSiteInfoListBysiteCode(String siteCode) {
		return getSiteInfoListByScode(siteCode);
	}

	/** The site's base info row (FName, FRegionName...). */
	public DBCursor getSiteInfoBySCode(String siteCode) {
		return query("SELECT * FROM TBSiteBaseInfo WHERE FSCode=?", siteCode);
	}

	/** Whether the user has joined the site as its own (type 0) site. */
	public boolean isHasJoinSite(String siteCode) {
		return queryString("SELECT 1 FROM Tbuser_Site WHERE FUID=? AND FScode=? AND type=0", uid(), siteCode) != null;
	}

	/** Code, join state and right code of each site the user holds, sent with the site list request. */
	public List<MciJoinedSiteParam> getJoinedSiteParams() {
		return queryBeans(MciJoinedSiteParam.class,
				"SELECT FScode AS FSCode, FStatusCode, FNewRightCode FROM Tbuser_Site WHERE FUID=?", uid());
	}

	public void updateOldRighteCodeBySiteCode(String siteCode, int rightCode) {
		ContentValues values = new ContentValues();
		values.put("FOldRightCode", rightCode);
		getDatabase().update(DBConstant.TB_USER_SITE, values, "FUID=? AND FScode=?", new String[] { uid(), siteCode });
	}

	/*
	 * A user holds one Tbuser_Site row per site code, so the site's IType the callers pass with a
	 * last-get time does not narrow the row.
	 */

	public String getFSiteDirLastGetTime(String siteCode, int type) {
		return queryString("SELECT FDirLastGetTime FROM Tbuser_Site WHERE FUID=? AND FScode=?", uid(), siteCode);
	}

	public String getFSiteMemberLastGetTime(String siteCode, int type) {
		return queryString("SELECT FMemberLastGetTime FROM Tbuser_Site WHERE FUID=? AND FScode=?", uid(), siteCode);
	}

	public String getFSiteMemberRelLastGetTime(String siteCode) {
		return queryString("SELECT FMemberRelLastGetTime FROM TBSiteBaseInfo WHERE FSCode=?", siteCode);
	}

	/* ---------- directories ---------- */

	/**
	 * Stores a page of directories (deleted ones removed with their members), the site's member
	 * field names when the page carries them, and the site's dir time.
	 */
	public void saveSiteDir(MciSiteDirData data, String lastGetTime, String siteCode, int type) {
		SQLiteDatabase db = getDatabase();
		String fuid = uid();
		db.beginTransaction();
		try {
			if (data != null && data.getLDirs() != null) {
				for (Object item : data.getLDirs()) {
					JsonObject dir = GSON.toJsonTree(item).getAsJsonObject();
					String sdid = dir.get("FSDID").getAsString();
					if (isDeleted(dir)) {
						db.delete(DBConstant.TB_SITE_DIR, "FUID=? AND FSCode=? AND FSDID=?", new String[] { fuid, siteCode, sdid });
					} else {
						ContentValues values = toValues(dir, DBConstant.TB_SITE_DIR);
						values.put("FUID", fuid);
						values.put("FSCode", siteCode);
						insertOrUpdate(DBConstant.TB_SITE_DIR, values, "FUID=? AND FSCode=? AND FSDID=?", fuid, siteCode, sdid);
					}
				}
			}
			if (data != null && data.getLFieldNames() != null && !data.getLFieldNames().isEmpty()) {
				db.delete(DBConstant.Tb_Site_MembName_Order, "FSCode=?", new String[] { siteCode });
				for (Object name : data.getLFieldNames()) {
					ContentValues values = toValues(name, DBConstant.Tb_Site_MembName_Order);
					values.put("FSCode", siteCode);
					db.insert(DBConstant.Tb_Site_MembName_Order, null, values);
				}
			}
			ContentValues values = new ContentValues();
			values.put("FDirLastGetTime", lastGetTime);
			db.update(DBConstant.TB_USER_SITE, values, "FUID=? AND FScode=?", new String[] { fuid, siteCode });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<String> getSiteDirList(String siteCode) {
		return queryStrings("SELECT FSDID FROM TbSiteDir WHERE FUID=? AND FSCode=? ORDER BY FOrderNo", uid(), siteCode);
	}

	/** Directories under typeID ("" for the site's top level) the right code may see. */
	public List<SiteDirListItem> getSiteDirInfoBysiteCodeAndTypeID(String typeID, String siteCode, int rightCode) {
		String parent = TextUtils.isEmpty(typeID) ? "IFNULL(FUpSDID,'') IN ('',?)" : "FUpSDID=?";
		return queryBeans(SiteDirListItem.class, "SELECT * FROM TbSiteDir WHERE FUID=? AND FSCode=? AND " + parent
				+ " AND IFNULL(FRightCode,0)<=CAST(? AS INTEGER) ORDER BY FOrderNo", uid(), siteCode,
				TextUtils.isEmpty(typeID) ? ROOT_DIR : typeID, String.valueOf(rightCode));
	}

	/** The directory's remark switch; the site's own when the directory has no row (top level). */
	public boolean getFIsOpenRemarkBySCodeAndFSDID(String siteCode, String sdid) {
		String open = queryString("SELECT FIsOpenRemark FROM TbSiteDir WHERE FUID=? AND FSCode=? AND FSDID=?"
				+ " UNION ALL SELECT FIsOpenRemark FROM TBSiteBaseInfo WHERE FSCode=?", uid(), siteCode, sdid, siteCode);
		return "1".equals(open);
	}

	/* ---------- members ---------- */

	/**
	 * Stores a page of members and their numbers. A member's row is rewritten (its old numbers go
	 * with it) or, marked deleted, removed. The site's member time becomes lastGetTime.
	 */
	public void saveSiteData(MciSiteMemberData data, String lastGetTime, String siteCode, int type) {
		SQLiteDatabase db = getDatabase();
		String fuid = uid();
		db.beginTransaction();
		try {
			if (data != null && data.getLMembers() != null) {
				for (Object item : data.getLMembers()) {
					JsonObject member = GSON.toJsonTree(item).getAsJsonObject();
					String smid = member.get("FSMID").getAsString();
					String sdid = member.has("FSDID") ? member.get("FSDID").getAsString() : ROOT_DIR;
					db.delete(DBConstant.Tb_Member_Detail, "FUID=? AND FSCode=? AND FSMID=? AND FSDID=?",
							new String[] { fuid, siteCode, smid, sdid });
					if (isDeleted(member)) {
						continue;
					}
					ContentValues values = toValues(member, DBConstant.Tb_Member_Detail);
					values.put("FUID", fuid);
					values.put("FSCode", siteCode);
					values.put("FSDID", sdid);
					db.insert(DBConstant.Tb_Member_Detail, null, values);
				}
			}
			if (data != null && data.getLPhones() != null) {
				for (Object phone : data.getLPhones()) {
					ContentValues values = toValues(phone, DBConstant.Tb_MemberPhone_Numbers);
					values.put("FBindUID", fuid);
					db.insertWithOnConflict(DBConstant.Tb_MemberPhone_Numbers, null, values, SQLiteDatabase.CONFLICT_IGNORE);
				}
			}
			ContentValues values = new ContentValues();
			values.put("FMemberLastGetTime", lastGetTime);
			db.update(DBConstant.TB_USER_SITE, values, "FUID=? AND FScode=?", new String[] { fuid, siteCode });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static boolean isDeleted(JsonObject row) {
		String deleted = row.has("FIsDeleted") ? row.get("FIsDeleted").getAsString() : "";
		return "true".equals(deleted) || "1".equals(deleted);
	}

	/** Members of one directory the right code may see, in their order. */
	public List<SiteMemberDetail> getSiteMemberDataInfoBysiteCodeAndTypeID(String typeID, String siteCode, int rightCode) {
		return queryBeans(SiteMemberDetail.class, "SELECT * FROM TbMemberDetail WHERE FUID=? AND FSCode=? AND FSDID=?"
				+ " AND IFNULL(FRightCode,0)<=CAST(? AS INTEGER) ORDER BY FOrderNo", uid(), siteCode, typeID, String.valueOf(rightCode));
	}

	/** Every member of the site the right code may see, once each. */
	public List<SiteMemberDetail> getSiteMemberDataInfoBySiteCode(String siteCode, int rightCode) {
		return queryBeans(SiteMemberDetail.class, "SELECT * FROM TbMemberDetail WHERE FUID=? AND FSCode=?"
				+ " AND IFNULL(FRightCode,0)<=CAST(? AS INTEGER) GROUP BY FSMID ORDER BY FOrderNo", uid(), siteCode, String.valueOf(rightCode));
	}

	/** The stored mobile numbers of the site's members (of all the user's sites when siteCode is null). */
	public List<String> getSiteMemberMobilePhones(String siteCode) {
		List<String> phones = new ArrayList<String>();
		for (String phone : queryStrings("SELECT DISTINCT p.FPhoneCode FROM TbMemberPhoneNumbers p JOIN TbMemberDetail m"
				+ " ON p.FSMID=m.FSMID AND p.FBindUID=m.FUID WHERE m.FUID=? AND (?='' OR m.FSCode=?)", uid(),
				siteCode == null ? "" : siteCode, siteCode == null ? "" : siteCode)) {
			if (StringUtil.isCellPhoneNumber(phone)) {
				phones.add(phone);
			}
		}
		return phones;
	}

	public int getAllSiteMemberDetailsCount() {
		return Integer.parseInt(queryString("SELECT COUNT(*) FROM TbMemberDetail WHERE FUID=?", uid()));
	}

	public DBCursor getSiteMemberDetailInfo(String siteCode, String smid, String sdid) {
		return query("SELECT * FROM TbMemberDetail WHERE FUID=? AND FSCode=? AND FSMID=? AND FSDID=?", uid(), siteCode,
				smid, sdid);
	}

	public void updateSiteMemberInfo(String siteCode, String smid, boolean isCollect) {
		ContentValues values = new ContentValues();
		values.put("FIsCollect", isCollect ? 1 : 0);
		getDatabase().update(DBConstant.Tb_Member_Detail, values, "FUID=? AND FSCode=? AND FSMID=?",
				new String[] { uid(), siteCode, smid });
	}

	/** The member's numbers of one field (FPhoneCode, FRegionName). */
	public DBCursor getSiteMemberPhoneByFSMIDandFieldCode(String smid, String fieldCode) {
		return query("SELECT * FROM TbMemberPhoneNumbers WHERE FSMID=? AND FFieldCode=? AND FBindUID=?", smid, fieldCode,
				uid());
	}

	/** The site's member fields in display order (FByIndex, FByName, FFieldCode). */
	public DBCursor getSiteMembNameOrderBySiteCode(String siteCode) {
		return query("SELECT * FROM TbSiteMembNameOrder WHERE FSCode=? ORDER BY FByIndex", siteCode);
	}

	/* ---------- member relations ---------- */

	/**
	 * Stores relations (downloaded, or changed here) by main and slave member (deleted ones removed);
	 * the sites' relation time becomes lastGetTime.
	 */
	public void saveSiteMemberRel(List<?> rels, String lastGetTime, List<String> siteCodes) {
		SQLiteDatabase db = getDatabase();
		String fuid = uid();
		db.beginTransaction();
		try {
			if (rels != null) {
				for (Object rel : rels) {
					JsonObject json = GSON.toJsonTree(rel).getAsJsonObject();
					ContentValues values = toValues(json, DBConstant.Tb_MemberRelative);
					String[] key = { fuid, values.getAsString("FMainSMID"), values.getAsString("FSlaveSMID") };
					db.delete(DBConstant.Tb_MemberRelative, "FUID=? AND FMainSMID=? AND FSlaveSMID=?", key);
					if (!isDeleted(json)) {
						values.put("FUID", fuid);
						db.insert(DBConstant.Tb_MemberRelative, null, values);
					}
				}
			}
			ContentValues values = new ContentValues();
			values.put("FMemberRelLastGetTime", lastGetTime);
			for (String code : siteCodes) {
				db.update(DBConstant.TB_SITE_BASE_INFO, values, "FSCode=?", new String[] { code });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The stored relations whose head is the member mainSMID. */
	public List<SiteMemberRelItem> getSiteMemberRel(String mainSMID) {
		return queryBeans(SiteMemberRelItem.class, "SELECT * FROM TbMemberRelative WHERE FUID=? AND FMainSMID=?"
				+ " ORDER BY IFNULL(FOrderNo,0), _id", uid(), mainSMID);
	}

	/** The user's sites whose relations were fetched before (asked for changes since then). */
	public List<String> getSiteCodesForMemberRel() {
		return queryStrings("SELECT FSCode FROM TBSite WHERE FUID=? AND IFNULL(FMemberRelLastGetTime,'')<>''", uid());
	}

	/** The user's sites whose relations were never fetched (asked for in full). */
	public List<String> getFirstSiteCodesForMemberRel() {
		return queryStrings("SELECT FSCode FROM TBSite WHERE FUID=? AND FSCode IS NOT NULL"
				+ " AND IFNULL(FMemberRelLastGetTime,'')=''", uid());
	}
}
