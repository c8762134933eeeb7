/*
 * Shows a rotating banner of ad images above a paged, pull-to-refresh list, both filled by web
 * requests. onCreate builds the views and calls getFinanceList, which sends requests through
 * GetWebResult with this activity as the callback. The results arrive in onSuccess, onFail or
 * onNoWeb, which fill the shared lists and adapters and then call onLoad to end the list's refresh
 * state. A background thread posts a tick every 3 seconds, and the handler moves the banner on
 * only while flag is set by onStart and not yet cleared by onStop. The fields page, isRefresh,
 * isFirstGet and isHasData carry paging state between the delayed refresh and load-more runnables
 * and the callbacks.
 */
package com.android.KnowingLife.xfxc.becomerich;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.BusinessAssist.finance.task.GetFinanceListTask;
import com.android.KnowingLife.component.Media.ImageManager2;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.adapter.BecomeRich_Images_Adapter;
import com.android.KnowingLife.xfxc.adapter.BecomeRich_Main_List_Adapter;
import com.android.KnowingLife.xfxc.bean.MciHvRichQuickList;
import com.android.KnowingLife.xfxc.bean.MciRichTopImg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

 public class BecomeRich_Main_Activity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,ViewPager.OnPageChangeListener 
	,TaskCallBack,RadioGroup.OnCheckedChangeListener{

	
	//返回控件
	private ImageView back;
	//关注对话框点击
	private ImageView becomerich_main_iv_attention;
	//上拉加载更多刷新等控件
	private XListView lv;
	private ImageView emptyImageView;
	//轮播广告图容器
	private ViewPager mViewPager;
	//轮播广告图标题控件
	private TextView adTitle;
    //广告图数量
	private int vsize=3;
	//对话框
	private NormalTextDialog dialog;
	//是否为刷新（否则为加载更多）
	private boolean isRefresh = true;
	//加载对话框
	private ProgressDialog progressDialog;
	//页数
	private int page=1;
	//每页多少
	private int size=10;
	/**
	 * Stays true until the first list response succeeds; while true, getFinanceList shows the
	 * progress dialog and also requests the banner images.
	 */
	private boolean isFirstGet = true;
	/**
	 * Passed to lv.stopLoadMore in onLoad. It becomes false when a refresh returns fewer than size
	 * rows or a load-more returns none.
	 */
	private boolean isHasData = true;
	/**
	 * Limits the no-network toast to once per activity instance.
	 */
	private boolean isShow = true;
	//广告栏RadioGroup容器控件
	private RadioGroup radioGroup;
	private RelativeLayout mRelativeLayout;
	//广告栏标识
	private int position = 0;
    /**
     * Only compared with null in getFinanceList; a request is sent only while it is null.
     */
    private GetFinanceListTask task; 
    //列表数据适配器
    private BecomeRich_Main_List_Adapter adapter;
    //广告栏数据
    private List<MciRichTopImg> dataFinanceAdList=new ArrayList<MciRichTopImg>();
    //列表数据
	private List<MciHvRichQuickList> data;
	//轮播广告图数据容器
	private List<ImageView> viewList;
	//广告栏数据适配器
	private BecomeRich_Images_Adapter adAdapter;
	/**实例化一个Handler对象*/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (flag) {
					position++;
					mViewPager.setCurrentItem(position);
					// Wraps the banner: with vsize 3, ticks move position 0→1→2, and at 2 (> 1) it
					// is reset to -1, so the next tick selects page 0 again. User swipes also
					// change position through onPageSelected.
					if (position > vsize - 2) {
						position = -1;
					}
				}
				break;
			}
		};
	};
	
	/**
	 * 定义一个private boolean类型的变量，用作开关
	 * 控制是否自动轮播广告图
	 */
	private boolean flag = true;
	
	/** 轮播线程是否继续运行，在onDestroy中置为false */
	private volatile boolean threadRunning = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.becomerich_main_activity);
		
		ExitApplication.getInstance().addOtherActivity(this);
		
		initView();
		getFinanceList();

		// Posts message 1 to mHandler every 3000 ms until the activity is destroyed. Whether a tick
		// advances the banner is decided by flag in the handler.
		Thread thread = new Thread() {
			public void run() {
				while (threadRunning) {
					SystemClock.sleep(3000);
					// Rechecked after the sleep so that a tick is not posted after onDestroy has
					// cleared threadRunning and the message queue.
					if (threadRunning) {
						mHandler.sendEmptyMessage(1);
					}
				}
			}
		};

		// 开启该线程
		thread.start();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 * 当Activity显示到前台时开启轮播
	 */
	@Override
	protected void onStart() {
		// Re-enables banner advancing each time the activity becomes visible again after onStop
		// cleared it.
		this.flag = true;
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		// 如果不把flag置为false,会出现activity结束后，handler仍然会执行
		this.flag = false;
		super.onStop();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Ends the ticker loop. Removing all callbacks and messages with null also drops pending
		// ticks and any refresh or load-more runnable still waiting in its 2-second delay.
		threadRunning = false;
		mHandler.removeCallbacksAndMessages(null);
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog=null;
		}
		// Stores the current time as text under this preferences key when the screen is destroyed.
		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastTime = dateformat1.format(new java.util.Date());
		SharedPreferencesUtil.setStringValueByKey("GetHvRichQuickInfolastGetTime", lastTime);
		super.onDestroy();
	}

	/**
	 * 初始化控件和数据
	 */
	private void initView(){
		
		// The adapters keep references to these same lists, so later code changes them in place
		// with clear/addAll and then notifies, rather than replacing them.
		data=new ArrayList<MciHvRichQuickList>();
		viewList=new ArrayList<ImageView>();
		
		adapter=new BecomeRich_Main_List_Adapter(this, data);
		adAdapter=new BecomeRich_Images_Adapter(this, viewList, dataFinanceAdList);
		
		//返回控件
		back = (ImageView)findViewById(R.id.finance_main_back);
		//没有数据显示的控件
		emptyImageView=(ImageView)findViewById(R.id.finance_main_empty);
		becomerich_main_iv_attention = (ImageView)findViewById(R.id.becomerich_main_iv_attention);
		becomerich_main_iv_attention.setOnClickListener(this);
		
		//列表控件
		lv=(XListView)findViewById(R.id.finance_main_list);
		
		//列表头布局（轮播广告图）
		mRelativeLayout = (RelativeLayout)findViewById(R.id.finance_main_List_header_rel);
		radioGroup = (RadioGroup)findViewById(R.id.finance_main_List_header_radiogroup);
		adTitle = (TextView)findViewById(R.id.finance_main_List_header_title);
		mViewPager = (ViewPager)findViewById(R.id.finance_main_List_header_viewpager);
		// The banner header is half the screen width tall, e.g. 540 px on a 1080 px wide display.
		mRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getButtonViewPager()));
		mViewPager.setAdapter(adAdapter);
		//初始化当前界面
		mViewPager.setCurrentItem(position);
		//设置监听器
		mViewPager.setOnPageChangeListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		
		//初始化列表控件
		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setEmptyView(emptyImageView);
		
		//设置监听器
		back.setOnClickListener(this);
	}
	
	/**
	 * 设置广告栏
	 * @param count
	 */
	private void setData(int count){
		// Rebuilds the pager with count placeholder images. Only the first 8 radio buttons are set
		// up, and each tag j is the page index that onCheckedChanged reads back.
		viewList.clear();
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.media_notice_ad_imageload);
			viewList.add(imageView);
		}
		adAdapter.notifyDataSetChanged();
		for (int j = 0; j < count; j++) {
			if (j < 8) {
				RadioButton rButton = (RadioButton) radioGroup.getChildAt(j);
				rButton.setVisibility(View.VISIBLE);
				rButton.setTag(j);
				rButton.setBackgroundResource(R.drawable.slide_image_dot_c2);
				rButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
		}
		// Clicking the first dot fires onCheckedChanged, which selects page 0 and sets its title.
		radioGroup.getChildAt(0).performClick();
	}
	
	
	/**
	 * 获得列表数据
	 */
	private void getFinanceList(){
		if (isFirstGet) {
			progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
			progressDialog.setCanceledOnTouchOutside(true);
		}
		if(task == null){
	        // Load-more asks for the next page and refresh restarts at page 1. After pages 1 and 2
	        // are loaded, load-more sends page 3; if that request fails, the callbacks step page
	        // back to 2.
	        if (!isRefresh) {
				page++;
			}else{
				page=1;
			}
	        //初始化底层方法
			WebHttpPost.initWebData(this);
			if (isFirstGet) {
				//获取广告栏数据
				GetWebResult.getWebResultByCallBack(this,
						GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichImages_TASK,
						 new ArrayList<Object>(){},
						this);
			}
			
			//获取列表数据
			List<Object> objList=new ArrayList<Object>();
			// Four positional arguments for the list request, with the page number and page size
			// in the last two slots.
			objList.add(0);
			objList.add("");
			objList.add(page);
			objList.add(size);
			
			GetWebResult.getWebResultByCallBack(this,
					GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK,
					objList,
					this);
		}
	}
	
	
	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
		
	}
	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		
		// On failure, if no ads are loaded yet, the banner shows vsize placeholder pages and dots
		// (3 unless a server count replaced it).
		if (dataFinanceAdList.isEmpty()) {
			setData(vsize);
		}
		// Undoes the page increment of a failed load-more, so the next pull asks for the same page
		// again.
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK && !isRefresh && page > 1) {
			page--;
		}
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Ends the list's refresh or load-more state even though nothing was loaded.
		onLoad();
	}
	/**
	 * 当无网络时进行的提示
	 */
	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		
		if (dataFinanceAdList.isEmpty()) {
			setData(vsize);
		}
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK && !isRefresh && page > 1) {
			page--;
		}
		// Only the first no-network callback shows a toast; later ones stay silent.
		if (isShow) {
			Toast.makeText(this, getString(R.string.task_no_web_tip),Toast.LENGTH_LONG).show();
			isShow=false;
		}
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog=null;
		}
		onLoad();
	}
	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		
	}
	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
		
	}
	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		// A null result only dismisses the dialog here; the task branches below still run and
		// treat the null list as empty.
		if (retObject==null) {
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
		//如果是获取轮播广告图资源---------------------------------------------------------------------
		if (task_id==GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichImages_TASK) {
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			@SuppressWarnings("unchecked")
			List<MciRichTopImg> mFinanceAdList=(List<MciRichTopImg>)retObject;
			if(mFinanceAdList!=null && mFinanceAdList.size()>0){
				// The server's count replaces vsize, so the handler's wrap point and the failure
				// fallbacks use it from now on.
				vsize=mFinanceAdList.size();
				setData(vsize);
				mRelativeLayout.setVisibility(View.VISIBLE);
				dataFinanceAdList.clear();
				dataFinanceAdList.addAll(mFinanceAdList);
				adAdapter.notifyDataSetChanged();
				
				ImageManager2 iManager2 = ImageManager2.from(this);
				for (int i=0; i < dataFinanceAdList.size(); i++) {
					// viewList and dataFinanceAdList line up by index because setData just built
					// exactly vsize views for this list.
					iManager2.displayImage(viewList.get(i),dataFinanceAdList.get(i).getHvImage().getUrl(),R.drawable.media_notice_ad_imageload);
				}
				adTitle.setText(dataFinanceAdList.get(0).getFTitle());
			}else{
				// An empty or null banner result still shows vsize placeholder pages and dots.
				setData(vsize);
			}
		}
		//如果是获取列表数据------------------------------------------------------------------------
		if (task_id==GetWebResult.TASK_ID_LIST.METHOD_GET_HvRichQuickList_TASK) {
			
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			
			@SuppressWarnings("unchecked")
			List<MciHvRichQuickList> mFinanceList=(List<MciHvRichQuickList>)retObject;
			// A refresh replaces the rows only when some came back; an empty refresh keeps the old
			// rows and leaves isHasData unchanged. With size 10, a refresh returning 7 rows sets
			// isHasData false.
			if(isRefresh){
				if(mFinanceList!=null && mFinanceList.size()>0){
					
					data.clear();
					data.addAll(mFinanceList);
					adapter.notifyDataSetChanged();
					isHasData = true;
					if (mFinanceList.size() < size) {
						isHasData = false;
					}
				}
			}else{
				if (mFinanceList != null && mFinanceList.size() > 0) {
					data.addAll(mFinanceList);
					adapter.notifyDataSetChanged();
				}else{
					// An empty load-more marks the list as exhausted, and onLoad passes that on to
					// stopLoadMore.
					isHasData = false;
					Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
				}
			}
			// Cleared only after a successful list response, so a failed first load shows the
			// dialog and requests the banner again on the next attempt.
			isFirstGet = false;
			onLoad();
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int index) {
		// For the first 8 pages, clicking the matching dot makes onCheckedChanged set the title.
		// Pages past 8 have no dot, so their title is set directly when the ad exists.
		position = index;
		if (position < 8) {
			radioGroup.getChildAt(position).performClick();
		} else if (position < dataFinanceAdList.size()) {
			adTitle.setText(dataFinanceAdList.get(position).getFTitle());
		}
		// Keeps the pager on the selected page without animation after the dot click may have
		// moved it.
		mViewPager.setCurrentItem(position, false);
	}
	
	
	Runnable runnablerefresh=new Runnable(){
		
        @Override
        public void run() {
                
        	isRefresh=true;
        	getFinanceList();
        	
        }
	};
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// The request starts 2 seconds after the pull. The runnable sets isRefresh to true first,
		// so getFinanceList resets page to 1.
		mHandler.postDelayed(runnablerefresh, 2000);
	}
	
	
	Runnable runnableloadMore=new Runnable(){
		
        @Override
        public void run() {
                
        	isRefresh=false;
        	getFinanceList();
        }
	};
	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Delayed like refresh; the runnable clears isRefresh, so getFinanceList moves page
		// forward by one.
		mHandler.postDelayed(runnableloadMore, 2000);
	}
	

	/**
	 * 设置各控件点击监听
	 */
	@Override
	public void onClick(View v) {
		
		Intent Managerintent;
		
		switch (v.getId()) {
		//返回
		case R.id.finance_main_back:
			finish();
			break;
		case R.id.becomerich_main_iv_attention:
			// Users who are not logged in get the login prompt instead of the next screen.
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			}
			else {
				Managerintent = new Intent();
				Managerintent.setClass(BecomeRich_Main_Activity.this, My_BecomeRich_Activity.class);
				startActivity(Managerintent);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 列表控件属性方法加载后停止加载，回归正常状态
	 */
	private void onLoad() {
		lv.stopRefresh();
		// With isHasData false, the list is told that no further pages remain.
		lv.stopLoadMore(isHasData);
		lv.setRefreshTime(new Date().toLocaleString());
	}
	
	
	/**
	 * 获得广告栏高度
	 */
	private int getButtonViewPager() {
		return getWindowManager().getDefaultDisplay().getWidth() * 1 / 2;
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rButton = (RadioButton) group.findViewById(checkedId);
		// The tag is the page index stored by setData. The title comes from the ad at that index,
		// or loading text while no ads have arrived.
		int index = (Integer) rButton.getTag();
		Log.i("index", index + "");
		mViewPager.setCurrentItem(index);
		if (dataFinanceAdList.size()>0) {
			adTitle.setText(dataFinanceAdList.get(index).getFTitle());
		}else{
			adTitle.setText("标题加载中...");
		}
	}
	
	/**
	 * The positive button opens LoginActivity without dismissing the dialog, while the negative
	 * button only dismisses it.
	 */
	private void showIsLoginDialog() {
		//对话框提示进行登录
		dialog = new NormalTextDialog(BecomeRich_Main_Activity.this,
				"提示", R.style.MyDialog, getString(R.string.unlogin_toast),
				"登录", "取消", new DialogListener() {

					@Override
					public void onPositive() {
						Intent i = new Intent(
								BecomeRich_Main_Activity.this,
								LoginActivity.class);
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
