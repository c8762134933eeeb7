package com.android.KnowingLife.util.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.util.program.KLApplication;

/**
 * Compares the server's version with the app's and, when the server's is newer, asks to update;
 * updating opens the app's download page.
 */
public class UpdateApkManager {
	private Context context;
	/** Server version number, version name, update log, status code, planned stop time. */
	private String[] versionInfo;

	public UpdateApkManager(Context context, String[] versionInfo, String from) {
		this.context = context;
		this.versionInfo = versionInfo;
	}

	public void checkUpdateInfo() {
		if (Integer.parseInt(versionInfo[0]) <= KLApplication.getCurrentVersion(context)) {
			return;
		}
		String message = versionInfo[2];
		if (versionInfo[4] != null && versionInfo[4].length() > 0) {
			message += "\n当前版本将于" + versionInfo[4] + "停止使用";
		}
		new AlertDialog.Builder(context).setTitle("发现新版本 " + versionInfo[1]).setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (WebHttpPost.downUrl == null) {
							WebHttpPost.initWebData(context);
						}
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WebHttpPost.downUrl)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
