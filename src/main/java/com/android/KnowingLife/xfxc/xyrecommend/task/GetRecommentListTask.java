/*
 * Requests a page of recommended tours filtered by type, search name, tag id, position and range,
 * and hands the decoded list to a TaskCallBack. All inputs are fixed at construction.
 * doInBackground sends them to "GetHvTourList", logs the response and returns it, or null if
 * nothing came back. onPostExecute uses the success flag to pick the callback, and onSuccess
 * receives only the content, a List of MciHvTourList.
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
import com.android.KnowingLife.xfxc.webservice.XFXCTaskParam;
import com.android.KnowingLife.xfxc.xyrecommend.bean.MciHvTourList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取推荐商品列表
 */


public class GetRecommentListTask extends AsyncTask<String, Void, MciResult>
{
    private TaskCallBack mCallBack;

    private int type;
    private  String queryName;
    private  String tid;
    private  String posXY;
    private  int range;
    private  int page;
    private  int pageSize;


    /**
     * Values are stored as given and only read later on the background thread. None of them is
     * checked here.
     */
    public GetRecommentListTask(TaskCallBack callBack, int type, String queryName, String tid, String posXY, int range, int page, int pageSize)
    {
       this.mCallBack=callBack;
       this.type=type;
       this.queryName=queryName;
       this.tid=tid;
       this.posXY=posXY;
       this.range=range;
       this.page=page;
       this.pageSize=pageSize;

    }


    protected void onPreExecute()
    {
        super.onPreExecute();
    }


    protected MciResult doInBackground(String... params)
    {
        MciResult result = null;
        // This order is the order sent to the service, alongside
        // XFXCTaskParam.paraGetRecommentList: type, queryName, tid, posXY, range, page, pageSize.
        Object[] arrParam = new Object[]{type,queryName,tid,posXY,range,page,pageSize};
               // The anonymous TypeToken subclass keeps the generic List<MciHvTourList> type at
               // runtime for Gson, which a plain List.class would lose.
               Type zipType = new TypeToken<List<MciHvTourList>>()
        {
        }.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        MciResult mResult = mService.getResult("v10", "GetHvTourList",
                KLApplication.getInstance().getSignatureInstence(Integer.toString((UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0)), (UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword())), null, XFXCTaskParam.paraGetRecommentList, arrParam);
        if (mResult == null)
        {
            Log.i("GetRecommentListTask", "数据加载失败");
        }
        else
        {
            // A success with null content is still returned, so it reaches onSuccess with null.
            // Only the log line sets it apart.
            if (mResult.getSuccess() && mResult.getContent() == null)
                Log.i("GetRecommentListTask", "返回成功但是没有数据");
            else if (!mResult.getSuccess())
                Log.i("GetRecommentListTask", "返回失败");
            // Every non-null response is written to the log in full as JSON.
            Log.i("mResult", JsonUtil.toJson(mResult));
            result = mResult;
        }
        return result;




    }

    protected void onPostExecute(MciResult result)
    {
        if (mCallBack != null)
        {
            // Null means the service call yielded no response at all, so it is reported as no
            // network rather than as a failure.
            if (result == null)
            {
                mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_RECOMMENTLIST_TASK);
            }
            else if (result.getSuccess())
            {
                mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_RECOMMENTLIST_TASK, result.getContent());
            }
            else
            {
                mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_RECOMMENTLIST_TASK, result.getMsg());
            }
            // super.onPostExecute runs only when a callback is set.
            super.onPostExecute(result);
        }
    }
}
