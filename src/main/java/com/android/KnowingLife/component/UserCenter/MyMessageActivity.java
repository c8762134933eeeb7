/*
 * Lists the user's messages. onResume asks the server again each time the screen comes to the
 * front. onSuccess replaces messages and sets a new adapter whose rows show title, sender and
 * time. The row listener uses the tapped position as an index into messages, which works because
 * onSuccess builds both the rows and the list from the same answer.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.KnowingLife.component.ContactGroup.SiteTaskActivity;
import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息: the user's messages (GetSysUserMessage, all kinds); a row opens MyMessageInfoActivity
 * with the message as "item" and its row as "position".
 */
public class MyMessageActivity extends SiteTaskActivity {
	/** GetSysUserMessage type asking for every kind of message, and the page size. */
	private static final int TYPE_ALL = 0, PAGE_SIZE = 50;
	/**
	 * Starts empty and is replaced whole by each answer; a row position indexes straight into it.
	 */
	private List<MciUserMessage> messages = new ArrayList<MciUserMessage>();
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.my_message_title);
		lv = (ListView) findViewById(R.id.screens_a_list);
		// The empty view is shown while there is no adapter or the adapter has no rows.
		lv.setEmptyView(findViewById(R.id.screens_a_empty));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyMessageActivity.this, MyMessageInfoActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("item", messages.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched in onResume rather than onCreate, so the list reloads on return from
		// MyMessageInfoActivity.
		List<Object> param = new ArrayList<Object>();
		param.add(TYPE_ALL);
		// The parameters are, in order: type 0, an empty string, and page size 50.
		param.add("");
		param.add(PAGE_SIZE);
		GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, param, this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		messages = (List<MciUserMessage>) retObject;
		List<String> rows = new ArrayList<String>();
		for (MciUserMessage message : messages) {
			// Each row has two lines: the title first, then sender and send time separated by four
			// spaces.
			rows.add(message.getFTitle() + "\n" + message.getFSender() + "    " + message.getFSendTime());
		}
		// A new adapter is set on every answer instead of updating the old one.
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
