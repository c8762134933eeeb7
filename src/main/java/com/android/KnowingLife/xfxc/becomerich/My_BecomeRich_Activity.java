/*
 * Shows two paged, pull-to-refresh lists of rich-quick items in a two-page ViewPager: page 0 holds
 * the user's own items and page 1 the items the user has commented on. Choosing a page by tab
 * click or swipe resets that page's paging and requests its first page through GetWebResult. The
 * reply comes back through the TaskCallBack methods, which fill or extend that page's list. Each
 * page keeps its own page number, refresh flag, has-more flag and in-flight task. The static index
 * records which page is current and steers onResume, onRefresh, onLoadMore and onNoWeb; the single
 * progress dialog is shared by both pages.
 */
package com.android.KnowingLife.xfxc.becomerich;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.BusinessAssist.ProjectMatching.ProjectMatchingPagerAdapter;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.ui.widget.listview.XListView.IXListViewListener;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.adapter.BecomeRich_Main_List_Adapter;
import com.android.KnowingLife.xfxc.adapter.BecomeRich_MyComment_List_Adapter;
import com.android.KnowingLife.xfxc.bean.MciHvMyCommentRichQuickList;
import com.android.KnowingLife.xfxc.bean.MciHvRichQuickList;
import com.android.KnowingLife.xfxc.task.GetHvMyCommentRichQuickListTask;
import com.android.KnowingLife.xfxc.task.GetHvRichQuickListTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the web-task callback, the tab click listener, the pager listener and the listener of
 * both XListViews, so each callback must find out which page it concerns, from task_id or from
 * index.
 */
public class My_BecomeRich_Activity extends BaseActivity implements TaskCallBack,
		OnClickListener, OnPageChangeListener,
		IXListViewListener {
	private ViewPager viewPager;
    private ImageButton my_becomerich_back;
    private TextView my_becomerich_like;
    private TextView my_becomerich_concerned;
    /**
     * Holds the two inflated page layouts in pager order; initView reads the list views out of
     * items 0 and 1.
     */
    private ProjectMatchingPagerAdapter machingAdapter;
	//我的项目相关控件
	private XListView mMyListView;
	private TextView mTvErrorMy;
	/**
	 * Backs myListAdapter; a refresh clears and refills this same list object, and a load-more
	 * appends to it.
	 */
	List<MciHvRichQuickList> mMyProjectList;
	private BecomeRich_Main_List_Adapter myListAdapter;
	private int pageSize = 10;// 固定值：每页显示的条数
	private int pageIndex = 1;// 注意：pageIndex的值是从1开始的
	private boolean isRefresh = true;// 标识下拉刷新请求
	/**
	 * True until the first reply for page 0 arrives; only while it is true does getMyLikeList open
	 * the progress dialog.
	 */
	public boolean isFirstGet = true;// 标识第一次获取
	private boolean isHasData = true;// 标识是否有更多数据
	/**
	 * Non-null while a page-0 request is in flight; getMyLikeList and resetMyLikePage do nothing
	 * while it is set, so page 0 never has two requests at once.
	 */
	private GetHvRichQuickListTask mgetHvRichQuickListTask;// 我的项目
	//我关注的项目相关控件
	private XListView mMyAttListView;
	private TextView mTvErrorMyAtt;
	/**
	 * Backs MyAttProjectLVAdapter in the same way that mMyProjectList backs page 0.
	 */
	List<MciHvMyCommentRichQuickList> mMyAttProjectList;
	private BecomeRich_MyComment_List_Adapter MyAttProjectLVAdapter;
	private int MyAttpageIndex = 1;// 注意：pageIndex的值是从1开始的
	private boolean MyAttisRefresh = true;// 标识下拉刷新请求
	public boolean MyAttisFirstGet = true;// 标识第一次获取
	private boolean MyAttisHasData = true;// 标识是否有更多数据
	/**
	 * Plays the same in-flight role for page 1 that mgetHvRichQuickListTask plays for page 0.
	 */
	private GetHvMyCommentRichQuickListTask mgetHvMyCommentRichQuickListTask;//我关注的
    //对话框及计时handler
	private ProgressDialog progressDialog;
	/**
	 * Runs the delayed refresh and load-more work on the main thread; onDestroy removes whatever
	 * is still queued.
	 */
	private Handler mHandler;
    //viewPage 索引
	public static int index = 0;
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_becomerich_layout);
        initView();
        initData();
        // Resets the static index because it outlives earlier instances; onResume runs after
        // onCreate, so the first load always goes to page 0.
        index = 0;
	}
    @Override
	protected void onResume() {
	    super.onResume();   
	    // Reloads the current page each time the activity returns to the foreground, including its
	    // first start.
	    RefreshDialogP();
	}
    private void initView(){
    	my_becomerich_back = (ImageButton) findViewById(R.id.my_becomerich_back);
		my_becomerich_back.setOnClickListener(this);
		my_becomerich_like = (TextView) findViewById(R.id.my_becomerich_like);
		my_becomerich_like.setOnClickListener(this);
		my_becomerich_concerned = (TextView) findViewById(R.id.my_becomerich_concerned);
		my_becomerich_concerned.setOnClickListener(this);
		
		initViewpager();
		//初始化我的页面控件	
        LinearLayout my_layout = (LinearLayout)machingAdapter.getData().get(0);
        mMyListView = (XListView) my_layout.findViewById(R.id.main_projectmanager_my_project);
        mTvErrorMy = (TextView) my_layout.findViewById(R.id.tv_nodata_or_err_my);
        //初始化我关注的的页面控件	
        LinearLayout my_att_layout = (LinearLayout)machingAdapter.getData().get(1);
        mMyAttListView = (XListView) my_att_layout.findViewById(R.id.main_projectmanager_concerned_project);
        mTvErrorMyAtt = (TextView) my_att_layout.findViewById(R.id.tv_nodata_or_err_concerned);
    }
    
	/**
	 * 初始化viewPager
	 */
	private void initViewpager() {
		viewPager = (ViewPager) findViewById(R.id.my_becomerich_viewPager);
		List<View> data = new ArrayList<View>();		
		// The order of the two layouts fixes the page numbers used by onColumnSelected, onClick
		// and index.
		data.add(getLayoutInflater().inflate(R.layout.project_manager_my_layout, null));
		data.add(getLayoutInflater().inflate(R.layout.project_manager_concerned_layout, null));
		machingAdapter = new ProjectMatchingPagerAdapter(data);
		viewPager.setAdapter(machingAdapter);
	    viewPager.setOnPageChangeListener(this);	
	}
    private void initData(){
    	//我的
		mMyProjectList = new ArrayList<MciHvRichQuickList>();
		// Load-more starts enabled; after each reply the page's has-more flag is handed to
		// stopLoadMore.
		mMyListView.setPullLoadEnable(true);
        myListAdapter = new BecomeRich_Main_List_Adapter(My_BecomeRich_Activity.this,mMyProjectList);
		mMyListView.setAdapter(myListAdapter);
		mMyListView.setXListViewListener(this);
		//我关注的
		mMyAttProjectList = new ArrayList<MciHvMyCommentRichQuickList>();
		mMyAttListView.setPullLoadEnable(true);
		MyAttProjectLVAdapter = new BecomeRich_MyComment_List_Adapter(this, mMyAttProjectList);
		mMyAttListView.setAdapter(MyAttProjectLVAdapter);
		mMyAttListView.setXListViewListener(this);	
		
		mHandler = new Handler();
    }
	private void getMyLikeList() {
		// 获取数据时加载progressbar
		if (isFirstGet && mgetHvRichQuickListTask == null && (progressDialog == null || !progressDialog.isShowing())) {
			progressDialog = ProgressDialog.show(My_BecomeRich_Activity.this, null,"正在获取数据...");
			progressDialog.setCanceledOnTouchOutside(true);
		}
		if (mgetHvRichQuickListTask == null) {
			// A load-more moves to the next page before the request is built: with pageIndex at 1,
			// isRefresh false makes it 2 and page 2 is asked for. A refresh keeps the 1 set by the
			// reset.
			if (!isRefresh) {
				pageIndex++;
			}
			WebHttpPost.initWebData(My_BecomeRich_Activity.this);
			List<Object> objList = new ArrayList<Object>();
			// The two leading fixed values are sent as they stand; the page number and the page
			// size must follow them in this order.
			objList.add(1);
			objList.add("");
			objList.add(pageIndex);
			objList.add(pageSize);
			// 以上参数要按照接口要求按参数类型及顺序添加
			mgetHvRichQuickListTask = (GetHvRichQuickListTask) GetWebResult.getWebResultByCallBack(
					My_BecomeRich_Activity.this,GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK,
					objList, My_BecomeRich_Activity.this);
		}
	}
	private void getMyCommentList() {
		// 获取数据时加载progressbar
		if (MyAttisFirstGet && mgetHvMyCommentRichQuickListTask == null && (progressDialog == null || !progressDialog.isShowing())) {
			progressDialog = ProgressDialog.show(My_BecomeRich_Activity.this,
					null, "正在获取数据...");
			progressDialog.setCanceledOnTouchOutside(true);
		}
		if (mgetHvMyCommentRichQuickListTask == null) {
			// Mirrors getMyLikeList: a load-more moves MyAttpageIndex up by one before the request
			// is built.
			if (!MyAttisRefresh) {
				MyAttpageIndex++;
			}
			WebHttpPost.initWebData(My_BecomeRich_Activity.this);
			List<Object> objList = new ArrayList<Object>();
			// This request takes only the page number and the page size, in that order.
			objList.add(MyAttpageIndex);
			objList.add(pageSize);
			// 以上参数要按照接口要求按参数类型及顺序添加
			mgetHvMyCommentRichQuickListTask = (GetHvMyCommentRichQuickListTask) GetWebResult
					.getWebResultByCallBack(
							My_BecomeRich_Activity.this,
							GetWebResult.TASK_ID_LIST.METHOD_GET_MyCommentRichQuickList_TASK,
							objList, My_BecomeRich_Activity.this);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_becomerich_back:
			finish();
			break;
		case R.id.my_becomerich_like:
			// Only moves the pager; the data load follows from onPageSelected.
			viewPager.setCurrentItem(0);
			break;
		case R.id.my_becomerich_concerned:
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}
	
  /**
   * Swaps the tab highlight between the two labels, records the page in index, then reloads that
   * page from page 1 whenever it becomes selected.
   */
  @SuppressLint("NewApi")
private void onColumnSelected(int pos) {
		if (pos == 0) {
			my_becomerich_like.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			my_becomerich_like.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
			my_becomerich_concerned.setBackgroundResource(R.drawable.bgfffffff);
			my_becomerich_concerned.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			index = 0;
			resetMyLikePage();
			getMyLikeList();
		} else if (pos == 1) {
			my_becomerich_concerned.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			my_becomerich_concerned.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
			my_becomerich_like.setBackgroundResource(R.drawable.bgfffffff);
			my_becomerich_like.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
			index = 1;
			resetMyCommentPage();
			getMyCommentList();
		} 
	}
  /**
  * 刷新数据，重新获取
  */
 public void RefreshDialogP(){
 	// Both first-load flags are set, so the dialog can show for whichever page is loaded now or
 	// later.
 	isFirstGet = true;	
 	MyAttisFirstGet = true;
 	if(index == 0){
 		resetMyLikePage();
 		getMyLikeList();
 	}else if(index == 1){
 		resetMyCommentPage();
 		getMyCommentList();
 	}
  }

	private void resetMyLikePage() {
		// Paging state is reset only when no request is in flight, so a reply still on its way is
		// read with the flags it was sent with.
		if (mgetHvRichQuickListTask == null) {
			isRefresh = true;
			pageIndex = 1;
			isHasData = true;
		}
	}

	private void resetMyCommentPage() {
		if (mgetHvMyCommentRichQuickListTask == null) {
			MyAttisRefresh = true;
			MyAttpageIndex = 1;
			MyAttisHasData = true;
		}
	}
  
  @Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// errMsg is shown as it arrives from the task layer.
		Toast.makeText(My_BecomeRich_Activity.this, errMsg, Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Clearing only the failed page's task lets that page send a new request while the other
		// page's request keeps running.
		if (task_id == TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK) {
			mgetHvRichQuickListTask = null;
		}
		if (task_id == TASK_ID_LIST.METHOD_GET_MyCommentRichQuickList_TASK) {
			mgetHvMyCommentRichQuickListTask = null;
		}
		// Only the indicators of the page that answered are stopped.
		if(task_id == TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK){
			mMyListView.stopRefresh();
			mMyListView.stopLoadMore(isHasData);
		}else if(task_id == TASK_ID_LIST.METHOD_GET_MyCommentRichQuickList_TASK){
			mMyAttListView.stopRefresh();
			mMyAttListView.stopLoadMore(MyAttisHasData);
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(My_BecomeRich_Activity.this,getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// With no network both requests are cancelled, whichever task_id is reported.
		if (mgetHvRichQuickListTask != null) {
			mgetHvRichQuickListTask.cancel(true);
			mgetHvRichQuickListTask = null;
		}
		if (mgetHvMyCommentRichQuickListTask != null) {
			mgetHvMyCommentRichQuickListTask.cancel(true);
			mgetHvMyCommentRichQuickListTask = null;
		}
		// The indicators are stopped for the current page only, by index rather than by task_id.
		if(index == 0){
			mMyListView.stopRefresh();
			mMyListView.stopLoadMore(isHasData);
		}else if(index == 1){
			mMyAttListView.stopRefresh();
			mMyAttListView.stopLoadMore(MyAttisHasData);
		}
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
	}
	
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
        // The dialog is shared by both pages, so a reply for either page closes it.
        if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Only the task that finished is cleared, so its page can start its next request while
		// the other page's request goes on.
		if (task_id == TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK && mgetHvRichQuickListTask != null) {
			mgetHvRichQuickListTask.cancel(true);
			mgetHvRichQuickListTask = null;
		}
		if (task_id == TASK_ID_LIST.METHOD_GET_MyCommentRichQuickList_TASK && mgetHvMyCommentRichQuickListTask != null) {
			mgetHvMyCommentRichQuickListTask.cancel(true);
			mgetHvMyCommentRichQuickListTask = null;
		}
		// The task that answered decides which list receives the result.
		if(task_id==TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK || task_id==TASK_ID_LIST.METHOD_GET_MyCommentRichQuickList_TASK){       
			//我的项目
			if(task_id==TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK){
			// retObject is read as the list type that matches this task_id.
			List<MciHvRichQuickList> mBasicList = (List<MciHvRichQuickList>) retObject;
			if (isRefresh) {
				if (mBasicList != null && mBasicList.size() > 0) {
					mTvErrorMy.setVisibility(View.GONE);
					mMyListView.setVisibility(View.VISIBLE);
					mMyProjectList.clear();
					mMyProjectList.addAll(mBasicList);
					// A refresh builds a new adapter over the same refilled list rather than only
					// notifying the old one.
					myListAdapter = new BecomeRich_Main_List_Adapter(
							My_BecomeRich_Activity.this, mMyProjectList);
					mMyListView.setAdapter(myListAdapter);
					// A short first page ends paging: with pageSize 10, a reply of 7 items sets
					// isHasData false, and stopLoadMore then receives false.
					if (mBasicList.size() < pageSize) {
						isHasData = false;
					}
				} else {
					// An empty or null refresh shows the no-data text and hides the list, and the
					// list keeps its previous contents.
					mTvErrorMy.setVisibility(View.VISIBLE);
					mMyListView.setVisibility(View.GONE);
				}
			} else {
				if (mBasicList != null && mBasicList.size() > 0) {
					mMyProjectList.addAll(mBasicList);
					myListAdapter.notifyDataSetChanged();
				} else {
					// An empty or null load-more reply marks page 0 as having no more data; the
					// items already shown stay.
					isHasData = false;
				}
			}
			// Set after any reply, empty or not, so later loads of page 0 no longer open the
			// dialog.
			isFirstGet = false;
			}else{
			List<MciHvMyCommentRichQuickList> mBasicList = (List<MciHvMyCommentRichQuickList>) retObject;
			if (MyAttisRefresh) {
				if (mBasicList != null && mBasicList.size() > 0) {
					mTvErrorMyAtt.setVisibility(View.GONE);
					mMyAttListView.setVisibility(View.VISIBLE);
					mMyAttProjectList.clear();
					mMyAttProjectList.addAll(mBasicList);
					MyAttProjectLVAdapter = new BecomeRich_MyComment_List_Adapter(
							My_BecomeRich_Activity.this,mMyAttProjectList);
					mMyAttListView.setAdapter(MyAttProjectLVAdapter);
					// Page 1 uses the same pageSize threshold to decide that no further page
					// exists.
					if (mBasicList.size() < pageSize) {
						MyAttisHasData = false;
					}
				} else {
					mTvErrorMyAtt.setVisibility(View.VISIBLE);
					mMyAttListView.setVisibility(View.GONE);
				}
			} else {
				if (mBasicList != null && mBasicList.size() > 0) {
					mMyAttProjectList.addAll(mBasicList);
					MyAttProjectLVAdapter.notifyDataSetChanged();
				} else {
					// An empty load-more reply ends paging for page 1.
					MyAttisHasData = false;
				}
			}
			// Set after any page-1 reply, so later page-1 loads skip the dialog.
			MyAttisFirstGet = false;
			}
			// Stops the pull indicators of the page that answered and stamps the refresh time.
			onLoad(task_id);
		 }
		
	}
	private void onLoad(TASK_ID_LIST task_id) {
		if(task_id == TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK){
			mMyListView.stopRefresh();
			mMyListView.stopLoadMore(isHasData);
			// Stamps the list's refresh time with the local date and time of this reply.
			mMyListView.setRefreshTime(new Date().toLocaleString());
		}else if(task_id == TASK_ID_LIST.METHOD_GET_MyCommentRichQuickList_TASK){
			mMyAttListView.stopRefresh();
			mMyAttListView.stopLoadMore(MyAttisHasData);
			mMyAttListView.setRefreshTime(new Date().toLocaleString());
		}
	}
	@Override
	public void onRefresh() {
		// The reload runs 2000 ms after the pull, and reads index only then, so it applies to
		// whichever page is current at that moment.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(index == 0){
				isRefresh = true;
				pageIndex = 1;
				isHasData = true;
				// Load-more is turned back on and given true before the request, so a list that
				// had reached its end can page again after the refresh.
				mMyListView.setPullLoadEnable(true);
				mMyListView.stopLoadMore(isHasData);
				getMyLikeList();
				}else if(index == 1){
			    MyAttisRefresh = true;
				MyAttpageIndex = 1;
				MyAttisHasData = true;
				mMyAttListView.setPullLoadEnable(true);
				mMyAttListView.stopLoadMore(MyAttisHasData);
				getMyCommentList();
				}
			}
		}, 2000);		
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(index == 0){
				// Only the refresh flag is cleared here; getMyLikeList raises the page number, and
				// it sends nothing while an earlier request for that page is still in flight.
				isRefresh = false;
				getMyLikeList();
				}else if(index == 1){
				MyAttisRefresh = false;
				getMyCommentList();
				}
			}
		}, 2000);
	}
	@Override
	public void onPageScrollStateChanged(int index) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int index) {
		// Each page change, including one made through the tab labels, reloads the selected page
		// from its first page.
		onColumnSelected(index);
	}
	@Override
	protected void onDestroy() {
		// Drops any delayed refresh or load-more that has not yet run, so none of them starts a
		// request after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
