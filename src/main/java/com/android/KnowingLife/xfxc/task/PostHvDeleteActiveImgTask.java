/*
 * Deletes one image of an activity, addressed by an id and an integer image id, and reports the
 * result to a TaskCallBack. Before returning the reply, doInBackground logs a message for a
 * missing result, for success without content, or for failure, and then logs the whole result as
 * JSON. onPostExecute then selects the callback from the result alone.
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
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 删除活动图片
 */
public class PostHvDeleteActiveImgTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;
    private String id;
    private int imgId;

    public PostHvDeleteActiveImgTask(TaskCallBack callback, String id, int imgId) {
        mCallBack = callback;
        this.id = id;
        this.imgId = imgId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... arg0) {
        Object[] arrayParam = new Object[]{
                id, imgId
        };
        // The same Type object is given to WebHttpService for both of its constructor arguments.
        Type zipType = new TypeToken<String>() {
        }.getType();

        WebHttpService mService = new WebHttpService(zipType, zipType);
        MciResult mResult = mService.getResult("v10"
                , "PostHvDeleteActiveImg"
                , KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword())
                , null
                , XFXCTaskParam.paraPostHvDeleteActiveImg
                , arrayParam);
        // Logging only: every non-null result is returned whichever branch logs, and a null one
        // falls through to return null.
        if (mResult == null) {
            Log.i("PostHvDeleteActiveImgTask", "数据加载失败");
        } else {
            // For example, success true with null content logs the no-data message and is still
            // returned, so onPostExecute calls onSuccess; content is never read after this point.
            if (mResult.getSuccess() && mResult.getContent() == null) {
                Log.i("PostHvDeleteActiveImgTask", "返回成功但是没有数据");
            } else {
                if (!mResult.getSuccess()) {
                    Log.i("PostHvDeleteActiveImgTask", "返回失败");
                }
            }
            // Serializes the full result for the log on every non-null reply, including failures.
            Log.i("mResult", JsonUtil.toJson(mResult));
            return mResult;
        }
        return null;
    }

    @Override
    protected void onPostExecute(MciResult result) {
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_HVDELETEACTIVEIMG);
            } else {
                if (result.getSuccess()) {
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_HVDELETEACTIVEIMG
                            , result.getSuccess());
                } else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_HVDELETEACTIVEIMG
                            , result.getMsg());
                }
            }
            super.onPostExecute(result);
        }
    }

}
