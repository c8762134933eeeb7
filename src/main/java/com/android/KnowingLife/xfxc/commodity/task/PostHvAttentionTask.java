/*
 * Posts an item id and an int type to the PostHvAttention web service method in the background and
 * reports back through a TaskCallBack. Both deserialization types are Void. Unlike the list tasks,
 * a successful call hands the whole MciResult to onSuccess rather than its content. A null result
 * maps to onNoWeb and a failure to onFail with the message.
 */
package com.android.KnowingLife.xfxc.commodity.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/*
 *  关注/取关
 */
public class PostHvAttentionTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;
    private String id;
    /**
     * Sent to the service as given; its allowed values are not checked here.
     */
    private int type;

    public PostHvAttentionTask(TaskCallBack mCallBack, String id,int type) {
        this.mCallBack = mCallBack;
        this.id = id;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
            super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... params) {
        MciResult result = null;
        // Values follow constructor order, and type is autoboxed to Integer.
        Object[] arrParam = new Object[]{id, type};

        // A Void type token, since no model is handed to the caller; the content is not read
        // below.
        Type zipType = new TypeToken<Void>() {}.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        MciResult mResult = mService.getResult("v10", "PostHvAttention",
                KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
                null, CommodityTaskParam.paraPostHvAttention, arrParam);
        if (mResult == null) {
            Log.i("PostHvAttentionTask", "数据加载失败");
        } else {
            // This branch only logs; the result is returned whether or not content is present.
            if (mResult.getSuccess() && mResult.getContent() == null) {
                Log.i("PostHvAttentionTask", "返回成功但是没有数据");
            } else if (!mResult.getSuccess()) {
                Log.i("PostHvAttentionTask", "返回失败");
            }
            result = mResult;
        }
        return result;
    }

    @Override
    protected void onPostExecute(MciResult result) {
        if (mCallBack != null ) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_ATTENTION_TASK);
            }
            else {
                if (result.getSuccess()) {
                    // The full MciResult is passed so the caller can read its fields, even though
                    // there is no content list.
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_ATTENTION_TASK, result);
                }
                else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_ATTENTION_TASK, result.getMsg());
                }
            }
            super.onPostExecute(result);
        }
    }
}
