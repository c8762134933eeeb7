/*
 * Record of a comment that extends MciMediaNoticeRemark with the comment text and an FUName
 * string, each with a plain getter and setter.
 */
package com.android.KnowingLife.xfxc.commodity.bean;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRemark;

//评论对象
public class RemarkInfo extends MciMediaNoticeRemark {
	private String FContent;//	评论内容
	private String FUName;
	
	public String getFUName() {
		return FUName;
	}
	public void setFUName(String fUName) {
		FUName = fUName;
	}
	public String getFContent() {
		return FContent;
	}
	public void setFContent(String fContent) {
		FContent = fContent;
	}
	
}
