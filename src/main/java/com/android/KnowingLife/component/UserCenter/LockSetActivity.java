/*
 * Settings screen for the gesture lock. The checkbox mirrors the "point" boolean preference, and
 * initView runs again in onResume so the screen reflects changes made on the pattern-drawing
 * screen. Turning the lock on sets "modify_password" to 0 and opens LockSetPatternDrawActivity.
 * Turning it off sets "modify_password" to 1, clears "point" and calls DBUserOperation. The modify
 * row, shown only while the lock is on, sets "modify_password" to 1 and opens the same drawing
 * screen.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.R;

public class LockSetActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout llPasswordUpdate, llModifyPattern;

	private ImageView btnBack, ivPic;
	private CheckBox ivLock;
	private Boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_set);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads "point" on every return, so the checkbox and modify row match whatever the
		// drawing screen saved.
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		llModifyPattern = (LinearLayout) findViewById(R.id.lock_set_ll_modify_pattern);
		ivLock = (CheckBox) findViewById(R.id.setting_lock_set_password);
		llPasswordUpdate = (LinearLayout) findViewById(R.id.lock_set_ll_modify_password);
		btnBack = (ImageView) findViewById(R.id.lock_set_btn_back);
		ivPic = (ImageView) findViewById(R.id.lock_set_lock);
		llPasswordUpdate.setOnClickListener(this);
		// When no value is stored, the lock counts as off.
		flag = SharedPreferencesUtil.getBooleanValueByKey(
				"point", false);

		ivLock.setChecked(flag);
		if (flag) {
			llPasswordUpdate.setVisibility(View.VISIBLE);
		} else {
			llPasswordUpdate.setVisibility(View.GONE);
		}
		llModifyPattern.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {

		case R.id.lock_set_ll_modify_pattern:
			// The click lands on the row, not the checkbox, so the checkbox is toggled by hand
			// before its new state is read.
			ivLock.toggle();
			if (ivLock.isChecked()) {
				// Turning on does not write "point" here; after the drawing screen closes,
				// onResume shows whatever "point" then holds.
				SharedPreferencesUtil.setIntValueByKey(
						"modify_password", 0);
				llPasswordUpdate.setVisibility(View.VISIBLE);
				intent.setClass(this, LockSetPatternDrawActivity.class);
				startActivity(intent);
			} else {
				new DBUserOperation().getLock();
				llPasswordUpdate.setVisibility(View.GONE);
				// 关闭手势密码时, modify_password 设为 1
				SharedPreferencesUtil.setIntValueByKey(
						"modify_password", 1);
				SharedPreferencesUtil.setBooleanValueByKey(
						"point", false);
				new DBUserOperation().deleteLocking();
			}
			break;
		case R.id.lock_set_ll_modify_password:
			SharedPreferencesUtil
					.setIntValueByKey("modify_password", 1);
			intent.setClass(this, LockSetPatternDrawActivity.class);
			startActivity(intent);
			break;
		case R.id.lock_set_btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 锁屏密码开关
	 */
	public void savaSharedPreferences(String constantValue, boolean flag) {
		SharedPreferencesUtil.setBooleanValueByKey(constantValue, flag);
	}
}
