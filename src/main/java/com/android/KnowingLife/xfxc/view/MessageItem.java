/*
 * Holds one signed-for package's address entry: package and service IDs, address text, a default
 * flag and the service name. Values are set through the full constructor or the setters and read
 * back through the getters. No method here touches slideView, so callers assign the row's
 * SlideView to it directly.
 */
package com.android.KnowingLife.xfxc.view;

/* 签收包信息 */
public class MessageItem {
	
	private String FAID;//签收包ID
    private String FRID;//服务ID
    private String FAddress;//地址
    private boolean FIsDefault;//默认地址 
    private String ReRName;//服务名称
    
    public SlideView slideView;

    
    
    
	public String getFAID() {
		return FAID;
	}



	public void setFAID(String fAID) {
		FAID = fAID;
	}



	public String getFRID() {
		return FRID;
	}



	public void setFRID(String fRID) {
		FRID = fRID;
	}



	public String getFAddress() {
		return FAddress;
	}



	public void setFAddress(String fAddress) {
		FAddress = fAddress;
	}



	public boolean getFIsDefault() {
		return FIsDefault;
	}



	public void setFIsDefault(boolean fIsDefault) {
		FIsDefault = fIsDefault;
	}



	public String getReRName() {
		return ReRName;
	}



	public void setReRName(String reRName) {
		ReRName = reRName;
	}



	public MessageItem(String fAID, String fRID, String fAddress,
			boolean fIsDefault,
			String reRName) {
		super();
		FAID = fAID;
		FRID = fRID;
		FAddress = fAddress;
		FIsDefault = fIsDefault;
		ReRName = reRName;
	}



	public MessageItem() {
		super();
	}



	@Override
	public String toString() {
		// Lists all five data fields but leaves out slideView.
		return "MessageItem [FAID=" + FAID + ", FRID=" + FRID + ", FAddress="
				+ FAddress + ", FIsDefault=" + FIsDefault + ", ReRName="
				+ ReRName + "]";
	}


	
    
}
