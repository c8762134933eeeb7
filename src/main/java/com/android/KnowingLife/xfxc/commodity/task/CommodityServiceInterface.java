/*
 * Names of the remote commodity methods. Each task passes one of these to WebHttpService.getResult
 * along with the matching parameter-name array from CommodityTaskParam.
 */
package com.android.KnowingLife.xfxc.commodity.task;

import com.android.KnowingLife.data.webservice.ServiceInterface;

public class CommodityServiceInterface extends	ServiceInterface {
	// 分页获取物权信息列表
	public static final String METHOD_GET_COMMODITY_LIST = "GetHvCommodityList";
	// 获取物权标签列表
	public static final String METHOD_GET_COMMODITY_TAGS = "GetHvCommodityTags";
	// 获取物权信息
	public static final String METHOD_GET_COMMODITY_INFO = "GetHvCommodityInfo";
	// 发布、取消关注
	public static final String METHOD_POST_ATTENTION = "PostHvAttention";
	// 分页获取我的物权信息列表
	public static final String METHOD_GET_COMMODITY_MY_LIST = "GetHvMyCommodityList";
}
