/*
 * Shows one road book passed in the intent: its figures, the owner, a Baidu map of its track and a
 * paged comment list. It also lets the user collect or uncollect the book, or post a comment.
 * initView reads the intent extras and the track file, draws the map through initMap and binds the
 * comments embedded in the book. initValue fills the text fields. Comment mode hides the map and
 * the bottom layout so the list takes the screen. The comment button toggles it, scrolling down
 * enters it, and back leaves it. Requests go through sendGetHeadHttpUtils or httpUtils with
 * callback objects that receive this activity. On back, a cancel broadcast carrying listIndex lets
 * RoadBookCollectedActivity react.
 */
package com.priterix.qiyu.roadbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.map.BaiduMapUtils;
import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.MapParamUtils;
import cn.com.shdb.android.util.KeywordUtils;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.TextViewUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.roadbook.RoadBookDto;
import cn.com.shdb.android.roadbook.RoadBookTrackUtils;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.arealistview.JsonCityDto;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.FileUtils;
import com.priterix.qiyu.common.KeyboardUtils;
import com.priterix.qiyu.common.LocationConfig;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.dto.city.CityLatLng;
import com.priterix.qiyu.dto.json.receive.AddAppraiseDto;
import com.priterix.qiyu.dto.json.receive.AppraiseRequestDto;
import com.priterix.qiyu.dto.json.receive.RoadBookMapDTO;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路书详情
 */

public class RoadBookDetailActivity extends BaseActivity implements OnScrollListener {
	@ViewInject(R.id.comment_input)
	protected EditText commentInput;// 发表评论输入框
	/**
	 * Created on the first showCommentPopup call and reused afterwards.
	 */
	PopupWindow commentPopup;//评论弹出框
	@ViewInject(R.id.right_img)
	protected ImageButton collectButton;// 右上角收藏按钮
	@ViewInject(R.id.mapview_detail)//地图
	MapView mapView;
	/**
	 * Taken from mapView in initMap.
	 */
	BaiduMap baiduMap;//百度地图实例
	/**
	 * Read from the gpx track file in initView; may be null. With fewer than two points, initMap
	 * uses a fallback center instead of drawing.
	 */
	List<LatLng> latLngs;//轨迹点集合
	RoadBookMapDTO roadBook;//路书
	/**
	 * Recorded when a touch scroll starts and compared when scrolling stops, to detect a downward
	 * scroll.
	 */
	private int lastVisiblePosition;//列表滑动时，最后一条的位置
	// 详情字段
	@ViewInject(R.id.view_detail_road_book_name)
	private TextView nameView;
	@ViewInject(R.id.view_detail_road_book_mileage)
	private TextView mileageView;
	@ViewInject(R.id.view_detail_road_book_cycling_time)
	private TextView cyclingTimeView;
	@ViewInject(R.id.view_detail_road_book_max_speed)
	private TextView maxSpeedView;
	@ViewInject(R.id.view_detail_road_book_average_speed)
	private TextView avgSpeedView;
	@ViewInject(R.id.view_detail_road_book_calorie)
	private TextView calorieView;
	@ViewInject(R.id.view_detail_user_name)
	private TextView ownerNameView;
	@ViewInject(R.id.appraise_label)
	private TextView appraiseLabel;// 评论标签
	@ViewInject(R.id.view_detail_user_head_portrait)
	private ImageView headPortraitView;// 头像ICON
	@ViewInject(R.id.bottom_layout)
	private LinearLayout bottomLayout;// 底部布局
	@ViewInject(R.id.list_detail)//评论列表
	PullToRefreshListView appraiseListView;
	BookAppraiseAdapter appraiseAdapter;//评论适配器
	List<BookAppraiseResDto> appraiseList;//评论列表
	/**
	 * Reset to 1 by LoadingData(1) and read by buildAppraiseRequest.
	 */
	int pageNumber = 1; // 页数
	private AppraiseRequestDto appraiseRequest;
	/**
	 * True while the map and bottom layout are hidden so the comment list fills the screen.
	 */
	private boolean inCommentMode = false;
	ArrayList<RoadBookDto> trackPoints = new ArrayList<RoadBookDto>();
	int appraiseCount;//评论条数
	/**
	 * The book's position in the calling list, from the intent (default 0), echoed back in the
	 * cancel broadcast.
	 */
	int listIndex;//条目序号
	/**
	 * When true, the top-right button opens the comment popup instead of toggling collection.
	 */
	boolean viewFlag;
	final static String TAG = RoadBookDetailActivity.class.getSimpleName();
	@SuppressLint("HandlerLeak")
	final Handler handler = new DetailHandler(RoadBookDetailActivity.this);

	/**
	 * 轨迹点转换为路书点
	 */
	private ArrayList<RoadBookDto> toRoadBookDtos(List<LatLng> latLngList) {
		// Never returns null: a null or empty input gives an empty list. Otherwise each LatLng
		// becomes a RoadBookDto(latitude, longitude), in the same order.
		ArrayList<RoadBookDto> roadBookDtos = new ArrayList<RoadBookDto>();
		if (!CollectionUtils.isEmpty(latLngList)) {
			for (LatLng latLng : latLngList) {
				RoadBookDto dto = new RoadBookDto(latLng.latitude, latLng.longitude);
				roadBookDtos.add(dto);
			}
		}
		return roadBookDtos;
	}
	
	/**
	 * 展示评论点击出现页面
	 * 
	 * @param v
	 */
	private void showCommentPopup(View v) {
		if (null == commentPopup){
			//创建弹出框
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popView = inflater.inflate(R.layout.road_book_detail_comment_popupwindow, null);
			// Full-screen and focusable, so it takes key and touch input while shown.
			commentPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPopupViews(popView);
		}		
		commentPopup.setOutsideTouchable(true);
		commentPopup.setAnimationStyle(android.R.style.Animation_InputMethod);
		commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Shown centered in the window that holds collectButton.
		commentPopup.showAtLocation(collectButton, Gravity.CENTER, 0, 0);
	}

	/**
	 * 请求评论列表
	 * 
	 * @param request
	 */
	private void loadAppraises(AppraiseRequestDto request) {
		String json = JSON.toJSONString(request);
		Map<String, String> params = MapParamUtils.parseKeyAndValueToMap(json);
		RequestParams requestParams = CommonUtils.getGetHeadRequestParams(this, params);
		// The book id is formatted into the comments URL; the flattened page parameters travel as
		// the query.
		String commentUrl = String.format(ApiUrls.roadbookComments, roadBook.getId());
		boolean loadBegin = sendGetHeadHttpUtils(HttpMethod.GET, commentUrl, requestParams, new CommentListCallback(this));
		// A false return means the request did not start, so the progress dialog is dismissed
		// here.
		if (!loadBegin) {
			disMissDialog();
		}
	}

	/**
	 * 发送收藏
	 * 
	 * @param httpMethod
	 */
	void sendCollect(final HttpMethod httpMethod) {
		// Collect and uncollect use the same endpoint and parameter: POST adds, DELETE removes.
		// The method goes to CollectionCallback so it can tell the two apart.
		Map<String, String> param = new HashMap<String, String>();
		param.put("bookId", roadBook.getId());
		RequestParams requestParams = CommonUtils.getGetHeadRequestParams(this, param);
		httpUtils.send(httpMethod, ApiUrls.roadbookCollections, requestParams, new CollectionCallback(this, httpMethod));
	}

	/**
	 * 发表评论
	 * 
	 * @param appraiseData
	 *            评论内容
	 */
	private void sendAppraise(String appraiseData) {
		AddAppraiseDto addAppraiseDto = new AddAppraiseDto();
		addAppraiseDto.setBookId(roadBook.getId());
		addAppraiseDto.setAppraiseData(appraiseData);
		String jsonStr = JSON.toJSONString(addAppraiseDto);
		// Unlike the list query, the new comment travels as a JSON body built from the DTO.
		RequestParams requestParams = CommonUtils.getHeadRequestParams(jsonStr, this);
		String commentUrl = String.format(ApiUrls.roadbookComments, roadBook.getId());
		boolean send = sendGetHeadHttpUtils(HttpMethod.POST, commentUrl, requestParams, new AddCommentCallback(this));
		if (!send) {
			disMissDialog();
		}
	}

	final void showAppraiseCount() {
		// Renders as the label text followed by the count in parentheses, e.g. " (12)".
		appraiseLabel.setText(getString(R.string.roadbook_detail_appraise_label) + " (" + appraiseCount + ")");
	}
	
	private void initPopupViews(View v){
		TextView sendCommentTV = (TextView) v.findViewById(R.id.comment_pop_send_tv);
		TextView startRideTV = (TextView) v.findViewById(R.id.comment_pop_start_ride_tv);
		LinearLayout container = (LinearLayout)v.findViewById(R.id.comment_popup_outter_container);
		// Tapping the outer container of the popup goes through DialogDismissListener.
		container.setOnClickListener(new DialogDismissListener(this));
		startRideTV.setOnClickListener(new StartRideClickListener(this));
		sendCommentTV.setOnClickListener(new DeleteClickListener(this));
	}

	/*
	 * 评论列表请求参数
	 */
	private void buildAppraiseRequest() {
		// A fresh DTO on each call, with page size 10 and the current pageNumber.
		appraiseRequest = new AppraiseRequestDto();
		appraiseRequest.setPageSize(10);
		appraiseRequest.setPageNumber(pageNumber);
	}

	/**
	 * 绘制路线图
	 */
	private void initMap() {
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// Needs at least two points. The center comes from the first and last points and the zoom
		// from the book's mileage, then the track is drawn in line_color.
		if (latLngs != null && latLngs.size() >= 2) {
			// 中心点
			LatLng center = BaiduMapUtils.getCenter(latLngs.get(0),
					latLngs.get(latLngs.size() - 1));
			// 缩放
			int zoom = BaiduMapUtils.getZoom(roadBook.getMileage());
			BaiduMapUtils.setCenter(center, zoom, baiduMap);
			// 画轨迹
			int color = getResources().getColor(R.color.line_color);
			BaiduMapUtils.addTrackBaiduMap(latLngs, baiduMap, color);
		} else {
			// 如果中心点没取到 转为取城区中心点
			// Fallback: the area code is matched to a city, then the city name to a center.
			// Otherwise a fixed center is used with zoom 4.
			LatLng center = null;
			// 城市中心点数据
			List<CityLatLng> listData = FileUtils.getCityLatLngs(this, "cityLatLng.json");
			// 默认缩放级别
			int zoom = 4;
			// The area code is looked up in the area_data_file.json asset; the first entry with an
			// equal code is used.
			if (RegexUtils.isNotEmpty(roadBook.getAreaCode())) {
				String cityDtoListStr = FileUtils.getAssetText(RoadBookDetailActivity.this, "area_data_file.json");
				if (!RegexUtils.isEmpty(cityDtoListStr)) {
					List<JsonCityDto> cityDtos = JSON.parseArray(cityDtoListStr, JsonCityDto.class);
					JsonCityDto jsonCityDto = null;
					for (JsonCityDto dto : cityDtos) {
						if (roadBook.getAreaCode().equals(dto.getAreaCode())) {
							jsonCityDto = dto;
							break;
						}
					}
					if (jsonCityDto != null) {
						// There is no break, so the last CityLatLng whose name occurs in the area
						// name wins. If none occurs, center stays null and zoom stays 4 when
						// passed to setMapCenter.
						for (CityLatLng cityLatlng : listData) {
							if (jsonCityDto.getAreaName().indexOf(cityLatlng.getN()) > -1) {
								center = cityLatlng.getLatLng();
								zoom = cityLatlng.getZoom();
							}
						}
					} else {
						center = new LatLng(34.682768, 109.364428);
					}
				} else {
					center = new LatLng(34.682768, 109.364428);
				}
			} else {
				center = new LatLng(34.682768, 109.364428);
			}
			LocationConfig.setMapCenter(baiduMap,zoom, center);
		}
		// Set in both branches, so double-tapping the map behaves the same with or without a
		// track.
		baiduMap.setOnMapDoubleClickListener(new DetailMapDoubleClickListener(this));
	}
	
	final String formatCurrentTime() {
		return DateUtils.formatDateTime(RoadBookDetailActivity.this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
	}
	/**
	 * 发送广播通知收藏列表
	 */
	private void sendCancelBroadcast(){
		/**
		 * 如果取消收藏，则通知我收藏-我发起的列表进行响应
		 */
		if (!roadBook.isCollected()) {
			// Sent on every back press while the book is not collected, even if it never was. The
			// receiving list uses listIndex to find the row.
			Intent intent = new Intent("broad_collection_cancel_action");
			intent.putExtra("listIndex", listIndex);
			sendBroadcast(intent);
		}
	}

	/**
	 * 加载评论
	 */
	public synchronized void LoadingData(int type) {
		// 进入页面-下拉刷新(1)-上拉加载(2)
		if (type == 1) {
			// Type 1 restarts at page 1 with a new empty appraiseList.
			pageNumber = 1;
			appraiseList = CollectionUtils.init();
			buildAppraiseRequest();
			loadAppraises(appraiseRequest);
		} else if (type == 2) {
			// Type 2 rebuilds the request with the current pageNumber, which this method leaves
			// unchanged.
			buildAppraiseRequest();
			loadAppraises(appraiseRequest);
		}
	}

	public void fullViewMap() {
		Intent intent = new Intent(RoadBookDetailActivity.this, RoadBookDetailMapActivity.class);
		Bundle bundle = new Bundle();
		// The whole book is passed as a serializable extra under the key that
		// RoadBookDetailMapActivity reads.
		bundle.putSerializable("roadbookdetailmapactivity_detail_data", roadBook);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void initValue() {
		// 初始化路书详情字段
		TextViewUtils.setText(nameView, roadBook.getName());
		// Mileage is divided by 1000 before rounding to one decimal; for example, 12345 becomes
		// 12.345 before formatting.
		TextViewUtils.setText(mileageView, NumberUtils.getRoundDefStr1(roadBook.getMileage() / 1000.0d));
		TextViewUtils.setText(cyclingTimeView, TimeUtils.secondToHHMM(roadBook.getCyclingTime()));
		TextViewUtils.setText(maxSpeedView, NumberUtils.getRoundDefStr1(roadBook.getMaxSpeed()));
		TextViewUtils.setText(avgSpeedView, NumberUtils.getRoundDefStr1(roadBook.getAvgSpeed()));
		TextViewUtils.setText(calorieView, RegexUtils.valueOf(roadBook.getCalorie()));
		TextViewUtils.setText(ownerNameView, RegexUtils.valueOf(roadBook.getOwner().getShowName()));
		// 头像
		if (!RegexUtils.isBlank(roadBook.getOwner().getHeadPortrait())) {
			// The avatar is loaded only for a non-blank address; otherwise the view keeps whatever
			// image the layout gives it.
			bitmapUtils.display(headPortraitView, roadBook.getOwner().getHeadPortrait());
		}
	}

	@Override
	public void initView() {
		// 查询路书详情-用户参数体
		Intent intent = this.getIntent();
		viewFlag = this.getIntent().getBooleanExtra("viewFlag", false);
		roadBook = (RoadBookMapDTO) intent.getSerializableExtra("roadbookdetailactivity_detail_data");
		listIndex = intent.getIntExtra("listIndex", 0);
		// The track comes from a fixed file name, not from the intent's book object.
		latLngs = RoadBookTrackUtils.trackToLatLngs("roadbookdetailactivity_detail_data.gpx", this);
		trackPoints = toRoadBookDtos(latLngs);
		// A null track is only logged. toRoadBookDtos then gives an empty list and initMap takes
		// the fallback branch.
		if (null == latLngs) {
			LogUtils.e(TAG, "null == latLngList");
		}

		// 如果已收藏, 变更收藏按钮图标
		if (roadBook.isCollected()) {
			collectButton.setImageResource(R.drawable.ic_action_collection_hl);
		}
		// viewFlag 为真时更换按钮图标
		if (viewFlag) {
			// Set after the collected icon, so when viewFlag is true this icon wins.
			collectButton.setImageResource(R.drawable.rookie_ind_point);
		}
		appraiseCount = roadBook.getAppraiseCount();
		// 显示评论数量
		showAppraiseCount();
		// 绘制路线
		initMap();
		// 默认显示的评论列表
		appraiseList = roadBook.getAppraiseList();
		// The list first shows the comments embedded in the book from the intent.
		appraiseAdapter = new BookAppraiseAdapter(RoadBookDetailActivity.this, appraiseList);
		appraiseListView.setAdapter(appraiseAdapter);
		appraiseListView.setOnScrollListener(this);
		setViewOnClickListener();
		// 使列表具有上拉 下拉功能
		appraiseListView.setMode(Mode.BOTH);
		// These labels apply only to the pull-up (end) loading layout.
		appraiseListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.roadbook_detail_pull_to_loadmore));
		appraiseListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.roadbook_detail_refreshing_label));
		appraiseListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.roadbook_detail_release_label));

		TextView emptyView = new TextView(RoadBookDetailActivity.this);
		emptyView.setText(R.string.misc_list_empty_information);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		appraiseListView.setEmptyView(emptyView);

	}

	@Override
	public void onBackPressed() {
		// Runs before the comment-mode check, so leaving comment mode also sends the broadcast. In
		// comment mode, back restores the map instead of finishing.
		sendCancelBroadcast();
		if (inCommentMode) {
			mapView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			inCommentMode = false;
		} else {
			finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view,int scrollState) {
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				// 当不滚动时
				// 判断滚动到底部
				if(view.getLastVisiblePosition() > lastVisiblePosition){
					if(!inCommentMode){
						mapView.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
						inCommentMode = true;
						LoadingData(2);
					}
				}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				//在滚动的时候
				lastVisiblePosition = view.getLastVisiblePosition();
				break;
			default:
				break;
		}
		
	}

	@Override
	public int setMyContentView() {
		return R.layout.road_book_detail_layout;
	}

	@Override
	protected void onResume() {
		super.onResume();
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

	@Override
	@OnClick({ R.id.comment_manager_btn, R.id.left_img, R.id.right_img,
			R.id.appraise_btn, R.id.road_book_detail_map_area })
	public void setViewOnClickListen(View v) {
		switch (v.getId()) {
		// 发表评论
		case R.id.comment_manager_btn: {
			// The dialog is shown before validation, so each early exit below dismisses it again.
			showDialog();
			String commentData = commentInput.getText().toString();
			// 页面输入验证
			if (RegexUtils.isBlank(commentData)) {
				disMissDialog();
				Toast.makeText(RoadBookDetailActivity.this,R.string.roadbook_detail_comment_validate, Toast.LENGTH_LONG).show();
				// break leaves the switch, skipping the send and the usage record.
				break;
			} else {
				KeyboardUtils.hideInputMethodManager(commentInput, this);
			}

			// 敏感字检查
			if (KeywordUtils.isContentKeyWords(this, commentData)) {
				disMissDialog();
				Toast.makeText(RoadBookDetailActivity.this,
						R.string.misc_input_error_keyword, Toast.LENGTH_LONG)
						.show();
				break;
			} else {
				// Usage is recorded only after a comment passes both checks and is sent.
				sendAppraise(commentData);
			}
			// 使用统计
			ModuleUseRepository.save(this, ModuleType.fabiaopinglun);
			break;
		}
		// 返回
		case R.id.left_img:
			onBackPressed();
			break;
		// 收藏
		case R.id.right_img:
			// Re-read from the intent on every click, so this branch follows the intent, not the
			// field.
			viewFlag = this.getIntent().getBooleanExtra("viewFlag", false);
			if (viewFlag) {
				showCommentPopup(collectButton);
			} else {
				// 使用统计
				ModuleUseRepository
						.save(RoadBookDetailActivity.this, ModuleType.faxianshoucang);
				// 收藏/取消收藏
				if (roadBook.isCollected()) {
					// The current collected state picks the method: DELETE when collected, POST
					// otherwise.
					showDialog();
					sendCollect(HttpMethod.DELETE);
				} else {
					showDialog();
					sendCollect(HttpMethod.POST);
				}
			}
			break;
		// 评论
		case R.id.appraise_btn:
			// 获取评论列表
			buildAppraiseRequest();
			// Loads comments with the current pageNumber on every click, including the click that
			// leaves comment mode.
			loadAppraises(appraiseRequest);
			// 使用统计
			ModuleUseRepository.save(RoadBookDetailActivity.this, ModuleType.pinglunxiangqing);
			// 切换内容可见性
			if (inCommentMode) {
				mapView.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				inCommentMode = false;
			} else {
				mapView.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				inCommentMode = true;
			}
			break;
		//点击地图,显示全屏幕地图
		case R.id.road_book_detail_map_area:
			// Full-screen map only opens when the book carries non-blank data.
			if(!RegexUtils.isBlank(roadBook.getData())){
				fullViewMap();
			}
			break;
		default:
			break;
		}
	}

	public void setViewOnClickListener() {
		// 下拉刷新-前端更新
		appraiseListView.setOnRefreshListener(new DetailRefreshListener(this));
	}
}
