/*
 * Carries the fields of a new busy-season help request, all filled once by the constructor.
 * Nothing in the class reads them back.
 */
package com.android.KnowingLife.xfxc.BusySeason.bean;

/**
 * A busy-season help request as posted (PostHvAddBusyMutual); FShowType 0 public, 1 private.
 */
public class MciHvBusyMutualBody {
	private String FSCode;
	private String FTitle;
	private String FContent;
	private int FType;
	private int FState;
	private String FRID;
	private String ReRName;
	private String FValidDate;
	private String FContact;
	private int FShowType;

	/**
	 * Arguments are assigned one-to-one in declaration order with no checks, so null strings and
	 * any int for FType, FState or FShowType are stored as given.
	 */
	public MciHvBusyMutualBody(String fSCode, String fTitle, String fContent, int fType, int fState,
			String fRID, String reRName, String fValidDate, String fContact, int fShowType) {
		FSCode = fSCode;
		FTitle = fTitle;
		FContent = fContent;
		FType = fType;
		FState = fState;
		FRID = fRID;
		ReRName = reRName;
		FValidDate = fValidDate;
		FContact = fContact;
		FShowType = fShowType;
	}
}
