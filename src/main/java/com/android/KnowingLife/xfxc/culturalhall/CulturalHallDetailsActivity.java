/*
 * Shows one cultural hall entry whose id arrives in the launching intent: onCreate builds the
 * views, then getData asks the web service for the entry through GetWebResult, which answers
 * through the TaskCallBack methods. On success the entry is turned into JSON and handed to a
 * bundled HTML page in a WebView, and that page can call back into Java to open a tapped image
 * full screen. A bottom bar handles comments, follow and unfollow, sharing through SharedHelper,
 * copying the share link and three font sizes. The share panel and the font panel overlay the
 * page, the bar buttons open at most one of them at a time, and touching the page hides both.
 */
package com.android.KnowingLife.xfxc.culturalhall;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.Basic.Helper.Share.SharedHelper.SharedCallBack;
import com.android.KnowingLife.xfxc.ShowImageActivity;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.NoticeImage;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.ShareManager;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.commodity.CommodityDetailRemarkListActivity;
import com.android.KnowingLife.xfxc.commodity.task.PostHvAttentionTask;
import com.android.KnowingLife.xfxc.task.GetHvActiveInfoTask;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

// 文化堂展示页
public class CulturalHallDetailsActivity extends BaseActivity implements OnClickListener,
		TaskCallBack, SharedCallBack {
	/**
	 * Kept in a field so the dialog's own onNegative callback can dismiss it.
	 */
	private NormalTextDialog dialog;
	private ImageView pl, gz, fx, zt, back, ma, copy_url, share_sina,
			share_qqzore, share_weixin, share_weixinship;
	private TextView chageTextSizeSmall, chageTextSizeMiddle, chageTextSizeLarge;// 设置字体大小
	/**
	 * getData sends a request only while this is null; onFail, onNoWeb and a successful load
	 * cancel it and set it back to null.
	 */
	private GetHvActiveInfoTask task;
	/**
	 * Holds the pending follow request, so changeAttention ignores taps while it is set; every
	 * reply path cancels and clears it so the next tap can send again.
	 */
	private PostHvAttentionTask attentionTask;
	private WebView webView;
	private String json;
	/**
	 * Shared by both requests; whichever reply arrives dismisses it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Used only in onActivityResult, to look up the SSO handler for a returning authorization.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL); // 友盟
	/**
	 * The share panel and the font size panel. The bar buttons never leave both visible at once.
	 */
	private LinearLayout layoutshare, layouttextsize;
	private RelativeLayout rl;
	/**
	 * Replaced in initView by the intent extra. It is sent as the first request parameter and
	 * appended to url to form the share and copy link.
	 */
	private String id = "";
	/**
	 * Base share link. Every use appends id, so an entry with id 42 is shared as this text
	 * followed by 42.
	 */
	private String url = "http://www.app-share.example/sharepage/CulturalHallScan?id=";
	/**
	 * getData overwrites this with the value stored under hvCulturalHallLastTime, or an empty
	 * string if nothing is stored, and then sends it as the second request parameter.
	 */
	private String GetlastGetTime = "2015-01-01 00:00:00";
	private CulturalHallInfo info;
	/**
	 * True while the current user follows this entry. It is set from the server's isAttented value
	 * and flipped only after a follow request succeeds.
	 */
	private boolean isMark = false;
	private boolean isFirstGet = true;
	/**
	 * Bundled page loaded into the WebView. The InitPage and setFontSize scripts called later
	 * through javascript: URLs run inside this page.
	 */
	private String fileurl = "file:///android_asset/xfxc/CulturalHallScan.html";
	/**
	 * Passed on unchanged to the comment list as the uname extra.
	 */
	private String sName;
	private IWXAPI wxApi; // 微信分享
	/**
	 * Logo image attached to each share sent through SharedHelper.
	 */
	private UMImage umImage = new UMImage(context, R.drawable.logo_xfxc);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.culturalhall_details_layout);
		ExitApplication.getInstance().addOtherActivity(this);
		SharedHelper.getInstance().configPlatforms(this);
		// initView must run before getData, because initView reads id from the intent and getData
		// sends it.
		initView();
		getData();

	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initView() {
		webView = (WebView) findViewById(R.id.culturalhall_detail_webview);

		// A touch on the page closes whichever panel is open. Returning false lets the WebView
		// still scroll and handle the tap.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				if (layouttextsize.getVisibility() == LinearLayout.VISIBLE) {
					layouttextsize.setVisibility(LinearLayout.GONE);
				}
				if (layoutshare.getVisibility() == LinearLayout.VISIBLE) {
					layoutshare.setVisibility(LinearLayout.GONE);
				}
				return false;
			}
		});
		layoutshare = (LinearLayout) findViewById(R.id.culturalhall_detail_share);
		layouttextsize = (LinearLayout) findViewById(R.id.culturalhall_detail_detail_layout_settextsize);

		// The background container also closes open panels when tapped, the same as touching the
		// WebView.
		rl = (RelativeLayout) findViewById(R.id.culturalhall_detail_prl);
		rl.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.culturalhall_detail_back);
		back.setOnClickListener(this);
		ma = (ImageView) findViewById(R.id.culturalhall_detail_ma);
		ma.setOnClickListener(this);
		pl = (ImageView) findViewById(R.id.culturalhall_detail_item_details_pl);
		pl.setOnClickListener(this);
		gz = (ImageView) findViewById(R.id.culturalhall_detail_item_details_attention);
		gz.setOnClickListener(this);
		fx = (ImageView) findViewById(R.id.culturalhall_detail_item_details_fx);
		fx.setOnClickListener(this);
		zt = (ImageView) findViewById(R.id.culturalhall_detail_item_details_gd);
		zt.setOnClickListener(this);

		share_sina = (ImageView) findViewById(R.id.culturalhall_detail_share_sina);
		share_sina.setOnClickListener(this);
		share_qqzore = (ImageView) findViewById(R.id.culturalhall_detail_share_qqzore);
		share_qqzore.setOnClickListener(this);
		share_weixin = (ImageView) findViewById(R.id.culturalhall_detail_share_weixin);
		share_weixin.setOnClickListener(this);
		share_weixinship = (ImageView) findViewById(R.id.culturalhall_detail_share_weixinship);
		share_weixinship.setOnClickListener(this);
		copy_url = (ImageView) findViewById(R.id.culturalhall_detail_more_function_copy_url);
		copy_url.setOnClickListener(this);

		chageTextSizeSmall = (TextView) findViewById(R.id.culturalhall_detail_more_function_txt_size_small);
		chageTextSizeSmall.setOnClickListener(this);

		chageTextSizeMiddle = (TextView) findViewById(R.id.culturalhall_detail_more_function_txt_size_middle);
		chageTextSizeMiddle.setOnClickListener(this);

		chageTextSizeLarge = (TextView) findViewById(R.id.culturalhall_detail_more_function_txt_size_lagrge);
		chageTextSizeLarge.setOnClickListener(this);

		// Both values come from the launching intent and are null when the extra is missing.
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		sName = intent.getStringExtra("sname");
	}

	// 获取服务器数据
	private void getData() {
		// Skips the request while a previous load task is still held.
		if (task == null) {
			if (isFirstGet) {
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}

			GetlastGetTime = SharedPreferencesUtil.getStringValueByKey("hvCulturalHallLastTime", "");
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(GetlastGetTime);
			Log.i("id", id);
			// The reply arrives in onSuccess with METHOD_GET_ACTIVE_TASK, or in onFail or onNoWeb.
			GetWebResult.getWebResultByCallBack(
					this, GetWebResult.TASK_ID_LIST.METHOD_GET_ACTIVE_TASK,
					objList, this);
		}
	}

	private void changeAttention() {
		if (attentionTask == null) {
			progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
			progressDialog.setCanceledOnTouchOutside(true);
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			// The second parameter is the current follow state, 1 when following and 0 when not.
			// onSuccess flips isMark only after the server reports success.
			if (isMark == true) {
				objList.add(1);
			} else {
				objList.add(0);
			}
			attentionTask = (PostHvAttentionTask) GetWebResult
					.getWebResultByCallBack(this,
							GetWebResult.TASK_ID_LIST.METHOD_POST_ATTENTION_TASK,
							objList, this);
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task) {
	}

	@Override
	public void onSuccess(TASK_ID_LIST taskId, Object retObject) {
		// Both request kinds end here, and taskId tells them apart.
		if (taskId == TASK_ID_LIST.METHOD_GET_ACTIVE_TASK) {
			MciResult mResult = (MciResult) retObject;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			info = (CulturalHallInfo) mResult.getContent();
			if (info != null) {
				// Any nonzero isAttented counts as followed.
				if (info.getIsAttented() == 0) {
					isMark = false;
				} else {
					isMark = true;
				}
				refreshFollowToIcon();
				// Stored in a field so the WebViewClient can pass it to the page once loading
				// finishes.
				json = JsonUtil.toJson(info);
				// The message picks the comment icon: 1 shows the comments variant, 0 shows the
				// plain one, and any other value keeps the current icon.
				if (mResult.getMsg().equals("1")) {
					pl.setImageResource(R.drawable.btn_smartinfo_comments);
				}
				if (mResult.getMsg().equals("0")) {
					pl.setImageResource(R.drawable.btn_smartinfo_comment);
				}
				if (task != null) {
					task.cancel(true);
					task = null;
				}
				// JavaScript must be on for the InitPage and setFontSize calls and for the image
				// click bridge.
				WebSettings setting = webView.getSettings();
				setting.setJavaScriptEnabled(true);
				setting.setDefaultTextEncodingName("utf-8");
				webView.loadUrl(fileurl);
				// 网页中点击图片时打开大图
				webView.addJavascriptInterface(new Object() {
					@SuppressLint("JavascriptInterface")
							@JavascriptInterface
					public void clickAndroid2(String img) {
						// Page scripts reach this method under the name seleimg. It wraps the
						// single tapped image URL in a one item list, using it as both url and
						// name, and opens ShowImageActivity at position 0.
						ArrayList<NoticeImage> noticeImages = new ArrayList<NoticeImage>();
						NoticeImage noticeImage = new NoticeImage();
						noticeImage.setUrl(img);
						noticeImage.setName(img);
						noticeImages.add(noticeImage);
						Intent i = new Intent(CulturalHallDetailsActivity.this,
								ShowImageActivity.class);
						Bundle b = new Bundle();
						b.putParcelableArrayList("images", noticeImages);
						b.putInt("position", 0);
						i.putExtras(b);
						startActivity(i);
					}
				}, "seleimg");
				final WebViewClient wvc = new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// WebView percent-decodes javascript: URLs, so each % in the JSON is sent
						// as %25 to arrive unchanged; for example 50% becomes 50%25 and decodes
						// back to 50%. After that the font is set to 18, the middle size.
						webView.loadUrl("javascript:InitPage(" + json.replace("%", "%25") + ",0)");
						webView.loadUrl("javascript:setFontSize(18)");
					}
				};
				webView.setWebViewClient(wvc);

				// Highlights the middle button to match the size 18 set when the page loads. A
				// blue background with white text marks the chosen size, and a transparent
				// background with black text marks the other two.
				chageTextSizeMiddle.setBackgroundColor(Color
						.parseColor("#0E97E6"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));

				chageTextSizeSmall
				.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));

				chageTextSizeLarge
				.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));

			}
		}
		// Reply to a follow or unfollow request sent by changeAttention.
		if (taskId == TASK_ID_LIST.METHOD_POST_ATTENTION_TASK) {
			MciResult mResult = (MciResult) retObject;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (attentionTask != null) {
				attentionTask.cancel(true);
				attentionTask = null;
			}
			// On failure isMark stays as it was, but the icon is still redrawn below.
			if (mResult.getSuccess() == true) {
				if (isMark == true) {
					isMark = false;
					ToastUtil.show(this, "取消关注成功");
				} else {
					isMark = true;
					ToastUtil.show(this, "关注成功");
				}

			}
			refreshFollowToIcon();
		}
	}

	@Override
	public void onFail(TASK_ID_LIST taskId, String errMsg) {
		// A null message shows no toast, but the cleanup below still runs.
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Both tasks are cleared, not only the failed one, so either request can be sent again.
		// The progress dialog is dropped, and the next request creates a fresh one.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		if (attentionTask != null) {
			attentionTask.cancel(true);
			attentionTask = null;
		}
	}

	@Override
	public void onPasswordError(TASK_ID_LIST taskId, String errMsg) {
	}

	/**
	 * Does the same cleanup as onFail, but always shows the fixed no network message.
	 */
	@Override
	public void onNoWeb(TASK_ID_LIST taskId) {
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		if (attentionTask != null) {
			attentionTask.cancel(true);
			attentionTask = null;
		}
	}

	// 微信分享
	private void wechatShare(int flag) {
		// Creates and registers a new API object on each call, then shares the page link built
		// from url and id.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url + id;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "这里填写标题";
		msg.description = "这里填写内容";

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// A flag of 0 sends to a single chat, and any other value posts to the timeline. The
		// transaction field uses the current time in milliseconds to tell requests apart.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	@Override
	public void onClick(View v) {
		// Dispatches the bar buttons, panel buttons and share buttons by view id.
		switch (v.getId()) {
		case R.id.culturalhall_detail_prl:
			if (layouttextsize.getVisibility() == LinearLayout.VISIBLE) {
				layouttextsize.setVisibility(LinearLayout.GONE);
			}
			if (layoutshare.getVisibility() == LinearLayout.VISIBLE) {
				layoutshare.setVisibility(LinearLayout.GONE);
			}
			break;
		// 分享新浪
		case R.id.culturalhall_detail_share_sina:
			// The share buttons do nothing until the entry has loaded, because the title and
			// content come from info.
			if (info == null) break;
			// Sina receives one text with the title and the link joined without a separator, so
			// title T and id 7 give T, then url, then 7. The other three targets take title,
			// content and link separately.
			SharedHelper
			.getInstance()
			.postShared(
					context,
					SHARE_MEDIA.SINA,
					null, // 默认标题
					info.getFTitle() + url + id,
					null, // 默认分享链接
					umImage, // 分享的图片，
					this);

			break;
			// 分享腾讯空间
		case R.id.culturalhall_detail_share_qqzore:
			if (info == null) break;
			SharedHelper.getInstance().postShared(context,
					SHARE_MEDIA.QZONE,
					info.getFTitle(), // 默认标题
					info.getFContent(), url + id, umImage, this);
			break;
			// 微信好友
		case R.id.culturalhall_detail_share_weixin:
			if (info == null) break;
			SharedHelper.getInstance().postShared(context,
					SHARE_MEDIA.WEIXIN,
					info.getFTitle(), // 默认标题
					info.getFContent(), url + id, umImage, this);

			break;
			// 微信朋友圈
		case R.id.culturalhall_detail_share_weixinship:
			if (info == null) break;
			SharedHelper.getInstance().postShared(context,
					SHARE_MEDIA.WEIXIN_CIRCLE,
					info.getFTitle(), // 默认标题
					info.getFContent(), url + id, umImage, this);
			break;
			// 复制文章链接
		case R.id.culturalhall_detail_more_function_copy_url:
			// 得到剪贴板管理器
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// After copying, the share button's background is cleared and the share panel is
			// closed.
			cmb.setText(url + id);
			Toast.makeText(this, "复制文章链接成功", Toast.LENGTH_SHORT).show();
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			layoutshare.setVisibility(LinearLayout.GONE);
			break;
		case R.id.culturalhall_detail_more_function_txt_size_small:
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeMiddle
			.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			// Small, middle and large map to page font sizes 14, 18 and 22. Each case highlights
			// its own button and resets the other two.
			webView.loadUrl("javascript:setFontSize(14)");
			break;
		case R.id.culturalhall_detail_more_function_txt_size_middle:
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			webView.loadUrl("javascript:setFontSize(18)");
			break;
		case R.id.culturalhall_detail_more_function_txt_size_lagrge:
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle
			.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			webView.loadUrl("javascript:setFontSize(22)");
			break;
		case R.id.culturalhall_detail_back:
			this.finish();
			break;
			// 进入到文化堂我的
		case R.id.culturalhall_detail_ma:
			// Opening My requires login. After starting it this page finishes, so pressing back
			// does not return here.
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else {
				Intent intent = new Intent(CulturalHallDetailsActivity.this,
						CulturalHallMyActivity.class);
				startActivity(intent);
				this.finish();
			}
			break;
			// 评论列表
		case R.id.culturalhall_detail_item_details_pl:
			if (info == null) break;
			// Resets the icon to the plain comment image. The entry must be loaded first, because
			// the extras come from info.
			pl.setImageResource(R.drawable.btn_smartinfo_comment);
			Intent intent = new Intent(CulturalHallDetailsActivity.this,
					CommodityDetailRemarkListActivity.class);
			intent.putExtra("title", info.getFTitle());
			intent.putExtra("pubtime", info.getFPubTime());
			intent.putExtra("uname", sName);
			intent.putExtra("uid", info.getFUID());
			intent.putExtra("projectID", info.getId());
			// Uses request code 0. onActivityResult only forwards to the SSO handler, so nothing
			// from the list is read back.
			startActivityForResult(intent, 0);
			break;
			// 关注
		case R.id.culturalhall_detail_item_details_attention:
			// Closes any open panel first, then either asks for login or sends the follow toggle.
			if (layouttextsize.getVisibility() == LinearLayout.VISIBLE) {
				layouttextsize.setVisibility(LinearLayout.GONE);
			}
			if (layoutshare.getVisibility() == LinearLayout.VISIBLE) {
				layoutshare.setVisibility(LinearLayout.GONE);
			}
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else {
				changeAttention();
			}
			break;
			// 分享
		case R.id.culturalhall_detail_item_details_fx:
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else {

				// Toggles the share panel and closes the font panel when opening it. A panel that
				// is INVISIBLE matches neither branch and stays as it is.
				if (layoutshare.getVisibility() == LinearLayout.VISIBLE) {
					layoutshare.setVisibility(LinearLayout.GONE);
				} else if (layoutshare.getVisibility() == LinearLayout.GONE) {
					layouttextsize.setVisibility(LinearLayout.GONE);
					layoutshare.setVisibility(LinearLayout.VISIBLE);
				}
			}
			break;

			// 更多
		case R.id.culturalhall_detail_item_details_gd:
			// Mirrors the share toggle: opens the font panel and closes the share panel, or closes
			// the font panel if it is visible.
			if (layouttextsize.getVisibility() == LinearLayout.VISIBLE) {
				layouttextsize.setVisibility(LinearLayout.GONE);
			} else if (layouttextsize.getVisibility() == LinearLayout.GONE) {
				layoutshare.setVisibility(LinearLayout.GONE);
				layouttextsize.setVisibility(LinearLayout.VISIBLE);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// Umeng SSO authorization returns through this activity's result. If a handler is
		// registered for requestCode, it completes the authorization.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Shows the pressed icon while following and the plain icon otherwise. It is called after each
	 * load and after each follow reply.
	 */
	private void refreshFollowToIcon() {
		if (isMark == true) {
			gz.setImageResource(R.drawable.btn_smartinfo_attention_p);
		} else {
			gz.setImageResource(R.drawable.btn_smartinfo_attention);
		}
	}

	/**
	 * Builds a new login prompt on each call. The positive button opens LoginActivity and the
	 * negative button dismisses the prompt.
	 */
	private void showIsLoginDialog() {
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
				getString(R.string.unlogin_toast), "登录", "取消",
				new DialogListener() {

			@Override
			public void onPositive() {
				Intent i = new Intent(
						CulturalHallDetailsActivity.this,
						LoginActivity.class);
				startActivity(i);
			}

			@Override
			public void onNegative() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// 分享之后的回调
	@Override
	public void onSharedComplete() {
		// Only a logged in user triggers ShareManager.initTask after a share completes.
		if (UserUtil.isUserLogin()) {
			ShareManager.initTask(6, this);
		}
	}
}
