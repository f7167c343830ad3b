/* Stand-in for MPAndroidChart 2.0 (chart renderer): the label axis. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis {
	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private int textColor = Color.BLACK;
	private int axisLineColor = Color.GRAY;
	private XAxisPosition position = XAxisPosition.TOP;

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

	public XAxisPosition getPosition() {
		return position;
	}

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	/**
	 * Ignored here. The library draws x grid lines by default.
	 */
	public void setDrawGridLines(boolean enabled) {
	}
}
