/*
 * Shows the results of a site search sent to the web service and lets a logged-in user join a site
 * from the list. onCreate runs initView and then initData. initData reads the user's phone number
 * and organ name, takes rid, address and key from the intent, wires the adapter's join callback
 * and starts the search task. Both web tasks report back through the TaskCallBack methods, and
 * onSuccess tells them apart by task id. A site not yet joined is sent to XFXCJoinSiteActivity,
 * and its result comes back through onActivityResult using the row index saved in currentPosition.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.AuxUserOrgan;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.XFXCPostSiteJoinTask;
import com.android.KnowingLife.data.webservice.webtask.XFXCPostSiteSearchTask;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: 基站搜索列表
 */
public class XFXCSiteSearchListActivity extends BaseActivity implements TaskCallBack{
	private ListView lvSearchList;
    private TextView tvPrompt;
	private ArrayList<MciSiteInfoSearch> mciSiteInfoSearchList;
	private ImageButton mBtnBack;
	private XFXCSearchSiteListAdapter mSearchSiteListAdapter;

	
	/**
	 * Sent as the last search parameter; nothing here changes it, so every search sends false.
	 */
	private boolean codeFullMatch = false;

	private String rid;

	private String address;

	private String key;

	/**
	 * Replaced in initData; mobiCodeIsTest is true exactly when this ends up non-empty.
	 */
	private String mobilePhone = "";

	private boolean mobiCodeIsTest;
	/**
	 * Holds the name of the last AuxUserOrgan from the database, or stays "" when there are none;
	 * it is sent as the company when re-joining a site.
	 */
	private String compd = "";
	
	private ProgressDialog progressDialog;
	private XFXCPostSiteJoinTask mPostSiteJoinTask;
	private XFXCPostSiteSearchTask mPostSiteSearchTask;
    
	/**
	 * Index of the row whose join screen was launched, so onActivityResult knows which row to mark
	 * as joined.
	 */
	private int currentPosition = 0;
	/**
	 * The same value is used to launch the join screen and to match its result.
	 */
	private int I_JOIN_SITE_REQUEST_CODE = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_cz_search_list_layout);
		// Registers this screen as an "other" activity; a successful join later calls
		// ExitApplication.exitOther before finishing.
		ExitApplication.getInstance().addOtherActivity(this);
		// Must run before initData, which sets the adapter on lvSearchList; onSuccess also relies
		// on tvPrompt being found.
		initView();
		initData();
	}

	
	private void initData() {
		mobilePhone = UserUtil.getFMobiPhone();
		List<AuxUserOrgan> userOrgan = new DBService().getUserOrgan();
		// Each pass overwrites compd, so the last organ wins: for organs "A" then "B", compd ends
		// as "B".
		for(AuxUserOrgan auxUserOrgan : userOrgan){
			compd = auxUserOrgan.getFName();
		}
		if(!mobilePhone.equals(""))
			mobiCodeIsTest = true;
		else mobiCodeIsTest = false;
		if(getIntent().getExtras() != null){
			Bundle bundle = getIntent().getExtras();
			
			// Missing extras become "", so the search request always carries strings rather than
			// null.
			rid = bundle.getString("rid")==null ? "" : bundle.getString("rid");
			address = bundle.getString("address")==null ? "" : bundle.getString("address");
			key = bundle.getString("key")==null ? "" : bundle.getString("key");
		   
		}
		// This list is shared with the adapter and only changed in place, so notifyDataSetChanged
		// is enough to refresh rows.
		mciSiteInfoSearchList = new ArrayList<MciSiteInfoSearch>();		
		mSearchSiteListAdapter = new XFXCSearchSiteListAdapter(this, mciSiteInfoSearchList);
			
		mSearchSiteListAdapter.setJoinSiteClick(new XFXCSearchSiteListAdapter.JoinSiteClick() {
			
			@Override
			public void onJoinSite(int position) {         
				if(UserUtil.isUserLogin()){
					MciSiteInfoSearch siteInfoSearch = mciSiteInfoSearchList.get(position);
					// A verify code of 4 blocks joining and shows a toast instead.
					if(siteInfoSearch.getFVerifyCode() == 4){
						Toast.makeText(XFXCSiteSearchListActivity.this, XFXCSiteSearchListActivity.this.getString(R.string.string_cant_add_site), Toast.LENGTH_LONG).show();
					}else{
						// A site not yet joined goes to the join screen with the site object and
						// from="1". An already joined site is posted directly with empty name,
						// mobile code and verify code.
						if(!siteInfoSearch.isFIsJoined()){
							currentPosition = position;
							Intent toJoin = new Intent(XFXCSiteSearchListActivity.this,XFXCJoinSiteActivity.class);
					    	Bundle bdl = new Bundle();
					    	bdl.putSerializable("site_join_activity_show", siteInfoSearch);
					    	toJoin.putExtras(bdl);
					    	toJoin.putExtra("from", "1");
							startActivityForResult(toJoin, I_JOIN_SITE_REQUEST_CODE);
						}else{
							PostSiteJoin("","",compd,"",siteInfoSearch);
						}
					}
				}else{
					// Without a login the user is sent to LoginActivity, and this screen closes.
					startActivity(new Intent(XFXCSiteSearchListActivity.this, LoginActivity.class));
					finish();
				}
			}
		});
		lvSearchList.setAdapter(mSearchSiteListAdapter);
		getSiteSearchList();
	}
	
	private void PostSiteJoin(String name, String mobiCode, String company,
			String verifyCode, MciSiteInfoSearch infoSearch){
		// The dialog is dismissed in onSuccess, onFail or onNoWeb.
		progressDialog = ProgressDialog
				.show(this, null, "正在为您提交信息，请稍候...");
		// Cancels a still-running join task so that only one join request is outstanding.
		if (mPostSiteJoinTask != null
				&& mPostSiteJoinTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteJoinTask.cancel(true);
			mPostSiteJoinTask = null;
		}
		WebHttpPost.initWebData(this);		
		// The task reads these values by position: an empty first value, site code, name, mobile
		// code, the mobiCodeIsTest flag, company, verify code, then the constants 2 and 1.
		List<Object> objList = new ArrayList<Object>();
		objList.add("");
		objList.add(infoSearch.getFSCode());
		objList.add(name);
		objList.add(mobiCode);
		objList.add(mobiCodeIsTest);
		objList.add(company);
		objList.add(verifyCode);
		objList.add(2);
		objList.add(1);
		mPostSiteJoinTask = (XFXCPostSiteJoinTask) GetWebResult
				.getWebResultByCallBack(
						this,
						TASK_ID_LIST.METHOD_XFXC_POST_SITE_JOIN_TASK,
						objList, this);
	}

	private void getSiteSearchList() {
		progressDialog = ProgressDialog
				.show(this, null, "正在获取数据...");
		// Starts a request only when no search task is held; onSuccess and onNoWeb clear the
		// field.
		if(mPostSiteSearchTask == null){
		   WebHttpPost.initWebData(this);
		   List<Object> objList = new ArrayList<Object>();
		   DeviceUtil device = new DeviceUtil();
		   // Positional search parameters: an empty first value, device id, rid, address, key, and
		   // codeFullMatch.
		   objList.add("");
		   objList.add(device.getDeviceId());
		   objList.add(rid);
		   objList.add(address);
		   objList.add(key);
		   objList.add(codeFullMatch);
		   mPostSiteSearchTask = (XFXCPostSiteSearchTask) GetWebResult
					.getWebResultByCallBack(
							this,
							TASK_ID_LIST.METHOD_POST_XFXCSITE_SEARCH_TASK,
							objList, this);
		}
		
	}

	private void initView(){
		mBtnBack = (ImageButton)findViewById(R.id.site_search_sitelist_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvPrompt = (TextView)findViewById(R.id.tv_nodata_or_err);
		lvSearchList = (ListView)findViewById(R.id.site_search_sitelist_listview);
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Shows the server message and closes the progress dialog for either task.
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Clearing the field lets a later getSiteSearchList call start a new search.
		if(mPostSiteSearchTask != null){
			mPostSiteSearchTask.cancel(true);
			mPostSiteSearchTask = null;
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
		// A successful join marks the site list as changed, calls ExitApplication.exitOther and
		// closes this screen.
		if (task_id == TASK_ID_LIST.METHOD_XFXC_POST_SITE_JOIN_TASK) {
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(mPostSiteJoinTask != null){
				mPostSiteJoinTask.cancel(true);
				mPostSiteJoinTask = null;
			}
			//notify site list changed
			MainFragmentSite.isSiteChanged = true;
			ExitApplication.getInstance();
			ExitApplication.exitOther();
			finish();
	   }
		// A separate check rather than an else; each task id is handled only by its own branch.
		if(task_id == TASK_ID_LIST.METHOD_POST_XFXCSITE_SEARCH_TASK){
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(mPostSiteSearchTask != null){
				mPostSiteSearchTask.cancel(true);
				mPostSiteSearchTask = null;
			}
			// A null or empty result shows the prompt and hides the list, leaving the old rows in
			// mciSiteInfoSearchList.
			List<MciSiteInfoSearch> mciSiteInfoSearchs = (List<MciSiteInfoSearch>) retObject;
			if(mciSiteInfoSearchs!=null && mciSiteInfoSearchs.size()>0){
				tvPrompt.setVisibility(View.GONE);
				lvSearchList.setVisibility(View.VISIBLE);
				// Clearing before adding replaces the rows: with 3 old rows and 5 results, the
				// list ends with 5.
				mciSiteInfoSearchList.clear();
				mciSiteInfoSearchList.addAll(mciSiteInfoSearchs);
				mSearchSiteListAdapter.notifyDataSetChanged();
			}
			else{
				tvPrompt.setVisibility(View.VISIBLE);
				lvSearchList.setVisibility(View.GONE);
			}
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a JOINSITE_DOWNLOAD result for this request marks the saved row as joined. That
		// update is local, with no new search, and the site list is flagged as changed.
		if ((MainFragmentSite.JOINSITE_DOWNLOAD == resultCode)
				&& (requestCode == I_JOIN_SITE_REQUEST_CODE)) {
			mciSiteInfoSearchList.get(currentPosition).setFIsJoined(true);
			mSearchSiteListAdapter.notifyDataSetChanged();
			MainFragmentSite.isSiteChanged = true;
		}
    }
}
