package com.android.KnowingLife.component.BusinessAssist.bean;

/**
 * Project body as the publish form holds it.
 */
public class MciCcProjectBody extends MciCcProjectBodyBase {
	private static final long serialVersionUID = 1L;
}
