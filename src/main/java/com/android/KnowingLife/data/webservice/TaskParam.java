/*
 * Lists the argument names for each remote web method, in the order the server expects them, as
 * public static String arrays. A caller builds an Object array of values in that same order and
 * passes both to WebHttpService.getResult, so each value is tied to its name by index alone.
 * GetNoticeListUpThread, for example, pairs paraGetNoticeListUp's six names with six values, the
 * fifth being the page size of 20. A method with no arguments of its own is declared either as
 * null, like paraUserLogin and paraGetSysTodayTask, or as an empty array, like
 * paraGetFinanceAdList and paraGetLawYerUserInfo. A name added or removed on one side only shifts
 * every later pair.
 */
package com.android.KnowingLife.data.webservice;

/**
 * Holds no instance state and no methods; every member is a static array read directly by request
 * code. The arrays are not final, so assigning one anywhere changes the names sent by every later
 * request that uses it. Two members, PostCcAddBusinessHelp and GetCcBusinessHelpList, lack the
 * para prefix and carry the server method's own name.
 */
public class TaskParam {
	// WebService 里的顺序，一般会在其中加入signature参数，用于验证身份
	// 所以在参数的定义里也需要加入，但在这里不用，程序会自动集成进去
	// ------------------用户信息
	/** 用户登录接口 */
	public static String[] paraUserLogin = null;

	/**
	 * Five positions: nid, replyNrid, replyUid, remark and isOwnerVisible. The fifth name sits on
	 * its own continuation line but belongs to the same array. A value array of only four entries
	 * would leave isOwnerVisible without a value.
	 */
	public static String[] paraPostNoticeRemark = {"nid","replyNrid","replyUid","remark"
			,"isOwnerVisible"
	};

	/**
	 * Three positions: siteCode, columnId and data. The notice-list queries paraGetNoticeList and
	 * paraGetNoticeListUp call their column argument cid instead, so code passing values between
	 * these requests must match them by position, not by name.
	 */
	public static String[] paraPostNoticeBody ={"siteCode","columnId","data"};

	/** 获取最新机构列表接口 */
	public static String[] paraGetSiteList = { "allSites", "inSiteCode",
			"lastGetTime" };


	/**
	 * 获取栏目列表 参数->机构编号列表[字符串数般：分号(;) 拼接]，栏目ID，最后一次更新时间
	 * ，选表标识(0=前都是已存储机构列表，1=已发布机构列表)
	 **/
	public static String[] paraGetMediaSiteCoulmn = { "siteCodes", "microCode", "lastGetTime", "serialNo" };

	/**
	 * 依据ip地址获取地域级联节点数据流接口 参数-> 地址字符串,由近到远 多个体掌点用分号(;)隔开
	 **/
	public static String[] paraGetMediaLefSiteList = {"address"};

	/**
	 * 获取热点区资讯列表
	 **/
	public static String[] paraGetNoticeList = { "siteCode", "cid",
			"orderType", "pageSize", "lastGetTime" };


	/**
	 * 获取热点区资讯优先级列表 参数-> 机构编号 栏目ID 排序方式，已取头顶的ID列表，取多少条,最后获取时间
	 **/
	public static String[] paraGetNoticeListUp = { "siteCode", "cid",
			"orderType", "headTopIds", "pageSize", "lastGetTime" };



	/**
	 * 获取信息内容
	 **/
	public static String[] paraGetNoticeBody = {"snid"
			};

	/**
	 * 获取我的回复列表 参数-> 取多少条,最后一次回复时间
	 **/
	public static String[] paraGetNoticeMyRemark = {"pageSize","lastRemarkTime"
			};
	/**
	 * 投票
	 **/
	public static String[] paraPostNoticeVote  = {"nid","items"
	};

	/*
	* 获取回执详情
	*/
	public static String[] paraGetNoticeReceipt = {"nid","pageSize","lastBackTime"
	};
	/**
	 * 收集意见
	 **/
	public static String[] paraPostNoticeInvest  = {"nid","items"
	};




	/**
	 * 回执业务执行
	 **/
	public static String[] paraPostNoticeReceipt = {"nid"

	};

	/**
	 * 顶踩业务执行
	 **/
	public static String[] paraPostNoticeUpDown = {
			"nid","direction"
	};

	/**
	 * 收藏业务执行
	 **/
	public static String[] paraPostNoticeCollect = {
			"nid","mode"
	};

	/**
	 * 活动签到
	 **/
	public static String[] paraPostNoticeActiveSign = {"nid","name","mobiCode","items"
	};

	/**
	 * 活动签到取消
	 **/
	public static String[] paraPostNoticeActiveCancel = {"nid"
	};

	/*
	*我的收藏
	 */
	public static String[] paraGetNoticeCollectActicle = {"pageSize","lastRemarkTime"
	};

	/**
	 * 获取帖子回复列表 参数-> 帖子id，回复人id,取多少条,最后一次回复时间
	 **/
	public static String[] paraGetNoticeRemark = {
			"nid","pubUid","pageSize","lastRemarkTime"
	};
	/**
	 *  增加获取我的同镇帮的帖子
	 */
	public static String[] paraGetNoticeMyActicle = {"pageSize","lastCreateTime"
	};

	/*
	*获取向我签到的列表
	 */
	public static String[] paraGetNoticeActiveSignList = {"nid","pageSize","lastSignTime"
	};
	/**
	   * 获取汇基金列表
	   */
	  public static String[] paraGetFinanceList = {"page","size"
	  };
	/*
   * 获取汇基金广告列表
   */
	public static String[] paraGetFinanceAdList = {
	};

	/**
	 * 修改密码请求 参数-> 原密码，新密码
	 **/
	public static String[] paraPostSysModifyPassword = { "oldPass","newPass"
	};


	/**
	 * 用户注册 参数-> 用户手机号，密码,验证码
	 **/
	public static String[] paraPostSysUserReg = { "mobiCode", "password",
			"verifyCode" };

	/**
	 * 获取验证码 参数-> 注册类型(1=注册 2=找回密码 3=登录 4=绑定 5=修改手机)
	 **/
	public static String[] paraSendVerifyCode = { "smsType", "mobileCode",
			"siteCode", "serialNo" };
	/**
	 * 获取语音验证码
	 **/
	public static String[] paraVocieCode = { "smsType", "mobileCode", "siteCode"};

	/**
	 * 修改用户资料 *参数-> 需修改的类型，值
	 * ，将修改内容作为拼接字符串传入 格式为>"字段,值;字段,值"
	 **/
	public static String[] paraPostSysUserInfo = { "type", "value" };

	/**
	 * 修改用户头像操作 *参数-> 上传头像的图片二进制
	 **/
	public static String[] paraPostSysUserHead = { "data" };
	/**
	 * 获取今日任务 参数-> 空
	 **/
	public static String[] paraGetSysTodayTask = null;
	/**
	 * 获取签到排行列表
	 **/
	public static String[] paraGetSysUserRankList = null;
	/*
	 * 机构审批加入
	 */
	public static String[] paraGetSiteJoinAudit = null;


	/**
	 * Ten positions, in order: siteCode, uid, serialNo, tryMonths, rightCode, groupId,
	 * groupRightCode, opType, bindState, reviewOpinion. Counting from zero, opType sits at index 7
	 * and reviewOpinion at index 9, so a value array shorter than ten leaves the last names
	 * unpaired. The read-side list paraGetSiteJoinAudit just above is null, so that request sends
	 * no named arguments while this one sends all ten.
	 */
	public static String[] paraPostSiteJoinAudit = { "siteCode","uid","serialNo","tryMonths","rightCode","groupId","groupRightCode","opType","bindState","reviewOpinion"
	};


	/**
	 * 用户绑定 参数-> 用户手机号，验证码
	 **/
	public static String[] paraPostSysUserBind = { "mobiCode", "verifyCode" };
	/**
	 * 退出机构 参数-> 操作类型，机构码
	 **/
	public static String[] paraPostSysUserOrgan = { "operate", "name" };
	/**
	 * 用户退出 参数-> 空
	 **/
	public static String[] paraPostSysUserLogout = null;
	/*
	 * 获取各省市 参数-> 级别,上一次获取时间
	 */
	public static String[] paraGetSysRegion = { "type", "lastGetTime" };
	/**
	 * 获取用户信息列表 参数-> 信息综合ID，最后一次获取时间，获取记录条数
	 **/
	public static String[] paraGetSysUserMessage = { "type", "lastGetTime",
			"pageSize" };
	/**
	 * 获取用户真实姓名,头像 参数-> 空
	 **/
	public static String[] paraGetSysUserInfo = null;
	/**
	 * 绑定推送设备信息 参数-> 设备的类型，序列号，用户token，设备token
	 **/
	public static String[] paraPostSysPushUserReg = { "deviceType",
			"serialNo", "userToken", "deviceToken" };
	/**
	 * 获取当前APP版本 参数-> sys 1=Android, 2=IOS. 3=WEB模式 sysVer 系统版本号 ,appInVer
	 * APP的内部版本号, mode 1=正式版 2=开发版 3=测试版 siteCode 机构编码/集团编码
	 **/
	public static String[] paraGetSysVersion = { "sys", "sysVer", "appInVer",
			"mode", "siteCode" };

	/**
	 * 重置密码 参数-> 用户手机,新的密码,验证码
	 * */
	public static String[] paraPostSysResetPassword = { "mobiCode",//手机号码
			"password",//密码
			"verifyCode",//验证码
	};


	/**
	 * 获取个人标签
	 * */
	public static String[] paraGetSysUserTag = null;

	/**
	 * 修改个人标签
	 * */
	public static String[] paraPostSysUserTag = { "tagName",//（新增，替换，删除）名字
			"mode"//（1=新增，0=替换，-1=删除）
	};

	/**
	 * 修改用户积分接口
	 * */
	public static String[] paraPosetUpdateUserScor = { "type",//操作的编号
			"flag"//数据标识
	};

	/**
	 * 获取用户本地选项
	 * */
	public static String[] paraGetSysUserLocal = {
			"backFlag"//下载数据反馈标识
	};
	/**
	 * 上传用户本地选项
	 * */
	public static String[] paraPostSysUserLocal = {
			"datas"//可提交多个数据，格式如：handleSameName;n;fontSize;20;
	};
	/**
     * 上传用户已读消息的id标记
     **/
	public static String[] paraPostSysUpdateMsgRead = {"msgId"
	};

	/**
	 * 获取树形栏目目录编码更新数据
	 **/
	public static String[] paraGetSiteDir = { "siteCode","downType","oldRightCode","newRightCode","isMicroSite","lastGetTime","pageIndex","pageSize"
	};

	/**
	 * 通过电话获取地方归属
	 */
	public static String[] paraGetSysLocalPhoneBelong = { "phones"
	};

	/*
	 * 获取机构用户与主类别目录关联数据
	 */
	public static String[] paraGetSiteData = {"siteCode","downType","oldRightCode","newRightCode","isMicroSite","dirs","lastGetTime","pageIndex","pageSize"
	};


	/*
	 * 获取用户相关的职员收藏数据
	 */
	public static String[] paraGetSiteUserMemberCollect = {"siteCodes","lastGetTime"
	};

	/*
	 * 获取用户相关的职员点评
	 */
	public static String[] paraGetSiteMemberRemark = {"mid","lastRemarkTime","pageSize"
	};

	/*
	 *获取主页面热点资讯分类
	 */
	public static String[] paraGetSiteListLike = {"type","pageIndex","pageSize"
	};

	/*
	 * 获取所有用户的关联数据
	 */
	public static String[] paraGetSiteMemberRel = {"siteCodes","firstCodes","lastGetTime","pageSize"
	};

	/*
	 * 获取项目列表
	 */
	public static String[] paraGetCcProjectList = {"type","orderType","rid","isRecommend","page","pageSize"
	};

	/*
	 * 获取公司列表
	 */
	public static String[] paraGetCcSupplyList = {"type","queryName","page","pageSize"
	};


	/**
	 *
	 * 获取公司点评
	 */

	public static String[] paraGetCcSupplyExtList = {"type",
			"infoType",
			"page",
			"pageSize"
	};

	/**
	 *
	 * 获取项目点评详细信息
	 */

	public static String[] paraGetCcProject = {"id",
			"lastGetTime"
	};

	/**
	 *
	 * 获取公司详细信息
	 */

	public static String[] paraGetCcSupplyInfo = {"id"
	};

	/**
	 * 发布点评
	 */
	public static String[] paraPostCcRemark  = {"id","replyId","remark","isOwnerVisible"
	};

	/**
	 * 获取点评列表
	 */
	public static String[] paraGetCcRemarkList = {"id","pageSize","lastGetTime"
	};

	/**
	 * 添加关注
	 */
	public static String[] paraPostAddAttention = {"id","type","infoType"
	};

	/**
	 * 修改项目点评
	 */
	public static String[] paraPostModifyProject = {"id","body","imgData","deleteId"
	};

	/**
	 * 修改公司点评
	 */
	public static String[] paraPostModifySupply = {"id","body","imgData","deleteId"
	};

	/**
	 * 获取我发布的项目
	 */
	public static String[] paraGetMyProjectList = {"page","pageSize"
	};

	/**
	 * 获取我关注的项目
	 */
	public static String[] paraGetMyAttentionProjectList = {"page","pageSize"
	};

	/**
	 * 点赞   点踩
	 */
	public static String[] paraPostChangeState = {"id","state"
	};

	/**
	 * 新建项目
	 */
	public static String[] paraPostCcAddProject = {"body","imgData"
	};


	/**
	 * 获取律师问题列表
	 */
	public static String[] paraGetLawYerList = {"queryName","isGetMyQuestion","orderType","page","pageSize"
	};

	/**
	 * 律师获取提出的问题
	 */
	public static String[] paraGetLawYerLSList = {"queryName","type","page","pageSize"
	};

	/**
	 * 添加关注律师
	 */
	public static String[] paraGetLawYerListAddDZ = {"id","type","infoType"
	};

	/**
	 * 保存通话记录
	 */
	public static String[] paraGetLawYerSaveCall = {"FMPhone"
	};

	/**
	 * 取消关注律师
	 */
	public static String[] paraGetLawYerListQXDZ = {"id","type","infoType"
	};

	/**
	 * 提出问题
	 */
	public static String[] paraGetLawYerQuestion = {"question","supplement"
	};

	/**
	 * 律师提出的回复
	 */
	public static String[] paraGetLawYerLSQuestion = {"qid","answer"
	};

	/**
	 * 获取律师信息用户接口
	 */
	public static String[] paraGetLawYerUserInfo = {
	};

	/**
	 * 获取问题详情
	 */
	public static String[] paraGetLawYerQuestionDetails = {"id"
	};

	/**
	 * 获取帖子列表接口
	 */
	public static String[] paraGetBusinessList =  {"queryName","page","size"
	};

	/**
	 * 发表帖子
	 */
	public static String[] PostCcAddBusinessHelp =  {"body","imgData"
	};

	/**
	 * 获取帖子的详细信息列表
	 */
	public static String[] paraGetBusinessHelpInfo =  {"id","lastGetTime"
	};

	/**
	 * 获取帖子列表
	 */
	public static String[] GetCcBusinessHelpList =  {"FSCode","Type","queryName","orderType","page","size"
	};



	/**
	 * 新建公司
	 */
	public static String[] paraPostCcAddSupply = {"body","imgData"
	};

	/**
	 * 获取模块
	 */
	public static String[] paraGetCcModuleList = {"enabled","lastGetTime"
	};

	/**
	 * 获取推荐列表
	 */
	public static String[] paraGetCcRecommendList = {"lastGetTime"
	};

	/**
	 * 获取数据字典列表
	 */
	public static String[] paraGetCcDataDictList = {"type","page","pageSize","lastTime"
	};

	/**
	 * 机构职员评星
	 */
	public static String[] paraPostSiteMemberRemark = {"mid","content","score","average"};

	/**
	 * 添加加入机构的  接口
	 */
	public static String[] paraPostSiteJoin = {"siteCode","name","mobiCode","mobiCodeIsTest","company"
			,"verifyCode"};

	/**
	 * 申请创建机构
	 */
	public static String[] paraPostSiteReg = {"siteName","siteMemo","bid","rid","contact","mobiCode","headData"
	};

	/**
	 *  搜索相应的机构
	 */
	public static String[] paraPostSiteSearch  = {"serialNo","bid","rid","address","key","codeFullMatch"
	};

	/**
	 *  退出公司
	 */
	public static String[] paraPostSiteOut  = {"serialNo","siteCode"
	};

	/**
	 * 不在搜索出现改搜索公司
	 */
	public static String[] paraPostSiteIgnoreRecom = {"siteCode"
	};

	/**
	 * 修改需要校正的字段
	 */
	public static String[] paraPostSiteMemberCorrect = {"siteCode","mid","fieldCode","oldValue","newValue"
	};

	/**
	 * 收藏职员
	 */
	public static String[] paraPostSiteMemberCollect = {"mid","mode"};

	/**
	 * 添加点赞职员
	 */
	public static String[] paraPostSiteMemberRelMemo = {"mainSMID","slaveSMID","memo"};

	/**
	 * 一键随堂考评
	 */
	public static String[] paraPostSiteMemberRel={"siteCode","mainSMID","slaveSMID","delSlaveSMID"};

	/**
	 * 拨打公司主类别目录里面电话保存接口
	 */
	public static String[] paraInsertComingNumber={"FPhoneNumber","FNewTime"
	};

	/*
	 * 获取单条个人消息
	 */
	public static String[] paraSingleUserMessage = {
			"mid"
	};
	/**
	 * param类型字符串
	 * */
	public static String[] paraPostPushReg = {
			"param"
	};

}
