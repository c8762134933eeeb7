/*
 * The status tab lists call-log entries read from the local database and embeds the conversation
 * fragment in its layout. Both onResume and onNewMsg reload the list. Each reload replaces the
 * calls field and the adapter together, so click positions stay matched to entries.
 */
package com.android.KnowingLife.component.Status;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.IM.MainFragmentVoip;
import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.data.dbservice.DBContactsOperation;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态 tab: the call log, one row per number, newest first; a row opens CallLogDetailActivity with
 * the entry as "log". The conversations (MainFragmentVoip) show below it. A new message makes
 * AppMainActivity reload it.
 */
public class MainFragmentStatus extends Fragment implements AppMainFragmentListener {
	/**
	 * Kept in the same order as the rows, so a click position indexes the entry directly.
	 */
	private List<CallEntry> calls = new ArrayList<CallEntry>();
	private ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added only on a fresh start. After recreation the child fragment manager restores the
		// fragment, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getChildFragmentManager().beginTransaction().add(R.id.main_fragment_status_im, new MainFragmentVoip()).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_status, container, false);
		view.findViewById(R.id.screens_a_back).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.screens_a_title)).setText(R.string.main_activity_tab_status);
		lv = (ListView) view.findViewById(R.id.screens_a_list);
		lv.setEmptyView(view.findViewById(R.id.screens_a_empty));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				Intent intent = new Intent(getActivity(), CallLogDetailActivity.class);
				intent.putExtra("log", calls.get(position));
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list every time the tab comes back into view.
		onNewMsg();
	}

	@Override
	public void onNewMsg() {
		// A message that arrives before the view exists is ignored. onResume loads the list once
		// the view is there.
		if (lv == null) {
			return;
		}
		calls = DBContactsOperation.getCallLogs();
		List<String> rows = new ArrayList<String>();
		for (CallEntry call : calls) {
			// The number is used in place of the name when the name is null or empty.
			String name = call.getsName() == null || call.getsName().equals("") ? call.getsPhoneNum() : call.getsName();
			rows.add(name + "\n" + call.getsPhoneNum() + "    " + DateFormat.format("yyyy-MM-dd kk:mm", call.getlDate()));
		}
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}
}
