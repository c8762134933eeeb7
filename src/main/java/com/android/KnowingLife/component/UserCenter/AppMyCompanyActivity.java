/*
 * Keeps a list of company names in step with the server and the local table. onCreate copies the
 * stored names into companies, which also backs the adapter. The add button and a long press both
 * go through post, which records the pending operate and name before the web call. onSuccess reads
 * those two fields to change the list, refreshes the view, and then rebuilds the whole local table
 * from the list.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.KnowingLife.component.ContactGroup.SiteTaskActivity;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的单位: the user's companies from the local table; adding one or (long press) removing one goes
 * through PostSysUserOrgan, and the table is rewritten when the server agrees.
 */
public class AppMyCompanyActivity extends SiteTaskActivity {
	/** PostSysUserOrgan operations, as for the user's tags: 1 add, -1 delete. */
	private static final int OPERATE_ADD = 1, OPERATE_DELETE = -1;
	private List<String> companies;
	private ArrayAdapter<String> adapter;
	private EditText etName;
	/**
	 * Operation and name of the latest post; onSuccess uses them to know which change the server
	 * answer confirms.
	 */
	private int operate;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.app_my_company_title);
		// Wrapped in a new ArrayList so this screen can add to and remove from the adapter's
		// backing list.
		companies = new ArrayList<String>(new DBService().getCompany());
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, companies);
		ListView lv = (ListView) findViewById(R.id.screens_a_list);
		lv.setAdapter(adapter);
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The long-pressed row's name goes to the server first; the list and the table
				// stay as they are until onSuccess runs.
				post(OPERATE_DELETE, companies.get(position));
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
		findViewById(R.id.screens_a_input_row).setVisibility(View.VISIBLE);
		etName = (EditText) findViewById(R.id.screens_a_input);
		etName.setHint(R.string.app_my_company_hint);
		Button btnAdd = (Button) findViewById(R.id.screens_a_input_btn);
		btnAdd.setText(R.string.app_my_company_add);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newName = etName.getText().toString().trim();
				// Blank input after trimming, and names already listed, are ignored without a
				// message; "  abc " is posted as "abc" only if no "abc" row exists.
				if (!newName.equals("") && !companies.contains(newName)) {
					post(OPERATE_ADD, newName);
				}
			}
		});
	}

	private void post(int operate, String name) {
		this.operate = operate;
		this.name = name;
		List<Object> param = new ArrayList<Object>();
		// The server takes the operation code first and the name second, so 1 then a name means
		// add and -1 means delete.
		param.add(operate);
		param.add(name);
		GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_POST_SYS_USER_ORGAN, param, this);
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// Any operate other than OPERATE_ADD is handled as a delete.
		if (operate == OPERATE_ADD) {
			companies.add(name);
			// The input box is cleared only after the server accepts an add, so a failed add keeps
			// the typed name.
			etName.setText("");
		} else {
			// remove(Object) drops the first row equal to name; the contains check before an add
			// keeps names unique.
			companies.remove(name);
		}
		adapter.notifyDataSetChanged();
		DBUserOperation operation = new DBUserOperation();
		// The table is emptied and refilled from companies under the current user id, so the
		// stored rows match the list on screen.
		operation.deleteTBuserOrgan();
		operation.insertOrUpdateCompanyInfo(String.valueOf(UserUtil.getFUID()), companies);
	}
}
