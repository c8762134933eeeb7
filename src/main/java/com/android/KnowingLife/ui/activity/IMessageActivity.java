/*
 * Loads the IM friends and lists their mobile numbers. A tapped row opens VoipIMChatActivity with
 * the friend at that position. The answer is converted to JSON and back to get a typed list of
 * MciCloVoipInfo. Failures of any kind show a toast.
 */
package com.android.KnowingLife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.KnowingLife.component.Status.VoipIMChatActivity;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the IM friends (GetIMMessage, as the conversation tab loads them); a row opens the chat.
 */
public class IMessageActivity extends BaseActivity implements TaskCallBack {
	/**
	 * Replaced on each success. Its order matches the rows, which is what lets a row position pick
	 * the friend.
	 */
	private List<MciCloVoipInfo> friends = new ArrayList<MciCloVoipInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.imessage_title);
		ListView lv = (ListView) findViewById(R.id.screens_a_list);
		lv.setEmptyView(findViewById(R.id.screens_a_empty));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(IMessageActivity.this, VoipIMChatActivity.class);
				// The position indexes friends directly; this holds because rows are built from
				// friends in the same order.
				intent.putExtra("remoteVoipUserInfo", friends.get(position));
				startActivity(intent);
			}
		});
		GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GETIMMESSAGE_TASK, null, this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// The task hands over plain JSON; the friends are chat accounts.
		friends = (List<MciCloVoipInfo>) JsonUtil.json2Any(JsonUtil.toJson(retObject),
				new TypeToken<List<MciCloVoipInfo>>() {
				}.getType());
		// One row per friend, showing only the mobile number.
		List<String> rows = new ArrayList<String>();
		for (MciCloVoipInfo friend : friends) {
			rows.add(friend.getFMobiPhone());
		}
		((ListView) findViewById(R.id.screens_a_list)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// The server's message is shown as it is.
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		// A password error is shown the same way as a failure, with no logout.
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		// No answer at all shows the generic network error.
		ToastUtil.showToast(getString(R.string.string_net_err));
	}

	/**
	 * No progress is shown while the request runs.
	 */
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}
}
