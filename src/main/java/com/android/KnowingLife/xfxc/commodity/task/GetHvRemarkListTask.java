/*
 * Loads remarks, deserialized as List<MciMediaNoticeRemark>, from the GetHvRemarkList web service
 * method in the background and hands the outcome to a TaskCallBack. The constructor stores an item
 * id, a page size and a last fetch time, and doInBackground sends them with
 * XFXCTaskParam.paraGetHvRemarkList. The request is signed with the user's FUID and password, or
 * with 0 and an empty string when no user info exists. onPostExecute turns null into onNoWeb,
 * success into onSuccess with the content list, and failure into onFail with the message.
 */
package com.android.KnowingLife.xfxc.commodity.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRemark;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/*
 *  评论列表
 */
public class GetHvRemarkListTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;
    private String id;
    /**
     * Forwarded to the service as given; no range is enforced here.
     */
    private int pageSize;
    /**
     * Passed through unchanged, null included; this class never updates it between pages.
     */
    private String lastGetTime;

    public GetHvRemarkListTask(TaskCallBack mCallBack, String id,int pageSize,String lastGetTime) {
        this.mCallBack = mCallBack;
        this.id = id;
        this.pageSize = pageSize;
        this.lastGetTime = lastGetTime;
    }

    @Override
    protected void onPreExecute() {
            super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... params) {
        MciResult result = null;
        // Argument order is id, pageSize, lastGetTime, and pageSize is autoboxed to Integer in the
        // Object array.
        Object[] arrParam = new Object[]{id,pageSize,lastGetTime};
        Type zipType = new TypeToken<List<MciMediaNoticeRemark>>() {}.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        MciResult mResult = mService.getResult("v10", "GetHvRemarkList",
                KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
                null, XFXCTaskParam.paraGetHvRemarkList, arrParam);
        // A null service result stays null, so onPostExecute reports onNoWeb rather than onFail.
        if (mResult == null) {
            Log.i("GetHvRemarkListTask", "数据加载失败");
        } else {
            if (mResult.getSuccess() && mResult.getContent() == null) {
                Log.i("GetHvRemarkListTask", "返回成功但是没有数据");
            } else if (!mResult.getSuccess()) {
                Log.i("GetHvRemarkListTask", "返回失败");
            }
            // Any non-null result is returned, failed ones included, so the success check is made
            // once, in onPostExecute.
            result = mResult;
        }
        return result;
    }

    @Override
    protected void onPostExecute(MciResult result) {
        if (mCallBack != null ) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_GETHVREMARKLIST_TASK);
            }
            else {
                if (result.getSuccess()) {
                    // Content is passed as is; after a successful but empty response it is null,
                    // and the callback receives that null.
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_GETHVREMARKLIST_TASK, result.getContent());
                }
                else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_GETHVREMARKLIST_TASK, result.getMsg());
                }
            }
            super.onPostExecute(result);
        }
    }
}
