/*
 * Shows the comment list for one busy-season item inside a WebView loaded from a local HTML asset,
 * and lets a logged-in user post a comment or a reply. onCreate reads the item from the intent
 * extra "data", initData derives the title, the shortened publish time and the latest commenter,
 * and initView wires the views before setWebView loads the page. Each finished page load calls
 * GetRemarkList, and onSuccess pushes the result into the page through javascript: URLs while
 * keeping the last item's time as a paging cursor. The page's loadedmore bridge call fetches
 * further pages, and a successful post resets the cursor and reloads the page. The two task fields
 * guard against overlapping requests and are cleared in the callbacks.
 */
package com.android.KnowingLife.xfxc.BusySeason.Activity;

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
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.thirdpart.ccp.AppPanel;
import com.android.KnowingLife.thirdpart.ccp.CCPEditText;
import com.android.KnowingLife.thirdpart.ccp.EmojiGrid;
import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.AddNoticeCommentView;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualList;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One object handles view clicks, emoji-panel events and both web-task callbacks, so all UI events
 * and request results come back to this activity.
 */
public class BusySeasonDetailRemarkListActivity extends BaseActivity implements View.OnClickListener,EmojiGrid.OnEmojiItemClickListener, TaskCallBack{
		
	
	
	/**
	 * Its content is filled only by javascript: calls built in onSuccess.
	 */
	private WebView remarklist_webview;
	
	/**
	 * Holds the last page received; it is replaced on each successful list request.
	 */
	private List<MciMediaNoticeRemark> remarklist;
	private LinearLayout remarklist_comment_function_bar;
	
	private LinearLayout projectdetail_rl_add_comment;
	private ImageView projectdetail_comment_is_open;
	private EditText remarklist_comment_rdt_write_comment;
	private ImageView projectdetail_comment_ib_face;
	
	private CCPEditText projectdetail_et_comment;
	private AppPanel projectdetail_chatting_app_panel;
	private AddNoticeCommentView addNoticeCommentView;
	/**
	 * Set by setMode: 1 focuses the editor and hides the panel, 2 hides the emoji panel, 3 shows
	 * it.
	 */
	private int mode;
	private ProgressDialog progressDialog;
	private InputMethodManager mInputMethodManager;
	
	/**
	 * Each task field is non-null while its request runs and works as an in-flight guard.
	 */
	private GetCcRemarkListTask mccRemarkListTask;
	private PostCcRemarkTask mccRemarkTask;
	
	private String projectID;
	
	
	/*获取回复列表时向服务端传递的时间*/
	String GetCcRemarkListlastGetTime = "";
	
	/**
	 * Kept as a field so the negative button's listener can dismiss it.
	 */
	private NormalTextDialog dialog;
	
	private String title;
	
	private String FPubTime;
	
	/**
	 * Stays "" when the item has no latest remark, and is inserted into topTitle as is.
	 */
	private String FSName = "";
	
	private int FUID;
	
	
	/**
	 * Toggled by the is_open icon; the post request sends its negation.
	 */
	private boolean commentIsOpen = true;
	private boolean hasComment = false;
	/**
	 * Empty for a top-level comment; commentreply sets it to the id of the comment being answered.
	 */
	private static String replyid = "";
	private static String result;
	private boolean fromcommectreply = false;
	private String topTitle = "{FTitle:\"%s\",FPubTime:\"%s\",FSName:\"%s\",FRemarkCount:\"%s\"}"; 
	/**
	 * Requested page size; a page of exactly 20 tells the page more may follow.
	 */
	private static final int PAGER_SIZE = 20;
	/**
	 * Result code returned to the caller by both back buttons.
	 */
	private int code = 20;
	
	
	MciHvBusyMutualList res;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		setContentView(R.layout.business_detail_remarklist_layout);
			
		// The item must arrive as the extra "data", because initData reads every field from it.
		res = (MciHvBusyMutualList) getIntent().getExtras().get("data");
			
		
		// initData must run before initView, since setWebView starts the page load whose callback
		// uses projectID and title.
		initData();
		initView();
	}

	private void initData() {	
		title = res.getFTitle();
		// Seconds and any fraction are dropped: "12:30:45.0" and "12:30:45" both give "12:30".
		// Without a colon the whole value is kept.
		int indexOf = res.getFPubTime().lastIndexOf(":");
		String time = indexOf >= 0 ? res.getFPubTime().substring(0, indexOf) : res.getFPubTime();
		FPubTime = time;
		// FRemark is the latest comment, absent while there is none.
		if (res.getFRemark() != null) {
			FSName = res.getFRemark().getFUName();
			FUID = res.getFRemark().getFUID();
		}
		projectID = res.getId();
		
	}
	
	private void initView() {
		EmoticonUtil.initEmoji();
		
		ImageView remarklist_back = (ImageView)findViewById(R.id.remarklist_back);
		remarklist_back.setOnClickListener(this);
		
		ImageView remarklist_comment_img_back = (ImageView)findViewById(R.id.remarklist_comment_img_back);
		remarklist_comment_img_back.setOnClickListener(this);
		
		remarklist_comment_rdt_write_comment = (EditText)findViewById(R.id.remarklist_comment_rdt_write_comment);
		// Not focusable, so a tap acts as a button that opens the real editor instead of typing
		// into this field.
		remarklist_comment_rdt_write_comment.setFocusable(false);
		remarklist_comment_rdt_write_comment.setOnClickListener(this);
		
		remarklist_comment_function_bar = (LinearLayout)findViewById(R.id.remarklist_comment_function_bar);
		
		projectdetail_rl_add_comment = (LinearLayout)findViewById(R.id.projectdetail_rl_add_comment);
		
		projectdetail_comment_is_open = (ImageView)findViewById(R.id.projectdetail_comment_is_open);
		projectdetail_comment_is_open.setImageResource(R.drawable.icon_chat_open_n);
		projectdetail_comment_is_open.setOnClickListener(this);
		
		projectdetail_comment_ib_face = (ImageView)findViewById(R.id.projectdetail_comment_ib_face);
		projectdetail_comment_ib_face.setImageResource(R.drawable.icon_chat_face_n);
		projectdetail_comment_ib_face.setOnClickListener(this);
		
		projectdetail_et_comment = (CCPEditText)findViewById(R.id.projectdetail_et_comment);
		// Losing focus collapses the editor and restores the function bar.
		projectdetail_et_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					projectdetail_rl_add_comment.setVisibility(View.GONE);
					remarklist_comment_function_bar.setVisibility(View.VISIBLE);
				}
			}
		});
		
		projectdetail_chatting_app_panel = (AppPanel)findViewById(R.id.projectdetail_chatting_app_panel);
		
		projectdetail_chatting_app_panel.setOnEmojiItemClickListener(this);
		
		ImageView projectdetail_add_comment_submit = (ImageView)findViewById(R.id.projectdetail_add_comment_submit);
		projectdetail_add_comment_submit.setOnClickListener(this);
		
		remarklist_webview = (WebView)findViewById(R.id.remarklist_webview);
		setWebView();
		
	}

	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Both back buttons return the same result code with an intent that carries no extras.
		case R.id.remarklist_back:
			Intent intent21 = new Intent(BusySeasonDetailRemarkListActivity.this, BusySeasonMainActivity_Details.class);
			setResult(code, intent21);
			finish();
			break;
			
		case R.id.remarklist_comment_img_back:
			
			Intent intent2 = new Intent(BusySeasonDetailRemarkListActivity.this, BusySeasonMainActivity_Details.class);
			setResult(code, intent2);
			
			finish();
			break;		
			
		// Needs a logged-in user; otherwise the login dialog is shown. Clearing replyid makes the
		// next post a top-level comment.
		case R.id.remarklist_comment_rdt_write_comment:
			if(!UserUtil.isUserLogin()){			
				showIsLoginDialog();
			}else{
				fromcommectreply = false;
				replyid = "";
				remarklist_comment_function_bar.setVisibility(View.GONE);
				projectdetail_rl_add_comment.setVisibility(View.VISIBLE);
				projectdetail_et_comment.requestFocus();
				InputMethodManager imm = (InputMethodManager) (projectdetail_et_comment.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggling after requestFocus brings the soft keyboard up for the editor.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
			
		// Only flips the flag and its icon; the flag matters only for the next post.
		case R.id.projectdetail_comment_is_open:
			if (commentIsOpen) {
				projectdetail_comment_is_open.setImageResource( R.drawable.icon_chat_lz_n);
				commentIsOpen = false;
			}else {
				projectdetail_comment_is_open.setImageResource( R.drawable.icon_chat_open_n);
				commentIsOpen = true;
			}			
			
			break;
			
		case R.id.projectdetail_comment_ib_face:
			
			// When the panel is visible, mode 2 hides it; otherwise mode 3 shows the emoji panel.
			// The keyboard is hidden in both cases.
			setMode(projectdetail_chatting_app_panel.isPanelVisible() ? 2 : 3, false);
			
			break;
			
		case R.id.projectdetail_add_comment_submit:
			if(fromcommectreply){
				submitComment(replyid);
				
			}else {
				submitComment(replyid);
			}

			
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * Checks the text, then starts one post request with the current reply target.
	 */
	private void submitComment(String replyId){
		String replayContent = projectdetail_et_comment.getText().toString();
		Log.e("sh", "submitComment():" + replayContent);
		if(replayContent.trim().isEmpty()){
			ToastUtil.showToast("内容不能为空！");	
			return;
		}
		// The limit counts raw characters before emoji names are converted, so 201 characters are
		// rejected.
		if (replayContent.length() > 200) {
			ToastUtil.showToast("限200字以内！");
			return;
		}
		
		// Only one post runs at a time; mccRemarkTask is cleared on success, in onFail or in onNoWeb.
		if(mccRemarkTask == null){
			// Dismissed in onSuccess, onFail or onNoWeb.
			progressDialog = ProgressDialog.show(this, null, "正在获取数据...");	
			WebHttpPost.initWebData(this);
			// Parameters are added in a fixed order: project id, reply id, converted text, flag.
			List<Object> objList = new ArrayList<Object>();
			objList.add(projectID);
			objList.add(replyId);
			objList.add(replaceFormat(replayContent));
			// Sends true when commentIsOpen is false, i.e. while the icon shows the other state.
			objList.add(commentIsOpen == true ? false :true);

			
			mccRemarkTask = (PostCcRemarkTask)GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_REMARK_TASK, objList, this);
		}
	}
	
	
	/**
	 * Sets the footer for the given mode, then shows the keyboard if input is true, otherwise
	 * hides it.
	 */
	public void setMode(int mode, boolean input) {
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
		
		if(input) {
			mInputMethodManager.showSoftInput(projectdetail_et_comment, 0);
		} else {
			mInputMethodManager.hideSoftInputFromWindow(projectdetail_et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void resetChatFooter(boolean isTools) {
		resetChatFooter(isTools, false);
	}
	
	/**
	 * Three states: no tools hides the panel; tools with emoji switches to the default panel and
	 * shows it; tools without emoji hides it and resets the face icon.
	 */
	private void resetChatFooter(boolean isTools, boolean isEmoji) {
		if(!isTools) {
			projectdetail_chatting_app_panel.setPanelGone();
			
		}else if(isEmoji) {
			projectdetail_comment_ib_face.setImageResource(R.drawable.icon_chat_face_p);
			projectdetail_chatting_app_panel.swicthToPanel(AppPanel.APP_PANEL_NAME_DEFAULT);
			projectdetail_chatting_app_panel.setVisibility(View.VISIBLE);
			
		}else {
			projectdetail_comment_ib_face.setImageResource(R.drawable.icon_chat_face_n);
			projectdetail_chatting_app_panel.setPanelGone();
			projectdetail_chatting_app_panel.setVisibility(View.GONE);
		}
		
	}
	
	public int getMode() {
		return mode;
	}

	/**
	 * Records the mode without changing any view.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	// 把[表情名]替换为表情字符，递归处理后续的表情
	private   static String replaceFormat(final String msg) {		 
		// Finds the first "[" and the first "]" after it. A known name replaces every "[name]"
		// with the emoji string for its index plus one; an unknown one keeps the text up to "["
		// and recurses on the rest, e.g. "a[x]b" gives "a[" plus "x]b".
		int pStart = msg.indexOf("[");	// 判断有没有[]
		int pEnd = msg.indexOf("]", pStart);

		if(pStart >= 0 && pEnd >= 0) {
			String tmp0 = msg.substring(pStart, pEnd + 1);
			String tmp1 = msg.substring(pStart + 1, pEnd);
			int index = isContain(tmp1);
			if(index > -1) {
				result = msg.replace(tmp0, StringUtil.getEmojiString(index + 1));
				// The return value of this call is not used; it rewrites the shared static result,
				// which the outer call then returns.
				replaceFormat(result);
			} else {
				result = msg.substring(0, pStart + 1) + replaceFormat(msg.substring(pStart + 1));
			}
		} else {
			result = msg;
		}
		return result;
	}
	/**
	 * Rebuilt from resources on every isContain call.
	 */
	private static List<String> arrayList = new ArrayList<String>();
	private static List<String> emojiList = new ArrayList<String>();

	/**
	 * Linear, case-sensitive search of arr_emoji_text; returns the position of the first exact
	 * match, or -1.
	 */
	private static int isContain(String tmp) {
		
		String[] arrEmoji = KLApplication.getInstance().getResources().getStringArray(R.array.arr_emoji_text);
		String[] arrEmojiText = KLApplication.getInstance().getResources().getStringArray(R.array.arr_emoji);
		arrayList.clear();
		emojiList.clear();
		for (int j = 0; j < arrEmoji.length; j++) {
			arrayList.add(arrEmoji[j]);
        }
		for (int k = 0; k < arrEmojiText.length; k++) {
			emojiList.add(arrEmojiText[k]);
        }
		for (int i = 0; i < arrayList.size(); i++) {
            String str= arrayList.get(i);
            if(str.equals(tmp)) {
                return i;
            }
        }
		return -1;
	}
		
	
	@Override
	public void onEmojiItemClick(int emojiid, String emojiName) {
		// Inserts the emoji's name text at the editor.
		projectdetail_et_comment.setEmojiText(emojiName);
	}

	@Override
	public void onEmojiDelClick() {
		// A down and an up DEL key event make the editor delete as if backspace were pressed.
		projectdetail_et_comment.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		projectdetail_et_comment.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}
	
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setWebView() {
		WebSettings webSettings = remarklist_webview.getSettings();

		webSettings.setJavaScriptEnabled(true);
		// Sets the default text encoding for the loaded page.
		webSettings.setDefaultTextEncodingName("gb2312");
		
	
		// The page reaches loadedmore and commentreply through the name noticejs.
		remarklist_webview.addJavascriptInterface(new runJavaScript(), "noticejs");
		
		remarklist_webview.loadUrl("file:///android_asset/notice/comment.html");


		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			// Fires after every load, including the reload after a post; the cursor decides
			// whether the first or a later page is fetched.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				GetRemarkList();
			}

		};

		remarklist_webview.setWebViewClient(wvc);
	}
	
	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '%' || c == '&'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private void GetRemarkList(){		
		 // A non-null task means a request is in flight, so repeated loadedmore calls do not
		 // overlap. The field is cleared on success, in onFail and in onNoWeb.
		 if(mccRemarkListTask == null) {
			WebHttpPost.initWebData(this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(projectID); 
			// The empty cursor set at start or after a post requests the first page.
			objList.add(PAGER_SIZE);
			objList.add(GetCcRemarkListlastGetTime);
			mccRemarkListTask = (GetCcRemarkListTask)GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_GET_REMARKLIST_TASK, objList, this);
		 }
	}
	/**
	 * Bridge methods run off the UI thread, so each one posts its view work with runOnUiThread.
	 */
	final class runJavaScript{
		
		/**
		 * Set from the uid argument of commentreply.
		 */
		int fuid;
		@JavascriptInterface
		public void loadedmore(){
			runOnUiThread(new Runnable() {
				public void run() {
					GetRemarkList();
				}
			});
		}
		
		@JavascriptInterface
		public void commentreply(String replyNrid,String uid,final String name,String id,String nid){
			
			
			// uid arrives as a decimal string; only the part before the dot is parsed, so "12.0"
			// gives 12.
			int indexOf = uid.indexOf(".");
			String uidStr = uid.substring(0, indexOf);
			fuid = Integer.valueOf(uidStr);
			
			runOnUiThread(new Runnable() {
				public void run() {
					if(!UserUtil.isUserLogin()){			
						showIsLoginDialog();
					}else{
						// The hint shows the reply prefix, two spaces and the name of the
						// comment's author.
						String content = "回复" + "  " + name;
						fromcommectreply = true;
						// With replyid set, the next submit posts this text as a reply to that
						// comment.
						replyid = replyNrid;;
						remarklist_comment_function_bar.setVisibility(View.GONE);
						projectdetail_rl_add_comment.setVisibility(View.VISIBLE);
						projectdetail_et_comment.setHint(content);
						projectdetail_et_comment.requestFocus();
						InputMethodManager imm = (InputMethodManager) (projectdetail_et_comment.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						
					}
				}
			});
		}

	}

	
	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		// The error message is shown only when present; the progress dialog is always dismissed.
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
		// Neither check depends on task_id, so any failure releases both guards.
		if (progressDialog!=null&&progressDialog.isShowing()) 
			progressDialog.dismiss();
		if (mccRemarkListTask != null) {
			mccRemarkListTask.cancel(true);
			mccRemarkListTask = null;
		}
		if (mccRemarkTask!=null) {
			mccRemarkTask.cancel(true);
			mccRemarkTask = null;
		}
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (progressDialog!=null&&progressDialog.isShowing()) 
			progressDialog.dismiss();
		if (mccRemarkListTask != null) {
			mccRemarkListTask.cancel(true);
			mccRemarkListTask = null;
		}
		
		if (mccRemarkTask!=null) {
			mccRemarkTask.cancel(true);
			mccRemarkTask = null;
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

		// Dismissed here for both task types.
		if (progressDialog!=null&&progressDialog.isShowing()) 
			progressDialog.dismiss();
		
		if(task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_REMARKLIST_TASK){
			remarklist = (List<MciMediaNoticeRemark>) retObject;
			if(remarklist != null&&remarklist.size() != 0){

				Log.e("yyyy", "javascript:initComment_new(" + JsonUtil.toJson(remarklist) + ",true,true,"+String.format(topTitle,escapeJsString(title),escapeJsString(FPubTime),escapeJsString(FSName),remarklist.size())+")");
				// Both calls differ only in the third argument: false when a cursor exists (a
				// later page), true for the first page.
				if (GetCcRemarkListlastGetTime != null && !GetCcRemarkListlastGetTime.isEmpty()) {
					// The % characters in the JSON are escaped so no % sequence is read as URL
					// escaping in the javascript: URL.
					remarklist_webview.loadUrl("javascript:initComment_new(" + JsonUtil.toJson(remarklist).replace("%", "\\u0025")+",true,false,"+String.format(topTitle,escapeJsString(title),escapeJsString(FPubTime),escapeJsString(FSName),remarklist.size())+")");
				}else {
					remarklist_webview.loadUrl("javascript:initComment_new(" + JsonUtil.toJson(remarklist).replace("%", "\\u0025")+",true,true,"+String.format(topTitle,escapeJsString(title),escapeJsString(FPubTime),escapeJsString(FSName),remarklist.size())+")");
				}
				// Passes true only for a full page: 20 items give true, 19 give false.
				remarklist_webview.loadUrl("javascript:loading(" + (remarklist.size() == PAGER_SIZE) + ")");
				hasComment = true;
				// Advances the cursor to the last item's time; a null time keeps the previous
				// cursor.
				if (remarklist.get(remarklist.size()-1).getFTime() != null) {
					GetCcRemarkListlastGetTime = remarklist.get(remarklist.size()-1).getFTime();
				}				
			}else {
				// An empty or null result renders an empty list and leaves the cursor unchanged.
				remarklist_webview.loadUrl("javascript:initComment_new([],true,true)");
				hasComment = false;
			}
			
			// Releasing the guard lets the next loadedmore call start a request.
			if (mccRemarkListTask != null) {
				mccRemarkListTask.cancel(true);
				mccRemarkListTask = null;
			}

		}
		
		if(task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_REMARK_TASK){
			ToastUtil.show(BusySeasonDetailRemarkListActivity.this, "评论成功");
			projectdetail_et_comment.setText(null);
			projectdetail_rl_add_comment.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			
			// Clearing the cursor makes the reload's onPageFinished fetch the first page again,
			// including the new comment.
			GetCcRemarkListlastGetTime = "";
			
			remarklist_webview.reload();
			if (progressDialog!=null&&progressDialog.isShowing()) 
				progressDialog.dismiss();
			
			if (mccRemarkTask!=null) {
				mccRemarkTask.cancel(true);
				mccRemarkTask = null;
			}
			
			
		}
		
	}
	
    /**
     * The positive button opens the login screen without dismissing the dialog; the negative
     * button dismisses it.
     */
    private void showIsLoginDialog() {
    	dialog = new NormalTextDialog(BusySeasonDetailRemarkListActivity.this, 
                "提示",
                R.style.MyDialog,
                getString(R.string.unlogin_toast),
                "登录",
                "取消",
                new DialogListener() {
                    @Override
                    public void onPositive() {                	
                    	Intent i = new Intent(BusySeasonDetailRemarkListActivity.this, LoginActivity.class);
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
