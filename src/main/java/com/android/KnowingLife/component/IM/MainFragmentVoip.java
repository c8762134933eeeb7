/*
 * Shows the IM conversation screen, with a top bar offering search, a popup menu and a button that
 * starts a VoIP chat. Each onResume issues the GETIMMESSAGE web task and binds the views again. A
 * failed task clears the list and shows the empty warning; the success callback does nothing. The
 * chat button fetches VoIP info on a pool thread: success opens VoipIMChatActivity, failure posts
 * to a static handler that shows a retry toast. The OnIMListener callbacks all have empty bodies.
 */
package com.android.KnowingLife.component.IM;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.KnowingLife.component.Status.VoipIMChatActivity;
import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetCloVoipInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.thirdpart.ccp.IMConversation;
import com.android.KnowingLife.ui.activity.ContentInputActivity;
import com.android.KnowingLife.ui.activity.GroupChatStartActivity;
import com.android.KnowingLife.ui.activity.IMessageActivity;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.adapter.MessageGroupAdapter;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;
import com.hisun.phone.core.voice.listener.OnIMListener;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.im.InstanceMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class MainFragmentVoip extends Fragment implements OnIMListener, View.OnClickListener,WebThreadCallBackInterface,TaskCallBack {
	private ListView mGroupListLv;
	private Button btnSearch = null;
	private Button btnMenu = null;
	private LinearLayout llEmptyWarning = null;
	
	private MessageGroupAdapter adapter;
	private ArrayList<IMConversation> globalIMList;
	/**
	 * Reassigned from getActivity on each onResume; the menu, the search button and onSuccecss all
	 * use it.
	 */
	private Activity mContext;
	/**
	 * Static; dropped in onDestroy, so each instance of this fragment builds its own menu once.
	 */
	private static PopupMenu popupWindow = null;
	/**
	 * Holds the latest VoIP info returned by GetCloVoipInfoThread.
	 */
	private MciCloVoipInfo voipInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drop the shared menu so the next instance builds one for its own activity.
		popupWindow = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the layout's root layout parameters are not applied here.
		return inflater.inflate(R.layout.main_fragment_voip, null);
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
		// Both run on every resume, so the web request repeats and the listeners are set again;
		// getView is available because onCreateView has already run.
		initData();
		initView(getView());
	}

	private void initData() {
		mContext = getActivity();
		// No parameters are passed; results come back through this fragment's TaskCallBack
		// methods.
		GetWebResult.getWebResultByCallBack(mContext, GetWebResult.TASK_ID_LIST.METHOD_GETIMMESSAGE_TASK, null, MainFragmentVoip.this); 
	}

	
	private void initView(View view) {
		mGroupListLv = (ListView) view
				.findViewById(R.id.main_fragement_voip_group_list_content);

		// topbar
		btnSearch = (Button) view
				.findViewById(R.id.main_fragement_voip_btn_title_bar_search);
		// All three buttons share onClick, which picks the action by view id.
		btnSearch.setOnClickListener(this);
		btnMenu = (Button) view
				.findViewById(R.id.main_fragement_voip_btn_title_bar_menu);
		btnMenu.setOnClickListener(this);

		
		llEmptyWarning = (LinearLayout) view
				.findViewById(R.id.main_fragement_voip_no_chat_history);
		Button chat = (Button)view.findViewById(R.id.main_fragement_voip_chat);
		chat.setOnClickListener(this);

	}

	private void messageDetail() {
		Intent intent = new Intent();
		intent.setClass(this.getActivity(), IMessageActivity.class);
		startActivity(intent);
	}


	/**
	 * 弹出菜单
	 */
	private void showPopup() {
		// The first call builds the menu and later calls reuse it; either way it drops below
		// btnMenu, offset 15 pixels down.
		if (popupWindow == null) {
			popupWindow = initPopupMenu(popupWindow);
			popupWindow.showAsDropDown(btnMenu, 0, 15);
		} else {
			popupWindow.showAsDropDown(btnMenu, 0, 15);
		}
	}

	/**
	 * The argument is replaced by a new menu, which is returned to showPopup to store in the
	 * static field.
	 */
	private PopupMenu initPopupMenu(PopupMenu popupWindow) {
		List<ContentIcon> list = new ArrayList<ContentIcon>();
		// Two entries, clear messages and create group chat, with 0 as the third value for each.
		list.add(new ContentIcon(R.string.chat_clear_message,
				R.drawable.icon_moremenu_del, 0));
		list.add(new ContentIcon(R.string.chat_create_group_chat,
				R.drawable.icon_moremenu_groupchat, 0));
		popupWindow = new PopupMenu(mContext, R.layout.menu_select, list,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
											int arg2, long arg3) {
						// The tapped row is identified by comparing its label text with the two
						// strings. Only the create group chat label starts an activity; the
						// clear-message label does nothing here.
						MenuAdapter.MenuItems item = (MenuAdapter.MenuItems) view.getTag();
						String itemName = item.mName.getText().toString();
						if (!itemName.equals(mContext
								.getString(R.string.chat_clear_message))
								&& itemName.equals(mContext
								.getString(R.string.chat_create_group_chat))) {
							Intent intent = new Intent();
							intent.setClass(
									mContext,
									GroupChatStartActivity.class);
							startActivity(intent);
						}

					}
				});
		return popupWindow;
	}

	/**
	 * 布局点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.main_fragement_voip_chat:
				
				// Looks up VoIP info for a single hard-coded number; the result arrives through
				// onSuccecss or onFailed.
				GetCloVoipInfoThread therad = new GetCloVoipInfoThread(this, new String[]{"13000000000"});
				// Runs the lookup off the calling thread, on the shared executor from ThreadPool.
				ExecutorService threadPool = ThreadPool.getThreadPoolService();
				threadPool.execute(therad);
				
				break;
			case R.id.main_fragement_voip_btn_title_bar_menu:
				showPopup();
				break;
			case R.id.main_fragement_voip_btn_title_bar_search:
				Intent intent = new Intent();
				intent.setClass(mContext, ContentInputActivity.class);
				mContext.startActivity(intent);
				break;
		}
	}

	@Override
	public void onConfirmIntanceMessage(CloopenReason arg0) {
		
	}

	@Override
	public void onDownloadAttached(CloopenReason arg0, String arg1) {
		
	}

	@Override
	public void onFinishedPlaying() {
		
	}

	@Override
	public void onReceiveInstanceMessage(InstanceMsg arg0) {
		
	}

	@Override
	public void onRecordingAmplitude(double arg0) {
		
	}

	@Override
	public void onRecordingTimeOut(long arg0) {
		
	}

	@Override
	public void onSendInstanceMessage(CloopenReason arg0, InstanceMsg arg1) {
		
	}

	/**
	 * Only FAILED has a case in mHandler; any other what value falls to default and does nothing.
	 */
	private static final int SUCCESS = 1;
	private static final int FAILED = 2;
	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that first loads
	 * this class. FAILED shows the retry toast.
	 */
	private static Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAILED:
                    ToastUtil.showToast("请重试");
                    break;
                default:
                    break;
            }
        }
    };


	@Override
	public void onFailed(MciResult mResult) {
		// Goes through mHandler rather than toasting directly, so the toast runs on the handler's
		// looper thread.
		mHandler.sendEmptyMessage(FAILED);
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		// The content is cast to MciCloVoipInfo and passed on as the "remoteVoipUserInfo" extra
		// for the chat screen.
		voipInfo = (MciCloVoipInfo)mResult.getContent();
		Intent intent = new Intent(mContext,VoipIMChatActivity.class);
        intent.putExtra("remoteVoipUserInfo",voipInfo);
        mContext.startActivity(intent);
	}


	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		// Clearing the adapter empties the list before the empty warning is shown; no other path
		// here makes that warning visible.
		mGroupListLv.setAdapter(null);
		llEmptyWarning.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		
	}
}
