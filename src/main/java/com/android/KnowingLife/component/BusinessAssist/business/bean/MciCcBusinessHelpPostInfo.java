package com.android.KnowingLife.component.BusinessAssist.business.bean;

import java.io.Serializable;

/**
 * Body of a published business help request (PostCcAddBusinessHelp).
 */
public class MciCcBusinessHelpPostInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
