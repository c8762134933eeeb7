package com.android.KnowingLife.data.bean.localbean;

/**
 * Buttons of the text-input dialogs; onEditSure gets the text entered.
 */
public interface EditDialogListener {
	void onEditSure(String content);

	void onEditCancel();
}
