/*
 * Main screen that hosts five fragment tabs and drives startup work. onCreate builds the tabs,
 * posts a version check whose reply arrives in onSuccess, and starts a thread for the CCP login
 * and a crash-log scan. On each resume, onResume may redirect to login, selects a tab, and runs
 * initApplication. initApplication performs one-time jobs guarded by preference flags: push SDK
 * initialization, the region import from assets, and the system-data service. A runtime receiver
 * stops that service when it broadcasts completion. The back key needs two presses within three
 * seconds before the activity hands control to the home launcher.
 */
package com.android.KnowingLife.ui.activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.component.Media.MainFragmentMedia;
import com.android.KnowingLife.component.Status.AppMainFragmentListener;
import com.android.KnowingLife.component.Status.MainFragmentStatus;
import com.android.KnowingLife.component.UserCenter.MainFragmentAppCenter;
import com.android.KnowingLife.data.bean.webbean.MciEnterAppInfo;
import com.android.KnowingLife.data.bean.webbean.MciFaceAdItem;
import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebData;
import com.android.KnowingLife.service.GetSysDataService;
import com.android.KnowingLife.service.T9Service;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.LogUtil;
import com.android.KnowingLife.util.entity.PropertiesUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.entity.UpdateApkManager;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.FileService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.MainHappyCountryFragment;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * APP主页
 * 
 * 
 */
// 首页
public class AppMainActivity extends BaseActivity implements TaskCallBack, AppMainFragmentListener {
    /**
     * Index of the fourth tab counting from 0. It is the default start tab and the tab RefreshTab
     * relabels.
     */
    public static final int XC_TAB_INDEX = 3;
    public static final String SET_FRAGMENT_INDEX = "set_fragment_index";
    private static final String TAG = "AppMainActivity";
    /**
     * Static, so it is shared by all instances and replaced on each onCreate.
     */
    private static FragmentTabHost mTabHost = null;
    private static AppMainActivity appMainActivity;
    private static TabHost.TabSpec TabSpec;
    /**
     * Kept so the receiver can stop the same service that startGetSysDataService started.
     */
    private Intent startGetAdService;
    /**
     * Presses counted within the current three-second window; BackCountTask resets it to 0.
     */
    private int backCount = 0; //点击返回键的次数
    private BackCountTask backCountTask;
    /**
     * Set when the user leaves with the back key; onStart consumes it to open WelcomeActivity on
     * return.
     */
    public static boolean isBackToWelCome = false;
    private String siteCode;
    /**
     * Volatile because the import thread clears it while the main thread reads it; it stops a
     * second import from starting while one is running.
     */
    private static volatile boolean isAreaImporting = false;

	Drawable shbSelectDrawable;
	Drawable voipSelectDrawable;
	/**
	 * On INTENT_SYSDATA_INITIALIZED, stops GetSysDataService and sets "SysDataInitialized", so
	 * initApplication no longer restarts the service.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null)
				if (intent.getAction() != null) {
					if (intent.getAction().equals(Constant.INTENT_SYSDATA_INITIALIZED)) {
						if (startGetAdService != null) {
							stopService(startGetAdService);
						}
						SharedPreferencesUtil.setBooleanValueByKey(
								"SysDataInitialized", true);
					}
				}
		}
	};
	private IntentFilter filter_sysdata;
	/**
	 * Last attached fragment that implements AppMainFragmentListener; it receives onNewMsg for
	 * message broadcasts.
	 */
	private AppMainFragmentListener fragmentListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main_activity);
		appMainActivity = this;
		// The version check is posted before the tabs exist; its reply is handled in onSuccess.
		checkAppUpdate();
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, this.getSupportFragmentManager(),
				R.id.realtabcontent);
		shbSelectDrawable = getResources().getDrawable(
				R.drawable.app_main_tab_shb_select);
		voipSelectDrawable = getResources().getDrawable(
				R.drawable.app_main_tab_voip_select);
		initView();
		// The "first_page" preference picks the start tab; with no stored value this is 3.
		int currentType = SharedPreferencesUtil.getIntValueByKey("first_page",
				XC_TAB_INDEX);
		mTabHost.setCurrentTab(currentType);
		boolean isCreateShortCut = SharedPreferencesUtil
				.getBooleanValueByKey("createShortcut", false);
		if (!isCreateShortCut) {
			WebData.creatShortCut(AppMainActivity.this);
		}
		initData();
		// Keeps these calls off the UI thread; the crash scan reads the file system.
		new Thread(new Runnable() {
            @Override
            public void run() {
            	CCPHelper.getInstance().loginCCP();
            	checkCrashInfo();
            }
        }).start();
        // Registered through BaseActivity; onReceiveBroadcast below reacts to the five message
        // actions and leaves INTENT_KICKEDOFF to the superclass.
        String[] actions = {
                Constant.INTENT_KICKEDOFF,
                "com.android.KnowingLife.INTENT_IM_RECIVE",
                "com.android.KnowingLife.INTENT_DELETE_GROUP_MESSAGE",
                "com.android.KnowingLife.INTENT_REMOVE_FROM_GROUP",
                "com.android.KnowingLife.INTENT_RECEIVE_SYSTEM_MESSAGE",
                "com.android.KnowingLife.INTENT_JOIN_GROUP_SUCCESS"
            };
        registerReceiver(actions);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (filter_sysdata == null)
			filter_sysdata = new IntentFilter();
		filter_sysdata.addAction(Constant.INTENT_SYSDATA_INITIALIZED);

		registerReceiver(receiver, filter_sysdata);
		// The flag is cleared before WelcomeActivity starts, so it fires once per exit with the
		// back key.
		if(isBackToWelCome){
			Intent intent = new Intent(appMainActivity, WelcomeActivity.class);
			isBackToWelCome = false;
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A logged-out user is sent to LoginActivity unless LoginActivity.isUnLoginLook allows
		// browsing without login.
		if (!UserUtil.isUserLogin()) {
			if(!LoginActivity.isUnLoginLook){
				Intent intent = new Intent(this.getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);				
			}
		}
		// Returning from the site detail screen selects tab 1, the media tab.
		boolean isFrontCom = SharedPreferencesUtil.getBooleanValueByKey(
				"fromSiteDetailActivity", false);
		if (isFrontCom) {
			mTabHost.setCurrentTab(1);
		}
		boolean isFirstCom = SharedPreferencesUtil.getBooleanValueByKey(
				"firstComIndex", true);
		// On the very first resume, tab 3 overrides any earlier choice; clearing the flag makes
		// this happen only once.
		if (isFirstCom) {
			mTabHost.setCurrentTab(XC_TAB_INDEX);
			SharedPreferencesUtil.setBooleanValueByKey("firstComIndex", false);
		}
		initApplication();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// Fragments that do not implement the listener throw ClassCastException, which is
			// swallowed, so fragmentListener keeps its previous value and the last implementing
			// fragment attached wins.
			fragmentListener = (AppMainFragmentListener) fragment;
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}
	
	@Override
	protected void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);
		if (intent != null
				&& ("com.android.KnowingLife.INTENT_IM_RECIVE".equals(intent.getAction())
						|| "com.android.KnowingLife.INTENT_DELETE_GROUP_MESSAGE".equals(intent.getAction())
						|| "com.android.KnowingLife.INTENT_REMOVE_FROM_GROUP".equals(intent.getAction())
				|| "com.android.KnowingLife.INTENT_RECEIVE_SYSTEM_MESSAGE".equals(intent.getAction())
				|| "com.android.KnowingLife.INTENT_JOIN_GROUP_SUCCESS".equals(intent.getAction()))) {
			if (fragmentListener!=null) {
				fragmentListener.onNewMsg();
				ToastUtil.showToast("fragmentListener != null");
			}
		}
		
	}

	private void initView() {
		View view = getIndicatorView(
				getString(R.string.main_activity_tab_status),
				R.layout.main_tab_contact_layout);
		// The order of addTab fixes the indexes: status 0, media 1, site 2, xc 3, app center 4.
		// XC_TAB_INDEX and setCurrentTab(1) depend on this order.
		mTabHost.addTab(mTabHost.newTabSpec(
				getString(R.string.main_activity_tab_status)).setIndicator(
				view), MainFragmentStatus.class, null);

		view = getIndicatorView(getString(R.string.main_activity_tab_media),
				R.layout.main_tab_media_layout);
		mTabHost.addTab(mTabHost.newTabSpec(
				getString(R.string.main_activity_tab_media)).setIndicator(view),
				MainFragmentMedia.class, null);

		view = getIndicatorView(getString(R.string.main_activity_tab_site),
				R.layout.main_tab_site_layout);
		mTabHost.addTab(mTabHost.newTabSpec(
				getString(R.string.main_activity_tab_site)).setIndicator(view),
				MainFragmentSite.class, null);

		view = getIndicatorView(getString(R.string.main_activity_tab_xc),
				R.layout.main_tab_xfxc_layout);
		TabSpec = mTabHost.newTabSpec(getString(R.string.main_activity_tab_xc));
		// Resets "FindOrBATypeInfo" to 1 each time the tabs are built.
		SharedPreferencesUtil.setIntValueByKey("FindOrBATypeInfo", 1);
		 TabSpec.setIndicator(view);
		mTabHost.addTab(TabSpec, MainHappyCountryFragment.class, null);

		view = getIndicatorView(
				getString(R.string.main_activity_tab_app_center),
				R.layout.main_tab_app_center_layout);
		mTabHost.addTab(mTabHost.newTabSpec(
				getString(R.string.main_activity_tab_app_center)).setIndicator(
				view), MainFragmentAppCenter.class, null);
	}

	/**
	 * 刷新第4个标签的文字和图标，typeinfo: 0 显示帮办，其他显示发现
	 */
	
	public void RefreshTab(int typeinfo) {
		 // Expects the indicator's first child to be the TextView. For example, typeinfo 0 shows
		 // the ba label with the shb icon, while 1 or any other value shows the discover label
		 // with the voip icon.
		 LinearLayout linearLayout = ((LinearLayout) mTabHost.getTabWidget().getChildAt(XC_TAB_INDEX));
		TextView tv = (TextView) linearLayout.getChildAt(0);
		if (typeinfo == 0) {
			tv.setText(R.string.main_activity_tab_ba);
			tv.setCompoundDrawablesWithIntrinsicBounds(null, shbSelectDrawable, null,
					null);
		} else {
			tv.setText(R.string.main_activity_tab_discover);
			tv.setCompoundDrawablesWithIntrinsicBounds(null, voipSelectDrawable, null,
					null);
		}
	}

	private View getIndicatorView(String value, int layoutId) {
		// Every tab layout passed here must contain R.id.tabText, or the cast target is null.
		View view = getLayoutInflater().inflate(layoutId, null);
		TextView tabText = (TextView) view.findViewById(R.id.tabText);
		tabText.setText(value);
		return view;
	}

	/**
	 * Only logs the path of each file under the app's CrashInfo directory; nothing is uploaded or
	 * deleted.
	 */
	private void checkCrashInfo() {
		String logcatdir = getFilesDir().getAbsolutePath() + "/CrashInfo";
		File fileDir = new File(logcatdir);
		if (fileDir.exists()) {
			File[] files = fileDir.listFiles();
			if (files.length > 0) {
				for (File f : files) {
					LogUtil.d(TAG, f.getAbsolutePath());
				}
			}
		}
	}
	

	/**
	 * 检查程序是否在前台运行
	 * 
	 * @return 如果在前台返回true, 否则返回false
	 */
	@Override
	public boolean isAppOnForeground() {
		// Returns true only when a running process named after this package has
		// IMPORTANCE_FOREGROUND; a null process list gives false.
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();

		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static AppMainActivity getAppMainActivity() {
		// Returns the instance from the last onCreate, or a newly constructed object that never
		// went through onCreate if none exists yet.
		return appMainActivity != null ? appMainActivity
				: new AppMainActivity();

	}

	private void initApplication() {
		String cid = SharedPreferencesUtil.getStringValueByKey("getuiID", "");
		// The push SDK is initialized only while no client ID is stored; the push receivers store
		// it after the server accepts it.
		if(cid.isEmpty()){
			PushManager.getInstance().initialize(this.getApplicationContext());
		}
		boolean isInitialized = SharedPreferencesUtil
				.getBooleanValueByKey("AreaInitialized", false);
		// Both checks are needed: the preference covers earlier runs, and the volatile flag covers
		// a resume that happens while the import thread is still running.
		if (!isInitialized && !isAreaImporting) {
			// The flag is set only after the import thread completes, so an import that fails or
			// is killed is retried on a later resume.
			isAreaImporting = true;

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						getDataFromArea(); // 本地地理位置JSON数据解析存入本地数据库
						SharedPreferencesUtil.setBooleanValueByKey("AreaInitialized", true);
					} finally {
						isAreaImporting = false;
					}
				}
			}).start();
		}
		// The T9 service starts on every resume; the system-data service starts only until the
		// receiver records "SysDataInitialized".
		startT9Service();
		boolean isSysDataInitialized = SharedPreferencesUtil
				.getBooleanValueByKey("SysDataInitialized", false);

		if (!isSysDataInitialized) {
			startGetSysDataService();
		}
	}

	// 检查app是否需要升级
	private void checkAppUpdate() {
		siteCode = SharedPreferencesUtil.getStringValueByKey("siteCode", "");
		// Parameters by position for METHOD_GET_SYS_VERSION: 1, system version, current app
		// version, 1, then the stored site code or an empty string.
		List<Object> params = new ArrayList<Object>();
		params.add(1);
		params.add(KLApplication.getInstance().getMobileParamInstence()
				.getFSysVer());
		params.add(KLApplication.getCurrentVersion(this));
		params.add(1);
		if (siteCode.equals("")) {
			params.add("");
		} else {
			params.add(String.valueOf(siteCode));
		}
		GetWebResult.getWebResultByCallBack(AppMainActivity.this,
				TASK_ID_LIST.METHOD_GET_SYS_VERSION, params,
				AppMainActivity.this);
	}

	private void startGetSysDataService() {
		startGetAdService = new Intent(KLApplication.getInstance(),
				GetSysDataService.class);
		startService(startGetAdService);
	}

	private void startT9Service() {
		Intent startT9Service = new Intent(KLApplication.getInstance(),
				T9Service.class);
		startService(startT9Service);
	}

	public void getDataFromArea() {
		List<?> retList;
		// Parses the "area" asset as a list of MciRegionInfo. A null or empty result writes
		// nothing, yet the caller still sets "AreaInitialized" afterwards.
		String areaJson = FileService.readFileFromAssets("area");
		Type type = new TypeToken<List<MciRegionInfo>>() {
		}.getType();
		retList = (List<?>) JsonUtil.json2Any(areaJson, type);
		
		if (retList != null && retList.size() > 0) {
			DBService dbService = new DBService();
			dbService.insertOrUpdateRegionInfo((List<MciRegionInfo>) retList);
		}
	}

	/**
	 * 初始化app内部数据
	 */
	private void initData() {
		// Copies "update_Apk_Time" from the properties file into "updateApkTime"; on IOException
		// the earlier preference value stays.
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		try {
			String areaTime = propertiesUtil
					.getValueByKey("update_Apk_Time");
			SharedPreferencesUtil.setStringValueByKey("updateApkTime",areaTime);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST taskId) {

	}

	@Override
	public void onFail(TASK_ID_LIST taskId, String errMsg) {

	}

	@Override
	public void onNoWeb(TASK_ID_LIST taskId) {

	}

	@Override
	public void onPasswordError(TASK_ID_LIST taskId, String errMsg) {

	}

	@Override
	public void onTaskEnd(TASK_ID_LIST taskId) {

	}

	/**
	 * This class uses itself as the callback only for the version check, so retObject is cast to
	 * MciEnterAppInfo.
	 */
	@Override
	public void onSuccess(TASK_ID_LIST taskId, Object retObject) {
		// 应用检查更新 和 欢迎页广告数据
		MciEnterAppInfo data = (MciEnterAppInfo) retObject;
		int versinNo = data.getOVersionInfo().getFVersionNo();
		SharedPreferencesUtil.setIntValueByKey("versionNo", versinNo); // 存储服务器版本号
		// The version number, name, update log (null becomes ""), status code and planned stop
		// time are passed as strings in this order for UpdateApkManager to compare.
		UpdateApkManager manager = new UpdateApkManager(appMainActivity,
				new String[] {
						data.getOVersionInfo().getFVersionNo()+"",
						data.getOVersionInfo().getFVersionName(),
						data.getOVersionInfo().getFUpdateLog() == null ? "" : data.getOVersionInfo().getFUpdateLog(),
						data.getOVersionInfo().getFStatusCode() + "",
						data.getOVersionInfo().getFPlanStopTime() }, "All");
		manager.checkUpdateInfo();
		
		// Only the first face ad is kept, as the welcome image URL and its ID.
		List<MciFaceAdItem> item = data.getLFaceAd();			
		if (item != null && item.size() > 0) {
			SharedPreferencesUtil.setStringValueByKey(
					Constant.S_WELCOME_IMAGE,item.get(0).getFImgUrl());
			SharedPreferencesUtil.setStringValueByKey(
					Constant.S_WELCOME_NID, item.get(0).getFNID());
		}
		
	}

	/**
	 * Marks the end of a three-second back-press window. Cancelling with true interrupts the
	 * sleep, and a cancelled task skips onPostExecute, so only the newest task resets backCount.
	 */
	class BackCountTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			backCount = 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Registered in onStart, so the receiver is released here when the activity is destroyed.
		if (receiver != null)
			unregisterReceiver(receiver);
	}
	
	@Override
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            backCount++;
            if (backCount < 2) {
                Toast.makeText(this, getString(R.string.string_press_again_exit), Toast.LENGTH_SHORT).show();

                if (backCountTask != null) {
                    backCountTask.cancel(true);
                }
                backCountTask = new BackCountTask();
                backCountTask.execute();
            }
            else {
            	SharedPreferencesUtil.setLongValueByKey("nine_grid_insert_time", System.currentTimeMillis());
            	isBackToWelCome = true;
            	PackageManager pm = getPackageManager(); 
                // Resolves the default home activity and launches it by explicit component, which
                // sends this app to the background.
                ResolveInfo homeInfo = pm.resolveActivity( 
                        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0); 
                ActivityInfo ai = homeInfo.activityInfo; 
                Intent startIntent = new Intent(Intent.ACTION_MAIN); 
                startIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
                startIntent.setComponent(new ComponentName(ai.packageName, ai.name)); 
                startActivitySafely(startIntent);
            }
        }
        else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
	}
	
	/**
	 * A missing or forbidden target shows a toast instead of crashing the key handler.
	 */
	private void startActivitySafely(Intent intent) { 
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        try { 
            startActivity(intent); 
        } catch (ActivityNotFoundException e) { 
            Toast.makeText(this, "null", 
                    Toast.LENGTH_SHORT).show(); 
        } catch (SecurityException e) { 
            Toast.makeText(this, "null", 
                    Toast.LENGTH_SHORT).show(); 
        } 
    }

	@Override
	public void onNewMsg() {
		ToastUtil.showToast("进来了");
		
	} 
	
}
