/*
 * Subclasses the MPAndroidChart LineChart without changes, passing the three usual view
 * constructors through so the chart can be built in code or declared in layout XML.
 */
package com.priterix.qiyu.record;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 速度曲线图, set up by SpeedChartHelper.
 */
public class MyLineChart extends LineChart {

	public MyLineChart(Context context) {
		super(context);
	}

	public MyLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
