/*
 * Lists a household head's relations from the intent. A tap edits a relation's memo and a long
 * press deletes it, each after a dialog. Both actions set target and run a post task. onSuccess
 * uses the task id to tell a memo edit from a delete. It applies the change to the fragment's
 * shared list, to the local rels and to target, then saves target and redraws. memo and target
 * carry state from the dialog to the callback, so they always describe the most recently confirmed
 * action.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.ui.fragment.RelationHeadManagerFragment;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 关系管理: the relations of a household head ("site_member_relmanager_activity_show"). A tap
 * edits the relation's memo (PostSiteMemberRelMemo), a long press removes the relation
 * (PostSiteMemberRel with the member to drop); both are kept in RelationHeadManagerFragment's list
 * and in TbMemberRelative.
 */
public class SiteMemberRelManagerActivity extends SiteTaskActivity {
	/**
	 * A copy of the intent's list, so removing an item here does not change the deserialized list.
	 */
	private List<SiteMemberRelItem> rels;
	/**
	 * Set on every tap or long press, even when the dialog is then cancelled.
	 */
	private SiteMemberRelItem current;
	/**
	 * Set only when a dialog is confirmed; onSuccess applies the reply to this item.
	 */
	private SiteMemberRelItem target;
	/**
	 * Trimmed text of the last confirmed memo edit, written by onSuccess into the matching
	 * relations.
	 */
	private String memo;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, R.string.screens_b_rel_manager_title);
		rels = new ArrayList<SiteMemberRelItem>(
				(List<SiteMemberRelItem>) getIntent().getSerializableExtra("site_member_relmanager_activity_show"));
		ListView lv = (ListView) findViewById(R.id.screens_a_list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				current = rels.get(position);
				final EditText et = new EditText(SiteMemberRelManagerActivity.this);
				et.setText(current.getFMemo());
				new AlertDialog.Builder(SiteMemberRelManagerActivity.this).setTitle(R.string.screens_b_rel_memo)
						.setView(et).setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								memo = et.getText().toString().trim();
								target = current;
								// The memo post identifies the relation only by its main and slave
								// ids.
								run(TASK_ID_LIST.METHOD_POST_SITE_MEMBERRELMEMO_TASK, current.getFMainSMID(),
										current.getFSlaveSMID(), memo);
							}
						}).show();
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				current = rels.get(position);
				new AlertDialog.Builder(SiteMemberRelManagerActivity.this).setMessage(R.string.screens_b_rel_delete)
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								target = current;
								// The slave id goes in the removal list and the additions list is
								// empty, the reverse of the post in SiteMemberAddRelationActivity.
								List<String> drop = new ArrayList<String>();
								drop.add(current.getFSlaveSMID());
								run(TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK, current.getFSCode(),
										current.getFMainSMID(), new ArrayList<String>(), drop);
							}
						}).show();
				// Returning true consumes the long press, so no normal click follows it.
				return true;
			}
		});
		showRels();
	}

	private void showRels() {
		List<String> rows = new ArrayList<String>();
		for (SiteMemberRelItem rel : rels) {
			// A null or empty memo shows the name alone; otherwise name X with memo Y shows as
			// X（Y）.
			rows.add(rel.getFMemo() == null || rel.getFMemo().equals("") ? rel.getFName()
					: rel.getFName() + "（" + rel.getFMemo() + "）");
		}
		showRows(rows);
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		List<SiteMemberRelItem> kept = RelationHeadManagerFragment.getInstance().getSiteMemberRelList();
		// Iterating over a copy lets kept.remove run inside the loop without a
		// ConcurrentModificationException.
		for (SiteMemberRelItem rel : new ArrayList<SiteMemberRelItem>(kept)) {
			// Items are matched by main and slave id because the fragment's items can be different
			// objects from the deserialized target.
			if (rel.getFMainSMID().equals(target.getFMainSMID()) && rel.getFSlaveSMID().equals(target.getFSlaveSMID())) {
				if (task_id == TASK_ID_LIST.METHOD_POST_SITE_MEMBERRELMEMO_TASK) {
					rel.setFMemo(memo);
				} else {
					kept.remove(rel);
				}
			}
		}
		if (task_id == TASK_ID_LIST.METHOD_POST_SITE_MEMBERRELMEMO_TASK) {
			target.setFMemo(memo);
		} else {
			// target was taken from rels, so this removes that same entry before the list is
			// redrawn.
			rels.remove(target);
			// The item is marked deleted before being passed to saveSiteMemberRel, so the saved
			// row carries that flag.
			target.setFIsDeleted(true);
		}
		new DBService().saveSiteMemberRel(Collections.singletonList(target), null, new ArrayList<String>());
		showRels();
	}
}
