/*
 * Sorts members by sort letter, placing "#" after every other letter, and breaks ties by pinyin
 * ignoring case, with null pinyin read as empty.
 */
package com.android.KnowingLife.util.entity;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;

import java.util.Comparator;

/**
 * Orders members by their sort letter, "#" (no A-Z pinyin) last, then by pinyin.
 */
public class PinyinComparator implements Comparator<SiteMemberDetail> {
	@Override
	public int compare(SiteMemberDetail o1, SiteMemberDetail o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		// Sort letters must be non-null; e.g. "B" against "#" gives -1.
		if (!l1.equals(l2)) {
			if (l1.equals("#")) {
				return 1;
			}
			if (l2.equals("#")) {
				return -1;
			}
			return l1.compareTo(l2);
		}
		String p1 = o1.getFPinYin() == null ? "" : o1.getFPinYin();
		String p2 = o2.getFPinYin() == null ? "" : o2.getFPinYin();
		return p1.compareToIgnoreCase(p2);
	}
}
