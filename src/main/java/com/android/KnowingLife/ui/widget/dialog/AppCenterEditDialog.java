package com.android.KnowingLife.ui.widget.dialog;

import android.content.Context;

import com.android.KnowingLife.data.bean.localbean.EditDialogListener;

/**
 * The text-input EditDialog under the name this screen uses.
 */
public class AppCenterEditDialog extends EditDialog {

	public AppCenterEditDialog(Context context, int theme, String title, String message, String content,
			EditDialogListener listener) {
		super(context, theme, title, message, content, listener);
	}
}
