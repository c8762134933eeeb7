/*
 * Sends an edit of an existing activity in one signed web call made off the main thread. The call
 * carries its id, the updated body, a list of image strings and a list of integers named deleteId.
 * doInBackground logs what kind of reply came back and the reply as JSON, then returns it
 * unchanged. onPostExecute reports it to a TaskCallBack as onNoWeb, onSuccess or onFail, and the
 * lists are sent as given.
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
import com.android.KnowingLife.xfxc.bean.MciHvCulturalHallBody;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 修改活动
 */
public class PostHvModifyActiveTask extends AsyncTask<String, Void, MciResult> {
    private TaskCallBack mCallBack;
    private String id;
    private MciHvCulturalHallBody body;
    private List<String> imgData;
    /**
     * The lists are held by reference, so any change the caller makes to imgData or deleteId
     * before the background step runs is what gets sent.
     */
    private List<Integer> deleteId;

    public PostHvModifyActiveTask(TaskCallBack callback, String id, MciHvCulturalHallBody body, List<String> imgData, List<Integer> deleteId) {
        mCallBack = callback;
        this.id = id;
        this.body = body;
        this.imgData = imgData;
        this.deleteId = deleteId;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... params) {
        // Four values in this fixed order, id, body, imgData, deleteId, are passed by position
        // with XFXCTaskParam.paraPostHvModifyActive.
        Object[] arrParam = new Object[]{
                id,
                body,
                imgData,
                deleteId
        };
        // This is a String type token, where the plain request tasks use Object; the same Type
        // goes to both WebHttpService arguments.
        Type zipType = new TypeToken<String>() {
        }.getType();

        WebHttpService mService = new WebHttpService(zipType, zipType);
        MciResult mResult = mService.getResult("v10"
                , "PostHvModifyActive"
                , KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword())
                , null
                , XFXCTaskParam.paraPostHvModifyActive
                , arrParam);

        // For example, success with content logs only the JSON line, failure logs the failure
        // message and then the JSON, and null logs its message and returns null.
        if (mResult == null) {
            Log.i("PostHvModifyActiveTask", "数据加载失败");
        } else {
            if (mResult.getSuccess()
                    && mResult.getContent() == null) {
                Log.i("PostHvModifyActiveTask", "返回成功但是没有数据");
            } else {
                if (!mResult.getSuccess()) {
                    Log.i("PostHvModifyActiveTask", "返回失败");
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
                        .METHOD_POST_HVMODIFYACTIVE);
            } else {
                if (result.getSuccess()) {
                    mCallBack.onSuccess(
                            GetWebResult.TASK_ID_LIST.METHOD_POST_HVMODIFYACTIVE
                            , result.getSuccess());
                } else {
                    mCallBack.onFail(
                            GetWebResult.TASK_ID_LIST.METHOD_POST_HVMODIFYACTIVE
                            , result.getMsg());
                }
            }

            super.onPostExecute(result);
        }
    }

}
