/*
 * Shows two paged lists of commodities in a ViewPager and lets the user narrow them by search
 * text, a tag picked from a title popup, and a region picked in a four-level filter dialog. Page 0
 * asks the server with owner flag 1 and no center point, while page 1 asks with flag 0 around the
 * position stored in preferences within 500 m. Both requests go through GetWebResult with this
 * activity as callback, and the `task` field lets only one list request run at a time. `spage`
 * records which list that request was for, so onSuccess, onFail and onNoWeb route the result.
 * queryName, tagsID and rID are shared by both requests, `type` holds the tab shown, and
 * refreshData reloads that tab from page 1.
 */
package com.android.KnowingLife.xfxc.commodity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.ui.widget.listview.XListView.IXListViewListener;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityListAdapter;
import com.android.KnowingLife.xfxc.commodity.adapter.CommodityPagerAdapter;
import com.android.KnowingLife.xfxc.commodity.adapter.DialogListViewAdapter;
import com.android.KnowingLife.xfxc.commodity.adapter.PopupwindowListViewAdapter;
import com.android.KnowingLife.xfxc.commodity.bean.AreaInfo;
import com.android.KnowingLife.xfxc.commodity.bean.CommodityInfo;
import com.android.KnowingLife.xfxc.commodity.bean.HvCustomTags;
import com.android.KnowingLife.xfxc.commodity.task.GetCommodityListTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 作 用:一村一品行情主界面
 */
@SuppressLint("SimpleDateFormat")
public class CommodityMainActivity extends BaseActivity implements OnClickListener, OnPageChangeListener, TaskCallBack, IXListViewListener, OnItemClickListener {

    private ImageView back, myAttention;
    private TextView nearby, popularity, filter, title;
    private ViewPager viewPager;

    /**
     * The two pages share one layout; fields prefixed p belong to page 0 and fields prefixed n to
     * page 1.
     */
    private CommodityPagerAdapter pagerAdapter;
    private XListView pListView, nListView;
    private List<CommodityInfo> pCommodityInfos, nCommodityInfos;
    private CommodityListAdapter pListAdapter, nListAdapter;

    private ProgressDialog progressDialog;
    private PopupWindow popupWindow;
    private PopupwindowListViewAdapter popAdapter;
    /**
     * Entry 0 is a fixed tag with an empty id that stands for all items; server tags are appended
     * after it in onSuccess.
     */
    private List<HvCustomTags> popList;
    private ListView popListView;
    /**
     * The list request in flight, or null; while it is set, getpListData and getnListData do
     * nothing, and onSuccess, onFail and onNoWeb clear it.
     */
    private GetCommodityListTask task;

    private EditText editText;
    /**
     * Trimmed search text sent as the keyword by both lists; it is static, so onDestroy resets it
     * to keep a later instance from starting with an old query.
     */
    public static String queryName = "";
    /**
     * Index in popList of the tag currently marked as selected; onItemClick uses it to clear the
     * old marker.
     */
    private int popupWindowSelect = 0;

    /**
     * Chosen index at each region level of the filter dialog (0 province, then 1, 2, 3); index 0
     * at a level means the whole of the parent region.
     */
    private int[] select = new int[4];
    /**
     * Region level the filter dialog is showing, from 0 to 3.
     */
    private int level = 0;
    private List<AreaInfo> list = new ArrayList<>();
    /**
     * dAdapter renders `list`, which is cleared and refilled with the entries of the level being
     * shown.
     */
    private DialogListViewAdapter dAdapter = new DialogListViewAdapter(this, list);
    private NormalTextDialog dialog;

    /**
     * Per-level region lists kept across dialog openings, so select[] indices still point at the
     * same entries when a level is shown again.
     */
    List<AreaInfo> prAreaInfos = new ArrayList<>();
    List<AreaInfo> ciAreaInfos = new ArrayList<>();
    List<AreaInfo> coAreaInfos = new ArrayList<>();
    List<AreaInfo> toAreaInfos = new ArrayList<>();

    /**
     * type is the tab shown (0 or 1); spage is the list the pending request belongs to, and the
     * two may differ while a request runs.
     */
    private int type = 0, spage = 0;
    /**
     * Region id sent as _fFRID; empty at start and null after the first province entry is chosen.
     */
    private String rID = "";
    /**
     * Read once in initView from preferences, defaulting to 0, and joined as "x,y" for the page 1
     * center.
     */
    private Float posX, posY;
    private String posXY = "";
    /**
     * Distance sent with page 0; nothing here changes it from 0.
     */
    private int range = 0;
    /**
     * Tag id sent as _fFTID; empty means the fixed all-items tag.
     */
    private String tagsID = "";

    /**
     * Set in onDestroy so the text watcher ignores the setText("") made there and starts no
     * request.
     */
    private boolean isExit = false;

    /**
     * pPage is 1-based with 10 rows per page; ispRefresh true makes the next reply replace the
     * list, false appends it; ispHasData is passed to stopLoadMore.
     */
    private int pPage = 1, pPageSize = 10;
    private boolean ispRefresh = true, ispHasData = true;
    /**
     * ispFirstGet makes the first page 0 request show a progress dialog and is cleared after its
     * first success.
     */
    public boolean ispFirstGet = true, ispData = false;

    /**
     * Page 1 counterparts of the page 0 paging fields; isFirstGet true makes the first page 0
     * success chain a page 1 load.
     */
    private int nPage = 1, nPageSize = 10;
    private boolean isRefresh = true, isHasData = true;
    public boolean isFirstGet = true, isnData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_main_layout);
        ExitApplication.getInstance().addOtherActivity(this);
        // initView must run before initData, because initData sets adapters on the list views that
        // initView looks up.
        initView();
        initData();
        // The tag request is not stored in task, so it does not block the list request started
        // next.
        getTagsData();
        getpListData();
        // 注册刷新我的项目列表
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("commodity.refresh");
        // Unregistered in onDestroy; a "commodity.refresh" broadcast reloads the tab shown.
        registerReceiver(mMyProjectRefreshBroadcastReceiver, intentFilter);
    }

    @SuppressWarnings("rawtypes")
    private void initView() {

        // Position is read once here; later changes to the stored values are not seen by this
        // instance.
        posX = SharedPreferencesUtil.getfloatValueByKey("posiX", 0f);
        posY = SharedPreferencesUtil.getfloatValueByKey("posiY", 0f);

        popList = new ArrayList<>();
        HvCustomTags alltag = new HvCustomTags();
        alltag.setFTID("");
        alltag.setFName("一村一品");
        // Adds the fixed first entry before the adapter is built, so the popup always has at least
        // one row.
        popList.add(alltag);
        popAdapter = new PopupwindowListViewAdapter(this, popList);

        back = (ImageView) findViewById(R.id.provisional_main_back);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.main_title);
        // Needs popAdapter built above, because the popup list view takes it here.
        showPopupWindow();
        title.setOnClickListener(this);

        filter = (TextView) findViewById(R.id.main_filter);
        filter.setOnClickListener(this);
        popularity = (TextView) findViewById(R.id.provisional_text_popularity);
        popularity.setOnClickListener(this);
        nearby = (TextView) findViewById(R.id.provisional_text_nearby);
        nearby.setOnClickListener(this);
        myAttention = (ImageView) findViewById(R.id.provisional_main_iv_attention);
        myAttention.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.provisional_search);
        editText.addTextChangedListener(textWatcher);

        initViewpager();

        // Both pager pages are inflated from the same layout, so the same ids are looked up inside
        // each page's own view to get two separate lists.
        LinearLayout layout0 = (LinearLayout) pagerAdapter.getData().get(0);
        pListView = (XListView) layout0.findViewById(R.id.privisional_main_listview);
        ImageView emptyImageView = (ImageView) layout0.findViewById(R.id.privisional_main_empty);

        // The image shows in place of the list while its adapter is empty.
        pListView.setEmptyView(emptyImageView);


        LinearLayout layout1 = (LinearLayout) pagerAdapter.getData().get(1);
        nListView = (XListView) layout1.findViewById(R.id.privisional_main_listview);
        ImageView emptyImageView1 = (ImageView) layout1.findViewById(R.id.privisional_main_empty);

        nListView.setEmptyView(emptyImageView1);
    }

    private void initViewpager() {
        viewPager = (ViewPager) findViewById(R.id.provisional_viewPager);
        List<View> data = new ArrayList<View>();
        // Inflated without a parent; the pager adapter attaches the pages itself.
        data.add(getLayoutInflater().inflate(R.layout.commodity_list, null));
        data.add(getLayoutInflater().inflate(R.layout.commodity_list, null));
        pagerAdapter = new CommodityPagerAdapter(data);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initData() {
        pCommodityInfos = new ArrayList<>();
        // The two list adapters differ only in their last constructor flag.
        pListAdapter = new CommodityListAdapter(this, pCommodityInfos, false, false);
        pListView.setAdapter(pListAdapter);
        // Pull to refresh and pull to load more both go to this activity's onRefresh and
        // onLoadMore.
        pListView.setPullLoadEnable(true);
        pListView.setPullRefreshEnable(true);
        pListView.setXListViewListener(this);

        nCommodityInfos = new ArrayList<CommodityInfo>();
        nListAdapter = new CommodityListAdapter(this, nCommodityInfos, false, true);
        nListView.setAdapter(nListAdapter);
        nListView.setPullLoadEnable(true);
        nListView.setPullRefreshEnable(true);
        nListView.setXListViewListener(this);
    }

    private void showPopupWindow() {
        @SuppressLint("InflateParams") View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.commodity_site_select_popupwindow, null);
        popupWindow = new PopupWindow(view);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int width = manager.getDefaultDisplay().getWidth();
        // Popup is one third of the screen width, e.g. 1080 px gives 360 px.
        popupWindow.setWidth(width / 3);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popListView = (ListView) view.findViewById(R.id.popupwindow_lv);
        popListView.setAdapter(popAdapter);
        popListView.setOnItemClickListener(this);
        // Focusable and outside-touchable with a background set, so a touch outside the popup
        // closes it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.pop_window_site_select_column_background));
        popupWindow.setOutsideTouchable(true);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onDestroy() {
        // Stores the time this screen closed under "hvCommodityLastTime" in preferences.
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String lastTime = dateformat1.format(new Date());
        Log.i("lastTime", lastTime);
        SharedPreferencesUtil.setStringValueByKey("hvCommodityLastTime", lastTime);

        // isExit is set before setText("") so the text watcher skips the request it would
        // otherwise start.
        isExit = true;
        editText.setText("");
        queryName = "";
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mMyProjectRefreshBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Used only to post the refresh and load-more runnables with zero delay onto the main thread.
     */
    private Handler mHandler = new Handler() {
    };

    private BroadcastReceiver mMyProjectRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only the tab shown at the time of the broadcast.
            if (intent.getAction().equals("commodity.refresh")) {
                refreshData();
            }
        }
    };

    private void getTagsData() {
        // Sends an empty argument list; the reply comes to onSuccess with
        // METHOD_GET_COMMODITYTAGS_TASK and fills the tag popup.
        WebHttpPost.initWebData(this);
        GetWebResult.getWebResultByCallBack(
                this,
                TASK_ID_LIST.METHOD_GET_COMMODITYTAGS_TASK,
                new ArrayList<Object>() {
                },
                CommodityMainActivity.this);
    }

    public void getpListData() {

        // Only one list request may be pending; if task is set, this call does nothing and the
        // caller's flags stay as they were set.
        if (task == null) {

            // The progress dialog is shown only for the first load of page 0, and a touch outside
            // can close it.
            if (ispFirstGet) {
                progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
                progressDialog.setCanceledOnTouchOutside(true);
            }

            // A refresh always restarts at page 1; load more keeps the page already raised in
            // onLoadMore.
            if (ispRefresh) {
                pPage = 1;
            }

            WebHttpPost.initWebData(this);
            // The server reads the arguments by position, so their order must stay as listed.
            List<Object> objList = new ArrayList<>();
            objList.add(1);// "isOwnPublish": -1： 全部， 0： 政府， 1： 社会
            objList.add(queryName);// "_key": 关键字
            objList.add(tagsID);// "_fFTID": 标签
            objList.add(rID);// "_fFRID": 地区id
            // Page 0 sends no center point and a distance of range, which stays 0.
            objList.add("");// "_posCenter": 中心点坐标
            objList.add(range); // "_posDistance": 查询搜索, (M):米
            objList.add(pPage);// "_fPage": 页码
            objList.add(pPageSize);// "_fPageSize": 页大小

            task = (GetCommodityListTask) GetWebResult.getWebResultByCallBack(
                    CommodityMainActivity.this, TASK_ID_LIST.METHOD_GET_COMMODITYLIST_TASK,
                    objList, CommodityMainActivity.this);
            // Marks the pending request as page 0, so the callbacks update pCommodityInfos and
            // pPage.
            spage = 0;
        }
    }

    private void getnListData() {

        if (task == null) {

            // Same single-request guard as getpListData; this list never shows a progress dialog.
            if (isRefresh) {
                nPage = 1;
            }

            WebHttpPost.initWebData(this);
            List<Object> objList = new ArrayList<>();
            objList.add(0);// "isOwnPublish": -1： 全部， 0： 政府， 1： 社会
            objList.add(queryName);// "_key": 关键字
            objList.add(tagsID);// "_fFTID": 标签
            objList.add(rID);// "_fFRID": 地区id
            // For posX 116.3 and posY 39.9 this sends "116.3,39.9"; with no stored position it
            // sends "0.0,0.0".
            objList.add(posX + "," + posY);// "_posCenter": 中心点坐标
            // Page 1 always searches within 500 m of the center.
            objList.add(500); // "_posDistance": 查询搜索, (M):米
            objList.add(nPage);// "_fPage": 页码
            objList.add(nPageSize);// "_fPageSize": 页大小

            task = (GetCommodityListTask) GetWebResult.getWebResultByCallBack(
                    CommodityMainActivity.this, TASK_ID_LIST.METHOD_GET_COMMODITYLIST_TASK,
                    objList, CommodityMainActivity.this);
            // Marks the pending request as page 1 for the callbacks.
            spage = 1;
        }
    }

    @Override
    public void onTaskStart(TASK_ID_LIST task_id) {
    }

    @Override
    public void onNoWeb(TASK_ID_LIST task_id) {
        Toast.makeText(this, getString(R.string.task_no_web_tip),Toast.LENGTH_LONG).show();
        // A failed tag request leaves the lists and the pending list request alone.
        if (task_id == TASK_ID_LIST.METHOD_GET_COMMODITYTAGS_TASK) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Stops the pull header and footer of the tab shown, which uses type rather than spage.
        if (type == 0) {
            pListView.stopRefresh();
            pListView.stopLoadMore(ispHasData);
        } else if (type == 1) {
            nListView.stopRefresh();
            nListView.stopLoadMore(isHasData);
        }
        // Cancels the pending request and undoes a load-more page step; e.g. pPage raised from 2
        // to 3 goes back to 2, so the next pull asks for page 3 again.
        if (task != null) {
            task.cancel(true);
            task = null;
            if (spage == 0 && !ispRefresh) {
                pPage--;
            } else if (spage == 1 && !isRefresh) {
                nPage--;
            }
        }
        if (type == 0) {
            pListView.stopRefresh();
            pListView.stopLoadMore(ispHasData);
        } else if (type == 1) {
            nListView.stopRefresh();
            nListView.stopLoadMore(isHasData);
        }
    }

    @Override
    public void onFail(TASK_ID_LIST task_id, String errMsg) {
        // errMsg may be null, and then no toast is shown.
        if (errMsg != null) {
            Toast.makeText(CommodityMainActivity.this, errMsg, Toast.LENGTH_LONG).show();
        }
        // As in onNoWeb, a failed tag request does not touch the list state.
        if (task_id == TASK_ID_LIST.METHOD_GET_COMMODITYTAGS_TASK) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Same rollback as in onNoWeb: the pending request is dropped and a failed load-more page
        // is given back.
        if (task != null) {
            task.cancel(true);
            task = null;
            if (spage == 0 && !ispRefresh) {
                pPage--;
            } else if (spage == 1 && !isRefresh) {
                nPage--;
            }
        }
        if (type == 0) {
            pListView.stopRefresh();
            pListView.stopLoadMore(ispHasData);
        } else if (type == 1) {
            nListView.stopRefresh();
            nListView.stopLoadMore(isHasData);
        }
    }

    @Override
    public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
        // Tags are appended after the fixed all-items entry; an empty or null reply leaves the
        // popup unchanged.
        if (task_id == TASK_ID_LIST.METHOD_GET_COMMODITYTAGS_TASK) {
            List<HvCustomTags> ptTags = (List<HvCustomTags>) retObject;
            if (ptTags != null && ptTags.size() > 0) {
                popList.addAll(ptTags);
                popAdapter.notifyDataSetChanged();
            }
        } else if (task_id == TASK_ID_LIST.METHOD_GET_COMMODITYLIST_TASK) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Clearing task lets the next list request go out.
            if (task != null) {
                task.cancel(true);
                task = null;
            }

            if (spage == 0) {
                List<CommodityInfo> mlInfos = (List<CommodityInfo>) retObject;
                // A refresh replaces the list; a reply shorter than the page size, e.g. 7 rows of
                // 10, ends load more, while a full 10 rows keeps it on.
                if (ispRefresh) {
                    // 新增数据
                    if (mlInfos != null && mlInfos.size() > 0) {
                        pCommodityInfos.clear();
                        pCommodityInfos.addAll(mlInfos);
                        pListAdapter.notifyDataSetChanged();
                        if (mlInfos.size() < pPageSize) {
                            ispHasData = false;
                        }
                    } else {
                        pCommodityInfos.clear();
                        pListAdapter.notifyDataSetChanged();
                        ispHasData = false;
                    }
                } else {
                    // Load more appends; an empty reply turns load more off and shows a no-more
                    // toast.
                    if (mlInfos != null && mlInfos.size() > 0) {
                        pCommodityInfos.addAll(mlInfos);
                        pListAdapter.notifyDataSetChanged();
                    } else {
                        ispHasData = false;
                        Toast.makeText(CommodityMainActivity.this, "没有更多", Toast.LENGTH_LONG).show();
                    }
                }
                ispFirstGet = false;
                onLoad();
                // The page 1 list is first loaded only after page 0 answers, since task allows one
                // request at a time.
                if (isFirstGet) {
                    getnListData();
                }
            } else if (spage == 1) {
                // Page 1 handling is the same as page 0, using the n fields.
                List<CommodityInfo> mlInfos = (List<CommodityInfo>) retObject;
                if (isRefresh) {
                    // 新增数据
                    if (mlInfos != null && mlInfos.size() > 0) {
                        nCommodityInfos.clear();
                        nCommodityInfos.addAll(mlInfos);
                        nListAdapter.notifyDataSetChanged();
                        if (mlInfos.size() < nPageSize) {
                            isHasData = false;
                        }
                    } else {
                        nCommodityInfos.clear();
                        nListAdapter.notifyDataSetChanged();
                        isHasData = false;
                    }
                } else {
                    if (mlInfos != null && mlInfos.size() > 0) {
                        nCommodityInfos.addAll(mlInfos);
                        nListAdapter.notifyDataSetChanged();
                    } else {
                        isHasData = false;
                        Toast.makeText(CommodityMainActivity.this, "没有更多", Toast.LENGTH_LONG).show();
                    }
                }
                // After its first success, page 1 is no longer loaded just by selecting its tab.
                isFirstGet = false;
                onLoad();
            }
        }

    }

    @Override
    public void onTaskEnd(TASK_ID_LIST task_id) {

    }

    @Override
    public void onRefresh() {

        // Posted so the work runs after the list view's own callback returns.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Turns load more back on and restarts paging for the tab shown before reloading
                // it.
                if (type == 0) {
                    ispHasData = true;
                    ispRefresh = true;
                    pListView.setPullLoadEnable(true);
                    pListView.stopLoadMore(ispHasData);
                    getpListData();
                } else if (type == 1) {
                    isHasData = true;
                    isRefresh = true;
                    nListView.setPullLoadEnable(true);
                    nListView.stopLoadMore(isHasData);
                    getnListData();
                }
            }

        }, 0);

    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Marks the next reply as one to append.
                if (type == 0) {
                    ispRefresh = false;
                    // The page moves forward only when no task is pending, so the call is sent.
                    if (task == null) {
                        pPage++;
                    }
                    getpListData();
                } else if (type == 1) {
                    isRefresh = false;
                    if (task == null) {
                        nPage++;
                    }
                    getnListData();
                }
            }

        }, 0);
    }

    private void onLoad() {
        // Uses spage, the list that just answered, which may not be the tab shown.
        if (spage == 0) {

            pListView.stopRefresh();
            pListView.stopLoadMore(ispHasData);
            // Shows the current time in the list's pull header.
            pListView.setRefreshTime(new Date().toLocaleString());
        } else if (spage == 1) {

            nListView.stopRefresh();
            nListView.stopLoadMore(isHasData);
            nListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.provisional_main_back:
                // Hides the soft keyboard before finishing, so it does not stay open over the
                // previous screen.
                View views = getWindow().peekDecorView();
                if (views != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                this.finish();

                break;

            case R.id.main_title:
                WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                int width = manager.getDefaultDisplay().getWidth();

                // Marks the current tag as selected before showing the popup.
                if (popList.size() - 1 >= popupWindowSelect) {
                    popList.get(popupWindowSelect).setSelect(true);
                    popAdapter.notifyDataSetChanged();
                }
                // Shifts the popup left by a 24th of the screen, e.g. -45 px on a 1080 px screen.
                popupWindow.showAsDropDown(title, -width / 24, 0);

                break;
            case R.id.main_filter:
                showFilterDialog();
                break;
            case R.id.provisional_text_popularity:
                viewPager.setCurrentItem(0);
                break;
            case R.id.provisional_text_nearby:
                viewPager.setCurrentItem(1);
                break;
            case R.id.provisional_main_iv_attention:
                // My-attention needs a login; otherwise a dialog offers the login screen.
                if (!UserUtil.isUserLogin()) {
                    showIsLoginDialog();
                } else {
                    Intent intent = new Intent(this, CommodityMyAttentionActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the chosen tab label and resets the other one.
        if (position == 0) {
            popularity.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
            popularity.setTextColor(getResources().getColor(R.color.activity_font_color_blue));

            nearby.setBackgroundResource(0);
            nearby.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
            // Clearing the box on a tab change also fires the text watcher, which starts a request
            // as well; both go to the tab now shown.
            if (position != type) {
                // type changes before refreshData, so the reload goes to the new tab; a search
                // entered on one tab is cleared when switching.
                type = 0;
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setText("");
                    queryName = "";
                    refreshData();
                    pListAdapter.notifyDataSetChanged();
                }
            }
            // The region filter is offered only on page 0.
            filter.setVisibility(View.VISIBLE);
            type = 0;
            // 获取数据
            if (ispFirstGet) {
                getpListData();
            }
        } else if (position == 1) {
            nearby.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
            nearby.setTextColor(getResources().getColor(R.color.activity_font_color_blue));

            popularity.setBackgroundResource(0);
            popularity.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));

            // Same search clearing for page 1, with type set to 1 first.
            if (position != type) {
                type = 1;
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setText("");
                    queryName = "";
                    refreshData();
                    nListAdapter.notifyDataSetChanged();
                }
            }

            type = 1;
            // Page 1 hides the region filter.
            filter.setVisibility(View.GONE);
            // 获取数据
            if (isFirstGet) {
                getnListData();
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the selection marker from the previous tag to the tapped one.
        popList.get(popupWindowSelect).setSelect(false);
        popList.get(position).setSelect(true);
        popupWindowSelect = position;
        popAdapter.notifyDataSetChanged();
        title.setText(popList.get(position).getFName());
        // The tag id sent by both lists; the first entry gives an empty id.
        tagsID = popList.get(position).getFTID();

        // Clears any search and reloads the tab shown with the new tag; refreshData does nothing
        // if a request is already pending.
        editText.setText("");
        queryName = "";
        refreshData();
        popupWindow.dismiss();
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each text change reloads the tab shown from page 1 with the trimmed text; changes
            // made while a request is pending start nothing.
            if (!isExit) {
                if (s.length() > 0) {
                    queryName = s.toString().trim();
                } else {
                    queryName = "";
                }
                if (type == 0) {
                    ispRefresh = true;
                    ispHasData = true;
                    getpListData();
                } else if (type == 1) {
                    isRefresh = true;
                    isHasData = true;
                    getnListData();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    private void showIsLoginDialog() {
        // The login button opens the login screen without closing the dialog; the cancel button
        // closes it.
        dialog = new NormalTextDialog(CommodityMainActivity.this, "提示", R.style.MyDialog, getString(R.string.unlogin_toast), "登录", "取消", new DialogListener() {

            @Override
            public void onPositive() {
                Intent i = new Intent(CommodityMainActivity.this, LoginActivity.class);
                startActivity(i);
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("InflateParams")
    private void showFilterDialog() {

        final Dialog filterDialog = new Dialog(this, R.style.MyDialog);
        filterDialog.setTitle("请选择");
        final View view = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.commodity_mycustomdialog_layout, null);

        // Each opening restarts at the province level and reloads the province list, then marks
        // the previously chosen province again.
        list.clear();
        level = 0;
        prAreaInfos = AreaData.loadProvice("");
        prAreaInfos.get(select[0]).setSelect(true);
        list.addAll(prAreaInfos);
        final ListView listView = (ListView) view.findViewById(R.id.mycustomdialog_lv);
        listView.setAdapter(dAdapter);
        listView.setFocusable(true);
        final Button pButton = (Button) view.findViewById(R.id.mycustomdialog_previous);
        final Button nButton = (Button) view.findViewById(R.id.mycustomdialog_next);
        ImageView dBack = (ImageView) view.findViewById(R.id.mycustomdialog_back);

        pButton.setVisibility(View.GONE);
        // When the first entry is chosen, the next button reads finish, since there is no deeper
        // level to go to.
        if (select[0] == 0) {
            nButton.setText("完成");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing another province, or entry 0, resets the city choice, so the city list
                // is loaded fresh below.
                if (level == 0) {
                    if (position != 0) {
                        if (select[level] != position) {
                            select[level + 1] = 0;
                        }
                    } else {
                        select[level + 1] = 0;
                    }

                    // Moves the selection marker to the tapped province.
                    prAreaInfos.get(select[level]).setSelect(false);
                    select[level] = position;
                    prAreaInfos.get(select[level]).setSelect(true);

                    // Entry 0 at this level clears the region filter by setting rID to null.
                    if (position > 0) {
                        rID = list.get(position).getFRID();
                    } else {
                        rID = null;
                    }

                    list.clear();
                    // The city list is reloaded only when the city choice was reset; e.g. tapping
                    // the same province again keeps the cached list and its marked city.
                    if (select[level + 1] == 0) {
                        ciAreaInfos = AreaData.loadCity(prAreaInfos.get(position).getFRID(), "");
                        ciAreaInfos.get(0).setSelect(true);
                    }
                    list.addAll(ciAreaInfos);
                    // Moves to the city level, where the previous button is needed.
                    level++;
                    pButton.setVisibility(View.VISIBLE);
                } else if (level == 1) {
                    // City level, same reset rule; choosing entry 0 falls back to the chosen
                    // province's id.
                    if (position != 0) {
                        if (select[level] != position) {
                            select[level + 1] = 0;
                        }
                    } else {
                        select[level + 1] = 0;
                    }

                    ciAreaInfos.get(select[level]).setSelect(false);
                    select[level] = position;
                    ciAreaInfos.get(select[level]).setSelect(true);

                    if (position > 0) {
                        rID = list.get(position).getFRID();
                    } else {
                        rID = prAreaInfos.get(select[0]).getFRID();
                    }

                    list.clear();
                    if (select[level + 1] == 0) {
                        // Loads the next level from the id of the city tapped here and marks its
                        // first entry.
                        coAreaInfos = AreaData.loadCounty(ciAreaInfos.get(position).getFRID(), "");
                        coAreaInfos.get(0).setSelect(true);
                    }
                    list.addAll(coAreaInfos);
                    level++;
                } else if (level == 2) {
                    if (position != 0) {
                        if (select[level] != position) {
                            select[level + 1] = 0;
                        }
                    } else {
                        select[level + 1] = 0;
                    }

                    coAreaInfos.get(select[level]).setSelect(false);
                    select[level] = position;
                    coAreaInfos.get(select[level]).setSelect(true);

                    if (position > 0) {
                        rID = list.get(position).getFRID();
                    } else {
                        rID = ciAreaInfos.get(select[1]).getFRID();
                    }

                    list.clear();
                    if (select[level + 1] == 0) {
                        // The fourth-level list is loaded from the id of the entry tapped at level
                        // 2.
                        toAreaInfos = AreaData.loadCounty(coAreaInfos.get(position).getFRID(), "");
                        toAreaInfos.get(0).setSelect(true);
                    }
                    list.addAll(toAreaInfos);
                    level++;
                } else if (level == 3) {
                    toAreaInfos.get(select[level]).setSelect(false);
                    select[level] = position;
                    toAreaInfos.get(select[level]).setSelect(true);

                    if (position > 0) {
                        rID = list.get(position).getFRID();
                    } else {
                        rID = coAreaInfos.get(select[2]).getFRID();
                    }
                    filterDialog.dismiss();
                    editText.setText("");
                    queryName = "";
                    refreshData();
                    return;
                }
                // Shows finish when the level now shown has entry 0 chosen, or at the last level.
                if (select[level] == 0 || level == 3) {
                    nButton.setText("完成");
                }

                // Entry 0 at levels 0 to 2 closes the dialog right away and reloads with the
                // parent region set above.
                if (position == 0) {
                    filterDialog.dismiss();
                    editText.setText("");
                    queryName = "";
                    refreshData();
                }

                dAdapter.notifyDataSetChanged();
                // Scrolls the new level's list back to the top.
                listView.setSelection(0);
            }
        });

        pButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one level by showing the cached list again, so its selection marker
                // is kept without a reload.
                if (level == 3) {
                    list.clear();
                    list.addAll(coAreaInfos);
                    nButton.setText("下一步");
                    level--;
                } else if (level == 2) {
                    list.clear();
                    list.addAll(ciAreaInfos);
                    level--;
                    nButton.setText("下一步");
                } else if (level == 1) {
                    list.clear();
                    list.addAll(prAreaInfos);
                    level--;
                    pButton.setVisibility(View.GONE);
                    nButton.setText("下一步");
                }

                // Finish replaces next when the level returned to has entry 0 chosen.
                if (select[level] == 0) {
                    nButton.setText("完成");
                }

                dAdapter.notifyDataSetChanged();
            }
        });

        nButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With entry 0 chosen at the current level, next acts as finish and reloads with
                // the rID already set.
                if (select[level] == 0) {
                    filterDialog.dismiss();
                    editText.setText("");
                    queryName = "";
                    refreshData();
                } else {

                    // Otherwise moves down one level to its cached list and sets rID to the entry
                    // chosen at the current level.
                    if (level == 0 && select[level] >= 0) {
                        list.clear();
                        list.addAll(ciAreaInfos);
                        rID = prAreaInfos.get(select[level]).getFRID();
                        level++;
                        pButton.setVisibility(View.VISIBLE);
                    } else if (level == 1 && select[level] >= 0) {
                        list.clear();
                        list.addAll(coAreaInfos);
                        rID = ciAreaInfos.get(select[level]).getFRID();
                        level++;
                    } else if (level == 2 && select[level] >= 0) {
                        list.clear();
                        list.addAll(toAreaInfos);
                        rID = coAreaInfos.get(select[level]).getFRID();
                        nButton.setText("完成");
                        level++;
                    } else if (level == 3 && select[level] >= 0) {
                        filterDialog.dismiss();
                        rID = toAreaInfos.get(select[level]).getFRID();
                        editText.setText("");
                        queryName = "";
                        refreshData();
                    }
                    // After moving down, finish is shown if the new level has entry 0 chosen.
                    if (level <= 3 && select[level] == 0) {
                        nButton.setText("完成");
                    }

                    dAdapter.notifyDataSetChanged();
                }
            }
        });

        dBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });

        filterDialog.setContentView(view);
        filterDialog.show();
    }

    private void refreshData() {
        // Turns load more back on for the tab shown and reloads it from page 1 with the current
        // query, tag and region.
        if (type == 0) {
            ispHasData = true;
            ispRefresh = true;
            pListView.setPullLoadEnable(true);
            pListView.stopLoadMore(ispHasData);
            getpListData();
        } else if (type == 1) {
            isHasData = true;
            isRefresh = true;
            nListView.setPullLoadEnable(true);
            nListView.stopLoadMore(isHasData);
            getnListData();
        }
    }
}
