package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * Answer of GetSysVersion: the current app version and the welcome ads.
 */
public class MciEnterAppInfo {
	private MciVersionInfo OVersionInfo;
	private List<MciFaceAdItem> LFaceAd;

	public MciVersionInfo getOVersionInfo() { return OVersionInfo; }
	public List<MciFaceAdItem> getLFaceAd() { return LFaceAd; }

	/** The version the server offers; FStatusCode tells how urgent the update is. */
	public static class MciVersionInfo {
		private int FVersionNo;
		private String FVersionName;
		private String FUpdateLog;
		private int FStatusCode;
		private String FPlanStopTime;

		public int getFVersionNo() { return FVersionNo; }
		public String getFVersionName() { return FVersionName; }
		public String getFUpdateLog() { return FUpdateLog; }
		public int getFStatusCode() { return FStatusCode; }
		public String getFPlanStopTime() { return FPlanStopTime; }
	}
}
