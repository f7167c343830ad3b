/* Stand-in for MPAndroidChart 2.0 (chart renderer): a value axis. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis {
	private boolean enabled = true;
	private int textColor = Color.BLACK;
	private int axisLineColor = Color.GRAY;
	private boolean startAtZero = true;
	private float axisMaxValue = Float.NaN;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}

	public void setAxisLineColor(int color) {
		axisLineColor = color;
	}

	public boolean isStartAtZeroEnabled() {
		return startAtZero;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	/** NaN when not set: the data's maximum is used. */
	public float getAxisMaxValue() {
		return axisMaxValue;
	}

	public void setAxisMaxValue(float max) {
		axisMaxValue = max;
	}

	/**
	 * This setter and setDrawTopYLabelEntry are ignored here. The library honours both.
	 */
	public void setDrawGridLines(boolean enabled) {
	}

	public void setDrawTopYLabelEntry(boolean enabled) {
	}
}
