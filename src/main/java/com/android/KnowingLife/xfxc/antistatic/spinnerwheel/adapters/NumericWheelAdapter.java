/*
 * Gives the wheel one item per integer from minValue to maxValue inclusive, with index 0 showing
 * minValue.
 */
package com.android.KnowingLife.xfxc.antistatic.spinnerwheel.adapters;

import android.content.Context;

/**
 * Wheel items for the numbers minValue..maxValue, written with format (e.g. "%02d").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// The count is inclusive of both ends; for example, 0..59 gives 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		int value = minValue + index;
		// Index 3 with minValue 1 and format "%02d" gives "04". A null format writes the plain
		// number.
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
