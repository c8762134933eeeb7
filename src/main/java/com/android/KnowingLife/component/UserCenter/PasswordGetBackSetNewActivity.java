package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;

import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;

/**
 * 找回密码第二步: the same form as registration, sent with PostSysResetPassord; then the login
 * screen opens filled in with the phone number and the new password.
 */
public class PasswordGetBackSetNewActivity extends LoginSetPasswordActivity {
	@Override
	protected int getTitleId() {
		return R.string.password_get_back_set_new_title;
	}

	@Override
	protected TASK_ID_LIST getPostTask() {
		return TASK_ID_LIST.METHOD_POST_SYS_RESET_PASSWORD;
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		ToastUtil.showToast(getString(R.string.password_get_back_set_new_done));
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("logUserName", phone);
		intent.putExtra("logPassword", password);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
