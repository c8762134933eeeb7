/*
 * Shows one commodity's detail page. The id from the launching intent and a stored last-fetch time
 * go to a web request, and the returned CommodityInfo is turned into JSON and pushed into a local
 * HTML template inside a WebView. The activity is the callback for both of its requests (detail
 * fetch and follow toggle), so onSuccess branches on the task id, while onFail and onNoWeb clear
 * both tasks. A successful follow toggle flips isMark, broadcasts a refresh and fetches the detail
 * again. Bottom-bar buttons open comments, toggle a share panel or a font-size panel, copy the
 * share link, and hand shares to SharedHelper.
 */
package com.android.KnowingLife.xfxc.commodity;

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
import android.view.View.OnTouchListener;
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
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.bean.CommodityInfo;
import com.android.KnowingLife.xfxc.commodity.task.GetCommodityDeatilsTask;
import com.android.KnowingLife.xfxc.commodity.task.PostHvAttentionTask;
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

/**************************************************
 * 类名:CommodityDetailsActivity
 * 描述:商品详情页
 **************************************************/
public class CommodityDetailsActivity extends BaseActivity implements
		OnClickListener, TaskCallBack, SharedCallBack {

	/**
	 * Gets the HTML template, two JavaScript bridges and a page-finished hook in onSuccess, and a
	 * font size from the three size buttons.
	 */
	private WebView webView;// 详情页
	// 分享
	private LinearLayout layoutshare, layouttextsize;// 分享布局，字体调整布局
	/**
	 * Clicking this overlay only hides whichever panel is showing.
	 */
	private RelativeLayout rl;// 分享透明布局
	private ImageView back, ma, pl, gz, fx, zt;// 列表返回，我的关注，评论，关注，分享，更多（字体调整）
	private ImageView share_sina, share_qqzore, share_weixin, share_weixinship;// 新浪微博，QQ空间，微信好友，微信朋友圈
	private ImageView copy_url;// 复制网址
	// 字体
	private TextView chageTextSizeSmall, chageTextSizeMiddle,
			chageTextSizeLarge;// 字体调整（小，中，大）

	/**
	 * Cleared and cancelled on success or failure; getData sends a request only while this is
	 * null.
	 */
	private GetCommodityDeatilsTask task;// 好咖获取详情
	/**
	 * Stored in changeAttention; while it is non-null, further follow taps send no new request.
	 */
	private PostHvAttentionTask attentionTask;// 好咖关注，取消关注
	private NormalTextDialog dialog;// 未登录提示弹出框
	private IWXAPI wxApi;// 微信回调用

	/**
	 * Used only in onActivityResult to look up the SSO handler for a returned request code.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	private ProgressDialog progressDialog;// 等待弹出框
	/**
	 * Stays null until the first detail request succeeds; the share and comment buttons do nothing
	 * while it is null.
	 */
	private CommodityInfo info;// 好咖详情信息
	/**
	 * The serialized info, kept so the page-finished hook can inject it after the template loads.
	 */
	private String json;// 文章内容转json字串
	/**
	 * Base share link; every share, copy and WeChat message appends the commodity id to it.
	 */
	private String url = "http://www.share-site.example/sharepage/CommodityScan?id=";// 分享文章连接URL
	private String id = "";
	/**
	 * Replaced in getData by the value stored under "hvCommodityLastTime", or by an empty string
	 * when nothing is stored.
	 */
	private String GetlastGetTime = "2015-01-01 00:00:00";

	/**
	 * Mirrors the server's follow state; it decides the follow icon and the flag that
	 * changeAttention sends.
	 */
	private boolean isMark = false;// 是否关注
	private boolean isFirstGet = true;// 是否第一次获取
	private String fileurl = "file:///android_asset/xfxc/CommodityScan.html";// 好咖详情页模板

	private UMImage umImage = new UMImage(context, R.drawable.logo_xfxc);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before getData, because getData sends the id that initView reads from
		// the intent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_details_layout);
		ExitApplication.getInstance().addOtherActivity(this);
		SharedHelper.getInstance().configPlatforms(this);
		initView();
		getData();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.commodity_detail_webview);
		// Returns false so the WebView still gets the touch for scrolling and clicks after the
		// panels are hidden.
		webView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (layouttextsize.getVisibility() == View.VISIBLE) {// 字体大小调整隐藏
					layouttextsize.setVisibility(View.GONE);
				}
				if (layoutshare.getVisibility() == View.VISIBLE) {// 分享隐藏
					layoutshare.setVisibility(View.GONE);
				}
				return false;
			}
		});

		layoutshare = (LinearLayout) findViewById(R.id.commodity_detail_share);
		layouttextsize = (LinearLayout) findViewById(R.id.commodity_detail_detail_layout_settextsize);
		rl = (RelativeLayout) findViewById(R.id.commodity_detail_prl);
		rl.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.commodity_detail_back);
		back.setOnClickListener(this);
		ma = (ImageView) findViewById(R.id.commodity_detail_ma);
		ma.setOnClickListener(this);
		pl = (ImageView) findViewById(R.id.commodity_detail_item_details_pl);
		pl.setOnClickListener(this);
		gz = (ImageView) findViewById(R.id.commodity_detail_item_details_attention);
		gz.setOnClickListener(this);
		fx = (ImageView) findViewById(R.id.commodity_detail_item_details_fx);
		fx.setOnClickListener(this);
		zt = (ImageView) findViewById(R.id.commodity_detail_item_details_gd);
		zt.setOnClickListener(this);
		share_sina = (ImageView) findViewById(R.id.commodity_detail_share_sina);
		share_sina.setOnClickListener(this);
		share_qqzore = (ImageView) findViewById(R.id.commodity_detail_share_qqzore);
		share_qqzore.setOnClickListener(this);
		share_weixin = (ImageView) findViewById(R.id.commodity_detail_share_weixin);
		share_weixin.setOnClickListener(this);
		share_weixinship = (ImageView) findViewById(R.id.commodity_detail_share_weixinship);
		share_weixinship.setOnClickListener(this);
		copy_url = (ImageView) findViewById(R.id.commodity_detail_more_function_copy_url);
		copy_url.setOnClickListener(this);

		chageTextSizeSmall = (TextView) findViewById(R.id.commodity_detail_more_function_txt_size_small);
		chageTextSizeSmall.setOnClickListener(this);
		chageTextSizeMiddle = (TextView) findViewById(R.id.commodity_detail_more_function_txt_size_middle);
		chageTextSizeMiddle.setOnClickListener(this);
		chageTextSizeLarge = (TextView) findViewById(R.id.commodity_detail_more_function_txt_size_lagrge);
		chageTextSizeLarge.setOnClickListener(this);

		// Read last in initView; it can be null if the launcher put no "id" extra, and it is then
		// sent and appended to links as is.
		id = getIntent().getStringExtra("id");
	}

	/**
	 * 获取好咖详情请求数据
	 */
	private void getData() {
		// With a request already pending, nothing is sent and no dialog is shown.
		if (task == null) {
			if (isFirstGet) {
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				// A tap outside closes the wait dialog but does not cancel the request.
				progressDialog.setCanceledOnTouchOutside(true);
			}
			GetlastGetTime = SharedPreferencesUtil.getStringValueByKey(
					"hvCommodityLastTime", "");

			WebHttpPost.initWebData(this);
			// The request parameters are positional: commodity id first, then the last-fetch time.
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(GetlastGetTime);
			GetWebResult.getWebResultByCallBack(this,
					TASK_ID_LIST.METHOD_GET_COMMODITYDITAL_TASK, objList, this);
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Both failure handlers clean up both tasks whatever the task id, so a failure in one
		// request also drops the other.
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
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

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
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

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {

	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if (task_id == TASK_ID_LIST.METHOD_GET_COMMODITYDITAL_TASK) {
			MciResult mResult = (MciResult) retObject;
			if (progressDialog != null && progressDialog.isShowing()) {
				// The dialog is dismissed but, unlike in onFail, the field keeps its reference.
				progressDialog.dismiss();
			}
			info = (CommodityInfo) mResult.getContent();
			if (info != null) {
				// Any non-zero attention value counts as followed, for example 2 gives isMark
				// true.
				if (info.getIsAttented() == 0) {
					isMark = false;
				} else {
					isMark = true;
				}
				refreshFollowToIcon();

				json = JsonUtil.toJson(info);
				Log.i("json", json);
				// The result message picks the comment icon: "1" selects the comments drawable and
				// "0" the plain one; any other value leaves the icon unchanged.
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

				// JavaScript must be on before the template loads, since the page-finished hook
				// calls InitPage and setFontSize in the page.
				WebSettings setting = webView.getSettings();
				setting.setJavaScriptEnabled(true);
				setting.setDefaultTextEncodingName("utf-8");
				// The page loads asynchronously, so the bridges and the client set just after this
				// call are in place when the page runs its scripts and when onPageFinished fires.
				// Each successful fetch repeats this whole setup and reloads the template.
				webView.loadUrl(fileurl);
				webView.addJavascriptInterface(new Object() {
					@SuppressLint("JavascriptInterface")
					@JavascriptInterface
					public void clickAndroid(String img) {
						ArrayList<NoticeImage> noticeImages = new ArrayList<NoticeImage>();
						NoticeImage noticeImage = new NoticeImage();
						noticeImage.setUrl(img);
						noticeImage.setName(img);
						noticeImages.add(noticeImage);

						Intent intent = new Intent(
								CommodityDetailsActivity.this,
								ShowImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("images", noticeImages);
						bundle.putInt("position", 0);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}, "seeimg");
				webView.addJavascriptInterface(new Object() {

					@JavascriptInterface
					public void getTel(String url) {
						CallUtil.DialPhone(CommodityDetailsActivity.this, url);
					}
				}, "tel");

				WebViewClient wvc = new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// A javascript: URL is percent-decoded before it runs, so each % in the
						// JSON is written as %25 to arrive as a literal %; for example "50%"
						// becomes "50%25" and decodes back to "50%". InitPage runs first, then the
						// font is set to 18, the middle size.
						webView.loadUrl("javascript:InitPage(" + json.replace("%", "%25") + ")");
						webView.loadUrl("javascript:setFontSize(18)");
					}
				};
				webView.setWebViewClient(wvc);
				// The middle size button is highlighted because the page starts at size 18.
				chageTextSizeMiddle.setBackgroundColor(Color
						.parseColor("#0E97E6"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
				chageTextSizeSmall.setBackgroundColor(Color
						.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
				chageTextSizeLarge.setBackgroundColor(Color
						.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			}
		}

		if (task_id == TASK_ID_LIST.METHOD_POST_ATTENTION_TASK) {
			MciResult mResult = (MciResult) retObject;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (attentionTask != null) {
				attentionTask.cancel(true);
				attentionTask = null;
			}
			// isMark is flipped only after the server reports success. The "commodity.refresh"
			// broadcast lets listening screens reload, and getData reloads this detail. The icon
			// is redrawn either way, so a failed call shows the unchanged state.
			if (mResult.getSuccess()) {
				if (isMark) {
					isMark = false;
					ToastUtil.show(this, "取消关注成功");
				} else {
					isMark = true;
					ToastUtil.show(this, "关注成功");
				}
				Intent intent = new Intent();
				intent.setAction("commodity.refresh");
				sendBroadcast(intent);
				getData();
			}
			refreshFollowToIcon();
		}
	}

	/**
	 * 好咖关注接口调用
	 */
	private void changeAttention() {
		// The wait dialog is shown before the pending check, so a repeat tap shows it again even
		// though no request is sent.
		progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
		progressDialog.setCanceledOnTouchOutside(true);
		if (attentionTask == null) {
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			// Sends the current state, 1 when followed and 0 when not; the server's reply, not
			// this call, changes isMark.
			if (isMark) {
				objList.add(1);
			} else {
				objList.add(0);
			}
			attentionTask = (PostHvAttentionTask) GetWebResult
					.getWebResultByCallBack(this,
							TASK_ID_LIST.METHOD_POST_ATTENTION_TASK, objList,
							this);
		}
	}

	/**
	 * 好咖分享微信好友或者微信朋友圈
	 * 
	 * @param flag 0为微信好友，其他为微信朋友圈
	 */
	private void wechatShare(int flag) {
		// The API is created and registered on every share before the request is built.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url + id;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "这里填写标题";
		msg.description = "这里填写内容";

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		// Flag 0 sends to a chat session; any other value, for example 1, posts to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commodity_detail_prl:
			if (layouttextsize.getVisibility() == View.VISIBLE) {
				layouttextsize.setVisibility(View.GONE);
			}
			if (layoutshare.getVisibility() == View.VISIBLE) {// 分享隐藏
				layoutshare.setVisibility(View.GONE);
			}
			break;
		case R.id.commodity_detail_share_sina:
			if (info == null) {
				break;
			}
			// The text share carries the title with the link appended and no separate title or
			// link; the other platforms get title, content and link as separate arguments.
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.SINA,
					null, info.getFTitle() + url + id, null, umImage, this);
			break;
		case R.id.commodity_detail_share_qqzore:
			if (info == null) {
				break;
			}
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.QZONE,
					info.getFTitle(), info.getFContent(), url + id, umImage,
					this);
			break;
		case R.id.commodity_detail_share_weixin:
			if (info == null) {
				break;
			}
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN,
					info.getFTitle(), info.getFContent(), url + id, umImage,
					this);
			break;
		case R.id.commodity_detail_share_weixinship:
			if (info == null) {
				break;
			}
			SharedHelper.getInstance().postShared(context,
					SHARE_MEDIA.WEIXIN_CIRCLE, info.getFTitle(),
					info.getFContent(), url + id, umImage, this);
			break;
		case R.id.commodity_detail_more_function_copy_url:
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// Copies only the link, whether or not the detail has loaded, then hides the share
			// panel.
			cmb.setText(url + id);
			Toast.makeText(this, "复制文章链接成功", Toast.LENGTH_SHORT).show();
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			layoutshare.setVisibility(View.GONE);
			break;
		case R.id.commodity_detail_more_function_txt_size_small:
			// Each size button paints itself blue with white text, resets the other two to
			// transparent with black text, and sets the page font: 14 small, 18 middle, 22 large.
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeMiddle
					.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge
					.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			webView.loadUrl("javascript:setFontSize(14)");
			break;
		case R.id.commodity_detail_more_function_txt_size_middle:
			chageTextSizeMiddle
					.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge
					.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			webView.loadUrl("javascript:setFontSize(18)");
			break;
		case R.id.commodity_detail_more_function_txt_size_lagrge:
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle
					.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			webView.loadUrl("javascript:setFontSize(22)");
			break;
		case R.id.commodity_detail_back:
			finish();
			break;
		case R.id.commodity_detail_ma:
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
				// Returning here skips the break; the dialog is the only effect when the user is
				// not logged in.
				return;
			}
			Intent intent = new Intent(this, CommodityMyAttentionActivity.class);
			startActivity(intent);
			// This detail screen is closed once the followed-items list opens.
			finish();
			break;
		case R.id.commodity_detail_item_details_pl:
			// The icon is reset to the plain one before the null check, so it changes even when no
			// comment screen opens.
			pl.setImageResource(R.drawable.btn_smartinfo_comment);
			if (info == null) {
				break;
			}
			Intent intent1 = new Intent(this,
					CommodityDetailRemarkListActivity.class);
			intent1.putExtra("title", info.getFTitle());
			intent1.putExtra("pubtime", info.getFPubTime());
			intent1.putExtra("uname", info.getFTagName());
			intent1.putExtra("uid", info.getFUID());
			intent1.putExtra("projectID", info.getId());
			// Started for a result with request code 0, which onActivityResult passes only to the
			// SSO handler lookup.
			startActivityForResult(intent1, 0);
			break;
		case R.id.commodity_detail_item_details_attention:
			if (layouttextsize.getVisibility() == View.VISIBLE) {
				layouttextsize.setVisibility(View.GONE);
			}
			if (layoutshare.getVisibility() == View.VISIBLE) {// 分享隐藏
				layoutshare.setVisibility(View.GONE);
			}
			// Both panels are hidden before the login check, so a logged-out tap still closes
			// them.
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
				return;
			}
			changeAttention();
			break;
		case R.id.commodity_detail_item_details_fx:
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
				return;
			}
			// Only VISIBLE and GONE are handled; showing the share panel hides the size panel, so
			// the two are never shown together.
			if (layoutshare.getVisibility() == View.VISIBLE) {
				layoutshare.setVisibility(View.GONE);
			} else if (layoutshare.getVisibility() == View.GONE) {
				layouttextsize.setVisibility(View.GONE);
				layoutshare.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.commodity_detail_item_details_gd:
			// Unlike sharing, the font-size panel needs no login; opening it hides the share
			// panel.
			if (layouttextsize.getVisibility() == View.VISIBLE) {
				layouttextsize.setVisibility(View.GONE);
			} else if (layouttextsize.getVisibility() == View.GONE) {
				layoutshare.setVisibility(View.GONE);
				layouttextsize.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// Results with no SSO handler for their request code are ignored here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 关注显示图标刷新
	 */
	private void refreshFollowToIcon() {
		// The "_p" drawable marks the followed state; the plain one marks not followed.
		if (isMark) {
			gz.setImageResource(R.drawable.btn_smartinfo_attention_p);
		} else {
			gz.setImageResource(R.drawable.btn_smartinfo_attention);
		}
	}

	/**
	 * 未登录弹出框
	 */
	private void showIsLoginDialog() {
		// A new dialog is built on each call and kept in the field so onNegative can dismiss it.
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
				getString(R.string.unlogin_toast), "登录", "取消",
				new DialogListener() {
					@Override
					public void onPositive() {
						Intent i = new Intent(CommodityDetailsActivity.this,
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

	@Override
	public void onSharedComplete() {
		// A finished share is reported through ShareManager only for a logged-in user.
		if(UserUtil.isUserLogin())
			ShareManager.initTask(6,this);
	}
}
