/*
 * Lets the user add a delivery address: a region is picked through a cascading dialog and a detail
 * line is typed, then the address is posted and marked as the default. A save click runs
 * validateInfo, then postAddAddress. A successful post reply triggers getActiveAddressList. That
 * reply's default entry is copied into shared preferences, a finish broadcast is sent and the
 * screen closes. The dialog's item, previous and next handlers share areaLevel, select, the
 * backing list and the four per-level lists, so each handler relies on the state the others leave
 * behind.
 */
package com.android.KnowingLife.xfxc.culturalhall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.MciHvAddress;
import com.android.KnowingLife.xfxc.commodity.AreaData;
import com.android.KnowingLife.xfxc.commodity.adapter.DialogListViewAdapter;
import com.android.KnowingLife.xfxc.commodity.bean.AreaInfo;
import com.android.KnowingLife.xfxc.task.GetHvActiveAddressListTask;
import com.android.KnowingLife.xfxc.task.PostHvAddActiveAddressTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <Description>地址添加类<br>
 * 
 */
public class CulturaHallAddAddressActivity extends BaseActivity implements View.OnClickListener,TaskCallBack {
	
	private Button add_address_back;
	private Button add_address_saveBtn;
	
	private EditText add_address_FRID ; //地区名称省市区等
	
	private EditText add_address_detailinfo; //详细信息
	
	//网络加载页面
	private GetHvActiveAddressListTask mactiveAddressListTask;
	/**
	 * Each task field is non-null only while its request runs; the null checks below skip a second
	 * request, and the callbacks reset them to null so a later attempt can start.
	 */
	private PostHvAddActiveAddressTask mhvAddActiveAddressTask;
	private ProgressDialog progressDialog;
	
	/**
	 * Built once in initData and filled in by validateInfo just before posting.
	 */
	MciHvAddress address;
	
	/**
	 * Holds the town's full name chosen in the dialog until validateInfo overwrites it with the
	 * region field's text.
	 */
	private String ReRNameStr = null;
	private String addressDetailInfoStr = null;
	/**
	 * One chosen index per level: 0 province, 1 city, 2 county, 3 town. Index 0 in each list is
	 * the placeholder row meaning nothing chosen. Field areaLevel is the level currently shown, 0..3, so
	 * select[areaLevel+1] is read only while areaLevel is at most 2.
	 */
	private int[] select = new int[4];
	private int areaLevel = 0;
	
	/**
	 * Backing list of dAdapter; handlers swap its contents to the current level's rows and then
	 * call notifyDataSetChanged.
	 */
	private List<AreaInfo> list = new ArrayList<AreaInfo>();
	private DialogListViewAdapter dAdapter = new DialogListViewAdapter(this,list);
	/**
	 * Rows loaded for each level. They keep their selected flags between steps, so going back or
	 * forward shows the earlier choice without reloading.
	 */
	List<AreaInfo> prAreaInfos = new ArrayList<AreaInfo>();
	List<AreaInfo> ciAreaInfos = new ArrayList<AreaInfo>();
	List<AreaInfo> coAreaInfos = new ArrayList<AreaInfo>();
	List<AreaInfo> toAreaInfos = new ArrayList<AreaInfo>();
	
	/**
	 * FRID of the most recently tapped non-placeholder row at any level; validateInfo copies it
	 * into the address.
	 */
	private String rID = null;
	
	private String scode = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_add_layout);
		initView();
		initData();
	}
	
	private void initView(){
		
		// Read once here and sent as the second argument of both web requests.
		scode = SharedPreferencesUtil.getStringValueByKey("getCheckUserBind", "");
		add_address_back = (Button) findViewById(R.id.add_address_back);
		add_address_back.setOnClickListener(this);
		
		add_address_saveBtn = (Button)findViewById(R.id.add_address_saveBtn);
		add_address_saveBtn.setOnClickListener(this);
		
		add_address_FRID = (EditText) findViewById(R.id.add_address_FRID);
		add_address_FRID.setOnClickListener(this);
		
		add_address_detailinfo = (EditText) findViewById(R.id.add_address_detailinfo);
	}
	
	private void initData(){
		address = new MciHvAddress();
		// Every address added here is flagged as default, which the success toast reports.
		address.setFIsDefault(true);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.add_address_back:
			finish();
			break;
		case R.id.add_address_saveBtn:
			if(validateInfo()){
				postAddAddress(address);
			}
			break;
		case R.id.add_address_FRID:
			showFilterDialog();
			break;
		default:break;
		}
		
	}
	
	
	
	/**
	 * Checks the region text before the detail text, so an empty region shows only the region
	 * toast. Only when both are non-empty are the name, the current rID and the detail copied into
	 * address and true returned.
	 */
	private boolean validateInfo(){
		boolean flag = false;
		ReRNameStr = add_address_FRID.getText().toString();
		addressDetailInfoStr = add_address_detailinfo.getText().toString();
		if(TextUtils.isEmpty(ReRNameStr)){
			ToastUtil.showToast("请选择地区");
		}else if(TextUtils.isEmpty(addressDetailInfoStr)){
			ToastUtil.showToast("请输入详细地址");
		}else {
			address.setReRName(ReRNameStr);
			address.setFRID(rID);
			address.setFAddress(addressDetailInfoStr);
			flag = true;
		}
		return flag;
	}

	/**
	 * The progress dialog stays up across the follow-up list request and is dismissed by a failure
	 * callback or by the list reply.
	 */
	private void postAddAddress(MciHvAddress address){

		progressDialog = ProgressDialog.show(this, null, "");
		progressDialog.setCanceledOnTouchOutside(true);
		
		if(mhvAddActiveAddressTask == null){
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(address);
			objList.add(scode);
			
			mhvAddActiveAddressTask = (PostHvAddActiveAddressTask) GetWebResult.getWebResultByCallBack(this,
					GetWebResult.TASK_ID_LIST.METHOD_POST_HvAddAddress_TASK, objList, this);
		}
	}
	
	/**
	 * isMain is passed through as the first request argument; onSuccess calls this with 1.
	 */
	private void getActiveAddressList(int isMain){
		if(mactiveAddressListTask == null){
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(isMain);
			objList.add(scode);
			
			mactiveAddressListTask = (GetHvActiveAddressListTask) GetWebResult.getWebResultByCallBack(this,
					GetWebResult.TASK_ID_LIST.METHOD_GET_HvActiveAddress_LIST_TASK, objList, this);
		}
	}
	
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Cancels and clears both tasks whichever one failed, so a new save can start a fresh
		// request.
		if(mhvAddActiveAddressTask != null){
			mhvAddActiveAddressTask.cancel(true);
			mhvAddActiveAddressTask = null;
		}
		if(mactiveAddressListTask != null){
			mactiveAddressListTask.cancel(true);
			mactiveAddressListTask = null;
		}
		
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		if(mhvAddActiveAddressTask != null){
			mhvAddActiveAddressTask.cancel(true);
			mhvAddActiveAddressTask = null;
		}
		if(mactiveAddressListTask != null){
			mactiveAddressListTask.cancel(true);
			mactiveAddressListTask = null;
		}
		
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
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
		// The list refresh runs whether the post reports true or false, so the screen always ends
		// by refreshing stored defaults.
		if(task_id == TASK_ID_LIST.METHOD_POST_HvAddAddress_TASK){
			if (mhvAddActiveAddressTask != null) {
				mhvAddActiveAddressTask.cancel(true);
				mhvAddActiveAddressTask = null;
			}
			
			if((Boolean)retObject){
				ToastUtil.show(this, "添加成功，已设为默认地址");
			}else{
				ToastUtil.show(this, "添加失败");
			}
			getActiveAddressList(1);
		}
		if(task_id == TASK_ID_LIST.METHOD_GET_HvActiveAddress_LIST_TASK){
			if (mactiveAddressListTask != null) {
				mactiveAddressListTask.cancel(true);
				mactiveAddressListTask = null;
			}
			
			// With a null reply the stored default keys are left unchanged, but the broadcast and
			// finish below still run.
			if(retObject != null){
				List<MciHvAddress> mMciHvAddressList = (List<MciHvAddress>)retObject;
			
				MciHvAddress messageItem = null;
				// The loop does not stop at a match, so if several entries are flagged default the
				// last one is kept.
				for(MciHvAddress item : mMciHvAddressList){
					if(item.isFIsDefault()){
						messageItem = item;
					}
				}
				if(messageItem != null){
					Log.i("messageItem", "---back---" + messageItem.getFAID());
					SharedPreferencesUtil.setStringValueByKey("chFAID", messageItem.getFAID());
					SharedPreferencesUtil.setStringValueByKey("chFRID", messageItem.getFRID());
					SharedPreferencesUtil.setStringValueByKey("chFAddress", messageItem.getFAddress());
					SharedPreferencesUtil.setStringValueByKey("chReRName", messageItem.getReRName());
				}else{
					Log.i("messageItem", "---back---" + "null");
					SharedPreferencesUtil.setStringValueByKey("chFAID", "");
					SharedPreferencesUtil.setStringValueByKey("chFRID", "");
					SharedPreferencesUtil.setStringValueByKey("chFAddress", "请设置默认地址");
					SharedPreferencesUtil.setStringValueByKey("chReRName", "默认地址为空");
				}
			}
			
			// Sent before finish so listeners of this action can react to the updated preferences.
			Intent intent = new Intent();
			intent.setAction("culturalhalladdress.finish");
			sendBroadcast(intent);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			finish();
		}
	}
	
	/**
	  * 显示弹层
	  */
	private void showFilterDialog(){
		// Each opening restarts at level 0 with freshly loaded provinces. select and the city,
		// county and town lists persist, so the previous province choice is shown ticked.
		final Dialog filterDialog = new Dialog(this, R.style.MyDialog);
		filterDialog.setTitle("请选择");
		
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.commodity_mycustomdialog_layout, null);
		list.clear();
		areaLevel=0;
		prAreaInfos = AreaData.loadProvice("");
		prAreaInfos.get(select[0]).setSelect(true);
		list.addAll(prAreaInfos);
		final ListView listView = (ListView) view.findViewById(R.id.mycustomdialog_lv);
        listView.setAdapter(dAdapter);
        listView.setFocusable(true);
        final Button pButton = (Button) view.findViewById(R.id.mycustomdialog_previous);
        final Button nButton = (Button) view.findViewById(R.id.mycustomdialog_next);
        ImageView dBack = (ImageView) view.findViewById(R.id.mycustomdialog_back);
        pButton.setVisibility(View.GONE);
        // Nothing chosen at province level, so the next button reads as finish instead of next.
        if(select[0] == 0){
    		nButton.setText("完成");
        }
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if(areaLevel==0){
					// Choosing the placeholder or a different province invalidates the city
					// choice: select[1] becomes 0, which forces the city list to reload below.
					if(position == 0 || select[areaLevel] != position){
						select[areaLevel+1] = 0;
						listView.setSelection(0);
					}
					prAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel] = position;
					prAreaInfos.get(select[areaLevel]).setSelect(true);
					if(position>0){
						rID = list.get(position).getFRID();
						ReRNameStr = null ;
						list.clear();
						// Re-tapping the same province keeps select[1] non-zero, so the earlier
						// city list and its tick are reused. For example, province 5 tapped twice
						// loads cities only the first time.
						if(select[areaLevel+1] == 0){
							ciAreaInfos = AreaData.loadCity(prAreaInfos.get(position).getFRID(), "");
							ciAreaInfos.get(0).setSelect(true);
						}
						list.addAll(ciAreaInfos);
						areaLevel++;
						pButton.setVisibility(View.VISIBLE);
					}else{
						rID = null;
						ReRNameStr = null ;
					}
				}else if(areaLevel==1){
					// Same pattern one level down: a new city resets the county choice and reloads
					// counties.
					if(position == 0 || select[areaLevel] != position){
						select[areaLevel+1] = 0;
						listView.setSelection(0);
					}
					ciAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel] = position;
					ciAreaInfos.get(select[areaLevel]).setSelect(true);
					if(position>0){
						rID = list.get(position).getFRID();
						list.clear();
						if(select[areaLevel+1] == 0){
							coAreaInfos = AreaData.loadCounty(ciAreaInfos.get(position).getFRID(), "");
							coAreaInfos.get(0).setSelect(true);
						}
						list.addAll(coAreaInfos);
						areaLevel++;
					}
				}else if(areaLevel==2){
					if(position == 0 || select[areaLevel] != position){
						select[areaLevel+1] = 0;
						listView.setSelection(0);
					}
					coAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel] = position;
					coAreaInfos.get(select[areaLevel]).setSelect(true);
					if(position>0){
						rID = list.get(position).getFRID();
						list.clear();
						// The next list is loaded with loadCounty, passing the chosen county's
						// FRID.
						if(select[areaLevel+1] == 0){
							toAreaInfos = AreaData.loadCounty(coAreaInfos.get(position).getFRID(), "");
							toAreaInfos.get(0).setSelect(true);
						}
						list.addAll(toAreaInfos);
						if(position == 0){
							if(select[areaLevel] != 0 && areaLevel == 3){
								add_address_FRID.setText(ReRNameStr);
							}else{
								ToastUtil.show(CulturaHallAddAddressActivity.this, "最低到镇级");
								add_address_FRID.setText("");
							}
						}
						areaLevel++;
					}
				}else if(areaLevel==3){
					// Town level ends the dialog flow; both branches return early, so the shared
					// tail below and notifyDataSetChanged are skipped.
					toAreaInfos.get(select[areaLevel]).setSelect(false);
					select[areaLevel] = position;
					toAreaInfos.get(select[areaLevel]).setSelect(true);
					if(position>0){
						rID = list.get(position).getFRID();
						ReRNameStr = list.get(position).getFFullName();
					}
					// Only a real town row (index above 0) writes the name into the field and
					// closes the dialog; the placeholder warns that a town is required and clears
					// the field.
					if(select[areaLevel] != 0 && areaLevel == 3){
						add_address_FRID.setText(ReRNameStr);
						filterDialog.dismiss();
						return;
					}else{
						ToastUtil.show(CulturaHallAddAddressActivity.this, "最低到镇级");
						add_address_FRID.setText("");
						return;
					}
				}
				// After moving down, the new level's select is 0 unless an earlier choice was
				// kept, so the button switches to finish. Example: first tap on a province leaves
				// select[1] at 0.
				if(select[areaLevel] == 0 || areaLevel==3){
					nButton.setText("完成");
				}
				// Reached only for a placeholder tap at levels 0 to 2, where areaLevel is below 3,
				// so this always shows the town-required warning and empties the field.
				if(position == 0){
					if(select[areaLevel] != 0 && areaLevel == 3){
						add_address_FRID.setText(ReRNameStr);
					}else{
						ToastUtil.show(CulturaHallAddAddressActivity.this, "最低到镇级");
						add_address_FRID.setText("");
					}
				}
				// Refreshes the list view after the backing list and selected flags have changed.
				dAdapter.notifyDataSetChanged();
			}
		});
        
		pButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Steps up one level by restoring that level's stored rows; no reload happens, so
				// earlier ticks remain.
				if(areaLevel==3){
					list.clear();
					list.addAll(coAreaInfos);
					nButton.setText("下一步");
					areaLevel--;
				}else if(areaLevel==2){
					list.clear();
					list.addAll(ciAreaInfos);
					areaLevel--;
					nButton.setText("下一步");
				}else if(areaLevel==1){
					list.clear();
					list.addAll(prAreaInfos);
					areaLevel--;
					pButton.setVisibility(View.GONE);
					nButton.setText("下一步");
				}
				// Reverts the label to finish when the restored level has nothing chosen.
				if(select[areaLevel] == 0){
					nButton.setText("完成");
				}
				dAdapter.notifyDataSetChanged();
			}
		});
        
        
        
        nButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// With nothing chosen at the current level the inner test cannot pass, so next
				// only warns and clears the region field.
				if(select[areaLevel] == 0){
					if(select[areaLevel] != 0 && areaLevel == 3){
						add_address_FRID.setText(ReRNameStr);
					}else{
						ToastUtil.show(CulturaHallAddAddressActivity.this, "最低到镇级");
						add_address_FRID.setText("");
					}
				}else{
					// Moves down using the list already loaded by the item click; select values
					// are never negative, so only areaLevel decides the branch.
					if(areaLevel==0 && select[areaLevel] >= 0){
						list.clear();
						list.addAll(ciAreaInfos);
						areaLevel++;
						pButton.setVisibility(View.VISIBLE);
					}else if(areaLevel==1 && select[areaLevel] >= 0){
						list.clear();
						list.addAll(coAreaInfos);
						areaLevel++;
					}else if(areaLevel==2 && select[areaLevel] >= 0){
						list.clear();
						list.addAll(toAreaInfos);
						nButton.setText("完成");
						areaLevel++;
					}else if(areaLevel==3 && select[areaLevel] >= 0){
						filterDialog.dismiss();
						if(select[areaLevel] != 0 && areaLevel == 3){
							add_address_FRID.setText(ReRNameStr);
						}else{
							ToastUtil.show(CulturaHallAddAddressActivity.this, "最低到镇级");
							add_address_FRID.setText("");
						}
					}
					// The level just entered may still have its placeholder selected, in which
					// case next again acts as finish.
					if(areaLevel<=3 && select[areaLevel] == 0){
						nButton.setText("完成");
					}
					dAdapter.notifyDataSetChanged();
				}
			}
		});
        
        
		dBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				filterDialog.dismiss();
			}
		});
		
		
		filterDialog.setContentView(view);
		filterDialog.show();
	}

}
