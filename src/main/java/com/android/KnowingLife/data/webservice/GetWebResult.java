/*
 * Turns a request id from TASK_ID_LIST plus a positional argument list into a started web-service
 * AsyncTask. The caller picks an enum constant and fills paramList with objects in exactly the
 * order and types that the matching case casts them to. getWebResultByCallBack then builds the
 * task for that request, hands it the caller's TaskCallBack, starts it and returns it. Some cases
 * choose between execute and executeOnExecutor by platform level. A request with no case is only
 * logged, and null is returned.
 */
package com.android.KnowingLife.data.webservice;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.component.BusinessAssist.bean.MciCcProjectBodyBase;
import com.android.KnowingLife.component.BusinessAssist.bean.MciCcSupplyPostInfo;
import com.android.KnowingLife.component.BusinessAssist.business.bean.MciCcBusinessHelpPostInfo;
import com.android.KnowingLife.component.BusinessAssist.business.task.GetBusinessListTask;
import com.android.KnowingLife.component.BusinessAssist.business.task.GetCcBusinessHelpInfoTask;
import com.android.KnowingLife.component.BusinessAssist.business.task.GetCcBusinessHelpListTask;
import com.android.KnowingLife.component.BusinessAssist.business.task.PostCcAddBusinessHelpTask;
import com.android.KnowingLife.component.BusinessAssist.finance.task.GetFinanceAdListTask;
import com.android.KnowingLife.component.BusinessAssist.finance.task.GetFinanceCompanyDetailsTask;
import com.android.KnowingLife.component.BusinessAssist.finance.task.GetFinanceListTask;
import com.android.KnowingLife.component.BusinessAssist.lawyer.webservice.GetLawYerCallLogTask;
import com.android.KnowingLife.component.BusinessAssist.lawyer.webservice.GetLawYerLSQuestionTask;
import com.android.KnowingLife.component.BusinessAssist.lawyer.webservice.GetLawYerListAddDZTask;
import com.android.KnowingLife.component.BusinessAssist.lawyer.webservice.GetLawYerListItemDetailTask;
import com.android.KnowingLife.component.BusinessAssist.lawyer.webservice.GetLawYerListLSTask;
import com.android.KnowingLife.component.BusinessAssist.lawyer.webservice.GetLawYerListQXDZTask;
import com.android.KnowingLife.component.BusinessAssist.lawyer.webservice.GetLawYerListTask;
import com.android.KnowingLife.component.BusinessAssist.lawyer.webservice.GetLawYerQuestionTask;
import com.android.KnowingLife.component.BusinessAssist.lawyer.webservice.GetLawYerUserInfoTask;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcDataDictListTask;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcModuleListTask;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcMyAttentionProjectListTask;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcMyPublishProjectListTask;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcProjectListTask;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcProjectTask;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcRecommendListTask;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcRemarkListTask;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcSupplyExtListTask;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcSupplyInfoTask;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcSupplyListTask;
import com.android.KnowingLife.component.BusinessAssist.task.PostCcAddAttentionTask;
import com.android.KnowingLife.component.BusinessAssist.task.PostCcAddProjectTask;
import com.android.KnowingLife.component.BusinessAssist.task.PostCcAddSupplyTask;
import com.android.KnowingLife.component.BusinessAssist.task.PostCcCancelAttentionTask;
import com.android.KnowingLife.component.BusinessAssist.task.PostCcChangeStateTask;
import com.android.KnowingLife.component.BusinessAssist.task.PostCcModifyProjectTask;
import com.android.KnowingLife.component.BusinessAssist.task.PostCcModifySupplyTask;
import com.android.KnowingLife.component.BusinessAssist.task.PostCcRemarkTask;
import com.android.KnowingLife.data.webservice.webtask.GetIMMessageTask;
import com.android.KnowingLife.data.webservice.webtask.GetMediaLeftSiteListTask;
import com.android.KnowingLife.data.webservice.webtask.GetMediaSiteListTask;
import com.android.KnowingLife.data.webservice.webtask.GetNoticeListTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteDataTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteDirTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteJoinAuditTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteListLikeTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteListTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteMemberRelTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteMemberRemarkTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteUserMemberCollectTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysDataTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysLocalPhoneBelongTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysRegionTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysSingleUserMessageTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysTodayTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysUserInfoTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysUserLocalTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysUserMessageTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysUserRankListTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysUserTagTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysVersionTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysVoiceCodeTask;
import com.android.KnowingLife.data.webservice.webtask.PostHvUnBindTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteAuditTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteIgnoreRecomTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteJoinTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberCollectTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberCorrectTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRelMemoTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRelTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRemarkTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteOutTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteRegTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteSearchTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysModifyPasswordTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysPushUserRegTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysResetPassordTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUpdateMsgReadTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUpdateUserScoreTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserBindTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserHeadTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserInfoTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserLocalTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserLogoutTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserOrganTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserRegTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserTagTask;
import com.android.KnowingLife.data.webservice.webtask.SendVerifyCodeTask;
import com.android.KnowingLife.data.webservice.webtask.XFXCCheckBindTask;
import com.android.KnowingLife.data.webservice.webtask.XFXCGetHvSiteDataTask;
import com.android.KnowingLife.data.webservice.webtask.XFXCGetSiteListTask;
import com.android.KnowingLife.data.webservice.webtask.XFXCPostSiteJoinTask;
import com.android.KnowingLife.data.webservice.webtask.XFXCPostSiteSearchTask;
import com.android.KnowingLife.util.entity.LogUtil;
import com.android.KnowingLife.xfxc.BusySeason.Task.GetCcBusySeasonHelpInfoTask;
import com.android.KnowingLife.xfxc.BusySeason.Task.GetCcBusySeasonHelpTask;
import com.android.KnowingLife.xfxc.BusySeason.Task.PostCcAddBusySeasonHelpTask;
import com.android.KnowingLife.xfxc.BusySeason.Task.PostHvDeleteBusyMutualTask;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualBody;
import com.android.KnowingLife.xfxc.bean.MciHvAddress;
import com.android.KnowingLife.xfxc.bean.MciHvCulturalHallBody;
import com.android.KnowingLife.xfxc.bean.MciHvFeedBackBody;
import com.android.KnowingLife.xfxc.bean.MciHvSceneryBody;
import com.android.KnowingLife.xfxc.commodity.task.GetCommodityDeatilsTask;
import com.android.KnowingLife.xfxc.commodity.task.GetCommodityListTask;
import com.android.KnowingLife.xfxc.commodity.task.GetCommodityMyListTask;
import com.android.KnowingLife.xfxc.commodity.task.GetCommodityTagsTask;
import com.android.KnowingLife.xfxc.commodity.task.GetHvRemarkListTask;
import com.android.KnowingLife.xfxc.commodity.task.PostHvAttentionTask;
import com.android.KnowingLife.xfxc.commodity.task.PostHvRemarkTask;
import com.android.KnowingLife.xfxc.task.GetFeedbackCountTask;
import com.android.KnowingLife.xfxc.task.GetFeedbackListTask;
import com.android.KnowingLife.xfxc.task.GetHvActiveAddressListTask;
import com.android.KnowingLife.xfxc.task.GetHvActiveInfoTask;
import com.android.KnowingLife.xfxc.task.GetHvActiveListTask;
import com.android.KnowingLife.xfxc.task.GetHvActiveManageListTask;
import com.android.KnowingLife.xfxc.task.GetHvCheckBindTask;
import com.android.KnowingLife.xfxc.task.GetHvCheckRoleTask;
import com.android.KnowingLife.xfxc.task.GetHvFinanceImagesTask;
import com.android.KnowingLife.xfxc.task.GetHvFinanceInfoTask;
import com.android.KnowingLife.xfxc.task.GetHvFinanceListTask;
import com.android.KnowingLife.xfxc.task.GetHvModuleListTask;
import com.android.KnowingLife.xfxc.task.GetHvMyActiveListTask;
import com.android.KnowingLife.xfxc.task.GetHvMyCommentRichQuickListTask;
import com.android.KnowingLife.xfxc.task.GetHvRecommendedSpecialListTask;
import com.android.KnowingLife.xfxc.task.GetHvRichImagesTask;
import com.android.KnowingLife.xfxc.task.GetHvRichQuickInfoTask;
import com.android.KnowingLife.xfxc.task.GetHvRichQuickListTask;
import com.android.KnowingLife.xfxc.task.GetHvSceneryInfoTask;
import com.android.KnowingLife.xfxc.task.GetHvSceneryListTask;
import com.android.KnowingLife.xfxc.task.GetHvSceneryTagsTask;
import com.android.KnowingLife.xfxc.task.GetHvSiteJoinAuditTask;
import com.android.KnowingLife.xfxc.task.GetHvSpecialSceneryListTask;
import com.android.KnowingLife.xfxc.task.PostHvAddActiveAddressTask;
import com.android.KnowingLife.xfxc.task.PostHvAddActiveImgTask;
import com.android.KnowingLife.xfxc.task.PostHvAddActiveTask;
import com.android.KnowingLife.xfxc.task.PostHvAddScenery;
import com.android.KnowingLife.xfxc.task.PostHvAddSceneryTagTask;
import com.android.KnowingLife.xfxc.task.PostHvChangeStateTask;
import com.android.KnowingLife.xfxc.task.PostHvDeleteActiveAddressTask;
import com.android.KnowingLife.xfxc.task.PostHvDeleteActiveImgTask;
import com.android.KnowingLife.xfxc.task.PostHvDeleteSceneryTagTask;
import com.android.KnowingLife.xfxc.task.PostHvFeedback;
import com.android.KnowingLife.xfxc.task.PostHvModifyActiveTask;
import com.android.KnowingLife.xfxc.task.PostHvSetDefaultAddressTask;
import com.android.KnowingLife.xfxc.xyrecommend.task.GetCcRecommentInfoTask;
import com.android.KnowingLife.xfxc.xyrecommend.task.GetRecommentListTask;
import com.android.KnowingLife.xfxc.xyrecommend.task.GetRecommentTagsTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 功能得到webservice的结果并转换成相应的数据模型
 *
 */
public class GetWebResult
{
	/**
	 * Log tag for the default branch of getWebResultByCallBack, the only place in this file that
	 * logs.
	 */
	private static final String TAG = "GetWebResult";

	/**
	 * One constant per web call that the dispatcher can start. Within this file each constant is
	 * read only by the switch in getWebResultByCallBack, so adding a constant also needs a case
	 * there. Without one, the constant falls to the logging default.
	 */
	public enum TASK_ID_LIST {
		//鸿运后援团
		METHOD_Post_HvFeedback_TASK, // 投诉建议提交
		/**
		 * Dispatched to GetCcBusySeasonHelpTask with four arguments: Integer, String, Integer,
		 * Integer.
		 */
		METHOD_GET_BusySeasonHelp_LIST_TASK, //鸿运后援团，求援信息列表
		/**
		 * Expects a MciHvBusyMutualBody and a list of String file paths.
		 */
		METHOD_Post_AddBusySeasonHelp_TASK, // 发布人工后援团
		/**
		 * Takes one String argument.
		 */
		METHOD_POST_HvDeleteSceneryTag_TASK, // 删除爆料标签
		/**
		 * Takes two String arguments in order.
		 */
		METHOD_GET_BusySeason_HelpInfo_TASK, //人工后援团，求援详情
		/**
		 * Same two-String argument layout as the busy-season detail request above.
		 */
		METHOD_GET_Recomment_HelpInfo_TASK, //闲游推荐详情
		/**
		 * Takes one String argument.
		 */
		METHOD_GET_BusySeason_Delete_TASK, //删除已发布求援信息

		//用户激励计划
		METHOD_POST_UPDATE_USER_SCORE, // 修改用户有效签到排名和积分

		//中心连--数据项目用请求
		METHOD_GET_SITE_LIST_TASK, // 搜索中心连项目列表
		/**
		 * Unlike METHOD_GET_SITE_LIST_TASK, this request puts a String before the List, so it
		 * needs four items instead of three.
		 */
		METHOD_XFXCGET_SITE_LIST_TASK, //获取项目列表
		/**
		 * Reads nothing from paramList, so the list may be empty or null for this request.
		 */
		METHOD_GET_CHEAK_BIND_TASK, // 获取绑定信息
		/**
		 * Needs eight items, three of which are numeric Strings parsed to int.
		 */
		METHOD_GET_SITE_DIR_TASK,  // 获取项目的项目树同步信息
		/**
		 * Expects a MciHvSceneryBody and a list of String paths.
		 */
		METHOD_POST_HvAddScenery_TASK, //新增景区信息
		/**
		 * Takes one String argument.
		 */
		METHOD_POST_HvAddSceneryTag_TASK, // 上传爆料标签
		/**
		 * Takes a single List of Strings.
		 */
		METHOD_GET_SYS_LOCALPHONEBELONG_TASK, // 号码归属地
		/**
		 * No case in the switch mentions this constant.
		 */
		METHOD_GET_CALL_LOG_TASK, // 用户当前项目的历史通话列表
		/**
		 * Needs nine items; see the case for the slot layout.
		 */
		METHOD_GET_SITE_DATA_TASK, // 获取项目的具体数据
		/**
		 * Same nine-slot layout as METHOD_GET_SITE_DATA_TASK.
		 */
		METHOD_GET_Hv_SITE_DATA_TASK, //获取鸿云项目信息
		/**
		 * Takes a List followed by a String.
		 */
		METHOD_GET_SITEUSER_MEMBERCOLLECT_TASK, // 获取项目成员收藏表
		/**
		 * Takes a List of Strings, a raw List, a String and a numeric String.
		 */
		METHOD_GET_SITE_MEMBERREL_TASK, // 获取关系数据
		/**
		 * Takes two Strings followed by two Lists.
		 */
		METHOD_POST_SITE_MEMBERREL_TASK, // 关系数据同步
		/**
		 * Takes two Strings followed by two Integers.
		 */
		METHOD_POST_SITE_MEMBERREMARK_TASK, // 提交备注
		/**
		 * Five Strings then a Boolean.
		 */
		METHOD_POST_SITE_SEARCH_TASK, //检索数据 在中心连找数据
		/**
		 * Same six-slot layout as METHOD_POST_SITE_SEARCH_TASK.
		 */
		METHOD_POST_XFXCSITE_SEARCH_TASK, //检索数据 在项目找数据
		/**
		 * Takes two Strings.
		 */
		METHOD_POST_SITE_OUT_TASK, //退出项目
		/**
		 * Takes a String and two Integers.
		 */
		METHOD_POST_UN_BIND_TASK, //解除绑定
		/**
		 * Takes one String.
		 */
		METHOD_POST_SITE_IGNORE_RECOM_TASK, // 忽略推荐
		/**
		 * Six items, with the Boolean at index 3.
		 */
		METHOD_POST_SITE_JOIN_TASK, // 项目加入
		/**
		 * Nine items, with the Boolean at index 4, so its list cannot be reused for
		 * METHOD_POST_SITE_JOIN_TASK.
		 */
		METHOD_XFXC_POST_SITE_JOIN_TASK, // 项目加入
		/**
		 * Seven Strings.
		 */
		METHOD_POST_SITE_REG_TASK, // 项目创建
		/**
		 * Two Strings and an Integer.
		 */
		METHOD_GET_SITE_MEMBERREMARK_TASK, // 获取"小相当"之最备注
		/**
		 * Three Integers.
		 */
		METHOD_GET_SITE_LISTLIKE_TASK, // 获取"有问必答"列表

		//公共服务接口
		METHOD_GET_Module_LIST_TASK, // 获取项目的模块信息
		/**
		 * Takes a single String.
		 */
		METHOD_GET_Recommend_LIST_TASK, // 获取推荐列表（公共服务接口）
		/**
		 * Three ints and a String.
		 */
		METHOD_GET_DataDict_LIST_TASK, // 获取数据字典列表

		//详细信息
		METHOD_POST_MODIFY_SUPPLY_TASK, // 供求信息企业补充修改
		/**
		 * Takes a single String.
		 */
		METHOD_GET_SupplyInfo_TASK, // 供求信息详情
		/**
		 * Two ints.
		 */
		METHOD_GET_FINANCE_LIST_TASK, //获取融资信息
		/**
		 * Reads nothing from paramList.
		 */
		METHOD_GET_FINANCEAD_LIST_TASK, //获取铜陵融资广告
		/**
		 * Takes a single String.
		 */
		METHOD_GET_FINANCE_COMPANYDETAIL_TASK, //获取融资信息详情

		//数据交换
		METHOD_GET_SUPPLY_LIST_TASK, // 供求信息列表
		/**
		 * Six items mixing Strings and ints; see its case.
		 */
		METHOD_GET_Project_LIST_TASK, // 我要投资信息列表
		/**
		 * Two Strings then two Integers.
		 */
		METHOD_GET_Supply_LIST_TASK, //我要合作信息list
		/**
		 * Integer, String, Integer, Integer.
		 */
		METHOD_GET_SupplyExt_LIST_TASK, // 获取供求信息企业补充列表
		//数据交换之我要投资
		METHOD_GET_Project_TASK, // 获取投资信息项目
		// 数据备注
		METHOD_POST_REMARK_TASK,   // 评论备注
		/**
		 * String, Integer, String.
		 */
		METHOD_GET_REMARKLIST_TASK, // 评论备注列表
		// 数据关注
		METHOD_POST_ADDATTENTION_TASK, // 添加数据关注
		/**
		 * Same three-slot layout as METHOD_POST_ADDATTENTION_TASK, so a caller can switch between
		 * adding and cancelling by changing only the id.
		 */
		METHOD_POST_CANCLEATTENTION_TASK, //取消数据关注
		// 数据修改
		METHOD_POST_MODIFY_PROJECT_TASK,  //投资修改
		// 数据筛选列表
		METHOD_GET_MYPROJECT_LIST_TASK, //我发布的投资信息
		/**
		 * Two Integers, same as METHOD_GET_MYPROJECT_LIST_TASK.
		 */
		METHOD_GET_MYATTENTIONPROJECT_LIST_TASK, //我关注的供求信息
		// 删除
		METHOD_POST_CHANGESTATE_RASK, // 删除，修改数据状态
		//法律服务
		METHOD_GET_LawYer_USERINFO_TASK,
		/**
		 * String, Boolean, then three ints.
		 */
		METHOD_GET_LawYer_LIST_TASK,  // 获取执业律师列表
		/**
		 * String then three ints, with no Boolean, so lists built for METHOD_GET_LawYer_LIST_TASK
		 * do not fit here.
		 */
		METHOD_GET_LawYer_LIST_LS_TASK,  // 获取实习、辅助律师列表
		/**
		 * String and two ints.
		 */
		METHOD_GET_LawYer_LISTADDDZ_TASK,   //对打电话、提问、见面列表增加点赞
		/**
		 * Takes a single String.
		 */
		METHOD_GET_LawYer_Call_TASK,   //获取打电话列表
		/**
		 * Same layout as METHOD_GET_LawYer_LISTADDDZ_TASK.
		 */
		METHOD_GET_LawYer_LISTQXDZ_TASK,   //取消打电话、提问、见面列表的点赞
		/**
		 * A String followed by a List of Strings.
		 */
		METHOD_GET_LawYer_QUESTION_TASK,   //获取赋值提问列表
		/**
		 * Two Strings.
		 */
		METHOD_GET_LawYer_LSQUESTION_TASK,   //获取实习、辅助律师提问列表
		/**
		 * Takes a single String.
		 */
		METHOD_GET_LawYer_LIST_DETAILS_TASK,   // 获取律师列表明细
		//闲仔帮
		// 商业类
		METHOD_GET_Business_LIST_TASK,//商业类列表
		/**
		 * Two Strings.
		 */
		METHOD_GET_Business_HelpInfo_TASK,//商业类详情
		/**
		 * A MciCcBusinessHelpPostInfo and a List of Strings.
		 */
		METHOD_PostCcAddBusinessHelp_TASK,//提交商业类帮助信息
		// 互助
		METHOD_GET_BusinessHelp_LIST_TASK,//互助列表

		/**
		 * Needs an ArrayList, not just any List, as its second item.
		 */
		METHOD_POST_CcAddProject_TASK, // 发布投资信息
		/**
		 * Needs an ArrayList, not just any List, as its second item.
		 */
		METHOD_POST_CcAddSupply_TASK,//发布供求信息

		//鸿运后援团

		//名仕赏 list
		METHOD_GET_COMMODITYLIST_TASK,//名仕赏列表啊
		//闲游荐 list
		METHOD_GET_RECOMMENTLIST_TASK,//闲游荐列表
		//名仕赏 detail
		METHOD_GET_COMMODITYDITAL_TASK,//名仕赏 detail
		//获取我发布的名仕赏
		METHOD_GET_COMMODITYMYLIST_TASK,//获取我发布的名仕赏
		//获取发布商品或服务的标签
		METHOD_GET_COMMODITYTAGS_TASK,//获取发布商品或服务的标签
		//获取推荐标签
		METHOD_GET_RECOMMENT_TASK,//获取推荐标签

		//名仕赏 comment list
		METHOD_GET_GETHVREMARKLIST_TASK,//名仕赏 commentl list
		// 数据备注
		METHOD_POST_HVREMARK_TASK,   // 评论备注
		// 数据关注
		METHOD_POST_ATTENTION_TASK,   // 收藏/取消收藏
		// 活动
		METHOD_GET_HVACTIVE_LIST_TASK, // 获取鸿运活动列表
		/**
		 * Five items: int, two Strings, two ints.
		 */
		METHOD_GET_HVACTIVEMANAGELIST,//我是管理员的活动列表
		/**
		 * Two ints.
		 */
		METHOD_GET_MYACTIVE_LIST_TASK,//我 参加 的活动列表
		/**
		 * Two Strings.
		 */
		METHOD_GET_ACTIVE_TASK,// 获取单个活动
		// 活动
		METHOD_POST_HVADDACTIVE,   // 新增活动
		/**
		 * Both lists must be ArrayList instances.
		 */
		METHOD_POST_HVMODIFYACTIVE,// 修改活动
		/**
		 * String and Integer.
		 */
		METHOD_POST_HVDELETEACTIVEIMG, // 删除活动配图
		/**
		 * Two Strings.
		 */
		METHOD_POST_HVADDACTIVEIMG, // 新增活动配图
		// 获取当前用户是否为管理员
		METHOD_GET_HVCHECKROLE, // 获取当前用户是否为管理员
		// 景区推荐
		METHOD_GET_HVSCENERY_LIST_TASK,// 景区推荐列表
		// 近期财务金融活动
		METHOD_GET_HVFINANCEIMAGES_TASK,// 获取财务金融轮播
		/**
		 * String and two Integers.
		 */
		METHOD_GET_HVFINANCELIST_TASK,// 获取金融服务列表
		/**
		 * Takes a single String.
		 */
		METHOD_GET_HVFINANCEINFO_TASK, // 金融服务的详情信息
		// 投诉建议
		METHOD_GET_FEEDBACK_LIST_TASK,// 投诉建议列表
		/**
		 * Reads nothing from paramList.
		 */
		METHOD_GET_FEEDBACK_COUNT_TASK,// 获取投诉建议中投诉和建议的数目
		// 获取特色景区推荐
		METHOD_GET_HVSPECIALSCENERY_LIST_TASK,// 取特色景区推荐
		/**
		 * Reads nothing from paramList.
		 */
		METHOD_GET_HVRECOMMENDEDSPECIAL_LIST_TASK,// 获取特色景区推荐
		//获取景区详情
		METHOD_GET_HVSCENERYINFO,//获取景区详情
		/**
		 * String, String, Integer, String, String.
		 */
		METHOD_POST_SITE_MEMBERCORRECT_TASK, // 成员信息纠错
		/**
		 * String and Integer; the context is passed to this task as well.
		 */
		METHOD_POST_SITE_MEMBERCOLLECT_TASK, // 收藏选中
		/**
		 * Three Strings.
		 */
		METHOD_POST_SITE_MEMBERRELMEMO_TASK, // 修改备注
		//媒体服务列表
		METHOD_GET_MEDIA_SITE_LIST_TASK, // 媒体服务模块
		/**
		 * Its String goes through execute rather than the constructor.
		 */
		METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK, // 媒体服务模块
		//新闻通知列表
		METHOD_GET_NOTICE_LIST,
		/**
		 * No case in the switch mentions this constant.
		 */
		METHOD_GET_NOTICE_BODY,

		//系统
		METHOD_POST_SYS_MODIFY_PASSWORD_TASK, //系统修改密码接口
		/**
		 * Three Strings.
		 */
		METHOD_POST_SYS_USER_REG, //智慧平台用户注册接口
		/**
		 * Integer then three Strings, with the context passed.
		 */
		METHOD_SEND_VERIFY_CODE, //动态密码发送
		/**
		 * Integer then two Strings, with the context passed.
		 */
		METHOD_SYS_VOICE_CODE,   //语音验证码
		METHOD_POST_SYS_USER_INFO, //用户修改自身信息
		METHOD_POST_SYS_USER_HEAD,//用户上传头像
		METHOD_GET_SYS_TODAY_TASK,//获取今日信息
		METHOD_GET_SYS_USER_RANK_LIST,//用户签到排行
		METHOD_GET_HvSceneryTags_TASK,//景区标签

		/**
		 * Reads nothing from paramList.
		 */
		METHOD_GET_SITE_JOIN_AUDIT,//获取项目信息-项目加入接口
		/**
		 * Reads nothing from paramList.
		 */
		METHOD_GET_HV_SITE_JOIN_AUDIT,//鸿运获取项目信息-项目加入接口
		/**
		 * Ten items; see the case for the layout.
		 */
		METHOD_POST_SITE_JOIN_AUDIT,//中心连项目加入审批

		METHOD_POST_SYS_USER_BIND,   //解绑绑定手机号
		METHOD_POST_SYS_USER_ORGAN, //修改部门
		METHOD_POST_SYS_USER_LOGOUT, //退出平台

		/**
		 * Integer and String, started with the version-dependent executor choice.
		 */
		METHOD_GET_SYS_REGION,
		METHOD_GET_SYS_DATA,        //获取数据字典
		METHOD_GET_SYS_USER_MESSAGE,//用户系统消息
		METHOD_GET_SYS_USER_INFO,//获取用户信息
		METHOD_POST_SYS_PUSH_USER_REG,//用户推送注册

		/**
		 * Five items: Integer, String, Integer, Integer, String.
		 */
		METHOD_GET_SYS_VERSION,//获取最新版本

		METHOD_POST_SYS_RESET_PASSWORD,//重置密码

		METHOD_POST_SYS_USER_LOCAL,//用户地理位置轨迹上报
		METHOD_POST_SYS_USER_TAG,//用户标签

		METHOD_GET_SYS_USER_TAG,//获取用户标签
		METHOD_GET_SYS_USER_LOCAL,//获取用户地理位置信息

		METHOD_POST_SYS_UPDATE_MSG_READ,//修改消息为已读状态
		METHOD_GET_SYS_SINGLE_USER_MESSAGE,//获取单个用户消息

		//惠民IM
		METHOD_GETIMMESSAGE_TASK,//获取惠民好友列表

		//鸿运后援团
		METHOD_GET_HvModule_LIST_TASK, // 获取项目的模块信息


		//活动地址
		METHOD_GET_HvActiveAddress_LIST_TASK,   //获取活动地址列表接口
		/**
		 * Two Strings.
		 */
		METHOD_POST_HvSetDefaultAddress_TASK,//设置默认地址
		METHOD_POST_HvDeleteAddress_TASK, //删除地址
		/**
		 * A MciHvAddress and a String.
		 */
		METHOD_POST_HvAddAddress_TASK,  //修改|新增 地址


		//人工服务台
		METHOD_POST_HVCHANGESTATE_TASK, //修改状态接口
		METHOD_GET_HvRichQuickList_TASK,//获取随手拍列表
		METHOD_GET_MyCommentRichQuickList_TASK,//获取我点评的随手拍列表
		METHOD_GET_HvRichImages_TASK,//获取轮播数据
		/**
		 * Reads nothing from paramList.
		 */
		METHOD_Get_HvCheckBind_TASK,//检测绑定接口
		/**
		 * Two Strings.
		 */
		METHOD_GET_HvRichQuickInfo_TASK,//返回随手拍详细信息
	}

    /** ----------------------------------------------------
     *  返回结果类型，bean等任意类型，请强转
     *  可以统一需要回调的地方
     ---------------------------------------------------- */
    public static AsyncTask getWebResultByCallBack(Context context, TASK_ID_LIST request, List<Object> paramList,
			TaskCallBack callBack) {
		// Stays null only when the default branch runs. Every case assigns the task returned by
		// execute or executeOnExecutor. Casts happen before the task is built, so a
		// ClassCastException, IndexOutOfBoundsException, NumberFormatException or
		// NullPointerException from a wrong paramList reaches the caller directly, and no task is
		// started. As AsyncTask requires, the method must be called on the main thread.
		AsyncTask mTask = null;
		// Switching on an enum throws NullPointerException when request is null, before any case
		// is chosen.
		switch (request)
		{


			//人工服务台start
			case METHOD_Post_HvFeedback_TASK:{
				// Index 0 must be a MciHvFeedBackBody. An empty list throws
				// IndexOutOfBoundsException here.
				MciHvFeedBackBody data = (MciHvFeedBackBody) paramList.get(0);
				// Plain execute with no version branch. On API 11 and later this task waits on
				// AsyncTask's shared serial executor behind any other plainly executed task.
				mTask = new PostHvFeedback(callBack,data).execute();
				break;
			}


			case METHOD_GET_BusySeasonHelp_LIST_TASK:{
				// The explicit intValue calls unbox, so a null in slot 0, 2 or 3 throws
				// NullPointerException. For example, paramList [1, "abc", 1, 10] passes the ints
				// 1, 1 and 10 around the String "abc".
				mTask = new GetCcBusySeasonHelpTask(callBack,((Integer)paramList.get(0)).intValue(),(String)paramList.get(1),((Integer)paramList.get(2)).intValue(),((Integer)paramList.get(3)).intValue()).execute();
				break;
			}

			case METHOD_Post_AddBusySeasonHelp_TASK:{//发布人工后援团
				MciHvBusyMutualBody body=(MciHvBusyMutualBody)paramList.get(0);
				// Generic type erasure means this cast checks only that the object is a List. A
				// non-String element fails later, inside the task.
				List<String> filePaths=(List<String>)paramList.get(1);
				mTask = new PostCcAddBusySeasonHelpTask(callBack,body,filePaths).execute();
				break;
			}

			case METHOD_POST_HvDeleteSceneryTag_TASK:{
				// Only index 0 is read; any extra items are ignored.
				mTask = new PostHvDeleteSceneryTagTask(callBack,(String)paramList.get(0)).execute(); // 删除爆料标签
				break;
			}
			case METHOD_GET_BusySeason_HelpInfo_TASK:{//人工后援团详情
				// Two String slots are read in order 0 then 1; anything after is ignored.
				mTask = new GetCcBusySeasonHelpInfoTask(callBack,(String)paramList.get(0),(String)paramList.get(1)).execute();
				break;
			}

            case METHOD_GET_Recomment_HelpInfo_TASK:{//闲游推荐详情
                // Same two-String layout as the busy-season detail case.
                mTask = new GetCcRecommentInfoTask(callBack,(String)paramList.get(0), (String)paramList.get(1)).execute();
                break;
            }
			case METHOD_GET_BusySeason_Delete_TASK:{//删除已发布求援信息
				// Only index 0 is read, and it must be a String.
				mTask = new PostHvDeleteBusyMutualTask(callBack,(String)paramList.get(0)).execute();
				break;
			}


			case METHOD_POST_UPDATE_USER_SCORE:{//修改用户有效签到排名和积分
				// Unlike most cases, the context is passed after the callback. Both Integer casts
				// accept null, leaving any null handling to the task.
				mTask = new PostSysUpdateUserScoreTask(callBack, context, (Integer)paramList.get(0), (Integer)paramList.get(1)).execute();
				break;
			}
			case METHOD_GET_SITE_LIST_TASK:{// 获取项目列表
				// executeOnExecutor exists only from API 11. At API 10 or below this branch must
				// use execute, which on those versions already runs tasks in parallel. At API 11
				// and later, plain execute runs tasks one at a time on a shared serial executor,
				// so the else branch gives the task its own pool and lets it start without waiting
				// behind other tasks.
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Three slots: a raw List, then two Strings.
					mTask = new GetSiteListTask(context, callBack, (List)paramList.get(0), (String)paramList.get(1), (String)paramList.get(2)).execute();
				}else{
					// A new cached thread pool is created for every call, so concurrent requests
					// of this kind never queue behind each other.
					mTask = new GetSiteListTask(context, callBack, (List)paramList.get(0), (String)paramList.get(1), (String)paramList.get(2)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}

			case METHOD_XFXCGET_SITE_LIST_TASK://获取项目列表
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Four slots: String, raw List, String, String. The leading String shifts the
					// List to index 1, unlike GetSiteListTask.
					mTask = new XFXCGetSiteListTask(context,callBack,(String) paramList.get(0),(List)paramList.get(1),(String) paramList.get(2),(String) paramList.get(3)).execute();
				}else{
					mTask = new XFXCGetSiteListTask(context,callBack,(String) paramList.get(0),(List)paramList.get(1),(String) paramList.get(2),(String) paramList.get(3)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}

			// 获得当前用户的绑定信息
			case METHOD_GET_CHEAK_BIND_TASK:{
				// paramList is never read here, so callers may pass null or an empty list.
				mTask = new XFXCCheckBindTask(callBack).execute();
				break;
			}
			case METHOD_GET_SITE_DIR_TASK: // 获取项目的项目树同步信息
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Eight slots: String, Integer, numeric String, numeric String, Boolean,
					// String, Integer, numeric String. Indexes 2, 3 and 7 go through
					// Integer.parseInt. For example, ["a", 1, "20", "0", true, "b", 2, "5"] passes
					// the ints 20, 0 and 5, while "abc" at index 2 throws NumberFormatException.
					mTask = new GetSiteDirTask(
							callBack,
							(String) paramList.get(0),
							(Integer) paramList.get(1),
							Integer.parseInt((String) paramList.get(2)),
							Integer.parseInt((String) paramList.get(3)), (Boolean) paramList.get(4), (String) paramList
									.get(5), (Integer) paramList.get(6), Integer.parseInt((String) paramList.get(7)))
							.execute();
				} else {
					// Same argument list as the branch above; the two must be changed together.
					mTask = new GetSiteDirTask(
							callBack,
							(String) paramList.get(0),
							(Integer) paramList.get(1),
							Integer.parseInt((String) paramList.get(2)),
							Integer.parseInt((String) paramList.get(3)), (Boolean) paramList.get(4), (String) paramList
									.get(5), (Integer) paramList.get(6), Integer.parseInt((String) paramList.get(7)))
							.executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}

			case METHOD_POST_HvAddScenery_TASK:{
				//新增爆料数据
				mTask = new PostHvAddScenery(callBack,(MciHvSceneryBody)paramList.get(0),(List<String>) paramList.get(1)).execute();
				break;
			}

			case METHOD_POST_HvAddSceneryTag_TASK:{
				// One String slot.
				mTask = new PostHvAddSceneryTagTask(callBack,(String)paramList.get(0)).execute(); // 上传爆料标签
				break;
			}

			case METHOD_GET_SYS_LOCALPHONEBELONG_TASK:{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Only a List at index 0; its element type is not checked by the cast.
					mTask = new GetSysLocalPhoneBelongTask(callBack,(List<String>)paramList.get(0)).execute();
				}else{
					mTask = new GetSysLocalPhoneBelongTask(callBack,(List<String>)paramList.get(0)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}

			case METHOD_GET_SITE_DATA_TASK:{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Nine slots. These follow the site-dir layout, with a raw List inserted at
					// index 5, which moves the String to 6, the Integer to 7 and the parsed String
					// to 8. For example, ["a", 1, "20", "0", true, list, "b", 2, "5"] passes the
					// ints 20, 0 and 5.
					mTask = new GetSiteDataTask(
							callBack,
							(String) paramList.get(0),
							(Integer) paramList.get(1),
							Integer.parseInt((String) paramList.get(2)),
							Integer.parseInt((String) paramList.get(3)), (Boolean) paramList.get(4),
							(List)paramList.get(5), (String) paramList.get(6), (Integer) paramList.get(7), Integer.parseInt((String) paramList.get(8))).execute();
				} else {
					// Mirrors the argument list of the legacy branch; keep both in step.
					mTask = new GetSiteDataTask(
							callBack,
							(String) paramList.get(0),
							(Integer) paramList.get(1),
							Integer.parseInt((String) paramList.get(2)),
							Integer.parseInt((String) paramList.get(3)), (Boolean) paramList.get(4),
							(List)paramList.get(5), (String) paramList.get(6), (Integer) paramList.get(7), Integer.parseInt((String) paramList.get(8))).executeOnExecutor(Executors.newCachedThreadPool());

				}
				break;
			}

			case METHOD_GET_Hv_SITE_DATA_TASK:{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Same nine-slot layout and parsing as GetSiteDataTask, so a list built for
					// one of these two requests fits the other.
					mTask = new XFXCGetHvSiteDataTask(
							callBack,
							(String) paramList.get(0),
							(Integer) paramList.get(1),
							Integer.parseInt((String) paramList.get(2)),
							Integer.parseInt((String) paramList.get(3)), (Boolean) paramList.get(4),
							(List)paramList.get(5), (String) paramList.get(6), (Integer) paramList.get(7), Integer.parseInt((String) paramList.get(8))).execute();
				} else {
					// Mirrors the legacy branch argument for argument.
					mTask = new XFXCGetHvSiteDataTask(
							callBack,
							(String) paramList.get(0),
							(Integer) paramList.get(1),
							Integer.parseInt((String) paramList.get(2)),
							Integer.parseInt((String) paramList.get(3)), (Boolean) paramList.get(4),
							(List)paramList.get(5), (String) paramList.get(6), (Integer) paramList.get(7), Integer.parseInt((String) paramList.get(8))).executeOnExecutor(Executors.newCachedThreadPool());

				}
				break;
			}

			case METHOD_GET_SITEUSER_MEMBERCOLLECT_TASK: // 获取项目成员收藏表
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Two slots: raw List, then String.
					mTask = new GetSiteUserMemberCollectTask(callBack,(List)paramList.get(0),(String)paramList.get(1))
							.execute();
				} else {
					mTask = new GetSiteUserMemberCollectTask(callBack,(List)paramList.get(0),(String)paramList.get(1))
							.executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}

			case METHOD_GET_SITE_MEMBERREL_TASK: // 获取关系数据
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Four slots: List of Strings, raw List, String, and a numeric String parsed
					// to int at index 3.
					mTask = new GetSiteMemberRelTask(callBack,(List<String>) paramList.get(0),(List)paramList.get(1), (String) paramList.get(2), Integer.parseInt((String) paramList.get(3))).execute();
				} else {
					mTask = new GetSiteMemberRelTask(callBack,(List<String>) paramList.get(0),(List)paramList.get(1), (String) paramList.get(2), Integer.parseInt((String) paramList.get(3))).executeOnExecutor(Executors.newCachedThreadPool());
				}

				break;
			}
			case METHOD_POST_SITE_MEMBERREL_TASK:// 关系数据同步
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Four slots: String, String, raw List, raw List.
					mTask = new PostSiteMemberRelTask(callBack,(String)paramList.get(0),(String)paramList.get(1),(List)paramList.get(2),(List)paramList.get(3)).execute();
				} else {
					mTask = new PostSiteMemberRelTask(callBack,(String)paramList.get(0),(String)paramList.get(1),(List)paramList.get(2),(List)paramList.get(3)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}
			case METHOD_POST_SITE_MEMBERREMARK_TASK:// 提交备注
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Four slots: two Strings, then two Integers that are passed through as
					// objects.
					mTask = new PostSiteMemberRemarkTask(callBack,(String)paramList.get(0),
							(String)paramList.get(1), (Integer)paramList.get(2), (Integer)paramList.get(3)).execute();
				} else {
					mTask = new PostSiteMemberRemarkTask(callBack,(String)paramList.get(0),
							(String)paramList.get(1), (Integer)paramList.get(2), (Integer)paramList.get(3)).executeOnExecutor(Executors.newCachedThreadPool());
				}

				break;
			}
			case METHOD_POST_SITE_SEARCH_TASK:// 检索数据 在中心连找数据
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Five Strings, then a Boolean at index 5. The String "true" there would throw
					// ClassCastException; it must be a Boolean object.
					mTask = new PostSiteSearchTask(callBack,(String)paramList.get(0),(String)paramList.get(1),
							(String)paramList.get(2), (String)paramList.get(3), (String)paramList.get(4), (Boolean) paramList.get(5)).execute();
				} else {
					mTask = new PostSiteSearchTask(callBack,(String)paramList.get(0),(String)paramList.get(1),
							(String)paramList.get(2), (String)paramList.get(3), (String)paramList.get(4), (Boolean) paramList.get(5)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}

			case METHOD_POST_XFXCSITE_SEARCH_TASK:// 检索数据 在项目找数据
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Same six-slot layout as the center-link search, with a different task class.
					mTask = new XFXCPostSiteSearchTask(callBack,(String)paramList.get(0),(String)paramList.get(1),
							(String)paramList.get(2), (String)paramList.get(3), (String)paramList.get(4), (Boolean) paramList.get(5)).execute();
				} else {
					mTask = new XFXCPostSiteSearchTask(callBack,(String)paramList.get(0),(String)paramList.get(1),
							(String)paramList.get(2), (String)paramList.get(3), (String)paramList.get(4), (Boolean) paramList.get(5)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}

			case METHOD_POST_SITE_OUT_TASK:// 退出项目
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Two String slots.
					mTask = new PostSiteOutTask(callBack,(String)paramList.get(0),(String)paramList.get(1)).execute();
				} else {
					mTask = new PostSiteOutTask(callBack,(String)paramList.get(0),(String)paramList.get(1)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}
			case METHOD_POST_UN_BIND_TASK:// 解除绑定
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Three slots: String, Integer, Integer.
					mTask = new PostHvUnBindTask(callBack,(String)paramList.get(0),(Integer)paramList.get(1),
							(Integer)paramList.get(2)).execute();
				} else {
					mTask = new PostHvUnBindTask(callBack,(String)paramList.get(0),(Integer)paramList.get(1),
							(Integer)paramList.get(2)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}

			case METHOD_POST_SITE_IGNORE_RECOM_TASK:// 忽略推荐
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// One String slot.
					mTask = new PostSiteIgnoreRecomTask(callBack,(String)paramList.get(0)).execute();
				} else {
					mTask = new PostSiteIgnoreRecomTask(callBack,(String)paramList.get(0)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}
			case METHOD_POST_SITE_JOIN_TASK: // 中心连项目加入
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Six slots: three Strings, a Boolean at index 3, then two Strings.
					mTask = new PostSiteJoinTask(callBack,(String)paramList.get(0), (String)paramList.get(1),
							(String)paramList.get(2), (Boolean) paramList.get(3), (String)paramList.get(4), (String)paramList.get(5)).execute();
				} else {
					mTask = new PostSiteJoinTask(callBack,(String)paramList.get(0), (String)paramList.get(1),
							(String)paramList.get(2), (Boolean) paramList.get(3), (String)paramList.get(4), (String)paramList.get(5)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}
			case METHOD_XFXC_POST_SITE_JOIN_TASK: // 项目加入
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Nine slots: four Strings, a Boolean at index 4, two Strings, then two
					// Integers at 7 and 8. This layout differs from the center-link join at the
					// Boolean position.
					mTask = new XFXCPostSiteJoinTask(callBack
							,(String)paramList.get(0), (String)paramList.get(1)
							,(String)paramList.get(2), (String)paramList.get(3), (Boolean) paramList.get(4), (String)paramList.get(5), (String)paramList.get(6),
							(Integer) paramList.get(7), (Integer) paramList.get(8)).execute();
				} else {
					mTask = new XFXCPostSiteJoinTask(callBack
							,(String)paramList.get(0), (String)paramList.get(1)
							,(String)paramList.get(2), (String)paramList.get(3), (Boolean) paramList.get(4), (String)paramList.get(5), (String)paramList.get(6),
							(Integer) paramList.get(7), (Integer) paramList.get(8)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}
			case METHOD_POST_SITE_REG_TASK: // 项目创建
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Seven String slots, indexes 0 to 6.
					mTask = new PostSiteRegTask(callBack,(String)paramList.get(0), (String)paramList.get(1),
							(String)paramList.get(2), (String)paramList.get(3), (String)paramList.get(4), (String)paramList.get(5), (String)paramList.get(6)).execute();
				} else {
					mTask = new PostSiteRegTask(callBack,(String)paramList.get(0), (String)paramList.get(1),
							(String)paramList.get(2), (String)paramList.get(3), (String)paramList.get(4), (String)paramList.get(5), (String)paramList.get(6)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}
			case METHOD_GET_SITE_MEMBERREMARK_TASK: //获取"小相当"之最备注
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Three slots: String, String, Integer.
					mTask = new GetSiteMemberRemarkTask(callBack,(String)paramList.get(0),(String)paramList.get(1),(Integer)paramList.get(2)).execute();
				} else {
					mTask = new GetSiteMemberRemarkTask(callBack,(String)paramList.get(0),(String)paramList.get(1),(Integer)paramList.get(2)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}
			case METHOD_GET_SITE_LISTLIKE_TASK: // 获取"有问必答"列表
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Three Integer slots.
					mTask = new GetSiteListLikeTask(callBack,(Integer)paramList.get(0),(Integer)paramList.get(1),(Integer)paramList.get(2)).execute();
				} else {
					mTask = new GetSiteListLikeTask(callBack,(Integer)paramList.get(0),(Integer)paramList.get(1),(Integer)paramList.get(2)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}

			// 公共服务接口
            //获取项目项目模块信息列表
            case METHOD_GET_Module_LIST_TASK: {
                // Casting an Object to the primitive boolean first casts to Boolean and then
                // unboxes. A null throws NullPointerException, and a non-Boolean throws
                // ClassCastException.
                mTask = new GetCcModuleListTask(callBack, (boolean) paramList.get(0), (String) paramList.get(1)).execute();
                break;
            }
            //获取推荐标签列表
            case METHOD_GET_Recommend_LIST_TASK: {
                mTask = new GetCcRecommendListTask(callBack, (String) paramList.get(0)).execute();
                break;
            }
            //获取数据字典信息列表
            case METHOD_GET_DataDict_LIST_TASK: {
                // The (int) casts go through Integer, so a Long or Short in these slots throws
                // ClassCastException even if its value fits in an int. Layout: int, int, int,
                // String.
                mTask = new GetCcDataDictListTask(callBack, (int) paramList.get(0), (int) paramList.get(1)
                        , (int) paramList.get(2), (String) paramList.get(3)).execute();
                break;
            }

            //供求信息模块
            case METHOD_POST_MODIFY_SUPPLY_TASK: {
                // Four slots: String id, MciCcSupplyPostInfo, list of String paths, raw List.
                mTask = new PostCcModifySupplyTask(callBack
                        , (String) paramList.get(0)
                        , (MciCcSupplyPostInfo) paramList.get(1)
                        , (List<String>) paramList.get(2)
						, (List) paramList.get(3)
                ).execute();
                break;
            }
            case METHOD_GET_SupplyInfo_TASK: {
                // One String slot.
                mTask = new GetCcSupplyInfoTask(callBack, (String) paramList.get(0)).execute();
                break;
            }
			case METHOD_POST_CcAddSupply_TASK:
				// The cast is to ArrayList, not List, so a LinkedList or a list from Arrays.asList
				// throws ClassCastException here. The other cases that cast to List accept any
				// implementation.
				mTask = new PostCcAddSupplyTask(callBack, (MciCcSupplyPostInfo) paramList.get(0), (ArrayList<String>) paramList.get(1)).execute();
				break;

            //融资服务模块
            case METHOD_GET_FINANCE_LIST_TASK: {
                // Two int slots, unboxed through Integer.
                mTask = new GetFinanceListTask(callBack, (int) paramList.get(0), (int) paramList.get(1)).execute();
                break;
            }
            case METHOD_GET_FINANCEAD_LIST_TASK: {
                // No paramList access.
                mTask = new GetFinanceAdListTask(callBack).execute();
                break;
            }
            case METHOD_GET_FINANCE_COMPANYDETAIL_TASK: {
                // One String slot.
                mTask = new GetFinanceCompanyDetailsTask(callBack, (String) paramList.get(0)).execute();
                break;
            }
            //惠民项目列表
			case METHOD_GET_Project_LIST_TASK:{
				// Six slots: String, int, String, String, int, int. The (int) casts unbox, so a
				// null throws NullPointerException.
				mTask = new GetCcProjectListTask(callBack,(String) paramList.get(0),(int) paramList.get(1),(String) paramList.get(2),(String) paramList.get(3),(int) paramList.get(4),(int) paramList.get(5)).execute();
				break;
			}
			case METHOD_GET_Supply_LIST_TASK:
			{
				// Four slots: String, String, Integer, Integer. The last two are unboxed
				// explicitly.
				mTask = new GetCcSupplyListTask(callBack,(String) paramList.get(0),(String) paramList.get(1),((Integer)paramList.get(2)).intValue(),((Integer)paramList.get(3)).intValue()).execute();
				break;
			}
			case METHOD_GET_SupplyExt_LIST_TASK:
			{
				// Four slots: Integer, String, Integer, Integer, with the Integers unboxed.
				mTask = new GetCcSupplyExtListTask(callBack,((Integer)paramList.get(0)).intValue(),(String) paramList.get(1),((Integer)paramList.get(2)).intValue(),((Integer)paramList.get(3)).intValue()).execute();
				break;
			}
			case METHOD_GET_Project_TASK:
			{
				// Two String slots.
				mTask = new GetCcProjectTask(callBack,(String) paramList.get(0),(String)paramList.get(1)).execute();
				break;
			}
			case METHOD_POST_REMARK_TASK:
			{
				// Four slots: three Strings and a Boolean at index 3.
				mTask = new PostCcRemarkTask(callBack,(String)paramList.get(0),(String)paramList.get(1),(String)paramList.get(2),(Boolean)paramList.get(3)).execute();
				break;
			}
			//项目备注列表
			case METHOD_GET_REMARKLIST_TASK:
			{
				// Three slots: String, Integer, String.
				mTask = new GetCcRemarkListTask(callBack,(String)paramList.get(0),(Integer)paramList.get(1), (String)paramList.get(2)).execute();
				break;
			}
			case METHOD_POST_ADDATTENTION_TASK:
			{
				// Three slots: String, Integer, Integer.
				mTask = new PostCcAddAttentionTask(callBack,(String)paramList.get(0),(Integer)paramList.get(1), (Integer)paramList.get(2)).execute();
				break;
			}
			case METHOD_POST_CANCLEATTENTION_TASK:
			{
				// Uses the same slot layout as the add-attention case.
				mTask = new PostCcCancelAttentionTask(callBack,(String)paramList.get(0),(Integer)paramList.get(1),(Integer)paramList.get(2)).execute();
				break;
			}
			case METHOD_POST_MODIFY_PROJECT_TASK:
			{
				// Same order as the supply-modify case (id, body, String paths, raw List), with a
				// MciCcProjectBodyBase body.
				mTask = new PostCcModifyProjectTask(callBack, (String) paramList.get(0), (MciCcProjectBodyBase) paramList.get(1), (List<String>) paramList.get(2)
						, (List) paramList.get(3)).execute();
				break;
			}
			case METHOD_POST_CcAddProject_TASK:
				// The second slot must be an ArrayList instance, as with PostCcAddSupplyTask.
				mTask = new PostCcAddProjectTask(callBack, (MciCcProjectBodyBase) paramList.get(0), (ArrayList<String>) paramList.get(1)).execute();
				break;
			case METHOD_GET_MYPROJECT_LIST_TASK:
			{
				// Two Integer slots.
				mTask = new GetCcMyPublishProjectListTask(callBack, (Integer) paramList.get(0), (Integer) paramList.get(1)).execute();
				break;
			}
			case METHOD_GET_MYATTENTIONPROJECT_LIST_TASK:
			{
				// Two Integer slots, same as the published-project list.
				mTask = new GetCcMyAttentionProjectListTask(callBack, (Integer) paramList.get(0), (Integer) paramList.get(1)).execute();
				break;
			}
			case METHOD_POST_CHANGESTATE_RASK:
			{
				// Two slots: String, Integer.
				mTask = new PostCcChangeStateTask(callBack,(String)paramList.get(0),(Integer)paramList.get(1)).execute();
				break;
			}

            case METHOD_GET_LawYer_USERINFO_TASK: {
                // No paramList access.
                mTask = new GetLawYerUserInfoTask(callBack).execute();
                break;
            }
            case METHOD_GET_LawYer_LIST_TASK: {
                // Five slots: String, Boolean, then three ints unboxed through Integer.
                mTask = new GetLawYerListTask(callBack, (String) paramList.get(0)
                        , (Boolean) paramList.get(1),(int) paramList.get(2)
						,(int) paramList.get(3),(int) paramList.get(4)).execute();
                break;
            }
            case METHOD_GET_LawYer_LIST_LS_TASK: {
                // Four slots: String then three ints. There is no Boolean, unlike the
                // practising-lawyer list.
                mTask = new GetLawYerListLSTask(callBack, (String) paramList.get(0)
                        , (int) paramList.get(1),(int) paramList.get(2),(int) paramList.get(3)).execute();
                break;
            }
            case METHOD_GET_LawYer_LISTADDDZ_TASK: {
                // Three slots: String, int, int.
                mTask = new GetLawYerListAddDZTask(callBack, (String) paramList.get(0), (int) paramList.get(1),(int) paramList.get(2)).execute();
                break;
            }
            case METHOD_GET_LawYer_Call_TASK: {
                // One String slot.
                mTask = new GetLawYerCallLogTask(callBack,(String) paramList.get(0)).execute();
                break;
            }
            case METHOD_GET_LawYer_LISTQXDZ_TASK: {
                // Same three-slot layout as the add-like case, so only the id changes between the
                // two.
                mTask = new GetLawYerListQXDZTask(callBack, (String) paramList.get(0), (int) paramList.get(1),(int) paramList.get(2)).execute();
                break;
            }
            case METHOD_GET_LawYer_QUESTION_TASK: {
                // Two slots: String, then an unchecked List of Strings.
                mTask = new GetLawYerQuestionTask(callBack, (String) paramList.get(0),(List<String>)paramList.get(1)).execute();
                break;
            }
            case METHOD_GET_LawYer_LSQUESTION_TASK: {
                // Two String slots.
                mTask = new GetLawYerLSQuestionTask(callBack, (String) paramList.get(0),(String) paramList.get(1)).execute();
                break;
            }
            case METHOD_GET_LawYer_LIST_DETAILS_TASK: {
                // One String slot.
                mTask = new GetLawYerListItemDetailTask(callBack, (String) paramList.get(0)).execute();
                break;
            }
            //商业类模块
            case METHOD_GET_Business_LIST_TASK:
                // Unbraced case. Three slots: String, int, int.
                mTask = new GetBusinessListTask(callBack, (String) paramList.get(0), (int) paramList.get(1), (int) paramList.get(2)).execute();
                break;
            case METHOD_GET_Business_HelpInfo_TASK:
                // Two String slots.
                mTask = new GetCcBusinessHelpInfoTask(callBack, (String) paramList.get(0), (String) paramList.get(1)).execute();
                break;
            case METHOD_PostCcAddBusinessHelp_TASK:
                // This cast accepts any List, unlike the ArrayList casts in the other publish
                // cases.
                mTask = new PostCcAddBusinessHelpTask(callBack, (MciCcBusinessHelpPostInfo) paramList.get(0), (List<String>) paramList.get(1)).execute();
                break;
            case METHOD_GET_BusinessHelp_LIST_TASK: {
                // Six slots: String, int, String, int, int, int.
                mTask = new GetCcBusinessHelpListTask(callBack, (String) paramList.get(0), (int) paramList.get(1), (String) paramList.get(2), (int) paramList.get(3), (int) paramList.get(4), (int) paramList.get(5)).execute();
                break;
            }

            //鸿运后援团

            case METHOD_GET_COMMODITYLIST_TASK: {
                // Eight slots: int, four Strings, then three ints. The (int) casts throw
                // NullPointerException on null.
                mTask = new GetCommodityListTask(callBack
						, (int) paramList.get(0)
						, (String)paramList.get(1)
						, (String)paramList.get(2)
						,(String)paramList.get(3)
						, (String)paramList.get(4)
						,(int) paramList.get(5)
						, (int) paramList.get(6)
						,(int) paramList.get(7)
				).execute();
                break;
            }
           // 闲游荐list
            case METHOD_GET_RECOMMENTLIST_TASK: {
                // Seven slots: int, three Strings, three ints. That is one String fewer than the
                // commodity list, so index 4 is an int here but a String there.
                mTask = new GetRecommentListTask(callBack
                        , (int) paramList.get(0)
                        , (String)paramList.get(1)
                        , (String)paramList.get(2)
                        ,(String)paramList.get(3)
                        ,(int) paramList.get(4)
                        , (int) paramList.get(5)
                        ,(int) paramList.get(6)
                ).execute();
                break;
            }
			case METHOD_GET_COMMODITYDITAL_TASK: {
				// Two String slots.
				mTask = new GetCommodityDeatilsTask(callBack, (String) paramList.get(0), (String) paramList.get(1)).execute();
				break;
			}
			case METHOD_GET_COMMODITYMYLIST_TASK: {
				// Two int slots.
				mTask = new GetCommodityMyListTask(callBack, (int) paramList.get(0), (int) paramList.get(1)).execute();
				break;
			}
			case METHOD_GET_COMMODITYTAGS_TASK: {
				// No paramList access.
				mTask = new GetCommodityTagsTask(callBack).execute();
				break;
			}
			case METHOD_GET_RECOMMENT_TASK: {
				// No paramList access.
				mTask = new GetRecommentTagsTask(callBack).execute();
				break;
			}
			case METHOD_GET_GETHVREMARKLIST_TASK: {
				// Three slots: String, int, String.
				mTask = new GetHvRemarkListTask(callBack
						, (String) paramList.get(0)
						, (int) paramList.get(1)
						, (String) paramList.get(2)).execute();
				break;
			}
			//数据备注
			case METHOD_POST_HVREMARK_TASK:
			{
				// Same four-slot layout as PostCcRemarkTask: three Strings and a Boolean.
				mTask = new PostHvRemarkTask(callBack,(String)paramList.get(0),(String)paramList.get(1),(String)paramList.get(2),(Boolean)paramList.get(3)).execute();
				break;
			}
			case METHOD_POST_ATTENTION_TASK:
			{
				// Two slots: String, Integer.
				mTask = new PostHvAttentionTask(callBack,(String)paramList.get(0),(Integer)paramList.get(1)).execute();
				break;
			}

			case METHOD_GET_HVACTIVE_LIST_TASK: {
				// Six slots: int, three Strings, two ints.
				mTask = new GetHvActiveListTask(callBack
						, (int) paramList.get(0)
						,(String) paramList.get(1)
						,(String) paramList.get(2)
						, (String) paramList.get(3)
						,(int) paramList.get(4)
						,(int) paramList.get(5)).execute();
				break;
			}
			case METHOD_GET_HVACTIVEMANAGELIST: {
				// Five slots: int, two Strings, two ints.
				mTask = new GetHvActiveManageListTask(callBack
						,(int) paramList.get(0)
						,(String) paramList.get(1)
						,(String) paramList.get(2)
						,(int) paramList.get(3)
						,(int) paramList.get(4)).execute();
				break;
			}
			case METHOD_GET_MYACTIVE_LIST_TASK:	{
				// Two int slots.
				mTask = new GetHvMyActiveListTask(callBack,(int) paramList.get(0),(int) paramList.get(1)).execute();
				break;
			}
			case METHOD_GET_ACTIVE_TASK:{
				// Two String slots.
				mTask = new GetHvActiveInfoTask(callBack,(String)paramList.get(0),(String) paramList.get(1)).execute();
				break;
			}
			case METHOD_POST_HVADDACTIVE:{
				// The second slot must be an ArrayList of Strings.
				mTask = new PostHvAddActiveTask(callBack,(MciHvCulturalHallBody)paramList.get(0),(ArrayList<String>) paramList.get(1)).execute();
				break;
			}
			case METHOD_POST_HVMODIFYACTIVE:{
				// Four slots: String, body, ArrayList of Strings, ArrayList of Integers. Both
				// lists must be ArrayList instances, or ClassCastException is thrown.
				mTask = new PostHvModifyActiveTask(callBack,(String)paramList.get(0),(MciHvCulturalHallBody)paramList.get(1),(ArrayList<String>) paramList.get(2),(ArrayList<Integer>) paramList.get(3)).execute();
				break;
			}
			case METHOD_POST_HVDELETEACTIVEIMG:{
				// Two slots: String, Integer.
				mTask = new PostHvDeleteActiveImgTask(callBack,(String)paramList.get(0),(Integer) paramList.get(1)).execute();
				break;
			}
			case METHOD_POST_HVADDACTIVEIMG:{
				// Two String slots.
				mTask = new PostHvAddActiveImgTask(callBack,(String)paramList.get(0),(String) paramList.get(1)).execute();
				break;
			}
			case METHOD_GET_HVCHECKROLE:{
				// Two slots: String, Integer.
				mTask = new GetHvCheckRoleTask(callBack,(String)paramList.get(0),(Integer) paramList.get(1)).execute();
				break;
			}
			case METHOD_GET_HVSCENERY_LIST_TASK:{
				// Four slots: Integer, String, Integer, Integer, unboxed explicitly.
				mTask = new GetHvSceneryListTask(callBack,((Integer)paramList.get(0)).intValue(),(String) paramList.get(1),((Integer)paramList.get(2)).intValue(),((Integer)paramList.get(3)).intValue()).execute();
				break;
			}
			case METHOD_GET_HVFINANCEIMAGES_TASK:{
				// No paramList access.
				mTask = new GetHvFinanceImagesTask(callBack).execute();
				break;

			}
			case METHOD_GET_HVFINANCELIST_TASK:{
				// Three slots: String, then two Integers unboxed explicitly.
				mTask = new GetHvFinanceListTask(callBack,(String) paramList.get(0),((Integer)paramList.get(1)).intValue(),((Integer)paramList.get(2)).intValue()).execute();
				break;
			}
			case METHOD_GET_HVFINANCEINFO_TASK:{
				// One String slot.
				mTask = new GetHvFinanceInfoTask(callBack,(String) paramList.get(0)).execute();
				break;
			}
			// Two Integer slots, unboxed explicitly.
			case METHOD_GET_FEEDBACK_LIST_TASK:{mTask = new GetFeedbackListTask(callBack,((Integer)paramList.get(0)).intValue(),((Integer)paramList.get(1)).intValue()).execute();
				break;
			}
			case METHOD_GET_FEEDBACK_COUNT_TASK:{
				// No paramList access.
				mTask = new GetFeedbackCountTask(callBack).execute();break;
			}
			case METHOD_GET_HVSPECIALSCENERY_LIST_TASK:{
				// Three slots: String, Integer, Integer.
				mTask = new GetHvSpecialSceneryListTask(callBack,(String) paramList.get(0),((Integer)paramList.get(1)).intValue(),((Integer)paramList.get(2)).intValue()).execute();
				break;
			}
			case METHOD_GET_HVRECOMMENDEDSPECIAL_LIST_TASK:{
				// No paramList access.
				mTask = new GetHvRecommendedSpecialListTask(callBack).execute();
				break;
			}
			case METHOD_GET_HVSCENERYINFO:{
				// Two String slots.
				mTask = new GetHvSceneryInfoTask(callBack,(String)paramList.get(0),(String)paramList.get(1)).execute();
				break;
			}
			case METHOD_POST_SITE_MEMBERCORRECT_TASK: // 成员信息纠错
			{
				// Version branch as in the site-list case. Five slots: String, String, Integer,
				// String, String.
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					mTask = new PostSiteMemberCorrectTask(callBack,(String)paramList.get(0),(String)paramList.get(1), (Integer)paramList.get(2), (String)paramList.get(3), (String)paramList.get(4)).execute();
				} else {
					mTask = new PostSiteMemberCorrectTask(callBack,(String)paramList.get(0),(String)paramList.get(1), (Integer)paramList.get(2), (String)paramList.get(3), (String)paramList.get(4)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}
			case METHOD_POST_SITE_MEMBERCOLLECT_TASK: // 收藏选中
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Context goes first here. Two slots: String, Integer.
					mTask = new PostSiteMemberCollectTask(context,callBack,(String)paramList.get(0),(Integer)paramList.get(1)).execute();
				} else {
					mTask = new PostSiteMemberCollectTask(context,callBack,(String)paramList.get(0),(Integer)paramList.get(1)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}
			case METHOD_POST_SITE_MEMBERRELMEMO_TASK: // 修改备注
			{
				if (android.os.Build.VERSION.SDK_INT <= 10) {
					// Three String slots; the other branch must pass the same three.
					mTask = new PostSiteMemberRelMemoTask(callBack,(String)paramList.get(0),(String)paramList.get(1), (String)paramList.get(2)).execute();
				} else {
					mTask = new PostSiteMemberRelMemoTask(callBack,(String)paramList.get(0),(String)paramList.get(1),(String)paramList.get(2)).executeOnExecutor(Executors.newCachedThreadPool());
				}
				break;
			}
			case METHOD_GET_MEDIA_SITE_LIST_TASK: {
				// Context plus four slots: raw List and three Strings. Plain execute, with no
				// version branch.
				mTask = new GetMediaSiteListTask(context, callBack, (List)paramList.get(0), (String)paramList.get(1), (String)paramList.get(2), (String)paramList.get(3)).execute();
				break;
			}
			case METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK: {
				// The String goes through execute's varargs rather than the constructor, so it
				// reaches the task's background method as its first parameter. The constructor
				// gets only the context and the callback.
				mTask = new GetMediaLeftSiteListTask(context, callBack).execute((String)paramList.get(0));
				break;
			}
			case METHOD_GET_NOTICE_LIST: {
				// Five Strings pass through execute's varargs in list order, becoming the
				// background method's parameters 0 to 4.
				mTask = new GetNoticeListTask(context, callBack).execute((String)paramList.get(0), (String)paramList.get(1), (String)paramList.get(2), (String)paramList.get(3), (String)paramList.get(4));
				break;
			}

			//系统
			case METHOD_POST_SYS_MODIFY_PASSWORD_TASK: {
				// Two String slots.
				mTask = new PostSysModifyPasswordTask(callBack,(String)paramList.get(0),(String)paramList.get(1)).execute(); //修改密码
				break;
			}

			case METHOD_POST_SYS_USER_REG: {
				//用户注册
				mTask = new PostSysUserRegTask(callBack,(String)paramList.get(0),(String)paramList.get(1),(String)paramList.get(2)).execute();
				break;
			}

			case METHOD_SEND_VERIFY_CODE: {//动态密码
				// Context plus four slots: Integer, then three Strings.
				mTask = new SendVerifyCodeTask(context,callBack,(Integer) paramList.get(0),(String)paramList.get(1),(String)paramList.get(2),(String)paramList.get(3)).execute();
				break;
			}

			case METHOD_SYS_VOICE_CODE: {//语音验证码
				// Context plus three slots: Integer, String, String.
				mTask = new GetSysVoiceCodeTask(context,callBack,(Integer) paramList.get(0),(String)paramList.get(1),(String)paramList.get(2)).execute();
				break;
			}

			case METHOD_POST_SYS_USER_INFO: { //用户修改自身信息
				// Two slots: Integer, String.
				mTask = new PostSysUserInfoTask(context,callBack,(Integer) paramList.get(0), (String)paramList.get(1)).execute();
				break;
			}

			case METHOD_POST_SYS_USER_HEAD: { //用户上传头像
				// One String slot.
				mTask = new PostSysUserHeadTask(context,callBack,(String)paramList.get(0)).execute();
				break;
			}

			case METHOD_GET_SYS_TODAY_TASK: { //获取今日信息
				// Callback comes before context here, unlike the context-first tasks around it.
				// Constructor order varies from task to task.
				mTask = new GetSysTodayTask(callBack,context).execute();
				break;
			}

			case METHOD_GET_SYS_USER_RANK_LIST: {//用户签到排行
				// No paramList access.
				mTask = new GetSysUserRankListTask(callBack,context).execute();
				break;
			}

			case METHOD_GET_HvSceneryTags_TASK: {//景区标签
				// Three Integer slots.
				mTask = new GetHvSceneryTagsTask(callBack,(Integer) paramList.get(0),(Integer)paramList.get(1),(Integer) paramList.get(2)).execute();
				break;
			}
			case METHOD_GET_SITE_JOIN_AUDIT: {  //获取项目列表 - 中心连
				// No paramList access.
				mTask = new GetSiteJoinAuditTask(context,callBack).execute();
				break;
			}
			case METHOD_GET_HV_SITE_JOIN_AUDIT: //获取项目列表 - 鸿运
			{
				// No paramList access.
				mTask = new GetHvSiteJoinAuditTask(context,callBack).execute();
				break;
			}

			// 项目加入审批
			case METHOD_POST_SITE_JOIN_AUDIT: {
			  // Ten slots: String, Integer, String, Integer, Integer, String, Integer, Integer,
			  // Integer, String. For example, index 5 must be a String and index 6 an Integer.
			  mTask = new PostSiteAuditTask(context,callBack,
					  (String) paramList.get(0),
					  (Integer) paramList.get(1), (String) paramList.get(2), (Integer) paramList.get(3),
					  (Integer) paramList.get(4), (String) paramList.get(5), (Integer) paramList.get(6),
					  (Integer) paramList.get(7), (Integer) paramList.get(8), (String) paramList.get(9)).execute();
				break;
			}
		  case METHOD_POST_SYS_USER_BIND:{//解除用户绑定手机
				// Two String slots.
				mTask = new PostSysUserBindTask(context,callBack,(String)paramList.get(0),(String)paramList.get(1)).execute();
				break;
			}
		  case METHOD_POST_SYS_USER_ORGAN:{//修改部门
				// Two slots: Integer, String.
				mTask = new PostSysUserOrganTask(context,callBack,(Integer)paramList.get(0),(String)paramList.get(1)).execute();
				break;
			}
		  case METHOD_POST_SYS_USER_LOGOUT: {//退出平台
			  // No paramList access.
			  mTask = new PostSysUserLogoutTask(context,callBack).execute();
			  break;
		  }
		  case METHOD_GET_SYS_REGION: {      //获取行政区域信息
			  // Version branch as in the site-list case. Two slots: Integer, String.
			  if (android.os.Build.VERSION.SDK_INT <= 10) {
				  mTask = new GetSysRegionTask(context,callBack,(Integer) paramList.get(0),(String)paramList.get(1)).execute();
			  } else {
				  mTask = new GetSysRegionTask(context,callBack,(Integer) paramList.get(0),(String)paramList.get(1)).executeOnExecutor(Executors.newCachedThreadPool());
			  }
			  break;
		  }
		  case METHOD_GET_SYS_DATA: {        //获取数据字典
			  if (android.os.Build.VERSION.SDK_INT <= 10) {
				  // Same two-slot layout and version branch as the region request.
				  mTask = new GetSysDataTask(context,callBack,(Integer) paramList.get(0),(String)paramList.get(1)).execute();
			  } else {
				  mTask = new GetSysDataTask(context,callBack,(Integer) paramList.get(0),(String)paramList.get(1)).executeOnExecutor(Executors.newCachedThreadPool());
			  }
			  break;
		  }
		  case METHOD_GET_SYS_USER_MESSAGE:  {//获取系统消息
			  // Three slots: Integer, String, Integer.
			  mTask = new GetSysUserMessageTask(callBack,context,(Integer) paramList.get(0),(String)paramList.get(1),(Integer)paramList.get(2)).execute();
			  break;
		  }
		  case METHOD_GET_SYS_USER_INFO:     {//获取用户信息
			  // No paramList access.
			  mTask = new GetSysUserInfoTask(context,callBack).execute();
			  break;
		  }
		  case METHOD_POST_SYS_PUSH_USER_REG: {//用户推送注册
			  // Four slots: Integer, then three Strings.
			  mTask = new PostSysPushUserRegTask(callBack,context, (Integer) paramList.get(0), (String)paramList.get(1), (String)paramList.get(2), (String)paramList.get(3)).execute();
			  break;
		  }
		  case METHOD_GET_SYS_VERSION:     {
			  // Five slots: Integer, String, Integer, Integer, String.
			  mTask = new GetSysVersionTask(callBack,context, (Integer)paramList.get(0), (String)paramList.get(1), (Integer)paramList.get(2), (Integer) paramList.get(3), (String)paramList.get(4)).execute();
			  break;
		  }
		  case METHOD_POST_SYS_RESET_PASSWORD:  {//重置密码
			  // Three String slots.
			  mTask = new PostSysResetPassordTask(context, callBack,(String) paramList.get(0), (String) paramList.get(1), (String) paramList.get(2)).execute();
			  break;
		  }
		  case METHOD_POST_SYS_USER_LOCAL:{//上报用户地址信息
			  // One raw List slot; its element type is not checked here.
			  mTask = new PostSysUserLocalTask(context, callBack, (List) paramList.get(0)).execute();
			  break;
		  }
		  case METHOD_POST_SYS_USER_TAG:{//上报用户标签
			  // Two slots: String, Integer.
			  mTask = new PostSysUserTagTask(callBack, context, (String) paramList.get(0), (Integer) paramList.get(1)).execute();
			  break;
		  }


		  case METHOD_GET_SYS_USER_TAG:{//获取用户标签
			  // No paramList access.
			  mTask = new GetSysUserTagTask(callBack, context).execute();
			  break;
		  }

		  case METHOD_GET_SYS_USER_LOCAL: {//获取用户地理位置信息
			  // One Integer slot.
			  mTask = new GetSysUserLocalTask(context, callBack,(Integer)paramList.get(0)).execute();
			  break;
		  }

		  case METHOD_POST_SYS_UPDATE_MSG_READ: {//修改消息  全部为读状态
			  // One String slot.
			  mTask = new PostSysUpdateMsgReadTask(context, callBack,(String)paramList.get(0)).execute();
			  break;
		  }

		  case METHOD_GET_SYS_SINGLE_USER_MESSAGE: {//获取单个用户消息
			  // One String slot.
			  mTask = new GetSysSingleUserMessageTask(context, callBack,(String)paramList.get(0)).execute();
			  break;
		  }
		  case METHOD_GETIMMESSAGE_TASK:
		  {
			  // No paramList access.
			  mTask = new GetIMMessageTask(callBack).execute();
			  break;
		  }
		  //鸿运后援团
		  case METHOD_GET_HvModule_LIST_TASK: {    //获取项目模块信息列表  鸿运的模块列表
			  // Same boolean-then-String layout as METHOD_GET_Module_LIST_TASK, with the same
			  // unboxing rules.
			  mTask = new GetHvModuleListTask(callBack, (boolean) paramList.get(0), (String) paramList.get(1)).execute();
			  break;
		  }
		  case METHOD_GET_HvActiveAddress_LIST_TASK:{//获取活动地址列表接口
			  // Two slots: Integer, String.
			  mTask = new GetHvActiveAddressListTask(callBack,(Integer)paramList.get(0),(String)paramList.get(1)).execute();
			  break;
		  }
		  case METHOD_POST_HvSetDefaultAddress_TASK:{
			  // Two String slots.
			  mTask = new PostHvSetDefaultAddressTask(callBack,(String)paramList.get(0),(String)paramList.get(1)).execute();
			  break;
		  }
		  case METHOD_POST_HvDeleteAddress_TASK:{
			  // One String slot.
			  mTask = new PostHvDeleteActiveAddressTask(callBack,(String)paramList.get(0)).execute();
			  break;
		  }
		  case METHOD_POST_HvAddAddress_TASK:{
			  // Two slots: a MciHvAddress, then a String.
			  mTask = new PostHvAddActiveAddressTask(callBack,(MciHvAddress) paramList.get(0),(String) paramList.get(1)).execute();
			  break;
		  }

		  case METHOD_POST_HVCHANGESTATE_TASK:{
			  // Same String and Integer layout as PostCcChangeStateTask.
			  mTask = new PostHvChangeStateTask(callBack,(String)paramList.get(0),(Integer)paramList.get(1)).execute();
			  break;
		  }
		  case METHOD_GET_HvRichQuickList_TASK:{
			  // Four slots: Integer, String, Integer, Integer, unboxed explicitly.
			  mTask = new GetHvRichQuickListTask(callBack,((Integer)paramList.get(0)).intValue(),(String)paramList.get(1),
					  ((Integer)paramList.get(2)).intValue(),((Integer)paramList.get(3)).intValue()).execute();
			  break;
		  }
		  case METHOD_GET_MyCommentRichQuickList_TASK:{
			  // Two Integer slots, unboxed explicitly.
			  mTask = new GetHvMyCommentRichQuickListTask(callBack,((Integer)paramList.get(0)).intValue(),
					  ((Integer)paramList.get(1)).intValue()).execute();
			  break;
		  }

		  case METHOD_GET_HvRichImages_TASK:{
			  // No paramList access.
			  mTask = new GetHvRichImagesTask(callBack).execute();
			  break;
		  }
		  case METHOD_Get_HvCheckBind_TASK:{
				// No paramList access.
				mTask = new GetHvCheckBindTask(callBack).execute();
				break;
		  }
		  case METHOD_GET_HvRichQuickInfo_TASK:{
			  // Two String slots.
			  mTask = new GetHvRichQuickInfoTask(callBack,(String)paramList.get(0),(String)paramList.get(1)).execute();
			  break;
		  }
			// Reached by any constant without a case above. It only writes a debug log and leaves
			// mTask null. No exception is thrown and no network work starts, so callers must
			// handle a null return.
			default:
				LogUtil.d(TAG, "can't switch the task id by " + request.toString());
				break;
		}
		// AsyncTask's execute and executeOnExecutor return the task itself, so this is the already
		// started instance, or null from the default branch. Callers can use it for cancel or
		// getStatus but must not execute it again.
		return mTask;
	}


}
