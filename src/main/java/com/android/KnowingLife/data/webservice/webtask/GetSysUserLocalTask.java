/*
 * Shows a loading dialog, then on a background thread fetches a list of MciLocalBook entries from
 * the GetSysUserLocal call using backFlag. For each entry it inserts one new raw contact with a
 * display name and a mobile number through the contacts provider. Each entry is applied as its own
 * batch, so one failing insert leaves the others in place and only its error text is kept.
 * onPostExecute treats a successful reply with a recorded insert error as a failure, and it closes
 * the dialog whether or not a callback was given.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.KnowingLife.data.bean.webbean.MciLocalBook;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 恢复通讯录 (GetSysUserLocal): fetches the backed-up contacts and writes each one back into the
 * phone's contacts before reporting.
 */
public class GetSysUserLocalTask extends AsyncTask<String, Void, MciResult> {
	private Context mContext;
	private TaskCallBack mCallBack;
	private int backFlag;
	/**
	 * Holds the text of the latest failed batch; later failures overwrite earlier ones, and it
	 * stays null when every insert succeeded.
	 */
	private String restoreError;

	public GetSysUserLocalTask(Context context, TaskCallBack callBack, int backFlag) {
		mContext = context;
		mCallBack = callBack;
		this.backFlag = backFlag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so the dialog is up before the network
		// call; the matching dismiss is the last step of onPostExecute.
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(String... params) {
		Object[] arrParam = { backFlag };
		Type zipType = new TypeToken<List<MciLocalBook>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSysUserLocal",
				KLApplication.getInstance().getSignatureInstence(
						UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				null, TaskParam.paraGetSysUserLocal, arrParam);
		// A successful reply with null content restores nothing and is still reported as success.
		if (mResult != null && mResult.getSuccess() && mResult.getContent() != null) {
			for (MciLocalBook book : (List<MciLocalBook>) mResult.getContent()) {
				// One raw contact with its name and number.
				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				// A null account type and name create the raw contact without an account.
				ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
						.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
				// Back reference 0 fills RAW_CONTACT_ID with the id from the first operation in
				// this batch, so the raw contact insert has to stay first.
				ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
						.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
						.withValue(StructuredName.DISPLAY_NAME, book.getFName()).build());
				ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
						.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, book.getFMobiPhone())
						.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
				try {
					mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
				} catch (Exception e) {
					e.printStackTrace();
					restoreError = e.toString();
				}
			}
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		if (mCallBack != null) {
			if (result == null) {
				mCallBack.onNoWeb(TASK_ID_LIST.METHOD_GET_SYS_USER_LOCAL);
			} else if (result.getSuccess() && restoreError == null) {
				mCallBack.onSuccess(TASK_ID_LIST.METHOD_GET_SYS_USER_LOCAL, result.getContent());
			} else {
				// When the reply itself succeeded, the failure came from a contact insert, so
				// restoreError is passed; otherwise the server's message is.
				mCallBack.onFail(TASK_ID_LIST.METHOD_GET_SYS_USER_LOCAL,
						result.getSuccess() ? restoreError : result.getMsg());
			}
		}
		KLApplication.DialogDismiss();
	}
}
