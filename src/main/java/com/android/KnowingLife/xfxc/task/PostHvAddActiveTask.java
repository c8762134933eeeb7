/*
 * Submits a new activity body together with a list of image strings to the web service on a worker
 * thread. The constructor keeps both. doInBackground sends them in that order, signed with the
 * current user's id and password or with "0" and "" when none is logged in, logs the outcome and
 * the JSON, and returns the result. onPostExecute reports to the TaskCallBack under
 * METHOD_POST_HVADDACTIVE, passing only the success flag when the call succeeds.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.bean.MciHvCulturalHallBody;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PostHvAddActiveTask extends AsyncTask<String, Void, MciResult> {
    private TaskCallBack mCallBack;
    private MciHvCulturalHallBody body;
    private List<String> imgData;

    /**
     * Both the body and the list are kept as references, so changes made to them before
     * doInBackground runs are what the service receives.
     */
    public PostHvAddActiveTask(TaskCallBack callback, MciHvCulturalHallBody body, List<String> imgData) {
        mCallBack = callback;
        this.body = body;
        this.imgData = imgData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... result) {
        // The body comes first and the image list second, to line up with
        // XFXCTaskParam.paraPostHvAddActive.
        Object[] arrParam = {body, imgData};
        // The response content is parsed as a plain String, but onPostExecute does not pass it on.
        Type intZipType = new TypeToken<String>() {
        }.getType();
        WebHttpService mService = new WebHttpService(intZipType,
                intZipType);
        MciResult mResult = mService.getResult("v10",
                "PostHvAddActive",
                KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
                                .getFUID() : 0),
                        UserUtil.getUserInfo() == null ? ""
                                : UserUtil.getUserInfo().getPassword()), null,
                XFXCTaskParam.paraPostHvAddActive, arrParam);

        // A null result is returned as null so the callback gets onNoWeb. Other outcomes are only
        // logged.
        if (mResult == null) {
            Log.i("PostHvAddActiveTask", "数据加载失败");
            return null;
        } else if (mResult.getSuccess() && mResult.getContent() == null) {
            Log.i("PostHvAddActiveTask", "返回成功但是没有数据");
        } else if (!mResult.getSuccess()) {
            Log.i("PostHvAddActiveTask", "返回失败");
        }
        // The full result is logged as JSON for every non-null response.
        Log.i("mResult", JsonUtil.toJson(mResult));
        return mResult;
    }

    @Override
    protected void onPostExecute(MciResult result) {
        // getSuccess() is true inside the success branch, so onSuccess always receives Boolean
        // true and never the returned content.
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_HVADDACTIVE);
            } else if (result.getSuccess()) {
                mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_HVADDACTIVE, result.getSuccess());
            } else {
                mCallBack.onFail(TASK_ID_LIST.METHOD_POST_HVADDACTIVE, result.getMsg());
            }
            super.onPostExecute(result);
        }
    }
}
