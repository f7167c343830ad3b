/* Stand-in for MPAndroidChart 2.0 (chart renderer): the legend; drawn as its labels, top left. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {
	public enum LegendPosition {
		RIGHT_OF_CHART, BELOW_CHART_LEFT, LEFT_OF_CHART_INSIDE
	}

	public enum LegendForm {
		SQUARE, CIRCLE, LINE
	}

	private int textColor = Color.BLACK;
	private String[] labels;
	private float yOffset;

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public float getYOffset() {
		return yOffset;
	}

	public void setYOffset(float offset) {
		yOffset = offset;
	}

	/**
	 * Ignored here, as are form and form size. The library places the legend and draws its keys by
	 * them.
	 */
	public void setPosition(LegendPosition position) {
	}

	public void setForm(LegendForm form) {
	}

	public void setFormSize(float size) {
	}
}
