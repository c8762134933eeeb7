package com.android.KnowingLife.xfxc.bean;

import com.android.KnowingLife.xfxc.commodity.bean.RemarkInfo;

/**
 * A become-rich article the user commented on, with that comment.
 */
public class MciHvMyCommentRichQuickList extends MciHvRichQuickList {
	private static final long serialVersionUID = 1L;
	private RemarkInfo FRemark;

	public RemarkInfo getFRemark() { return FRemark; }
}
