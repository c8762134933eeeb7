/*
 * Shows a paged list of remarks for one project inside a WebView loaded from a bundled HTML page,
 * and lets a logged-in user post a remark or a reply. When the page finishes loading,
 * GetRemarkList asks for up to PAGER_SIZE remarks after the cursor GetCcRemarkListlastGetTime.
 * onSuccess pushes the JSON into the page through javascript: URLs and moves the cursor to the
 * last item's time. The page asks for more through the "noticejs" bridge. A successful post resets
 * the cursor and reloads the page, so paging restarts from the first page. The fields
 * mccRemarkListTask and mccRemarkTask act as in-flight guards, cleared in onSuccess, onFail and
 * onNoWeb, while replyid and fromcommectreply carry the reply target from the bridge's
 * commentreply to submitComment.
 */
package com.android.KnowingLife.xfxc.commodity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRemark;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.thirdpart.ccp.AppPanel;
import com.android.KnowingLife.thirdpart.ccp.CCPEditText;
import com.android.KnowingLife.thirdpart.ccp.EmojiGrid;
import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.commodity.task.GetHvRemarkListTask;
import com.android.KnowingLife.xfxc.commodity.task.PostHvRemarkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：评论列表页面
 */
@SuppressWarnings("deprecation")
public class CommodityDetailRemarkListActivity extends BaseActivity implements
		View.OnClickListener, EmojiGrid.OnEmojiItemClickListener,TaskCallBack{


	/**
	 * Sent as the page size, and compared with the returned count to tell the page whether more
	 * may follow: a full page of 20 gives loading(true), 13 gives loading(false).
	 */
	private static final int PAGER_SIZE = 20;

	/**
	 * Static output slot for replaceFormat: each recursion level writes it, so the outermost call
	 * returns whatever the deepest level assigned last.
	 */
	private static String result;
	/**
	 * Id of the remark being answered, or "" for a top-level remark; static, so it is shared by
	 * every instance of this activity.
	 */
	private static String replyid = "";
	/**
	 * Rebuilt from resources on every isContain call; arrayList holds the bracket codes that are
	 * searched.
	 */
	private static List<String> arrayList = new ArrayList<String>();
	private static List<String> emojiList = new ArrayList<String>();

	/**
	 * 1 focuses the text field and hides the panel, 2 hides the emoji panel, 3 shows it; written
	 * by setMode.
	 */
	private int mode;// 表情与输入框切换的通信模式

	private InputMethodManager mInputMethodManager;// 输入

	// 评论列表
	private WebView remarklist_webview ;
	
	//评论背景
	private EditText remarklist_comment_rdt_write_comment;
	/**
	 * Collapsed bar holding the read-only write field; it and projectdetail_rl_add_comment are
	 * shown alternately.
	 */
	private LinearLayout remarklist_comment_function_bar;//输入框背景
	private LinearLayout projectdetail_rl_add_comment;
	
	//开关
	private ImageView projectdetail_comment_is_open;// 开关

	private ImageView projectdetail_comment_ib_face;// 表情

	private CCPEditText projectdetail_et_comment;
	/**
	 * Emoji panel whose clicks come back through onEmojiItemClick and onEmojiDelClick.
	 */
	private AppPanel projectdetail_chatting_app_panel;// 表情layout
	
	//评论提交
	private ImageView projectdetail_add_comment_submit;

	/**
	 * Non-null while a list request is outstanding; GetRemarkList does nothing while it is set.
	 */
	private GetHvRemarkListTask mccRemarkListTask;
	/**
	 * Non-null while a post is outstanding; submitComment does nothing while it is set.
	 */
	private PostHvRemarkTask mccRemarkTask;

	/**
	 * Shown only by submitComment; dismissed in onFail, onNoWeb and the post branch of onSuccess.
	 */
	private ProgressDialog progressDialog;

	private List<MciMediaNoticeRemark> remarklist;

	/**
	 * Paging cursor: the FTime of the last remark received, "" before the first page and again
	 * after a successful post.
	 */
	String GetCcRemarkListlastGetTime = "";

	/**
	 * 描述：封装intent取出的值 .
	 */
	private String projectID;
	private String title;
	/**
	 * Date part only, after initData cuts everything from the first space.
	 */
	private String FPubTime;
	private String FSName;
	@SuppressWarnings("unused")
	private int FUID;// 用户id


	/**
	 * initData must run before initView, because setWebView starts the page load whose finish
	 * callback sends projectID; setContentView must come first so findViewById finds the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addOtherActivity(this);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.project_detail_remarklist_layout);
		initData();
		initView();
	}

	/**
	 * 描述：获取intent传入的值 .
	 */
	private void initData() {
		title = getIntent().getStringExtra("title");// 標題
		FPubTime = getIntent().getStringExtra("pubtime");
		// A value "A B" becomes "A", a value without a space is kept whole, and a missing one gets
		// the fixed default.
		if (FPubTime != null) {
			int indexOf = FPubTime.indexOf(" ");
			FPubTime = indexOf >= 0 ? FPubTime.substring(0, indexOf) : FPubTime;
		} else {
			FPubTime = "2015-01-01";
		}

		FSName = getIntent().getStringExtra("uname");
		if (FSName == null) {
			// Blank placeholder, so the header template never formats a null name.
			FSName = "    ";
		}
		// -1 when the extra is absent.
		FUID = getIntent().getIntExtra("uid", -1);// 發表人id
		projectID = getIntent().getStringExtra("projectID");

	}

	/**
	 * 界面绑定
	 */
	private void initView() {
		EmoticonUtil.initEmoji();
		ImageView remarklist_back = (ImageView) findViewById(R.id.remarklist_back);/// 返回
		remarklist_back.setOnClickListener(this);
		
		
		ImageView remarklist_comment_img_back = (ImageView) findViewById(R.id.remarklist_comment_img_back);/// 返回
		remarklist_comment_img_back.setOnClickListener(this);

		remarklist_comment_rdt_write_comment = (EditText) findViewById(R.id.remarklist_comment_rdt_write_comment);
		// Not focusable, so tapping it only fires onClick, which swaps in the real input row.
		remarklist_comment_rdt_write_comment.setFocusable(false);
		remarklist_comment_rdt_write_comment.setOnClickListener(this);

		remarklist_comment_function_bar = (LinearLayout) findViewById(R.id.remarklist_comment_function_bar);
		projectdetail_rl_add_comment= (LinearLayout) findViewById(R.id.projectdetail_rl_add_comment);
		//开关
		projectdetail_comment_is_open = (ImageView) findViewById(R.id.projectdetail_comment_is_open);
		projectdetail_comment_is_open.setImageResource(R.drawable.icon_chat_open_n);
		projectdetail_comment_is_open.setOnClickListener(this);
		//表情打开/关闭
		projectdetail_comment_ib_face = (ImageView) findViewById(R.id.projectdetail_comment_ib_face);
		projectdetail_comment_ib_face.setImageResource(R.drawable.icon_chat_face_n);
		projectdetail_comment_ib_face.setOnClickListener(this);
		//编辑框
		projectdetail_et_comment = (CCPEditText) findViewById(R.id.projectdetail_et_comment);
		// Losing focus collapses the input row back to the function bar.
		projectdetail_et_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					projectdetail_rl_add_comment.setVisibility(View.GONE);
					remarklist_comment_function_bar.setVisibility(View.VISIBLE);
				}
			}
		});
		//表情panel
		projectdetail_chatting_app_panel = (AppPanel) findViewById(R.id.projectdetail_chatting_app_panel);
		projectdetail_chatting_app_panel.setOnEmojiItemClickListener(this);
		//提交按钮
		projectdetail_add_comment_submit = (ImageView) findViewById(R.id.projectdetail_add_comment_submit);
		projectdetail_add_comment_submit.setOnClickListener(this);
		//评论列表
		remarklist_webview = (WebView) findViewById(R.id.remarklist_webview);
		// Called last: the page-finished callback it installs sends the first list request.
		setWebView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.remarklist_back: //返回
        case R.id.remarklist_comment_img_back: //返回
			// peekDecorView returns null when the window has no decor yet; only then is hiding the
			// keyboard skipped.
			View views = getWindow().peekDecorView();
			if (views != null) {
				InputMethodManager inputmanger=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.remarklist_comment_rdt_write_comment:	
			// Logged-out users get the login dialog, and the input row stays hidden.
			if(!UserUtil.isUserLogin()){
				showIsLoginDialog();
				break;
			}
			// Tapping the plain write box starts a top-level remark, so any reply target left by
			// commentreply is cleared.
			fromcommectreply = false;
			replyid ="";
			
			remarklist_comment_function_bar.setVisibility(View.GONE);
			projectdetail_rl_add_comment.setVisibility(View.VISIBLE);

			projectdetail_et_comment.requestFocus();

			InputMethodManager imm = (InputMethodManager) projectdetail_et_comment.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state, so it shows the keyboard only if it was
			// hidden.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			
			break;
		case R.id.projectdetail_comment_is_open://开关
			// Flips the flag and its icon; submitComment sends the negated flag as the fourth
			// parameter.
			if(commentIsOpen){
				projectdetail_comment_is_open.setImageResource(R.drawable.icon_chat_lz_n);
				commentIsOpen = false;
			}else{
				projectdetail_comment_is_open.setImageResource(R.drawable.icon_chat_open_n);
				commentIsOpen = true;
			}
			break;
		case R.id.projectdetail_comment_ib_face:
			// A visible panel gives mode 2 (hide), a hidden one gives mode 3 (show); either way
			// the keyboard is hidden because isNeedInput is false.
			setMode(projectdetail_chatting_app_panel.isPanelVisible() ? 2 : 3, false);
			break;
		case R.id.projectdetail_add_comment_submit:
			// Both branches pass replyid, so reply and top-level posts differ only by whether
			// replyid is empty.
			if(fromcommectreply){
				submitComment(replyid);
			}else{
				submitComment(replyid);
			}
			break;
		default:
			break;
		}
	}

	// 点击事件中输入框点击事件是否需要登陆
	private NormalTextDialog dialog;

	/**
	 * 描述：判断是否需要登陆
	 */
	private void showIsLoginDialog() {
		// The positive button opens LoginActivity; the negative one dismisses the dialog.
		dialog = new NormalTextDialog(this, "提示",R.style.MyDialog,getString(R.string.unlogin_toast), "登录", "取消",
				new DialogListener() {

					@Override
					public void onPositive() {
						//进行跳转页面
						Intent i = new Intent(CommodityDetailRemarkListActivity.this, LoginActivity.class);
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
	 * Starts true, which matches the open icon set in initView.
	 */
	private boolean commentIsOpen = true;
	
	/**
	 * True when the latest list page had items, false when it was empty.
	 */
	private boolean hasComment = false;
	// 评论提交
	private void submitComment(String replyId) {
		String replayContent = projectdetail_et_comment.getText().toString();
		Log.e("sh", "submitComment():" + replayContent);
		// Empty or whitespace-only text is refused. The 200-character limit is checked on the raw
		// text before emoji conversion, so 201 characters are rejected.
		if (replayContent.trim().isEmpty()) {
			ToastUtil.showToast("内容不能为空！");
		} else if (replayContent.length() > 200) {
			ToastUtil.showToast("限200字以内！");

		} else {
			// A post already in flight blocks further submits until it finishes or is cancelled.
			if (mccRemarkTask == null) {
				progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
				WebHttpPost.initWebData(this);
				// Parameter order: project id, reply id ("" for top level), text with emoji codes
				// converted, then !commentIsOpen.
				List<Object> objList = new ArrayList<Object>();
				objList.add(projectID);
				objList.add(replyId);
				objList.add(replaceFormat(replayContent));
				objList.add(!commentIsOpen);
				mccRemarkTask = (PostHvRemarkTask) GetWebResult
						.getWebResultByCallBack(
								this,
								GetWebResult.TASK_ID_LIST.METHOD_POST_HVREMARK_TASK,
								objList, this);
			}
		}
	}
////////**************设置表情*******************/////////////////////////////////

	/**
	 * 
	 * 描述：切换到不同的屏幕显示模式
	 * <p>
	 * 包括功能面板
	 * 
	 * @param mode
	 * @param isNeedInput
	 */
	public void setMode(int mode, boolean isNeedInput) {
		this.mode = mode;
		switch (mode) {
		case 1:
			projectdetail_et_comment.requestFocus();
			resetChatFooter(false);
			break;
		case 2:
			resetChatFooter(true);
			break;
		case 3:
			resetChatFooter(true, true);
			break;
		}
		// Runs after the footer change, so the keyboard state follows the mode chosen.
		if (isNeedInput) {
			mInputMethodManager.showSoftInput(projectdetail_et_comment, 0);
		} else {
			mInputMethodManager.hideSoftInputFromWindow(
					projectdetail_et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	private void resetChatFooter(boolean isThirdPart) {
		resetChatFooter(isThirdPart, false);
	}

	/**
	 * isThirdPart false only hides the panel. True with isTools switches to the default panel,
	 * shows it and sets the pressed face icon. True alone hides the panel and restores the normal
	 * icon.
	 */
	private void resetChatFooter(boolean isThirdPart, boolean isTools) {
		if (!isThirdPart) {
			projectdetail_chatting_app_panel.setPanelGone();
		} else if (isTools) {
			projectdetail_comment_ib_face
					.setImageResource(R.drawable.icon_chat_face_p);
			projectdetail_chatting_app_panel
					.swicthToPanel(AppPanel.APP_PANEL_NAME_DEFAULT);
			projectdetail_chatting_app_panel.setVisibility(View.VISIBLE);
		} else {
			projectdetail_comment_ib_face
					.setImageResource(R.drawable.icon_chat_face_n);
			projectdetail_chatting_app_panel.setPanelGone();
			projectdetail_chatting_app_panel.setVisibility(View.GONE);
		}
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Takes the first "[...]" token. If its inner text is a known code at index i, every copy of
	 * that token is replaced with StringUtil.getEmojiString(i + 1), and the call recurses on the
	 * result. Example: "hi [a]" with "a" at index 0 becomes "hi " plus getEmojiString(1).
	 * Conversion stops at the first unknown token, so "[x][a]" with x unknown comes back
	 * unchanged.
	 */
	private static String replaceFormat(String msg) {
		int pStart = msg.indexOf("[");
		int pEnd = msg.indexOf("]", pStart);

		if (pStart >= 0 && pEnd >= 0) {
			String tmp0 = msg.substring(pStart, pEnd + 1);
			String tmp1 = msg.substring(pStart + 1, pEnd);
			int index = isContain(tmp1);
			if (index > -1) {
				result = msg.replace(tmp0, StringUtil.getEmojiString(index + 1));
				replaceFormat(result);
			} else {
				result = msg;
			}
		} else {
			result = msg;
		}
		return result;
	}

	/**
	 * Returns the position of tmp among the arr_emoji_text codes, or -1; both resource arrays are
	 * reloaded on every call.
	 */
	private static int isContain(String tmp) {
		String[] arrEmoji = KLApplication
				.getInstance().getResources()
				.getStringArray(R.array.arr_emoji_text);
		String[] arrEmojiText = KLApplication
				.getInstance().getResources()
				.getStringArray(R.array.arr_emoji);
		arrayList.clear();
		emojiList.clear();
		for (int i = 0; i < arrEmoji.length; i++) {
			arrayList.add(arrEmoji[i]);
		}
		for (int i = 0; i < arrEmojiText.length; i++) {
			emojiList.add(arrEmojiText[i]);
		}

		String str;
		for (int i = 0; i < arrayList.size(); i++) {
			str = arrayList.get(i);
			if (str.equals(tmp))
				return i;
		}
		return -1;
	}

	/**
	 * emoji item点击事件
	 * 
	 * @param emojiid
	 *            emoji item id
	 * @param emojiName
	 *            emoji item name
	 */
	@Override
	public void onEmojiItemClick(int emojiid, String emojiName) {
		// Inserts the chosen emoji through CCPEditText's own method rather than plain setText.
		projectdetail_et_comment.setEmojiText(emojiName);
	}

	/**
	 * 描述：点击EmojiGrid的删除按钮
	 */
	@Override
	public void onEmojiDelClick() {
		// A down then an up DEL key event through the input connection deletes one unit, just as a
		// keyboard backspace does.
		projectdetail_et_comment.getInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		projectdetail_et_comment.getInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setWebView() {

		// JavaScript must be on for the page to call the "noticejs" bridge. The interface is added
		// before loadUrl so it is present when the page loads.
		WebSettings webSettings = remarklist_webview.getSettings();

		// 使用JavaScript
		webSettings.setJavaScriptEnabled(true);
		// Default encoding for page content that does not declare its own.
		webSettings.setDefaultTextEncodingName("gb2312");

		// 使用加载Js类

		remarklist_webview.addJavascriptInterface(new runJavaScript(), "noticejs");// 把本地对象绑定到js的全局对象上。

		// 加载页面
		remarklist_webview.loadUrl("file:///android_asset/notice/comment.html");
		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs on every load, including reload() after a post, which then fetches from the
				// first page because the cursor was reset.
				GetRemarkList();

			}

		};

		remarklist_webview.setWebViewClient(wvc);

	}

	private String topTitle;
	{
		// Header object for initComment_new, with four %s slots: title, publish date, name and
		// remark count; set in an instance initializer, so it is ready before onCreate.
		topTitle = "{FTitle:\"%s\",FPubTime:\"%s\",FSName:\"%s\",FRemarkCount:\"%s\"}";

	}

	/**
	 * True after commentreply sets a reply target; cleared when the plain write box is tapped.
	 */
	private boolean fromcommectreply = false;// 判断是否从评论回复来的

	// 转义拼入 javascript: 语句中的字符串
	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 描述：向服务器请求数据 .
	 */
	private void GetRemarkList() {
		// Only one list request runs at a time. The field is cleared on success, failure or no
		// network, which allows the next request.
		if (mccRemarkListTask == null) {
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(projectID);
			// Parameter order: project id, page size, then the cursor ("" for the first page).
			objList.add(PAGER_SIZE);// 每页加载几条
			objList.add(GetCcRemarkListlastGetTime);
			mccRemarkListTask = (GetHvRemarkListTask) GetWebResult
					.getWebResultByCallBack(
							this,
							GetWebResult.TASK_ID_LIST.METHOD_GET_GETHVREMARKLIST_TASK,
							objList, this);
		}

	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Clears only the guard of the task that failed, so the other request type stays blocked
		// if it is still running.
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		if ((progressDialog != null) && (progressDialog.isShowing() == true)) {
			progressDialog.dismiss();
		}
		if (task_id == TASK_ID_LIST.METHOD_GET_GETHVREMARKLIST_TASK) {
			mccRemarkListTask = null;
		} else if (task_id == TASK_ID_LIST.METHOD_POST_HVREMARK_TASK) {
			mccRemarkTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {

		Toast.makeText(this,
				getString(R.string.task_no_web_tip), Toast.LENGTH_LONG)
				.show();
		if ((progressDialog != null) && (progressDialog.isShowing() == true)) {
			progressDialog.dismiss();
		}
		// Whatever task_id is given, both tasks are cancelled and both guards cleared.
		if (mccRemarkListTask != null) {
			mccRemarkListTask.cancel(true);
			mccRemarkListTask = null;
		}
		if (mccRemarkTask != null) {
			mccRemarkTask.cancel(true);
			mccRemarkTask = null;
		}

	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if (task_id == TASK_ID_LIST.METHOD_GET_GETHVREMARKLIST_TASK) {
			// Cast without a check: the list task is assumed to return a List of
			// MciMediaNoticeRemark, or null.
			this.remarklist = (List<MciMediaNoticeRemark>) retObject;
			if (this.remarklist != null && this.remarklist.size() != 0) {

				Log.e("yyyy",
						"javascript:initComment_new("
								+ JsonUtil.toJson(this.remarklist)
								+ ",true,true,"
								+ String.format(topTitle, title, FPubTime,
								FSName, this.remarklist.size()) + ")");

				// A non-empty cursor means a later page, which passes false as the third argument;
				// the first page passes true.
				if (GetCcRemarkListlastGetTime != null && !GetCcRemarkListlastGetTime.isEmpty()) {
	
					remarklist_webview.loadUrl("javascript:initComment_new("
							+ JsonUtil.toJson(this.remarklist).replace("%", "\\u0025")
							+ ",true,false,"
							+ String.format(topTitle, escapeJs(title), escapeJs(FPubTime), escapeJs(FSName),

							this.remarklist.size()) + ")");
				} else {

					remarklist_webview.loadUrl("javascript:initComment_new("
							+ JsonUtil.toJson(this.remarklist).replace("%", "\\u0025")
							+ ",true,true,"
							+ String.format(topTitle, escapeJs(title), escapeJs(FPubTime), escapeJs(FSName),

							this.remarklist.size()) + ")");
				}
				remarklist_webview.loadUrl("javascript:loading("
						+ (this.remarklist.size() == PAGER_SIZE) + ")");

				// hasComment is set only after both script calls have been issued.
				hasComment = true;

				// The cursor moves only when the last item has a time; otherwise the old cursor
				// stays and the next request repeats the same position.
				if (remarklist.get(remarklist.size() - 1).getFTime() != null) {
					GetCcRemarkListlastGetTime = remarklist
							.get(remarklist.size() - 1).getFTime();
				}
			} else {
				// An empty page sends an empty array without the header object.
				remarklist_webview.loadUrl("javascript:initComment_new([],true,true)");
				hasComment = false;
			}
			// Clearing the guard lets the page's next loadedmore call send a new request.
			if (mccRemarkListTask != null) {
				mccRemarkListTask.cancel(true);
				mccRemarkListTask = null;
			}

		}
		if (task_id == TASK_ID_LIST.METHOD_POST_HVREMARK_TASK) {
			ToastUtil.show(CommodityDetailRemarkListActivity.this, "评论成功");
			// After a post, the text is cleared, the input row is hidden and the keyboard toggled;
			// the cursor is then reset and the page reloaded, so the list is rebuilt from the
			// first page.
			projectdetail_et_comment.setText(null);
			projectdetail_rl_add_comment.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			GetCcRemarkListlastGetTime = "";
			remarklist_webview.reload();
			if ((progressDialog != null) && (progressDialog.isShowing() == true)) {
				progressDialog.dismiss();
			}
			if (mccRemarkTask != null) {
				mccRemarkTask.cancel(true);
				mccRemarkTask = null;
			}
		}

	}

	/***********************************************************/

	final class runJavaScript {
		/**
		 * Reply target's user id, written on the bridge thread and read later in the posted
		 * Runnable.
		 */
		int fuid;

		public runJavaScript() {
		}

		@JavascriptInterface
		public void loadedmore() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					GetRemarkList();

				}
			});
		}

		/**
		 * 显示回复的功能
		 * 
		 * @param replyNrid
		 *            回复的id
		 * @param uid
		 *            用户id
		 * @param name
		 *            用户名字
		 */
		@JavascriptInterface
		public void commentreply(String replyNrid, String uid, String name,
				String id, String nid) {
			// The id may arrive as a decimal string such as "15.0", which is cut to "15". A
			// non-numeric id makes Integer.valueOf throw NumberFormatException.
			int indexOf = uid.indexOf(".");
			String uidStr = "";
			if (indexOf != -1) {
				uidStr = uid.substring(0, indexOf);
				fuid = Integer.valueOf(uidStr);
			} else {
				fuid = Integer.valueOf(uid);
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					String content = "";
					// Replying to one's own remark is refused before the login check. Otherwise
					// the reply id and a hint naming the target are set, and the input row is
					// opened as in onClick.
					if (fuid == UserUtil.getFUID()) {
						ToastUtil.show(CommodityDetailRemarkListActivity.this, "不能回复自己");
					} else {
						if(!UserUtil.isUserLogin()){
							showIsLoginDialog();
						}else{
						content = "回复 ：" + name;
						fromcommectreply = true;
						replyid = replyNrid;
						remarklist_comment_function_bar.setVisibility(View.GONE);
						projectdetail_rl_add_comment.setVisibility(View.VISIBLE);
						projectdetail_et_comment.setHint(content);
						projectdetail_et_comment.requestFocus();

						InputMethodManager m = (InputMethodManager) projectdetail_et_comment.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}}
				}
			});
		}

	}

}
