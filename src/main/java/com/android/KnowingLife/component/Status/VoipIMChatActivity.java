/*
 * A chat screen for one remote user. The title shows the remote user's phone. The send button adds
 * the typed text, formatted by a string resource, to a list shown in the ListView. Messages live
 * only in the lines field, so they are lost when the activity ends.
 */
package com.android.KnowingLife.component.Status;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天 with the user in "remoteVoipUserInfo". The IM service is a stand-in without a server
 * (CCPHelper): what is sent shows in the conversation, and nothing arrives.
 */
public class VoipIMChatActivity extends BaseActivity {
	private final List<String> lines = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.voip_im_chat_title);
		// Expects the remoteVoipUserInfo extra as an MciCloVoipInfo; its mobile phone becomes the
		// title.
		MciCloVoipInfo remote = (MciCloVoipInfo) getIntent().getSerializableExtra("remoteVoipUserInfo");
		((TextView) findViewById(R.id.screens_a_title)).setText(remote.getFMobiPhone());
		ListView lv = (ListView) findViewById(R.id.screens_a_list);
		// The adapter is built over the lines field, so adding to lines and calling
		// notifyDataSetChanged is enough to show a new line.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		lv.setAdapter(adapter);
		// Shows the input row of the shared list layout.
		findViewById(R.id.screens_a_input_row).setVisibility(View.VISIBLE);
		final EditText etMessage = (EditText) findViewById(R.id.screens_a_input);
		Button btnSend = (Button) findViewById(R.id.screens_a_input_btn);
		btnSend.setText(R.string.voip_im_chat_send);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = etMessage.getText().toString().trim();
				// Blank or whitespace-only input is dropped. The field is cleared only after a
				// line has been added.
				if (!text.equals("")) {
					lines.add(getString(R.string.voip_im_chat_me, text));
					adapter.notifyDataSetChanged();
					etMessage.setText("");
				}
			}
		});
	}
}
