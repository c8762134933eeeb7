/*
 * Shows one site member's details. onCreate reads a SiteMemberDetail from the intent, and initData
 * reads the local database for the collect flag, the site's rights and field order, and the
 * member's phone rows. It fills parallel lists that showMemberInfo turns into inflated rows inside
 * mItemLinearLayout. Each mobile number is checked against the local VoIP table and then looked up
 * on a pool thread; onSuccecss and onFailed post the result to mHandler, which finds the row by
 * its number text and shows chat or invite. The collect checkbox runs one
 * PostSiteMemberCollectTask at a time and rolls back on failure, while invites go by SMS or WeChat
 * and then report a score update.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.component.Status.VoipIMChatActivity;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBContactsOperation;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.GetCloVoipInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberCollectTask;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.fragment.RelationHeadManagerFragment;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.dialog.SiteCreateSiteCompletedDialog;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.MenuUtil;
import com.android.KnowingLife.util.entity.SendMsgUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.view.MyScrollView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sqlcipher.Cursor;

public class XFXCSiteMemberDetailInfoActivity extends BaseActivity implements OnClickListener ,
																			 TaskCallBack,
																			 WebThreadCallBackInterface,
																			 MyScrollView.OnScrollListener,SharedHelper.SharedCallBack {
	/**
	 * Intent extra key under which onCreate expects the Serializable SiteMemberDetail to show.
	 */
	public static final String SHOW_MEMBER_DETAIL_INFORMATION = "site_member_detailinfo_activity_show";
	/**
	 * Set in onCreate and returned by getInstance, so it refers to the most recently created
	 * instance of this screen.
	 */
	private static XFXCSiteMemberDetailInfoActivity instance;
	/**
	 * Static so it outlives recreation. initData copies the member's remark flag here, onCreate
	 * writes it back into a recreated detail item, and menu items 13 and 15 read it.
	 */
	public static boolean isFIsRemark = false;
	/**
	 * Value of Message.what that onSuccecss sends to mHandler; FAILED is the value onFailed sends.
	 */
	protected static final int SUCCESS = 0;
	protected static final int FAILED = 1;
	private TextView mMemberName,mCheck;
	private ImageView ivRelAdd,mBackUrlLayout;
	private LinearLayout mItemLinearLayout;
	private CheckBox cbCollect;
	private ImageButton		 mBtnBack;
	private ImageButton		 mBtnMenu;
	private CircleImageView mHeadIcon;
	/**
	 * The member being shown. When the intent carries none, initData sets listeners but builds no
	 * rows.
	 */
	private SiteMemberDetail mbDetailItem;
	private MyScrollView myScrollView;
	/**
	 * Collect state. It is loaded from the local table in initData, flipped by updateCollectView
	 * before the request is sent, and flipped back by the failure callbacks.
	 */
	private boolean isCollect;
	private boolean isCanRemark = false;
	private PopupWindow popupMenu;
	/**
	 * Non-null only while a collect request is in flight; every collect callback sets it back to
	 * null.
	 */
	private PostSiteMemberCollectTask mPostSiteMemberCollectTask;
	private siteMenuOnItemClickListener mSiteMenuOnItemClickListener = new siteMenuOnItemClickListener();
	private IWXAPI wxApi; 
	RelativeLayout.LayoutParams lp;
	public SiteMemberDetail getMbDetailItem() {		return mbDetailItem;	}

	public void setMbDetailItem(SiteMemberDetail mbDetailItem) {	this.mbDetailItem = mbDetailItem;	}

	/**
	 * Member's phone right code. Numbers are hidden when the site's code in icodespecialno is
	 * lower than this.
	 */
	int dataAccess;
	/**
	 * Site data right code, taken from the last row of the site cursor in initData and also saved
	 * under the preference key "iCodeSpecialNo".
	 */
	private int icodespecialno = 0;
	
	/**
	 * Collects every number passed to insertView, each followed by "{*}"; for a stored value "A,B"
	 * it grows by "A{*}B{*}".
	 */
	StringBuffer sbNums = null;
	SiteCreateSiteCompletedDialog mDialog;
	
	/**
	 * Field rows in display order. Rows added by initData with an empty index and code are matched
	 * later by their label instead of a code.
	 */
	List<String[]> arrlist =new ArrayList<String[]>();
	/**
	 * arrVlist, arrNlist, arrNClist and arrRegionNamelist are parallel: index i of each describes
	 * one display row, so every branch in initData appends to all four together.
	 */
	List<String> arrVlist = new ArrayList<String>();
	List<String> arrNlist = new ArrayList<String>();
	List<String> arrRegionNamelist = new ArrayList<String>();
	/**
	 * Member's average score. getPerConsumptionLayout shows half of it as the rating, so 7.0 gives
	 * 3.5 stars.
	 */
	private float FScore;
	List<String> arrNClist = new ArrayList<String>();
	/**
	 * Cleared in initData when the site's right code is below the member's phone right code.
	 */
	boolean isShowNumber = true;
	/**
	 * Set when some site row has both FIsGroupSite and FIsGroupUser equal to 1; a group user is
	 * not given the masked-number row in insertView.
	 */
	boolean isGruop = false;
	List<String> numNames = new ArrayList<String>();
	/**
	 * arrCorrectValue, arrCorrectCode and arrCorrectCName are parallel and are handed to the
	 * correction screen by menu item 12. Masked numbers are never added.
	 */
	List<String> arrCorrectValue = new ArrayList<String>();
	List<String> arrCorrectCode = new ArrayList<String>();
	List<String> arrCorrectCName = new ArrayList<String>();
	/**
	 * Set as soon as the site cursor yields a row; several fields join the correction lists only
	 * when it is true.
	 */
	boolean isCanCorrectCName = false;
	/**
	 * Map position parsed from the member's "x,y" string and passed to MapViewActivity from the
	 * address row.
	 */
	private double posX,posY;
	private GetPhotoView getPhotoView;
	private NormalTextDialog dialog,sdialog;
	/**
	 * Created on the thread that builds the activity, so lookup results posted from worker threads
	 * are applied on the UI thread. Both cases scan every row and act only on rows that have a
	 * mobile number view.
	 */
	private Handler mHandler = new Handler() { // handle msg
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int childcount = mItemLinearLayout.getChildCount();
			switch (msg.what) {
			case SUCCESS: 
				MciCloVoipInfo cloVoipInfo = (MciCloVoipInfo) msg.obj;
				for(int i=0;i<childcount;i++){
					View curview = mItemLinearLayout.getChildAt(i);
					TextView memberPhoneNumberTextView = (TextView) curview.findViewById(R.id.site_member_detail_item_mobile_tel_num);
					TextView chatTextView = (TextView) curview.findViewById(R.id.site_member_detail_info_chat);
					TextView inviteTextView = (TextView) curview.findViewById(R.id.site_member_detail_info_invite);
					RelativeLayout progressBarRelativeLayout = (RelativeLayout) curview.findViewById(R.id.site_member_detail_item_pb_loading);
					
					// Only a row whose trimmed number equals the returned FMobiPhone changes. It
					// loses its spinner and invite button and shows chat, with the lookup result
					// stored as the tag the click handler reads.
					if (cloVoipInfo != null && memberPhoneNumberTextView != null && memberPhoneNumberTextView.getText().toString().trim().equals(cloVoipInfo.getFMobiPhone())) {
						progressBarRelativeLayout.setVisibility(View.GONE);
						inviteTextView.setVisibility(View.GONE);
						chatTextView.setVisibility(View.VISIBLE);
						chatTextView.setTag(cloVoipInfo);
						chatTextView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View view) {
								// Chatting needs the current user's own VoIP account; without one
								// only a toast is shown.
								if (UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount() == null) {
									Toast.makeText(XFXCSiteMemberDetailInfoActivity.this, "您并未绑定手机号，请到个人中心》点击头像》绑定手机号》重新登录", Toast.LENGTH_SHORT).show();
								} else{
									MciCloVoipInfo cloVoipInfo = (MciCloVoipInfo) view.getTag();
									Intent toVoipIMChat = new Intent(XFXCSiteMemberDetailInfoActivity.this, VoipIMChatActivity.class);
									toVoipIMChat.putExtra("remoteVoipUserInfo", cloVoipInfo);
									startActivity(toVoipIMChat);
								}
							}
						});
					}
				}
				break;
			case FAILED:
				for(int i=0;i<childcount;i++){
					View curview = mItemLinearLayout.getChildAt(i);
					TextView memberPhoneNumberTextView = (TextView) curview.findViewById(R.id.site_member_detail_item_mobile_tel_num);
					TextView chatTextView = (TextView) curview.findViewById(R.id.site_member_detail_info_chat);
					TextView inviteTextView = (TextView) curview.findViewById(R.id.site_member_detail_info_invite);
					RelativeLayout pb_loadingRelativeLayout = (RelativeLayout) curview.findViewById(R.id.site_member_detail_item_pb_loading);
					// A non-null obj is the number whose lookup failed, taken from the MciResult
					// content in onFailed.
					if (msg.obj != null) {
						//有手机号未注册
						if (memberPhoneNumberTextView != null && memberPhoneNumberTextView.getText().toString().trim().equals((String)msg.obj)) {
							if (pb_loadingRelativeLayout != null) {
								pb_loadingRelativeLayout.setVisibility(View.GONE);
							}
							inviteTextView.setVisibility(View.VISIBLE);
							inviteTextView.setTag((String)msg.obj);
							
							inviteTextView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View view) {
									String phoneNum = view.getTag().toString();
									showInviate(phoneNum);
								}
							});
							chatTextView.setVisibility(View.GONE);
						}
					} else {
						//手机号为空
						if (pb_loadingRelativeLayout != null) {
							pb_loadingRelativeLayout.setVisibility(View.GONE);
						}
						if (memberPhoneNumberTextView != null && StringUtil.isCellPhoneNumber(memberPhoneNumberTextView.getText().toString().trim())) {
							Cursor phoneCursor = new DBService().getVoipUserInfoByPhoneNum(memberPhoneNumberTextView.getText().toString().trim());
							if (phoneCursor != null && phoneCursor.moveToNext()) {
								// Every cursor row rewrites the same chat and invite views, so the
								// last row's voIpAccount decides which button ends up visible for
								// this number.
								do {
									String sVoipName = phoneCursor.getString(phoneCursor.getColumnIndex("voIpAccount"));
									if (!TextUtils.isEmpty(sVoipName)) {
										//手机号开户
										chatTextView.setVisibility(View.VISIBLE);
										// A chat target is rebuilt from the cached columns so the
										// chat screen gets the same kind of object the network
										// lookup supplies.
										MciCloVoipInfo voipUser = new MciCloVoipInfo();
										voipUser.setFHeadBigURL(phoneCursor.getString(phoneCursor.getColumnIndex("FHeadBigURL")));
										voipUser.setFHeadURL(phoneCursor.getString(phoneCursor.getColumnIndex("FHeadURL")));
										voipUser.setFMobiPhone(phoneCursor.getString(phoneCursor.getColumnIndex("mobilePhone")));
										voipUser.setFName(phoneCursor.getString(phoneCursor.getColumnIndex("FName")));
										voipUser.setFUID(phoneCursor.getLong(phoneCursor.getColumnIndex("FUID")));
										voipUser.setFUserName(phoneCursor.getString(phoneCursor.getColumnIndex("FUserName")));
										voipUser.setFVoipAccount(phoneCursor.getString(phoneCursor.getColumnIndex("voIpAccount")));

										chatTextView.setTag(voipUser);
										chatTextView.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View view) {
												if (UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount() == null) {
													Toast.makeText(XFXCSiteMemberDetailInfoActivity.this, "您并未绑定手机号，请到个人中心》点击头像》绑定手机号》重新登录", Toast.LENGTH_SHORT).show();
												} else{
													MciCloVoipInfo cloVoipInfo = (MciCloVoipInfo) view.getTag();
													Intent toVoipIMChat = new Intent(XFXCSiteMemberDetailInfoActivity.this, VoipIMChatActivity.class);
													toVoipIMChat.putExtra("remoteVoipUserInfo", cloVoipInfo);
													startActivity(toVoipIMChat);
												}
											}
										});
										inviteTextView.setVisibility(View.GONE);
									} else {
										//手机号未开户
										chatTextView.setVisibility(View.GONE);
										inviteTextView.setVisibility(View.VISIBLE);
										inviteTextView.setTag(memberPhoneNumberTextView.getText().toString().trim());
										inviteTextView.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View view) {
												String phoneNum = view.getTag().toString();
												
												showInviate(phoneNum);
											}
										});
									}
								} while (phoneCursor.moveToNext());
							} else {
								//手机号未开户
								chatTextView.setVisibility(View.GONE);
								inviteTextView.setVisibility(View.VISIBLE);
								inviteTextView.setTag(memberPhoneNumberTextView.getText().toString().trim());
								inviteTextView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										showInviate(view.getTag().toString());
									}
								});
							}
							// The cursor is closed after both the found and not-found branches.
							if (phoneCursor != null) {
								phoneCursor.close();
							}
						}
					}
				}
				break;
			default:
			}
		};
	};
	/**
	 * The most recent lookup thread; each call to getVoipUserInfoFromNet replaces it.
	 */
	private GetCloVoipInfoThread getVoipThread;
	/**
	 * Shares the download page link to WeChat. A flag of 0 sends to a chat session and any other
	 * value to the timeline; the transaction id is the current time in milliseconds.
	 */
	private void wechatShare(int flag) {
			wxApi = WXAPIFactory.createWXAPI(XFXCSiteMemberDetailInfoActivity.this, APP_ID);
			wxApi.registerApp(APP_ID);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = WebHttpPost.downUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);

			// The title is the same four concatenated strings used for the SMS body and the share
			// text.
			msg.title = getResources().getString(R.string.socialize_share_content_start) + getResources().getString(R.string.app_name)
							+ getResources().getString(R.string.socialize_share_content_end)
							+ getResources().getString(R.string.app_download_page);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
	}
	
	/**
	 * Sends the invite SMS and registers a receiver for the sent-status broadcast that the
	 * PendingIntent fires. When the result is RESULT_OK it reports score type 3 through initTask
	 * and shows a toast.
	 */
	private void sendMsg(String phoneNumber) {
		String smsBody = getResources().getString(R.string.socialize_share_content_start) + getResources().getString(R.string.app_name)
						+ getResources().getString(R.string.socialize_share_content_end)
						+ getResources().getString(R.string.app_download_page);
        String SENT_SMS_ACTION = "SENT_SMS_ACTION";
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        PendingIntent sentPI = PendingIntent.getBroadcast(XFXCSiteMemberDetailInfoActivity.this, 0, sentIntent, 0);
        // register the Broadcast Receivers
        registerReceiver(new BroadcastReceiver(){
            @Override
            public void onReceive(Context _context, Intent _intent) {
                // The receiver unregisters itself on its first broadcast, so each send is handled
                // once and no receiver is left registered.
                XFXCSiteMemberDetailInfoActivity.this.unregisterReceiver(this);
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                    	initTask(3, XFXCSiteMemberDetailInfoActivity.this);
                        Toast.makeText(XFXCSiteMemberDetailInfoActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
                        break;            
                }
            }
        }, new IntentFilter(SENT_SMS_ACTION));
        
        //获取短信管理器  
         SmsManager smsManager = SmsManager.getDefault();  
             // sentPI carries SENT_SMS_ACTION, which is what wakes the receiver registered above;
             // no delivery intent is requested.
             smsManager.sendTextMessage(phoneNumber, null, smsBody, sentPI, null);  
    }
	
	/**
	 * dialog
	 */
	private void showDialogByStrPoinitMsg(String detailMsg, final String phoneNumber) {
		sdialog = new NormalTextDialog(this, getResources().getString(R.string.string_prompt_sms),
				R.style.MyDialog, detailMsg, getResources().getString(R.string.dialog_btn),
				getResources().getString(R.string.cell_btn), new DialogListener() {

					@Override
					public void onPositive() {
						sendMsg(phoneNumber);
						sdialog.dismiss();
					}

					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});
		sdialog.show();
	}
	/**
	 * Offers two invite channels in a GetPhotoView chooser. The first button, labelled
	 * send_by_msg, leads to the SMS confirmation; the second, labelled send_by_wx, shares to
	 * WeChat through SharedHelper with this activity as callback, so a completed share reaches
	 * onSharedComplete.
	 */
	private void showInviate(final String phoneNumber){
		getPhotoView = new GetPhotoView(this,
				getResources().getString(R.string.send_by_msg),
				getResources().getString(R.string.send_by_wx));
		getPhotoView.show();

		getPhotoView.getPhotoByCamera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String smsBody = getResources().getString(R.string.socialize_share_content_start)
						+ getResources().getString(R.string.app_name)
						+ getResources().getString(R.string.socialize_share_content_end)
						+ getResources().getString(R.string.app_download_page);
				// The chooser closes right after the confirmation dialog is opened, so only that
				// dialog stays on screen.
				showDialogByStrPoinitMsg(smsBody,phoneNumber);
				getPhotoView.dismiss();
			}
		});

		getPhotoView.getPhotoByStorage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					String shareContent = getResources().getString(R.string.socialize_share_content_start)
						+ getResources().getString(R.string.app_name)
						+ getResources().getString(R.string.socialize_share_content_end)
						+ getResources().getString(R.string.app_download_page);
					SharedHelper.getInstance().postShared(XFXCSiteMemberDetailInfoActivity.this, SHARE_MEDIA.WEIXIN, null, shareContent,
							getResources().getString(R.string.app_download_page), null, XFXCSiteMemberDetailInfoActivity.this);
				getPhotoView.dismiss();
					
			}
		});
	}
	
	/**
	 * Posts METHOD_POST_UPDATE_USER_SCORE with the list [type, 1]. Type 2 follows a completed
	 * WeChat share and type 3 a sent SMS. On success a server message is shown whenever one comes
	 * back; with no message only type 2 shows the default text.
	 */
	private void initTask(final int type, final Context mContext) {
		List<Object> objList = new ArrayList<Object>();
		objList.add(type);
		objList.add(1);
		GetWebResult.getWebResultByCallBack(mContext, GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE,
				objList, new TaskCallBack() {

					@Override
					public void onTaskStart(TASK_ID_LIST task_id) {

					}

					@Override
					public void onTaskEnd(TASK_ID_LIST task_id) {
					}

					@Override
					public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
						String successMsg = (String) retObject;
						if (successMsg != null) {
							if (type == 2) {
								ToastUtil.showToast(successMsg);
							} else {
								ToastUtil.showToast(successMsg);
							}
						} else {
							if (type == 2) {
								ToastUtil.showToast("邀请成功");
							}
						}
					}

					@Override
					public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
						ToastUtil.showToast(errMsg);
					}

					@Override
					public void onNoWeb(TASK_ID_LIST task_id) {
						ToastUtil.showToast("网络连接失败，请检查网络设置");

					}

					@Override
					public void onFail(TASK_ID_LIST task_id, String errMsg) {
						ToastUtil.showToast(errMsg);
					}

				});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xfxcsite_member_detail_info_layout);
		mbDetailItem = (SiteMemberDetail) getIntent().getSerializableExtra(SHOW_MEMBER_DETAIL_INFORMATION);
		// After recreation the static isFIsRemark still holds the remark flag from the previous
		// instance, so it is applied to the detail item read again from the intent.
		if (savedInstanceState != null && mbDetailItem != null && isFIsRemark) {
			mbDetailItem.setFIsRemark(true);
		}
		 instance = this;
		 SharedHelper.getInstance().configPlatforms(this);
		initView();
		initData();
	}
	public static XFXCSiteMemberDetailInfoActivity getInstance(){
		return instance;
	}
	/**
	 * Looks up the fixed views and makes this activity the scroll listener, which drives onScroll
	 * and onTop.
	 */
	private void initView() {
		mMemberName = (TextView) findViewById(R.id.site_member_detail_info_member_name);
		mItemLinearLayout = (LinearLayout) findViewById(R.id.site_member_detail_info_content_ll);
		mBackUrlLayout = (ImageView) findViewById(R.id.site_member_detail_info_member_backurl);
		mBtnBack = (ImageButton) findViewById(R.id.site_member_detail_info_back);
		mBtnMenu = (ImageButton) findViewById(R.id.site_member_detail_info_menu);
		mHeadIcon = (CircleImageView) findViewById(R.id.site_member_detail_info_member_icon);
		cbCollect = (CheckBox) findViewById(R.id.site_member_detail_info_collect_cb);
		myScrollView = (MyScrollView)findViewById(R.id.site_member_detail_info_myscrollview);
		myScrollView.setOnScrollListener(this);
		myScrollView.getView();
	}
	/**
	 * Builds the whole page from mbDetailItem and the local database: collect flag, images, site
	 * rights, field order, then the display and correction lists, and finally the rows.
	 */
	private void initData() {
		SharedHelper.getInstance().configPlatforms(XFXCSiteMemberDetailInfoActivity.this);
		mBtnBack.setOnClickListener(this);
		mBtnMenu.setOnClickListener(this);
		cbCollect.setOnClickListener(this);
		mHeadIcon.setOnClickListener(this);
		sbNums = new StringBuffer();
		
		if (mbDetailItem != null) {
			
			mMemberName.setText(mbDetailItem.getFName());
			Cursor siteMemberDetailCursor = new DBService().getSiteMemberDetailInfo(mbDetailItem.getFSCode(), mbDetailItem.getFSMID(), mbDetailItem.getFSDID());
			// Only the last row's FIsCollect is kept; with no rows isCollect keeps its default of
			// false.
			while (siteMemberDetailCursor.moveToNext()) {
				isCollect = siteMemberDetailCursor.getInt(siteMemberDetailCursor.getColumnIndex("FIsCollect"))==1;
			}
			siteMemberDetailCursor.close();
			cbCollect.setChecked(isCollect);
			isFIsRemark = mbDetailItem.isFIsRemark();
			new ShowImageView(this);
			ShowImageView.setPicture(mHeadIcon, mbDetailItem.getFHeadURL(),
					R.drawable.icon_user_xfxc2);
			new ShowImageView(this);
			ShowImageView.setPicture(mBackUrlLayout, mbDetailItem.getFHeadBackURL(),
					R.drawable.bg_face_background);
			//获取当前村庄点信息
			Cursor siteCursor = new DBService().getSiteInfoListByScode(mbDetailItem
					.getFSCode());
			// Each site row overwrites icodespecialno, so the last row's right code is the one
			// used.
			if (siteCursor != null) {
				while (siteCursor.moveToNext()) {
					int isgroup = siteCursor.getInt(siteCursor.getColumnIndex("FIsGroupSite"));
					int isgroupuser = siteCursor.getInt(siteCursor.getColumnIndex("FIsGroupUser"));
					if(isgroup==1&&isgroupuser==1)
						isGruop = true;
					//获取当前村庄的权限码
					icodespecialno = siteCursor.getInt(siteCursor.getColumnIndex("FDataRightCode"));
					SharedPreferencesUtil.setIntValueByKey("iCodeSpecialNo", icodespecialno);
					siteCursor.getInt(siteCursor.getColumnIndex("FSiteType"));
					isCanCorrectCName  = true;
				}
				siteCursor.close();
			}
			
			//获取当前村庄字段名称对应排序信息
			Cursor c = new DBService().getSiteMembNameOrderBySiteCode(mbDetailItem.getFSCode());
			if (c != null) {
				while (c.moveToNext()) {
					String FByIndex = c.getString(c.getColumnIndex("FByIndex"));
					String FByName = c.getString(c.getColumnIndex("FByName"));
					String FFieldCode = c.getString(c.getColumnIndex("FFieldCode"));
					// Synthetic label rows go in just before the real row of a given code: code
					// "2" is preceded by the village and household-relation rows, "17" by the ID
					// card row, and "5" by the skill and living-situation rows.
					if(FFieldCode.equals("2")){
						String[] arr ={"","所属村庄",""};
						arrlist.add(arr);
						String[] arr1 ={"","与户主关系",""};
						arrlist.add(arr1);
					}
						
					if(FFieldCode.equals("17")){
						String[] arr ={"","身份证号码",""};
						arrlist.add(arr);
					}
					if(FFieldCode.equals("5")){
						String[] arr ={"","工作技能",""};
						arrlist.add(arr);
						String[] arr1 ={"","居住情况",""};
						arrlist.add(arr1);
					}
						
					// Each arrlist entry is {FByIndex, FByName, FFieldCode}. FIELD_NAME_INDEX and
					// FIELD_CODE_INDEX read the label and the code from it.
					String[] arr = {FByIndex,FByName,FFieldCode};
					arrlist.add(arr);
				}
				c.close();
			}
			// Second pass: turns each arrlist row into zero or more display rows and correction
			// entries. A row adds nothing when its value is empty or its code and label match no
			// branch.
			for(int n=0;n<arrlist.size();n++){
				String[] myarr = arrlist.get(n);
				String cName = myarr[FIELD_NAME_INDEX];
				String fieldCode = myarr[FIELD_CODE_INDEX];
				// Code 1, the name, is only offered for correction; the name is already shown in
				// the header.
				if(fieldCode.equals("1")){
					arrCorrectCode.add(fieldCode);
					arrCorrectValue.add(mbDetailItem.getFName());
					arrCorrectCName.add(cName);
				}else{
					// The village row shows the site's name, with its region kept for the gray
					// text; the last row of the site cursor wins.
					if(cName.equals("所属村庄")){

						String Name = "";
						String regionName = "";
						//获取当前村庄信息
						Cursor siteinfoCursor = new DBService().getSiteInfoBySCode(mbDetailItem.getFSCode());
						while (siteinfoCursor.moveToNext()) {
							Name = siteinfoCursor.getString(siteinfoCursor.getColumnIndex("FName"));
							regionName = siteinfoCursor.getString(siteinfoCursor.getColumnIndex("FRegionName"));
						}
						siteinfoCursor.close();
						arrVlist.add(Name);
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add(regionName);
					}else{
						// Code 2 shows average consumption only when the member has remarks open
						// and the value is not 0. When remarks are closed, a code 2 row matches no
						// later branch and adds nothing.
						if(mbDetailItem.isFIsOpenRemark()&&fieldCode.equals("2")){
							if(mbDetailItem.getFAverCons()!=0&&!String.valueOf(mbDetailItem.getFAverCons()).equals("")){
								arrVlist.add(mbDetailItem.getFAverCons()+"");
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");
							}
						}else if(fieldCode.equals("3")){
							if(mbDetailItem.getFCName()!=null && !mbDetailItem.getFName().equals("")){
								arrVlist.add(mbDetailItem.getFCName());
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");
								if (isCanCorrectCName) {
									arrCorrectCode.add(fieldCode);
									arrCorrectValue.add(mbDetailItem.getFCName());
									arrCorrectCName.add(cName);
								}
							}
						}else if(fieldCode.equals("4")){
							if(mbDetailItem.getFJob()!=null && !mbDetailItem.getFJob().equals("")){
								arrVlist.add(mbDetailItem.getFJob());
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");
								arrCorrectCode.add(fieldCode);
								arrCorrectValue.add(mbDetailItem.getFJob());
								arrCorrectCName.add(cName);
							}
						}else if(cName.equals("工作技能")){
							if(mbDetailItem.getFSKill()!=null && !mbDetailItem.getFSKill().equals("")){
								arrVlist.add(mbDetailItem.getFSKill());
								arrNClist.add("33");
								arrNlist.add(cName);
								arrRegionNamelist.add("");
								if (isCanCorrectCName) {
									arrCorrectCode.add("33");
									arrCorrectValue.add(mbDetailItem.getFSKill());
									arrCorrectCName.add(cName);
								}
							}
						}else if(cName.equals("居住情况")){
							// FLiveType 0 shows "驻村" with code "31". Type 1 shows "在外" under the
							// row's own code, which is empty for this synthetic row, while the
							// correction entry uses "31". Any other value adds no row.
							switch (mbDetailItem.getFLiveType()) {
							case 0:
							{
								arrVlist.add("驻村");
								arrNClist.add("31");
								arrNlist.add(cName);
								arrRegionNamelist.add("");
								if (isCanCorrectCName) {
									arrCorrectCode.add("31");
									arrCorrectValue.add("驻村");
									arrCorrectCName.add(cName);
								}
							}
								break;
							case 1:
							{
								arrVlist.add("在外");
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");
								if (isCanCorrectCName) {
									arrCorrectCode.add("31");
									arrCorrectValue.add("在外");
									arrCorrectCName.add(cName);
								}
							}
								break;
							default:
								break;
							}
						}else if(fieldCode.equals("5")){
							if(mbDetailItem.getFSex()!=null && !mbDetailItem.getFSex().equals("")){
								arrVlist.add(mbDetailItem.getFSex());
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
								arrCorrectCode.add(fieldCode);
								arrCorrectValue.add(mbDetailItem.getFSex());
								arrCorrectCName.add(cName);
							}
						}else if(fieldCode.equals("6")){
							if(mbDetailItem.getFBlookType()!=null && !mbDetailItem.getFBlookType().equals("")){
								arrVlist.add(mbDetailItem.getFBlookType());	
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
								arrCorrectCode.add(fieldCode);
								arrCorrectValue.add(mbDetailItem.getFBlookType());
								arrCorrectCName.add(cName);
							}
						}else if(fieldCode.equals("7")){
							if(mbDetailItem.getFAddress()!=null && !mbDetailItem.getFAddress().equals("")){
								arrVlist.add(mbDetailItem.getFAddress());	
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
								arrCorrectCode.add(fieldCode);
								arrCorrectValue.add(mbDetailItem.getFAddress());
								arrCorrectCName.add(cName);
							}
						}else if(cName.equals("与户主关系")){
							// FRelation values 0 to 8 each map to a fixed label under code "32";
							// any other value adds no row. These rows never enter the correction
							// lists.
							switch (mbDetailItem.getFRelation()) {
							case 0:
							{
								arrVlist.add("自己");	
								arrNClist.add("32");
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
							}	
								break;
							case 1:
							{
								arrVlist.add("其它");	
								arrNClist.add("32");
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
							}	
								break;
							case 2:
							{
								arrVlist.add("父子");	
								arrNClist.add("32");
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
							}	
								break;
							case 3:
							{
								arrVlist.add("父女");	
								arrNClist.add("32");
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
							}	
								break;
							case 4:
							{
								arrVlist.add("母子");	
								arrNClist.add("32");
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
							}	
								break;
							case 5:
							{
								arrVlist.add("母女");
								arrNClist.add("32");
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
							}	
								break;
							case 6:
							{
								arrVlist.add("夫妻");	
								arrNClist.add("32");
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
							}	
								break;
							case 7:
							{
								arrVlist.add("兄弟");
								arrNClist.add("32");
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
							}	
								break;
							case 8:
							{
								arrVlist.add("姐妹");	
								arrNClist.add("32");
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
							}	
								break;
							default:
								break;
							}
						}else if(fieldCode.equals("8")){
							// Codes 8 to 16 all follow this pattern: each phone row stored for the
							// member and code becomes one display row with its region. Numbers
							// containing "***" or the full-width "＊＊＊" are kept out of the
							// correction lists.
							Cursor cursorPhone = new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
							if (cursorPhone != null) {
								while (cursorPhone.moveToNext()) {
									String phoneCode = cursorPhone.getString(cursorPhone.getColumnIndex("FPhoneCode"));	
										String regionName = cursorPhone.getString(cursorPhone.getColumnIndex("FRegionName"));
										
										arrVlist.add(phoneCode);
										arrNClist.add(fieldCode);
										arrNlist.add(cName);
										arrRegionNamelist.add(regionName);
										if (!phoneCode.contains("***") && !phoneCode.contains("＊＊＊")) {
											arrCorrectCode.add(fieldCode);
											arrCorrectValue.add(phoneCode);
											arrCorrectCName.add(cName);
										}
								}
								cursorPhone.close();
							}
						} else if (fieldCode.equals("9")) {
							Cursor cursorMPhone = new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
							if (cursorMPhone != null) {
								while (cursorMPhone.moveToNext()) {
									String phoneCode = cursorMPhone.getString(cursorMPhone.getColumnIndex("FPhoneCode"));	
									String regionName = cursorMPhone.getString(cursorMPhone.getColumnIndex("FRegionName"));
									arrVlist.add(phoneCode);
									arrNClist.add(fieldCode);
									arrNlist.add(cName);
									arrRegionNamelist.add(regionName);
									if (!phoneCode.contains("***") && !phoneCode.contains("＊＊＊")) {
										arrCorrectCode.add(fieldCode);
										arrCorrectValue.add(phoneCode);
										arrCorrectCName.add(cName);
									}
								}
								cursorMPhone.close();
							}
						}else if (fieldCode.equals("10")) {
							Cursor cursorUPhone = new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
							if (cursorUPhone != null) {
								while (cursorUPhone.moveToNext()) {
									String phoneCode = cursorUPhone.getString(cursorUPhone.getColumnIndex("FPhoneCode"));	
									String regionName = cursorUPhone.getString(cursorUPhone.getColumnIndex("FRegionName"));
									arrVlist.add(phoneCode);
									arrNClist.add(fieldCode);
									arrNlist.add(cName);
									arrRegionNamelist.add(regionName);
									if (!phoneCode.contains("***") && !phoneCode.contains("＊＊＊")) {
										arrCorrectCode.add(fieldCode);
										arrCorrectValue.add(phoneCode);
										arrCorrectCName.add(cName);
									}
								}
								cursorUPhone.close();
							}
						}else if (fieldCode.equals("11")) {
							Cursor cursorTPhone = new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
							if (cursorTPhone != null) {
								while (cursorTPhone.moveToNext()) {
									String phoneCode = cursorTPhone.getString(cursorTPhone.getColumnIndex("FPhoneCode"));	
									String regionName = cursorTPhone.getString(cursorTPhone.getColumnIndex("FRegionName"));
									arrVlist.add(phoneCode);
									arrNClist.add(fieldCode);
									arrNlist.add(cName);
									arrRegionNamelist.add(regionName);
									if (!phoneCode.contains("***") && !phoneCode.contains("＊＊＊")) {
										arrCorrectCode.add(fieldCode);
										arrCorrectValue.add(phoneCode);
										arrCorrectCName.add(cName);
									}
								}
								cursorTPhone.close();
							}
						}else if (fieldCode.equals("12")) {
							Cursor cursorOPhone = new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
							if (cursorOPhone != null) {
								while (cursorOPhone.moveToNext()) {
									String phoneCode = cursorOPhone.getString(cursorOPhone.getColumnIndex("FPhoneCode"));	
									String regionName = cursorOPhone.getString(cursorOPhone.getColumnIndex("FRegionName"));
									arrVlist.add(phoneCode);
									arrNClist.add(fieldCode);
									arrNlist.add(cName);
									arrRegionNamelist.add(regionName);
									if (!phoneCode.contains("***") && !phoneCode.contains("＊＊＊")) {
										arrCorrectCode.add(fieldCode);
										arrCorrectValue.add(phoneCode);
										arrCorrectCName.add(cName);
									}
								}
								cursorOPhone.close();
							}
						}else if (fieldCode.equals("13")) {
							Cursor cursorHPhone = new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
							if (cursorHPhone != null) {
								while (cursorHPhone.moveToNext()) {
									String phoneCode = cursorHPhone.getString(cursorHPhone.getColumnIndex("FPhoneCode"));	
									String regionName = cursorHPhone.getString(cursorHPhone.getColumnIndex("FRegionName"));
									arrVlist.add(phoneCode);
									arrNClist.add(fieldCode);
									arrNlist.add(cName);
									arrRegionNamelist.add(regionName);
									if (!phoneCode.contains("***") && !phoneCode.contains("＊＊＊")) {
										arrCorrectCode.add(fieldCode);
										arrCorrectValue.add(phoneCode);
										arrCorrectCName.add(cName);
									}
								}
								cursorHPhone.close();
							}
						}else if (fieldCode.equals("14")) {
							Cursor cursorXPhone = new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
							if (cursorXPhone != null) {
								while (cursorXPhone.moveToNext()) {
									String phoneCode = cursorXPhone.getString(cursorXPhone.getColumnIndex("FPhoneCode"));	
									String regionName = cursorXPhone.getString(cursorXPhone.getColumnIndex("FRegionName"));
									arrVlist.add(phoneCode);
									arrNClist.add(fieldCode);
									arrNlist.add(cName);
									arrRegionNamelist.add(regionName);
									if (!phoneCode.contains("***") && !phoneCode.contains("＊＊＊")) {
										arrCorrectCode.add(fieldCode);
										arrCorrectValue.add(phoneCode);
										arrCorrectCName.add(cName);
									}
								}
								cursorXPhone.close();
							}
						} else if (fieldCode.equals("15")) {
							Cursor cursorXUPhone = new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
							if (cursorXUPhone != null) {
								while (cursorXUPhone.moveToNext()) {
									String phoneCode = cursorXUPhone.getString(cursorXUPhone.getColumnIndex("FPhoneCode"));	
									String regionName = cursorXUPhone.getString(cursorXUPhone.getColumnIndex("FRegionName"));
									arrVlist.add(phoneCode);
									arrNClist.add(fieldCode);
									arrNlist.add(cName);
									arrRegionNamelist.add(regionName);
									if (!phoneCode.contains("***") && !phoneCode.contains("＊＊＊")) {
										arrCorrectCode.add(fieldCode);
										arrCorrectValue.add(phoneCode);
										arrCorrectCName.add(cName);
									}
								}
								cursorXUPhone.close();
							}
						} else if (fieldCode.equals("16")) {
							Cursor cursorXTPhone = new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
							if (cursorXTPhone != null) {
								while (cursorXTPhone.moveToNext()) {
									String phoneCode = cursorXTPhone.getString(cursorXTPhone.getColumnIndex("FPhoneCode"));	
									String regionName = cursorXTPhone.getString(cursorXTPhone.getColumnIndex("FRegionName"));
									arrVlist.add(phoneCode);
									arrNClist.add(fieldCode);
									arrNlist.add(cName);
									arrRegionNamelist.add(regionName);
									if (!phoneCode.contains("***") && !phoneCode.contains("＊＊＊")) {
										arrCorrectCode.add(fieldCode);
										arrCorrectValue.add(phoneCode);
										arrCorrectCName.add(cName);
									}
								}
								cursorXTPhone.close();
							}
						}else if (cName.equals("身份证号码")) {
							// the ID card number is not displayed
						}else if(fieldCode.equals("17")){
							// Code 17 is the email value; insertPanel makes it a mailto link.
							if(mbDetailItem.getFEmail()!=null&&!mbDetailItem.getFEmail().equals("")){
								arrVlist.add(mbDetailItem.getFEmail());	
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");
								if (isCanCorrectCName) {
									arrCorrectCode.add(fieldCode);
									arrCorrectValue.add(mbDetailItem.getFEmail());
									arrCorrectCName.add(cName);
								}
							}
						}else if(fieldCode.equals("18")){
							if(mbDetailItem.getFQQ()!=null&&!mbDetailItem.getFQQ().equals("")){
								arrVlist.add(mbDetailItem.getFQQ());	
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");	
								if (isCanCorrectCName) {
									arrCorrectCode.add(fieldCode);
									arrCorrectValue.add(mbDetailItem.getFQQ());
									arrCorrectCName.add(cName);
								}
							}
						}else if(fieldCode.equals("19")){
							if(mbDetailItem.getFCarNumber()!=null&&!mbDetailItem.getFCarNumber().equals("")){
								arrVlist.add(mbDetailItem.getFCarNumber());	
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");
								if (isCanCorrectCName) {
									arrCorrectCode.add(fieldCode);
									arrCorrectValue.add(mbDetailItem.getFCarNumber());
									arrCorrectCName.add(cName);
								}
							}
						}else if(fieldCode.equals("20")){
							if(mbDetailItem.getFMemo()!=null&&!mbDetailItem.getFMemo().equals("")){
								arrVlist.add(mbDetailItem.getFMemo());
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");
							}
						}else if(fieldCode.equals("21")){
							// Code 21 is shown only when the flag is true, as the text "true".
							// showMemberInfo then renders it as a jump row that opens the member's
							// memo.
							if(mbDetailItem.isFNID()){
								arrVlist.add(mbDetailItem.isFNID()+"");
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");
							}
						}else if(fieldCode.equals("22")){
							// Code 22 holds a URL that the address-style row opens in
							// MicroUrlWebViewActivity.
							if(mbDetailItem.getFMicroUrl()!=null&&!mbDetailItem.getFMicroUrl().equals("")){
								arrVlist.add(mbDetailItem.getFMicroUrl());
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");
							}
						}else if(fieldCode.equals("23")){
							if(mbDetailItem.getFMSN()!=null&&!mbDetailItem.getFMSN().equals("")){
								arrVlist.add(mbDetailItem.getFMSN());
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");
							}
						}else if(fieldCode.equals("24")){
							if(mbDetailItem.getFFavorite()!=null&&!mbDetailItem.getFFavorite().equals("")){
								arrVlist.add(mbDetailItem.getFFavorite());
								arrNClist.add(fieldCode);
								arrNlist.add(cName);
								arrRegionNamelist.add("");
								if (isCanCorrectCName) {
									arrCorrectCode.add(fieldCode);
									arrCorrectValue.add(mbDetailItem.getFFavorite());
									arrCorrectCName.add(cName);
								}
							}
						}
					}
				}
			}
			dataAccess = mbDetailItem.getFPhoneRightCode();
			FScore = mbDetailItem.getFAverScore();
			// The position string is split at the comma: "116.4,39.9" gives posX 116.4 and posY
			// 39.9.
			if(mbDetailItem.getFPosXY()!=null&&!mbDetailItem.getFPosXY().equals("")){
				String[] arrayXY = mbDetailItem.getFPosXY().split(",");
				posX = Double.parseDouble(arrayXY[0]);
				posY = Double.parseDouble(arrayXY[1]);
			}
			// Name, job and company are stored with the number in preferences whenever a number
			// row is tapped to dial.
			dialName = mbDetailItem.getFName();
			dialJob = mbDetailItem.getFJob();
			dialCompany = mbDetailItem.getFCName();
			// For example, a site right code of 2 and a member phone right code of 3 hide numbers;
			// equal codes keep them shown.
			if(icodespecialno<dataAccess) {
				isShowNumber = false;
			} 
			// Runs last because insertView reads isShowNumber and isGruop, which are only final at
			// this point.
			showMemberInfo();
			
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.site_member_detail_info_menu:
			showPopupMenu();
			break;
		case R.id.site_member_detail_info_back:
			finish();
			break;
		case R.id.site_member_detail_info_member_icon:
			// The large image opens only when the member has a non-empty big head URL.
			if(!mbDetailItem.getFHeadBigURL().equals("")){
				showLargeIMG();
			}
			break;
		case R.id.site_member_detail_info_collect_cb:
			updateCollectView();
			break;
		default:
			break;
		}
	}
	PopupWindow largepop;
	/**
	 * 显示大图
	 */
	private void showLargeIMG() {
		// The frame is sized from the screen width: on a 1080 px wide screen it is 864 by 864 px,
		// and the image view is 1030 px wide.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth =  dm.widthPixels;
		
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 4 / 5,screenWidth * 4 / 5);
		layoutParams.setMargins(10, 10, 10, 10);
		layout.setBackgroundResource(R.color.transparent_gray);
		
		CircleImageView iv = new CircleImageView(this);
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(screenWidth -50,LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(iv_params);
		new AsyncImageLoader(this.getApplicationContext()).LoadImage(iv, mbDetailItem.getFHeadBigURL(), R.drawable.icon_user_xfxc2,180,180,6.0f);
		// Tapping the image closes the popup; the popup is also closed by touching outside it.
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				largepop.dismiss();
			}
		});
		layout.addView(iv,layoutParams);
		
		
		// Created focusable, so the popup takes input until it is dismissed.
		largepop = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
		largepop.setBackgroundDrawable(new BitmapDrawable());
		largepop.setOutsideTouchable(true);
		largepop.showAtLocation(layout,Gravity.CENTER, 0, 0);
		
	}
	/**
	 * Pop menu
	 */
	private void showPopupMenu() {
		// Menu ids built into the popup; siteMenuOnItemClickListener handles 11, 12, 13 and 15. A
		// new popup is built on every tap.
		int[] itemIDs = {
				11,
				12,
				13,
				15,
				};

		popupMenu = new PopupMenu(this, R.layout.menu_select, MenuUtil.getPopWindowItems(itemIDs), mSiteMenuOnItemClickListener);
		popupMenu.showAsDropDown(mBtnMenu, 0, -10);
	}

	
	
	/**
	 * isCollect is flipped before the request is sent. onSuccess commits the new value to the
	 * checkbox and both tables, while onFail, onNoWeb and onPasswordError restore the previous value.
	 * A tap while a request is pending keeps the current state.
	 */
	private void updateCollectView() {
		// A click has already toggled the checkbox, so while a request is pending the box is put
		// back to isCollect and nothing is sent.
		if (mPostSiteMemberCollectTask != null) {
			cbCollect.setChecked(isCollect);
			return;
		}
		if (isCollect) {
			isCollect = false;
			PostSiteMemberCollect(2);
		} else {
			isCollect = true;
			PostSiteMemberCollect(1);
		}
	}

	/**
	 * Only one collect request runs at a time. While mPostSiteMemberCollectTask is non-null,
	 * further taps change nothing and send nothing. m is 1 to collect and 2 to remove.
	 */
	private void PostSiteMemberCollect(int m) {
		if (mPostSiteMemberCollectTask == null) {
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(mbDetailItem.getFSMID());
			objList.add(m);
			// The task reports back to this activity's TaskCallBack methods, and each of them
			// clears this field.
			mPostSiteMemberCollectTask = (PostSiteMemberCollectTask) GetWebResult
					.getWebResultByCallBack(this,
							TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK, objList, this);
		}
	}
	
	/**
	 * Routing is by code. Codes 7, 21 and 22 get address-style rows, the village label gets the
	 * village row, codes 8 to 16 get number panels, and everything else becomes a plain row. Rows
	 * appear in list order, followed by the 与户主关系 row.
	 */
	private void showMemberInfo() {
		// Loops over the value list; the other three lists are read at the same index, so all four
		// must have the same length.
		for(int i=0;i<arrVlist.size();i++){
			if (arrNClist.get(i).equals("7")||arrNClist.get(i).equals("21")||arrNClist.get(i).equals("22")) {
				insertAddress(i);
			}else if(arrNlist.get(i).equals("所属村庄")){
				insertcpView(i);
			}
			else{
					if(isPhoneType(arrNClist.get(i)))
						insertNumPanel(i);
					else
						insertPanel(i);
			}
		}
		// The relation row is added after all field rows, whatever the field order.
		insertRelation();
	}
	//所属村庄控件
	private void insertcpView(int i) {
		// Village rows always pass true for isLink.
		View vItem = getCZLayout(arrNlist.get(i), arrVlist.get(i),arrRegionNamelist.get(i),true);
		mItemLinearLayout.addView(vItem);

	}
	//与户主关系，从本机存的该成员关系开始
	private void insertRelation() {
		// Rebuilds this member's part of the relation list held by RelationHeadManagerFragment:
		// the member's cached entries are removed by equality and the rows read from the database
		// are appended at the end. The fragment instance must exist.
		List<SiteMemberRelItem> kept = RelationHeadManagerFragment.getInstance().getSiteMemberRelList();
		kept.removeAll(RelationHeadManagerFragment.getInstance().getSiteMemberRelList(mbDetailItem.getFSMID()));
		kept.addAll(new DBService().getSiteMemberRel(mbDetailItem.getFSMID()));
		View vItem = getRelationLayout();
		mItemLinearLayout.addView(vItem);

	}
	private void insertAddress(int i) {
		// An empty value or the literal text "null" produces no row.
		if (arrVlist.get(i).equals("") || arrVlist.get(i).equals("null")) {
			return;
		}else{
			// This placeholder is always replaced by one of the three branches below.
			View vItem = getAddressLayout("","",1);
			if(arrNClist.get(i).equals("22")){
				vItem = getAddressLayout(arrNlist.get(i), arrVlist.get(i),1);
				vItem.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent tiaozhuan = new Intent(XFXCSiteMemberDetailInfoActivity.this,MicroUrlWebViewActivity.class);
						tiaozhuan.putExtra("url", arrVlist.get(i));
						startActivity(tiaozhuan);
					}
				});
			}
			else if(arrNClist.get(i).equals("21")){
				// Type 2 shows a fixed "press to jump" text instead of the stored value; tapping
				// opens the memo screen with the member id as noticeID.
				vItem = getAddressLayout(arrNlist.get(i),getString(R.string.member_string_press_jump),2);
				vItem.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent toMediaNoticeDetail = new Intent(XFXCSiteMemberDetailInfoActivity.this, SiteMemoDetailActivity.class);
						toMediaNoticeDetail.putExtra("noticeID", mbDetailItem.getFSMID());
						startActivity(toMediaNoticeDetail);
					}
				});
			}
			else{
				// Type 3 shows the address with a location icon. The map opens on tap only when
				// the value contains neither the permission text nor "***", so hidden addresses
				// are not clickable.
				vItem = getAddressLayout(arrNlist.get(i),arrVlist.get(i),3);
					if(!arrVlist.get(i).contains(getString(R.string.member_string_permission))
							&&!arrVlist.get(i).contains("***")){
						vItem.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(XFXCSiteMemberDetailInfoActivity.this,MapViewActivity.class);
								intent.putExtra("posX", posX);
								intent.putExtra("posY", posY);
								intent.putExtra("address", arrVlist.get(i));
								startActivity(intent);
							}
						});
					}
			}
		
			mItemLinearLayout.addView(vItem);
		}
	}
	/**
	 * A stored value with commas becomes one row per part: "A,B" gives two rows, A then B, and
	 * both are recorded in sbNums.
	 */
	private void insertNumPanel(int i) {
		if (arrVlist.get(i).equals("") || arrVlist.get(i).equals("null")) {
			return;
		}
		String sNum = arrVlist.get(i);
		if (sNum.contains(",")) {
			String[] arr = sNum.split(",");
			for (int n = 0; n < arr.length; n++) {
				sbNums.append(arr[n]+"{*}");
				insertView(arr[n],i);
			}
		} else {
			sbNums.append(sNum+"{*}");
			insertView(sNum,i);
		}
	}

	/**
	 * Picks a row type for one number. A number starting with "0" gets a landline row. A mobile
	 * number gets a mobile row whose buttons come from the local VoIP table and is then looked up
	 * online. Anything else gets a plain number row that shows the value.
	 */
	private void insertView(String sNum, int i) {
		if (sNum.startsWith("0")) {
			View vItem = getTelPhoneLayout(arrNlist.get(i), sNum, arrRegionNamelist.get(i), true);
			mItemLinearLayout.addView(vItem);
		}else if (StringUtil.isCellPhoneNumber(sNum)) {
			Cursor cursor = new DBService().getVoipUserInfoByPhoneNum(sNum);
			
			if (cursor != null && cursor.moveToNext()) {
				// One mobile row is added per matching cursor row, so duplicate rows in the local
				// table show the same number more than once.
				do {
					String sVoipName = cursor.getString(cursor.getColumnIndex("voIpAccount"));
					if (!TextUtils.isEmpty(sVoipName)) {
						//手机号开户
						View chatView = getMobileLayout(sNum, arrNlist.get(i), arrRegionNamelist.get(i),true, View.GONE,View.VISIBLE,View.GONE);
						mItemLinearLayout.addView(chatView);
					} else {
						//手机号未开户
						View inviteView = getMobileLayout(sNum, arrNlist.get(i), arrRegionNamelist.get(i),true, View.GONE,View.GONE,View.VISIBLE);
						mItemLinearLayout.addView(inviteView);
					}
				} while (cursor.moveToNext());
			} else {
				//手机号未开户
				View inviteView = getMobileLayout(sNum, arrNlist.get(i), arrRegionNamelist.get(i),true, View.GONE,View.GONE,View.VISIBLE);
				mItemLinearLayout.addView(inviteView);
			}
			
			if (cursor != null) {
				cursor.close();
			}
			
			// Must run after the row is added, because the lookup finds the row by its number text
			// to switch on its spinner.
			getVoipUserInfoFromNet(sNum);
			
			// masked number without permission
			if (!isGruop&&!isShowNumber&&sNum.contains("***")) {
				int length = sNum.length();
				StringBuffer sb = new StringBuffer();
				if (length <= 3) {
					for (int n = 0; n < length; n++) {
						sb.append("*");
					}
				} else {
					sb.append(sNum.substring(0, sNum.length() - 4));
					sb.append("***");
					sb.append(sNum.substring(sNum.length() - 1, sNum.length()));
				}
				View vItem = getXPhoneLayout(arrNlist.get(i), sNum,false);
				mItemLinearLayout.addView(vItem);
			}
		} else {
			View vItem = getXPhoneLayout(arrNlist.get(i), sNum,true);
			mItemLinearLayout.addView(vItem);
		}
	}
	
	/**
	 * Puts every row showing phoneNum into a loading state, then runs GetCloVoipInfoThread for
	 * that number on the shared pool. The thread reports to onSuccecss or onFailed, which hand the
	 * result to mHandler.
	 */
	private void getVoipUserInfoFromNet(String phoneNum) {
		int childcount = mItemLinearLayout.getChildCount();
		for(int i=0;i<childcount;i++){
			View curview = mItemLinearLayout.getChildAt(i);
			TextView memberPhoneNumberTextView = (TextView) curview.findViewById(R.id.site_member_detail_item_mobile_tel_num);
			RelativeLayout pb_loadingRelativeLayout = (RelativeLayout) curview.findViewById(R.id.site_member_detail_item_pb_loading);
			TextView inviteTextView = (TextView) curview.findViewById(R.id.site_member_detail_info_invite);
			TextView chatTextView = (TextView) curview.findViewById(R.id.site_member_detail_info_chat);
			
			if (memberPhoneNumberTextView != null && memberPhoneNumberTextView.getText().toString().trim().equals(phoneNum)) {
				pb_loadingRelativeLayout.setVisibility(View.VISIBLE);
				inviteTextView.setVisibility(View.GONE);
				chatTextView.setVisibility(View.GONE);
			}
		}
		
		getVoipThread = new GetCloVoipInfoThread(XFXCSiteMemberDetailInfoActivity.this, new String[]{phoneNum});
		ExecutorService threadPool = ThreadPool.getThreadPoolService();
		threadPool.execute(getVoipThread);
	}

	/**
	 * Exact string match on codes "8" to "16"; a code such as "08" or "17" is not a phone type.
	 */
	private boolean isPhoneType(String str) {
		List<String> arrdeal = new ArrayList<String>();
		arrdeal.add("8");
		arrdeal.add("9");
		arrdeal.add("10");
		arrdeal.add("11");
		arrdeal.add("12");
		arrdeal.add("13");
		arrdeal.add("14");
		arrdeal.add("15");
		arrdeal.add("16");
		
		return arrdeal.contains(str)?true:false;
	}
	/**
	 * Contact details written to preferences just before dialing; set once in initData.
	 */
	String dialName="",dialJob="",dialCompany="";
	/**
	 * Skips empty or "null" values. Code 2 goes to the consumption row and code 17 becomes a
	 * mailto link; every other code is plain text.
	 */
	private void insertPanel(int i) {
		if (arrVlist.get(i).equals("")|| arrVlist.get(i).equals("null")) {
			return;
		}
		if(arrNClist.get(i).equals("2")){
			setPerConsumption(i);
		}else{
			View vItem = getNormalLayout("","",false);
			if(arrNClist.get(i).equals("17"))
				 vItem = getNormalLayout(arrNlist.get(i), arrVlist.get(i), true);
			else
				vItem = getNormalLayout(arrNlist.get(i),arrVlist.get(i), false);
			mItemLinearLayout.addView(vItem);
		}
		
	}

	private void setPerConsumption(int i) {
		// The row is left out only when the score is not positive and the value is "0"; a score of
		// 0 with a value of "30" still shows the row.
		if(FScore<=0&&arrVlist.get(i).equals("0")){
		}else{
			View vItem = getPerConsumptionLayout(arrNlist.get(i), arrVlist.get(i));
			mItemLinearLayout.addView(vItem);
		}
	}
	/**
	 * Shows a completion dialog whose button closes both the dialog and this activity.
	 */
	private void showDialog(String siteName) {

		/** 添加成功 dialog **/
		mDialog = new SiteCreateSiteCompletedDialog(this, siteName,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mDialog.dismiss();
						XFXCSiteMemberDetailInfoActivity.this.finish();
					}
				});
		mDialog.show();
	}

	/**
	 * Builds one mobile row. The whole row dials the number, which is stored as its tag. When
	 * isLink is set, the right-hand panel appears with the given visibility for loading, chat and
	 * invite and an SMS button that sends to the same number.
	 */
	private View getMobileLayout(final String telNum, String strLabel, String regionName,
			boolean isLink,final int loadingDisplay,final int chatDisplay,final int inviteDisplay) {

		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_mobile_layout, null);

		TextView memberPhoneNumberTextView = (TextView) curView.findViewById(R.id.site_member_detail_item_mobile_tel_num);
		memberPhoneNumberTextView.setText(telNum);
		curView.setTag(telNum);
		curView.setOnClickListener(new OnClickListener() {

			//号码打电话
					@Override
					public void onClick(View v) {
						// Preference writes are wrapped so a failure there is only printed and the
						// call still goes ahead.
						final String phoneNum = v.getTag().toString();
						try {
							SharedPreferencesUtil.getInstance();
							SharedPreferencesUtil.setStringValueByKey("out_job", dialJob);
							SharedPreferencesUtil.setStringValueByKey("out_number", phoneNum);
							SharedPreferencesUtil.setStringValueByKey("out_name", dialName);
							SharedPreferencesUtil.setStringValueByKey("out_company", dialCompany);
							SharedPreferencesUtil.setStringValueByKey("out_photo", mbDetailItem.getFHeadURL());
						} catch (Exception e) {
							e.printStackTrace();
						}
						CallUtil.DialPhone(XFXCSiteMemberDetailInfoActivity.this,phoneNum);
					}
				});
		TextView telPhoneNameTextView = (TextView) curView.findViewById(R.id.site_member_detail_item_mobile_tel_name);
		telPhoneNameTextView.setText(strLabel);
		TextView telPhoneRegionNameTextView = (TextView) curView.findViewById(R.id.site_member_detail_item_mobile_tel_guishu);
		telPhoneRegionNameTextView.setText(regionName);
		if (isLink) {
			LinearLayout telLinearLayout = (LinearLayout) curView.findViewById(R.id.site_member_detail_item_right);
			telLinearLayout.setVisibility(View.VISIBLE);
			TextView chatTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_chat);
			chatTextView.setVisibility(chatDisplay);
			TextView inviteTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_invite);
			inviteTextView.setVisibility(inviteDisplay);
			RelativeLayout progressBarRelativeLayout = (RelativeLayout) curView.findViewById(R.id.site_member_detail_item_pb_loading);
			progressBarRelativeLayout.setVisibility(loadingDisplay);
			
			TextView msgTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_msg);
			msgTextView.setTag(telNum);
			msgTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					String phoneNum = ((TextView) view).getTag().toString();
					SendMsgUtil.SendMsg(phoneNum, XFXCSiteMemberDetailInfoActivity.this);
				}
			});
		}
		return curView;

	}
    /**
     * 所属村庄控件
     * @param czLable
     * @param czValue
     * @param regionName
     * @param isLink
     * @return
     */
	private View getCZLayout(String czLable,String czValue,String regionName, boolean isLink) {
		// The village name goes into the region_value view and the region name into the gray view;
		// the village name is also the row's tag.
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_cz_layout,null);
		TextView czLabelTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_cz_label);
		czLabelTextView.setText(czLable);
		
		TextView czGrayTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_cz_gray_value);
		czGrayTextView.setText(regionName);
		
		curView.setTag(czValue);
		TextView czTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_cz_region_value);
		czTextView.setText(czValue);
		return curView;
	}
	/**
	 * 与户主关系
	 * @return
	 */
	private View getRelationLayout() {
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_relation_layout,null);
		mCheck = (TextView) curView.findViewById(R.id.site_member_detail_info_item_relation_check);
		ivRelAdd = (ImageView) curView.findViewById(R.id.add_rel_item_image);
		ivRelAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
					intent.setClass(XFXCSiteMemberDetailInfoActivity.this,
							SiteMemberAddRelationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(
							"site_member_addrelation_activity_show",
							mbDetailItem);
					intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mCheck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<SiteMemberRelItem> siteMemberRelList = RelationHeadManagerFragment.getInstance().getSiteMemberRelList(mbDetailItem.getFSMID());
				if (siteMemberRelList.size() > 0) {
					Intent toRelationMamnge = new Intent(XFXCSiteMemberDetailInfoActivity.this, SiteMemberRelManagerActivity.class);
					toRelationMamnge.putExtra("site_member_relmanager_activity_show", (Serializable) siteMemberRelList);
					startActivity(toRelationMamnge);
				} else {
					Toast.makeText(XFXCSiteMemberDetailInfoActivity.this, "您未添加关系，请点击下方'+'进行添加！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return curView;
	}
	/**
	 * Landline row: the number sits in the gray view and is the tag, the region goes in the region
	 * view, and tapping stores contact details and dials like a mobile row.
	 */
	private View getTelPhoneLayout(String strLabel, String strValue , String regionName, boolean isLink) {
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_telphone_layout,null);
		TextView czLabelTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_telphone_label);
		czLabelTextView.setText(strLabel);
		TextView czGrayTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_telphone_gray_value);
		czGrayTextView.setText(strValue);
		
		curView.setTag(strValue);
		TextView czTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_telphone_region_value);
		czTextView.setText(regionName);
			curView.setOnClickListener(new OnClickListener() {

				// 号码打电话
						@Override
						public void onClick(View v) {
							final String phoneNum = v.getTag().toString();
							try {
								SharedPreferencesUtil.getInstance();
								SharedPreferencesUtil.setStringValueByKey("out_job", dialJob);
								SharedPreferencesUtil.setStringValueByKey("out_number", phoneNum);
								SharedPreferencesUtil.setStringValueByKey("out_name", dialName);
								SharedPreferencesUtil.setStringValueByKey("out_company", dialCompany);
								SharedPreferencesUtil.setStringValueByKey("out_photo", mbDetailItem.getFHeadURL());
							} catch (Exception e) {
								e.printStackTrace();
							}
							CallUtil.DialPhone(XFXCSiteMemberDetailInfoActivity.this,phoneNum);
						}
			});
		return curView;
	}
	
	/**
	 * Plain number row. With isShowNum false it shows the permission message in red and gets no
	 * tag or click action, so nothing can be dialed from it.
	 */
	private View getXPhoneLayout(String strLabel, String strValue,boolean isShowNum) {
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_xphone_layout,null);

		TextView telPhoneNameTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_xphone_label);
		telPhoneNameTextView.setText(strLabel);
		TextView telPhoneValueTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_xphone_gray_value);

		if (isShowNum) {
			telPhoneValueTextView.setText(strValue);
			curView.setTag(strValue);
			curView.setOnClickListener(new OnClickListener() {

				// 号码打电话
				@Override
				public void onClick(View v) {
					final String phoneNum = v.getTag().toString();
					try {
						SharedPreferencesUtil.getInstance();
						SharedPreferencesUtil.setStringValueByKey("out_job", dialJob);
						SharedPreferencesUtil.setStringValueByKey("out_number", phoneNum);
						SharedPreferencesUtil.setStringValueByKey("out_name", dialName);
						SharedPreferencesUtil.setStringValueByKey("out_company", dialCompany);
						SharedPreferencesUtil.setStringValueByKey("out_photo", mbDetailItem.getFHeadURL());
					} catch (Exception e) {
						e.printStackTrace();
					}
					CallUtil.DialPhone(XFXCSiteMemberDetailInfoActivity.this,phoneNum);
				}
			});
		} else {
			telPhoneValueTextView.setText(Html.fromHtml("<font color='#FF0000'>" + getString(R.string.member_view_insufficient_permissions) + "</font>"));
		}
		return curView;
	}
	
	/**
	 * Label and value row. With isLink set, tapping opens a mailto intent for the value, and a
	 * dialog is shown when no app can handle it.
	 */
	private View getNormalLayout(String strLabel, String strValue,boolean isLink) {
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_normal_layout, null);
		TextView telPhoneNameTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_normal_label);
		telPhoneNameTextView.setText(strLabel);
		TextView telPhoneValueTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_normal_gray_value);
		telPhoneValueTextView.setText(strValue);
		telPhoneValueTextView.setTag(strValue);
		if (isLink) {
			telPhoneValueTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Uri uri = Uri.parse("mailto:" + v.getTag().toString());
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						startActivity(it);
				  } catch (ActivityNotFoundException e) {
					 dialog = new NormalTextDialog(XFXCSiteMemberDetailInfoActivity.this, "提示",
							 R.style.MyDialog, "系统邮件不可执行!", "确定", new DialogListener() {
								@Override
								public void onPositive() {
									dialog.dismiss();
								}
	
								@Override
								public void onNegative() {
									dialog.dismiss();
								}
							});
					dialog.show();
				}
			  }
			});
		}
		return curView;
	}

	/**
	 * Consumption row. The rating is half of FScore, so 8 shows 4 stars; a value of "0" hides the
	 * price text, otherwise "30" is shown as "￥30/人".
	 */
	private View getPerConsumptionLayout(String strLabel, String strValue) {
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_per_consumption, null);
		TextView telPhoneNameTextView = (TextView) curView.findViewById(R.id.site_member_detail_item_per_consumption_label);
		telPhoneNameTextView.setText(strLabel);
		RatingBar rb_rating = (RatingBar) curView.findViewById(R.id.site_member_detail_item_per_consumption_rb_rating);
		TextView telPhoneValueTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_per_consumption_value);
		rb_rating.setRating(FScore/2);
		if(strValue.equals("0")){
			telPhoneValueTextView.setVisibility(View.GONE);
		}else{
			telPhoneValueTextView.setText("￥"+strValue+"/人");
		}
		return curView;
	}
	
	/**
	 * Type 1 shows only the micro-point icon, type 2 the check text and enter arrow, and any other
	 * type the value with a location icon.
	 */
	private View getAddressLayout(String strLabel, String strValue,int type) {
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_address_layout, null);
		TextView telPhoneNameTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_address_label);
		telPhoneNameTextView.setText(strLabel);
		TextView telPhoneValueTextView = (TextView) curView.findViewById(R.id.site_member_detail_info_item_address_value);
		telPhoneValueTextView.setText(strValue);
		TextView telCheck = (TextView) curView.findViewById(R.id.site_member_detail_info_item_check_value);
		ImageView ivEnter = (ImageView) curView.findViewById(R.id.site_member_detail_info_item_address_group_enter_n);
		ImageView ivLocation = (ImageView) curView.findViewById(R.id.site_member_detail_info_item_address_group_member_location);
		ImageView ivWeiDian = (ImageView) curView.findViewById(R.id.site_member_detail_info_item_address_group_member_weidian);
		if(type==1){//如果是微点，Url
			telPhoneValueTextView.setVisibility(View.GONE);
			telCheck.setVisibility(View.GONE);
			ivWeiDian.setVisibility(View.VISIBLE);
			ivEnter.setVisibility(View.GONE);
			ivLocation.setVisibility(View.GONE);
		}
		else if(type==2){//如果是通知
			telPhoneValueTextView.setVisibility(View.GONE);
			telCheck.setVisibility(View.VISIBLE);
			ivEnter.setVisibility(View.VISIBLE);
			ivLocation.setVisibility(View.GONE);
			ivWeiDian.setVisibility(View.GONE);
		}else{
			telPhoneValueTextView.setVisibility(View.VISIBLE);
			telCheck.setVisibility(View.GONE);
			ivWeiDian.setVisibility(View.GONE);
			ivEnter.setVisibility(View.GONE);
			ivLocation.setVisibility(View.VISIBLE);
		}
		return curView;
	}
	
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		 Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		if (mPostSiteMemberCollectTask != null) {
			mPostSiteMemberCollectTask.cancel(true);
			mPostSiteMemberCollectTask = null;
		}
	        isCollect = !isCollect;
	        cbCollect.setChecked(isCollect);
	        mbDetailItem.setFIsCollect(isCollect);
	}
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG)
		.show();
		if (mPostSiteMemberCollectTask != null) {
			mPostSiteMemberCollectTask.cancel(true);
			mPostSiteMemberCollectTask = null;
		}
        isCollect = !isCollect;
        cbCollect.setChecked(isCollect);
        mbDetailItem.setFIsCollect(isCollect);
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		if (mPostSiteMemberCollectTask != null) {
			mPostSiteMemberCollectTask.cancel(true);
			mPostSiteMemberCollectTask = null;
		}
		isCollect = !isCollect;
		cbCollect.setChecked(isCollect);
		mbDetailItem.setFIsCollect(isCollect);
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}
	
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if (task_id == TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK) {
			if (mPostSiteMemberCollectTask != null) {
				mPostSiteMemberCollectTask.cancel(true);
				mPostSiteMemberCollectTask = null;
			}
			SharedPreferencesUtil.setBooleanValueByKey(
					"siteMemberCollect", true);
			if (isCollect) {
				cbCollect.setChecked(isCollect);
				mbDetailItem.setFIsCollect(isCollect);
				new DBContactsOperation().updateSiteMemberInfoIsCollect(mbDetailItem.getFSCode(), mbDetailItem.getFSMID(), isCollect);
				new DBService().updateSiteMemberInfo(mbDetailItem.getFSCode(), mbDetailItem.getFSMID(), isCollect);
				Toast.makeText(
						this,
						getString(R.string.site_member_detail_info_collect_suc),
						Toast.LENGTH_LONG).show();
			} else {
				cbCollect.setChecked(isCollect);
				mbDetailItem.setFIsCollect(isCollect);
				new DBContactsOperation().updateSiteMemberInfoIsCollect(mbDetailItem.getFSCode(), mbDetailItem.getFSMID(), isCollect);
				new DBService().updateSiteMemberInfo(mbDetailItem.getFSCode(), mbDetailItem.getFSMID(), isCollect);
				Toast.makeText(
						this,
						getString(R.string.site_member_detail_info_uncollect_suc),
						Toast.LENGTH_LONG).show();
			}
			mPostSiteMemberCollectTask = null;
		}
	}
	/**
	 * Application id that wechatShare passes when creating and registering the WeChat API.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信
	private class siteMenuOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The menu entry is read from the clicked row's tag; its mID is one of the ids from
			// showPopupMenu.
			MenuAdapter.MenuItems item = (MenuAdapter.MenuItems) view.getTag();

			switch (item.mID) {
			case 11:
				Intent intentRelation = new Intent();
					intentRelation
							.setClass(XFXCSiteMemberDetailInfoActivity.this,
									SiteMemberAddRelationActivity.class);
					Bundle bundleRelation = new Bundle();
					bundleRelation
							.putSerializable(
									"site_member_addrelation_activity_show",
									mbDetailItem);
					intentRelation.putExtras(bundleRelation);
				startActivity(intentRelation);
				
				popupMenu.dismiss();
				break;
			case 12:
				// Opens the correction screen with "from" set to "1" and the three parallel
				// correction lists built in initData.
				Intent intentCorrect = new Intent();
				intentCorrect.setClass(XFXCSiteMemberDetailInfoActivity.this,
						SiteMemberCorrectActivity.class);
				Bundle bundleCorrect = new Bundle();
				bundleCorrect.putString("from", "1");
				bundleCorrect.putSerializable("arrCorrectValue",
						(Serializable) arrCorrectValue);
				bundleCorrect.putSerializable("arrCorrectCode",
						(Serializable) arrCorrectCode);
				bundleCorrect.putSerializable("arrCorrectCName",
						(Serializable) arrCorrectCName);
				intentCorrect.putExtras(bundleCorrect);
				startActivity(intentCorrect);
				popupMenu.dismiss();
				break;
			case 15:
				// The remark flag is copied onto the item only when set, so the comment screen
				// gets the current state.
				if(isFIsRemark){
					mbDetailItem.setFIsRemark(isFIsRemark);
				}
				Intent intentComment = new Intent();
				intentComment.setClass(XFXCSiteMemberDetailInfoActivity.this,
						SiteMemberCommentActivity.class);
				Bundle bundleComment = new Bundle();
				bundleComment.putSerializable(
						"site_member_comment_activity_show",
						mbDetailItem);
				intentComment.putExtras(bundleComment);
				startActivity(intentComment);
				popupMenu.dismiss();
				break;
			case 13:
				// Posting a comment is blocked once the member has been remarked; the popup closes
				// in either case.
				if (isFIsRemark) {
					Toast.makeText(
							XFXCSiteMemberDetailInfoActivity.this,
							getString(R.string.site_member_detail_info_commented),
							Toast.LENGTH_LONG).show();
				} else {
					Intent intentPostComment = new Intent();
					intentPostComment
							.setClass(XFXCSiteMemberDetailInfoActivity.this,
									SiteMemberPostCommentActivity.class);
					Bundle bundlePostComment = new Bundle();
					
					bundlePostComment
							.putSerializable(
									"site_member_post_comment_activity_show",
									mbDetailItem);
					intentPostComment.putExtras(bundlePostComment);
					startActivity(intentPostComment);
				}
				popupMenu.dismiss();
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void onFailed(MciResult mResult) {
		Message message = new Message();
		message.what = FAILED;
		if(mResult!=null){
			message.obj = mResult.getContent();
		}else
		message.obj = null;
		mHandler.sendMessage(message);
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		Message message = new Message();
		message.what = SUCCESS;
		message.obj = mResult.getContent();
		mHandler.sendMessage(message);
	}
	@Override
	public void onSharedComplete() {
		 // A completed WeChat share is reported as score type 2.
		 initTask(2, this);
	}
	/**
	 * Column positions of the label and the field code in each arrlist row.
	 */
	private static int FIELD_NAME_INDEX = 1;
	private static int FIELD_CODE_INDEX = 2;
	int headViewHeight =0;
	/**
	 * Parallax ratio used by onScroll: a 200 px scroll gives a margin of -100.
	 */
	float speed = 0.5f;//视差比率
	@Override
	public void onBottom() {
	}

	@Override
	public void onTop() {
		// Back at the top, the header background returns to margin 0.
		setHeadBgMargin(0);
	}

	@Override
	public void onScroll(int _height) {
		setHeadBgMargin(0 - (int)(_height * speed));
	}

	@Override
	public void onScrollStop() {
	}
	
	private void setHeadBgMargin(int margin) {
	}

}
