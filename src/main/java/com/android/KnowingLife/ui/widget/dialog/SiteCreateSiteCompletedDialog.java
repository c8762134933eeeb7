/*
 * Builds a one-button notice from widget_text_dialog saying the named site was created.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.KnowingLife.xfxc.R;

/**
 * Tells that the site siteName was created; its one button runs the given listener.
 */
public class SiteCreateSiteCompletedDialog extends Dialog {

	public SiteCreateSiteCompletedDialog(Context context, String siteName, View.OnClickListener listener) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.widget_text_dialog);
		((TextView) findViewById(R.id.wg_dialog_title)).setText("提示");
		((TextView) findViewById(R.id.wg_dialog_message)).setText("“" + siteName + "”创建成功");
		Button positive = (Button) findViewById(R.id.wg_dialog_positive);
		positive.setText("确定");
		// The caller's listener replaces any default, so closing the dialog is up to it.
		positive.setOnClickListener(listener);
		// Hides the second button, leaving 确定 as the only button.
		findViewById(R.id.wg_dialog_negative).setVisibility(View.GONE);
	}
}
