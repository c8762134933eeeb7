/*
 * Profile screen that fills its views from the cached user in UserUtil and from DBService, and
 * lets the user change nickname, real name, sex, area and head photo, or log out. Each edit dialog
 * records the pending field in flag and the new value in a matching field. It then posts a list to
 * GetWebResult whose first element is a numeric field code, and onSuccess reads flag to write that
 * value to the local database before rerunning initData. Head photos go from camera or gallery
 * through a crop step and Base64 encoding inside onActivityResult before upload. Logout ends the
 * local session whether the server call succeeds, fails, reports a password error or finds no
 * network.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.bean.localbean.ScreenInfo;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.ui.activity.AppTodayTaskActivity;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.adapter.OnSelectAreaDialogListener;
import com.android.KnowingLife.ui.widget.dialog.AppUserEditDialog;
import com.android.KnowingLife.ui.widget.dialog.AreaWheel;
import com.android.KnowingLife.ui.widget.dialog.EditDialog;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.ui.widget.entity.RoundImageView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.encoder.BASE64Decoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts both as the click listener for every row and as the TaskCallBack for every request it
 * starts, so all request outcomes arrive in the callback methods further down.
 */
public class UserCenterActivity extends BaseActivity implements TaskCallBack, OnClickListener 
{

	private ImageView ivBack;
	private RoundImageView userPhoto;
	private TextView userName;
	private TextView bindPhoneNumber;
	private TextView userTrueName;
	private TextView userArea;
	private LinearLayout llGender;
	private TextView userGender;
	private TextView userCompany;
	private TextView myGrade;
	private TextView myCoin;
	private TextView myIntegral;
	private LinearLayout llArea;
	private LinearLayout llUserName;
	private LinearLayout llBindPhoneNumber;
	private LinearLayout llTrueName;
	private LinearLayout llCompany;
	private LinearLayout llTask;
	private LinearLayout llMyInterest;
	private ImageView ivSex;
	private Button logOut;
	private TextView mModifyPassword;
	
	private String strUserName;
	
	/**
	 * Base64 PNG text of the last cropped head photo, as sent in the head upload.
	 */
	private String fImage = "";
	/**
	 * Image URL returned by the last successful head upload.
	 */
	private String strUrl = "";
	/**
	 * Province, city and county IDs from the last submitted area choice; they are passed back into
	 * AreaWheel so the picker reopens there, and they are stored even when the choice is then
	 * rejected for lacking a county.
	 */
	private String sProvID = "";
	private String sCityID = "";
	private String sCountryID = "";
	
	private static final int COUNT = 3;
	
	private EditDialog mDialog;
	private NormalTextDialog mNormalDialog;
	private GetPhotoView getPhotoView;               
	private ProgressBar pbLoading;
	
	/**
	 * Which edit is waiting for a server reply, one of the four constants below; show() sets it as
	 * a dialog opens and onSuccess reads it. Only one pending edit is tracked, so opening another
	 * dialog replaces it.
	 */
	int flag;
	final int selectArea_to = 0;
	final int updateUserTrueName_to = 1;
	final int updateUserName_to = 2;
    final int showdialog_to = 3;
    
    private AppUserEditDialog appUserEditDialog;
	
	
	/**
	 * Main-thread handler: what 3 shows the loading spinner, 4 hides it, and 2 shows the
	 * application's wait dialog. The visibility checks make repeated messages harmless, and 4 is
	 * the only message this class sends.
	 */
	@SuppressLint("HandlerLeak")
	
	Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 4:
				if (pbLoading.getVisibility() == View.VISIBLE) 
				{
					pbLoading.setVisibility(View.GONE);
				}
				break;
			case 3:
				if (pbLoading.getVisibility() == View.GONE) 
				{
					pbLoading.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				KLApplication.ShowDialog(UserCenterActivity.this, "请稍后");
			}
			super.handleMessage(msg);			
		}
	};

	/**
	 * Index of the last sex option chosen (0, 1 or 2 in mSingleDataList), written to preferences
	 * when the request succeeds.
	 */
	private  int sexIndex;	
	/**
	 * Views must be bound before initData writes into them; the sex dialog is built last because
	 * it is only needed on click.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		initView();
		initData();
		initViewDialog();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// onResume already runs on the main thread, so the Runnable runs at once; on first launch
		// initData therefore runs twice, and later it refreshes the screen after returning from
		// the phone, company or password screens.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				initData();
			}
		});
		
	}
	
	/**
	 * Binds every view and sends every clickable row to onClick; the head photo is drawn from the
	 * cached user's URL with a default icon as fallback.
	 */
	private void initView()
	{
		logOut = (Button) findViewById(R.id.main_fragment_app_center_log_out);
		mModifyPassword = (TextView) findViewById(R.id.tv_modifypassword);
		userPhoto = (RoundImageView) findViewById(R.id.user_center_photo);
		userName = (TextView) findViewById(R.id.user_center_tv_user_name);
		bindPhoneNumber = (TextView) findViewById(R.id.user_center_tv_bind_phone_number);
		userTrueName = (TextView) findViewById(R.id.user_center_tv_true_name);
		userArea = (TextView) findViewById(R.id.user_center_tv_area);
		llGender = (LinearLayout) findViewById(R.id.user_center_ll_gender);
		userGender = (TextView) findViewById(R.id.user_center_tv_gender);
		userCompany = (TextView) findViewById(R.id.user_center_tv_company);	
		myGrade = (TextView) findViewById(R.id.main_fragment_app_center_my_grade);
		myCoin = (TextView) findViewById(R.id.main_fragment_app_center_my_coin);
		myIntegral = (TextView) findViewById(R.id.main_fragment_app_center_my_integral);
		llUserName = (LinearLayout) findViewById(R.id.user_center_ll_user_name);
		llBindPhoneNumber = (LinearLayout) findViewById(R.id.user_center_ll_bind_phone_number);
		llCompany = (LinearLayout) findViewById(R.id.user_center_ll_company);
		llTask = (LinearLayout) findViewById(R.id.user_center_ll_task);
		llArea = (LinearLayout) findViewById(R.id.user_center_ll_area);
		llTrueName = (LinearLayout) findViewById(R.id.user_center_ll_true_name);
		pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
		llMyInterest = (LinearLayout)findViewById(R.id.user_center_ll_my_qr_code);
		ivSex = (ImageView)findViewById(R.id.main_fragment_app_center_sex);
		ivBack = (ImageView)findViewById(R.id.main_fragement_app_user_center_back);
		
		llUserName.setOnClickListener(this);
		llCompany.setOnClickListener(this);
		llTask.setOnClickListener(this);
		llArea.setOnClickListener(this);
		llGender.setOnClickListener(this);
		llBindPhoneNumber.setOnClickListener(this);
		llTrueName.setOnClickListener(this);
		mModifyPassword.setOnClickListener(this);
		userPhoto.setOnClickListener(this);
		logOut.setOnClickListener(this);
		llMyInterest.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		
		ShowImageView showImageView = new ShowImageView(this);
		ShowImageView.setPicture(userPhoto, UserUtil.getUserInfo().getFHeadURL(), R.drawable.icon_user_h);
	}

	@Override
	public void onClick(View v)
	{
		// Nickname, real name, sex and area go through show() so the pending field is recorded;
		// phone, company, interest, task and password open separate screens.
		switch (v.getId()) 
		{
		case R.id.main_fragement_app_user_center_back:

			finish();
			
			break;
			
		case R.id.user_center_photo:
		
			setUserImage();
			
			break;
			
		case R.id.user_center_ll_user_name:
		
			show(updateUserName_to);
			
			break;
			
		case R.id.user_center_ll_bind_phone_number:
		
			startActivity(AppBindPhoneActivity.class);
			
			break;
			
		case R.id.user_center_ll_true_name:
			
			show(updateUserTrueName_to);
			
			break;
			
		case R.id.user_center_ll_gender:

			show(showdialog_to);

			break;
			
		case R.id.user_center_ll_area:
			
			show(selectArea_to);
			
			break;

		case R.id.user_center_ll_company:
			
 			startActivity(AppMyCompanyActivity.class);
 			 			
			break;
			
		case R.id.user_center_ll_my_qr_code:
			
			startActivity(AppMyInterestActivity.class);
			
			break;
			
		case R.id.user_center_ll_task:
			
			startActivity(AppTodayTaskActivity.class);
			
			break;		
			
		case R.id.tv_modifypassword:

			startActivity(AppUpdatePasswordActivity.class);
			
			break;
			
		case R.id.main_fragment_app_center_log_out:
		
			exitLogin();
			
			break;

		default:
			break;
		}	
	}

	/**
	 * Sets flag before opening the dialog because all four edits report back under the same task
	 * id, METHOD_POST_SYS_USER_INFO, and onSuccess needs flag to know which local field to update.
	 */
	private void show(int index) 
	{		
		switch (index) 
			{
			case selectArea_to:
				
				flag = selectArea_to;
				selectArea();
				break;
			case updateUserTrueName_to:
				
				flag = updateUserTrueName_to;
				updateUserTrueName();
				
				break;
			case updateUserName_to:
				
				flag = updateUserName_to;
				updateUserName();
				
				break;
				
			case showdialog_to:
				flag = showdialog_to;
				showSingleChoiceDialog();
				
				break;
			default:
				break;
			}
	}

	/**
	 * Asks for confirmation first. With a network the server logout is posted and each callback
	 * outcome ends the session; without one the session ends locally at once.
	 */
	private void exitLogin()
	{
		mNormalDialog = new NormalTextDialog(this, 
				getString(R.string.string_sure_exit), R.style.MyDialog,
				getString(R.string.string_sure_exit), "确定", "取消", 
				new DialogListener() 
				{
					
					@Override
					public void onPositive() 
					{
						if(UserUtil.isNetworkConnected(UserCenterActivity.this)){
						GetWebResult.getWebResultByCallBack(UserCenterActivity.this,
								TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT, null,
								UserCenterActivity.this);
						}else{
							// Clears the stored login, opens the login screen, calls
							// KLApplication.exitApp and finishes this screen, the same sequence
							// the logout callbacks use.
							UserUtil.logout();
							Intent mIntent = new Intent();
					        mIntent.setClass(UserCenterActivity.this, LoginActivity.class);
					        startActivity(mIntent);
					        KLApplication.exitApp();
							UserCenterActivity.this.finish();
						}
						// Runs in both branches; in the offline branch it comes after finish().
						mNormalDialog.dismiss();
				
					}
					
					@Override
					public void onNegative() {
						mNormalDialog.dismiss();
					}
				});
			mNormalDialog.show();
	}
	
	/**
	 * Rebuilds every displayed value from UserUtil's cached user and DBService; it is the single
	 * refresh point used on resume and after each successful request.
	 */
	private void initData()
	{
		DBService mDbService = new DBService();
		MciUser user = UserUtil.getUserInfo();
		strUserName = user.getFUserName();
			
			userName.setText(strUserName);
		
			// Sex text 男 shows the male icon, 女 the female icon, and anything else, such as 保密,
			// hides the icon; only onSuccess makes it visible again.
			if(user.getFSex().equals("男")){
				ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_male));
			}else if(user.getFSex().equals("女")){
				ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_female));
			}else {
				
				ivSex.setVisibility(View.GONE);
			}
			
			bindPhoneNumber.setText(UserUtil.getUserInfo().getFMobiPhone());
			
			userTrueName.setText(UserUtil.getUserInfo().getFName());
						
			// The area name is looked up locally by the user's region ID; null means no match and
			// shows the prompt. The spinner-hide message is sent either way.
			String strName = mDbService.getAreaInfoName(UserUtil.getUserInfo().getFRID());
			
			if(strName != null){
				userArea.setText(strName);
				
				myHandler.sendEmptyMessage(4);
			}else{
				userArea.setText("选择区域");
				
				myHandler.sendEmptyMessage(4);
			}
		    userGender.setText(UserUtil.getUserInfo().getFSex());
		
		    List<String> strCompanyName = mDbService.getCompany();
		    
		    String updateValue = mDbService.getDefaultCompanyName();
		    
		    // The company label is set only when the default company name equals one of the stored
		    // names; with a non-empty list and no match the previous text stays. A null or empty
		    // list shows the add-company prompt.
		    if(strCompanyName !=null && strCompanyName.size()>0)
		    {
		    	for(int i=0; i<strCompanyName.size(); i++)
		    	{
		    		String strCompanyDefaultName = strCompanyName.get(i);
		    		if(updateValue.equals(strCompanyDefaultName))
		    		{
		    			userCompany.setText(updateValue);
		    		}
		    	}
		    }else
		    {
		    	userCompany.setText("可以添加公司");
		    }
		    
		    myGrade.setText(UserUtil.getUserInfo().getOUserGrade().getFName());
		
		    // Concatenating with an empty string passes coin and score to setText as text.
		    myCoin.setText(UserUtil.getUserInfo().getFCoin()+"");
		    
		    myIntegral.setText(UserUtil.getUserInfo().getFScore()+"");
	}
	
	/**
	 * Offers camera or gallery; each button starts its picker and closes the chooser, and both
	 * paths return through onActivityResult to the crop step.
	 */
	private void setUserImage() 
	{
		getPhotoView = new GetPhotoView(this, 
				  getResources().getString(R.string.select_from_camera), 
				  getResources().getString(R.string.select_from_storage));
		getPhotoView.show();
		
		getPhotoView.getPhotoByCamera.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				takePhoto();
				getPhotoView.dismiss();
			}
		});

		getPhotoView.getPhotoByStorage.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				localPhoto();
				getPhotoView.dismiss();
			}
		});
	}
	
	
	/**
	 * 相机拍照
	 */
	private File capturefile;
	/**
	 * Camera output folder on external storage; takePhoto creates it when needed.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
			+ "/DCIM/Camera");
	/**
	 * Name of the last capture file; onActivityResult rebuilds the path from it, so it must still
	 * hold this value when the camera returns.
	 */
	String fileName ="";	

	
	/**
	 * Works only with mounted external storage. Creates an empty target file and passes its URI as
	 * EXTRA_OUTPUT so the camera writes the image there; if the file cannot be created, the camera
	 * is not started.
	 */
	private void takePhoto() 
	{
		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) 
		{
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			capturefile =  new File(PHOTO_DIR, getPhotoFileName());
			fileName = capturefile.getName();
			try {
				PHOTO_DIR.mkdirs();
				capturefile.createNewFile();
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturefile));
			} catch (IOException e) 
			{
				e.printStackTrace();
				return;
			}			
			startActivityForResult(i, PHOTOHRAPH);			
		} 
		else 
		{
			Toast.makeText(this, "No SDCard", Toast.LENGTH_SHORT).show();
		}		
	}
	
	@SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() 
	{
        Date date = new Date(System.currentTimeMillis());
        // Produces IMG_ followed by an 8-digit date, an underscore and a 6-digit 24-hour time,
        // then .jpg; two captures in the same second share a name, and createNewFile then just
        // returns false.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
	
	/**
	 * 调用手机相册
	 */
	private void localPhoto() 
	{
		// setAction replaces ACTION_PICK, so the request sent is ACTION_GET_CONTENT for any image
		// type; the chosen URI comes back under PHOTOZOOM.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType(IMAGE_UNSPECIFIED);
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PHOTOZOOM);		
	}
	
	 public static final String IS_UPDATE_DATABASE = "IsUpdateDatabaseV3";
	 /**
	  * Request codes for the photo flow: camera 1, gallery 2, crop result 3. NONE is 0, the same
	  * value as Activity.RESULT_CANCELED, and is compared with result codes.
	  */
	 public static final int NONE = 0;
	 public static final int PHOTOHRAPH = 1;// 拍照
	 public static final int PHOTOZOOM = 2; // 缩放
	 public static final int PHOTORESOULT = 3;// 结果
	 public static final String IMAGE_UNSPECIFIED = "image/*";
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
		// A cancelled step at any stage stops the flow.
		if (resultCode == NONE){
				return;
		 }
		 // 拍照
		 if (requestCode == PHOTOHRAPH)
		 {
			 // This branch comes before the null-data check because it reads the saved capture
			 // file instead of data, which can be null when EXTRA_OUTPUT was given.
			 File picture = new File(PHOTO_DIR  + "/"+fileName );
			 startPhotoZoom(Uri.fromFile(picture));
		 }
		 
		 if (data == null){
			return;
		 }
		 // 读取相册缩放图片
		 if (requestCode == PHOTOZOOM) 
		 {
			 startPhotoZoom(data.getData());
		 }
		 
		 // 处理结果
		 if (requestCode == PHOTORESOULT) 
		 {
			 // The crop returns the bitmap itself under "data" because startPhotoZoom sets
			 // return-data; it is Base64 encoded and sent as the only list element of the head
			 // upload, whose URL comes back in onSuccess.
			 Bundle extras = data.getExtras();
			 
			 if (extras != null) 
			 {
				 Bitmap photo = (Bitmap) extras.getParcelable("data");
				 
				 ByteArrayOutputStream stream = new ByteArrayOutputStream();	
				 
				 photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);	
				 
				 fImage = bitmaptoString(photo);
				 
				 List<Object> list  = new ArrayList<Object>();
				 
				 list.add(fImage);
					
					GetWebResult.getWebResultByCallBack(UserCenterActivity.this,
							TASK_ID_LIST.METHOD_POST_SYS_USER_HEAD, list, UserCenterActivity.this);
					
			 }
		 }	 
	 }
	 
	 /**
	  * Asks a crop activity for a 1:1 square scaled to 110 by 110 pixels and returned inline as a
	  * bitmap, with the result delivered under PHOTORESOULT.
	  */
	 public void startPhotoZoom(Uri uri)
	 {
		 Intent intent = new Intent("com.android.camera.action.CROP");
		 
		 intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		 
		 intent.putExtra("crop", "true");
		 // 裁剪框比例
		 intent.putExtra("aspectX", 1);
		 intent.putExtra("aspectY", 1);
		 // 输出图片大小
		 intent.putExtra("outputX", 110);
		 intent.putExtra("outputY", 110);
		 
		 intent.putExtra("return-data", true);
		 
		 startActivityForResult(intent, PHOTORESOULT);
	}
	 
	 /**
	  * Encodes as PNG, where quality 100 has no effect because PNG is lossless, then applies
	  * Base64 with flag 0, Base64.DEFAULT, which wraps the text with line breaks.
	  */
	 public static String bitmaptoString(Bitmap bitmap)
	 {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		 
		bitmap.compress(CompressFormat.PNG, 100, bStream);
		 
		byte[] b = bStream.toByteArray();
		return Base64.encodeToString(b, 0);
		 
	 }
	 
	 /**
	  * AreaWheel opens at the last submitted IDs and cannot be dismissed with the back key or an
	  * outside touch; each path through onSubmit dismisses it.
	  */
	 private void selectArea() 
		{
			AreaWheel dialog = new AreaWheel(this,sProvID,sCityID,sCountryID);
			ScreenInfo screenInfo = new ScreenInfo(this);
			dialog.screenheight = screenInfo.getHeight();
			dialog.initAreaPicker();
			dialog.setListener(new OnSelectAreaDialogListener() {

				@Override
				public void onSubmit(String text,String provID, String cityID, String countyID) 
				{
					// Blank text only changes the label and sends nothing.
					if(text.trim().equals("")){
						userArea.setText("请选择区域信息");
					}else{
							sProvID = provID;
							sCityID = cityID;
							sCountryID = countyID;
							
							List<Object> list  = new ArrayList<Object>();
					        list.add(4);
							
							// A request goes out only when province, city and county are all
							// non-empty; with provID "11", cityID "1101" and countyID "" the
							// county prompt is shown instead. The list is [4, countyID], and
							// updateAreaId keeps the county for onSuccess.
							if (!provID.equals("")) 
					    	{
					    		if (!cityID.equals("")) 
					    		{
					    			if (!countyID.equals("")) 
					    			{
					    				list.add(sCountryID);
					    				
					    				updateAreaId = sCountryID;
					    				
					    				GetWebResult.getWebResultByCallBack(UserCenterActivity.this,
												TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, list, UserCenterActivity.this);
					    			

					    			} 
					    			else 
					    			{
					    				ToastUtil.showToast("请至少输入区、县级的区域");
					    			}
					    		} 
					    		else 
					    		{
					    		    ToastUtil.showToast("请至少输入区、县级的区域");
					    		}
					    	} 
					    	else 
					    	{
					    		ToastUtil.showToast("请至少输入区、县级的区域");
					    	}
						}
					dialog.dismiss();					
				}	
			});
			dialog.setCancelable(false);
			dialog.show();
		}
	 
	    private String updateUserName = "";
	 	
	    /**
	     * Pre-fills the dialog with the current nickname. Only a minimum length is checked: text
	     * that StringUtil judges Chinese needs 2 characters and other text needs 4, so "abc" is
	     * rejected while a two-character Chinese name passes. On rejection the method returns
	     * before dismiss, leaving the dialog open.
	     */
	    private void updateUserName() 
		{
			appUserEditDialog = new AppUserEditDialog(this, R.style.MyDialog, 
					getString(R.string.user_center_string_edit_user_name),
					"最少输入2-8个中文或者4-16个英文开头的字符",
					userName.getText().toString(),
					new EditDialogListener() {
						
						@Override
						public void onEditSure(String content) {
							
							if(StringUtil.isChineseByStr(content.toString())){
								if(content.length()<2){
									ToastUtil.showToast("最少输入2个字符");
									return;
								}
							}else{
								if(content.length()<4){
									ToastUtil.showToast("最少输入4个字符");
									return;
								}
							}
							
							// Kept for onSuccess, which writes it to DBService; the list [1, name]
							// carries the nickname field code.
							updateUserName = content;
							
							List<Object> list  = new ArrayList<Object>();
							
							list.add(1);
							
							list.add(content);
							
							GetWebResult.getWebResultByCallBack(UserCenterActivity.this,
								TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, list,UserCenterActivity.this);
							
							appUserEditDialog.dismiss();	
						}
						
						@Override
						public void onEditCancel() {
							appUserEditDialog.dismiss();
						}
					});
			appUserEditDialog.show();
		}

	

		private String updateUserTrueName = "";

		private void updateUserTrueName() 
		{
			mDialog = new EditDialog(this, R.style.MyDialog, getString(R.string.user_center_string_edit_user_true_name), 
					"请输入姓名", userTrueName.getText().toString(), new EditDialogListener() {
						
						@Override
						public void onEditSure(String content) 
						{
							// The real name is sent with field code 2 without any check, including
							// empty text, and kept for onSuccess to store and display.
							updateUserTrueName = content;
							List<Object> list  = new ArrayList<Object>();
							
							list.add(2);
							
							list.add(content);
							
							GetWebResult.getWebResultByCallBack(UserCenterActivity.this,
								TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, list,UserCenterActivity.this);
							
							mDialog.dismiss();
							
						}
						
						@Override
						public void onEditCancel() {
							
							mDialog.dismiss();
						}
					});
			mDialog.show();
		}
		
		/**
		 * Overload that starts another screen by class with no extras.
		 */
		private void startActivity(Class<?> cls)
		{
			Intent intent = new Intent();
			intent.setClass(this, cls);
			startActivity(intent);
		}

		@Override
		public void onTaskStart(TASK_ID_LIST task_id) {
			
		}

		@Override
		public void onFail(TASK_ID_LIST task_id, String errMsg) {
			// A failed logout still ends the local session; other failures only show the server
			// message.
			if (task_id == TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT) 
			{
				UserUtil.logout();
				Intent mIntent = new Intent();
		        mIntent.setClass(this, LoginActivity.class);
		        startActivity(mIntent);
		        KLApplication.exitApp();
				finish();
			}else 
			{
		       ToastUtil.showToast(errMsg);
			}
		}

		@Override
		public void onNoWeb(TASK_ID_LIST task_id) 
		{		
			// Only logout reacts to a missing network; other tasks show nothing.
			if (task_id == TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT)
			{
				UserUtil.logout();
				Intent mIntent = new Intent();
		        mIntent.setClass(this, LoginActivity.class);
		        startActivity(mIntent);
			    KLApplication.exitApp();
				finish();
			}		
		}

		@Override
		public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
			// The message is shown for every task, and a logout also ends the session.
			Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
			if (task_id == TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT) 
			{
				UserUtil.logout();
				Intent mIntent = new Intent();
		        mIntent.setClass(this, LoginActivity.class);
		        startActivity(mIntent);
		        KLApplication.exitApp();
				finish();
			}
		}

		@Override
		public void onTaskEnd(TASK_ID_LIST task_id) {

			
		}
		
		/**
		 * County ID from the last area submit, written to DBService when the area request
		 * succeeds.
		 */
		private String updateAreaId;
		
		@Override
		public void onSuccess(TASK_ID_LIST task_id, Object retObject) 
		{
			switch (task_id)
			{
				case METHOD_POST_SYS_USER_INFO:
					// This toast appears for every profile field, and the real-name case adds a
					// second one.
					Toast.makeText(this, R.string.user_center_string_sava_user_name, Toast.LENGTH_SHORT).show();
					switch (flag) {
						case selectArea_to:
	
							// Only the database is updated here; the label is redrawn by the
							// initData call below, which reads from UserUtil and DBService.
							DBService mDbServiceTemp = new DBService();
							
							mDbServiceTemp.updateUserInfoArea(updateAreaId);
	
							break;
							
						case updateUserTrueName_to:
							DBService mDbService = new DBService();
							mDbService.updateUserInfoTrueName(updateUserTrueName);
							userTrueName.setText(updateUserTrueName);
							ToastUtil.showToast("修改成功");
							break;
							
						case updateUserName_to:

							DBService mDbServiceUserName = new DBService();	
							
							mDbServiceUserName.updateUserInfo(updateUserName); 
					
							break;
							
						case showdialog_to:
							// Follows initData's icon rules but also makes the icon visible again,
							// since initData hides it for any other value. Choosing index 0, for
							// example, shows the male icon and stores 0 under update_sex.
							if (updateSex.equals("男")) {
								ivSex.setVisibility(View.VISIBLE);
								ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_male));
							} else if (updateSex.equals("女")) {
								ivSex.setVisibility(View.VISIBLE);
								ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_female));
							}else{
								ivSex.setVisibility(View.GONE);
							}
							SharedPreferencesUtil.setIntValueByKey("update_sex", sexIndex);
							new DBService().updateUserInfoSex(updateSex);
							break;
						default:
							break;
					}
	
					break;
				
				/**
				 * 上传个人头像
				 */
				
				case METHOD_POST_SYS_USER_HEAD:
					
					// The returned object is taken as the new image URL string; it is stored
					// locally before it is displayed.
					strUrl = (String) retObject;
					
					DBService mDbService6 = new DBService();
					
					mDbService6.updateUserInfoPhoto(strUrl);
					
					// Loading errors are only logged, and the success toast still appears.
					try 
					{	
						ShowImageView mShowImageView = new ShowImageView(this);
						ShowImageView.setPicture(userPhoto, strUrl, R.drawable.bg_group_member_avatar_defult);
						
					} catch (Exception e) {
						e.printStackTrace();
					} 
					
					Toast.makeText(UserCenterActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					
					break;

				case METHOD_POST_SYS_USER_LOGOUT:
					
					UserUtil.logout();
					Intent mIntent = new Intent();
			        mIntent.setClass(this, LoginActivity.class);
			        startActivity(mIntent);
					KLApplication.exitApp();
					finish();
					break;

			default:
				break;
			}
			
			// Reloads everything from the cached user after any success, but only while UserUtil
			// still reports a login; runOnUiThread keeps initData's view updates on the main
			// thread.
			if (UserUtil.isUserLogin()) {
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						initData();
					}
				});
				
			}
		}
		
		/**
		 * Decodes Base64 text into a bitmap. It returns null when the bytes are not a decodable
		 * image, and Base64 decoding errors propagate as IOException.
		 */
		public static Bitmap getBitMap(String base64) throws IOException
		{
			BASE64Decoder decoder = new BASE64Decoder();
	
			byte[] bytes = decoder.decodeBuffer(base64);
	
			Bitmap bitmap = null;
			
			try 
			{
	
				ByteArrayInputStream is = new ByteArrayInputStream(bytes);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} 
			catch (Exception e)
			{
	
				e.printStackTrace();
			}
			
			return bitmap;
		}

	/**
	 * Sex options; an option's index in this list is what sexIndex and the preferences store.
	 */
	private List<String> mSingleDataList;
	private UpdateSexSingleChoiceDialog mSingleChoiceDialog;
	private final int SING_CHOICE_DIALOG = 0x001;
	private String updateSex = "";

	/**
	 * Builds the options in the order 男, 女, 保密, giving indexes 0, 1 and 2; it must run before
	 * showSingleChoiceDialog, which expects the dialog to exist.
	 */
	public void initViewDialog() {
		mSingleDataList = new ArrayList<String>();
		boolean[] booleans = new boolean[9];

		mSingleDataList.add("男");
		mSingleDataList.add("女");
		mSingleDataList.add("保密");

		initDialog(SING_CHOICE_DIALOG, booleans);
	}

	public void showSingleChoiceDialog() {
		mSingleChoiceDialog.show();
	}


	/**
	 * Creates the sex dialog once. Its OK handler saves the chosen index under SelectSexIndex,
	 * sends [3, option] and sets updateSex for onSuccess; picking index 1, for example, sends [3,
	 * "女"].
	 */
	public void initDialog(int type, boolean[] booleans) {
		mSingleChoiceDialog = new UpdateSexSingleChoiceDialog(this, mSingleDataList);
		mSingleChoiceDialog.setTitle("修改性别");
		mSingleChoiceDialog.setStyle(R.color.activity_font_color_blue);
		mSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int selItem = mSingleChoiceDialog.getSelectItem();
				sexIndex = selItem;
				SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", sexIndex);
				String sexStr = mSingleDataList.get(selItem);
				List<Object> list = new ArrayList<Object>();

				list.add(3);

				list.add(sexStr);

				GetWebResult.getWebResultByCallBack(UserCenterActivity.this,
						TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, list, UserCenterActivity.this);
				updateSex = sexStr;
			}
		});
	}

}
