/*
 * Deletes one activity address by id through the web service, off the main thread, then tells a
 * TaskCallBack how it went. doInBackground signs the request with the current user and returns the
 * raw MciResult. onPostExecute maps a null result to onNoWeb, a successful one to onSuccess, and
 * any other to onFail with the server message.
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
 * 删除活动地址
 */
public class PostHvDeleteActiveAddressTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;
    /**
     * The sole request value; the task does not check it, so a null id is sent as a null payload
     * entry.
     */
    private String id;

    public PostHvDeleteActiveAddressTask(TaskCallBack callback, String id) {
        mCallBack = callback;
        this.id = id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... arg0) {
        Object[] arrayParam = new Object[]{
                id
        };
        Type zipType = new TypeToken<Object>() {
        }.getType();

        WebHttpService mService = new WebHttpService(zipType, zipType);

        // When no user is logged in, the request is still made, signed with id "0" and an empty
        // password.
        return mService.getResult(
                "v10"
                , "PostHvDeleteActiveAddress"
                , KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword())
                , null
                , XFXCTaskParam.paraPostHvDeleteAddress
                , arrayParam);

    }

    @Override
    protected void onPostExecute(MciResult result) {
        // Every callback here receives METHOD_POST_HvDeleteAddress_TASK, which identifies this
        // request to a shared listener.
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_HvDeleteAddress_TASK);
            } else {
                if (result.getSuccess()) {
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_HvDeleteAddress_TASK
                            , result.getSuccess());
                } else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_HvDeleteAddress_TASK
                            , result.getMsg());
                }
            }

            super.onPostExecute(result);
        }
    }

}
