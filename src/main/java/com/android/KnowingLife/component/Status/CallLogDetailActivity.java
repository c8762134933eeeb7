/*
 * Shows the detail screen for one call log entry that arrives as the serializable extra "log", and
 * offers actions on its number: dial, delete, favorite, add to contacts, and chat, invite or SMS.
 * onCreate runs initData (read the entry and load that number's history), then initView, which
 * ends in initValues to fill the views. initValues also checks the local VoIP table and starts
 * GetCloVoipInfoThread; its result returns through onSuccecss or onFailed to mHandler, which sets
 * mciCloVoipInfo and switches between chat and invite controls. Click handlers treat a null
 * mciCloVoipInfo as "invite" and a non-null one as "open VoipIMChatActivity". Favorite and score
 * requests go through GetWebResult with this activity as TaskCallBack, with isCollect as state
 * shared between request and reply.
 */
package com.android.KnowingLife.component.Status;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUserCloVoip;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBContactsOperation;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.GetCloVoipInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberCollectTask;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.SendMsgUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/***
 * @Description：通话记录明细
 */
public class CallLogDetailActivity extends BaseActivity implements
		View.OnClickListener,TaskCallBack,WebThreadCallBackInterface,SharedHelper.SharedCallBack{

	/**
	 * Favorite flag of the shown member, 1 or 0, seeded from the entry in initValues only when
	 * collecting is allowed; otherwise it keeps its default 0.
	 */
	private int isCollect;
	/**
	 * Boolean copy of isCollect, set only after the server confirms a favorite change, then
	 * written to the checkbox and both local stores.
	 */
	private boolean boolCollect;
	/**
	 * What values for mHandler: onSuccecss posts SUCCESS with the lookup content, onFailed posts
	 * FAILED with no object.
	 */
	protected static final int SUCCESS = 0;
	protected static final int FAILED = 1;
	/**
	 * Remote VoIP info for this number; null until the network lookup returns a record whose
	 * mobile matches the logged number, and null again when it does not match.
	 */
	private MciCloVoipInfo mciCloVoipInfo;
	private NormalTextDialog sdialog;
	private ListView lvHistory;
	private CallEntry callEntry;
	private ArrayList<CallEntry> callEntryList;
	private TextView tvNumber;
	private TextView tvMemberName;
	private CircleImageView ivPhoto;
	private CheckBox cbCollect;
	private ImageButton btnBack;
	private LinearLayout llAdd;
	private LinearLayout llChat;
	private GetPhotoView getPhotoView;
	private TextView tvChat;

	// 邀请文字
	private TextView tvInvite;
	private RelativeLayout progressBarRelativeLayout;
	/**
	 * Invitation text built in onCreate, used both as the SMS body in sendMsg and as the WeChat
	 * share text.
	 */
	private String shareContent = "";
	private PostSiteMemberCollectTask mPostSiteMemberCollectTask;
	private int shareType = 0;
	private GetCloVoipInfoThread getVoipThread;
	private TextView tvCompanyName;
	private TextView tvAddressOrCompany;
	private TextView tvDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must come before initView, because initValues reads callEntry and
		// callEntryList.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log_detail_layout);
		this.initData();
		this.initView();

		// 初始化分享面板
		SharedHelper.getInstance().configPlatforms(this);
		// Share text is four string resources joined in order: start phrase, app name, end phrase,
		// download page.
		shareContent = getResources().getString(
				R.string.socialize_share_content_start)
				+ getResources().getString(R.string.app_name)
				+ getResources().getString(
						R.string.socialize_share_content_end)
				+ getResources().getString(R.string.app_download_page);

		// Clears the "isComeNotice" preference to 0 each time this screen is created.
		SharedPreferencesUtil.setIntValueByKey("isComeNotice", 0);
	}

	// 显示View组件
	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.status_call_detail_info_back);
		btnBack.setOnClickListener(this);
		ivPhoto = (CircleImageView) findViewById(R.id.status_call_detail_info_member_icon);
		tvMemberName = (TextView) findViewById(R.id.status_call_detail_info_member_name);
		tvNumber = (TextView) findViewById(R.id.status_call_detail_info_phone_number);
		tvNumber.setOnClickListener(this);
		tvAddressOrCompany = (TextView) findViewById(R.id.status_call_detail_info_address_or_company);
		lvHistory = (ListView) findViewById(R.id.status_call_detail_info_callLog_history);
		cbCollect = (CheckBox) findViewById(R.id.status_call_detail_info_collect_cb);
		cbCollect.setOnClickListener(this);
		tvDelete = (TextView) findViewById(R.id.status_call_detail_info_delete);
		tvDelete.setOnClickListener(this);
		llAdd = (LinearLayout) findViewById(R.id.status_call_detail_info_add);
		llAdd.setOnClickListener(this);
		llChat = (LinearLayout) findViewById(R.id.status_call_detail_info_chat);
		llChat.setOnClickListener(this);
		// Chat and invite controls start hidden with the loading overlay shown; the local VoIP
		// check or the network result decides which one appears.
		llChat.setVisibility(View.GONE);
		tvInvite = (TextView) findViewById(R.id.status_call_detail_info_invite_tv);
		tvInvite.setOnClickListener(this);
		tvInvite.setVisibility(View.GONE);
		progressBarRelativeLayout = (RelativeLayout) findViewById(R.id.call_log_detail_pb_loading);
		progressBarRelativeLayout.setVisibility(View.VISIBLE);
		tvChat = (TextView) findViewById(R.id.status_call_detail_chat_tv);
		tvChat.setOnClickListener(this);
		// Filled last, after every view reference above is assigned, since initValues writes into
		// all of them.
		initValues();
	}

	/**
	 * @Description：为控件赋值
	 */
	private void initValues() {
		// History list holds every call entry loaded for this same number in initData.
		CallDetailAdapter adapter = new CallDetailAdapter(CallLogDetailActivity.this,callEntryList);
		lvHistory.setAdapter(adapter);

		// 是否可以收藏
		if (callEntry.getIsCanCollect() == 1) {
			isCollect = callEntry.getIsCollect();
			if (isCollect == 1) {
				cbCollect.setButtonDrawable(R.drawable.icon_favorite_add);
			} else {
				cbCollect.setButtonDrawable(R.drawable.icon_favorite);
			}
		} else {
			cbCollect.setVisibility(View.GONE);
		}
		// 设置图片
		if (!callEntry.getsImageURL().equals("")) {
			ShowImageView sv = new ShowImageView(
					CallLogDetailActivity.this);
			sv.setPicture(ivPhoto, callEntry.getsImageURL(),
					R.drawable.icon_more_account_head);
		} else {
			// Phone filter URI matches contacts by number; only the first matching row's
			// contact_id is used.
			Uri uriNumber2Contacts = Uri.parse("content://com.android.contacts/"
					+ "data/phones/filter/" + callEntry.getsPhoneNum());
			Cursor cursorCantacts = getContentResolver().query(
					uriNumber2Contacts, null, null, null, null);
			if (cursorCantacts.getCount() > 0) {
				cursorCantacts.moveToFirst();
				Long contactID = cursorCantacts.getLong(cursorCantacts
						.getColumnIndex("contact_id"));
				Uri uri = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI, contactID);
				InputStream input = ContactsContract.Contacts
						.openContactPhotoInputStream(getContentResolver(), uri);
				// openContactPhotoInputStream gives null when the contact has no photo, and
				// decodeStream returns null for a null stream, so the default head is shown in
				// that case.
				Bitmap btContactImage = BitmapFactory.decodeStream(input);
				Log.i("info", "bt======" + btContactImage);
				if (btContactImage == null) {
					ivPhoto.setImageResource(R.drawable.icon_more_account_head);
				} else {
					ivPhoto.setImageBitmap(btContactImage);
				}
			} else {
				ivPhoto.setImageResource(R.drawable.icon_more_account_head);
			}
			cursorCantacts.close();
		}
		tvCompanyName = (TextView) findViewById(R.id.status_call_detail_info_address_or_company_name);
		// Shows the name when present, otherwise the number, so the title is never empty.
		if (callEntry.getsName() != null && !callEntry.getsName().equals("")) {
			tvMemberName.setText(callEntry.getsName());
		} else {
			tvMemberName.setText(callEntry.getsPhoneNum());
		}

		// Only region is coerced from null to ""; company and job are compared with equals
		// directly and must be non-null.
		String strRegion = callEntry.getsRegion() == null ? "" : callEntry.getsRegion();
		String strCompany = callEntry.getsCName();
		String strJob = callEntry.getJob();
		tvNumber.setText(callEntry.getsPhoneNum());
		
		// 既有公司名称，又有职务
		if (!strCompany.equals("") && !strJob.equals("")) {
			tvCompanyName.setVisibility(View.VISIBLE);
			tvAddressOrCompany.setVisibility(View.VISIBLE);
			tvAddressOrCompany.setText(strJob);
			tvCompanyName.setText(strCompany);
		}
		// 无公司名称，无职务，非空地区位置
		if (strCompany.equals("") && strJob.equals("") && (strRegion != null)
				&& !strRegion.equals("")) {
			tvAddressOrCompany.setVisibility(View.VISIBLE);
			// Region alone goes into the single line with a trailing space appended.
			tvAddressOrCompany.setText(strRegion + " ");
		}
		// 有职务，并且位置非空
		if ( strCompany.equals("") && !strJob.equals("")
				&& !strRegion.equals("")) {
			tvAddressOrCompany.setVisibility(View.VISIBLE);
			tvCompanyName.setVisibility(View.VISIBLE);
			tvAddressOrCompany.setText(strJob);
			tvCompanyName.setText(strRegion);
		}
		// 无公司名称，无职务，无位置
		if (strCompany.equals("") && strJob.equals("") && strRegion.equals("")) {
			tvCompanyName.setVisibility(View.GONE);
			tvAddressOrCompany.setVisibility(View.GONE);
		}
		// 如果不是号码通讯录
		if (callEntry.getIsAdd() == 1) {
			llAdd.setVisibility(View.VISIBLE);
		} else {
			llAdd.setVisibility(View.GONE);
		}
		//是否是手机号
		if (StringUtil.isCellPhoneNumber(callEntry.getsPhoneNum())) {
			Cursor cursor = new DBService()
					.getVoipUserInfoByPhoneNum(callEntry.getsPhoneNum());
			if (cursor != null && cursor.moveToNext()) {
				do {
					String voipAccount = cursor.getString(cursor
							.getColumnIndex("voIpAccount"));
					if (!TextUtils.isEmpty(voipAccount)) {
						tvInvite.setVisibility(View.GONE);
						tvChat.setVisibility(View.VISIBLE);
						llChat.setVisibility(View.VISIBLE);
						progressBarRelativeLayout.setVisibility(View.GONE);
					} else {
						tvInvite.setVisibility(View.VISIBLE);
						tvChat.setVisibility(View.GONE);
						llChat.setVisibility(View.VISIBLE);
						progressBarRelativeLayout.setVisibility(View.GONE);
					}
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			// The network lookup starts whatever the local table said, so mHandler may later
			// override the controls set above.
			getVoipUserInfoFromNet(callEntry.getsPhoneNum());
			
		}else {
			// Non-mobile numbers skip the VoIP lookup entirely; the invite label becomes "短信" and
			// tapping it opens an SMS.
			progressBarRelativeLayout.setVisibility(View.GONE);
			llChat.setVisibility(View.VISIBLE);
			tvChat.setVisibility(View.GONE);
			tvInvite.setVisibility(View.VISIBLE);
			tvInvite.setText("短信");
		}
	}

	/*** 通过网络获取远端的moVOIPInfo */
	private void getVoipUserInfoFromNet(String phoneNum) {
		// The worker gets the entry's number in a one-element array and this activity as its
		// callback target.
		getVoipThread = new GetCloVoipInfoThread(this,new String[]{callEntry.getsPhoneNum()});
		ExecutorService threadPool = ThreadPool.getThreadPoolService();
		threadPool.execute(getVoipThread);
	}

	// 初始化数据
	private void initData() {
		if (getIntent() != null) {
			// Reads the entry this screen displays; everything after depends on it being present.
			callEntry = (CallEntry) getIntent().getSerializableExtra("log");
		} else {
			finish();
		}
		new DBContactsOperation();
		// Loads all call entries sharing this entry's number for the history list.
		callEntryList = DBContactsOperation.getCallEntries(callEntry
				.getsPhoneNum());
	}

	/**
	 * Confirmation before deleting; on confirm, every tbCallLog row with this number is removed,
	 * not only the shown call, and the screen closes.
	 */
	private void showDialogByStrPoinit(String message) {
		sdialog = new NormalTextDialog(this, getResources().getString(
				R.string.string_prompt), R.style.MyDialog, message,
				getResources().getString(R.string.dialog_btn), getResources()
						.getString(R.string.cell_btn), new DialogListener() {

					public void onPositive() {
						DBConnection dbConnection = new DBConnection();
						dbConnection.deleteData("tbCallLog",
								" number=? ",
								new String[] { callEntry.getsPhoneNum() + "" });
						finish();
						sdialog.dismiss();
					}

					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});

		sdialog.show();
	}

	@SuppressWarnings("deprecation")
	private void showDialogByStrPoinitMsg(String message) {
		sdialog = new NormalTextDialog(this, getResources().getString(
				R.string.string_prompt_sms), R.style.MyDialog, message,
				getResources().getString(R.string.dialog_btn), getResources()
						.getString(R.string.cell_btn), new DialogListener() {

					public void onPositive() {
						sendMsg();
						sdialog.dismiss();
					}

					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});

		sdialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.status_call_detail_info_delete:
			showDialogByStrPoinit("确定要删除该条记录？");
			break;
		case R.id.status_call_detail_info_back:
			finish();
			break;
		case R.id.status_call_detail_info_collect_cb:
			updateCollectView();
			break;
		case R.id.status_call_detail_info_phone_number:
			// 未获取到远端信息时拨打记录中的号码
			CallUtil.DialPhone(this, mciCloVoipInfo != null
					? mciCloVoipInfo.getFMobiPhone() : callEntry.getsPhoneNum());
			break;
		// Invite label and chat layout share one path. For mobile numbers the user's own VoIP
		// account must exist; with remote info it opens the chat screen, without it the invite
		// sheet. Non-mobile numbers open SMS composing through SendMsgUtil.
		case R.id.status_call_detail_info_invite_tv:
		case R.id.status_call_detail_info_chat:
			//是否是手机号
			if (StringUtil.isCellPhoneNumber(callEntry.getsPhoneNum())) {
				MciUserCloVoip userCloVoip = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount();
				if (userCloVoip !=null) {
					if (mciCloVoipInfo != null) {
						Intent intent = new Intent(CallLogDetailActivity.this,
								com.android.KnowingLife.component.Status.VoipIMChatActivity.class);
						intent.putExtra("remoteVoipUserInfo", mciCloVoipInfo);
						startActivity(intent);
					}else {
						setUserImage();
					}
				}else {
					ToastUtil.showToast("您并未绑定手机号，请到个人中心》点击头像》绑定手机号》重新登录");
				}
			}else {
				SendMsgUtil.sendMsg(callEntry.getsPhoneNum(),null,CallLogDetailActivity.this);
			}
			
			break;
		case R.id.status_call_detail_chat_tv:
			
			MciUserCloVoip userCloVoip = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount();
			if (userCloVoip !=null) {
				// Unlike the chat layout, this label also requires a logged-in user. Without the
				// remote account it reads "邀请" and invites.
				if (mciCloVoipInfo != null && UserUtil.isUserLogin()) {
					Intent intent = new Intent(CallLogDetailActivity.this,
							com.android.KnowingLife.component.Status.VoipIMChatActivity.class);
					intent.putExtra("remoteVoipUserInfo", mciCloVoipInfo);
					startActivity(intent);
				} else if (mciCloVoipInfo == null) {
					setUserImage();
				}
			}else {
				ToastUtil.showToast("您并未绑定手机号，请到个人中心》点击头像》绑定手机号》重新登录");
			}
			break;
		case R.id.status_call_detail_info_add:
			// 把该号码加入到联系人中
			DBContactsOperation.insertNumber(this,callEntry.getsPhoneNum());
			
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void sendMsg() {
		String smsBody = shareContent;
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		PendingIntent sentPI = PendingIntent.getBroadcast(CallLogDetailActivity.this, 0,
				sentIntent, 0);

		// register the Broadcast Receivers
		CallLogDetailActivity.this.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context _context, Intent _intent) {
				// Unregisters on the first broadcast, so each call to sendMsg handles exactly one
				// sent result.
				CallLogDetailActivity.this.unregisterReceiver(this);
				if (getResultCode() == RESULT_OK) {
					ToastUtil.showToast("短信发送成功");
					// 加积分请求
					addScore(2);
					
				} else if (getResultCode() == SmsManager.RESULT_ERROR_GENERIC_FAILURE) {
					ToastUtil.showToast("短信发送失败");
				} else if (getResultCode() == SmsManager.RESULT_ERROR_RADIO_OFF) {
					ToastUtil.showToast("无线连接关闭");
				} else if (getResultCode() == SmsManager.RESULT_ERROR_NULL_PDU) {
					ToastUtil.showToast("PDU失败");
				} else if (getResultCode() == SmsManager.RESULT_ERROR_NO_SERVICE) {
					ToastUtil.showToast("您的手机可能没有插SIM卡");
				} else {
					ToastUtil.showToast("短信发送失败");
				}
			}
		}, new IntentFilter(SENT_SMS_ACTION));
		SmsManager smsManager = SmsManager.getDefault();
		// Only a sent intent is passed; no delivery report is requested.
		smsManager.sendTextMessage(callEntry.getsPhoneNum(), null, smsBody, sentPI, null);
	}

	/**
	 * Shows a two-choice sheet built on GetPhotoView, whose camera button is labelled send-by-SMS
	 * and whose storage button is labelled send-by-WeChat.
	 */
	private void setUserImage() {

		getPhotoView = new GetPhotoView(CallLogDetailActivity.this, 
				getResources().getString(R.string.send_by_msg),
				getResources().getString(R.string.send_by_wx));
		getPhotoView.show();

		getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SMS choice goes through the confirmation dialog before anything is sent.
				showDialogByStrPoinitMsg(shareContent);
				getPhotoView.dismiss();
			}
		});

		getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this activity as share callback, so a completed WeChat share reaches
				// onSharedComplete and adds score type 3.
				SharedHelper.getInstance().postShared(CallLogDetailActivity.this,
						SHARE_MEDIA.WEIXIN, null, shareContent, null, null,
						CallLogDetailActivity.this);
				getPhotoView.dismiss();
			}
		});

	}
	/**
	 * 更新View
	 */
	private void updateCollectView() {
		// isCollect flips before the request is sent (onFail and onNoWeb flip it back). onSuccess
		// reads the new value to decide which state to store locally. Mode 2 removes the favorite
		// and mode 1 adds it. When not logged in, nothing happens.
		if (isCollect == 1 && UserUtil.isUserLogin()) {
			isCollect = 0;
			PostSiteMemberCollect(2);
		} else if (isCollect == 0 && UserUtil.isUserLogin()) {
			isCollect = 1;
			PostSiteMemberCollect(1);
		}
	}
	private void addScore(int type) {
		// Request arguments are the score type followed by 1; type 2 comes from a sent SMS and
		// type 3 from a completed share.
		List<Object> list = new ArrayList<Object>();
		list.add(type);
		list.add(1);
		GetWebResult.getWebResultByCallBack(CallLogDetailActivity.this,
				GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE, list, this);

	}
	/**
	 * 提交收藏或取消收藏请求
	 */
	private void PostSiteMemberCollect(int mode) {
		// Web data is initialised before the request; arguments are the site member id followed by
		// mode, 1 to add and 2 to remove.
		WebHttpPost.initWebData(this);
		List<Object> objList = new ArrayList<Object>();
		objList.add(callEntry.getSiteMemberId());
		objList.add(mode);
		GetWebResult.getWebResultByCallBack(CallLogDetailActivity.this,
				GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK,
				objList, this);
	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST taskId) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST taskId, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		if (taskId == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK) {
			// Undoes the early flip in updateCollectView: 1 - 1 gives 0, 1 - 0 gives 1, so the
			// flag matches the server again.
			isCollect = 1 - isCollect;
		}
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST taskId) {
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (taskId == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK) {
			// Same undo as onFail when there is no network.
			isCollect = 1 - isCollect;
		}
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST taskId, String errMsg) {

	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST taskId) {

	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST taskId, Object retObject) {
		Intent intent;

		switch (taskId){
			case METHOD_POST_UPDATE_USER_SCORE:
				// Score reply is a string; any non-empty text counts as success and shows a toast.
				String successMsg = (String) retObject;
				if (!TextUtils.isEmpty(successMsg)) {
					ToastUtil.showToast("接口分享成功", Toast.LENGTH_LONG);
				}
				break;
			case METHOD_POST_SITE_MEMBERCOLLECT_TASK:
				intent = new Intent();
				// After a favorite change, broadcasts "ChatListFragmentRefresh" and sets the
				// "siteMemberCollect" preference so other screens can reload.
				intent.setAction("ChatListFragmentRefresh");
				context.sendBroadcast(intent);
				SharedPreferencesUtil.setBooleanValueByKey("siteMemberCollect", true);
				// isCollect already holds the new state here, so 1 means the add succeeded. Both
				// local stores, the icon and the entry's flag are updated to match.
				if (isCollect == 1) {
					boolCollect = true;
					cbCollect.setChecked(boolCollect);
					//复制到本地库中
					DBContactsOperation dbContactsOperation =new DBContactsOperation();
					dbContactsOperation.updateSiteMemberInfoIsCollect(callEntry.getSiteCode(),callEntry.getSiteMemberId(),boolCollect);
					DBService dbService = new DBService();
					dbService.updateSiteMemberInfo(callEntry.getSiteCode(),callEntry.getSiteMemberId(),boolCollect);
					cbCollect.setButtonDrawable(R.drawable.icon_favorite_add);
					callEntry.setIsCollect(1);
					Toast.makeText(this, getString(R.string.site_member_detail_info_collect_suc),Toast.LENGTH_LONG).show();
				} else {
					// Removal branch mirrors the add branch with false, the plain icon and flag 0.
					boolCollect = false;
					cbCollect.setChecked(boolCollect);
					//复制到本地库中
					DBContactsOperation dbContactsOperation =new DBContactsOperation();
					dbContactsOperation.updateSiteMemberInfoIsCollect(callEntry.getSiteCode(),callEntry.getSiteMemberId(),boolCollect);
					DBService dbService = new DBService();
					dbService.updateSiteMemberInfo(callEntry.getSiteCode(),callEntry.getSiteMemberId(),boolCollect);
					cbCollect.setButtonDrawable(R.drawable.icon_favorite);
					callEntry.setIsCollect(0);
					Toast.makeText(this, getString(R.string.site_member_detail_info_uncollect_suc),Toast.LENGTH_LONG).show();
				}
				mPostSiteMemberCollectTask = null;
				break;

		}
	}
	/**
	 * Runs the lookup results on the thread that created the activity, so view changes happen
	 * where the views live.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SUCCESS:// 成功返回
					// Keeps the record only if its mobile equals the logged number; otherwise it
					// is discarded and invite is shown, so a mismatched record can never open a
					// chat.
					mciCloVoipInfo = (MciCloVoipInfo) msg.obj;
					//是否是手机号
					if (StringUtil.isCellPhoneNumber(callEntry.getsPhoneNum())) {
						if (
							mciCloVoipInfo != null
								&&callEntry.getsPhoneNum().equals(mciCloVoipInfo.getFMobiPhone())) {
							progressBarRelativeLayout.setVisibility(View.GONE);
							tvInvite.setVisibility(View.GONE);
							tvChat.setVisibility(View.VISIBLE);
							llChat.setVisibility(View.VISIBLE);
						}
						else{
							mciCloVoipInfo = null;
							progressBarRelativeLayout.setVisibility(View.GONE);
							tvInvite.setVisibility(View.VISIBLE);
							tvChat.setVisibility(View.GONE);
							llChat.setVisibility(View.VISIBLE);
						}
					}else {
						// Non-mobile numbers end with only the SMS label visible.
						progressBarRelativeLayout.setVisibility(View.GONE);
						tvInvite.setVisibility(View.VISIBLE);
						tvInvite.setText("短信");
						tvChat.setVisibility(View.GONE);
						llChat.setVisibility(View.GONE);
					}
					break;

				case FAILED:// 失败返回
					// onFailed never attaches an object, so failures from it take the else branch
					// and fall back to the local VoIP table.
					if (msg.obj != null) {
						progressBarRelativeLayout.setVisibility(View.GONE);
						tvInvite.setVisibility(View.VISIBLE);
						tvChat.setVisibility(View.GONE);
						llChat.setVisibility(View.VISIBLE);
					}else {
						//是否是手机号
						if (StringUtil.isCellPhoneNumber(callEntry.getsPhoneNum())) {
							Cursor cursor =
								new DBService()
									.getVoipUserInfoByPhoneNum(
										callEntry.getsPhoneNum());
							// Same local rule as initValues: a non-empty voIpAccount shows chat,
							// otherwise invite, and the last row wins.
							if (cursor != null && cursor.moveToNext()) {
								do {
									String voipAccount =
											cursor.getString(cursor.getColumnIndex(
													"voIpAccount"));
									if (!TextUtils.isEmpty(voipAccount)) {
										progressBarRelativeLayout.setVisibility(View.GONE);
										tvInvite.setVisibility(View.GONE);
										tvChat.setVisibility(View.VISIBLE);
										llChat.setVisibility(View.VISIBLE);
									} else {
										progressBarRelativeLayout.setVisibility(View.GONE);
										tvInvite.setVisibility(View.VISIBLE);
										tvChat.setVisibility(View.GONE);
										llChat.setVisibility(View.VISIBLE);
									}
								} while (cursor.moveToNext());
							} else {
								// With no local row, the chat label is reused as "邀请"; its click
								// finds mciCloVoipInfo null and opens the invite sheet.
								progressBarRelativeLayout.setVisibility(View.GONE);
								tvInvite.setVisibility(View.GONE);
								tvChat.setText("邀请");
								tvChat.setVisibility(View.VISIBLE);
								llChat.setVisibility(View.VISIBLE);
							}
							if (cursor != null) {
								cursor.close();
							}
						}else {
							progressBarRelativeLayout.setVisibility(View.GONE);
							tvInvite.setVisibility(View.VISIBLE);
							tvChat.setVisibility(View.GONE);
							llChat.setVisibility(View.GONE);
							tvInvite.setText("短信");
						}
					}

				break;
			default:
				break;
			}
		}
	};

	/***
	 * 接口调用的成功
	 *
	 * @param results
	 */
	public void onSuccecss(MciResult results) {

		Message message = new Message();
		message.what = SUCCESS;
		// The content is cast to MciCloVoipInfo in the handler, so the lookup must return that
		// type.
		message.obj = results.getContent();
		mHandler.sendMessage(message);

	}

	/***
	 * 接口调用的失败
	 *
	 */
	public void onFailed(MciResult mciResult) {

		Message message = new Message();
		// Failure carries no details; the handler decides the controls from the local table alone.
		message.what = FAILED;
		mHandler.sendMessage(message);
	}

	@Override
	public void onSharedComplete() {
		//添加积分
		addScore(3);
	}
}
