/*
 * Shows one cultural-hall activity, fetched from the server by the id passed in the launching
 * intent, inside a WebView that runs a bundled HTML page, and lets the owner publish, pause or
 * delete it, add or remove its images, open its comments and share its link. Every server call
 * goes through GetWebResult with this activity as the TaskCallBack, and each request kind keeps
 * its running task in its own field so a repeated tap does nothing until onSuccess, onFail or
 * onNoWeb clears it. The fetched CulturalHallInfo is turned into json and handed to the page's
 * InitPage script once loading finishes, and the page calls back through three JavaScript
 * interfaces. A new image goes from camera or album through onActivityResult, a background
 * downscale and string conversion, then addImg, and the returned image is appended before the page
 * reloads.
 */
package com.android.KnowingLife.xfxc.culturalhall;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.Basic.Helper.Share.SharedHelper.SharedCallBack;
import com.android.KnowingLife.component.BusinessAssist.bean.MciCcImage;
import com.android.KnowingLife.component.Media.MediaArticlePublicAlbumMultiSelectActivity;
import com.android.KnowingLife.xfxc.ShowImageActivity;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.NoticeImage;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeImage;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.ui.widget.entity.ShareManager;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.PictureUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.commodity.CommodityDetailRemarkListActivity;
import com.android.KnowingLife.xfxc.commodity.bean.HvImage;
import com.android.KnowingLife.xfxc.task.GetHvActiveInfoTask;
import com.android.KnowingLife.xfxc.task.PostHvAddActiveImgTask;
import com.android.KnowingLife.xfxc.task.PostHvChangeStateTask;
import com.android.KnowingLife.xfxc.task.PostHvDeleteActiveImgTask;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CulturalHallManagerDetailsctivity extends BaseActivity implements OnClickListener,TaskCallBack,SharedCallBack {
	/**
	 * Request code for the camera intent; onActivityResult switches on it and on CAMERA_SELECT.
	 */
	private static final int CAMERA_CAPTURE = 1;
	private ImageView back,mng,pause,del,pl,fx;
	private RelativeLayout rl;
	private LinearLayout layoutshare;
	private WebView webView;
	private CulturalHallInfo info;
	private ProgressDialog progressDialog;
	/**
	 * Publish state taken from info.getFState() and updated after a successful change; 2 is the
	 * only value that allows comments and sharing and shows the suspend icon.
	 */
	private int state;
	/**
	 * Passed, after dropping entries containing "default", to the album picker as its dataList.
	 */
	private ArrayList<String> bmpZipList;
	private String json,sName;
	private GetHvActiveInfoTask task;
	private PostHvDeleteActiveImgTask delImgTask;
	public static List<Integer> delList = new ArrayList<Integer>();
	private PostHvAddActiveImgTask addImgTask;
	private PostHvChangeStateTask csTask;
	private NormalTextDialog dialog;
	private ImageView share_sina,share_qqzore,share_weixin,share_weixinship,copy_url;
	private File photoFile;
	private static final int CAMERA_SELECT = 2;
	/**
	 * Most pictures the album picker may return; onActivityResult also pads a shorter result up to
	 * this size.
	 */
	int photoNum = 1;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * id is replaced in initView by the intent extra; url plus id forms the link used by every
	 * share target and by copy-link.
	 */
	private String id ="",url ="http://www.share-host.example/sharepage/CulturalHallScan?id=";
	/**
	 * Overwritten from preferences key hvCulturalHallLastTime, empty by default, before each fetch
	 * and sent as its second parameter.
	 */
	private String GetlastGetTime = "2015-01-01 00:00:00";
	/**
	 * While true, getData shows a progress dialog for the fetch.
	 */
	private boolean isFirstGet = true;
	private String fileurl = "file:///android_asset/xfxc/CulturalHallScan.html";
	/**
	 * Message code that carries the converted picture string from the AsyncTask in previewArticle
	 * to mHandler.
	 */
	private final int PREVIEW_ARTICLE = 2;
	private String pictureData = null;
	/**
	 * type is the state code changeState sends: 2 publish, 3 pause, 4 delete, as chosen in onClick
	 * and showDialog and read back in onSuccess; rimg is the index in info.getFImages() of the
	 * image being deleted, and -1 means no image is removed.
	 */
	private int type,rimg = -1;
	/**
	 * Local path of the picture chosen for upload; cleared once the upload succeeds.
	 */
	private String imgPath = null;
	/**
	 * Logo image attached to every share call in onClick.
	 */
	private UMImage umImage = new UMImage(context,R.drawable.logo_xfxc);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.culturalhall_manager_details_layout);
		//为了微信等友盟平台初始化
		SharedHelper.getInstance().configPlatforms(this);
		// initView must run first because it sets id, which getData sends.
		initView();
		getData();
	}

	private void initView() {
		bmpZipList = new ArrayList<String>();
		webView = (WebView) findViewById(R.id.culturalhall_manager_detail_webview);
		// Touching the page hides the share panel; returning false lets the WebView still scroll
		// and handle its own clicks. layoutshare is assigned below, which works because the
		// listener only runs on a later touch.
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(layoutshare.getVisibility() == View.VISIBLE){
					layoutshare.setVisibility(View.GONE);
				}
				return false;
			}
		});
		layoutshare = (LinearLayout) findViewById(R.id.culturalhall_manager_detail_share);
		rl = (RelativeLayout) findViewById(R.id.culturalhall_manager_detail_prl);
		rl.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.culturalhall_manager_detail_back);
		back.setOnClickListener(this);
		mng = (ImageView) findViewById(R.id.culturalhall_manager_detail_manager);
		mng.setOnClickListener(this);
		pause = (ImageView) findViewById(R.id.culturalhall_manager_detail_pause);
		pause.setOnClickListener(this);
		del = (ImageView) findViewById(R.id.culturalhall_manager_detail_del);
		del.setOnClickListener(this);
		pl = (ImageView) findViewById(R.id.culturalhall_manager_detail_pl);
		pl.setOnClickListener(this);
		fx = (ImageView) findViewById(R.id.culturalhall_manager_detail_fx);
		fx.setOnClickListener(this);
		share_sina = (ImageView) findViewById(R.id.culturalhall_manager_detail_share_sina);
		share_sina.setOnClickListener(this);
		share_qqzore = (ImageView) findViewById(R.id.culturalhall_manager_detail_share_qqzore);
		share_qqzore.setOnClickListener(this);
		share_weixin = (ImageView) findViewById(R.id.culturalhall_manager_detail_share_weixin);
		share_weixin.setOnClickListener(this);
		share_weixinship = (ImageView) findViewById(R.id.culturalhall_manager_detail_share_weixinship);
		share_weixinship.setOnClickListener(this);
		copy_url = (ImageView) findViewById(R.id.culturalhall_manager_detail_more_function_copy_url);
		copy_url.setOnClickListener(this);
		Intent intent = this.getIntent();
		// id keys every request and the share link; sName is only forwarded to the comment screen.
		id = intent.getStringExtra("id");
		sName = intent.getStringExtra("sname");
	}
	private void getData(){
		// A non-null task means a fetch is already running, so the call does nothing; the progress
		// dialog is also reused if one is up.
		if(task == null){
			if(isFirstGet){
				if(progressDialog == null){
					progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
					progressDialog.setCanceledOnTouchOutside(true);
				}
			}
			GetlastGetTime = SharedPreferencesUtil.getStringValueByKey("hvCulturalHallLastTime", "");
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(GetlastGetTime);
			task = (GetHvActiveInfoTask) GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_ACTIVE_TASK,
					objList, this);
		}
	}
	/**
	 * Sends the activity id and the image id; a second call while delImgTask is set is ignored.
	 */
	private void delImg(int imgId){
		if(delImgTask == null){
			if(progressDialog == null){
				progressDialog = ProgressDialog.show(this, null, "正在删除图片...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			GetlastGetTime = SharedPreferencesUtil.getStringValueByKey("hvCulturalHallLastTime", "");
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(imgId);
			Log.i("id", id);
			delImgTask = (PostHvDeleteActiveImgTask) GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_POST_HVDELETEACTIVEIMG,
					objList, this);
		}
	}
	/**
	 * imgData is the picture string made in previewArticle; sent with the activity id.
	 */
	private void addImg(String imgData){
		if(addImgTask == null){
			if(progressDialog == null){
				progressDialog = ProgressDialog.show(this, null, "正在添加图片...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(imgData);
			Log.i("id", id);
			addImgTask = (PostHvAddActiveImgTask) GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_POST_HVADDACTIVEIMG,
					objList, this);
		}
	}
	/**
	 * Sends the current type, so callers must set type before calling.
	 */
	private void changeState(){
		if(csTask == null){
			if(progressDialog == null){
				progressDialog = ProgressDialog.show(this, null, "操作进行中...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(type);
			Log.i("id", id);
			csTask = (PostHvChangeStateTask) GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_POST_HVCHANGESTATE_TASK,
					objList, this);
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task) {}

	@Override
	public void onFail(TASK_ID_LIST task, String errMsg) {
		// Dismisses the dialog and cancels and clears all four task fields, not only the failed
		// one, so every action can be started again.
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (this.task != null) {
			this.task.cancel(true);
			this.task = null;
		}
		if(delImgTask != null){
			delImgTask.cancel(true);
			delImgTask = null;
		}
		if(addImgTask != null){
			addImgTask.cancel(true);
			addImgTask = null;
		}
		if(csTask != null){
			csTask.cancel(true);
			csTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task) {
		// Same cleanup as onFail, after a no-network toast.
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (this.task != null) {
			this.task.cancel(true);
			this.task = null;
		}
		if(delImgTask != null){
			delImgTask.cancel(true);
			delImgTask = null;
		}
		if(addImgTask != null){
			addImgTask.cancel(true);
			addImgTask = null;
		}
		if(csTask != null){
			csTask.cancel(true);
			csTask = null;
		}
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task, String errMsg) {}

	@Override
	public void onTaskEnd(TASK_ID_LIST task) {}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onSuccess(TASK_ID_LIST task, Object msg) {
		// Results are told apart by task id; each branch dismisses the dialog and clears its own
		// task field so the action can run again.
		if(task == TASK_ID_LIST.METHOD_GET_ACTIVE_TASK){
			MciResult mResult = (MciResult) msg;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			info = (CulturalHallInfo) mResult.getContent();
			if(info != null){
				json = JsonUtil.toJson(info);
				state = info.getFState();
				refreshIcon();
				// A message of "1" picks the comments icon and "0" the plain one; any other value
				// leaves the icon as it is.
				if(mResult.getMsg().equals("1")){
					pl.setImageResource(R.drawable.btn_smartinfo_comments);
				}
				if(mResult.getMsg().equals("0")){
					pl.setImageResource(R.drawable.btn_smartinfo_comment);
				}
				if(this.task != null){
					this.task.cancel(true);
					this.task = null;
				}
				// JavaScript must be on so the page can run InitPage and reach the three
				// interfaces added below.
				WebSettings setting = webView.getSettings();  
		        setting.setJavaScriptEnabled(true);
		        setting.setDefaultTextEncodingName("utf-8");
		        webView.loadUrl(fileurl);
		        // Exposed to the page as seleimg: opens ShowImageActivity with a single image
		        // whose url and name are both the string the page passes, at position 0.
		        webView.addJavascriptInterface(new Object() {  
		            @JavascriptInterface
		            @SuppressLint("JavascriptInterface")
		            public void clickAndroid2(String img) {
		            	ArrayList<NoticeImage> noticeImages = new ArrayList<NoticeImage>();
		    			NoticeImage noticeImage;
		    			noticeImage = new NoticeImage();
		    			noticeImage.setUrl(img);
		    			noticeImage.setName(img);
		    			noticeImages.add(noticeImage);
		    			Intent intent = new Intent(CulturalHallManagerDetailsctivity.this,ShowImageActivity.class);
		    			Bundle bundle = new Bundle();
		    			bundle.putParcelableArrayList("images", noticeImages);
		    			bundle.putInt("position", 0);
		    			intent.putExtras(bundle);
		    			startActivity(intent);
		            }
		        } , "seleimg");
		        // Exposed as delimg. Bridge methods run off the UI thread, so the work is posted
		        // to it. The id string is parsed as an int, the delete request starts, and the
		        // matching list index is kept; for image ids 7, 9, 12 and input "9", rimg becomes
		        // 1.
		        webView.addJavascriptInterface(new Object() {  
		            @JavascriptInterface
		            @SuppressLint("JavascriptInterface")
		            public void clickAndroid(final String imgid) {
		            	runOnUiThread(new Runnable() {
		            		public void run() {
		            			int mid = Integer.parseInt(imgid);
		            			delImg(mid);
		            			for(int i =0;i <info.getFImages().size();i++){
		            				if(mid == info.getFImages().get(i).getId()){
		            					rimg = i;
		            				}
		            			}
		            		}
		            	});
		            }
		        } , "delimg");
		        // Exposed as addimg: shows the camera or album chooser on the UI thread.
		        webView.addJavascriptInterface(new Object() {  
		            @JavascriptInterface
		            @SuppressLint("JavascriptInterface")
		            public void clickAndroidaddimg() {
		            	runOnUiThread(new Runnable() {
		            		public void run() {
		            			showChoiceWin();
		            		}
		            	});
		            }
		        } , "addimg");
				// After each load or reload the page gets json as an object literal plus 1. Every
				// "%" becomes "%25" because a javascript: URL is percent-decoded, so a value such
				// as "50%" would otherwise be read as an escape.
				WebViewClient wvc = new WebViewClient() {
		            public void onPageFinished(WebView view, String url) {
		            	   super.onPageFinished(view, url);
		                   webView.loadUrl("javascript:InitPage(" + json.replace("%", "%25") + ",1)");
		               }
		        };	   
		        webView.setWebViewClient(wvc);
			}
		}
		// On success the image found by rimg is dropped from info's list.
		if(task == TASK_ID_LIST.METHOD_POST_HVDELETEACTIVEIMG){
			boolean isSuccess = (Boolean) msg;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(isSuccess){
				ToastUtil.show(this, "图片删除成功");
				if(rimg >= 0){
					info.getFImages().remove(rimg);
				}
			}else{
				ToastUtil.show(this, "图片删除失败");
			}
			if(delImgTask != null){
				delImgTask.cancel(true);
				delImgTask = null;
			}
		}
		// A null result leaves the list and page untouched; otherwise the new image is appended,
		// json rebuilt, and the reload makes onPageFinished call InitPage with it.
		if(task == TASK_ID_LIST.METHOD_POST_HVADDACTIVEIMG){
			HvImage img = (HvImage) msg;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(img != null){
				int id = img.getId();
				String url = img.getUrl();
				imgPath = null;
				ToastUtil.show(this, "图片上传成功");
				MciCcImage cimg = new MciCcImage();
				cimg.setId(id);
				cimg.setUrl(url);
				info.getFImages().add(cimg);
				json = JsonUtil.toJson(info);
				webView.reload();
			}
			if(addImgTask != null){
				addImgTask.cancel(true);
				addImgTask = null;
			}
		}
		// type picks the toast and the new state; after type 4 the activity finishes, yet the
		// culturalhall.refresh broadcast is still sent so other screens can reload.
		if(task == TASK_ID_LIST.METHOD_POST_HVCHANGESTATE_TASK){
			boolean isSuccess = (Boolean) msg;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(isSuccess){
				if(type == 2){
					ToastUtil.show(this, "发布成功");
					state = 2;
				}else if(type == 3){
					ToastUtil.show(this, "暂停成功");
					state = 3;
				}else if(type == 4){
					ToastUtil.show(this, "删除成功");
					finish();
				}
				Intent intent = new Intent();
				intent.setAction("culturalhall.refresh");
				sendBroadcast(intent);
				refreshIcon();
			}else{
				if(type == 3){
					ToastUtil.show(this, "暂停失败");
				}else if(type == 4){
					ToastUtil.show(this, "删除失败");
				}else if(type == 2){
					ToastUtil.show(this, "发布失败");
				}
			}
			if(csTask != null){
				csTask.cancel(true);
				csTask = null;
			}
		}
	}
	
	/**
	 * Sets the pause button background: the suspend image when published (state 2), the write
	 * image for any other state.
	 */
	private void refreshIcon() {
		Log.i("state", state+"");
		if(state == 2){
			pause.setBackgroundResource(R.drawable.btn_smartinfo_suspend);
		}else{
			pause.setBackgroundResource(R.drawable.btn_smartinfo_write);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.culturalhall_manager_detail_prl:
			if(layoutshare.getVisibility() == View.VISIBLE){
				layoutshare.setVisibility(View.GONE);
			}
			break;
		case R.id.culturalhall_manager_detail_share_sina:
			// For the SINA target the title, link and id all go into the text with no separate
			// title or link; the other targets pass title, content and link apart.
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.SINA, null, info.getFTitle() + url + id, null, umImage, this);
			break;
		case R.id.culturalhall_manager_detail_share_qqzore:
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.QZONE, info.getFTitle(), info.getFContent(), url + id, umImage, this);
			break;
		case R.id.culturalhall_manager_detail_share_weixin:
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN, info.getFTitle(), info.getFContent(), url + id, umImage, this);
			break;
		case R.id.culturalhall_manager_detail_share_weixinship:
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN_CIRCLE, info.getFTitle(), info.getFContent(), url + id, umImage, this);
			break;
		case R.id.culturalhall_manager_detail_more_function_copy_url:
			// Copies url plus id to the clipboard, resets the share button background to
			// transparent and hides the panel.
			ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(url+id);                    
			Toast.makeText(this, "复制文章链接成功", Toast.LENGTH_SHORT).show();
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			layoutshare.setVisibility(View.GONE);
			break;
		case R.id.culturalhall_manager_detail_back:
			this.finish();
			break;
		case R.id.culturalhall_manager_detail_manager:
			// Opens the manager list and closes this screen.
			Intent intent0 = new Intent(CulturalHallManagerDetailsctivity.this,CulturalHallMnagerActivity.class);
			startActivity(intent0);
			this.finish();
			break;
		case R.id.culturalhall_manager_detail_del:
			showDialog();
			break;
		// Published (2) goes to pause (3), paused (3) or state 1 goes to publish (2); any other
		// state keeps the previous type. For state 1: type 2 is sent, then success sets state 2
		// and the suspend icon.
		case R.id.culturalhall_manager_detail_pause:
			if(state == 2){
				type = 3;
			}else if(state == 3){
				type = 2;
			}else if(state == 1){
				type = 2;
			}
			changeState();
			break;
		// Resets the comment icon, then opens the remark list with this activity's details only
		// when it is published.
		case R.id.culturalhall_manager_detail_pl:
			if(layoutshare.getVisibility() == View.VISIBLE){
				layoutshare.setVisibility(View.GONE);
			}
			pl.setImageResource(R.drawable.btn_smartinfo_comment);
			if(state == 2){
				Intent intent = new Intent(CulturalHallManagerDetailsctivity.this,CommodityDetailRemarkListActivity.class);
				intent.putExtra("title", info.getFTitle());
				intent.putExtra("pubtime", info.getFPubTime());
				intent.putExtra("uname", sName);
				intent.putExtra("uid", info.getFUID());
				intent.putExtra("projectID", info.getId());
				startActivity(intent);
			}else{
				ToastUtil.show(this, "只有发布状态的活动才能评论哦");
			}
			break;
		// The panel is hidden first, so when state is 2 the check below finds it GONE and shows
		// it.
		case R.id.culturalhall_manager_detail_fx:
			if(layoutshare.getVisibility() == View.VISIBLE){
				layoutshare.setVisibility(View.GONE);
			}
			if(state == 2){
				if(layoutshare.getVisibility() == View.VISIBLE){
					layoutshare.setVisibility(View.GONE);
				}else if(layoutshare.getVisibility() == View.GONE){
					layoutshare.setVisibility(View.VISIBLE);
				}
			}else{
				ToastUtil.show(this, "只有发布状态的活动才能分享哦");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Each chooser button starts its picker and then closes the chooser.
	 */
	private void showChoiceWin() {
		final GetPhotoView getPhotoView = new GetPhotoView(CulturalHallManagerDetailsctivity.this,
				getResources().getString(R.string.select_from_camera), getResources().getString(
						R.string.select_from_storage));
		getPhotoView.show();
		getPhotoView.getPhotoByCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhotoFromCamera();
				getPhotoView.dismiss();
			}
		});
		getPhotoView.getPhotoByStorage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhotoFromGallery();
				getPhotoView.dismiss();
			}
		});
	}
	
	/**
	 * Needs mounted external storage; EXTRA_OUTPUT makes the camera write the full picture to
	 * photoFile, which onActivityResult reads back.
	 */
	private void takePhotoFromCamera() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photoFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + getPhotoFileName());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

			startActivityForResult(intent, CAMERA_CAPTURE);
		} else {
			Toast.makeText(this, "No SDCard", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The quoted IMG is literal text, so names are IMG_ then date and time digits, then .jpg; two
	 * captures within one second get the same name.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	/**
	 * The result comes back to onActivityResult under CAMERA_SELECT.
	 */
	private void takePhotoFromGallery() {
		Intent intent = new Intent(CulturalHallManagerDetailsctivity.this, MediaArticlePublicAlbumMultiSelectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("dataList", getIntentArrayList(bmpZipList));
		bundle.putInt("PhotoCount", photoNum);
		intent.putExtras(bundle);
		startActivityForResult(intent, CAMERA_SELECT);
	}
	/**
	 * 过滤掉包含"default"的占位数据
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		// Builds a new list, leaving the input untouched; an empty input gives an empty list.
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String s : dataList) {
			if (!s.contains("default")) {
				tDataList.add(s);
			}
		}
		return tDataList;
	}
	/**
	 * Runs decodeUri and the string conversion off the UI thread, saves a copy under a fixed
	 * sdcard folder named by the current millis, and returns the string; onPostExecute then posts
	 * it to mHandler, which starts the upload.
	 */
	private void previewArticle() {
		AsyncTask<String, Void, String> task;
		task = new AsyncTask<String, Void, String>() {
			
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(String... params) {
				Bitmap bmp = null;
				try {
					bmp = decodeUri(imgPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				MciMediaNoticeImage noticeImage = new MciMediaNoticeImage();
				String picture = null;
				// A failed decode leaves picture null, so the handler skips the upload.
				if(bmp != null){
					picture = PictureUtil.bitmapToString(bmp);
				}
				noticeImage.setFTagName("<--img-->");
				noticeImage.setFUrl(picture);
				PictureUtil.savePicToSdcard(bmp, "/sdcard/Android/data/com.android.KnowingLife/smartIMG/", System.currentTimeMillis() + ".jpg");
				return picture;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Message message = mHandler.obtainMessage();
				message.what = PREVIEW_ARTICLE;
				message.obj = result;
				mHandler.sendMessage(message);
			}
			
		};
		task.execute();
	}
	
	/**
	 * Runs on the UI thread; only PREVIEW_ARTICLE is handled, and a null picture string starts no
	 * upload.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PREVIEW_ARTICLE:
				pictureData = (String) msg.obj;
				if(pictureData != null){
					addImg(pictureData);
				}
				break;
			}
		};
	};
	
	/**
	 * The first pass reads only the size. The scale doubles while both halved sides stay at least
	 * 400; for 3000x2000: 1500x1000 gives 2, 750x500 gives 4, and 375 stops it, so the picture
	 * decodes near 750x500. An unreadable file reports a width of -1, giving scale 1.
	 */
	private Bitmap decodeUri(String path) throws FileNotFoundException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		final int REQUIRED_SIZE = 400;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, o2);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 使用SSO授权必须添加如下代码
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		// Lets a pending share login finish before the picker results below are handled.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);

		}
		
		// Some camera apps return data with no URI, so the path falls back to photoFile; with no
		// data at all photoFile's path is used directly.
		switch (requestCode) {
		case CAMERA_CAPTURE:
			if (data != null) {
				Uri uri = data.getData();
				if (uri == null) {

					uri = Uri.fromFile(photoFile);
				}
				Log.v("CAMERA_CAPTURE", uri.toString());
				// Build.VERSION.SDK is the API level as a string; below 17 the managedQuery lookup
				// is used.
				if (Integer.parseInt(Build.VERSION.SDK) < 17) {
					String img_path = getRealPathFromURIByManagedQuery(uri);
					if (img_path != null) {
						imgPath = img_path;
					}
				} else {
					String img_path = getRealPathFromURI(uri);
					if (img_path != null) {
						imgPath = img_path;
					}
				}
			} else {

				String img_path = photoFile.getPath();
				if (img_path != null) {
					imgPath = img_path;
				}

			}
			
			if(imgPath != null){
				previewArticle();
			}
			break;
		// With photoNum 1, an empty result is padded to ["camera_default"], so get(0) does not
		// throw and imgPath becomes that placeholder.
		case CAMERA_SELECT:
			if (data != null) {
				@SuppressWarnings("unchecked")
				ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
				if (tDataList != null) {
					if (tDataList.size() < photoNum) {
						tDataList.add("camera_default");
					}

					imgPath = tDataList.get(0);
				}
			}
			if(imgPath != null){
				previewArticle();
			}
			break;
		}
		
	}
	/**
	 * Looks up the file path in the DATA column. With no cursor, a file: URI gives its own path
	 * and any other gives null; an empty cursor gives null.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver().query(contentUri, proj, null, null, null);
		if (null == cursor) {
			return "file".equals(contentUri.getScheme()) ? contentUri.getPath() : null;
		}
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		try {
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * managedQuery ties the cursor to this activity's lifecycle; the code assumes at least one row
	 * comes back.
	 */
	public String getRealPathFromURIByManagedQuery(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String res = cursor.getString(actual_image_column_index);
		try {
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Runs after a share completes; only a logged-in user triggers ShareManager.initTask with code
	 * 6.
	 */
	@Override
	public void onSharedComplete() {
		if(UserUtil.isUserLogin()){
			ShareManager.initTask(6, this);
		}
	}
	/**
	 * Confirming sets type 4 and sends it through changeState; cancelling just closes the dialog.
	 */
	private void showDialog() {
		dialog = new NormalTextDialog(CulturalHallManagerDetailsctivity.this, "提示", R.style.MyDialog, "确定删除？", "确定",
				"取消", new DialogListener() {
					@Override
					public void onPositive() {
						type = 4;
						changeState();
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
