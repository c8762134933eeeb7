package com.android.KnowingLife.Basic.Helper.Share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Shares through the social share SDK (the app's one share controller) and reports a successful
 * share to the caller.
 */
public class SharedHelper {
	public interface SharedCallBack {
		void onSharedComplete();
	}

	private static SharedHelper instance;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);

	public static synchronized SharedHelper getInstance() {
		if (instance == null) {
			instance = new SharedHelper();
		}
		return instance;
	}

	/** Registers the platforms the share menus offer: QQ Zone, WeChat friends and moments, SMS. */
	public void configPlatforms(Activity activity) {
		new QZoneSsoHandler(activity, "YOUR_QZONE_APP_ID", "YOUR_QZONE_APP_KEY").addToSocialSDK();
		new UMWXHandler(activity, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET").addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		new SmsHandler().addToSocialSDK();
	}

	/**
	 * Posts title, content and url (each on its own line, nulls left out) with the image to the
	 * platform; callBack hears of a successful share (code 200).
	 */
	public void postShared(Context context, SHARE_MEDIA platform, String title, String content, String url,
			UMImage image, final SharedCallBack callBack) {
		StringBuilder text = new StringBuilder();
		if (title != null) {
			text.append(title).append("\n");
		}
		if (content != null) {
			text.append(content);
		}
		if (url != null) {
			text.append("\n").append(url);
		}
		mController.setShareContent(text.toString());
		if (image != null) {
			mController.setShareImage(image);
		} else {
			mController.setShareImage(null);
		}
		mController.postShare(context, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity) {
				if (eCode == 200 && callBack != null) {
					callBack.onSharedComplete();
				}
			}
		});
	}
}
