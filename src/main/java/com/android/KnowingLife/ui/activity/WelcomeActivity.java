package com.android.KnowingLife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.android.KnowingLife.component.Media.ImageManager2;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.xfxc.R;

/**
 * 欢迎页: shows the welcome ad saved by AppMainActivity for a moment, then the main screen.
 */
public class WelcomeActivity extends BaseActivity {
	private static final int SHOW_MILLIS = 2000;
	private final Handler handler = new Handler();
	private final Runnable goMain = new Runnable() {
		@Override
		public void run() {
			// CLEAR_TOP returns to a main screen already running, as when it shows this page on
			// the way back from the home screen.
			Intent intent = new Intent(WelcomeActivity.this, AppMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity_layout);
		String url = SharedPreferencesUtil.getStringValueByKey(Constant.S_WELCOME_IMAGE, "");
		if (!url.equals("")) {
			ImageManager2.from(this).displayImage((ImageView) findViewById(R.id.welcome_image), url, R.drawable.logo_xfxc);
		}
		handler.postDelayed(goMain, SHOW_MILLIS);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(goMain);
		super.onDestroy();
	}
}
