package com.android.KnowingLife.component.BusinessAssist.bean;

import java.io.Serializable;

/**
 * Body of a published project (PostCcAddProject, PostCcModifyProject).
 */
public class MciCcProjectBodyBase implements Serializable {
	private static final long serialVersionUID = 1L;
}
