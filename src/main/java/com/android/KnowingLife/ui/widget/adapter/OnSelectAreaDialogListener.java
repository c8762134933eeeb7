package com.android.KnowingLife.ui.widget.adapter;

/**
 * Receives the area picked in AreaWheel: its names joined by spaces ("" when nothing is picked)
 * and the region ids of province, city and county ("" for a level left at 全部).
 */
public interface OnSelectAreaDialogListener {
	public void onSubmit(String text, String provID, String cityID, String countyID);
}
