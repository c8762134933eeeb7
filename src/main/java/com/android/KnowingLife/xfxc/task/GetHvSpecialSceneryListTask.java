/*
 * Loads one page of scenery entries that belong to a given id from the web service on a worker
 * thread. The constructor holds the id and the paging values. doInBackground sends them with a
 * signature derived from the current user, or from id 0 and an empty password when nobody is
 * logged in, and logs the outcome. onPostExecute sends the MciResult to onNoWeb, onSuccess or
 * onFail on the TaskCallBack under METHOD_GET_HVSPECIALSCENERY_LIST_TASK.
 */
package com.android.KnowingLife.xfxc.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.bean.MciHvSceneryList;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetHvSpecialSceneryListTask extends AsyncTask<String, Void, MciResult> {
    private TaskCallBack mCallBack;
    private String id;
    private int page;
    private int pageSize;

    /**
     * Stores the arguments only. The strings given to execute() are ignored.
     */
    public GetHvSpecialSceneryListTask(TaskCallBack callback, String id, int page, int pageSize) {
        mCallBack = callback;
        this.id = id;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... result) {
        // The order id, page, pageSize is what lines these values up with
        // XFXCTaskParam.paraGetHvSpecialSceneryList.
        Object[] arrParam = {id, page, pageSize};
        // This is the same List<MciHvSceneryList> target type that the plain scenery list task
        // uses, so both produce the same entry class.
        Type intZipType = new TypeToken<List<MciHvSceneryList>>() {
        }.getType();
        WebHttpService mService = new WebHttpService(intZipType,
                intZipType);
        // If getUserInfo() is null, user id "0" and an empty password are used so the call still
        // goes out.
        MciResult mResult = mService.getResult("v10",
                "GetHvSpecialSceneryList",
                KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
                                .getFUID() : 0),
                        UserUtil.getUserInfo() == null ? ""
                                : UserUtil.getUserInfo().getPassword()), null,
                XFXCTaskParam.paraGetHvSpecialSceneryList, arrParam);

        // A null result is returned as null so onPostExecute reports onNoWeb.
        // Success-without-content and failure are only logged.
        if (mResult == null) {
            Log.i("GetHvSceneryListTask", "数据加载失败");
            return null;
        } else if (mResult.getSuccess() && mResult.getContent() == null) {
            Log.i("GetHvSceneryListTask", "返回成功但是没有数据");
        } else if (!mResult.getSuccess()) {
            Log.i("GetHvSceneryListTask", "返回失败");
        }
        return mResult;
    }

    @Override
    protected void onPostExecute(MciResult result) {
        // onSuccess gets the whole MciResult, not its content, so the receiver has to call
        // getContent() and handle null itself.
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_HVSPECIALSCENERY_LIST_TASK);
            } else if (result.getSuccess()) {
                mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_HVSPECIALSCENERY_LIST_TASK, result);
            } else {
                mCallBack.onFail(TASK_ID_LIST.METHOD_GET_HVSPECIALSCENERY_LIST_TASK, result.getMsg());
            }
            super.onPostExecute(result);
        }
    }
}
