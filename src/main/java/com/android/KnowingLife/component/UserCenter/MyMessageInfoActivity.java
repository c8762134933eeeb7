/*
 * Shows the details of one user message and marks it as read on the server. When the launching
 * intent's "index" extra is not 1, the message comes serialized in the extras and is displayed
 * right away; when it is 1, only a "messageId" is passed and the message is fetched through a web
 * task. In both cases a second task marks the message read, and its success sends a global
 * broadcast and a local broadcast. Fetched messages reach the views through mHandler, which shares
 * the trimming and display logic with the intent path.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the TaskCallBack for both web tasks, so onSuccess must branch on the task
 * id.
 */
public class MyMessageInfoActivity extends BaseActivity implements TaskCallBack {
	
	/***
	 * 上个页面点击的index
	 */
	private int selectItem;
	
	private ImageView ivBack;
	
	/**
	 * Set only on the intent path; the fetched path uses a local copy inside mHandler.
	 */
	private MciUserMessage message;
	
	/**
	 * Only SUCCESS is posted to mHandler.
	 */
	protected static final int SUCCESS = 0;
	protected static final int FAILED = 1;
	private TextView tvTitle;
	private TextView tvSenderAndData;
	private TextView tvContext;
	
	/***
	 * index=1时按messageId从服务端获取消息，否则从intent中读取消息
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_info_activity);
		
		initView();
		
		//如果没有登录，不允许查看个人信息
		if(!UserUtil.isUserLogin())
			return;
		// Skipped when the user is not logged in, so the views stay empty and no task is started.
		initData();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_info);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		tvTitle = (TextView) findViewById(R.id.main_fragement_app_center_my_message_title);
		tvSenderAndData = (TextView) findViewById(R.id.main_fragement_app_center_my_message_sender_data);
		tvContext = (TextView) findViewById(R.id.main_fragement_app_center_my_message_context);
		
		tvContext.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	private void initData() {
		/***
		 * 获取传递过来的索引
		 */
		index = this.getIntent().getIntExtra("index", 0);
		// Fills messageId from the item's FID or from the "messageId" extra, then uses it for the
		// mark-read call below.
		String messageId = null;
		//index不为1时从intent中读取消息
		if(index != 1)
		{
			Bundle bundle = new Bundle();
			bundle = this.getIntent().getExtras();
			//获得是哪一个item
			selectItem = bundle.getInt("position");
			message = (MciUserMessage) bundle.getSerializable("item");
			/***
			 * 取出带过来的item的fid
			 */
			messageId = message.getFID();
			
			tvTitle.setText(message.getFTitle());
			String sendData = message.getFSendTime();
			// 去掉发送时间最后一个冒号及之后的部分
			String data = sendData.substring(sendData.lastIndexOf(':'));
			// Removes the last ':' and everything after it, so "12:30:45" becomes "12:30"; a time
			// with no ':' would make lastIndexOf return -1 and substring throw.
			sendData = sendData.substring(0, sendData.length() - data.length());
			tvSenderAndData.setText(message.getFSender() + "    " + sendData);
			String context = message.getFContent();
			
			tvContext.setText(context);
			
			//将fid和fType保存到本地
			SharedPreferencesUtil.setStringValueByKey("fid", message.getFID());
			// Stores the fid and fType of the shown message under fixed keys, overwriting any
			// earlier values.
			SharedPreferencesUtil.setIntValueByKey("fType", message.getFType());
			
		}
		else
		{
			// On this path selectItem is never read from extras and keeps 0, which is what
			// onSuccess later saves.
			messageId = this.getIntent().getStringExtra("messageId");
			List<Object> param = new ArrayList<>();
			param.add(messageId);
			GetWebResult.getWebResultByCallBack(
					MyMessageInfoActivity.this, 
					TASK_ID_LIST.METHOD_GET_SYS_SINGLE_USER_MESSAGE, 
					param, 
					this);
		}
		
		// Runs on both paths, so a fetched message is marked read in parallel with its fetch.
		List<Object> param = new ArrayList<>();
		
		param.add(messageId);
		GetWebResult.getWebResultByCallBack(this, 
				TASK_ID_LIST.METHOD_POST_SYS_UPDATE_MSG_READ, 
				param, 
				this);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onTaskStart(TASK_ID_LIST eTask) {
		
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST eTask) {
		
	}

	@Override
	public void onFail(TASK_ID_LIST eTask, String strErrMsg) {
		// Failures only show a toast; nothing is retried and the views keep their current text.
		ToastUtil.showToast(strErrMsg);
		
	}

	@Override
	public void onNoWeb(TASK_ID_LIST eTask) {
		ToastUtil.showToast(this.getResources().getString(R.string.string_net_err));
	}

	@Override
	public void onPasswordError(TASK_ID_LIST eTask, String strErrMsg) {
		ToastUtil.showToast(strErrMsg);
		
	}

	@Override
	public void onSuccess(TASK_ID_LIST eTask, Object retObject) {
		switch (eTask) {
		// Mark-read succeeded: other screens are notified by broadcast, and the clicked position
		// is saved before the local broadcast goes out.
		case METHOD_POST_SYS_UPDATE_MSG_READ:
			/***
			 * 发送刷新广播
			 */
			Intent in=new Intent();
		    in.setAction("action.refreshFriend");
		    this.sendBroadcast(in);
		    
		    /***
			 * 保存点击的位置
			 */
			SharedPreferencesUtil.setIntValueByKey("position_index", selectItem);
			/***
			 * 发送本地广播
			 */
			Intent intent = new Intent("android.intent.action.CART_BROADCAST");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			
			break;
		case METHOD_GET_SYS_SINGLE_USER_MESSAGE:
			// A null result leaves the views blank without any message.
			if(retObject == null)
				return;
			Message msg = new Message();
			msg.what = SUCCESS;
			msg.obj = retObject;
			mHandler.sendMessage(msg);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Receives the fetched message from onSuccess and fills the same three views, trimming the
	 * send time exactly as initData does.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				MciUserMessage message = (MciUserMessage) msg.obj;
				tvTitle.setText(message.getFTitle());
				String sendData = message.getFSendTime();
				String data = sendData.substring(sendData.lastIndexOf(':'));
				sendData = sendData.substring(0, sendData.length() - data.length());
				tvSenderAndData.setText(message.getFSender() + "    " + sendData);
				String context = message.getFContent();
				
				tvContext.setText(context);
				
				break;

			default:
				break;
			}
		};
	};
}
