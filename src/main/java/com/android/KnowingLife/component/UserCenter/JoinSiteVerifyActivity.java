/*
 * Lists sites with pending join requests so the user can review them. Data is loaded through
 * GetHvSiteJoinAuditTask, an AsyncTask from GetWebResult, on create and on refresh, but only while
 * the user is logged in. The mGetHvSiteJoinAuditTask field keeps a second request from starting
 * while one is held, and the callbacks and onDestroy cancel it and clear it. When a detail screen
 * returns result code 1, one applicant is removed and sites left with no applicants are dropped
 * from the shown list.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciSiteJoinAudit;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.JoinSiteVerifyAdapter;
import com.android.KnowingLife.ui.widget.listview.BillListView;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.task.GetHvSiteJoinAuditTask;

import java.util.ArrayList;
import java.util.List;

public class JoinSiteVerifyActivity extends BaseActivity implements
		TaskCallBack, View.OnClickListener {

	private BillListView mBillListView;
	private LinearLayout llNoDate;
	private ImageView ivRefresh;
	private JoinSiteVerifyAdapter mAdapter;
	/**
	 * The same list object is handed to the adapter, so the in-place edits in dealWithData
	 * followed by notifyDataSetChanged update the screen.
	 */
	private List<MciSiteJoinAudit> list;
	private GetHvSiteJoinAuditTask mGetHvSiteJoinAuditTask;
	private FrameLayout mFragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment_app_center_join_site_verify);
		initView();
		if (UserUtil.isUserLogin()) {
			getData();
		}
	}

	private void initView() {
		ImageView btnBack = (ImageView) findViewById(R.id.main_fragment_app_center_join_site_verify_btn_back);
		mBillListView = (BillListView) findViewById(R.id.main_fragment_app_center_join_site_verify_bill_list_view);
		ivRefresh = (ImageView) findViewById(R.id.main_fragment_app_center_join_site_verify_btn_refresh);
		mFragmentList = (FrameLayout) findViewById(R.id.main_fragment_app_center_join_site_verify_list);
		llNoDate = (LinearLayout) findViewById(R.id.main_fragment_app_center_join_site_verify_no_data);
		btnBack.setOnClickListener(this);
		ivRefresh.setOnClickListener(this);
	}

	private void setAdapter() {
		// Only a null result shows the no-data view; an empty non-null list still shows the
		// (empty) list.
		if (list == null) {
			llNoDate.setVisibility(View.VISIBLE);
			mFragmentList.setVisibility(View.GONE);
		} else {
			llNoDate.setVisibility(View.GONE);
			mFragmentList.setVisibility(View.VISIBLE);
			mAdapter = new JoinSiteVerifyAdapter(this, list);
			mBillListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void getData() {
		// A request starts only while the field is null; the callbacks reset it to null only when
		// the task reports a status other than FINISHED.
		if (mGetHvSiteJoinAuditTask == null) {
			mGetHvSiteJoinAuditTask = (GetHvSiteJoinAuditTask) GetWebResult
					.getWebResultByCallBack(this,
							GetWebResult.TASK_ID_LIST.METHOD_GET_HV_SITE_JOIN_AUDIT,
							null, this);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_fragment_app_center_join_site_verify_btn_back:
			finish();
			break;
		case R.id.main_fragment_app_center_join_site_verify_btn_refresh:
			if (UserUtil.isUserLogin()) {
				getData();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 去掉没有待审核用户的项
	 * 
	 * @param count
	 */
	private void dealWithData(int count) {
		List<MciSiteJoinAudit> mylist = new ArrayList<MciSiteJoinAudit>();
		for (int i = 0; i < count; i++) {
			if(list.get(i).getLJoinUsers().size()!=0){
				mylist.add(list.get(i));
			}
		}
		list.clear();		
		list.addAll(mylist);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The returned extras carry upposition, the site index, and position, the applicant index
		// within that site; data must be non-null here. For example, removing the only applicant
		// of a site also removes that site from the list.
		if (resultCode == 1) {
			Bundle b = data.getExtras();
			int position = b.getInt("position");
			int upposition = b.getInt("upposition");
			int i = list.get(upposition).getLJoinUsers().size()-1;
			list.get(upposition).getLJoinUsers().remove(position);
			dealWithData(list.size());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(JoinSiteVerifyActivity.this, errMsg, Toast.LENGTH_SHORT)
				.show();
		// 取消任务
		if (mGetHvSiteJoinAuditTask != null
				&& mGetHvSiteJoinAuditTask.getStatus() != AsyncTask.Status.FINISHED) {
			// cancel(true) may interrupt the running task; dropping the reference lets the next
			// getData start a fresh request.
			mGetHvSiteJoinAuditTask.cancel(true);
			mGetHvSiteJoinAuditTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(JoinSiteVerifyActivity.this, "无网络", Toast.LENGTH_SHORT)
				.show();
		// 取消任务
		if (mGetHvSiteJoinAuditTask != null
				&& mGetHvSiteJoinAuditTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetHvSiteJoinAuditTask.cancel(true);
			mGetHvSiteJoinAuditTask = null;
		}
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		// A password error is treated exactly like a failure: a toast is shown and the task is
		// cancelled.
		onFail(task_id, errMsg);
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_HV_SITE_JOIN_AUDIT) {
			if (mGetHvSiteJoinAuditTask != null
					&& mGetHvSiteJoinAuditTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetHvSiteJoinAuditTask.cancel(true);
				mGetHvSiteJoinAuditTask = null;
			}
			// Replaces the shared list with the result; setAdapter builds a new adapter around it.
			list = (List<MciSiteJoinAudit>) retObject;
			setAdapter();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a still-running load so it does not report to a destroyed activity.
		if (mGetHvSiteJoinAuditTask != null
				&& mGetHvSiteJoinAuditTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetHvSiteJoinAuditTask.cancel(true);
			mGetHvSiteJoinAuditTask = null;
		}
	}

}
