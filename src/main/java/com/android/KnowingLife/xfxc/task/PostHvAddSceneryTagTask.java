/*
 * Sends a request that adds a scenery category tag by name, running the web call in the background
 * and reporting back to a TaskCallBack on the UI thread. doInBackground returns the service's
 * MciResult unchanged. onPostExecute picks onNoWeb for a null result, onSuccess when getSuccess()
 * is true, and onFail with the server message otherwise.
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
 * 添加景点分类标签
 */
public class PostHvAddSceneryTagTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;
    /**
     * The only payload value; it is sent as-is, so an empty or null name goes to the server
     * unchecked.
     */
    private String name;

    public PostHvAddSceneryTagTask(TaskCallBack callback, String name) {
        mCallBack = callback;
        this.name = name;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... params) {
        Object[] arrParam = new Object[]{
                name
        };
        Type zipType = new TypeToken<Object>() {
        }.getType();

        WebHttpService mService = new WebHttpService(zipType, zipType);
        // Credentials come from UserUtil at the moment the task runs, not when it is constructed;
        // with no user, the id is "0" and the password is empty.
        return mService.getResult(
                "v10",
                "PostHvAddSceneryTag",
                KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
                null,
                XFXCTaskParam.paraPostHvAddSceneryTag,
                arrParam);

    }

    @Override
    protected void onPostExecute(MciResult result) {
        // With a null callback nothing is reported, and super.onPostExecute is skipped as well.
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_HvAddSceneryTag_TASK);
            } else {
                if (result.getSuccess()) {
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_HvAddSceneryTag_TASK
                            , result.getSuccess());
                } else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_HvAddSceneryTag_TASK
                            , result.getMsg());
                }
            }
            super.onPostExecute(result);
        }
    }

}
