/*
 * Shows the phone bound to the current account, or a message that none is bound. A title-bar
 * button opens AppBindPhoneNextActivity. The same check sets the button to read change or bind.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

/**
 * 绑定手机: shows the phone bound to the account; the action binds a (new) one in
 * AppBindPhoneNextActivity, which returns to the user center.
 */
public class AppBindPhoneActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_text);
		// TitleBar.init returns the title bar's button, which is relabelled and made visible
		// below.
		Button btnBind = TitleBar.init(this, R.string.app_bind_phone_title);
		String phone = UserUtil.getFMobiPhone();
		// Null and empty both count as unbound, which picks both the text and the button label.
		boolean bound = phone != null && !phone.equals("");
		((TextView) findViewById(R.id.screens_a_text)).setText(bound
				? getString(R.string.app_bind_phone_bound, phone) : getString(R.string.app_bind_phone_unbound));
		btnBind.setText(bound ? R.string.app_bind_phone_change : R.string.app_bind_phone_bind);
		btnBind.setVisibility(View.VISIBLE);
		btnBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AppBindPhoneActivity.this, AppBindPhoneNextActivity.class));
			}
		});
	}
}
