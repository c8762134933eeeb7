/*
 * Runs the password-recovery screen: the user types a phone number, isPhone checks it, and if it
 * is valid an SMS code request is sent through GetWebResult. The result comes back to the
 * TaskCallBack methods. On success, the single request button gives way to SMS and voice buttons,
 * which stay disabled during a one-minute countdown. Once the code field holds six characters,
 * Next opens PasswordGetBackSetNewActivity with the phone and code. getPhone is shared state:
 * isPhone sets it, and both send methods and Next read it. The time counter is shared between
 * onSuccess and the timer task.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.ui.activity.BaseActivity;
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
 * 密码找回界面
 */

public class PasswordGetBackActivity extends BaseActivity implements TaskCallBack ,View.OnClickListener{

	private ImageView ivBack;
	private Button btnNext;
	private Button btnGetCode;//获取验证码页面显示的获取验证码的按钮
	private NormalTextDialog dialog;
	private EditText etBindPhone;
	
	//获取验证码
	private String getPhone;
	/**
	 * Seconds left. Each tick shows the value and then decrements it. Starting from 60, the
	 * buttons read 60 down to 1, and the 61st tick finds 0 and re-enables them.
	 */
	private int time=120;//验证码获取倒计时
	/**
	 * Lives as long as the activity. onDestroy cancels it and nulls it, after which updateUi
	 * schedules nothing.
	 */
	private Timer timer=new Timer();
	/**
	 * Holds the running countdown so that starting a new countdown can cancel the old one.
	 */
	private TimerTask task;
	private Button btnGetVerCode;//获取短信验证码
	private Button btnGetVoiceCode;//语音验证码
	private EditText etVerNumber;
    private LinearLayout llGetCode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_get_back_activity);
		initView();
	}
	
	private void initView() {
		ivBack=(ImageView) findViewById(R.id.password_get_back_activity_back);
		ivBack.setOnClickListener(this);
	
		btnNext=(Button) findViewById(R.id.password_get_back_activity_btn_next);
		btnNext.setOnClickListener(this);
		btnGetCode=(Button) findViewById(R.id.password_get_back_activity_btn_getCode);
		btnGetCode.setOnClickListener(this);
		llGetCode=(LinearLayout) findViewById(R.id.password_get_back_activity_getCode_from);
		
		btnGetVerCode=(Button) findViewById(R.id.password_get_back_activity_getCode_from_short_letter);
		btnGetVerCode.setOnClickListener(this);
		
		btnGetVoiceCode=(Button) findViewById(R.id.password_get_back_activity_btn_getCode_from_voice);
		btnGetVoiceCode.setOnClickListener(this);
		
		etBindPhone=(EditText) findViewById(R.id.password_get_back_activity_edt_user_phone);
		etVerNumber=(EditText) findViewById(R.id.get_back_activity_edt_six_ver);
		
        // Next stays off until six characters are entered, and the code field opens only after
        // isPhone accepts a number.
        btnNext.setEnabled(false);
        etVerNumber.setEnabled(false);
		etVerNumber.addTextChangedListener(new TextWatcher() {

			// Latest text passed to onTextChanged, read by afterTextChanged to pick a length
			// branch.
			private CharSequence temp;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				this.temp=s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
				int editStart = etVerNumber.getSelectionStart();
				int editEnd = etVerNumber.getSelectionEnd();
				// Over six: the character before the cursor is deleted. For example, a seventh
				// digit typed at the end gives start 7, which deletes 6..7. setText then re-runs
				// this watcher with length 6.
				if (temp.length() > 6) {
					s.delete(editStart - 1, editEnd);
					etVerNumber.setText(s);
					ToastUtil.showToast("只能输入6位数");
					btnNext.setEnabled(true);
					btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_bind_phone_next_selector));
				}else if(temp.length() == 6){
					btnNext.setEnabled(true);
					btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_bind_phone_next_selector));
				}else {
					btnNext.setEnabled(false);
					btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_login_gray_p));
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_get_back_activity_back:
			finish();
			break;
		case R.id.password_get_back_activity_btn_getCode:
			initData();//获取验证码
			break;
		case R.id.password_get_back_activity_getCode_from_short_letter:
			SendVerifyCode();//获取短信验证码
			break;
		case R.id.password_get_back_activity_btn_getCode_from_voice:
			SendVerifyCodeFromVoice();//获取语音验证码
			break;
		case R.id.password_get_back_activity_btn_next:
			// Only an empty field is rejected here. Any other text is passed on as the verifyCode
			// extra, together with the stored phone as numberPhone.
			if(etVerNumber.getText().toString().equals("")){
				Toast.makeText(PasswordGetBackActivity.this,"请输入正确的验证码",Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent=new Intent();
			intent.setClass(PasswordGetBackActivity.this, PasswordGetBackSetNewActivity.class);
			intent.putExtra("numberPhone", getPhone);
			intent.putExtra("verifyCode", etVerNumber.getText().toString());
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Works only once. After the button is GONE, later successful requests leave the layout
	 * unchanged.
	 */
	private void getCodeShowOrHidden() {
		if (btnGetCode.getVisibility()==View.VISIBLE) {
			btnGetCode.setVisibility(View.GONE);
			llGetCode.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * Only the first request goes through validation. An invalid number shows a dialog and sends
     * nothing.
     */
    private void initData() {
		if (isPhone()) {
           SendVerifyCode();			
		}
	}
    
  //校验手机号
  	private boolean isPhone() {
  		boolean isRight = true;
  		// The trimmed number is cached in getPhone even when it fails the check.
  		getPhone = this.etBindPhone.getText().toString().trim();
  		boolean isPhone = StringUtil.isMobileNO(getPhone);
  		if (!isPhone) {
  			isRight = false;
  			dialog=new NormalTextDialog(PasswordGetBackActivity.this, "提示",
					R.style.MyDialog, getString(R.string.register_string_phone_input_err), "确定",
				new DialogListener() {
					
					@Override
					public void onPositive() {
						dialog.dismiss();
					}

					@Override
					public void onNegative() {
					}
				});
		    dialog.show();
		}else {
			// The code field is enabled as soon as the number is valid, before any code has been
			// sent.
			etVerNumber.setEnabled(true);
		}
		return isRight;
	}
  	
  	//获取短信验证码
  	private void SendVerifyCode() {
		// Uses the trimmed number from the last isPhone check, as the voice request does.
		String strPhone = getPhone;
		List<Object> list = new ArrayList<Object>();
		// Positional parameters: the constant 2, the phone, an empty string, and the device serial
		// number from the application's mobile parameters. The voice request sends only the first
		// three.
		list.add(2);
		list.add(strPhone);
		list.add("");
		list.add(KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
		// The reply arrives through this activity's onSuccess, onFail or onPasswordError.
		GetWebResult.getWebResultByCallBack(this,GetWebResult.TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, list, this);
	}
  	
    //获取语音验证码
  	private void SendVerifyCodeFromVoice() {
		List<Object> list = new ArrayList<Object>();
		list.add(2);
		list.add(getPhone);
		list.add("");
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_SYS_VOICE_CODE,list, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so no task touches the views afterwards. Nulling timer makes
		// updateUi skip scheduling.
		timer.cancel();
		timer = null;
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Any failed request shows the given message in a dialog that the confirm button
		// dismisses.
		dialog=new NormalTextDialog(PasswordGetBackActivity.this, "提示",
					R.style.MyDialog, errMsg, "确定",
				new DialogListener() {
					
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
	public void onSuccess(TASK_ID_LIST task_id, Object obj) {
		switch (task_id) {
		case METHOD_SEND_VERIFY_CODE:
			// SMS and voice success take the same path: updateUi then sets time to 60 and starts a
			// fresh countdown, and the request button is swapped for the SMS/voice pair.
			time=0;
			ToastUtil.showToast("验证码已发送");
			updateUi();
			getCodeShowOrHidden();
			break;
		case METHOD_SYS_VOICE_CODE:
			ToastUtil.showToast("验证码已发送");
			time=0;
			updateUi();
			getCodeShowOrHidden();
			break;
		default:
			break;
		}
		
	}
	
	private void updateUi() {
		// Cancelling the old task stops two tasks from decrementing time together, which would
		// halve the countdown.
		if (task != null) task.cancel();
		task=new TimerTask() {
			
			@Override
			public void run() {
				// TimerTask runs on the timer's background thread, so the view changes are posted
				// to the UI thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// When the counter reaches zero, both buttons get their labels back and
						// the task cancels itself. time then drops below zero, and that stays
						// harmless until updateUi resets it.
						if (time<=0) {
							btnGetVerCode.setEnabled(true);
							btnGetVoiceCode.setEnabled(true);
							btnGetVerCode.setText(getResources().getString(R.string.main_fragment_app_center_register_get_verification_code_number));
							btnGetVoiceCode.setText(getResources().getString(R.string.main_fragment_app_center_register_get_voice_code_number));
							task.cancel();
						}else {
							btnGetVerCode.setEnabled(false);
							btnGetVoiceCode.setEnabled(false);
							btnGetVerCode.setText("短信验证码("+time+")秒");
							btnGetVoiceCode.setText("语音验证码("+time+")秒");
						}
						time--;
					}
				});
			}
		};
		// Set before scheduling. With zero delay and a one-second period, the first tick shows 60
		// at once.
		time=60;//时间为一分钟
		if (timer != null) {
			timer.schedule(task, 0, 1000);
		}
	}
    
}
