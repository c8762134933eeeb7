/*
 * Asks the web service to change the state of one item, identified by id, to the given type code,
 * and reports the outcome to a TaskCallBack. The background step only builds the payload and
 * signature and returns whatever WebHttpService yields. onPostExecute then selects one of three
 * callbacks.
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
 * 修改状态
 */
public class PostHvChangeStateTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;
    private String id;
    /**
     * Passed through unvalidated; because it is an int, it is boxed to an Integer when placed in
     * the payload array.
     */
    private int type;

    public PostHvChangeStateTask(TaskCallBack callback, String id, int type) {
        mCallBack = callback;
        this.id = id;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... arg0) {
        // Order matters: id comes first, then type, because the array is passed without names
        // alongside XFXCTaskParam.paraparaPostHvChangeState.
        Object[] arrayParam = new Object[]{
                id, type
        };
        Type zipType = new TypeToken<Object>() {
        }.getType();

        WebHttpService mService = new WebHttpService(zipType, zipType);

        // Whatever getResult returns is handed unchanged to onPostExecute, where null means
        // onNoWeb.
        return mService.getResult(
                "v10"
                , "PostHvChangeState"
                , KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword())
                , null
                , XFXCTaskParam.paraparaPostHvChangeState
                , arrayParam);

    }

    @Override
    protected void onPostExecute(MciResult result) {
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_HVCHANGESTATE_TASK);
            } else {
                // Each outcome is tagged with METHOD_POST_HVCHANGESTATE_TASK, so a callback shared
                // by several tasks can tell them apart.
                if (result.getSuccess()) {
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_HVCHANGESTATE_TASK
                            , result.getSuccess());
                } else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_HVCHANGESTATE_TASK
                            , result.getMsg());
                }
            }

            super.onPostExecute(result);
        }
    }

}
