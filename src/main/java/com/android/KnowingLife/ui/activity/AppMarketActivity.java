/*
 * Market screen of the app center; it inflates its layout, and its back image finishes the
 * activity, returning to the screen that opened it.
 */
package com.android.KnowingLife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.KnowingLife.xfxc.R;

/**
 * 应用中心-应用市场界面
 *
 *
 */
public class AppMarketActivity extends BaseActivity {
    private ImageView ivBack;     // 关闭按钮



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_market_activity);
        initView();
    }

    private void initView() {
        // The ID must exist in app_market_activity, or the listener call fails.
        ivBack = (ImageView) findViewById(R.id.main_fragement_app_center_market_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
            }
        });
    }




}
