/*
 * Reuses the main become-rich row and its click to the article. Through bindMore, it calls
 * showInfo a second time, after the publish time was shown.
 */
package com.android.KnowingLife.xfxc.adapter;

import android.content.Context;

import com.android.KnowingLife.ui.widget.adapter.ListRow;
import com.android.KnowingLife.xfxc.bean.MciHvMyCommentRichQuickList;

import java.util.List;

/**
 * The become-rich articles the user commented on, each with the user's comment under it.
 */
public class BecomeRich_MyComment_List_Adapter extends BecomeRich_Main_List_Adapter {

	public BecomeRich_MyComment_List_Adapter(Context context, List<MciHvMyCommentRichQuickList> list) {
		super(context, list);
	}

	@Override
	protected void bindMore(ListRow row, int position) {
		// The cast holds because the constructor accepts only MciHvMyCommentRichQuickList lists.
		// Items without a comment keep the publish time set earlier.
		MciHvMyCommentRichQuickList item = (MciHvMyCommentRichQuickList) list.get(position);
		if (item.getFRemark() != null) {
			row.showInfo("我的评论：" + item.getFRemark().getFContent());
		}
	}
}
