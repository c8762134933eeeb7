/*
 * Requests the site join audit list for the logged-in user on a worker thread while a loading
 * dialog is shown. The order of work is fixed by AsyncTask: onPreExecute opens the dialog on the
 * UI thread, doInBackground makes the signed call, and onPostExecute reports through the
 * TaskCallBack under METHOD_GET_HV_SITE_JOIN_AUDIT and then closes the dialog.
 */
package com.android.KnowingLife.xfxc.task;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinAudit;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetHvSiteJoinAuditTask extends AsyncTask<Void, Void, MciResult> {
    private TaskCallBack mTaskCallBack;
    private Context mContext;

    /**
     * The Context is kept so onPreExecute can read the loading string and attach the dialog. It
     * must therefore be able to show a dialog when the task starts.
     */
    public GetHvSiteJoinAuditTask(Context mContext, TaskCallBack mTaskCallBack) {
        super();
        this.mContext = mContext;
        this.mTaskCallBack = mTaskCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown before any network work starts, and closed only after the callback has run in
        // onPostExecute.
        KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
    }

    @Override
    protected MciResult doInBackground(Void... param) {
        // Gson target type for the response content: a list of MciSiteJoinAudit.
        Type intZipType = new TypeToken<List<MciSiteJoinAudit>>() {
        }.getType();
        WebHttpService mService = new WebHttpService(intZipType, intZipType);
        // The request has no extra arguments beyond TaskParam.paraGetSiteJoinAudit. It
        // dereferences getUserInfo() directly, so the task must only be run while a user is logged
        // in. The result is returned unchecked, and null means onNoWeb later.
        MciResult mResult = mService.getResult("v10", "GetHvSiteJoinAudit", KLApplication.getInstance()
                .getSignatureInstence(Integer.toString(UserUtil.getFUID()), UserUtil.getUserInfo().getPassword()), null,
                TaskParam.paraGetSiteJoinAudit, null);
        return mResult;
    }

    @Override
    protected void onPostExecute(MciResult result) {
        // Success passes getContent(), failure passes the server message, and a null result is
        // treated as no network.
        if (mTaskCallBack != null) {
            if (result == null) {
                mTaskCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_HV_SITE_JOIN_AUDIT);
            } else if (result.getSuccess()) {
                mTaskCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_HV_SITE_JOIN_AUDIT, result.getContent());
            } else {
                mTaskCallBack.onFail(TASK_ID_LIST.METHOD_GET_HV_SITE_JOIN_AUDIT, result.getMsg());
            }
            super.onPostExecute(result);
            // Called after the callback, so a callback that opens another dialog runs while this
            // one is still showing.
            KLApplication.DialogDismiss();
        }
    }
}
