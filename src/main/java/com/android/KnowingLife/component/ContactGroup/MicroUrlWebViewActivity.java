/*
 * Opens the page given by the intent's "url" extra in a WebView under a titled bar, with
 * JavaScript turned on.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.xfxc.R;

/**
 * 微网址: a member's micro URL ("url") opened in the app; its links stay in this view.
 */
public class MicroUrlWebViewActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_b_web);
		TitleBar.init(this, R.string.screens_b_micro_url_title);
		WebView webView = (WebView) findViewById(R.id.screens_b_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes the WebView load clicked links itself instead of handing
		// them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
