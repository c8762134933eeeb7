/*
 * Requests today's tasks without parameters. onSuccess turns each MciUserTaskInfo into one list
 * row, using the done or to-do string with the task's name and coins. The empty view shows until
 * the adapter has rows.
 */
package com.android.KnowingLife.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.KnowingLife.component.ContactGroup.SiteTaskActivity;
import com.android.KnowingLife.data.bean.webbean.MciUserTaskInfo;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日任务: today's tasks (GetSysTodayTask), each with its coins and whether it is done.
 */
public class AppTodayTaskActivity extends SiteTaskActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.app_today_task_title);
		((ListView) findViewById(R.id.screens_a_list)).setEmptyView(findViewById(R.id.screens_a_empty));
		// This screen is the callback, so the answer arrives in onSuccess below.
		GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_SYS_TODAY_TASK, null, this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		List<String> rows = new ArrayList<String>();
		// The result is taken to be a list of MciUserTaskInfo.
		for (MciUserTaskInfo task : (List<MciUserTaskInfo>) retObject) {
			// The name and the coin count fill the chosen string's two placeholders, in that
			// order.
			rows.add(getString(task.isFIsFinished() ? R.string.app_today_task_done : R.string.app_today_task_todo,
					task.getFName(), task.getFCoin()));
		}
		((ListView) findViewById(R.id.screens_a_list)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
