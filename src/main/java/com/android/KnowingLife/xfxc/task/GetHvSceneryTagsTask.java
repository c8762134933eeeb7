/*
 * Loads one page of scenery tags from the web service on a worker thread and hands the outcome to
 * a TaskCallBack. The constructor captures type, page and pageSize. doInBackground sends them with
 * a signature taken from the current user, logs the outcome and dumps the full result as JSON.
 * onPostExecute then picks onNoWeb, onSuccess or onFail under METHOD_GET_HvSceneryTags_TASK, based
 * on whether the result is null and on its success flag.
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
import com.android.KnowingLife.xfxc.bean.MciHvTag;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetHvSceneryTagsTask extends AsyncTask<String, Void, MciResult> {
    private TaskCallBack mCallBack;
    private int type;
    private int page;
    private int pageSize;

    /**
     * Only stores the values. Strings passed to execute() are not used by doInBackground.
     */
    public GetHvSceneryTagsTask(TaskCallBack callback, int type, int page, int pageSize) {
        mCallBack = callback;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... result) {
        // This positional array travels with XFXCTaskParam.paraGetHvSceneryTags, so its order must
        // stay type, page, pageSize.
        Object[] arrParam = {type, page, pageSize};
        // The TypeToken subclass keeps List<MciHvTag> at runtime for Gson.
        Type intZipType = new TypeToken<List<MciHvTag>>() {
        }.getType();
        WebHttpService mService = new WebHttpService(intZipType,
                intZipType);
        // With no user info the request is signed with id "0" and an empty password instead of
        // failing.
        MciResult mResult = mService.getResult("v10",
                "GetHvSceneryTags",
                KLApplication.getInstance().getSignatureInstence(
                        Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
                                .getFUID() : 0),
                        UserUtil.getUserInfo() == null ? ""
                                : UserUtil.getUserInfo().getPassword()), null,
                XFXCTaskParam.paraGetHvSceneryTags, arrParam);

        // Returning null here is what makes onPostExecute choose onNoWeb. The other branches only
        // log.
        if (mResult == null) {
            Log.i("GetHvMyActiveList", "数据加载失败");
            return null;
        } else if (mResult.getSuccess() && mResult.getContent() == null) {
            Log.i("GetHvMyActiveList", "返回成功但是没有数据");
        } else if (!mResult.getSuccess()) {
            Log.i("GetHvMyActiveList", "返回失败");
        }
        // Runs for every non-null result, including failures, so the complete response shows up in
        // the log.
        Log.i("mResult", JsonUtil.toJson(mResult));
        return mResult;
    }

    @Override
    protected void onPostExecute(MciResult result) {
        // Unlike the scenery list task, onSuccess gets result.getContent(), which may be null when
        // the server reports success with no data.
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_HvSceneryTags_TASK);
            } else if (result.getSuccess()) {
                mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_HvSceneryTags_TASK, result.getContent());
            } else {
                mCallBack.onFail(TASK_ID_LIST.METHOD_GET_HvSceneryTags_TASK, result.getMsg());
            }
            super.onPostExecute(result);
        }
    }
}
