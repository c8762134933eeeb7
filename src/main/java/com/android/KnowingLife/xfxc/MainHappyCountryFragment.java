/*
 * Shows the home menu of modules. The module list comes from the local database when it has rows,
 * otherwise from a server task. createList keeps enabled top-level modules, groups them by group
 * tag, orders each group and adds a table row with a rounded icon for each module of a known type.
 * Two web tasks report back through this fragment's TaskCallBack methods, which clear the task
 * field, dismiss the progress dialog and, for the bind check, write the result to shared
 * preferences. A row click opens a feature activity chosen by the row index.
 */
package com.android.KnowingLife.xfxc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.KnowingLife.component.BusinessAssist.BasicItem;
import com.android.KnowingLife.component.BusinessAssist.UITableView;
import com.android.KnowingLife.component.BusinessAssist.bean.MciCcModuleExt;
import com.android.KnowingLife.component.ContactGroup.XFXCSiteFindingSiteActivity;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.LocationUtil;
import com.android.KnowingLife.xfxc.BusySeason.Activity.BusySeasonMainActivity;
import com.android.KnowingLife.xfxc.becomerich.BecomeRich_Main_Activity;
import com.android.KnowingLife.xfxc.commodity.CommodityMainActivity;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallMainActivity;
import com.android.KnowingLife.xfxc.feedback.FeedbackActivity;
import com.android.KnowingLife.xfxc.finance.FinanceMainActivity;
import com.android.KnowingLife.xfxc.scenery.SceneryMainActivity;
import com.android.KnowingLife.xfxc.task.GetHvCheckBindTask;
import com.android.KnowingLife.xfxc.task.GetHvModuleListTask;
import com.android.KnowingLife.xfxc.xyrecommend.RecommentMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainHappyCountryFragment extends Fragment implements
		TaskCallBack {
	private View curView;
	private UITableView tableView;
	private Activity mainActivity;
	private ProgressDialog progressDialog;
	
	/**
	 * Non-null while a module list request is outstanding; getHapplyCountryData starts no new
	 * request while it is set, and onSuccess, onFail and onNoWeb reset it.
	 */
	GetHvModuleListTask mGetHvModuleListTask;
	/**
	 * Non-null while a bind check is outstanding; it guards getHvCheckBindData the same way and is
	 * reset by the callbacks.
	 */
	GetHvCheckBindTask mgetHvCheckBindTask;
	/**
	 * Read from preference key GetCcModulelastGetTime and sent as the second request argument;
	 * nothing in this class writes that key.
	 */
	String GetHvModulelastGetTime = "";
	
	/**
	 * Holds either the database rows or the server result; createList reads it.
	 */
	List<MciCcModuleExt> mXFXCList;
	
	private static final MciResult MciResult = null;
	/**
	 * Shared by both dialog builders, so each onNegative dismisses whichever dialog was built
	 * last.
	 */
	private NormalTextDialog dialog;
	private boolean isBind = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = getActivity();
		ExitApplication.getInstance();
		// Registers the host activity with ExitApplication as soon as the fragment is created.
		ExitApplication.addActivity(mainActivity);
		// Location setup starts in onCreate, before any view exists.
		LocationUtil lu = new LocationUtil(mainActivity);
		lu.initLoaction();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		curView = inflater.inflate(R.layout.main_fragment_xfxc,
				container, false);
		
		initView(curView);
		DBService db = new DBService();
		mXFXCList = db.getMciCcModuleExtListItem();
		// The cached module list from the database is used when it is non-empty; otherwise the
		// list is fetched from the server.
		if (mXFXCList != null && mXFXCList.size() > 0) {
			createList();
			// commit runs only after createList has added every row; createList itself never
			// commits.
			tableView.commit();
		} else {
			initData();
		}
		
		return curView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on each return, so the state follows a login made meanwhile.
		getHvCheckBindData();
	}
	
	private void initView(View view) {
		tableView = (UITableView) view.findViewById(R.id.tableView);
	}
	
	
	private void initData() {
			getHapplyCountryData(true);
	}
	/**
	 * 从服务器获取模块列表
	 */
	
	private void getHapplyCountryData(boolean enabled) {
			// The dialog is shown before the guard check below, and a touch outside cancels it;
			// the callbacks dismiss it through progressDialog.
			progressDialog = ProgressDialog.show(mainActivity, null, "正在获取数据...");
			progressDialog.setCanceledOnTouchOutside(true);
			if (mGetHvModuleListTask == null) {
				GetHvModulelastGetTime = SharedPreferencesUtil.getStringValueByKey("GetCcModulelastGetTime", "");
				WebHttpPost.initWebData(mainActivity);
				List<Object> objList = new ArrayList<Object>();
				// Argument order matters: the enabled flag first, then the last fetch time string.
				objList.add(enabled);
				objList.add(GetHvModulelastGetTime);
				mGetHvModuleListTask = (GetHvModuleListTask) GetWebResult.getWebResultByCallBack(mainActivity, GetWebResult.TASK_ID_LIST.METHOD_GET_HvModule_LIST_TASK,
						objList, this);
			}
	}
	
	private void getHvCheckBindData(){
		if (mgetHvCheckBindTask == null) {
			WebHttpPost.initWebData(mainActivity);
			// The bind check is sent with an empty argument list.
			List<Object> objList = new ArrayList<Object>();
			mgetHvCheckBindTask = (GetHvCheckBindTask) GetWebResult.getWebResultByCallBack(mainActivity, GetWebResult.TASK_ID_LIST.METHOD_Get_HvCheckBind_TASK,
					objList, this);
		}
	}

	/**
	 * Maps the clicked row index to an activity: indices 0, 1, 2, 3, 5, 6, 8 and 10 open screens,
	 * and any other index does nothing.
	 */
	private class CustomClickListener implements
			UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			if(index == 0){
			Intent intent = new Intent(mainActivity,CulturalHallMainActivity.class);
			mainActivity.startActivity(intent);
			}else if(index == 1){
					Intent intent=new Intent(mainActivity,BusySeasonMainActivity.class);
					mainActivity.startActivity(intent);
			}else if(index == 2){
				
				Intent intent=new Intent(mainActivity,BecomeRich_Main_Activity.class);
				mainActivity.startActivity(intent);
			}else if(index == 3){
				
				Intent intent=new Intent(mainActivity,SceneryMainActivity.class);
				mainActivity.startActivity(intent);
			}else if (index == 8){
				Intent intent = new Intent();
				intent.setClass(mainActivity, FinanceMainActivity.class);
				startActivity(intent);
			}
			else if(index == 5){
					Intent intent=new Intent(mainActivity,CommodityMainActivity.class);
					mainActivity.startActivity(intent);
			}else if (index == 6){
					Intent intent=new Intent(mainActivity,RecommentMainActivity.class);
					mainActivity.startActivity(intent);
			}
			else if(index == 10){
				Intent intent=new Intent(mainActivity,FeedbackActivity.class);
				mainActivity.startActivity(intent);
			}
		}
	}

	private void createList() {

		int i;
		CustomClickListener listener = new CustomClickListener();
		// The listener is set on each call, before any rows are added.
		tableView.setClickListener(listener);
		List<MciCcModuleExt> mEnabledData = new ArrayList<MciCcModuleExt>();
		// Keeps only modules whose FEnabled flag is true; disabled ones add no rows.
		for (i=0;i < mXFXCList.size();i++ ) {
			if (mXFXCList.get(i).isFEnabled()) {
				mEnabledData.add(mXFXCList.get(i));
			}
		}
		// When the list is empty a toast asks the user to refresh and no rows are added.
		if (mXFXCList.size() != 0 && mXFXCList != null) {

			List<MciCcModuleExt> mTempData = new ArrayList<MciCcModuleExt>();
			for (i=0;i<mEnabledData.size();i++) {
				// A module counts as top-level when its FUpCMID is empty or null; modules with a
				// parent are left out of the menu.
				if ("".equals(mEnabledData.get(i).getFUpCMID())|| mEnabledData.get(i).getFUpCMID()==null) {
					mTempData.add(mEnabledData.get(i));
				}
			}
			// Sorting by the Integer group tag puts equal tags next to each other, which the
			// grouping loop below relies on.
			Collections.sort(mTempData, new Comparator<MciCcModuleExt>() {
				public int compare(MciCcModuleExt one, MciCcModuleExt other) {
					return one.getFGroupTag().compareTo(other.getFGroupTag());
				}
			});

			// 计算分组
			List<List<MciCcModuleExt>> testGroupArr = new ArrayList<List<MciCcModuleExt>>();
			List<MciCcModuleExt> currentArr = new ArrayList<MciCcModuleExt>();
			// The first group is created even when mTempData is empty, so testGroupArr always
			// holds at least one list; an empty group adds no rows in initViewList.
			if (mTempData.size() > 0) { currentArr.add(mTempData.get(0)); }
			testGroupArr.add(currentArr);
			
			if (mTempData.size() > 1) {

				// Each module is compared with the first member of the last group. currentArr is
				// always that last group, so adding to it extends the group. Example: tags sorted
				// as 1,1,2,3,3 give groups [1,1], [2], [3,3].
				for (i=1 ; i<mTempData.size();i++) {
					
					List<MciCcModuleExt> mme = testGroupArr.get(testGroupArr.size()-1);
					Integer fGroupTag = mme.get(0).getFGroupTag();
					MciCcModuleExt currmme = mTempData.get(i);
					Integer currfGroupTag = currmme.getFGroupTag();
					if (fGroupTag.equals(currfGroupTag)) {
						currentArr.add(currmme);
					} else {
						currentArr = new ArrayList<MciCcModuleExt>();
						currentArr.add(currmme);
						testGroupArr.add(currentArr);
					}
				}
			}
			// 每组内部需要进行排序
			for (List<MciCcModuleExt> mciCcModuleExt : testGroupArr) {

				// Within a group, rows follow FOrder ascending.
				Collections.sort(mciCcModuleExt,
						new Comparator<MciCcModuleExt>() {
							public int compare(MciCcModuleExt one,
									MciCcModuleExt other) {
								return one.getFOrder().compareTo(
										other.getFOrder());
							}
						});
			}
			// 把每组初始化于相应位置
			for (i=0;i<testGroupArr.size();i++) {
						List<MciCcModuleExt> list = testGroupArr.get(i);
						initViewList(list);
			}

		} else {
			ToastUtil.show(mainActivity, "请刷新数据！");
		}
	}

	/**
	 * Adds one row for each module whose FType is 1 to 8, with a fixed title and icon for that
	 * type; other types add nothing. bi is a blank item added after the group's last module as a
	 * separator. Type 7 never adds it, and if the last module has an unknown type the group gets
	 * no separator. Example: a group of types 1 and 4 adds two titled rows and then the blank
	 * item.
	 */
	private void initViewList(List<MciCcModuleExt> list) {
		BasicItem bi = new BasicItem("", "", false);
		int i;
		for (i=0;i<list.size();i++) {
		if(list.get(i).getFType() == 1){
			BasicItem bi0 = new BasicItem("文化礼堂");
			// The icon is decoded and rounded again for every row, even when several rows share a
			// type.
			Bitmap bmp = BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.xfxc_icon1);
			bmp = GetRoundedCornerBitmap(bmp);
			bi0.setDrawable(bmp);
			
			tableView.addBasicItem(bi0);
			if(list.size()-1 == i){
				tableView.addBasicItem(bi);
			}
		}else if(list.get(i).getFType() == 2){
			BasicItem bi1 = new BasicItem("一村一品");
			Bitmap bmp = BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.xfxc_icon5);
			bmp = GetRoundedCornerBitmap(bmp);
			bi1.setDrawable(bmp);
			
			tableView.addBasicItem(bi1);
			if(list.size()-1== i){
				tableView.addBasicItem(bi);
			}
		}else if(list.get(i).getFType() == 3){
			BasicItem bi2 = new BasicItem("乡游推荐");
			Bitmap bmp = BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.xfxc_icon6);
			bmp = GetRoundedCornerBitmap(bmp);
			bi2.setDrawable(bmp);
			
			tableView.addBasicItem(bi2);
			if(list.size()-1== i){
				tableView.addBasicItem(bi);
			}
		}else if(list.get(i).getFType() == 4){
			BasicItem bi3 = new BasicItem("农忙互助");
			Bitmap bmp = BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.xfxc_icon2);
			bmp = GetRoundedCornerBitmap(bmp);
			bi3.setDrawable(bmp);
			
			tableView.addBasicItem(bi3);
			if(list.size()-1== i){
				tableView.addBasicItem(bi);
			}
		}else if(list.get(i).getFType() == 5){
			BasicItem bi4 = new BasicItem("致富经");
			Bitmap bmp = BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.xfxc_icon3);
			bmp = GetRoundedCornerBitmap(bmp);
			bi4.setDrawable(bmp);
			
			tableView.addBasicItem(bi4);
			if(list.size()-1== i){
				tableView.addBasicItem(bi);
			}
		}else if(list.get(i).getFType() == 6){
			BasicItem bi5 = new BasicItem("魅力风景");
			Bitmap bmp = BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.xfxc_icon4);
			bmp = GetRoundedCornerBitmap(bmp);
			bi5.setDrawable(bmp);
			// Type 6 is the only row that gets a subtitle.
			bi5.setSubtitle("发现生活中的美景");
			
			tableView.addBasicItem(bi5);
			if(list.size()-1== i){
				tableView.addBasicItem(bi);
			}
		}else if(list.get(i).getFType() == 7){
			BasicItem bi6 = new BasicItem("联系我们");
			Bitmap bmp = BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.xfxc_icon7);
			bmp = GetRoundedCornerBitmap(bmp);
			bi6.setDrawable(bmp);
			
			tableView.addBasicItem(bi6);
		}else if(list.get(i).getFType() == 8){
			BasicItem bi7 = new BasicItem("亲民金融");
			Bitmap bmp = BitmapFactory.decodeResource(mainActivity.getResources(),R.drawable.xfxc_icon8);
			bmp = GetRoundedCornerBitmap(bmp);
			bi7.setDrawable(bmp);
			
			tableView.addBasicItem(bi7);
			if(list.size()-1== i){
				tableView.addBasicItem(bi);
			}
		}
		}
	}
	
	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		// A failed list fetch cancels and clears both tasks; a failed bind check clears only its
		// own task. Either way the requests can start again on the next call.
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_HvModule_LIST_TASK && mGetHvModuleListTask != null) {
			mGetHvModuleListTask.cancel(true);
			mGetHvModuleListTask = null;
		}
		if (mgetHvCheckBindTask != null) {
			mgetHvCheckBindTask.cancel(true);
			mgetHvCheckBindTask = null;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// A failed bind check also marks the user as unbound in preferences, the same as a result
		// of 0 in onSuccess.
		if(task_id == GetWebResult.TASK_ID_LIST.METHOD_Get_HvCheckBind_TASK){
			SharedPreferencesUtil.setBooleanValueByKey("checkUserisBind", false);
			SharedPreferencesUtil.setStringValueByKey("getCheckUserBind", null);
		}
	}

	/**
	 * Unlike onFail, each task id clears only its own field, and preferences are left as they
	 * were.
	 */
	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		Toast.makeText(mainActivity,
				mainActivity.getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_HvModule_LIST_TASK) {
			if (mGetHvModuleListTask != null) {
				mGetHvModuleListTask.cancel(true);
				mGetHvModuleListTask = null;
			}
		}
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_Get_HvCheckBind_TASK) {
			if (mgetHvCheckBindTask != null) {
				mgetHvCheckBindTask.cancel(true);
				mgetHvCheckBindTask = null;
			}
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_HvModule_LIST_TASK) {
			if (mGetHvModuleListTask != null) {
				// The field is cleared before the result is used, so a later call can start a new
				// request.
				mGetHvModuleListTask.cancel(true);
				mGetHvModuleListTask = null;
			}
			// A null result leaves mXFXCList unchanged and adds no rows.
			if (retObject != null) {
				Log.i("mxfxclist", JsonUtil.toJson(retObject));
				mXFXCList = (List<MciCcModuleExt>) retObject;
				createList();
				tableView.commit();
			}
		}
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_Get_HvCheckBind_TASK) {
			if (mgetHvCheckBindTask != null) {
				mgetHvCheckBindTask.cancel(true);
				mgetHvCheckBindTask = null;
			}
			if (retObject != null) {
				MciResult result = (MciResult) retObject;
				// Content is parsed as a number: 1 stores the message and true, 0 clears both, and
				// any other value leaves preferences unchanged. Content that is not numeric throws
				// NumberFormatException.
				if(Float.parseFloat((String) result.getContent())==1){
					String Msg = result.getMsg();
					SharedPreferencesUtil.setStringValueByKey("getCheckUserBind", Msg);
					SharedPreferencesUtil.setBooleanValueByKey("checkUserisBind", true);
				}else if(Float.parseFloat((String) result.getContent())==0){
					SharedPreferencesUtil.setBooleanValueByKey("checkUserisBind", false);
					SharedPreferencesUtil.setStringValueByKey("getCheckUserBind", null);
				}
			}
		}
		// The progress dialog is dismissed after either task succeeds.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
	}
	/**
	 * The positive button opens login and finishes the host activity; the negative button only
	 * closes the dialog.
	 */
	private void showIsLoginDialog() {
		dialog = new NormalTextDialog(getActivity(), "提示", R.style.MyDialog,
				getString(R.string.unlogin_toast),"登录", "取消", new DialogListener() {

					@Override
					public void onPositive() {
						Intent i = new Intent(getActivity(), LoginActivity.class);
						startActivity(i);
						mainActivity.finish();
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}

				});
		dialog.show();
	}
	/** 
    * 圆角处理 
    *  
    * @param bitmap 
    *            原图 
    * @return 圆角处理后的图片 
    */  
   public Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {  
       // Draws a black rounded rectangle on a transparent ARGB_8888 canvas the size of the source,
       // then draws the source with SRC_IN so only pixels inside the rounded shape are kept. On
       // any exception, such as a null or invalid source, the input bitmap is returned unchanged.
       Bitmap output = null;  
       try {  
           output = Bitmap  
                   .createBitmap(bitmap.getWidth(), bitmap.getHeight(),  
                           Bitmap.Config.ARGB_8888);  
           Canvas canvas = new Canvas(output);

           final int color = 0xff000000;  
           final Paint paint = new Paint();  
           final Rect rect = new Rect(0, 0, bitmap.getWidth(),  
                   bitmap.getHeight());  
           final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),  
                   bitmap.getHeight()));  
           // The corner radius is 6 pixels and is not scaled to the screen density, so the corners
           // look smaller on dense screens.
           final float roundPx = 6;  
           paint.setAntiAlias(true);  
           canvas.drawARGB(0, 0, 0, 0);  
           paint.setColor(color);  
           canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
           // SRC_IN keeps source pixels only where the rounded rectangle was drawn, which clears
           // the corners.
           paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  

           final Rect src = new Rect(0, 0, bitmap.getWidth(),  
                   bitmap.getHeight());  
           canvas.drawBitmap(bitmap, src, rect, paint);


       } catch (Exception e) {  
           output = bitmap;  
       }  
       return output;  
   }

	/**
	 * The positive button opens the site-finding screen without dismissing the dialog; the
	 * negative button only dismisses it.
	 */
	private void showIsBindDialog(){
		dialog = new NormalTextDialog(mainActivity, "提示", R.style.MyDialog,
				getString(R.string.unbind_toast),"立即绑定", "稍后绑定", new DialogListener() {

					@Override
					public void onPositive() {
						Intent i = new Intent(mainActivity, XFXCSiteFindingSiteActivity.class);
						startActivity(i);
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}

				});
		dialog.show();
	}
}
