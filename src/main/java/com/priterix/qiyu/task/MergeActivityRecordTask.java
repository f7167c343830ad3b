/*
 * Each run finds ActivityId rows flagged by updateFlag and passes each one to
 * CommonUtils.saveActivityData. If there was at least one, it recomputes the current user's total
 * mileage and time. The totals come from one aggregate query over non-deleted cycling records
 * created by the logged-in id. They are cached in preferences and pushed through
 * UserUtils.updateUserInfo only when they are non-zero and differ from the application's user
 * info.
 */
package com.priterix.qiyu.task;

import android.content.Context;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.PreferenceUtils;

import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.UserUtils;
import com.priterix.qiyu.db.ActivityId;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class MergeActivityRecordTask extends PeriodicTask{
	
	private static final String tag = MergeActivityRecordTask.class.getSimpleName();
	
	private final DbUtils db;
	private final Context context;
	
	public MergeActivityRecordTask(Context context, DbUtils db) {
		this.db = db;
		this.context = context;
	}

	private void saveUpdatedActivities() {
		try {
			WhereBuilder where = WhereBuilder.b("updateFlag", "=",true);
			Selector query = Selector.from(ActivityId.class).where(where);
			// Stops silently when the query or the database handle is empty.
			if(ObjectUtil.isEmpty(query) || ObjectUtil.isEmpty(db)){
				return ;
			}
			List<ActivityId> updatedActivityIds = db.findAll(query);
			boolean updateTotal = false;
			if (ObjectUtil.isNotEmpty(updatedActivityIds)) {
				for (ActivityId activityId : updatedActivityIds) {
					CommonUtils.saveActivityData(context, activityId);
					updateTotal = true;
				}
			}
			// Totals are recomputed only after at least one flagged row was processed.
			if(updateTotal)
				uploadTotalMileageTime();
		} catch (DbException e) {
			LogUtils.e(tag, e.getMessage(), e);
		}
	}
	
	public MileageTimeSum getSumMileageAndTime(){
		// Binds delMark to false and createBy to the id stored under login_success_id.
		Object[] args = { false, PreferenceUtils.getInteger(context, "login_success_id")};
		List<DbModel> result = null;
		try {
			// An aggregate query returns one row even when nothing matches, with null sums, hence
			// the isEmpty checks below. On DbException there are no totals: null is returned.
			result = db.findDbModelAll(new SqlInfo("select sum(mileage) as totleMileage,sum(time) as totleTime from activity_cycling_record where delMark = ? and createBy = ? order by cyclingStartAt desc", args));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
		// Both fields start at 0, so a null sum from no matching rows leaves 0, which the upload
		// step treats as nothing to send.
		MileageTimeSum mileageTimeSum = new MileageTimeSum(this);
		if(!CollectionUtils.isEmpty(result)){
			DbModel document = result.get(0);
			if(!document.isEmpty("totleMileage")){
				mileageTimeSum.mileage = document.getInt("totleMileage");
			}
			if(!document.isEmpty("totleTime")){
				mileageTimeSum.time = document.getInt("totleTime");
			}
		}
		return mileageTimeSum;
	}
	
	@Override
	public void run() {
		// Logs at error level with the current time on every run.
		LogUtils.e(tag, "MergeActivityRecordTask:" + System.currentTimeMillis());
		saveUpdatedActivities();
	}
	
	/**
	 * 上传用户累计里程与时间至服务器
	 */
	public void uploadTotalMileageTime(){
		// Without a network the cached preferences are also left as they were.
		if(!NetworkUtils.isNetworkAvailable(context))
			return;
		MileageTimeSum mileageTimeSum = getSumMileageAndTime();
		if(ObjectUtil.isEmpty(mileageTimeSum))
			return ;
		// Cached even when zero, before the comparison with the user info.
		PreferenceUtils.save(context, "cycling_total_mileage", mileageTimeSum.mileage);
		PreferenceUtils.save(context, "cycling_total_time", mileageTimeSum.time);
		long totalMileage = mileageTimeSum.mileage;
		long totalTime = mileageTimeSum.time;
		final UserDto userInfo = ((CyclingApplication)context.getApplicationContext()).getUserInfo();
		// Both totals must be non-zero and at least one must differ from the cached user info.
		// Example: cached 1000/3600 and new 1200/3600 sends both.
		if(totalMileage != 0 && totalTime != 0 && (totalMileage != userInfo.getTotalMileage()
				|| totalTime != userInfo.getTotalTime())){
			// The casts cannot lose value, because both totals came from int fields.
			userInfo.setTotalMileage((int) totalMileage);
			userInfo.setTotalTime((int) totalTime);
			UserUtils.updateUserInfo(context, userInfo, null, null);
		}
	}

}
