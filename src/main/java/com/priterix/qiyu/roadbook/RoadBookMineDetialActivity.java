/*
 * Shows one of the user's own road books: its statistics, its track on a Baidu map, and a button
 * that shares or unshares it. initView takes the RoadBookRspDto from the intent extra and makes
 * sure a file roadbook_<id>.gpx exists, writing the DTO's track data when reading the file returns
 * blank. It then parses the file into LatLng points, labels the share button from shareMark and
 * draws the track. A share click needs a network: a shared book is unshared with a PUT, and an
 * unshared book is shared with a PUT if the local row says it was uploaded, or else uploaded with
 * a multipart POST. The callbacks get this activity and update roadBook, shareButton and dbUtils.
 * initValue reads roadBook, so initView must run first.
 */
package com.priterix.qiyu.roadbook;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.shdb.android.map.BaiduMapUtils;
import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.TextViewUtils;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.util.ToastUtils;
import cn.com.shdb.android.roadbook.RoadBookTrackUtils;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.db.RoadBook;
import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路书详情 地图
 */
public class RoadBookMineDetialActivity extends BaseActivity
{

    /**
     * Package-visible so that RoadBookUploadCallback logs under the same tag.
     */
    static final String TAG = RoadBookDetailActivity.class.getSimpleName();

    PullToRefreshListView refreshListView;
    @ViewInject(R.id.roadbookdetailactivity_text_mileage)
    private TextView mileageText;

    @ViewInject(R.id.roadbookdetailactivity_text_cyclingTime)
    private TextView cyclingTimeText;

    @ViewInject(R.id.roadbookdetailactivity_text_maxSpeed)
    private TextView maxSpeedText;

    @ViewInject(R.id.roadbookdetailactivity_text_avgSpeed)
    private TextView avgSpeedText;

    @ViewInject(R.id.roadbookdetailactivity_text_calorie)
    private TextView calorieText;

    @ViewInject(R.id.roadbookdetailactivity_map)
    MapView mapView;

    /**
     * Protected so that RoadBookUploadCallback can relabel it after a successful upload.
     */
    @ViewInject(R.id.roadbookdetailactivity_btn_share)
    protected Button shareButton;
    private List<LatLng> latLngList;

    BaiduMap baiduMap;

    BookAppraiseAdapter appraiseAdapter;

    private final int page = 1;

    private final boolean autoRefresh = true;

    /**
     * Set only in initView; the share flow reads it, and RoadBookUploadCallback sets its
     * shareMark.
     */
    RoadBookRspDto roadBook;
    private final boolean loading = false;

    private final Handler handler = new MineDetailHandler(this);

    @Override
    public int setMyContentView()
    {
        return R.layout.activity_roadbook_detail;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // MapView must get the activity's resume, pause and destroy calls to render and release
        // correctly.
        mapView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    @OnClick({ R.id.roadbookdetailactivity_btn_back, R.id.roadbookdetailactivity_btn_share })
    public void setViewOnClickListen(View v)
    {
        switch (v.getId())
        {

            case R.id.roadbookdetailactivity_btn_back:
                finish();
                break;
            case R.id.roadbookdetailactivity_btn_share:

                // No request of either kind is attempted without a network; the user only sees a
                // toast.
                if (!NetworkUtils.isNetworkAvailable(this))
                {
                    ToastUtils.showLongToast(this, R.string.common_server_invalid_requset);
                    return;
                }

                // The DTO's shareMark decides between unsharing and sharing.
                if (roadBook.isShareMark())
                {
                    sendShareRequest(ApiUrls.unshareRoadbook);
                }
                else
                // 上传
                {
                    try
                    {
                        // For sharing, the local row's uploadServer flag decides, not the DTO; the
                        // row is looked up by the DTO's id.
                        RoadBook rb = dbUtils.findById(RoadBook.class, roadBook.getId());

                        if (rb.isUploadServer())
                        {
                            sendShareRequest(ApiUrls.shareRoadbook);

                        }
                        else
                        // 如果没有上传服务器。。根据logic 此处不存在
                        {
                            //向服务器上传gpx文件。。。
                            uploadRoadBook();

                        }
                    }
                    catch (DbException e)
                    {
                        // A database failure is only logged, and no request is sent.
                        LogUtils.e(TAG, e.getMessage(), e);

                    }
                }

                break;
        }

    }

    private void sendShareRequest(String url)
    {
        Map<String,String> paramsMap=new HashMap<String,String>();
        // The server identifies the road book by its id under the key bookId.
        paramsMap.put("bookId", roadBook.getId());
        RequestParams params = CommonUtils.getGetHeadRequestParams(this, paramsMap);

        // PUT is used for both share and unshare; the url is passed on so that
        // RoadBookShareCallback gets the same endpoint.
        httpUtils.send(HttpMethod.PUT, url, params, new RoadBookShareCallback(this, url));

    }

    // 显示轨迹
    private void showTrackOnMap()
    {
        // 获取百度map对象
        baiduMap = mapView.getMap();

        // At least two points are needed both for the centre and for a polyline; with fewer points
        // the map keeps its default view.
        if (latLngList != null && latLngList.size() >= 2)
        {
            // The centre comes from the first and last points only, and the zoom level from the
            // road book's mileage.
            BaiduMapUtils.setCenter(
                                    BaiduMapUtils.getCenter(latLngList.get(0), latLngList.get(latLngList.size() - 1)),
                                    BaiduMapUtils.getZoom(roadBook.getMileage()), baiduMap);

            final int color = getResources().getColor(R.color.roadbook_track_line_color);

            // 绘制轨迹
            BaiduMapUtils.addTrackBaiduMap(latLngList, baiduMap, color);
        }
    }

    private void uploadRoadBook()
    {
        RequestParams params = new RequestParams();
        // The login token saved under the preference key login_success_token authenticates the
        // upload.
        params.setHeader("x-auth-token", PreferenceUtils.getString(this, "login_success_token"));
        params.addBodyParameter("name", roadBook.getName());
        params.addBodyParameter("areaCode", roadBook.getAreaCode());
        // A missing start time is sent as an empty string; startAt includes seconds, while endAt
        // below stops at minutes.
        String startTime = ObjectUtil.isEmpty(roadBook.getStartAt()) ? ""
                : TimeUtils.toDateTimeString(roadBook.getStartAt(), "yyyy/MM/dd HH:mm:ss");
        params.addBodyParameter("startAt", startTime);
        params.addBodyParameter("startPoint", roadBook.getStartPoint());
        params.addBodyParameter("startPlace", roadBook.getStartPlace());
        String endTime = ObjectUtil.isEmpty(roadBook.getEndAt()) ? ""
                : TimeUtils.toDateTimeString(roadBook.getEndAt(), "yyyy/MM/dd HH:mm");
        params.addBodyParameter("endAt", endTime);
        params.addBodyParameter("endPlace", roadBook.getEndPlace());
        params.addBodyParameter("endPoint", roadBook.getEndPoint());

        params.addBodyParameter("mileage", String.valueOf(roadBook.getMileage()));
        params.addBodyParameter("cyclingTime", String.valueOf(roadBook.getCyclingTime()));
        params.addBodyParameter("maxSpeed", String.valueOf(roadBook.getMaxSpeed()));
        params.addBodyParameter("calorie", RegexUtils.valueOf(Integer.valueOf(roadBook.getCalorie())));

        // The picture at detailImgPath is attached as a file part named image.
        File file = new File(roadBook.getDetailImgPath());
        params.addBodyParameter("image", file);
        // Same naming as in initView, but this copy is written under FileUtil.getPath(this).
        String gpxFileName = "roadbook_" + roadBook.getId() + ".gpx";

        String gpxFilePath = FileUtil.getPath(this) + "/" + gpxFileName;

        File gpxFile = new File(gpxFilePath);
        // The track is attached only when writing the file succeeds; otherwise the POST goes out
        // without the data part.
        if(FileUtil.strToFile(roadBook.getData(), gpxFile)){
            params.addBodyParameter("data", gpxFile);  
        }

        // RoadBookUploadCallback marks the book uploaded and shared on success.
        httpUtils.send(HttpMethod.POST, ApiUrls.roadbooksAlias, params, new RoadBookUploadCallback(this));

    }

    @Override
    public void initValue()
    {
      
        // Mileage divided by 1000.0 here goes through getRoundDefStr, not the getRoundDefStr1 used
        // elsewhere.
        TextViewUtils.setText(mileageText, NumberUtils.getRoundDefStr(roadBook.getMileage()/1000.0));
       
        TextViewUtils.setText(cyclingTimeText, TimeUtils.secondToHHMM(roadBook.getCyclingTime()));

        TextViewUtils.setText(maxSpeedText, RegexUtils.valueOf(roadBook.getMaxSpeed()));
        TextViewUtils.setText(avgSpeedText, RegexUtils.valueOf(roadBook.getAvgSpeed()));
        TextViewUtils.setText(calorieText, RegexUtils.valueOf(roadBook.getCalorie()));

    }

    @Override
    public void initView()
    {

        // The only assignment of roadBook; a missing extra makes the following getId call fail.
        roadBook = (RoadBookRspDto) getIntent().getSerializableExtra("roadbookdetailactivity_detail_data_mine");
        // 应该从数据库得到
        final String fileName = "roadbook_" + roadBook.getId() + ".gpx";
        //如果轨迹没有
        if(RegexUtils.isBlank(FileUtil.readFileData(fileName, this))){
            //write
            FileUtil.writeFileData(fileName, roadBook.getData(), this);
        }
        latLngList = RoadBookTrackUtils.trackToLatLngs(fileName, this);

        // A null list is only logged; showTrackOnMap then skips drawing because of its own size
        // check.
        if (latLngList == null)
        {
            LogUtils.e(TAG, "null == latLngList");
        }

        // The label reflects the DTO's shareMark as received, before any click.
        if (roadBook.isShareMark())
        {
            shareButton.setText(R.string.roadbookdetailactivity_btn_share_truetext);
            // 已经分享过了
        }
        else
        {
            shareButton.setText(R.string.roadbookdetailactivity_btn_share_falsetext);

        }

        // 展示轨迹
        showTrackOnMap();

    }

}
