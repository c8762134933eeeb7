package com.android.KnowingLife.data.threadweb;

import android.os.Handler;

/**
 * 补充所有项目的成员详情: AddSiteMemberDetailInfoThread over the members of every stored site.
 */
public class GetAllSiteMemberDetailInfoThread extends AddSiteMemberDetailInfoThread {
	public GetAllSiteMemberDetailInfoThread(Handler handler) {
		super(null);
	}
}
