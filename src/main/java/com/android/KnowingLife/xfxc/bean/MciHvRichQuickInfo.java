package com.android.KnowingLife.xfxc.bean;

/**
 * A become-rich article in full (GetHvRichQuickInfo).
 */
public class MciHvRichQuickInfo extends MciHvRichQuickList {
	private static final long serialVersionUID = 1L;
}
