/*
 * Holds the SQLite schema of the app's local database as string constants: CREATE TABLE
 * statements, unique indexes, one view and delete/update triggers. Most statements are paired with
 * a public constant that gives the table or view name for use in queries. The class has no methods
 * and no mutable state. The DDL strings are protected, so only this package and subclasses can
 * read them, while the name constants are public. Every statement uses IF NOT EXISTS, so running
 * the set again leaves existing objects as they are. An index or trigger must run after the table
 * named in its ON clause has been created.
 */
package com.android.KnowingLife.data.dbservice;

public class DBConstant {
    /**
     * Schema version number, starting at 1. Because each CREATE here only creates missing objects,
     * adding a column to one of these strings does not change an already created table when the
     * string is run again.
     */
    protected static final int DATABASE_VERSON = 1;

    public enum DBTable {
        SITE_BASE_INFO
    }


    /**
     * Site records. AUTOINCREMENT stops SQLite from handing a deleted row's _id to a later insert.
     * Flag columns default to 0 except FIsVoiceUse, so an insert that omits it stores 1. The
     * TRMemberRelative and TRMembOrder triggers below fire on this table and carry its FSCode
     * deletes and changes into TbMemberRelative and TbSiteMembNameOrder.
     */
    protected static final String SITE_BASE_INFO_CREATE = "create table IF NOT EXISTS TBSiteBaseInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,FCreator varchar,FHasIntro integer default 0,FHeadBigURL varchar,FHeadURL varchar,FLinkEmail varchar,FLinkPerson varchar,FLinkPhone varchar,FIsGroupSite integer default 0,FIsRealAudit integer default 0,FMemo varchar,FName varchar,FRegionName varchar,FSCode varchar,FSiteType integer default 0,FIsOpenRemark integer default 0,FIsVoiceUse integer default 1,FJoinNeedField varchar,FVerifyCode integer,FRecommCode integer,FMemberRelLastGetTime varchar(20),mediaArticleUpdateNum integer default 0,FMembCount integer default 0);";
    public static final String TB_SITE_BASE_INFO = "TBSiteBaseInfo";
    /**
     * _id INTEGER PRIMARY KEY aliases the rowid, so an insert without _id gets max(_id)+1 and may
     * reuse the value of a deleted highest row. SQLite checks REFERENCES clauses like the one on
     * FSCode only when foreign key enforcement is switched on for the connection.
     */
    protected static final String SITE_CUSTOME_PARAM_CREATE = "create table IF NOT EXISTS TBSiteCustomeParam( _id INTEGER PRIMARY KEY,FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE, FType1ByName varchar,FType2ByName varchar,FDeptByName varchar, FMembByName varchar);";
    public static final String TB_Site_Custome_Param = "TBSiteCustomeParam";
    /**
     * Has the same columns as TbSiteMembCollectNameOrder. Only this table is kept in step with
     * TBSiteBaseInfo by the TRMembOrder triggers, so deleting site S1 clears S1's rows here but
     * not in the collect table.
     */
    protected static final String SITE_MEMBNAME_ORDER_CREATE = "create table IF NOT EXISTS TbSiteMembNameOrder(_id INTEGER PRIMARY KEY,FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,FByIndex integer,FByName varchar,FFieldCode integer,FIsShowList integer,FIsSearch integer,FIsShowWin integer);";
    public static final String Tb_Site_MembName_Order = "TbSiteMembNameOrder";
    /**
     * No trigger in this class touches this table, so its FSCode values stay as inserted when a
     * site row is deleted or its FSCode changes.
     */
    protected static final String SITE_MEMBNAME_COLLECT_ORDER_CREATE = "create table IF NOT EXISTS TbSiteMembCollectNameOrder(_id INTEGER PRIMARY KEY,FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,FByIndex integer,FByName varchar,FFieldCode integer,FIsShowList integer,FIsSearch integer,FIsShowWin integer);";
    public static final String Tb_Site_MembCollectName_Order = "TbSiteMembCollectNameOrder";
    /**
     * Allows one TbSiteDir row per FSDID, site and user. For example, (D1,S1,7) and (D1,S1,8) can
     * both exist, but a second (D1,S1,7) is rejected. SQLite treats NULLs as distinct in unique
     * indexes, so rows with NULL in any key column never collide. SITE_DIR_CREATE must run first.
     */
    protected static final String SITEDIR_COLUMN_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS SITEDIRINDEX on TbSiteDir(FSDID,FSCode,FUID)";
    /**
     * Makes FSCID unique within a site, so the same FSCID can appear under two different FSCode
     * values. TBMediaSiteColumn must exist before this runs.
     */
    protected static final String MEDIASITE_COLUMN_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS FSCodeFSCID on TBMediaSiteColumn(FSCode,FSCID)";
    /**
     * This index is named FSMID. It allows the same phone number twice for one member and user
     * only if the rows carry different FFieldCode values. For example, (138..., M1, 7, 1) and
     * (138..., M1, 7, 2) can coexist.
     */
    protected static final String MEMBERPHONE_NUMBERS_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS FSMID on TbMemberPhoneNumbers(FPhoneCode,FSMID,FBindUID,FFieldCode)";
    /**
     * Notice ids are unique only per site and column, so one FNID may be stored under several
     * FSCID values of the same site.
     */
    protected static final String MEDIA_NOTICE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS NoticeIndex on tbMediaNotice(FSCode,FSCID,FNID)";
    /**
     * Organisation rows per user, linked by FUID. FIsDefault is a plain integer, so nothing in the
     * schema limits a user to a single default row.
     */
    protected static final String USER_ORGAN_CREATE = "create table if not exists tbUserOrgan(_id INTEGER INTEGER PRIMARY KEY,FIsDefault integer,FName varchar,FUOID varchar,FUID integer REFERENCES user_voip(Fuid) ON UPDATE CASCADE);";
    public static final String TB_USER_ORGAN = "tbUserOrgan";
    /**
     * User account table, keyed by an AUTOINCREMENT column named id rather than _id. SQLite does
     * not enforce varchar lengths, so a longer value is stored whole. BOOLEAN columns get NUMERIC
     * affinity and hold 0 or 1. IsUpdateAddressBook defaults to 1, while IsUpdate and IsLogin
     * default to 0. The TBSite view reads most of the LastGetTime and LastGetCount columns from
     * here.
     */
    protected static final String USER_VOIP_CREATE = "create table if not exists Tbuser_VoIp(id integer primary key AUTOINCREMENT, mobilePhone varchar(15),voIpAccount varchar(50),FUID integer,FRID varchar(20),sex varchar(15),FUnTaskCount integer,FName varchar(50),FUserName varchar(20),FHeadURL varchar,FHeadBigURL varchar,IsUpdate BOOLEAN DEFAULT 0,LastLoginDateTime varchar(20),LastLogoutDateTime varchar(20),FSiteListLastGetTime varchar(20),FSiteDirLastGetTime varchar(20),FSiteDirLastGetCount integer,FSiteMemberLastGetTime varchar(20),FSiteMemberLastGetCount integer,FSiteMemberRelLastGetTime varchar(20),FSiteMemberRelLastGetCount integer,FSiteMemberCollectLastGetTime varchar(20),FSiteMemberCollectLastGetCount integer,FMediaLastGetTime varchar(20),LastGetMediaSiteList varchar(20),LastGetMediaSiteCount integer, FNickName  varchar(20),FMediaNewestTime varchar(20),IsLogin BOOLEAN DEFAULT 0,detaildata text,lockPassword varchar,IsUpdateAddressBook BOOLEAN DEFAULT 1);";
    public static final String TB_USER_VOIP = "Tbuser_VoIp";
    /**
     * Links a user (FUID) to a site (FScode). No unique constraint covers that pair, so a repeated
     * pair yields a repeated row in the TBSite view. FStatusCode and FOrderType default to 1, and
     * the other numeric columns default to 0.
     */
    protected static final String USER_SITE_CREATE = "CREATE TABLE IF NOT EXISTS Tbuser_Site(_id INTEGER PRIMARY KEY," +
            "FScode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," +
            "FUpSCode varchar," +
            "FStickDate varchar," +
            "FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE," +
            "FCount integer default 0," +
            "FDirLastGetTime varchar(20)," +
            "FMemberLastGetTime varchar(20)," +
            "FIsNeedRedown integer default 0," +
            "FDataRightCode integer default 0," +
            "FOldRightCode integer default 0," +
            "FNewRightCode integer default 0," +
            "FGroupRightCode integer default 0," +
            "FStatusCode integer default 1," +
            "FRecType integer  default 0," +
            "FOrderType integer default 1," +
            "FIsGroupUser integer default 0," +
            "type integer DEFAULT 0," +
            "FAppVerCode integer default 0," +
            "FIsUserBind integer default 0," +
            "FUserBindState integer default 0);";
    public static final String TB_USER_SITE = "Tbuser_Site";
    /**
     * Pairs a site code with a member id. With no index, the same pair can be stored more than
     * once.
     */
    protected static final String Rec_SMID = "CREATE TABLE IF NOT EXISTS TbRecSMID(_id INTEGER PRIMARY KEY,FScode varchar , FSMID varchar);";
    public static final String TB_Recommend = "TbRecommend";

    /**
     * Recommendation rows with their own AUTOINCREMENT id. The lengths on FScode and FLogoUrl are
     * declarations only and are not checked by SQLite.
     */
    protected static final String TB_Recommend_CREATE = "create table if not exists TbRecommend(id integer primary key AUTOINCREMENT,FRID varchar,FScode varchar(10), FLogoUrl varchar(150),FIsDeleted integer,FUID integer,FOrder integer);";
    public static final String TB_STMODULEEXT = "TbStModuleExt";

    protected static final String TB_STMODULEEXT_CREATE = "create table if not exists TbStModuleExt(id integer primary key AUTOINCREMENT,FCMID varchar,FUpCMID varchar,FName varchar(10),FSummer varchar(20),FType integer,FGroupTag integer,FEnabled integer,FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,FOrder integer);";

    public static final String TB_SITE_DIR = "TbSiteDir";
    /**
     * Directory rows per user and site; their uniqueness comes from SITEDIR_COLUMN_INDEX. Deleting
     * or updating a row here fires the TRMemberDetail triggers, which act only on TbMemberDetail
     * rows matching the old FSDID, FUID and FSCode together.
     */
    protected static final String SITE_DIR_CREATE = "CREATE TABLE IF NOT EXISTS TbSiteDir(_id INTEGER PRIMARY KEY,FSDID varchar,FUpSDID varchar,FIsDeleted integer default 0,FIsLeaf integer default 0,FIsOpenRemark integer default 0,FName varchar,FOrderNo integer,FRightCode integer,FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,FSCode varchar REFERENCES TBSite(FScode) ON UPDATE CASCADE);";

    public static final String Tb_Member_Detail = "TbMemberDetail";

    /**
     * Member rows. member_FSMID makes (FSMID, FUID, FSCode, FSDID) unique, so one member can be
     * stored once per user, site and directory. The column list matches TbMemberCollectDetail
     * except for FJobFirstPY, which exists only here, so copying rows between the two must leave
     * it out.
     */
    protected static final String MEMBER_DETAIL_CREATE = "CREATE TABLE IF NOT EXISTS TbMemberDetail( _id INTEGER PRIMARY KEY," +
            "FAddress varchar," +
            "FAverCons integer," +
            "FAverScore integer," +
            "FBlookType varchar," +
            "FCarNumber varchar," +
            "FCName varchar," +
            "FEmail varchar," +
            "FFavorite varchar," +
            "FHeadBackURL varchar," +
            "FHeadBigURL varchar," +
            "FHeadURL varchar," +
            "FIsDeleted integer," +
            "FIsOpenRemark integer," +
            "FIsRemark integer," +
            "FIsCollect integer," +
            "FIsShowIntro integer," +
            "FIsShowUrl integer," +
            "FJob varchar," +
            "FMemo varchar," +
            "FMicroUrl varchar," +
            "FMSN varchar," +
            "FName varchar," +
            "FNID integer," +
            "FCardID varchar," +
            "FIsHouseHolders integer," +
            "FLiveType integer," +
            "FRelation integer," +
            "FSKill varchar," +
            "FOrderNo integer," +
            "FPhoneRightCode integer," +
            "FPosXY varchar," +
            "FQQ varchar," +
            "FRightCode integer," +
            "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," +
            "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE," +
            "FSDID varchar," +
            "FSex varchar," +
            "FPinYin varchar," +
            "FFirstPY varchar," +
            "FJobFirstPY varchar," +
            "FSMID varchar);";
    public static final String Tb_MemberCollect_Detail = "TbMemberCollectDetail";
    /**
     * No unique index is defined on this table, so the same FSMID can be inserted repeatedly. Its
     * own delete and update triggers keep TbMemberCollectPhoneNumbers in step by FSMID and
     * FBindUID.
     */
    protected static final String MEMBER_COLLECT_DETAIL_CREATE = "CREATE TABLE IF NOT EXISTS TbMemberCollectDetail( _id INTEGER PRIMARY KEY," +
            "FAddress varchar," +
            "FAverCons integer," +
            "FAverScore integer," +
            "FBlookType varchar," +
            "FCarNumber varchar," +
            "FCName varchar," +
            "FEmail varchar," +
            "FFavorite varchar," +
            "FHeadBackURL varchar," +
            "FHeadBigURL varchar," +
            "FHeadURL varchar," +
            "FIsDeleted integer," +
            "FIsOpenRemark integer," +
            "FIsRemark integer," +
            "FIsCollect integer," +
            "FIsShowIntro integer," +
            "FIsShowUrl integer," +
            "FJob varchar," +
            "FMemo varchar," +
            "FMicroUrl varchar," +
            "FMSN varchar," +
            "FName varchar," +
            "FNID integer," +
            "FCardID varchar," +
            "FIsHouseHolders integer," +
            "FLiveType integer," +
            "FRelation integer," +
            "FSKill varchar," +
            "FOrderNo integer," +
            "FPhoneRightCode integer," +
            "FPosXY varchar," +
            "FQQ varchar," +
            "FRightCode integer," +
            "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," +
            "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE," +
            "FSDID varchar," +
            "FSex varchar," +
            "FPinYin varchar," +
            "FSMID varchar);";
    public static final String Tb_MemberPhone_Numbers = "TbMemberPhoneNumbers";
    /**
     * Phone numbers per member. The triggers match FBindUID against the parent member row's FUID,
     * so a number is tied to one user's copy of the member. The times are stored as text.
     */
    protected static final String MEMBERPHONE_NUMBERS_CREATE = "CREATE TABLE IF NOT EXISTS TbMemberPhoneNumbers(_id INTEGER PRIMARY KEY," +
            "FSMID varchar REFERENCES TbMemberDetail(FSMID) ON UPDATE CASCADE," +
            "FFieldCode INTEGER," +
            "FPhoneCode VARCHAR," +
            "FRegionName VARCHAR," +
            "FBindUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE," +
            "FLastUpdateTime varchar(20)," +
            "FCreateTime VARCHAR(20));";
    public static final String Tb_MemberCollectPhone_Numbers = "TbMemberCollectPhoneNumbers";
    /**
     * Same columns as TbMemberPhoneNumbers, but with no unique index, so the same number can be
     * stored twice for one member.
     */
    protected static final String MEMBERCOLLECTPHONE_NUMBERS_CREATE = "CREATE TABLE IF NOT EXISTS TbMemberCollectPhoneNumbers(_id INTEGER PRIMARY KEY," +
            "FSMID varchar REFERENCES TbMemberDetail(FSMID) ON UPDATE CASCADE," +
            "FFieldCode INTEGER," +
            "FPhoneCode VARCHAR," +
            "FRegionName VARCHAR," +
            "FBindUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE," +
            "FLastUpdateTime varchar(20)," +
            "FCreateTime VARCHAR(20));";
    public static final String Tb_MemberRelative = "TbMemberRelative";
    /**
     * The TRMemberRelative triggers match these rows by FSCode alone. Deleting site S1, or
     * changing its FSCode, therefore affects every user's S1 rows here, whatever their FUID.
     */
    protected static final String MEMBER_RELATIVE_CREATE = "CREATE TABLE IF NOT EXISTS TbMemberRelative(_id INTEGER PRIMARY KEY," +
            "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE," +
            "FIsDeleted integer," +
            "FMainSMID VARCHAR," +
            "FMemo VARCHAR," +
            "FName VARCHAR," +
            "FOrderNo INTEGER," +
            "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," +
            "FSlaveHeadURL VARCHAR," +
            "FSlaveSMID VARCHAR); ";
    /**
     * Media site rows with no REFERENCES clause or index, so one FSCode can appear in several
     * rows. mediaArticleUpdateNum starts at 0 and FOrderType at 1.
     */
    protected static final String MEDIA_SITE_BASE_INFO_CREATE = "create table IF NOT EXISTS TBMediaSiteBaseInfo" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "FHeadURL varchar," +
            "FMemo varchar," +
            "FName varchar," +
            "FUID integer," +
            "FRegionName varchar," +
            "FSCode varchar," +
            "FOrderType integer default 1," +
            "FSiteType integer default 0," +
            "mediaNoticeLastGetTime varchar," +
            "mediaArticleUpdateNum integer default 0);";
    public static final String TB_MEDIA_SITE_BASE_INFO = "TBMediaSiteBaseInfo";

    /**
     * Uniqueness of (FSCode, FSCID) comes from MEDIASITE_COLUMN_INDEX; FType and FIsOpenMobi are
     * stored as plain integers.
     */
    protected static final String MEDIASITE_COLUMN_CREATE = "create table IF NOT EXISTS TBMediaSiteColumn(_id INTEGER PRIMARY KEY," +
            "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," +
            "FIsOpenMobi INTEGER," +
            "FName VARCHAR," +
            "FOrderNo INTEGER," +
            "FSCID VARCHAR," +
            "FType integer);";
    public static final String Tb_MediaSite_Column = "TBMediaSiteColumn";

    /**
     * Holds a subset of the Tbuser_Site columns. The TBSite view does not read this table, so
     * media site links never appear in that view.
     */
    protected static final String USER_MEDIA_SITE_CREATE = "CREATE TABLE IF NOT EXISTS Tbuser_Media_Site (_id INTEGER PRIMARY KEY," +
            "FScode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," +
            "FUpSCode varchar," +
            "FStickDate varchar," +
            "FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE," +
            "FCount integer default 0," +
            "FDataRightCode integer default 0," +
            "FOrderType integer default 1," +
            "FIsGroupUser integer default 0," +
            "type integer DEFAULT 0);";
    public static final String TB_USER_MEDIA_SITE = "Tbuser_Media_Site";

    /**
     * Compared with tbMediaNoticeAd, only this table has FContentHasImage, FContentHasVideo and
     * isTopLine. It is also the only one of the two covered by a unique index, NoticeIndex.
     */
    protected static final String MEDIA_NOTICE_Create = "CREATE TABLE IF NOT EXISTS tbMediaNotice( _id INTEGER PRIMARY KEY," +
            "FColType INTEGER," +
            "FNID varchar," +
            "FShowType INTEGER," +
            "FTitle varchar," +
            "FPartCount INTEGER," +
            "FPubTime varchar," +
            "FRemarkCount INTEGER," +
            "FTitleImgUrl varchar," +
            "FBodyType INTEGER," +
            "FContentHasImage INTEGER," +
            "FContentHasVideo INTEGER," +
            "FLastRemarkTime varchar," +
            "isTopLine INTEGER," +
            "FSCID varchar," +
            "FSCode varchar);";
    public static final String TB_MEDIA_NOTICE = "tbMediaNotice";

    /**
     * Ad variant of the notice table, with FAdType, FOutUrl and isHeadLine in place of the content
     * flags. No index is defined, so the same FNID can repeat.
     */
    protected static final String MEDIA_NOTICE_AD_Create = "CREATE TABLE IF NOT EXISTS tbMediaNoticeAd( _id INTEGER PRIMARY KEY," +
            "FColType INTEGER," +
            "FNID varchar," +
            "FShowType INTEGER," +
            "FTitle varchar," +
            "FPartCount INTEGER," +
            "FPubTime varchar," +
            "FRemarkCount INTEGER," +
            "FTitleImgUrl varchar," +
            "FAdType INTEGER," +
            "FBodyType INTEGER," +
            "FLastRemarkTime varchar," +
            "FOutUrl varchar," +
            "isHeadLine INTEGER," +
            "FSCID varchar," +
            "FSCode varchar);";
    public static final String TB_MEDIA_NOTICE_AD = "tbMediaNoticeAd";

    /**
     * Ends without a semicolon, like the next few strings. A single statement runs the same way
     * with or without one.
     */
    protected static final String DATADICT_CREATE = "create table if not exists tbDataDict(_id integer primary key,FDDID varchar,FName varchar,FOrderNo integer, FUpDDID varchar )";
    public static final String TB_DATADICT = "tbDataDict";

    protected static final String BUSINESS_CREATE = "create table if not exists tbBusiness(_id integer primary key," +
            "FDDID varchar,FName varchar,FOrderNo integer, FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,FTypeCode integer)";
    public static final String TB_BUSINESS = "tbBusiness";

    protected static final String AREA_CREATE = "create table if not exists tbAreaPartTable(_id INTEGER PRIMARY KEY," +
            "FFullName varchar,FGradeCode integer, FName varchar,FOrderNo integer,FRID varchar,FUpRID varchar);";
    public static final String TB_AREA = "tbAreaPartTable";

    /**
     * Tags per user. With no index, one FDDID can be stored several times for the same FUID.
     */
    protected static final String USER_TAG_CREATE = "create table if not exists tbUserTag(_id integer primary key,FDDID varchar,FName varchar,FUID integer)";
    public static final String TB_USER_TAG = "tbUserTag";


    public static final String TB_USER_MESSAGE = "tbUserMessage";
    /**
     * FSendTime is text, so ORDER BY compares strings. Times sort chronologically only when
     * written in a fixed-width, most-significant-first form such as yyyy-MM-dd HH:mm:ss.
     */
    protected static final String USER_MESSAGE_CREATE = "create table if not exists tbUserMessage(_id integer primary key ,FID varchar,FContent varchar,FSender varchar,FSendTime varchar,FTitle varchar,FType integer,FUID integer);";


    /**
     * Image links keyed by notice id. FExpTime is text, so any expiry comparison is a string
     * comparison unless parsed.
     */
    protected static final String IMAGE_URL_CREATE = "create table if not exists tbImageUrl(_id integer primary key,FExpTime varchar,FImgUrl varchar,FNID varchar,FOutUrl varchar);";
    public static final String TB_IMAGE_URL = "tbImageUrl";


    /**
     * Filtered numbers per user. No unique constraint exists, so adding the same number twice for
     * one FUID stores two rows.
     */
    protected static final String NUMBER_FILTER_CREATE = "create table if not exists tbNumberFilter(_id integer primary key, FUID integer, number varchar);";
    public static final String TB_NUMBER_FILTER = "tbNumberFilter";

    /**
     * Public, unlike the other DDL strings. The declared type Long contains no INT, CHAR, TEXT,
     * BLOB, REAL, FLOA or DOUB, so FNewTime gets NUMERIC affinity. Integer values such as
     * millisecond timestamps are still stored as integers.
     */
    public static final String TABSMSCALLBACK = "create table IF NOT EXISTS SmsCallBack" +
            "(_id INTEGER PRIMARY KEY," +
            "FPhoneNumber varchar," +
            "FNewTime Long)";
    public static final String TB_SMS_CALL_BACK = "SmsCallBack";


    /**
     * SESSIONID, MSG_TYPE and IM_STATE are NOT NULL without defaults, so an insert that omits any
     * of them fails. ISREAD falls back to 0.
     */
    protected static final String IM_MESSAGE_CREATE = "CREATE TABLE IF NOT EXISTS TBIMMessage (" +
            "_id INTEGER PRIMARY KEY," +
            "IM_MESSAGE_ID TEXT," +
            "SESSIONID TEXT NOT NULL, " +
            "MSG_TYPE  INTEGER NOT NULL, " +
            "SENDER TEXT ," +
            "ISREAD  INTEGER NOT NULL DEFAULT 0, " +
            "IM_STATE  INTEGER NOT NULL, " +
            "CREATEDATE TEXT , " +
            "CURDATE TEXT , " +
            "USERDATA TEXT , " +
            "MSGCONTENT TEXT , " +
            "FILEURL TEXT , " +
            "FILEPATH TEXT , " +
            "FILEEXT TEXT , " +
            "PHONE_NUMBER TEXT , " +
            "IM_NAME TEXT , " +
            "DURATION INTEGER);";

    public static final String Tb_IM_MESSAGE = "TBIMMessage";

    /**
     * GROUPID is a TEXT primary key, not a rowid alias. A plain insert with an existing GROUPID
     * fails, while INSERT OR REPLACE overwrites the earlier row.
     */
    protected static final String IM_GROUP_INFO_CREATE = "CREATE TABLE IF NOT EXISTS TBIMGroupInfo(" +
            "GROUPID  TEXT PRIMARY KEY ," +
            "NAME TEXT, " +
            "CREATE_DATE TEXT," +
            "DECLARED  TEXT," +
            "OWNER TEXT," +
            "COUNT INTEGER," +
            "PERMISSION INTEGER," +
            "TYPE INTEGER);";

    public static final String Tb_IM_GROUP_INFO = "TBIMGroupInfo";

    /**
     * ISREAD has no default here, unlike TBIMMessage, so a notice inserted without it stores NULL
     * rather than 0.
     */
    protected static final String IM_GROUP_NOTICE_CREATE = "CREATE TABLE IF NOT EXISTS TBIMGroupNotice (" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "VERIFY_MSG TEXT , " +
            "STATE INTEGER , " +
            "MSGTYPE INTEGER , " +
            "GROUPID TEXT , " +
            "CURDATE TEXT , " +
            "WHO TEXT , " +
            "ISREAD INTEGER);";

    public static final String Tb_IM_GROUP_NOTICE = "TBIMGroupNotice";

    /**
     * Call and message log. CALL_LOG_CREATE_INDEX keeps one row per (number, voip). The declared
     * type int still gives unRead integer affinity, and numberType defaults to 0.
     */
    protected static final String CALL_LOG_CREATE = "CREATE TABLE IF NOT EXISTS tbCallLog(" +
            "_id INTEGER PRIMARY KEY," +
            "name varchar," +
            "voip varchar," +
            "number varchar," +
            "job varchar," +
            "cName varchar," +
            "duration integer," +
            "date varchar," +
            "callType integer," +
            "region varchar," +
            "imageURL varchar," +
            "siteMemberId varchar," +
            "contectId varchar," +
            "numberType integer default 0," +
            "isCallCollect integer," +
            "siteCode varchar," +
            "isCollect integer," +
            "FUID integer, " +
            "isAdd integer," +
            "unRead int ," +
            "msgContent varchar," +
            "SESSIONID varchar," +
            "msgOrCallType integer," +
            "default1 varchar," +
            "default2 integer);";
    public static final String TB_CALL_LOG = "tbCallLog";

    /**
     * Example: a second row with number 100 and voip v1 is rejected. Rows with number 100 and a
     * NULL voip can repeat, because NULLs never match in a unique index.
     */
    protected static final String CALL_LOG_CREATE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS call_log on tbCallLog(number,voip)";

    /**
     * Each Tbuser_Site row appears at least once, extended with its user's sync columns and its
     * site's details. If no user or site row matches, those columns come back NULL.
     * FSiteListLastGetTime is exposed as FLastGetTime. FSCode comes from TBSiteBaseInfo, so it is
     * NULL for a link whose site row is absent. Identifier matching is case-insensitive, so FScode
     * and FSCode name the same column.
     */
    protected static final String SITE_VIEW_CREATE = "CREATE VIEW IF NOT EXISTS TBSite AS " +
            "SELECT user_Site.[FUID] AS FUID,user_Site.[FDataRightCode] AS FDataRightCode,user_Site.[FGroupRightCode] AS FGroupRightCode," +
            "user_Site.[FOldRightCode] AS FOldRightCode,user_Site.[FNewRightCode] AS FNewRightCode,user_Site.[FIsGroupUser] AS FIsGroupUser," +
            "user_Site.[FStickDate] AS FStickDate,user_Site.[FIsNeedRedown] AS FIsNeedRedown,user_Site.[type] AS type,user_Site.[FCount] AS FCount," +
            "user_Site.[FOrderType] AS FOrderType,user_Site.[FUpSCode] AS FUpSCode,user_Site.[FStatusCode] AS FStatusCode,user_Site.[FRecType] AS FRecType," +
            "user_Site.[FDirLastGetTime] AS FDirLastGetTime,user_Site.[FMemberLastGetTime] AS FMemberLastGetTime,user_Site.[FAppVerCode] AS FAppVerCode," +
            "user_Site.[FIsUserBind] AS FIsUserBind,user_Site.[FUserBindState] AS FUserBindState," +
            "user.[FSiteListLastGetTime] AS FLastGetTime,user.[FMediaLastGetTime] AS FMediaLastGetTime,user.[FMediaNewestTime] AS FMediaNewestTime," +
            "user.[FSiteDirLastGetTime] AS FSiteDirLastGetTime,user.[FSiteDirLastGetCount] AS FSiteDirLastGetCoun,user.[FSiteMemberLastGetTime] AS FSiteMemberLastGetTime," +
            "user.[FSiteMemberLastGetCount] AS FSiteMemberLastGetCount,user.[FSiteMemberRelLastGetTime] AS FSiteMemberRelLastGetTime,user.[FSiteMemberRelLastGetCount] AS FSiteMemberRelLastGetCount," +
            "user.[FSiteMemberCollectLastGetTime] AS FSiteMemberCollectLastGetTime,user.[FSiteMemberCollectLastGetCount] AS FSiteMemberCollectLastGetCount,user.[LastGetMediaSiteList] AS LastGetMediaSiteList," +
            "user.[LastGetMediaSiteCount] AS LastGetMediaSiteCount,user.[LastLoginDateTime] AS LastLoginDateTime," +
            "site.[FSCode] AS FSCode,site.[FCreator] AS FCreator,site.[FHasIntro] AS FHasIntro," +
            "site.[FHeadBigURL] AS FHeadBigURL,site.[FHeadURL] AS FHeadURL,site.[FLinkEmail] AS FLinkEmail," +
            "site.[FLinkPerson] AS FLinkPerson,site.[FLinkPhone] AS FLinkPhone,site.[FIsGroupSite] AS FIsGroupSite," +
            "site.[FIsRealAudit] AS FIsRealAudit,site.[FMemo] AS FMemo,site.[FName] AS FName," +
            "site.[FRegionName] AS FRegionName,site.[FSiteType] AS FSiteType,site.[FIsOpenRemark] AS FIsOpenRemark," +
            "site.[FIsVoiceUse] AS FIsVoiceUse,site.[FJoinNeedField] AS FJoinNeedField," +
            "site.[FRecommCode] AS FRecommCode,site.[FVerifyCode] AS FVerifyCode,site.[FMemberRelLastGetTime] AS FMemberRelLastGetTime," +
            "site.[mediaArticleUpdateNum] AS mediaArticleUpdateNum," +
            "site.[FMembCount] as FMembCount " +
            "FROM  (SELECT * FROM Tbuser_Site) AS user_Site LEFT JOIN (SELECT * FROM Tbuser_VoIp) AS user " +
            " ON user_Site.[FUID]=user.[FUID] " +
            "LEFT JOIN (SELECT * FROM TBSiteBaseInfo) AS site " +
            " ON user_Site.[FScode]=site.[FSCode];";
    public static final String TB_SITE_VIEW = "TBSite";

    /**
     * Together with FSDID in the key, this lets one member appear under several directories of the
     * same site for the same user.
     */
    protected static final String MEMBER_DETAIL_CREATE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS member_FSMID on TbMemberDetail(FSMID,FUID,FSCode,FSDID)";


    /**
     * 删除子表相关触发器同步删除数据*************************************
     */
    protected static final String DELETE_MEMBERRELATIVE = "CREATE TRIGGER IF NOT EXISTS TRMemberRelative_DeleteBEFORE " +
            "DELETE ON TBSiteBaseInfo FOR EACH ROW BEGIN " +
            "DELETE FROM TbMemberRelative WHERE FSCode=OLD.FSCode; END;";
    /**
     * The trigger above runs for each TBSiteBaseInfo row being deleted. For example, deleting site
     * S1 removes every TbMemberRelative row whose FSCode is S1.
     */
    public static final String TR_MEMBERRELATIVE_DELETE = "TRMemberRelative_Delete";

    /**
     * Also runs for each deleted TBSiteBaseInfo row and clears TbSiteMembNameOrder rows with the
     * same FSCode.
     */
    protected static final String DELETE_MEMBORDER = "CREATE TRIGGER IF NOT EXISTS TRMembOrder_DeleteBEFORE " +
            "DELETE ON TBSiteBaseInfo FOR EACH ROW BEGIN " +
            "DELETE FROM TbSiteMembNameOrder WHERE FSCode=OLD.FSCode; END;";
    public static final String TR_MEMBORDER_DELETE = "TRMembOrder_Delete";

    /**
     * Removes member rows only when FSDID, FUID and FSCode all equal the deleted directory's
     * values. Each member deletion then fires the phone number trigger below, so deleting
     * directory (D1, 7, S1) also removes the bound phone rows of those members.
     */
    protected static final String DELETE_MEMBERDETAIL = "CREATE TRIGGER IF NOT EXISTS TRMemberDetail_DeleteBEFORE " +
            "DELETE ON TbSiteDir FOR EACH ROW BEGIN " +
            "DELETE FROM TbMemberDetail WHERE FSDID=OLD.FSDID AND FUID=OLD.FUID AND FSCode=OLD.FSCode; END;";
    public static final String TR_MEMBERDETAIL_DELETE = "TRMemberDetail_Delete";

    /**
     * Matches phone rows on the member's FSMID and on FBindUID equal to the member's FUID. Another
     * user's phone rows for the same FSMID are left in place.
     */
    protected static final String DELETE_MEMBERPHONENUMBER = "CREATE TRIGGER IF NOT EXISTS TRMemberPhoneNumber_DeleteBEFORE " +
            "DELETE ON  TbMemberDetail FOR EACH ROW BEGIN " +
            "DELETE FROM TbMemberPhoneNumbers WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; END;";
    public static final String TR_MEMBERPHONENUMBER_DELETE = "TRMemberPhoneNumber_Delete";

    /**
     * Same matching rule as the TbMemberDetail delete trigger, applied to the collect tables.
     */
    protected static final String DELETE_MEMBERCOLLECTPHONENUMBER = "CREATE TRIGGER IF NOT EXISTS TRMemberCollectPhoneNumber_DeleteBEFORE " +
            "DELETE ON  TbMemberCollectDetail FOR EACH ROW BEGIN " +
            "DELETE FROM TbMemberCollectPhoneNumbers WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; END;";
    public static final String TR_MEMBERCOLLECTPHONENUMBER_DELETE = "TRMemberCollectPhoneNumber_Delete";

    /**
     * 更新子表相关触发器同步更新数据**************************************************
     */
    protected static final String UPDATE_MEMBERRELATIVE = "CREATE TRIGGER IF NOT EXISTS TRMemberRelative_UpdateAFTER " +
            "UPDATE ON TBSiteBaseInfo FOR EACH ROW BEGIN " +
            "UPDATE TbMemberRelative SET FSCode=NEW.FSCode WHERE FSCode=OLD.FSCode; END;";
    public static final String TR_MEMBERRELATIVE_UPDATE = "TRMemberRelative_Update";

    /**
     * Like the other update triggers here, it has no OF column list, so it fires on every update
     * of a site row. When FSCode is unchanged, the SET writes the same value back.
     */
    protected static final String UPDATE_MEMBORDER = "CREATE TRIGGER IF NOT EXISTS TRMembOrder_UpdateAFTER " +
            "UPDATE ON TBSiteBaseInfo FOR EACH ROW BEGIN " +
            "UPDATE TbSiteMembNameOrder SET FSCode=NEW.FSCode WHERE FSCode=OLD.FSCode; END;";
    public static final String TR_MEMBORDER_UPDATE = "TRMembOrder_Update";

    /**
     * Fires on any TbSiteDir update. The resulting TbMemberDetail update in turn fires the phone
     * number update trigger. For example, changing FSDID from D1 to D2 moves the member rows to
     * D2, and their phone rows are rewritten with their unchanged FSMID.
     */
    protected static final String UPDATE_MEMBERDETAIL = "CREATE TRIGGER IF NOT EXISTS TRMemberDetail_UpdateAFTER " +
            "UPDATE ON TbSiteDir FOR EACH ROW BEGIN " +
            "UPDATE TbMemberDetail SET FSDID=NEW.FSDID WHERE FSDID=OLD.FSDID AND FUID=OLD.FUID AND FSCode=OLD.FSCode; END;";
    public static final String TR_MEMBERDETAIL_UPDATE = "TRMemberDetail_Update";

    /**
     * Carries a new FSMID into the phone rows bound to the same user. Example: changing member M1
     * to M9 for FUID 7 updates only phone rows with FSMID M1 and FBindUID 7.
     */
    protected static final String UPDATE_MEMBERPHONENUMBER = "CREATE TRIGGER IF NOT EXISTS TRMemberPhoneNumber_UpdateAFTER " +
            "UPDATE ON TbMemberDetail FOR EACH ROW BEGIN " +
            "UPDATE TbMemberPhoneNumbers SET FSMID=NEW.FSMID WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; END;";
    public static final String TR_MEMBERPHONENUMBER_UPDATE = "TRMemberPhoneNumber_Update";

    /**
     * Like the TbMemberDetail update trigger, this matches on FSMID and FBindUID. A changed FSMID
     * here moves only the collected phone rows bound to the updated row's user.
     */
    protected static final String UPDATE_MEMBERCOLLECTPHONENUMBER = "CREATE TRIGGER IF NOT EXISTS TRMemberCollectPhoneNumber_UpdateAFTER " +
            "UPDATE ON TbMemberCollectDetail FOR EACH ROW BEGIN " +
            "UPDATE TbMemberCollectPhoneNumbers SET FSMID=NEW.FSMID WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; END;";
    public static final String TR_MEMBERCOLLECTPHONENUMBER_UPDATE = "TRMemberCollectPhoneNumber_Update";
}
