/*
 * Stand-in for the app's backend web service, which can't be had. A small in-memory HTTP server
 * (JDK HttpServer + Gson), seeded from a JSON data file, speaking the app's wire protocol:
 * POST /<version>/<methodName> with {"Signature", "MobileParam", "Params"} answered by
 * {"Success", "Msg", "Content"}. Accounts (codes, register, login, password, profile) are handled
 * for real; every other method is one line of TABLE: a collection and a generic operation.
 * Pictures posted as Base64 are kept and served back under /img/<id>.
 * Start: java -cp <classes>:<gson.jar> backend.BackendServer <port, 0 = free> <seed.json>
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BackendServer {

	/**
	 * One line per method: name, operation ("!" first = needs a signed-in user), collection, spec.
	 * Operations: list, info, count (n in Msg), has ("1"/"0", Msg = the "=F" field), add, mod, del,
	 * mark (a row per user and target, on or off by the "?" token), put (replace my rows with a
	 * posted list), obj (parts "Key=collection tokens" joined by ";", O... one item, L... a list).
	 * Spec tokens: p=F filter (assign in add / new mark rows), p~F,G contains, p^F region code
	 * prefix, p<F field is prefix of p, p%F distance from p (with "range"), p|MODES per-value
	 * mode (* all, @ mine, + followed, # commented, ^ all by hotness), @F = my uid, +c my marks in
	 * c, # items I commented, F:v constant (filter when reading, assign when writing; $uid $now
	 * $name $head $user $grade $id, ! = true here and false on my other rows), p>F assign, p* merge
	 * object p (* alone: all params), &p>F/T/C pictures into F (first url to T, count to C),
	 * -p>F drop pictures by id, ^p.F count +/-1 on the item with id p, <F sort by F desc,
	 * rank>F numbering (top>N: only the first N rows, then my own row when there are more), p|F:a,b,c filter F by the entry p's value picks (* any, a;b either),
	 * {K}c.G>F copy field G (no .G: the row) of the c row whose id is my K into F, $F answer that field only, LKey=c.f,F:v attach rows of c whose f is the
	 * item's id, ?p mark on when param p (or the literal) is 1/true (?p/a,b: only a or b taken; ?!p: on when not), =count last on a list: the
	 * number of all its rows in Msg, =# on info: Msg "1" when I commented on the item, else "0",
	 * =form answer (list img null obj or a field).
	 */
	private static final String[][] TABLE = {
		// system
		{"GetSysVersion", "obj", "", "OVersionInfo=version sys=FSys;LFaceAd=faceAd"},
		{"GetSysData", "list", "region|dataDict", ""},
		{"GetSysTodayTask", "list", "todayTask", ""},
		{"GetSysUserRankList", "list", "user", "<FScore rank>FRank top>50"},
		{"GetSysUserTag", "!list", "userTag", "@FUID $FName"},
		{"PostSysUserTag", "!mark", "userTag", "@FUID tagName=FName ?mode/1,-1"},
		{"PostSysUserOrgan", "!mark", "organ", "@FUID name=FName ?operate"},
		{"PostSysUserLocal", "!put", "localBook", "@FUID datas"},
		{"GetSysUserLocal", "!list", "localBook", "@FUID"},
		{"GetSysUserMessage", "!list", "message", "@FUID type=FType"},
		{"GetSysSingleUserMessage", "!info", "message", "@FUID mid=FID"},
		{"PostSysUpdateMsgRead", "!mod", "message", "@FUID msgId=FID FIsRead:true"},
		{"PostSysUpdateUserScore", "!mod", "user", "@FUID ^$uid.FScore ^$uid.FCoin =FScore"},
		{"PostSysPushUserReg", "!mark", "push", "@FUID serialNo=FSerialNo deviceType>FDeviceType userToken>FUserToken deviceToken>FDeviceToken ?1"},
		{"PostPushRegV100", "add", "push", "* FTime:$now"},
		{"GetSysCloVoipInfo", "info", "user", "phones=FMobiPhone"},
		{"GetIMMessage", "!list", "user", ""},
		{"GetSysLocalPhoneBelong", "list", "phoneArea", "phones<FPrefix"},
		{"PostCallLog", "!add", "callLog", "* @FUID FTime:$now"},
		// sites, directories, members
		{"GetHvSiteList", "sites", "site", ""},
		{"GetSiteList", "obj", "", "LSites=site"},
		{"GetSiteListLike", "list", "site", "type=FSiteType"},
		{"GetSiteDir", "obj", "", "LDirs=siteDir siteCode=FSCode;LFieldNames=siteField siteCode=FSCode"},
		{"GetHvSiteData", "obj", "", "LMembers=siteMember siteCode=FSCode dirs=FSDID;LPhones=sitePhone siteCode=FSCode"},
		{"GetSiteData", "obj", "", "LMembers=siteMember siteCode=FSCode dirs=FSDID;LPhones=sitePhone siteCode=FSCode"},
		{"GetSiteMemberRel", "list", "siteRel", "siteCodes=FSCode"},
		{"PostSiteMemberRel", "!mark", "siteRel", "@FUID siteCode=FSCode mainSMID=FMainSMID slaveSMID=FSlaveSMID deleted>FIsDeleted {FSlaveSMID}siteMember.FName>FName {FSlaveSMID}siteMember.FHeadURL>FSlaveHeadURL ?1"},
		{"PostSiteMemberRelMemo", "!mark", "siteRel", "@FUID mainSMID=FMainSMID slaveSMID=FSlaveSMID memo>FMemo ?1"},
		{"PostHvSiteSearch", "list", "site", "key~FName,FSCode rid^FRID bid=FBID"},
		{"PostSiteSearch", "list", "site", "key~FName,FSCode rid^FRID bid=FBID"},
		{"PostHvSiteJoin", "!mark", "siteUser", "@FUID siteCode=FBID name>FName mobiCode>FMobiCode company>FCompany FJoinTime:$now FStatusCode:1 ?1"},
		{"PostSiteJoin", "!mark", "siteUser", "@FUID siteCode=FBID name>FName mobiCode>FMobiCode company>FCompany FJoinTime:$now FStatusCode:1 ?1"},
		{"PostHvUnBind", "!mark", "siteUser", "@FUID scode=FBID ?0"},
		{"PostHvSiteOut", "!mark", "siteUser", "@FUID siteCode=FBID ?0"},
		{"PostSiteIgnoreRecom", "!mark", "ignore", "@FUID siteCode=FBID ?1"},
		{"GetHvCheckBind", "has", "siteUser", "@FUID FStatusCode:1 =FBID"},
		{"PostSiteReg", "!add", "site", "siteName>FName siteMemo>FMemo bid>FBID rid>FRID contact>FLinkPerson mobiCode>FLinkPhone &headData>FHeads/FHeadURL FCreator:$uid"},
		{"GetHvSiteJoinAudit", "!list", "site", "@FCreator LJoinUsers=siteUser.FBID,FStatusCode:0 LUserGroups=siteGroup.FSCode"},
		{"PostHvSiteAudit", "!mod", "siteUser", "siteCode=FBID uid=FUID bindState>FStatusCode groupId>FSUGID rightCode>FDataRightCode reviewOpinion>FReviewOpinion"},
		{"PostSiteMemberCorrect", "!add", "correct", "* @FUID FTime:$now"},
		{"PostHvSiteMemberCorrect", "!add", "correct", "* @FUID FTime:$now"},
		{"PostSiteMemberCollect", "!mark", "attention", "@FUID mid=FBID ?mode"},
		{"GetHvSiteUserMemberCollect", "!list", "siteMember", "+attention siteCodes=FSCode LPhones=sitePhone.FSMID"},
		{"PostSiteMemberRemark", "!add", "remark", "@FUID mid>FBID content>FContent score>FScore average>FAverage FUName:$name FHeadURL:$head FTime:$now ^mid.FRemarkCount"},
		{"GetSiteMemberRemark", "list", "remark", "mid=FBID"},
		// media notices
		{"GetNoticeSiteList", "list", "noticeColumn", "siteCodes=FSCode microCode=FSCID"},
		{"GetNoticeLeftSiteList", "list", "site", "address~FRegionName,FName"},
		{"GetNoticeList", "list", "notice", "siteCode=FSCode cid=FSCID"},
		{"GetNoticeListUp", "list", "notice", "siteCode=FSCode cid=FSCID"},
		{"GetNoticeBody", "info", "notice", "snid=FNID"},
		{"PostNoticeBody", "!add", "notice", "data* siteCode>FSCode columnId>FSCID @FUID FUName:$name FPubTime:$now"},
		{"PostNoticeSiteBook", "!add", "siteBook", "* @FUID FTime:$now"},
		{"GetNoticeRemark", "list", "remark", "nid=FBID"},
		{"PostNoticeRemark", "!add", "remark", "@FUID nid>FBID replyNrid>FReplyId replyUid>FReplyUID remark>FContent isOwnerVisible>FIsOwnerVisible FUName:$name FHeadURL:$head FTime:$now ^nid.FRemarkCount"},
		{"GetNoticeMyRemark", "!list", "remark", "@FUID"},
		{"PostNoticeCollect", "!mark", "attention", "@FUID nid=FBID ?mode"},
		{"GetNoticeCollectActicle", "!list", "notice", "+attention"},
		{"GetNoticeMyActicle", "!list", "notice", "@FUID"},
		{"PostNoticeActiveSign", "!mark", "sign", "@FUID nid=FBID name>FName mobiCode>FMobiCode items>FItems FTime:$now ?1 ^nid.FSignCount"},
		{"PostNoticeActiveCancel", "!mark", "sign", "@FUID nid=FBID ?0 ^nid.FSignCount"},
		{"GetNoticeActiveSignList", "list", "sign", "nid=FBID"},
		{"PostNoticeVote", "!mark", "vote", "@FUID nid=FBID items>FItems FTime:$now ?1"},
		{"PostNoticeInvest", "!mark", "invest", "@FUID nid=FBID items>FItems FTime:$now ?1"},
		{"PostNoticeReceipt", "!mark", "receipt", "@FUID nid=FBID FUName:$name FTime:$now ?1 ^nid.FReceiptCount"},
		{"GetNoticeReceipt", "list", "receipt", "nid=FBID"},
		{"PostNoticeUpDown", "!mark", "upDown", "@FUID nid=FBID direction>FDirection ?1"},
		// business assist (Cc)
		{"GetCcModuleList", "list", "module", "enabled=FEnabled"},
		{"GetCcDataDictList", "list", "dataDict", "type=FType"},
		{"GetCcRecommendList", "list", "recommend", ""},
		{"GetCcProjectList", "list", "project", "type=FType rid^FRID isRecommend=FIsRecommend"},
		{"GetCcProject", "info", "project", "id=Id"},
		{"PostCcAddProject", "!add", "project", "body* &imgData>FImages/FTitleImgUrl @FUID FUName:$name FPubTime:$now"},
		{"PostCcModifyProject", "!mod", "project", "@FUID id=Id body* &imgData>FImages/FTitleImgUrl -deleteId>FImages"},
		{"GetCcMyPublishProjectList", "!list", "project", "@FUID"},
		{"GetCcMyAttentionProjectList", "!list", "project", "+attention"},
		{"PostCcChangeState", "!mod", "*", "id=Id state>FState"},
		{"GetCcSupplyList", "list", "supply", "type=FType queryName~FTitle,FContent"},
		{"GetCcSupplyInfo", "info", "supply", "id=Id"},
		{"PostCcAddSupply", "!add", "supply", "body* &imgData>FImages/FTitleImgUrl @FUID FUName:$name FPubTime:$now"},
		{"PostCcModifySupply", "!mod", "supply", "@FUID id=Id body* &imgData>FImages/FTitleImgUrl -deleteId>FImages"},
		{"GetCcSupplyExtList", "!list", "remark", "@FUID"},
		{"GetCcRemarkList", "list", "remark", "id=FBID"},
		{"PostCcRemark", "!add", "remark", "@FUID id>FBID replyId>FReplyId remark>FContent remark>FRemark isOwnerVisible>FIsOwnerVisible FUName:$name FUserName:$name FHeadURL:$head FTime:$now ^id.FRemarkCount"},
		{"PostCcAddAttention", "!mark", "attention", "@FUID id=FBID infoType>FInfoType ?1 ^id.FAttentionCount"},
		{"PostCcCancelAttention", "!mark", "attention", "@FUID id=FBID ?0 ^id.FAttentionCount"},
		{"GetCcFinanceImages", "list", "financeAd", ""},
		{"GetCcFinanceList", "list", "finance", ""},
		{"GetCcBusinessList", "list", "business", "queryName~FTitle,FContent"},
		{"GetCcBusinessHelpList", "list", "businessHelp", "FSCode=FSCode Type=FType queryName~FTitle,FContent"},
		{"GetCcBusinessHelpInfo", "info", "businessHelp", "id=Id"},
		{"PostCcAddBusinessHelp", "!add", "businessHelp", "body* &imgData>FImages/FTitleImgUrl @FUID FUName:$name FPubTime:$now"},
		{"GetCcQuestionList", "list", "question", "queryName~FQuestion,FSupplement isGetMyQuestion|*@"},
		{"GetCcLawyerQuestionList", "list", "question", "queryName~FQuestion,FSupplement type=FState"},
		{"GetCcQuestionDetails", "info", "question", "id=Id"},
		{"PostCcAddQuestion", "!add", "question", "@FUID question>FQuestion supplement>FSupplement FUName:$name FPubTime:$now FState:0"},
		{"PostCcLawyerAnswer", "!mod", "question", "qid=Id answer>FAnswer FAnswerUID:$uid FState:1"},
		{"GetCcConfigInfo", "!info", "user", "@FUID"},
		// modules tab (Hv)
		{"GetHvModuleList", "list", "module", "enabled=FEnabled"},
		{"GetHvCheckRole", "count", "site", "scode=FSCode @FCreator"},
		{"GetHvActiveList", "list", "active", "type|FActiveState:*,0,* scode=FSCode rid^FRID queryName~FTitle,FContent FState:2"},
		{"GetHvActiveManageList", "!list", "active", "type|FState:1;2;3,2;3,1 type|FActiveState:*,0,* scode=FSCode queryName~FTitle,FContent"},
		{"GetHvMyActiveList", "!list", "active", "+attention"},
		{"GetHvActiveInfo", "info", "active", "id=Id =#"},
		{"PostHvAddActive", "!add", "active", "body* &imgData>FImages/FTitleImgUrl @FUID FPubTime:$now IsAttented:0 {FAID}address>FAddress {FSCode}site.FName>FSName"},
		{"PostHvModifyActive", "!mod", "active", "@FUID id=Id body* &imgData>FImages/FTitleImgUrl -deleteId>FImages {FAID}address>FAddress"},
		{"PostHvAddActiveImg", "!mod", "active", "@FUID id=Id &imgData>FImages/FTitleImgUrl =img"},
		{"PostHvDeleteActiveImg", "!mod", "active", "@FUID id=Id -imgId>FImages"},
		{"PostHvChangeState", "!mod", "*", "id=Id type>FState"},
		{"GetHvActiveAddressList", "!list", "address", "@FUID scode=FSCode"},
		{"PostHvAddActiveAddress", "!add", "address", "@FUID address* scode>FSCode FIsDefault:! =null"},
		{"PostHvSetDefaultAddress", "!mod", "address", "@FUID id=FAID FIsDefault:!"},
		{"PostHvDeleteActiveAddress", "!del", "address", "@FUID id=FAID"},
		{"GetHvBusyMutualList", "list", "busy", "type|**^@# scode=FSCode"},
		{"GetHvBusyMutualInfo", "info", "busy", "id=Id =#"},
		{"PostHvAddBusyMutual", "!add", "busy", "body* &imgData>FImages/FTitleImgUrl @FUID ReUserName:$name FPubTime:$now {FSCode}site.FName>FSName =list"},
		{"PostHvDeleteBusyMutual", "!del", "busy", "@FUID id=Id"},
		{"GetHvRichImages", "list", "richImg", ""},
		{"GetHvRichQuickList", "list", "rich", "type|*+ tid=FTID"},
		{"GetHvMyCommentRichQuickList", "!list", "rich", "#"},
		{"GetHvRichQuickInfo", "info", "rich", "id=Id =#"},
		{"GetHvSceneryList", "list", "scenery", "type|*@+# queryName~FTitle,FContent,FTags FState:2"},
		{"GetHvSpecialSceneryList", "list", "scenery", "id~FTags FState:2 =count"},
		{"GetHvRecommendedSpecialList", "list", "special", ""},
		{"GetHvSceneryInfo", "info", "scenery", "id=Id =#"},
		{"PostHvAddScenery", "!add", "scenery", "body* &imgData>FImgData/FTitleImg/FImgCount @FUID FBID:$id FPubTime:$now"},
		{"GetHvSceneryTags", "list", "sceneryTag", "type|FType:0,* type|*@"},
		{"PostHvAddSceneryTag", "!add", "sceneryTag", "@FUID name>FName FType:1"},
		{"PostHvDeleteSceneryTag", "!del", "sceneryTag", "@FUID id=FTID"},
		{"GetHvCommodityList", "list", "commodity", "type=FType queryName~FTitle,FContent tid=FTID rid^FRID posXY%FPosXY"},
		{"GetHvCommodityTags", "list", "commodityTag", ""},
		{"GetHvCommodityInfo", "info", "commodity", "id=Id =#"},
		{"GetHvMyCommodityList", "!list", "commodity", "+attention"},
		{"PostHvAttention", "!mark", "attention", "@FUID id=FBID ?!type ^id.FAttentionCount =null"},
		{"GetHvTourList", "list", "tour", "type|**+ queryName~FTitle,ReRName tid=FTID posXY%FPosXY"},
		{"GetHvTourTags", "list", "tourTag", ""},
		{"GetHvTourListInfo", "info", "tour", "id=Id =#"},
		{"GetHvRemarkList", "list", "remark", "id=FBID"},
		{"PostHvRemark", "!add", "remark", "@FUID id>FBID replyId>FReplyId remark>FContent remark>FRemark isOwnerVisible>FIsOwnerVisible FUName:$name FUserName:$name FHeadURL:$head FTime:$now ^id.FRemarkCount"},
		{"GetHvFinanceImages", "list", "financeAd", ""},
		{"GetHvFinanceList", "list", "finance", "ReRName~ReRName"},
		{"GetHvFinanceInfo", "info", "finance", "id=Id"},
		{"PostFeedback", "!add", "feedback", "body* @FUID MciFeedbackUser:$user MciUserGrade:$grade FTime:$now"},
		{"GetFeedbackList", "!list", "feedback", "@FUID =count"},
		{"GetFeedbackCount", "!count", "feedback", "@FUID"},
	};

	private static final Set<String> ACCOUNT = new HashSet<String>(Arrays.asList("PostSysSendVerifyCode",
			"GetSysVoiceCode", "PostSysUserReg", "PostSysUserLogin", "PostSysModifyPassword", "PostSysResetPassord",
			"PostSysUserInfo", "GetSysUserInfo", "PostSysUserLogout", "PostSysUserBind", "PostSysUserHead"));
	private static final String[] TIMES = {"FPubTime", "FTime", "FCreateTime", "FSendTime", "FJoinTime"};
	private static final Map<String, String> IDS = new HashMap<String, String>();
	static {
		String[] ids = {"user", "FUID", "region", "FRID", "dataDict", "FDID", "faceAd", "FNID", "module", "FCMID",
				"site", "FSCode", "siteDir", "FSDID", "siteMember", "FSMID", "siteGroup", "FSUGID", "address", "FAID",
				"sceneryTag", "FTID", "special", "FTID", "commodityTag", "FTID", "tourTag", "FTID", "remark", "FNRID",
				"message", "FID", "notice", "FNID", "noticeColumn", "FSCID"};
		for (int i = 0; i < ids.length; i += 2) {
			IDS.put(ids[i], ids[i + 1]);
		}
	}

	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final Map<String, List<JsonObject>> db = new LinkedHashMap<String, List<JsonObject>>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private HttpServer server;
	private int seq = 10000;
	private String base = "";
	private JsonObject me;

	public static BackendServer start(int port, String seedJsonPath) throws IOException {
		final BackendServer b = new BackendServer();
		InputStreamReader in = new InputStreamReader(new FileInputStream(seedJsonPath), "UTF-8");
		try {
			JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				for (JsonElement it : e.getKey().startsWith("_") ? new JsonArray() : e.getValue().getAsJsonArray()) {
					b.collection(e.getKey()).add(it.getAsJsonObject());
				}
			}
		} finally {
			in.close();
		}
		b.server = HttpServer.create(new InetSocketAddress(port), 0);
		b.server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				b.serve(ex);
			}
		});
		b.server.start();
		return b;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer b = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("backend stand-in listening on port " + b.getPort());
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		int status = 200;
		synchronized (this) {
			base = "http://" + ex.getRequestHeaders().getFirst("Host");
			if (path.startsWith("/img/")) {
				out = images.get(path.substring(5));
				ex.getResponseHeaders().set("Content-Type", "image/jpeg");
			} else {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = ex.getRequestBody();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
				JsonObject answer = call(path.substring(path.lastIndexOf('/') + 1), body.toString("UTF-8"));
				out = gson.toJson(answer).getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
		}
		if (out == null) {
			out = new byte[0];
			status = 404;
		}
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private JsonObject call(String method, String body) {
		JsonObject answer = new JsonObject();
		String[] msg = {now()};
		try {
			JsonElement req = JsonParser.parseString(body.length() == 0 ? "{}" : body);
			JsonObject r = req.isJsonObject() ? req.getAsJsonObject() : new JsonObject();
			JsonObject p = r.has("Params") && r.get("Params").isJsonObject() ? r.getAsJsonObject("Params") : new JsonObject();
			String sig = str(r.get("Signature"));
			me = signedIn(sig);
			JsonElement content;
			if (ACCOUNT.contains(method)) {
				content = account(method, p, sig, msg);
			} else {
				String[] line = null;
				for (String[] l : TABLE) {
					if (l[0].equals(method)) {
						line = l;
					}
				}
				if (line == null) {
					throw new Fail("未知的方法: " + method);
				}
				if (line[1].startsWith("!") && me == null) {
					throw new Fail("请先登录");
				}
				if (method.equals("PostHvSiteJoin") && str(p.get("verifyCode")).length() > 0) {
					checkCode(str(p.get("mobiCode")), "3", p);
				}
				if (method.equals("PostSiteMemberRel")) {
					// One relation row a main/slave pair, with the slave member's name and head. Pairs in
					// delSlaveSMID stay as FIsDeleted rows, which later downloads drop; slaveSMID clears the flag.
					for (String key : new String[] {"slaveSMID", "delSlaveSMID"}) {
						for (String slave : p.has(key) && p.get(key).isJsonArray() ? vals(p.get(key)) : new ArrayList<String>()) {
							JsonObject one = p.deepCopy();
							one.addProperty("slaveSMID", slave);
							one.addProperty("deleted", key.equals("delSlaveSMID"));
							run("mark", line[2], line[3], one, msg);
						}
					}
					content = null;
				} else {
					content = run(line[1].replace("!", ""), line[2], line[3], p, msg);
				}
				if (method.equals("PostSiteMemberRemark")) {
					// The member's rating from all its remarks: FAverScore on a ten-point scale (twice the
					// mean of the stars), FAverCons the mean of the posted 人均消费.
					double stars = 0, cons = 0, n = 0;
					for (JsonObject remark : collection("remark")) {
						if (str(remark.get("FBID")).equals(str(p.get("mid")))) {
							stars += dbl(remark.get("FScore"));
							cons += dbl(remark.get("FAverage"));
							n++;
						}
					}
					for (JsonObject m : collection("siteMember")) {
						if (str(m.get("FSMID")).equals(str(p.get("mid")))) {
							m.addProperty("FAverScore", Math.round(2 * stars / n));
							m.addProperty("FAverCons", Math.round(cons / n));
						}
					}
				}
			}
			answer.addProperty("Success", true);
			answer.addProperty("Msg", msg[0]);
			answer.add("Content", content == null ? JsonNull.INSTANCE : content);
		} catch (Fail f) {
			answer.addProperty("Success", false);
			answer.addProperty("Msg", f.getMessage());
			answer.add("Content", JsonNull.INSTANCE);
		} catch (RuntimeException e) {
			answer.addProperty("Success", false);
			answer.addProperty("Msg", "服务器错误: " + e);
			answer.add("Content", JsonNull.INSTANCE);
		}
		System.out.println(method + " -> " + answer.get("Success") + " " + answer.get("Msg"));
		return answer;
	}

	// ---------------------------------------------------------------- accounts

	private JsonElement account(String m, JsonObject p, String sig, String[] msg) {
		if (m.equals("PostSysSendVerifyCode") || m.equals("GetSysVoiceCode")) {
			String mobile = str(p.get("mobileCode")), type = str(p.get("smsType"));
			if (mobile.length() == 0) {
				throw new Fail("请输入手机号");
			}
			if (type.equals("1") && byMobile(mobile) != null) {
				throw new Fail("该手机号已注册");
			}
			if (type.equals("2") && byMobile(mobile) == null) {
				throw new Fail("该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile + "/" + type, code);
			System.out.println("verify code for " + mobile + " (type " + type + "): " + code);
			msg[0] = "验证码已发送至" + mobile;
			return null;
		}
		if (m.equals("PostSysUserReg")) {
			String mobile = str(p.get("mobiCode"));
			checkCode(mobile, "1", p);
			if (byMobile(mobile) != null) {
				throw new Fail("该手机号已注册");
			}
			int uid = 0;
			for (JsonObject u : collection("user")) {
				uid = Math.max(uid, num(u.get("FUID")));
			}
			JsonObject u = new JsonObject();
			u.addProperty("FUID", uid + 1);
			u.addProperty("FUserName", mobile);
			u.addProperty("FMobiPhone", mobile);
			u.addProperty("FName", "");
			u.addProperty("FSex", "");
			u.addProperty("FRID", "");
			u.addProperty("FHeadURL", "");
			u.addProperty("FHeadURLBig", "");
			u.addProperty("FCoin", 0);
			u.addProperty("FScore", 0);
			u.addProperty("FRegTime", now());
			u.add("OUserGrade", JsonParser.parseString("{\"FName\":\"新手\",\"FCrownCount\":0,\"FSunCount\":0,\"FMoonCount\":0,\"FStarCount\":0}"));
			u.add("OUserCloAcc", JsonParser.parseString("{\"OVoipAccount\":{\"FVoipAccount\":\"" + (80000 + uid + 1) + "\"}}"));
			u.addProperty("FVoipAccount", String.valueOf(80000 + uid + 1));
			u.addProperty("_pwd", str(p.get("password")));
			collection("user").add(u);
			msg[0] = "注册成功";
			JsonObject v = view(u);
			v.addProperty("Password", str(p.get("password")));
			return v;
		}
		if (m.equals("PostSysUserLogin")) {
			int i = sig.indexOf(':');
			String name = i < 0 ? sig : sig.substring(0, i), pwd = i < 0 ? "" : sig.substring(i + 1);
			for (JsonObject u : collection("user")) {
				if ((name.equals(str(u.get("FUserName"))) || name.equals(str(u.get("FMobiPhone"))))
						&& pwd.equals(str(u.get("_pwd")))) {
					u.addProperty("FLastLoginTime", now());
					return view(u);
				}
			}
			throw new Fail("用户名或密码错误");
		}
		if (m.equals("PostSysResetPassord")) {
			String mobile = str(p.get("mobiCode"));
			checkCode(mobile, "2", p);
			JsonObject u = byMobile(mobile);
			if (u == null) {
				throw new Fail("该手机号未注册");
			}
			u.addProperty("_pwd", str(p.get("password")));
			msg[0] = "密码已重置";
			return null;
		}
		if (me == null) {
			throw new Fail("密码错误，请重新登录");
		}
		if (m.equals("PostSysModifyPassword")) {
			if (!str(p.get("oldPass")).equals(str(me.get("_pwd")))) {
				throw new Fail("原密码错误");
			}
			me.addProperty("_pwd", str(p.get("newPass")));
			msg[0] = "密码已修改";
			return null;
		}
		if (m.equals("PostSysUserInfo")) {
			String[] fields = {"FUserName", "FName", "FSex", "FRID"};
			int type = num(p.get("type"));
			String value = str(p.get("value"));
			if (type < 1 || type > 4) {
				throw new Fail("无效的修改类型");
			}
			if (type == 1) {
				for (JsonObject u : collection("user")) {
					if (u != me && value.equals(str(u.get("FUserName")))) {
						throw new Fail("用户名已存在");
					}
				}
			}
			me.addProperty(fields[type - 1], value);
			return new JsonPrimitive(value);
		}
		if (m.equals("PostSysUserBind")) {
			String mobile = str(p.get("mobiCode"));
			checkCode(mobile, "4", p);
			JsonObject other = byMobile(mobile);
			if (other != null && other != me) {
				throw new Fail("该手机号已被绑定");
			}
			me.addProperty("FMobiPhone", mobile);
			return new JsonPrimitive(mobile);
		}
		if (m.equals("PostSysUserHead")) {
			String url = str(image(str(p.get("data"))).get("Url"));
			me.addProperty("FHeadURL", url);
			me.addProperty("FHeadURLBig", url);
			return new JsonPrimitive(url);
		}
		if (m.equals("PostSysUserLogout")) {
			me.addProperty("FLastLogoutTime", now());
			return null;
		}
		return view(me);
	}

	private void checkCode(String mobile, String type, JsonObject p) {
		String code = codes.get(mobile + "/" + type);
		if (code == null || !code.equals(str(p.get("verifyCode")))) {
			throw new Fail("验证码错误");
		}
		codes.remove(mobile + "/" + type);
	}

	private JsonObject byMobile(String mobile) {
		for (JsonObject u : collection("user")) {
			if (mobile.equals(str(u.get("FMobiPhone")))) {
				return u;
			}
		}
		return null;
	}

	private JsonObject signedIn(String sig) {
		int i = sig.indexOf(':');
		if (i > 0) {
			for (JsonObject u : collection("user")) {
				if (sig.substring(0, i).equals(str(u.get("FUID"))) && sig.substring(i + 1).equals(str(u.get("_pwd")))) {
					return u;
				}
			}
		}
		return null;
	}

	/** The user as the app reads it (MciUser), with counts computed from the user's rows. */
	private JsonObject view(JsonObject u) {
		JsonObject v = out("user", u);
		String uid = str(u.get("FUID"));
		JsonArray organ = new JsonArray();
		for (JsonObject o : collection("organ")) {
			if (uid.equals(str(o.get("FUID")))) {
				organ.add(o.get("FName"));
			}
		}
		v.add("LOrgan", organ);
		int local = 0, tasks = collection("todayTask").size();
		int[] unread = new int[4];
		String last = "", lastTitle = "";
		for (JsonObject o : collection("localBook")) {
			local += uid.equals(str(o.get("FUID"))) ? 1 : 0;
		}
		for (JsonObject o : collection("message")) {
			if (uid.equals(str(o.get("FUID")))) {
				if (!"true".equals(str(o.get("FIsRead")))) {
					unread[Math.min(3, Math.max(0, num(o.get("FType"))))]++;
				}
				if (str(o.get("FSendTime")).compareTo(last) >= 0) {
					last = str(o.get("FSendTime"));
					lastTitle = str(o.get("FTitle"));
				}
			}
		}
		v.addProperty("FLocalCount", local);
		v.addProperty("FUnReadUsrCount", unread[1]);
		v.addProperty("FUnReadSysCount", unread[2]);
		v.addProperty("FUnReadOrgCount", unread[3]);
		v.addProperty("FLastMsgTitle", lastTitle.length() == 0 ? "" : lastTitle + "{" + last);
		v.addProperty("FUnTaskCount", tasks);
		return v;
	}

	// ---------------------------------------------------------------- the generic engine

	private JsonElement run(String op, String coll, String spec, JsonObject p, String[] msg) {
		if (op.equals("sites")) {
			return sites(coll);
		}
		if (op.equals("obj")) {
			JsonObject o = new JsonObject();
			for (String part : spec.split(";")) {
				String[] kv = part.trim().split(" ", 2);
				String key = kv[0].substring(0, kv[0].indexOf('='));
				JsonArray a = list(kv[0].substring(key.length() + 1), kv.length > 1 ? kv[1] : "", p);
				o.add(key, !key.startsWith("O") ? a : a.size() > 0 ? a.get(0) : JsonNull.INSTANCE);
			}
			return o;
		}
		if (coll.contains("|")) {
			String[] cs = coll.split("\\|");
			coll = cs[Math.max(0, Math.min(cs.length, num(p.get("type"))) - 1)];
		}
		if (op.equals("list")) {
			if (spec.endsWith("=count")) {
				JsonObject all = p.deepCopy();
				all.remove("pageSize");
				msg[0] = String.valueOf(list(coll, spec, all).size());
			}
			return list(coll, spec, p);
		}
		String[] t = spec.length() == 0 ? new String[0] : spec.split(" ");
		boolean reading = op.equals("info") || op.equals("count") || op.equals("has");
		List<JsonObject> hit = new ArrayList<JsonObject>();
		List<JsonObject> rows = coll.equals("*") ? all() : collection(coll);
		for (JsonObject it : rows) {
			if (match(it, coll, t, p, true, reading, op.equals("add"))) {
				hit.add(it);
			}
		}
		String form = "";
		for (String s : t) {
			form = s.startsWith("=") ? s.substring(1) : form;
		}
		if (op.equals("count")) {
			msg[0] = String.valueOf(hit.size());
			return null;
		}
		if (op.equals("has")) {
			msg[0] = hit.isEmpty() ? "" : str(hit.get(0).get(form));
			return new JsonPrimitive(hit.isEmpty() ? "0" : "1");
		}
		if (op.equals("info")) {
			if (hit.isEmpty()) {
				throw new Fail("信息不存在或已删除");
			}
			if (form.equals("#")) {
				msg[0] = marks("remark", "FBID").contains(str(hit.get(0).get(idField(coll)))) ? "1" : "0";
			}
			return out(coll, hit.get(0));
		}
		JsonObject[] img = new JsonObject[1];
		JsonObject item;
		int delta = 1;
		if (op.equals("add")) {
			item = new JsonObject();
			item.addProperty(idField(coll), next());
			assign(item, coll, t, p, true, img);
			rows.add(item);
		} else if (op.equals("put")) {
			rows.removeAll(hit);
			JsonElement list = JsonNull.INSTANCE;
			for (String s : t) {
				list = p.has(s) ? p.get(s) : list;
			}
			item = new JsonObject();
			for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
				item = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
				item.addProperty(idField(coll), next());
				assign(item, coll, t, p, true, img);
				rows.add(item);
			}
		} else if (op.equals("mark")) {
			boolean on = false;
			for (String s : t) {
				if (s.startsWith("?")) {
					String[] q = s.substring(s.startsWith("?!") ? 2 : 1).split("/");
					String v = p.has(q[0]) ? str(p.get(q[0])) : q[0];
					if (q.length > 1 && !Arrays.asList(q[1].split(",")).contains(v)) {
						throw new Fail("无效的操作类型");
					}
					on = (v.equals("1") || v.equals("true")) != s.startsWith("?!");
				}
			}
			item = hit.isEmpty() ? null : hit.get(0);
			delta = 0;
			if (on && item == null) {
				item = new JsonObject();
				item.addProperty(idField(coll), next());
				assign(item, coll, t, p, true, img);
				rows.add(item);
				delta = 1;
			} else if (on) {
				assign(item, coll, t, p, false, img);
			} else if (item != null) {
				rows.remove(item);
				delta = -1;
			}
			if (form.length() == 0) {
				bump(t, p, delta);
				return new JsonPrimitive(on ? "1" : "0");
			}
		} else {
			if (hit.isEmpty()) {
				throw new Fail("信息不存在或无权操作");
			}
			for (JsonObject it : hit) {
				if (op.equals("del")) {
					removeFrom(it);
				} else {
					assign(it, coll, t, p, false, img);
				}
			}
			item = hit.get(0);
		}
		bump(t, p, delta);
		if (form.equals("null")) {
			return null;
		}
		if (form.equals("img")) {
			return img[0];
		}
		if (form.equals("obj") || form.equals("list")) {
			JsonObject o = out(coll, item);
			if (form.equals("obj")) {
				return o;
			}
			JsonArray a = new JsonArray();
			a.add(o);
			return a;
		}
		return new JsonPrimitive(str(item.get(form.length() > 0 ? form : idField(coll))));
	}

	/**
	 * The user's site list (MciSiteInfoUser): the sites I have a siteUser row for (status 1 joined,
	 * shown as 2 and bound unless the row says otherwise; 0 awaiting audit; IType 6 unless the row
	 * gives one, as the row's FIsGroupUser and rights), then the recommended sites (FIsRecommend)
	 * I neither joined nor ignored, as IType 2.
	 */
	private JsonObject sites(String coll) {
		JsonArray a = new JsonArray();
		for (JsonObject s : collection(coll)) {
			String code = str(s.get("FSCode"));
			JsonObject mine = null, o = out(coll, s);
			for (JsonObject r : collection("siteUser")) {
				mine = me != null && str(r.get("FUID")).equals(str(me.get("FUID"))) && code.equals(str(r.get("FBID"))) ? r : mine;
			}
			if (mine != null && num(mine.get("FStatusCode")) < 2) {
				boolean joined = num(mine.get("FStatusCode")) == 1;
				o.addProperty("IType", 6);
				o.addProperty("FStatusCode", joined ? 2 : 0);
				o.addProperty("FIsUserBind", joined);
				o.addProperty("FUserBindState", joined ? 1 : 0);
				for (String f : new String[] {"IType", "FIsUserBind", "FIsGroupUser", "FDataRightCode", "FNewRightCode"}) {
					if (mine.has(f)) {
						o.add(f, mine.get(f));
					}
				}
			} else if (mine != null || !"true".equals(str(s.get("FIsRecommend"))) || marks("ignore", "FBID").contains(code)) {
				continue;
			} else {
				o.addProperty("IType", 2);
				o.addProperty("FStatusCode", 1);
			}
			a.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("LSites", a);
		o.addProperty("FLastGetTime", now());
		return o;
	}

	private JsonArray list(String coll, String spec, JsonObject p) {
		String[] t = spec.length() == 0 ? new String[0] : spec.split(" ");
		List<JsonObject> hit = new ArrayList<JsonObject>();
		for (JsonObject it : collection(coll)) {
			if (match(it, coll, t, p, false, true, false)) {
				hit.add(it);
			}
		}
		final Map<JsonObject, Double> dist = new IdentityHashMap<JsonObject, Double>();
		String sort = null, last = null;
		for (String s : t) {
			if (s.startsWith("<")) {
				sort = s.substring(1);
			} else if (s.contains("|") && mode(s, p) == '^') {
				sort = "";
			} else if (s.contains("%")) {
				double[] from = pos(str(p.get(s.substring(0, s.indexOf('%')))));
				// An unknown device position comes as "0.0,0.0": distances are then taken from there.
				from = from == null && str(p.get(s.substring(0, s.indexOf('%')))).contains(",") ? new double[2] : from;
				double range = dbl(p.get("range"));
				for (int i = hit.size() - 1; from != null && i >= 0; i--) {
					double[] to = pos(str(hit.get(i).get(s.substring(s.indexOf('%') + 1))));
					double d = to == null ? Double.MAX_VALUE : distance(from, to);
					if (range > 0 && d > range) {
						hit.remove(i);
					} else {
						dist.put(hit.get(i), d);
					}
				}
			}
		}
		for (Map.Entry<String, JsonElement> e : p.entrySet()) {
			if (e.getKey().startsWith("last") && e.getKey().endsWith("Time") && str(e.getValue()).length() > 0) {
				last = str(e.getValue());
			}
		}
		final String by = sort;
		Collections.sort(hit, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				if (!dist.isEmpty()) {
					return Double.compare(dist.get(a), dist.get(b));
				}
				if (by != null) {
					return Double.compare(weight(b, by), weight(a, by));
				}
				return time(b).compareTo(time(a));
			}
		});
		int own = 0;
		for (String s : t) {
			if (s.startsWith("top>") && hit.size() > Integer.parseInt(s.substring(4))) {
				own = hit.indexOf(me) + 1;
				hit = new ArrayList<JsonObject>(hit.subList(0, Integer.parseInt(s.substring(4))));
				if (own > 0) {
					hit.add(me);
				}
			}
		}
		boolean paged = p.has("page") || p.has("pageIndex");
		int size = num(p.has("pageSize") ? p.get("pageSize") : p.get("size")), start = 0;
		if (last != null && !paged && size > 0) {
			for (int i = hit.size() - 1; i >= 0; i--) {
				if (time(hit.get(i)).compareTo(last) >= 0) {
					hit.remove(i);
				}
			}
		}
		if (size > 0) {
			start = p.has("pageIndex") ? num(p.get("pageIndex")) * size : p.has("page") ? (Math.max(1, num(p.get("page"))) - 1) * size : 0;
			hit = hit.subList(Math.min(start, hit.size()), Math.min(start + size, hit.size()));
		}
		JsonArray a = new JsonArray();
		for (int i = 0; i < hit.size(); i++) {
			JsonObject o = out(coll, hit.get(i));
			JsonElement value = o;
			for (String s : t) {
				int eq = s.indexOf('=');
				if (s.startsWith("L") && eq > 0 && s.contains(".")) {
					String[] link = s.substring(eq + 1).split(",");
					String c2 = link[0].substring(0, link[0].indexOf('.'));
					String[] rest = Arrays.copyOfRange(link, 1, link.length);
					JsonArray sub = new JsonArray();
					for (JsonObject r : collection(c2)) {
						if (str(r.get(link[0].substring(c2.length() + 1))).equals(str(hit.get(i).get(idField(coll))))
								&& match(r, c2, rest, p, true, true, false)) {
							sub.add(out(c2, r));
						}
					}
					o.add(s.substring(0, eq), sub);
				} else if (s.startsWith("rank>")) {
					o.addProperty(s.substring(5), own > 0 && i == hit.size() - 1 ? own : start + i + 1);
				} else if (s.startsWith("$")) {
					value = o.get(s.substring(1));
				}
			}
			if (dist.containsKey(hit.get(i)) && dist.get(hit.get(i)) < Double.MAX_VALUE) {
				o.addProperty("FDistance", String.format(Locale.US, "%.2f", dist.get(hit.get(i)) / 1000));
			}
			a.add(value);
		}
		return a;
	}

	/** Whether a row passes the filters; strict = an empty parameter still has to match. */
	private boolean match(JsonObject it, String coll, String[] t, JsonObject p, boolean strict, boolean reading, boolean adding) {
		String id = str(it.get(idField(coll)));
		for (String s : t) {
			int eq = s.indexOf('='), tl = s.indexOf('~'), up = s.indexOf('^'), pre = s.indexOf('<'), col = s.indexOf(':');
			if (s.startsWith("@")) {
				if (!adding && !str(it.get(s.substring(1))).equals(me == null ? "\u0000" : str(me.get("FUID")))) {
					return false;
				}
			} else if (s.startsWith("+")) {
				if (!marks(s.substring(1), "FBID").contains(id)) {
					return false;
				}
			} else if (s.equals("#")) {
				if (!marks("remark", "FBID").contains(id)) {
					return false;
				}
			} else if (s.contains("|") && s.contains(":")) {
				String[] by = s.substring(s.indexOf(':') + 1).split(",");
				String want = by[Math.max(0, Math.min(by.length - 1, num(p.get(s.substring(0, s.indexOf('|'))))))];
				if (!want.equals("*") && !vals(new JsonPrimitive(want)).contains(str(it.get(s.substring(s.indexOf('|') + 1, s.indexOf(':')))))) {
					return false;
				}
			} else if (s.contains("|")) {
				char m = mode(s, p);
				if (m == '@' && !match(it, coll, new String[] {"@FUID"}, p, true, true, false)
						|| m == '+' && !marks("attention", "FBID").contains(id)
						|| m == '#' && !marks("remark", "FBID").contains(id)) {
					return false;
				}
			} else if (s.startsWith("=") || s.startsWith("?") || s.startsWith("^") || s.startsWith("&")
					|| s.startsWith("-") || s.startsWith("$") || s.startsWith("<") || s.startsWith("rank>")
					|| s.endsWith("*") || s.contains(">") || s.contains("%") || (s.startsWith("L") && s.contains("."))) {
				continue;
			} else if (eq > 0 && !adding) {
				JsonElement v = p.get(s.substring(0, eq));
				if ((strict || !empty(v)) && !vals(v).contains(str(it.get(s.substring(eq + 1))))) {
					return false;
				}
			} else if (tl > 0 || up > 0 || pre > 0) {
				int k = tl > 0 ? tl : up > 0 ? up : pre;
				JsonElement v = p.get(s.substring(0, k));
				if (empty(v)) {
					continue;
				}
				boolean any = false;
				for (String f : s.substring(k + 1).split(",")) {
					JsonElement fv = it.get(f);
					if (tl > 0) {
						any |= contains(fv, str(v));
					} else if (up > 0) {
						any |= str(fv).startsWith(str(v).replaceAll("(00)+$", ""));
					} else {
						for (String x : vals(v)) {
							any |= str(fv).length() > 0 && x.startsWith(str(fv));
						}
					}
				}
				if (!any) {
					return false;
				}
			} else if (col > 0 && reading) {
				if (!str(it.get(s.substring(0, col))).equals(s.substring(col + 1))) {
					return false;
				}
			}
		}
		return true;
	}

	/** Writes the assigning tokens into a row; created = keys (p=F, @F) are written too. */
	private void assign(JsonObject it, String coll, String[] t, JsonObject p, boolean created, JsonObject[] img) {
		for (String s : t) {
			int eq = s.indexOf('='), gt = s.indexOf('>'), col = s.indexOf(':');
			if (s.startsWith("=") || s.startsWith("?") || s.startsWith("^") || s.startsWith("rank>")) {
				continue;
			} else if (s.startsWith("@")) {
				if (created) {
					it.add(s.substring(1), me.get("FUID"));
				}
			} else if (s.startsWith("&")) {
				String[] f = s.substring(gt + 1).split("/");
				JsonElement v = p.get(s.substring(1, gt));
				JsonArray imgs = it.has(f[0]) && it.get(f[0]).isJsonArray() ? it.getAsJsonArray(f[0]) : new JsonArray();
				for (String data : v == null || v.isJsonNull() ? new ArrayList<String>() : v.isJsonArray() ? vals(v) : Collections.singletonList(str(v))) {
					imgs.add(img[0] = image(data));
				}
				it.add(f[0], imgs);
				if (f.length > 1 && imgs.size() > 0 && str(it.get(f[1])).length() == 0) {
					it.add(f[1], imgs.get(0).getAsJsonObject().get("Url"));
				}
				if (f.length > 2) {
					it.addProperty(f[2], imgs.size());
				}
			} else if (s.startsWith("-")) {
				List<String> ids = vals(p.get(s.substring(1, gt)));
				JsonArray imgs = it.has(s.substring(gt + 1)) ? it.getAsJsonArray(s.substring(gt + 1)) : new JsonArray();
				for (int i = imgs.size() - 1; i >= 0; i--) {
					if (ids.contains(str(imgs.get(i).getAsJsonObject().get("Id")))) {
						imgs.remove(i);
					}
				}
			} else if (s.endsWith("*")) {
				JsonElement v = s.equals("*") ? p : p.get(s.substring(0, s.length() - 1));
				if (v != null && v.isJsonObject()) {
					for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
						if (!e.getKey().equals(idField(coll))) {
							it.add(e.getKey(), e.getValue().deepCopy());
						}
					}
				}
			} else if (s.startsWith("{")) {
				String k = s.substring(1, s.indexOf('}')), c2 = s.substring(s.indexOf('}') + 1, gt);
				String g = c2.contains(".") ? c2.substring(c2.indexOf('.') + 1) : null;
				c2 = g == null ? c2 : c2.substring(0, c2.indexOf('.'));
				for (JsonObject r : collection(c2)) {
					if (str(r.get(idField(c2))).equals(str(it.get(k)))) {
						it.add(s.substring(gt + 1), g == null ? out(c2, r) : r.has(g) ? r.get(g).deepCopy() : JsonNull.INSTANCE);
					}
				}
			} else if (gt > 0 && !s.contains("|")) {
				if (p.has(s.substring(0, gt))) {
					it.add(s.substring(gt + 1), p.get(s.substring(0, gt)).deepCopy());
				}
			} else if (eq > 0 && created && !s.startsWith("L")) {
				it.add(s.substring(eq + 1), p.has(s.substring(0, eq)) ? p.get(s.substring(0, eq)).deepCopy() : JsonNull.INSTANCE);
			} else if (col > 0 && eq < 0) {
				String f = s.substring(0, col), v = s.substring(col + 1);
				if (v.equals("!")) {
					for (JsonObject o : collection(coll)) {
						if (str(o.get("FUID")).equals(str(it.get("FUID")))) {
							o.addProperty(f, false);
						}
					}
				}
				it.add(f, constant(v, it, coll));
			}
		}
	}

	private JsonElement constant(String v, JsonObject it, String coll) {
		if (v.equals("$uid")) {
			return me.get("FUID");
		} else if (v.equals("$now")) {
			return new JsonPrimitive(now());
		} else if (v.equals("$id")) {
			return it.get(idField(coll));
		} else if (v.equals("$name")) {
			return new JsonPrimitive(str(me.get("FName")).length() > 0 ? str(me.get("FName")) : str(me.get("FUserName")));
		} else if (v.equals("$head")) {
			return new JsonPrimitive(str(me.get("FHeadURL")));
		} else if (v.equals("$grade")) {
			return me.has("OUserGrade") ? me.get("OUserGrade").deepCopy() : JsonNull.INSTANCE;
		} else if (v.equals("$user")) {
			JsonObject u = new JsonObject();
			for (String f : new String[] {"FUID", "FUserName", "FName", "FHeadURL"}) {
				u.add(f, me.has(f) ? me.get(f) : JsonNull.INSTANCE);
			}
			return u;
		} else if (v.equals("true") || v.equals("false") || v.equals("!")) {
			return new JsonPrimitive(!v.equals("false"));
		}
		return v.matches("-?\\d+") ? new JsonPrimitive(Long.parseLong(v)) : new JsonPrimitive(v);
	}

	/** ^p.F tokens: adds delta to field F of the item (any collection) whose id is the value of p. */
	private void bump(String[] t, JsonObject p, int delta) {
		for (String s : t) {
			if (s.startsWith("^") && delta != 0) {
				String key = s.substring(1, s.indexOf('.')), f = s.substring(s.indexOf('.') + 1);
				String id = key.equals("$uid") ? str(me.get("FUID")) : str(p.get(key));
				for (String coll : db.keySet()) {
					for (JsonObject it : collection(coll)) {
						if (id.equals(str(it.get(idField(coll))))) {
							it.addProperty(f, Math.max(0, num(it.get(f)) + delta));
						}
					}
				}
			}
		}
	}

	/** A copy of a row for the answer: private fields dropped, my follow/collect/join/remark state filled in. */
	private JsonObject out(String coll, JsonObject it) {
		JsonObject o = it.deepCopy();
		for (String k : new ArrayList<String>(o.keySet())) {
			if (k.startsWith("_")) {
				o.remove(k);
			}
		}
		String id = str(it.get(idField(coll)));
		String[][] states = {{"IsAttented", "attention"}, {"FIsCollect", "attention"}, {"FIsJoined", "siteUser"}, {"FIsRemark", "remark"}};
		for (String[] s : states) {
			if (o.has(s[0])) {
				boolean on = marks(s[1], "FBID").contains(id);
				if (o.get(s[0]).isJsonPrimitive() && o.get(s[0]).getAsJsonPrimitive().isBoolean()) {
					o.addProperty(s[0], on);
				} else {
					o.addProperty(s[0], on ? 1 : 0);
				}
			}
		}
		return o;
	}

	private JsonObject image(String data) {
		String id = next();
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
		} catch (IllegalArgumentException e) {
			bytes = data.getBytes();
		}
		images.put(id, bytes);
		JsonObject img = new JsonObject();
		img.addProperty("Id", id);
		img.addProperty("Url", base + "/img/" + id);
		return img;
	}

	// ---------------------------------------------------------------- small helpers

	private List<JsonObject> collection(String name) {
		List<JsonObject> l = db.get(name);
		if (l == null) {
			l = new ArrayList<JsonObject>();
			db.put(name, l);
		}
		return l;
	}

	private List<JsonObject> all() {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (String k : db.keySet()) {
			if (!k.equals("user")) {
				l.addAll(db.get(k));
			}
		}
		return l;
	}

	private void removeFrom(JsonObject it) {
		for (List<JsonObject> l : db.values()) {
			for (int i = l.size() - 1; i >= 0; i--) {
				if (l.get(i) == it) {
					l.remove(i);
				}
			}
		}
	}

	private String idField(String coll) {
		return IDS.containsKey(coll) ? IDS.get(coll) : "Id";
	}

	/** Values of field f in the signed-in user's rows of a collection. */
	private Set<String> marks(String coll, String f) {
		Set<String> s = new HashSet<String>();
		for (JsonObject r : collection(coll)) {
			if (me != null && str(r.get("FUID")).equals(str(me.get("FUID")))) {
				s.add(str(r.get(f)));
			}
		}
		return s;
	}

	private char mode(String token, JsonObject p) {
		String modes = token.substring(token.indexOf('|') + 1);
		int i = num(p.get(token.substring(0, token.indexOf('|'))));
		return i >= 0 && i < modes.length() ? modes.charAt(i) : '*';
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String time(JsonObject it) {
		for (String f : TIMES) {
			if (it.has(f)) {
				return str(it.get(f));
			}
		}
		return "";
	}

	private static double weight(JsonObject it, String by) {
		return by.length() > 0 ? dbl(it.get(by)) : dbl(it.get("FAttentionCount")) + dbl(it.get("FRemarkCount"));
	}

	private static String str(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int num(JsonElement e) {
		return (int) dbl(e);
	}

	private static double dbl(JsonElement e) {
		String s = str(e);
		if (s.equals("true") || s.equals("false")) {
			return s.equals("true") ? 1 : 0;
		}
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException x) {
			return 0;
		}
	}

	/** Null, "", "0", "-1", false and [] mean "any" for a list filter. */
	private static boolean empty(JsonElement v) {
		String s = str(v);
		return s.length() == 0 || s.equals("0") || s.equals("-1") || s.equals("false") || s.equals("[]");
	}

	/** A parameter as a list of values: a JSON array, "a;b" or a single value. */
	private static List<String> vals(JsonElement v) {
		List<String> l = new ArrayList<String>();
		if (v != null && v.isJsonArray()) {
			for (JsonElement e : v.getAsJsonArray()) {
				l.add(str(e));
			}
		} else {
			l.addAll(Arrays.asList(str(v).split(";", -1)));
		}
		return l;
	}

	private static boolean contains(JsonElement field, String text) {
		if (field != null && field.isJsonArray()) {
			for (JsonElement e : field.getAsJsonArray()) {
				for (JsonElement x : e.isJsonObject() ? e.getAsJsonObject().asMap().values() : Collections.singletonList(e)) {
					if (str(x).equals(text)) {
						return true;
					}
				}
			}
			return false;
		}
		return str(field).toLowerCase().contains(text.toLowerCase());
	}

	/** "lng,lat" -> {lng, lat}; null when missing or 0,0. */
	private static double[] pos(String s) {
		String[] a = s.split(",");
		if (a.length != 2) {
			return null;
		}
		try {
			double[] d = {Double.parseDouble(a[0].trim()), Double.parseDouble(a[1].trim())};
			return d[0] == 0 && d[1] == 0 ? null : d;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance in metres. */
	private static double distance(double[] a, double[] b) {
		double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]), dl = Math.toRadians(b[0] - a[0]);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}
}
