/*
 * Shows the user's own cultural hall list in a pull-to-refresh, pull-to-load-more list, fetched
 * one page at a time by a web task. initView binds the infos list to the adapter, then getListData
 * starts a request whose result arrives through the TaskCallBack methods; onSuccess merges it into
 * infos and onLoad closes the list's refresh and load indicators. The task field also acts as an
 * in-flight guard: a new request starts only when it is null, and every success, failure or
 * no-network callback cancels and clears it. Refresh and load-more gestures run after a 2-second
 * handler delay, and onDestroy drops any such pending runs.
 */
package com.android.KnowingLife.xfxc.culturalhall;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.ui.widget.listview.XListView.IXListViewListener;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.culturalhall.adapter.CulturalHallListAdapter;
import com.android.KnowingLife.xfxc.task.GetHvMyActiveListTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CulturalHallMyActivity extends BaseActivity implements
        TaskCallBack, OnClickListener, IXListViewListener {

    // 关注
    private ImageView back;
    /**
     * Backing list handed to the adapter; it is changed in place and announced with
     * notifyDataSetChanged, and never reassigned after initView.
     */
    private List<CulturalHallInfo> infos;
    private ImageView emptyView;
    private XListView listView;
    private CulturalHallListAdapter listAdapter;
    private GetHvMyActiveListTask task;
    private ProgressDialog progressDialog;
    /**
     * Read from the "isManager" intent extra, false when absent; being static, it holds the value
     * from the most recently created instance.
     */
    public static boolean isManager;//是否为管理方

    // 分页
    private int page = 1;
    /**
     * Items asked for per request; a refreshed page shorter than this marks the list as exhausted,
     * e.g. 7 of 10 items sets isHasData false.
     */
    private int pageSize = 10;
    /**
     * True when the next request replaces the list starting from page 1, false when it appends the
     * page after page.
     */
    private boolean isRefresh = true;
    public boolean isFirstGet = true; // 是否是第一次加载

    /**
     * Passed to stopLoadMore so the list knows whether to keep offering further loading.
     */
    private boolean isHasData = true; // 是否还有更多数据
    /**
     * Created during construction, so delayed runs are posted to the thread that built the
     * activity.
     */
    private Handler mHandler = new Handler() {

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.culturalhall_myattention_layout);
        isManager = getIntent().getBooleanExtra("isManager", false);
        initView();
        // The first fetch runs with isFirstGet and isRefresh both true, so it shows the progress
        // dialog and asks for page 1.
        getListData();
    }

    private void initView() {
        infos = new ArrayList<CulturalHallInfo>();
        listAdapter = new CulturalHallListAdapter(this, infos, true);
        back = (ImageView) findViewById(R.id.culturalhall_myattention_back);
        back.setOnClickListener(this);
        emptyView = (ImageView) findViewById(R.id.culturalhall_myattention_empty);
        listView = (XListView) findViewById(R.id.culturalhall_myattention_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The empty image appears whenever the adapter has no rows, including after a refresh that
        // returns nothing.
        listView.setEmptyView(emptyView);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.culturalhall_myattention_back:
            this.finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onRestart() {
        // Coming back to this activity reloads from page 1, after the same 2-second delay as a
        // manual pull.
        onRefresh();
        super.onRestart();
    }

    // 获取数据
    private void getListData() {
        // Calls made while a request is still pending are dropped, not queued.
        if (task == null) {
            if (isFirstGet) {
                // Only the first load shows a blocking dialog; later loads rely on the list's own
                // indicators. Touching outside dismisses the dialog without stopping the request.
                progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
                progressDialog.setCanceledOnTouchOutside(true);
            }
            if (isRefresh) {
                page = 1;
            }
            WebHttpPost.initWebData(this);
            List<Object> objList = new ArrayList<>();
            // Refresh asks for page 1; load-more asks for page + 1, so with page at 2 the request
            // is for page 3.
            objList.add(isRefresh ? page : page + 1);
            objList.add(pageSize);
            task = (GetHvMyActiveListTask) GetWebResult
                    .getWebResultByCallBack(
                            this,
                            GetWebResult.TASK_ID_LIST.METHOD_GET_MYACTIVE_LIST_TASK,
                            objList, this);
        }
    }

    // 网络请求 开始
    @Override
    public void onTaskStart(TASK_ID_LIST task_id) {

    }

    // 网络请求 失败
    @Override
    public void onFail(TASK_ID_LIST task_id, String errMsg) {
        if (errMsg != null) {
            Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the task lets the next refresh or load-more start; infos and page stay
        // unchanged, so a retry asks for the same page.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        listView.stopRefresh();
        listView.stopLoadMore(isHasData);
    }

    // 网络请求 未获取数据 网络不可用
    @Override
    public void onNoWeb(TASK_ID_LIST task_id) {
        Toast.makeText(this, getString(R.string.task_no_web_tip),
                Toast.LENGTH_LONG).show();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        listView.stopRefresh();
        listView.stopLoadMore(isHasData);
    }

    // 网络请求 密码错误
    @Override
    public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
        // A password error is handled exactly like a failure carrying that message.
        onFail(task_id, errMsg);
    }

    // 网络请求 结束
    @Override
    public void onTaskEnd(TASK_ID_LIST task_id) {
    }

    // 网络请求 成功
    @Override
    public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
        switch (task_id) {
        case METHOD_GET_MYACTIVE_LIST_TASK:
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (task != null) {
                task.cancel(true);
                task = null;
            }
            List<CulturalHallInfo> mlInfos = (List<CulturalHallInfo>) retObject;
            if (isRefresh) {
                if (mlInfos != null && mlInfos.size() > 0) {
                    infos.clear();
                    infos.addAll(mlInfos);
                    listAdapter.notifyDataSetChanged();
                    // On refresh, a short first page means no further pages exist.
                    if (mlInfos.size() < pageSize) {
                        isHasData = false;
                    }
                } else {
                    infos.clear();
                    listAdapter.notifyDataSetChanged();
                    isHasData = false;
                }
            } else {
                if (mlInfos != null && mlInfos.size() > 0) {
                    // page moves to the page just received; an empty load-more page leaves it
                    // unchanged.
                    page++;
                    infos.addAll(mlInfos);
                    listAdapter.notifyDataSetChanged();
                } else {
                    // A short but non-empty load-more page does not clear isHasData; only an empty
                    // one does.
                    isHasData = false;
                    Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
                }
            }

            isFirstGet = false;
            onLoad();
            break;
        default:
            break;
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                // Resets the end-of-data flag before requesting, so load-more is offered again
                // until the refreshed page shows otherwise.
                isHasData = true;
                listView.setPullLoadEnable(true);
                listView.stopLoadMore(isHasData);
                getListData();
            }
        }, 2000);
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                // Load-more asks for the next page; the page number advances only when that
                // page arrives.
                getListData();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Removes pending delayed runs so none starts a fetch after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore(isHasData);
        // Stamps the list with the local time of this successful load.
        listView.setRefreshTime(new Date().toLocaleString());
    }
}
