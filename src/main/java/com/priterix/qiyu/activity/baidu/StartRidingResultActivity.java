/*
 * Result screen for one ride, found by the ride id passed as "activityid". onCreate sets the
 * content view, injects views and creates the database, HTTP and bitmap helpers. initValue then
 * reads the summary row to fill the target, stats and recordDetail, and it parses the detail row's
 * JSON to draw the speed chart and a red track. Photos saved for the ride fill a horizontal strip,
 * reloaded when the photo screen returns. The share popup is built only after initValue, because
 * it takes recordDetail and baiduMap. Buttons delete the ride (through the server if it was
 * uploaded), add a photo, share or leave.
 */
package com.priterix.qiyu.activity.baidu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.map.BaiduMapUtils;
import cn.com.shdb.android.roadbook.RoadBookDto;
import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.ScreenUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.TimeUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.common.DoubleResultCallback;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.custom.RoundImageView;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.CyclingRecord;
import com.priterix.qiyu.db.MyAlbum;
import com.priterix.qiyu.record.ActionPopupWindow;
import com.priterix.qiyu.record.MyLineChart;
import com.priterix.qiyu.record.RecordDataDto;
import com.priterix.qiyu.record.RecordDetailActivity;
import com.priterix.qiyu.record.RecordDetailDto;
import com.priterix.qiyu.record.RecordDetailSpeedChartActivity;
import com.priterix.qiyu.record.RecordSpeedDto;
import com.priterix.qiyu.record.SpeedChartHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 具体的骑行结果
 */
public class StartRidingResultActivity extends Activity implements com.github.mikephil.charting.listener.OnChartGestureListener {
    static final String TAG = RecordDetailActivity.class.getSimpleName();

    @ViewInject(R.id.record_detail_layer_button)
    private Button showPopupButton;

    @ViewInject(R.id.record_detail_photo_container)
    private LinearLayout photoContainer;

    @ViewInject(R.id.record_detail_target_layout)
    private LinearLayout targetLayout;

    @ViewInject(R.id.record_detail_target_speed_chart)
    private MyLineChart speedChart;//速度曲线图


    /**
     * 地图
     */
    @ViewInject(R.id.record_detail_baiduMapView)
    private MapView mapView;
    /**
     * Replaced by mapView.getMap() at the start of initValue, before any other use.
     */
    @ViewInject(R.id.record_detail_baiduMapView)
    private com.baidu.mapapi.map.BaiduMap baiduMap;

    //路书
    private List<RoadBookDto> roadBookList;
    /**
     * Filled from the detail row's track. Its last point tags new photos, and it stays null when
     * the track could not be read.
     */
    List<LatLng> trackPoints;

    @ViewInject(R.id.plan_progress_target_type)
    private TextView targetTypeLabel;//目标类型标签

    @ViewInject(R.id.plan_progress_progress_bar)
    protected ProgressBar progressBar;

    @ViewInject(R.id.plan_progress_target_text)
    protected TextView targetText;//progressbar后面显示文字

    @ViewInject(R.id.summeary_stat_title1)
    protected TextView statTitle1;//第一个统计标签，时间或者里程

    @ViewInject(R.id.summeary_stat_title2)
    protected TextView statTitle2;//第二个统计标签，时间或者里程

    @ViewInject(R.id.summeary_stat_value1)
    protected TextView statValue1;//里程或时间数值

    @ViewInject(R.id.summeary_stat_value2)
    protected TextView statValue2;//时间或里程数值

    @ViewInject(R.id.route_maxspeed)
    protected TextView maxSpeedText;//最大时速

    @ViewInject(R.id.route_avgspeed)
    protected TextView avgSpeedText;//平均时速


    @ViewInject(R.id.route_calorie)
    protected TextView calorieText;//消耗热量

    @ViewInject(R.id.resultphoto_container)
    protected HorizontalScrollView photoScrollView;

    private View contentView;
    ActivityCyclingRecord cyclingRecord;
    RecordDetailDto recordDetail;

    /**
     * Starts empty; replaced by the detail JSON's speed list when one is present.
     */
    private ArrayList<RecordSpeedDto> speedList = new ArrayList<RecordSpeedDto>();

    /**
     * startPlace and endPlace are written into the summary row by updateData.
     */
    String resultTitle;
    String startPlace;
    String endPlace;

    String emptyValue = "";

    private String activityId;

    ActionPopupWindow popupWindow;

    View.OnClickListener clickListener = new PopupClickListener(this);

    public Handler handler = new ResultHandler(this);

    public DbUtils dbUtils;
    public HttpUtils httpUtils;
    public ProgressDialog progressDialog;
    public BitmapUtils bitmapUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ViewUtils.inject, or the annotated fields find no
        // views.
        setMyContentView();
        ViewUtils.inject(this);
        dbUtils = DatabaseHelper.getDbUtils(this);
        bitmapUtils = new BitmapUtils(this);
        httpUtils = new HttpUtils();
        // HTTP responses are cached for 5000 ms.
        httpUtils.configCurrentHttpCacheExpiry(5000L);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.progress_message));
        initView();
        initValue();
        // recordDetail is still null here when no summary row was found for the ride id.
        popupWindow = new ActionPopupWindow(this, clickListener, recordDetail, baiduMap, 2);
        popupWindow.setOutsideTouchable(true);
    }

    public void initValue() {
        //地图初始化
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

        Intent intent = this.getIntent();

        // The key must match what the live riding screen puts ("activityid").
        activityId = intent.getStringExtra("activityid");
        try {
            // A DbException anywhere in this try skips straight to loadPhotos, so photos still
            // load.
            cyclingRecord = dbUtils.findById(ActivityCyclingRecord.class, activityId);

            if (cyclingRecord != null) {
                recordDetail = new RecordDetailDto();

                // An empty target type means free riding. A type other than "time" or "mileage"
                // fills no target or stats at all.
                if(StringUtils.isNotEmpty(cyclingRecord.getTargetType())) {
                    if (cyclingRecord.getTargetType().equals("time")) {
                        String targetLabel = getString(R.string.label_target_time);///目标
                        targetTypeLabel.setText(targetLabel);
                        // Time target: the bar's max is the target and its progress the ride time,
                        // both in seconds as secondToHHMM reads them; a target of 3600 and a time
                        // of 1800 shows the bar half full.
                        progressBar.setMax(cyclingRecord.getTargetData());
                        progressBar.setProgress(cyclingRecord.getTime().intValue());
                        //时间目标下 显示 计划 xx
                        targetText.setText(TimeUtils.secondToHHMM(cyclingRecord.getTargetData()));

                        // Slot 1 holds distance and slot 2 time, formatted by this class's
                        // secondToHHMM (3725 gives "01:02").
                        statValue2.setText(secondToHHMM(cyclingRecord.getTime().intValue()));
                        // Mileage is cut to a whole number before the division by 1000, so 12345.9
                        // becomes 12345 and then 12.345.
                        float miles = cyclingRecord.getMileage().intValue() / 1000.0F;
                        statValue1.setText(NumberUtils.getRoundDefStr1(miles));
                    } else if (cyclingRecord.getTargetType().equals("mileage")) {
                        String targetLabel = getString(R.string.label_target_mileage);///目标
                        targetTypeLabel.setText(targetLabel);
                        // Distance target: max and progress both use mileage's stored units, while
                        // the text shows the target divided by 1000.
                        progressBar.setMax(cyclingRecord.getTargetData());
                        progressBar.setProgress(cyclingRecord.getMileage().intValue());
                        //里程目标下，显示目标
                        float targetMiles = cyclingRecord.getTargetData() / 1000.0F;
                        targetText.setText(NumberUtils.getRoundDefStr1(targetMiles));

                        float miles = cyclingRecord.getMileage().intValue() / 1000.0F;
                        statValue2.setText(NumberUtils.getRoundDefStr1(miles));
                        statValue1.setText(TimeUtils.secondToHHMM(cyclingRecord.getTime().intValue()));
                        // Only this branch sets the titles, putting time in slot 1 and distance in
                        // slot 2.
                        statTitle1.setText("时间");
                        statTitle2.setText("公里");
                    }
                }else {
                    //自由骑行
                    targetLayout.setVisibility(View.GONE);
                    // Free ride: the target block is hidden, and slot 2 shows time and slot 1
                    // distance, as in the time branch.
                    statValue2.setText(TimeUtils.secondToHHMM(cyclingRecord.getTime().intValue()));
                    //单位换算为公里
                    float miles = cyclingRecord.getMileage().intValue() / 1000.0F;
                    statValue1.setText(NumberUtils.getRoundDefStr1(miles));
                }
                // Both speeds are shown through getRoundDefStr1; calories are shown as stored.
                maxSpeedText.setText(String.valueOf(NumberUtils.getRoundDefStr1(cyclingRecord.getMaxSpeed())));
                avgSpeedText.setText(String.valueOf(NumberUtils.getRoundDefStr1(cyclingRecord.getAvgSpeed())));
                calorieText.setText(String.valueOf(cyclingRecord.getCalorie()));
                //速度曲线图


                CyclingRecord record = dbUtils.findFirst(Selector.from(CyclingRecord.class).where("activityId", "=", activityId));
                // The detail row's JSON supplies the speed and track data that are kept in
                // recordDetail; without a detail row there are none.
                RecordDataDto recordData = record == null ? null : JSON.parseObject(record.getData(), RecordDataDto.class);
                // speedList is replaced only by a non-empty list from the parsed detail.
                if(recordData != null && !CollectionUtils.isEmpty(recordData.getSpeedData())){
                    speedList = (ArrayList<RecordSpeedDto>) recordData.getSpeedData();
                }

                // recordDetail carries the summary row and the parsed detail, which may be null,
                // to the share popup and the chart screen.
                recordDetail.setActivityCyclingRecord(cyclingRecord);
                recordDetail.setRecordData(recordData);
            }



            // The detail row is read again even without a summary row, so the chart and track can
            // show on their own.
            CyclingRecord record = dbUtils.findFirst(Selector.from(CyclingRecord.class).where("activityId", "=", activityId));
            // Any failure in this block is logged, and whatever was not yet drawn stays undrawn;
            // this includes a missing row, unparsable JSON or a null track list.
            try {
                RecordDataDto recordData = JSON.parseObject(record.getData(), RecordDataDto.class);
                // The chart is set up whenever the speed list is non-null, even if it is empty.
                if(recordData.getSpeedData()!=null) {
                    speedList = (ArrayList<RecordSpeedDto>) recordData.getSpeedData();
                    //设置速度曲线
                    SpeedChartHelper.setMyLineChart(speedChart, speedList, this);
                    // Double taps reach onChartDoubleTapped only once this listener is set.
                    speedChart.setOnChartGestureListener(this);
                }


                //绘制轨迹
                roadBookList=recordData.getLatLonData();
                //添加到baidumap图层
                trackPoints = new ArrayList<LatLng>();
                // Each RoadBookDto gives one point (latitude, longitude); the whole list is drawn
                // as one red line.
                for (RoadBookDto roadBookDto:roadBookList){
                    trackPoints.add(new LatLng(roadBookDto.latitude, roadBookDto.longitude));
                }
                int color = getResources().getColor(R.color.red);
                BaiduMapUtils.addTrackBaiduMap(trackPoints, baiduMap, color);
            }catch (Exception e){
                LogUtils.e("StartRidingResultActivity", "error : " + e.getMessage());
            }


        } catch (DbException e) {
            LogUtils.e("StartRidingResultActivity", "error : " + e.getMessage());
        }

        // Runs even after a database error above.
        loadPhotos();


        // 监听双击事件
        baiduMap.setOnMapDoubleClickListener(new MapDoubleClickListener(this));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed together with the activity.
        mapView.onDestroy();
    }

    /**
     * 把“经度;纬度”格式的字符串转换为坐标
     *
     * @param str
     * @return
     */
    public LatLng getLatLng(String str) {
        // The input puts longitude first: "121.5;31.2" gives latitude 31.2 and longitude 121.5.
        // Null or empty input gives null, and fewer than two parts or a non-number throws.
        LatLng ll = null;
        if (StringUtils.isNotEmpty(str)) {
            String[] strings = str.split(";");
            ll = new LatLng(Double.parseDouble(strings[1]),
                    Double.parseDouble(strings[0]));
        }
        return ll;
    }

    /**
     * 自己算的标注点的的 Y坐标值
     *
     * @return
     */
    public int getPointHeight() {
        // 获取屏幕分辨率,这里获取的是手机的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // 把手机屏幕的分辨率赋值到dm里面
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // With a 170 px image and a 25 px gap, the result comes to mScreenHeight + 195. For
        // heightPixels 1920, (1920 - 170) × 0.55 = 962.5 is cut to 962, giving 962 + 195 = 1157.
        int mHeight = dm.heightPixels;
        double f = (mHeight - 170) * 0.55;
        int mScreenHeight = (int) f;
        int imageHieght = 170;
        int pointHeight = mHeight - (mHeight - mScreenHeight - imageHieght - 25);
        LogUtils.e("sssss", "自己算的坐标Y坐标是>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + pointHeight);
        return pointHeight;
    }


    /**
     * 截取屏幕，并对地图截图
     */
    public void getViewBitMap(final DoubleResultCallback pointCall) {
        // 截取屏幕
        final Bitmap bmp = ScreenUtils.takeScreenShot(this);

        // 对地图截图
        baiduMap.snapshot(new MapSnapshotCallback(this, bmp, pointCall));

    }


    /**
     * 得到图片
     *
     * @param path
     * @return
     */
    public Bitmap getBitmaps(String path) {
        // Stays null for a missing file, a directory, an undecodable image or any exception;
        // loadPhotos passes that null on to the image view.
        Bitmap bitmap = null;
        try {
            File file = new File(path);

            if (file.exists() && !file.isDirectory()) {
                // The file is decoded at full size, with no sampling.
                Bitmap decodeFile = BitmapFactory.decodeFile(path);
                if (decodeFile != null) {
                    bitmap = decodeFile;
                }
            }
        } catch (Exception e) {

        }

        return bitmap;
    }


    public void initView() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 100 is the request code the add-photo button uses to open the photo screen.
                case 100:
                    //拍照返回后重新载入照片
                    loadPhotos();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back shows an exit confirmation and returns false. Every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.showDialog(this, getString(R.string.dialog_title), getString(R.string.exit_confirm_message),
                    new ResultExitDialogListener(this));
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 载入照片
     */
    private void loadPhotos() {
        // Clearing first stops a reload after a new photo from duplicating the old thumbnails.
        clearPhotos();


        List<String> paths = new ArrayList<String>();
        List<MyAlbum> albums = null;
        try {
            // A query error leaves albums null, which is handled the same as no photos.
            albums = dbUtils.findAll(Selector.from(MyAlbum.class).where("activityid", "=", activityId));
        } catch (DbException e) {
            LogUtils.e("StartRidingResultActivity", "error : " + e.getMessage());
        }
        if (!CollectionUtils.isEmpty(albums)) {
            for (MyAlbum album : albums) {
                paths.add(album.getPath());
            }
        }

        // The strip is hidden when the ride has no photos.
        if (paths != null && paths.size() > 0) {
            photoScrollView.setVisibility(View.VISIBLE);
            for (String path : paths) {
                RoundImageView image = new RoundImageView(this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final Bitmap bitmap = getBitmaps(path);
                image.setImageBitmap(bitmap);

                // Each thumbnail is 150 × 150 px with 20 px margins; a null bitmap still adds an
                // empty view.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(150, 150);
                p.setMargins(20, 20, 20, 20);
                image.setLayoutParams(p);
                photoContainer.addView(image);
            }
        } else {
            photoScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 清除图片
     */
    private void clearPhotos() {
        photoContainer.removeAllViews();
    }

    /**
     * 删除骑行记录
     */
    private void deleteActivityRecord() {

        //已上传到服务器的记录需要远程删除
        if (cyclingRecord != null && cyclingRecord.isUploadServer()) {
            //判断是否有网络
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);

            // An uploaded ride only goes through the server request; no local rows are touched on
            // this path. Without a network, a toast is shown and nothing changes.
            if (networkAvailable) {
                deleteRemoteRecord(activityId);
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_network_delete_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Detail data is removed first, then the detail row, photos and summary row. A failed
            // delete is ignored and success is still shown.
            CommonUtils.delRecordDetail(activityId, dbUtils);
            //删除本地骑行概览数据
            try {
                dbUtils.delete(CyclingRecord.class, com.lidroid.xutils.db.sqlite.WhereBuilder.b("activityId", "=", activityId));
                dbUtils.delete(MyAlbum.class, com.lidroid.xutils.db.sqlite.WhereBuilder.b("activityid", "=", activityId));
                // Null only when no summary row was found; the deletes above still run by ride id.
                if (cyclingRecord != null) {
                    dbUtils.delete(cyclingRecord);
                }
            } catch (DbException e) {
            }
            Toast.makeText(getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
            // This screen is closed only after a local delete.
            finish();
        }
    }

    /**
     * 调用远程端删除
     *
     * @param activityId
     */
    private void deleteRemoteRecord(String activityId) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("arcId", activityId);
        final RequestParams requestParams = CommonUtils.getGetHeadRequestParams(this, null);
        // The URL template is filled with the ride id. HttpUtils sends the DELETE asynchronously,
        // and the callback receives the id.
        String url = String.format(ApiUrls.recordDetail, activityId);
        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, requestParams, new DeleteRecordCallback(this, activityId));
    }


    public void setMyContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(R.layout.start_riding_result_main, null);
        // The view is measured with UNSPECIFIED specs and laid out at that natural size before
        // setContentView, with its drawing cache turned on.
        contentView.setDrawingCacheEnabled(true);
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        contentView.layout(0, 0, contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight());
        setContentView(contentView);
    }

    /**
     * 界面点击事件
     *
     * @param view
     */
    @OnClick({R.id.title_left_button, R.id.resultphoto_add_button,
            R.id.record_detail_layer_button, R.id.record_title_back})
    public void setViewOnClickListen(View view) {
        Intent photoIntent = null;
        switch (view.getId()) {
            case R.id.title_left_button:
                deleteActivityRecord();
                break;
            case R.id.resultphoto_add_button://照相机按钮
                photoIntent = new Intent(StartRidingResultActivity.this, SaveMyPhotoActivity.class);
                double longitude = 0;
                double latitude = 0;
                // The last track point tags the photo; without a track, 0,0 is sent.
                if (trackPoints != null && trackPoints.size() > 0) {
                    LatLng latLng = trackPoints.get(trackPoints.size() - 1);//最后一个点
                    longitude = latLng.longitude;
                    latitude = latLng.latitude;
                }
                photoIntent.putExtra("longitude", longitude);
                photoIntent.putExtra("latitude", latitude);
                photoIntent.putExtra("activityId", activityId);
                // Request code 100 makes onActivityResult reload the photos on RESULT_OK.
                startActivityForResult(photoIntent, 100);
                break;
            case R.id.record_detail_layer_button:
                // Sharing is refused for a ride with no summary row, under 60 seconds or whose
                // distance formats as "0.0".
                if (cyclingRecord == null || cyclingRecord.getTime().intValue() < 60 || NumberUtils.getRoundDefStr1(cyclingRecord.getMileage().intValue() / 1000.0F).equals("0.0")) {
                    Toast.makeText(getApplicationContext(), R.string.ride_too_short_to_share, Toast.LENGTH_SHORT).show();
                } else {
                    // Builds the content view's drawing cache before the popup opens; the returned
                    // bitmap is not kept here.
                    contentView.getDrawingCache();
                    // The popup opens at the bottom centre of the window that holds the layer
                    // button.
                    popupWindow.showAtLocation(showPopupButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                break;
            case R.id.record_title_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 把秒换成  hh:mm
     *
     * @param second
     * @return
     */
    public String secondToHHMM(int second) {
        //换成小时
        int h = second / 3600;
        //余下来多少秒
        int remainingSecond = second % 3600;
        // For 3725 s: h = 1, remainder 125, m = 2.
        int m = remainingSecond / 60;
        //分钟下剩余秒换算
        int s = second % 60;
        // Only hours and minutes are printed, so 3725 gives "01:02"; 100 hours or more print three
        // hour digits.
        return String.format("%02d:%02d", h, m);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        //跳转到图表详情页
        // recordDetail is null when no summary row was found: there is no chart to open.
        if (recordDetail == null) {
            return;
        }
        ArrayList<RecordDetailDto> resultDetails = new ArrayList<RecordDetailDto>();
        resultDetails.add(recordDetail);

        // The chart screen receives a one-item list under key "recorddetailactivity_detail_data".
        Intent intent = new Intent(StartRidingResultActivity.this, RecordDetailSpeedChartActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("recorddetailactivity_detail_data", resultDetails);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    public void updateData() {

        // Needs a non-null cyclingRecord. The place names are saved, a failed update is ignored,
        // and the progress dialog is closed before the screen finishes.
        cyclingRecord.setCyclingStartPlace(startPlace);
        cyclingRecord.setCyclingEndPlace(endPlace);
        try {

            dbUtils.update(cyclingRecord);
        } catch (DbException e) {
        }


        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
    }

}
