/*
 * Receives walking route search results for RoutePlanActivity and builds them into one track. Each
 * successful result appends the waypoints from the first route line's steps to routeDatas and
 * waypointLatLngs. While nodeIndex is not -1 it calls requestData for the next segment; at -1 it
 * draws the whole track, switches to confirm mode and saves. Errors dismiss the waiting dialog,
 * cancel the timeout timer and show the hint toast. Driving and transit results are ignored.
 */
package com.priterix.qiyu.activity.baidu;

import android.view.View;
import android.widget.Toast;

import cn.com.shdb.android.map.BaiduMapUtils;
import cn.com.shdb.android.roadbook.RoadBookDto;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.priterix.qiyu.R;

import java.util.List;

class WalkingRouteResultListener implements OnGetRoutePlanResultListener{

    final RoutePlanActivity activity;
    
    WalkingRouteResultListener(RoutePlanActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // A null result or any error code ends the request chain here; points collected from
        // earlier segments stay in the lists.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
             //因为错误或者没有结果关闭等待对话框，并提示
             activity.disMissDialog();
             if (activity.timeoutTimer != null) {
                 activity.timeoutTimer.cancel();
             }
             Toast.makeText(activity, activity.hintText, Toast.LENGTH_SHORT)
                     .show();
             return;
        }
       if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            activity.disMissDialog();
            Toast.makeText(activity, activity.hintText, Toast.LENGTH_SHORT)
                    .show();
            return;
       }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<?> routeLines = result.getRouteLines();
             // Only the first route line is used; any step that is not a walking step is skipped.
             List<?> walkingSteps = ((RouteLine) routeLines.get(0)).getAllStep();
             for (Object obj : walkingSteps) {
                 if (obj instanceof WalkingStep) {
                    List<LatLng> wayPoints = ((WalkingStep) obj).getWayPoints();
                     for (LatLng latLng : wayPoints) {
                         // Each waypoint goes into both lists, as a RoadBookDto with only latitude
                         // and longitude set and as a LatLng for drawing, so both lists keep the
                         // same length.
                         RoadBookDto roadBook = new RoadBookDto();
                         roadBook.latitude = latLng.latitude;
                         roadBook.longitude = latLng.longitude;
                         activity.routeDatas.add(roadBook);
                         activity.waypointLatLngs.add(latLng);
                     }
                     }
                }
            // nodeIndex -1 is the stop condition; any other value sends the next segment request,
            // so the track is drawn only after the last segment arrives.
            if (activity.nodeIndex == -1) {
                // A track of two points or fewer is neither drawn nor saved, but the timer and
                // dialog are still closed.
                if (activity.waypointLatLngs.size() > 2) {
                    activity.baiduMap.clear();
                     int lineColor = activity.getResources().getColor(R.color.baidu_track_color);
                     BaiduMapUtils.addTrackBaiduMap(activity.waypointLatLngs,activity.baiduMap, lineColor);
                     activity.startPlanButton.setVisibility(View.GONE);
                     activity.clearRouteButton.setVisibility(View.GONE);
                     activity.confirmButton.setVisibility(View.VISIBLE);
                    activity.saveData();
                }
                if (activity.timeoutTimer != null) {
                     activity.timeoutTimer.cancel();
                 }
                activity.disMissDialog();
                return;
             } else {
                // 继续请求下一段路线
                activity.requestData();
                    return;
                }
          }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
    }
    
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

}
