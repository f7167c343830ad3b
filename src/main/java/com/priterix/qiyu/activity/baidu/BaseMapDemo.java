/*
 * Shows a full-screen Baidu map, centred on a point from the launching intent when one is given.
 * It forwards the activity's destroy, pause and resume events to the MapView so the map follows
 * the activity lifecycle.
 */
package com.priterix.qiyu.activity.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

public class BaseMapDemo extends Activity
{
    private static final String TAG = BaseMapDemo.class.getSimpleName();
    // 地图控制器
    private BaiduMap baiduMap;
    
    private MapView mapView;
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras must be present; with only one, the map opens with default options.
        if (intent.hasExtra("x") && intent.hasExtra("y")) {
            // 当用intent参数时，设置中心点为指定点
            Bundle extras = intent.getExtras();
            // LatLng takes latitude first, so extra "y" is the latitude and "x" the longitude; for
            // example x=2.0, y=1.0 centres the map at latitude 1.0, longitude 2.0.
            LatLng center = new LatLng(extras.getDouble("y"), extras.getDouble("x"));
            BaiduMapOptions bo = new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(center).build());
            
            mapView = new MapView(this, bo);
        }
        else {
            BaiduMapOptions bo = new BaiduMapOptions();
            mapView = new MapView(this, bo);
        }
        // The MapView built in code is the whole content view, so no layout resource is used.
        setContentView(mapView);
        
        baiduMap = mapView.getMap();
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The MapView always exists here because onCreate creates it on both branches.
        mapView.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }
    
}
