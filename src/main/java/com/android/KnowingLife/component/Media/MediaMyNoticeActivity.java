/*
 * Lists the user's own notices. GetNoticeTask fetches one page typed as a list of
 * MciMediaNoticeRow. onSuccess hands the rows to the shared list builder, whose rows open the
 * detail screen when tapped.
 */
package com.android.KnowingLife.component.Media;

import android.os.Bundle;
import android.widget.ListView;

import com.android.KnowingLife.component.ContactGroup.SiteTaskActivity;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 我的资讯: the notices the user posted (GetNoticeMyActicle); a row opens its detail.
 */
public class MediaMyNoticeActivity extends SiteTaskActivity {
	private static final int PAGE_SIZE = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.media_my_notice_title);
		((ListView) findViewById(R.id.screens_a_list)).setEmptyView(findViewById(R.id.screens_a_empty));
		// This reports under METHOD_GET_NOTICE_LIST. The TypeToken fixes the element type used for
		// parsing. The two execute values, 50 and "", pair in order with
		// TaskParam.paraGetNoticeMyActicle.
		new GetNoticeTask(this, TASK_ID_LIST.METHOD_GET_NOTICE_LIST, ServiceInterface.METHOD_GET_NOTICE_MYACTICLE,
				TaskParam.paraGetNoticeMyActicle, new TypeToken<List<MciMediaNoticeRow>>() {
				}.getType()).execute(PAGE_SIZE, "");
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// The page title also becomes the title that the opened details show.
		MediaNoticeDetailActivity.showNotices(this, (ListView) findViewById(R.id.screens_a_list),
				(List<MciMediaNoticeRow>) retObject, getString(R.string.media_my_notice_title));
	}
}
