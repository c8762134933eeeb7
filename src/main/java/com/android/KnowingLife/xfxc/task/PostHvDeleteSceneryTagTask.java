/*
 * Removes a scenery category by id through the web service in the background and reports back to a
 * TaskCallBack on the UI thread. The result of getResult is passed through untouched.
 * onPostExecute turns it into onNoWeb, onSuccess or onFail, each tagged with
 * METHOD_POST_HvDeleteSceneryTag_TASK.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 删除景点分类
 */
public class PostHvDeleteSceneryTagTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;
    /**
     * Supplied once at construction and sent as the single payload value.
     */
    private String id;

    public PostHvDeleteSceneryTagTask(TaskCallBack callback, String id) {
        mCallBack = callback;
        this.id = id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... arg0) {
        // A one-element payload; the remote method name is "PostHvDeleteSceneryTag", and the
        // signature is built from UserUtil when the task runs.
        Object[] arrayParam = new Object[]{
                id
        };
        Type zipType = new TypeToken<Object>() {
        }.getType();

        WebHttpService mService = new WebHttpService(zipType, zipType);

        // With no logged-in user, getFUID() is not called; "0" is used as the id, with an empty
        // password.
        return mService.getResult(
                "v10"
                , "PostHvDeleteSceneryTag"
                , KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword())
                , null
                , XFXCTaskParam.paraPostHvDeleteAddress
                , arrayParam);

    }

    @Override
    protected void onPostExecute(MciResult result) {
        // Without a callback the outcome is discarded, although the request has already been sent
        // by then.
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_HvDeleteSceneryTag_TASK);
            } else {
                if (result.getSuccess()) {
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_HvDeleteSceneryTag_TASK
                            , result.getSuccess());
                } else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_HvDeleteSceneryTag_TASK
                            , result.getMsg());
                }
            }

            super.onPostExecute(result);
        }
    }

}
