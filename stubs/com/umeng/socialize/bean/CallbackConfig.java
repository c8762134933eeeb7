// Stand-in for the Umeng social share SDK (com.umeng.socialize): callback registry types.
package com.umeng.socialize.bean;

public class CallbackConfig {
	/** Marker for every SDK callback listener. */
	public interface ICallbackListener {
	}
}
