/*
 * Lets the user write a comment on a member, give a star score and an optional non-negative
 * whole-number average, then posts them to the server. initView wires the widgets: a live
 * character counter, a score label that follows the rating bar, a clear button, and a post button
 * that validates input before calling postSiteMemberComment. That method shows a progress dialog
 * and starts a web task. The task's TaskCallBack methods dismiss the dialog and drop the task
 * reference on failure. On success they set static flags on XFXCSiteMemberDetailInfoActivity and
 * SiteMemberCommentActivity, then close the screen.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRemarkTask;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.entity.ClearEditText;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 内部成员提交内部成员评论类
 */
public class SiteMemberPostCommentActivity extends BaseActivity implements TaskCallBack{
	private ImageButton mBtnBack;
	private EditText etComment;
	private TextView txtRemain;
	private ClearEditText etAverage;
	private RatingBar rbScore;
	private TextView txtScore;
	private ImageView imgClear;
	private Button btnPostComment;
	
	//参数
	private int I_MIN_TEXT = 10 ;
	/**
	 * Enforced by the LengthFilter on the comment field and shown as the counter's denominator;
	 * I_MIN_TEXT is checked only when the post button is tapped.
	 */
	private int I_MAX_TEXT = 200;
	
	//intent带过来的内部成员信息
	private SiteMemberDetail mbDetailItem;
	
	//点击 发布 弹出的进度框
	private ProgressDialog progressDialog ;
	
	//网络访问线程
	private PostSiteMemberRemarkTask mPostSiteMemberRemarkTask;
	
	//Intent 传递类标识
	public static final String SHOW_SITE_MEMBER_POST_COMMENT = "site_member_post_comment_activity_show";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_member_postcomment_layout);
		// The member passed by the caller under SHOW_SITE_MEMBER_POST_COMMENT;
		// postSiteMemberComment reads its FSMID, so the extra must be present.
		mbDetailItem = (SiteMemberDetail) getIntent().getSerializableExtra(SHOW_SITE_MEMBER_POST_COMMENT);
		initView();
	}

	//页面初始化
	private void initView() {
		mBtnBack = (ImageButton) findViewById(R.id.site_member_postcomment_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideIMM();
				finish();
			}
		});
		
		etComment = (EditText) findViewById(R.id.site_member_postcomment_et_comment_msg);
		// Input is cut at I_MAX_TEXT characters, so the counter never shows more than 200/200.
		InputFilter.LengthFilter[] filters={new InputFilter.LengthFilter(I_MAX_TEXT)};
		etComment.setFilters(filters);
		
		txtRemain = (TextView) findViewById(R.id.site_member_postcomment_tv_remain);
		etComment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counter text is the current length over the maximum; for example, 37 characters
				// shows "37/200".
				txtRemain.setText(new StringBuilder().append(s.length()).append("/").append(I_MAX_TEXT).toString());
				// Red at exactly 200 and gray from 1 to 199; at length 0 neither branch runs and
				// the previous color stays.
				if (s.length() == I_MAX_TEXT) {
					txtRemain.setTextColor(Color.RED);
				} else if(s.length() < I_MAX_TEXT && s.length() > 0){
					txtRemain.setTextColor(SiteMemberPostCommentActivity.this.getResources().getColor(R.color.text_color_gray));
				}
			}
		});
		
		etAverage = (ClearEditText) findViewById(R.id.site_member_postcomment_et_average);
		
		
		rbScore = (RatingBar) findViewById(R.id.site_member_postcomment_rb_rating);
		txtScore = (TextView) findViewById(R.id.site_member_postcomment_tv_score);
		rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The rating is truncated to an int, so 3.5 stars shows "3分".
				txtScore.setText(new StringBuilder().append((int)rating).append("分").toString());
			}
		});
		imgClear = (ImageView) findViewById(R.id.site_member_postcomment_clear);

		imgClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//清空留言
				etComment.setText("");
			}
		});
	
		btnPostComment = (Button) findViewById(R.id.site_member_postcomment_btn);
		btnPostComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideIMM();	
				// Length is counted without trimming, so whitespace counts toward the 10-character
				// minimum.
				if (etComment.getText().toString().length() < I_MIN_TEXT) {
					etComment.setError(getString(R.string.string_input_err));
				} else if (!etAverage.getText().toString().equals("")) {
					
					// An empty average is accepted and sent as 0. A non-empty one must pass
					// StringUtil.isNumeric, fit an int and be at least 0.
					if (StringUtil.isNumeric(etAverage.getText().toString().trim()) && etAverage.getText().toString().trim().length() < 10 && Integer.valueOf(etAverage.getText().toString().trim()) >= 0) {
						postSiteMemberComment();
					} else {
						// Focus returns to the average field so the rejected value can be edited.
						etAverage.requestFocus();
						Toast.makeText(SiteMemberPostCommentActivity.this,R.string.string_err_input_var_average,Toast.LENGTH_SHORT).show();
					}
				} else {
					postSiteMemberComment();
				}
			}
		});
	}
	
	/**
	 * 网络访问，提交评论
	 */
	private void postSiteMemberComment() {
		// Shown before the task check; onTaskEnd, onFail and onNoWeb dismiss it.
		progressDialog = ProgressDialog.show(this, null,"正在提交...");
		if(mPostSiteMemberRemarkTask == null){
			int average = 0;
			// Parsed again here. When the value is non-empty, the post button has already checked
			// that it is numeric, under 10 characters and not negative.
			if (!etAverage.getText().toString().trim().equals("")) {
				average = Integer.valueOf(etAverage.getText().toString().trim());
				
			}
			WebHttpPost.initWebData(this);
			List<Object> objList =  new ArrayList<Object>();
			// Order read by the remark task: member id, comment text, integer score, average.
			objList.add(mbDetailItem.getFSMID());
			objList.add(etComment.getText().toString());
			// Truncated score; for example, 4.5 stars posts 4.
			objList.add((int)rbScore.getRating());
			objList.add(average);
			
			mPostSiteMemberRemarkTask = (PostSiteMemberRemarkTask) GetWebResult.getWebResultByCallBack(
					SiteMemberPostCommentActivity.this,
					GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREMARK_TASK,
					objList,
					SiteMemberPostCommentActivity.this);
		}
	}
	
	
	//软键盘收回
	private void hideIMM() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etAverage.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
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
		// progressDialog is assigned in postSiteMemberComment, which runs before any task callback
		// can arrive.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Clearing the reference lets the next tap on the post button start a new task.
		if (mPostSiteMemberRemarkTask != null
				&& mPostSiteMemberRemarkTask.getStatus() != Status.FINISHED) {
			mPostSiteMemberRemarkTask.cancel(true);
			mPostSiteMemberRemarkTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST taskId) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (mPostSiteMemberRemarkTask != null
				&& mPostSiteMemberRemarkTask.getStatus() != Status.FINISHED) {
			mPostSiteMemberRemarkTask.cancel(true);
			mPostSiteMemberRemarkTask = null;
		}
		
	}

	@Override
	public void onPasswordError(TASK_ID_LIST taskId, String errMsg) {
		
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST taskId) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void onSuccess(TASK_ID_LIST taskId, Object object) {
		if (taskId == TASK_ID_LIST.METHOD_POST_SITE_MEMBERREMARK_TASK) {

			if (mPostSiteMemberRemarkTask != null && mPostSiteMemberRemarkTask.getStatus() != Status.FINISHED){
				mPostSiteMemberRemarkTask.cancel(true);
				mPostSiteMemberRemarkTask = null;
			}
			Toast.makeText(this, getString(R.string.string_post_comment_suc), Toast.LENGTH_LONG).show();
		
			// Static flags are raised on the detail and comment screens before this screen closes.
			XFXCSiteMemberDetailInfoActivity.isFIsRemark = true;
			SiteMemberCommentActivity.isFIsRemark = true;
			SiteMemberCommentActivity.isFirstGet = true;
			this.finish();
		}
	}
}
