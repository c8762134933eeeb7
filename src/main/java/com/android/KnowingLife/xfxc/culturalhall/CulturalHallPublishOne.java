/*
 * First step of a two-step form for publishing a cultural hall activity. It collects a title,
 * address, start and end time, activity type and visibility, checks them, and passes them as
 * intent extras to CulturalHallPublishTwo. When the shared preference "isFromActivityManager" is
 * true, onCreate fetches an existing record by the "id" extra through a web task, and onSuccess
 * fills the form through setdata. Address values come from shared preferences and are reloaded
 * when the address picker returns. Times are chosen in a dialog with day, hour and minute wheels;
 * the day wheel has 367 items with today at index 183.
 */
package com.android.KnowingLife.xfxc.culturalhall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.antistatic.spinnerwheel.AbstractWheel;
import com.android.KnowingLife.xfxc.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.android.KnowingLife.xfxc.antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import com.android.KnowingLife.xfxc.bean.CulturalHallInfo;
import com.android.KnowingLife.xfxc.task.GetHvActiveInfoTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CulturalHallPublishOne extends BaseActivity implements View.OnClickListener,TaskCallBack{

	private Button next;
	private Button back;
	private String FAID = "";   			    // 活动地址ID
	/**
	 * Sent to the next page; ValidateData rejects the form while this or FAID is empty.
	 */
	private String FRID = "";
	private String ReRName = "";		     	// 地址名称 	
	
	private EditText title;
	private String FTitle;				        // 活动名称 
	private TextView address;
	private EditText startTime;
	private EditText endTime;
	private String FStartTime;			        // 开始时间 	
	private String FEndTime;			        // 结束时间 	
	/**
	 * Address text shown on the second line of the address view, below ReRName.
	 */
	private String addr;
	
	private RadioGroup activeType_RG;	        // FActiveType 活动类别 : 
	private RadioButton activeType_Huiyi_RB;	// FActiveType 会议	1	
	private RadioButton activeType_Yule_RB;		// FActiveType 娱乐 	2	
	private RadioButton activeType_Qita_RB;		// FActiveType 其它 	0
	private int FActiveType = 0;	   	        // 默认为0，其它
	
	private RadioGroup showType_RG;		        // FShowType 显示方式 : (0)公开 (1)本村
	private RadioButton showType_gongkai_RB;	
	private RadioButton showType_bencun_RB;		
	private int FShowType = 0;	// 显示方式 : (0)公开 (1)本村
	
	/**
	 * Tells the time dialog's confirm handler which field to write; onClick sets it just before
	 * opening the dialog.
	 */
	private boolean isStarttime = true; 
	private NormalTextDialog dialog;
	private boolean isFromSActivityManager = false;      //是否从活动管理进入，默认false，为true时按id加载已有数据
	
	/**
	 * Record returned by the fetch task; only setdata reads it.
	 */
	private CulturalHallInfo info;
	private ProgressDialog progressDialog;
	/**
	 * Non-null while a fetch is pending, so getData starts no second request; onSuccess, onFail
	 * and onNoWeb cancel it and set it back to null.
	 */
	private GetHvActiveInfoTask task;
	/**
	 * Stays empty for a new activity; it is forwarded to the next page either way.
	 */
	private String id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.culturalhall_publish_one);
		
		// The flag is read before initView, but the loaded record only replaces the preference
		// defaults later, when the fetch succeeds.
		isFromSActivityManager = SharedPreferencesUtil.getBooleanValueByKey("isFromActivityManager", false);	
		
		initView();
		
		if(isFromSActivityManager == true){		
			id = getIntent().getStringExtra("id");
			getData();
		}
	}
	
    private void initView(){
    	back = (Button) findViewById(R.id.culturalhall_publish_one_back);
    	back.setOnClickListener(this);
    	next = (Button) findViewById(R.id.culturalhall_publish_one__Btn);
    	next.setOnClickListener(this);
    	
    	title = (EditText) findViewById(R.id.culturalhall_publish_one_FTitle);
    	
    	address = (TextView) findViewById(R.id.culturalhall_publish_one_FRID);
    	address.setOnClickListener(this);
    	// The same "ch" preference keys are read again in onActivityResult after the address
    	// picker returns.
    	FAID = SharedPreferencesUtil.getStringValueByKey("chFAID", "");
    	FRID = SharedPreferencesUtil.getStringValueByKey("chFRID", "");
    	ReRName = SharedPreferencesUtil.getStringValueByKey("chReRName", "默认地址为空");
    	addr = SharedPreferencesUtil.getStringValueByKey("chFAddress", "请设置默认地址");
    	address.setText(ReRName+"\n"+addr);
    	
    	startTime = (EditText) findViewById(R.id.culturalhall_publish_one_FStartTime);
    	startTime.setOnClickListener(this);	
    	
    	endTime =(EditText) findViewById(R.id.culturalhall_publish_one_FEndTime);
    	endTime.setOnClickListener(this);	

    	activeType_RG = (RadioGroup) findViewById(R.id.culturalhall_publish_one_FActiveType_RG);
    	activeType_RG.setOnCheckedChangeListener(FActiveTypeListener);
    	activeType_Huiyi_RB = (RadioButton) findViewById(R.id.culturalhall_publish_one_Huiyi_RB);  
    	// The group listener is attached first, so this call runs FActiveTypeListener and sets
    	// FActiveType to 1; the field's initial 0 holds only until here.
    	activeType_Huiyi_RB.setChecked(true);
    	activeType_Yule_RB = (RadioButton) findViewById(R.id.culturalhall_publish_one_Yule_RB);
    	activeType_Qita_RB = (RadioButton) findViewById(R.id.culturalhall_publish_one__RB);
    	
    	showType_RG = (RadioGroup) findViewById(R.id.culturalhall_publish_one_FShowType_RG);
    	showType_RG.setOnCheckedChangeListener(showTypeListener);
    	showType_gongkai_RB = (RadioButton) findViewById(R.id.culturalhall_publish_one_Gongkai_RB); 
    	showType_gongkai_RB.setChecked(true);
    	showType_bencun_RB = (RadioButton) findViewById(R.id.culturalhall_publish_one_Bencun_RB);
    }
	
	public void setdata(){
		FTitle = info.getFTitle();
		title.setText(FTitle);
		
		ReRName = info.getReRName();
		FAID = info.getFAddress().getFAID();
		FRID = info.getFAddress().getFRID();
		addr = info.getFAddress().getFAddress();
		address.setText(ReRName+"\n"+addr);
		
		// Cuts off a fractional-seconds tail such as "yyyy-MM-dd HH:mm:ss.0", where the dot is at
		// index 19 and the first 19 characters are kept. With no dot, indexOf is -1, the test
		// fails and the text is kept whole.
		int indexOf = info.getFStartTime().indexOf(".");
		FStartTime = info.getFStartTime();
		if(indexOf - 3 > 0 ){
			FStartTime = info.getFStartTime().substring(0, indexOf);
		}
		indexOf = info.getFEndTime().indexOf(".");
		FEndTime = info.getFEndTime();
		if(indexOf - 3 > 0 ){
			FEndTime = info.getFEndTime().substring(0, indexOf);
		}
		startTime.setText(FStartTime);
		endTime.setText(FEndTime);
		
		// Any type other than 1 or 2 checks the "other" button, and its listener then sets
		// FActiveType to 0.
		FActiveType = info.getFActiveType();
		
		if(FActiveType == 1){
			activeType_Huiyi_RB.setChecked(true);
		}else if(FActiveType == 2){
			activeType_Yule_RB.setChecked(true);
		}else{
			activeType_Qita_RB.setChecked(true);
		}
		
		FShowType = info.getFShowType();
		// A show type other than 0 or 1 leaves the radio selection as it was, while the field
		// keeps the loaded value.
		if(FShowType == 0){
			showType_gongkai_RB.setChecked(true);
		}else if(FShowType == 1){
			showType_bencun_RB.setChecked(true);
		}
	}
	
	@Override
	protected void onRestart() {
		// Consumes the one-shot "isShouldFinish" flag. It is cleared before finishing so a later
		// return to this screen does not close it again.
		boolean ishfinish = SharedPreferencesUtil.getBooleanValueByKey("isShouldFinish", false);
		if(ishfinish){
		   SharedPreferencesUtil.setBooleanValueByKey("isShouldFinish", false);
		   CulturalHallPublishOne.this.finish();
		}
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		// Clears edit mode so the next launch opens as an empty form unless the flag is set again.
		SharedPreferencesUtil.setBooleanValueByKey("isFromActivityManager", false);
		super.onDestroy();
	}
	
	private void getData(){
		if(task == null){
			progressDialog= ProgressDialog.show(this, null, "正在获取数据...");
			progressDialog.setCanceledOnTouchOutside(true);
			
			// The request sends two arguments: the record id and the last fetch time stored in
			// preferences.
			String GetCcProjectlastGetTime = SharedPreferencesUtil.getStringValueByKey("hvCulturalHallLastTime", "");
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(id);
			objList.add(GetCcProjectlastGetTime);
			// Results come back through this activity's TaskCallBack methods, with
			// METHOD_GET_ACTIVE_TASK as the task id.
			task = (GetHvActiveInfoTask) GetWebResult.getWebResultByCallBack(this,
					GetWebResult.TASK_ID_LIST.METHOD_GET_ACTIVE_TASK, objList, this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.culturalhall_publish_one_back:
			showDialog();
			break;
			
		case R.id.culturalhall_publish_one__Btn:
			// ValidateData also copies the title and start time from their fields into FTitle and
			// FStartTime, so the extras below use the values that were just checked.
			if(ValidateData()){                                                  // 信息合理才可以跳转下一页
				Intent intent = new Intent(this,CulturalHallPublishTwo.class);
				intent.putExtra("id", id);
				intent.putExtra("FTitle", FTitle);
				intent.putExtra("FRID", FRID);
				intent.putExtra("ReRName", ReRName);
				intent.putExtra("FAID", FAID);
				intent.putExtra("FStartTime", FStartTime);
				intent.putExtra("FEndTime", FEndTime);
				intent.putExtra("FActiveType", FActiveType);
				intent.putExtra("FShowType", FShowType);
				intent.putExtra("addr", addr);
				startActivity(intent);
			}
			break;
	
		case R.id.culturalhall_publish_one_FRID:
			Intent intentForResult = new Intent(this,CulturalHallAddressActivity.class);
			// The picker uses request code 0; onActivityResult decides only by result code.
			startActivityForResult(intentForResult, 0);
			break;
		
		case R.id.culturalhall_publish_one_FStartTime:
			isStarttime = true;
			showTimeSelectDialog();	
			break;
			
		case R.id.culturalhall_publish_one_FEndTime:
			isStarttime = false;
			showTimeSelectDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and opens the same confirm dialog as the back button.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops at the first failed check after showing a toast and returns false; it returns true
	 * only when all four checks pass.
	 */
	private boolean ValidateData(){
		boolean isPass = false;
		
		FTitle = title.getText().toString();
		if (TextUtils.isEmpty(FTitle) || "".equals(FTitle.trim())
				|| FTitle.trim() == null) {
			ToastUtil.show(this, "活动名称不能为空");
			return isPass;
		}
		
		// "".endsWith(x) is true only when x is empty, so an empty address or region id is
		// rejected.
		if("".endsWith(FAID) || "".endsWith(FRID) || (FAID == null) || (FRID == null)){
			ToastUtil.show(this, "请输入正确的活动地址");
			return isPass;
		}
		
		FStartTime = startTime.getText().toString();
		if(TextUtils.isEmpty(FStartTime)){
			ToastUtil.show(this, "活开始时间不能为空");
			return isPass;
		}
		
		// Compares as text, which matches time order because both values use the fixed-width
		// "yyyy-MM-dd HH:mm:ss" form; "… 08:00:00" sorts before "… 09:30:00". Equal times are
		// rejected as well. FEndTime is not reread from its field; it holds what the dialog or
		// setdata last set.
		int a =FStartTime.compareTo(FEndTime);
		if(!(a < 0)){
			ToastUtil.show(this, "开始时间不能大于结束时间");
			return isPass;
		}
		isPass = true;
		return isPass;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result code 0 equals RESULT_CANCELED, so closing the picker with back also reloads the
		// address from preferences.
		case 0:
			FAID = SharedPreferencesUtil.getStringValueByKey("chFAID", "");
			FRID = SharedPreferencesUtil.getStringValueByKey("chFRID", "");
			ReRName = SharedPreferencesUtil.getStringValueByKey("chReRName", "默认地址为空");
			addr = SharedPreferencesUtil.getStringValueByKey("chFAddress", "请设置默认地址");
			address.setText(ReRName+"\n"+addr);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Cancelling and clearing the task lets a later getData call start a new fetch.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (task != null) {
			task.cancel(true);
			task = null;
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
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_ACTIVE_TASK) {
			MciResult mResult = (MciResult) retObject;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The result content is cast to CulturalHallInfo and written into the form.
			info = (CulturalHallInfo) mResult.getContent();
			setdata();
			if (task != null) {
				task.cancel(true);
				task = null;
			}
		}
	}
	
	private void showDialog(){
		// "确定" finishes the activity without saving; "取消" only closes the dialog.
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
				getString(R.string.cultrualhall_publish_back_string), "确定", "取消",
				new DialogListener() {
					@Override
					public void onPositive() {
						CulturalHallPublishOne.this.finish();
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	
	RadioGroup.OnCheckedChangeListener FActiveTypeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId == activeType_Huiyi_RB.getId()){
				FActiveType = 1;
				// Checking the button that is already checked fires no further change, so this
				// call does not recurse.
				activeType_Huiyi_RB.setChecked(true);
			}else if(checkedId == activeType_Yule_RB.getId()){
				FActiveType = 2;
				activeType_Yule_RB.setChecked(true);
			}else{
				// Any id that matches neither button, including a cleared group, maps to type 0.
				FActiveType = 0;
				activeType_Qita_RB.setChecked(true);
			}
		}
	};
	
	RadioGroup.OnCheckedChangeListener showTypeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId == showType_gongkai_RB.getId()){
				FShowType = 0;
				showType_gongkai_RB.setChecked(true);
			}else if(checkedId == showType_bencun_RB.getId()){
				FShowType = 1;
				showType_bencun_RB.setChecked(true);
			}
		}
	};
	
	//弹出输入时间的dialog
	@SuppressLint("SimpleDateFormat")
	private void showTimeSelectDialog(){
		final Dialog dialog = new Dialog(this,R.style.MyDialog);
		dialog.setTitle("请选择");
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.culturalhall_time_select_dialog, null);
		
		final AbstractWheel hours = (AbstractWheel)view.findViewById(R.id.hour_horizontal);
		// Items run from 0 to 23 in two-digit form, so a wheel index is also the hour value.
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0,23,"%02d");
		hourAdapter.setItemResource(R.layout.wheel_text_centered);
		hourAdapter.setItemTextResource(R.id.text);
		hours.setViewAdapter(hourAdapter);
		
		final AbstractWheel mins = (AbstractWheel)view.findViewById(R.id.mins);
		NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, 0,59,"%02d");
		minAdapter.setItemResource(R.layout.wheel_text_centered);
		minAdapter.setItemTextResource(R.id.text);
		mins.setViewAdapter(minAdapter);
		
		// Captures the current moment; the day adapter and the confirm handler both measure day
		// offsets from this same calendar.
		final Calendar calendar = Calendar.getInstance(Locale.US);
		hours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		mins.setCurrentItem(calendar.get(Calendar.MINUTE));
		
		final AbstractWheel day = (AbstractWheel)view.findViewById(R.id.day);
		DayArrayAdapter dayAdapter = new DayArrayAdapter(this, calendar);
		day.setViewAdapter(dayAdapter);
		// Starts the day wheel on index 183, the item the adapter labels as today.
		day.setCurrentItem(dayAdapter.getToday());
		
		Button cancle = (Button)view.findViewById(R.id.time_select_cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Button ensure = (Button)view.findViewById(R.id.time_select_ensure);
		ensure.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				int currentItem = day.getCurrentItem();
				// Converts the wheel position into a day offset from today: item 183 gives 0, item
				// 190 gives +7, and item 176 gives -7.
				int index = currentItem - 183;
				
				Calendar newCalendar = (Calendar) calendar.clone();
				// roll moves the day of year without carrying into the year field, so the year is
				// worked out separately below.
				newCalendar.roll(Calendar.DAY_OF_YEAR, index);
				Date time = newCalendar.getTime();	
				
				// This is the year of the rolled date, which roll keeps in the current year.
				int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(time));
				int j = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
				// k is the offset with its sign flipped. If going back k days reaches day 1 or
				// earlier, the date falls in the previous year; for example, today as day 10 and
				// item 173 gives k = 10 >= j = 10.
				int k = 183 - currentItem;	
				if(k>=j){                    //选择的日期落在上一年
					year--;
				}else{                       //选择的日期跨入下一年
					// Forward picks past the year's last day count as next year, e.g. day 360 with
					// index +10 gives 370 and year + 1.
					if((j + index) > calendar.getActualMaximum(Calendar.DAY_OF_YEAR)){
						year++;			
					}
				}
				
				// Month and day come from the rolled date, which lands on the right date even when
				// the year has to change.
				int mm = Integer.parseInt(new SimpleDateFormat("MM").format(time));
				int dd = Integer.parseInt(new SimpleDateFormat("dd").format(time));
				String mon = timetoString(mm);	
				String d = timetoString(dd);				
				int hh = hours.getCurrentItem();
				String h = timetoString(hh);
				String min = timetoString(mins.getCurrentItem());
				
				dialog.dismiss();
				if(isStarttime){
					FStartTime = year+"-"+mon+"-"+d+" "+h+":"+min+":"+"00";
					startTime.setText(FStartTime);
					// An end time is filled in only when none is set yet: three hours after the
					// start, with the same minute.
					if(FEndTime == null){
						FEndTime = addEndtime(year,mm,dd,hh)+min+":"+"00";
						endTime.setText(FEndTime);
					}
				}else{
					FEndTime = year+"-"+mon+"-"+d+" "+h+":"+min+":"+"00";
					endTime.setText(FEndTime);
				}
				
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}
	
	private String timetoString(int time){
		if(time < 10){
			return "0"+time;
		}else{
			return (time+"");
		}	
	}

	/**
	 * Returns "yyyy-MM-dd HH:" for the start hour plus three, and the caller adds minutes and
	 * seconds. An hour of 22 gives 01 on the next day; 21 on the 28th of February in a common year
	 * gives 00 on 03-01.
	 */
	private String addEndtime(int yy,int mm,int dd,int h){        //活动结束时间在开始时间+3;
		int i;
		if(h > 20){
			i = h + 3 - 24;
			dd++;
		}else{
			i = h + 3;
		}
		
		if(mm == 2){                                              //月份为2的时候28天和29天判断
			// Uses the Gregorian leap-year rule: years divisible by 400, or by 4 but not by 100.
			if((yy % 400 == 0) || (yy % 100 != 0 && yy % 4 == 0)){
				if(dd > 29){
					dd = 1;
					mm++;
				}
			}else{
				if(dd > 28){
					dd = 1;
					mm++;
				}
			}
		}else if(mm == 1 || mm == 3 || mm == 5 || mm == 7 || mm == 8 || mm == 10 || mm == 12){         //月份为31天的月份
			// Only December carries into the year; its 32nd day becomes 1 January of yy + 1.
			if(mm == 12){
				if(dd > 31){
					dd = 1;
					mm = 1;
					yy++;
				}
			}
			if(dd > 31){
				dd = 1;
				mm++;
			}
		}else{                                                    //月份为30天的月份判断
			if(dd >30){
				dd = 1;
				mm++;
			}
		}
		
		String m = ""+mm;
		String hh = ""+i;
		String d = ""+dd;
		if(mm < 10){
			m = "0"+mm;
		}
		if(i < 10){
			hh = "0"+i;
		}
		if(dd < 10){
			d = "0"+dd;
		}
		return yy+"-"+m+"-"+d+" "+hh+":";
	}
	
	
	/**
	 * Renders each day-wheel item as a date offset from the shared calendar, with the middle item
	 * marked as today.
	 */
	private class DayArrayAdapter extends AbstractWheelTextAdapter {
		Calendar calendar;
		/**
		 * The wheel has 367 items, which covers offsets from -183 to +183.
		 */
		private final int daysCount = 366;
		
		protected DayArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.time_picker_custom_day, 0);
			this.calendar = calendar;
			setItemTextResource(R.id.time2_monthday);
		}
		
		public int getToday() {
			return daysCount/2;
		}
		
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Gives the item's offset from today; for example, index 0 is -183 and index 366 is
			// +183.
			int day = index - daysCount/2;
			Calendar newCalendar = (Calendar) calendar.clone();
			// roll wraps within the calendar year, so large offsets show dates from the same year.
			newCalendar.roll(Calendar.DAY_OF_YEAR, day);
			
			View view = super.getItem(index, cachedView, parent);
			
			TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
			// Today shows the "今天" label with no weekday. Other items show a short weekday and a
			// "MMM d" date.
			if (day == 0) {
				weekday.setText("");
			} else {
				DateFormat format = new SimpleDateFormat("EEE");
				weekday.setText(format.format(newCalendar.getTime()));
			}
			
			TextView monthday = (TextView) view.findViewById(R.id.time2_monthday);
			if (day == 0) {
				monthday.setText("今天");
				// The colours are ARGB values: fully opaque blue for today and near-black for the
				// other days.
				monthday.setTextColor(0xFF0000F0);
			}
			else {
				DateFormat format = new SimpleDateFormat("MMM d");
				monthday.setText(format.format(newCalendar.getTime()));
				monthday.setTextColor(0xFF111111);
			}
			
			DateFormat dFormat = new SimpleDateFormat("MMM d");
			// Each item view is tagged with its date text in "MMM d" form.
			view.setTag(dFormat.format(newCalendar.getTime()));
			
			return view;
		}

		@Override
		public int getItemsCount() {
			return daysCount+1;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Gives empty text because getItem sets the item's labels itself.
			return "";
		}
	}

}
