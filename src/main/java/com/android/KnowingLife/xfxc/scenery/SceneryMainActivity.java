/*
 * Shows a scenery album screen: a header with an auto-cycling recommendation pager and a search
 * box sits above a pull-to-refresh staggered list, and the title opens a drop-down of tags.
 * onCreate sends three callback requests (tags, recommendations and the first list page), and each
 * result comes back through onSuccess, onFail or onNoWeb, which branch on the task id. List
 * fetches are guarded by the tasks field, and page, isRefresh and isHasData together decide
 * whether a result replaces or extends rList and whether load-more stays enabled. A background
 * thread posts to mHandler every three seconds to advance the pager; flag pauses those advances
 * while the screen is stopped, and isExit ends the loop.
 */
package com.android.KnowingLife.xfxc.scenery;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.Media.ImageManager2;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.listview.PullWallFallList;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.PLA.view.ImageFetcher;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.adapter.SceneryPagerAdapter;
import com.android.KnowingLife.xfxc.adapter.StaggeredAdapter;
import com.android.KnowingLife.xfxc.bean.MciHvRecommendedSceneryList;
import com.android.KnowingLife.xfxc.bean.MciHvSceneryList;
import com.android.KnowingLife.xfxc.bean.MciHvTag;
import com.android.KnowingLife.xfxc.task.GetHvSceneryListTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：风光相册界面
 */
public class SceneryMainActivity extends BaseActivity implements
		android.view.View.OnClickListener,ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener,TaskCallBack,PullWallFallList.IXListViewListener,AdapterView.OnItemClickListener{
	private ImageView back,publish,ma;
    /**
     * Index into popList of the tag last picked; it is highlighted again each time the drop-down
     * opens.
     */
    private int popupWindowSelect = 0;                             //选中的popupWindow
	private RadioGroup radioGroup;
	private PopupWindow popupWindow;
	private ListView popListView;
	private ScenerypopListAdapter popAdapter;
    /**
     * Volatile because the pager thread reads it; onDestroy sets it to end that loop and to stop
     * the text watcher from reacting when the search box is cleared.
     */
    private volatile boolean isExit = false;
	private EditText editText;
    /**
     * True when the next list result replaces rList with page reset to 1, false when it is
     * appended as the next page.
     */
    private boolean isRefresh = true;
    /**
     * Only fetches made before the first list success may show the progress dialog.
     */
    private boolean isFirstGet = true;
    /**
     * Becomes false once a page returns fewer than size items or none, which turns off load-more
     * until onRefresh sets it back.
     */
    private boolean isHasData = true;
    /**
     * Limits the no-network toast to one per activity instance.
     */
    private boolean isShow = true;
	/**
	 * vsize is the number of pager slots (3 until recommendations arrive, at most 8), page is
	 * 1-based, size is items per page, and position is the pager index that mHandler advances and
	 * wraps.
	 */
	private int vsize = 3, page = 1,size = 15, position = 0;
	private TextView mTitle,adTitle;
	private RelativeLayout mRelativeLayout;
    private ImageView emptyImageView;
	private ViewPager mViewPager;

	private SceneryPagerAdapter adAdapter;

    /**
     * Non-null while a list request is in flight; getData does nothing while it is set, and every
     * list outcome cancels and clears it.
     */
    private GetHvSceneryListTask tasks;
    private NormalTextDialog dialog;
    private ProgressDialog progressDialog;
    private List<MciHvTag> popList;
    private List<MciHvSceneryList> rList;
    private List<ImageView> viewList;
    private List<MciHvRecommendedSceneryList> rsList;

	private ImageFetcher mImageFetcher;
	private PullWallFallList mAdapterView = null;
	private StaggeredAdapter mAdapter = null;

	/**
	 * Static, so the search term outlives this instance; onDestroy empties it so the next screen
	 * starts unfiltered.
	 */
	public static String queryName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenery_main_layout);
		ExitApplication.getInstance().addOtherActivity(this);
		initView();
        // The three requests are independent; their results may arrive in any order and are told
        // apart by task id.
        getHvSceneryTagsToSys();
        getRecommendData();//获取推荐
		getData();
		// Lets a "scenery.refresh" broadcast reload the list; the receiver is unregistered in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("scenery.refresh");
		registerReceiver(mMyProjectRefreshBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		// The adapter is bound here rather than in initView, after the header was added, and is
		// bound again each time the screen resumes.
		mAdapterView.setAdapter(mAdapter);
	}

	/**
	 * 此方法用于初活化控件
	 */
	private void initView() {
		// The lists are created before their adapters so the adapters and the result callbacks
		// share the same instances; onSuccess fills them in place and then notifies.
		rList = new ArrayList<MciHvSceneryList>();
        rsList = new ArrayList<MciHvRecommendedSceneryList>();
        viewList = new ArrayList<ImageView>();
		adAdapter = new SceneryPagerAdapter(this,viewList,rsList);
		popList = new ArrayList<MciHvTag>();
		popAdapter = new ScenerypopListAdapter(this, popList);
		mTitle = (TextView) this.findViewById(R.id.scenery_main_title);
		mTitle.setOnClickListener(this);
		// Must follow the creation of popAdapter, which the popup's list binds to.
		showPopupWindow();
		publish = (ImageView)this.findViewById(R.id.scenery_main_publish);
		publish.setOnClickListener(this);
		back = (ImageView) this.findViewById(R.id.scenery_main_back);
        ma = (ImageView)this.findViewById(R.id.scenery_main_iv_attention);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added as a list header, so the pager, dots, search box and
		// empty image scroll with the list.
		View view = inflater.inflate(R.layout.scenery_main_list_header, null);
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.scenery_main_List_header_rel);
		radioGroup = (RadioGroup) view
				.findViewById(R.id.scenery_main_List_header_radiogroup);
		adTitle = (TextView) view
				.findViewById(R.id.scenery_main_List_header_title);
		editText = (EditText) view.findViewById(R.id.scenery_main_search);
		editText.addTextChangedListener(textWatcher);
		mViewPager = (ViewPager) view
				.findViewById(R.id.scenery_main_List_header_viewpager);
		emptyImageView = (ImageView)view.findViewById(R.id.scenery_main_empty);
		// The header is as tall as half the screen width, for example 540 px on a 1080 px wide
		// display.
		mRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, getButtonViewPager()));
		mViewPager.setAdapter(adAdapter);
		mViewPager.setCurrentItem(position);
		mViewPager.setOnPageChangeListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		back.setOnClickListener(this);
		ma.setOnClickListener(this);
		mAdapterView = (PullWallFallList) findViewById(R.id.scenery_main_list);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapter = new StaggeredAdapter(this,rList,true);
		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		// Added here, before onResume sets the list adapter.
		mAdapterView.addHeaderView(view);
	}

	/**
	 * 此方法用于显示初化popupWindow
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.commodity_site_select_popupwindow, null);
		popupWindow = new PopupWindow(view);
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		// The drop-down is one third of the screen width, for example 360 px on a 1080 px wide
		// display.
		popupWindow.setWidth(width / 3);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popListView = (ListView) view.findViewById(R.id.popupwindow_lv);
		popListView.setAdapter(popAdapter);
		popListView.setOnItemClickListener(this);
		// Focusable with a background drawable and outside touch enabled, so a tap outside the
		// popup closes it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
			R.drawable.pop_window_site_select_column_background));
		popupWindow.setOutsideTouchable(true);
	}

    /**
     * 此方法点击item选取数据
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Remembers the picked index for the next opening, then opens the tag's own screen with
		// its id and name.
		popupWindowSelect = position;
	    popAdapter.notifyDataSetChanged();
		String TagsName = popList.get(position).getFName();
		String tagsID = popList.get(position).getFTID();
		Intent intent = new Intent(context,ScenerySpecialActivity.class);
		intent.putExtra("id", tagsID);
		intent.putExtra("name", TagsName);
		SharedPreferencesUtil.setBooleanValueByKey(
				"isSpecialgetdate", true);
		startActivity(intent);
		popupWindow.dismiss();
	}
	
	/**
	 * True only between onStart and onStop; mHandler skips pager advances while it is false, so
	 * the carousel pauses though its thread keeps running.
	 */
	private boolean flag = true;
	@Override
	protected void onStart() {
		flag = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		flag=false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing())
	    {
	        progressDialog.dismiss();
	        progressDialog = null;
	    }
        // Stores when the screen was left, formatted as "yyyy-MM-dd HH:mm:ss", under
        // hvSceneryLastTime.
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastTime=dateformat1.format(new java.util.Date());
		SharedPreferencesUtil.setStringValueByKey("hvSceneryLastTime", lastTime);
		// Set before the search text is cleared, so the watcher does not start a refresh and the
		// pager loop ends after its current sleep.
		isExit = true;
		editText.setText("");
		queryName = "";
		if (progressDialog != null) {
			progressDialog.dismiss();
    	    progressDialog = null;
		}
		unregisterReceiver(mMyProjectRefreshBroadcastReceiver);
		// Drops pending delayed refresh or load runnables and pager messages so none run against
		// the destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * 滑动广告推荐相关
	 */
	private void setData(int num) {
		// Adds num placeholder images to viewList for the pager.
		for (int i = 0; i < num; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView
					.setImageResource(R.drawable.media_notice_ad_imageload);
			viewList.add(imageView);
		}
		// radioGroup must hold at least num buttons, up to 8 when vsize is capped; each dot is
		// tagged with its index for onCheckedChanged.
		for (int i = 0; i < num; i++) {
			RadioButton rButton = ((RadioButton) radioGroup.getChildAt(i));
			rButton.setVisibility(View.VISIBLE);
			rButton.setTag(i);
			rButton.setBackgroundResource(R.drawable.slide_image_dot_c2);
			rButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		adAdapter.notifyDataSetChanged();
		// Clicking the first dot selects page 0 and sets the title through onCheckedChanged.
		radioGroup.getChildAt(0).performClick();
	}

    /**
     * 此方法获取标签
     */
	private void getHvSceneryTagsToSys(){
        // Shares one progress dialog with getData; whichever runs first creates it and the null
        // check stops a second one.
        if (isFirstGet) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this,
                        null,
                        "正在获取数据...");
                progressDialog.setCanceledOnTouchOutside(true);
            }
        }
        if (isRefresh) {
            page =1;
        }
        WebHttpPost.initWebData(this);
        List<Object> objList = new ArrayList<Object>();
        objList.add(0);
        objList.add(1);
        objList.add(8);
        GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_GET_HvSceneryTags_TASK, objList,this);
	}

    /**
     * 此方法获取推荐
     */
	private void getRecommendData() {
		WebHttpPost.initWebData(this);
		List<Object> objList = new ArrayList<Object>() {};
		GetWebResult.getWebResultByCallBack(this,GetWebResult.TASK_ID_LIST.METHOD_GET_HVRECOMMENDEDSPECIAL_LIST_TASK,objList,this);
	}

    /**
     * 此方法获取数据
     */
    private void getData() {
    	// Ignored while a list request is pending, so repeated refresh and load-more calls never
    	// overlap.
    	if ( tasks == null) {
	        if (isFirstGet) {
	            if (progressDialog == null) {
	                progressDialog = ProgressDialog.show(this,
	                        null,
	                        "正在获取数据...");
	                progressDialog.setCanceledOnTouchOutside(true);
	            }
	        }
	        if (isRefresh) {
	            page =1;
	        }
	        WebHttpPost.initWebData(this);
	        // Arguments go in the order 0, search term, page, page size; for example the second
	        // page of a search for "lake" sends 0, "lake", 2, 15.
	        List<Object> objList = new ArrayList<Object>();
	        objList.add(0);
	        objList.add(queryName);
	        objList.add(page);
	        objList.add(size);
            // The returned task is kept both as the in-flight guard and so it can be cancelled.
            tasks = (GetHvSceneryListTask) GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK, objList,this);
    	}
    }

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onFail(TASK_ID_LIST task_id,String errMsg) {
		if ( errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		if (null != progressDialog && progressDialog.isShowing()) {
	        progressDialog.dismiss();
		}
        // Failed recommendations still get placeholder slots, 3 by default.
        if (task_id == TASK_ID_LIST.METHOD_GET_HVRECOMMENDEDSPECIAL_LIST_TASK) {
        	setData(vsize);
        }
        // Clears the guard, and when loading more rolls page back so the next attempt asks for the
        // same page: a failed page 3 leaves page at 2, and the next onLoadMore requests 3 again.
        if (task_id == TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK&&tasks!=null) {
        	tasks.cancel(true);
        	tasks = null;
        	if (!isRefresh) {
        		page -= 1;
        	}
    	}
        // Both indicators are stopped because the failure may come from either a refresh or a
        // load-more.
        mAdapterView.stopRefresh(isHasData);
        mAdapterView.stopLoadMore(isHasData);
        if (!isHasData){
        	mAdapterView.closeLoadMore();
            mAdapterView.setPullLoadEnable(false);
        }
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
        // Handled like onFail, but the dialog is also set to null so a later first fetch can
        // create a new one.
        if (isShow) {
            Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
            isShow = false;
        }
	    if (null != progressDialog && progressDialog.isShowing()) {
	        progressDialog.dismiss();
	        progressDialog = null;
	    }
	    if (task_id == TASK_ID_LIST.METHOD_GET_HVRECOMMENDEDSPECIAL_LIST_TASK) {
        	setData(vsize);
        }
        if (task_id == TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK&&tasks!=null) {
        	tasks.cancel(true);
        	tasks = null;
        	if (!isRefresh) {
        		page -= 1;
        	}
    	}
        mAdapterView.stopRefresh(isHasData);
        mAdapterView.stopLoadMore(isHasData);
        if (!isHasData){
        	mAdapterView.closeLoadMore();
            mAdapterView.setPullLoadEnable(false);
        }
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if(task_id== TASK_ID_LIST.METHOD_GET_HvSceneryTags_TASK){
			// Tags are appended, not replacing earlier ones.
			List<MciHvTag> mlInfos = (List<MciHvTag>)retObject;
             if ( mlInfos != null && mlInfos.size() > 0) {
            	 popList.addAll(mlInfos);
            	 popAdapter.notifyDataSetChanged();
             }
		}
		if(task_id== TASK_ID_LIST.METHOD_GET_HVRECOMMENDEDSPECIAL_LIST_TASK){
			List<MciHvRecommendedSceneryList> mList = (List<MciHvRecommendedSceneryList>) retObject;
			if ( mList != null && mList.size() > 0) {
				// vsize is the result count capped at 8; for example 5 items give 5 slots and 12
				// items give 8.
				if (mList.size() < 8) {
					vsize = mList.size();
				}else {
					vsize = 8;
				}
				setData(vsize);
				mRelativeLayout.setVisibility(View.VISIBLE);
				rsList.clear();
				rsList.addAll(mList);
				adAdapter.notifyDataSetChanged();
				ImageManager2 iManager2 = ImageManager2.from(this);
				// Only the first vsize recommendations get images, one per placeholder view.
				for ( int i = 0; i < vsize; i++ ) {
					iManager2.displayImage(viewList.get(i),rsList.get(i).getFTitleImg(), R.drawable.media_notice_ad_imageload);
				}
				adTitle.setText(rsList.get(0).getReTName());
			} else {
				setData(vsize);
			}
			// Each recommendation result starts a thread that posts message 1 every 3000 ms until
			// isExit is set; with an empty rsList the loop does not run.
			new Thread() {
				public void run() {
					while (!isExit && rsList.size() > 0) {
						SystemClock.sleep(3000);
						mHandler.sendEmptyMessage(1);
					}
				}
			}.start();
		}
		if(task_id== TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK){
	        if (progressDialog != null && progressDialog.isShowing()) {
		        progressDialog.dismiss();
	        }
	        // Clearing tasks here lets the next refresh or load-more through getData's guard.
	        if (tasks != null) {
	        	tasks.cancel(true);
	        	tasks = null;
	    	}
			MciResult result = (MciResult)retObject;
			List<MciHvSceneryList> mList = (List<MciHvSceneryList>)result.getContent();
			if (isRefresh) {
				if ( mList != null && mList.size() > 0) {
					emptyImageView.setVisibility(View.GONE);
					mAdapterView.setFootViewVisiable(true);
					rList.clear();
					rList.addAll(mList);
					mAdapter.notifyDataSetChanged();
					// A page shorter than size is the last one; for example 9 of 15 items turns
					// off load-more.
					if ( mList.size() < size) {
						isHasData = false;
					}
				}else{
					// An empty first page clears the list, shows the empty image and hides the
					// footer.
					rList.clear();
		        	emptyImageView.setVisibility(View.VISIBLE);
		        	mAdapterView.setFootViewVisiable(false);
		        	mAdapter.notifyDataSetChanged();
		            isHasData = false;
				}
			}else {
				if ( mList != null && mList.size() > 0) {
		            rList.addAll(mList);
		            mAdapter.notifyDataSetChanged();
					if ( mList.size() < size) {
						isHasData = false;
					}
				}else {
					isHasData = false;
					Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
				}
			}
			// From now on getData no longer shows the progress dialog.
			isFirstGet = false;
			onLoad();
		}
	}

	@Override
	public void onRefresh() {
        // Runs 2000 ms later; it resets paging and re-enables load-more, though getData still
        // skips if a list request is pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                isHasData = true;
                mAdapterView.setPullLoadEnable(true);
                getData();
            }
        }, 2000);
	}

	@Override
	public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips while a request is pending, so page is only advanced for a fetch that will
                // actually start; failures roll it back.
                if (tasks != null) {
                    return;
                }
                isRefresh = false;
                page += 1;
                getData();
            }
        }, 2000);
	}

    /**
     * 此方法用于加载
     */
	private void onLoad() {
		// When no more data exists, load-more is closed and disabled rather than merely stopped.
		mAdapterView.stopRefresh(isHasData);
		if (!isHasData){
			mAdapterView.closeLoadMore();
            mAdapterView.setPullLoadEnable(false);
		}else {
			mAdapterView.stopLoadMore(isHasData);
		}
		mAdapterView.setRefreshTime(new Date().toLocaleString());
	}
	
	/**
	 * 消息帮助
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Advances one page per tick; once position exceeds vsize - 2 it becomes -1 so the
				// next tick shows page 0. With vsize 3 the pages go 1, 2, 0, 1, 2.
				if (flag) {
					position++;
					mViewPager.setCurrentItem(position);
					if (position > vsize - 2)
						position = -1;
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	  * 刷新广播接收
	  */
	private BroadcastReceiver mMyProjectRefreshBroadcastReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // A refresh from the broadcast follows the same delayed path as a pull-down.
	        if (intent.getAction().equals("scenery.refresh")) {
	        	onRefresh();
	        }
	    }
	};

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scenery_main_back:
			// Hides the soft keyboard, which the search box may have opened, before closing.
			View views = getWindow().peekDecorView();
			if (views != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.scenery_main_title:
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = manager.getDefaultDisplay().getWidth();
            // Highlights the remembered tag only if its index is still within popList, clearing
            // all others first so exactly one is selected.
            if ( popList.size() - 1 >= popupWindowSelect) {
            	for (MciHvTag tag : popList) {
            		tag.setSelect(false);
            	}
            	popList.get(popupWindowSelect).setSelect(true);
                popAdapter.notifyDataSetChanged();
            }
			// The drop-down is shifted left by one twenty-fourth of the screen width, for example
			// 45 px on a 1080 px wide display.
			popupWindow.showAsDropDown(mTitle , -width / 24, 0);
			break;
		case R.id.scenery_main_publish:
            // Publishing and the user's own album both require login; otherwise a login prompt is
            // shown instead.
            if(!UserUtil.isUserLogin()){
                showIsLoginDialog();
                return;
            }
			Intent intenttopublish = new Intent(SceneryMainActivity.this,
					SceneryPublishActivity.class);
			startActivity(intenttopublish);
			break;
        case R.id.scenery_main_iv_attention://我的相册
            if (!UserUtil.isUserLogin()) {
                showIsLoginDialog();
                return;
            }
            // 进入我的相册界面
            Intent intent = new Intent(this,SceneryMyActivity.class);
            startActivity(intent);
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
	public void onPageSelected(int arg0) {
		// Keeps position in step with manual swipes so the timer continues from the page shown;
		// clicking the dot updates the title through onCheckedChanged.
		position = arg0;
		radioGroup.getChildAt(position).performClick();
		mViewPager.setCurrentItem(position,false);
	}
	
	
	private int getButtonViewPager() {
		Display display = this.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Half the display width, used as the header height.
		return  (width * 1) / 2;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rButton = (RadioButton) group.findViewById(checkedId);
		// The index comes from the tag set in setData; the title falls back to placeholder text
		// while rsList holds fewer items than the pager.
		int index = (int) rButton.getTag();
		mViewPager.setCurrentItem(index);
		if (rsList.size() > index) {
			adTitle.setText(rsList.get(index).getReTName());
		}else {
			adTitle.setText("标题加载中...");
		}
	}
	
	/**
	 * 编辑框查询
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Each change stores the trimmed term and schedules a refresh 2000 ms later; calls
			// that arrive while a request is pending are dropped by getData.
			if (!isExit) {
                if (arg0.length() > 0) {
                    queryName = arg0.toString().trim();
                } else {
                    queryName = "";
                }
				onRefresh();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};

    /**
     * 此方法弹出登录
     */
    private void showIsLoginDialog() {
		// The positive button opens the login screen; the negative button dismisses the dialog.
		dialog = new NormalTextDialog(this,"提示",R.style.MyDialog,
				getString(R.string.unlogin_toast),"登录","取消", new DialogListener() {
			@Override
			public void onPositive() {
				//跳转登录页面
				Intent i = new Intent(SceneryMainActivity.this, LoginActivity.class);
				startActivity(i);
			}

			@Override
			public void onNegative() {
				dialog.dismiss();

			}
		});
		dialog.show();
    }

}
