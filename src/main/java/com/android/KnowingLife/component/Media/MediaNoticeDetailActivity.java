/*
 * Shows one notice's title, time and content, fetched by id through GetNoticeTask and filled in by
 * onSuccess. It also holds showNotices, the list builder used by the media tab and by the user's
 * notice list. Each row that builder makes opens this screen again with that row's id and the
 * list's title.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.ContactGroup.SiteTaskActivity;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯详情: the notice "noticeID" (GetNoticeBody) under the title "siteName".
 */
public class MediaNoticeDetailActivity extends SiteTaskActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_text);
		TitleBar.init(this, R.string.media_notice_detail_title);
		String siteName = getIntent().getStringExtra("siteName");
		// Without a siteName extra, the title stays as TitleBar set it.
		if (siteName != null) {
			((TextView) findViewById(R.id.screens_a_title)).setText(siteName);
		}
		// The single execute value is the noticeID extra. The TypeToken makes the result one
		// MciMediaNoticeRow, which onSuccess casts to.
		new GetNoticeTask(this, TASK_ID_LIST.METHOD_GET_NOTICE_BODY, ServiceInterface.METHOD_GET_NOTICE_BODY,
				TaskParam.paraGetNoticeBody, new TypeToken<MciMediaNoticeRow>() {
				}.getType()).execute(getIntent().getStringExtra("noticeID"));
	}

	/** The notices as rows of the list (title, time); a row opens its detail. */
	static void showNotices(final Context context, ListView lv, final List<MciMediaNoticeRow> notices,
			final String siteName) {
		// Each row shows the title and publish time on two lines. Row positions match the notices,
		// and the click handler relies on that to find the id.
		List<String> rows = new ArrayList<String>();
		for (MciMediaNoticeRow notice : notices) {
			rows.add(notice.getFTitle() + "\n" + notice.getFPubTime());
		}
		lv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
		// Setting this replaces any listener the same ListView had before.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, MediaNoticeDetailActivity.class);
				intent.putExtra("noticeID", notices.get(position).getFNID());
				intent.putExtra("siteName", siteName);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// The one text view gets the title, the time, a blank line, then the content.
		MciMediaNoticeRow notice = (MciMediaNoticeRow) retObject;
		((TextView) findViewById(R.id.screens_a_text)).setText(notice.getFTitle() + "\n" + notice.getFPubTime()
				+ "\n\n" + notice.getFContent());
	}
}
