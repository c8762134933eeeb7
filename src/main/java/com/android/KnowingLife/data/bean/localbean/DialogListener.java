package com.android.KnowingLife.data.bean.localbean;

/**
 * Buttons of the two-button dialogs (NormalTextDialog).
 */
public interface DialogListener {
	void onPositive();

	void onNegative();
}
