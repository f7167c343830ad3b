/*
 * Styles a line chart dark and fills it with speed samples. setMyLineChart first sets texts, touch
 * behaviour, colours, axes and legend. It then turns the samples into HH:mm x labels and y entries
 * indexed by list position, and sets the y-axis top to the highest speed plus headroom. Finally it
 * gives the chart the data, or null when there are no samples, so that the no-data text appears.
 */
package com.priterix.qiyu.record;

import android.content.Context;
import android.graphics.Color;

import com.priterix.qiyu.R;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 速度图显示帮助类， 包括画图和设置样式
 */
public class SpeedChartHelper {
	// 图表背景色
	private final static int backgroundColor = Color.rgb(52, 60, 75);
	// 折线以及图表控件颜色
	private final static int lineColor = Color.rgb(128, 141, 167);
	
	public static void setMyLineChart(MyLineChart speedChart, List<RecordSpeedDto> speedDtos, final Context context) {
		// 设置描述和数据缺省值
		speedChart.setDescription("");
		speedChart.setNoDataTextDescription(context.getString(R.string.chart_no_data));
		// These texts appear when the chart gets null data, which happens below when the sample
		// list is empty.
		speedChart.setNoDataText(context.getString(R.string.nodown_recorddetail_frament_speed_text));
		
		// enable value highlighting
		speedChart.setHighlightEnabled(true);
		// enable touch gestures
		speedChart.setTouchEnabled(true);
		// enable scaling and dragging
		speedChart.setDragEnabled(true);
		speedChart.setScaleEnabled(true);
		// if disabled, scaling can be done on x- and y-axis separately
		speedChart.setPinchZoom(false);
		speedChart.setDrawGridBackground(false);
		
		// 设置表格的背景色
		speedChart.setBackgroundColor(backgroundColor);
		// 是否显示竖线
		speedChart.setHighlightIndicatorEnabled(false);
		
		// 获取左边的轴线
		YAxis leftAxis = speedChart.getAxisLeft();
		leftAxis.setTextColor(lineColor);
		
		leftAxis.setDrawGridLines(false);
		leftAxis.setAxisLineColor(lineColor);
		// 设置Y轴不从零开始
		leftAxis.setStartAtZero(false);
		leftAxis.setDrawTopYLabelEntry(false);
		
		XAxis xAxis = speedChart.getXAxis();
		xAxis.setDrawGridLines(false);
		xAxis.setTextColor(lineColor);
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setAxisLineColor(lineColor);
		
		Legend newlegend = speedChart.getLegend();
		// 设置值在左边，且在画图区域内部
		newlegend.setPosition(LegendPosition.LEFT_OF_CHART_INSIDE);
		newlegend.setForm(LegendForm.SQUARE);
		newlegend.setFormSize(0f);
		newlegend.setTextColor(lineColor);
		newlegend.setLabels(new String[] { "km/h 时速分布图" });
		newlegend.setYOffset(-6f);
		
		// 不显示右边的轴线
		speedChart.getAxisRight().setEnabled(false);
		
		// x轴最小缩放为3倍
		speedChart.setScaleMinima(3, 1);
		
		// Labels carry hours and minutes only, so samples from different days in a merged list can
		// share a label.
		SimpleDateFormat sdf =  new SimpleDateFormat("HH:mm");
		
		// 得到x轴的数据点
		ArrayList<String> xVals = new ArrayList<String>();
		int index = 0;
		// y轴的实体
		ArrayList<Entry> yEntitys = new ArrayList<Entry>();
		// 最大速度
		double maxSpeed = 0;
		// Each sample's x value is its index in the list, not its time, so list order is plotted
		// order and time gaps do not show as spacing.
		for (RecordSpeedDto r: speedDtos) {
			xVals.add(sdf.format(r.getDateTime()));
			yEntitys.add(new Entry((float)r.getSpeed(), index));
			index++;
			
			// maxSpeed starts at 0, so an empty or all-negative list leaves it at 0.
			maxSpeed = r.getSpeed() > maxSpeed ? r.getSpeed() : maxSpeed;
		}
		LineDataSet set1 = new LineDataSet(yEntitys, "km/h 时速分布图");
		// 设置y轴最大值
		float overSpeed = 10f;
		// Headroom is 10 up to a maximum of 20 and 20 above it, e.g. a maximum of 15 gives an axis
		// top of 25, 20 gives 30, 32.5 gives 52.5, and an empty list gives 10.
		if (maxSpeed > 20) {
			overSpeed = 20f;
		}
		leftAxis.setAxisMaxValue((float) (maxSpeed + overSpeed));
		
		// 给set1设置属性
		set1.setColor(lineColor);
		// 点不显示
		set1.setDrawCircles(false);
		// 线宽
		set1.setLineWidth(2f);
		// 点的大小
		set1.setCircleSize(0f);
		set1.setDrawCircleHole(false);
		set1.setValueTextSize(9f);
		// An alpha of 100 out of 255 keeps the fill under the line partly transparent.
		set1.setFillAlpha(100);
		set1.setFillColor(Color.rgb(39, 47, 61));
		// 不显示点的值
		set1.setDrawValues(false);
		
		// Sets how strongly the smoothed curve bends between points; it takes effect because
		// setDrawCubic is enabled below.
		set1.setCubicIntensity(0.33f);
		
		// 平滑曲线并填充
		set1.setDrawCubic(true);
		set1.setDrawFilled(true);

		// 设置set1
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);
		
		// 创建图表数据对象
		LineData data = new LineData(xVals, dataSets);
		
		// xVals is never null here, so the size alone decides; an empty list clears the chart
		// data.
		if (xVals != null && xVals.size() > 0) {
			speedChart.setData(data);
		} else {
			speedChart.setData(null);
		}
	}
}
