/*
 * Fetches one page of scenery list entries from the web service on a worker thread and reports the
 * outcome to a TaskCallBack. The constructor only stores the query values. doInBackground packs
 * them into a positional array, signs the request with the current user's credentials and logs
 * which of the three outcomes came back. onPostExecute then runs on the UI thread and sends the
 * MciResult to onNoWeb, onSuccess or onFail under the METHOD_GET_HVSCENERY_LIST_TASK id.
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

public class GetHvSceneryListTask extends AsyncTask<String, Void, MciResult> {
    private TaskCallBack mCallBack;
    private String queryName;
    private int type;
    private int page;
    private int pageSize;

    /**
     * Nothing is sent here. The request is only built when execute() runs, and any strings passed
     * to execute() are ignored by doInBackground.
     */
    public GetHvSceneryListTask(TaskCallBack callback, int type, String queryName, int page, int pageSize) {
        mCallBack = callback;
        this.type = type;
        this.queryName = queryName;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... result) {
        // The values go to the service as an array next to XFXCTaskParam.paraGetHvSceneryList, so
        // the order here (type, queryName, page, pageSize) is what pairs each value with its
        // parameter.
        Object[] arrParam = {type, queryName, page, pageSize};
        // The anonymous TypeToken subclass keeps the generic List<MciHvSceneryList> type at
        // runtime for Gson, which erasure would otherwise lose. The same Type is passed as both
        // WebHttpService arguments.
        Type intZipType = new TypeToken<List<MciHvSceneryList>>() {
        }.getType();
        WebHttpService mService = new WebHttpService(intZipType,
                intZipType);
        // When no user is logged in, the signature is built from user id "0" and an empty
        // password, so the request is still sent.
        MciResult mResult = mService.getResult("v10",
                "GetHvSceneryList",
                KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
                                .getFUID() : 0),
                        UserUtil.getUserInfo() == null ? ""
                                : UserUtil.getUserInfo().getPassword()), null,
                XFXCTaskParam.paraGetHvSceneryList, arrParam);

        // Only the null case returns early. onPostExecute treats null as onNoWeb, and the other
        // branches just log and fall through to return the result.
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
        // With a null callback nothing is reported. A success with null content still reaches
        // onSuccess, and it receives the whole MciResult rather than its content, so the receiver
        // must unwrap and null-check it.
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK);
            } else if (result.getSuccess()) {
                mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK, result);
            } else {
                mCallBack.onFail(TASK_ID_LIST.METHOD_GET_HVSCENERY_LIST_TASK, result.getMsg());
            }
            super.onPostExecute(result);
        }
    }
}
