/*
 * Runs the screen for composing a scenery post: text capped at 50 characters, tags picked in
 * SceneryTagManagerActivity and shared through its static selTagList, and up to photoNum images
 * from the camera or a gallery picker. The picture grid is backed by bmpZipList, whose last entry
 * is a "camera_default" placeholder that acts as the add cell whenever fewer than photoNum images
 * are present. Pressing publish runs ValidateData, then previewArticle decodes and string-encodes
 * the local images off the main thread. The result goes through mHandler into the pathList field,
 * and getPostHvAddScenery then starts the upload. The TaskCallBack methods show the outcome, and
 * on success the activity sends a "scenery.refresh" broadcast and finishes.
 */
package com.android.KnowingLife.xfxc.scenery;

import android.annotation.SuppressLint;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.Media.AlbumGridImageAdapter;
import com.android.KnowingLife.component.Media.MediaArticlePublicAlbumMultiSelectActivity;
import com.android.KnowingLife.component.Media.MyGrideView;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeImage;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.ui.widget.entity.SmiliesEditText;
import com.android.KnowingLife.util.entity.PictureUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.MciHvSceneryBody;
import com.android.KnowingLife.xfxc.bean.MciHvTag;
import com.android.KnowingLife.xfxc.task.PostHvAddScenery;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Suppresses the lint warning for the anonymous mHandler subclass, which keeps an implicit
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class SceneryPublishActivity extends BaseActivity implements OnClickListener,TaskCallBack {

    private Button publish_project_back;
    private Button project_publish_Btn;
    private EditText project_publish_FRID;
    private EditText project_publish_Lable;
    private SmiliesEditText project_publish_FContent;
    private TextView publish_scenery_FContent_tv;
    private MyGrideView GVImgData;
    private TextView publish_scenery_imgData_TV;
    /**
     * Built over bmpZipList, so the grid shows the same path list, placeholder included, that
     * previewArticle later reads.
     */
    private AlbumGridImageAdapter GVAdapter;

    /**
     * Kept in a field so the dialog's own onNegative callback can dismiss it.
     */
    private NormalTextDialog dialog;

  //最多可添加的图片数
    private int photoNum = 3;
    
    private String sProvID = "";
    private String sCityID = "";
    private String sCountryID = "";
    /**
     * Sent unchanged as both the body's ReRName and FAddress.
     */
    private String address = "";
    
   
    /**
     * Sent as the body's FRID.
     */
    private String rid = null;
    
    
    /**
     * Filled by ValidateData and read later by getPostHvAddScenery, so validation must run before
     * the request body is built.
     */
    String FContent;
    String FLable;
   
    //存放原始图片文件
    private ArrayList<String> bmpZipList;
    //存放原始图片
    private List<Bitmap> bmpList;


    /**
     * Request codes for startActivityForResult, told apart in onActivityResult.
     */
    private static final int CAMERA_CAPTURE = 1;
    private static final int CAMERA_SELECT = 2;
    private File photoFile;
    /**
     * Used only as a Handler message code, so sharing the value 2 with CAMERA_SELECT does not
     * collide with the request codes.
     */
    private final int PREVIEW_ARTICLE = CAMERA_SELECT;
    public static List<Integer> delList = new ArrayList<Integer>();
    
    /**
     * Non-null while an upload task is outstanding; each callback that ends the task cancels it
     * and sets this back to null, so a later publish can build a new one.
     */
    private PostHvAddScenery mpostHvAddScenery;
    private boolean IsSuccess;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenery_publish_layout);
        
        // initData must come first: initView appends the placeholder to bmpZipList and would fail
        // on a null list.
        initData();
        
        initView();
    }

    private void initView() {
        publish_project_back = (Button) findViewById(R.id.publish_scenery_back);
        publish_project_back.setOnClickListener(this);
        
        project_publish_Btn = (Button) findViewById(R.id.publish_scenery_Btn);
        project_publish_Btn.setOnClickListener(this);
        
        project_publish_Lable = (EditText) findViewById(R.id.publish_scenery_lable);
        project_publish_Lable.setOnClickListener(this);
        
      //内容
        project_publish_FContent = (SmiliesEditText) findViewById(R.id.publish_scenery_FContent);
        publish_scenery_FContent_tv = (TextView) findViewById(R.id.publish_scenery_FContent_tv);
        project_publish_FContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private boolean isEdit = true; // 是否可编辑
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Shows the live length against the 50-character cap, e.g. "12 / 50字".
                publish_scenery_FContent_tv.setText(s.length() + " / "
                        + 50 + "字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // Keeps the pre-change text so afterTextChanged can test the length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = project_publish_FContent.getSelectionStart();
                selectionEnd = project_publish_FContent.getSelectionEnd();
                Log.i("editor1", selectionStart + "");
                // Over the cap, the character just before the cursor is deleted, which undoes the
                // last typed character. Setting the text again fires this watcher once more, but
                // by then the length is back within the limit.
                if (temp.length() > 50) {
                    ToastUtil.show(SceneryPublishActivity.this, "最多输入" + 50 + "个字");
                    HideInputToken(project_publish_FContent);
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    project_publish_FContent.setText(s);
                    project_publish_FContent.setSelection(tempSelection);
                }
            }
        });
        
        // Any entry containing "default" is treated as the add-cell placeholder by the click
        // handler, getIntentArrayList and previewArticle.
        bmpZipList.add("camera_default");
        GVAdapter = new AlbumGridImageAdapter(this, bmpZipList);
        GVImgData = (MyGrideView) findViewById(R.id.publish_scenery_imgData_GV);
        publish_scenery_imgData_TV = (TextView) findViewById(R.id.publish_scenery_imgData_TV);
        GVImgData.setNumColumns(4);
        GVImgData.setAdapter(GVAdapter);
        GVAdapter.setImgs(null);
        GVImgData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				publish_scenery_imgData_TV.setVisibility(View.GONE);
				// Only a tap on the add cell, last while under the limit, opens the picker; taps on
				// picture cells do nothing here.
				if (position == bmpZipList.size() - 1 && bmpZipList.get(position).contains("default")) {

					// The size includes the placeholder. For example, two images plus the
					// placeholder gives size 3, which is not above 3, so the picker opens.
					if (bmpZipList.size() > photoNum) {
						ToastUtil.showToast("最多只能添加" + photoNum + "张图片");
					} else {
						HideInputToken(project_publish_FContent);
						showChoiceWin();
					}
				}

			}
		});
    }

    /**
     * Creates the two lists that initView and the image flow fill later.
     */
    private void initData() {
        bmpZipList     = new ArrayList<String>();
        bmpList = new ArrayList<Bitmap>();
       
        
    }

	@Override
	public void onClick(View v) {
		Intent intent; 
	        switch(v.getId()){
	        case R.id.publish_scenery_back:
	        	// The on-screen back button goes through the same confirmation as the hardware
	        	// back key.
	        	showDialog();
	            break;
	        case R.id.publish_scenery_lable:
	        	// Clears both the label and the shared tag selection before the tag screen opens,
	        	// so onResume rebuilds the label only from the new picks.
	        	project_publish_Lable.setText("");
	        	SceneryTagManagerActivity.selTagList.clear();
	         	intent = new Intent(this, SceneryTagManagerActivity.class);
	         	startActivity(intent);
	             break;
	        case R.id.publish_scenery_Btn:
	        	HideInputToken(project_publish_FContent);
	    		// Images are encoded and sent only when the content passes validation.
	    		if (ValidateData()) {
	    			previewArticle();

				}
	        	break;
	        }
			
	    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from the tag screen, the label is rebuilt by joining tag names with commas and
        // dropping the trailing one. Tags A and B give "A,B", and with no tags selected the label
        // is left as it is.
        if(null != SceneryTagManagerActivity.selTagList && SceneryTagManagerActivity.selTagList.size() > 0){
			String Tagname = "";
			for(MciHvTag temp : SceneryTagManagerActivity.selTagList){
				Tagname += temp.getFName() + ",";
			}
			Tagname = Tagname.substring(0, Tagname.length() - 1);
	    	project_publish_Lable.setText(Tagname);
        }
    }

    
    private void getPostHvAddScenery(){
    	// While a task reference is held, a repeated call builds nothing, which blocks a second
    	// upload until a callback clears the reference.
    	if(null == mpostHvAddScenery){
			WebHttpPost.initWebData(this);
			
			// Position values come from preferences, defaulting to 0, and are sent as "x,y", e.g.
			// "0.0,0.0" when none are stored.
			float x = SharedPreferencesUtil.getfloatValueByKey(
					"posiX", 0);
			float y = SharedPreferencesUtil.getfloatValueByKey(
					"posiY", 0);
			List<Object> objList = new ArrayList<Object>();
			MciHvSceneryBody body = new MciHvSceneryBody();
			body.setFSCode("");
			body.setFTitle("");
			body.setFContent(FContent);
			body.setFType(6);
			body.setFState(2);
			body.setFRID(rid);
			body.setReRName(address);
			body.setFAddress(address);
			body.setFPosXY(x + "," + y);
			// An empty tag selection is sent as null rather than as an empty list.
			if(SceneryTagManagerActivity.selTagList.size() >0 ){
				body.setFTags(SceneryTagManagerActivity.selTagList);
			}else{
				body.setFTags(null);
			}
			// The list is ordered: the body at index 0 and the encoded images at index 1. pathList
			// must already be set by mHandler, which is the only caller path shown.
			objList.add(body);//0
			objList.add(pathList);//1
			
			// Passing this activity as the TaskCallBack routes the task's results to onFail,
			// onNoWeb and onSuccess below.
			mpostHvAddScenery =  (PostHvAddScenery) GetWebResult.getWebResultByCallBack(this, 
					GetWebResult.TASK_ID_LIST.METHOD_POST_HvAddScenery_TASK, objList, SceneryPublishActivity.this);
					
    	}
    }
    
    
    
	/**
	 * Returns true only when the content has at least one non-whitespace character. For example, "
	 * " shows the empty-content toast and returns false.
	 */
	private boolean ValidateData() {
		boolean isFitLength = false;

		FContent = project_publish_FContent.getText().toString();
		if (TextUtils.isEmpty(FContent) || "".equals(FContent.trim()) || FContent.trim() == null) {
			ToastUtil.showToast("心声不能为空");
		} else {
			isFitLength = true;
		}
		
		return isFitLength;
	}
    
	
    //返回提示
    private void showDialog(){
      // Confirm clears the label and the shared tag selection before finishing, so a later visit
      // starts with no tags.
      dialog=new NormalTextDialog(this,"提示",R.style.MyDialog,
          getString(R.string.main_fragment_user_bind_phone),"确定","取消",
          new DialogListener() {
            
            @Override
            public void onPositive() {
            	project_publish_Lable.setText("");
          	    SceneryTagManagerActivity.selTagList.clear();
                finish();
            }
            
            @Override
            public void onNegative() {
              dialog.dismiss();
            }
          }
      );
      dialog.show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Consumes the back key, so the activity closes only through the dialog's positive button.
      if(keyCode == KeyEvent.KEYCODE_BACK){
        showDialog();
        // 由确认对话框决定是否退出
        return true;
      }
      return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Opens a chooser whose two buttons start either the camera or the in-app album picker, and
	 * each button dismisses the chooser.
	 */
	private void showChoiceWin() {
		final GetPhotoView getPhotoView = new GetPhotoView(this,
				getResources().getString(R.string.select_from_camera),
				getResources().getString(R.string.select_from_storage));
		getPhotoView.show();

		getPhotoView.getPhotoByCamera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				takePhotoFromCamera();
				getPhotoView.dismiss();
			}
		});

		getPhotoView.getPhotoByStorage
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						takePhotoFromGallery();
						getPhotoView.dismiss();
					}
				});
		
	}
	
	private void takePhotoFromCamera() {
		// The camera writes to a timestamped file under DCIM/Camera. photoFile is kept so
		// onActivityResult can fall back to it when no URI comes back.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			photoFile = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera/" + getPhotoFileName());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

			startActivityForResult(intent, CAMERA_CAPTURE);
		} else
			Toast.makeText(SceneryPublishActivity.this, "No SDCard",
					Toast.LENGTH_SHORT).show();
	}


	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so names look like IMG_ followed by the date and time
		// digits and .jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void takePhotoFromGallery() {
		// The picker gets the current images without the placeholder, plus the limit, and returns
		// the whole new selection.
		Intent intent = new Intent(SceneryPublishActivity.this, MediaArticlePublicAlbumMultiSelectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("dataList", getIntentArrayList(bmpZipList));
		bundle.putInt("PhotoCount", photoNum);
		intent.putExtras(bundle);
		startActivityForResult(intent, CAMERA_SELECT);
	}
	
	/**
	 * Returns a new list with every placeholder entry removed and the order of the real paths
	 * kept.
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList){
		ArrayList<String> tDataList = new ArrayList<String>();
		for(String s : dataList){
			if(!s.contains("default")){
				tDataList.add(s);
			}
		}
		return tDataList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// If the camera returns an intent, its URI is used, or photoFile's when the URI is null,
		// and then resolved to a path. If no intent comes back but the result is OK, the path of
		// photoFile is used directly.
		case CAMERA_CAPTURE:

			if (null != data) {
				Uri uri = data.getData();
				if (null == uri)
					uri = Uri.fromFile(photoFile);
				Log.v("CAMERA_CAPTURE", uri.toString()); // 调试用
				// 查询选择图片
				String img_path;
				if (Integer.parseInt(Build.VERSION.SDK) < 17) {
					// 如果版本小于4.2
					img_path = getRealPathFromURIByManagedQuery(uri);
					if (null != img_path) {
						reSetDefaultBmp(img_path);
					}
				} else {
					// 如果版本大于等于4.2
					img_path = getRealPathFromURI(uri);
					if (null != img_path) {
						reSetDefaultBmp(img_path);
					}
				}
			} else if (resultCode == RESULT_OK) {
				// 如果没有返回图片
				String img_path = photoFile.getPath();
				if (null != img_path) {
					reSetDefaultBmp(img_path);
					Log.v("CAMERA_CAPTURE 2", img_path);
				}
			}

			break;
		case CAMERA_SELECT:
			if (null != data) {
				// The returned selection replaces the grid's list, with the placeholder added only
				// when under the limit. Two picks give [a, b, camera_default], and three picks
				// give no add cell.
				ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
				if (null != tDataList) {
					if (tDataList.size() < photoNum) {
						tDataList.add("camera_default");
					}
					GVAdapter.addList(tDataList);
				}
			}

			break;
		
		default:
			break;
		}
	}

	// 系统android版本大于等于4.2会调用此方法获取图片的路径
	public String getRealPathFromURI(Uri contentUri) {
		// Reads the media DATA column from the first row. If the query gives no cursor, a
		// file-scheme URI falls back to its own path, and any other URI gives null.
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		if (null == cursor) {
			return "file".equals(contentUri.getScheme()) ? contentUri.getPath() : null;
		}
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		try {
			cursor.close();
		} catch (Exception e) {
		}
		return res;
	}

	// 重新加载文件列表
	private void reSetDefaultBmp(String img_path) {
		// Appends the new path after the existing images and restores the placeholder if there is
		// room. [a, camera_default] becomes [a, new, camera_default], while [a, b, camera_default]
		// becomes [a, b, new] with no add cell.
		ArrayList<String> tBmpZipList = getIntentArrayList(bmpZipList);
		tBmpZipList.add(img_path);
		if (tBmpZipList.size() < photoNum) {
			tBmpZipList.add("camera_default");
		}
		GVAdapter.addList(tBmpZipList);
		Log.v("reSetDefaultBtmp", img_path + " ===> ");
	}

	// 系统android版本小于4.2时候会调用此方法得到uri对应照片的路径
	public String getRealPathFromURIByManagedQuery(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to the activity, so it is closed here only below API level
		// 14.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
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

	
	
	private void previewArticle() {
        // Decoding and encoding run on a background thread. The result goes back through mHandler,
        // whose message starts the upload.
        AsyncTask<String, Void, ArrayList<String>> task = new AsyncTask<String, Void, ArrayList<String>>(){
            @Override
            protected void onPreExecute() {
            }
 
            @Override
            protected ArrayList<String> doInBackground(String... params) {
            	
            	List<MciMediaNoticeImage> LImages = new ArrayList<MciMediaNoticeImage>();
        		ArrayList<String> pathList = new ArrayList<String>();
        			
        			bmpList.clear();
        			// Skips the placeholder and any path containing "http", so only local files
        			// are decoded. Files that are missing or fail to decode are dropped.
        			for (String path : bmpZipList) {
        				if (!path.contains("default") && !path.contains("http")) {
        					try {
        						Bitmap bmp = decodeUri(path);
        						if (null != bmp) {
        							bmpList.add(bmp);
        						}

        					} catch (FileNotFoundException e) {
        						e.printStackTrace();
        					}
        				}
        			}
        			// Each bitmap is encoded by PictureUtil, given a tag such as "<--img0-->" by
        			// index, and saved as a timestamped copy under smartIMG. Only the encoded
        			// strings are returned.
        			for (int i = 0; i < bmpList.size(); i++) {
        				MciMediaNoticeImage noticeImage = new MciMediaNoticeImage();
        				String picture = PictureUtil.bitmapToString(bmpList.get(i));
        				noticeImage.setFTagName("<--img" + i + "-->");
        				noticeImage.setFUrl(picture);
        				LImages.add(noticeImage);
        				PictureUtil.savePicToSdcard(bmpList.get(i),
        						"/sdcard/Android/data/com.android.KnowingLife/smartIMG/",
        						System.currentTimeMillis() + ".jpg");
        				pathList.add(picture);
        			}
        		return pathList;      	
            }

            @Override
            protected void onPostExecute(ArrayList<String> result) {
            	super.onPostExecute(result);
        		// Runs on the main thread and hands the result to mHandler, which stores it in
        		// pathList.
        		Message message = mHandler.obtainMessage();
        		message.what = PREVIEW_ARTICLE;
        		message.obj = result;
        		mHandler.sendMessage(message);
            }
        };
        task.execute();
    }
	
	
	/**
	 * Set only by mHandler and then read by getPostHvAddScenery as the request's second element.
	 */
	private ArrayList<String> pathList = null;
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			
			case PREVIEW_ARTICLE:
				pathList = (ArrayList<String>) msg.obj;
				
				// An empty result means no local image was decoded, so nothing is sent and a toast
				// asks for at least one image.
				if (null != pathList) {
					if (pathList.size() > 0) {
						
						getPostHvAddScenery();
					} else{
						ToastUtil.show(SceneryPublishActivity.this,"至少添加一张图片");
					}
				}
				
				break;

			}

		}

	
	};
	
	
	/**
	 * Reads the image size first without allocating pixels, then decodes with a power-of-two
	 * sample size. Halving stops as soon as either side would fall below 400.
	 */
	private Bitmap decodeUri(String path) throws FileNotFoundException {
		
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);

		final int REQUIRED_SIZE = 400;

		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			// Worked example for a 1600x1200 image: the first halving to 800x600 is allowed and
			// scale becomes 2. The next halving would give 600 for the height, which is kept, but
			// the following one would drop it to 300, below 400, so the loop stops and the image
			// decodes at scale 2.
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
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Shows the server message, then cancels and drops the task so the user can publish again.
		Toast.makeText(SceneryPublishActivity.this, errMsg, Toast.LENGTH_LONG).show();

		if(null != mpostHvAddScenery){
			mpostHvAddScenery.cancel(true);
			mpostHvAddScenery = null;
		}
	}
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		// Same cleanup as onFail, with the no-network text shown instead.
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();

		if (null != mpostHvAddScenery) {
			mpostHvAddScenery.cancel(true);
			mpostHvAddScenery = null;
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
		if(task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_HvAddScenery_TASK){
			// The task result is read as a Boolean. On false the screen stays open, and the task
			// reference below is still cleared so the user can retry.
			IsSuccess = (Boolean) retObject;
			if(IsSuccess){
				project_publish_Lable.setText("");
				SceneryTagManagerActivity.selTagList.clear();
				Intent intent = new  Intent();
				// Any receiver listening for "scenery.refresh" is told that a new post exists
				// before this screen closes.
				intent.setAction("scenery.refresh");
				sendBroadcast(intent);
				ToastUtil.show(this, "发布成功");
				finish();
			}
			if(null != mpostHvAddScenery){
				mpostHvAddScenery.cancel(true);
				mpostHvAddScenery = null;
			}
		}
	}
	
	
	/**
	 * 隐藏软键盘
	 * 
	 * @param view 被编辑的View
	 */
	public void HideInputToken(View view) {
		/* 隐藏软键盘 */
		InputMethodManager imm = (InputMethodManager) getSystemService(SceneryPublishActivity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
