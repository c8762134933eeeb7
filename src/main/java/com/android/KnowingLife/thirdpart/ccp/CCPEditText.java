package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * The comment editor: emoji go in as "[name]", shown as their pictures.
 */
public class CCPEditText extends EditText {
	private InputConnection mInputConnection;

	public CCPEditText(Context context) {
		super(context);
	}

	public CCPEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		mInputConnection = super.onCreateInputConnection(outAttrs);
		return mInputConnection;
	}

	/** The connection key events are sent through (the emoji grid's delete). */
	public InputConnection getInputConnection() {
		if (mInputConnection == null) {
			onCreateInputConnection(new EditorInfo());
		}
		return mInputConnection;
	}

	/** Puts the emoji in place of the selection. */
	public void setEmojiText(String emojiName) {
		Editable text = getText();
		int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
		int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
		text.replace(start, end, EmoticonUtil.emoji2CharSequence(getContext(), "[" + emojiName + "]",
				(int) getTextSize()));
	}
}
