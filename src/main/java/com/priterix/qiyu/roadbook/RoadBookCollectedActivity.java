/*
 * Shows the user's collected road books in a pull-to-refresh list that loads ten per page.
 * initView builds the empty view, the adapter over roadBooks and the list modes, then registers a
 * receiver for collection-cancel broadcasts. initValue and LoadingData build a RoadBookQueryDto
 * with the current page, flatten it into GET parameters and send it to ApiUrls.roadbooks through
 * CollectedListCallback. Tapping an item goes through openRoadBookDetail, which fetches that one
 * book by id. The receiver registered in initView is unregistered in onDestroy, so the two calls
 * must stay paired.
 */
package com.priterix.qiyu.roadbook;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.MapParamUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ToastUtils;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.dto.json.receive.RoadBookQueryDto;
import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看收藏的路书
 */
public class RoadBookCollectedActivity extends BaseActivity {
	static final String TAG = RoadBookCollectedActivity.class.getSimpleName();
	/**
	 * Sent as the listFlag of every query built by prepareRequest.
	 */
	private final String listFlag = "Collected";
	private RoadBookQueryDto request;
	/**
	 * Replaced with a fresh list from CollectionUtils.init on each first-page load; the adapter is
	 * built in initView over whatever list this field holds at that moment.
	 */
	List<RoadBookRspDto> roadBooks;// 路书列表
	RoadBookAdapter adapter;// 路书适配器
	private ListView listView;
	private TextView emptyView;
	//路书列表
	PullToRefreshListView pullToRefreshListView;
	//页码
	int pageNumber = 1;// 页数
	@SuppressLint("HandlerLeak")
	final Handler handler = new CollectedHandler(RoadBookCollectedActivity.this);
	/**
	 * Listens for "broad_collection_cancel_action", which RoadBookDetailActivity sends with a
	 * listIndex extra when a book is no longer collected.
	 */
	public BroadcastReceiver collectCancelReceiver = new CollectionCancelReceiver(this);

	/**
	 * 我发起的-收藏的路书列表查询
	 * 
	 * @param request
	 */
	private void requestBookList(RoadBookQueryDto request) {
		// When offline, no request is sent; onRefreshComplete ends the pull-to-refresh animation
		// so it does not keep spinning.
		if (!NetworkUtils.isNetworkAvailable(RoadBookCollectedActivity.this)) {
			ToastUtils.showLongToast(this, R.string.misc_task_network_disconnected);
			pullToRefreshListView.onRefreshComplete();
		} else {
			showDialog();
			String json = JSON.toJSONString(request);
			// The query DTO's fields (page number, page size, listFlag from prepareRequest) become
			// the string parameters of the GET request.
			Map<String, String> params = MapParamUtils.parseKeyAndValueToMap(json);
			// The current time in milliseconds gives every request a different "time" parameter.
			String time = String.valueOf(System.currentTimeMillis());
			params.put("time", time);
			RequestParams requestParams = CommonUtils.getGetHeadRequestParams(this, params);
			HttpUtils httpUtils = new HttpUtils();
			// GET responses on this HttpUtils instance are cached for at most 5000 ms.
			httpUtils.configCurrentHttpCacheExpiry(5000L);
			httpUtils.send(HttpMethod.GET, ApiUrls.roadbooks, requestParams,
					new CollectedListCallback(this));
		}
	}

	/**
	 * 查询结果为空显示
	 * 
	 * @param remind
	 */
	private void showEmptyMessage(String remind) {
		emptyView.setText(remind);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		// The list shows this text view whenever its adapter has no rows.
		pullToRefreshListView.setEmptyView(emptyView);
	}
	
	/**
	 * Fetches a single book from ApiUrls.roadbooks + "/" + bookId. The progress dialog and the
	 * list position are both handed to RoadBookDetailOpenCallback.
	 */
	final void openRoadBookDetail(String bookId, int position){
		if (!NetworkUtils.isNetworkAvailable(RoadBookCollectedActivity.this)) {
			ToastUtils.showLongToast(this, getString(R.string.misc_task_network_disconnected));
			pullToRefreshListView.onRefreshComplete();
		} else {
			ProgressDialog dialog = new ProgressDialog(this);
			// Not cancelable, so the user cannot dismiss the dialog while the detail request is
			// pending.
			dialog.setCancelable(false);
			dialog.setMessage(getString(R.string.loading));
			dialog.show();
			//发送请求得到路书，加入创建者用户信息
			String time = String.valueOf(System.currentTimeMillis());
			Map<String, String> param = new HashMap<String, String>();
			param.put("time", time);
			RequestParams requestParams = CommonUtils.getGetHeadRequestParams(this,param);
			sendGetHeadHttpUtils(HttpMethod.GET, ApiUrls.roadbooks + "/" + bookId, requestParams, new RoadBookDetailOpenCallback(this, dialog, position));
		}
	}
	
	// 生成请求参数
	private void prepareRequest() {
		// A new DTO is built each time, capturing the current pageNumber with a fixed page size of
		// 10.
		request = new RoadBookQueryDto();
		request.setPageNumber(pageNumber);
		request.setListFlag(listFlag);
		request.setPageSize(10);
	}
	
	/**
	 * Current time formatted for the device locale, showing both date and time with abbreviated
	 * names.
	 */
	final String formatCurrentTime() {
		return DateUtils.formatDateTime(RoadBookCollectedActivity.this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
	}
	
	/**
	 * Synchronized so refresh and load-more requests do not interleave their page updates. Type 1
	 * resets to page 1 with an empty list. Type 2 increments first: after page 2 has loaded,
	 * pageNumber goes 2 → 3 and page 3 is requested. Any other type does nothing.
	 */
	public synchronized void LoadingData(int type) {
		// 进入页面-下拉刷新(1)-上拉加载(2)
		if (type == 1) {
			pageNumber = 1;
			roadBooks = CollectionUtils.init();
			prepareRequest();
			requestBookList(request);
		} else if (type == 2) {
			pageNumber++;
			prepareRequest();
			requestBookList(request);
		}
	}
	
	/**
	 * Offline, the empty view shows the network-unavailable text instead of a request. Online, it
	 * does the same as LoadingData(1), but without the lock.
	 */
	@Override
	public void initValue() {
		// 如果网络未打开,提示用户
		if (!NetworkUtils.isNetworkAvailable(RoadBookCollectedActivity.this)) {
			showEmptyMessage(getString(R.string.network_not_available));
		} else {
			pageNumber = 1;
			roadBooks = CollectionUtils.init();
			prepareRequest();
			requestBookList(request);
		}
	}
	
	@Override
	public void initView() {
		// Must exist before setViewOnClickListener, which calls showEmptyMessage on it.
		emptyView = new TextView(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.common_pull_to_refresh_listview);

		setViewOnClickListener();

		adapter = new RoadBookAdapter(RoadBookCollectedActivity.this, roadBooks, true);
		// BOTH enables pull-down refresh and pull-up loading. The three labels that follow are set
		// only on the end (pull-up) loading layout.
		pullToRefreshListView.setMode(Mode.BOTH);

		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("加载更多");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("加载数据");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("加载");

		listView = pullToRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// Registered here and unregistered in onDestroy; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registBroadCast();
		listView.setOnItemClickListener(new CollectedItemClickListener(RoadBookCollectedActivity.this));
	}

	@Override
	// 接受返回的路线数据
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only reacts to request code 414 with RESULT_OK. A "routeDatas" list is passed back
		// unchanged; without one, an empty RESULT_OK intent is returned. Both paths close this
		// screen.
		if (resultCode == RESULT_OK && 414 == requestCode) {
			ArrayList<?> list = (ArrayList<?>) data.getSerializableExtra("routeDatas");
			if (null != list) {
				Intent intent = new Intent();
				intent.putExtra("routeDatas", list);
				RoadBookCollectedActivity.this.setResult(RESULT_OK, intent);
				RoadBookCollectedActivity.this.finish();
			} else {
				Intent intent = new Intent();
				RoadBookCollectedActivity.this.setResult(RESULT_OK, intent);
				RoadBookCollectedActivity.this.finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(collectCancelReceiver);
	}
	
	public void registBroadCast(){
		IntentFilter filter = new IntentFilter();
		// The same action string that RoadBookDetailActivity.sendCancelBroadcast sends.
		filter.addAction("broad_collection_cancel_action");  
		registerReceiver(collectCancelReceiver, filter);
	}

	@Override
	public int setMyContentView() {
		return R.layout.road_book_collected_list;
	}

	@Override
	@OnClick({ R.id.right_img, R.id.collected_back, R.id.login_btn_commit })
	public void setViewOnClickListen(View v) {
		// The right image reloads from page 1. login_btn_commit is bound by @OnClick but falls
		// into the default no-op.
		switch (v.getId()) {
		case R.id.collected_back:
			finish();
			break;
		case R.id.right_img:
			LoadingData(1);
		break;
		default:
			break;
		}
	}

	final void showCustomToast(String text) {
		ToastUtils.showShortToast(this, text);
	}

	/**
	 * Besides the refresh listener, this sets the default "no collections" empty text; initValue
	 * replaces it with the network message when offline.
	 */
	public void setViewOnClickListener() {
		pullToRefreshListView.setOnRefreshListener(new CollectedRefreshListener(this));
		showEmptyMessage(getString(R.string.road_book_collected_empty_remind));
	}
	
}
