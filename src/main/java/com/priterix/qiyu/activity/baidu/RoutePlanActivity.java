/*
 * Lets the user build a cycling route on a Baidu map from the map centre: a start point, any
 * number of waypoints and an end point, each shown as a marker overlay. Place names for the start
 * and end arrive later through geoHandler. Planning walks the points in pairs: each requestData
 * call sends one walking-route request and moves startNode and nodeIndex forward, while routeDatas
 * collects the results. The result listener, location listener and timeout task are each handed
 * this activity. A finished plan is stored as a PathPlanning row by saveData, the ten newest rows
 * feed the search box's history dropdown, and confirming marks the row and returns routeDatas to
 * the caller.
 */
package com.priterix.qiyu.activity.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import cn.com.shdb.android.roadbook.RoadBookDto;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.common.LocationConfig;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.PathPlanning;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * 骑行路线规划
 * 
 */
public class RoutePlanActivity extends BaseActivity {
	@ViewInject(R.id.bmapView)
	MapView mapView;
	@ViewInject(R.id.plan_btn_set_start)
	Button setStartButton;
	@ViewInject(R.id.plan_btn_add_waypoint)
	Button addWaypointButton;
	@ViewInject(R.id.plan_btn_set_end)
	Button setEndButton;
	@ViewInject(R.id.plan_btn_search)
	private Button searchButton;

	@ViewInject(R.id.plan_btn_start_planning)
	Button startPlanButton;
	@ViewInject(R.id.plan_btn_clear_info)
	Button clearRouteButton;
	@ViewInject(R.id.route_confirm_button)
	Button confirmButton;
	@ViewInject(R.id.activity_planning_search)
	AutoCompleteTextView searchText;
	/**
	 * Start and end place names, joined by saveData as "start->end"; the clear button resets both
	 * to null.
	 */
	String startName;
	String endName;
	List<PathPlanning> pathPlannings;

	Timer timeoutTimer;
	private PlanNode startNode;
	/**
	 * Waypoints in the order they were added; requestData visits them in this order, and only the
	 * clear button empties the list.
	 */
	private final List<PlanNode> waypointNodes = new ArrayList<PlanNode>();
	final List<LatLng> waypointLatLngs = new ArrayList<LatLng>();
	/**
	 * Set from the map centre by the set-start and set-end buttons; both must be set before
	 * planning, since PlanNode.withLocation and saveData read them.
	 */
	LatLng startLatLng;
	LatLng endLatLng;
	BaiduMap baiduMap;
	private LocationClient locationClient;
	CyclingApplication app;
	private ActivityCyclingRecord cyclingRecord;
	// 路线规划新加的属性
	String hintText;
	private RoutePlanSearch routeSearch = null;
	public DbUtils planDbUtils;// 数据保存
	final ArrayList<RoadBookDto> routeDatas = new ArrayList<RoadBookDto>();
	/**
	 * Key of the row written by the latest saveData call; updateData finds that row by it.
	 */
	String planningUuid;
	/**
	 * Passed to LocationConfig.getLatLngAdd so reverse-geocoded place names come back on this
	 * handler.
	 */
	public Handler geoHandler = new RoutePlanHandler(this);

	@Override
	public void initValue() {
		hintText = this.getString(R.string.route_plan_hint);

		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 不允许旋转
		baiduMap.getUiSettings().setRotateGesturesEnabled(false);
		// 设置指南针
		baiduMap.getUiSettings().setCompassEnabled(true);
		// 允许定位
		baiduMap.setMyLocationEnabled(true);
		// 只显示比列尺
		mapView.showZoomControls(false);
		
		// 设置地图中心
		LocationConfig.setMapCenter(baiduMap);

		planDbUtils = DatabaseHelper.getDbUtils(getApplicationContext());
		app = CyclingApplication.instance;

		// Location updates go to RoutePlanLocationListener, which is handed this activity;
		// onDestroy stops the client.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.setLocOption(LocationConfig.getInitLocationSingleNoAddress());
		locationClient.registerLocationListener(new RoutePlanLocationListener(
				this));
		locationClient.start();

		// 初始化路线规划搜索
		routeSearch = RoutePlanSearch.newInstance();
		// Every walking-route request sent by requestData reports its result to
		// WalkingRouteResultListener.
		routeSearch
				.setOnGetRoutePlanResultListener(new WalkingRouteResultListener(
						this));

		// 这里获取的历史路线为10条
		try {
			// orderBy with true sorts create_time descending, so limit(10) keeps the ten newest
			// saved plans.
			pathPlannings = planDbUtils.findAll(Selector
					.from(PathPlanning.class)
					.orderBy("create_time", true).limit(10));
			if (pathPlannings != null && pathPlannings.size() > 0) {
				// historyNames follows the order of pathPlannings, so entry i labels
				// pathPlannings.get(i). Rows whose mark is "1" get the [新] prefix, and each row
				// needs a non-null mark because equals is called on it.
				historyNames = new String[pathPlannings.size()];
				for (int i = 0; i < historyNames.length; i++) {
					PathPlanning pathPlanning = pathPlannings.get(i);
					String mark = "";
					if (pathPlanning.getMark().equals("1")) {
						mark = "[新]";
					}
					historyNames[i] = mark + pathPlanning.getName();
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						R.layout.strout_dropdown_list_item, historyNames);
				searchText.setAdapter(adapter);
				// Suggestions open after a single typed character.
				searchText.setThreshold(1);
			}
		} catch (DbException e) {
			LogUtils.e("RoutePlanActivity", "error : " + e.getMessage());
		}
		searchText
				.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchText
				.setOnItemClickListener(new RouteHistoryItemClickListener(this));
		searchText
				.setOnFocusChangeListener(new SearchFocusChangeListener(this));

	}

	@Override
	public void initView() {
		// Only the start button is enabled at first; set-start then enables waypoint and end,
		// set-end disables both, and the clear button returns to this state.
		setStartButton.setEnabled(true);
		addWaypointButton.setEnabled(false);
		setEndButton.setEnabled(false);

		cyclingRecord = new ActivityCyclingRecord(11, new Date());

		cyclingRecord.setName(TimeUtils.getDateString());
		cyclingRecord.setType(1);

		cyclingRecord.setSerialNumber("123");
		cyclingRecord.setCyclingStartAt(new Date());

		cyclingRecord.setCyclingStartPlace("");
		cyclingRecord.setCyclingStartPoint("");
		cyclingRecord.setMileage(15);

		cyclingRecord.setTime(30);
		cyclingRecord.setMaxSpeed((float) 25.0);

		cyclingRecord.setMinSpeed((float) 6.0);
		cyclingRecord.setAvgSpeed((float) 12.0);

		cyclingRecord.setCalorie(230);

		cyclingRecord.setUploadServer(false);

	}

	@Override
	protected void onDestroy() {
		// Detaches the application's handler before the map and location client are torn down;
		// timeoutTimer exists only after the start-planning button was used, hence the null check.
		app.setHandler(null);
		// 退出时销毁定位
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;

		locationClient.stop();
		if (timeoutTimer != null)
			timeoutTimer.cancel();

		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends one segment per call and must be called again for the next one. With waypoints A and B
	 * and nodeIndex 0, the first call requests start->A (startNode becomes A, nodeIndex 1), the
	 * second A->B (nodeIndex 2), and the third finds size 2 not above 2 and requests B->end.
	 */
	public void requestData() {

		// 说明集合里面已经包含了数据
		boolean haveWaypoints = waypointNodes != null
				&& waypointNodes.size() > nodeIndex;

		// 这里用于遍历各个集合点
		if (haveWaypoints) {

			PlanNode curNode = waypointNodes.get(nodeIndex);
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(
					startNode).to(curNode));
			startNode = curNode;
			nodeIndex++;
		} else {
			// Reached once every waypoint has been requested, or at once when there are none; -1
			// marks the chain as done, and both planning buttons reset it to 0 before starting
			// again.
			PlanNode curNode = PlanNode.withLocation(endLatLng);
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(
					startNode).to(curNode));
			// 终点到这里就结束，这里复位nodeIndex属性值
			nodeIndex = -1;
		}
	}

	// 记录数据成功后，保存数据
	public void saveData() {
		// Each call writes a new row under a fresh UUID kept in planningUuid for updateData. Start
		// and end are stored as "latitude;longitude", for example 31.2 and 121.5 become
		// "31.2;121.5", which is the form getLatLng parses back; routeDatas is stored as a JSON
		// string.
		planningUuid = UUID.randomUUID().toString();
		PathPlanning pathPlanning = new PathPlanning();
		pathPlanning.setUuid(planningUuid);
		pathPlanning.setName(startName + "->" + endName);
		pathPlanning.setStartNode(startLatLng.latitude + ";"
				+ startLatLng.longitude);
		pathPlanning.setEndNode(endLatLng.latitude + ";" + endLatLng.longitude);
		pathPlanning.setRouteDatas(JSON.toJSONString(routeDatas));
		pathPlanning.setCreateTime(new Date());
		// 标志为新数据
		pathPlanning.setMark("1");
		// Mark "1" shows the row with the [新] prefix in history until updateData sets it to "2".
		try {
			planDbUtils.save(pathPlanning);
		} catch (DbException e) {
		}
	}

	@Override
	public int setMyContentView() {
		return R.layout.activity_route_planning;
	}

	/**
	 * Splits on ';' and parses latitude, then longitude: "31.2;121.5" gives LatLng(31.2, 121.5),
	 * and non-numeric text returns null. Only NumberFormatException is turned into null.
	 */
	public LatLng getLatLng(String latlng) {
		String tempStr[] = latlng.split(";");
		try {
			double latSt = Double.parseDouble(tempStr[0]);
			double lonSt = Double.parseDouble(tempStr[1]);

			return new LatLng(latSt, lonSt);

		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Index of the next waypoint for requestData: 0 before the first segment and -1 after the end
	 * segment has been sent.
	 */
	int nodeIndex = 0;
	String[] historyNames;

	@OnClick({ R.id.title_back_btn, R.id.plan_btn_set_start,
			R.id.plan_btn_add_waypoint, R.id.plan_btn_set_end,
			R.id.plan_btn_search, R.id.plan_btn_start_planning,
			R.id.activity_planning_back_ang, R.id.plan_btn_clear_info,
			R.id.route_confirm_button })
	@Override
	public void setViewOnClickListen(View v) {
		LatLng mapCenter = null;
		BitmapDescriptor markerIcon = null;
		MarkerOptions markerOptions = null;
		switch (v.getId()) {
		case R.id.title_back_btn:
			this.finish();
			break;
		case R.id.plan_btn_set_start:
			
			setStartButton.setEnabled(false);
			addWaypointButton.setEnabled(true);
			setEndButton.setEnabled(true);
			// 获得地图的中心点
			mapCenter = baiduMap.getMapStatus().target;
			// 添加覆盖物
			markerIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_gcoding);
			markerOptions = new MarkerOptions().position(mapCenter).icon(
					markerIcon);
			baiduMap.addOverlay(markerOptions);
			// 获取起点名字
			// The place name comes back asynchronously through geoHandler. The point is stored
			// right away.
			LocationConfig.getLatLngAdd(RoutePlanActivity.this, mapCenter,
					geoHandler);
			this.startLatLng = mapCenter;

			break;
		// Can be pressed any number of times between set-start and set-end; each press adds a
		// marker and a PlanNode but does no name lookup.
		case R.id.plan_btn_add_waypoint:
			// 根据地图的中心点添加途经点
			mapCenter = baiduMap.getMapStatus().target;
			markerIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_num_accessory);
			markerOptions = new MarkerOptions().position(mapCenter).icon(
					markerIcon);
			baiduMap.addOverlay(markerOptions);

			// 将每个提交点放置到集合里面
			waypointNodes.add(PlanNode.withLocation(mapCenter));
			break;
		case R.id.plan_btn_set_end:
			// Setting the end closes the point list, so no waypoints can follow it, and the
			// planning and clear buttons appear.
			addWaypointButton.setEnabled(false);
			setEndButton.setEnabled(false);
			// 点击终点之后安全导航和清除修改路线置为可见状态
			startPlanButton.setVisibility(View.VISIBLE);
			clearRouteButton.setVisibility(View.VISIBLE);
			// 获得地图的中心点
			mapCenter = baiduMap.getMapStatus().target;
			markerIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_num_target);
			markerOptions = new MarkerOptions().position(mapCenter).icon(
					markerIcon);
			baiduMap.addOverlay(markerOptions);

			// 获取终点地名
			LocationConfig.getLatLngAdd(RoutePlanActivity.this, mapCenter,
					geoHandler);
			this.endLatLng = mapCenter;
			break;
		case R.id.plan_btn_search:

			// 判断当前网络是否可以连接
			if (NetworkUtils.isNetworkAvailable(this)) {
				// The button is disabled while the request chain runs; startNode, nodeIndex and
				// the result lists are reset so the chain starts again from the start point.
				searchButton.setEnabled(false);// 置为不可用状态
				startNode = PlanNode.withLocation(startLatLng);
				nodeIndex = 0;
				routeDatas.clear();
				waypointLatLngs.clear();
				startPlanButton.setVisibility(View.VISIBLE);

				showDialog(this.getString(R.string.nav_get_rating_datas));

				// 开始发起服务的请求内容
				requestData();
			} else {
				ToastUtils.showLongToast(this, this.getString(R.string.noNet));
			}
			break;
		case R.id.plan_btn_start_planning:
			// 判断网络是否可以连接
			if (NetworkUtils.isNetworkAvailable(this)) {

				showDialog(this.getString(R.string.nav_get_rating_datas));

				startNode = PlanNode.withLocation(startLatLng);
				nodeIndex = 0;
				routeDatas.clear();
				waypointLatLngs.clear();
				// 开始发起请求
				requestData();

				// 开始计时
				timeoutTimer = new Timer();
				// RouteTimeoutTask runs once after 12000 ms (12 s) on the Timer's own thread, not
				// the UI thread; onDestroy cancels it.
				timeoutTimer.schedule(new RouteTimeoutTask(this), 12000);

			} else {
				ToastUtils.showLongToast(this, this.getString(R.string.noNet));
			}

			break;
		// 点击历史按钮事件
		case R.id.activity_planning_back_ang:
			// Opens the dropdown only when the history query returned at least one plan.
			if (ObjectUtil.isNotEmpty(historyNames) && historyNames.length > 0) {
				searchText.showDropDown();
			}
			break;
		// baiduMap.clear removes every marker overlay. startLatLng and endLatLng keep their values
		// until the next set-start and set-end overwrite them.
		case R.id.plan_btn_clear_info:
			// 清除起点，终点，所有waypoints
			baiduMap.clear();

			waypointNodes.clear();
			waypointLatLngs.clear();
			routeDatas.clear();
			startName = null;
			endName = null;
			nodeIndex = 0;
			setStartButton.setEnabled(true);
			addWaypointButton.setEnabled(false);
			setEndButton.setEnabled(false);
			// 清除路线规划后安全导航和清除修改路线按钮变为不可见状态
			clearRouteButton.setVisibility(View.GONE);
			startPlanButton.setVisibility(View.GONE);
			break;
		// updateData marks the row from saveData as confirmed, then routeDatas goes back to the
		// caller under the key "routeDatas" with RESULT_OK.
		case R.id.route_confirm_button:
			// 修改数据库里面路线状态
			updateData();
			// 重新传值到上一个界面
			Intent routeIntent = new Intent();
			routeIntent.putExtra("routeDatas", routeDatas);
			this.setResult(Activity.RESULT_OK, routeIntent);
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Looks up the PathPlanning row by planningUuid and sets its mark to "2", which removes the
	 * [新] prefix in history. A DbException is ignored.
	 */
	public void updateData() {
		try {
			PathPlanning pathPlanning = planDbUtils.findFirst(Selector
					.from(PathPlanning.class)
					.where(WhereBuilder.b("uuid", "=", planningUuid)));
			pathPlanning.setMark("2");
			planDbUtils.update(pathPlanning);
		} catch (DbException e) {
		}
	}

}
