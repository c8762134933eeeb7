/*
 * Each public static String array lists the parameter names for one web service operation and is
 * named after an operation in XFXCServiceInterface. An empty array means the call takes no named
 * parameters. The arrays are not final, so any code can reassign them or overwrite elements, and
 * every later reader sees that change.
 */
package com.android.KnowingLife.xfxc.webservice;

/**
 * Several operations share one shape. Detail lookups use id and lastGetTime, paged lists end with
 * page and pageSize, and content posts use body and imgData.
 */
public class XFXCTaskParam {
	//下载模块信息
	public static String[] paraGetHvModuleList = new String[]{"enabled","lastGetTime"};
	//获取活动列表
	public static String[] paraGetHvActiveList = new String[]{"type","scode","rid","queryName","page","pageSize"};
	//获取评论列表
	public static String[] paraGetHvRemarkList = new String[]{"id","pageSize","lastGetTime"};
	//发表评论
	public static String[] paraPostHvRemark = new String[]{"id","replyId","remark","isOwnerVisible"};
	//获取我的活动列表
	public static String[] paraGetMyActiveList = new String[]{"page","pageSize"};
	//获取活动详情
	public static String[] paraGetActiveDetails = new String[]{"id","lastGetTime"};
	//活动地址列表
	public static String[] paraGetHvActiveAddressList = new String[]{"type","scode"};
	//设置默认地址接口
	public static String[] paraPostHvSetDefaultAddress = new String[]{"scode","id"};
	//删除地址接口
	public static String[] paraPostHvDeleteAddress = new String[]{"id"};
	//添加活动地址接口
	public static String[] paraPostHvAddAddress= new String[]{"address","scode"};
	//获取发布活动地址标签列表
	public static String[] paraGetHvSceneryTags= new String[]{"type","page","pageSize"};
	//发布活动接口
	public static String[] paraPostHvAddActive= new String[]{"body","imgData"};
	//修改活动接口
	public static String[] paraPostHvModifyActive=new String[]{"id","body" ,"imgData","deleteId"};
	//发布验证角色接口
	public static String[] paraGetHvCheckRole = new String[]{"scode","moduleType"};
	//活动发布管理列表
	public static String[] paraGetHvActiveManageList = new String[]{"type","scode","queryName","page","pageSize"};
	//删除活动图片
	public static String[] paraPostHvDeleteActiveImg = new String[]{"id","imgId"};
	//添加活动图片
	public static String[] paraparaPostHvAddActiveImg = new String[]{"id","imgData"};
	//改变活动状态
	public static String[] paraparaPostHvChangeState = new String[]{"id","type"};
	//活动资讯列表
	public static String[] paraGetHvRichQuickList = new String[]{"type","tid","page","pageSize"};
	//活动点评列表
	public static String[] paraGetHvMyCommentRichQuickList =  new String[]{"page","pageSize"};
	//查询图片
	public static String[] paraGetHvRichImages = new String[]{};
	//获取推荐列表
	public static String[] paraGetRecommentList = new String[]{"type","queryName","tid","posXY","range","page","pageSize"};
	//获取推荐标签
	public static String[] paraGetRecommentTagsList = new String[]{};
	//获取旺季互助详情
	public static String[] paraGetBusyHelpInfo = new String[]{"id","lastGetTime"};
	//获取旺季互助列表
	public static String[] GetCcBusySeasonHelpList = new String[]{"type","scode","page","pageSize"};
	//发布旺季互助
	public static String[] PostCcAddBusyHelp = new String[]{"body","imgData"};
	//删除旺季互助
	public static String[] PostDeleteBusySeasonHelp=new String[]{"id"};

	/**
	 * Site search takes six names, adding key and a codeFullMatch flag to serialNo, bid, rid and
	 * address.
	 */
	public static String[] paraPostSiteSearch = new String[]{"serialNo","bid","rid","address","key","codeFullMatch"};	//查询参数
	/**
	 * The initializer continues onto the next line, nine names in all, ending with op and type.
	 */
	public static String[] paraPostSiteJoin = new String[]{"mobileParam","siteCode","name","mobiCode","mobiCodeIsTest",
			"company","verifyCode","op","type"};	//加入申请参数
	/**
	 * Takes four names, sharing mobileParam with the join request above.
	 */
	public static String[] paraGetSiteList = new String[]{"mobileParam","oldJoinSiteCodes","inSiteCode","lastGetTime"};	//加入列表
	/**
	 * Uses the same id and lastGetTime pair as activity details and busy-season help info.
	 */
	public static String[] paraGetHvRichQuickInfo = new String[]{"id","lastGetTime"};

	//生活资讯列表
	public static String[] paraGetHvSceneryList = new String[]{"type","queryName","page","pageSize"};
	//景区资讯列表
	public static String[] paraGetHvSpecialSceneryList = new String[]{"id","page","pageSize"};
	/**
	 * Empty, like paraGetCheakBind, paraGetHvRichImages and paraGetRecommentTagsList.
	 */
	public static String[] paraGetHvRecommendedSpecialList = new String[]{};
	public static String[] paraPostHvAddScenery = new String[]{"body","imgData"};
	public static String[] paraPostHvAddSceneryTag=new String[]{"name"};
	public static String[] paraGetCheakBind=new String[]{};
	public static String[] paraGetFeedbackList=new String[]{"page","pageSize"};
	/**
	 * Leaving a site group takes scode plus two separate fields, type and opType.
	 */
	public static String[] paraPostSiteOut = new String[]{"scode","type","opType"};
	/**
	 * Feedback submits only a body, with no imgData.
	 */
	public static String[] paraPostHvFeedback = new String[]{"body"};//提交反馈信息参数

	/**
	 * Uses size instead of the pageSize found in the other paged lists. Its first name is ReRName,
	 * spelled the same as the MessageItem field.
	 */
	public static String[] paraGetHvFinanceList = new String[]{"ReRName","page","size"};
	/**
	 * Looked up by id alone, without lastGetTime.
	 */
	public static String[] paraGetHvFinanceInfo = new String[]{"id"};

}
