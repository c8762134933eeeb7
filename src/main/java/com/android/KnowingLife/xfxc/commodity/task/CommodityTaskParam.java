/*
 * Parameter names for each commodity service call. Each task sends an Object[] of values built in
 * the same order, so names and values pair by position; e.g. "page" at index 6 of
 * paraGetCommodityList matches this.page in GetCommodityListTask.
 */
package com.android.KnowingLife.xfxc.commodity.task;

import com.android.KnowingLife.data.webservice.TaskParam;

public class CommodityTaskParam extends TaskParam{
	
	public static String[] paraGetCommodityList = new String[]{"type","queryName","tid","rid","posXY","range","page","pageSize"};				// 物权列表
	/**
	 * Empty, so the tags call is given no named parameters.
	 */
	public static String[] paraGetCommodityTagsList =new String[]{};																	// 物权标签
	public static String[] paraGetCommodityDetails = new String[]{"id","lastGetTime"};												//获取物权详细信息
	public static String[] paraPostHvAttention = new String[]{"id","type"};																//发布、取消关注
	public static String[] paraGetCommodityMyList = new String[]{"page","pageSize"};		//我的物权信息
}
