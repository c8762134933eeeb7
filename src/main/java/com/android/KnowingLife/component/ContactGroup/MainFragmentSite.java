/*
 * Shows the user's organizations in a pull-to-refresh, pinned-header expandable list with three
 * fixed groups, rebuilt from the local database by getSiteInfoFromDatabase. A refresh runs a chain
 * of web tasks: either region data, then system data, then the site list, or straight to the site
 * list when isFirstDownSite or isSiteChanged is set. Each task reports back through the
 * TaskCallBack methods, and onSuccess starts the next step. Every request is held in a task field,
 * and a non-null field stops a second request of that kind from starting, so the callbacks clear
 * the fields. On a first download the joined sites are fetched one at a time, directory pages
 * before member pages, with progress sent to a horizontal dialog through mHandler messages. Row
 * clicks, long presses, swipe items and menus open other screens or post exit, unbind and ignore
 * requests, and each success leads to another refresh.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.ContactGroup.SiteDownloadChooseActivity.ListItemParcelable;
import com.android.KnowingLife.component.ContactGroup.SiteExpandableAdapter.SiteWidgetClick;
import com.android.KnowingLife.data.bean.localbean.ContactInfo;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.SiteGroup;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.webbean.MciJoinedSiteParam;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoJoin;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRel;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.GetAllSiteMemberDetailInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.GetSiteDataTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteDirTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteMemberRelTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysDataTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysRegionTask;
import com.android.KnowingLife.data.webservice.webtask.PostHvUnBindTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteIgnoreRecomTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteOutTask;
import com.android.KnowingLife.data.webservice.webtask.XFXCGetSiteListTask;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.BottomMenuView;
import com.android.KnowingLife.ui.widget.entity.SlideView;
import com.android.KnowingLife.ui.widget.entity.SlideView.OnSlideListener;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.ui.widget.pulltorefresh.PinnedHeaderExpandableListView;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.State;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.ui.widget.pulltorefresh.SwipeMenu;
import com.android.KnowingLife.ui.widget.pulltorefresh.SwipeMenuExpandableCreator;
import com.android.KnowingLife.ui.widget.pulltorefresh.SwipeMenuItem;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.entity.MenuUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 通讯录-组织
 * 
 */

@SuppressLint("SimpleDateFormat")
public class MainFragmentSite extends Fragment implements TaskCallBack,
		OnClickListener, OnSlideListener, OnChildClickListener, OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener
{
	/**
	 * Public and static, so other screens can set it. When true, onStart starts a refresh, and
	 * onRefresh skips the region and system steps and requests the site list directly. The
	 * site-list success branch clears it, and the exit, unbind and ignore handlers set it again.
	 */
	public static boolean isSiteChanged = false;
	/**
	 * When true, initListView starts a refresh, onRefresh shows a blocking spinner, and the
	 * site-list success branch turns on the progress dialog and starts downloading the joined
	 * sites' contact data before resetting it to false.
	 */
	public static boolean isFirstDownSite = false;
	/**
	 * Set by the ordinary pull-down path in onRefresh; the site-list success branch only clears
	 * it, so a plain pull-down never prompts for a download.
	 */
	public static boolean isPullDownRefresh = false;

	/**
	 * Message codes 17 to 21 are the what values that mHandler switches on; publishProgress,
	 * setProgressMessage and dismissProgress send the first three.
	 */
	public static final int REFRESH_PROGRESSBAR = 17; // 刷进度条
	public static final int DISMISS_PROGRESSBAR = 18; // 关闭进度条
	public static final int REFRESH_PROGRESSBAR_MESSAGE = 19; // 刷新进度条消息
	/**
	 * Used as the request code when starting SiteDownloadChooseActivity, and matched against
	 * resultCode (not requestCode) in onActivityResult, where the returned "joinSiteList" picks
	 * which joined sites to download.
	 */
	public static final int RESULT_DOWNLOAD = 768;
	/**
	 * This class does not send this code or NET_WORK_ERROR itself; mHandler is also handed to
	 * ContactDownLoadHelper and GetAllSiteMemberDetailInfoThread.
	 */
	public static final int SHOW_DIALOG = 20;
	public static final int NET_WORK_ERROR = 21;
	/**
	 * Result code whose data carries a single "joinSiteCode"; onActivityResult downloads only the
	 * joined site with that code.
	 */
	public static final int JOINSITE_DOWNLOAD = 1024;

	/**
	 * Page size for directory, member and member-relation requests. A page shorter than this ends
	 * the paging; a full page asks for the next one. For example, 3200 directory rows arrive as
	 * 1500, 1500 and 200, which makes three requests, while exactly 3000 ends with an empty third
	 * page.
	 */
	private static int DEFAULT_PAGESIZE = 1500;
	/**
	 * Exclusive upper bound on the updated member count reported with DISMISS_PROGRESSBAR: 9999
	 * starts the detail-fetch thread, while 10000 or 0 does not.
	 */
	private static int MAX_SITEMEMBERCOUNT = 10000;

	/**
	 * Last-fetch times sent with the system and region requests; each is read from preferences
	 * when its request is built, "" if never stored.
	 */
	private String getTradelastTime;
	private String getRegionlastTime;
	/**
	 * Set by DownSiteDir for the current site ("" when the site needs a full redownload) and
	 * reused for every later directory page of that site.
	 */
	private String fSiteDirLastGetTime;
	/**
	 * Chosen when a site's directory paging ends and reused for each later member page of the same
	 * site.
	 */
	private String fSiteMemberLastGetTime;

	// 二维码扫描返回
	private static final int QRCODE_REQUEST_ID = 0;
	private TextView mMainSearch;
	private LinearLayout mLLMainSearch;
	private LinearLayout mAddMoreLL;
	private ImageButton mMainMenu;
	private SlideView mLastSlideViewWithStatusOn;
	private SlideView mLocalContactSlideView;
	/**
	 * Created anew on each showPopup call; the menu item listener dismisses it, so it must exist
	 * before any menu item is clicked.
	 */
	private PopupMenu popupWindow;
	
	/**
	 * Blocking spinner for refresh, unbind and exit. Each show replaces the reference, and onFail,
	 * onNoWeb and the success branches dismiss whichever one is current.
	 */
	private ProgressDialog progressDialog;

	private List<ContactInfo> allContactList;
	private List<String> siteCodesForDir;
	private List<String> firstCodesForDir;
	private List<String> siteCodesForMember;
	private List<String> firstCodesForMember;
	private List<String> siteCodesForMemberRel;
	private List<String> firstCodesForMemberRel;
	private List<String> oldJoinSiteCode;
	/**
	 * Replaced with the database's joined-site parameters each time a site-list request is built
	 * and sent as its second argument.
	 */
	private List<MciJoinedSiteParam> allSites;

	private Intent startAllSiteMemberService; // 启动Service
	private IntentFilter filter_sysallSiteMember; // 广播过滤器

	/**
	 * Single instances reused for the header buttons and for every popup menu built by showPopup.
	 */
	private siteMainListener mSiteMainListener = new siteMainListener();
	private siteMenuOnItemClickListener mSiteMenuOnItemClickListener = new siteMenuOnItemClickListener();

	private float x, y;
	private float StartX, StartY;
	/**
	 * Written by the local-contact touch listener: 0 on down, 2 on move, 1 on up.
	 */
	int state;
	private float mTouchStartX;
	private float mTouchStartY;
	/**
	 * Horizontal download progress dialog. Created in initView, set to null when
	 * DISMISS_PROGRESSBAR or its cancel button closes it, and recreated by SHOW_DIALOG.
	 * DownSiteDir uses it directly when isHasProgress is set, so it must be non-null then.
	 */
	private ProgressDialog mypDialog;
	/**
	 * Chooses which queue the member-data handler advances: true drains mSiteHasJoinList with
	 * progress updates, false drains mHasJoinSiteList silently. Set true on a first download and
	 * false after a site change.
	 */
	private boolean isHasProgress = false;
	/**
	 * Zero-based page indexes for the current site's directory and member requests; they go up by
	 * one per full page and reset to 0 when the next site starts.
	 */
	private int SiteDirpageIndex = 0;
	private int SiteDatapageIndex = 0;
	/**
	 * Accumulated percentage sent to the progress dialog. Each finished directory phase and each
	 * finished member phase adds ceil((100 / JoinSiteCount) / 2); with 3 joined sites that is
	 * ceil(16.67) = 17, so each site adds 34 and three sites reach 102.
	 */
	private int progress_value = 0;
	/**
	 * Children of group 1 after the last rebuild; the same list object is in lChild and is passed
	 * to SiteOrderActivity by the sort menu item.
	 */
	private List<SiteListItem> mSiteJoinList = new ArrayList<SiteListItem>();
	/**
	 * Children of group 0 after the last rebuild, also the same object held in lChild.
	 */
	private List<SiteListItem> cpmSiteJoinList = new ArrayList<SiteListItem>();
	/**
	 * Download queue: every status-2 row from group 0 and then group 1. The download handlers
	 * treat index 0 as the site in progress and remove it when that site finishes.
	 */
	private List<SiteListItem> mSiteHasJoinList = new ArrayList<SiteListItem>();
	/**
	 * Second download queue, drained only when isHasProgress is false; this class only removes
	 * from it.
	 */
	private List<SiteListItem> mHasJoinSiteList = new ArrayList<SiteListItem>();

	/**
	 * Site whose directory and member pages are being fetched; set by DownSiteDir and read by the
	 * dir and data success handlers to build the next page request.
	 */
	private SiteListItem currentSiteListItem;
	/**
	 * Size of mSiteHasJoinList at the last rebuild, used as the divisor for progress steps. With
	 * 0, 100f / 0 is float infinity, and its int cast gives Integer.MAX_VALUE.
	 */
	private int JoinSiteCount = 0;		//可进入用户组织数组
	
	/**
	 * Hosting activity captured in onCreate; used as the Context for dialogs, intents, inflating
	 * and database-free web setup throughout.
	 */
	private Activity mainActivity;

	private LinearLayout stowlinkmen;
	/**
	 * Shared by every prompt in this class; each new prompt replaces the reference, so a
	 * listener's dismiss() acts on the most recently created dialog.
	 */
	private NormalTextDialog dialog;
	/**
	 * Network-error prompt for downloads; null means none is open, which keeps NET_WORK_ERROR from
	 * stacking a second one.
	 */
	private NormalTextDialog alertDialog;
	private PullToRefreshExpandableListView lvSite;// 组织列表视图

	/**
	 * lGroup and lChild are parallel: lChild.get(i) holds the rows under lGroup.get(i). The
	 * adapter keeps these same objects, so they are cleared and refilled, never replaced.
	 */
	private List<SiteGroup> lGroup;// 组织列表视图组分组
	private List<List<SiteListItem>> lChild;// 组织列表视图组分组所包含的成员
	private SiteExpandableAdapter adapter;
	/**
	 * Runnable that downloads the chosen sites on its own thread and reports through mHandler; set
	 * to null when the user cancels so it cannot be resumed.
	 */
	private ContactDownLoadHelper downLoadHelper;

	// 获取数据Task
	private XFXCGetSiteListTask mGetXFXCSiteListTask;
	/**
	 * A non-null task field means that request is outstanding, and the matching starter method
	 * does nothing until the field is null again. The callbacks cancel a task and clear its field
	 * only while its status is not yet FINISHED.
	 */
	private GetSysDataTask mGetSysDataTask;
	private GetSysRegionTask mGetSysRegionTask;
	private GetSiteDirTask mGetSiteDirTask;
	private GetSiteDataTask mGetSiteDataTask;
	private GetSiteMemberRelTask mGetSiteMemberRelTask;
	private PostHvUnBindTask mPostHvUnBindTask; // 解除绑定Task
	private PostSiteOutTask mPostSiteOutTask; // 退出组织Task
	private PostSiteIgnoreRecomTask mPostSiteIgnoreRecomTask; // 隐藏推荐组织Task

	/**
	 * Registers the hosting activity with ExitApplication and stores it in mainActivity before any
	 * view code runs, since every later method uses it as its Context.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mainActivity = this.getActivity();
		ExitApplication.getInstance();
		ExitApplication.addActivity(mainActivity);
	}

	/**
	 * The order matters: initView finds the views, initData attaches listeners to them and creates
	 * the code lists, and initMainList builds the list, adapter and row handlers that initListView
	 * later fills in onStart.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View curView = inflater.inflate(R.layout.main_fragment_site, null);
		initView(curView);
		initData();
		initMainList(curView);
		return curView;
	}

	/**
	 * Rebuilds the list from the database each time the fragment starts, and starts a refresh when
	 * a first download or site change is pending.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		initListView();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	private void initView(View mainView)
	{
		mMainSearch = (TextView) mainView.findViewById(R.id.site_main_tv_search);
		mLLMainSearch = (LinearLayout) mainView.findViewById(R.id.site_main_search);
		mMainMenu = (ImageButton) mainView.findViewById(R.id.site_main_menu);
		mAddMoreLL = (LinearLayout) mainView.findViewById(R.id.site_main_add_more);
		mLocalContactSlideView = (SlideView) mainView.findViewById(R.id.site_main_local_contact_slideview);

		mypDialog = new ProgressDialog(mainActivity);

		stowlinkmen = (LinearLayout) mainView.findViewById(R.id.site_main_local_contact_slideview2);
		stowlinkmen.setOnClickListener(this);

		// The local-contact banner is built only until the user closes it through the holder view,
		// which stores true under "isShowLocalContact".
		if (!SharedPreferencesUtil.getBooleanValueByKey("isShowLocalContact", false))
		{
			LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View localContactView = inflater.inflate(R.layout.main_fragment_site_local_contact_layout, null);
			// 通讯录读取
			ContentResolver cr = mainActivity.getContentResolver();
			// Queries the device contacts for id, name, has-phone and sort key; the cursor is
			// closed right after the null check.
			Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, 
											 new String[] { "_id", "display_name", ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER, "sort_key" },
											 null, null,
											 null);
			if (cursor != null)
			{
				cursor.close();
			}
			
			// Treats a touch as a tap when the finger lifts within 1.5 px of where it went down,
			// and opens SiteLocalContactActivity. Returning true for every event keeps the whole
			// gesture coming to this listener.
			localContactView.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					int x = (int) event.getRawX();
					// The 25 px offset is taken from both the down and the up y values, so it
					// cancels out in the tap distance.
					int y = (int) event.getRawY() - 25;
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							state = 0;
							StartX = x;
							StartY = y;
							mTouchStartX = event.getX();
							mTouchStartY = event.getY();
							break;
	
						case MotionEvent.ACTION_MOVE:
							state = 2;
							break;
	
						case MotionEvent.ACTION_UP:
							state = 1;
							// For example, down at (100, 200) and up at (101, 200) gives a
							// distance of 1 on each axis and opens the contacts screen; an up at
							// (102, 200) does not.
							if (Math.abs(x - StartX) < 1.5 && Math.abs(y - StartY) < 1.5)
							{
								Intent iSiteMember = new Intent(mainActivity, SiteLocalContactActivity.class);
								startActivity(iSiteMember);
							}
							mTouchStartX = mTouchStartY = 0;
							break;
	
						default:
	
							break;
	
					}
					return true;
				}
			});
			mLocalContactSlideView.setContentView(localContactView);
			mLocalContactSlideView.setOnClickListener(this);
			// Clicking the holder view goes to onClick, which removes the banner and stores the
			// preference that hides it from then on.
			ViewGroup moveTopViewGroup = (ViewGroup) mLocalContactSlideView.findViewById(R.id.holder);
			moveTopViewGroup.setOnClickListener(this);
		}
	}
	
    /**
     * Converts density-independent pixels to whole pixels for the current display; for example, 90
     * dp at density 2.0 gives 180 px, truncated by the int cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        dp,
                        getResources().getDisplayMetrics()
                );
    }
    
    /**
     * Sets up the list view, its adapter over lGroup and lChild, the swipe menu, the
     * pull-to-refresh handlers and the row click and long-press handlers; the lists stay empty
     * until getSiteInfoFromDatabase fills them.
     */
    private void initMainList(View mainView)
    {
    	lvSite = (PullToRefreshExpandableListView)(mainView.findViewById(R.id.site_main_list_lv));
    	lvSite.getRefreshableView().setOnHeaderUpdateListener(this);
        lvSite.getRefreshableView().setOnChildClickListener((OnChildClickListener)this);
        lvSite.getRefreshableView().setOnGroupClickListener((OnGroupClickListener)this);
        //针对item的长按事件以及它们的事件类型，需要事先设置其父亲组件ExpandableListView的长按事件
        lvSite.setLongClickable(true);
    	
    	lGroup = new ArrayList<SiteGroup>();
    	lChild = new ArrayList<List<SiteListItem>>();
    	adapter = new SiteExpandableAdapter(mainActivity, lGroup, lChild, lvSite);
    	// Callbacks raised by row widgets inside the adapter; the detail and member-search
    	// callbacks do nothing here.
    	adapter.setClick(new SiteWidgetClick() {
			@Override
			public void onShowDetail(int groupPosition, int childPosition) {
			}

			@Override
			public void onSearchMember(int groupPosition) {
			}

			@Override
			public void onJoinSite(int groupPosition, int childPosition) {
				// Copies the row's site fields into an MciSiteInfoSearch and opens
				// XFXCJoinSiteActivity with it under "site_join_activity_show" and "from" set to
				// "1".
				if (UserUtil.isUserLogin()) {
					SiteListItem item = lChild.get(groupPosition).get(childPosition);
					MciSiteInfoSearch siteInfoSearch = new MciSiteInfoSearch();
					siteInfoSearch.setFName(item.getFName());
					siteInfoSearch.setFSCode(item.getFSCode());
					siteInfoSearch.setFVerifyCode(item.getFVerifyCode());
					// Verify-join is allowed only when the row's recommendation code is exactly 2.
					siteInfoSearch.setFIsAllowVerifyJoin(item.getFRecommCode() == 2);
					siteInfoSearch.setFJoinNeedField(item.getFJoinNeedField());
					siteInfoSearch.setFRecommCode(item.getFRecommCode());
					siteInfoSearch.setFHeadBigURL(item.getFHeadBigURL());
					siteInfoSearch.setFHeadURL(item.getFHeadURL());
					siteInfoSearch.setFIsGroupSite(item.getFIsGroupSite());
					siteInfoSearch.setFRecType(item.getFRecType());
					Intent toJoin = new Intent(mainActivity, XFXCJoinSiteActivity.class);
					Bundle bdl = new Bundle();
					bdl.putSerializable("site_join_activity_show",siteInfoSearch);
					toJoin.putExtras(bdl);
					toJoin.putExtra("from", "1");
					mainActivity.startActivity(toJoin);
				}else{
					// Logged-out prompt used throughout: its positive button opens LoginActivity
					// and finishes the host activity, and its negative button only closes the
					// prompt.
					dialog = new NormalTextDialog(getActivity(),"提示",
							R.style.MyDialog,getString(R.string.unlogin_toast),"登录","取消",
							new DialogListener(){
								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,LoginActivity.class);
									startActivity(i);
									mainActivity.finish();
								}
								@Override
								public void onNegative() {
									dialog.dismiss();
								}
					});
					dialog.show();
				}
			}

			@Override
			public void onIgnore(final String siteCode) {
				if (UserUtil.isUserLogin()) {
					dialog = new NormalTextDialog(getActivity(),"提示",
							R.style.MyDialog,getString(R.string.site_ignore_toast),"确认","取消",
							new DialogListener(){
								@Override
								public void onPositive() {
									PostSiteIgnoreRecom(siteCode);
									dialog.dismiss();
								}
								@Override
								public void onNegative() {
									dialog.dismiss();
								}
					});
					dialog.show();
				}else{
					dialog = new NormalTextDialog(getActivity(),"提示",
							R.style.MyDialog,getString(R.string.unlogin_toast),"登录","取消",
							new DialogListener(){
								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,LoginActivity.class);
									startActivity(i);
									mainActivity.finish();
								}
								@Override
								public void onNegative() {
									dialog.dismiss();
								}
					});
					dialog.show();
				}
			}
			
			@Override
			public void onBindingCZ(){
				//查找组织
				if (UserUtil.isUserLogin()) {
					Intent iSiteFinding = new Intent(mainActivity,XFXCSiteFindingSiteActivity.class);
					startActivity(iSiteFinding);
				}
				else {
					dialog = new NormalTextDialog(getActivity(),"提示",
							R.style.MyDialog,getString(R.string.unlogin_toast),"登录","取消",
							new DialogListener(){
								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,LoginActivity.class);
									startActivity(i);
									mainActivity.finish();
								}
								@Override
								public void onNegative() {
									dialog.dismiss();
								}
					});
					dialog.show(); 
				}
			}
    	});
    	// Refresh is pull-from-top only, and the list stays scrollable while a refresh is running.
    	lvSite.setScrollingWhileRefreshingEnabled(true);
    	lvSite.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    	lvSite.getRefreshableView().setAdapter(adapter);
    	
    	//滑动设置
    	SwipeMenuExpandableCreator creator = new SwipeMenuExpandableCreator() 
    	{
            @Override
            public void createGroup(SwipeMenu menu) {}
    		@Override
            public void createChild(SwipeMenu menu) {
                createMenu1(menu);
            }

            private void createMenu1(SwipeMenu menu) 
            {
            	SwipeMenuItem openItem = new SwipeMenuItem(mainActivity);
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                openItem.setWidth(dp2px(90));
                openItem.setTitle("解绑");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        lvSite.getRefreshableView().setMenuCreator(creator);
        
        //item 滑动事件监听
        lvSite.getRefreshableView().setOnSwipeListener(new PinnedHeaderExpandableListView.OnSwipeListener() 
        {
        	@Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        //点击滑动Item触发的事件(此处为解绑)
        lvSite.getRefreshableView().setOnMenuItemClickListener(new PinnedHeaderExpandableListView.OnMenuItemClickListenerForExpandable()
        {
            // Returns false and ignores the index, because the only menu item is the unbind
            // action.
            @Override
            public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) 
            {
            	// Only the bound rows of group 0 swipe (SiteExpandableAdapter.isChildSwipable), so
            	// this unbinds that row's site code.
            	SiteListItem siteListItem = lChild.get(groupPosition).get(childPosition);
            	PostUNBind(siteListItem.getFSCode());
                return false;
            }
        });
        
        //刷新
    	lvSite.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<PinnedHeaderExpandableListView>() {

            // Only the PULL_TO_REFRESH state updates the label, showing the current time in the
            // pattern read from a string resource after the last-update prefix.
            @Override
            public void onPullEvent(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView, State state, Mode direction) {
            	if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
	        		// 获取日期格式
	        		SimpleDateFormat format = new SimpleDateFormat(mainActivity.getString(R.string.site_main_list_month_day_hour_mm));
					// 设置时间
					String date = format.format(new Date());
					String last_update_time = mainActivity.getString(R.string.site_main_list_pull_last_update_time_label);
					String label = last_update_time + date;
					// 显示下拉时间
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            	}
            }
        });
        lvSite.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
				// A first download or a site change goes straight to the site-list request.
				// Otherwise the chain starts with region data, whose success leads to system data
				// and then the site list.
				if (isFirstDownSite || isSiteChanged)
				{
					if(isFirstDownSite){
		    			progressDialog = ProgressDialog.show(mainActivity, null, "正在刷新组织数据，请稍候...");
					}
					getXFXCSiteData("");
				}
				else
				{
					// Marks this as a plain pull-down, so the site-list success branch clears it
					// without offering a download.
					isPullDownRefresh = true;
					if (!SharedPreferencesUtil.getBooleanValueByKey("isShowLocalContact", false)) {
						ContentResolver cr = mainActivity.getContentResolver();
						Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
								new String[] { "_id", "display_name", ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER, "sort_key" }, null, null,
								null);
						if (cursor != null)
							cursor.close();
					}
					getSysRegionData();
				}
			}
		});
        // Long press acts only on child rows in group 1, and only while at least one status-2 site
        // exists; it returns true for every child row and false for group headers.
        lvSite.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() 
        {
        	 @Override
             public boolean onItemLongClick(AdapterView<?> parent, View view,
                     int position, long id) 
        	 {
        		 boolean flag = false;
        		 //判断是否是个列表项
                 if (ExpandableListView.getPackedPositionType(id) == ExpandableListView
                         .PACKED_POSITION_TYPE_CHILD) 
                 {
                	 //当前位置在ExpandableListView中的位置
                	 long packedPos = ((ExpandableListView) parent)
                             .getExpandableListPosition(position);
                	 //所在的组位置
                     int groupPosition = ExpandableListView.getPackedPositionGroup(packedPos);
                     //所在的组中具体位置
                     int childPosition = ExpandableListView.getPackedPositionChild(packedPos);
                     // Status 2 or 0 rows, except type 5, get the exit menu; type 5 rows only get
                     // a toast. For example, a status 2, type 0 row opens the menu, while a status
                     // 2, type 5 row shows the toast.
                     if (groupPosition == 1 && mSiteHasJoinList != null && mSiteHasJoinList.size() > 0) {
                    	 SiteListItem selectItem = lChild.get(groupPosition).get(childPosition);
                    	 if ((selectItem.getFStatusCode() == 2 || selectItem.getFStatusCode() == 0) && selectItem.getIType() != 5) {
                    		 showChoiceWin(selectItem);
                    	 }
                    	 else if (selectItem.getIType() == 5) {
                    		 ToastUtil.showToast("该组织为内置组织，不允许退出该组织！");
                    	 }
                     }
                     flag = true;
                 }
                 return flag;
             }
        	
		});
        
		// Row taps, routed by group index: 0 is the first group, 1 is my organizations and 2 is
		// recommendations.
		lvSite.getRefreshableView().setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
				if (groupPosition == 0) {
					final SiteListItem selectItem = lChild.get(groupPosition).get(
							childPosition);
					// A group 0 row with a code that is not at status 2 and whose bind state is 0
					// offers to call the site's link phone. A status 2 row opens the member
					// directory instead.
					if (!selectItem.getFSCode().equals("") && selectItem.getFStatusCode() != 2 && selectItem.getFUserBindState() == 0) {
						String fmemo = selectItem.getFMemo();
						final SiteListItem item = selectItem;
						dialog = new NormalTextDialog(getActivity(),"提示",
								R.style.MyDialog,getString(R.string.site_member_dir_audit)+selectItem.getFLinkPhone(),"立即联系","以后再说",
								new DialogListener(){
									@Override
									public void onPositive() {
										// With no link phone, the digits found in the memo are
										// dialled.
										if(item.getFLinkPhone() == null){
											String num = StringUtil.getNumbers(item.getFMemo());
											CallUtil.DialPhone(mainActivity, num);
										}else{
											CallUtil.DialPhone(mainActivity, item.getFLinkPhone());
										}
									}
									@Override
									public void onNegative() {
										dialog.dismiss();
									}
						});
						dialog.show();
					}
					else if (selectItem.getFStatusCode() == 2) {
						if (UserUtil.isUserLogin()) {
							Intent toDir = new Intent(mainActivity, XFXCSiteMemberDirActivity.class);
							Bundle bdl = new Bundle();
							bdl.putSerializable("show_member_dir", selectItem);
							toDir.putExtras(bdl);
							mainActivity.startActivity(toDir);
						} else {
							dialog = new NormalTextDialog(getActivity(), "提示",
									R.style.MyDialog, getString(R.string.unlogin_toast), "登录", "取消",
									new DialogListener() {
										@Override
										public void onPositive() {
											Intent i = new Intent(mainActivity, LoginActivity.class);
											startActivity(i);
											mainActivity.finish();
										}

										@Override
										public void onNegative() {
											dialog.dismiss();
										}
									});
							dialog.show();
						}
					}
				}
				if (groupPosition == 1) {
					SiteListItem selectItem = lChild.get(groupPosition).get(
							childPosition);
					// In group 1, a row with a code at status 0 offers the call prompt, and a
					// status 2 row opens XFXCSiteMemberDirActivity with the row under
					// "show_member_dir" when logged in.
					if (!selectItem.getFSCode().equals("") && selectItem.getFStatusCode()==0) {
						String fmemo = selectItem.getFMemo();
						final SiteListItem item = selectItem;
						dialog = new NormalTextDialog(getActivity(),"提示",
								R.style.MyDialog,getString(R.string.site_member_dir_audit)+selectItem.getFLinkPhone(),"立即联系","以后再说",
								new DialogListener(){
									@Override
									public void onPositive() {
										if(item.getFLinkPhone() == null){
											String num = StringUtil.getNumbers(item.getFMemo());
											CallUtil.DialPhone(mainActivity, num);
										}else{
											CallUtil.DialPhone(mainActivity, item.getFLinkPhone());
										}
									}
									@Override
									public void onNegative() {
										dialog.dismiss();
									}
						});
						dialog.show();
					}
					else if (selectItem.getFStatusCode() == 2) {
						if(selectItem.getIType() != 6){
							if (UserUtil.isUserLogin()) {
								Intent toDir = new Intent(mainActivity,
										XFXCSiteMemberDirActivity.class);
								Bundle bdl = new Bundle();
								bdl.putSerializable("show_member_dir", selectItem);
								toDir.putExtras(bdl);
								mainActivity.startActivity(toDir);
							} else {
								dialog = new NormalTextDialog(getActivity(),
										"提示", R.style.MyDialog,
										getString(R.string.unlogin_toast), "登录", "取消",
										new DialogListener() {
											@Override
											public void onPositive() {
												Intent i = new Intent(mainActivity,
														LoginActivity.class);
												startActivity(i);
												mainActivity.finish();
											}
											@Override
											public void onNegative() {
												dialog.dismiss();
											}
										});
								dialog.show();
							}
						}
						else{
							if (UserUtil.isUserLogin()) {
								Intent toDir = new Intent(mainActivity,XFXCSiteMemberDirActivity.class);
								Bundle bdl = new Bundle();
								bdl.putSerializable("show_member_dir", selectItem);
								toDir.putExtras(bdl);
								mainActivity.startActivity(toDir);
							} else {
								dialog = new NormalTextDialog(getActivity(),
										"提示", R.style.MyDialog,
										getString(R.string.unlogin_toast), "登录", "取消",
										new DialogListener() {
											@Override
											public void onPositive() {
												Intent i = new Intent(mainActivity,
														LoginActivity.class);
												startActivity(i);
												mainActivity.finish();
											}

											@Override
											public void onNegative() {
												dialog.dismiss();
											}
										});
								dialog.show();
							}
						}
					}
				} else if (groupPosition == 2) {
					SiteListItem selectItem = lChild.get(groupPosition).get(
							childPosition);
					if (!selectItem.getFSCode().equals("")) {
						Toast.makeText(mainActivity, R.string.recommend_site_toast, 1).show();
					} else {
						if (UserUtil.isUserLogin()) {
							//感兴趣的组织
							Intent toInterestSite = new Intent(mainActivity, SiteInterestActivity.class);
							mainActivity.startActivity(toInterestSite);
						} else {
							dialog = new NormalTextDialog(getActivity(), "提示",
									R.style.MyDialog,
									getString(R.string.unlogin_toast), "登录", "取消",
									new DialogListener() {
										@Override
										public void onPositive() {
											Intent i = new Intent(mainActivity,
													LoginActivity.class);
											startActivity(i);
											mainActivity.finish();
										}

										@Override
										public void onNegative() {
											dialog.dismiss();
										}
									});
							dialog.show();
						}
					}

				}
				// Returns false whatever branch was taken.
				return false;
			}
		});
    }
    
	// 选择窗口
	private void showChoiceWin(final SiteListItem siteListItem)	{
		final BottomMenuView bottomMenuView = new BottomMenuView(mainActivity, siteListItem.getFName() + "(" + siteListItem.getFSCode() + ")", "退出组织");
		bottomMenuView.show();

		bottomMenuView.btnMenu.setOnClickListener(new OnClickListener() 	{
			@Override
			public void onClick(View v) 	{
				PostSiteOut(siteListItem.getFSCode());
				bottomMenuView.dismiss();
			}
		});
	}
    
	// 选择窗口
	private void showChoiceWin2(final SiteListItem siteListItem)	{
		final BottomMenuView bottomMenuView = new BottomMenuView(mainActivity, siteListItem.getFName() + "(" + siteListItem.getFSCode() + ")", "解除绑定");
		bottomMenuView.show();

		bottomMenuView.btnMenu.setOnClickListener(new OnClickListener() 	{
			@Override
			public void onClick(View v) 	{
				PostUNBind(siteListItem.getFSCode());
				bottomMenuView.dismiss();
			}
		});
	}

	/**
	 * The spinner is shown before the gate, so if an unbind is already pending no new request
	 * starts and that pending task's callback dismisses the current spinner. Arguments are
	 * positional: the site code, then 1 and 1.
	 */
	private void PostUNBind(String siteCode)
	{
		progressDialog = ProgressDialog.show(mainActivity, null, "正在解除绑定，请稍候...");

		if (mPostHvUnBindTask == null)
		{
			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			objList.add(1);
			objList.add(1);
			
			mPostHvUnBindTask = (PostHvUnBindTask) GetWebResult.getWebResultByCallBack(mainActivity, 
					GetWebResult.TASK_ID_LIST.METHOD_POST_UN_BIND_TASK, objList, this);
		}
	}
	
	
	/**
	 * Posts an exit for the site with the device id as the first argument and the site code as the
	 * second.
	 */
	private void PostSiteOut(String siteCode)
	{
		progressDialog = ProgressDialog.show(mainActivity, null, "正在退出该组织，请稍候...");

		if (mPostSiteOutTask == null)
		{
			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			DeviceUtil device = new DeviceUtil();
			objList.add(device.getDeviceId());
			objList.add(siteCode);
			
			mPostSiteOutTask = (PostSiteOutTask) GetWebResult.getWebResultByCallBack(mainActivity, 
					GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK, objList, this);
		}
	}
	
	/**
	 * Posts the ignore request without a spinner; the success handler shows a toast and refreshes.
	 */
	private void PostSiteIgnoreRecom(String siteCode)
	{
		
		if (mPostSiteIgnoreRecomTask == null)
		{
			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			
			mPostSiteIgnoreRecomTask = (PostSiteIgnoreRecomTask) GetWebResult.getWebResultByCallBack(mainActivity, 
					GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK, objList, this);
		}
	}
    
	/**
	 * Attaches the shared header listener to the search bar, add button and menu button, and
	 * creates empty code lists so later code never sees null.
	 */
	private void initData()
	{
		// 初始化SearchBar
		mLLMainSearch.setOnClickListener(mSiteMainListener);
		// 添加组织
		mAddMoreLL.setOnClickListener(mSiteMainListener);
		// 主菜单
		mMainMenu.setOnClickListener(mSiteMainListener);
		
		siteCodesForDir = new ArrayList<String>();
		firstCodesForDir = new ArrayList<String>();
		siteCodesForMember = new ArrayList<String>();
		firstCodesForMember = new ArrayList<String>();
		oldJoinSiteCode = new ArrayList<String>();
		allSites = new ArrayList<MciJoinedSiteParam>();
		siteCodesForMemberRel = new ArrayList<String>();
		firstCodesForMemberRel = new ArrayList<String>();
	}
	
	/**
	 * Site-list request arguments are positional: an empty string, the joined-site parameters
	 * freshly read from the database, the given site code, and the stored "FSiteListLastGetTime"
	 * ("" if absent). Every caller here passes "" as the site code.
	 */
	private void getXFXCSiteData(String inSiteCode)
	{
		if (mGetXFXCSiteListTask == null)
		{
			String FSiteListLastGetTime = SharedPreferencesUtil.getStringValueByKey("FSiteListLastGetTime", "");
		
			allSites = new DBService().getJoinedSiteParams();
			
			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			objList.add("");
			objList.add(allSites);
			objList.add(inSiteCode);
			objList.add(FSiteListLastGetTime);
			
			mGetXFXCSiteListTask = (XFXCGetSiteListTask) GetWebResult.getWebResultByCallBack(mainActivity, 
					GetWebResult.TASK_ID_LIST.METHOD_XFXCGET_SITE_LIST_TASK, objList, this);
		}
	}
	
	/**
	 * Once the local-contact banner has been closed, the menu adds item 3 so the local contact
	 * screen stays reachable; otherwise only items 0 and 1 are offered.
	 */
	private void showPopup()
	{
		if (SharedPreferencesUtil.getBooleanValueByKey("isShowLocalContact", false)) 
        {
    		int[] itemIDs = {0, 1, 3};
            popupWindow = new PopupMenu(mainActivity, R.layout.menu_select, 
	        							 MenuUtil.getPopWindowItems(itemIDs), mSiteMenuOnItemClickListener);
	        popupWindow.showAsDropDown(mMainMenu, 0, -10);
        }
        else
        {
	        int[] itemIDs = {0, 1};
            popupWindow = new PopupMenu(mainActivity, R.layout.menu_select,
	        						    MenuUtil.getPopWindowItems(itemIDs), mSiteMenuOnItemClickListener);
	        popupWindow.showAsDropDown(mMainMenu, 0, -10);
        }
	}
    
	/**
	 * Applies a pending "inlaySiteCode" once, rebuilds the list from the database, then starts a
	 * refresh if a first download or a site change is pending.
	 */
	private void initListView()
	{
		//从团队进来绑定的组织
		if (SharedPreferencesUtil.getStringValueByKey("inlaySiteCode", "").equals("")) 
		{
			
		}
		else 
		{
			// Stores a joined-site record with empty name and code, status 2 and no parent code,
			// then clears the preference so this runs only once.
			MciSiteInfoJoin siteInfoJoin = new MciSiteInfoJoin();
			siteInfoJoin.setFName("");
			siteInfoJoin.setFSCode("");
			siteInfoJoin.setFStatusCode(2);
			siteInfoJoin.setFUpSCode(null);
			
			DBService dbService = new DBService();
			dbService.insertorUpdateSiteInfoJoin(siteInfoJoin);
			
			SharedPreferencesUtil.setStringValueByKey("inlaySiteCode", "");
		}
		
		getSiteInfoFromDatabase();
		
		if (isFirstDownSite) 
		{
			// Scrolling to the top first makes the refresh header visible; setRefreshing then
			// calls onRefresh.
			lvSite.getRefreshableView().setSelection(0);
			lvSite.setRefreshing();
		}
		
		if (isSiteChanged) 
		{
			lvSite.getRefreshableView().setSelection(0);
			lvSite.setRefreshing();
		}
	}
	
	/**
	 * Sends 2 and the stored "getTradelastTime"; on success onSuccess requests the site list.
	 */
	private void getSysData(){
		if (mGetSysDataTask == null)
		{
			WebHttpPost.initWebData(mainActivity);
			
			getTradelastTime = SharedPreferencesUtil.getStringValueByKey("getTradelastTime", "");
			List<Object> list = new ArrayList<Object>();
			list.add(2);
			list.add(getTradelastTime);
			
			mGetSysDataTask = (GetSysDataTask) GetWebResult.getWebResultByCallBack(mainActivity, 
					GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_DATA, list, this);
		}
	}
	
	/**
	 * Sends 1 and the stored "getRegionlastTime"; on success onSuccess requests system data.
	 */
	private void getSysRegionData()
	{
		if (mGetSysRegionTask == null)
		{
			WebHttpPost.initWebData(mainActivity);

			getRegionlastTime = SharedPreferencesUtil.getStringValueByKey("getRegionlastTime", "");
			List<Object> list = new ArrayList<Object>();
			list.add(1);
			list.add(getRegionlastTime);
			
			mGetSysRegionTask = (GetSysRegionTask) GetWebResult.getWebResultByCallBack(mainActivity, 
					GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_REGION, list, this);
		}
	}
	
	/**
	 * Runs on the UI thread because it changes the adapter's lists and expands or collapses
	 * groups; from the UI thread, runOnUiThread runs it at once. It always leaves exactly three
	 * groups, each with at least one child, and rebuilds the download queue.
	 */
	private void getSiteInfoFromDatabase()
	{
		mainActivity.runOnUiThread(new Runnable() {
            public void run() 
            {
            	lGroup.clear();
            	lChild.clear();
            	List<SiteListItem> mChildListJoin = new ArrayList<SiteListItem>();
        		List<SiteListItem> mChildListRec = new ArrayList<SiteListItem>();
        		List<SiteListItem> mChildList = new ArrayList<SiteListItem>();
        		List<SiteListItem> mChildListcp = new ArrayList<SiteListItem>();
        		mChildList.clear();
        		
        		DBService dbService = new DBService();
        		mChildList = dbService.getSiteListItem();
        		
        		if (UserUtil.isUserLogin()) 
        		{
        			for (SiteListItem mChild : mChildList) 
        			{
        				//非组织内部通讯录,非推荐的组织视为我的组织;推荐的真实组织我的组织
        				if (mChild.getIType() == 0 || mChild.getIType() == 2&&mChild.getFStatusCode()==0||mChild.getIType() == 5) 
        				{
        					mChildListJoin.add(mChild);
        				} 
        				else if (mChild.getIType() == 2&&mChild.getIType() != 3) 
        				{
        					mChildListRec.add(mChild);
        				} 
        				else if(mChild.getIType() == 6){
        					if(mChild.isFIsUserBind())
        					{
        					    mChildListcp.add(mChild);
        					}
        					else{
            					mChildListJoin.add(mChild);
        					}
        				}
        			}
        		
        			//插入特别关注的组织
        			SiteListItem siteInterest = new SiteListItem();
        			siteInterest.setFName("我感兴趣的组织");
        			siteInterest.setFMemo("您感兴趣的组织就在您身边，一键轻松找，快来看看吧");
        			siteInterest.setFSCode("");
        			siteInterest.setFIsGroupSite(false);
        			siteInterest.setFIsRealAudit(false);
        			mChildListRec.add(siteInterest);
        			//优服兴村
        			if(mChildListcp.size() == 0){
        				SiteListItem mChild = new SiteListItem();
    					mChild.setFSCode("");
        				mChildListcp.add(mChild);
        			}
        			lChild.add(mChildListcp);
        			if(mChildListcp.size() == 1 && (mChildListcp.get(0).getFSCode() == "" || mChildListcp.get(0).getFSCode() == null)){
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_my_sitexc), 1, false));
        			}
        			else{
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_my_sitexc), 1, false));
        			}
        			//默认展开优服兴村
        			lvSite.getRefreshableView().expandGroup(0);
        			//我的组织
        			if(mChildListJoin.size() == 0){
        				SiteListItem mChild = new SiteListItem();
    					mChild.setFSCode("");
        				mChildListJoin.add(mChild);
        			}
        			if(mChildListRec.size() == 0){
        				SiteListItem mChild = new SiteListItem();
    					mChild.setFSCode("");
        				mChildListRec.add(mChild);
        			}
        			lChild.add(mChildListJoin);
        			// A group holding only the placeholder is labelled "(0)" and collapsed;
        			// otherwise the label shows the row count, for example "(3)" for three sites,
        			// and the group is expanded.
        			if(mChildListJoin.size() == 1 && mChildListJoin.get(0).getFSCode() == ""){
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_my_site)+"(0)", 1, false));
        				lvSite.getRefreshableView().collapseGroup(1);
        			}
        			else{
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_my_site)+"("+mChildListJoin.size()+")", 1, false));
        				lvSite.getRefreshableView().expandGroup(1);
        			}
        			
        			//热门推荐
        			lChild.add(mChildListRec);
        			if(mChildListRec.size() == 0 && mChildListRec.get(0).getFSCode() == ""){
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_recommend_site)+"(0)", 1, false));
        			}
        			else{
        				// Subtracts 1 for the appended interest row: three real recommendations
        				// plus that row give 4 children and the label "(3)".
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_recommend_site)+"("+(mChildListRec.size()-1)+")", 1, false));
        				lvSite.getRefreshableView().expandGroup(2);
        			}
                } 
        		else 
        		{
        			//进入内置通讯录的组织
        			for(SiteListItem mChild:mChildList){
        				// Logged out, only type 5 rows go to my organizations. Because of operator
        				// precedence, recommendations are rows with (type 2 and rec type 2) or any
        				// row with rec type 3.
        				if(mChild.getIType() == 5) mChildListJoin.add(mChild);
        				else if(mChild.getIType() == 2&&mChild.getFRecType() == 2||mChild.getFRecType() == 3){
							mChildListRec.add(mChild);
        				}
        			}
        			//插入特别关注的组织
        			SiteListItem siteInterest = new SiteListItem();
            		siteInterest.setFName("我感兴趣的组织");
            		siteInterest.setFMemo("您感兴趣的组织就在您身边，一键轻松找，快来看看吧");
            		siteInterest.setFSCode("");
            		siteInterest.setFIsGroupSite(false);
            		siteInterest.setFIsRealAudit(false);
            		mChildListRec.add(siteInterest);
            		
            		//优服兴村
        			if(mChildListcp.size() == 0){
        				SiteListItem mChild = new SiteListItem();
    					mChild.setFSCode("");
        				mChildListcp.add(mChild);
        			}
        			lChild.add(mChildListcp);
        			if(mChildListcp.size() == 1 && (mChildListcp.get(0).getFSCode() == "" || mChildListcp.get(0).getFSCode() == null)){
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_my_sitexc), 1, false));
        			}
        			else{
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_my_sitexc), 1, false));
        			}
        			//默认展开优服兴村
        			lvSite.getRefreshableView().expandGroup(0);
            		//我的组织
        			if(mChildListJoin.size() == 0){
        				SiteListItem mChild = new SiteListItem();
    					mChild.setFSCode("");
        				mChildListJoin.add(mChild);
        			}
        			if(mChildListRec.size() == 0){
        				SiteListItem mChild = new SiteListItem();
    					mChild.setFSCode("");
        				mChildListRec.add(mChild);
        			}
        			lChild.add(mChildListJoin);
        			if(mChildListJoin.size() == 1 && mChildListJoin.get(0).getFSCode() == ""){
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_my_site)+"(0)", 1, false));
        			}
        			else{
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_my_site)+"("+mChildListJoin.size()+")", 1, false));
        				lvSite.getRefreshableView().expandGroup(1);
        			}
        			
        			//热门推荐
        			lChild.add(mChildListRec);
        			if(mChildListRec.size() == 0 && mChildListRec.get(0).getFSCode() == ""){
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_recommend_site)+"(0)", 1, false));
        			}
        			else{
        				lGroup.add(new SiteGroup(mainActivity.getString(R.string.site_recommend_site)+"("+(mChildListRec.size()-1)+")", 1, false));
        				lvSite.getRefreshableView().expandGroup(2);
        			}
				}
        		
            	// The download queue is every status-2 row of the first group followed by those of
            	// my organizations, in list order; JoinSiteCount records its size for the progress
            	// steps.
            	mSiteHasJoinList.clear();
            	cpmSiteJoinList = mChildListcp;
            	for (SiteListItem siteListItem : cpmSiteJoinList) 
                {
                	if (siteListItem.getFStatusCode() == 2) 
                	{
                		mSiteHasJoinList.add(siteListItem);
                	}
				}
        		mSiteJoinList = mChildListJoin;
            	for (SiteListItem siteListItem : mSiteJoinList) 
                {
                	if (siteListItem.getFStatusCode() == 2) 
                	{
                		mSiteHasJoinList.add(siteListItem);
                	}
				}

            	JoinSiteCount = mSiteHasJoinList.size();

        		// Refreshes the list from the just-rebuilt lGroup and lChild.
        		adapter.notifyDataSetChanged();
            }
        });
	}

	// 扫描结果
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == QRCODE_REQUEST_ID)
		{
			// Shows the scanned text from the "result" extra in a plain dialog with a close
			// button.
			String scanResult = data.getExtras().getString("result");
			new AlertDialog.Builder(mainActivity).setTitle("扫描结果").setMessage(scanResult).setNegativeButton("关闭", null).show();
		}
		else if (resultCode == RESULT_DOWNLOAD)
		{
			if (data != null)
			{
				ArrayList<SiteDownloadChooseActivity.ListItemParcelable> liplList = data.getParcelableArrayListExtra("joinSiteList");
				ArrayList<SiteListItem> mJoinList = new ArrayList<SiteListItem>();

				// Keeps the queue's order and adds each queued site once for every returned entry
				// with the same code; for example, queue [A, B, C] and choice [C, A] gives [A, C].
				for (SiteListItem sli : mSiteHasJoinList)
				{
					for (SiteDownloadChooseActivity.ListItemParcelable lipl : liplList)
					{
						if (lipl.getSiteCode().equals(sli.getFSCode())){
							mJoinList.add(sli);
						}
					}
				}

				if (mJoinList.size() > 0)
				{
					// Starts the helper on a new thread; it reports progress and errors back
					// through mHandler.
					downLoadHelper = new ContactDownLoadHelper(mainActivity, mHandler, mJoinList, true);
					new Thread(downLoadHelper).start();
				}
			}
		}
		else if (resultCode == JOINSITE_DOWNLOAD)
		{
			if (data != null)
			{
				String siteCode = data.getStringExtra("joinSiteCode");
				
				ArrayList<SiteListItem> mJoinList = new ArrayList<SiteListItem>();

				for (SiteListItem sli : mSiteHasJoinList)
				{
					if (siteCode.equals(sli.getFSCode()))
					{
						mJoinList.add(sli);
					}
				}

				if (mJoinList.size() > 0)
				{
					downLoadHelper = new ContactDownLoadHelper(mainActivity, mHandler, mJoinList, true);
					new Thread(downLoadHelper).start();
				}
			}
		}
	}
    
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	/**
	 * Reports the error, stops the spinner, refresh animation and download dialog, then cancels
	 * and clears every pending task field so the next refresh or action can start new requests.
	 */
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg)
	{
		Toast.makeText(mainActivity, errMsg, Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		lvSite.onRefreshComplete();
		dismissProgress();
		if (mGetSysRegionTask != null && mGetSysRegionTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mGetSysRegionTask.cancel(true);
			mGetSysRegionTask = null;
		}
		if (mGetSysDataTask != null && mGetSysDataTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mGetSysDataTask.cancel(true);
			mGetSysDataTask = null;
		}
		if (mGetXFXCSiteListTask != null && mGetXFXCSiteListTask.getStatus()!=AsyncTask.Status.FINISHED)
		{
			mGetXFXCSiteListTask.cancel(true);
			mGetXFXCSiteListTask = null;
		}
		if (mGetSiteDirTask != null && mGetSiteDirTask.getStatus()!=AsyncTask.Status.FINISHED){
			mGetSiteDirTask.cancel(true);
			mGetSiteDirTask = null;
		}
		if (mGetSiteDataTask != null && mGetSiteDataTask.getStatus()!=AsyncTask.Status.FINISHED){
			mGetSiteDataTask.cancel(true);
			mGetSiteDataTask = null;
		}
		if (mGetSiteMemberRelTask != null && mGetSiteMemberRelTask.getStatus()!=AsyncTask.Status.FINISHED){
			mGetSiteMemberRelTask.cancel(true);
			mGetSiteMemberRelTask = null;
		}
		if (mPostSiteIgnoreRecomTask != null && mPostSiteIgnoreRecomTask.getStatus()!=AsyncTask.Status.FINISHED){
			mPostSiteIgnoreRecomTask.cancel(true);
			mPostSiteIgnoreRecomTask = null;
		}
		if (mPostSiteOutTask != null && mPostSiteOutTask.getStatus()!=AsyncTask.Status.FINISHED){
			mPostSiteOutTask.cancel(true);
			mPostSiteOutTask = null;
		}
		if (mPostHvUnBindTask != null && mPostHvUnBindTask.getStatus()!=AsyncTask.Status.FINISHED){
			mPostHvUnBindTask.cancel(true);
			mPostHvUnBindTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		// Same cleanup as onFail with a fixed no-network message; it also stops the
		// pull-to-refresh animation at the end.
		Toast.makeText(mainActivity, mainActivity.getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		dismissProgress();
		if (mGetSysRegionTask != null && mGetSysRegionTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mGetSysRegionTask.cancel(true);
			mGetSysRegionTask = null;
		}
		if (mGetSysDataTask != null && mGetSysDataTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mGetSysDataTask.cancel(true);
			mGetSysDataTask = null;
		}
		if (mGetXFXCSiteListTask != null && mGetXFXCSiteListTask.getStatus()!=AsyncTask.Status.FINISHED)
		{
			mGetXFXCSiteListTask.cancel(true);
			mGetXFXCSiteListTask = null;
		}
		if (mGetSiteDirTask != null && mGetSiteDirTask.getStatus()!=AsyncTask.Status.FINISHED){
			mGetSiteDirTask.cancel(true);
			mGetSiteDirTask = null;
		}
		if (mGetSiteDataTask != null && mGetSiteDataTask.getStatus()!=AsyncTask.Status.FINISHED){
			mGetSiteDataTask.cancel(true);
			mGetSiteDataTask = null;
		}
		if (mGetSiteMemberRelTask != null && mGetSiteMemberRelTask.getStatus()!=AsyncTask.Status.FINISHED){
			mGetSiteMemberRelTask.cancel(true);
			mGetSiteMemberRelTask = null;
		}
		if (mPostSiteIgnoreRecomTask != null && mPostSiteIgnoreRecomTask.getStatus()!=AsyncTask.Status.FINISHED){
			mPostSiteIgnoreRecomTask.cancel(true);
			mPostSiteIgnoreRecomTask = null;
		}
		if (mPostSiteOutTask != null && mPostSiteOutTask.getStatus()!=AsyncTask.Status.FINISHED){
			mPostSiteOutTask.cancel(true);
			mPostSiteOutTask = null;
		}
		if (mPostHvUnBindTask != null && mPostHvUnBindTask.getStatus()!=AsyncTask.Status.FINISHED){
			mPostHvUnBindTask.cancel(true);
			mPostHvUnBindTask = null;
		}
		Log.e("onNoWeb","AsyncTaskClose-----------------");
		lvSite.onRefreshComplete();
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}

	/**
	 * 服务成功
	 */
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject)
	{
		// Region data finished; system data is next.
		if (task_id == TASK_ID_LIST.METHOD_GET_SYS_REGION)
		{
			if(mGetSysRegionTask != null && mGetSysRegionTask.getStatus() != AsyncTask.Status.FINISHED){
				mGetSysRegionTask.cancel(true);
				mGetSysRegionTask = null;
			}
			
			getSysData();
		}
		// System data finished; the site list is next.
		if (task_id == TASK_ID_LIST.METHOD_GET_SYS_DATA)
		{
			if(mGetSysDataTask != null && mGetSysDataTask.getStatus() != AsyncTask.Status.FINISHED){
				mGetSysDataTask.cancel(true);
				mGetSysDataTask = null;
			}
			
			getXFXCSiteData("");
		}
		if (task_id == TASK_ID_LIST.METHOD_XFXCGET_SITE_LIST_TASK)
		{
			// The site-list task has already updated the database, so the list is rebuilt from it
			// before the spinner and refresh animation stop.
			getSiteInfoFromDatabase();
			lvSite.onRefreshComplete();
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			if (mGetXFXCSiteListTask != null
					&& mGetXFXCSiteListTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetXFXCSiteListTask.cancel(true);
				mGetXFXCSiteListTask = null;
			}
			// Member relations are fetched only for a logged-in user with at least one status-2
			// site.
			if (UserUtil.isUserLogin() && mSiteHasJoinList != null
					&& mSiteHasJoinList.size() > 0)
				getSiteMemberRelData(DEFAULT_PAGESIZE);

			// On a first download, non-WiFi connections get a confirmation prompt first, while
			// WiFi goes straight to the same download logic.
			if (isFirstDownSite) {
				isHasProgress = true;
				isFirstDownSite = false;
				if (!UserUtil.isWIFIConnection(mainActivity)) {
					dialog = new NormalTextDialog(
							getActivity(),
							"提示",
							R.style.MyDialog,
							"您正在使用非WiFi网络，下载数据将产生流量费用。是否继续下载？",
							"确定", "取消", new DialogListener() {

								@Override
								public void onPositive() {

									if (mSiteHasJoinList != null
											&& mSiteHasJoinList.size() > 0) {
										int totalCount = 0;
										ArrayList<ListItemParcelable> listItems = new ArrayList<ListItemParcelable>();
										for (SiteListItem sli : mSiteHasJoinList) {
											totalCount += sli.getFMembCount();
											ListItemParcelable lipl = new ListItemParcelable();
											lipl.setSiteCode(sli.getFSCode());
											lipl.setSiteName(sli.getFName());
											lipl.setFMembCount(sli
													.getFMembCount());
											// Every entry starts unselected in the chooser.
											lipl.setIsSelected(0);
											listItems.add(lipl);
										}

										// More than 10 sites or more than 20000 members in total
										// sends the user to a chooser. For example, 5 sites with
										// 25000 members or 11 sites with 100 members open the
										// chooser, while 3 sites with 900 members download
										// directly.
										if (mSiteHasJoinList.size() > 10
												|| totalCount > 20000) {
											Intent intent = new Intent();
											Bundle mBundle = new Bundle();
											mBundle.putParcelableArrayList(
													"joinSiteList", listItems);
											intent.setClass(mainActivity,
													SiteDownloadChooseActivity.class);
											intent.putExtras(mBundle);
											startActivityForResult(intent,
													RESULT_DOWNLOAD);
										} else {
											// Downloads every queued site, passing the list object
											// held in mSiteHasJoinList to the helper.
											downLoadHelper = new ContactDownLoadHelper(
													mainActivity, mHandler,
													mSiteHasJoinList, true);
											new Thread(downLoadHelper).start();
										}

									}
								}

								@Override
								public void onNegative() {
									dialog.dismiss();
								}
							});
					dialog.show();
				} else {
					if (mSiteHasJoinList != null && mSiteHasJoinList.size() > 0) {
						int totalCount = 0;
						ArrayList<ListItemParcelable> listItems = new ArrayList<ListItemParcelable>();
						for (SiteListItem sli : mSiteHasJoinList) {
							totalCount += sli.getFMembCount();
							ListItemParcelable lipl = new ListItemParcelable();
							lipl.setSiteCode(sli.getFSCode());
							lipl.setSiteName(sli.getFName());
							lipl.setFMembCount(sli.getFMembCount());
							lipl.setIsSelected(0);
							listItems.add(lipl);
						}

						if (mSiteHasJoinList.size() > 10 || totalCount > 20000) {
							Intent intent = new Intent();
							Bundle mBundle = new Bundle();
							mBundle.putParcelableArrayList("joinSiteList",
									listItems);
							intent.setClass(mainActivity,
									SiteDownloadChooseActivity.class);
							intent.putExtras(mBundle);
							startActivityForResult(intent, RESULT_DOWNLOAD);
						} else {
							downLoadHelper = new ContactDownLoadHelper(
									mainActivity, mHandler, mSiteHasJoinList,
									true);
							new Thread(downLoadHelper).start();
						}
					}
				}
			}
			// 自动更新，不需要提示
			else if (isPullDownRefresh) {
				isPullDownRefresh = false;
			} else if (isSiteChanged) {
				isHasProgress = false;
				isSiteChanged = false;
			}
		}
		// Directory page arrived for currentSiteListItem. A short page ends that site's directory
		// phase, adds half a site's progress, and starts member page SiteDatapageIndex. A full
		// page asks for the next directory page. A null result or null list counts as the last
		// page.
		if (task_id == TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK) {
			MciSiteDirData mciSiteDirData = ((MciSiteDirData) retObject);
			if (mciSiteDirData != null) {
				if (mciSiteDirData.getLDirs() != null) {
					if (mciSiteDirData.getLDirs().size() < DEFAULT_PAGESIZE) {
						progress_value += (int) Math
								.ceil(((100f / JoinSiteCount) / 2));
						publishProgress(progress_value);
						Log.e("Progress Vaule", progress_value + " --> "
								+ JoinSiteCount);
						if (mGetSiteDirTask != null
								&& mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
							mGetSiteDirTask.cancel(true);
							mGetSiteDirTask = null;
						}

						// A site flagged for redownload sends an empty member time; otherwise the
						// database supplies the site's last member fetch time for its type.
						if (currentSiteListItem.isFIsNeedRedown())
							fSiteMemberLastGetTime = "";
						else
							fSiteMemberLastGetTime = new DBService()
									.getFSiteMemberLastGetTime(
											currentSiteListItem.getFSCode(),
											currentSiteListItem.getIType());
						// Download type is 1 for type 0 sites and 2 for all others; the fourth
						// flag is true only when the site type is 2.
						getSiteMemberListData(currentSiteListItem.getFSCode(),
								currentSiteListItem.getIType() == 0 ? 1 : 2,
								currentSiteListItem.getFOldRightCode(),
								currentSiteListItem.getFNewRightCode(),
								currentSiteListItem.getFSiteType() == 2,
								SiteDatapageIndex, DEFAULT_PAGESIZE,
								fSiteMemberLastGetTime);

						Log.e("DownLoad", "start to down load member data:"
								+ SiteDatapageIndex);
					} else {
						// A full page means more rows may follow, so the next request reuses
						// fSiteDirLastGetTime with the next page index.
						SiteDirpageIndex++;
						if (mGetSiteDirTask != null
								&& mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
							mGetSiteDirTask.cancel(true);
							mGetSiteDirTask = null;
						}
						getSiteDirListData(currentSiteListItem.getFSCode(),
								currentSiteListItem.getIType() == 0 ? 1 : 2,
								currentSiteListItem.getFOldRightCode(),
								currentSiteListItem.getFNewRightCode(),
								currentSiteListItem.getFSiteType() == 2,
								SiteDirpageIndex, DEFAULT_PAGESIZE,
								fSiteDirLastGetTime);

						Log.e("METHOD_GET_SITE_DIR_TASK",
								"start to download site dir:"
										+ currentSiteListItem.getFSCode()
										+ " index:" + SiteDirpageIndex);
					}

					Log.e("METHOD_GET_SITE_DIR_TASK",
							"mciSiteDirData Size:"
									+ mciSiteDirData.getLDirs().size());

				} else {
					if (mGetSiteDirTask != null
							&& mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteDirTask.cancel(true);
						mGetSiteDirTask = null;
					}
					progress_value += (int) Math
							.ceil(((100f / JoinSiteCount) / 2));
					publishProgress(progress_value);

					if (currentSiteListItem.isFIsNeedRedown())
						fSiteMemberLastGetTime = "";
					else
						fSiteMemberLastGetTime = new DBService()
								.getFSiteMemberLastGetTime(
										currentSiteListItem.getFSCode(),
										currentSiteListItem.getIType());
					getSiteMemberListData(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType() == 0 ? 1 : 2,
							currentSiteListItem.getFOldRightCode(),
							currentSiteListItem.getFNewRightCode(),
							currentSiteListItem.getFSiteType() == 2,
							SiteDatapageIndex, DEFAULT_PAGESIZE,
							fSiteMemberLastGetTime);
				}
			} else {
				progress_value += (int) Math
						.ceil(((100f / JoinSiteCount) / 2));
				publishProgress(progress_value);
				if (mGetSiteDirTask != null
						&& mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
					mGetSiteDirTask.cancel(true);
					mGetSiteDirTask = null;
				}
				if (currentSiteListItem.isFIsNeedRedown())
					fSiteMemberLastGetTime = "";
				else
					fSiteMemberLastGetTime = new DBService()
							.getFSiteMemberLastGetTime(
									currentSiteListItem.getFSCode(),
									currentSiteListItem.getIType());
				getSiteMemberListData(currentSiteListItem.getFSCode(),
						currentSiteListItem.getIType() == 0 ? 1 : 2,
						currentSiteListItem.getFOldRightCode(),
						currentSiteListItem.getFNewRightCode(),
						currentSiteListItem.getFSiteType() == 2,
						SiteDatapageIndex, DEFAULT_PAGESIZE,
						fSiteMemberLastGetTime);
			}
		}
		// Member page arrived. A short or null page finishes the site, drops it from the head of
		// the active queue and starts the next site at page 0; a full page asks for the next
		// member page.
		if (task_id == TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK) {
			MciSiteMemberData mciSiteMemberData = ((MciSiteMemberData) retObject);
			if (mciSiteMemberData != null) {
				if (mciSiteMemberData.getLMembers() != null) {
					if (mciSiteMemberData.getLMembers().size() < DEFAULT_PAGESIZE) {
						if (mGetSiteDataTask != null
								&& mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
							mGetSiteDataTask.cancel(true);
							mGetSiteDataTask = null;
						}
						// With progress on, finishing a site adds the second half-step, names the
						// site as done, and closes the dialog once the queue is empty.
						if (isHasProgress) {
							progress_value += (int) Math
									.ceil(((100f / JoinSiteCount) / 2));
							publishProgress(progress_value);
							setProgressMessage(currentSiteListItem.getFName()
									+ "已下载完成");

							// The site being downloaded is expected at index 0, since each next
							// site is started with get(0).
							if (mSiteHasJoinList.size() > 0)
								mSiteHasJoinList.remove(0);
							if (mSiteHasJoinList != null
									&& mSiteHasJoinList.size() > 0) {
								SiteDirpageIndex = 0;
								SiteDatapageIndex = 0;
								DownSiteDir(mSiteHasJoinList.get(0),
										SiteDirpageIndex);
							} else
								dismissProgress();
						} else {
							if (mHasJoinSiteList.size() > 0)
								mHasJoinSiteList.remove(0);
							if (mHasJoinSiteList != null
									&& mHasJoinSiteList.size() > 0) {
								SiteDirpageIndex = 0;
								SiteDatapageIndex = 0;
								DownSiteDir(mHasJoinSiteList.get(0),
										SiteDirpageIndex);
							}
						}
					} else {
						if (mGetSiteDataTask != null
								&& mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
							mGetSiteDataTask.cancel(true);
							mGetSiteDataTask = null;
						}
						// Same site, next member page, with the time chosen when its directory
						// phase ended.
						SiteDatapageIndex++;
						getSiteMemberListData(
								currentSiteListItem.getFSCode(),
								currentSiteListItem.getIType() == 0 ? 1 : 2,
								currentSiteListItem.getFOldRightCode(),
								currentSiteListItem.getFNewRightCode(),
								currentSiteListItem.getFSiteType() == 2,
								SiteDatapageIndex, DEFAULT_PAGESIZE,
								fSiteMemberLastGetTime);
					}
				} else {
					if (mGetSiteDataTask != null
							&& mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteDataTask.cancel(true);
						mGetSiteDataTask = null;
					}
					if (isHasProgress) {
						progress_value += (int) Math
								.ceil(((100f / JoinSiteCount) / 2));
						publishProgress(progress_value);
						setProgressMessage(currentSiteListItem.getFName()
								+ "已下载完成");

						if (mSiteHasJoinList.size() > 0)
							mSiteHasJoinList.remove(0);

						if (mSiteHasJoinList != null
								&& mSiteHasJoinList.size() > 0) {
							SiteDirpageIndex = 0;
							SiteDatapageIndex = 0;
							DownSiteDir(mSiteHasJoinList.get(0),
									SiteDirpageIndex);
						} else
							dismissProgress();
					} else {
						if (mHasJoinSiteList.size() > 0)
							mHasJoinSiteList.remove(0);
						if (mHasJoinSiteList != null
								&& mHasJoinSiteList.size() > 0) {
							SiteDirpageIndex = 0;
							SiteDatapageIndex = 0;
							DownSiteDir(mHasJoinSiteList.get(0),
									SiteDirpageIndex);
						}
					}
				}
			} else {
				if (mGetSiteDataTask != null
						&& mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
					mGetSiteDataTask.cancel(true);
					mGetSiteDataTask = null;
				}
				if (isHasProgress) {
					progress_value += (int) Math
							.ceil(((100f / JoinSiteCount) / 2));
					publishProgress(progress_value);
					setProgressMessage(currentSiteListItem.getFName() + "已下载完成");

					if (mSiteHasJoinList.size() > 0)
						mSiteHasJoinList.remove(0);
					if (mSiteHasJoinList != null
							&& mSiteHasJoinList.size() > 0) {
						SiteDirpageIndex = 0;
						SiteDatapageIndex = 0;
						DownSiteDir(mSiteHasJoinList.get(0), SiteDirpageIndex);
					} else
						dismissProgress();
				} else {
					if (mHasJoinSiteList.size() > 0)
						mHasJoinSiteList.remove(0);
					if (mHasJoinSiteList != null
							&& mHasJoinSiteList.size() > 0) {
						SiteDirpageIndex = 0;
						SiteDatapageIndex = 0;
						DownSiteDir(mHasJoinSiteList.get(0), SiteDirpageIndex);
					}
				}
			}
		}
		// Member-relation paging: a short or null page stops, and a full page requests again.
		// getSiteMemberRelData takes no page index and re-reads the codes and
		// "FSiteMemberRelLastGetTime" each time.
		if (task_id == TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK) {
			List<MciSiteMemberRel> mciSiteMemberRels = ((List<MciSiteMemberRel>) retObject);
			if (mciSiteMemberRels != null) {
				if (mciSiteMemberRels.size() < DEFAULT_PAGESIZE) {
					if (mGetSiteMemberRelTask != null
							&& mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteMemberRelTask.cancel(true);
						mGetSiteMemberRelTask = null;
					}
				} else {
					getSiteMemberRelData(DEFAULT_PAGESIZE);
				}
			} else {
				if (mGetSiteMemberRelTask != null
						&& mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
					mGetSiteMemberRelTask.cancel(true);
					mGetSiteMemberRelTask = null;
				}
			}

			Log.e("METHOD_GET_SITE_MEMBERREL_TASK",
					"mSiteHasJoinList:" + mSiteHasJoinList.size());
		}
		// After ignore, exit or unbind succeeds, isSiteChanged is set and setRefreshing calls
		// onRefresh, which then goes straight to the site-list request and rebuilds the list.
		if (task_id == TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK) {
			Toast.makeText(mainActivity, mainActivity.getString(R.string.site_ignore_suc), Toast.LENGTH_LONG).show();
			isSiteChanged = true;
			lvSite.getRefreshableView().setSelection(0);
			lvSite.setRefreshing();
			
			if (mPostSiteIgnoreRecomTask != null
					&& mPostSiteIgnoreRecomTask.getStatus() != AsyncTask.Status.FINISHED) {
				mPostSiteIgnoreRecomTask.cancel(true);
				mPostSiteIgnoreRecomTask = null;
			}
		}
		if (task_id == TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			
			Toast.makeText(mainActivity,getString(R.string.string_exited), Toast.LENGTH_LONG).show();
			
			isSiteChanged = true;
			lvSite.getRefreshableView().setSelection(0);
			lvSite.setRefreshing();
			
			if (mPostSiteOutTask != null
					&& mPostSiteOutTask.getStatus() != AsyncTask.Status.FINISHED) {
				mPostSiteOutTask.cancel(true);
				mPostSiteOutTask = null;
			}
		}
		if (task_id == TASK_ID_LIST.METHOD_POST_UN_BIND_TASK) 
		{
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			
			ToastUtil.show(mainActivity, "已解除绑定");
			
			isSiteChanged = true;
			lvSite.getRefreshableView().setSelection(0);
			lvSite.setRefreshing();
			
			if (mPostHvUnBindTask != null && mPostHvUnBindTask.getStatus() != AsyncTask.Status.FINISHED)
			{
				mPostHvUnBindTask.cancel(true);
				mPostHvUnBindTask = null;
			}
			
			// After unbinding, the stored bind flag is set to false and the stored bind lookup is
			// set to null.
			SharedPreferencesUtil.setBooleanValueByKey("checkUserisBind", false);
			SharedPreferencesUtil.setStringValueByKey("getCheckUserBind",null);
				
		}
	}
    
	/**
	 * Created without a Looper, so it is bound to the thread that builds the fragment; the
	 * download helper and detail thread post to it, and the dialogs are changed on that thread.
	 */
	private Handler mHandler = new Handler() {

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_PROGRESSBAR:
				if (mypDialog != null && mypDialog.isShowing()) {
					// Progress arrives as a string and is rounded up, so "33.4" sets 34.
					int progress = (int) Math.ceil(Double
							.valueOf((String) msg.obj));
					mypDialog.setProgress(progress);
				}
				break;
			// Acts only while the dialog is showing. arg1 == 1 adds a completion toast, and a
			// count string in obj between 1 and 9999 starts GetAllSiteMemberDetailInfoThread on
			// the shared pool. dismissProgress sends neither, so it only closes the dialog.
			case DISMISS_PROGRESSBAR:
				if (mypDialog != null && mypDialog.isShowing()) {
					mypDialog.dismiss();
					mypDialog = null;
					if (msg.arg1 == 1) {
						ToastUtil.showToast("更新完成");
					}

					int updateSiteMemberCount = 0;
					if (msg.obj != null) {
						updateSiteMemberCount = Integer
								.valueOf(((String) msg.obj));
					}

					if (updateSiteMemberCount > 0
							&& updateSiteMemberCount < MAX_SITEMEMBERCOUNT) {
						ExecutorService threadPool = ThreadPool
								.getThreadPoolService();
						threadPool.execute(new GetAllSiteMemberDetailInfoThread(
								mHandler));
					}
				}
				break;

			case REFRESH_PROGRESSBAR_MESSAGE:
				if (mypDialog != null && mypDialog.isShowing()) {
					String txt = (String) msg.obj;
					mypDialog.setMessage(txt);
				}
				break;
			// Creates the dialog again if an earlier dismissal set it to null, and gives it a
			// cancel button that stops the helper and drops it.
			case SHOW_DIALOG:
				if (mypDialog == null) {
					mypDialog = new ProgressDialog(mainActivity);
				}
				if (mypDialog != null) {
					mypDialog.setTitle("提示");
					mypDialog.setMessage("开始准备下载数据");
					mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					mypDialog.setButton("取消下载",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// 关闭当前对话框
									if (mypDialog != null) {
										mypDialog.dismiss();
										mypDialog = null;
									}

									if (downLoadHelper != null) {
										downLoadHelper.setDownLoading(false);
										downLoadHelper = null;
									}
								}
							});
					mypDialog.setCancelable(false);
					mypDialog.show();
				}
				break;
			// Offers to continue or stop after a network error; a second error message while the
			// prompt is open is ignored.
			case NET_WORK_ERROR:
				if (alertDialog == null) {
					alertDialog = new NormalTextDialog(
							getActivity(),
							"提示",
							R.style.MyDialog,
							"当前网络出现异常，是否继续下载？",
							"继续下载",
							"取消", new DialogListener() {

								@Override
								public void onPositive() {
									if (downLoadHelper != null) {
										downLoadHelper.continueDownLoad();
									}

									if (alertDialog != null) {
										alertDialog.dismiss();
										alertDialog = null;
									}
								}

								@Override
								public void onNegative() {
									if (alertDialog != null) {
										alertDialog.dismiss();
										alertDialog = null;

										if (downLoadHelper != null) {
											downLoadHelper.setDownLoading(false);
											downLoadHelper = null;
										}
									}
								}
							});

					alertDialog.show();
				}

				break;
			default:
				break;
			}
		}

	};

    /**
     * Returns false, so the list's default expand and collapse on header taps stays in effect.
     */
    @Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	/**
	 * Header buttons: the menu button opens the popup, search opens SiteSearchActivity, and the
	 * add button opens XFXCSiteFindingSiteActivity or the login prompt.
	 */
	private class siteMainListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			// 头部菜单
			case R.id.site_main_menu:
				showPopup();
				break;
			case R.id.site_main_search:
				Intent i = new Intent(mainActivity, SiteSearchActivity.class);
				startActivity(i);
				break;
			case R.id.site_main_add_more:
				// 判断用户是否登录
				if (UserUtil.isUserLogin())
				{
					Intent iSiteFinding = new Intent(mainActivity, XFXCSiteFindingSiteActivity.class);
					startActivity(iSiteFinding);
				}
				// 前往登录界面
				else
				{
					dialog = new NormalTextDialog(getActivity(),"提示",
							R.style.MyDialog,getString(R.string.unlogin_toast),"登录","取消",
							new DialogListener(){
								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,LoginActivity.class);
									startActivity(i);
									mainActivity.finish();
								}
								@Override
								public void onNegative() {
									dialog.dismiss();
								}
					});
					dialog.show();
				}
			}
		}
	}
	
	/**
	 * 弹出菜单Listener
	 */
	private class siteMenuOnItemClickListener implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			MenuAdapter.MenuItems item = (MenuAdapter.MenuItems) view.getTag();
			switch (item.mID)
			{
			case 0:
				// 判断用户是否登录
				if (UserUtil.isUserLogin())
				{
					Intent iSiteFinding = new Intent(mainActivity, XFXCSiteFindingSiteActivity.class);
					startActivity(iSiteFinding);
				}
				// 前往登录界面
				else
				{
					dialog = new NormalTextDialog(MainFragmentSite.this.getActivity(),"提示",
							R.style.MyDialog,getString(R.string.unlogin_toast),"登录","取消",
							new DialogListener(){
								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,LoginActivity.class);
									startActivity(i);
									mainActivity.finish();
								}
								@Override
								public void onNegative() {
									dialog.dismiss();
								}
					});
					dialog.show();
				}
				popupWindow.dismiss();
				break;
			case 1:
				if (UserUtil.isUserLogin()) 
				{
					Intent iSiteSort = new Intent(mainActivity, SiteOrderActivity.class);
					// Passes group 1's current rows to SiteOrderActivity; the cast works because
					// the list is an ArrayList.
					iSiteSort.putExtra("listSiteJoin", (Serializable) mSiteJoinList);
					startActivity(iSiteSort);
				}
				else {
					dialog = new NormalTextDialog(MainFragmentSite.this.getActivity(),"提示",
							R.style.MyDialog,getString(R.string.unlogin_toast),"登录","取消",
							new DialogListener(){
								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,LoginActivity.class);
									startActivity(i);
									mainActivity.finish();
								}
								@Override
								public void onNegative() {
									dialog.dismiss();
								}
					});
					dialog.show();
				}
				popupWindow.dismiss();
				break;
			// Item 2 only closes the menu.
			case 2:
				popupWindow.dismiss();
				break;
			case 3:
				Intent iSiteMember = new Intent(mainActivity, SiteLocalContactActivity.class);
				startActivity(iSiteMember);

				popupWindow.dismiss();
				break;
			}
		}
		
	}
	
	@Override
	public void onSlide(View view, int status) {
		
	}

	/**
	 * Handles the team contacts row and the banner's holder view. The team contacts case has no
	 * break, so it runs on into default, which does nothing.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.site_main_local_contact_slideview2:
			if (UserUtil.isUserLogin()) 
			{
				//团队通讯录
				Intent intent = new Intent(mainActivity, SiteUserMemberCollectActivity.class);
				startActivity(intent);
			}
			// 前往登录界面
			else
			{
				dialog = new NormalTextDialog(getActivity(),"提示",
						R.style.MyDialog,getString(R.string.unlogin_toast),"登录","取消",
						new DialogListener(){
							@Override
							public void onPositive() {
								Intent i = new Intent(mainActivity,LoginActivity.class);
								startActivity(i);
								mainActivity.finish();
							}
							@Override
							public void onNegative() {
								dialog.dismiss();
							}
				});
				dialog.show();
			}
		default:
			break;
		}
		
		// Closing the banner empties and hides it and stores "isShowLocalContact" as true, so
		// initView skips it and the popup offers item 3 from then on.
		if (v.getId() == R.id.holder) {

			mLocalContactSlideView.removeAllViews();
			mLocalContactSlideView.setVisibility(View.GONE);
			SharedPreferencesUtil.setBooleanValueByKey("isShowLocalContact", true);
		}
		
	}

	/*
	 * 通讯录下载
	 * */
	private void publishProgress(int value)	{
		Message msg = mHandler.obtainMessage();
		msg.what = REFRESH_PROGRESSBAR;
		msg.obj = String.valueOf(value);
		mHandler.sendMessage(msg);
	}
	
	private void setProgressMessage(String content){
		Message msg = mHandler.obtainMessage();
		msg.what = REFRESH_PROGRESSBAR_MESSAGE;
		msg.obj = content;
		mHandler.sendMessage(msg);
	}
	 
	/**
	 * Sends DISMISS_PROGRESSBAR with no count and arg1 0, so the handler only closes the dialog.
	 */
	private void dismissProgress(){
		Message msg = mHandler.obtainMessage();
		msg.what = DISMISS_PROGRESSBAR;
		
		mHandler.sendMessage(msg);
 	}
	 
	/**
	 * Starts downloading one site: it records the site as current, shows the progress dialog when
	 * isHasProgress is set, picks the directory fetch time and requests the given directory page.
	 * The parameter hides the field of the same name, so the field is not changed here.
	 */
	private void DownSiteDir(SiteListItem siteListItem, int SiteDirpageIndex){
		currentSiteListItem = siteListItem;
		
		if (isHasProgress) {
			isHasProgress = true;
		
			mypDialog.setTitle("提示");
			mypDialog.setMessage("开始准备下载数据");
			mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mypDialog.setButton("在后台下载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					//关闭当前对话框
					mypDialog.dismiss();
				}
			});
			mypDialog.setCancelable(false);
			mypDialog.show();
		}
		
		if (mypDialog != null && mypDialog.isShowing()) {
			setProgressMessage(currentSiteListItem.getFName() + "正在下载");
		}
		
		
	
		// A site flagged for redownload sends an empty time so the server returns all rows;
		// otherwise the database gives the last fetch time for the site's code and type.
		if (currentSiteListItem.isFIsNeedRedown())
			fSiteDirLastGetTime = "";
		else
			fSiteDirLastGetTime = new DBService()
					.getFSiteDirLastGetTime(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType());
		getSiteDirListData(currentSiteListItem.getFSCode(),
				currentSiteListItem.getIType() == 0 ? 1 : 2, currentSiteListItem
						.getFOldRightCode(), currentSiteListItem
						.getFNewRightCode(),
						currentSiteListItem.getFSiteType() == 2, 
						SiteDirpageIndex,
						DEFAULT_PAGESIZE, fSiteDirLastGetTime);
	}
	
	/**
	 * Does nothing while a directory request is pending. The codes and page size are sent as
	 * strings and the page index as an int, in the positional order the task expects.
	 */
	private void getSiteDirListData(String siteCode,
			int downType, int oldRightCode, int newRightCode, boolean isMicroSite,
			int pageIndex, int pageSize, String fSiteDirLastGetTime) {
		if (mGetSiteDirTask == null)
		{
			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			objList.add(downType);
			objList.add(oldRightCode + "");
			objList.add(newRightCode + "");
			objList.add(isMicroSite);
			objList.add(fSiteDirLastGetTime);
			objList.add(pageIndex);
			objList.add(pageSize + "");

			mGetSiteDirTask = (GetSiteDirTask) GetWebResult
					.getWebResultByCallBack(mainActivity,
							GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK, objList, this);
			Log.e("getSiteDirListData", "start dir ===> siteCode:" + siteCode
					+ " pageIndex:" + pageIndex + " ---> " + pageSize);
		}
	}
	
	/**
	 * Reads the site's directory codes from the database when the request is built, which in this
	 * class happens after the dir handler has finished that site's directory pages. Does nothing
	 * while a member request is pending.
	 */
	private void getSiteMemberListData(String siteCode,
			int downType, int oldRightCode, int newRightCode, boolean isMicroSite,
			int pageIndex, int pageSize,
			String fSiteMemberLastGetTime) {
		if (mGetSiteDataTask == null)
		{
			List<String> dirs = new ArrayList<String>();
			DBService dbService = new DBService();
			dirs = dbService.getSiteDirList(siteCode);

			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			objList.add(downType);
			objList.add(oldRightCode + "");
			objList.add(newRightCode + "");
			objList.add(isMicroSite);
			objList.add(dirs);
			objList.add(fSiteMemberLastGetTime);
			objList.add(pageIndex);
			objList.add(pageSize + "");
			
			mGetSiteDataTask = (GetSiteDataTask) GetWebResult.getWebResultByCallBack(mainActivity, 
					GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK, objList, this);
			Log.e("METHOD_GET_SITE_DATA_TASK", "start to download site data:" + siteCode + " index:" + pageIndex);
		}
		
	}
	
	/**
	 * Unlike the other starters, it cancels any unfinished member-relation request and always
	 * starts a new one, with the code lists and last time read again from storage.
	 */
	private void getSiteMemberRelData(int pageSize)
	{
		if (mGetSiteMemberRelTask != null
				&& mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetSiteMemberRelTask.cancel(true);
			mGetSiteMemberRelTask = null;
		}

		String FSiteMemberRelLastGetTime = SharedPreferencesUtil
				.getStringValueByKey("FSiteMemberRelLastGetTime", "");
		siteCodesForMemberRel = new DBService().getSiteCodesForMemberRel();
		firstCodesForMemberRel = new DBService()
				.getFirstSiteCodesForMemberRel();

		WebHttpPost.initWebData(mainActivity);
		List<Object> objList = new ArrayList<Object>();
		objList.add(siteCodesForMemberRel);
		objList.add(firstCodesForMemberRel);
		objList.add(FSiteMemberRelLastGetTime);
		objList.add(pageSize + "");

		mGetSiteMemberRelTask = (GetSiteMemberRelTask) GetWebResult
				.getWebResultByCallBack(mainActivity,
						GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK, objList, this);
		Log.e("METHOD_GET_SITE_MEMBERREL_TASK",
				"start to download site memberRel:");
	}
	
	/**
	 * Cancels every unfinished task that belongs to this screen so their callbacks do not reach a
	 * destroyed fragment, and clears the fields.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if (mGetSysRegionTask != null && mGetSysRegionTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mGetSysRegionTask.cancel(true);
			mGetSysRegionTask = null;
		}
		if (mGetSysDataTask != null && mGetSysDataTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mGetSysDataTask.cancel(true);
			mGetSysDataTask = null;
		}
		if (mGetXFXCSiteListTask != null && mGetXFXCSiteListTask.getStatus()!=AsyncTask.Status.FINISHED)
		{
			mGetXFXCSiteListTask.cancel(true);
			mGetXFXCSiteListTask = null;
		}
		if (mGetSiteDirTask != null && mGetSiteDirTask.getStatus()!=AsyncTask.Status.FINISHED){
			mGetSiteDirTask.cancel(true);
			mGetSiteDirTask = null;
		}
		if (mGetSiteDataTask != null && mGetSiteDataTask.getStatus()!=AsyncTask.Status.FINISHED){
			mGetSiteDataTask.cancel(true);
			mGetSiteDataTask = null;
		}
		if (mGetSiteMemberRelTask != null && mGetSiteMemberRelTask.getStatus()!=AsyncTask.Status.FINISHED){
			mGetSiteMemberRelTask.cancel(true);
			mGetSiteMemberRelTask = null;
		}
		if (mPostSiteIgnoreRecomTask != null && mPostSiteIgnoreRecomTask.getStatus()!=AsyncTask.Status.FINISHED){
			mPostSiteIgnoreRecomTask.cancel(true);
			mPostSiteIgnoreRecomTask = null;
		}
		if (mPostSiteOutTask != null && mPostSiteOutTask.getStatus()!=AsyncTask.Status.FINISHED){
			mPostSiteOutTask.cancel(true);
			mPostSiteOutTask = null;
		}
	}
	
	/**
	 * 关联例表视图头部显示的分组名和图片
	 */
	@Override
	public View getPinnedHeader() {
		View headerView = mainActivity.getLayoutInflater().inflate(R.layout.site_group_layout, lvSite.getRefreshableView(), false);
        headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return headerView;
	}

	/**
	 * Puts the name of the topmost visible group into the pinned header; -1 means no group is
	 * visible, so the header is left as it is.
	 */
	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		 // 刷新用于显示分组名的头部信息
        if (firstVisibleGroupPos != -1) {
        	SiteGroup firstVisibleGroup = (SiteGroup)(adapter.getGroup(firstVisibleGroupPos));
            TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
            tvTitle.setText(firstVisibleGroup.getName());
            ImageView view = (ImageView) headerView.findViewById(R.id.group_indicator);
        }
	}
}
