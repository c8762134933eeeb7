/*
 * Shows one detail record, chosen by the "id" intent extra, inside a WebView that loads a bundled
 * HTML page and fills it from the record's JSON. onCreate binds the views and starts getData; the
 * web request answers through the TaskCallBack methods, and onSuccess builds the page, the follow
 * icon and the comment icon. The follow button posts the current follow state, and a successful
 * post flips isMark and fetches the record again. The task and attentionTask fields work as
 * in-flight guards: a request starts only while its field is null, and every result path cancels
 * and clears it so the next request can run.
 */
package com.android.KnowingLife.xfxc.becomerich;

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
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.MciHvRichQuickInfo;
import com.android.KnowingLife.xfxc.commodity.CommodityDetailRemarkListActivity;
import com.android.KnowingLife.xfxc.commodity.task.PostHvAttentionTask;
import com.android.KnowingLife.xfxc.task.GetHvRichQuickInfoTask;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @Description:致富详情
 */
public class BecomeRich_Detail_Activity extends BaseActivity implements OnClickListener,TaskCallBack,SharedCallBack{
	
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
	private WebView webView;
	/**
	 * Prefix of the public link used for sharing and copying: the record id is appended, so id
	 * "42" gives this string followed by "42".
	 */
	private String url="http://www.share.example/sharepage/RichScan?id=";
	private GetHvRichQuickInfoTask task;
	/**
	 * Replaced in initView by the "id" extra, which is null when the extra is absent; getData and
	 * changeAttention send it as their first parameter.
	 */
	private String id="";
	private String GetlastGetTime="";
	private MciHvRichQuickInfo info;
	private ImageView back;
	private ProgressDialog progressDialog;
	private PostHvAttentionTask attentionTask;
	/**
	 * Follow state: set from the record's IsAttented value on load, flipped after each successful
	 * follow post, and read by refreshFollowToIcon.
	 */
	private boolean isMark=false;
	/**
	 * The loaded record serialized to JSON, kept so onPageFinished can hand it to the page's
	 * InitPage function.
	 */
	private String json;
	/**
	 * getData shows its progress dialog only while this is true.
	 */
	private boolean isFirstGet = true;
	private LinearLayout layoutshare;
	private LinearLayout layouttextsize;
	private ImageView ma;
	private ImageView pl;
	private ImageView gz;
	private ImageView fx;
	private ImageView zt;
	private ImageView share_sina;
	private ImageView share_qqzore;
	private ImageView share_weixin;
	private ImageView share_weixinship;
	private RelativeLayout rl;
	private TextView chageTextSizeSmall;
	private TextView chageTextSizeMiddle;
	private TextView chageTextSizeLarge;
	private ImageView copy_url;
	/**
	 * Local page template; it holds no data until onPageFinished calls InitPage with json.
	 */
	private String fileurl="file:///android_asset/xfxc/RichScan.html";
	private NormalTextDialog dialog;
	/**
	 * Image attached to every share posted from the share panel.
	 */
	private UMImage umImage=new UMImage(context, R.drawable.logo_xfxc);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every view with
		// findViewById.
		setContentView(R.layout.becomerich_details_layout);
		ExitApplication.getInstance().addOtherActivity(this);
		SharedHelper.getInstance().configPlatforms(this);
		initView();
		// getData runs after initView because it sends the id read there.
		getData();
	}
	private void initView(){
		webView=(WebView) findViewById(R.id.commodity_detail_webview);
	  	//设置监听，点击其他区域文本框消失。
        webView.setOnTouchListener(new View.OnTouchListener() {          
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	if(layouttextsize.getVisibility()==View.VISIBLE)
					layouttextsize.setVisibility(View.GONE);
				if(layoutshare.getVisibility()==View.VISIBLE)
					layoutshare.setVisibility(View.GONE);
            	// Returning false leaves the touch unconsumed, so the WebView still scrolls and
            	// handles taps after the panels close.
            	return false;
            }
        });
		layoutshare=(LinearLayout) findViewById(R.id.commodity_detail_share);
		layouttextsize=(LinearLayout) findViewById(R.id.commodity_detail_detail_layout_settextsize);
		rl=(RelativeLayout) findViewById(R.id.commodity_detail_prl);
		rl.setOnClickListener(this);
		back=(ImageView) findViewById(R.id.commodity_detail_back);
		back.setOnClickListener(this);
		ma=(ImageView) findViewById(R.id.commodity_detail_ma);
		ma.setOnClickListener(this);
		pl=(ImageView) findViewById(R.id.commodity_detail_item_details_pl);
		pl.setOnClickListener(this);
		gz=(ImageView) findViewById(R.id.commodity_detail_item_details_attention);
		gz.setOnClickListener(this);
		fx=(ImageView) findViewById(R.id.commodity_detail_item_details_fx);
		fx.setOnClickListener(this);
		zt=(ImageView) findViewById(R.id.commodity_detail_item_details_gd);
		zt.setOnClickListener(this);
		share_sina=(ImageView) findViewById(R.id.commodity_detail_share_sina);
		share_sina.setOnClickListener(this);
		share_qqzore=(ImageView) findViewById(R.id.commodity_detail_share_qqzore);
		share_qqzore.setOnClickListener(this);
		share_weixin=(ImageView) findViewById(R.id.commodity_detail_share_weixin);
		share_weixin.setOnClickListener(this);
		share_weixinship=(ImageView) findViewById(R.id.commodity_detail_share_weixinship);
		share_weixinship.setOnClickListener(this);
		copy_url=(ImageView) findViewById(R.id.commodity_detail_more_function_copy_url);
		copy_url.setOnClickListener(this);
		chageTextSizeSmall=(TextView)findViewById(R.id.commodity_detail_more_function_txt_size_small);
		chageTextSizeSmall.setOnClickListener(this);
		chageTextSizeMiddle=(TextView)findViewById(R.id.commodity_detail_more_function_txt_size_middle);
		chageTextSizeMiddle.setOnClickListener(this);
		chageTextSizeLarge=(TextView)findViewById(R.id.commodity_detail_more_function_txt_size_lagrge);
		chageTextSizeLarge.setOnClickListener(this);
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
	}
	/**
	 * 
	* @Description:获取数据
	 */
	private void getData(){
		// A non-null task means a fetch is still running, so repeated calls are ignored until a
		// callback clears the field.
		if(task==null){
			if(isFirstGet){
				progressDialog= ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			// The stored last-fetch time defaults to an empty string; it is sent second, after the
			// id, in the order the task expects its parameters.
			GetlastGetTime=SharedPreferencesUtil.getStringValueByKey("GetHvRichQuickInfolastGetTime", "");
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(GetlastGetTime);
			task = (GetHvRichQuickInfoTask)GetWebResult.getWebResultByCallBack(this,
					TASK_ID_LIST.METHOD_GET_HvRichQuickInfo_TASK, objList,this);
		}
	}
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
	    if(errMsg != null)
	    	 Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		// The dialog is also set to null so a later check does not dismiss a stale instance.
		if(null != progressDialog && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog=null;
		}
		// Both tasks are cancelled and cleared so the guards in getData and changeAttention let
		// the user retry.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		if(attentionTask!=null){
			attentionTask.cancel(true);
			attentionTask=null;
		}
	}
	
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		// Same cleanup as onFail, so a request with no network can be retried.
		if(null != progressDialog && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog=null;
		}
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		if(attentionTask!=null){
			attentionTask.cancel(true);
			attentionTask=null;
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
		//详情
		if (task_id == TASK_ID_LIST.METHOD_GET_HvRichQuickInfo_TASK) {
			MciResult mResult=(MciResult)retObject;
			// The dialog is dismissed but the field keeps its reference; the isShowing check keeps
			// a second dismiss from running.
			if(null != progressDialog && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			info=(MciHvRichQuickInfo)mResult.getContent();
			if(info!=null){
			// 0 means not followed; any other value is treated as followed.
			if(info.getIsAttented()==0){
				isMark=false;
			}else{
				isMark=true;
			}
			refreshFollowToIcon();
			json=JsonUtil.toJson(info);
			Log.i("json", json);
				// The message field picks the comment icon: "1" gives the btn_smartinfo_comments
				// image and "0" the btn_smartinfo_comment image; any other value leaves the icon
				// unchanged.
				if(mResult.getMsg().equals("1")){
					pl.setImageResource(R.drawable.btn_smartinfo_comments);
				}if(mResult.getMsg().equals("0")){
					pl.setImageResource(R.drawable.btn_smartinfo_comment);
				}
			// Clearing task lets getData run again, which the follow flow relies on to reload the
			// record.
			if (task != null) {
				task.cancel(true);
				task = null;
			}
			WebSettings setting = webView.getSettings();
			// JavaScript must be on for the javascript: calls in onPageFinished and for the two
			// page interfaces.
			setting.setJavaScriptEnabled(true);
			setting.setDefaultTextEncodingName("utf-8");
			webView.loadUrl(fileurl);
			/**
			 * 放大图片
			 */
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				@SuppressLint("JavascriptInterface")
				public void clickAndroid(String img) {
					// Wraps the single tapped image URL in a one-item list, using the URL as its
					// name too, and opens the viewer at position 0.
					ArrayList<NoticeImage> noticeImages=new ArrayList<NoticeImage>();
					NoticeImage noticeImage=new NoticeImage();
					noticeImage.setUrl(img);
					noticeImage.setName(img);
					noticeImages.add(noticeImage);
					Intent intent = new Intent(BecomeRich_Detail_Activity.this, ShowImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("images", noticeImages);
					bundle.putInt("position", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}, "seeimg");
			/**
			 * 拨打电话
			 */
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void getTel(String url) {
					// The page passes the string it holds, and CallUtil.DialPhone receives it
					// unchanged.
					CallUtil.DialPhone(BecomeRich_Detail_Activity.this,url);
				}
			}, "tel");
			WebViewClient wvc=new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// A javascript: URL is percent-decoded before it runs, so each literal % in
					// the JSON is escaped first; "50%" becomes "50%25" and decodes back to "50%".
					// The page then starts at font size 18.
					webView.loadUrl("javascript:InitPage("+json.replace("%", "%25")+")");
					webView.loadUrl("javascript:setFontSize(" + 18 + ")");
				}
			};
			webView.setWebViewClient(wvc);
			// Highlights the middle size button to match the 18 set on page load: the selected
			// button is blue with white text and the others are transparent with black text.
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			}
		}
		//关注
		if(task_id == TASK_ID_LIST.METHOD_POST_ATTENTION_TASK){
			MciResult mResult=(MciResult)retObject;
			if(null != progressDialog && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// attentionTask is cleared before the result is checked, so another follow tap can
			// post again whether or not this one succeeded.
			if(attentionTask!=null){
				attentionTask.cancel(true);
				attentionTask=null;
			}
			// On success the state is inverted, so a followed record becomes unfollowed and the
			// reverse, and the record is fetched again to refresh the page.
			if(mResult.getSuccess()){
				if(isMark){
					isMark = false;
					ToastUtil.show(this, "取消关注成功");
				}else {
					isMark = true;
					ToastUtil.show(this, "关注成功");
				}
				getData();
			}
			// Runs on failure too, which redraws the icon from the unchanged isMark.
			refreshFollowToIcon();
		}
	}
	
	/**
	 * 
	* @Description:关注
	 */
	private void changeAttention(){
		// The dialog is shown before the guard, so it appears even when a post is already running.
		progressDialog= ProgressDialog.show(this, null, "正在获取数据...");
		progressDialog.setCanceledOnTouchOutside(true);
		if(attentionTask==null){
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			// Sends the current state, not the wanted one: 1 while followed and 0 while not.
			// onSuccess then flips isMark, so with isMark true a successful post leaves it false.
			if(isMark){
				objList.add(1);
			}else{
				objList.add(0);
			}
			attentionTask = (PostHvAttentionTask)GetWebResult.getWebResultByCallBack(this,
					TASK_ID_LIST.METHOD_POST_ATTENTION_TASK, objList,this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the background closes whichever panel is open.
		case R.id.commodity_detail_prl:
			if(layouttextsize.getVisibility()==View.VISIBLE){
				layouttextsize.setVisibility(View.GONE);
			}
			if(layoutshare.getVisibility()==View.VISIBLE)
				layoutshare.setVisibility(View.GONE);
			break;
		case R.id.commodity_detail_share_sina://新浪微博
			// Share buttons do nothing until the record has loaded.
			if(info==null) break;
			// This target gets no title and no link parameter; the title and link are joined into
			// the text, so a title "T" and id "42" give "T" followed by the link.
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.SINA,null, info.getFTitle()+url+id,null, umImage,this);
			break;
		case R.id.commodity_detail_share_qqzore://QQ空间
			if(info==null) break;
			// These three targets receive the title, content and link as separate values.
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.QZONE,info.getFTitle(),info.getFContent(), url+id,umImage,this);
			break;
		case R.id.commodity_detail_share_weixin://微信朋友
			if(info==null) break;
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN,info.getFTitle(),info.getFContent(), url+id,umImage,this);
			break;
		case R.id.commodity_detail_share_weixinship://微信朋友圈
			if(info==null) break;
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN_CIRCLE,info.getFTitle(),info.getFContent(), url+id,umImage,this);
			break;
		case R.id.commodity_detail_more_function_copy_url:
			 ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);  
			 cmb.setText(url+id);
			 Toast.makeText(this, "复制文章链接成功", Toast.LENGTH_SHORT).show();
			 // Copying clears the background on the view fx and closes the share panel.
			 fx.setBackgroundColor(Color.parseColor("#00000000"));
			 layoutshare.setVisibility(View.GONE);
			 break;
		case R.id.commodity_detail_more_function_txt_size_small:
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			// Sizes are 14, 18 and 22 for small, middle and large; each case highlights its own
			// button and resets the other two.
			webView.loadUrl("javascript:setFontSize(" + 14 + ")");
			break;
		case R.id.commodity_detail_more_function_txt_size_middle:
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			webView.loadUrl("javascript:setFontSize(" + 18 + ")");
			break;
		case R.id.commodity_detail_more_function_txt_size_lagrge:
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			webView.loadUrl("javascript:setFontSize(" + 22 + ")");
			break;
		case R.id.commodity_detail_back://返回
			finish();
			break;
		case R.id.commodity_detail_ma:
			// Logged-out users get the login dialog; otherwise the My_BecomeRich_Activity screen
			// opens and this screen closes.
			if(!UserUtil.isUserLogin()){
		    	showIsLoginDialog();
		    } else {
				Intent intent=new Intent(this,My_BecomeRich_Activity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.commodity_detail_item_details_pl://跳评论列表
			if(info==null) break;
			// The comment icon is reset to the plain image before the comment list opens, for this
			// record's id, with request code 0 and an empty uid.
			pl.setImageResource(R.drawable.btn_smartinfo_comment);
			Intent intent = new Intent(this, CommodityDetailRemarkListActivity.class);
			intent.putExtra("title", info.getFTitle());
			intent.putExtra("pubtime", info.getFPubTime());
			intent.putExtra("uname", info.getFFrom());
			intent.putExtra("uid", "");
			intent.putExtra("projectID",info.getId());
			startActivityForResult(intent,0);
			break;
		case R.id.commodity_detail_item_details_attention://关注
			// Following requires login; changeAttention is only reached when a user is logged in.
			if(!UserUtil.isUserLogin()){
		    	showIsLoginDialog();
		    } else {
				changeAttention();
			}
			break;
		case R.id.commodity_detail_item_details_fx://分享
			if(!UserUtil.isUserLogin()){
		    	showIsLoginDialog();
		    } else {
			// The share panel toggles, and opening it closes the text-size panel so only one panel
			// shows at a time.
			if(layoutshare.getVisibility()==View.VISIBLE){
				layoutshare.setVisibility(View.GONE);
			}
			else if(layoutshare.getVisibility()==View.GONE){
				layouttextsize.setVisibility(View.GONE);
				layoutshare.setVisibility(View.VISIBLE);
			}
		    }
			break;
		case R.id.commodity_detail_item_details_gd://字体大小
			// Unlike sharing, the text-size panel needs no login, and opening it closes the share
			// panel.
			if(layouttextsize.getVisibility()==View.VISIBLE){
				layouttextsize.setVisibility(View.GONE);
			}
			else if(layouttextsize.getVisibility()==View.GONE){
				layoutshare.setVisibility(View.GONE);
				layouttextsize.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 改变关注图标
	 */
	private void refreshFollowToIcon(){
		// Shows the btn_smartinfo_attention_p image while followed and btn_smartinfo_attention
		// otherwise.
		if(isMark){
			gz.setImageResource(R.drawable.btn_smartinfo_attention_p);
		}else{
			gz.setImageResource(R.drawable.btn_smartinfo_attention);					
		}
	}
	
	private void showIsLoginDialog () {
		// A new dialog is built on each call; it is kept in a field so onNegative can dismiss it.
		dialog = new NormalTextDialog(this,"提示",R.style.MyDialog,getString(R.string.unlogin_toast),"登录","取消",new DialogListener() {
			@Override
			public void onPositive() {
				
				Intent i = new Intent(BecomeRich_Detail_Activity.this,LoginActivity.class);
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
		// After a completed share, ShareManager.initTask runs with 6 only for logged-in users.
		if (UserUtil.isUserLogin()) {
			ShareManager.initTask(6,this);
		}
	}
	
}
