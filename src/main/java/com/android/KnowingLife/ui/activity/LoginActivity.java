package com.android.KnowingLife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.KnowingLife.component.UserCenter.LoginRegisterActivity;
import com.android.KnowingLife.component.UserCenter.PasswordGetBackActivity;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.threadweb.LoginThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

/**
 * 登录: user name and password through LoginThread; on success the user is saved and the main
 * screen shown. A registration or password reset hands its account in as "logUserName" and
 * "logPassword".
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, WebThreadCallBackInterface {
	/** Set when the user chose to look around without logging in; AppMainActivity then stops asking. */
	public static boolean isUnLoginLook = false;
	private EditText etUserName, etPassword;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_layout);
		etUserName = (EditText) findViewById(R.id.login_user_name);
		etPassword = (EditText) findViewById(R.id.login_password);
		etUserName.setText(getIntent().getStringExtra("logUserName"));
		etPassword.setText(getIntent().getStringExtra("logPassword"));
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget_password).setOnClickListener(this);
		findViewById(R.id.login_unlogin_look).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.login_register:
			// The register screen comes back through a new login screen.
			startActivity(new Intent(this, LoginRegisterActivity.class));
			finish();
			break;
		case R.id.login_forget_password:
			startActivity(new Intent(this, PasswordGetBackActivity.class));
			break;
		case R.id.login_unlogin_look:
			isUnLoginLook = true;
			finish();
			break;
		default:
			break;
		}
	}

	private void login() {
		String userName = etUserName.getText().toString().trim();
		password = etPassword.getText().toString();
		if (userName.equals("")) {
			ToastUtil.showToast(getString(R.string.login_user_name_empty));
		} else if (password.equals("")) {
			ToastUtil.showToast(getString(R.string.login_password_empty));
		} else {
			KLApplication.ShowDialog(this, getString(R.string.login_loading));
			ThreadPool.getThreadPoolService().execute(new LoginThread(this, userName, password));
		}
	}

	/** LoginThread reports on its own thread. */
	@Override
	public void onSuccecss(final MciResult mResult) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				KLApplication.DialogDismiss();
				UserUtil.insertOrUpdateUserInfo((MciUser) mResult.getContent(), password);
				KLApplication.afterLogin(LoginActivity.this);
				Intent intent = new Intent(LoginActivity.this, AppMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	/** A wrong password comes back with the server's message; no answer at all means no network. */
	@Override
	public void onFailed(final MciResult mResult) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				KLApplication.DialogDismiss();
				ToastUtil.showToast(mResult == null ? getString(R.string.string_net_err) : mResult.getMsg());
			}
		});
	}
}
