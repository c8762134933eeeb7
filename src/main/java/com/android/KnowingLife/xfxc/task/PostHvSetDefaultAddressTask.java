/*
 * Asks the web service to make an address the default, sending scode and id with the user's
 * signature in the background and reporting the result to a TaskCallBack. doInBackground returns
 * the MciResult unchanged. onPostExecute chooses onNoWeb, onSuccess or onFail from it.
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
 *  设置地址为默认
 */
public class PostHvSetDefaultAddressTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;
    /**
     * Both strings are sent as given, scode before id; neither is checked for null or empty.
     */
    private  String scode;
    private  String id;

    public PostHvSetDefaultAddressTask(TaskCallBack callback, String scode, String id) {
        mCallBack = callback;
        this.scode = scode;
        this.id = id;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... arg0) {
        Object[] arrayParam = new Object[]{
                scode,id
        };
        Type zipType = new TypeToken<Object>() {
        }.getType();

        WebHttpService mService = new WebHttpService(zipType, zipType);

        // Credentials are read when the background step runs; logging out between construction and
        // execution signs the request as user "0" with an empty password.
        return mService.getResult(
                "v10"
                , "PostHvSetDefaultAddress"
                , KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword())
                , null
                , XFXCTaskParam.paraPostHvSetDefaultAddress
                , arrayParam);

    }

    @Override
    protected void onPostExecute(MciResult result) {
        // Exactly one callback fires per completed task, and only if a callback was supplied;
        // super.onPostExecute runs inside the same check.
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_HvSetDefaultAddress_TASK);
            } else {
                if (result.getSuccess()) {
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_HvSetDefaultAddress_TASK
                            , result.getSuccess());
                } else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_HvSetDefaultAddress_TASK
                            , result.getMsg());
                }
            }
            super.onPostExecute(result);
        }
    }

}
