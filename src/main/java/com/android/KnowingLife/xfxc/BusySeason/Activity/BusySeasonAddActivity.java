/*
 * Builds the screen for composing and publishing a mutual-help post with a title, details, a
 * contact, a validity period, a public or private flag and up to 8 images. Tapping publish
 * validates the three text fields. An AsyncTask then decodes each local image path into a
 * downscaled bitmap and converts it to a string through PictureUtil. The strings reach mHandler,
 * are stored in pathList, and getPostCcAddProject sends them with a MciHvBusyMutualBody through
 * the web task, whose TaskCallBack methods report the outcome. Both the back button and the back
 * key ask for confirmation before the screen closes.
 */
package com.android.KnowingLife.xfxc.BusySeason.Activity;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.KnowingLife.component.BusinessAssist.bean.MciCcProjectBody;
import com.android.KnowingLife.component.BusinessAssist.task.GetCcProjectTask;
import com.android.KnowingLife.component.BusinessAssist.task.PostCcModifyProjectTask;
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
import com.android.KnowingLife.xfxc.BusySeason.Task.PostCcAddBusySeasonHelpTask;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualBody;
import com.android.KnowingLife.xfxc.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

//互助发布
public class BusySeasonAddActivity extends BaseActivity implements android.view.View.OnClickListener,TaskCallBack{
	
	private EditText project_publish_FTitle;
	private SmiliesEditText project_publish_FContent,project_publish_FContact;
	private Button project_publish_Btn;
	private Button publish_project_back;
	private GetCcProjectTask mccProjectTask;
	private ProgressDialog progressDialog;
	private PostCcModifyProjectTask mccModifyProjectTask;
	private PostCcAddBusySeasonHelpTask mPostCcAddProjectTask;
	private MciCcProjectBody mciCcProjectBody;
	
	/**
	 * Holds the Boolean that onSuccess receives for the add task; true closes the screen.
	 */
	private boolean IsSuccess;
	
	private String projectID;
	
	private NormalTextDialog dialog;
	
	private RadioButton project_publish_open1,project_publish_open2;
	private RadioGroup project_publish_isopen;
	/**
	 * 0 means public (open1) and 1 means private (open2); it is the last argument of the request
	 * body.
	 */
	private int isopen=0;
	private RadioButton project_publish_FValidTime_YiGeYue_RB,project_publish_FValidTime_SanGeYue_RB,project_publish_FValidTime_BanNian_RB;
	private RadioGroup project_publish_FValidTime_RG;
	
	String FTitle,FContent,FContact;
	/**
	 * Uses the form "yyyy-MM-dd HH:mm:ss". It is filled by AlterFValidTime as soon as initView
	 * checks the one-month button, because that check fires ValidTimeGroupListener.
	 */
	private String FValidTime;
	/**
	 * Static; onClick sets it to 2 before validating, and getPostCcAddProject passes it as the
	 * state argument.
	 */
	public static int FState;
	/**
	 * Passed unchanged as the type argument of the request body.
	 */
	private int FType =4;
	
	private MyGrideView GVImgData; 
	private AlbumGridImageAdapter GVAdapter;//数据适配器
	/**
	 * Image paths shown by the grid, with a trailing "camera_default" entry that marks the
	 * add-image cell.
	 */
	private ArrayList<String> bmpZipList;//保存到服务器的图片
	/**
	 * Rebuilt on each publish by the background decoding step.
	 */
	private List<Bitmap> bmpList;
	/**
	 * Camera output target; onActivityResult reads it back when the camera returns no usable Uri.
	 */
	private File photoFile;
	private static final int CAMERA_CAPTURE = 1;
	private static final int CAMERA_SELECT = 2;
	
	private boolean isFromProjectManager;
	
	private int PHOTO_REQUEST_CUT;
	public static List<Integer> delList=new ArrayList<Integer>();
	/**
	 * Message.what code for mHandler; it is separate from the request codes even though it has the
	 * same value as CAMERA_SELECT.
	 */
	private final int PREVIEW_ARTICLE =2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busyseason_addhelp);
		initView();
	}
	
	/**
	 * 设置有效期截止时间（当前时间加上指定月数）
	 * @param AlterMonth
	 */
	private void AlterFValidTime(int AlterMonth){
		// Month is taken 1-based here. When month plus AlterMonth reaches 13, the year is bumped
		// and 12 subtracted. For example, November plus 3 gives 14, so the year goes up by one and
		// the month becomes 2. Otherwise the months simply add up. A day of 30 or more becomes the
		// month's end, and no day passes the target month's last day.
		Calendar calendar = Calendar.getInstance();
		// Reads the current local date and time; the hour, minute and second are kept unchanged in
		// the result.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		if(month+AlterMonth>=13){
			year+=1;
			month=month+AlterMonth-12;
			if(day>=30){
				day=31;
			}
		}else if(month+AlterMonth==2){
			month+=AlterMonth;
			
			// This block only prints; the day value is changed only by the checks that follow.
			if((year%4==0 && year%100 != 0)||(year%4==0 && year%100==0)){
				System.out.println(year+"年是闰年29天");
			}
			// A target of February arises only from January plus 1 month. Day 31 becomes 29 here,
			// the second check no longer matches, and the clamp below then lowers it to 28 in a
			// year whose February has 28 days.
			if(day>=30){
				day=29;
			}else {
				System.out.println(year+"年是平年28天");
			}
			if(day>=30){
				day=28;
			}
		}else if(month+AlterMonth==3){
			month+=AlterMonth;
			if(day>=30){
				day=31;
			}
		}else if(month+AlterMonth==4){
			month+=AlterMonth;
			if(day>=30){
				day=30;
			}
		}else if(month+AlterMonth==5){
			month+=AlterMonth;
			if(day>=30){
				day=31;
			}
		}else if(month+AlterMonth==6){
			month+=AlterMonth;
			if(day>=30){
				day=30;
			}
		}else if(month+AlterMonth==7){
			month+=AlterMonth;
			if(day>=30){
				day=31;
			}
		}else if(month+AlterMonth==8){
			month+=AlterMonth;
			if(day>=30){
				day=31;
			}
		}else if(month+AlterMonth==9){
			month+=AlterMonth;
			if(day>=30){
				day=30;
			}
		}else if(month+AlterMonth==10){
			month+=AlterMonth;
			if(day>=30){
				day=31;
			}
		}else if(month+AlterMonth==11){
			month+=AlterMonth;
			if(day>=30){
				day=30;
			}
		}else if(month+AlterMonth==12){
			month+=AlterMonth;
			if(day>=30){
				day=31;
			}
		}
		// Clamps the day to the real length of the target month, using a 0-based month, hence
		// month - 1. For example, December plus 2 gives February of the next year with day 31,
		// which becomes 28 or 29.
		day = Math.min(day, new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
		
		// The fields are joined without padding, so March 5 at 09:07:03 reads "-3-5 9:7:3". The
		// parse accepts the single digits, and format writes them back zero-padded.
		String time = String.valueOf(year)
				+"-"
				+month
				+"-"
				+day
				+" "
				+hour
				+":"
				+minute
				+":"
				+second;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date parse = dateformat.parse(time);
			String format = dateformat.format(parse);
			FValidTime=format;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	
	private void initView() {
		bmpZipList = new ArrayList<String>();
		bmpList = new ArrayList<Bitmap>();
		publish_project_back = (Button) findViewById(R.id.business_AddHelp_back);
		publish_project_back.setOnClickListener(this);
		project_publish_Btn = (Button) findViewById(R.id.project_publish_Btn);
		project_publish_Btn.setOnClickListener(this);
		project_publish_FTitle = (EditText) findViewById(R.id.business_AddHelp_helpcontent);
		
		project_publish_FValidTime_RG = (RadioGroup) findViewById(R.id.project_publish_FValidTime_RG);
		project_publish_FValidTime_RG.setOnCheckedChangeListener(ValidTimeGroupListener);
		project_publish_FValidTime_YiGeYue_RB = (RadioButton) findViewById(R.id.project_publish_FValidTime_YiGeYue_RB);
		project_publish_FValidTime_YiGeYue_RB.setChecked(true);
		project_publish_FValidTime_SanGeYue_RB = (RadioButton) findViewById(R.id.project_publish_FValidTime_SanGeYue_RB);
		project_publish_FValidTime_BanNian_RB = (RadioButton) findViewById(R.id.project_publish_FValidTime_BanNian_RB);
		
		project_publish_isopen = (RadioGroup) findViewById(R.id.project_publish_FValidTime_isopen);
		project_publish_isopen.setOnCheckedChangeListener(ValidTimeGroupListener2);
		project_publish_open1 = (RadioButton) findViewById(R.id.project_publish_FValidTime_open1);
		project_publish_open1.setChecked(true);
		project_publish_open2 = (RadioButton) findViewById(R.id.project_publish_FValidTime_open2);
		project_publish_FContent = (SmiliesEditText) findViewById(R.id.business_AddHelp_FContent);
		project_publish_FContact = (SmiliesEditText) findViewById(R.id.business_AddHelp_FContact);
		// The placeholder is the only entry at first, so the grid starts with just the add-image
		// cell.
		bmpZipList.add("camera_default");
		GVAdapter = new AlbumGridImageAdapter(this,bmpZipList);
		GVImgData = (MyGrideView) findViewById(R.id.project_publish_imgData_GV);
		GVImgData.setNumColumns(4);
		GVImgData.setAdapter(GVAdapter);
		GVAdapter.setImgs(null);
		GVImgData.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the last cell reacts to a tap; taps on image cells do nothing.
				if(position==bmpZipList.size()-1){//最后一位
					//添加图片
					if(bmpZipList.size()>8 || !"camera_default".equals(bmpZipList.get(position))){
						ToastUtil.showToast("最多只能添加8张图片");
					}else{
						hideIMM();
						showChoiceWin();	
					}	
				}						
				}
			});
	}
	
	
	/**
	 * Maps the three validity buttons to 1, 3 and 6 months; any other id leaves FValidTime
	 * unchanged.
	 */
	RadioGroup.OnCheckedChangeListener ValidTimeGroupListener=new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId==project_publish_FValidTime_YiGeYue_RB.getId()){//一个月
				AlterFValidTime(1);
			}else if(checkedId==project_publish_FValidTime_SanGeYue_RB.getId()){//三个月
				AlterFValidTime(3);
			}else if(checkedId==project_publish_FValidTime_BanNian_RB.getId()){//半年
				AlterFValidTime(6);
			}
		}
		
	};
	RadioGroup.OnCheckedChangeListener ValidTimeGroupListener2=new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId==project_publish_open1.getId()){//公开
				isopen=0;
			}else if(checkedId==project_publish_open2.getId()){//私人
				isopen=1;
			}
		}
		
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.business_AddHelp_back:
			showDialog();
			break;
		//发布
		case R.id.project_publish_Btn:
			// FState is set before validation, so it is already 2 even when validation fails.
			FState=2;
			// Publishing continues only after all three text fields pass, and the send happens
			// later, from mHandler.
			if(ValidateData()){
				hideIMM();
				previewArticle();
			}		
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Confirmation before leaving. Positive hides the keyboard and finishes, discarding the input,
	 * while negative only closes the dialog.
	 */
	private void showDialog(){
		dialog = new NormalTextDialog(this, "提示",R.style.MyDialog, getString(R.string.main_fragment_user_bind_phone), 
				"确定", "取消", new DialogListener(){
					@Override
					public void onPositive() {
						hideIMM();
						finish();
						
					}
					@Override
					public void onNegative() {
						dialog.dismiss();
						
					}
			
		});
		dialog.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			// Returning true consumes the back key, so the activity closes only through the
			// dialog.
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	private void getPostCcAddProject() {
		// A send starts only when no task is held. The callbacks set the field back to null, which
		// lets a later tap send again.
		if (mPostCcAddProjectTask == null) {
			// 初始化参数
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			// The user code is read from shared preferences and is the empty string when the key
			// is missing.
			String scode = SharedPreferencesUtil.getStringValueByKey("getCheckUserBind","");
			MciHvBusyMutualBody body = new MciHvBusyMutualBody(scode,FTitle,FContent,FType,FState,"","",FValidTime,FContact,isopen);
			objList.add(body);
			// The server task receives the body first and then the encoded image strings that
			// mHandler stored in pathList.
			objList.add(pathList);			
			mPostCcAddProjectTask = (PostCcAddBusySeasonHelpTask) GetWebResult.getWebResultByCallBack(
					BusySeasonAddActivity.this, GetWebResult.TASK_ID_LIST.METHOD_Post_AddBusySeasonHelp_TASK,
					objList, BusySeasonAddActivity.this);
		}
	}

	private boolean ValidateData(){
		boolean flag = false;	
		// Copies the three fields into FTitle, FContent and FContact, which getPostCcAddProject
		// reads later.
		FTitle = project_publish_FTitle.getText().toString();
		FContent = project_publish_FContent.getText().toString();
		FContact = project_publish_FContact.getText().toString();

		// Whitespace-only input fails through the trim comparison. The first missing field shows
		// its toast and the rest are not checked.
		if (TextUtils.isEmpty(FTitle) || "".equals(FTitle.trim()) || FTitle.trim() == null) {
			ToastUtil.showToast("请输入互助信息名称");
		} else if (TextUtils.isEmpty(FContent) || "".equals(FContent.trim()) || FTitle.trim() == null) {
			ToastUtil.showToast("请输入互助信息详情");
		} else if (TextUtils.isEmpty(FContact) || "".equals(FContact.trim()) || FTitle.trim() == null) {
			ToastUtil.showToast("请输入联系方式");
		} else{
			flag = true;
		}
		return flag;
	}
	
	
	private void previewArticle() {
		
		// Decoding and encoding run on a background thread. onPostExecute runs on the main thread
		// and passes the result to mHandler instead of sending directly.
		new AsyncTask<String, Void, ArrayList<String >>() {
			
			@Override
			protected void onPostExecute(ArrayList<String > result) {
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
				//解码
				List<MciMediaNoticeImage> LImages = new ArrayList<MciMediaNoticeImage>();
				ArrayList<String> pathList = new ArrayList<String>();
				// Cleared first so that a repeated publish does not carry bitmaps over from an
				// earlier attempt.
				bmpList.clear();
				for (String path : bmpZipList) {
					// Skips the placeholder and remote URLs, so only local files are decoded; a
					// file that decodes to null is left out.
					if (!path.contains("default")&&!path.contains("http")) {
						try {
							Bitmap bmp = decodeUri(path);
							if (bmp != null) {
								bmpList.add(bmp);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}			
					}
				}
				//编码
				for (int i = 0; i < bmpList.size(); i++) {
					MciMediaNoticeImage noticeImage = new MciMediaNoticeImage();
					String picture = PictureUtil.bitmapToString(bmpList.get(i));
					noticeImage.setFTagName("<--img"+i+"-->");
					noticeImage.setFUrl(picture);
					LImages.add(noticeImage);
					PictureUtil.savePicToSdcard(bmpList.get(i), "/sdcard/Android/data/com.android.KnowingLife/smartIMG/", System.currentTimeMillis()+".jpg");
					
					pathList.add(picture);
				}
								
				return pathList;
			}
			
			
			
		}.execute();
		
	}
	/**
	 * 图片内存处理
	 * @param path
	 * @throws FileNotFoundException
	 */
	private Bitmap decodeUri(String path)  throws FileNotFoundException{
		BitmapFactory.Options options = new BitmapFactory.Options();  
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(path, options);  
        // The new size we want to scale to  
        final int REQUIRED_SIZE = 400;  
        // Find the correct scale value. It should be the power of 2.  
        int width_tmp = options.outWidth, height_tmp = options.outHeight;  
        int scale = 1;  
        // Halves the size until either side would fall below 400. A 3264x2448 photo goes to
        // 1632x1224 and then 816x612; the next halving gives 306 < 400, so the scale is 4. An
        // unreadable file gives negative bounds, the scale stays 1, and decodeFile returns null.
        while (true) {  
            if (width_tmp / 2 < REQUIRED_SIZE  
                    || height_tmp / 2 < REQUIRED_SIZE) {  
                break;  
            }  
            width_tmp /= 2;  
            height_tmp /= 2;  
            scale *= 2;  
        }  
        // Decode with inSampleSize  
        BitmapFactory.Options options2 = new BitmapFactory.Options();  
        options2.inSampleSize = scale;  
        return  BitmapFactory.decodeFile(path, options2);  
	}
	
	/**
	 * Offers camera or storage; each button starts its source and then closes the dialog.
	 */
	private void showChoiceWin(){
		final GetPhotoView getSelectPicDialog = new GetPhotoView(this,getResources().getString(R.string.select_from_camera),getResources().getString(R.string.select_from_storage));
		getSelectPicDialog.show();
		getSelectPicDialog.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhotoFromCamera();
				getSelectPicDialog.dismiss();
				
			}
		});
		
		getSelectPicDialog.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhotoFromGallery();
				getSelectPicDialog.dismiss();
			}
		});
	}

	/**
	 * 从相机获取
	 */
	private void takePhotoFromCamera() {
		// Needs mounted external storage. The camera writes to a timestamped file under
		// DCIM/Camera through EXTRA_OUTPUT, and photoFile keeps that location for
		// onActivityResult.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photoFile = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera/"
					+ getPhotoFileName());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, CAMERA_CAPTURE);

		} else {
			Toast.makeText(this, "No SDCard", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 用当前时间给取得的图片命名
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so names look like IMG_yyyyMMdd_HHmmss.jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

    /**
     * 从图库获取
     */
	private void takePhotoFromGallery() {
		Intent intent = new Intent(this,MediaArticlePublicAlbumMultiSelectActivity.class);
		Bundle bundle=new Bundle();
		// The current paths are sent without the placeholder under the key "dataList". The
		// picker's "dataList" result later replaces the grid contents in onActivityResult.
		bundle.putStringArrayList("dataList", getIntentArrayList(bmpZipList));
		intent.putExtras(bundle);
		startActivityForResult(intent, CAMERA_SELECT);
	}
	/**
	 * 屏蔽掉ArrayList中的"default"元素
	 * @param dataList
	 * @return
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList){

		ArrayList<String> tDataList = new ArrayList<String>();
		for(String s:dataList){
			// Drops any entry whose text contains "default", not only the exact placeholder.
			if(!s.contains("default")){
				tDataList.add(s);
			}
		}
		return tDataList;
	}

	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column. It returns null
	 * when the cursor is null or has no row, and any error while closing is ignored.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;  
        String[] proj = { MediaStore.Images.Media.DATA };  
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);  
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
	
	private void reSetDefaultBmp(String img_path){
		// Rebuilds the grid list: existing paths, then the new path, then the placeholder while
		// under 8. For example, 7 images plus a new one gives 8, so the add cell disappears.
		ArrayList<String> tBmpZipList = getIntentArrayList(bmpZipList);
		tBmpZipList.add(img_path);
		if(tBmpZipList.size() < 8){
			tBmpZipList.add("camera_default");
		}
		GVAdapter.addList(tBmpZipList);
		Log.v("reSetDefaultBtmp", img_path+" ===> ");
	}
	
	public String getRealPathFromURIByManagedQuery(Uri uri) {  
	    String[] proj = { MediaStore.Images.Media.DATA };  
	    // The activity manages cursors from managedQuery on API 14 and above, so the cursor is
	    // closed here only on older versions.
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

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMERA_CAPTURE:
			// With returned data, its Uri is used, falling back to photoFile. Without data but
			// with RESULT_OK, the photoFile path is used directly.
			if(data != null){
				Uri uri = data.getData();
				if(uri == null){
					uri = Uri.fromFile(photoFile);
				}
				Log.v("CAMERA_CAPTURE", uri+"");
				String img_path = null;
	        	// Build.VERSION.SDK is a string, so it is parsed. Below 17 the path is resolved
	        	// through managedQuery, otherwise through a ContentResolver query.
	        	if(Integer.parseInt(Build.VERSION.SDK) < 17) { 
	        		img_path = getRealPathFromURIByManagedQuery(uri);
	        		if(img_path != null)
	        			reSetDefaultBmp(img_path);
				}else{
					img_path = getRealPathFromURI(uri);
					if(img_path != null)
						reSetDefaultBmp(img_path);
				}
			}else if(resultCode == RESULT_OK){
				String img_path = photoFile.getPath();
				if(img_path != null){
					reSetDefaultBmp(img_path);
					Log.v("CAMERA_CAPTURE 2", img_path);
				}
			}
			break;
		case CAMERA_SELECT:
			if(data != null){
				// The picker returns the full selection. The placeholder is appended while there
				// are fewer than 8 entries before the list replaces the grid contents.
				ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
				if(tDataList != null){
					if(tDataList.size() < 8){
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

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Shows the server message when there is one, then cancels each task that is still running
		// and clears its field.
		if (errMsg != null) {
			Toast.makeText(BusySeasonAddActivity.this, errMsg, Toast.LENGTH_LONG).show();
		}	

		if (mPostCcAddProjectTask != null
				&& mPostCcAddProjectTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostCcAddProjectTask.cancel(true);
			mPostCcAddProjectTask = null;
		}
		if (mccProjectTask != null
				&& mccProjectTask.getStatus() != AsyncTask.Status.FINISHED) {
			mccProjectTask.cancel(true);
			mccProjectTask = null;
		}
		if (mccModifyProjectTask != null
				&& mccModifyProjectTask.getStatus() != AsyncTask.Status.FINISHED) {
			mccModifyProjectTask.cancel(true);
			mccModifyProjectTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		// Shows the no-network tip and cancels the unfinished tasks, as in onFail.
		Toast.makeText(BusySeasonAddActivity.this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		
		if (mPostCcAddProjectTask != null
				&& mPostCcAddProjectTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostCcAddProjectTask.cancel(true);
			mPostCcAddProjectTask = null;
		}
		if (mccProjectTask != null
				&& mccProjectTask.getStatus() != AsyncTask.Status.FINISHED) {
			mccProjectTask.cancel(true);
			mccProjectTask = null;
		}
		if (mccModifyProjectTask != null
				&& mccModifyProjectTask.getStatus() != AsyncTask.Status.FINISHED) {
			mccModifyProjectTask.cancel(true);
			mccModifyProjectTask = null;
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
		
		// A null result is treated as having no signal: the progress dialog is closed if shown,
		// the task field is cleared and a toast appears.
		if (retObject == null) {
			if (progressDialog != null && progressDialog.isShowing()){						
				progressDialog.dismiss();
			}	
			mPostCcAddProjectTask = null;
			ToastUtil.show(this, "无网络信号");
		} else {
			if (task_id == TASK_ID_LIST.METHOD_Post_AddBusySeasonHelp_TASK) {
				// The add task's result is cast to Boolean; false shows nothing and leaves the
				// screen open.
				IsSuccess = (Boolean) retObject;
					if (mPostCcAddProjectTask != null
							&& mPostCcAddProjectTask.getStatus() != AsyncTask.Status.FINISHED) {
						mPostCcAddProjectTask.cancel(true);
						mPostCcAddProjectTask = null;
					}
					if (IsSuccess) {
						ToastUtil.show(BusySeasonAddActivity.this, "互助发布成功");
						// Sets a static flag on BusySeasonMainActivity before closing this screen.
						BusySeasonMainActivity.isChanged=true;
						finish();
					} 
				}
			}
		} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any task still running so that no callback arrives after the activity is gone.
		if (mPostCcAddProjectTask != null
				&& mPostCcAddProjectTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostCcAddProjectTask.cancel(true);
			mPostCcAddProjectTask = null;
		}
		if (mccProjectTask != null
				&& mccProjectTask.getStatus() != AsyncTask.Status.FINISHED) {
			mccProjectTask.cancel(true);
			mccProjectTask = null;
		}
		if (mccModifyProjectTask != null
				&& mccModifyProjectTask.getStatus() != AsyncTask.Status.FINISHED) {
			mccModifyProjectTask.cancel(true);
			mccModifyProjectTask = null;
		}

	}
	
	private void hideIMM(){
		InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
		// Uses the contact field's window token; any view in this window shares that token.
		imm.hideSoftInputFromWindow(project_publish_FContact.getWindowToken(),0);
	}
	/**
	 * Set by mHandler to the encoded image strings just before getPostCcAddProject reads them.
	 */
	private ArrayList<String> pathList=null;
	
	/**
	 * Created on the main thread, so the send in getPostCcAddProject starts from the UI thread
	 * once the background encoding has finished.
	 */
	private Handler mHandler = new Handler(){  
        public void handleMessage(android.os.Message msg) {  
            super.handleMessage(msg);  
              
            switch (msg.what) {        
            case PREVIEW_ARTICLE:
            	pathList=(ArrayList<String>) msg.obj;
            	getPostCcAddProject();
            	break;

			default:			
				break;
            }  
        };  
    };  

}
