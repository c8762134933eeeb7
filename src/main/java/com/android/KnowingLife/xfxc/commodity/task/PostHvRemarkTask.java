/*
 * Publishes a remark through the PostHvRemark web service method in the background and reports the
 * result to a TaskCallBack. The constructor captures a target id, a reply id, the remark text and
 * an owner-visibility flag. doInBackground sends these with XFXCTaskParam.paraPostHvRemark and a
 * user signature, which falls back to FUID 0 and an empty password when no user info exists.
 * Response content is typed as String. onPostExecute forwards the whole MciResult on success and
 * the message on failure, and calls onNoWeb when the service returned null.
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
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/*
 *  评论发表
 */
public class PostHvRemarkTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;
    private String id;
    /**
     * Passed through unchanged, null included; nothing here ties it to id.
     */
    private String replyId;
    private String remark;
    private boolean isOwnerVisible;


    public PostHvRemarkTask(TaskCallBack mCallBack, String id,String replyId,String remark,boolean isOwnerVisible) {
        this.mCallBack = mCallBack;
        this.id = id;
        this.replyId = replyId;
        this.remark = remark;
        this.isOwnerVisible = isOwnerVisible;
    }

    @Override
    protected void onPreExecute() {
            super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(String... params) {
        MciResult result = null;
        // Four values in constructor order; isOwnerVisible becomes a Boolean in this Object array.
        Object[] arrParam = new Object[]{id,replyId,remark,isOwnerVisible};
        // A String type token, so reply content is read as a single string, though onPostExecute
        // passes the whole result rather than getContent().
        Type zipType = new TypeToken<String>() {}.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        MciResult mResult = mService.getResult("v10", "PostHvRemark",
                KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
                        UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
                null, XFXCTaskParam.paraPostHvRemark, arrParam);
        if (mResult == null) {
            Log.i("GetHvRemarkListTask", "数据加载失败");
        } else {
            if (mResult.getSuccess() && mResult.getContent() == null) {
                Log.i("GetHvRemarkListTask", "返回成功但是没有数据");
            } else if (!mResult.getSuccess()) {
                Log.i("GetHvRemarkListTask", "返回失败");
            }
            result = mResult;
            // Serializes the whole result, including content and message, to the log for every
            // non-null response.
            Log.i("mResult", JsonUtil.toJson(result));
        }
        return result;
    }

    @Override
    protected void onPostExecute(MciResult result) {
        // With no callback supplied the result is dropped, and super.onPostExecute is not called.
        if (mCallBack != null ) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_HVREMARK_TASK);
            }
            else {
                if (result.getSuccess()) {
                    // The full MciResult goes to the caller, not just its String content.
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_HVREMARK_TASK, result);
                }
                else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_HVREMARK_TASK, result.getMsg());
                }
            }
            super.onPostExecute(result);
        }
    }
}
