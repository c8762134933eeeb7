/*
 * Submits a feedback body to the web service on a background thread and reports the result to a
 * TaskCallBack. doInBackground signs the call with the current user, logs the shape of the reply
 * and the reply itself as JSON, and returns it. onPostExecute then picks onNoWeb, onSuccess or
 * onFail, and the logging never alters which result is returned.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.bean.MciHvFeedBackBody;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 意见反馈
 */
public class PostHvFeedback extends AsyncTask<String, Void, MciResult> {
    private TaskCallBack mCallBack;
    /**
     * The whole feedback object is sent as one payload value; the task neither reads nor checks
     * its fields.
     */
    private MciHvFeedBackBody body;

    public PostHvFeedback(TaskCallBack callback,MciHvFeedBackBody body) {
        mCallBack = callback;
        this.body = body;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... params) {
        Object [] arrParam = new Object[]{
               body
        };
        Type zipType = new TypeToken<Object>() {
        }.getType();

        WebHttpService mService = new WebHttpService(zipType, zipType);
        // The method name passed here is "PostFeedback", which differs from the class name, so
        // search for that string when tracing the server call.
        MciResult mResult = mService.getResult("v10"
                , "PostFeedback"

                ,KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo()!=null?UserUtil.getFUID():0),
                        UserUtil.getUserInfo()==null?"":UserUtil.getUserInfo().getPassword())
                ,null
                , XFXCTaskParam.paraPostHvFeedback
                , arrParam);

        // A null reply is logged and then returned as null through the final return.
        if (mResult == null) {
            Log.i("PostHvFeedback", "数据加载失败");
        } else {
            // A success with null content is only logged, not treated as an error, so the listener
            // still gets onSuccess.
            if (mResult.getSuccess()
                    && mResult.getContent() == null) {
                Log.i("PostHvFeedback", "返回成功但是没有数据");
            } else {
                if (!mResult.getSuccess()) {
                    Log.i("PostHvFeedback", "返回失败");
                }
            }
            Log.i("mResult", JsonUtil.toJson(mResult));
            return mResult;
        }
        return null;

    }

    @Override
    protected void onPostExecute(MciResult result) {
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST
                        .METHOD_Post_HvFeedback_TASK);
            } else {
                if (result.getSuccess()) {
                    // onSuccess receives getSuccess(), which is always true in this branch.
                    mCallBack.onSuccess(
                            GetWebResult.TASK_ID_LIST.METHOD_Post_HvFeedback_TASK
                            , result.getSuccess());
                } else {
                    mCallBack.onFail(
                            GetWebResult.TASK_ID_LIST.METHOD_Post_HvFeedback_TASK
                            , result.getMsg());
                }
            }

            super.onPostExecute(result);
        }
    }
}
