/*
 * Fetches a list of HvCustomTags from the GetHvCommodityTags web service method on a background
 * thread and reports the outcome to a TaskCallBack. doInBackground builds a WebHttpService typed
 * for List<HvCustomTags> and signs the call with the user's FUID and password. It returns the
 * service result unchanged, or null. onPostExecute runs on the main thread and maps null to
 * onNoWeb, success to onSuccess with the content, and failure to onFail with the message, all
 * under one task id.
 */
package com.android.KnowingLife.xfxc.commodity.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.commodity.bean.HvCustomTags;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/*
 *  获取商品标签列表
 */
public class GetCommodityTagsTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;

    public GetCommodityTagsTask(TaskCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    protected void onPreExecute() {
            super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... params) {
        // Stays null only when the service returns null, which onPostExecute then reports through
        // onNoWeb.
        MciResult result = null;
        // The tag request takes no arguments, so an empty array goes with
        // CommodityTaskParam.paraGetCommodityTagsList.
        Object[] arrParam = new Object[]{};

        // The anonymous TypeToken subclass keeps the generic List<HvCustomTags> type at runtime,
        // and that one Type is used for both WebHttpService arguments.
        Type zipType = new TypeToken<List<HvCustomTags>>() {}.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        // With no user info the signature uses FUID 0 and an empty password, so the request is
        // still sent.
        MciResult mResult = mService.getResult("v10", "GetHvCommodityTags",
                KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
                null, CommodityTaskParam.paraGetCommodityTagsList, arrParam);
        if (mResult == null) {
            Log.i("GetCommodityTagsTask", "数据加载失败");
        } else {
            // These branches only log; both a success with null content and a failure are still
            // returned below.
            if (mResult.getSuccess() && mResult.getContent() == null) {
                Log.i("GetCommodityTagsTask", "返回成功但是没有数据");
            } else if (!mResult.getSuccess()) {
                Log.i("GetCommodityTagsTask", "返回失败");
            }
            result = mResult;
            Log.i("mResult", JsonUtil.toJson(result));
        }
        return result;
    }

    @Override
    protected void onPostExecute(MciResult result) {
        // With no callback nothing is reported, and super.onPostExecute is skipped as well.
        if (mCallBack != null ) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYTAGS_TASK);
            }
            else {
                if (result.getSuccess()) {
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYTAGS_TASK, result.getContent());
                }
                else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_COMMODITYTAGS_TASK, result.getMsg());
                }
            }
            super.onPostExecute(result);
        }
    }
}
