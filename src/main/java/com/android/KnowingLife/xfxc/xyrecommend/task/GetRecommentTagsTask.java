/*
 * Loads the list of recommendation tags, with no query arguments, and reports it through a
 * TaskCallBack. doInBackground calls "GetHvTourTags", decodes the content as a List of
 * HvCustomTags, logs the outcome and returns the response, or null. onPostExecute then calls
 * onNoWeb, onSuccess with the content, or onFail with the server message, all under
 * METHOD_GET_RECOMMENT_TASK.
 */
package com.android.KnowingLife.xfxc.xyrecommend.task;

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
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取推荐的标签任务
 */


public class GetRecommentTagsTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;


    public GetRecommentTagsTask(TaskCallBack callBack) {

        this.mCallBack = callBack;
    }


    protected void onPreExecute() {
        super.onPreExecute();
    }


    protected MciResult doInBackground(String... params) {
        MciResult result = null;
        // The argument array is empty: the call sends nothing beyond the signature and the
        // parameter set.
        Object[] arrParam = new Object[]{};
        // The TypeToken subclass keeps List<HvCustomTags> as a full generic type so each element
        // is decoded as a tag object.
        Type zipType = new TypeToken<List<HvCustomTags>>() {
        }.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        MciResult mResult = mService.getResult("v10", "GetHvTourTags",
                KLApplication.getInstance().getSignatureInstence(Integer.toString((UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0)), (UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword())), null, XFXCTaskParam.paraGetRecommentTagsList, arrParam);
        // These logs use the tag "GetCommodityTagsTask", so search the log by that tag, not by
        // this class name.
        if (mResult == null) {
            Log.i("GetCommodityTagsTask", "数据加载失败");
        } else {
            // A success without content is not treated as an error: it is returned, and onSuccess
            // receives null.
            if (mResult.getSuccess() && mResult.getContent() == null)
                Log.i("GetCommodityTagsTask", "返回成功但是没有数据");
            else if (!mResult.getSuccess())
                Log.i("GetCommodityTagsTask", "返回失败");
            Log.i("mResult", JsonUtil.toJson(mResult));
            result = mResult;
        }
        return result;




    }

    /**
     * Nothing is delivered when no callback was given.
     */
    protected void onPostExecute(MciResult result) {
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_RECOMMENT_TASK);
            } else if (result.getSuccess()) {
                mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_RECOMMENT_TASK, result.getContent());
            } else {
                mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_RECOMMENT_TASK, result.getMsg());
            }
            super.onPostExecute(result);
        }
    }
}
