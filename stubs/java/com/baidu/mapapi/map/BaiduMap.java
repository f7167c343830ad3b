/*
 * Stand-in for the Baidu map SDK's BaiduMap (map renderer): keeps the camera, overlays and
 * my-location data that its MapView draws; snapshot hands back the view drawn to a Bitmap.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	MapStatus status = new MapStatus.Builder().build();
	int mapType = MAP_TYPE_NORMAL;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	MyLocationConfiguration myLocationConfiguration;
	OnMapDoubleClickListener doubleClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int mapType) {
		// Stored only: MapView.onDraw draws the same ground for every map type, where the Baidu
		// SDK switches between map styles.
		this.mapType = mapType;
		view.postInvalidate();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
		view.postInvalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Jumps to the new camera at once, where the Baidu SDK animates the move.
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.postInvalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		if (myLocationConfiguration != null
				&& myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
			status = new MapStatus(new LatLng(data.latitude, data.longitude), status.zoom);
		}
		view.postInvalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
		view.postInvalidate();
	}

	public void clear() {
		overlays.clear();
		view.postInvalidate();
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
		doubleClickListener = listener;
	}

	/** Draws the view as it stands and hands the picture over on the main thread. */
	public void snapshot(final SnapshotReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
						Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				callback.onSnapshotReady(bitmap);
			}
		});
	}
}
