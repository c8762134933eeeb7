/*
 * Shows the remarks of one item, passed in the launching intent under "data", in a WebView that
 * renders a bundled comment page and calls back into Java through a bridge named noticejs. Each
 * finished page load requests up to 20 remarks keyed by a time cursor; the success callback pushes
 * the list into the page's script and advances the cursor, and the page's loadedmore call fetches
 * the next batch. Writing a comment or a reply opens an input row with an emoji panel, and a post
 * converts [name] tokens to emoji. On a successful post the cursor is reset and the page reloaded,
 * so the list restarts from its first batch. Each of the two tasks is held in a field that blocks
 * a second request of its kind until a callback clears it.
 */
package com.android.KnowingLife.xfxc.xyrecommend;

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

import com.android.KnowingLife.component.BusinessAssist.task.GetCcRemarkListTask;
import com.android.KnowingLife.component.BusinessAssist.task.PostCcRemarkTask;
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
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.xyrecommend.bean.MciHvTourInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, emoji-panel and web-task listener, so every async result arrives through
 * onSuccess, onFail or onNoWeb and is told apart by task id.
 */
public class RecommentDetailRemarkListActivity extends BaseActivity implements
		View.OnClickListener, EmojiGrid.OnEmojiItemClickListener,TaskCallBack {
	/**
	 * Batch size for each remark request; it also decides whether the page is told more may
	 * follow, and through code it doubles as the result code returned to the details screen.
	 */
	private static final int PAGER_SIZE = 20;
	private String FPubTime,title;
	private String FSName;
	private int FUID;

	private String projectID;
	/**
	 * Paging cursor sent with each list request: empty asks for the first batch, otherwise it
	 * holds the FTime of the last remark received.
	 */
	String GetCcRemarkListlastGetTime = "";
	/**
	 * Toggled by the lock icon; its negation is sent as the fourth post argument, so by default
	 * false is posted.
	 */
	private boolean commentIsOpen = true;
	private boolean hasComment = false;
	/**
	 * Reply state for the next post: set from the page's commentreply call and cleared when a
	 * fresh comment is started. replyid is static, so it is shared by every instance of this
	 * activity.
	 */
	private boolean fromcommectreply = false;
	private static String replyid = "";
	/**
	 * Header object filled with the escaped title, publish time and source name, plus the count of
	 * remarks in the current response.
	 */
	private String topTitle = "{FTitle:\"%s\",FPubTime:\"%s\",FSName:\"%s\",FRemarkCount:\"%s\"}";
	private WebView remarklist_webview;
	private EditText remarklist_comment_rdt_write_comment;
	private LinearLayout remarklist_comment_function_bar;
	private LinearLayout projectdetail_rl_add_comment;
	private ImageView projectdetail_comment_is_open;
	private ImageView projectdetail_comment_ib_face;
	private CCPEditText projectdetail_et_comment;
	private AppPanel projectdetail_chatting_app_panel;
	private InputMethodManager mInputMethodManager;
	private GetCcRemarkListTask mccRemarkListTask;
	private List<MciMediaNoticeRemark> remarklist;
	private ProgressDialog progressDialog;
    private PostCcRemarkTask mccRemarkTask;
	private NormalTextDialog dialog;
	MciHvTourInfo res;
	private int mode;//1表示键盘，2表示隐藏表情面板，3表示显示表情面板
	private int code=PAGER_SIZE;
	/**
	 * result carries replaceFormat's output across its recursive calls; arrayList and emojiList
	 * are refilled by isContain on every lookup. All three are static.
	 */
	private static String result;
	private static List<String> arrayList = new ArrayList<String>();
	private static List<String> emojiList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		setContentView(R.layout.business_detail_remarklist_layout);
		// getExtras() returns null for an intent with no extras, so a launch without the "data"
		// extra fails here with a NullPointerException.
		res = (MciHvTourInfo) getIntent().getExtras().get("data");
		// initData must run before initView, because initView starts the page load whose
		// completion requests remarks for projectID.
		initData();
		initView();

	}

	private void initData() {
		title = res.getFTitle();
		FSName = "";
		FUID = -1;
		projectID = res.getId();

	}

	private void initView() {
		EmoticonUtil.initEmoji();
		ImageView remarklist_back = (ImageView) findViewById(R.id.remarklist_back);
		remarklist_back.setOnClickListener(this);
		ImageView remarklist_comment_img_back = (ImageView) findViewById(R.id.remarklist_comment_img_back);
		remarklist_comment_img_back.setOnClickListener(this);
		remarklist_comment_rdt_write_comment = (EditText) findViewById(R.id.remarklist_comment_rdt_write_comment);
		// Not focusable, so a tap reaches onClick as a button press instead of opening the
		// keyboard on this placeholder field.
		remarklist_comment_rdt_write_comment.setFocusable(false);
		remarklist_comment_rdt_write_comment.setOnClickListener(this);
		remarklist_comment_function_bar = (LinearLayout) findViewById(R.id.remarklist_comment_function_bar);
		projectdetail_rl_add_comment = (LinearLayout) findViewById(R.id.projectdetail_rl_add_comment);
		projectdetail_comment_is_open = (ImageView) findViewById(R.id.projectdetail_comment_is_open);
		projectdetail_comment_is_open.setImageResource(R.drawable.icon_chat_open_n);
		projectdetail_comment_is_open.setOnClickListener(this);
		projectdetail_comment_ib_face = (ImageView) findViewById(R.id.projectdetail_comment_ib_face);
		projectdetail_comment_ib_face.setImageResource(R.drawable.icon_chat_face_n);
		projectdetail_comment_ib_face.setOnClickListener(this);
		projectdetail_et_comment = (CCPEditText) findViewById(R.id.projectdetail_et_comment);
		projectdetail_et_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus undoes what the write-comment tap does: the input row hides and the
				// function bar returns.
				if (!hasFocus) {
					projectdetail_rl_add_comment.setVisibility(View.GONE);
					remarklist_comment_function_bar.setVisibility(View.VISIBLE);
				}
			}
		});
		projectdetail_chatting_app_panel = (AppPanel) findViewById(R.id.projectdetail_chatting_app_panel);
		projectdetail_chatting_app_panel.setOnEmojiItemClickListener(this);
		ImageView projectdetail_add_comment_submit = (ImageView) findViewById(R.id.projectdetail_add_comment_submit);
		projectdetail_add_comment_submit.setOnClickListener(this);
		remarklist_webview = (WebView) findViewById(R.id.remarklist_webview);
		setWebView();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Both back controls return code (20) to the details screen before closing.
		case R.id.remarklist_back:
			intent.setClass(this,RecommentDetailsActivity.class);
			setResult(code,intent);
			finish();
			break;
		case R.id.remarklist_comment_img_back:
			intent.setClass(this,RecommentDetailsActivity.class);
			setResult(code,intent);
			//终止当前的activity
			finish();
			break;
		case R.id.remarklist_comment_rdt_write_comment:
			// Guests get the login prompt instead of the input row.
			if (!UserUtil.isUserLogin()){
				showIsLoginDialog();
			}else{
				// Clears any reply target left by commentreply, so this post goes out as a
				// top-level comment with an empty reply id.
				fromcommectreply = false;
				replyid = "";
				remarklist_comment_function_bar.setVisibility(View.GONE);
				projectdetail_rl_add_comment.setVisibility(View.VISIBLE);
				projectdetail_et_comment.requestFocus();
				InputMethodManager imm = (InputMethodManager) projectdetail_et_comment
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			break;
		case R.id.projectdetail_comment_is_open:
			// Flips the flag and its icon together; submitComment posts the negated value.
			if (commentIsOpen) {
				projectdetail_comment_is_open.setImageResource(R.drawable.icon_chat_lz_n);
				commentIsOpen = false;
			} else {
				projectdetail_comment_is_open.setImageResource(R.drawable.icon_chat_open_n);
				commentIsOpen = true;
			}
			break;
		case R.id.projectdetail_comment_ib_face:
			// A visible panel gives mode 2, which hides it; a hidden one gives mode 3, which shows
			// it. The false argument hides the keyboard in both cases.
			setMode(projectdetail_chatting_app_panel.isPanelVisible() ? 2 : 3,
					false);
			break;

		case R.id.projectdetail_add_comment_submit:
			// Both branches pass replyid, which is empty for a new comment and the page-supplied
			// id for a reply.
			if (fromcommectreply) {
				submitComment(replyid);
			} else {
				submitComment(replyid);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the raw text, then starts one post task unless one is already running; the outcome
	 * arrives in onSuccess, onFail or onNoWeb.
	 */
	private void submitComment(String replyId) {
		String replayContent = projectdetail_et_comment.getText().toString();
		Log.e("sh", "submitComment():" + replayContent);
		// Whitespace-only text is rejected; the 200 limit counts UTF-16 chars of the raw text,
		// before [name] tokens are swapped for emoji.
		if (replayContent.trim().isEmpty()) {
			ToastUtil.showToast("内容不能为空！");
		} else {
			if (replayContent.length() > 200) {
				ToastUtil.showToast("限200字以内！");
			} else {
				// A post still in flight blocks further submits until its success, failure or
				// no-network callback clears it.
				if (mccRemarkTask == null){
					progressDialog = ProgressDialog.show(this, null,
							"正在获取数据...");
					WebHttpPost.initWebData(this);
					// Posted arguments, in order: item id, reply id, text with emoji tokens
					// converted, and the inverse of commentIsOpen.
					List<Object> objList = new ArrayList<Object>();
					objList.add(projectID);
					objList.add(replyId);
					objList.add(replaceFormat(replayContent));
					objList.add(!commentIsOpen);
					mccRemarkTask = (PostCcRemarkTask) GetWebResult
							.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_POST_REMARK_TASK, objList, this);

				}


			}
		}

	}
	/**
	 * Mode 1 focuses the editor and hides the panel, 2 hides the panel and resets the face icon, 3
	 * shows the default emoji panel with the pressed icon; other values only store the mode.
	 * inputMethod then shows or hides the keyboard for the editor.
	 */
	public void setMode(int mode, boolean inputMethod) {
		this.mode = mode;

		switch (mode) {
		case 1:
			projectdetail_et_comment.requestFocus();
			resetChatFooter(false);
			break;
		case 2:
			resetChatFooter(true, false);
			break;
		case 3:
			resetChatFooter(true, true);
			break;
		default:
			break;
		}

		if (inputMethod) {
			mInputMethodManager.showSoftInput(projectdetail_et_comment, 0);
		} else {
			mInputMethodManager.hideSoftInputFromWindow(
					projectdetail_et_comment.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * With isTools false only the panel is hidden; the face icon is left as it was.
	 */
	private void resetChatFooter(boolean isTools) {
		resetChatFooter(isTools, false);
	}

	private void resetChatFooter(boolean isTools, boolean isEmoji) {
		if (!isTools) {
			projectdetail_chatting_app_panel.setPanelGone();
		} else {
			// 表情
			if (isEmoji) {
				projectdetail_comment_ib_face
						.setImageResource(R.drawable.icon_chat_face_p);
				projectdetail_chatting_app_panel.swicthToPanel(AppPanel.APP_PANEL_NAME_DEFAULT);
				projectdetail_chatting_app_panel.setVisibility(View.VISIBLE);
			} else {
				projectdetail_comment_ib_face
						.setImageResource(R.drawable.icon_chat_face_n);
				projectdetail_chatting_app_panel.setPanelGone();
				projectdetail_chatting_app_panel.setVisibility(View.GONE);
			}
		}
	}
	public int getMode() {
		return mode;
	}

	/**
	 * Stores the mode without touching any view, unlike the two-argument form.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	/**
	 * Converts the first [name] token whose name is in arr_emoji_text into its emoji string and
	 * recurses on the result. The recursive call's return value is ignored; its output comes back
	 * through the static result field, which each call overwrites before the outer call returns
	 * it. Processing stops at the first bracket pair whose text is not a known name, so later
	 * tokens stay as typed. Example: text inside matching the entry at index 4 gives key 5, and
	 * String.replace swaps every copy of that token.
	 */
	private static String replaceFormat(String msg){
		//pStart为左[的索引位置
		int pStart = msg.indexOf("[");
		// The closing bracket is searched from the opening one, so a ']' before the first '[' is
		// skipped; with no '[' pStart is -1 and the check below fails whatever pEnd is.
		int pEnd = msg.indexOf("]", pStart);
	if (pStart>=0&&pEnd>=0){
		String tmp0 = msg.substring(pStart, pEnd+1);
		String tmp1 = msg.substring(pStart+1, pEnd);
		//包含就返回一个值index，不包含就返回-1
		int index = isContain(tmp1);
		if (index>-1){
			//表情序号从1开始，将[表情名]替换为对应的表情字符
			int key = index+1;
			result = msg.replace(tmp0, StringUtil.getEmojiString(key));
			//递归处理剩余的表情
			replaceFormat(result);
		}else {
			result = msg;

		}
	}else{
		//没有左、右符的结果，即正常文本内容
		result = msg;
	}

	return result;

	}
	/**
	 * Returns the position of tmp in arr_emoji_text, or -1 when it is absent.
	 */
	private static int isContain(String tmp) {
		int index = -1;
		// Both arrays are read from resources on every call; arrEmoji holds arr_emoji_text and
		// arrEmojiText holds arr_emoji.
		String[] arrEmoji = KLApplication.getInstance().getResources().getStringArray(R.array.arr_emoji_text);
		String[]arrEmojiText = KLApplication.getInstance().getResources().getStringArray(R.array.arr_emoji);
		// The static lists are cleared first so repeated lookups do not pile up entries; only
		// arrayList is scanned, and the first exact, case-sensitive match wins.
		arrayList.clear();
		emojiList.clear();
		for (int i = 0; i < arrEmoji.length; i++) {
			arrayList.add(arrEmoji[i]);
		}
		for (int i = 0; i < arrEmojiText.length; i++) {
			emojiList.add(arrEmojiText[i]);
		}
		for (int i = 0; i < arrayList.size(); i++) {
			String str = arrayList.get(i);
			if (str.equals(tmp)) {
				index = i;
				break;
			}
		}
		return index;
	}
	@Override
	public void onEmojiItemClick(int emojiid, String emojiname) {
		projectdetail_et_comment.setEmojiText(emojiname);
	}

	@Override
	public void onEmojiDelClick() {
		// A down then an up DEL event through the editor's input connection act like one backspace
		// press.
		projectdetail_et_comment.getInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		projectdetail_et_comment.getInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setWebView() {
		WebSettings webSettings = remarklist_webview.getSettings();
		// JavaScript must be on for the bridge and for the javascript: calls made in onSuccess.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("gb2312");
		remarklist_webview.addJavascriptInterface(new runJavaScript(),
				"noticejs");
		remarklist_webview.loadUrl("file:///android_asset/notice/comment.html");
		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
				// Every finished load, including the reload after a post, requests remarks with
				// the current cursor; nothing is sent while a request is pending.
				GetRemarkList();
			}

		};
		remarklist_webview.setWebViewClient(wvc);

	}

	/**
	 * Starts a list request unless one is pending, so loadedmore calls during a fetch are dropped.
	 * Arguments: item id, batch size 20 and the cursor, empty for the first batch.
	 */
	private void GetRemarkList() {
		if (mccRemarkListTask == null) {
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(projectID);
			objList.add(PAGER_SIZE);
			objList.add(GetCcRemarkListlastGetTime);

			mccRemarkListTask = (GetCcRemarkListTask) GetWebResult
					.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_REMARKLIST_TASK, objList, RecommentDetailRemarkListActivity.this);

		}
	}
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// The progress dialog is dismissed whether or not an error message is given.
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		if (progressDialog!= null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Only the failed task's guard is cleared; a running request of the other kind keeps
		// blocking its own kind.
		if (task_id == TASK_ID_LIST.METHOD_GET_REMARKLIST_TASK) {
			mccRemarkListTask = null;
		} else if (task_id == TASK_ID_LIST.METHOD_POST_REMARK_TASK) {
			mccRemarkTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, this.getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (progressDialog!= null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Unlike onFail, a missing network cancels and clears both tasks, whatever task_id says.
		if (mccRemarkListTask!= null){
			mccRemarkListTask.cancel(true);
			mccRemarkListTask = null;
		}
		if (mccRemarkTask!= null){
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
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if (progressDialog!= null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if (task_id == TASK_ID_LIST.METHOD_GET_REMARKLIST_TASK){
			remarklist = (List<MciMediaNoticeRemark>)retObject;
			// A null or empty response renders an empty list and leaves the cursor unchanged.
			if (remarklist != null && remarklist.size() !=0) {
				Log.e("yyyy", "javascript:initComment_new(" + JsonUtil.toJson(remarklist) +","+true+","+true+ "," + String.format(topTitle, jsEscape(title), jsEscape(FPubTime), jsEscape(FSName), remarklist.size()) + ")");
				// The third script argument is true only for the first batch, while the cursor is
				// still empty, and false for later ones.
				if (GetCcRemarkListlastGetTime!=null && !GetCcRemarkListlastGetTime.isEmpty()){
					remarklist_webview.loadUrl("javascript:initComment_new(" + JsonUtil.toJson(remarklist).replace("%", "\\u0025") +","+true+","+false+ "," + String.format(topTitle, jsEscape(title), jsEscape(FPubTime), jsEscape(FSName), remarklist.size()) + ")");
				}else{
					remarklist_webview.loadUrl("javascript:initComment_new(" + JsonUtil.toJson(remarklist).replace("%", "\\u0025") +","+true+","+true+ "," + String.format(topTitle, jsEscape(title), jsEscape(FPubTime), jsEscape(FSName), remarklist.size()) + ")");

				}


				// Tells the page whether more may follow: a full batch of 20 gives true, a shorter
				// one such as 7 gives false.
				remarklist_webview.loadUrl("javascript:loading(" + (remarklist.size() == PAGER_SIZE) + ")");

				hasComment = true;
				// The last remark's FTime becomes the cursor for the next batch; a null FTime
				// keeps the previous cursor.
				if (remarklist.get(remarklist.size() - 1).getFTime() != null) {
					GetCcRemarkListlastGetTime = remarklist.get(
							remarklist.size() - 1).getFTime();

				}
			} else {
				// The empty case passes only three arguments, with no header object.
				remarklist_webview.loadUrl("javascript:initComment_new([],true,true)");
				hasComment = false;
			}
			// Clearing the guard lets the next loadedmore or reload fetch again.
			if (mccRemarkListTask!= null){
				mccRemarkListTask.cancel(true);
				mccRemarkListTask = null;
			}
		}else if(task_id==TASK_ID_LIST.METHOD_POST_REMARK_TASK) {
			ToastUtil.show(RecommentDetailRemarkListActivity.this,"评论成功");
			projectdetail_et_comment.setText(null);
			projectdetail_rl_add_comment.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
					InputMethodManager.HIDE_NOT_ALWAYS);
			// The cursor is reset before the reload, whose onPageFinished fetches with it, so the
			// list restarts from the first batch.
			GetCcRemarkListlastGetTime = "";
			remarklist_webview.reload();
			if (progressDialog!= null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if (mccRemarkTask!= null){
				mccRemarkTask.cancel(true);
				mccRemarkTask = null;
			}

		}
	}
	private static String jsEscape(String s) {
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder(v.length());
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (Character.isLetterOrDigit(c) || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	/**
	 * A new dialog is built on each call; the positive button starts the login screen and the
	 * negative one dismisses the dialog.
	 */
	private void showIsLoginDialog() {
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog, getString(R.string.unlogin_toast), "登录", "取消", new DialogListener() {

			@Override
			public void onPositive() {
				Intent i = new Intent(RecommentDetailRemarkListActivity.this,LoginActivity.class);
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
	 * Bridge the comment page calls as noticejs; its methods run off the UI thread, so each step
	 * that touches views or starts a task is posted with runOnUiThread.
	 */
	final class runJavaScript {
		int fuid;

		@JavascriptInterface
		public void loadedmore() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GetRemarkList();
				}
			});
		}

		@JavascriptInterface
		public void commentreply(final String replyNrid, final String uid,
								 final String name, String id, String nid) {
			// uid is expected in a form like "42.0": the part before the first dot is parsed,
			// giving 42. A uid with no dot makes substring throw, and a non-numeric prefix makes
			// Integer.valueOf throw a NumberFormatException.
			int indexOf = uid.indexOf(".");
			String uidStr = uid.substring(0, indexOf);
			fuid = Integer.valueOf(uidStr);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (!UserUtil.isUserLogin()){
						showIsLoginDialog();
					}else{
						String content ="回复"+"  "+name;
						fromcommectreply = true;
						// replyid carries replyNrid into submitComment, and the hint shows 回复
						// followed by the target's name.
						replyid = replyNrid;
						remarklist_comment_function_bar.setVisibility(View.GONE);
						projectdetail_rl_add_comment.setVisibility(View.VISIBLE);
						projectdetail_et_comment.setHint(content);
						projectdetail_et_comment.requestFocus();
						InputMethodManager imm = (InputMethodManager) projectdetail_et_comment
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}

				}
			});
		}
	}
}
