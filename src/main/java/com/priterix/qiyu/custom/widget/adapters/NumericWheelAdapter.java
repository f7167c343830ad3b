/*
 * Adapter showing every integer from minValue to maxValue as text, one per item. With 1 and 12
 * there are 12 items and item 0 reads "1".
 */
package com.priterix.qiyu.custom.widget.adapters;

import android.content.Context;

/**
 * 数字滚轮适配器：依次显示 minValue 到 maxValue
 */
public class NumericWheelAdapter extends WheelTextAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		// Zero for both resources makes the base class build its own plain TextView for each row.
		super(context, 0, 0);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(minValue + index);
	}
}
