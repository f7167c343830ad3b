/*
 * Stand-in for the Baidu map SDK's route service: a walking search answers, on the main thread,
 * with one route of one step: the straight line between the two nodes it was given.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
			step.getWayPoints().add(option.from.location);
			step.getWayPoints().add(option.to.location);
			WalkingRouteLine line = new WalkingRouteLine();
			line.getAllStep().add(step);
			result.getRouteLines().add(line);
		}
		final OnGetRoutePlanResultListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onGetWalkingRouteResult(result);
				}
			});
		}
		return true;
	}
}
