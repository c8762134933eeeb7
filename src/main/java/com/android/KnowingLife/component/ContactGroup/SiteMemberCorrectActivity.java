/*
 * Shows a member's correctable fields as tappable rows and submits one changed value at a time to
 * the server. The three lists from the intent are read by a shared index. Each row is tagged with
 * its index, and a tap copies that entry into correctValue, correctCode and correctCName, which
 * the edit dialog or the single-choice dialog then reads. A confirmed, changed value goes to
 * postSiteMemberCorrect. That method takes the site code and member id from the
 * XFXCSiteMemberDetailInfoActivity instance and starts a web task that reports back through the
 * TaskCallBack methods.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.UserCenter.JoinSiteSingleChoiceDialog;
import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberCorrectTask;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.EditDialog;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改内部成员信息
 *
 */
public class SiteMemberCorrectActivity extends BaseActivity implements TaskCallBack {
	
	private static final int COUNT = 0;
	// 标题
	private ImageButton mBtnBack;
	
	
	// 显示的内容
	private LinearLayout mItemLinearLayout = null;
	/**
	 * Index-aligned with arrCorrectCode and arrCorrectCName; initData replaces all three with the
	 * lists carried by the intent.
	 */
	List<String> arrCorrectValue = new ArrayList<String>();
	List<String> arrCorrectCode = new ArrayList<String>();
	List<String> arrCorrectCName = new ArrayList<String>();
	/**
	 * Intent extra "from"; postSiteMemberCorrect calls equals on it, so the caller must supply it.
	 */
	private String from;
	
	//纠错值
	private String correctValue;
	//纠错字段编号
	private String correctCode;
	//纠错字段名称
	private String correctCName;
	
	/**
	 * Rebuilt on each tap by CorrectSiteMemberInfo, and the dialog listener dismisses whichever
	 * instance this field holds at that moment.
	 */
	private EditDialog mDialog;
	
	 //单选对话框
	private JoinSiteSingleChoiceDialog mSingleChoiceDialog;
	private List<String> mSingleDataList;
	/**
	 * Non-null while a post is held; postSiteMemberCorrect starts a new task only when this is
	 * null, and the callbacks and onDestroy cancel and clear it if it has not reached FINISHED.
	 */
	private PostSiteMemberCorrectTask mPostSiteMemberCorrectTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_member_correct_layout);
		initView();
		initData();
	}

	//页面初始化
	private void initView() {
		mBtnBack = (ImageButton) findViewById(R.id.site_member_correct_back);
		mItemLinearLayout = (LinearLayout) findViewById(R.id.site_member_correct_info_content_ll);
		
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
	
	@SuppressWarnings("unchecked")
	private void initData() {
		
		// All three extras must be present and of equal length, because showMemberCorrectInfo
		// indexes them together with one loop counter.
		arrCorrectValue = (ArrayList<String>) getIntent().getSerializableExtra("arrCorrectValue");
		arrCorrectCode = (ArrayList<String>) getIntent().getSerializableExtra("arrCorrectCode");
		arrCorrectCName = (ArrayList<String>) getIntent().getSerializableExtra("arrCorrectCName");
		from = getIntent().getStringExtra("from");
		
		// Runs only after the lists and from are set, since the row listeners and the post read
		// them.
		showMemberCorrectInfo();
	}
	
    //编辑居住情况单选框
	public void showSingleChoiceDialog() {
		mSingleChoiceDialog.show();
	}

	@SuppressLint("ResourceAsColor")
	public void initViewDialog() {
		// Rebuilt on each tap of the "居住情况" row, so the item order is fixed: index 0 is "驻村" and
		// index 1 is "在外".
		mSingleDataList = new ArrayList<String>();
		boolean[] booleans = new boolean[COUNT];
		mSingleDataList.add("驻村");
		mSingleDataList.add("在外");
		this.initDialog(booleans);
	}

	public void initDialog( boolean[] booleans) {
		mSingleChoiceDialog = new JoinSiteSingleChoiceDialog(this, mSingleDataList);
		mSingleChoiceDialog.setTitle("居住情况");
		mSingleChoiceDialog.setStyle(R.color.activity_font_color_blue);
		// Preselects by the current value: "驻村" selects 0, and any other value, not only "在外",
		// selects 1. correctValue must already be set, which the row listener does before calling
		// initViewDialog.
		if (correctValue.equals("驻村")) {
			mSingleChoiceDialog.setSelectItem(0);
		} else {
			mSingleChoiceDialog.setSelectItem(1);
		}
	    mSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int selItem = mSingleChoiceDialog.getSelectItem();
				String fLiveType = mSingleDataList.get(selItem);
				// Picking the current value only shows a toast and leaves the dialog open.
				if (correctValue.equals(fLiveType)) {
					Toast.makeText(SiteMemberCorrectActivity.this, getString(R.string.string_correct_memberinfo_ts), Toast.LENGTH_LONG).show();
				} else {
					// The choice is sent as a code while the old value is sent as its label: with
					// old value "驻村" and index 1 picked, the post gets old "驻村" and new "1".
					String mfLiveType = fLiveType.equals("驻村") ? "0" :"1";
					// correctCode must parse as an int, or parseInt throws NumberFormatException.
					postSiteMemberCorrect(Integer.parseInt(correctCode),correctValue,mfLiveType);
					mSingleChoiceDialog.dismiss();
				}
			}
		});
	}
	
    //加载信息
	private void showMemberCorrectInfo() {
		for (int i = 0; i < arrCorrectValue.size(); i++) {
			// Empty values and the literal text "null" get no row, but i still advances, so each
			// tag equals the list index, not the row position.
			if (arrCorrectValue.get(i).equals("") || arrCorrectValue.get(i).equals("null")) {
				continue;
			}
			// Labels containing "地址" use the address row layout; every row opens the text edit
			// dialog except "居住情况", which opens the single-choice dialog.
			if (arrCorrectCName.get(i).contains("地址")) {
				View vItemView = getAddressCorrectLayout(arrCorrectCName.get(i),arrCorrectValue.get(i),i);
				vItemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tag set by the row builder picks the entry, because the loop
						// variable is not reachable from the listener once the loop has ended.
						int i = Integer.parseInt(v.getTag().toString());
						correctCName = arrCorrectCName.get(i);
						correctCode = arrCorrectCode.get(i);
						correctValue = arrCorrectValue.get(i);
						CorrectSiteMemberInfo();
					}
				});
				mItemLinearLayout.addView(vItemView);
			} else {
				View vItemView = getCorrectLayout(arrCorrectCName.get(i),arrCorrectValue.get(i),i);
				vItemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int i = Integer.parseInt(v.getTag().toString());
						correctCName = arrCorrectCName.get(i);
						correctCode = arrCorrectCode.get(i);
						correctValue = arrCorrectValue.get(i);
						if (correctCName.equals("居住情况")) {
							initViewDialog();
							showSingleChoiceDialog();
						} else {
							CorrectSiteMemberInfo();
						}
					}
				});
				mItemLinearLayout.addView(vItemView);
			}
		}
	}
	
	/**
	 * The edit dialog is prefilled with correctValue; an unchanged entry only toasts and keeps the
	 * dialog open, while a changed one is posted and the dialog closed.
	 */
	private void CorrectSiteMemberInfo() {
		    
		mDialog = new EditDialog(this, R.style.MyDialog, 
				correctCName,"请输入纠错的信息:",correctValue, new EditDialogListener() {
			
			@Override
			public void onEditSure(String content) {
				if (correctValue.equals(content)) {
					Toast.makeText(SiteMemberCorrectActivity.this, getString(R.string.string_correct_memberinfo_ts), Toast.LENGTH_LONG).show();
				} else {
					postSiteMemberCorrect(Integer.parseInt(correctCode),correctValue,content);
					mDialog.dismiss();
				}
				
			}

			@Override
			public void onEditCancel() {
			    mDialog.dismiss();	
			}

		});
         mDialog.show();
	}
	/**
	 * 提交纠错信息
	 */
	private void postSiteMemberCorrect(int fieldCode, String oldValue, String newValue) {
		String siteCode;
		String mid;
		
		// siteCode and mid are read from the member detail screen's instance in both branches, so
		// that screen's detail item must be available when a correction is posted.
		if (from.equals("0")) {
			siteCode = XFXCSiteMemberDetailInfoActivity.getInstance().getMbDetailItem().getFSCode();
			mid =  XFXCSiteMemberDetailInfoActivity.getInstance().getMbDetailItem().getFSMID();
		} else {
			siteCode = XFXCSiteMemberDetailInfoActivity.getInstance().getMbDetailItem().getFSCode();
			mid = XFXCSiteMemberDetailInfoActivity.getInstance().getMbDetailItem().getFSMID();
		}
		
		// While a task reference is held, further confirmations post nothing.
		if (mPostSiteMemberCorrectTask == null) {
			
			WebHttpPost.initWebData(this);
			// Order read by the correction task: site code, member id, field code, old value, new
			// value.
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			objList.add(mid);
			objList.add(fieldCode);
			objList.add(oldValue);
			objList.add(newValue);
			
			mPostSiteMemberCorrectTask = (PostSiteMemberCorrectTask) GetWebResult
					.getWebResultByCallBack(
							SiteMemberCorrectActivity.this,
							GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERCORRECT_TASK,
							objList, SiteMemberCorrectActivity.this);
		}
	}
	
	//构建地址详细信息
	private View getAddressCorrectLayout(String strLabel, String strValue, int i) {
		View curView = this.getLayoutInflater().inflate(R.layout.site_member_correct_info_address_item_layout, null);
		TextView vLabel = (TextView) curView.findViewById(R.id.site_member_correct_info_item_address_label);
		vLabel.setText(strLabel);
		TextView vValue = (TextView) curView.findViewById(R.id.site_member_correct_info_item_address_value);
		vValue.setText(strValue);
		ImageView view = (ImageView) curView.findViewById(R.id.site_member_detail_info_item_address_group_enter_n);
		// Index into the source lists, read back by the click listeners in showMemberCorrectInfo.
		curView.setTag(i);
		return curView;
	}
	
	//构建详细信息
	private View getCorrectLayout(String strLabel, String strValue, int i) {
		View curView = this.getLayoutInflater().inflate(R.layout.site_member_correct_item_layout, null);
		TextView vLabel = (TextView) curView.findViewById(R.id.site_member_correct_info_item_label);
		vLabel.setText(strLabel);
		TextView vValue = (TextView) curView.findViewById(R.id.site_member_correct_info_item_value);
		vValue.setText(strValue);
		ImageView view = (ImageView) curView.findViewById(R.id.site_member_correct_info_item_group_enter_n);
		curView.setTag(i);
		return curView;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTaskStart(TASK_ID_LIST taskId) {
	}

	@Override
	public void onFail(TASK_ID_LIST taskId, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		// An unfinished task is cancelled and its reference cleared, which lets
		// postSiteMemberCorrect start a new one on the next confirmation.
		if (mPostSiteMemberCorrectTask != null
				&& mPostSiteMemberCorrectTask.getStatus() != Status.FINISHED) {
			mPostSiteMemberCorrectTask.cancel(true);
			mPostSiteMemberCorrectTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST taskId) {
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (mPostSiteMemberCorrectTask != null
				&& mPostSiteMemberCorrectTask.getStatus() != Status.FINISHED) {
			mPostSiteMemberCorrectTask.cancel(true);
			mPostSiteMemberCorrectTask = null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPasswordError(TASK_ID_LIST taskId, String errMsg) {
		
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST taskId) {
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void onSuccess(TASK_ID_LIST taskId, Object object) {
		// Only the correction task is handled here; the screen stays open after the success toast
		// so other fields can be corrected.
		if (taskId == TASK_ID_LIST.METHOD_POST_SITE_MEMBERCORRECT_TASK) {
			if (mPostSiteMemberCorrectTask != null
					&& mPostSiteMemberCorrectTask.getStatus() != Status.FINISHED) {
				mPostSiteMemberCorrectTask.cancel(true);
				mPostSiteMemberCorrectTask = null;
			}
			Toast.makeText(SiteMemberCorrectActivity.this, getString(R.string.string_correct_memberinfo_suc), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a post that has not finished when the screen is destroyed.
		if (mPostSiteMemberCorrectTask != null
				&& mPostSiteMemberCorrectTask.getStatus() != Status.FINISHED) {
			mPostSiteMemberCorrectTask.cancel(true);
			mPostSiteMemberCorrectTask = null;
		}
	}
	
	
	
}
