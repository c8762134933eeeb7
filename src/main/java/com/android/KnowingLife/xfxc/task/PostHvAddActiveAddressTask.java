/*
 * Sends an activity address together with a code to the web service on a worker thread and tells a
 * TaskCallBack how it went. The constructor keeps the MciHvAddress object and the scode string.
 * doInBackground passes both, in that order, along with a signature from the current user, logs
 * the outcome and the full JSON, and returns the result. onPostExecute reports under
 * METHOD_POST_HvAddAddress_TASK, and on success it passes only the success flag.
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
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.bean.MciHvAddress;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PostHvAddActiveAddressTask extends AsyncTask<String, Void, MciResult> {
    private TaskCallBack mCallBack;
    private MciHvAddress address;
    private String scode;

    /**
     * Keeps a reference to the address object, not a copy, so changes made to it before
     * doInBackground runs are what gets sent.
     */
    public PostHvAddActiveAddressTask(TaskCallBack callback, MciHvAddress address, String scode) {
        mCallBack = callback;
        this.scode = scode;
        this.address = address;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... result) {
        // The address object and scode are paired by position with
        // XFXCTaskParam.paraPostHvAddAddress.
        Object[] arrParam = {address, scode};
        // The response content is parsed as a list of CulturalHallInfo, although onPostExecute
        // never passes that content on.
        Type intZipType = new TypeToken<List<CulturalHallInfo>>() {
        }.getType();
        WebHttpService mService = new WebHttpService(intZipType,
                intZipType);
        // With no logged-in user the signature falls back to id "0" and an empty password.
        MciResult mResult = mService.getResult("v10",
                "PostHvAddActiveAddress",
                KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
                                .getFUID() : 0),
                        UserUtil.getUserInfo() == null ? ""
                                : UserUtil.getUserInfo().getPassword()), null,
                XFXCTaskParam.paraPostHvAddAddress, arrParam);

        // Only a null result leaves early. onPostExecute maps that to onNoWeb.
        if (mResult == null) {
            Log.i("PostHvAddActiveAddressTask", "数据加载失败");
            return null;
        } else if (mResult.getSuccess() && mResult.getContent() == null) {
            Log.i("PostHvAddActiveAddressTask", "返回成功但是没有数据");
        } else if (!mResult.getSuccess()) {
            Log.i("PostHvAddActiveAddressTask", "返回失败");
        }
        // Logs the whole result as JSON for every non-null response.
        Log.i("mResult", JsonUtil.toJson(mResult));
        return mResult;
    }

    @Override
    protected void onPostExecute(MciResult result) {
        // In the success branch getSuccess() is always true, so onSuccess receives Boolean true
        // rather than any response data.
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(TASK_ID_LIST.METHOD_POST_HvAddAddress_TASK);
            } else if (result.getSuccess()) {
                mCallBack.onSuccess(TASK_ID_LIST.METHOD_POST_HvAddAddress_TASK, result.getSuccess());
            } else {
                mCallBack.onFail(TASK_ID_LIST.METHOD_POST_HvAddAddress_TASK, result.getMsg());
            }
            super.onPostExecute(result);
        }
    }
}
