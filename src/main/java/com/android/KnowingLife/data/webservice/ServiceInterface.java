/*
 * Names the remote web methods as string constants, grouped under banner comments by feature area,
 * with no behaviour of its own. A request thread passes one of these values as the method argument
 * of WebHttpService.getResult, together with a version string and the matching TaskParam name
 * array; GetNoticeListUpThread, for instance, sends METHOD_GET_NOTICE_LISTUP with
 * TaskParam.paraGetNoticeListUp. Only the string value reaches the server, and a few values appear
 * under two names: GET_NOTICE_BODY and METHOD_GET_NOTICE_BODY are both GetNoticeBody, and
 * PostCcAddAttention and PostCcCancelAttention each have two constants. Some names begin with GET
 * while their value begins with Post, as with METHOD_GET_Call_LIST and METHOD_GET_Question, so go
 * by the value, not the prefix.
 */
package com.android.KnowingLife.data.webservice;

/**
 * 服务接口的常量
 */
public class ServiceInterface {


    // ------------------用户信息
    public static final String METHOD_USER_LOGIN = "PostSysUserLogin";//登录接口
    /**
     * The values sent with this method follow TaskParam.paraSendVerifyCode, four positions in the
     * order smsType, mobileCode, siteCode, serialNo. For example, a registration code is requested
     * with smsType 1 in the first slot and the phone number in the second. Putting them in another
     * order shifts every later value into the wrong field.
     */
    public static final String METHOD_SEND_VERIFY_CODE = "PostSysSendVerifyCode";//发送验证码
    /**
     * Pairs with TaskParam.paraGetSysVersion, five positions: sys, sysVer, appInVer, mode,
     * siteCode. Following the codes listed with that array, an Android release build puts 1 in the
     * first slot and 1 in the fourth.
     */
    public static final String METHOD_GET_SYS_VERSION ="GetSysVersion";//检查APP最新版
    /**
     * Its parameter list, TaskParam.paraGetSysTodayTask, is null rather than an empty array. The
     * request therefore carries no named arguments of its own beyond what the request layer adds
     * by itself.
     */
    public static final String METHOD_GET_SYS_TODAY_TASK = "GetSysTodayTask";//获取APP与服务器上未完成操作
    /**
     * Voice counterpart of PostSysSendVerifyCode. Its TaskParam list, paraVocieCode, has only
     * three positions (smsType, mobileCode and siteCode) and no serialNo. A caller switching from
     * the text-message request must drop the fourth value rather than reuse the same value array.
     */
    public static final String METHOD_SYS_VOICE_CODE = "GetSysVoiceCode";//发送语音验证码
    /**
     * 获取各省市
     */
    public static final String METHOD_GET_SYS_REGION = "GetSysData";
    /**
     * 个人注册
     */
    public static final String METHOD_POST_SYS_USER_REG = "PostSysUserReg";
    /**
     * 修改个人信息
     */
    public static final String METHOD_POST_SYS_USER_INFO = "PostSysUserInfo";
    /**
     * 获取用户个人资料
     */
    public static final String METHOD_GET_SYS_USER_INFO = "GetSysUserInfo";
    /**
     * 绑定推送设备信息
     */
    public static final String METHOD_POST_SYS_PUSH_USER_REG = "PostSysPushUserReg";
    /**
     * 上传用户头像
     */
    public static final String METHOD_POST_SYS_USER_HEAD = "PostSysUserHead";

    /**
     * 重置密码
     */
    public static final String METHOD_POST_SYS_RESET_PASSWORD = "PostSysResetPassord";

    /**
     * 绑定手机
     */
    public static final String METHOD_POST_USER_BIND = "PostSysUserBind";
    /**
     * 修改密码
     */
    public static final String METHOD_POST_SYS_MODIFY_PASSWORD = "PostSysModifyPassword";

    /**
     * 登出
     */
    public static final String METHOD_POST_SYS_USER_LOGOUT = "PostSysUserLogout";

    /**
     * 获取个人标签
     */
    public static final String METHOD_GET_SYS_USER_TAG = "GetSysUserTag";

    /**
     * 修改个人标签
     */
    public static final String METHOD_POST_SYS_TAG = "PostSysUserTag";
    /**
     * 消息已读上报
     */
    public static final String METHOD_POST_SYS_UPDATE_MSG_READ = "PostSysUpdateMsgRead";

    /*
       * 修改用户积分接口
       */
    public static final String METHOD_UPDATE_USER_SCORE = "PostSysUpdateUserScore";

    /*
      * 获取用户本地选项
      */
    public static final String METHOD_GET_SYS_USER_LOCAL = "GetSysUserLocal";

    /*
    * 上传用户本地选项
    */
    public static final String METHOD_POST_SYS_USER_LOCAL = "PostSysUserLocal";

    /*
    * 下载接口
    */
    public static final String GET_NOTICE_BODY = "GetNoticeBody";
    /*
       * 上传接口
       */
    public static final String POST_NOTICE_SITEBOOK = "PostNoticeSiteBook";

    /**
     * 获取用户签到排行接口
     */
    public static final String METHOD_GET_SYS_USER_RANK_LIST = "GetSysUserRankList";

    /**
     * 退出机构
     */
    public static final String METHOD_SYS_USER_ORGAN = "PostSysUserOrgan";

    /**
     * 获取系统消息
     */
    public static final String METHOD_GET_SYS_USER_MESSAGE = "GetSysUserMessage";
    /**
     * 获取单条系统消息
     */
    public static final String GET_SYS_SINGLE_USER_MESSAGE = "GetSysSingleUserMessage";
    // ------------------云网 机构 相关接口------------
    /**
     * 上传注册机构信息
     */
    public static final String METHOD_POST_SITE_REG = "PostSiteReg";

    /**
     * 机构搜索,(提交的是 电话)
     */
    public static final String METHOD_POST_SITE_SEARCH = "PostSiteSearch";

    /**
     * 入驻新公司,验证 电话
     */
    public static final String METHOD_POST_SITE_JOIN = "PostSiteJoin";


    /**
     * 退出公司
     */
    public static final String METHOD_POST_SITE_OUT = "PostHvSiteOut";

    /**
     * 公司忽略推荐列表,只显示搜索到的公司
     */
    public static final String METHOD_POST_SITE_IGNORE_RECOM = "PostSiteIgnoreRecom";

    /**
     * 上传机构职员信息校正错误信息
     */
    public static final String METHOD_POST_SITE_MEMBERCORRECT = "PostSiteMemberCorrect";

    /**
     * 标记职员(收藏，写备注等)
     */
    public static final String METHOD_POST_SITE_MEMBERCOLLECT = "PostSiteMemberCollect";

    /**
     * 职员的点评
     */
    public static final String METHOD_POST_SITE_MEMBERREMARK = "PostSiteMemberRemark";

    /**
     * 机构主类别目录数据下载
     */
    public static final String METHOD_GET_SITE_DIR = "GetSiteDir";

    /**
     * 机构用户主类别目录关联数据下载
     */
    public static final String METHOD_GET_HV_SITE_DATA = "GetHvSiteData";

    /**
     * 机构用户与主类别目录关联数据
     */
    public static final String METHOD_GET_SITE_DATA = "GetSiteData";

    /**
     * 机构用户相关职员点评数据下载
     */
    public static final String METHOD_GET_SITE_MEMBERREMARK = "GetSiteMemberRemark";


    /**
     * 获取收藏的公司
     */
    public static final String METHOD_GET_SITEUSER_MEMBERCOLLECT = "GetHvSiteUserMemberCollect";

    /**
     * 添加点赞数
     */
    public static final String METHOD_POST_SITE_MEMBERRELMEMO = "PostSiteMemberRelMemo";


    /*
   * 获取分类
   */
    public static final String METHOD_GET_SITE_LISTLIKE = "GetSiteListLike";

    /*
   * 获取热点区资讯列表
   */
    public static final String METHOD_GET_SITE_LIST = "GetSiteList";

    /**
     * 随堂考评
     */
    public static final String METHOD_GET_SITE_MEMBERREL = "GetSiteMemberRel";

    /**
     * 一键随堂考评
     */
    public static final String METHOD_POST_SITE_MEMBERREL = "PostSiteMemberRel";

//===================================云网  媒体 安照 北京的扩展接口

    /**
     * 推送注册
     */
    public static final String methodPostPushReg = "PostPushRegV100";



    //===================================云网 销售协助

    /*
    * 通过电话获取归属地
    */
    public static final String METHOD_GET_SYS_LOCALPHONEBELONG = "GetSysLocalPhoneBelong";

    /*
     * 上传通话记录
     */
    public static final String METHOD_GET_Call_LIST = "PostCallLog";

    /*
     * 忙季互助通讯录删除
     */
    public static final String METHOD_POST_BusySeasonDeleteHelp = "PostHvDeleteBusyMutual";

    /**
     * 销售点评
     */
    public static final String METHOD_POST_REMARK = "PostHvRemark";
    /**
     * 销售点评列表
     */
    public static final String METHOD_GET_XFXCREMARKLIST = "GetHvRemarkList";



    //====================================云网 麻辣法嘛
    /**
     * 取消关注服务
     */
    public static final String METHOD_POST_CANCLEAttention = "PostCcCancelAttention";

    /**
     * 添加关注服务
     */
    public static final String METHOD_POST_ADDAttention = "PostCcAddAttention";
    /**
     * 获取问题详情
     */
    public static final String METHOD_GET_LawYer_Details_LIST = "GetCcQuestionDetails";

    /**
     * 律师提交问题的回复
     */
    public static final String METHOD_GET_LsQuestion = "PostCcLawyerAnswer";

    /**
     * 获取律师提出问题的列表
     */
    public static final String METHOD_GET_LawYer_LS_LIST = "GetCcLawyerQuestionList";

    /**
     * 获取问题搜索列表
     */
    public static final String METHOD_GET_LawYer_LIST = "GetCcQuestionList";


    /**
     * 提出问题的提交
     */
    public static final String METHOD_GET_Question ="PostCcAddQuestion";

    /**
     * 获取VOIP信息
     */
    public static final String METHOD_GET_CLO_VOIP_INFO = "GetSysCloVoipInfo";

    /**
     * 关注律师接口
     */
    public static final String METHOD_GET_LawYerADDDZ_LIST = "PostCcAddAttention";

    /**
     * 关注律师取消接口
     */
    public static final String METHOD_GET_LawYerQXDZ_LIST = "PostCcCancelAttention";
    /**
     * 获取用户信息接口
     */
    public static final String METHOD_LawYer_GET_UserInfo = "GetCcConfigInfo";

    //==========================================云网  汇基金

    /**
     * 获取汇基金广告图片
     */
    public static final String METHOD_GET_FINANCEAD_LIST = "GetCcFinanceImages";

    /**
     * 获取汇基金资讯列表
     */
    public static final String METHOD_GET_FINANCE_LIST = "GetCcFinanceList";

    //==========================================云网  寰聚帮同镇帮寻求老师

    /**
     * 发表帖子
     */
    public static final String METHOD_PostCcAddBusinessHelp_LIST ="PostCcAddBusinessHelp";

    /**
     * 获取帖子列表
     */
    public static final String METHOD_GET_BusinessHelp_LIST = "GetCcBusinessHelpList";

    /**
     * 获取帖子的详细信息列表
     */
    public static final String METHOD_GET_Business_HelpInfo  = "GetCcBusinessHelpInfo";

    //=================================云网  寰聚帮  同镇帮

    /**
     * 获取公告列表
     */
    public static final String METHOD_GET_Business_LIST ="GetCcBusinessList";

    /**
     * 根据类型获取寰聚帮帖子列表
     */
    public static final String METHOD_GET_Project_LIST ="GetCcProjectList";

    /**
     * 获取模块列表
     */
    public static final String METHOD_GET_Module_LIST = "GetCcModuleList";

    /**
     * 获取数据字典列表
     */
    public static final String METHOD_GET_DataDict_LIST = "GetCcDataDictList";

    /**
     * 获取个人点评列表
     */
    public static final String METHOD_GET_SUPPLYEXT_LIST ="GetCcSupplyExtList";

    /**
     * 获取公司详情
     */
    public static final String METHOD_GET_SupplyInfo = "GetCcSupplyInfo";


    /**
     * 获取公司列表
     */
    public static final String METHOD_GET_SUPPLY_LIST ="GetCcSupplyList";

    /**
     * 获取推荐项目列表
     */
    public static final String METHOD_GET_Recommend_LIST = "GetCcRecommendList";
    /**
     * 修改项目点评
     */
    public static final String METHOD_POST_MODIFY_PROJECT = "PostCcModifyProject";

    /**
     * 修改公司点评
     */
    public static final String METHOD_POST_MODIFY_SUPPLY = "PostCcModifySupply";

    /**
     * 我发布的帖子
     */
    public static final String METHOD_GET_MyProject_LIST = "GetCcMyPublishProjectList";

    /**
     * 我点评的公司
     */
    public static final String METHOD_GET_MyAttention_LIST = "GetCcMyAttentionProjectList";

    /**
     * 项目点赞
     */
    public static final String METHOD_POST_CHANGESTATE = "PostCcChangeState";

    /**
     * 发布新项目
     */
    public static final String METHOD_POST_CcAddProject = "PostCcAddProject";

    /**
     * 发表新公司
     */
    public static final String METHOD_POST_CcAddSupply = "PostCcAddSupply";

    /**
     * 获取项目点评
     */
    public static final String METHOD_GET_Project = "GetCcProject";

    /**
     * 获取项目点评列表
     */
    public static final String METHOD_GET_REMARKLIST = "GetCcRemarkList";

    //===================================================云网 媒体

    /**
     * 获取同镇帮信息
     */
    public static final String METHOD_GET_NOTICE_LIST = "GetNoticeList";

    /**
     * 发布点评
     */
    public static final String METHOD_POST_NOTICE_REMARK = "PostNoticeRemark";

    /**
     * 发布帖子
     */
    public static final String METHOD_POST_NOTICEBODY = "PostNoticeBody";

    /**
     * 获取点评列表
     */
    public static final String METHOD_GET_NOTICE_REMARK = "GetNoticeRemark";

    /**
     * 收藏帖子
     */
    public static final String METHOD_POST_NOTICE_COLLECT= "PostNoticeCollect";

    /**
     * 获取收藏文章
     */
    public static final String METHOD_GET_NOTICE_COLLECT_ACTICLE = "GetNoticeCollectActicle";

    /**
     * 签到接口
     */
    public static final String METHOD_POST_NOTICE_ACTIVESIGN = "PostNoticeActiveSign";

    /*
    * 获取回执详情
    */
    public static final String METHOD_Get_Notice_Receipt = "GetNoticeReceipt";
    /*
        * 回执接口
        */
    public static final String METHOD_POST_NOTICE_RECEIPT = "PostNoticeReceipt";

    /*
     * 顶踩接口
     */
    public static final String METHOD_POST_NOTICE_UPDOWN = "PostNoticeUpDown";

    //======================================================云网  汇聚帮 同镇帮

    public static final String METHOD_GET_SITE_JOIN_AUDIT ="GetHvSiteJoinAudit";

    /**
     * 添加审批
     */
    public static final String METHOD_POST_SITE_JOIN_AUDIT = "PostHvSiteAudit";


    /**
     * 向我签到
     */
    public static final String METHOD_GET_NOTICEACTIVE_SIGNLIST = "GetNoticeActiveSignList";

    /*
       * 我的贴
       */
    public static final String METHOD_GET_NOTICE_MYACTICLE = "GetNoticeMyActicle";
    /*
   * 取消签到
   */
    public static final String METHOD_POST_NOTICE_ACTIVECANCEL = "PostNoticeActiveCancel";
    /*
    * 同镇帮结果投票
    */
    public static final String METHOD_POST_NOTICE_VOTE = "PostNoticeVote";
    /*
     * 同镇帮收集意见
     */
    public static final String METHOD_POST_NOTICE_INVEST = "PostNoticeInvest";

//===================================================云网 同镇帮信息接口

    /*
     * 获取热点区资讯优先级列表
     */
    public static final String METHOD_GET_NOTICE_LISTUP = "GetNoticeListUp";



    /*
  * 获取帖子详情
  */
    public static final String METHOD_GET_NOTICE_BODY = "GetNoticeBody";

    /*
   * 获取我的回复
   */
    public static final String METHOD_GET_NOTICE_MYREMARK = "GetNoticeMyRemark";

    /*
           * 获取栏目列表
           */
    public static final String METHOD_GET_MEDIA_SITE_LIST = "GetNoticeSiteList";
    /*
             * 获取栏目列表
             */
    public static final String METHOD_GET_MEDIA_LEFT_SITE_LIST= "GetNoticeLeftSiteList";

}
