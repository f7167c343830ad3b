/*
 * Stand-in for MPAndroidChart 2.0 (chart renderer): one line. The stand-in draws colour, width
 * and fill; circles, value labels, smoothing and the set's label are taken but not drawn.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
	private final List<Entry> entries;
	private int color = Color.rgb(140, 234, 255);
	private float lineWidth = 1f;
	private int fillColor = Color.rgb(140, 234, 255);
	private int fillAlpha = 85;
	private boolean drawFilled;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
	}

	public List<Entry> getYVals() {
		return entries;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public int getFillAlpha() {
		return fillAlpha;
	}

	public void setFillAlpha(int alpha) {
		fillAlpha = alpha;
	}

	public boolean isDrawFilledEnabled() {
		return drawFilled;
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	public void setDrawCircles(boolean enabled) {
	}

	public void setCircleSize(float size) {
	}

	public void setDrawCircleHole(boolean enabled) {
	}

	public void setValueTextSize(float size) {
	}

	public void setDrawValues(boolean enabled) {
	}

	public void setCubicIntensity(float intensity) {
	}

	public void setDrawCubic(boolean enabled) {
	}
}
