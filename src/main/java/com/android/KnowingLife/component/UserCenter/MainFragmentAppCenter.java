package com.android.KnowingLife.component.UserCenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.component.ContactGroup.SiteUserMemberCollectActivity;
import com.android.KnowingLife.component.Media.MediaMyNoticeActivity;
import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.adapter.AppCenterFunctionAdapter;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.GradeView;
import com.android.KnowingLife.ui.widget.entity.RoundImageView;
import com.android.KnowingLife.ui.widget.entity.ScrollLayout;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Account-centre tab: shows the signed-in user's profile, grade, coins, tasks and latest message,
 * plus a paged grid of feature shortcuts. It is the callback for its own user-info request.
 */
public class MainFragmentAppCenter extends Fragment implements TaskCallBack, CCPHelper.RegistCallBack,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View curView;
	private RoundImageView userImage;
	private TextView tvUserName;
	private TextView tvLoginAlert;
	private TextView tvTaskCount;
	private List<ContentIcon> iconList = new ArrayList<ContentIcon>();
	private GradeView mGradeView;
	private TextView userGradeName;
	private TextView tvGoldCount;
	private Activity mainActivity;

	private NormalTextDialog noWebdialog;

	/**
	 * A single static slot is shared by the scan-result dialog and the failure dialog. Each
	 * listener dismisses whichever dialog was assigned last.
	 */
	private static NormalTextDialog mNormalDialog;
	private ScrollLayout mScrollLayout;

	private List<MciUserMessage> message = new ArrayList<MciUserMessage>();
	private RelativeLayout llMessage;
	private TextView tvMessageCount;
	private TextView tvMessageCountInfo;
	private int messageCount;
	private String messageTitle;
	private TextView tvLine;
	private RelativeLayout llThank;
	private TextView tvTime;

	private LinearLayout llUserState;

	private BroadcastReceiver mItemViewListClickReceiver;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:// 登录初始化
				dismissDialogs(0);
				UserUtil.refreshCurrentUser();
				setUserInfoDisplay();// 显示用户信息

				break;

			}
		}
	};

	/**
	 * This flag is static and shared by all instances. onFail's positive action sets it, and
	 * dismissDialogs clears it after closing the application dialog.
	 */
	public static boolean isShowProgressBar = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		mainActivity = getActivity();

	}

	@Override
	public void onResume() {
		super.onResume();
		// When logged in, this shows cached user data first and then requests fresh data from the
		// server. Otherwise only the empty state is shown.
		if (UserUtil.isUserLogin()) {
			initData();
			setUserInfo();
			refreshUserInfo();
		} else {
			setEmptyUserInfo();
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		/**
		 * 注册本地广播
		 */
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.CART_BROADCAST");
		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				/**
				 * 刷新用户信息
				 */
				System.out.println("OK");
				refreshUserInfo();

			}
		};
		// A new receiver is registered each time onActivityCreated runs. Every CART_BROADCAST
		// triggers a server refresh of the user info.
		localBroadcastManager.registerReceiver(mItemViewListClickReceiver, filter);

	}

	@Override
	public void onDestroyView() {
		if (mItemViewListClickReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
			mItemViewListClickReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		curView = inflater.inflate(R.layout.main_fragment_app_center, null);
		initView(curView);
		if (UserUtil.isUserLogin()) {
			UserUtil.refreshCurrentUser();
		}
		return curView;
	}

	private void initData() {
		// onCreate and onResume both call initData. Without this check, every resume would append
		// another 8 entries.
		if (iconList.size() == 0) {
			seticonList();
		}
		if (UserUtil.isUserLogin()) {
			// The registration callback is attached only for a logged-in user.
			CCPHelper.getInstance().setRegistCallback(this);
		}
	}

	/**
	 * 刷新界面的信息，比如用户信息，消息条数等
	 */
	private void refreshUserInfo() {
		// No parameters are sent. The result arrives in this fragment's onSuccess or onFail.
		GetWebResult.getWebResultByCallBack(mainActivity, GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_INFO, null,
				this);
	}

	private void initView(View view) {
		tvTime = (TextView) view.findViewById(R.id.main_fragment_app_center_tv_my_message_time);
		userImage = (RoundImageView) view.findViewById(R.id.main_fragement_app_center_roundimage_user_image);
		userImage.setOnClickListener(this);
		llUserState = (LinearLayout) view.findViewById(R.id.main_fragement_app_center_user_state);

		llMessage = (RelativeLayout) view.findViewById(R.id.main_fragement_app_center_rl_my_message);
		llMessage.setOnClickListener(this);
		tvLine = (TextView) view.findViewById(R.id.main_fragement_app_center_site_helper_line);
		llThank = (RelativeLayout) view.findViewById(R.id.main_fragement_app_center_site_helper);
		llThank.setOnClickListener(this);
		String lastSelect = "";
		if (!TextUtils.isEmpty(lastSelect)) {
			llThank.setVisibility(View.GONE);
			tvLine.setVisibility(View.GONE);
		} else {
			llThank.setVisibility(View.VISIBLE);
			tvLine.setVisibility(View.VISIBLE);
		}
		tvLoginAlert = (TextView) view.findViewById(R.id.main_fragement_app_center_login_alert);
		tvTaskCount = (TextView) view.findViewById(R.id.main_fragment_app_center_no_finish_task_count);
		tvMessageCountInfo = (TextView) view.findViewById(R.id.main_fragement_app_centert_tv_my_message_last);
		tvLoginAlert.setOnClickListener(this);
		// The login prompt and the user-state block are shown mutually exclusively.
		if (UserUtil.isUserLogin()) {
			tvLoginAlert.setVisibility(View.GONE);
		} else {
			llUserState.setVisibility(View.GONE);
			tvLoginAlert.setVisibility(View.VISIBLE);
		}

		mGradeView = (GradeView) view.findViewById(R.id.main_fragement_app_center_user_score_and_task);

		userGradeName = (TextView) view.findViewById(R.id.main_fragment_app_center_user_grades_name);

		tvMessageCount = (TextView) view.findViewById(R.id.main_fragment_app_center_tv_my_message_count);

		tvUserName = (TextView) view.findViewById(R.id.main_fragement_app_center_tv_user_name);
		tvGoldCount = (TextView) view.findViewById(R.id.main_fragment_app_center_grades_count);

		ImageView setting = (ImageView) view.findViewById(R.id.main_fragement_app_center_btn_title_bar_setting);
		setting.setOnClickListener(this);

		mScrollLayout = (ScrollLayout) view.findViewById(R.id.main_fragement_app_center_function);

		// Each GridView page has 4 columns and takes 8 icons, so the page count rounds up. For
		// example, 8 icons give 1 page and 9 icons would give 2 pages.
		int PageCount = (int) Math.ceil(iconList.size() / 8f);// 每页8项
		for (int i = 0; i < PageCount; i++) {
			GridView appPage = new GridView(mainActivity);
			appPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Each page's adapter receives its page index together with the whole icon list.
			AppCenterFunctionAdapter appCenterFunctionAdapter = new AppCenterFunctionAdapter(mainActivity, i, iconList);
			appPage.setAdapter(appCenterFunctionAdapter);
			appPage.setOnItemClickListener(this);
			appPage.setNumColumns(4);
			mScrollLayout.addView(appPage);
		}
	}

	/**
	 * 设置用户信息
	 */
	private void setUserInfo() {
		if (UserUtil.isUserLogin()) {
			setUserInfoDisplay();
		}
	}

	/**
	 * dialogId is not read. The only effect is closing the application dialog when the static flag
	 * is set.
	 */
	void dismissDialogs(int dialogId) {
		if (isShowProgressBar) {
			KLApplication.DialogDismiss();
			isShowProgressBar = false;
		}
	}

	/**
	 * 登陆后显示用户信息
	 */
	private void setUserInfoDisplay() {
		MciUser user = UserUtil.getUserInfo();
		// If no user is cached, the views keep whatever they showed before.
		if (user != null) {
			tvLoginAlert.setVisibility(View.GONE);
			llUserState.setVisibility(View.VISIBLE);
			ShowImageView showImage = new ShowImageView(mainActivity);
			showImage.setPicture(userImage, UserUtil.getUserInfo().getFHeadURL(), R.drawable.icon_user_h);
			tvUserName.setText(user.getFUserName());
			// 是否有用户等级信息
			if (user.getOUserGrade() != null) {
				mGradeView.setParam(user.getOUserGrade().getFCrownCount(), user.getOUserGrade().getFSunCount(), user
						.getOUserGrade().getFMoonCount(), user.getOUserGrade().getFStarCount());
				userGradeName.setText(user.getOUserGrade().getFName());
			}

			// The leading space separates the coin count from the preceding label.
			tvGoldCount.setText(" " + user.getFCoin());
			int taskCount = user.getFUnTaskCount();
			tvTaskCount.setText(taskCount
					+ getResources().getString(R.string.main_fragment_app_center_grade_task));

			// The message list is never reassigned, so in practice this branch depends only on
			// messageCount being non-zero.
			if (messageCount != 0 && message != null) {
				// The title is split at its last '{'. The tail from '{' onward is replaced by two
				// spaces in the shown title. That tail, cut before its last ':', feeds the time
				// view. For example, "Hi{a:b" shows "Hi  " and passes "{a" to the time filter.
				if (messageTitle.lastIndexOf('{') != -1) {
					String newString = messageTitle.substring(messageTitle.lastIndexOf('{'));
					// This rewrites messageTitle in place. A later display without a fresh
					// onSuccess finds no '{' and leaves the message views as they were.
					messageTitle = messageTitle.replace(newString, "  ");
					tvMessageCount.setVisibility(View.VISIBLE);
					tvMessageCount.setText(messageCount > 99 ? "99" : "" + messageCount);
					tvMessageCountInfo.setText(messageTitle);
					if (newString.lastIndexOf(':') != -1) {
						newString = newString.substring(0, newString.lastIndexOf(':'));
						tvTime.setText(StringUtil.stringFilterSpace(newString));
					}
				}

			} else {
				tvMessageCount.setVisibility(View.GONE);
				tvMessageCountInfo.setText("没有新的消息");
			}

		}
	}

	/**
	 * 未登陆设置空用户信息
	 */
	private void setEmptyUserInfo() {
		tvLoginAlert.setVisibility(View.VISIBLE);
		llUserState.setVisibility(View.GONE);
		ShowImageView showImage = new ShowImageView(mainActivity);
		showImage.setPicture(userImage, "", R.drawable.icon_user_xfxc2);
	}

	/**
	 * 设置之家功能列表
	 */
	private void seticonList() {
		// Call order fixes the grid order. These 8 entries fill exactly one page.
		ContentIcon jionSiteVerify = new ContentIcon();
		createItem(jionSiteVerify, R.string.main_fragment_app_center_join_site_verify,
				R.drawable.icon_more_wall_approve);
		createItem(jionSiteVerify, R.string.main_fragment_app_center_my_media, R.drawable.icon_more_wall_smartinfo);
		createItem(jionSiteVerify, R.string.main_fragment_app_center_mark_contact,
				R.drawable.icon_more_wall_common_contact);
		createItem(jionSiteVerify, R.string.main_fragment_app_center_contact_backup, R.drawable.icon_more_wall_backup);
		createItem(jionSiteVerify, R.string.main_fragment_app_center_market, R.drawable.icon_more_wall_label);
		createItem(jionSiteVerify, R.string.main_fragment_app_center_chart_topping, R.drawable.icon_more_wall_up);
		createItem(jionSiteVerify, R.string.main_fragment_app_center_share, R.drawable.icon_more_wall_shareapp);
		createItem(jionSiteVerify, R.string.main_fragment_app_center_scan_quickmark, R.drawable.icon_more_wall_more);
	}

	private void createItem(ContentIcon item, int id, int id2) {
		ContentIcon item1 = new ContentIcon();
		item1.setStringID(id);
		item1.setSourceID(id2);
		iconList.add(item1);
	}

	@Override
	public void onRegistResult(int reason, String error) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.main_fragement_app_center_roundimage_user_image:
			UserUtil.getUserInfo();
			if (UserUtil.isUserLogin()) {
				Intent intent = new Intent(mainActivity, UserCenterActivity.class);
				// This extra key tells the started screen where it was opened from.
				intent.putExtra("start LoginActivity from", "AppMainActivity");
				startActivity(intent);
			} else {
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}

			break;
		// 点击设置
		case R.id.main_fragement_app_center_btn_title_bar_setting:
			if (UserUtil.isUserLogin()) {
				Intent intent = new Intent();
				intent.setClass(mainActivity, SettingAtivity.class);
				mainActivity.startActivity(intent);
			} else {
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}

			break;
		// 登陆提示
		case R.id.main_fragement_app_center_login_alert:
			Intent intent = new Intent(mainActivity, LoginActivity.class);
			intent.putExtra("start LoginActivity from", "AppMainActivity");
			startActivity(intent);
			break;

		case R.id.main_fragement_app_center_rl_my_message:// 点击消息
			if (UserUtil.isUserLogin()) {
				Intent newIntent = new Intent();
				newIntent.setClass(mainActivity, MyMessageActivity.class);
				mainActivity.startActivity(newIntent);
			} else {
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}
			break;

		case R.id.main_fragement_app_center_site_helper:
			Intent helperIntent = new Intent();
			helperIntent.setClass(mainActivity, AppCenterThankActivity.class);
			mainActivity.startActivity(helperIntent);
			break;

		default:
			break;
		}
	}

	private void userCenter() {
		Intent intent = new Intent();
		intent.setClass(mainActivity, UserCenterActivity.class);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 处理扫描结果（在界面上显示）
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = intent.getExtras();
			String scanResult = bundle.getString("result");
			ToastUtil.showToast(scanResult);

			mNormalDialog = new NormalTextDialog(mainActivity,
					getString(R.string.main_fragment_user_zxing_go_url), R.style.MyDialog, scanResult,
					"\u786e\u5b9a", "\u53d6\u6d88", new DialogListener() {

						@Override
						public void onPositive() {
							Intent intent = new Intent();
							intent.setClass(mainActivity, SocializeShareActivity.class);
							startActivity(intent);
						}

						@Override
						public void onNegative() {
							mNormalDialog.dismiss();
						}
					});
			mNormalDialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items are recognised by their displayed label text compared against string resources, so
		// the labels must stay distinct.
		AppCenterFunctionAdapter.AppItem item = (AppCenterFunctionAdapter.AppItem) view.getTag();
		String itemName = item.mAppName.getText().toString();

		Intent intent = new Intent();
		if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_join_site_verify))) {
			if (UserUtil.isUserLogin()) {
				intent.setClass(mainActivity, JoinSiteVerifyActivity.class);
				startActivity(intent);
			} else {
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}

		} else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_my_media))) {
			if (UserUtil.isUserLogin()) {
				intent.setClass(mainActivity, MediaMyNoticeActivity.class);
				startActivity(intent);
			} else {
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}

		} else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_mark_contact))) {
			if (UserUtil.isUserLogin()) {
				intent.setClass(mainActivity, SiteUserMemberCollectActivity.class);
				startActivity(intent);
			} else {
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}

		} else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_contact_backup))) {
			if (UserUtil.isUserLogin()) {
				intent.setClass(mainActivity, AppContactBackUpActivity.class);
				startActivity(intent);
			} else {
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}

		} else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_market))) {
			if (UserUtil.isUserLogin()) {
				intent.setClass(mainActivity, AppMyInterestActivity.class);
				startActivity(intent);
			} else {
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}

		} else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_chart_topping))) {
			// Ranking, sharing and scanning do not require login. The first five items do.
			intent.setClass(mainActivity, AppUserRankActivity.class);
			startActivity(intent);
		} else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_share))) {
			intent.setClass(mainActivity, SocializeShareActivity.class);
			startActivity(intent);
		} else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_scan_quickmark))) {
			ToastUtil.showToast("\u656c\u8bf7\u5173\u6ce8");

		}

	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		mNormalDialog = new NormalTextDialog(mainActivity, "\u63d0\u793a",
				R.style.MyDialog, errMsg + "，是否重新登陆",
				"\u786e\u5b9a", "\u53d6\u6d88", new DialogListener() {

					@Override
					public void onPositive() {
						// Setting the flag here lets the next dismissDialogs call close the
						// application-wide dialog.
						isShowProgressBar = true;
						Intent intent = new Intent();
						intent.setClass(mainActivity, LoginActivity.class);
						// The session is logged out and the app exited before LoginActivity starts
						// with CLEAR_TOP. The hosting activity is then finished.
						UserUtil.logout();
						KLApplication.exitApp();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						mNormalDialog.dismiss();
						mainActivity.finish();

					}

					@Override
					public void onNegative() {
						mNormalDialog.dismiss();
						KLApplication.DialogDismiss();

					}
				});
		mNormalDialog.show();
		// The application-wide progress dialog closes as soon as the retry prompt is shown.
		KLApplication.DialogDismiss();// 关闭dialog

	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {

	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		switch (task_id) {
		case METHOD_GET_SYS_USER_INFO:
			// This cast relies on this task always delivering an MciUser.
			MciUser mUser = (MciUser) retObject;
			DBUserOperation oper = new DBUserOperation();
			// Organisation rows are cleared first and written back only when the server list is
			// non-empty. An empty or null list therefore leaves the table empty and insertCompany
			// at 0.
			oper.deleteTBuserOrgan();
			// The new record is saved together with the password already stored locally for the
			// current user.
			UserUtil.insertOrUpdateUserInfo(mUser, UserUtil.getUserInfo().getPassword());
			List<String> myCompany = mUser.getLOrgan();
			// This resets to 0 before the insert so the flag reads 1 only when company rows were
			// actually written.
			SharedPreferencesUtil.setIntValueByKey("insertCompany", 0);
			// A null or empty sex value maps to index 2. A non-empty value matching none of the
			// three literals leaves the stored index unchanged.
			if (!TextUtils.isEmpty(mUser.getFSex())) {
				if (mUser.getFSex().equals("\u7537")) {
					SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 0);
				} else if (mUser.getFSex().equals("\u5973")) {
					SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 1);
				} else if (mUser.getFSex().equals("\u4fdd\u5bc6")) {
					SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 2);
				}
			} else {
				SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 2);
			}

			int userMessage = mUser.getFUnReadUsrCount();
			int sysMessage = mUser.getFUnReadSysCount();
			int orgMessage = mUser.getFUnReadOrgCount();
			// The badge shows the sum of the three unread counts. For example, 2 user, 1 system
			// and 0 organisation messages give 3.
			messageCount = userMessage + sysMessage + orgMessage;
			tvMessageCount.setText("" + messageCount);
			messageTitle = mUser.getFLastMsgTitle();

			if (myCompany != null && myCompany.size() > 0) {
				DBUserOperation operation = new DBUserOperation();
				operation.insertOrUpdateCompanyInfo(String.valueOf(UserUtil
						.getFUID()), myCompany);
				SharedPreferencesUtil.setIntValueByKey("insertCompany", 1);

			}
			// 保存本地数据量
			int couldCount = mUser.getFLocalCount();
			SharedPreferencesUtil.setIntValueByKey("couldCount", couldCount);
			// 刷新UI
			mHandler.sendEmptyMessage(0);
			break;

		default:
			break;
		}

	}
}
