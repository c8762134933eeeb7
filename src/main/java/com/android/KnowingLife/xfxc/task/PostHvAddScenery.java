/*
 * Runs one add-scenery request against the web service on a background thread and reports the
 * outcome to a TaskCallBack. The constructor keeps the scenery body and the image list.
 * doInBackground signs the call with the current user's credentials and returns the MciResult from
 * WebHttpService. onPostExecute, on the UI thread, turns that result into a single callback, and
 * like any AsyncTask an instance can be executed only once.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.bean.MciHvSceneryBody;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 用户添加景点
 */
public class PostHvAddScenery extends AsyncTask<String, Void, MciResult> {
    /**
     * May be null; the request is still sent, but the result is then dropped without any callback.
     */
    private TaskCallBack mCallBack;
    private MciHvSceneryBody body;
    private List<String> imgData;

    public PostHvAddScenery(TaskCallBack callback, MciHvSceneryBody body, List<String> imgData) {
        mCallBack = callback;
        this.body = body;
        this.imgData = imgData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... params) {
        // The values go to getResult by position alongside XFXCTaskParam.paraPostHvAddScenery, so
        // body comes first and imgData second.
        Object[] arrParam = new Object[]{
                body,
                imgData
        };
        Type zipType = new TypeToken<Object>() {
        }.getType();

        WebHttpService mService = new WebHttpService(zipType, zipType);
        // When nobody is logged in, the call is signed as user "0" with an empty password;
        // otherwise it uses getFUID() and the stored password. A null return reaches onPostExecute
        // as onNoWeb.
        return mService.getResult(
                "v10",
                "PostHvAddScenery",
                KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
                null,
                XFXCTaskParam.paraPostHvAddScenery,
                arrParam);
    }

    @Override
    protected void onPostExecute(MciResult result) {
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_HvAddScenery_TASK);
            } else {
                // The boolean handed to onSuccess is always true, since this branch requires it.
                if (result.getSuccess()) {
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_HvAddScenery_TASK
                            , result.getSuccess());
                } else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_HvAddScenery_TASK
                            , result.getMsg());
                }
            }
            super.onPostExecute(result);
        }
    }

}
