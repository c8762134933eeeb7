package com.android.KnowingLife.data.bean.localbean;

import java.io.Serializable;

/**
 * A directory of a site (TbSiteDir); FIsLeaf when it holds no sub-directory.
 */
public class SiteDirListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FSDID;
	private String FUpSDID;
	private String FSCode;
	private String FName;
	private int FOrderNo;
	private int FRightCode;
	private boolean FIsLeaf;
	private boolean FIsOpenRemark;
	private boolean FIsDeleted;

	public String getFSDID() { return FSDID; }
	public String getFName() { return FName; }
	public boolean isFIsLeaf() { return FIsLeaf; }
}
