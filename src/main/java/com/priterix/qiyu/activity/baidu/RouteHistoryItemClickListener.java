/*
 * Loads a saved route when the user picks it from the search dropdown. It maps the filtered
 * position back to the saved route and parses the stored JSON waypoints into the activity's
 * waypoint and route lists. It then draws the track with start and end markers and puts the
 * activity into confirm mode, with the planning buttons hidden or disabled. A parse or drawing
 * failure inside the try block is only logged.
 */
package com.priterix.qiyu.activity.baidu;

import android.view.View;
import android.widget.AdapterView;

import cn.com.shdb.android.map.BaiduMapUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.roadbook.RoadBookDto;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.R;
import com.priterix.qiyu.db.PathPlanning;

import java.util.List;

class RouteHistoryItemClickListener implements AdapterView.OnItemClickListener{

    final RoutePlanActivity activity;
    
    RouteHistoryItemClickListener(RoutePlanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The map is cleared before parsing, so a failure below leaves an empty map rather than
        // the previous route.
        activity.baiduMap.clear();
        // pos is in the dropdown as filtered by the typed text: the route is found by its name
        pos = java.util.Arrays.asList(activity.historyNames).indexOf(activity.searchText.getAdapter().getItem(pos));
        // historyNames and pathPlannings must be in the same order, because the name's index
        // selects the route.
        PathPlanning pathPlanning = activity.pathPlannings.get(pos);
        String routeDatasStr = pathPlanning.getRouteDatas();
        try {
            List<RoadBookDto> parseArray = JSON.parseArray(routeDatasStr, RoadBookDto.class);
            // The lists are cleared only after parsing succeeds, so malformed JSON keeps the
            // earlier waypoints.
            activity.waypointLatLngs.clear();
            activity.routeDatas.clear();
            activity.planningUuid = pathPlanning.getUuid();
            for (RoadBookDto dto : parseArray) {
                LatLng latLng = new LatLng(dto.latitude.doubleValue(), dto.longitude.doubleValue());
                activity.waypointLatLngs.add(latLng);
                activity.routeDatas.add(dto);
            }
            int lineColor = activity.getResources().getColor(R.color.baidu_track_color);
            BaiduMapUtils.addTrackBaiduMap(activity.waypointLatLngs,activity.baiduMap, lineColor);
            activity.baiduMap.getMapStatus();
            // 起点标记
            BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_qidian);
            // The markers use the first and last parsed waypoint; an empty array throws here and
            // lands in the catch.
            MarkerOptions option = new MarkerOptions().position(activity.waypointLatLngs.get(0)).icon(startBitmap);
            activity.baiduMap.addOverlay(option);
            activity.baiduMap.getMapStatus();
            // 终点标记
            BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_zhongdian);
            MarkerOptions endOption = new MarkerOptions().position(activity.waypointLatLngs.get(activity.waypointLatLngs.size() - 1)).icon(endBitmap);
            activity.baiduMap.addOverlay(endOption);
            // The start and end points come from the stored node values, not from the drawn track.
            activity.startLatLng = activity.getLatLng(pathPlanning.getStartNode());
            activity.endLatLng = activity.getLatLng(pathPlanning.getEndNode());
            // Hiding plan and clear and disabling the point buttons leaves confirm as the only
            // action for the loaded route.
            activity.startPlanButton.setVisibility(View.GONE);
            activity.clearRouteButton.setVisibility(View.GONE);
            activity.setStartButton.setEnabled(false);
            activity.addWaypointButton.setEnabled(false);
            activity.setEndButton.setEnabled(false);
            activity.confirmButton.setVisibility(View.VISIBLE);
            activity.searchText.setText("");
        } catch (Exception e) {
            LogUtils.e("RoutePlanActivity", "error : " + e.getMessage());
        }
    }

}
