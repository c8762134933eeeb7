/*
 * Posts share content through the static social-service controller and, after the post finishes,
 * may ask the web service to add score for the user. initShareManager creates one instance on its
 * first call and stores the context in a static field; getInstance returns that instance, or null
 * before the first call. Each initDate call registers the share handlers, writes content and image
 * onto the shared controller, then calls postShare. The post listener's onStart shows or hides the
 * toast by flag, and onComplete decides whether to call initTask, which sends the score request.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.app.Activity;
import android.content.Context;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.umeng.socialize.bean.CallbackConfig;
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

import java.util.ArrayList;
import java.util.List;

public class ShareManager implements CallbackConfig.ICallbackListener{
	
	/**
	 * Static, so every instance and every initDate call shares it; content, image and toast
	 * settings stay on it until a later call changes them.
	 */
	static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    /**
     * Null until initShareManager runs.
     */
    private static ShareManager _instance=null;
    private static Context mcontext=null;
	/**
	 * Only the first call creates the instance; later calls with another context or activity
	 * change nothing.
	 */
	public static void initShareManager(Context mContext,Activity mActivity){
		if(_instance==null){
			_instance = new ShareManager(mContext,mActivity);
		}
	}
	public static ShareManager getInstance(){
		return _instance;
	}
	private void initSdk(Context mContext,Activity activity){
	}
	public ShareManager(Context mContext,Activity activity){
    	// Static field, so any direct use of this public constructor also replaces the stored
    	// context.
    	mcontext=mContext;
      		initSdk(mContext,activity);
    }
	/**
	 * type 数据类型
	 * flag 用于区分是直接分享还是带入参数分享
	 * **/
	public void initDate(final Activity mContext, final int flag, final int type, SHARE_MEDIA objectStr,String shareContent,String url,String title){
		// Handlers are created and registered on every call, before the content is set. This
		// Activity overload also registers QZone, which the Context overload does not.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mContext,"YOUR_QZONE_APP_ID","YOUR_QZONE_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        UMWXHandler wxHandler = new UMWXHandler(mContext,"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext,"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        
		String conetnt="";
		// Null content and title become empty strings, so type 6 text never holds the word "null"
		// for them. Example: title null, content "Hi", url "u" gives "\nHi\nu".
		if(shareContent==null)
			shareContent="";
		if(title==null)
			title="";
		
		// Clears any image left by an earlier type 6 post, so other types share text only.
		mController.setShareImage(null);
		// Type 6 puts title, content and url on separate lines and adds the drawable. Every other
		// type shares the content alone, and title and url are not used.
		if(type==6){
			conetnt=title+"\n"+shareContent+"\n"+url;
			
			// The image is set on the shared controller for this post only.
			mController.setShareImage(new UMImage(mContext, R.drawable.ic_shb));

			
		}else{
			
			conetnt=shareContent;
		}
		
		mController.setShareContent(conetnt);
		
		
        // objectStr picks the target platform. The listener's results only reach the score
        // request.
        mController.postShare(mContext, objectStr, new SocializeListeners.SnsPostListener() {
            
            @Override
            public void onStart() {
                // Flag 3 turns the toast off for this post and any other flag turns it on. The
                // setting lives on the shared config, so it stays for later posts.
                if(flag == 3){
					mController.getConfig().closeToast();   
				}else{
				    mController.getConfig().openToast(); 
				}
            }
            
            @Override
			public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
			    // With flag 2 only code 200 awards score. 40000 only hides the toast. Code 5035
			    // from Sina shows the daily-limit message.
			    if(flag == 2){
			    	//带入参数分享
			    	 if (eCode == 200) {//分享成功
			 			// Score is requested only when a user is logged in and the network is up.
			 			if(UserUtil.isUserLogin()&&UserUtil.isNetworkConnected(mContext)){
			 				initTask(type, mContext);
			 			}
					  }else if(eCode == 40000){//取消授权或取消分享
						  mController.getConfig().closeToast(); 
					  }else if(platform.equals(SHARE_MEDIA.SINA)&&eCode==5035){
						  ToastUtil.showToast("今日分享已达上限");
					  }
				}else{
					//直接分享
					
					if(UserUtil.isUserLogin()&&UserUtil.isNetworkConnected(mContext)){
						// Any flag other than 2 reaches here for every eCode, including cancel or
						// failure, under the same login and network check.
						initTask(type, mContext);
					}
				}
			  }
        });

	}
	
	/**
	 * type 数据类型
	 * flag 用于区分是直接分享还是带入参数分享
	 * **/
	public void initDate(final Context mContext, final int flag, final int type, SHARE_MEDIA objectStr,String shareContent,String url,String title){
		// Same flow as the Activity overload, but without the QZone handler.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	
		UMWXHandler wxHandler = new UMWXHandler(mContext,"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext,"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        
	
		String conetnt="";
		if(shareContent==null)
			shareContent="";
		if(title==null)
			title="";
		
		mController.setShareImage(null);
		if(type==6){
			conetnt=title+"\n"+shareContent+"\n"+url;
			
			mController.setShareImage(new UMImage(mContext, R.drawable.ic_shb));

			
		}else{
			
			conetnt=shareContent;
		}
		
		mController.setShareContent(conetnt);
		
		
        // The listener uses the same flag and eCode rules as the Activity overload.
        mController.postShare(mContext, objectStr, new SocializeListeners.SnsPostListener() {
            
            @Override
            public void onStart() {
                if(flag == 3){
					mController.getConfig().closeToast();   
				}else{
				    mController.getConfig().openToast(); 
				}
            }
            
            @Override
			public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
			    if(flag == 2){
			    	//带入参数分享
			    	 if (eCode == 200) {//分享成功
			 			if(UserUtil.isUserLogin()&&UserUtil.isNetworkConnected(mContext)){
			 				initTask(type, mContext);
			 			}
					  }else if(eCode == 40000){//取消授权或取消分享
						  mController.getConfig().closeToast(); 
					  }else if(platform.equals(SHARE_MEDIA.SINA)&&eCode==5035){
						  ToastUtil.showToast("今日分享已达上限");
					  }
				}else{
					//直接分享
					
					if(UserUtil.isUserLogin()&&UserUtil.isNetworkConnected(mContext)){
						initTask(type, mContext);
					}
				}
			  }
        });

	}

	/**
	 * Static, so WXEntry-style callers can use it without an instance. It sends a list holding the
	 * type and then 1 as the score to add: type 6 sends [6, 1].
	 */
	public static void initTask(int type,Context mContext) {
		final List<Object> list = new ArrayList<Object>();
		list.add(type);
		list.add(1);// 加分
		GetWebResult.getWebResultByCallBack(
				mContext,
				GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE,
				list, new TaskCallBack() {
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
					}

					@Override
					public void onPasswordError(GetWebResult.TASK_ID_LIST task_id,
							String errMsg) {
						// Password errors, network loss and other failures each surface only as a
						// toast.
						ToastUtil.showToast(errMsg);
					}

					@Override
					public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
						ToastUtil.showToast("网络连接失败，请检查网络设置");
					}

					@Override
					public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
						ToastUtil.showToast(errMsg);
					}
				});
	}
}
