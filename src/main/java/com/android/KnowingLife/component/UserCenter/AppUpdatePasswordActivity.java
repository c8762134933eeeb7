/*
 * Lets the logged-in user change their password by checking three input fields, posting the old
 * and new password through GetWebResult, and, once the server accepts, logging in again with the
 * new password. Results of the change request come back through the TaskCallBack methods. Results
 * of the follow-up login come back through the WebThreadCallBackInterface methods onSuccecss and
 * onFailed. The field newpass is set in checkData and read again after both replies, so it must
 * hold the submitted value until the login finishes.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.LoginThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.webtask.PostSysModifyPasswordTask;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

public class AppUpdatePasswordActivity extends BaseActivity implements
		TaskCallBack, View.OnClickListener ,WebThreadCallBackInterface{
	private SharedPreferences sp;
	private EditText oldPassword, newPassword, affirmPassword;
	private Button btBack;
	/**
	 * Filled by checkData from the three fields; newpass is reused after the server replies, for
	 * the re-login and for storing the user record.
	 */
	private String old, affirmpass, newpass;
	private PostSysModifyPasswordTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.modify_password);
		initView();
		initData();
	}

	private void initData() {
		sp = getSharedPreferences("StoreVersion", MODE_PRIVATE);
	}

	private void initView() {
		oldPassword = (EditText) findViewById(R.id.main_fragment_app_center_edt_old_username);
		newPassword = (EditText) findViewById(R.id.main_fragment_app_center_edt_new_password);
		affirmPassword = (EditText) findViewById(R.id.main_fragment_app_center_edt_affirm_password);
		btBack = (Button)findViewById(R.id.main_fragment_app_center_btn_back);
		btBack.setOnClickListener(this);
		Button btn_sub = (Button) findViewById(R.id.btn_sub);
		btn_sub.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_fragment_app_center_btn_back :
			finish();
			break;
		case R.id.btn_sub:
			checkData();
			break;

		default:
			break;
		}
	}
	/**
	 * 出现4种情况,
	 * 旧密码, 新密码为空.
	 * 新密码少于6位
	 * 新密码与确定密码不同
	 */
	private void checkData() {

		old = oldPassword.getText().toString(); // 旧密码.
		newpass = newPassword.getText().toString(); // 新密码.
		affirmpass = affirmPassword.getText().toString(); // 确定密码.
		
		// Checks run in order and only the first failing one reports: a toast is shown and focus
		// moves to the field to fix. For example, old "abc" and new "12345" pass both empty checks
		// but stop at the length check, because 5 < 6.
		if (old.equals("")) { // 原用户密码为空
			showToast(getString(R.string.main_fragment_app_center_modefy_old_psd));
			oldPassword.requestFocus();
		} else if (newpass.equals("")) { // 新密码为空
			showToast(getString(R.string.main_fragment_app_center_modefy_et_new_pwd));
			newPassword.requestFocus();
		} else if (newpass.length() < 6) { // 小于6位时
			showToast(getString(R.string.main_fragment_app_center_modefy_et_pwd_length));
			newPassword.requestFocus();
		} else if (affirmpass.equals("") || !affirmpass.equals(newpass)) { // 确定密码为空或与新密码不同
			showToast(getString(R.string.main_fragment_app_center_modefy_et_pwd_diff));
			newPassword.setText("");
			affirmPassword.setText("");
			newPassword.requestFocus();
		} else {
			// Every check has passed here; a new password equal to the old one is still rejected
			// without any request being sent.
			if(old.equals(newpass)){
				Toast.makeText(this, R.string.main_fragment_app_center_modefy_et_pwd_same, 1).show();
				newPassword.requestFocus();
			}else{
				HideSoftKeyboard();
				getData();
			}
			
		}
	}

	private void getData() {
		// Passes old then new as an ordered argument list to the modify-password task.
		List<Object> list = new ArrayList<Object>();
		list.add(old);
		list.add(newpass);
		// Passing this as the callback routes the outcome to onSuccess, onFail, onNoWeb or
		// onPasswordError below.
		GetWebResult.getWebResultByCallBack(context,
				GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_MODIFY_PASSWORD_TASK,
				list, this);
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}
	
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		
		if(task_id == TASK_ID_LIST.METHOD_POST_SYS_MODIFY_PASSWORD_TASK){
			// The user name is read from the local database before deleteTBuserInfo removes the
			// stored user rows; swapping these steps would lose the name the re-login needs.
			MciUser user = new DBService().getUserInfo(UserUtil.getFUID());
			String userName=user.getFUserName();
			new DBService().deleteTBuserInfo();
			
			// LoginThread runs on the shared pool with the new password and reports back through
			// onSuccecss or onFailed; finish() follows at once, so the activity closes before that
			// login completes.
			ThreadPool.getThreadPoolService().execute(new LoginThread(this, userName, newpass));
			Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onFailed(MciResult mResult) {
		// Only a non-null server message is shown; a null message fails silently.
		if(mResult.getMsg()!=null){
			ToastUtil.showToast(mResult.getMsg());
		}
	}
	
	/**
	 * Stores the returned user together with the new password, runs the app's post-login setup,
	 * then opens UserCenterActivity with CLEAR_TOP, which removes activities stacked above an
	 * existing instance of it.
	 */
	private void onLoginSuccessful(MciUser user) {
		UserUtil.insertOrUpdateUserInfo(user, newpass);
		KLApplication.afterLogin(this);	
		
		Intent intent=new Intent();
		intent.setClass(this, UserCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	@Override
	public void onSuccecss(MciResult mResult) {
		// A worker thread has no Looper by default, and Looper.prepare throws if one already
		// exists, so one is created only when missing.
		if(Looper.myLooper()==null){
			Looper.prepare();
		}
		onLoginSuccessful((MciUser) (mResult.getContent()));
	}

}
