/* Stand-in for the Baidu map SDK's route service: a walking route. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public static class WalkingStep {
		private final List<LatLng> wayPoints = new ArrayList<LatLng>();

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}
	}
}
