package com.android.KnowingLife.ui.activity;

import com.android.KnowingLife.xfxc.R;

/**
 * 发起群聊 on the conversation tab. The IM stand-in keeps no groups, so the chat starts with the
 * member found by phone number, as from the search.
 */
public class GroupChatStartActivity extends ContentInputActivity {
	@Override
	protected int getTitleId() {
		return R.string.chat_create_group_chat;
	}
}
