// Stand-in for the Umeng social share SDK (com.umeng.socialize): the share controller. Nothing can be
// posted here (no SDK, no network), so every share ends in onComplete with a failure code.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	/** The SDK's general failure code (200 is success, 40000 a cancel). */
	private static final int ST_CODE_ERROR = 40002;

	private final SocializeEntity entity = new SocializeEntity();
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Content and image are dropped, as nothing is ever posted. */
	public void setShareContent(String content) {
	}

	public void setShareImage(UMImage image) {
	}

	/** Share through the platform's editor. */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		fail(platform, listener);
	}

	/** Share without an editor. */
	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		fail(platform, listener);
	}

	private void fail(SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
			listener.onComplete(platform, ST_CODE_ERROR, entity);
		}
	}
}
