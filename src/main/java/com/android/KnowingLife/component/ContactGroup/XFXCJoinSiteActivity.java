/*
 * Runs the screen for joining a site, driven by an MciSiteInfoSearch that arrives serialized in
 * the starting intent. initView uses that object's flags to decide which inputs appear, and
 * onResume refills name, mobile and company from the user profile and the local organ table each
 * time the screen comes back. Clicks either open the company picker, request an SMS or voice code
 * (which starts a shared countdown on the timer), or validate and post the join request. All web
 * results arrive through the TaskCallBack methods. A successful join updates local data and shows
 * a dialog whose buttons close the screen, with or without result 1024.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.AuxUserOrgan;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.XFXCPostSiteJoinTask;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.ClearEditText;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class XFXCJoinSiteActivity extends BaseActivity implements TaskCallBack,OnClickListener {
	/**
	 * Intent extra key under which the caller puts the serialized site info that onCreate reads.
	 */
	public static final String SHOW_JOIN_SITE_INFORMATION = "site_join_activity_show";
	
	private MciSiteInfoSearch mciSiteInfoSearch;
	//控件
	private ImageButton mBtnBack;
	private TextView tvSiteCode;//站点号
	private TextView tvSiteName;//站点名称
	private ImageView ivHead;//站点头像
	private ImageView ivHeadGroup;//站点组群标识
	private ClearEditText et_name;//姓名
	private ClearEditText et_mobile;//手机号
	private ClearEditText etCode;//验证码
	private EditText et_company;//单位
	private ImageView iv_company;
	private RelativeLayout rl_company;
	private LinearLayout ll_btnGetVerCode;
	private TextView tvGetVerCode;//获取验证码
	private Button btnJoin;//提交按钮
	private Button btnCode;
	private Button btnVoiceCode;
	
	//加入站点必填参数
	private String fJoinNeedField = "11100";
	private int FRecType;  //验证方式    int    0:不验证,1:短信验证,
	private int recommCode;//推荐码标志 int 推荐码标志 0:不绑定,1:可选,2:必选
	private int fVerifyCode;//必须输入手机验证码
	private char nameFlag,companyFlag,mobileFlag;
	private String myName = "";
	private String mobilePhone = "";
	String defAddress = "";
	List<String> listAddr = new ArrayList<String>();
	List<AuxUserOrgan> listAllData = new ArrayList<AuxUserOrgan>(); 
	List<String> listNum = new ArrayList<String>();
	String selectAddress = "";
	String selectFUOID = "";
	
	/**
	 * Kept so that a second submit can cancel an unfinished request, and so that onSuccess can
	 * cancel it.
	 */
	private XFXCPostSiteJoinTask mPostSiteJoinTask;
	private ProgressDialog progressDialog;
	private int time=120;
	private boolean mobiCodeIsTest;//手机号是否认证过
	private TimerTask task;
	/**
	 * One timer for the activity's lifetime; every countdown task is scheduled on it and onDestroy
	 * cancels it.
	 */
	private Timer timer =new Timer();
    private NormalTextDialog dialog;
	/**
	 * Set from the "from" extra; onSuccess only shows its closing dialog for "1" or "2".
	 */
	private String fromtype="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_site_layout);
		ExitApplication.getInstance().addOtherActivity(this);
		Intent intent=getIntent();
		mciSiteInfoSearch = (MciSiteInfoSearch) intent.getSerializableExtra(SHOW_JOIN_SITE_INFORMATION);
		fromtype=intent.getStringExtra("from");
		initView();
	}
	
	/**
	 * Must run after mciSiteInfoSearch is read in onCreate, since the visibility rules below come
	 * from its fields.
	 */
	private void initView(){
		mBtnBack = (ImageButton) findViewById(R.id.join_site_back);
		mBtnBack.setOnClickListener(this);
		tvSiteCode = (TextView) findViewById(R.id.join_site_site_number);//站点号
		tvSiteName = (TextView) findViewById(R.id.join_site_site_name);//站点名称
		ivHead=(ImageView) findViewById(R.id.join_site_head_image);
		ivHeadGroup=(ImageView) findViewById(R.id.join_site_head_group_site_iv);
		if(mciSiteInfoSearch!=null){
			tvSiteName.setText(mciSiteInfoSearch.getFName());
			tvSiteCode.setText(getString(R.string.site_detail_number)+mciSiteInfoSearch.getFSCode());
			new AsyncImageLoader(getApplicationContext()).LoadImage(ivHead, mciSiteInfoSearch.getFHeadURL(), 
					R.drawable.icon_more_account_head,180,180,10);
			if(mciSiteInfoSearch.getFIsGroupSite()){
				ivHeadGroup.setVisibility(View.VISIBLE);
			}else{
				ivHeadGroup.setVisibility(View.GONE);
			}
		}
		// The site's verification type, join-field mask, verify flag and recommend-code flag are
		// copied here once and never reread.
		FRecType=mciSiteInfoSearch.getFRecType();
		fJoinNeedField = mciSiteInfoSearch.getFJoinNeedField();
		fVerifyCode=mciSiteInfoSearch.getFVerifyCode();
		recommCode=mciSiteInfoSearch.getFRecommCode();
		et_name = (ClearEditText) findViewById(R.id.join_site_et_name);//姓名
		et_mobile = (ClearEditText) findViewById(R.id.join_site_et_mobile);//手机号
		etCode = (ClearEditText) findViewById(R.id.join_site_et_verCode);//验证码
		et_company = (EditText) findViewById(R.id.join_site_et_company);//单位
		iv_company = (ImageView)findViewById(R.id.iv_company);
		iv_company.setOnClickListener(this);
		rl_company = (RelativeLayout)findViewById(R.id.rl_company);
		ll_btnGetVerCode = (LinearLayout)findViewById(R.id.site_join_VerCode_Join_LinearLayout);
		btnJoin = (Button) findViewById(R.id.site_join_postJoinSite_btn);//提交按钮
		btnJoin.setOnClickListener(this);
		
		btnCode=(Button) findViewById(R.id.site_join_getVerCode_btn);
		btnCode.setOnClickListener(this);
		
		btnVoiceCode=(Button) findViewById(R.id.site_join_getVoiceVerCode_btn);
		btnVoiceCode.setOnClickListener(this);
		
		tvGetVerCode=(TextView) findViewById(R.id.join_site_getverCode_tv);
		tvGetVerCode.setOnClickListener(this);
		
		// fJoinNeedField is read by position, so it needs at least three characters: index 0 is
		// name, 1 is company, 2 is mobile. With the default "11100", all three inputs are visible;
		// a '0' at a position hides that input.
		nameFlag = fJoinNeedField.charAt(0);
		companyFlag = fJoinNeedField.charAt(1);
		mobileFlag = fJoinNeedField.charAt(2);
		
		if (nameFlag == '0') {
			et_name.setVisibility(View.GONE);
		} else {
			et_name.setVisibility(View.VISIBLE);
		}
		
		if (companyFlag == '0') {
			rl_company.setVisibility(View.GONE);
		} else {
			rl_company.setVisibility(View.VISIBLE);
		}
		
		if (mobileFlag == '0') {
			et_mobile.setVisibility(View.GONE);
		} else {
			et_mobile.setVisibility(View.VISIBLE);
		}
		//boolean True:验证码为必选
		if(mciSiteInfoSearch.isFIsAllowVerifyJoin()){
			etCode.setVisibility(View.VISIBLE);
			tvGetVerCode.setVisibility(View.VISIBLE);
		}else{
			etCode.setVisibility(View.GONE);
			tvGetVerCode.setVisibility(View.GONE);
		}
		// 验证方式与推荐码标志都不为0时，覆盖上面的设置
		if (FRecType != 0 && recommCode != 0) {
			if (FRecType == 1 && recommCode == 2) {// 推荐码标志 2:必选 验证方式  1短信验证码
				etCode.setVisibility(View.VISIBLE);
				tvGetVerCode.setVisibility(View.VISIBLE);
			} else {
				etCode.setVisibility(View.GONE);
				tvGetVerCode.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		myName = UserUtil.getFName();
		mobilePhone = UserUtil.getFMobiPhone();
		// The lists are cleared and rebuilt on every resume, so returning from another screen
		// picks up profile or company changes.
		listNum.clear();
		// A profile mobile number is prefilled and, while unchanged, sent as already verified;
		// with none, mobiCodeIsTest is false.
		if (!mobilePhone.equals("")) {
			listNum.add(mobilePhone);
		}
		listAddr.clear();
		listAllData.clear();
		// 获取公司信息
		DBService dbService = new DBService();
		List<AuxUserOrgan> userOrgans = dbService.getUserOrgan();
		AuxUserOrgan userCompany;
		// Each organ row is copied into a fresh AuxUserOrgan. A default row also becomes the
		// prefilled company and the initial selection; if several rows are default, the last one
		// wins.
		for (AuxUserOrgan userOrgan : userOrgans) {
			userCompany = new AuxUserOrgan();
			userCompany.setFIsDefault(userOrgan.isFIsDefault());
			userCompany.setFUID(userOrgan.getFUID());
			userCompany.setFUOID(userOrgan.getFUOID());
			if (userOrgan.isFIsDefault()) {
				defAddress = userOrgan.getFName();
				selectAddress=defAddress;
				selectFUOID = userOrgan.getFUOID();
				listAddr.add(defAddress);
				userCompany.setFName(defAddress);
			} else {
				// A non-default company with an empty name is left out of the picker, here and in
				// listAllData alike.
				if(!userOrgan.getFName().equals("")){
					userCompany.setFName(userOrgan.getFName());
					listAddr.add(userOrgan.getFName());
				} else {
					continue;
				}
			}
			// listAddr and listAllData get entries in the same order, so index i in the picker
			// maps to listAllData.get(i) in selector.
			listAllData.add(userCompany);
		}

		et_name.setText(myName);
		et_company.setText(defAddress);
		if (!mobilePhone.equals("")) {
			et_mobile.setText(mobilePhone);
			mobiCodeIsTest = true;
		} else {
			mobiCodeIsTest = false;
		}
	}
	
	/**
	 * Does nothing when no company names were loaded in onResume.
	 */
	private void selector() {
		if (listAddr.size() > 0) {
			// The picker works on a copy, so a later onResume rebuilding listAddr does not alter
			// an open dialog's items.
			final List<String> urls = new ArrayList<String>();
			urls.addAll(listAddr);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					XFXCJoinSiteActivity.this,
					android.R.layout.select_dialog_item, urls) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// Each row is forced to a single line at 17dip; any exception during styling
					// leaves the default row view as is.
					View v = super.getView(position, convertView, parent);
					try {
						String url = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(url);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
					} catch (Exception e) {
					}
					return v;
				}

			};
			AlertDialog.Builder b = new AlertDialog.Builder(
					XFXCJoinSiteActivity.this);
			DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					// which is a picker position; the same index reads the FUOID from listAllData,
					// relying on the parallel ordering built in onResume.
					String item = urls.get(which);
					et_company.setText(item);
					selectAddress =item;
					selectFUOID = listAllData.get(which).getFUOID();
				}
			};
			b.setInverseBackgroundForced(true);
			View view = getLayoutInflater().inflate(R.layout.my_alertdialog, null);
			b.setCustomTitle(view);
			b.setCancelable(true);
			b.setAdapter(adapter, click);
			b.show();
		}
	}
	
	
	//提交负责人加入
	private void PostSiteJoin(String name,String mobiCode,String company,String verifyCode){
		progressDialog = ProgressDialog.show(this, null, "正在为您提交信息，请稍候...");
		// Cancels a previous request still pending or running, so only the newest submission can
		// report back.
		if(mPostSiteJoinTask!=null && mPostSiteJoinTask.getStatus()!=AsyncTask.Status.FINISHED){
			mPostSiteJoinTask.cancel(true);
			mPostSiteJoinTask=null;
		}
		WebHttpPost.initWebData(this);
		// The web task reads these nine values by position, so their order must not change.
		List<Object> objList = new ArrayList<Object>();
		objList.add("");//校验码
		objList.add(mciSiteInfoSearch.getFSCode());//站点代码
		objList.add(name);//姓名
		objList.add(mobiCode);//手机号
		// True only when the profile had a mobile number and the submitted number still equals it;
		// typing a different number sends false.
		objList.add(mobiCodeIsTest && mobiCode.equals(mobilePhone));//手机号是否认证过
		objList.add(company);
		objList.add(verifyCode);//验证码
		objList.add(3);//申请来源
		objList.add(1);//FShareType  加入站点分享类型 0：手机通讯录 1：建联分享 2：微信分享
		mPostSiteJoinTask = (XFXCPostSiteJoinTask) GetWebResult.getWebResultByCallBack(
				this, TASK_ID_LIST.METHOD_XFXC_POST_SITE_JOIN_TASK, objList, this);
	}


	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}

	/**
	 * Shows the server message and closes the progress dialog so the user can submit again.
	 */
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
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
		// The same callback serves the join post and both code requests; each branch tests its own
		// task id.
		if(task_id == TASK_ID_LIST.METHOD_XFXC_POST_SITE_JOIN_TASK){
			if(mPostSiteJoinTask!=null && mPostSiteJoinTask.getStatus()!=AsyncTask.Status.FINISHED){
				mPostSiteJoinTask.cancel(true);
				mPostSiteJoinTask=null;
			}
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// These two flags mark the site list as changed so it reloads later.
			SharedPreferencesUtil.setBooleanValueByKey("IsLoadSiteV3", true);
			MainFragmentSite.isSiteChanged=true;
			// Clears the default mark only on the in-memory copies in listAllData; the database is
			// not touched by this loop.
			for (int i = 0; i < listAllData.size(); i++) {//判断改变
				if(listAllData.get(i).isFIsDefault()){
					listAllData.get(i).setFIsDefault(false);
				}
			}
			// If the company text still equals the last picked or default name, that organ's FUOID
			// is reused; if the user typed a new name, a random UUID becomes its id.
			boolean isSelect = selectAddress.equals(et_company.getText().toString());
			DBService dbService = new DBService();
			dbService.insertOrUpdateOrganInfo(UserUtil.getUserInfo().getFUID() + "", 
					isSelect ? selectFUOID : UUID.randomUUID().toString(),
							et_company.getText().toString());
			UserUtil.getUserInfo().setFUserName(et_name.getText().toString());

			// The message depends on whether the profile had a mobile number. For any fromtype
			// other than "1" or "2", no dialog appears and the screen stays open.
			if (fromtype.equals("1")) {
				if (mobilePhone.equals("")) {
					dialog= new NormalTextDialog(this,
							"提示", R.style.MyDialog, getString(R.string.site_join_toast), 
							"返回刷新", new DialogListener() {

								@Override
								public void onPositive() {
									// The positive button closes the other tracked activities,
									// returns the joined site code with result 1024 and finishes;
									// the negative button only finishes.
									ExitApplication.getInstance();
									ExitApplication.exitOther();
									Intent data=getIntent();
									data.putExtra("joinSiteCode", mciSiteInfoSearch.getFSCode());
									setResult(1024, data);
									finish();
									dialog.dismiss();
								}

								@Override
								public void onNegative() {
									finish();
									dialog.dismiss();

								}
							});
					dialog.show();
				} else {
					 dialog = new NormalTextDialog(this,
							"提示", R.style.MyDialog,getString(R.string.site_join_bind_toast), 
							"返回刷新", new DialogListener() {

								@Override
								public void onPositive() {
									ExitApplication.getInstance();
									ExitApplication.exitOther();
									Intent data=getIntent();
									data.putExtra("joinSiteCode", mciSiteInfoSearch.getFSCode());
									setResult(1024, data);
									finish();
									dialog.dismiss();

								}

								@Override
								public void onNegative() {
									finish();
									dialog.dismiss();
								}
							});
					dialog.show();
				}
			} else if (fromtype.equals("2")) {
				if (mobilePhone.equals("")) {
					 dialog = new NormalTextDialog(this,
							"提示", R.style.MyDialog,getString(R.string.site_join_toast), 
							"返回刷新","继续添加" , new DialogListener() {

						@Override
						public void onPositive() {
							ExitApplication.getInstance();
							ExitApplication.exitOther();
							Intent data=getIntent();
							data.putExtra("joinSiteCode", mciSiteInfoSearch.getFSCode());
							setResult(1024, data);
							finish();
							dialog.dismiss();

						}

						@Override
						public void onNegative() {
							finish();
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					dialog = new NormalTextDialog(this,
							"提示", R.style.MyDialog,getString(R.string.site_join_bind_toast), 
							"返回刷新", "继续添加",new DialogListener() {

								@Override
								public void onPositive() {
									ExitApplication.getInstance();
									ExitApplication.exitOther();
									Intent data=getIntent();
									data.putExtra("joinSiteCode", mciSiteInfoSearch.getFSCode());
									setResult(1024, data);
									finish();
									dialog.dismiss();

								}

								@Override
								public void onNegative() {
									finish();
									dialog.dismiss();

								}
							});
					dialog.show();
				}
			}

		}
		// Both code channels share the same follow-up: swap the link for the button row, then
		// start the countdown.
		if(task_id==TASK_ID_LIST.METHOD_SEND_VERIFY_CODE){
			Toast.makeText(this, "发送验证码成功！请注意查收！", Toast.LENGTH_SHORT).show();
			getCodeShowOrHidden();
			updateUi();
		}
		
		if(task_id==TASK_ID_LIST.METHOD_SYS_VOICE_CODE){
			Toast.makeText(this, "发送验证码成功！请注意查收！", Toast.LENGTH_SHORT).show();
			getCodeShowOrHidden();
			updateUi();

		}
		
	}
	@Override
	protected void onDestroy() {
		// Nulling the timer after cancel makes updateUi skip scheduling, since a cancelled Timer
		// throws on schedule.
		timer.cancel();
		timer = null;
		super.onDestroy();
	}
	//获取验证码
	private void getCodeShowOrHidden(){
		if(tvGetVerCode.getVisibility()==View.VISIBLE){
			tvGetVerCode.setVisibility(View.GONE);
			ll_btnGetVerCode.setVisibility(View.VISIBLE);
		}
	}
	//提交
	private void PostJoin() {
		String sName = et_name.getText().toString();
		if (et_name.isShown() && sName.equals("")) {
			et_name.requestFocus();
			Toast.makeText(this, R.string.string_name_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		String sCom = et_company.getText().toString();
		if (et_company.isShown() && sCom.equals("")) {
			et_company.requestFocus();
			Toast.makeText(this, R.string.string_company_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String sVerifyCode = etCode.getText().toString();
		if (etCode.isShown() && sVerifyCode.equals("")) {
			etCode.requestFocus();
			Toast.makeText(this, R.string.string_not_input_var_code, Toast.LENGTH_SHORT).show();
			return;
		}
		// The code must be numeric and exactly six characters; for example, "12345" fails on
		// length and "12a456" fails as non-numeric.
		if (etCode.isShown() && (!StringUtil.isNumeric(sVerifyCode)
				|| sVerifyCode.length() > 6||sVerifyCode.length() < 6)) {
			etCode.requestFocus();
			Toast.makeText(this, R.string.string_err_input_var_code, Toast.LENGTH_SHORT).show();
			return;
		}
		String sNum = et_mobile.getText().toString();
		// Only the leading '1' and a length of 11 are checked; for example, "13812345678" passes
		// and "2381234567" fails.
		if (et_mobile.isShown() && (!sNum.startsWith("1")||sNum.length()!=11)) {
			et_mobile.requestFocus();
			Toast.makeText(this, R.string.string_phone_err, Toast.LENGTH_SHORT).show();
			return;
		}
		PostSiteJoin(sName, sNum, sCom, sVerifyCode);
	}


	@Override
	public void onClick(View view) {
		// The text link and the SMS button both send an SMS code; the voice button uses the voice
		// channel.
		switch (view.getId()) {
		case R.id.join_site_back://返回
			finish();
			break;
		case R.id.iv_company://选择单位
			selector();
			break;
		case R.id.join_site_getverCode_tv://获取验证码
			SendVerifyCode();
			break;
		case R.id.site_join_getVerCode_btn://获取验证码
			SendVerifyCode();
			break;
		case R.id.site_join_getVoiceVerCode_btn://获取语音验证码
			SendVerifyCodeFromVoice();
			break;
		case R.id.site_join_postJoinSite_btn: {
			PostJoin();
			break;
		}
		default:
			break;
		}
	}
	private void SendVerifyCode(){
		WebHttpPost.initWebData(this);
		// Positional request: 3 as the request type, the current mobile text, the site code, then
		// the device serial number.
		List<Object> list = new ArrayList<Object>();
		list.add(3);//加入站点申请
		list.add(et_mobile.getText().toString());
		list.add(mciSiteInfoSearch.getFSCode());
		list.add(KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
		GetWebResult.getWebResultByCallBack(this,
				GetWebResult.TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, list, this);
	}
	
	private void SendVerifyCodeFromVoice(){
		// Same first three values as SendVerifyCode, without the device serial.
		List<Object> list = new ArrayList<Object>();
		list.add(3);
		list.add(et_mobile.getText().toString());
		list.add(mciSiteInfoSearch.getFSCode());
		GetWebResult.getWebResultByCallBack(this,
				GetWebResult.TASK_ID_LIST.METHOD_SYS_VOICE_CODE, list, this);
	}
	
	/**
	 * Each tick runs on the timer thread and posts its UI work with runOnUiThread. The first tick
	 * has no delay, so the buttons show 60 at once; 60 ticks count down to 1, and the next tick,
	 * at 0, re-enables both buttons and cancels the task.
	 */
	private void updateUi() {
		// Cancelling the previous task first keeps two countdowns from decrementing time together.
		if (task != null) task.cancel();
		task = new TimerTask() {  
			@Override
			public void run() {  
				runOnUiThread(new Runnable() { //runOnUiThread获取当前UI线程  
					@Override  
					public void run() {  
						if (time <= 0) {  
							btnCode.setEnabled(true);  
							btnVoiceCode.setEnabled(true);  
							btnCode.setText("获取验证码");  
							btnVoiceCode.setText("获取语音验证码");  
							task.cancel();  
						} else {  
							btnCode.setEnabled(false);  
							btnVoiceCode.setEnabled(false);  
							btnCode.setText("短信验证码(" + time + ")秒");	   
							btnVoiceCode.setText("语音验证码(" + time + ")秒");	   
						}  
						// time keeps decreasing even after the task is cancelled at zero, which is
						// why the next send must reset it.
						time--;  
					}  
				});  
			}  
		};  
		// This resets the countdown to 60 on every send, so the field's initial 120 is never
		// shown. Each call cancels the task before and schedules a new one on the shared timer.
		time = 60;
		if (timer != null) {
			timer.schedule(task, 0, 1000);
		}
	}

}
