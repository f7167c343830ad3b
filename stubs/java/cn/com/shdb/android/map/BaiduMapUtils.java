// Stand-in for the maker's Android library: drawing tracks on the map and centring it.
package cn.com.shdb.android.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

public class BaiduMapUtils {
	private static final int LINE_WIDTH = 8;

	/** Draws the points as one line in the colour; a line needs at least two points. */
	public static void addTrackBaiduMap(List<LatLng> points, BaiduMap map, int color) {
		if (points != null && points.size() >= 2) {
			map.addOverlay(new PolylineOptions().width(LINE_WIDTH).color(color).points(points));
		}
	}

	/** Draws each track as its own line. */
	public static void addMultiTrackBaiduMap(List<ArrayList<LatLng>> tracks, BaiduMap map, int color) {
		for (List<LatLng> track : tracks) {
			addTrackBaiduMap(track, map, color);
		}
	}

	/** The point halfway between the two. */
	public static LatLng getCenter(LatLng a, LatLng b) {
		return new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2);
	}

	/** A zoom level that shows a track of this length in metres. */
	public static int getZoom(double metres) {
		double km = metres / 1000;
		return km < 1 ? 17 : km < 3 ? 16 : km < 6 ? 15 : km < 12 ? 14 : km < 25 ? 13 : km < 50 ? 12 : km < 100 ? 11
				: km < 200 ? 10 : 9;
	}

	public static void setCenter(LatLng center, int zoom, BaiduMap map) {
		map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));
	}
}
