/*
 * Shows the detail page for one cycling record, or a combined analysis of several, taken from the
 * intent extra "recorddetailactivity_detail_data" as a list of RecordDetailDto. onCreate inflates
 * the layout, injects views and builds the database, bitmap and HTTP helpers, then runs initView
 * to draw the track map and speed chart, then initValue to fill the labels, target bar and album
 * strip. The singleRecord flag, set only when the list has exactly one element, controls every
 * later branch: rename, delete and share work only in single mode. Renaming and deleting change
 * the local database and set dataChanged, which decides the result returned on back. Double taps
 * on the map or chart open full-screen activities that receive the same data.
 */
package com.priterix.qiyu.record;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.map.BaiduMapUtils;
import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.SystemInfo;
import cn.com.shdb.android.util.TextViewUtils;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.util.ToastUtils;
import cn.com.shdb.android.roadbook.RoadBookDto;
import cn.com.shdb.android.roadbook.RoadBookTrackUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.common.DoubleResultCallback;
import com.priterix.qiyu.common.FileUtils;
import com.priterix.qiyu.common.LocationConfig;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.constant.TargetType;
import com.priterix.qiyu.custom.RoundImageView;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.ActivityId;
import com.priterix.qiyu.db.CyclingRecord;
import com.priterix.qiyu.db.LatLngDian;
import com.priterix.qiyu.db.MyAlbum;
import com.priterix.qiyu.db.RecordSpeed;
import com.priterix.qiyu.dto.city.CityLatLng;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录详情
 */
public class RecordDetailActivity extends Activity implements com.github.mikephil.charting.listener.OnChartGestureListener {

    /**
     * Log tag used by every LogUtils call in this class.
     */
    static final String TAG = RecordDetailActivity.class.getSimpleName();

    /**
     * The annotated fields are null until ViewUtils.inject runs in onCreate, so no method that
     * touches them may run before that call.
     */
    @ViewInject(R.id.layoutHead)         protected RelativeLayout headerLayout;
    @ViewInject(R.id.tv_header_title)    private TextView       tvTitle;
    @ViewInject(R.id.btnEdit)            protected ImageButton  btnEdit;

    /**
     * Despite the field name this is a TextView; in mileage-target mode its text is replaced with
     * the mileage target label.
     */
    @ViewInject(R.id.imgTarget)          private TextView    tvTargetLabel;
    @ViewInject(R.id.tv_km)              private TextView    tvDistanceLabel;
    /**
     * tvTime and tvMileage swap content in mileage-target mode: tvTime then shows distance and
     * tvMileage shows HH:MM time.
     */
    @ViewInject(R.id.tvTime)             private TextView    tvTime;
    @ViewInject(R.id.tvMileage)          private TextView    tvMileage;
    @ViewInject(R.id.tv_maxspeed)        private TextView    tvMaxSpeed;
    @ViewInject(R.id.tv_avgspeed)        private TextView    tvAvgSpeed;
    @ViewInject(R.id.tv_calorie)         private TextView    tvCalorie;

    @ViewInject(R.id.linearlayout_map)   private RelativeLayout mapLayout;
    @ViewInject(R.id.baiduMapView)       MapView             mapView;
    /**
     * Set by initSingleMap or initMultiMap, so it stays null until initView has run; it is then
     * passed to ActionPopupWindow and used by getViewBitMap.
     */
    BaiduMap baiduMap;

    @ViewInject(R.id.linearlayout_chart) protected LinearLayout     chartLayout;
    @ViewInject(R.id.speed_chart)        private MyLineChart        speedChart;

    @ViewInject(R.id.gallery_view)       private HorizontalScrollView albumScrollView;
    @ViewInject(R.id.linearLayout1)      private LinearLayout       albumLayout;

    @ViewInject(R.id.actionLayout)       protected LinearLayout     actionLayout;
    @ViewInject(R.id.btnMore)            protected ImageButton      btnMore;

    @ViewInject(R.id.dataScrollView)     protected ScrollView       scrollView;

    @ViewInject(R.id.data_linearlayout)  protected LinearLayout     dataLayout;
    @ViewInject(R.id.tv_km_goal)         private TextView           tvTargetValue;
    @ViewInject(R.id.pb_dengji)          private ProgressBar        progressBar;
    @ViewInject(R.id.linearlayout_jindu) private LinearLayout       targetLayout;

    /**
     * Set to true by saveRecordName and deleteRecord; onBackPressed returns RESULT_OK when it is
     * true and RESULT_CANCELED otherwise.
     */
    private boolean dataChanged = false;

    public DbUtils dbUtils;
    public BitmapUtils bitmapUtils;
    public HttpUtils httpUtils;
    /**
     * Created in onCreate as cancelable, with the please-wait message.
     */
    public ProgressDialog progressDialog;

    // 单个轨迹
    RecordDetailDto recordDetail;
    /**
     * Built at the end of onCreate with recordDetail, which is still null in combined mode; it is
     * shown only from btnMore in single mode.
     */
    ActionPopupWindow actionPopup;
    String shareImagePath;
    String sharePlatform;
    /**
     * Root view inflated by setMyContentView with its drawing cache enabled.
     */
    View contentView;
    /**
     * A list of size one selects single mode; any other size selects combined mode.
     */
    private ArrayList<RecordDetailDto> recordDetails;

    /**
     * In single mode this is the record's track. In combined mode it is reassigned per record, so
     * after initView it holds the last record's points.
     */
    private List<LatLng> latLngs;
    /**
     * multiLatLonData and multiTrackPoints are parallel lists with one entry per record; the first
     * is passed to the full map screen and the second is drawn here.
     */
    private List<ArrayList<RoadBookDto>> multiLatLonData;
    private List<ArrayList<LatLng>> multiTrackPoints;

    /**
     * In single mode this is the record's own speed list; in combined mode it merges every
     * record's speeds, sorted by RecordDateComparator.
     */
    private ArrayList<RecordSpeedDto> speedData;

    String placeholder = "";

    private boolean singleRecord = false;

    /**
     * Created during field initialization, before onCreate, with this activity as its owner.
     */
    View.OnClickListener popupClickListener = new ShareClickListener(this);

    Handler handler = new ToastHandler(this);

    /**
     * 汇总数据
     * 
     * @param actCyclingRecord
     */
    private void showSummary(ActivityCyclingRecord actCyclingRecord) {
        // Max and average speed go through NumberUtils.getRoundDefStr1; calorie is converted to
        // text with RegexUtils.valueOf.
        TextViewUtils.setText(tvMaxSpeed, NumberUtils.getRoundDefStr1(actCyclingRecord.getMaxSpeed()));
        TextViewUtils.setText(tvAvgSpeed, NumberUtils.getRoundDefStr1(actCyclingRecord.getAvgSpeed()));
        TextViewUtils.setText(tvCalorie, RegexUtils.valueOf(actCyclingRecord.getCalorie()));
    }

    /**
     * 显示目标进度
     * 
     * @param actCyclingRecord
     * @param targetType
     */
    private void showTargetProgress(String targetType, ActivityCyclingRecord actCyclingRecord) {
        // The layout is made visible first and hidden again only in the last branch, when the
        // target type is neither time nor mileage.
        targetLayout.setVisibility(View.VISIBLE);
        // Time target: both the bar maximum and the progress are in seconds, so a 3600 target with
        // 1800 ridden fills half the bar; mileage is divided by 1000.0 before formatting, so 25300
        // becomes 25.3.
        if (TargetType.time.toString().equals(targetType)) {
            progressBar.setMax(actCyclingRecord.getTargetData());// 设置进度条最大值
            progressBar.setProgress(actCyclingRecord.getTime());// 设置第一个进度值
            TextViewUtils.setText(tvTargetValue, TimeUtils.secondToHHMM(actCyclingRecord.getTargetData()));
            TextViewUtils.setText(tvTime, TimeUtils.secondToHHMM(actCyclingRecord.getTime()));
            TextViewUtils.setText(tvMileage, NumberUtils.getRoundDefStr1((actCyclingRecord.getMileage() / 1000.0)));
        } else if (TargetType.mileage.toString().equals(targetType)) {
            progressBar.setMax(actCyclingRecord.getTargetData());
            progressBar.setProgress(actCyclingRecord.getMileage());
            TextViewUtils.setText(tvTargetValue, NumberUtils.getRoundDefStr1((actCyclingRecord.getTargetData() / 1000f)));
            tvTargetLabel.setText(getString(R.string.mileage_target));
            TextViewUtils.setText(tvTime, NumberUtils.getRoundDefStr1((actCyclingRecord.getMileage() / 1000f)));
            tvDistanceLabel.setText(getString(R.string.mileage_dis));
            TextViewUtils.setText(tvMileage, TimeUtils.secondToHHMM(actCyclingRecord.getTime()));
        } else {
            TextViewUtils.setText(tvMileage, NumberUtils.getRoundDefStr1((actCyclingRecord.getMileage() / 1000.0)));
            TextViewUtils.setText(tvTime, TimeUtils.secondToHHMM(actCyclingRecord.getTime()));
            targetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 上传轨迹名称
     * 
     * @param arcId
     * @param name
     */
    void uploadRecordName(String arcId, String name) {

        // The new name is sent under "name" and the id under "acrId"; the id is also formatted
        // into the record URL of the PUT request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("acrId", arcId);

        RequestParams rp = CommonUtils.getGetHeadRequestParams(this, params);
        String url = String.format(ApiUrls.recordDetail, arcId);
        // UploadRecordNameCallback receives the new name together with the activity and handles
        // the response.
        httpUtils.send(HttpMethod.PUT, url, rp, new UploadRecordNameCallback(this, name));
    }

    /**
     * 修改轨迹名称
     * 
     * @param name
     */
    boolean saveRecordName(String name) {
        // dataChanged is set before the database write, so a back press reports RESULT_OK even if
        // the update throws. The in-memory name is also already changed when a DbException makes
        // this return false.
        boolean result = true;
        try {
            dataChanged = true;
            ActivityCyclingRecord ac = recordDetail.getActivityCyclingRecord();
            ac.setName(name);

            // Only the "name" column of the stored row is updated.
            dbUtils.update(ac, "name");
            Toast.makeText(getApplicationContext(), R.string.success_modify_label, Toast.LENGTH_SHORT).show();
            TextViewUtils.setText(tvTitle, name);

            recordDetail.setActivityCyclingRecord(ac);
        } catch (DbException exc) {
            LogUtils.e(TAG, exc.getMessage(), exc);
            result = false;
        }

        return result;
    }

    /**
     * Finds MyAlbum rows whose activityid equals the record id and adds one thumbnail per stored
     * path. If the query fails, albums stays null and the strip is hidden, the same as when there
     * are no rows.
     */
    private void loadAlbumImages() {
        List<MyAlbum> albums = null;
        List<String> paths = new ArrayList<String>();
        try {
            albums = dbUtils.findAll(Selector.from(MyAlbum.class).where("activityid", "=", recordDetail.getActivityCyclingRecord().getId()));
        } catch (DbException exc) {
            LogUtils.e(TAG, "error : " + exc.getMessage());
        }

        if (!CollectionUtils.isEmpty(albums)) {
            for (MyAlbum myAlbum : albums) {
                paths.add(myAlbum.getPath());
            }
        }

        if (paths != null && paths.size() > 0) {
            for (String path : paths) {
                RoundImageView imageview = new RoundImageView(this);
                imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // getBitmaps returns null for a missing or undecodable file, so such a view is
                // still added, with no image.
                imageview.setImageBitmap(getBitmaps(path));

                // Each thumbnail is 150 by 150 pixels with a 20-pixel margin on every side.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(150, 150);
                lp.setMargins(20, 20, 20, 20);
                imageview.setLayoutParams(lp);
                albumLayout.addView(imageview);
            }
        } else {
            // 图片为空时需要隐藏
            albumScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 从服务器端删除
     * 
     * @param arcId
     */
    final void deleteRecordOnServer(String arcId) {
        // Sends a DELETE to the record URL built from arcId; DeleteRecordCallback handles the
        // response.
        Map<String, String> params = new HashMap<String, String>();
        params.put("arcId", arcId);

        RequestParams rp = CommonUtils.getGetHeadRequestParams(this, null);
        String url = String.format(ApiUrls.recordDetail, arcId);
        httpUtils.send(HttpMethod.DELETE, url, rp, new DeleteRecordCallback(this));
    }

    /**
     * 初始化轨迹地图
     */
    @SuppressWarnings("deprecation")
    private void initSingleMap() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // At least two points are needed to draw a line. With fewer, the map is still centred and
        // zoomed, and then its layout is hidden.
        if (latLngs == null || latLngs.size() < 2) {
            // 如果轨迹为空隐藏掉地图
            String localCity = CyclingApplication.instance.getLocalCity();
            List<CityLatLng> list = FileUtils.getCityLatLngs(this, "cityLatLng.json");

            int zoom = 4;
            LatLng latLng = null;
            // Every city whose name occurs in localCity overwrites latLng and zoom, so the last
            // match in the JSON list wins. If none matches, latLng stays null and zoom stays 4.
            if (RegexUtils.isNotEmpty(localCity)) {
                for (CityLatLng cityLatLng : list) {
                    if (localCity.indexOf(cityLatLng.getN()) > -1) {
                        latLng = cityLatLng.getLatLng();
                        zoom = cityLatLng.getZoom();
                    }
                }
            } else {
                // When no local city is known, a fixed coordinate is used with zoom 4.
                latLng = new LatLng(34.682768, 109.364428);
            }

            LocationConfig.setMapCenter(baiduMap, zoom, latLng);
            mapLayout.setVisibility(View.GONE);
        } else {

            int color = this.getResources().getColor(R.color.track_color_blue);
            BaiduMapUtils.addTrackBaiduMap(latLngs, baiduMap, color);

            // The double-click listener is given this activity to act on.
            baiduMap.setOnMapDoubleClickListener(new FullViewDoubleClickListener(this));
        }
    }

    private void initMultiMap() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();

        boolean aviable = false;
        // The map is shown when any one record has two or more points; all tracks, including
        // shorter ones, are then passed to addMultiTrackBaiduMap.
        if (!CollectionUtils.isEmpty(multiTrackPoints)) {
            for (ArrayList<LatLng> latLngsObj : multiTrackPoints) {
                if (!CollectionUtils.isEmpty(latLngsObj) && latLngsObj.size() >= 2) {
                    aviable = true;
                }
            }
        }

        if (aviable) {
            int color = this.getResources().getColor(R.color.track_color_blue);
            BaiduMapUtils.addMultiTrackBaiduMap(multiTrackPoints, baiduMap, color);

            baiduMap.setOnMapDoubleClickListener(new FullViewDoubleTapListener(this));
        } else {
            mapLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The id is read before the activity row is deleted, then used to delete rows with that
     * activityId from four more tables. Each delete is a separate call, so deletes made before a
     * DbException are kept and the method returns false. On success it sets RESULT_OK and
     * finishes.
     */
    final boolean deleteRecord() {
        boolean result = true;
        try {
            String activityId = recordDetail.getActivityCyclingRecord().getId();
            dataChanged = true;
            // 删除活动信息
            dbUtils.delete(recordDetail.getActivityCyclingRecord());

            // 删除其他信息
            WhereBuilder wb = WhereBuilder.b("activityId", "=", activityId);
            dbUtils.delete(CyclingRecord.class, wb);
            dbUtils.delete(LatLngDian.class, wb);
            dbUtils.delete(RecordSpeed.class, wb);
            dbUtils.delete(ActivityId.class, wb);

            Toast.makeText(getApplicationContext(), R.string.delete_act_succ_notice, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            finish();
        } catch (DbException exc) {
            LogUtils.e(TAG, exc.getMessage(), exc);
            result = false;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        if (dataChanged) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 设置自定义的ContentView
     */
    public void setMyContentView() {
        // The view is inflated without a parent, then measured with UNSPECIFIED specs and laid out
        // at that natural size before setContentView, so it has dimensions even before the
        // window's own layout pass.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_record_detail, null);
        contentView.setDrawingCacheEnabled(true);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        setContentView(contentView);
    }

    /**
     * 获取当前位置距离底部的控件高度
     */
    public int getPointHeight() {
        // Sums the heights of the header, target, data, chart view and chart layout, minus 80
        // pixels; for example 100+80+200+300+300-80 gives 900. Every height is 0 before layout.
        int pHeight = headerLayout.getHeight() + targetLayout.getHeight() + dataLayout.getHeight() + speedChart.getHeight() + chartLayout.getHeight() - 80;
        SystemInfo info = new SystemInfo(this);
        // For the system type "PE-UL00", 40% of the header height is added; a 100-pixel header
        // adds 40.
        if (info.getSysType().equals("PE-UL00")) {
            pHeight += (int) (headerLayout.getHeight() * 0.4);
        }
        return pHeight;
    }

    public void getViewBitMap(final DoubleResultCallback callback) {
        // The map snapshot is taken asynchronously, and the result reaches the caller through
        // SnapshotCallback, which wraps the given callback.
        baiduMap.snapshot(new SnapshotCallback(this, callback));
    }

    /**
     * 图谱详情
     */
    public void initValue() {
        // Must run after initView, which sets singleRecord, recordDetail and recordDetails.
        if (singleRecord) {

            if (recordDetail.getActivityCyclingRecord() != null) {
                String targetType = recordDetail.getActivityCyclingRecord().getTargetType();
                showTargetProgress(targetType, recordDetail.getActivityCyclingRecord());
                TextViewUtils.setText(tvTitle, recordDetail.getActivityCyclingRecord().getName());

                loadAlbumImages();// 加载相册缩略图

                showSummary(recordDetail.getActivityCyclingRecord());
            } else {
                targetLayout.setVisibility(View.GONE);
            }
        } else {

            // Combined mode shows the first record's target and summary values, then hides the
            // target layout, the action bar and the edit button. With an empty list, get(0) throws
            // IndexOutOfBoundsException.
            String targetType = recordDetails.get(0).getActivityCyclingRecord().getTargetType();
            showTargetProgress(targetType, recordDetails.get(0).getActivityCyclingRecord());
            showSummary(recordDetails.get(0).getActivityCyclingRecord());
            tvTitle.setText(getString(R.string.combined_analysis));

            actionLayout.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            targetLayout.setVisibility(View.GONE);
        }
    }

    /** 初始化UI */
    public void initView() {
        // The extra is cast unchecked to ArrayList; a missing extra gives null, and the size()
        // call then throws.
        recordDetails = (ArrayList<RecordDetailDto>) getIntent().getSerializableExtra("recorddetailactivity_detail_data");
        if (recordDetails.size() == 1) {
            this.recordDetail = recordDetails.get(0);
            singleRecord = true;
        }

        if (singleRecord) {
            latLngs = RoadBookTrackUtils.dtoListToLatLon(recordDetail.getRecordData().getLatLonData());// 显示轨迹
            initSingleMap();
        } else {
            multiTrackPoints = new ArrayList<ArrayList<LatLng>>();
            multiLatLonData = new ArrayList<ArrayList<RoadBookDto>>();
            for (RecordDetailDto recordDetail : recordDetails) {
                latLngs = RoadBookTrackUtils.dtoListToLatLon(recordDetail.getRecordData().getLatLonData());// 显示轨迹
                multiLatLonData.add((ArrayList<RoadBookDto>) recordDetail.getRecordData().getLatLonData());
                // The casts assume each list returned by the DTO and by dtoListToLatLon is an
                // ArrayList; otherwise a ClassCastException is thrown.
                multiTrackPoints.add((ArrayList<LatLng>) latLngs);
            }
            initMultiMap();
        }

        // 初始化图表
        speedData = new ArrayList<RecordSpeedDto>();
        if (singleRecord) {
            speedData = (ArrayList<RecordSpeedDto>) recordDetail.getRecordData().getSpeedData();
        } else {

            for (RecordDetailDto recordDetail : recordDetails) {
                // Records that are empty, have no record data or have no speed points are skipped,
                // so one incomplete record does not stop the merge.
                if (!(ObjectUtil.isEmpty(recordDetail) || ObjectUtil.isEmpty(recordDetail.getRecordData())) && !CollectionUtils.isEmpty(recordDetail.getRecordData().getSpeedData())) {
                    speedData.addAll(recordDetail.getRecordData().getSpeedData());
                }
            }

            RecordDateComparator comparator = new RecordDateComparator();
            // The merged points from different records are ordered by RecordDateComparator before
            // charting.
            Collections.sort(speedData, comparator);
        }

        SpeedChartHelper.setMyLineChart(speedChart, speedData, this);
        // The gesture listener is this activity; only a double tap acts, opening the speed chart
        // screen.
        speedChart.setOnChartGestureListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ViewUtils.inject so that the annotated views can be
        // found in it.
        setMyContentView();
        ViewUtils.inject(this);
        this.dbUtils = DatabaseHelper.getDbUtils(this);
        this.bitmapUtils = new BitmapUtils(this);
        this.httpUtils = new HttpUtils();
        // The HTTP cache expiry for requests from this helper is set to 5000 ms.
        this.httpUtils.configCurrentHttpCacheExpiry(5 * 1000);

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setMessage(getString(R.string.please_wait));

        // initView must precede initValue and the popup, because it sets the mode flag,
        // recordDetail and baiduMap.
        initView();
        initValue();
        actionPopup = new ActionPopupWindow(this, popupClickListener, recordDetail, baiduMap, 1);
        actionPopup.setOutsideTouchable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * OnClickListener
     *
     * @param view
     */
    @OnClick({ R.id.btnBack, R.id.btnEdit, R.id.btnDelete, R.id.btnMore })
    public void setViewOnClickListen(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnEdit:
                // In combined mode, edit only shows a toast, since there is no single record to
                // rename.
                if (!singleRecord) {
                    ToastUtils.showShortToast(this, getString(R.string.double_click_speed_again));
                    break;
                }
                if (recordDetail.getActivityCyclingRecord() == null) {
                    ToastUtils.showShortToast(this, getString(R.string.data_error_please_refresh));
                    return;
                }

                // A record already uploaded to the server cannot be renamed while offline; a
                // record that is local only can always be renamed.
                if (recordDetail.getActivityCyclingRecord().isUploadServer() && !NetworkUtils.isNetworkAvailable(this)) {
                    Toast.makeText(RecordDetailActivity.this, R.string.fail_modify_not_network, Toast.LENGTH_SHORT).show();
                } else {
                    final EditText edit = new EditText(this);
                    edit.setText(recordDetail.getActivityCyclingRecord().getName());
                    // The EditText is prefilled with the current name and handed to
                    // RenameClickListener, which reads it when the dialog is confirmed.
                    DialogUtils.showDialogInput(this, edit, new RenameClickListener(this, edit));
                }

                break;
            case R.id.btnDelete:
                if (!singleRecord) {
                    ToastUtils.showShortToast(this, getString(R.string.once_record_cant_delete));
                    break;
                }

                // Deleting follows the same offline rule as renaming, and the confirm dialog
                // appears only when that check passes.
                if (recordDetail.getActivityCyclingRecord().isUploadServer() && !NetworkUtils.isNetworkAvailable(this)) {
                    Toast.makeText(RecordDetailActivity.this, R.string.fail_modify_not_network, Toast.LENGTH_SHORT).show();
                    break;
                }

                DialogUtils.showConfirmDialogConfirmCancel(this, "删除", "您确认要删除吗？", new ConfirmRecordListener(this), new DismissDialogListener(this));
                break;
            case R.id.btnMore:
                if (!singleRecord) {
                    ToastUtils.showShortToast(this, getString(R.string.double_record_cant_share));
                    break;
                }
                // The share popup is anchored at the bottom centre of the window.
                actionPopup.showAtLocation(btnMore, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent event) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent event) {
        Intent intent = new Intent(this, RecordDetailSpeedChartActivity.class);
        Bundle bundle = new Bundle();
        // The whole record list is passed on under the same key this activity reads, in both
        // modes.
        bundle.putSerializable("recorddetailactivity_detail_data", recordDetails);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void onChartSingleTapped(MotionEvent event) {

    }

    @Override
    public void onChartFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {

    }

    /**
     * 进入全屏地图页
     */
    public void fullViewMap() {
        Intent intent = new Intent(this, RecordDetailMapActivity.class);
        Bundle bundle = new Bundle();
        // The "isOne" flag tells the map screen which of the two extras below to read: the single
        // record, or the per-record point lists.
        bundle.putBoolean("isOne", singleRecord);
        if (singleRecord) {
            bundle.putSerializable("recorddetailmapactivity_detail_map_data.gpx", recordDetail);
        } else {
            bundle.putSerializable("recorddetailmapactivity_detail_map_mut_data", (Serializable) multiLatLonData);
        }
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Returns null if the path does not exist, is a directory, cannot be decoded, or throws. The
     * file is decoded at full size.
     */
    public Bitmap getBitmaps(String Imgpath) {
        Bitmap image = null;
        try {
            File myCaptureFile = new File(Imgpath);
            if (myCaptureFile.exists() && !myCaptureFile.isDirectory()) {
                Bitmap bitmap = BitmapFactory.decodeFile(Imgpath);
                if (bitmap != null) {
                    image = bitmap;
                }
            }
        } catch (Exception e) {
        }
        return image;
    }

}
