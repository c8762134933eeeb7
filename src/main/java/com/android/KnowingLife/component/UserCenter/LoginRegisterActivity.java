/*
 * Drives the phone-number registration screen: the user ticks the terms box, enters a mobile
 * number and asks for a code, which is validated and sent to a web task whose TaskCallBack results
 * come back to this activity. On success the single get-code button gives way to SMS and voice
 * options, and a once-per-second Timer counts down before they can be pressed again. A
 * six-character code enables the next button, which passes phone and code to the password screen.
 * That screen's result either returns to login with credentials or ticks the terms box, and the
 * shared Timer lives until onDestroy cancels it.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述： 注册界面
 */
public class LoginRegisterActivity extends BaseActivity implements
		TaskCallBack, View.OnClickListener {
	private ImageView ivBack;	
	private TextView tvServer;
	private EditText etPhone;// 注册电话号码
	private EditText  etRegisterVer;// 注册验证码
	private Button btnGetCode;// 获取六位验证码
	private Button btnNext;
	private CheckBox ckRegister;
	private LinearLayout llGetCode;
	private Button getCode;
	private Button getVoiceCode;
	/**
	 * Trimmed number set by isPhone; the send methods and the next button read this stored value
	 * rather than the field.
	 */
	private String getPhone;
	private NormalTextDialog dialog;
	/**
	 * Seconds left on the resend countdown; updateUi resets it to 60 before each run, so this
	 * starting value is replaced before use, and only the UI-thread runnable decrements it.
	 */
	private int time = 120;
	/**
	 * Kept so a new countdown can cancel the old one and so the task can cancel itself when the
	 * count reaches zero.
	 */
	private TimerTask task;
	/**
	 * One Timer is shared by every countdown; onDestroy cancels it and sets it to null, which
	 * updateUi checks before scheduling.
	 */
	private Timer timer = new Timer();

	/**
	 * 描述：  初始化
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.login_user_register_back);
		btnGetCode = (Button) findViewById(R.id.login_register_btn_getCode);
		llGetCode = (LinearLayout) findViewById(R.id.login_register_getCode_from);
		btnNext = (Button) findViewById(R.id.login_register_btn_next);
		etPhone = (EditText) findViewById(R.id.login_register_edt_user_phone);
		etRegisterVer = (EditText) findViewById(R.id.login_register_edt_edt_six_ver);
		tvServer = (TextView) findViewById(R.id.login_register_tv_server_tips);
		// Keeps the code field to six characters and ties the next button to its length: six
		// enables it, fewer disables it and greys it out.
		etRegisterVer.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			@SuppressLint("NewApi")
			public void afterTextChanged(Editable s) {
				int editStart = etRegisterVer.getSelectionStart();
				int editEnd = etRegisterVer.getSelectionEnd();
				// When a seventh character is typed, the character just before the cursor is
				// deleted, e.g. cursor at 7 removes range 6..7; setText then runs this watcher
				// again on the six-character text.
				if (temp.length() > 6) {
					s.delete(editStart - 1, editEnd);
					etRegisterVer.setText(s);
					ToastUtil.showToast("只能输入6位数");
					btnNext.setEnabled(true);
					btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_bind_phone_next_selector));
				} else if (temp.length() == 6) {
					btnNext.setEnabled(true);
					btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_bind_phone_next_selector));
				} else {
					btnNext.setEnabled(false);
					btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_login_gray_p));
				}
			}
		});
		ckRegister = (CheckBox) findViewById(R.id.login_register_i_do);
		getCode = (Button) findViewById(R.id.login_register_btn_getCode_from_short_letter);
		getCode.setOnClickListener(this);// 获取短信验证码
		getVoiceCode = (Button) findViewById(R.id.login_register_btn_getCode_from_voice);
		getVoiceCode.setOnClickListener(this);// 语音验证码
		// Stays disabled until the watcher sees six characters.
		btnNext.setEnabled(false);
		ivBack.setOnClickListener(this);// 返回
		btnGetCode.setOnClickListener(this);// 获取六位验证码
		btnNext.setOnClickListener(this);// 下一个
		tvServer.setOnClickListener(this);// 注册帮助
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register_layout);
		initView();
	}
	
	/**
	 * 描述： 验证电话号码合法性
	 * @return
	 */
	private boolean isPhone(){
		// Invalid input shows a modal dialog and returns false so no request is sent; getPhone is
		// updated in both cases.
		boolean flag = true;
		getPhone = etPhone.getText().toString().trim();
		if(!(StringUtil.isMobileNO(getPhone))){
			dialog = new NormalTextDialog(this, "提示",R.style.MyDialog,getString(R.string.register_string_phone_input_err), "确定", new DialogListener() {
				
				@Override
				public void onPositive() {
					dialog.dismiss();
					
				}
				
				@Override
				public void onNegative() {
				}
			});
			dialog.show();
			flag = false;
		}
		return flag;
	}

	/**
	 * 描述： 初始化数据
	 */
	private void initData() {
		// Only a number accepted by StringUtil.isMobileNO leads to the SMS request.
		if( isPhone()){
			SendVerifyCode();
		}
		
	}

	/**
	 * 描述： 获取短信验证码，附带设备序列号
	 */
	private void SendVerifyCode() {
		// Parameters are positional for the web task: a constant 1, the phone, an empty string and
		// the device serial from the application's mobile parameters; the reply comes back through
		// onSuccess or onFail as METHOD_SEND_VERIFY_CODE.
		List<Object> list = new ArrayList<Object>();
		list.add(1);
		list.add(getPhone);
		list.add("");
		list.add(KLApplication.getInstance().getMobileParamInstence()
				.getFSerialNo());
		GetWebResult.getWebResultByCallBack(this,
				TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, list, this);
	}

	/**
	 * 描述： 获取语音验证码
	 */
	private void SendVerifyCodeFromVoice() {
		// Same first three parameters as the SMS request but without the device serial; the reply
		// arrives as METHOD_SYS_VOICE_CODE.
		List<Object> list2 = new ArrayList<Object>();
		list2.add(1);
		list2.add(getPhone);
		list2.add("");
		GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_SYS_VOICE_CODE,list2, this);
	}

	/**
	 * 描述： 获取验证码的显示和隐藏
	 */
	private void getCodeShowOrHidden() {
		// Swaps only after the first successful send; later sends find the button already gone and
		// leave the SMS and voice row showing.
		if (btnGetCode.getVisibility() == View.VISIBLE) {
			btnGetCode.setVisibility(View.GONE);
			llGetCode.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_user_register_back:
			Intent intentLoginActivity = new Intent();
			intentLoginActivity.setClass(this, LoginActivity.class);
			startActivity(intentLoginActivity);
			this.finish();// 返回登陆界面
			break;
		case R.id.login_register_tv_server_tips:
			Intent intentServerTipsActivity = new Intent();
			intentServerTipsActivity.setClass(this, ServerTipsActivity.class);
			startActivity(intentServerTipsActivity);
			break;
		case R.id.login_register_btn_getCode:
			// The terms checkbox gates only this first request; the SMS and voice buttons that
			// replace it send without checking it.
			if (ckRegister.isChecked()) {
				initData();
			} else {
				Toast.makeText(this, "请先阅读服务条款", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_register_btn_getCode_from_short_letter:// 短信验证码
			SendVerifyCode();
			break;
		case R.id.login_register_btn_getCode_from_voice:// 语音验证码
			SendVerifyCodeFromVoice();
			break;
		case R.id.login_register_btn_next:
			if (ckRegister.isChecked()) {
				Intent intentLoginSetPasswordActivity = new Intent();
				intentLoginSetPasswordActivity.setClass(this, LoginSetPasswordActivity.class);
				// This passes the getPhone value that was validated and sent.
				intentLoginSetPasswordActivity.putExtra("numberPhone", getPhone);
				intentLoginSetPasswordActivity.putExtra("verifyCode", etRegisterVer.getText().toString());
				// Request code 0 is not checked in onActivityResult, which branches on resultCode
				// alone.
				startActivityForResult(intentLoginSetPasswordActivity, 0);
			} else {
				Toast.makeText(this, "请先阅读服务条款", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String userName;
		String password;
		Intent mIntent;
		// RESULT_OK forwards the new account's name and password to the login screen as
		// logUserName and logPassword; RESULT_FIRST_USER only ticks the terms box.
		switch (resultCode) {
		case RESULT_OK:
			userName = data.getStringExtra("etUserName");
			password = data.getStringExtra("etPassword");
			mIntent = new Intent(this, LoginActivity.class);
			mIntent.putExtra("logUserName",userName);
			mIntent.putExtra("logPassword",password);
			startActivity(mIntent);
			this.finish();// 回到登陆界面
			break;
		case RESULT_FIRST_USER:
			ckRegister.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(TASK_ID_LIST result, String errMsg) {
		// A failed request disables next whatever the code field holds, until the watcher sees the
		// text change again.
		btnNext.setEnabled(false);
		dialog = new NormalTextDialog(this, "提示",R.style.MyDialog,errMsg, "确定", new DialogListener() {
			
			@Override
			public void onPositive() {
				dialog.dismiss();
				
			}
			
			@Override
			public void onNegative() {
			}
		});
		dialog.show();	
	}

	/*
	 * 处理返回键监听，按系统返回键时直接退出到登陆界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed here and opens the login screen before finishing, the same as the back
		// icon.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intentLoginActivity = new Intent();
			intentLoginActivity.setClass(this, LoginActivity.class);
			startActivity(intentLoginActivity);
			this.finish();// 返回登陆界面
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	@Override
	public void onNoWeb(TASK_ID_LIST result) {
		// Only a short toast is shown; the countdown and buttons are left as they are.
		Toast.makeText(this, "网络出错，请重试...", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onPasswordError(TASK_ID_LIST result, String errMsg) {

		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(TASK_ID_LIST result, Object retObject) {
		switch (result) {
		// Both kinds of code share one follow-up: show the SMS and voice row and restart the
		// countdown.
		case METHOD_SEND_VERIFY_CODE:// 获取短信验证码
			ToastUtil.showToast("验证码已发送");
			getCodeShowOrHidden();
			updateUi();
			break;
		case METHOD_SYS_VOICE_CODE:// 获取语音验证码
			ToastUtil.showToast("验证码已发送");
			getCodeShowOrHidden();
			updateUi();
			break;
		default:
			break;
		}
	}

	/**
	 * 描述： 60秒倒计时刷新ui
	 */
	private void updateUi() {
		// Cancelling the previous task first keeps two tasks from decrementing the shared counter
		// at once.
		if (task != null) task.cancel();
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// Each tick shows the current value and then decrements it: starting from
						// 60 the labels read 60 down to 1 over sixty seconds, and the sixty-first
						// tick, at 0, restores both labels, re-enables both buttons and cancels
						// the task.
						if (time <= 0) {
							getCode.setEnabled(true);
							getVoiceCode.setEnabled(true);
							getCode.setText(getResources().getString(
									R.string.main_fragment_app_center_register_get_verification_code_number));
							getVoiceCode.setText(getResources().getString(
									R.string.main_fragment_app_center_register_get_voice_code_number));
							task.cancel();
						} else {
							getCode.setEnabled(false);
							getVoiceCode.setEnabled(false);
							getCode.setText("短信验证码(" + time + ")秒");
							getVoiceCode.setText("语音验证码(" + time + ")秒");
						}
						time--;
					}
				});

			}
		};
		// Set after the old task is cancelled and before scheduling, so the first tick, run at
		// once with delay 0, shows 60.
		time = 60;
		if (timer != null) {
			timer.schedule(task, 0, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks once the activity is gone; the null value makes any later updateUi
		// skip scheduling.
		timer.cancel();
		timer = null;
		super.onDestroy();
	}

	/**
	 * Start and end notifications need no handling on this screen.
	 */
	@Override
	public void onTaskEnd(TASK_ID_LIST result) {

	}

	@Override
	public void onTaskStart(TASK_ID_LIST result) {

	}

}
