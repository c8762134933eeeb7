package com.android.KnowingLife.util.program;

/**
 * App-wide keys and broadcast actions.
 */
public class Constant {
	/** Preference keys of the welcome-page ad saved from GetSysVersion: image url and notice id. */
	public static final String S_WELCOME_IMAGE = "welcome_image";
	public static final String S_WELCOME_NID = "welcome_nid";

	/** Sent when the account signed in elsewhere; AppMainActivity registers it through BaseActivity. */
	public static final String INTENT_KICKEDOFF = "com.android.KnowingLife.INTENT_KICKEDOFF";
	/** Sent by GetSysDataService once regions and dictionary are stored; AppMainActivity waits for it. */
	public static final String INTENT_SYSDATA_INITIALIZED = "getsysdata_initialized";
}
