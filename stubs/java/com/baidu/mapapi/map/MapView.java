/*
 * Stand-in for the Baidu map SDK's MapView (map renderer): a plain View that draws its
 * BaiduMap's lines, markers and my-location dot around the camera centre on a blank ground,
 * and passes double taps to the map's listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;

	public MapView(Context context) {
		this(context, (AttributeSet) null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (map.doubleClickListener != null) {
					map.doubleClickListener.onMapDoubleClick(toLatLng(e.getX(), e.getY()));
				}
				return true;
			}
		});
	}

	public MapView(Context context, BaiduMapOptions options) {
		this(context, (AttributeSet) null);
		if (options != null && options.mapStatus != null) {
			map.status = options.mapStatus;
		}
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * An empty body here; in the Baidu SDK this shows or hides the zoom buttons.
	 */
	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.overlays.clear();
		map.myLocationData = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	/** Pixels per degree at the camera zoom. */
	private double scale() {
		// A flat degree grid without the Baidu SDK's Mercator stretch: at zoom 12, 256 × 4096 /
		// 360 ≈ 2913 px per degree on both axes.
		return 256 * Math.pow(2, map.status.zoom) / 360;
	}

	private float x(LatLng p) {
		return (float) (getWidth() / 2 + (p.longitude - map.status.target.longitude) * scale());
	}

	private float y(LatLng p) {
		return (float) (getHeight() / 2 - (p.latitude - map.status.target.latitude) * scale());
	}

	private LatLng toLatLng(float x, float y) {
		return new LatLng(map.status.target.latitude - (y - getHeight() / 2) / scale(),
				map.status.target.longitude + (x - getWidth() / 2) / scale());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
		for (OverlayOptions o : map.overlays) {
			if (o instanceof PolylineOptions) {
				PolylineOptions line = (PolylineOptions) o;
				paint.setColor(line.color);
				paint.setStrokeWidth(line.width);
				for (int i = 1; i < line.points.size(); i++) {
					LatLng a = line.points.get(i - 1);
					LatLng b = line.points.get(i);
					canvas.drawLine(x(a), y(a), x(b), y(b), paint);
				}
			} else if (o instanceof MarkerOptions && ((MarkerOptions) o).position != null) {
				LatLng p = ((MarkerOptions) o).position;
				// The icon is ignored, so every marker is a red dot, where the Baidu SDK draws the
				// marker's icon.
				paint.setColor(Color.RED);
				canvas.drawCircle(x(p), y(p), 10, paint);
			}
		}
		if (map.myLocationEnabled && map.myLocationData != null) {
			LatLng p = new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(x(p), y(p), 8, paint);
		}
	}
}
