/*
 * A list adapter over one number's call entries. It fills a shared ListRow with the kind of call,
 * the formatted start time and the duration. It keeps the list given at construction and never
 * changes it.
 */
package com.android.KnowingLife.component.Status;

import android.content.Context;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.ui.widget.adapter.ListRow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The call history of one number: for each call its kind, time and length.
 */
public class CallDetailAdapter extends BaseAdapter {

	private List<CallEntry> list;
	/**
	 * One formatter per adapter, using the device's default time zone and locale.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public CallDetailAdapter(Context context, List<CallEntry> list) {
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
		ListRow row = ListRow.of(convertView, parent);
		CallEntry entry = list.get(position);
		// Call rows have no picture, so the head view is hidden.
		row.head.setVisibility(View.GONE);
		String kind;
		// Types other than incoming, outgoing and missed fall to a generic label.
		switch (entry.getiType()) {
		case CallLog.Calls.INCOMING_TYPE:
			kind = "呼入";
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			kind = "呼出";
			break;
		case CallLog.Calls.MISSED_TYPE:
			kind = "未接";
			break;
		default:
			kind = "通话";
			break;
		}
		row.title.setText(kind);
		row.text.setText(format.format(new Date(entry.getlDate())));
		// The duration is treated as seconds and split into minutes and remainder. For example,
		// 125 gives 2分5秒.
		long seconds = entry.getlDuration();
		row.showInfo(seconds / 60 + "分" + seconds % 60 + "秒");
		return row.view;
	}
}
