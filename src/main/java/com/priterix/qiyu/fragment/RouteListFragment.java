/*
 * Lists the logged-in user's rides and keeps them in step with the backend. initValue first shows
 * what the local database already holds, then requests every record in a single page.
 * RecordListCallback gets this fragment, the context, the load type and the handler; once the
 * records are saved, a message to handleMessage closes the wait dialog and reloads the list from
 * the database. A tap reads the chosen record, or all of a day's records, together with their
 * track data, and opens RecordDetailActivity.
 */
package com.priterix.qiyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.MapParamUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.CyclingRecord;
import com.priterix.qiyu.dto.json.receive.AppraiseRequestDto;
import com.priterix.qiyu.record.ActivityCyclingRecordDTO;
import com.priterix.qiyu.record.RecordDataDto;
import com.priterix.qiyu.record.RecordDetailActivity;
import com.priterix.qiyu.record.RecordDetailDto;
import com.priterix.qiyu.record.RecordGroup;
import com.priterix.qiyu.record.RecordListAdapter;
import com.priterix.qiyu.record.RecordSpeedDto;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import cn.com.shdb.android.roadbook.RoadBookDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 骑行记录: the user's rides from the local database, refreshed from the backend. A record row
 * opens its detail, a day row the combined analysis of that day's rides.
 */
public class RouteListFragment extends BaseFragment implements Handler.Callback, AdapterView.OnItemClickListener {

	/**
	 * Tag for every log line written here.
	 */
	static final String TAG = RouteListFragment.class.getSimpleName();

	/** Set by requestActivityCyclingRecordList, so an unattached instance works too. */
	private Context context;
	/**
	 * Created in initView; showRecords uses it, so initView must run before initValue.
	 */
	private RecordListAdapter adapter;

	@Override
	public int setMyContentView() {
		return R.layout.fragment_route_list;
	}

	@Override
	public void initView(View view) {
		ListView listView = (ListView) view.findViewById(R.id.record_list_view);
		// The empty view shows whenever the adapter has no rows, for example before the first
		// download is saved.
		listView.setEmptyView(view.findViewById(R.id.record_list_empty));
		adapter = new RecordListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initValue() {
		// Local rows appear at once, so the list is not blank while the request is running.
		showRecords();
		AppraiseRequestDto requestDto = new AppraiseRequestDto();
		requestDto.setPageNumber(1);
		// Page 1 with a page size of Integer.MAX_VALUE asks the backend for all records in one
		// response, so no paging is done here.
		requestDto.setPageSize(Integer.MAX_VALUE);
		// The Handler binds to the looper of the thread calling initValue, so handleMessage runs
		// on that thread.
		requestActivityCyclingRecordList(getActivity(), requestDto, 1, new Handler(this));
	}

	@Override
	public void setViewOnClickListen(View v) {
	}

	/**
	 * GET one page of the user's records. loadType 1 (this tab) shows the wait dialog; the
	 * handler gets what 0 once the records are saved.
	 */
	public void requestActivityCyclingRecordList(Context context, AppraiseRequestDto requestDto, int loadType, Handler handler) {
		// Stored because saveRecords opens the database with this context later, when the reply
		// arrives.
		this.context = context;
		if (loadType == 1) {
			showDialog();
		}
		HttpUtils http = new HttpUtils();
		// With a 5-second expiry, the same GET repeated within 5 seconds can be answered from the
		// HTTP cache instead of the network.
		http.configCurrentHttpCacheExpiry(5 * 1000);
		// The DTO is turned into JSON and then into a key/value map, so its fields become query
		// parameters. CommonUtils adds the request headers.
		http.send(HttpMethod.GET, ApiUrls.records, CommonUtils.getGetHeadRequestParams(context,
				MapParamUtils.parseKeyAndValueToMap(JSON.toJSONString(requestDto))),
				new RecordListCallback(this, context, loadType, handler));
	}

	/**
	 * Stores the records the device does not hold yet, as uploaded records of userId.
	 */
	void saveRecords(int userId, List<ActivityCyclingRecordDTO> list, int loadType) {
		// Uses the context stored by requestActivityCyclingRecordList, so that method must have
		// run first, or a null context is passed here.
		DbUtils db = DatabaseHelper.getDbUtils(context);
		for (ActivityCyclingRecordDTO dto : list) {
			try {
				// A record whose id is already stored is skipped, so local copies are never
				// overwritten. A duplicate id within the list is saved once, because the second
				// copy finds the first.
				if (db.findById(ActivityCyclingRecord.class, dto.getId()) != null) {
					continue;
				}
				// The constructor already receives userId and the current time. setUserId below
				// sets the same user again.
				ActivityCyclingRecord record = new ActivityCyclingRecord(userId, new Date());
				record.setId(dto.getId());
				record.setUserId(userId);
				record.setName(dto.getName());
				record.setSerialNumber(dto.getSerialNumber());
				record.setCyclingStartAt(dto.getCyclingStartAt());
				record.setCyclingEndAt(dto.getCyclingEndAt());
				record.setCyclingStartPoint(dto.getCyclingStartPoint());
				record.setCyclingEndPoint(dto.getCyclingEndPoint());
				record.setCyclingStartPlace(dto.getCyclingStartPlace());
				record.setCyclingEndPlace(dto.getCyclingEndPlace());
				record.setMileage(dto.getMileage());
				record.setTime(dto.getTime());
				record.setMaxSpeed(dto.getMaxSpeed());
				record.setMinSpeed(dto.getMinSpeed());
				record.setAvgSpeed(dto.getAvgSpeed());
				// The cast drops the fraction, so 123.9 calories are stored as 123.
				record.setCalorie((int) dto.getCalorie());
				// Marked as uploaded because the row came from the server, not from a ride
				// recorded on this device.
				record.setUploadServer(true);
				db.save(record);
			} catch (DbException e) {
				LogUtils.e(TAG, e.getMessage(), e);
			}
		}
	}

	private void showRecords() {
		List<ActivityCyclingRecord> records = null;
		try {
			// Only rows whose createBy is the logged-in id are listed. orderBy with true sorts
			// descending, which gives the newest-first order RecordListAdapter.setData needs to
			// group days.
			records = dbUtils.findAll(Selector.from(ActivityCyclingRecord.class)
					.where("createBy", "=", CommonUtils.getLoginId(getActivity())).orderBy("cyclingStartAt", true));
		} catch (DbException e) {
			LogUtils.e(TAG, e.getMessage(), e);
		}
		// On a database error the list is cleared rather than given null.
		adapter.setData(records != null ? records : new ArrayList<ActivityCyclingRecord>());
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is closed for any message. The reload is skipped when the fragment is no
		// longer attached, since showRecords needs getActivity().
		missDialog();
		if (isAdded()) {
			showRecords();
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A day row (type 0) opens all of its children together; a record row opens only itself.
		RecordGroup row = adapter.getItem(position);
		List<RecordGroup> picked = new ArrayList<RecordGroup>();
		if (row.getType() == 0) {
			picked.addAll(row.getChildren());
		} else {
			picked.add(row);
		}
		ArrayList<RecordDetailDto> details = new ArrayList<RecordDetailDto>();
		try {
			for (RecordGroup item : picked) {
				RecordDetailDto detail = new RecordDetailDto();
				detail.setActivityCyclingRecord(dbUtils.findById(ActivityCyclingRecord.class, item.getId()));
				// Track data comes from the CyclingRecord whose activityId matches. A missing row,
				// or data that parses to null, becomes empty point and speed lists, so the detail
				// screen never receives null lists.
				CyclingRecord data = dbUtils.findFirst(Selector.from(CyclingRecord.class).where("activityId", "=", item.getId()));
				RecordDataDto recordData = data == null ? null : JSON.parseObject(data.getData(), RecordDataDto.class);
				if (recordData == null) {
					recordData = new RecordDataDto();
					recordData.setLatLonData(new ArrayList<RoadBookDto>());
					recordData.setSpeedData(new ArrayList<RecordSpeedDto>());
				}
				detail.setRecordData(recordData);
				details.add(detail);
			}
		} catch (DbException e) {
			LogUtils.e(TAG, e.getMessage(), e);
			return;
		}
		Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
		Bundle bundle = new Bundle();
		// The details travel as a Serializable ArrayList, which RecordDetailDto and RecordDataDto
		// must support.
		bundle.putSerializable("recorddetailactivity_detail_data", details);
		intent.putExtras(bundle);
		// 666 reaches MainActivity, which opens this tab afresh after a rename or delete.
		getActivity().startActivityForResult(intent, 666);
	}
}
