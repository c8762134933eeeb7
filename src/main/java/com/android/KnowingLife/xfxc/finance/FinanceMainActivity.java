/*
 * Runs a finance screen that combines an auto-scrolling ad carousel, a paged list of finance items
 * and a four-level area filter. onCreate builds the views, turns the saved province and city into
 * an area choice, then requests the ad images and the first list page. Both replies come back
 * through the TaskCallBack methods, told apart by task ID. The list request sends the chosen
 * area's full name, the page and the page size, and getFinanceList starts one only while the task
 * field is null. After the ad reply, a background thread posts a message every three seconds to
 * mHandler, which turns the pager while the activity is started; the filter dialog and location()
 * share select, areaLevel and the per-level area lists.
 */
package com.android.KnowingLife.xfxc.finance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.Media.ImageManager2;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.ui.widget.listview.XListView.IXListViewListener;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.adapter.FinanceAdListAdapter;
import com.android.KnowingLife.xfxc.adapter.FinanceMainListAdapter;
import com.android.KnowingLife.xfxc.bean.MciHvFinancialAdList;
import com.android.KnowingLife.xfxc.bean.MciHvFinancialList;
import com.android.KnowingLife.xfxc.commodity.AreaData;
import com.android.KnowingLife.xfxc.commodity.adapter.DialogListViewAdapter;
import com.android.KnowingLife.xfxc.commodity.bean.AreaInfo;
import com.android.KnowingLife.xfxc.task.GetHvFinanceListTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 金融主界面Activity类
 */
public class FinanceMainActivity extends BaseActivity implements OnClickListener,
		IXListViewListener,OnPageChangeListener,TaskCallBack,OnCheckedChangeListener {

	private List<MciHvFinancialList> data;// 存取数据
	private FinanceMainListAdapter adapter;// 适配器
	private FinanceAdListAdapter adapter_DataAdapter;
	private List<MciHvFinancialAdList> dataHomeAd = new ArrayList<MciHvFinancialAdList>();
	private List<ImageView> viewList;

	private XListView lv; // 下拉上拉列表
	private ImageView back,ivfilter;
	private TextView filter;//过滤条件
	private ImageView emptyImageView;

	private ProgressDialog progressDialog; // 加载数据提示

	/**
	 * isRefresh picks replace (true) or append (false) in onSuccess and makes getFinanceList reset
	 * page to 1. isFirstGet lets only the first list request show the progress dialog. isHasData
	 * goes to stopLoadMore in onLoad.
	 */
	private boolean isRefresh = true;// 刷新和加载
	private boolean isFirstGet = true;// 是否第一次加载
	private boolean isHasData = true;// 是否有数据
	/**
	 * Lets the no-network toast appear only once for each activity instance.
	 */
	private boolean isShow = true;
    
	private GetHvFinanceListTask task;
	/**
	 * Number of ad pages. It stays 3 when the ad request fails or returns nothing, and otherwise
	 * becomes the ad count capped at 8.
	 */
	private int vsize = 3;
	/**
	 * page starts at 1 and counts pages of size items. onLoadMore raises it, and onFail and
	 * onNoWeb lower it again after a failed load-more, so the same page is asked for next time.
	 */
	private int page = 1;
	private int size = 10;

	/**
	 * Current carousel page. handleMessage advances it, and onPageSelected sets it again after a
	 * manual swipe.
	 */
	private int position = 0;
	
	//过滤框信息
	private int[] select = new int[4];
	/**
	 * areaLevel and select (one chosen index per level) hold the filter dialog's position. Both
	 * live across dialog openings, so a reopened dialog starts from the last choice.
	 */
	private int areaLevel = 0;
	private List<AreaInfo> list = new ArrayList<AreaInfo>();
	/**
	 * The dialog adapter always shows list, so moving between levels means clearing list and
	 * refilling it from one of the cached per-level lists below.
	 */
	private DialogListViewAdapter dAdapter = new DialogListViewAdapter(this, list);
	List<AreaInfo> prAreaInfos = new ArrayList<AreaInfo>();
	List<AreaInfo> ciAreaInfos = new ArrayList<AreaInfo>();
	List<AreaInfo> coAreaInfos = new ArrayList<AreaInfo>();
	List<AreaInfo> toAreaInfos = new ArrayList<AreaInfo>();
	
    /**
     * These fields are the current area choice. ReRName is the first parameter of every list
     * request, and ciName is shown on the filter label. Item clicks change them even if the dialog
     * is later closed with its back icon, so the next refresh still uses them.
     */
    private String rID = "";//地区的ID
    private String ReRName = "";//地区的全名
    private String prName = "";//省级名
    private String ciName = "";//市级名
    /**
     * True only until the first dialog opening. That first opening keeps the level and list that
     * location() prepared.
     */
    private boolean islocation = true;
	
	
	/**
	 * flag pauses advancing between onStop and onStart. scrollStopped ends the timer thread and is
	 * volatile because the main thread writes it while that thread reads it.
	 */
	private boolean flag = true;
	private volatile boolean scrollStopped = false;
    private ViewPager mViewPager; 
	private RadioGroup radioGroup;
	private TextView adTitle;
	private RelativeLayout mRelativeLayout;
    // 消息
 	private Handler mHandler = new Handler() {
 		// Message 1 comes from the timer thread. With vsize 3, position goes 0→1, then 1→2, and
 		// since 2 > vsize-2 it becomes -1, so the next tick shows page 0 and the pages cycle
 		// 0,1,2,0.
 		public void handleMessage(Message msg) {
 			switch (msg.what) {
 			case 1:
 				if (flag) {
 					position = position + 1;
 					mViewPager.setCurrentItem(position);
 					if (position > vsize - 2) {
 						position = -1;// 循环思想
 					}
 				}
 				break;
 			}
 		};
 	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_main_activity);
		// initView must run first, because location() inside it fills ReRName and the views that
		// the two requests below depend on.
		initView();
		getAdList();
		getFinanceList();
	}
	@Override
	protected void onStart() {
		flag = true;
		super.onStart();
	}
	@Override
	protected void onStop() {
		flag = false;
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		scrollStopped = true;
		// Drops pending scroll messages and the delayed refresh or load-more runnables, so none of
		// them reach views after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * 初始化数据
	 */
	private void initView() {
		//从SharedPreference加载省市
		prName = SharedPreferencesUtil.getStringValueByKey("current_province", "全部");
		// Without a saved value both names default to the all label, and location() then leaves
		// the choice at province index 0.
		ciName = SharedPreferencesUtil.getStringValueByKey("current_city", "全部");
		Log.i("prName", prName);Log.i("ciName", ciName);
		data = new ArrayList<MciHvFinancialList>();
		viewList = new ArrayList<ImageView>();
		
		adapter = new FinanceMainListAdapter(this, data);
		adapter_DataAdapter = new FinanceAdListAdapter(this, viewList, dataHomeAd);

		back = (ImageView) findViewById(R.id.finance_main_back);
		emptyImageView = (ImageView) findViewById(R.id.finance_main_empty);
		lv = (XListView) findViewById(R.id.finance_main_list);
		filter = (TextView) findViewById(R.id.main_filter);
		filter.setOnClickListener(this);
		ivfilter = (ImageView) findViewById(R.id.finance_main_iv_filter);
		ivfilter.setOnClickListener(this);
		
		mRelativeLayout = (RelativeLayout) findViewById(R.id.finance_main_List_header_rel);
		radioGroup = (RadioGroup) findViewById(R.id.finance_main_List_header_radiogroup);
		adTitle=(TextView)findViewById(R.id.finance_main_List_header_title);
		mViewPager = (ViewPager) findViewById(R.id.finance_main_List_header_viewpager);
		
		// The carousel header is half the screen width tall, for example 360 px on a 720 px wide
		// display.
		mRelativeLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, getButtonViewPager()));
		mViewPager.setAdapter(adapter_DataAdapter);// 关联适配器
		mViewPager.setCurrentItem(position);
		mViewPager.setOnPageChangeListener(this);// 关联监听器
		radioGroup.setOnCheckedChangeListener(this);

		lv.setAdapter(adapter);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setEmptyView(emptyImageView);
		
		back.setOnClickListener(this);
		//定位加载过滤条件
		location();
	}

	/**
	 * Appends count placeholder images to the pager's view list, then shows and tags the first
	 * count dots, at most eight. The tag is the page index that onCheckedChanged reads. Clicking
	 * the first dot selects page 0 and sets the title.
	 */
	private void setData(int count){
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.media_notice_ad_imageload);
			viewList.add(imageView);
		}
		for(int i = 0;i < count;i++){
			if(i>=8){
				break;
			}
			RadioButton rButton = (RadioButton) radioGroup.getChildAt(i);
			rButton.setVisibility(View.VISIBLE);
			rButton.setTag(i);
			rButton.setBackgroundResource(R.drawable.slide_image_dot_c2);
			rButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		adapter_DataAdapter.notifyDataSetChanged();
		radioGroup.getChildAt(0).performClick();
	}

	private void getAdList(){
		GetWebResult.getWebResultByCallBack(this,
				TASK_ID_LIST.METHOD_GET_HVFINANCEIMAGES_TASK, new ArrayList<Object>() {
				}, this);
	}
	private void getFinanceList() {
		// A non-null task means a list request is still running, and then this call does nothing.
		// onSuccess, onFail and onNoWeb clear the field again.
		if (task == null) {
			if (isFirstGet) {
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			if (isRefresh) {
				page = 1;
			}
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(ReRName);
			objList.add(page);
			objList.add(size);
			task = (GetHvFinanceListTask) GetWebResult.getWebResultByCallBack(
					this, TASK_ID_LIST.METHOD_GET_HVFINANCELIST_TASK, objList,
					this);
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST id) {
	}

	@Override
	public void onFail(TASK_ID_LIST id, String msg) {
		// When the ad request fails, placeholders still fill the carousel, using the current
		// vsize.
		if (id == TASK_ID_LIST.METHOD_GET_HVFINANCEIMAGES_TASK) {
			setData(vsize);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// Only a failed list request changes paging. Undoing the page increment for load-more and
		// clearing task lets the next pull retry the same page.
		if (id == TASK_ID_LIST.METHOD_GET_HVFINANCELIST_TASK && task != null) {
			if (!isRefresh) {
				page--;
			}
			task.cancel(true);
			task = null;
		}
		// Runs in every case so the list's refresh and load-more indicators stop.
		onLoad();
	}

	@Override
	public void onNoWeb(TASK_ID_LIST id) {
		if (id == TASK_ID_LIST.METHOD_GET_HVFINANCEIMAGES_TASK) {
			setData(vsize);
		}
		// isShow is cleared here, so later network failures stay silent.
		if (isShow) {
			Toast.makeText(this, getString(R.string.task_no_web_tip),
					Toast.LENGTH_LONG).show();
			isShow = false;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (id == TASK_ID_LIST.METHOD_GET_HVFINANCELIST_TASK && task != null) {
			if (!isRefresh) {
				page--;
			}
			task.cancel(true);
			task = null;
		}
		onLoad();
	}

	@Override
	public void onPasswordError(TASK_ID_LIST id, String fromMsisdn) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST id) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TASK_ID_LIST id, Object object) {
		if (object == null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		if (id == TASK_ID_LIST.METHOD_GET_HVFINANCEIMAGES_TASK) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			List<MciHvFinancialAdList> datas = (List<MciHvFinancialAdList>) object;
			if (datas != null&&datas.size()>0) {
				// The page count is the ad count capped at eight, the number of dots setData will
				// show; for example 5 ads give 5 pages and 12 ads give 8.
				if(datas.size()<8){
					vsize = datas.size();
				}else{
					vsize = 8;
				}
				setData(vsize);
				mRelativeLayout.setVisibility(View.VISIBLE);
				dataHomeAd.clear();
				dataHomeAd.addAll(datas);
				adapter_DataAdapter.notifyDataSetChanged();
				ImageManager2 iManager2 = ImageManager2
						.from(FinanceMainActivity.this);
				// Loads one URL for each placeholder, up to whichever is shorter, the ad list or
				// the view list.
				for (int i = 0; i < dataHomeAd.size() && i < viewList.size(); i++) {
					iManager2.displayImage(viewList.get(i), dataHomeAd.get(i)
							.getFImageUrl(),
							R.drawable.media_notice_ad_imageload);
				}
				adTitle.setText(dataHomeAd.get(0).getFSummary());
			}else{
				setData(vsize);
			}
			/**
			 * 开启线程，定时滚动
			 */
			new Thread() {
				// A new thread starts each time the ad-image request succeeds and runs until the
				// activity is destroyed. It never checks flag; only handleMessage does.
				public void run() {
					while (!scrollStopped) {
						SystemClock.sleep(3000);// 3秒滚动一次
						mHandler.sendEmptyMessage(1);
					}
				}
			}.start();
		}
		if (id == TASK_ID_LIST.METHOD_GET_HVFINANCELIST_TASK) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (task != null) {
				task.cancel(true);
				task = null;
			}
			List<MciHvFinancialList> financeList = (List<MciHvFinancialList>) object;
			// A page with fewer than size items ends paging. With size 10, a reply of 7 items sets
			// isHasData to false, and onLoad passes that to stopLoadMore.
			if (isRefresh) {
				if (financeList != null && financeList.size() > 0) {
					data.clear();
					data.addAll(financeList);
					adapter.notifyDataSetChanged();
					if (financeList.size() < size) {
						isHasData = false;
					}
				} else {
					data.clear();
					adapter.notifyDataSetChanged();
					isHasData = false;
				}
			} else {
				if (financeList != null && financeList.size() > 0) {
					data.addAll(financeList);
					adapter.notifyDataSetChanged();
					if (financeList.size() < size) {
						isHasData = false;
					}
				} else {
					isHasData = false;
					Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
				}
			}
			// Later requests no longer show the progress dialog, whatever their result.
			isFirstGet = false;
			onLoad();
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
		position = arg0;
		// Clicking the matching dot keeps the indicator and title in step with a swipe.
		// onCheckedChanged then asks for the same page again, which leaves the pager where it is.
		radioGroup.getChildAt(position).performClick();
		mViewPager.setCurrentItem(position, false);
	}
	
	@Override
	public void onRefresh() {
		// The reload runs 2 seconds later through mHandler, so onDestroy's
		// removeCallbacksAndMessages also cancels it.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isRefresh = true;
				isHasData = true;
				lv.setPullLoadEnable(true);
				getFinanceList();
			}

		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = false;
				// While a request is running, page is not raised, because getFinanceList will
				// start nothing and the page would be skipped.
				if (task == null) {
					page++;
				}
				getFinanceList();
			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finance_main_back:
			finish();
			break;
		case R.id.main_filter:
			showFilterDialog();
			break;
		case R.id.finance_main_iv_filter:
			showFilterDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 停止刷新加载
	 */
	private void onLoad() {
		lv.stopRefresh();
		// isHasData false here tells the list that no more pages remain.
		lv.stopLoadMore(isHasData);
		lv.setRefreshTime(new Date().toLocaleString());
	}
	
	//用于广告窗口ViewPager的自适应
	private int getButtonViewPager() {
		Display display = getWindowManager().getDefaultDisplay();
		return display.getWidth() *1/2;
		}		
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rButton =(RadioButton) group.findViewById(checkedId);
		// The tag set in setData maps the checked dot back to its pager index.
		int position = (Integer) rButton.getTag();
		mViewPager.setCurrentItem(position);		
		// Before any ads arrive the title shows a loading text instead of reading an empty list.
		if(dataHomeAd.size()>0){
			adTitle.setText(dataHomeAd.get(position).getFSummary());
		}else{
			adTitle.setText("标题加载中...");
		}
	}
	
	/** 显示分类、地区筛选选择框 */
	private void showFilterDialog() {
		// 首先实例化出dialog
		final Dialog filterDialog = new Dialog(FinanceMainActivity.this, R.style.MyDialog);
		// 设置dialog的标题
		filterDialog.setTitle("请选择");
		// 将布局文件加载出来
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载布局
		View view = inflater.inflate(R.layout.commodity_mycustomdialog_layout, null);
		// Four-level area picker. areaLevel is the current level (0 province, 1 city, 2 county, 3 town),
		// and select[areaLevel] is the chosen index at that level. Index 0 of each level means "all" for
		// the level above.
		final ListView listView = (ListView) view.findViewById(R.id.mycustomdialog_lv);
		listView.setAdapter(dAdapter);
		listView.setFocusable(true);
		// Layout中的两个按钮
		final Button pButton = (Button) view.findViewById(R.id.mycustomdialog_previous);
		final Button nButton = (Button) view.findViewById(R.id.mycustomdialog_next);
		ImageView dBack = (ImageView) view.findViewById(R.id.mycustomdialog_back);
		// On the first opening the lists and areaLevel from location() are kept. On later openings
		// the dialog goes back to province level with the last province marked.
		if (islocation) {
			islocation = false;
			// 定位判断
			// 决定返回键是否显示
			if (areaLevel > 0) {
				pButton.setVisibility(View.VISIBLE);
			}else{
				pButton.setVisibility(View.GONE);
			}
		}else{
			list.clear();
			areaLevel=0;
			prAreaInfos = AreaData.loadProvice("");
			prAreaInfos.get(select[0]).setSelect(true);
			list.addAll(prAreaInfos);
			pButton.setVisibility(View.GONE);
		}
		// Index 0 at province level means the all choice, so the next button reads finish.
		if (select[0]==0) {
			nButton.setText("完成");
		}
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// 省级
				if (areaLevel==0) {
					// Tapping the same non-zero row again keeps the next level's choice and its
					// cached list. Any other tap resets the next level to index 0 and reloads it
					// below.
					if(position!=0 && select[areaLevel]==position){
					}else{
						select[areaLevel+1]=0;
					}
					prAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel]=position;
					prAreaInfos.get(select[areaLevel]).setSelect(true);
					if(position>0){
						// Reads the tapped row before list.clear(), which would otherwise empty
						// the row being read.
						rID = list.get(position).getFRID();
						ReRName = list.get(position).getFFullName();
						ciName = list.get(position).getFName();
					}else{
						// The all row clears the area, so the next request is sent with a null
						// area name.
						rID = null;
						ReRName = null;
						ciName = "全部";
					}
					list.clear();
					if(select[areaLevel+1]==0){
						ciAreaInfos = AreaData.loadCity(prAreaInfos.get(position).getFRID(), "");
					ciAreaInfos.get(0).setSelect(true);}
					list.addAll(ciAreaInfos);
					areaLevel++;
					pButton.setVisibility(View.VISIBLE);
				}// 市级
				else if (areaLevel==1) {
					if(position!=0 && select[areaLevel]==position){
					}else{
						select[areaLevel+1]=0;
					}
					ciAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel]=position;
					ciAreaInfos.get(select[areaLevel]).setSelect(true);
					if(position>0){
						rID = list.get(position).getFRID(); 
						ReRName = list.get(position).getFFullName();
						ciName = list.get(position).getFName();
					}else{
						// The city level's all row means the whole province, so the area comes
						// from the chosen province.
						rID = prAreaInfos.get(select[0]).getFRID(); 
						ReRName = prAreaInfos.get(select[0]).getFFullName();
						ciName = prAreaInfos.get(select[0]).getFName();
					}
					list.clear();
					if(select[areaLevel+1]==0){
					coAreaInfos = AreaData.loadCounty(ciAreaInfos.get(position).getFRID(), "");
					coAreaInfos.get(0).setSelect(true);}
					list.addAll(coAreaInfos);
					areaLevel++;
					} // 县/区级
				else if (areaLevel==2) {
					if(position!=0 && select[areaLevel]==position){
					}else{
						select[areaLevel+1]=0;
					}
					coAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel]=position;
					coAreaInfos.get(select[areaLevel]).setSelect(true);
					if(position>0){
						rID = list.get(position).getFRID(); 
						ReRName = list.get(position).getFFullName();
						ciName = list.get(position).getFName();
					}else{
						rID = ciAreaInfos.get(select[1]).getFRID(); 
						ReRName = ciAreaInfos.get(select[1]).getFFullName();
						ciName = ciAreaInfos.get(select[1]).getFName();
					}
					list.clear();
					if(select[areaLevel+1]==0){
					// Towns are loaded with loadCounty, using the chosen county's ID.
					toAreaInfos = AreaData.loadCounty(coAreaInfos.get(position).getFRID(), "");
					toAreaInfos.get(0).setSelect(true);
					}
					list.addAll(toAreaInfos);
					areaLevel++;
				}//乡、镇、街道
				else if (areaLevel==3) {
					toAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel]=position;
					toAreaInfos.get(select[areaLevel]).setSelect(true);
					if(position>0){
					rID = list.get(position).getFRID(); 
					ReRName = list.get(position).getFFullName();
					ciName = list.get(position).getFName();
					}else{
					rID = coAreaInfos.get(select[2]).getFRID(); 
					ReRName = coAreaInfos.get(select[2]).getFFullName();
					ciName = coAreaInfos.get(select[2]).getFName();
					}
					filterDialog.dismiss();
					refresh();
					filter.setText(ciName);
					return;
				}
				// After the step above, select[areaLevel] is the new level's choice. Index 0 means nothing
				// narrower is chosen yet, so the button reads finish.
				if (select[areaLevel]==0 || areaLevel==3) {
					nButton.setText("完成");
				}
				// An all row at any of the first three levels ends the choice right away, without
				// opening the next level.
				if (position==0) {
					filterDialog.dismiss();
					refresh();
					filter.setText(ciName);
				}
				dAdapter.notifyDataSetChanged();
				listView.setSelection(0);
			}
		});

		// Moves back one level by refilling list from that level's cached list. The area fields
		// are left as they are, so finish uses the last forward choice.
		pButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 返回县/区级
				if (areaLevel==3) {
					list.clear();
					list.addAll(coAreaInfos);
					nButton.setText("下一步");
					areaLevel--;
				} // 返回市级
				else if (areaLevel==2) {
					list.clear();
					list.addAll(ciAreaInfos);
					areaLevel--;
					nButton.setText("下一步");
				} // 返回省级
				else if (areaLevel==1) {
					list.clear();
					list.addAll(prAreaInfos);
					areaLevel--;
					pButton.setVisibility(View.GONE);
					nButton.setText("下一步");
				}
				if (select[areaLevel]==0) {
					nButton.setText("完成");
				}
				dAdapter.notifyDataSetChanged();
			}
		});

		nButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An all choice at the current level confirms the area fields as they stand.
				if (select[areaLevel]==0) {
					filterDialog.dismiss();
					refresh();
					filter.setText(ciName);
				} else {
				// Going forward shows the next level's cached list, which an item click or
				// location() filled, and sets the area to the chosen row of the current level.
				if (areaLevel==0 && select[areaLevel] >= 0) {
					list.clear();
					list.addAll(ciAreaInfos);
					rID = prAreaInfos.get(select[areaLevel]).getFRID(); 
					ReRName = prAreaInfos.get(select[areaLevel]).getFFullName();
					ciName = prAreaInfos.get(select[areaLevel]).getFName();
					areaLevel++;
					pButton.setVisibility(View.VISIBLE);
				} // 县/区级
				else if (areaLevel==1 && select[areaLevel] >= 0) {
					list.clear();
					list.addAll(coAreaInfos);
					rID = ciAreaInfos.get(select[areaLevel]).getFRID(); 
					ReRName = ciAreaInfos.get(select[areaLevel]).getFFullName();
					ciName = ciAreaInfos.get(select[areaLevel]).getFName();
					areaLevel++;
				} // 乡、镇、街道
				else if (areaLevel==2 && select[areaLevel] >= 0) {
					list.clear();
					list.addAll(toAreaInfos);
					rID = coAreaInfos.get(select[areaLevel]).getFRID(); 
					ReRName = coAreaInfos.get(select[areaLevel]).getFFullName();
					ciName = coAreaInfos.get(select[areaLevel]).getFName();
					nButton.setText("完成");
					areaLevel++;
				} // 完成选择
				else if (areaLevel==3 && select[areaLevel] >= 0) {
					filterDialog.dismiss();
					rID = toAreaInfos.get(select[areaLevel]).getFRID(); 
					ReRName = toAreaInfos.get(select[areaLevel]).getFFullName();
					ciName = toAreaInfos.get(select[areaLevel]).getFName();
					refresh();
					filter.setText(ciName);
				}
				// areaLevel can reach 3 in the branches above but never more, so select[areaLevel] stays in
				// bounds.
				if (areaLevel<=3 && select[areaLevel]==0) {
					nButton.setText("完成");
				}
				dAdapter.notifyDataSetChanged();
			}}
		});
		dBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closes without a refresh; area fields changed by item clicks remain in place.
				filterDialog.dismiss();
			}
		});
		// 将布局文件设置给dialog
		filterDialog.setContentView(view);
		// 显示dialog
		filterDialog.show();
	}
	/**
	 * 定位选项
	 */
	private void location() {
		prAreaInfos = AreaData.loadProvice("");//省份的地区集合
		int i;
		// Matches the saved province by name. The last match wins, and with no match select[0]
		// stays 0.
		for (i=0;i<prAreaInfos.size();i++) {
			if (prName.equals(prAreaInfos.get(i).getFName())) {
				select[0]=i;
			}
		}
		prAreaInfos.get(select[0]).setSelect(true);
		rID = prAreaInfos.get(select[0]).getFRID(); 
		ReRName = prAreaInfos.get(select[0]).getFFullName();
		list.addAll(prAreaInfos);
		Log.i("select[0]", select[0]+"");
		// 市级
		if (select[0]>0) {
			// Only with a specific province saved are its cities loaded and the saved city matched
			// the same way. The dialog then opens at city level (areaLevel = 1).
			ciAreaInfos = AreaData.loadCity(prAreaInfos.get(select[0]).getFRID(), "");//当前市城区的地区集合
			for (i=0;i<ciAreaInfos.size();i++) {
				if (ciName.equals(ciAreaInfos.get(i).getFName())) {
					select[1]=i;
				}
			}
			ciAreaInfos.get(select[1]).setSelect(true);
			// The city's ID is always taken, but the full name and city name change only for a
			// specific city. With city index 0 the request still uses the province's full name.
			rID = ciAreaInfos.get(select[1]).getFRID(); 
			if (select[1]>0) {
			ReRName = ciAreaInfos.get(select[1]).getFFullName();
			ciName = ciAreaInfos.get(select[1]).getFName();}
			list.clear();
			list.addAll(ciAreaInfos);
			// Loaded with loadCity, using the chosen city's ID, and its select[2] entry is marked.
			coAreaInfos = AreaData.loadCity(ciAreaInfos.get(select[1]).getFRID(), "");//当前区的地区集合
			coAreaInfos.get(select[2]).setSelect(true);
			// 默认选择到市级
			areaLevel = 1;
		}
		// The label shows the province unless a specific city was found.
		if (select[1]<1) {
			filter.setText(prName);
		}else{
		filter.setText(ciName);
		}
	}
	/**
	 * Same reset as onRefresh without the delay. If a list request is still running,
	 * getFinanceList starts no new one.
	 */
	private void refresh() {
		isRefresh = true;
		isHasData = true;
		lv.setPullLoadEnable(true);
		getFinanceList();	
		}
}
