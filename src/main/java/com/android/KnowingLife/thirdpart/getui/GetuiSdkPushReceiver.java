/*
 * Receives broadcasts from the push SDK and acts on two action codes. For 10001 it decodes the
 * payload bytes as JSON and opens a notice or message screen chosen by the "type" field. For 10002
 * it reads the client ID and posts it to the server. The ID is kept in the cid field so the upload
 * callback can store that same value under "getuiID" once the server accepts it. AppMainActivity
 * reads that preference to decide whether to initialize the push SDK again.
 */
package com.android.KnowingLife.thirdpart.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.KnowingLife.component.Media.MediaNoticeDetailActivity;
import com.android.KnowingLife.component.UserCenter.MyMessageInfoActivity;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.KLApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiSdkPushReceiver extends BroadcastReceiver {
    /**
     * Client ID from the latest 10002 broadcast; it is written before the upload starts and read
     * again in onSuccess.
     */
    private String cid;

    /**
     * Callback for the registration upload. Only success has an effect, so a failed or offline
     * upload leaves "getuiID" empty and AppMainActivity keeps initializing the push SDK on each
     * resume.
     */
    private TaskCallBack getuiTaskCallBack = new TaskCallBack() {

		@Override
		public void onTaskStart(TASK_ID_LIST taskId) {
			
		}

		@Override
		public void onTaskEnd(TASK_ID_LIST taskId) {
			
		}

		@Override
		public void onSuccess(TASK_ID_LIST taskId, Object retObject) {
			// The ID is persisted only after the server call succeeds, so a stored value means the
			// server already has this client ID.
			SharedPreferencesUtil.setStringValueByKey("getuiID", cid);
		}

		@Override
		public void onPasswordError(TASK_ID_LIST taskId, String startIndex) {
			
		}

		@Override
		public void onNoWeb(TASK_ID_LIST taskId) {
			
		}

		@Override
		public void onFail(TASK_ID_LIST taskId, String errMsg) {
			
		}
	};

    
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();

        // Any action other than 10001 and 10002 falls to the default branch and is ignored.
        switch (data.getInt("action")) {
            case 10001:
            	// 获取透传数据
                byte[] payload = data.getByteArray("payload");
               
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String jsonStr = new String(payload);
                    try {
                    	// A payload without an int "type", or a type 0 to 2 payload without an
                    	// "id", throws JSONException; it is caught below and no screen opens.
                    	JSONObject object = new JSONObject(jsonStr);
                    	Intent detailIntent = new Intent();
                    	// Types 0 and 1 both open the notice detail with identical extras, type 2
                    	// opens the message center, and any other type does nothing.
                    	switch (object.getInt("type")) {
						case 0:
							detailIntent.setClass(context, MediaNoticeDetailActivity.class);
							detailIntent.putExtra("noticeID", object.getString("id"));
							detailIntent.putExtra("siteName", "推送智媒体");
							// A receiver's context is not an Activity, so Android requires
							// FLAG_ACTIVITY_NEW_TASK to start a screen from it.
							detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(detailIntent);
							break;
						case 1:
							detailIntent.setClass(context, MediaNoticeDetailActivity.class);
							detailIntent.putExtra("noticeID", object.getString("id"));
							detailIntent.putExtra("siteName", "推送智媒体");
							detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(detailIntent);
							break;
						case 2: // 消息中心
							detailIntent.setClass(context, MyMessageInfoActivity.class);
							String id = object.getString("id");
							detailIntent.putExtra("messageId", id);
			                detailIntent.putExtra("index", 1);
			                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                context.startActivity(detailIntent);
							break;
						default:
							break;
						}
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;

            case 10002:
            	//获取ClientID(CID)
                // 第三方应用需要将CID上传到第三方服务器，并根据CID进行推送
                cid = data.getString("clientid");
                // A broadcast without a "clientid" extra skips the upload and leaves the stored ID
                // unchanged.
                if (cid != null) {
					getDataFromService(context);
				}
                break;
            default:
                break;
        }
    }
    
	/**
	 * 上传cid到服务器
	 */
	private void getDataFromService(Context context){
		// The web method reads these parameters by position: constant 1, the device serial number,
		// the client ID, then an empty string. The result is reported through getuiTaskCallBack.
		List<Object> params = new ArrayList<Object>();
		params.add(1);
		params.add(KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
		params.add(cid);
		params.add("");
		GetWebResult.getWebResultByCallBack(context, TASK_ID_LIST.METHOD_POST_SYS_PUSH_USER_REG, params, getuiTaskCallBack);

	}
}
