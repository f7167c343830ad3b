/*
 * Stand-in for MPAndroidChart 2.0's LineChart (chart renderer): a plain View that draws its data
 * sets as lines (filled where asked) over the x labels' index range, with the left axis, the
 * x axis and the legend labels, and passes gestures to its OnChartGestureListener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class LineChart extends View {

	private static final float PAD = 40f;

	private final YAxis axisLeft = new YAxis();
	/**
	 * Never drawn here, unlike the library, which draws the right axis unless it is disabled.
	 */
	private final YAxis axisRight = new YAxis();
	private final XAxis xAxis = new XAxis();
	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;
	private LineData data;
	private String description = "";
	private String noDataText = "No chart data available.";
	private String noDataTextDescription;
	private boolean touchEnabled = true;
	private OnChartGestureListener gestureListener;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextSize(24f);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (gestureListener != null) {
					gestureListener.onChartLongPressed(e);
				}
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (gestureListener != null) {
					gestureListener.onChartDoubleTapped(e);
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (gestureListener != null) {
					gestureListener.onChartSingleTapped(e);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (gestureListener != null) {
					gestureListener.onChartFling(e1, e2, velocityX, velocityY);
				}
				return true;
			}
		});
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setOnChartGestureListener(OnChartGestureListener listener) {
		gestureListener = listener;
	}

	/**
	 * These setters, down to setScaleMinima, have empty bodies, so this chart never highlights,
	 * drags, scales, pinch-zooms or draws a grid background. The library's chart does these things
	 * when the options are set.
	 */
	public void setHighlightEnabled(boolean enabled) {
	}

	public void setHighlightIndicatorEnabled(boolean enabled) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setScaleMinima(float scaleX, float scaleY) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return super.onTouchEvent(event);
		}
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null || data.getXVals().isEmpty()) {
			paint.setColor(Color.rgb(247, 189, 51));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			if (noDataTextDescription != null) {
				canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() * 1.5f, paint);
			}
			return;
		}
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		if (min > max) {
			return;
		}
		if (axisLeft.isStartAtZeroEnabled()) {
			min = Math.min(min, 0f);
		}
		if (!Float.isNaN(axisLeft.getAxisMaxValue())) {
			max = axisLeft.getAxisMaxValue();
		}
		float range = max > min ? max - min : 1f;
		float left = PAD, right = getWidth() - PAD / 2, top = PAD, bottom = getHeight() - PAD;
		int count = Math.max(data.getXVals().size() - 1, 1);

		paint.setStyle(Paint.Style.STROKE);
		for (LineDataSet set : data.getDataSets()) {
			Path line = new Path();
			boolean first = true;
			for (Entry e : set.getYVals()) {
				float x = left + (right - left) * e.getXIndex() / count;
				float y = bottom - (bottom - top) * (e.getVal() - min) / range;
				if (first) {
					line.moveTo(x, y);
					first = false;
				} else {
					line.lineTo(x, y);
				}
			}
			if (first) {
				continue;
			}
			if (set.isDrawFilledEnabled()) {
				Path fill = new Path(line);
				Entry last = set.getYVals().get(set.getYVals().size() - 1);
				fill.lineTo(left + (right - left) * last.getXIndex() / count, bottom);
				fill.lineTo(left + (right - left) * set.getYVals().get(0).getXIndex() / count, bottom);
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getFillColor());
				paint.setAlpha(set.getFillAlpha());
				canvas.drawPath(fill, paint);
				paint.setStyle(Paint.Style.STROKE);
			}
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
			canvas.drawPath(line, paint);
		}

		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);
		if (axisLeft.isEnabled()) {
			paint.setColor(axisLeft.getAxisLineColor());
			canvas.drawLine(left, top, left, bottom, paint);
			paint.setColor(axisLeft.getTextColor());
			// Only the top and bottom values are written here, and below only the first and last x
			// labels. The library spaces labels along both axes.
			canvas.drawText(String.valueOf(Math.round(max)), 2, top, paint);
			canvas.drawText(String.valueOf(Math.round(min)), 2, bottom, paint);
		}
		float xLine = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
		paint.setColor(xAxis.getAxisLineColor());
		canvas.drawLine(left, xLine, right, xLine, paint);
		paint.setColor(xAxis.getTextColor());
		canvas.drawText(data.getXVals().get(0), left, xLine + paint.getTextSize(), paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(data.getXVals().get(data.getXVals().size() - 1), right, xLine + paint.getTextSize(), paint);
		paint.setTextAlign(Paint.Align.LEFT);

		String[] labels = legend.getLabels();
		if (labels != null) {
			paint.setColor(legend.getTextColor());
			for (int i = 0; i < labels.length; i++) {
				canvas.drawText(labels[i], left + 8, top + paint.getTextSize() * (i + 1) + legend.getYOffset(), paint);
			}
		}
		if (description.length() > 0) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, right, bottom - 8, paint);
		}
	}
}
