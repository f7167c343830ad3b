/*
 * Live riding screen: initValue sets up the map, starts the location client, draws any route
 * passed in, registers a broadcast receiver and binds the cycling service. The user can then open
 * the layer screen, take a photo or finish the ride. Helper classes in this package receive this
 * activity in their constructors; DelayedMessageThread, for one, reaches its public handler.
 * onDestroy releases what initValue acquired: location client start and stop, receiver register
 * and unregister, service bind and unbind. When GPS is off at view setup, a delayed thread later
 * messages the handler.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.com.shdb.android.map.BaiduMapUtils;
import cn.com.shdb.android.roadbook.RoadBookDto;
import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.TimeUtils;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.action.ActionFilters;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.common.LocationConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class StartRidingActivity extends BaseActivity {

    private static final String TAG = StartRidingActivity.class.getSimpleName();

    @ViewInject(R.id.start_riding_layer)
    Button layerButton;

    @ViewInject(R.id.start_riding_baiduMapView)
    MapView mapView;
    BaiduMap baiduMap;

    public boolean locating = true;

    /**
     * Read here by the finish check (at least 3 points) and by the photo button (last point);
     * nothing in this class adds to it.
     */
    public ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

    private final List<String> pathList = new ArrayList<String>();

    private ArrayList<RoadBookDto> roadBookList = new ArrayList<RoadBookDto>();

    /**
     * Cleared whenever finish is pressed, before either dialog appears.
     */
    LatLng lastPoint = null;

    //当前骑行活动标示
    String activityId = null;


    private String dialogTitle = "";
    CyclingService cyclingService;

    private LocationClient locationClient;

    public DbUtils trackDbUtils;
    private CyclingApplication application;


    String dateString;

    /**
     * Public so DelayedMessageThread can send it message 100 from its own thread.
     */
    public Handler handler = new RidingHandler(this);


    private final BroadcastReceiver receiver = new RidingReceiver(this);

    private ServiceConnection serviceConnection = new RidingServiceConnection(this);

    /**
     * 直接跳转至骑行结果页
     */
    final void openResultActivity(ArrayList<RoadBookDto> resultArrayList){
        // The ride id goes under key "activityid", which the result screen reads in its initValue.
        // The route goes under "routeDatas", and this screen then finishes so Back cannot return
        // to the live ride.
        Intent _intent = new Intent(this, StartRidingResultActivity.class);
        _intent.putExtra("activityid", activityId);
        _intent.putExtra("routeDatas", resultArrayList);
        startActivity(_intent);
        finish();
    }

    @Override
    public int setMyContentView() {
        return R.layout.activity_start_riding;
    }

    @Override
    public  void initValue() {
    	
    	Intent _intent = getIntent();
        dialogTitle = getString(R.string.dialog_title);///警示框标题

        // A fresh id is generated on every initValue, so each creation of this screen gets its own
        // ride id.
        activityId = CommonUtils.startCyclingActivityId(this);//生成主键
        
        dateString = TimeUtils.getDateString();


        application = CyclingApplication.instance;
        // Every later map call in this class uses this baiduMap, so it must be taken from the
        // injected mapView first.
        baiduMap = mapView.getMap();
        
        //设置地图类型
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        //设置地图旋转手势可用
        baiduMap.getUiSettings().setRotateGesturesEnabled(true);

        //显示指南针
        baiduMap.getUiSettings().setCompassEnabled(true);

        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);

        // 隐藏缩放图标
        mapView.showZoomControls(false);
        
        
        trackDbUtils =  DatabaseHelper.getDbUtils(this.getApplicationContext());


        // 设置地图中心点
        LocationConfig.setMapCenter(baiduMap);

        //地图的初始化操作结束
        locationClient = new LocationClient(this.getApplicationContext());
        // The listener is registered and the options set before start() below, so the first fix
        // already uses both.
        locationClient.registerLocationListener(new RidingLocationListener(this));

        locationClient.setLocOption(LocationConfig.getInitLocation());//设置定位参数


        // FOLLOWING mode keeps the map on the user's position, true turns on the direction arrow,
        // and null keeps the default marker.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);

        baiduMap.setMyLocationConfigeration(config);

        locationClient.start();//启动定位


        //绘制轨迹
        roadBookList=(ArrayList<RoadBookDto>)_intent.getSerializableExtra("routeDatas");
        //添加到baidumap图层
        if(roadBookList!=null&&roadBookList.size()>1) {
            // The route is drawn only when it has at least two points, since a polyline needs two;
            // a null route or a single point draws nothing. Each RoadBookDto gives its latitude
            // and longitude to one LatLng.
            List<LatLng> polylinePoints = new ArrayList<LatLng>();
            for (RoadBookDto roadBookDto : roadBookList) {
                polylinePoints.add(new LatLng(roadBookDto.latitude, roadBookDto.longitude));
            }
            //添加到baidumap图层
            int color = getResources().getColor(R.color.red);
            BaiduMapUtils.addTrackBaiduMap(polylinePoints, baiduMap, color);
        }


        // 注册广播,接收服务
        registerReceiver(receiver, ActionFilters.getIntentFilter());

        // 绑定服务
        bindService(new Intent(this, CyclingService.class), serviceConnection,
                BIND_AUTO_CREATE);


    }

    @Override
    public void initView() {
        // The GPS check runs once at view setup; when GPS is off, the message reaches the handler
        // about 600 ms later from another thread.
        if (!LocationConfig.isOPenGPS(this)) {

            //延时显示消息
            DelayedMessageThread thread = new DelayedMessageThread(this);
            thread.start();
        }


    }

    @Override
    @OnClick({R.id.start_riding_layer, R.id.photo_button, R.id.start_riding_finish})
    public void setViewOnClickListen(View view) {
        Intent photoIntent = null;
        switch (view.getId()) {
            case R.id.start_riding_layer:
                photoIntent = new Intent(StartRidingActivity.this, ShowLayerActivity.class);
                startActivity(photoIntent);
                break;

            case R.id.start_riding_finish:
                lastPoint = null;//把最后一个位置清空
                // Fewer than 3 points (or a null list) gets a different message and listener than
                // a ride with 3 or more.
                if (latLngs != null && latLngs.size() >= 3) {
                    String message = getString(R.string.confirm_finish);
                    DialogUtils.showDialog(this, dialogTitle, message, new ConfirmFinishListener(this));
                } else {
                    String message = getString(R.string.finish_2_few_points);
                    DialogUtils.showDialog(this, dialogTitle, message, new TooFewPointsListener(this));
                }
                break;

            case R.id.photo_button://拍照或相册
                photoIntent = new Intent(StartRidingActivity.this, SaveMyPhotoActivity.class);
                double longitude = 0;
                double latitude = 0;
                // Before the first fix the photo is tagged with 0,0; otherwise it gets the newest
                // point.
                if (latLngs != null && latLngs.size() > 0) {
                    LatLng latLng = latLngs.get(latLngs.size() - 1);//最后一个点
                    longitude = latLng.longitude;
                    latitude = latLng.latitude;
                }
                photoIntent.putExtra("longitude", longitude);
                photoIntent.putExtra("latitude", latitude);
                photoIntent.putExtra("activityId", activityId);
                startActivity(photoIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code has a case, so every result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时销毁定位
        baiduMap.setMyLocationEnabled(false);
        // The location layer is switched off before the map view is destroyed and cleared. The
        // location client, receiver and service binding are released after that.
        mapView.onDestroy();
        mapView = null;
        locationClient.stop();
        // 取消广播
        unregisterReceiver(receiver);
        //解绑服务
        unbindService(serviceConnection);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String message = getString(R.string.exit_confirm_message);
        // Only Back has an action, an exit confirmation. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            DialogUtils.showDialog(this, dialogTitle, message, new ExitDialogListener(this));
        }
        return false;
    }

}
