/*
 * Checks a new password typed twice, then posts phone, password and code to the task that
 * getPostTask returns. Subclasses reuse the form: getTitleId sets the title, getPostTask picks the
 * task, and an override of onSuccess changes the result. phone and password are protected so an
 * override can use them. Here onSuccess returns the account to the caller as RESULT_OK and closes
 * the screen.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.component.ContactGroup.SiteTaskActivity;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册第二步: a password for the phone number and code of LoginRegisterActivity ("numberPhone",
 * "verifyCode"), sent with PostSysUserReg; the account goes back as "etUserName" and "etPassword".
 */
public class LoginSetPasswordActivity extends SiteTaskActivity {
	/**
	 * Read from the "numberPhone" extra in onCreate, and used as the user name when the server
	 * returns none.
	 */
	protected String phone;
	/**
	 * Set only when submit runs, so onSuccess returns exactly the password that was posted.
	 */
	protected String password;
	private EditText etPassword, etConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_password);
		TitleBar.init(this, getTitleId());
		phone = getIntent().getStringExtra("numberPhone");
		((TextView) findViewById(R.id.screens_a_password_phone)).setText(phone);
		etPassword = (EditText) findViewById(R.id.screens_a_password_new);
		etConfirm = (EditText) findViewById(R.id.screens_a_password_confirm);
		findViewById(R.id.screens_a_password_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Subclasses override this to show a different title on the same form.
	 */
	protected int getTitleId() {
		return R.string.login_set_password_title;
	}

	protected TASK_ID_LIST getPostTask() {
		return TASK_ID_LIST.METHOD_POST_SYS_USER_REG;
	}

	private void submit() {
		// Not trimmed, so spaces count toward the 6-character minimum and must match in the
		// confirm box.
		password = etPassword.getText().toString();
		// Checks run in order: empty, shorter than 6, then a confirm mismatch. Only the first
		// failing check shows a toast, and nothing is posted.
		if (password.equals("")) {
			ToastUtil.showToast(getString(R.string.main_fragment_app_center_modefy_et_new_pwd));
		} else if (password.length() < 6) {
			ToastUtil.showToast(getString(R.string.main_fragment_app_center_modefy_et_pwd_length));
		} else if (!password.equals(etConfirm.getText().toString())) {
			ToastUtil.showToast(getString(R.string.main_fragment_app_center_modefy_et_pwd_diff));
		} else {
			// Registration and reset take the same three values.
			List<Object> param = new ArrayList<Object>();
			param.add(phone);
			param.add(password);
			// The code is read from the intent only at submit time; a missing extra is sent as
			// null.
			param.add(getIntent().getStringExtra("verifyCode"));
			GetWebResult.getWebResultByCallBack(this, getPostTask(), param, this);
		}
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		MciUser user = (MciUser) retObject;
		Intent data = new Intent();
		// Falls back to the phone number when the server returns no user, or a user without a user
		// name.
		data.putExtra("etUserName", user != null && user.getFUserName() != null ? user.getFUserName() : phone);
		data.putExtra("etPassword", password);
		setResult(RESULT_OK, data);
		finish();
	}
}
