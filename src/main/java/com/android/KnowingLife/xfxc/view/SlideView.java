package com.android.KnowingLife.xfxc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The swipe row of ui.widget.entity.SlideView under the name the cultural hall screens use.
 */
public class SlideView extends com.android.KnowingLife.ui.widget.entity.SlideView {

	/** The row's slide listener under this class's own name, as the screens import it. */
	public interface OnSlideListener extends com.android.KnowingLife.ui.widget.entity.SlideView.OnSlideListener {
	}

	public SlideView(Context context) {
		super(context);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
