/*
 * Road-book discovery screen that shows pages of 10 road books for one list flag (SameCity by
 * default, Mine or Collected through menu ids 1 to 3) and one city code picked through
 * SelectAreaActivity. initView wires the pull-to-refresh list, the adapter, the listeners and the
 * collect broadcast receiver; initValue reads the local city and sends the first request. Every
 * list request goes through requestRoadBookList, whose RoadBookListCallback updates roadBookList,
 * pageNumber and hasMore and posts to refreshHandler. Each change of list, city or refresh resets
 * those three fields before requesting. The receiver registered in initView is unregistered in
 * onDestroyView.
 */
package com.priterix.qiyu.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.MapParamUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.ToastUtils;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.com.shdb.android.ui.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.R;
import com.priterix.qiyu.arealistview.SelectAreaActivity;
import com.priterix.qiyu.arealistview.SysAreaBean;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.dto.json.receive.AddAppraiseDto;
import com.priterix.qiyu.dto.json.receive.RoadBookQueryDto;
import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;
import com.priterix.qiyu.roadbook.RoadBookAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** * 发现(路书)  */
public class FragmentFound extends BaseFragment {
	static final String TAG = FragmentFound.class.getSimpleName();
	private String cityCode;
	String cityName;
	@ViewInject(R.id.found_location_name)
	protected TextView cityTextView;

	private void requestRoadBookList(RoadBookQueryDto queryDto) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showLongToast(getActivity(), getString(R.string.net_err_tip));
			// Without a network no request goes out, so the pull-to-refresh spinner and the wait
			// dialog have to be stopped here or they stay.
			refreshListView.onRefreshComplete();
			missDialog();
		} else {
			// The query DTO is serialized to JSON and flattened into a string map so its fields go
			// out as GET params; a current-millis time entry is added before the header params are
			// built.
			String queryParams = JSON.toJSONString(queryDto);
			Map<String, String> map = MapParamUtils.parseKeyAndValueToMap(queryParams);
			String time = String.valueOf(System.currentTimeMillis());
			LogUtils.e(TAG, "城市code==============>>>>>>>>>>>>>>>>>>>>>" + cityCode);

			map.put("time", time);
			RequestParams params = CommonUtils.getGetHeadRequestParams(getActivity(), map);

			// Uses a local HttpUtils with the same five-second cache expiry instead of the base
			// class field.
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
			httpUtils.send(HttpMethod.GET,ApiUrls.roadbooks, params, new RoadBookListCallback(this));
		}

	}

	/**
	 * Makes the text fill the list area and centers it, then sets it as the list's empty view, so
	 * it appears when the list has no rows.
	 */
	void showEmptyMessage(String msg) {
		emptyView.setText(msg);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		refreshListView.setEmptyView(emptyView);
	}

	final void requestRoadBookDetail(String bookId, int listIndex) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showLongToast(getActivity(), getString(R.string.net_err_tip));
			refreshListView.onRefreshComplete();
		} else {
			// This dialog is separate from the base progressDialog; it is handed to
			// RoadBookDetailCallback, which dismisses it on both success and failure.
			final ProgressDialog dialog = new ProgressDialog(getActivity());
			dialog.setCancelable(false);
			dialog.setMessage(getActivity().getString(R.string.handling));
			dialog.show();
			AddAppraiseDto rideRoutesDto = new AddAppraiseDto();
			rideRoutesDto.setBookId(bookId);
			String rideRoutesUpdata = JSON.toJSONString(rideRoutesDto);
			String time = String.valueOf(System.currentTimeMillis());
			Map<String, String> map = new HashMap<String, String>();
			map.put("time", time);
			RequestParams params = CommonUtils.getGetHeadRequestParams(getActivity(), map);

			// The detail is fetched by appending the book id to the road-book URL, with only the
			// time entry as params.
			sendGetHeadHttpUtils(HttpMethod.GET, ApiUrls.roadbooks + "/" + bookId, params, new RoadBookDetailCallback(this, dialog, listIndex));
		}
	}

	private RoadBookQueryDto queryDto;
	int pageNumber = 1;
	/**是否有更多*/
	boolean hasMore = true;
	private TextView emptyView;
	PullToRefreshListView refreshListView;
	private ListView listView;
	RoadBookAdapter adapter;
	List<RoadBookRspDto> roadBookList;
	private String listFlag = "SameCity";

	/**
	 * Builds a fresh query from the current pageNumber, listFlag and cityCode, so callers must set
	 * these first; a blank cityCode is left out of the query. For example, pageNumber 2 with
	 * SameCity asks for page 2 at page size 10.
	 */
	private void initRequestParams(){

		queryDto = new RoadBookQueryDto();
		queryDto.setPageNumber(pageNumber);
		queryDto.setListFlag(listFlag);
		if (!RegexUtils.isBlank(cityCode)) {
			queryDto.setCityCode(cityCode);
		}
		queryDto.setPageSize(10);
	}

	final Handler refreshHandler = new RefreshHandler(this);

	final String getCurrentTimeText() {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		return label;
	}

	/**
	 * 加载数据 loadType == 1:下拉刷新，重头开始； loadType == 2:上拉加载，往后追加；
	 */
	public synchronized void LoadingData(int loadType) {
		// A refresh resets paging and swaps in a new empty list before asking for page 1; the
		// callback then appends the results to that list.
		if (loadType == 1) {
			hasMore = true;
			pageNumber = 1;
			roadBookList = CollectionUtils.init();
			initRequestParams();
			requestRoadBookList(queryDto);
		} else if (loadType == 2 && hasMore) {
			// Reached only for loadType 2 while hasMore is true; pageNumber was already advanced
			// by the last non-empty page, so this asks for the next page. Any other loadType does
			// nothing.
			initRequestParams();
			requestRoadBookList(queryDto);
		}
	}

	@Override
	public int setMyContentView() {
		return R.layout.found_sub_color_fragment;
	}

	@Override
	public void initValue() {
		// cityCode and cityName start from the application's located city and are replaced when a
		// city is picked in onActivityResult.
		cityCode = String.valueOf(CyclingApplication.instance.getLocalCode());
		cityName = CyclingApplication.instance.getLocalCity();
		LogUtils.e(TAG, "城市code==============>>>>>>>>>>>>>>>>>>>>>" + cityCode);

		// Without a network the empty view shows the error and no request is made; a later pull or
		// the retry button starts loading again.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			showEmptyMessage(getString(R.string.network_err));
		} else {
			showDialog();
			initRequestParams();
			requestRoadBookList(queryDto);
		}
	}

	@Override
	public void initView(View view) {

		emptyView = new TextView(getActivity());
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.route_listV);

		setViewOnClickListener();
		cityTextView.setText(CyclingApplication.instance.getLocalCity());
		// roadBookList has not been assigned yet here; the adapter receives the list later through
		// setData in RoadBookListCallback.
		adapter = new RoadBookAdapter(getActivity(), roadBookList, false);
		// Mode.BOTH allows both pull-down refresh and pull-up loading; only the bottom loading
		// layout gets the custom labels below.
		refreshListView.setMode(Mode.BOTH);
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getActivity().getString(R.string.pull_to_load));
		refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getActivity().getString(R.string.loading));
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getActivity().getString(R.string.release_to_load));
		listView = refreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// 注册收藏变化广播
		registBroadCast();

		// 单击lvistView事件
		listView.setOnItemClickListener(new RoadBookItemClickListener(this));
	}

	@Override
	@OnClick( {R.id.route_retry_bt, R.id.found_menu, R.id.found_search_img, R.id.found_location })
	public void setViewOnClickListen(View v) {
		// Only the retry button and the location bar are handled; the menu and search ids are
		// bound but fall to default and do nothing.
		switch (v.getId()) {
		case R.id.route_retry_bt:

			showDialog();
			FragmentFound.this.LoadingData(1);
			break;
		case R.id.found_location:// 位置
			Intent intent = new Intent(getActivity(), SelectAreaActivity.class);
			// Request code 110 is matched in onActivityResult, which reloads the list for the
			// chosen city.
			startActivityForResult(intent, 110);
			break;
		default:
			break;
		}

	}

	public void setViewOnClickListener() {

		refreshListView.setOnRefreshListener(new PullRefreshListener(this));
		showEmptyMessage(getString(R.string.pull_to_refresh));
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK, and request codes other than 110, leave the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 110:

				Bundle bundle = data.getExtras();
				if (!ObjectUtil.isEmpty(bundle)) {
					// The picked area replaces both the city label and the code, and the list
					// restarts from page 1 like a refresh.
					SysAreaBean area = (SysAreaBean) bundle.getSerializable("SELECT_AREA_ACTIVITY_SELECT_AREA");
					cityTextView.setText(area.getName());
					cityName = area.getName();
					cityCode = area.getCode();
					LogUtils.e("TAG", "citycode=========="+cityCode);
					roadBookList = CollectionUtils.init();
					pageNumber = 1;
					hasMore = true;
					initRequestParams();
					showDialog();
					requestRoadBookList(queryDto);
				} else {
					// No area came back, so any dialog still showing is dismissed.
					missDialog();
				}
				break;
			default:
				break;
			}
		}
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Toast toast = Toast.makeText(getActivity(), "menu text is " + item.getTitle()
				+ "item.getItemId()" + item.getItemId(), 1000);
		toast.show();
		// Menu ids 1, 2 and 3 pick the Mine, Collected and SameCity lists; each resets paging and
		// the list, then asks for page 1 without showing a dialog.
		switch (item.getItemId()) {
			case 1:
				listFlag="Mine";
				hasMore = true;
				pageNumber = 1;
				roadBookList = CollectionUtils.init();
				initRequestParams();
				requestRoadBookList(queryDto);
				break;
			case 2:
				hasMore = true;
				pageNumber = 1;
				roadBookList = CollectionUtils.init();
				listFlag="Collected";
				initRequestParams();
				requestRoadBookList(queryDto);
				break;
			case 3:
				listFlag="SameCity";
				hasMore = true;
				pageNumber = 1;
				roadBookList = CollectionUtils.init();
				initRequestParams();
				requestRoadBookList(queryDto);
				break;

			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 注册收藏变化广播
	 */
	public void registBroadCast(){
		// Listens for the same action that CollectChangeReceiver checks; the receiver is
		// registered on the activity, so it has to be unregistered in onDestroyView or the
		// activity keeps it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broad_record_change_action");
		getActivity().registerReceiver(collectReceiver,intentFilter);
	}

	public  BroadcastReceiver collectReceiver = new CollectChangeReceiver(this);

	@Override
	public void onDestroyView() {
		// Pairs with registBroadCast in initView, so each view creation registers once and each
		// view destruction unregisters once.
		getActivity().unregisterReceiver(collectReceiver);
		super.onDestroyView();
	}

}
