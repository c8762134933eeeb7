/*
 * Lets a signed-in user write a feedback message of 5 to 100 characters, pick a category, send it,
 * and see how many feedback entries already exist. onCreate builds the views and starts a count
 * request. A submit tap runs the login check, then ValidateData, then postData, which fills the
 * shared body with FTypeCode and FContent. Both requests answer through the same TaskCallBack
 * methods, which tell them apart by task id. The task field is non-null only while a submission is
 * in flight, which blocks a second submit until onSuccess, onFail or onNoWeb clears it; tapping
 * the count opens FeedbackListActivity.
 */
package com.android.KnowingLife.xfxc.feedback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.MciHvFeedBackBody;
import com.android.KnowingLife.xfxc.task.PostHvFeedback;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,
		TaskCallBack {
	/**
	 * Pending submission; null means a new submission may start.
	 */
	private PostHvFeedback task;
	private ProgressDialog progressDialog;
	private MciHvFeedBackBody body;
	private ImageView back;
	private EditText editext;
	private RadioGroup feedback_RG;
	private RadioButton feedback_wtzx_RB, feedback_xtjs_RB, feedback_ywlx_RB,
			feedback_qita_RB;
	/**
	 * Category code sent with the feedback; it starts at 1 to match the option checked in
	 * initView.
	 */
	private int FTypeCode = 1;
	private TextView tis,// 字数的提示
			count;
	private String FContent;// 反馈内容
	private NormalTextDialog dialog;
	private Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		ExitApplication.getInstance().addOtherActivity(this);
		initView();

		getListCount();// 获取反馈数量

	}

	/**
	 * Maps the checked option to the code sent to the server: the first option gives 1, the second
	 * 2, the third 4, and any other id, including the last option, gives 3.
	 */
	RadioGroup.OnCheckedChangeListener FActiveTypeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == feedback_wtzx_RB.getId()) {
				FTypeCode = 1;
				feedback_wtzx_RB.setChecked(true);
			} else if (checkedId == feedback_xtjs_RB.getId()) {
				FTypeCode = 2;
				feedback_xtjs_RB.setChecked(true);

			} else if (checkedId == feedback_ywlx_RB.getId()) {
				FTypeCode = 4;
				feedback_ywlx_RB.setChecked(true);
			} else {
				FTypeCode = 3;
				feedback_qita_RB.setChecked(true);
			}
		}
	};

	private void initView() {
		body = new MciHvFeedBackBody();
		back = (ImageView) findViewById(R.id.feedback_back);
		back.setOnClickListener(this);
		feedback_RG = (RadioGroup) findViewById(R.id.feedback_RG);
		feedback_RG.setOnCheckedChangeListener(FActiveTypeListener);
		feedback_wtzx_RB = (RadioButton) findViewById(R.id.feedback_wtzx_RB);
		// Default category; FTypeCode is already 1 for it, so the result is the same whether or
		// not the group listener fires here.
		feedback_wtzx_RB.setChecked(true);
		feedback_xtjs_RB = (RadioButton) findViewById(R.id.feedback_xtjs_RB);
		feedback_ywlx_RB = (RadioButton) findViewById(R.id.feedback_ywlx_RB);
		feedback_qita_RB = (RadioButton) findViewById(R.id.feedback_qita_RB);

		editext = (EditText) findViewById(R.id.feedback_content); // 文本框内容
		tis = (TextView) findViewById(R.id.feedback_FContent_tv);

		// Keeps the counter label in step with the text and enforces the 100-character cap.
		editext.addTextChangedListener(new TextWatcher() {
			private boolean isEdit = true;
			private int selectionStart;
			private int selectionEnd;
			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the current length against the cap, e.g. 37 characters gives "37 / 100字".
				tis.setText(s.length() + " / " + 100 + "字");// 更新text
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = editext.getSelectionStart();
				selectionEnd = editext.getSelectionEnd();
				Log.i("gongbiao1", "" + selectionStart);
				// temp is the sequence captured in beforeTextChanged. When it is over the limit,
				// the range from one before the cursor to the selection end is deleted, which
				// removes the character just typed when the cursor sits after it. The shortened
				// text is then written back and the cursor position saved before the delete is
				// reapplied.
				if (temp.length() > 100) {
					ToastUtil.show(FeedbackActivity.this, "最多输入100个字");
					HideInputToken(editext);// 隐藏键盘
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					editext.setText(s);
					editext.setSelection(tempSelection);
				}
			}
		});
		btn = (Button) findViewById(R.id.feedback_Btn);
		btn.setOnClickListener(this);
		count = (TextView) findViewById(R.id.feedback_tv_num);// 有多少条反馈
		count.setOnClickListener(this);

	}

	/**
	 * Does nothing while a submission is pending, so repeated taps send one request. FContent must
	 * already be set by ValidateData, which onClick runs first, and the same body object is
	 * overwritten on each call.
	 */
	private void postData() {
		if (task == null) {
			progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
			progressDialog.setCanceledOnTouchOutside(true);
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			body.setFTypeCode(FTypeCode);
			body.setFContent(FContent);
			objList.add(body);
			// The returned task is kept so the callbacks can cancel it and reopen submission.
			task = (PostHvFeedback) GetWebResult.getWebResultByCallBack(this,
					TASK_ID_LIST.METHOD_Post_HvFeedback_TASK, objList, this);
		}
	}

	/**
	 * @Description:获取反馈的列表的数量
	 */

	private void getListCount() {

		// Sends an empty parameter list and keeps no task reference; the answer arrives in
		// onSuccess under METHOD_GET_FEEDBACK_COUNT_TASK.
		List<Object> objList = new ArrayList<Object>();
		GetWebResult.getWebResultByCallBack(this,
				TASK_ID_LIST.METHOD_GET_FEEDBACK_COUNT_TASK, objList, this);
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// 提交反馈的结果
		if (task_id == TASK_ID_LIST.METHOD_Post_HvFeedback_TASK) {
			// Submission finished: drop the dialog and the task so the button works again.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (task != null) {
				task.cancel(true);
				task = null;
			}
			// The submit task reports a Boolean. Only true closes the screen; false leaves the
			// text in place for another try.
			boolean result = (Boolean) retObject;
			if (result) {
				ToastUtil.show(this, "提交成功");
				finish();
			}
		}
		// 获取反馈数量
		if (task_id == TASK_ID_LIST.METHOD_GET_FEEDBACK_COUNT_TASK) {
			// The count arrives as a string and is coloured by replacing its text inside the
			// sentence, e.g. "12" becomes "已有 <font color='#0c80e8'>12</font> 条反馈". replaceAll
			// treats num as a pattern and replaces every match in the sentence.
			String num = (String) retObject;
			String text = "已有 " + num + " 条反馈";
			count.setText(Html.fromHtml(
					text.replaceAll(num, "<font color='#0c80e8'>" + num
							+ "</font>")));
		}
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {

	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Clears the pending state for either request so the user can submit again; no message is
		// shown here.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {

		// Shows the no-network tip, then resets the pending state the same way onFail does.
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	private boolean ValidateData() {// 数据验证
		boolean valid = false;
		FContent = editext.getText().toString();
		// Rejects empty or whitespace-only input: "".endsWith(x) is true only when x is empty, so
		// it catches text that trims to nothing. Input that passes but is shorter than 5
		// characters after trimming, e.g. "abc", gets the 5-to-100 message. FContent keeps the
		// untrimmed text, and that is what postData sends.
		if (TextUtils.isEmpty(FContent) || FContent.trim() == null
				|| "".endsWith(FContent.trim())) {

			ToastUtil.showToast("请提出有效的问题或建议");
		} else {
			if (FContent.trim().length() < 5) {
				ToastUtil.showToast("请输入5到100字");
			} else {
				valid = true;
			}
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			// Hides the soft keyboard before leaving, but only when the window has a decor view.
			View views = getWindow().peekDecorView();
			if (views != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.feedback_Btn:
			// Login is checked before validation, so a signed-out user sees only the login prompt.
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
				return;
			}
			if (ValidateData()) {
				postData();
			}
			break;
		case R.id.feedback_tv_num:
			Intent intent = new Intent(FeedbackActivity.this,
					FeedbackListActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Offers to open LoginActivity, while cancelling only closes the dialog. The dialog is kept in
	 * a field so the listener can dismiss it.
	 */
	private void showIsLoginDialog() {
		dialog = new NormalTextDialog(FeedbackActivity.this, "提示",
				R.style.MyDialog, getString(R.string.unlogin_toast), "登录",
				"取消", new DialogListener() {

					@Override
					public void onPositive() {
						Intent i = new Intent(FeedbackActivity.this,
								LoginActivity.class);
						startActivity(i);
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param view 持有键盘焦点的视图
	 */
	public void HideInputToken(View view) {
		// Requests the keyboard for the view, then hides it using that view's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
