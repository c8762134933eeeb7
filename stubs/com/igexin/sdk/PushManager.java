// Stand-in for the Getui push SDK (com.igexin.sdk); no network, no push service is started.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** The real SDK starts its push service here; the stand-in starts nothing, so no client id ever arrives. */
	public void initialize(Context context) {
	}
}
