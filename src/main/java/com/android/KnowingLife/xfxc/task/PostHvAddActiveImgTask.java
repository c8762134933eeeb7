/*
 * Uploads image data for an activity id to the web service on a worker thread and returns the
 * server's image record through a TaskCallBack. The constructor stores the id and the image
 * string. doInBackground sends them with a signature from the current user, logs the outcome and
 * the full JSON, and hands the result to onPostExecute. onPostExecute then calls onNoWeb,
 * onSuccess with the content, or onFail with the message, under METHOD_POST_HVADDACTIVEIMG.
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
import com.android.KnowingLife.xfxc.commodity.bean.HvImage;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PostHvAddActiveImgTask extends AsyncTask<String, Void, MciResult> {
    private TaskCallBack mCallBack;
    private String id;
    private String imgData;

    /**
     * imgData is passed to the service as a single string, exactly as given.
     */
    public PostHvAddActiveImgTask(TaskCallBack callback, String id, String imgData) {
        mCallBack = callback;
        this.id = id;
        this.imgData = imgData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... result) {
        // The order id, imgData is what pairs these values with
        // XFXCTaskParam.paraparaPostHvAddActiveImg.
        Object[] arrParam = {id, imgData};
        // The content is parsed as a single HvImage object, not a list like the other tasks.
        Type intZipType = new TypeToken<HvImage>() {
        }.getType();
        WebHttpService mService = new WebHttpService(intZipType,
                intZipType);
        // The signature uses user id "0" and an empty password when getUserInfo() returns null.
        MciResult mResult = mService.getResult("v10",
                "PostHvAddActiveImg",
                KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
                                .getFUID() : 0),
                        UserUtil.getUserInfo() == null ? ""
                                : UserUtil.getUserInfo().getPassword()), null,
                XFXCTaskParam.paraparaPostHvAddActiveImg, arrParam);

        // A null result is returned as null, which becomes onNoWeb. The other branches only log.
        if (mResult == null) {
            Log.i("PostHvAddActiveImgTask", "数据加载失败");
            return null;
        } else if (mResult.getSuccess() && mResult.getContent() == null) {
            Log.i("PostHvAddActiveImgTask", "返回成功但是没有数据");
        } else if (!mResult.getSuccess()) {
            Log.i("PostHvAddActiveImgTask", "返回失败");
        }
        // Serialises the whole result for the log on every non-null response.
        Log.i("mResult", JsonUtil.toJson(mResult));
        return mResult;
    }

    @Override
    protected void onPostExecute(MciResult result) {
        // onSuccess gets getContent(), which may be null if the server reports success without
        // data.
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_HVADDACTIVEIMG);
            } else if (result.getSuccess()) {
                mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_HVADDACTIVEIMG, result.getContent());
            } else {
                mCallBack.onFail(TASK_ID_LIST.METHOD_POST_HVADDACTIVEIMG, result.getMsg());
            }
            super.onPostExecute(result);
        }
    }
}
