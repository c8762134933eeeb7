/*
 * Lets the user back up the phone's contacts to a server and restore them from it, showing how
 * many contacts are on the phone and how many were last backed up. `init` counts the contact rows
 * and `setTextData` shows that count, the saved backup count and the user's avatar; both run again
 * on every resume. A backup goes from click, through a confirm dialog and a login check, to an
 * AsyncTask that reads the contacts and then to an upload call. Its result comes back in
 * `onSuccess` or `onFail`. A restore goes from click, through a confirm dialog, to a request whose
 * result comes back the same way. The `progressDialog` field is shared by all these paths, and
 * each of them closes it when it finishes or fails.
 */
package com.android.KnowingLife.component.UserCenter;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciLocalBook;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.ContactPhoneInfo;
import com.android.KnowingLife.ui.widget.entity.RoundImageView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

public class AppContactBackUpActivity extends BaseActivity implements TaskCallBack,OnClickListener,WebThreadCallBackInterface{
	private ImageView ivBack;
	private LinearLayout readyLocalData,resumeLocalData;
	private RoundImageView ivPhoto;
	private TextView tvPersonCount,tvCouldPersonCount;
	/**
	 * Set from the row count of the contacts query in `init`. It feeds both the click branching
	 * and the backup count saved after an upload.
	 */
	private int localCount = 0;
	/**
	 * Mirrors the "couldCount" preference, which `setTextData` reloads with a default of 0 and
	 * which a successful upload overwrites.
	 */
	private int couldCount = 0;
	/**
	 * Each dialog method replaces this field, and its listeners dismiss whatever dialog the field
	 * holds when the button is pressed.
	 */
	private NormalTextDialog sdialog;
	/**
	 * Kept so that a new backup can cancel a task that is still running.
	 */
	private GetCallListTask callListTask;
	private ContactPhoneInfo phoneInfo;
	private  int userLocalValue;
	/**
	 * `initView` creates this dialog, but `showDilogReady` replaces it with a new one that is
	 * already showing. Every dismiss path closes whichever instance is current.
	 */
	private   ProgressDialog  progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_contact_back_up_activity);
		// Must run before `initView`, because `initView` calls `setTextData`, which reads
		// `localCount`.
		init();
		initView();
	}
	/**
	 * Counts every contact row, because the query has no selection, including contacts with no
	 * phone number. If the cursor is null, `localCount` keeps its previous value.
	 */
	private void init(){
		ContentResolver cr = getContentResolver();
		Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI,
				new String[]{ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.HAS_PHONE_NUMBER,
				"sort_key"}, null, null, null);
		if (c != null) {
			localCount = c.getCount();
			c.close();
		}
	}
	@Override 
	protected void onResume() { 
		super.onResume(); 
		// Counts again so that contacts added or removed while the screen was hidden show up in
		// the count.
		init();
		setTextData();
	} 
	private void initView(){
		ivBack = (ImageView)this.findViewById(R.id.main_fragment_app_center_join_back_up_btn_back);
		readyLocalData = (LinearLayout) findViewById(R.id.llIphone);
		tvPersonCount = (TextView) findViewById(R.id.iphone_person_count);
		tvCouldPersonCount = (TextView) findViewById(R.id.could_person_cout);
		ivPhoto = (RoundImageView) findViewById(R.id.main_fragement_app_center__back_up_roundimage_user_image);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		resumeLocalData = (LinearLayout) findViewById(R.id.llcloud);
		resumeLocalData.setOnClickListener(this);
		setTextData();
		progressDialog = new ProgressDialog(this);
		phoneInfo = new ContactPhoneInfo(this);
		readyLocalData.setOnClickListener(this);
	}
	/**
	 * On confirm, the restore request runs only for a logged-in user; otherwise a toast appears.
	 * The dialog closes either way.
	 */
	private void showDilogResum(String title){
		sdialog = new NormalTextDialog(this,this.getResources().getString(R.string.string_prompt), R.style.MyDialog, title,getResources().getString(R.string.dialog_btn), getResources().getString(R.string.cell_btn), new DialogListener() {
			@Override
			public void onPositive() {
				if(UserUtil.isUserLogin()){
					resumeLocalData();
				}else{
					ToastUtil.showToast("请登陆");
				}
				sdialog.dismiss();
			}
			@Override
			public void onNegative() {
				sdialog.dismiss();
			}
		});
		sdialog.show();
	}
	/**
	 * Sets up the instance created in `initView` as a cancelable spinner and shows it.
	 */
	public void  showDialog(){
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在备份数据，请稍后。。。");
		progressDialog.show();
	}
	public  void  dismissDialog(){
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}
	/**
	 * On confirm for a logged-in user, a progress dialog is shown before the task starts. It stays
	 * open until the task result, the upload result or an error dismisses it.
	 */
	private void showDilogReady(String title){
		sdialog = new NormalTextDialog(this,this.getResources().getString(R.string.string_prompt), R.style.MyDialog, title,getResources().getString(R.string.dialog_btn), getResources().getString(R.string.cell_btn), new DialogListener() {
			@Override
			public void onPositive() {
				if(UserUtil.isUserLogin()){
					progressDialog = ProgressDialog.show(AppContactBackUpActivity.this, null, "正在备份数据，请稍后...");
					readyLocalDataToTask();
				}else{
					ToastUtil.showToast("请登陆");
				}
				sdialog.dismiss();
			}
			@Override
			public void onNegative() {
				sdialog.dismiss();
			}
		});
		sdialog.show();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.llIphone:
			// No contacts, no network, or more than 3000 contacts on Wi-Fi only shows an information
			// dialog. Every other case offers the confirm dialog. With Wi-Fi and up to 2000
			// contacts, it appears only for a logged-in user.
			if(localCount > 0){
				if(UserUtil.isNetworkConnected(this)){
					if(UserUtil.isWIFIConnection(this)){
						// On Wi-Fi, 2001 to 3000 contacts still get a confirm dialog with a
						// warning text; for example, 2500 contacts lead here, while 3001 leads to
						// the information dialog.
						if(localCount > 2000 && localCount <= 3000){
							showDilogReady(this.getResources().getString(R.string.app_contact_back_up_data_too_much_is_wifi));
						}else if(localCount > 3000){
							showDialogByStrPoinit(this.getResources().getString(R.string.app_contact_back_up_data_too_much));
						}else{
							if(UserUtil.isUserLogin()){
								showDilogReady(this.getResources().getString(R.string.app_contact_back_up_ready));
							}
						}
					}else{
						// On mobile data, any positive count gets a confirm dialog. Only the text
						// changes above 2000, so 2500 contacts can still be backed up.
						if(localCount > 2000)
							showDilogReady(this.getResources().getString(R.string.app_contact_back_up_is_ready_data_local_much));
						else
							showDilogReady(this.getResources().getString(R.string.app_contact_back_up_is_ready_data_local_not_wifi));
					}
				}else{
					showDialogByStrPoinit(this.getResources().getString(R.string.app_contact_back_up_is_resume_data_local_not_web));
				}
			}else{
				showDialogByStrPoinit(this.getResources().getString(R.string.app_contact_back_up_no_data_local));
			}
			break;
		case R.id.llcloud:
			// On Wi-Fi, a saved count of 0 gives an information dialog and more than 2000 gives a
			// warning text. Off Wi-Fi but connected, the confirm dialog appears whatever the
			// count, even 0.
			if(UserUtil.isWIFIConnection(this)){
				if(couldCount>2000){
					showDilogResum(this.getResources().getString(R.string.app_contact_back_up_is_resume_data_local_too_much));
				}else if (couldCount == 0) {
					showDialogByStrPoinit(this.getResources().getString(R.string.app_contact_back_up_no_data));
				}else{
					showDilogResum(this.getResources().getString(R.string.app_contact_back_up_is_resume_data_local));
				}
			}else{
				if(UserUtil.isNetworkConnected(this))
					showDilogResum(this.getResources().getString(R.string.app_contact_back_up_is_resume_data_local_not_wifi));
				else
					showDialogByStrPoinit(this.getResources().getString(R.string.app_contact_back_up_is_resume_data_local_not_web));
			}
			break;
		}
	}
	private void setTextData(){
		new ShowImageView(this);
		// `ShowImageView` is constructed just before its static `setPicture` call, with a default
		// avatar drawable as the fallback.
		ShowImageView.setPicture(ivPhoto, UserUtil.getUserInfo().getFHeadURLBig(), R.drawable.bg_group_member_avatar_defult);
		// A count of zero or less is shown as 0.
		if(localCount > 0){
			tvPersonCount.setText(this.getResources().getString(R.string.user_center_iphone_person_count)+String.valueOf(localCount)+this.getResources().getString(R.string.user_center_person));
		}else{
			tvPersonCount.setText(this.getResources().getString(R.string.user_center_iphone_person_count)+0+this.getResources().getString(R.string.user_center_person));
		}
		couldCount = SharedPreferencesUtil.getIntValueByKey("couldCount", 0);
		tvCouldPersonCount.setText(this.getResources().getString(R.string.user_center_could_person_count)+couldCount+this.getResources().getString(R.string.user_center_person));
	}
	private void resumeLocalData(){
		List<Object> list = new ArrayList<Object>();
		// Reads the preference with key "0" and a default of 0, and sends it as the request's
		// single argument.
		userLocalValue = SharedPreferencesUtil.getIntValueByKey("0", 0);
		list.add(userLocalValue);
		GetWebResult.getWebResultByCallBack(this,GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_LOCAL, list,this);
	}
	private void readyLocalDataToServer(List<MciLocalBook> list){
		List<Object> localRes= new ArrayList<Object>();
		// The whole contact list goes in as one element of the argument list.
		localRes.add(list);
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_LOCAL, localRes, this);
	}
	private void readyLocalDataToTask(){
		if(callListTask != null){
			// Passing true lets the running read be interrupted.
			callListTask.cancel(true);
		}
		callListTask = new GetCallListTask();
		callListTask.execute();
	}
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Goes through `showDialogByStrPoinit`, so a failed request also hides the progress
		// spinner.
		showDialogByStrPoinit(errMsg);
	}
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		showDialogByStrPoinit(this.getResources().getString(R.string.app_contact_back_up_is_resume_data_local_not_web));
	}
	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
	}
	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		switch (task_id) {
		case METHOD_POST_SYS_USER_LOCAL:
			ToastUtil.showToast(this.getResources().getString(R.string.app_contact_back_up_ready_finish));
			dismissDialog();
			tvCouldPersonCount.setText(this.getResources().getString(R.string.user_center_could_person_count)+localCount+this.getResources().getString(R.string.user_center_person));
			SharedPreferencesUtil.setIntValueByKey("couldCount", localCount);
			couldCount = localCount;
			break;
		case METHOD_GET_SYS_USER_LOCAL:
			ToastUtil.showToast("恢复成功");
			SharedPreferencesUtil.setBooleanValueByKey("isFinish", true);
			break;  
		default:
			break;
		}
	}
	/**
	 * An information dialog with a single button. It also hides the progress spinner if it is
	 * showing, which is how the no-data, no-network and error paths clear it.
	 */
	private void showDialogByStrPoinit(String title){
		sdialog = new NormalTextDialog(this,this.getResources().getString(R.string.string_prompt), R.style.MyDialog, title,getResources().getString(R.string.dialog_btn), new DialogListener() {
			@Override
			public void onPositive() {
				sdialog.dismiss();
			}
			@Override
			public void onNegative() {
				sdialog.dismiss();
			}
		});
		sdialog.show();
		if(progressDialog!=null){
			if(progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
	/**
	 * Reads the contacts off the UI thread and hands the list to the upload on the UI thread.
	 */
	class GetCallListTask extends AsyncTask<Void, Integer, ArrayList<MciLocalBook>> {
		public GetCallListTask( ) {
			super();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected ArrayList<MciLocalBook> doInBackground(Void... params) {
			// Runs on a background thread, so the contact read does not block the UI.
			return phoneInfo.GetContactList(false);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ArrayList<MciLocalBook> result) {
			super.onPostExecute(result);
			if(result!=null){
				if(UserUtil.isUserLogin()){
					readyLocalDataToServer(result);
				}else{
					dismissDialog();
				}
			}else{
				dismissDialog();
			}
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so the
	 * `WebThreadCallBackInterface` callbacks touch dialogs and toasts on the UI thread.
	 */
	private  Handler  mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Message 0 carries the failed `MciResult`, whose message is shown as a toast; message
			// 1 only closes the spinner.
			case 0:
				if(progressDialog!=null){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
				MciResult result = (MciResult) msg.obj;
				ToastUtil.showToast(result.getMsg());
				break;
			case 1:
				if(progressDialog!=null){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
				break;
			}

		}
	};
	@Override
	public void onFailed(MciResult mResult) {
		// Packs the result into message 0 so that `handleMessage` can show its text.
		Message  msg=new Message();
		msg.what=0;
		msg.obj= mResult;
		mHandler.sendMessage(msg);
	}
	@Override
	public void onSuccecss(MciResult mResult) {
		// Success carries no data, so an empty message 1 is enough.
		mHandler.sendEmptyMessage(1);
	}
}
