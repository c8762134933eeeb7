/*
 * Shows one busy-season mutual-help entry, passed in from a list through the intent extra "data",
 * by loading a bundled HTML page into a WebView and handing it the entry's JSON. onCreate reads a
 * saved view timestamp from external storage, then starts a fetch task keyed by the entry id and
 * that timestamp. Its onSuccess callback saves a fresh timestamp, registers the page's JavaScript
 * bridges and calls the page's InitPage once loading ends. onClick drives the bottom bar: font
 * size through JavaScript calls, a share panel, a more-functions panel, comments, and deletion,
 * which runs a second task and closes the screen when the server reports success. onFail, onNoWeb
 * and onDestroy cancel both task fields and clear them when they are not yet finished.
 */
package com.android.KnowingLife.xfxc.BusySeason.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.android.KnowingLife.Basic.Helper.Share.SharedHelper.SharedCallBack;
import com.android.KnowingLife.xfxc.commodity.ShowWebImageActivity;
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
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.BusySeason.Task.GetCcBusySeasonHelpInfoTask;
import com.android.KnowingLife.xfxc.BusySeason.Task.PostHvDeleteBusyMutualTask;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualInfo;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualList;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.CommodityDetailRemarkListActivity;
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

public class BusySeasonMainActivity_Details extends BaseActivity implements OnClickListener,
		TaskCallBack, SharedCallBack {
	/**
	 * Id of the shown entry, copied from the passed list item; it is the fetch key and the suffix
	 * of the share link.
	 */
	private String id;
	/**
	 * Fetched entry content serialized to JSON; read in onPageFinished and passed to the page's
	 * InitPage.
	 */
	private String json;

	/**
	 * Fetch task. GetCcBusinessHelpInfo only creates a new one while this is null, so it must be
	 * cleared before a later fetch can run.
	 */
	private GetCcBusySeasonHelpInfoTask task;
	/**
	 * Delete task; getChangeState only starts one while this is null.
	 */
	private PostHvDeleteBusyMutualTask mccChangeStateTask;

	private ProgressDialog progressDialog;
	private NormalTextDialog dialog;

	private LinearLayout prendlayout;// 悬浮布局
	private LinearLayout layouttextsize;// 更多功能布局
	private LinearLayout layoutshare;// 分享布局
	private LinearLayout btmlayout;

	private WebView webView;// 内文协助内容
	private ImageView share_sina; // 新浪分享
	private ImageView share_qqzore;// Qq空间分享
	private ImageView share_weixin;// 微信分享
	private ImageView share_weixinship;// 微信朋友圈分享
	private ImageView copy_url;// 复制地址

	private TextView chageTextSizeSmall;// 字体大小设置小
	private TextView chageTextSizeMiddle;// 中
	private TextView chageTextSizeLarge;// 大

	private int isliked;

	private ImageView back;
	private ImageView delete;
	private ImageView my;
	private ImageView pl;
	private ImageView fx;
	private ImageView gd;

	Display display;
	int width;

	private PopupMenu popupWindowMenuMore;
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	private int type = 1;

	/**
	 * Poster's user id from the fetched entry. It stays 0 until a fetch succeeds, and the delete
	 * button compares it with the logged-in user's id.
	 */
	private int uid;

	// 分享字段
	private String url = "http://www.share.example/sharepage/BusyScan?id=";// 内文地址

	/**
	 * Fetched entry details; null until the first successful fetch, so the share and comment cases
	 * check it before use.
	 */
	private MciHvBusyMutualInfo info;
	/**
	 * The list item received in the intent; supplies the id, the poster name for comments and the
	 * payload for the remark list.
	 */
	MciHvBusyMutualList res;

	private int infotype = 0;

	/**
	 * Static holder for the image that input downloads on its background thread.
	 */
	public static Bitmap bitmap = null;

	private String contentID = "Content";
	private String applycontenID = "ApplyContent";
	/**
	 * Bundled page loaded into the WebView after each successful fetch.
	 */
	private String fileurl = "file:///android_asset/xfxc/BusyScan.html";
	/**
	 * Last line of the timestamp file, sent as the fetch's second parameter. It is "" when the
	 * file is missing and stays null if storage is not mounted on the first read.
	 */
	private String time;
	
	public static boolean addhelp=false;

	private int code;

	/**
	 * Image attached to every share post.
	 */
	private UMImage umImage = new UMImage(context, R.drawable.logo_xfxc);

	/**
	 * Progress dialog opened by input and closed by message 1 on the handler.
	 */
	ProgressDialog dialogs;

	private String imgurl;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread; input's worker thread posts message 1 here because views may only be touched from
	 * that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1: {
				// Message 1 means the download finished: close the wait dialog and open the viewer
				// with the image URL, not the bitmap.
				dialogs.dismiss();
				Intent intent = new Intent(BusySeasonMainActivity_Details.this,
						ShowWebImageActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("image", imgurl);
				;
				intent.putExtras(mBundle);
				startActivity(intent);
			}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Order matters: res must be read before id, the timestamp must be read before
	 * GetCcBusinessHelpInfo sends it, and the layout must be set before initView looks up views.
	 * getExtras() must exist and hold "data", or this throws.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addOtherActivity(this);
		SharedHelper.getInstance().configPlatforms(this);

		res = (MciHvBusyMutualList) this.getIntent().getExtras().get("data");// 获取列表传递过来的数据

		id = res.getId();

		try {
			// Loads the time of the previous successful fetch into the time field.
			readSD();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		setContentView(R.layout.busyseason_questindetails);
		initView();
		GetCcBusinessHelpInfo();
		// 获取手机屏幕宽度
		WindowManager windowManager = this.getWindowManager();
		display = windowManager.getDefaultDisplay();
		width = display.getWidth();

	}

	// 获取当前时间
	public static String getDate() {
		// Formats the current moment with the pattern yyyy-MM-dd HH:mm:ss, a 19-character string
		// in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	// 保存时间到sd卡
	public void saveSD() throws IOException {
		// 1.将字符串转换成byte数组
		String content = getDate();
		// Writes the timestamp as one line with no trailing newline, replacing any earlier
		// content. If storage is not mounted nothing is written; stream errors propagate to the
		// caller.
		byte[] buffer = content.getBytes();
		// 2.判断sd卡上的状态是否为mount
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 3.获取sd卡路径，生成文件
			File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard目录
			// Same file name in the storage root that readSD reads.
			File saveFile = new File(sdCardDir, "busyplTime.txt");

			// 4.实例化文件输出流与输出缓冲区
			FileOutputStream outStream = new FileOutputStream(saveFile);
			// 5.写入sd卡(利用流写入)
			outStream.write(buffer);
			// 6.关闭文件输出流
			outStream.close();
		}
	}

	// 读取SD卡中busyplTime.txt文件
	public void readSD() throws IOException {
		// Sets time from the timestamp file. Read errors are printed and caught here, leaving time
		// as the last line read so far.
		String string = "";

		// 1.判断sd卡上的状态是否为mount
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 2.获取sd卡路径，读取文件
			File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard目录
			File saveFile = new File(sdCardDir, "busyplTime.txt");

			if (saveFile.exists()) {
				try {
					// 3.实例化文件输入流与输入缓冲区
					InputStream is = new FileInputStream(saveFile);
					// InputStreamReader解决中文乱码问题
					InputStreamReader input = new InputStreamReader(is, "UTF-8");
					BufferedReader reader = new BufferedReader(input);
					// 4.按行读取文件内容，保留最后一行
					String str = "";
					// Each line overwrites time, so only the last line survives; saveSD writes a
					// single line, so normally that is the saved timestamp.
					while ((str = reader.readLine()) != null) {
						time = str;
					}
					reader.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				// No file yet, as on a first visit: an empty time is sent with the fetch.
				time = string;
				return;
			}

		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20, whatever the request code, re-reads the timestamp and fetches the entry
		// again so the page is refreshed.
		if (20 == resultCode) { // 添加互动返回刷新界面
			try {
				readSD();
			} catch (IOException e) {
				e.printStackTrace();
			}
			GetCcBusinessHelpInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 初始化View
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		// Any touch on the page clears the font-size and bar highlights and hides both panels.
		// Returning false lets the WebView still scroll and handle taps.
		webView = (WebView) findViewById(R.id.business_detail_webview);
		webView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				chageTextSizeSmall.setBackgroundColor(Color
						.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
				chageTextSizeMiddle.setBackgroundColor(Color
						.parseColor("#00000000"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
				chageTextSizeLarge.setBackgroundColor(Color
						.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));

				gd.setBackgroundColor(Color.parseColor("#00000000"));
				fx.setBackgroundColor(Color.parseColor("#00000000"));
				pl.setBackgroundColor(Color.parseColor("#00000000"));
				back.setBackgroundColor(Color.parseColor("#00000000"));
				if (layouttextsize.getVisibility() == View.VISIBLE) {
					layouttextsize.setVisibility(View.GONE);
				}
				if (layoutshare.getVisibility() == View.VISIBLE) {
					layoutshare.setVisibility(View.GONE);
				}
				return false;
			}

		});
		back = (ImageView) findViewById(R.id.lbusiness_detail_back);
		back.setOnClickListener(this);

		layoutshare = (LinearLayout) findViewById(R.id.business_detail_share);// 分享布局
		layouttextsize = (LinearLayout) findViewById(R.id.business_detail_detail_layout_settextsize);// 更多功能

		// 悬浮布局
		prendlayout = (LinearLayout) findViewById(R.id.business_detail_pranlayout);
		prendlayout.setOnClickListener(this);
		pl = (ImageView) findViewById(R.id.business_detail_item_details_pl);// 评论
		pl.setOnClickListener(this);
		my = (ImageView) findViewById(R.id.business_detail_item_details_bzd);// 我的互助
		my.setOnClickListener(this);

		delete = (ImageView) findViewById(R.id.business_detail_item_details_delete);// 删除
		delete.setOnClickListener(this);

		fx = (ImageView) findViewById(R.id.business_detail_item_details_fx);// 分享
		fx.setOnClickListener(this);
		gd = (ImageView) findViewById(R.id.business_detail_item_details_gd);// 更多功能
		gd.setOnClickListener(this);

		share_sina = (ImageView) findViewById(R.id.business_detail_share_sina);
		share_sina.setOnClickListener(this);

		share_qqzore = (ImageView) findViewById(R.id.business_detail_share_qqzore);
		share_qqzore.setOnClickListener(this);

		share_weixin = (ImageView) findViewById(R.id.business_detail_share_weixin);
		share_weixin.setOnClickListener(this);

		share_weixinship = (ImageView) findViewById(R.id.business_detail_share_weixinship);
		share_weixinship.setOnClickListener(this);

		copy_url = (ImageView) findViewById(R.id.business_detail_more_function_copy_url);
		copy_url.setOnClickListener(this);

		chageTextSizeSmall = (TextView) findViewById(R.id.business_detail_more_function_txt_size_small);
		chageTextSizeSmall.setOnClickListener(this);

		chageTextSizeMiddle = (TextView) findViewById(R.id.business_detail_more_function_txt_size_middle);
		chageTextSizeMiddle.setOnClickListener(this);

		chageTextSizeLarge = (TextView) findViewById(R.id.business_detail_more_function_txt_size_lagrge);
		chageTextSizeLarge.setOnClickListener(this);

	}

	// 获取互助详情
	private void GetCcBusinessHelpInfo() {

		// The dialog is shown on every call, but a task is only created while task is null.
		// onSuccess, onFail or onNoWeb dismiss it. Parameters go in the order id, then time.
		progressDialog = ProgressDialog.show(this, null, "正在加载数据...");
		if (task == null) {
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(time);

			task = (GetCcBusySeasonHelpInfoTask) GetWebResult
					.getWebResultByCallBack(
							this,
							GetWebResult.TASK_ID_LIST.METHOD_GET_BusySeason_HelpInfo_TASK,
							objList, this);
		}
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {

		// This cleanup is shared with onNoWeb and the null-result branch of onSuccess: close the
		// dialog, cancel any unfinished task and clear both fields so later calls can start new
		// ones.
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (mccChangeStateTask != null
				&& mccChangeStateTask.getStatus() != AsyncTask.Status.FINISHED) {
			mccChangeStateTask.cancel(true);
			mccChangeStateTask = null;
		}
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
			task = null;
		}

	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		// Same cleanup as onFail, with the platform's no-network message from resources.
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (mccChangeStateTask != null
				&& mccChangeStateTask.getStatus() != AsyncTask.Status.FINISHED) {
			mccChangeStateTask.cancel(true);
			mccChangeStateTask = null;
		}
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
			task = null;
		}
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {

	}

	public void input(String imgurl) {
		// Downloads the image at the given URL on a new thread into the static bitmap, then posts
		// message 1. On a bad URL or I/O error the exception is printed and no message is sent;
		// the dialog was made cancelable, so the user can close it.
		this.imgurl = imgurl;
		dialogs = ProgressDialog.show(this, "", "下载数据，请稍等 …", true, true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Uses the method parameter, which shadows the imgurl field set above.
					URL urls = new URL(imgurl);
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
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// A null result is treated as a network problem: full cleanup, then a toast.
		if (retObject == null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (mccChangeStateTask != null
					&& mccChangeStateTask.getStatus() != AsyncTask.Status.FINISHED) {
				mccChangeStateTask.cancel(true);
				mccChangeStateTask = null;
			}
			if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
				task.cancel(true);
				task = null;
			}
			ToastUtil.show(this, "无网络信号");

		} else {

			// The delete task returns a Boolean; true closes this screen after flagging
			// BusySeasonMainActivity.isChanged, false keeps the screen open.
			if (task_id == TASK_ID_LIST.METHOD_GET_BusySeason_Delete_TASK) {

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (mccChangeStateTask != null
						&& mccChangeStateTask.getStatus() != AsyncTask.Status.FINISHED) {
					mccChangeStateTask.cancel(true);
					mccChangeStateTask = null;
				}

				if (task != null
						&& task.getStatus() != AsyncTask.Status.FINISHED) {
					task.cancel(true);
					task = null;
				}

				boolean dele = (Boolean) retObject;
				if (dele) {
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
					BusySeasonMainActivity.isChanged = true;
					finish();
				} else {
					Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}

			// The fetch returns an MciResult whose content is the entry. A message of "1" or "0"
			// picks one of two comment icons; any other value leaves the icon as it is.
			if (task_id == TASK_ID_LIST.METHOD_GET_BusySeason_HelpInfo_TASK) {
				MciResult mResult = (MciResult) retObject;

				try {
					// Saved on every successful fetch, so the next open or refresh sends this time
					// as its second parameter. A storage error only skips the save.
					saveSD();
				} catch (IOException e) {
					e.printStackTrace();
				}

				info = (MciHvBusyMutualInfo) mResult.getContent();
				json = JsonUtil.toJson(mResult.getContent());
				// Remembered for the ownership check on delete.
				uid = info.getFUID();

				if (mResult.getMsg().equals("1")) {
					pl.setImageResource(R.drawable.busy_comments);
				}
				if (mResult.getMsg().equals("0")) {
					pl.setImageResource(R.drawable.busy_comment);
				}

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Clears the fetch field so a later refresh from onActivityResult can start a new
				// task.
				if (task != null
						&& task.getStatus() != AsyncTask.Status.FINISHED) {
					task.cancel(true);
					task = null;
				}
				// 获取web设置
				WebSettings setting = webView.getSettings();
				// 使用JavaScript
				setting.setJavaScriptEnabled(true);
				// 转码方式
				setting.setDefaultTextEncodingName("utf-8");
				// Loading runs asynchronously. InitPage therefore runs from onPageFinished, since
				// scripts sent before the page is ready would find no functions. The client is
				// attached later in this same call, before the page can report completion.
				webView.loadUrl(fileurl);

				// 定义js接口类
				class Object {
					@JavascriptInterface
					public void clickOnAndroid() {
						Intent intent = new Intent(
								BusySeasonMainActivity_Details.this,
								BusySeasonDetailRemarkListActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("data", res);
						intent.putExtras(mBundle);
						startActivityForResult(intent, 0);// 点击回复跳到回复详情中
					}

				}
				;

				// 接口注册
				Object obj = new Object();
				webView.addJavascriptInterface(obj, "business");

				// 获取电话号码
				class tel {
					@JavascriptInterface
					public void getTel(String nums) {
						CallUtil.DialPhone(BusySeasonMainActivity_Details.this,
								nums);
					}
				}

				// 接口注册
				tel tels = new tel();
				webView.addJavascriptInterface(tels, "tel");

				// Bridge "seleimg": wraps the single clicked URL, used as both url and name, in a
				// one-element list and opens the image viewer at position 0.
				class seleimg {// 获取图片路径
					@JavascriptInterface
					public void clickAndroid2(String url) {
						ArrayList<NoticeImage> noticeImages = new ArrayList<NoticeImage>();
						NoticeImage noticeImage = new NoticeImage();
						noticeImage.setUrl(url);
						noticeImage.setName(url);
						noticeImages.add(noticeImage);
						Intent intent = new Intent(
								BusySeasonMainActivity_Details.this,
								ShowImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("images", noticeImages);
						bundle.putInt("position", 0);
						intent.putExtras(bundle);
						startActivity(intent);
					}

				}
				seleimg sel = new seleimg();
				webView.addJavascriptInterface(sel, "seleimg");

				WebViewClient wvc = new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// 加载JS方法
						webView.loadUrl("javascript:InitPage(" + json.replace("%", "%25") + ")");
						webView.loadUrl("javascript:setFontSize(18)");
					}
				};
				webView.setWebViewClient(wvc);
				
				// Marks the middle size as selected to match setFontSize(18) after load.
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
	}

	@Override
	protected void onDestroy() {
		// Cancels unfinished tasks so their results are not delivered as success to a destroyed
		// activity.
		super.onDestroy();
		// 关闭页面时停止任务
		if (mccChangeStateTask != null
				&& mccChangeStateTask.getStatus() != AsyncTask.Status.FINISHED) {
			mccChangeStateTask.cancel(true);
			mccChangeStateTask = null;
		}
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
			task = null;
		}
	}

	public void onClick(View v) {
		// Each font button highlights itself in blue with white text, resets the other two and the
		// bar, and calls the page's setFontSize with 14, 18 or 22.
		switch (v.getId()) {
		case R.id.business_detail_pranlayout:// 当点击悬浮布局是
			chageTextSizeSmall.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));

			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			pl.setBackgroundColor(Color.parseColor("#00000000"));
			back.setBackgroundColor(Color.parseColor("#00000000"));
			if (layouttextsize.getVisibility() == View.VISIBLE) {
				layouttextsize.setVisibility(View.GONE);
			}
			if (layoutshare.getVisibility() == View.VISIBLE) {
				layoutshare.setVisibility(View.GONE);
			}
			break;

		case R.id.business_detail_imgback:
			finish();
			break;

		case R.id.business_detail_more_function_txt_size_small:// 字体大小小
			chageTextSizeSmall.setBackgroundColor(Color
					.parseColor("#0E97E6"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeMiddle.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));

			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			pl.setBackgroundColor(Color.parseColor("#00000000"));
			back.setBackgroundColor(Color.parseColor("#00000000"));
			webView.loadUrl("javascript:setFontSize(14)");
			break;
		case R.id.business_detail_more_function_txt_size_middle:// 字体大小中
			chageTextSizeMiddle.setBackgroundColor(Color
					.parseColor("#0E97E6"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));

			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			pl.setBackgroundColor(Color.parseColor("#00000000"));
			back.setBackgroundColor(Color.parseColor("#00000000"));
			webView.loadUrl("javascript:setFontSize(18)");
			break;
		case R.id.business_detail_more_function_txt_size_lagrge:// 字体大小大
			chageTextSizeLarge.setBackgroundColor(Color
					.parseColor("#0E97E6"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));

			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			pl.setBackgroundColor(Color.parseColor("#00000000"));
			back.setBackgroundColor(Color.parseColor("#00000000"));
			webView.loadUrl("javascript:setFontSize(22)");
			break;
		case R.id.business_detail_share_sina:// 新浪分享
			// Every share target needs the fetched entry for its text. This one puts title plus
			// link into the text argument and passes null title and link; the others pass title,
			// content and link separately. The link is url + id.
			if (info == null) break;
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.SINA,
					null, info.getFTitle() + url + id, null, umImage, this);
			break;
		case R.id.business_detail_share_qqzore:// 分享给QQ空间朋友
			if (info == null) break;
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.QZONE,
					info.getFTitle(), info.getFContent(), url + id, umImage,
					this);
			break;
		case R.id.business_detail_share_weixin:// 分享到微信好友
			if (info == null) break;
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN,
					info.getFTitle(), info.getFContent(), url + id, umImage,
					this);
			break;
		case R.id.business_detail_share_weixinship:// 分享到微信朋友圈
			if (info == null) break;
			SharedHelper.getInstance().postShared(context,
					SHARE_MEDIA.WEIXIN_CIRCLE, info.getFTitle(),
					info.getFContent(), url + id,umImage, this);
			break;
		case R.id.business_detail_more_function_copy_url:
			// Copying needs only id, so it works before the fetch finishes; it also closes the
			// share panel.
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(url + id);
			Toast.makeText(this, "复制文章链接成功", Toast.LENGTH_SHORT).show();
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			layoutshare.setVisibility(View.GONE);
			break;
		case R.id.lbusiness_detail_back:// 当点击返回时
			chageTextSizeSmall.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));

			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			pl.setBackgroundColor(Color.parseColor("#00000000"));
			finish();
			break;
		case R.id.business_detail_item_details_pl:// 当点击评论时 然后传递详情过去
			// Highlights are reset and the icon swapped even before the fetch finishes; the
			// comment screen only opens once info exists, with title, publish time, poster name
			// and entry id.
			pl.setImageResource(R.drawable.btn_smartinfo_comment);
			chageTextSizeSmall.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color
					.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));

			gd.setBackgroundColor(Color.parseColor("#00000000"));
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			back.setBackgroundColor(Color.parseColor("#00000000"));
			if (info == null) break;
			Intent intent = new Intent(this,
					CommodityDetailRemarkListActivity.class);
			intent.putExtra("title", info.getFTitle());
			intent.putExtra("pubtime", info.getFPubTime());
			intent.putExtra("uname", res.getReUserName());
			intent.putExtra("projectID", info.getId());

			startActivity(intent);

			break;
		case R.id.business_detail_item_details_fx:// 分享文章

			// Sharing requires login. The panel toggles, and opening it hides the more-functions
			// panel so only one panel is shown.
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else {
				if (layoutshare.getVisibility() == View.VISIBLE) {
					layoutshare.setVisibility(View.GONE);
				} else if (layoutshare.getVisibility() == View.GONE) {
					layouttextsize.setVisibility(View.GONE);
					layoutshare.setVisibility(View.VISIBLE);
				}
			}

			break;
		case R.id.business_detail_item_details_gd:
			// Toggles the font-size panel without a login check, hiding the share panel when
			// opening.
			if (layouttextsize.getVisibility() == View.VISIBLE) {
				layouttextsize.setVisibility(View.GONE);
			} else if (layouttextsize.getVisibility() == View.GONE) {
				layoutshare.setVisibility(View.GONE);
				layouttextsize.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.business_detail_item_details_bzd:
			// Requires login; opens the user's own list and closes this screen.
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(this, MyBusySeasonActivity.class);
				startActivity(intent1);
				finish();
			}
			break;
		case R.id.business_detail_item_details_delete:

			// Only the poster may delete; before a fetch succeeds uid is 0, so the check fails for
			// any user whose id is not 0.
			if (uid == UserUtil.getFUID()) {
				showDialog();
			} else {
				ToastUtil.show(this, "只能删除自己的互助哦");
			}
			break;
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	private void getChangeState(String id) {
		// Same pattern as the fetch: the dialog always shows, a task is only created while the
		// field is null, and the Boolean result arrives in onSuccess's delete branch.
		progressDialog = ProgressDialog.show(this, null, "删除中...");
		if (mccChangeStateTask == null) {
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);

			mccChangeStateTask = (PostHvDeleteBusyMutualTask) GetWebResult
					.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_BusySeason_Delete_TASK,
							objList, this);
		}
	}

	// 未登录时提示登录
	private void showIsLoginDialog() {
		// Offers a login screen when a logged-in feature is used; the negative button just closes
		// the dialog.
		dialog = new NormalTextDialog(BusySeasonMainActivity_Details.this, "提示",
				R.style.MyDialog, getString(R.string.unlogin_toast), "登录", "取消",
				new DialogListener() {
					@Override
					public void onPositive() {
						Intent i = new Intent(BusySeasonMainActivity_Details.this,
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
		// After a share completes, a logged-in user's share is reported with
		// ShareManager.initTask(6, this).
		if (UserUtil.isUserLogin()) {
			ShareManager.initTask(6, this);
		}
	}

	private void showDialog() {
		// Confirmation before deletion; the positive button sets type to 4 and deletes by the id
		// of the passed list item.
		dialog = new NormalTextDialog(BusySeasonMainActivity_Details.this, "提示",
				R.style.MyDialog, "确定删除？", "确定", "取消", new DialogListener() {
					@Override
					public void onPositive() {
						type = 4;
						getChangeState(res.getId());
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

}
