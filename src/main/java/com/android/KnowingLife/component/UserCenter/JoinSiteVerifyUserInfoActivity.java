/*
 * Shows one join applicant from an audit record passed in the launching Intent. The reviewer sets
 * a view permission, valid days, a user group and a cluster permission, and for bind requests a
 * pass or no-pass state with an opinion; the decision is then posted as one web task. onCreate
 * builds the two fixed option lists first, because initView reads their first entries. initData
 * then fills in the applicant and picks which rows show by opType, and only after that does
 * initViewDialogUserGroup reshape the group list taken from the record. Dialog choices land in
 * fields that postDataToService packs in a fixed order, and a single task field stops a second
 * request while one is held.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinApply;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinAudit;
import com.android.KnowingLife.data.bean.webbean.MciSiteUserGroup;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.webtask.PostSiteAuditTask;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.EditDialog;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "加入机构管理"类
 */
public class JoinSiteVerifyUserInfoActivity extends BaseActivity implements TaskCallBack, View.OnClickListener {
	private static final int COUNT = 0;
	private int choosePosition = 0;
	/**
	 * Index of the confirmed entry in mSingleDataList, 0 to 3, sent as the view code; it stays 0
	 * (the entry shown by default) until the dialog's OK is pressed.
	 */
	private int rightCode = 0;//查看权限
	private int groupPosition = 0;

	/**
	 * -1 means the cluster dialog was never confirmed; otherwise it holds the index in
	 * mGroupDataList, where 0 is the no-cluster entry, and postDataToService shifts it down by
	 * one.
	 */
	private int groupRightCode = -1;//用户分组权限
	/**
	 * Held as text to match the userLimit label; only "-1" or strings accepted in updateUserData
	 * are stored, so postDataToService can parse it to an int.
	 */
	private String userData = "-1";//访问天数

	private boolean isSiteGroup = true;
	private boolean isUserGroup = true;
	/**
	 * Set by initViewDialogUserGroup; when false, checkGroup posts at once without the group
	 * prompt.
	 */
	private boolean exsitGroup = true;//是否存在用户分组，用于控制是否显示
	private Button btnCommit; //用户资料提交按钮
	private ImageView ivBack;
	private TextView tvUserName; //用户姓名
	private TextView tvPhone; //手机号
	private TextView tvCompany; //所在单位
	private TextView tvData; //申请加入时间
	private TextView userLimit; //有效天数
	private PostSiteAuditTask mPostSiteAuditTask;
	private MciSiteJoinAudit mSiteJoinAudit;
	private List<MciSiteUserGroup> LUserGroups;

	private int type;
	private int userId;
	private String userSerialNo;
	private String groupIndex;
	private String groupId;//分组id

	/**
	 * Null until a group is confirmed in the group dialog; checkGroup uses null to decide whether
	 * to prompt.
	 */
	private String userGroupId;
	private int etUserLimit;//有效天数
	private List<MciSiteJoinApply> LJoinUsers;
	private String joinCode;
	/**
	 * Copied from the chosen join user: 1 shows only the permission rows, 2 shows only bind state
	 * and opinion, and any other value shows both.
	 */
	private int opType; //申请类型

	private RelativeLayout rlUserData; //有效天数
	private RelativeLayout rlLookLimits; //选择查看权限
	private RelativeLayout llIsGroup; //群集权限，群组站点时显示
	private RelativeLayout rlUserBindState; //绑定状态
	private RelativeLayout rlUserAuditOpinion;  //审核意见

	private RelativeLayout rlUserGroup; //存在用户分组时显示
	/**
	 * 修改有效天数
	 */
	private EditDialog mDialog;
	/**
	 * 查看权限选择
	 */
	private JoinSiteSingleChoiceDialog mSingleChoiceDialog;
	private List<String> mSingleDataList;

	/**
	 * 用户分组选择
	 */
	private UserGroupSingleChoiceDialog UserGroupSingleChoiceDialog;
	/**
	 * 用户分组权限
	 */
	private JoinIsGroupSiteSingleChoiceDialog mGroupChoiceDialog;
	private List<String> mGroupDataList;

	private NormalTextDialog mNormalDialog;

	private TextView tvlookLimit;//查看权限
	private String userLookLimit;//查看权限

	private TextView tvUserGroup;//用户分组Spinner
	private String mMciSiteUserGroup;//用户分组值
	private String groupLookLimit;//分组权限值

	private TextView tvGroup;//分组权限Spinner

	private ImageView ivIsGroup;//是否分组按钮

	private TextView ckIsGroup;//群组用户
	private RadioButton rbtnUserBindPass; //通过rb
	private RadioButton rbtnUserBindNoPass; //不通过rb

	private EditText etReviewOpinionComment; //审核意见输入内容

	private int I_MIN_TEXT = 0;
	private int I_MAX_TEXT = 50;
	private TextView txtRemain;

	private CharSequence[] seq;
	private ArrayAdapter<CharSequence> limitAdapter;
	private ArrayAdapter<String> groupAdapter;
	private RadioGroup rgIsUserBindState; //绑定资料

	/**
	 * 0 until the radio group reports a check, then 1 for pass or 2 for no-pass; it is sent as is.
	 */
	private int bindState; //选择绑定状态: 通过/不通过

	/**
	 * 用户分组Spinner选项列表
	 */
	String[] group = null;

	/**
	 * Echoed back with choosePosition on success so the caller can find the reviewed entry.
	 */
	private int upposition;

	private String reviewOpinion; //审核意见

	/**
	 * 绑定资料：审核通过/审核不通过
	 */
	RadioGroup.OnCheckedChangeListener userBindStateOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == rbtnUserBindPass.getId()) {//审核通过
				bindState = 1;

			} else if (checkedId == rbtnUserBindNoPass.getId()) {//审核不通过
				bindState = 2;
			}

		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_site_verify_user_info);

		// Both option lists must exist before initView, which reads mSingleDataList.get(0) and
		// mGroupDataList.get(0).
		initViewDialog();//加入机构-权限
		initGroupDialog();//加入机构-用户分组

		initView();
		initData();
		// Must run last: it needs LUserGroups from initData and the group row and label found by
		// initView.
		initViewDialogUserGroup();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回
			case R.id.join_site_verify_user_info_btn_back:
				// Hides the keyboard tied to the opinion field before the screen closes.
				hideIMM();
				finish();
				break;
			//修改有效天数
			case R.id.user_center_rl_user_data:

				updateUserData();
				break;
			case R.id.rl_join_site_serify_user_look_limits:
				showSingleChoiceDialog();
				break;
			case R.id.rl_user_site_verify_user_info:
				showSingleChoiceDialogUserGroup();
				break;
			case R.id.join_site_verify_user_info_is_group:
				showGroupSingleChoiceDialog();
				break;
			//审核按钮
			case R.id.join_site_verify_user_info_btn:
				checkGroup();
				break;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideIMM() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etReviewOpinionComment.getWindowToken(), 0);

	}

	///////////////////用户权限Dialog
	/**
	 * 选择查看权限
	 */
	public void showSingleChoiceDialog() {
		mSingleChoiceDialog.show();
	}


///////////////////用户分组Dialog

	/**
	 * 用户分组-是否分组用户选择
	 */
	public void showGroupSingleChoiceDialog() {
		mGroupChoiceDialog.show();
	}


	public void initViewDialog() {
		mSingleDataList = new ArrayList<String>();
		boolean[] selectedList = new boolean[0];

		// The position in this list becomes rightCode, so the first entry is sent as 0 and the
		// fourth as 3.
		mSingleDataList.add("初级查看权限");
		mSingleDataList.add("中级查看权限");
		mSingleDataList.add("高级查看权限");
		mSingleDataList.add("特级查户权限");

		initDialog(selectedList);
	}


	public void initGroupDialog() {
		mGroupDataList = new ArrayList<String>();
		boolean[] selectedList = new boolean[0];

		//添加选项
		mGroupDataList.add("无群集权限");
		// Entry 0 is the no-cluster option; because postDataToService subtracts one from the
		// chosen index, it maps to -1 and the four view levels map to 0 to 3.
		mGroupDataList.add("初级查看权限");
		mGroupDataList.add("中级查看权限");
		mGroupDataList.add("高级查看权限");
		mGroupDataList.add("特级查户权限");

		initGroupDialog(selectedList);
	}

	/**
	 * 加入机构用户权限
	 *
	 * @param selectedList
	 */
	public void initDialog(boolean[] selectedList) {
		mSingleChoiceDialog = new JoinSiteSingleChoiceDialog(this, mSingleDataList);
		mSingleChoiceDialog.setTitle("查看权限");
		mSingleChoiceDialog.setStyle(R.color.activity_font_color_blue);

		//设置"确定"按钮的监听器
		mSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getSelectItem gives a position in the list handed to the dialog, so it indexes
				// mSingleDataList directly and doubles as the permission code.
				int selectItem = mSingleChoiceDialog.getSelectItem();
				//获取点击选择的内容
				userLookLimit = mSingleDataList.get(selectItem);
				tvlookLimit.setText(userLookLimit);//得到查看权限
				rightCode = selectItem;
			}
		});
	}


	/**
	 * 加入机构群集权限
	 *
	 * @param selectedList
	 */
	public void initGroupDialog(boolean[] selectedList) {
		mGroupChoiceDialog = new JoinIsGroupSiteSingleChoiceDialog(this, mGroupDataList);
		mGroupChoiceDialog.setTitle("群集权限");
		mGroupChoiceDialog.setStyle(R.color.activity_font_color_blue);
		//设置"确定"按钮的监听器
		mGroupChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stored unshifted; the minus-one mapping is applied only when the request is
				// built.
				int selectItem = mGroupChoiceDialog.getSelectItem();
				//获取点击选择的内容
				groupLookLimit = mGroupDataList.get(selectItem);
				tvGroup.setText(groupLookLimit);//得到查看权限
				groupRightCode = selectItem;
			}
		});

	}

	/**
	 * 加入机构用户分组列表
	 */
	public void showSingleChoiceDialogUserGroup() {
		UserGroupSingleChoiceDialog.show();
	}


	/**
	 * 加入机构用户分组
	 */
	public void initViewDialogUserGroup() {
		// Reshapes the list in place. Example: groups [A, B] become [prompt, B, A]. A is copied to
		// the end, then slot 0 is replaced by a prompt entry with an empty id, so every real group
		// stays selectable while the first row reads as the prompt.
		if (LUserGroups != null && LUserGroups.size() > 0) {
			//把第一个分组复制到列表末尾
			MciSiteUserGroup mciSiteUserGroup = new MciSiteUserGroup();

			mciSiteUserGroup.setFName(LUserGroups.get(0).getFName());
			mciSiteUserGroup.setFSUGID(LUserGroups.get(0).getFSUGID());

			LUserGroups.add(mciSiteUserGroup);

			//第一项换成"请选择分组"提示
			MciSiteUserGroup mciSiteUserGroup2 = new MciSiteUserGroup();
			mciSiteUserGroup2.setFName(getString(R.string.string_select_group));
			mciSiteUserGroup2.setFSUGID("");

			LUserGroups.set(0, mciSiteUserGroup2);


			//分组名列表
			group = new String[LUserGroups.size()];

			for (int i = 0; i < LUserGroups.size(); i++) {
				group[i] = LUserGroups.get(i).getFName();
			}

			groupAdapter = new ArrayAdapter<String>
					(this, android.R.layout.simple_spinner_item, group);
			groupAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);

			// groupId takes the prompt's empty id here, while userGroupId, which the request uses,
			// stays null until a pick is confirmed.
			groupId = LUserGroups.get(0).getFSUGID();
			//给分组名赋值
			String strUserGroupName = LUserGroups.get(0).getFName();
			tvUserGroup.setText(strUserGroupName);
			exsitGroup = true;
		} else {//如果不存在用户分组，将用户分组选项隐藏
			exsitGroup = false;
			// With no groups the row is hidden. checkGroup then skips the group prompt.
			rlUserGroup.setVisibility(View.GONE);
		}

		//初始化用户分组Dialog
		initDialogUserGroup();

	}

	/**
	 * 加入机构用户分组
	 */
	public void initDialogUserGroup() {
		//初始化用户分组选择列表

		UserGroupSingleChoiceDialog = new UserGroupSingleChoiceDialog(this, LUserGroups);
		UserGroupSingleChoiceDialog.setTitle("用户分组");
		UserGroupSingleChoiceDialog.setStyle(R.color.activity_font_color_blue);

		UserGroupSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming the prompt row at index 0 stores its empty id, which is not null, so
				// checkGroup then posts with an empty group id without asking.
				int selectItem = UserGroupSingleChoiceDialog.getSelectItem();
				//获取点击选择的内容

				mMciSiteUserGroup = LUserGroups.get(selectItem).getFName();
				userGroupId = LUserGroups.get(selectItem).getFSUGID();
				//点击修改名字
				tvUserGroup.setText(mMciSiteUserGroup);
			}
		});
	}

	/*
	* 更改有效天数
	* */
	private void updateUserData() {
		// The dialog opens prefilled with the value shown now, so confirming it unchanged keeps
		// the same days.
		mDialog = new EditDialog(this, R.style.MyDialog,
				getString(R.string.user_center_join_site_verify_user_point),
				getString(R.string.user_center_join_site_verify_user_data),
				userLimit.getText().toString(),
				new EditDialogListener() {
					@Override
					public void onEditSure(String content) {
						// Empty input does nothing and leaves the dialog open; any other input
						// closes it, with a toast if the input was rejected.
						if (!content.equals("")) {
							// "-1", the starting value, is accepted on its own branch ahead of the
							// numeric checks.
							if (content.equals("-1")) {
								userData = content;
								userLimit.setText(userData);
							} else if (StringUtil.isNumeric(content) && fitsInt(content)) {
								userData = content;
								userLimit.setText(userData);
							} else {
								ToastUtil.showToast("请输入有效的数字");
							}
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
	 * True when Integer.parseInt accepts the whole string: an optional sign and digits within
	 * -2147483648 to 2147483647.
	 */
	private boolean fitsInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@SuppressLint("NewApi")
	private void initData() {
		Bundle b = new Bundle();

		Intent intent = getIntent(); // 得到Intent对象
		b = intent.getExtras();
		// The caller must supply the audit record under "item" and the applicant's index under
		// "position"; every read below depends on both.
		mSiteJoinAudit = (MciSiteJoinAudit) b.getSerializable("item");

		choosePosition = b.getInt("position");

		upposition = b.getInt("upposition");
		tvUserName.setText(mSiteJoinAudit.getLJoinUsers().get(choosePosition).getFName());
		tvPhone.setText(mSiteJoinAudit.getLJoinUsers().get(choosePosition).getFMobiCode());
		tvCompany.setText(mSiteJoinAudit.getLJoinUsers().get(choosePosition).getFCompany());

		//去掉秒
		String data = mSiteJoinAudit.getLJoinUsers().get(choosePosition).getFJoinTime();
		// Cuts from the last colon: a time ending "10:30:45" yields ":45", which is dropped to
		// show "10:30". The string needs at least one colon, because lastIndexOf would return -1
		// and substring would throw.
		String sectime = data.substring(data.lastIndexOf(':'));
		data = data.substring(0, data.length() - sectime.length());
		tvData.setText(data);

		LUserGroups = mSiteJoinAudit.getLUserGroups();
		LJoinUsers = mSiteJoinAudit.getLJoinUsers();
		joinCode = mSiteJoinAudit.getFSCode();
		opType = LJoinUsers.get(choosePosition).getOpType();


		userId = LJoinUsers.get(choosePosition).getFUID();
		userSerialNo = LJoinUsers.get(choosePosition).getFSerialNo();
		// Parses the label's starting layout text, which must be an integer or this throws
		// NumberFormatException.
		etUserLimit = Integer.parseInt(userLimit.getText().toString());

		// Controls whether the cluster-permission row may show in the modes below.
		isSiteGroup = mSiteJoinAudit.getIsFIsGroupSite();

		// This view is looked up here rather than in initView, and it must stay before the opType
		// branch, which sets its visibility.
		llIsGroup = (RelativeLayout) findViewById(R.id.join_site_verify_user_info_is_group);//决定用户是否可以分组
		llIsGroup.setOnClickListener(this);
		ckIsGroup = (TextView) findViewById(R.id.join_site_verify_user_info_is_group_user);//群组用户


		// Mode 1 shows permissions only; the group row shown here can still be hidden by
		// initViewDialogUserGroup when there are no groups.
		if (opType == 1) {//加入修改状态
			rlLookLimits.setVisibility(View.VISIBLE);
			rlUserData.setVisibility(View.VISIBLE);
			rlUserGroup.setVisibility(View.VISIBLE);

			if (isSiteGroup) {//是否分组用户
				llIsGroup.setVisibility(View.VISIBLE);

			} else {
				llIsGroup.setVisibility(View.GONE);
			}
			rlUserBindState.setVisibility(View.GONE);
			rlUserAuditOpinion.setVisibility(View.GONE);

		} else if (opType == 2) {//加入添加桩状态
			rlLookLimits.setVisibility(View.GONE);
			rlUserData.setVisibility(View.GONE);
			rlUserGroup.setVisibility(View.GONE);
			llIsGroup.setVisibility(View.GONE);

			rlUserBindState.setVisibility(View.VISIBLE);
			rlUserAuditOpinion.setVisibility(View.VISIBLE);

		} else {
			rlLookLimits.setVisibility(View.VISIBLE);
			rlUserData.setVisibility(View.VISIBLE);
			rlUserGroup.setVisibility(View.VISIBLE);
			if (isSiteGroup) {//是否分组用户
				llIsGroup.setVisibility(View.VISIBLE);

			} else {
				llIsGroup.setVisibility(View.GONE);
			}
			rlUserBindState.setVisibility(View.VISIBLE);
			rlUserAuditOpinion.setVisibility(View.VISIBLE);

		}

	}

	@SuppressLint("CutPasteId")
	private void initView() {
		// 设置监听的东西
		btnCommit = (Button) findViewById(R.id.join_site_verify_user_info_btn);
		btnCommit.setOnClickListener(this);

		ivBack = (ImageView) findViewById(R.id.join_site_verify_user_info_btn_back);
		ivBack.setOnClickListener(this);

		tvUserName = (TextView) findViewById(R.id.join_site_verify_user_info_name);
		tvPhone = (TextView) findViewById(R.id.join_site_verify_user_info_phone);
		tvCompany = (TextView) findViewById(R.id.join_site_verify_user_info_company);
		tvData = (TextView) findViewById(R.id.join_site_verify_user_info_data);
		userLimit = (TextView) findViewById(R.id.user_center_tv_user_name);


		//有效天数
		rlUserData = (RelativeLayout) findViewById(R.id.user_center_rl_user_data);

		rlUserData.setOnClickListener(this);

		//分组的查看权限
		rlLookLimits = (RelativeLayout) findViewById(R.id.rl_join_site_serify_user_look_limits);

		rlLookLimits.setOnClickListener(this);

		tvGroup = (TextView) findViewById(R.id.join_site_serify_user_info_s_group_user_spinner);
		//绑定状态
		rlUserBindState = (RelativeLayout) findViewById(R.id.rl_user_site_verify_user_bind_state);
		//审核意见
		rlUserAuditOpinion = (RelativeLayout) findViewById(R.id.rl_user_site_verify_user_auditopinion);

		//是否分组用户
		groupLookLimit = mGroupDataList.get(0);
		// The label starts at the no-cluster entry while groupRightCode stays -1, and both cases
		// send -1.
		tvGroup.setText(groupLookLimit);

		//查看权限Spinner
		tvlookLimit = (TextView) findViewById(R.id.join_site_serify_user_info_spinner);
		seq = getResources().getStringArray(R.array.arr_audit_seq_normal);

		userLookLimit = mSingleDataList.get(0);
		// Matches rightCode's default of 0, so the label and the sent code agree before any
		// choice.
		tvlookLimit.setText(userLookLimit);

		limitAdapter =
				new ArrayAdapter<CharSequence>
						(this, android.R.layout.simple_spinner_item, seq);
		limitAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);

		/*******群组用户******/
		rlUserGroup = (RelativeLayout) findViewById(R.id.rl_user_site_verify_user_info);
		rlUserGroup.setOnClickListener(this);
		//显示选择状态
		tvUserGroup = (TextView) findViewById(R.id.join_site_serify_user_info_user_group);


		//是否分组用户权限？
		ivIsGroup = (ImageView) findViewById(R.id.join_site_serify_user_info_is_group_user_n);

		/*---审核不通过录入审核意见--*/
		//通过、不通过
		rgIsUserBindState = (RadioGroup) findViewById(R.id.rl_user_site_verify_bind);
		// The listener is attached before the pass button is checked, so that default check
		// reaches it and bindState starts at 1 rather than 0.
		rgIsUserBindState.setOnCheckedChangeListener(userBindStateOnCheckedChangeListener);
		//绑定状态下,默认选中第一个，绑定审核通过
		rbtnUserBindPass = (RadioButton) findViewById(R.id.rl_user_site_verify_bind_pass);
		rbtnUserBindPass.setChecked(true);

		rbtnUserBindNoPass = (RadioButton) findViewById(R.id.rl_user_site_verify_bind_nopass);
		etReviewOpinionComment =
				(EditText) findViewById(R.id.rl_user_site_verify_user_et_auditopinion_msg);

		//最多输入I_MAX_TEXT个字
		InputFilter[] filters = {new InputFilter.LengthFilter(I_MAX_TEXT)};
		// The filter caps typed or pasted text at I_MAX_TEXT characters, so the counter tops out
		// at 50/50.
		etReviewOpinionComment.setFilters(filters);
		etReviewOpinionComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//实输入数字位数显示
				txtRemain.setText(s.length() + "/" + I_MAX_TEXT);

				// Red at the cap and gray from 1 to 49 characters; clearing to 0 leaves the last
				// colour.
				if (s.length() == I_MAX_TEXT) {
					txtRemain.setTextColor(Color.RED);
				} else if (s.length() < I_MAX_TEXT && s.length() > 0) {
					txtRemain.setTextColor(getResources()
							.getColor(R.color.text_color_gray));
				}
			}
		});

		// Found after the watcher that writes to it; this order works because the watcher only
		// runs on later text changes.
		txtRemain = (TextView) findViewById(R.id.rl_user_site_verify_user_auditopinion_tv_remain);

	}

	/*************************************************
	 * 判断审核权限及用户受否选择分组
	 ***********************************************************/
	private void checkGroup() {
		// A rejected opinion stops here; its toast has already been shown.
		if (!ValidateData()) {
			return;
		}
		//是否存在分组列表
		if (exsitGroup) {
			// Only a confirmed pick sends its group id. Otherwise the prompt lets the reviewer
			// continue with an empty id or go back and choose.
			if (userGroupId != null) {//已选择用户分组
				postDataToService(true);
			} else {//未选择用户分组时，提示用户选择用户分组
				//Dialog有两个按钮的dialog,需要多一个Dialog的回调
				mNormalDialog = new NormalTextDialog(this,
						getString(R.string.string_prompt),
						R.style.MyDialog,
						getString(R.string.string_select_prompt),
						getString(R.string.string_continue_audit),
						getString(R.string.string_select_group_s),
						new DialogListener() {
							@Override
							public void onPositive() {
								// Continuing sends the request with an empty group id.
								postDataToService(false);
								mNormalDialog.dismiss();
							}

							@Override
							public void onNegative() {
								// Returns to the form; nothing is sent.
								mNormalDialog.dismiss();
							}
						});
				mNormalDialog.show();
			}
		} else {//不存在分组列表
			// No groups exist, so the request goes out with an empty group id.
			postDataToService(false);
		}
	}

	/**
	 * 数据校验
	 *
	 * @return 审核意见不超过50个字时为true
	 */
	private boolean ValidateData() {

		if (etReviewOpinionComment.getVisibility() == View.VISIBLE) {

			// reviewOpinion is only assigned here, so it holds the trimmed text from the last
			// check, or null if the field was never visible.
			reviewOpinion = etReviewOpinionComment.getText().toString().trim();
			if ((!TextUtils.isEmpty(reviewOpinion) || !"".equals(reviewOpinion) || reviewOpinion != null)) {
				// The limit equals I_MAX_TEXT; trimming can only shorten the text.
				if (reviewOpinion.length() > 50) {
					ToastUtil.showToast("审核意见输入字数不能超过50个字");
					return false;
				}
			}
		}
		return true;
	}


	private void postDataToService(boolean isSelect) {

		// Only one task at a time: while this field holds a task, further taps do nothing until a
		// callback clears it.
		if (mPostSiteAuditTask == null) {
			// Values are passed by position, so adding or reordering entries changes what the task
			// receives.
			List<Object> taskParams = new ArrayList<Object>();
			taskParams.add(joinCode);
			taskParams.add(userId);
			taskParams.add(userSerialNo);
			// userData is either the default "-1" or an int accepted in updateUserData.
			taskParams.add(Integer.parseInt(userData));//有效天数
			taskParams.add(rightCode);//查看权限

			if (isSelect) {
				taskParams.add(userGroupId);

			} else {
				taskParams.add("");
			}
			// -1 passes through as never chosen; a pick at index i sends i - 1, so index 0 (no
			// cluster) sends -1 and index 4 sends 3.
			if (groupRightCode == -1) {
				taskParams.add(groupRightCode);//用户分组权限
			} else {
				// This local hides the rightCode field, whose view code is already in the list.
				int rightCode = groupRightCode - 1;
				taskParams.add(rightCode);//用户分组权限
			}
			taskParams.add(opType);//是否绑定桩请求
			taskParams.add(bindState);//绑定桩状态

			taskParams.add(reviewOpinion);//绑定审核意见

			mPostSiteAuditTask =
					(PostSiteAuditTask)
							GetWebResult.getWebResultByCallBack(
									JoinSiteVerifyUserInfoActivity.this,
									GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT,
									taskParams,
									JoinSiteVerifyUserInfoActivity.this);
		}
	}


	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST taskId) {

	}


	@Override
	public void onFail(GetWebResult.TASK_ID_LIST taskId, String message) {

		// Shows the message, then cancels and clears an unfinished task so the next submit can
		// build a new one.
		Toast.makeText(JoinSiteVerifyUserInfoActivity.this, message, Toast.LENGTH_SHORT).show();
		if (null != mPostSiteAuditTask && mPostSiteAuditTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteAuditTask.cancel(true);
			mPostSiteAuditTask = null;
		}
	}


	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST taskId) {

		// Same clearing as onFail, with a fixed message.
		Toast.makeText(JoinSiteVerifyUserInfoActivity.this, "noweb", Toast.LENGTH_SHORT).show();
		if (null != mPostSiteAuditTask && mPostSiteAuditTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteAuditTask.cancel(true);
			mPostSiteAuditTask = null;
		}
	}


	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST taskId, String message) {

		// Same clearing as onFail.
		Toast.makeText(JoinSiteVerifyUserInfoActivity.this, message, Toast.LENGTH_SHORT).show();
		if (null != mPostSiteAuditTask && mPostSiteAuditTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteAuditTask.cancel(true);
			mPostSiteAuditTask = null;
		}
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST taskId) {
	}


	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST taskId, Object result) {
		// Only the audit task's result is handled; other task ids are ignored.
		if (taskId == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT) {
			Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();

			// Clears an unfinished task, as the failure callbacks do.
			if (null != mPostSiteAuditTask && mPostSiteAuditTask.getStatus() != AsyncTask.Status.FINISHED) {
				mPostSiteAuditTask.cancel(true);
				mPostSiteAuditTask = null;
			}

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Result code 1 with both positions lets the calling screen locate the reviewed
			// applicant.
			bundle.putInt("position", choosePosition);
			bundle.putInt("upposition", upposition);
			intent.putExtras(bundle);
			setResult(1, intent);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a request still running when the activity is destroyed; a cancelled AsyncTask
		// does not reach onPostExecute.
		if (null != mPostSiteAuditTask && mPostSiteAuditTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteAuditTask.cancel(true);
			mPostSiteAuditTask = null;
		}
	}

}
