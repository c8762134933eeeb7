package com.android.KnowingLife.component.BusinessAssist.bean;

import java.io.Serializable;

/**
 * Body of a published supply (PostCcAddSupply, PostCcModifySupply).
 */
public class MciCcSupplyPostInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
