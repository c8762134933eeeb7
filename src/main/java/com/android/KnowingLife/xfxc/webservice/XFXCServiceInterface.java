/*
 * Collects the Method names sent to the web service, one public static final String per server
 * operation. They are grouped loosely by feature: activities and addresses, images and finance
 * lists, life information, recommendations, busy-season mutual help, site membership and feedback.
 * Nothing is computed here. Callers pass a constant as the Method value, so changing a string
 * changes which server operation a request names. XFXCTaskParam holds parameter-name arrays named
 * after many of the same operations.
 */
package com.android.KnowingLife.xfxc.webservice;

/**
 * Each constant is a String literal declared static final, so it is a compile-time constant that
 * gets inlined into callers. Editing a value therefore takes effect only after every class that
 * uses it is recompiled.
 */
public class XFXCServiceInterface {
    /**
     *  调用服务接口时传送的Method字段值
     */
    //活动相关
	/**
     * 获取模块数据
     */
    public static final String METHOD_Get_HvModule_List = "GetHvModuleList" ;
    /**
     * 获取活动列表数据接口
     */
    public static final String METHOD_Get_HvActive_List = "GetHvActiveList" ;
    /**
     * 获取服务留言回复列表
     */
    public static final String METHOD_Get_HvRemark_List = "GetHvRemarkList" ;
    /**
     * 发表父留言回复
     */
    public static final String METHOD_Post_HvRemark = "PostHvRemark" ;
    /**
     * 获取我的活动列表
     */
    public static final String METHOD_Get_MyActive_List = "GetHvMyActiveList" ;
    /**
     * 获取活动详情
     */
    public static final String METHOD_Get_HvActiveInfo = "GetHvActiveInfo" ;
    /**
     * 活动地址列表
     */
    public static final String METHOD_Get_HvActiveAddress_List = "GetHvActiveAddressList" ;
    /**
     * 设置默认地址接口
     */
    public static final String METHOD_Post_HvSetDefaultAddress = "PostHvSetDefaultAddress" ;
    /**
     * 删除地址接口
     */
    public static final String METHOD_Post_HvDeleteAddress = "PostHvDeleteActiveAddress" ;
    /**
     * 添加活动地址接口
     */
    public static final String METHOD_Post_HvAddAddress = "PostHvAddActiveAddress" ;
    /**
     * 活动发布管理列表
     */
    public static final String METHOD_Get_HvActiveManageList = "GetHvActiveManageList" ;
    /**
     * 删除地区标签
     */
    public static final String METHOD_Post_HvDeleteSceneryTag = "PostHvDeleteSceneryTag" ;

	/**
	 * 发布验证角色接口
	 */
	public static final String METHOD_Get_HvCheckRole = "GetHvCheckRole" ;
	/**
	 * 检查绑定信息
	 */
	public static final String METHOD_Get_HvCheckBind = "GetHvCheckBind" ;
	/**
	 * 下载活动图片
	 */
	public static final String METHOD_Get_HvFinanceImages = "GetHvFinanceImages" ;
	/**
	 * 获取活动列表
	 */
	public static final String METHOD_Get_HvFinanceList = "GetHvFinanceList" ;
	/**
	 * 活动图片内容查询
	 */
	public static final String METHOD_Get_HvFinanceInfo = "GetHvFinanceInfo" ;
    /**
     * 添加活动图片
     */
    public static final String METHOD_Post_HvAddActiveImg = "PostHvAddActiveImg" ;
    /**
     * 删除图片
     */
    public static final String METHOD_Post_HvDeleteActiveImg = "PostHvDeleteActiveImg" ;
    /**
     * 改变信息状态
     */
    public static final String METHOD_Post_HvChangeState = "PostHvChangeState" ;
    /**
     * 发布活动接口
     */
    public static final String METHOD_Post_HvAddActiveTask = "PostHvAddActive" ;
    /**
     * 修改活动接口
     */
    public static final String METHOD_Post_HvModifyActive = "PostHvModifyActive" ;

    /**
     * 活动审核列表
     */
    public static final String METHOD_GET_Hv_SITE_JOIN_AUDIT = "GetHvSiteJoinAudit" ;


    /**
     * 活动资讯点评列表
     */
    public static final String METHOD_Get_HvMyCommentRichQuick_List = "GetHvMyCommentRichQuickList" ;

    /**
     * 生活资讯列表
     */
    public static final String METHOD_Get_HvRichQuick_List = "GetHvRichQuickList" ;

    /**
     * 生活资讯详情
     */
    public static final String METHOD_Get_HvRichQuickInfo = "GetHvRichQuickInfo" ;
    
    /**
     * 获取推荐列表
     */
    public static final String METHOD_Get_Recomment_List = "GetHvTourList" ;
    /**
     * 获取推荐标签列表
     */
    public static final String METHOD_Get_Recomment_Tag = "GetHvTourTags" ;
    
    /**
     * 获取推荐详情列表
     */
    public static final String METHOD_GET_Recomment_HelpInfo = "GetHvTourListInfo" ;
    /**
     * 获取旺季互助信息接口
     */
    public static final String METHOD_GET_BusySeason_HelpInfo = "GetHvBusyMutualInfo" ;
    
    /**
     * 获取旺季互助列表接口
     */
    public static final String METHOD_GET_BusySeasonHelp_LIST = "GetHvBusyMutualList" ;
    /**
     * 发布旺季互助
     */
    public static final String METHOD_PostCcAddBusySeasonHelp ="PostHvAddBusyMutual" ;

    //景区列表
	public static final String METHOD_POST_SITE_SEARCH = "PostHvSiteSearch";
	//景区加入
	public static final String METHOD_POST_SITE_JOIN = "PostHvSiteJoin";
	//景区退出集团
	public static final String METHOD_POST_SITE_OUT = "PostHvUnBind";
	//列出已加入集团的景区列表
	public static final String METHOD_GET_SITE_LIST = "GetHvSiteList";



	//地区标签列表
	public static final String METHOD_GET_HvSceneryTags = "GetHvSceneryTags";
	//修改活动发起人
	public static final String METHOD_POST_HV_SITE_MEMBERCORRECT = "PostHvSiteMemberCorrect";
	//查询图片
	public static final String METHOD_Get_HvRichImages = "GetHvRichImages";
	/**
	 * Unlike most values here, the three feedback method names carry no Hv prefix. Renaming them
	 * to fit the pattern would change the operation requested.
	 */
	public static final String METHOD_Post_HvFeedback = "PostFeedback";//提交意见反馈
	/**
	 * The feedback list and the feedback count are separate operations, so each has its own
	 * constant.
	 */
	public static final String METHOD_Get_FeedbackList="GetFeedbackList";//意见反馈查询列表
	public static final String METHOD_Get_FeedbackListcount="GetFeedbackCount";//意见反馈数量

	/**
	 * Holds the same string as METHOD_Get_HvCheckBind, so both constants name one server
	 * operation. Editing one without the other would make them name different operations.
	 */
	public static final String METHOD_GET_CHEAK_TASK = "GetHvCheckBind" ;   //检查是否已加入集团信息
	/**
	 * The like-named array in XFXCTaskParam is empty, so this call is paired with no named
	 * parameters.
	 */
	public static final String METHOD_Get_HvRecommendedSpecial_List = "GetHvRecommendedSpecialList";//查询精选专栏
	/**
	 * Its like-named parameter array lists id, page and pageSize.
	 */
	public static final String METHOD_Get_HvSpecialScenery_List = "GetHvSpecialSceneryList";//查询精选景点信息
	/**
	 * The like-named parameter array lists body and imgData, the same pair used for posting
	 * activities and busy-season help.
	 */
	public static final String METHOD_POST_HvAddScenery = "PostHvAddScenery";
	//添加地区标签
	public static final String METHOD_POST_HvAddSceneryTag="PostHvAddSceneryTag";

}
