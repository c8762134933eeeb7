/*
 * Builds a text dialog from widget_text_dialog, with a title, a message and a positive button. A
 * negative button is shown only when its text is given. Each button only calls its DialogListener
 * method.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.xfxc.R;

/**
 * A message dialog with one or two buttons. The buttons only call the listener; the caller
 * dismisses the dialog when it wants it closed.
 */
public class NormalTextDialog extends Dialog {

	/**
	 * The one-button form passes null as negativeText, which hides the second button.
	 */
	public NormalTextDialog(Context context, String title, int theme, String message, String positiveText,
			final DialogListener listener) {
		this(context, title, theme, message, positiveText, null, listener);
	}

	public NormalTextDialog(Context context, String title, int theme, String message, String positiveText,
			String negativeText, final DialogListener listener) {
		super(context, theme);
		setContentView(R.layout.widget_text_dialog);
		((TextView) findViewById(R.id.wg_dialog_title)).setText(title);
		((TextView) findViewById(R.id.wg_dialog_message)).setText(message);
		Button positive = (Button) findViewById(R.id.wg_dialog_positive);
		positive.setText(positiveText);
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing here dismisses the dialog; the listener must do it if needed.
				listener.onPositive();
			}
		});
		Button negative = (Button) findViewById(R.id.wg_dialog_negative);
		// A null text hides the button and attaches no listener, so onNegative is never called.
		if (negativeText == null) {
			negative.setVisibility(View.GONE);
		} else {
			negative.setText(negativeText);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onNegative();
				}
			});
		}
	}
}
