package com.android.KnowingLife.component.ContactGroup;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the plain screens that run one web task at a time: starts a task with its
 * positional parameters and shows the server's message, or the network error, when it fails.
 */
public abstract class SiteTaskActivity extends BaseActivity implements TaskCallBack {

	protected AsyncTask run(TASK_ID_LIST id, Object... params) {
		return GetWebResult.getWebResultByCallBack(this, id, new ArrayList<Object>(Arrays.asList(params)), this);
	}

	/** Shows the rows in the list of layout screens_a_list, or its empty notice. */
	protected void showRows(List<String> rows) {
		((ListView) findViewById(R.id.screens_a_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
		findViewById(R.id.screens_a_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		ToastUtil.showToast(getString(R.string.string_net_err));
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}
}
