/*
 * Builds the SQLite schema of the local database file temp.db. The first time the database is
 * opened through this helper, it creates tables for accounts, groups (Tbuser_Site memberships and
 * TBSiteBaseInfo details), group directories, members and their phone numbers, collected members,
 * media columns and notices, instant-messaging messages and groups, regions, organisations,
 * business entries, image links and tags. A view named TBSite joins each Tbuser_Site row to its
 * Tbuser_VoIp account by FUID and to its TBSiteBaseInfo row by FScode. Because both joins are LEFT
 * JOINs, every membership row appears even without a matching account or group row, with the
 * missing columns null. Triggers keep child rows in step with parent rows: deleting or updating a
 * directory, member or group row removes or rewrites the matching child rows.
 */
package com.android.KnowingLife.data.dbservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Android's SQLiteOpenHelper drives this class. It compares the version stored in temp.db with
 * DATABASE_VERSON and calls onCreate or onUpgrade to match. The class has no state of its own
 * beyond what the superclass holds.
 */
public class DBTempHelper extends SQLiteOpenHelper {
    // 数据库的名称
    public static final String DATABASE_NAME = "temp.db";

    /**
     * SQLiteOpenHelper stores this number as the database's user_version once onCreate succeeds.
     * On a later open, a larger value here makes the helper call onUpgrade with the stored and new
     * numbers, for example 1 and 2, instead of onCreate. A smaller value makes it call
     * onDowngrade, which by default throws.
     */
    public static final int DATABASE_VERSON = 1;

    /**
     * Nothing is opened here. The file is created or opened only on the first getWritableDatabase
     * or getReadableDatabase call, and that is when onCreate may run.
     */
    public DBTempHelper(Context context) {
        // A null cursor factory makes queries return the platform's default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSON);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建群信息表
        db.execSQL("create table IF NOT EXISTS TBSiteBaseInfo(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FCreator varchar," + "FHasIntro integer default 0,"
                + "FHeadBigURL varchar," + "FHeadURL varchar," + "FLinkEmail varchar," + "FLinkPerson varchar,"
                + "FLinkPhone varchar," + "FIsGroupSite integer default 0,"
                + "FIsRealAudit integer default 0," + "FMemo varchar,"
                + "FName varchar," + "FRegionName varchar," + "FSCode varchar,"
                + "FSiteType integer default 0," + "FIsOpenRemark integer default 0," + "FIsVoiceUse integer default 1,"
                + "FJoinNeedField varchar," + "FVerifyCode integer," + "FRecommCode integer," + "FMemberRelLastGetTime varchar(20),"
                + "mediaArticleUpdateNum integer default 0," + "FMembCount integer default 0" + ");");
        // 创建群目录表
        db.execSQL("CREATE TABLE IF NOT EXISTS TbSiteDir("
                + "_id INTEGER PRIMARY KEY,"
                + "FSDID varchar,"
                + "FUpSDID varchar,"
                + "FIsDeleted integer default 0,"
                + "FIsLeaf integer default 0,"
                + "FIsOpenRemark integer default 0,"
                + "FName varchar,"
                + "FOrderNo integer,"
                + "FRightCode integer,"
                + "FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,"
                + "FSCode varchar " + "REFERENCES TBSite(FScode) ON UPDATE CASCADE"
                + ");");
        // 创建会务群数据表
        db.execSQL("CREATE TABLE IF NOT EXISTS Tbuser_Site("
                + "_id INTEGER PRIMARY KEY,"
                + "FScode varchar " + "REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
                + "FUpSCode varchar,"
                + "FStickDate varchar,"
                + "FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,"
                + "FCount integer default 0,"
                + "FDirLastGetTime varchar(20),"
                + "FMemberLastGetTime varchar(20),"
                + "FIsNeedRedown integer default 0,"
                + "FDataRightCode integer default 0,"
                + "FOldRightCode integer default 0,"
                + "FNewRightCode integer default 0,"
                + "FGroupRightCode integer default 0,"
                + "FStatusCode integer default 1,"
                + "FRecType integer  default 0,"
                + "FOrderType integer default 1,"
                + "FIsGroupUser integer default 0,"
                + "type integer DEFAULT 0,"
                + "FAppVerCode integer default 0,"
                + "FIsUserBind integer default 0,"
                + "FUserBindState integer default 0"
                + ");");
        // 创建帐号信息表
        db.execSQL("create table if not exists Tbuser_VoIp(" + "id integer primary key AUTOINCREMENT, "
                + "mobilePhone varchar(15)," + "voIpAccount varchar(50)," + "FUID integer," + "FRID varchar(20)," + "sex varchar(15),"
                + "FUnTaskCount integer," + "FName varchar(50)," + "FUserName varchar(20)," + "FHeadURL varchar," + "FHeadBigURL varchar,"
                + "IsUpdate BOOLEAN DEFAULT 0," + "LastLoginDateTime varchar(20)," + "LastLogoutDateTime varchar(20),"
                + "FSiteListLastGetTime varchar(20),"
                + "FSiteDirLastGetTime varchar(20)," + "FSiteDirLastGetCount integer,"
                + "FSiteMemberLastGetTime varchar(20)," + "FSiteMemberLastGetCount integer,"
                + "FSiteMemberRelLastGetTime varchar(20)," + "FSiteMemberRelLastGetCount integer,"
                + "FSiteMemberCollectLastGetTime varchar(20)," + "FSiteMemberCollectLastGetCount integer,"
                + "FMediaLastGetTime varchar(20)," + "LastGetMediaSiteList varchar(20)," + "LastGetMediaSiteCount integer,"
                + " FNickName  varchar(20)," + "FMediaNewestTime varchar(20)," + "IsLogin BOOLEAN DEFAULT 0,"
                + "detaildata text," + "lockPassword varchar," + "IsUpdateAddressBook BOOLEAN DEFAULT 1"
                + ");");
        // 创建群个性化信息表
        db.execSQL("create table IF NOT EXISTS TBSiteCustomeParam(" + " _id INTEGER PRIMARY KEY,"
                + "FSCode varchar " + "REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
                + " FType1ByName varchar," + "FType2ByName varchar," + "FDeptByName varchar,"
                + " FMembByName varchar" + ");");
        // 会员表个性化信息表
        db.execSQL("create table IF NOT EXISTS TbSiteMembNameOrder("
                + "_id INTEGER PRIMARY KEY," + "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
                + "FByIndex integer,"
                + "FByName varchar," + "FFieldCode integer," + "FIsShowList integer,"
                + "FIsSearch integer," + "FIsShowWin integer" + ");");
        // 成员详细信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS TbMemberDetail("
                + " _id INTEGER PRIMARY KEY," + "FAddress varchar," + "FAverCons integer,"
                + "FAverScore integer," + "FBlookType " + "varchar," + "FCarNumber varchar,"
                + "FCName varchar," + "FEmail varchar," + "FFavorite varchar,"
                + "FHeadBackURL varchar," + "FHeadBigURL varchar," + "FHeadURL varchar,"
                + "FIsDeleted integer," + "FIsOpenRemark integer," + "FIsRemark integer,"
                + "FIsCollect integer," + "FIsShowIntro integer," + "FIsShowUrl integer,"
                + "FJob varchar," + "FMemo varchar," + "FMicroUrl varchar," + "FMSN varchar,"
                + "FName varchar," + "FNID integer," + "FCardID varchar," + "FIsHouseHolders integer,"
                + "FLiveType " + "integer," + "FRelation integer," + "FSKill varchar,"
                + "FOrderNo integer," + "FPhoneRightCode integer," + "FPosXY varchar,"
                + "FQQ varchar," + "FRightCode integer,"
                + "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
                + "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE," + "FSDID varchar,"
                + "FSex varchar," + "FPinYin varchar," + "FFirstPY varchar," + "FJobFirstPY varchar," + "FSMID varchar"
                + ");");
        // 成员电话表
        db.execSQL("CREATE TABLE IF NOT EXISTS TbMemberPhoneNumbers("
                + "_id INTEGER PRIMARY KEY,"
                + "FSMID varchar REFERENCES TbMemberDetail(FSMID) ON UPDATE CASCADE,"
                + "FFieldCode INTEGER," + "FPhoneCode VARCHAR," + "FRegionName VARCHAR,"
                + "FBindUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,"
                + "FLastUpdateTime varchar(20),"
                + "FCreateTime VARCHAR(20)"
                + ");");
        // 成员关系表
        db.execSQL("CREATE TABLE IF NOT EXISTS TbMemberRelative("
                + "_id INTEGER PRIMARY KEY,"
                + "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,"
                + "FIsDeleted integer," + "FMainSMID " + "VARCHAR," + "FMemo VARCHAR,"
                + "FName VARCHAR," + "FOrderNo INTEGER,"
                + "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
                + "FSlaveHeadURL VARCHAR," + "FSlaveSMID " + "VARCHAR" + "); ");
        // 创建个人通讯录个性化信息表
        db.execSQL("create table IF NOT EXISTS TbSiteMembCollectNameOrder("
                + "_id INTEGER PRIMARY KEY," + "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
                + "FByIndex integer," + "FByName varchar,"
                + "FFieldCode integer," + "FIsShowList integer," + "FIsSearch integer,"
                + "FIsShowWin integer" + ");");
        // 成员详细信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS TbMemberCollectDetail("
                + " _id INTEGER PRIMARY KEY," + "FAddress varchar," + "FAverCons integer,"
                + "FAverScore integer," + "FBlookType " + "varchar," + "FCarNumber varchar,"
                + "FCName varchar," + "FEmail varchar," + "FFavorite varchar,"
                + "FHeadBackURL varchar," + "FHeadBigURL varchar," + "FHeadURL varchar,"
                + "FIsDeleted integer," + "FIsOpenRemark integer," + "FIsRemark integer,"
                + "FIsCollect integer," + "FIsShowIntro integer," + "FIsShowUrl integer,"
                + "FJob varchar," + "FMemo varchar," + "FMicroUrl varchar," + "FMSN varchar,"
                + "FName " + "varchar," + "FNID integer," + "FCardID varchar,"
                + "FIsHouseHolders integer," + "FLiveType integer," + "FRelation integer,"
                + "FSKill varchar," + "FOrderNo integer," + "FPhoneRightCode integer,"
                + "FPosXY varchar," + "FQQ varchar," + "FRightCode integer,"
                + "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
                + "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,"
                + "FSDID varchar," + "FSex varchar," + "FPinYin varchar," + "FSMID varchar"
                + ");");
        // 成员电话表
        db.execSQL("CREATE TABLE IF NOT EXISTS TbMemberCollectPhoneNumbers("
                + "_id INTEGER PRIMARY KEY,"
                + "FSMID varchar REFERENCES TbMemberDetail(FSMID) ON UPDATE CASCADE,"
                + "FFieldCode INTEGER," + "FPhoneCode VARCHAR," + "FRegionName VARCHAR,"
                + "FBindUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,"
                + "FLastUpdateTime varchar(20),"
                + "FCreateTime VARCHAR(20)"
                + ");");
        // Holds the media columns of each group, matched to the group through FSCode. FSCID
        // identifies a column, and tbMediaNotice and tbMediaNoticeAd rows carry the same FSCID.
        // FOrderNo is stored for sorting and is not enforced here.
        db.execSQL("create table IF NOT EXISTS TBMediaSiteColumn("
                + "_id INTEGER PRIMARY KEY," + "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
                + "FIsOpenMobi INTEGER,"
                + "FName VARCHAR,"
                + "FOrderNo INTEGER,"
                + "FSCID VARCHAR,"
                + "FType integer" + ");");
        // Stores one row per instant message. SESSIONID, MSG_TYPE and IM_STATE are NOT NULL and
        // have no default, so an insert that leaves any of them out fails. ISREAD falls back to 0
        // (unread) when it is omitted. _id is an INTEGER PRIMARY KEY and so aliases the rowid: an
        // insert without _id gets one more than the largest current id.
        db.execSQL("CREATE TABLE IF NOT EXISTS TBIMMessage ("
                + "_id INTEGER PRIMARY KEY,"
                + "IM_MESSAGE_ID TEXT,"
                + "SESSIONID TEXT NOT NULL, "
                + "MSG_TYPE  INTEGER NOT NULL, "
                + "SENDER TEXT ,"
                + "ISREAD  INTEGER NOT NULL DEFAULT 0, " // 0=未读,1=已读，2=写信息未发送
                + "IM_STATE  INTEGER NOT NULL, " // 0=开始发送,1=发送成功,2=发送失败
                + "CREATEDATE TEXT , "
                + "CURDATE TEXT , "
                + "USERDATA TEXT , "
                + "MSGCONTENT TEXT , "
                + "FILEURL TEXT , "
                + "FILEPATH TEXT , "
                + "FILEEXT TEXT , "
                + "PHONE_NUMBER TEXT , "
                + "IM_NAME TEXT , "
                + "DURATION INTEGER" + ");");
        // Stores group notices. ID uses AUTOINCREMENT, so SQLite never hands out the id of a
        // deleted row again. For example, if rows 1 to 5 exist and row 5 is deleted, the next
        // insert gets 6, not 5. Every other column is nullable and has no default.
        db.execSQL("CREATE TABLE IF NOT EXISTS TBIMGroupNotice ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "VERIFY_MSG TEXT , "
                + "STATE INTEGER , "
                + "MSGTYPE INTEGER , "
                + "GROUPID TEXT , "
                + "CURDATE TEXT , " // 消息时间
                + "WHO TEXT , "
                + "ISREAD INTEGER" + ");");
        // Stores instant-messaging groups keyed by the text GROUPID. That key is not a rowid
        // alias, so a second plain insert with an existing GROUPID fails with a constraint error.
        // Only an insert using a REPLACE or IGNORE conflict policy accepts the duplicate.
        db.execSQL("CREATE TABLE IF NOT EXISTS TBIMGroupInfo("
                + "GROUPID  TEXT PRIMARY KEY ,"
                + "NAME TEXT, "
                + "CREATE_DATE TEXT,"
                + "DECLARED  TEXT,"
                + "OWNER TEXT,"
                + "COUNT INTEGER,"
                + "PERMISSION INTEGER,"
                + "TYPE INTEGER" + ");");
        // 自荐通讯录表
        db.execSQL("CREATE TABLE IF NOT EXISTS TbRecSMID(" + "_id INTEGER PRIMARY KEY," + "FScode varchar , "
                + "FSMID varchar" + ");");

        // 删除trigger
        db.execSQL("CREATE TRIGGER "
                + "IF NOT EXISTS TRMemberDetail_Delete"
                + "BEFORE DELETE ON "
                + "TbSiteDir FOR EACH ROW "
                + "BEGIN "
                + "DELETE FROM TbMemberDetail WHERE FSDID=OLD.FSDID AND FUID=OLD.FUID AND FSCode=OLD.FSCode; "
                + "END;");
        // When a TbMemberDetail row is deleted, this removes that member's phone rows where FSMID
        // matches and FBindUID equals the member's FUID. SQLite also fires triggers for statements
        // run inside another trigger. So deleting a TbSiteDir row removes its members through the
        // trigger above, and those deletions fire this one in turn. For example, deleting
        // directory 'd1' of group 's1' for FUID 5 also clears the phones bound to UID 5 of every
        // member in 'd1'.
        db.execSQL("CREATE TRIGGER "
                + "IF NOT EXISTS TRMemberPhoneNumber_Delete"
                + "BEFORE DELETE ON "
                + " TbMemberDetail FOR EACH ROW "
                + "BEGIN " + "DELETE FROM TbMemberPhoneNumbers WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; " + "END;");
        // Does the same cleanup for collected members. Deleting a TbMemberCollectDetail row
        // removes the TbMemberCollectPhoneNumbers rows with the same FSMID whose FBindUID equals
        // the deleted row's FUID. Phone rows with the same FSMID but another FBindUID are kept.
        db.execSQL("CREATE TRIGGER "
                + "IF NOT EXISTS TRMemberCollectPhoneNumber_Delete"
                + "BEFORE DELETE ON "
                + " TbMemberCollectDetail FOR EACH ROW "
                + "BEGIN " + "DELETE FROM TbMemberCollectPhoneNumbers WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; " + "END;");
        // Deleting a TBSiteBaseInfo row removes every TbSiteMembNameOrder row that has the same
        // FSCode. TbSiteMembCollectNameOrder and TBSiteCustomeParam rows for that code are not
        // touched by any trigger here.
        db.execSQL("CREATE TRIGGER "
                + "IF NOT EXISTS TRMembOrder_Delete"
                + "BEFORE DELETE ON "
                + "TBSiteBaseInfo FOR EACH ROW "
                + "BEGIN " + "DELETE FROM TbSiteMembNameOrder WHERE FSCode=OLD.FSCode; " + "END;");
        // A second trigger on the same TBSiteBaseInfo delete removes the group's TbMemberRelative
        // rows by FSCode. Both triggers fire for each deleted group row, so one delete clears both
        // child tables.
        db.execSQL("CREATE TRIGGER "
                + "IF NOT EXISTS TRMemberRelative_Delete"
                + "BEFORE DELETE ON "
                + "TBSiteBaseInfo FOR EACH ROW "
                + "BEGIN "
                + "DELETE FROM TbMemberRelative WHERE FSCode=OLD.FSCode; "
                + "END;");

        // Fires on any update of a TbSiteDir row, even one that leaves FSDID unchanged. In that
        // case it rewrites the members' FSDID with the same value. Matching uses the old FSDID,
        // FUID and FSCode. For example, renaming directory 'd1' to 'd2' for FUID 5 in group 's1'
        // moves exactly those members to 'd2'. Members of 'd1' under another UID or group stay
        // where they are.
        db.execSQL("CREATE TRIGGER "
                + "IF NOT EXISTS TRMemberDetail_Update"
                + "AFTER UPDATE ON " + "TbSiteDir FOR EACH ROW "
                + "BEGIN " + "UPDATE TbMemberDetail SET FSDID=NEW.FSDID WHERE FSDID=OLD.FSDID AND FUID=OLD.FUID AND FSCode=OLD.FSCode; "
                + "END;");
        // Carries an FSMID change from TbMemberDetail into TbMemberPhoneNumbers. Only phone rows
        // whose FBindUID equals the member's old FUID are rewritten. If the same update also
        // changes FUID, the match still uses the old value.
        db.execSQL("CREATE TRIGGER " + "IF NOT EXISTS TRMemberPhoneNumber_Update" + "AFTER UPDATE ON " + "TbMemberDetail FOR EACH ROW "
                + "BEGIN "
                + "UPDATE TbMemberPhoneNumbers SET FSMID=NEW.FSMID WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; " + "END;");
        // Unlike the TbMemberDetail update trigger, this one matches on FSMID alone. Every
        // TbMemberCollectPhoneNumbers row with the old FSMID gets the new one, whatever its
        // FBindUID.
        db.execSQL("CREATE TRIGGER "
                + "IF NOT EXISTS TRMemberCollectPhoneNumber_Update"
                + "AFTER UPDATE ON "
                + "TbMemberCollectDetail FOR EACH ROW "
                + "BEGIN "
                + "UPDATE TbMemberCollectPhoneNumbers SET FSMID=NEW.FSMID WHERE FSMID=OLD.FSMID; "
                + "END;");
        // Carries a change of a group's FSCode into TbSiteMembNameOrder. The next trigger does the
        // same for TbMemberRelative. Other tables that hold FSCode, such as TbMemberDetail or
        // Tbuser_Site, are not rewritten by any trigger here.
        db.execSQL("CREATE TRIGGER " + "IF NOT EXISTS TRMembOrder_Update" + "AFTER UPDATE ON "
                + "TBSiteBaseInfo FOR EACH ROW " + "BEGIN " + "UPDATE TbSiteMembNameOrder SET FSCode=NEW.FSCode WHERE FSCode=OLD.FSCode; "
                + "END;");
        // Rewrites the FSCode of the group's TbMemberRelative rows, matching on the old code.
        db.execSQL("CREATE TRIGGER " + "IF NOT EXISTS TRMemberRelative_Update" + "AFTER UPDATE ON "
                + "TBSiteBaseInfo FOR EACH ROW " + "BEGIN " + "UPDATE TbMemberRelative SET FSCode=NEW.FSCode WHERE FSCode=OLD.FSCode; "
                + "END;");

        // 媒体公告表
        db.execSQL("CREATE TABLE IF NOT EXISTS tbMediaNoticeAd( _id INTEGER PRIMARY KEY,"
                + "FColType INTEGER," + "FNID varchar," + "FShowType INTEGER," + "FTitle varchar," + "FPartCount INTEGER,"
                + "FPubTime varchar," + "FRemarkCount INTEGER," + "FTitleImgUrl varchar," + "FAdType INTEGER," + "FBodyType INTEGER,"
                + "FLastRemarkTime varchar," + "FOutUrl varchar," + "isHeadLine INTEGER,"
                + "FSCID varchar," + "FSCode varchar" + ");");
        // Has the same layout as tbMediaNoticeAd except for a few columns. In place of FAdType,
        // FOutUrl and isHeadLine it has FContentHasImage, FContentHasVideo and isTopLine. Rows
        // reach their group and column only through the plain FSCode and FSCID text columns, which
        // carry no REFERENCES clause.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbMediaNotice( _id INTEGER PRIMARY KEY,"
                + "FColType INTEGER," + "FNID varchar," + "FShowType INTEGER," + "FTitle varchar," + "FPartCount INTEGER,"
                + "FPubTime varchar," + "FRemarkCount INTEGER," + "FTitleImgUrl varchar," + "FBodyType INTEGER,"
                + "FContentHasImage INTEGER," + "FContentHasVideo INTEGER," + "FLastRemarkTime varchar," + "isTopLine INTEGER,"
                + "FSCID varchar," + "FSCode varchar" + ");");
        // 区域信息表
        db.execSQL("create table if not exists tbAreaPartTable(_id INTEGER PRIMARY KEY," + "FFullName varchar,"
                + "FGradeCode integer, " + "FName varchar," + "FOrderNo integer," + "FRID varchar," + "FUpRID varchar"
                + ");");
        // 单位信息表
        db.execSQL("create table if not exists tbUserOrgan(_id INTEGER INTEGER PRIMARY KEY," + "FIsDefault integer,"
                + "FName varchar," + "FUOID varchar,"
                + "FUID integer REFERENCES user_voip(Fuid) ON UPDATE CASCADE"
                + ");");
        // 消息
        db.execSQL("create table if not exists tbUserMessage(_id integer primary key ," + "FID varchar," + "FContent varchar,"
                + "FSender varchar," + "FSendTime varchar," + "FTitle varchar," + "FType integer," + "FUID integer" + ");");
        // 媒体群表
        db.execSQL("CREATE TABLE IF NOT EXISTS Tbuser_Media_Site ("
                + "_id INTEGER PRIMARY KEY,"
                + "FScode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
                + "FUpSCode varchar,"
                + "FStickDate varchar,"
                + "FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,"
                + "FCount integer default 0,"
                + "FDataRightCode integer default 0,"
                + "FOrderType integer default 1,"
                + "FIsGroupUser integer default 0,"
                + "type integer DEFAULT 0"
                + ");");

        // 媒体群信息表
        db.execSQL("create table IF NOT EXISTS TBMediaSiteBaseInfo("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "FHeadURL varchar,"
                + "FMemo varchar,"
                + "FName varchar,"
                + "FUID integer,"
                + "FRegionName varchar,"
                + "FSCode varchar,"
                + "FOrderType integer default 1,"
                + "FSiteType integer default 0,"
                + "mediaNoticeLastGetTime varchar,"
                + "mediaArticleUpdateNum integer default 0" + ");");

        // 创建会务群信息表的视图
        db.execSQL("CREATE VIEW IF NOT EXISTS TBSite AS "
                + "SELECT user_Site.[FUID] AS FUID,"
                + "user_Site.[FDataRightCode] AS FDataRightCode,"
                + "user_Site.[FGroupRightCode] AS FGroupRightCode,"
                + "user_Site.[FOldRightCode] AS FOldRightCode,"
                + "user_Site.[FNewRightCode] AS FNewRightCode,"
                + "user_Site.[FIsGroupUser] AS FIsGroupUser,"
                + "user_Site.[FStickDate] AS FStickDate,"
                + "user_Site.[FIsNeedRedown] AS FIsNeedRedown,"
                + "user_Site.[type] AS type,"
                + "user_Site.[FCount] AS FCount,"
                + "user_Site.[FOrderType] AS FOrderType,"
                + "user_Site.[FUpSCode] AS FUpSCode,"
                + "user_Site.[FStatusCode] AS FStatusCode,"
                + "user_Site.[FRecType] AS FRecType,"
                + "user_Site.[FDirLastGetTime] AS FDirLastGetTime,"
                + "user_Site.[FMemberLastGetTime] AS FMemberLastGetTime,"
                + "user_Site.[FAppVerCode] AS FAppVerCode,"
                + "user_Site.[FIsUserBind] AS FIsUserBind,"
                + "user_Site.[FUserBindState] AS FUserBindState,"
                + "user.[FSiteListLastGetTime] AS FLastGetTime,"
                + "user.[FMediaLastGetTime] AS FMediaLastGetTime,"
                + "user.[FMediaNewestTime] AS FMediaNewestTime,"
                + "user.[FSiteDirLastGetTime] AS FSiteDirLastGetTime,"
                + "user.[FSiteDirLastGetCount] AS FSiteDirLastGetCoun,"
                + "user.[FSiteMemberLastGetTime] AS FSiteMemberLastGetTime,"
                + "user.[FSiteMemberLastGetCount] AS FSiteMemberLastGetCount,"
                + "user.[FSiteMemberRelLastGetTime] AS FSiteMemberRelLastGetTime,"
                + "user.[FSiteMemberRelLastGetCount] AS FSiteMemberRelLastGetCount,"
                + "user.[FSiteMemberCollectLastGetTime] AS FSiteMemberCollectLastGetTime,"
                + "user.[FSiteMemberCollectLastGetCount] AS FSiteMemberCollectLastGetCount,"
                + "user.[LastGetMediaSiteList] AS LastGetMediaSiteList,"
                + "user.[LastGetMediaSiteCount] AS LastGetMediaSiteCount,"
                + "user.[LastLoginDateTime] AS LastLoginDateTime,"

                + "site.[FSCode] AS FSCode,"
                + "site.[FCreator] AS FCreator,"
                + "site.[FHasIntro] AS FHasIntro,"
                + "site.[FHeadBigURL] AS FHeadBigURL,"
                + "site.[FHeadURL] AS FHeadURL,"
                + "site.[FLinkEmail] AS FLinkEmail,"
                + "site.[FLinkPerson] AS FLinkPerson,"
                + "site.[FLinkPhone] AS FLinkPhone,"
                + "site.[FIsGroupSite] AS FIsGroupSite,"
                + "site.[FIsRealAudit] AS FIsRealAudit,"
                + "site.[FMemo] AS FMemo,"
                + "site.[FName] AS FName,"
                + "site.[FRegionName] AS FRegionName,"
                + "site.[FSiteType] AS FSiteType," + "site.[FIsOpenRemark] AS FIsOpenRemark," + "site.[FIsVoiceUse] AS FIsVoiceUse,"
                + "site.[FJoinNeedField] AS FJoinNeedField," + "site.[FRecommCode] AS FRecommCode," + "site.[FVerifyCode] AS FVerifyCode,"
                + "site.[FMemberRelLastGetTime] AS FMemberRelLastGetTime,"
                + "site.[mediaArticleUpdateNum] AS mediaArticleUpdateNum,"
                + "site.[FMembCount] as FMembCount "

                + "FROM  (SELECT * FROM Tbuser_Site) AS user_Site " + "LEFT JOIN (SELECT * FROM Tbuser_VoIp) AS user  "
                + "ON user_Site.[FUID]=user.[FUID] LEFT JOIN (SELECT * FROM TBSiteBaseInfo) AS site  "
                + "ON user_Site.[FScode]=site.[FSCode];");

        // 业务信息表
        db.execSQL("create table if not exists tbBusiness(_id integer primary key," + "FDDID varchar," + "FName varchar,"
                + "FOrderNo integer, " + "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE," + "FTypeCode integer"
                + ")");

        // Stores image links with an expiry time (FExpTime) kept as text. Any expiry check is left
        // to the code that reads the table.
        db.execSQL("create table if not exists tbImageUrl(_id integer primary key," + "FExpTime varchar," + "FImgUrl varchar,"
                + "FNID varchar," + "FOutUrl varchar" + ");");
        // Stores tags per account. FUID here is a plain integer with no REFERENCES clause, so no
        // cascade or link is declared for it.
        db.execSQL("create table if not exists tbUserTag(_id integer primary key," + "FDDID varchar," + "FName varchar,"
                + "FUID integer)");
    }

    /**
     * Leaves existing tables as they are when DATABASE_VERSON rises. onCreate runs only for a
     * database file that does not exist yet, so statements added there reach only new files.
     * SQLiteOpenHelper still records the new version once this returns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
