package com.android.KnowingLife.ui.fragment;

import android.support.v4.app.Fragment;

import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 户主关系管理: one instance, without a view, keeping the relations of the household heads whose
 * details were opened. The member detail screen opens the relation manager with its member's, or
 * asks to add one first.
 */
public class RelationHeadManagerFragment extends Fragment {
	private static RelationHeadManagerFragment instance;
	private final List<SiteMemberRelItem> siteMemberRelList = new ArrayList<SiteMemberRelItem>();

	public static synchronized RelationHeadManagerFragment getInstance() {
		if (instance == null) {
			instance = new RelationHeadManagerFragment();
		}
		return instance;
	}

	public List<SiteMemberRelItem> getSiteMemberRelList() {
		return siteMemberRelList;
	}

	/** The relations whose head is the member mainSMID. */
	public List<SiteMemberRelItem> getSiteMemberRelList(String mainSMID) {
		List<SiteMemberRelItem> rels = new ArrayList<SiteMemberRelItem>();
		for (SiteMemberRelItem rel : siteMemberRelList) {
			if (rel.getFMainSMID().equals(mainSMID)) {
				rels.add(rel);
			}
		}
		return rels;
	}
}
