/*
 * Shows one scenery entry fetched by id, with its text and a pager of images, and lets the user
 * resize the text, follow or unfollow it, share or copy its link, open its comments and delete it.
 * onCreate calls initView, which reads the intent extras, and then getData, which starts the
 * detail request. The follow and delete requests start from button clicks. Results of all three
 * come back through the TaskCallBack methods, and onSuccess picks the branch by task id. One
 * progress dialog and one task field per request are shared between the starters and the
 * callbacks, while info and isMark carry what the server last reported.
 */
package com.android.KnowingLife.xfxc.scenery;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.Basic.Helper.Share.SharedHelper.SharedCallBack;
import com.android.KnowingLife.component.Media.ImageManager2;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.ShareManager;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.adapter.SceneryDetailsPagerAdapter;
import com.android.KnowingLife.xfxc.bean.MciHvImage;
import com.android.KnowingLife.xfxc.bean.MciHvSceneryInfo;
import com.android.KnowingLife.xfxc.commodity.CommodityDetailRemarkListActivity;
import com.android.KnowingLife.xfxc.commodity.task.PostHvAttentionTask;
import com.android.KnowingLife.xfxc.task.GetHvSceneryInfoTask;
import com.android.KnowingLife.xfxc.task.PostHvChangeStateTask;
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

import java.util.ArrayList;
import java.util.List;

/**
 * <br>类描述: 景区在手-展开的景区详情
 */
public class SceneryDetailsActivity extends BaseActivity implements OnClickListener, TaskCallBack, OnPageChangeListener, SharedCallBack{

	/**
	 * One ImageView per image of the entry, filled by setData; the adapter holds this same list,
	 * so it must be notified after views are added.
	 */
	private List<ImageView> viewList;
	private SceneryDetailsPagerAdapter adapter;
	/**
	 * page shows the image total as "/N" and pos shows the 1-based index of the current image
	 * beside it.
	 */
	private TextView content, page, pos;

	/**
	 * The text-size panel and the share panel; the toggle handlers in onClick keep at most one of
	 * them open.
	 */
	private LinearLayout layouttextsize, layoutshare;
	private RelativeLayout rl;
	private ImageView back, pl, gz, fx, zt, del;	// 返回、评论、关注、分享、更多、删除
	
	private TextView chageTextSizeSmall, chageTextSizeMiddle, chageTextSizeLarge;
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	
	private ImageView share_sina, share_qqzore, share_weixin, share_weixinship, copy_url;
	private IWXAPI wxApi;
	/**
	 * Base of the shared and copied link; the entry id is appended to it at each use.
	 */
	private String url = "http://share.example/sharepage/sceneryScan?id=";
	private ViewPager viewPager;
	/**
	 * Entry id from the "id" intent extra; it is sent with every request this screen makes.
	 */
	private String id = "";

	/**
	 * One dialog shared by all three requests: each starter creates it only when none exists, and
	 * the success and failure callbacks dismiss it and clear it.
	 */
	private ProgressDialog progressDialog;
	private NormalTextDialog dialog;
	
	/**
	 * A non-null task field means that request is in flight, so its starter does nothing; the
	 * callbacks cancel the task and set the field back to null.
	 */
	private GetHvSceneryInfoTask task;
	private PostHvChangeStateTask csTask;
	private PostHvAttentionTask attentionTask;
	/**
	 * Null until the detail request succeeds; the share and comment clicks do nothing while it is
	 * null.
	 */
	private MciHvSceneryInfo info;
	/**
	 * State code sent by changeState; the delete button sets it to 4.
	 */
	private int type;//4为删除
	/**
	 * Replaced before each detail request by the value stored under "hvSceneryLastTime", which is
	 * sent to the server along with the id.
	 */
	private String GetlastGetTime = "2015-01-01 00:00:00";;
	/**
	 * Current follow state, first taken from the intent and then flipped only after a successful
	 * follow request; it decides the follow icon.
	 */
	private boolean isMark = false;
	/**
	 * Title and publish time come from the intent and are only passed on to the comment list
	 * screen.
	 */
	private String FPubTime = "";
	private String Ftitle = "";
	
	private UMImage umImage = new UMImage(context, R.drawable.logo_xfxc);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenery_details_layout);

		ExitApplication.getInstance().addOtherActivity(this);
		SharedHelper.getInstance().configPlatforms(this);
		initView();
		getData();
	}

	private void initView() {
		
		viewList = new ArrayList<ImageView>();
		adapter = new SceneryDetailsPagerAdapter(this, viewList);

		content = (TextView) findViewById(R.id.scenery_detail_content);
		page = (TextView) findViewById(R.id.scenery_detail_pager);
		pos = (TextView) findViewById(R.id.scenery_detail_pos);

		layoutshare = (LinearLayout) findViewById(R.id.scenery_detail_share);
		layouttextsize = (LinearLayout) findViewById(R.id.scenery_detail_detail_layout_settextsize);
		
		rl = (RelativeLayout) findViewById(R.id.scenery_detail_prl);
		rl.setOnClickListener(this);
		
		back = (ImageView) findViewById(R.id.scenery_detail_back);
		back.setOnClickListener(this);
		
		pl = (ImageView) findViewById(R.id.scenery_detail_item_details_pl);
		pl.setOnClickListener(this);
		
		gz = (ImageView) findViewById(R.id.scenery_detail_item_details_attention);
		gz.setOnClickListener(this);
		
		fx = (ImageView) findViewById(R.id.scenery_detail_item_details_fx);
		fx.setOnClickListener(this);
		
		zt = (ImageView) findViewById(R.id.scenery_detail_item_details_gd);
		zt.setOnClickListener(this);
		
		del = (ImageView) findViewById(R.id.scenery_detail_del);
		del.setOnClickListener(this);

		share_sina = (ImageView) findViewById(R.id.scenery_detail_share_sina);
		share_sina.setOnClickListener(this);
		
		share_qqzore = (ImageView) findViewById(R.id.scenery_detail_share_qqzore);
		share_qqzore.setOnClickListener(this);

		share_weixin = (ImageView) findViewById(R.id.scenery_detail_share_weixin);
		share_weixin.setOnClickListener(this);

		share_weixinship = (ImageView) findViewById(R.id.scenery_detail_share_weixinship);
		share_weixinship.setOnClickListener(this);

		copy_url = (ImageView) findViewById(R.id.scenery_detail_more_function_copy_url);
		copy_url.setOnClickListener(this);

		chageTextSizeSmall = (TextView) findViewById(R.id.scenery_detail_more_function_txt_size_small);
		chageTextSizeSmall.setOnClickListener(this);
		
		chageTextSizeMiddle = (TextView) findViewById(R.id.scenery_detail_more_function_txt_size_middle);
		chageTextSizeMiddle.setOnClickListener(this);
		
		chageTextSizeLarge = (TextView) findViewById(R.id.scenery_detail_more_function_txt_size_lagrge);
		chageTextSizeLarge.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.scenery_detail_viewpager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnClickListener(this);

		
		// Extras set by the screen that opened this one; when they are missing, id, pubTime and
		// title are null.
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		FPubTime = intent.getStringExtra("pubTime");
		Ftitle = intent.getStringExtra("title");
		// The delete button shows only when the "uid" extra equals the logged-in user's FUID; a
		// missing extra counts as 0.
		del.setVisibility(intent.getIntExtra("uid", 0) == UserUtil.getFUID() ? View.VISIBLE : View.GONE);
	
		// Only the value 1 means followed; any other value, including a missing extra (0), means
		// not followed.
		int isAttention = intent.getIntExtra("isAttention", 0);
		if(isAttention==1){
			isMark = true;
		}else{
			isMark = false;
		}
		// The follow icon is drawn from the intent value at once, before any request finishes.
		refreshFollowToIcon();

	}

	/**
	 * Appends count new views rather than replacing the list, so for 3 images it adds 3 views; a
	 * count of 0 adds nothing. Tapping any of these views closes whichever panel is open.
	 */
	private void setData(int count) {
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_CENTER);
			
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (layouttextsize.getVisibility() == View.VISIBLE) {
						layouttextsize.setVisibility(View.GONE);
					}
					if(layoutshare.getVisibility() == View.VISIBLE){
						layoutshare.setVisibility(View.GONE);
					}
				}
			});
			viewList.add(imageView);
		}

	}
	
	/**
	 * Sends the id and the current state as 1 or 0, meaning the state before the toggle; isMark
	 * itself changes only in onSuccess. A click made while a follow request is pending is ignored.
	 */
	private void changeAttention() {
		if (attentionTask == null){
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}
			WebHttpPost.initWebData(this);

			List<Object> objList = new ArrayList<Object>();
			
			objList.add(id);
			if(isMark)
				objList.add(1);
			else
				objList.add(0);
			
			attentionTask = (PostHvAttentionTask) GetWebResult.getWebResultByCallBack(this,
					TASK_ID_LIST.METHOD_POST_ATTENTION_TASK, objList, this);
		}
	}

	/**
	 * Sends the id and the last-get time; the reply reaches onSuccess under
	 * METHOD_GET_HVSCENERYINFO.
	 */
	private void getData() {
		if (task == null) {
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				progressDialog.setCanceledOnTouchOutside(true);
			}

			GetlastGetTime = SharedPreferencesUtil.getStringValueByKey("hvSceneryLastTime", "");
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(GetlastGetTime);

			GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_HVSCENERYINFO, objList, this);
		}
	}
	
	/**
	 * Sends the id and type; the caller must set type first, as the delete click does.
	 */
	private void changeState(){
		if(csTask==null){
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(this, null, "操作进行中...");
				progressDialog.setCanceledOnTouchOutside(true);
			}

			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(type);
			csTask = (PostHvChangeStateTask) GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_POST_HVCHANGESTATE_TASK,
					objList, this);
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	/**
	 * Whichever request failed, all three task fields are cancelled and cleared, so any button can
	 * start a new request afterwards; errMsg is shown only when it is non-null.
	 */
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {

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
		if (csTask != null) {
			csTask.cancel(true);
			csTask = null;
		}
		if (attentionTask != null) {
			attentionTask.cancel(true);
			attentionTask = null;
		}

	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, this.getString(R.string.task_no_web_tip),  Toast.LENGTH_LONG).show();

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (task != null) {
			task.cancel(true);
			task = null;
		}
		if (csTask != null) {
			csTask.cancel(true);
			csTask = null;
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

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (task_id == TASK_ID_LIST.METHOD_GET_HVSCENERYINFO) {		

			MciResult result = (MciResult)retObject;
			info = (MciHvSceneryInfo)result.getContent();
			if (info != null) {
				// A message of "1" selects the comments icon and "0" the plain comment icon; any
				// other value leaves the icon as it is.
				if(result.getMsg().equals("1"))
					pl.setImageResource(R.drawable.btn_smartinfo_comments);
				if(result.getMsg().equals("0"))
					pl.setImageResource(R.drawable.btn_smartinfo_comment);
				
				content.setText(info.getFContent());
				List<MciHvImage> mList = info.getFImgData();
				// View i receives the URL of image i. With 3 images the counter reads "/3" and pos
				// starts at "1", matching the pager's first page.
				if(mList!=null&&mList.size()>0){
					setData(mList.size());
					adapter.notifyDataSetChanged();
					
					ImageManager2 iManager2 = ImageManager2.from(this);
					for(int i=0;i<mList.size();i++){
						iManager2.displayImage(viewList.get(i), mList.get(i).getUrl(), 0);
					}
					
					page.setText("/"+mList.size());
					pos.setText("1");
				}else{
					setData(0);
				}
				
				// Resets the text to the middle size, 16, and highlights the middle button, the
				// same state the middle-size click produces.
				chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#0E97E6"));
				chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
				chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
				chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
				chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
				content.setTextSize(16);
			}
		}
		
		// isMark flips only when the server reports success; on failure it keeps its value, and
		// the icon is redrawn either way.
		if(task_id == TASK_ID_LIST.METHOD_POST_ATTENTION_TASK){
			MciResult mResult = (MciResult) retObject;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(attentionTask!=null){
				attentionTask.cancel(true);
				attentionTask = null;
			}
			if(mResult.getSuccess()){
				if(isMark){
					isMark = false;
					ToastUtil.show(this, "取消关注成功");
				}else{
					isMark = true;
					ToastUtil.show(this, "关注成功");
				}
			}
			refreshFollowToIcon();
		}
		
		// Here the result is a Boolean rather than an MciResult. On success a "scenery.refresh"
		// broadcast goes out so listeners can reload their lists, and the screen closes.
		if (task_id == TASK_ID_LIST.METHOD_POST_HVCHANGESTATE_TASK) {
			boolean isSuccess = (Boolean) retObject;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(isSuccess){
				ToastUtil.show(this, "删除成功");
				Intent intent = new Intent();
				intent.setAction("scenery.refresh");
				sendBroadcast(intent);
				finish();
			}else{
				ToastUtil.show(this, "删除失败");
			}
				
			if (csTask != null) {
				csTask.cancel(true);
				csTask = null;
			}
		}

	}

	/**
	 * Filled icon when followed, outline icon when not.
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
		// Tapping the background or the pager closes any open panel.
		case R.id.scenery_detail_prl:{
			if(layouttextsize.getVisibility()==View.VISIBLE){
				layouttextsize.setVisibility(View.GONE);
			}
			if(layoutshare.getVisibility() == View.VISIBLE){
				layoutshare.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.scenery_detail_viewpager:{
			if(layouttextsize.getVisibility()==View.VISIBLE){
				layouttextsize.setVisibility(View.GONE);
			}
			if(layoutshare.getVisibility() == View.VISIBLE){
				layoutshare.setVisibility(View.GONE);
			}
			break;
		}

		// For Sina the link is appended to the text and the separate link argument is null. The
		// other three platforms get the text and the link as separate arguments.
		case R.id.scenery_detail_share_sina: {//新浪微博
			if (info == null) break;
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.SINA, null, info.getFContent()+url+id, null, umImage, this);
			break;
		}

		case R.id.scenery_detail_share_qqzore: {//QQ空间
			if (info == null) break;
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.QZONE, null, info.getFContent(), url+id, umImage, this);
			break;
		}
		case R.id.scenery_detail_share_weixin: {//朋友
			if (info == null) break;
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN, null, info.getFContent(), url+id, umImage, this);
			break;
		}
		case R.id.scenery_detail_share_weixinship: {//朋友圈
			if (info == null) break;
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN_CIRCLE, null, info.getFContent(), url+id, umImage, this);
			
			break;
		}
		// Unlike sharing, copying does not wait for info, so it works before the details load; it
		// also closes the share panel.
		case R.id.scenery_detail_more_function_copy_url: {
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(url+id);
			Toast.makeText(this, "复制文章链接成功", Toast.LENGTH_SHORT).show();
			fx.setBackgroundColor(Color.parseColor("#00000000"));
			layoutshare.setVisibility(View.GONE);
			break;
		}

		// The three size buttons form a group: the chosen one gets the blue background and white
		// text, the other two turn transparent with black text. Small, middle and large set sizes
		// 12, 16 and 20, which setTextSize(float) treats as sp.
		case R.id.scenery_detail_more_function_txt_size_small: {
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			content.setTextSize(12);
			break;
		}

		case R.id.scenery_detail_more_function_txt_size_middle: {
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#000000"));
			content.setTextSize(16);
			break;
		}

		case R.id.scenery_detail_more_function_txt_size_lagrge: {
			chageTextSizeLarge.setBackgroundColor(Color.parseColor("#0E97E6"));
			chageTextSizeLarge.setTextColor(Color.parseColor("#ffffff"));
			chageTextSizeSmall.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeSmall.setTextColor(Color.parseColor("#000000"));
			chageTextSizeMiddle.setBackgroundColor(Color.parseColor("#00000000"));
			chageTextSizeMiddle.setTextColor(Color.parseColor("#000000"));
			content.setTextSize(20);
			break;
		}

		case R.id.scenery_detail_back: {
			finish();
			break;
		}
		
		// Sets the state code before changeState reads it; the reply is handled in the
		// METHOD_POST_HVCHANGESTATE_TASK branch of onSuccess.
		case R.id.scenery_detail_del: {
			type = 4;
			changeState();
			break;
		}

		// Resets the comment icon to plain and opens the comment list, keyed by the entry's FBID,
		// with request code 0.
		case R.id.scenery_detail_item_details_pl:{
			if (info == null) break;
			pl.setImageResource(R.drawable.btn_smartinfo_comment);
			Intent intent = new Intent(this, CommodityDetailRemarkListActivity.class);
			intent.putExtra("title", Ftitle);
			intent.putExtra("pubtime", FPubTime);
			intent.putExtra("projectID", info.getFBID());
			startActivityForResult(intent, 0);
			break;
		}
		
		// Following needs a login; a guest sees the login prompt and no request is sent.
		case R.id.scenery_detail_item_details_attention:{
			if(layouttextsize.getVisibility()==View.VISIBLE){
				layouttextsize.setVisibility(View.GONE);
			}
			if(layoutshare.getVisibility() == View.VISIBLE){
				layoutshare.setVisibility(View.GONE);
			}
			if(!UserUtil.isUserLogin()){
				showIsLoginDialog();
			}else{
			changeAttention();
			}
			break;
		}

		// Also needs a login. When the panel opens, the text-size panel is closed first, so only
		// one panel shows.
		case R.id.scenery_detail_item_details_fx:{
			if(!UserUtil.isUserLogin()){
				showIsLoginDialog();
			}else{
				if(layoutshare.getVisibility() == View.VISIBLE){
					layoutshare.setVisibility(View.GONE);
				}else if(layoutshare.getVisibility() == View.GONE){
					layouttextsize.setVisibility(View.GONE);
					layoutshare.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

		// Toggles the text-size panel; when it opens, the share panel is closed.
		case R.id.scenery_detail_item_details_gd:{
			if (layouttextsize.getVisibility() == View.VISIBLE) {
				layouttextsize.setVisibility(View.GONE);
			}else if(layouttextsize.getVisibility() == View.GONE){
				layoutshare.setVisibility(View.GONE);
				layouttextsize.setVisibility(View.VISIBLE);
			}
			break;
		}
		}
	}

	/**
	 * 分享至微信
	 */
	private void wechatShare(int flag) {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url+id;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "这里填写标题";
		msg.description = "这里填写内容";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * A new dialog is built on each call. Login opens LoginActivity, and Cancel dismisses the
	 * dialog.
	 */
	private void showIsLoginDialog() {
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog, getString(R.string.unlogin_toast),
						"登录", "取消", new DialogListener() {

							@Override
							public void onPositive() {
								Intent i = new Intent(SceneryDetailsActivity.this, LoginActivity.class);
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
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
		pos.setText(arg0+1+"");
	}

	@Override
	public void onSharedComplete() {
		if(UserUtil.isUserLogin())
		{
			ShareManager.initTask(6, this);
		}
	}

}
