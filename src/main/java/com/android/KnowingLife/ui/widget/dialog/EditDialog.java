package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.xfxc.R;

/**
 * A dialog asking for one line of text: a title, a prompt, and an input prefilled with content.
 * 确定 hands the text to onEditSure, 取消 calls onEditCancel; the caller dismisses the dialog.
 */
public class EditDialog extends Dialog {

	public EditDialog(Context context, int theme, String title, String message, String content,
			final EditDialogListener listener) {
		super(context, theme);
		setContentView(R.layout.widget_text_dialog);
		((TextView) findViewById(R.id.wg_dialog_title)).setText(title);
		((TextView) findViewById(R.id.wg_dialog_message)).setText(message);
		final EditText edit = (EditText) findViewById(R.id.wg_dialog_edit);
		edit.setVisibility(View.VISIBLE);
		edit.setText(content);
		if (content != null) {
			edit.setSelection(edit.getText().length());
		}
		Button positive = (Button) findViewById(R.id.wg_dialog_positive);
		positive.setText("确定");
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEditSure(edit.getText().toString());
			}
		});
		Button negative = (Button) findViewById(R.id.wg_dialog_negative);
		negative.setText("取消");
		negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEditCancel();
			}
		});
	}
}
