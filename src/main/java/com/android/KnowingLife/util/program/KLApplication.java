package com.android.KnowingLife.util.program;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.xfxc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: app-wide progress dialog, exit, login hooks, and what every web call sends
 * along (signature and device parameters).
 */
public class KLApplication extends Application {
	private static KLApplication instance;
	private static ProgressDialog progressDialog;
	private MobileParam mobileParam;
	private NormalTextDialog loginDialog;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static KLApplication getInstance() {
		return instance;
	}

	/** Shows the one app-wide progress dialog with the given text, replacing one still showing. */
	public static void ShowDialog(Context context, String message) {
		DialogDismiss();
		progressDialog = ProgressDialog.show(context, null, message);
	}

	public static void DialogDismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/** Finishes every activity kept by ExitApplication. */
	public static void exitApp() {
		ExitApplication.exit();
	}

	/**
	 * Called once a user is saved by UserUtil: the cached user is reloaded, the sites tab asked for
	 * its first download and IM signs in with it.
	 */
	public static void afterLogin(Activity activity) {
		LoginActivity.isUnLoginLook = false;
		MainFragmentSite.isFirstDownSite = true;
		UserUtil.refreshCurrentUser();
		new Thread(new Runnable() {
			@Override
			public void run() {
				CCPHelper.getInstance().loginCCP();
			}
		}).start();
	}

	/** The app's version code, 0 when the package can't be read. */
	public static int getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The signature every web call carries: user id (or user name at login) and password. */
	public String getSignatureInstence(String uid, String password) {
		return uid + ":" + password;
	}

	public MobileParam getMobileParamInstence() {
		if (mobileParam == null) {
			mobileParam = new MobileParam(Build.VERSION.RELEASE, new DeviceUtil().getDeviceId());
		}
		return mobileParam;
	}

	/** Asks the user to log in; the positive answer opens LoginActivity. */
	public void pleaseLogin(final Activity activity) {
		loginDialog = new NormalTextDialog(activity, "提示", R.style.MyDialog,
				activity.getString(R.string.unlogin_toast), "登录", "取消", new DialogListener() {
					@Override
					public void onPositive() {
						loginDialog.dismiss();
						activity.startActivity(new Intent(activity, LoginActivity.class));
					}

					@Override
					public void onNegative() {
						loginDialog.dismiss();
					}
				});
		loginDialog.show();
	}

	/** The device parameters sent as MobileParam (JSON names as the backend's). */
	public static class MobileParam {
		private String FSysVer;
		private String FSerialNo;

		public MobileParam(String sysVer, String serialNo) {
			FSysVer = sysVer;
			FSerialNo = serialNo;
		}

		public String getFSysVer() {
			return FSysVer;
		}

		public String getFSerialNo() {
			return FSerialNo;
		}
	}
}
