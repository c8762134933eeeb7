/*
 * Shows one ListRow per conversation, with a fixed user image. Each row shows the contact as
 * title, the recent message as text, and an info line holding the creation date plus an unread
 * note.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.KnowingLife.thirdpart.ccp.IMConversation;
import com.android.KnowingLife.xfxc.R;

import java.util.List;

/**
 * The conversation list: with whom, the last message, its time and the unread count.
 */
public class MessageGroupAdapter extends BaseAdapter {

	private List<IMConversation> list;

	public MessageGroupAdapter(Context context, List<IMConversation> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListRow.of hides the letter, info and button. Only the parts set below are shown.
		ListRow row = ListRow.of(convertView, parent);
		IMConversation conversation = list.get(position);
		row.head.setImageResource(R.drawable.icon_user_h);
		row.title.setText(conversation.getContact());
		row.text.setText(conversation.getRecentMessage());
		// Three unread messages add "  未读3" after the date. Zero adds nothing.
		String unread = conversation.getUnreadCount() > 0 ? "  未读" + conversation.getUnreadCount() : "";
		// showInfo makes the info line visible, which ListRow.of hid.
		row.showInfo(conversation.getDateCreated() + unread);
		return row.view;
	}
}
