package com.android.KnowingLife.util.entity;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;

/**
 * A text view that shows "[name]" emoji names as their pictures.
 */
public class GifTextView extends TextView {
	public GifTextView(Context context) {
		super(context);
	}

	public GifTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The pictures are still images, so the handler has no frames to post. */
	public void setEmojiText(Handler handler, String text) {
		setText(EmoticonUtil.emoji2CharSequence(getContext(), text, (int) getTextSize()));
	}
}
