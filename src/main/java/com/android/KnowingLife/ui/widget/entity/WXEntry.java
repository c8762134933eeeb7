/*
 * Shares a fixed invitation text, built from the app name and download page in resources, through
 * the static controller's directShare, and may then ask the web service to add score. initDate
 * clears the image, sets the text and shares to the chosen platform. Its listener checks flag and
 * eCode to decide whether to call initTask, which posts the score request and shows the server's
 * string on success.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class WXEntry implements CallbackConfig.ICallbackListener {
	/**
	 * Static, so each initDate call overwrites the content and image left here by the last call.
	 */
	static final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	/**
	 * Only flag selects the result handling here; initTask is always sent type 1, whatever type
	 * was passed in.
	 */
	public static void initDate(final int flag, final int type,
			SHARE_MEDIA objectStr, final Context mContext) {

		// Clears any image from an earlier share, so the invitation goes out as text only.
		mController.setShareImage(null);
		mController.setShareContent("我正在使用 【"+mContext.getResources().getString(R.string.app_name)+ 
									" 】 " +
									 " ，邀请您也加入，找回属于您的人脉圈子，快来下载试试吧！"+"下载地址："+mContext.getResources().getString(R.string.app_download_page));
		// onStart does nothing here, so the toast stays as the last share set it.
		mController.directShare(mContext, objectStr,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA share_media, int eCode,
							SocializeEntity socializeEntity) {
						// Flag 2 awards score only on code 200. 40000 hides the toast, and any
						// other code shows a failure toast.
						if (flag == 2) {
							if (eCode == 200) {// 分享成功
								initTask(1, mContext);
							} else if (eCode == 40000) {
								mController.getConfig().closeToast();
							} else {
								ToastUtil.showToast("分享失败");
							}
						} else {
							// Other flags award score for every outcome, with no login or network
							// check.
							initTask(1, mContext);
						}
					}

				});
	}

	/**
	 * Callers in this file always pass 1, so the request list is [1, 1].
	 */
	private static void initTask(final int type, Context mContext) {
		final List<Object> list = new ArrayList<Object>();
		list.add(type);
		list.add(1);// 加分
		GetWebResult.getWebResultByCallBack(mContext,
				GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE, list,
				new TaskCallBack() {
					@Override
					public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

					}

					@Override
					public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

					}

					@Override
					public void onSuccess(GetWebResult.TASK_ID_LIST task_id,
							Object retObject) {
						String s = (String) retObject;
						// A null result shows nothing, and a non-null string is shown as it is.
						// Password, network and failure callbacks show nothing at all.
						if (s != null)
							ToastUtil.showToast(s);
					}

					@Override
					public void onPasswordError(GetWebResult.TASK_ID_LIST task_id,
							String errMsg) {
					}

					@Override
					public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
					}

					@Override
					public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
					}
				});
	}
}
