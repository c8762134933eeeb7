/*
 * Collects an activity's introduction text and up to eight images, then saves it as a draft or
 * publishes it, either as a new activity or as a change to an existing one chosen by the stored
 * "isFromActivityManager" flag. Title, place, time, type and range come from the launching Intent;
 * in modify mode the existing text and image URLs are fetched by id first. A save or publish click
 * starts an AsyncTask that downsamples and encodes the local images, then posts the result to
 * mHandler. mHandler sends the add or modify request through GetWebResult, and the TaskCallBack
 * methods close the dialog, clear the task field and finish on success.
 */
package com.android.KnowingLife.xfxc.culturalhall;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.BusinessAssist.bean.MciCcImage;
import com.android.KnowingLife.component.Media.AlbumGridImageAdapter;
import com.android.KnowingLife.component.Media.MediaArticlePublicAlbumMultiSelectActivity;
import com.android.KnowingLife.component.Media.MyGrideView;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeImage;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.util.entity.PictureUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.bean.MciHvCulturalHallBody;
import com.android.KnowingLife.xfxc.task.GetHvActiveInfoTask;
import com.android.KnowingLife.xfxc.task.PostHvAddActiveTask;
import com.android.KnowingLife.xfxc.task.PostHvModifyActiveTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CulturalHallPublishTwo extends BaseActivity implements
		OnClickListener, TaskCallBack {

	/**
	 * Target file for a camera capture; kept across recreation by onSaveInstanceState so
	 * onActivityResult can still read the photo after the activity is rebuilt while the camera is
	 * open.
	 */
	private File photoFile;
	private String id;
	private CulturalHallInfo info;
	private static final int CAMERA_CAPTURE = 1; // 照相本地图片标记
	private static final int CAMERA_SELECT = 2; // 选择图片后的标记
	private Button back, publish, caogao;
	private EditText content;
	/**
	 * Shares the value 2 with CAMERA_SELECT, but it is only used as a Handler message code, never
	 * as a request code, so the two do not clash.
	 */
	private final int PREVIEW_ARTICLE = 2;
	private MyGrideView GVImgData;
	private AlbumGridImageAdapter GVAdapter;
	private ProgressDialog progressDialog;
	private Intent intent;
	/**
	 * Bitmaps decoded on the worker thread in previewArticle; cleared at the start of every run.
	 */
	private List<Bitmap> bmpList;
	private NormalTextDialog dialog;
	private boolean isFromSActivityManager;
	private TextView title, address, time, activeType, showType, pri, tis;
	/**
	 * This list is static, so it outlives this activity and is shared by every instance. It is
	 * emptied when a modify screen opens and sent with its modify request.
	 */
	public static List<Integer> delList = new ArrayList<Integer>();
	/**
	 * Encoded image strings from the last previewArticle run, handed over by mHandler and sent as
	 * the image list of the add or modify request.
	 */
	private ArrayList<String> pathList = null;
	private MciHvCulturalHallBody body;
	private String FContent, ReRName, addr, FStartTime, FEndTime, FRID, FAID,
			FTitle;
	/**
	 * FState is set by the clicked button before any request: 1 for the draft button, 2 for
	 * publish.
	 */
	private int FShowType, FActiveType, FState;
	/**
	 * Backing list of the image grid: local paths or loaded URLs, followed by a "camera_default"
	 * entry while fewer than eight images are present.
	 */
	private ArrayList<String> bmpZipList;
	private PostHvAddActiveTask addActivityTask;
	private GetHvActiveInfoTask getActivitytask;
	private PostHvModifyActiveTask modifyActivityTask;

	/**
	 * Runs on the main thread, so the request is started from there once the background encoding
	 * has finished.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PREVIEW_ARTICLE:

				// The cast is safe only because previewArticle is the sole sender of
				// PREVIEW_ARTICLE and always posts an ArrayList<String>.
				pathList = (ArrayList<String>) msg.obj;
				if (isFromSActivityManager) {
					getPostHvModifyActive(id); // 修改文化礼堂
				} else {
					getPostHvActive(); // 发布文化礼堂
				}
				break;
			default:
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target before anything else, since the camera result can arrive
		// right after the activity is recreated.
		if (savedInstanceState != null
				&& savedInstanceState.getString("photoFile") != null) {
			photoFile = new File(savedInstanceState.getString("photoFile"));
		}
		setContentView(R.layout.culturalhall_publish_two);
		isFromSActivityManager = SharedPreferencesUtil.getBooleanValueByKey(
				"isFromActivityManager", false);
		// initView must run before setdata and before the modify load, because both write into the
		// views and the grid adapter it creates.
		initView();
		setdata();

		// 如果是从活动管理跳转过来的，就去获取该活动的详细信息；
		if (isFromSActivityManager) {
			delList.clear();
			id = getIntent().getStringExtra("id");
			getCcProject(id);
			tis.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null) {
			outState.putString("photoFile", photoFile.getPath());
		}
	}

	private void initView() {
		// Both lists are created before the adapter is built over bmpZipList.
		bmpZipList = new ArrayList<String>();
		bmpList = new ArrayList<Bitmap>();

		back = (Button) findViewById(R.id.culturalhall_publish_two_back);
		back.setOnClickListener(this);
		pri = (TextView) findViewById(R.id.culturalhall_publish_two_pri);
		pri.setOnClickListener(this);
		title = (TextView) findViewById(R.id.culturalhall_publish_two_FTitle);
		address = (TextView) findViewById(R.id.culturalhall_publish_two_FRID);
		time = (TextView) findViewById(R.id.culturalhall_publish_two_time);
		activeType = (TextView) findViewById(R.id.culturalhall_publish_two_type);
		showType = (TextView) findViewById(R.id.culturalhall_publish_two_fanwei);
		tis = (TextView) findViewById(R.id.culturalhall_publish_two_tishi);
		content = (EditText) findViewById(R.id.culturalhall_publish_two_jieshao);
		GVImgData = (MyGrideView) findViewById(R.id.culturalhall_publish_two_GV);
		// The placeholder makes the last grid cell the "add image" tile.
		bmpZipList.add("camera_default");
		GVAdapter = new AlbumGridImageAdapter(this, bmpZipList);
		GVImgData.setNumColumns(4);
		GVImgData.setAdapter(GVAdapter);
		// No server images yet; initFromManagerData later passes the loaded image list instead.
		GVAdapter.setImgs(null);
		GVImgData.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the last cell reacts. With three images plus the placeholder, size is 4 and
				// position 3 opens the chooser; with eight images there is no placeholder, the
				// filtered count is 8 and the limit toast is shown instead.
				if (position == bmpZipList.size() - 1) {
					if (getIntentArrayList(bmpZipList).size() >= 8) {
						ToastUtil.showToast("最多只能添加8张图片");
						return;
					}
					showChoiceWin();
				}

				// Runs for every cell tap, including ones that open nothing.
				hideIMM();
			}

		});
		caogao = (Button) findViewById(R.id.culturalhall_publish_two_save_caogao_Btn);
		caogao.setOnClickListener(this);
		publish = (Button) findViewById(R.id.culturalhall_publish_two_Btn);
		publish.setOnClickListener(this);

	}

	private void setdata() {
		intent = getIntent();
		FTitle = intent.getStringExtra("FTitle");
		title.setText(FTitle);
		ReRName = intent.getStringExtra("ReRName");
		addr = intent.getStringExtra("addr");
		FAID = intent.getStringExtra("FAID");
		FRID = intent.getStringExtra("FRID");
		address.setText(ReRName + "\n" + addr);
		FStartTime = intent.getStringExtra("FStartTime");
		// Display drops the last three characters of each time string while the full strings are
		// kept for the request, so both extras must be present and at least three characters long.
		String sTime = FStartTime.substring(0, FStartTime.length() - 3);
		FEndTime = intent.getStringExtra("FEndTime");
		String eTime = FEndTime.substring(0, FEndTime.length() - 3);
		time.setText("时间：" + sTime + " 至 " + eTime);
		FActiveType = intent.getIntExtra("FActiveType", 0);
		if (FActiveType == 1) {
			activeType.setText("类型：会议");
		} else if (FActiveType == 2) {
			activeType.setText("类型：文化娱乐");
		} else {
			activeType.setText("类型：其他");
		}
		FShowType = intent.getIntExtra("FShowType", 0);
		// Only 0 and 1 are mapped; any other range value leaves the layout's text unchanged.
		if (FShowType == 0) {
			showType.setText("范围：公开");
		} else if (FShowType == 1) {
			showType.setText("范围：本村");
		}
		// The Intent is needed only here, so the field is released afterwards.
		intent = null;

	}

	/**
	 * Replaces the grid contents with the server image URLs and appends the placeholder only when
	 * fewer than eight came back. Because previewArticle skips entries containing "http", these
	 * loaded images are not encoded again on save.
	 */
	private void initFromManagerData(CulturalHallInfo hvActiveBodyObj) {
		FContent = hvActiveBodyObj.getFContent();
		content.setText(FContent);
		List<MciCcImage> images = hvActiveBodyObj.getFImages();
		bmpZipList.clear();
		for (int i = 0; i < images.size(); i++) {
			bmpZipList.add(images.get(i).getUrl());
		}
		if (images.size() < 8) {
			bmpZipList.add("camera_default");
		}
		GVImgData.setNumColumns(4);
		GVAdapter.setDataList(bmpZipList);
		GVAdapter.setImgs(images);
		GVImgData.setAdapter(GVAdapter);

	}

	/**
	 * Publishing needs a non-blank introduction and at least one real image. A size of 1 or less
	 * means the grid holds only the placeholder, or nothing; eight images without a placeholder
	 * give size 8 and pass.
	 */
	private boolean ValidateData() {
		boolean validateRetFlag = false;
		FContent = content.getText().toString();
		if (TextUtils.isEmpty(FContent) || "".equals(FContent.trim())
				|| FTitle.trim() == null) {
			ToastUtil.showToast("活动介绍不能为空");
		} else {
			if (bmpZipList.size() <= 1) {
				ToastUtil.showToast("请至少上传一张图片作为标题图片");
			} else {
				validateRetFlag = true;
			}
		}
		return validateRetFlag;
	}

	private void getCcProject(String id) {

		// Shown before the request and dismissed by onSuccess, onFail or onNoWeb.
		progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
		progressDialog.setCanceledOnTouchOutside(true);
		if (getActivitytask == null) {
			// The stored last-fetch time goes in as the request's second parameter after the
			// activity id.
			String hvCulturalHallLastGetTime = SharedPreferencesUtil
					.getStringValueByKey("hvCulturalHallLastTime", "");
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(hvCulturalHallLastGetTime);
			GetWebResult.getWebResultByCallBack(this,
					TASK_ID_LIST.METHOD_GET_ACTIVE_TASK, objList, this);
		}
	}

	/**
	 * Sends the add request built from the Intent fields, the typed text, FState and pathList. It
	 * relies on progressDialog already existing: onClick shows it right after starting
	 * previewArticle, and the AsyncTask result can only reach mHandler after onClick has returned.
	 */
	private void getPostHvActive() {
		if (addActivityTask == null) {
			progressDialog.setCanceledOnTouchOutside(true);
			WebHttpPost.initWebData(this);
			String uscode = SharedPreferencesUtil.getStringValueByKey(
					"getCheckUserBind", "");
			List<Object> objList = new ArrayList<Object>();
			// 创建body
			body = new MciHvCulturalHallBody();
			body.setFTitle(FTitle);
			body.setFContent(FContent);
			body.setFType(1);
			body.setFState(FState); // 活动的状态，1，草稿；2已发布
			body.setFRID(FRID); // 所在的村庄ID；
			body.setReRName(ReRName); // 所在的村庄名字
			body.setFAID(FAID);
			body.setFStartTime(FStartTime);
			body.setFEndTime(FEndTime);
			body.setFShowType(FShowType);
			body.setFActiveState(0);
			body.setFActiveType(FActiveType); // 活动类型：1：会议；2：文化娱乐；其他值：其他
			body.setFSCode(uscode);
			objList.add(body);
			objList.add(pathList);
			// Keeping the task reference blocks a second add while one is pending; the result
			// callbacks set it back to null.
			addActivityTask = (PostHvAddActiveTask) GetWebResult
					.getWebResultByCallBack(this,
							TASK_ID_LIST.METHOD_POST_HVADDACTIVE, objList, this);

		}

	}

	/**
	 * Same body as the add request, but the parameter list is id, body, pathList, delList instead
	 * of body, pathList.
	 */
	private void getPostHvModifyActive(String id) {
		if (modifyActivityTask == null) {
			WebHttpPost.initWebData(this);
			String uscode = SharedPreferencesUtil.getStringValueByKey(
					"getCheckUserBind", "");
			List<Object> objList = new ArrayList<Object>();
			// 创建body
			body = new MciHvCulturalHallBody();
			body.setFTitle(FTitle);
			body.setFContent(FContent);
			body.setFType(1);
			body.setFState(FState); // 活动的状态，1，草稿；2已发布
			body.setFRID(FRID); // 所在的村庄ID；
			body.setReRName(ReRName); // 所在的村庄名字
			body.setFAID(FAID);
			body.setFStartTime(FStartTime);
			body.setFEndTime(FEndTime);
			body.setFShowType(FShowType);
			body.setFActiveState(0);
			body.setFActiveType(FActiveType); // 活动类型：1：会议；2：文化娱乐；其他值：其他
			body.setFSCode(uscode);
			objList.add(id);
			objList.add(body);
			objList.add(pathList);
			objList.add(delList);

			modifyActivityTask = (PostHvModifyActiveTask) GetWebResult
					.getWebResultByCallBack(this,
							TASK_ID_LIST.METHOD_POST_HVMODIFYACTIVE, objList,
							this);
		}

	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	/**
	 * Besides showing the message, every task field is cancelled and cleared, so the next button
	 * press can start a new request.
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

		if (getActivitytask != null) {
			getActivitytask.cancel(true);
			getActivitytask = null;
		}

		if (addActivityTask != null) {
			addActivityTask.cancel(true);
			addActivityTask = null;
		}

		if (modifyActivityTask != null) {
			modifyActivityTask.cancel(true);
			modifyActivityTask = null;
		}
	}

	/**
	 * Same cleanup as onFail, with the generic no-network message instead of a server one.
	 */
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (getActivitytask != null) {
			getActivitytask.cancel(true);
			getActivitytask = null;
		}

		if (addActivityTask != null) {
			addActivityTask.cancel(true);
			addActivityTask = null;
		}

		if (modifyActivityTask != null) {
			modifyActivityTask.cancel(true);
			modifyActivityTask = null;
		}
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {// 请求成功后回调

		if (task_id == TASK_ID_LIST.METHOD_POST_HVADDACTIVE) { // 发布文化礼堂
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// The add and modify tasks report a Boolean; the get task reports an MciResult,
			// handled below.
			boolean IsSuccess = (Boolean) retObject;
			if (IsSuccess) {
				if (FState == 2) {
					ToastUtil.show(this, "活动发布成功");
				} else if (FState == 1) {
					ToastUtil.show(this, "活动已存为草稿");
				}
				// Set to true only on a successful add or modify; the back and pri clicks set it
				// to false.
				SharedPreferencesUtil.setBooleanValueByKey("isShouldFinish",
						true);
				Intent intent = new Intent();
				intent.setAction("culturalhall.refresh");
				sendBroadcast(intent);
				finish();
			} else {
				if (FState == 2) {
					ToastUtil.show(this, "发布失败");
				} else if (FState == 1) {
					ToastUtil.show(this, "保存失败");
				}
			}
			if (addActivityTask != null) {
				addActivityTask.cancel(true);
				addActivityTask = null;
			}
		}

		if (task_id == TASK_ID_LIST.METHOD_GET_ACTIVE_TASK) {// 通过id获取文化礼堂
			MciResult mciResult = (MciResult) retObject;
			// The result content is assumed to be a CulturalHallInfo and fills the text and the
			// image grid.
			info = (CulturalHallInfo) mciResult.getContent();
			initFromManagerData(info);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (getActivitytask != null) {
				getActivitytask.cancel(true);
				getActivitytask = null;
			}
		}

		if (task_id == TASK_ID_LIST.METHOD_POST_HVMODIFYACTIVE) { // 修改文化礼堂
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// A failed modify shows no toast here; only the dialog and task field are cleared.
			boolean IsSuccess = (Boolean) retObject;
			if (IsSuccess) {
				ToastUtil.show(this, "项目修改成功");
				SharedPreferencesUtil.setBooleanValueByKey("isShouldFinish",
						true);
				Intent intent = new Intent();
				intent.setAction("culturalhall.refresh");
				sendBroadcast(intent);
				finish();
			}
			if (modifyActivityTask != null) {
				modifyActivityTask.cancel(true);
				modifyActivityTask = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.culturalhall_publish_two_back:
			// Back and the pri view behave the same: reset the finish flag and ask before leaving.
			SharedPreferencesUtil.setBooleanValueByKey("isShouldFinish", false);
			showDialog();
			break;
		case R.id.culturalhall_publish_two_pri:
			SharedPreferencesUtil.setBooleanValueByKey("isShouldFinish", false);
			showDialog();
			break;
		case R.id.culturalhall_publish_two_save_caogao_Btn:
			// Saving a draft reads the text directly and skips ValidateData, so a draft may have
			// no text or images.
			FState = 1;
			FContent = content.getText().toString();
			// The dialog is created after the background work starts; this ordering is fine
			// because the result is delivered later on this same thread.
			previewArticle();
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(this, null, "正在保存...");
			}
			break;
		case R.id.culturalhall_publish_two_Btn:
			FState = 2;
			// Publish goes ahead only when validation passes; otherwise FState stays 2 and nothing
			// is sent.
			if (ValidateData()) {
				previewArticle();
				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(this, null, "正在发布...");
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the confirm dialog appears instead of closing at
		// once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void showDialog() {
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
				getString(R.string.cultrualhall_publish_back_string), "确定",
				"取消", new DialogListener() {
					@Override
					public void onPositive() {
						finish();
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	// 选择照相或者从本地获取图片
	private void showChoiceWin() {
		final GetPhotoView getPhotoView = new GetPhotoView(this,
				getResources().getString(R.string.select_from_camera),
				getResources().getString(R.string.select_from_storage));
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
	 * Needs mounted external storage; the photo is written to a timestamped file under
	 * DCIM/Camera, passed to the camera as EXTRA_OUTPUT.
	 */
	private void takePhotoFromCamera() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photoFile = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera/" + getPhotoFileName());
			Uri uri = Uri.fromFile(photoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, CAMERA_CAPTURE);
		} else {
			Toast.makeText(this, "No SDCard", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * The album picker receives the current images without the placeholder, so it can show what is
	 * already chosen.
	 */
	private void takePhotoFromGallery() {
		Intent intent = new Intent(CulturalHallPublishTwo.this,
				MediaArticlePublicAlbumMultiSelectActivity.class);

		Bundle bundle = new Bundle();
		bundle.putStringArrayList("dataList",
				getIntentArrayList(bmpZipList));
		intent.putExtras(bundle);
		startActivityForResult(intent, CAMERA_SELECT);
	}

	/**
	 * Removes every entry containing "default", the placeholder included, and returns a new list;
	 * the input is left unchanged.
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String s : dataList) {
			if (!s.contains("default")) {
				tDataList.add(s);
			}

		}

		return tDataList;
	}

	/**
	 * The worker decodes only local paths, skipping the placeholder and anything containing
	 * "http". Files that fail to decode are dropped, and each remaining bitmap is encoded by
	 * PictureUtil.bitmapToString. The result goes to mHandler from onPostExecute on the main
	 * thread.
	 */
	private void previewArticle() {
		new AsyncTask<String, Void, ArrayList<String>>() {
			@Override
			protected void onPostExecute(ArrayList<String> result) {
				super.onPostExecute(result);
				Message message = mHandler.obtainMessage();
				message.what = PREVIEW_ARTICLE;
				message.obj = result;
				mHandler.sendMessage(message);
			}

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected ArrayList<String> doInBackground(String... params) {

				List<MciMediaNoticeImage> LImages = new ArrayList<MciMediaNoticeImage>();
				// This local list shadows the field; the field is set only when mHandler receives
				// it.
				ArrayList<String> pathList = new ArrayList<String>();

				// Clearing first keeps bitmaps from an earlier save out of this one.
				bmpList.clear();

				for (String path : bmpZipList) {

					if (!path.contains("default") && !path.contains("http")) {
						try {
							Bitmap bitmap = decodeUri(path);
							if (bitmap != null) {
								bmpList.add(bitmap);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				for (int i = 0; i < bmpList.size(); i++) {
					MciMediaNoticeImage noticeImage = new MciMediaNoticeImage();
					String picture = PictureUtil.bitmapToString((bmpList
							.get(i)));
					noticeImage.setFTagName("<--img" + i + "-->");
					noticeImage.setFUrl(picture);
					LImages.add(noticeImage);
					pathList.add(picture);
				}
				return pathList;
			}
		}.execute();
	}

	/**
	 * Reads only the image size first, then halves it while both halves stay at least 400 pixels.
	 * A 3000x2000 image gives 1500x1000 (scale 2), then 750x500 (scale 4); the next half is 375,
	 * below 400, so it decodes with inSampleSize 4, about 750x500.
	 */
	private Bitmap decodeUri(String path) throws FileNotFoundException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without loading
		// pixels; if the file cannot be read they are negative, the loop stops at once and scale
		// stays 1.
		BitmapFactory.decodeFile(path, o);
		final int REQUIRED_SIZE = 400;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;

		while (true) {

			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
				break;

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
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMERA_CAPTURE: {
			// When the camera returns data, its URI is used, or photoFile if the URI is null, and
			// resultCode is not checked. With no data, a RESULT_OK result reads photoFile
			// directly.
			if (data != null) {
				Uri uri = data.getData();

				if (uri == null) {
					uri = Uri.fromFile(photoFile);
				}
				Log.v("CAMERA_CAPTURE", uri.toString());
				String img_path = null;
				// Build.VERSION.SDK is a string; below 17 the path lookup uses managedQuery,
				// otherwise a ContentResolver query.
				if (Integer.parseInt(Build.VERSION.SDK) < 17) {
					img_path = getRealPathFromURIByManagedQuery(uri);

					if (img_path != null) {

						reSetDefaultBmp(img_path);
					}

				} else {
					img_path = getRealPathFromURI(uri);
					if (img_path != null) {

						reSetDefaultBmp(img_path);
					}

				}

			} else if (resultCode == RESULT_OK) {
				String img_path = null;
				img_path = photoFile.getPath();
				if (img_path != null) {
					reSetDefaultBmp(img_path);
					Log.v("CAMERA_CAPTURE 2", img_path);
				}
			}

			break;
		}

		case CAMERA_SELECT:
			if (data != null) {
				@SuppressWarnings("unchecked")
				ArrayList<String> tDataList = (ArrayList<String>) data
						.getExtras().getSerializable("dataList");
				if (tDataList != null) {
					// As in reSetDefaultBmp, the add tile comes back only while fewer than eight
					// images are selected.
					if (tDataList.size() < 8) {
						tDataList.add("camera_default");
					}
					GVAdapter.addList(tDataList);
					tis.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null,
				null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {

		}

		return res;
	}

	/**
	 * Rebuilds the grid list as existing images, then the new path, then the placeholder if room
	 * remains. With seven images, the new one makes eight and no add tile is appended.
	 */
	private void reSetDefaultBmp(String img_path) {
		ArrayList<String> tBmpZipList = getIntentArrayList(bmpZipList);
		tBmpZipList.add(img_path);
		tis.setVisibility(View.GONE);
		if (tBmpZipList.size() < 8) {
			tBmpZipList.add("camera_default");
		}
		GVAdapter.addList(tBmpZipList);
		Log.v("reSetDefaultBtmp", img_path + " ===> ");
	}

	@SuppressWarnings("deprecation")
	public String getRealPathFromURIByManagedQuery(Uri uri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		res = cursor.getString(actual_image_column_index);
		try {
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		} catch (Exception e) {

		}
		return res;
	}

	private void hideIMM() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the introduction field's window token, the only text input on the screen.
		imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
	}

}
