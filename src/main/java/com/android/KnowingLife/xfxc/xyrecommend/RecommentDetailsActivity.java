/*
 * Shows one recommendation's details in a WebView. onCreate reads a saved timestamp from external
 * storage and requests the item by id and that timestamp. onSuccess saves a fresh timestamp, keeps
 * the result in info and json, loads a bundled HTML page, registers the JavaScript bridges, and
 * pushes json into the page once it finishes loading. The bottom bar posts follow changes, toggles
 * the share and text-size panels, opens comments, or asks the user to log in. The fields task and
 * attentionTask allow one request of each kind at a time: each is set when a request starts and
 * cleared on success, failure or no network.
 */
package com.android.KnowingLife.xfxc.xyrecommend;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.xfxc.ShowImageActivity;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.NoticeImage;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.ShareManager;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.commodity.ShowWebImageActivity;
import com.android.KnowingLife.xfxc.BusySeason.Task.PostHvDeleteBusyMutualTask;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualList;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.CommodityDetailRemarkListActivity;
import com.android.KnowingLife.xfxc.commodity.task.PostHvAttentionTask;
import com.android.KnowingLife.xfxc.xyrecommend.bean.MciHvTourInfo;
import com.android.KnowingLife.xfxc.xyrecommend.task.GetCcRecommentInfoTask;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecommentDetailsActivity extends BaseActivity implements
		View.OnClickListener, TaskCallBack, SharedHelper.SharedCallBack {
	Display display;
	int width;
	/**
	 * Written by the worker thread in input with the decoded image. It is static, so the value
	 * outlives this activity and is shared by every instance.
	 */
	public static Bitmap bitmap = null;
	private WebView webView;
	private LinearLayout prendlayout, layouttextsize, layoutshare,btmlayout;
	/**
	 * Current follow state. It is set from the fetched info, sent as 1 or 0 by changeAttention,
	 * and flipped only after the server reports a successful attention post.
	 */
	private boolean isMark = false;
	/**
	 * Base share link. The item id is appended for the share posts and for the copy-link button.
	 */
	private String id, time, url = "http://www.share.example/sharepage/TourScan?id=";
	private ImageView back, gz, my, fx, pl, gd, share_qqzore, share_sina,
			share_weixin, share_weixinship, copy_url;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	private PostHvAttentionTask attentionTask;
	private GetCcRecommentInfoTask task;
	private MciHvTourInfo info;
	/**
	 * fileurl is the bundled page loaded after each successful fetch. Its script functions
	 * InitPage and setFontSize are called by name from this class.
	 */
	private String contentID = "Content",
			applycontenID = "ApplyContent", fileurl = "file:///android_asset/xfxc/TourScan.html";
	/**
	 * json holds the fetched content serialized in onSuccess and injected into the page in
	 * onPageFinished. imgurl is kept so the handler can pass it on after a download.
	 */
	private String json, imgurl;
	private int type = 1, infotype = 0;
	/**
	 * Shown by every fetch. Dismissed on success, on failure with a message, on no network, or on
	 * a null result.
	 */
	private ProgressDialog progressDialog;
	private NormalTextDialog dialog;
	private TextView chageTextSizeSmall, chageTextSizeMiddle, chageTextSizeLarge;
	private PopupMenu popupWindowMenuMore;
	private ImageView delete;
	private PostHvDeleteBusyMutualTask mccChangeStateTask;
	private int code;
	private int isliked;
	private float posX, posY;
	/**
	 * Progress dialog for the image download in input. It is dismissed by the handler when the
	 * download message arrives.
	 */
	ProgressDialog dialogs;
	MciHvBusyMutualList res;
	public static boolean addhelp = false;
	/**
	 * App logo image attached to every share post made from this screen.
	 */
	private UMImage umImage = new UMImage(context,R.drawable.logo_xfxc);

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addOtherActivity(this);
		SharedHelper.getInstance().configPlatforms(this);
		
		// The launching intent must carry an "id" extra. It keys the fetch, the attention post and
		// the share link.
		id = (String) this.getIntent().getExtras()
				.get("id");
		
		// readSD must run before GetCcBusinessHelpInfo, because the time it loads is sent with the
		// request.
		try {
			readSD();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The layout must be set before initView, because initView looks up every view by id.
		this.setContentView(R.layout.recommend_details_layout);
		initView();
		GetCcBusinessHelpInfo();
		android.view.WindowManager manager = getWindowManager();
		display = manager.getDefaultDisplay();
		width = display.getWidth();
	}
	/**
	 * Formats the current local time as yyyy-MM-dd HH:mm:ss, a 19-character string that saveSD
	 * writes and readSD later sends back to the server.
	 */
	public static String getDate() {   
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		 Date curDate = new Date(System.currentTimeMillis());
		 return formatter.format(curDate); 
		}
	/**
	 * Overwrites busyplTime.txt in the external storage root with the current time. When storage
	 * is not mounted, nothing is written and the old value stays.
	 */
	public void saveSD() throws IOException {
		File sdCardDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardDir = Environment.getExternalStorageDirectory();// 获取目录文件夹路径
			File saveFile = new File(sdCardDir, "busyplTime.txt"); // 在获取的目录文件夹下创建busyplTime.txt文件
			// 实例化一个文件输出流
			FileOutputStream outStream = new FileOutputStream(saveFile);
			outStream.write(getDate().getBytes());
			outStream.close();// 关闭输出流
		}
	}

	/**
	 * Loads the saved timestamp into time. A missing file sets time to an empty string. Unmounted
	 * storage leaves time as it was, which is null on first launch.
	 */
	public void readSD() throws IOException {
		File sdCardDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardDir = Environment.getExternalStorageDirectory();// 获取目录文件夹路径
			File sdFile = new File(sdCardDir, "busyplTime.txt"); // 打开目录文件夹下的busyplTime.txt文件
			if(sdFile.exists()){
			try {
				// 实例化一个文件输入流
				InputStream is = new FileInputStream(sdFile);
				InputStreamReader input;
				input = new InputStreamReader(is, "UTF-8");
				BufferedReader reader = new BufferedReader(input);// 定义一个BufferedReader用来逐行读取文件
				String str = reader.readLine(); // 定义一个字符串存储逐行读取的文件
				// The loop keeps only the last line. A file with two lines leaves time as the
				// second line, and an empty file leaves time unchanged.
				while (str != null) {

					time = str;

					str = reader.readLine(); // 逐行读取文件
				}
				reader.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();// 输出异常信息
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
				time ="";
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A child returning result code 20 triggers a reload. The timestamp is reread first so the
		// request carries the time saved by the previous load.
		if (20 == resultCode) {
			try {
				readSD();
			} catch (IOException e) {
				e.printStackTrace();
			}
			GetCcBusinessHelpInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {

		webView = (WebView) this.findViewById(R.id.business_detail_webview);
		// Any touch on the page clears the button highlights and closes both panels. The listener
		// reads fields assigned further down, which is fine because it only runs on a later touch.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
				chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
				chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
				
				gd.setBackgroundColor(Color.parseColor("#00000000"));
				fx.setBackgroundColor(Color.parseColor("#00000000"));
				pl.setBackgroundColor(Color.parseColor("#00000000"));
				
				back.setBackgroundColor(Color.parseColor("#00000000"));
				if(layouttextsize.getVisibility()==View.VISIBLE)
					layouttextsize.setVisibility(View.GONE);
				if(layoutshare.getVisibility()==View.VISIBLE)
					layoutshare.setVisibility(View.GONE);
				// Returning false lets the WebView still handle the touch itself, for scrolling
				// and taps inside the page.
				return false;
			}
		});
		back = (ImageView) this.findViewById(R.id.lbusiness_detail_back);
		back.setOnClickListener(this);
		layoutshare = (LinearLayout) this
				.findViewById(R.id.business_detail_share);
		
		layouttextsize = (LinearLayout) this
				.findViewById(R.id.business_detail_detail_layout_settextsize);
		prendlayout = (LinearLayout) this
				.findViewById(R.id.business_detail_pranlayout);
		prendlayout.setOnClickListener(this);
		pl = (ImageView) this
				.findViewById(R.id.business_detail_item_details_pl);
		pl.setOnClickListener(this);
		
		gz = (ImageView) this
				.findViewById(R.id.commodity_detail_item_details_attention);
		gz.setOnClickListener(this);
		
		my = (ImageView) this
				.findViewById(R.id.business_detail_item_details_bzd);
		my.setOnClickListener(this);
		
		fx = (ImageView) this
				.findViewById(R.id.business_detail_item_details_fx);
		fx.setOnClickListener(this);
		
		gd = (ImageView) this
				.findViewById(R.id.business_detail_item_details_gd);
		gd.setOnClickListener(this);
		share_sina = (ImageView) this
				.findViewById(R.id.business_detail_share_sina);
		share_sina.setOnClickListener(this);
		share_qqzore = (ImageView) this
				.findViewById(R.id.business_detail_share_qqzore);
		share_qqzore.setOnClickListener(this);
		share_weixin = (ImageView) this
				.findViewById(R.id.business_detail_share_weixin);
		share_weixin.setOnClickListener(this);
		share_weixinship = (ImageView) this
				.findViewById(R.id.business_detail_share_weixinship);
		share_weixinship.setOnClickListener(this);
		copy_url = (ImageView) this
				.findViewById(R.id.business_detail_more_function_copy_url);
		copy_url.setOnClickListener(this);
		chageTextSizeSmall = (TextView) this
				.findViewById(R.id.business_detail_more_function_txt_size_small);
		chageTextSizeSmall.setOnClickListener(this);
		chageTextSizeMiddle = (TextView) this
				.findViewById(R.id.business_detail_more_function_txt_size_middle);
		chageTextSizeMiddle.setOnClickListener(this);
		chageTextSizeLarge = (TextView) this
				.findViewById(R.id.business_detail_more_function_txt_size_lagrge);
		chageTextSizeLarge.setOnClickListener(this);
	}



	/**
	 * 更改关注状态
	 */
	private void changeAttention() {
		// The null check keeps a second tap from starting another post while one is running. The
		// task is cleared in onSuccess, onFail and onNoWeb.
		if (attentionTask == null) {
			WebHttpPost.initWebData(this);

			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			// Sends the state before the change: when not followed it sends 0, and on success
			// onSuccess flips isMark to true.
			if (isMark) {
				objList.add(1);
			} else {
				objList.add(0);
			}

			attentionTask = (PostHvAttentionTask) GetWebResult
					.getWebResultByCallBack(this,
							GetWebResult.TASK_ID_LIST.METHOD_POST_ATTENTION_TASK, objList,
							RecommentDetailsActivity.this);

		}
	}

	private void GetCcBusinessHelpInfo() {
		
		progressDialog = ProgressDialog.show(this, null, "正在获取数据...");

		if (task == null) {
			WebHttpPost.initWebData(this);

			// Request parameters are the item id followed by the timestamp. The timestamp may be
			// an empty string when no file was saved.
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(time);

			task = (GetCcRecommentInfoTask) GetWebResult.getWebResultByCallBack(
					this,
					GetWebResult.TASK_ID_LIST.METHOD_GET_Recomment_HelpInfo_TASK,
					objList, RecommentDetailsActivity.this);

		}
	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		// Only a failed fetch clears task. The progress dialog is dismissed only when a message is
		// given.
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_Recomment_HelpInfo_TASK && task != null) {
			task.cancel(true);
			task = null;
		}
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		// Any failure, whichever task it came from, also drops attentionTask so the follow button
		// can post again.
		if (attentionTask != null) {
			attentionTask.cancel(true);
			attentionTask = null;
		}
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		// Unlike onFail, this always shows the no-network tip and always dismisses the progress
		// dialog.
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_Recomment_HelpInfo_TASK && task != null) {
			task.cancel(true);
			task = null;
		}
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (attentionTask != null) {
			attentionTask.cancel(true);
			attentionTask = null;
		}
	}

	/**
	 * Password errors, task start and task end need no handling on this screen. Only success,
	 * failure and no network change its state.
	 */
	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

	}

	// 下载图片
	public void input(final String imgurl) {
		this.imgurl = imgurl;
		// 显示下载进度对话框

		dialogs = ProgressDialog.show(RecommentDetailsActivity.this, "",
				"下载数据，请稍等 …", true, true);
		// 新建子线程开启http访问从而避免在主线程中访问
		new Thread(new Runnable() {
			public void run() {

				try {
					// 实例化URL类
					URL urls = new URL(imgurl);
					// 据创建好的路径获得图片的输入流
					HttpURLConnection conn = (HttpURLConnection) urls
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream inputStream = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					conn.disconnect();
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created during activity construction, so it runs on the main thread, where dismissing
	 * dialogs and starting activities must happen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				dialogs.dismiss();
				Intent intent = new Intent(RecommentDetailsActivity.this,
						ShowWebImageActivity.class);
				Bundle mBundle = new Bundle();
				// The viewer receives the URL under "image", not the decoded bitmap.
				mBundle.putSerializable("image", imgurl);
				intent.putExtras(mBundle);
				startActivity(intent);

				break;
			}

		};
	};

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		// A null result only dismisses the dialog and shows a toast. Neither branch below runs.
		if (retObject == null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ToastUtil.show(this, "无网络信号");
		}

		else {
			if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_Recomment_HelpInfo_TASK) {
				@SuppressWarnings("unchecked")
				final MciResult mResult = (MciResult) retObject;
				try {
					// The new timestamp is saved before anything else, so the next fetch sends the
					// time of this load.
					saveSD();
				} catch (IOException e) {
					e.printStackTrace();
				}

				info = (MciHvTourInfo) mResult.getContent();

				Log.i("helpinfo", JsonUtil.toJson(info));

				// An attention value of 0 means not followed. Any other value counts as followed.
				if (info.getIsAttented() == 0) {
					isMark = false;
				} else {
					isMark = true;
				}
				refreshFollowToIcon();
				json = JsonUtil.toJson(mResult.getContent());
				// A message of "1" or "0" picks the comment icon. Any other value leaves the icon
				// unchanged.
				if(mResult.getMsg().equals("1"))
					pl.setImageResource(R.drawable.busy_comments);
				if(mResult.getMsg().equals("0"))
					pl.setImageResource(R.drawable.busy_comment);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// Clearing task lets a later reload from onActivityResult start a new fetch.
				if (task != null) {
					task.cancel(true);
					task = null;
				}
				WebSettings setting = webView.getSettings();
				// JavaScript must be enabled for the bridges below and for the javascript: URLs
				// sent in onPageFinished.
				setting.setJavaScriptEnabled(true);
				setting.setDefaultTextEncodingName("utf-8");
				webView.loadUrl(fileurl);
				// Bridge "seeimg": the page passes one image URL, which is wrapped in a one-item
				// list and opened in the viewer at position 0. Bridge methods are called on a
				// WebView background thread, not the main thread.
				webView.addJavascriptInterface(new Object() { 
					@JavascriptInterface
			        @SuppressLint("JavascriptInterface")
					public void clickAndroid(String img) { 
						ArrayList<NoticeImage> noticeImages = new ArrayList<NoticeImage>();
						NoticeImage noticeImage = new NoticeImage();
						noticeImage.setUrl(img);
						noticeImage.setName(img);
						noticeImages.add(noticeImage);
						Intent intent = new Intent(RecommentDetailsActivity.this,
								ShowImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("images", noticeImages);
						bundle.putInt("position", 0);
						intent.putExtras(bundle);
						startActivity(intent);
			        } 
			    }, "seeimg"); 
				// Bridge "tel": the page passes a phone string straight to CallUtil.DialPhone.
				webView.addJavascriptInterface(new Object() { 
					@JavascriptInterface
					public void getTel(String url) { 
						CallUtil.DialPhone(RecommentDetailsActivity.this,url);
			        } 
			    }, "tel"); 
				// Bridge "business": opens the remark list with the fetched info for a result. A
				// result code of 20 from it reloads this page through onActivityResult.
				webView.addJavascriptInterface(new Object() { 

					@JavascriptInterface 
					public void clickOnAndroid() { 
						Intent intent = new Intent(RecommentDetailsActivity.this,
								RecommentDetailRemarkListActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("data", info);
						intent.putExtras(mBundle);
						startActivityForResult(intent, 0);
			        } 
			    }, "business");
				// Bridge "showmap": the page's position string is passed unparsed as the "posXY"
				// extra.
				webView.addJavascriptInterface(new Object() { 
					@JavascriptInterface
			        @SuppressLint("JavascriptInterface")
					public void ClickToMap(String FPosXY) { 
						Intent intent = new Intent(RecommentDetailsActivity.this,
								RecommendMapActivity.class);
							intent.putExtra("posXY", FPosXY);
							startActivity(intent);
			        } 
			    }, "showmap");
			   

				
				// onPageFinished fires after every page load. Each time, it runs InitPage with the
				// content as a JavaScript object literal and then sets the font size to 18.
				WebViewClient wvc = new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// The javascript: URL is percent-decoded before it runs, so a literal
						// percent sign must be escaped. For example, "50%" is sent as "50%25" and
						// reaches the script as "50%".
						webView.loadUrl("javascript:InitPage(" + json.replace("%", "%25") + ")");
						webView.loadUrl("javascript:setFontSize(18)");
						

					}

				};
				webView.setWebViewClient(wvc);
				// Highlights the middle size button to match the setFontSize(18) sent after each
				// load.
				chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#0E97E6"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
				chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
				chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));

			}
			if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_ATTENTION_TASK) {
				@SuppressWarnings("unchecked")
				final MciResult mResult = (MciResult) retObject;
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (attentionTask != null) {
					attentionTask.cancel(true);
					attentionTask = null;
				}

				// isMark flips only when the server reports success. The icon is refreshed either
				// way, so a failed post leaves it as it was.
				if (mResult.getSuccess()) {

					if (isMark) {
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

	}

	/**
	 * Chooses the pressed or plain follow icon from isMark. It is called after every fetch and
	 * every attention response.
	 */
	private void refreshFollowToIcon() {
		if (isMark) {
			gz.setImageResource(R.drawable.btn_smartinfo_attention_p);
		} else {
			gz.setImageResource(R.drawable.btn_smartinfo_attention);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Following requires a logged-in user. Otherwise the login dialog is shown instead.
		case R.id.commodity_detail_item_details_attention:
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else {
				changeAttention();
			}
			break;
		// A tap on the outer layout resets the highlights and closes the panels, the same as a
		// touch on the page.
		case R.id.business_detail_pranlayout:
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			
			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			pl.setBackgroundColor(Color.parseColor("#00000000"));
			
			back.setBackgroundColor(Color.parseColor("#00000000"));
			if(layouttextsize.getVisibility()==View.VISIBLE)
				layouttextsize.setVisibility(View.GONE);
			if(layoutshare.getVisibility()==View.VISIBLE)
				layoutshare.setVisibility(View.GONE);
			break;
		case R.id.business_detail_imgback:
			this.finish();
			break;
		// The three size buttons call the page's setFontSize with 14, 18 or 22 and highlight only
		// the chosen button.
		case R.id.business_detail_more_function_txt_size_small:
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			
			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			pl.setBackgroundColor(Color.parseColor("#00000000"));
			
			back.setBackgroundColor(Color.parseColor("#00000000"));
			webView.loadUrl("javascript:setFontSize(14)");
			break;
		case R.id.business_detail_more_function_txt_size_middle:
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			pl.setBackgroundColor(Color.parseColor("#00000000"));
			
			back.setBackgroundColor(Color.parseColor("#00000000"));
			webView.loadUrl("javascript:setFontSize(18)");
			
			break;
		case R.id.business_detail_more_function_txt_size_lagrge:
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			
			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			pl.setBackgroundColor(Color.parseColor("#00000000"));
			
			back.setBackgroundColor(Color.parseColor("#00000000"));
			webView.loadUrl("javascript:setFontSize(22)");
			
			break;
		case R.id.business_detail_share_sina:
			// Every share needs the fetched info for its title and content, so a tap before the
			// first load does nothing.
			if (info == null) break;
			// This target gets no separate title or link. The title, the base link and the id are
			// joined into one text: with title "T" and id "7", the text is "T" followed by the
			// base link and then "7".
			SharedHelper.getInstance().postShared(BaseActivity.context, SHARE_MEDIA.SINA, null, info.getFTitle()+url+id, null, umImage, this);
			break;
		case R.id.business_detail_share_qqzore:
			if (info == null) break;
			// The other three targets each get the title, the content and the link built from the
			// base link plus the id.
			SharedHelper.getInstance().postShared(BaseActivity.context, SHARE_MEDIA.QZONE, info.getFTitle(), info.getFContent(), url+id, umImage, this);
			break;
		case R.id.business_detail_share_weixin:
			if (info == null) break;
			SharedHelper.getInstance().postShared(BaseActivity.context, SHARE_MEDIA.WEIXIN, info.getFTitle(), info.getFContent(), url+id, umImage, this);
			break;
		case R.id.business_detail_share_weixinship:
			if (info == null) break;
			SharedHelper.getInstance().postShared(BaseActivity.context, SHARE_MEDIA.WEIXIN_CIRCLE, info.getFTitle(), info.getFContent(), url+id, umImage, this);
			break;
		case R.id.business_detail_more_function_copy_url:
			// Needs only the base link and the id, so it works before the fetch finishes. It also
			// closes the share panel.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(url+id);
			Toast.makeText(this, "复制文章链接成功", Toast.LENGTH_SHORT).show();
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			layoutshare.setVisibility(View.GONE);
			break;
		case R.id.lbusiness_detail_back:
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			
			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			pl.setBackgroundColor(Color.parseColor("#00000000"));
			
			this.finish();
			break;
		// 评论列表
		case R.id.business_detail_item_details_pl:
			// Resets the other highlights before opening the comment list. A tap before info is
			// loaded stops after this reset.
			pl.setImageResource(R.drawable.btn_smartinfo_comment);

			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			
			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			
			back.setBackgroundColor(Color.parseColor("#00000000"));
			if (info == null) break;
			// Opened for a result, so a result code of 20 from the list refetches this item.
			Intent intent = new Intent(this,
					CommodityDetailRemarkListActivity.class);
			intent.putExtra("title", info.getFTitle());
			intent.putExtra("uname", info.getFTagName());
			intent.putExtra("projectID", info.getId());
			startActivityForResult(intent, 0);
			break;
		case R.id.business_detail_item_details_fx:
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else {
				chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
				chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
				chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
				
				gd.setBackgroundColor(Color.parseColor("#00000000"));
				fx.setBackgroundColor(Color.parseColor("#0E97E6"));
				pl.setBackgroundColor(Color.parseColor("#00000000"));
				
				back.setBackgroundColor(Color.parseColor("#00000000"));

				// Toggles the share panel and closes the text-size panel, so at most one panel is
				// open at a time.
				if (layoutshare.getVisibility() == View.VISIBLE ) {
					layoutshare.setVisibility(View.GONE);
				} else if (layoutshare.getVisibility() == View.GONE ) {
					layouttextsize.setVisibility(View.GONE);
					layoutshare.setVisibility(View.VISIBLE);
				}
			}
			break;
			
		case R.id.business_detail_item_details_gd:
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else {
				chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
				chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
				chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
				
				fx.setBackgroundColor(Color.parseColor("#00000000"));
				pl.setBackgroundColor(Color.parseColor("#00000000"));
				
				back.setBackgroundColor(Color.parseColor("#00000000"));
				// The mirror of the share case: it toggles the text-size panel and closes the
				// share panel.
				if (layouttextsize.getVisibility() == View.VISIBLE ) {
					layouttextsize.setVisibility(View.GONE);
				} else if (layouttextsize.getVisibility() == View.GONE ) {
					layoutshare.setVisibility(View.GONE);
					layouttextsize.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.business_detail_item_details_bzd:
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else {
		// Opens the user's own list and finishes this screen, so going back from there does not
		// return here.
		Intent intentmy = new Intent();
		intentmy.setClass(this, RecommentMyActivity.class);
		startActivity(intentmy);
		this.finish();
			}
			break;
		}

	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

	}

	/**
	 * 显示登录对话框
	 */
	private void showIsLoginDialog() {

		// The positive button starts LoginActivity. Only the negative button dismisses the dialog
		// here.
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
				getString(R.string.unlogin_toast), "登录", "取消",
				new DialogListener() {

					@Override
					public void onPositive() {
						Intent i = new Intent(RecommentDetailsActivity.this,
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
		// After a share completes, reports it through ShareManager with code 6, but only for a
		// logged-in user.
		if (UserUtil.isUserLogin()) {
			ShareManager.initTask(6, this);
		}
	}


}
