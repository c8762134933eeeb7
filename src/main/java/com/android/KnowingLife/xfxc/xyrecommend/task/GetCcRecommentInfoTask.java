/*
 * Fetches the details of one recommended tour off the UI thread and reports the outcome through a
 * TaskCallBack. doInBackground sends the id and date given to the constructor to the
 * "GetHvTourListInfo" call and decodes the content as MciHvTourInfo. onPostExecute then calls
 * onNoWeb, onSuccess or onFail, each tagged with the same task id.
 */
package com.android.KnowingLife.xfxc.xyrecommend.task;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.xyrecommend.bean.MciHvTourInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取推荐详情任务
 */


public class GetCcRecommentInfoTask extends AsyncTask<String, Void, MciResult> {

    private TaskCallBack mCallBack;
    private String id, Date;

    /**
     * The callback may be null, and then the outcome is dropped without notice.
     */
    public GetCcRecommentInfoTask(TaskCallBack mCallBack,String id,String Date) {
        this.mCallBack = mCallBack;
        this.id = id;
        this.Date = Date;
    }


    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * A null result goes to onNoWeb. On success, onSuccess gets the whole MciResult rather than
     * its content, so listeners must unwrap it themselves.
     */
    protected void onPostExecute(MciResult result) {
        if (mCallBack != null) {
            if (result == null) {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_Recomment_HelpInfo_TASK);
            } else if (result.getSuccess()) {
                mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_Recomment_HelpInfo_TASK, result);
            } else {
                mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_Recomment_HelpInfo_TASK, result.getMsg());
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected MciResult doInBackground(String... params) {

        // Arguments are sent in this order: id, then Date.
        Object[] arrParam = new Object[]{id,Date};
        Type zipType = new TypeToken<MciHvTourInfo>() {
        }.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        // The signature uses the user's FUID as a decimal string, or "0" when no user info is
        // stored, together with the stored password.
        MciResult mResult = mService.getResult("v10", "GetHvTourListInfo",
                KLApplication.getInstance().getSignatureInstence(Integer.toString((UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0)), (UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword())), null, TaskParam.paraGetBusinessHelpInfo, arrParam);
        return mResult;

    }
}
