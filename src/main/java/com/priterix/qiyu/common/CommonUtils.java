/*
 * Static helpers that tie the app's login session, bound-device state and ride recording together,
 * most of them reading or writing shared preferences or the local database reached through
 * DbUtils. Network helpers build xUtils RequestParams and send them through one shared HttpUtils
 * to ApiUrls endpoints, handing the results to callback objects. Ride recording follows an order:
 * startCyclingActivityId or createCyclingActivityId opens an ActivityId time window, GPS points
 * (LatLngDian) and speed samples (RecordSpeed) are stored against that id, stopCyclingActivityId
 * closes the window, and saveActivityData or saveNotStartActivityData turns the stored rows into
 * an ActivityCyclingRecord summary plus a CyclingRecord holding the raw data as JSON. Windows are
 * kept from overlapping by ending the previous one just before the next begins.
 */
package com.priterix.qiyu.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.shdb.android.util.AppManager;
import cn.com.shdb.android.util.AppUtils;
import cn.com.shdb.android.util.CalorieUtils;
import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.MapParamUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.ServiceUtils;
import cn.com.shdb.android.util.SystemInfo;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.util.ToastUtils;
import cn.com.shdb.android.util.crypto.DesUtils;
import cn.com.shdb.android.roadbook.RoadBookDto;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.baidu.SpeedStats;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.activity.MainActivity;
import com.priterix.qiyu.activity.user.LoginActivity;
import com.priterix.qiyu.activity.user.LoginWithoutUserNameActivity;
import com.priterix.qiyu.activity.user.RegisterOrLoginActivity;
import com.priterix.qiyu.activity.user.ThirdPartyLoginActivity;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.ActivityId;
import com.priterix.qiyu.db.CyclingRecord;
import com.priterix.qiyu.db.LatLngDian;
import com.priterix.qiyu.db.RecordSpeed;
import com.priterix.qiyu.device.dto.req.AddOwnerDto;
import com.priterix.qiyu.dto.json.receive.DeviceInfoDto;
import com.priterix.qiyu.dto.json.receive.ResponseErrorDto;
import com.priterix.qiyu.dto.json.receive.UserBaseInfoDto;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.priterix.qiyu.dto.json.req.AuthorizeReqDto;
import com.priterix.qiyu.record.RecordDataDto;
import com.priterix.qiyu.record.RecordSpeedDto;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zbar.lib.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.entity.StringEntity;

public class CommonUtils {


    /**
     * Log tag passed to every LogUtils call in this class.
     */
    static final String TAG = CommonUtils.class.getSimpleName();
    /**
     * One HttpUtils instance shared by every network helper here, so each
     * configCurrentHttpCacheExpiry call changes the cache expiry for all later requests sent
     * through it.
     */
    private static final HttpUtils httpUtils = new HttpUtils();


    /**
     * Reads a numeric column from a DbModel data map: an absent key or a blank value yields 0, and
     * any other text goes to Float.parseFloat, which throws on non-numeric text.
     */
    private static float getFloatFromMap(HashMap<String, String> hashMap, String key) {
        if (hashMap.containsKey(key)) {
            String maxSpeedStr = hashMap.get(key);
            if (RegexUtils.isBlank(maxSpeedStr)) {
                return 0.0f;
            } else {
                return Float.parseFloat(maxSpeedStr);
            }
        }
        return 0.0f;
    }


    /**
     * Loads every speed sample of one activity, oldest first, and wraps them as RecordSpeedDto in
     * a map that holds at most one entry; the map is empty when the activity has no samples or the
     * query fails.
     */
    private static Map<String, ArrayList<RecordSpeedDto>> getRecordSpeedMap(String activityId, DbUtils dbUtils) {

        Map<String, ArrayList<RecordSpeedDto>> recordMap = new HashMap<>();

        ArrayList<RecordSpeedDto> recordSpeedDtoList = new ArrayList<>();
        // 构建查询目标
        Selector queryBuilder = Selector.from(RecordSpeed.class);
        queryBuilder.where("activityId", "=", activityId);
        // Ascending order puts the earliest sample at index 0, which supplies the map key and, in
        // the callers, the record date.
        queryBuilder.orderBy("createDate", false);
        // 查询者相关信息
        try {
            List<RecordSpeed> recordSpeedList = dbUtils.findAll(queryBuilder);
            if (!CollectionUtils.isEmpty(recordSpeedList)) {
                String key = "";
                for (RecordSpeed recordSpeed : recordSpeedList) {
                    RecordSpeedDto recordSpeedDto = new RecordSpeedDto();
                    recordSpeedDto.setSpeed(recordSpeed.getSpeed());
                    recordSpeedDto.setDateTime(recordSpeed.getCreateDate());
                    recordSpeedDtoList.add(recordSpeedDto);
                }
                // The key is the types value of the earliest sample only; samples with another
                // types value still land under this same key.
                key = recordSpeedList.get(0).getTypes();
                recordMap.put(key, recordSpeedDtoList);
            }
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return recordMap;
    }

    /**
     * Sends command 2 to the service with an owner DTO. When none is given, one is built from the
     * current user's id and the stored security code; the command is sent and ModuleUseRepository
     * records the add_master use only when the service is present and, for a built DTO, only when
     * the code is positive.
     */
    public static void addUserToDevice(AddOwnerDto dto, Context context, CyclingService mService) {
        UserDto userDto = CyclingApplication.instance.getUserInfo();
        if (ObjectUtil.isEmpty(dto)) {
            dto = new AddOwnerDto();
            dto.setOwnerId(userDto.getId());
            Integer code = getSecurityCode(context);
            // The cleared states store -1 or 0 for the code, so both skip the command.
            if (code > 0) {
                dto.setSecurityCode(code);
                if (!ObjectUtil.isEmpty(mService)) {
                    mService.sendCmd(2, dto);
                    ModuleUseRepository.save(context, ModuleType.add_master);
                }
            }
        } else {
            // A given DTO keeps its own owner id unless the current user has a positive id.
            if (userDto.getId() > 0) {
                dto.setOwnerId(userDto.getId());
            }
            if (!ObjectUtil.isEmpty(mService)) {
                mService.sendCmd(2, dto);
                ModuleUseRepository.save(context, ModuleType.add_master);
            }
        }
    }

    /**
     * Loads the GPS points of one activity, oldest first, as RoadBookDto in a map of at most one
     * entry keyed by the earliest point's dateStr; the map is empty when the query fails or finds
     * two points or fewer.
     */
    private static Map<String, ArrayList<RoadBookDto>> getRoadBookMap(String activityId, DbUtils dbUtils) {
        String key = "";
        Map<String, ArrayList<RoadBookDto>> roadBookMap = new HashMap<>();
        ArrayList<RoadBookDto> roadBookDtoList = new ArrayList<>();
        // 构建查询目标
        Selector queryBuilder = Selector.from(LatLngDian.class);
        queryBuilder.where("activityId", "=", activityId);
        queryBuilder.orderBy("createDate", false);
        // 查询者相关信息
        try {
            List<LatLngDian> latLngDianList = dbUtils.findAll(queryBuilder);
            // A route needs more than two points; with exactly two stored points the map stays
            // empty and the caller treats the route as missing.
            if (latLngDianList != null && latLngDianList.size() > 2) {
                for (LatLngDian dian : latLngDianList) {
                    roadBookDtoList.add(new RoadBookDto(dian.getLatitude(), dian.getLongitude(), dian.getCreateDate()));
                }
                key = latLngDianList.get(0).getDateStr();
                roadBookMap.put(key, roadBookDtoList);
            }
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return roadBookMap;
    }

    /**
     * Finishes the login, scan and main screens held by AppManager, then opens a fresh
     * MainActivity, so only one MainActivity remains after a login or profile change.
     */
    static void restartMainActivity(Context context) {
        AppManager.getInstance().finishActivity(LoginActivity.class);
        AppManager.getInstance().finishActivity(LoginWithoutUserNameActivity.class);
        AppManager.getInstance().finishActivity(CaptureActivity.class);
        AppManager.getInstance().finishActivity(RegisterOrLoginActivity.class);
        AppManager.getInstance().finishActivity(MainActivity.class);
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is required because the context may be an Application or Service rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows a toast for a failed request, but only when a response came back: 500 shows the
     * generic error text, 401 shows nothing, and any other code parses the body as
     * ResponseErrorDto and shows its message if it has one.
     */
    static void showHttpError(Context context, HttpException error) {
        String msg = null;
        String resultMsg = null;
        if (error.getResponseInfo() != null) {
            int statusCode = error.getExceptionCode();
            if (500 == statusCode) {
                Toast.makeText(context, R.string.common_error, Toast.LENGTH_SHORT).show();
            } else if (401 != statusCode) {
                msg = (String) error.getResponseInfo().result;
                ResponseErrorDto responseErrorDto = null;
                if (!RegexUtils.isEmptyOrNull(msg)) {
                    try {
                        responseErrorDto = JSON.parseObject(msg, ResponseErrorDto.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not valid JSON ends the method without a toast.
                        return;
                    }
                }
                if (null != responseErrorDto) {
                    resultMsg = responseErrorDto.getMessage();
                }
                if (null != resultMsg) {
                    Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns true (expired) unless a non-blank token exists and its stored expiry, in epoch
     * milliseconds, is later than now. For example, an expiry of 1000 ms before now returns true,
     * and a blank token returns true without reading the expiry at all.
     */
    public static boolean checkExpires(Context context) {
        boolean expires_short = true;
        String token = PreferenceUtils.getString(context, "login_success_token");
        if (!RegexUtils.isBlank(token)) {
            String expires = PreferenceUtils.getString(context, "login_success_expires");
            if (expires != null && expires.length() > 0) {
                // The expiry is stored as text; Long.parseLong throws NumberFormatException on
                // non-numeric text and this method does not catch it.
                long token_expire = Long.parseLong(expires);
                long now = System.currentTimeMillis();
                if (token_expire > now) {
                    expires_short = false;
                }
                if (expires_short) {// 生命期<=现在
                    LogUtils.e(TAG, " 生命期<=现在? 生命期 <= 现在（过期） " + expires + " " + TimeUtils.longToDate(token_expire).toString());
                } else {
                    LogUtils.e(TAG, " 生命期<=现在? 生命期 > 现在（未过期） " + expires + " " + TimeUtils.longToDate(token_expire).toString());
                }
            }
        }
        return expires_short;
    }

    /**
     * Asks the server whether the phone number already has an account, sending it as the loginName
     * query parameter; PhoneExistCallback handles the answer, and nothing is sent when the network
     * is down.
     */
    public static void checkPhoneNumRegisterExistApi(Context context, String phoneNumber) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, R.string.network_not_available);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("loginName", phoneNumber);
            RequestParams params = getGetRequestParams(context, map);
            if (null != httpUtils) {
                // Sets a 5-second cache expiry on the shared HttpUtils; the same setting is
                // repeated before each request in this class.
                httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
            }
            httpUtils.send(HttpRequest.HttpMethod.GET, ApiUrls.accountExistence, params, new PhoneExistCallback(context));
        }
    }

    /**
     * Same check as the two-argument form, but shows a non-cancelable progress dialog and hands it
     * with the caller's callback to PhoneExistDialogCallback, which receives the result.
     */
    public static void checkPhoneNumRegisterExistApi(Context context, String phoneNumber, DoubleResultCallback doubleResultCallback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, R.string.network_not_available);
        } else {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage(context.getString(R.string.loadbar_checkuser));
            // The dialog is shown before the request is sent and is owned by the callback from
            // then on; no code here dismisses it.
            dialog.show();
            Map<String, String> map = new HashMap<String, String>();
            map.put("loginName", phoneNumber);
            RequestParams params = getGetRequestParams(context, map);
            if (null != httpUtils) {
                httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
            }
            httpUtils.send(HttpRequest.HttpMethod.GET, ApiUrls.accountExistence, params, new PhoneExistDialogCallback(dialog, context, doubleResultCallback));
        }
    }

    /**
     * Empties the stored security code string; the integer copy under scan_success_code_integer is
     * left as it is.
     */
    public static void clearnCode(Context context) {
        PreferenceUtils.save(context, "scan_success_code_string", "");
    }

    /**
     * Marks the integer security code as cleared with -1, which getSecurityCode callers read as
     * "no code" because they test for a value above 0.
     */
    public static void clearnCodeInteger(Context context) {
        PreferenceUtils.save(context, "scan_success_code_integer", -1);
    }

    /**
     * Unlike clearnCodeInteger this stores 0, not -1; saveUserInfo treats both as "no code"
     * through its code <= 0 test.
     */
    public static void clearnCodeNotSameUser(Context context) {
        clearnCode(context);
        PreferenceUtils.save(context, "scan_success_code_integer", 0);
    }

    /**
     * Drops the login token, the bound device address and name, the code string, and sets the
     * login id to -1; the integer security code and the other device fields are kept.
     */
    public static void clearnData(Context context) {
        PreferenceUtils.save(context, "login_success_token", "");
        saveDeviceAddress(context, "", "");
        clearnCode(context);
        PreferenceUtils.save(context, "login_success_id", -1);
    }

    /**
     * Resets the bound-device preferences: address and name become empty strings, and the numeric
     * fields become -1 (-1L for the bind date, which is stored as a long).
     */
    public static void clearnDeviceInfo(Context context) {
        saveDeviceAddress(context, "", "");
        PreferenceUtils.save(context, "DEVICE_TIME", -1);
        PreferenceUtils.save(context, "DEVICE_MODE", -1);
        PreferenceUtils.save(context, "DEVICE_ID", -1);
        PreferenceUtils.save(context, "DEVICE_VISION", -1);
        PreferenceUtils.save(context, "DEVICE_BIND_DATE", -1L);
    }

    /**
     * Builds an unsaved ActivityCyclingRecord summary for one activity from its stored points and
     * speed samples. Start and end points come from the earliest and latest GPS points, time and
     * mileage from the cumulative counters of the first and last speed samples, calories from
     * those plus the user's weight, and speeds from the sample table; the deviceAddress argument
     * becomes the record's name.
     */
    public static ActivityCyclingRecord createActivityCyclingRecord(Context context, int loginId, Date date, String deviceAddress, String type, ActivityId activityId, DbUtils dbUtils) {
        String id = activityId.getActivityId();
        ActivityCyclingRecord activityCyclingRecord = new ActivityCyclingRecord(loginId, date);
        activityCyclingRecord.setId(id);
        activityCyclingRecord.setName(deviceAddress);
        // A non-blank target type always gives type 2; otherwise an empty type string gives 0, and
        // any other text is converted by NumberUtils.strToInt.
        if (!RegexUtils.isBlank(activityId.getTargetType())) {
            activityCyclingRecord.setType(2);
        } else if (RegexUtils.isEmpty(type)) {
            activityCyclingRecord.setType(0);
        } else {
            activityCyclingRecord.setType(NumberUtils.strToInt(type));
        }
        // The serial number is read from preferences at the time of this call, not from the
        // activity rows.
        Integer serialNumber = getDeviceSerial(context);
        activityCyclingRecord.setSerialNumber(RegexUtils.valueOf(serialNumber));
        LatLngDian latLngDianStart = findFirst(id, dbUtils);
        activityCyclingRecord.setCyclingStartAt(activityId.getStartTime());
        if (!ObjectUtil.isEmpty(latLngDianStart)) {
            // Points are stored as "longitude;latitude", longitude first; with no GPS points the
            // start and end points stay unset.
            activityCyclingRecord.setCyclingStartPoint(latLngDianStart.getLongitude() + ";" + latLngDianStart.getLatitude());
        }
        activityCyclingRecord.setUploadServer(false);
        LatLngDian latLngDianEnd = findLast(id, dbUtils);
        activityCyclingRecord.setCyclingEndAt(activityId.getEndTime());
        if (!ObjectUtil.isEmpty(latLngDianEnd)) {
            activityCyclingRecord.setCyclingEndPoint(latLngDianEnd.getLongitude() + ";" + latLngDianEnd.getLatitude());
        }
        // Time and mileage are differences between counters, so with no samples or a single sample
        // both are 0 and every speed derived from them is 0.
        TimesMileage timesMileage = getTimesMileage(id, dbUtils);
        activityCyclingRecord.setTime(timesMileage.getTimes());
        activityCyclingRecord.setMileage((int) timesMileage.getMileage());
        int weight = PreferenceUtils.getInteger(context, "login_success_weight");
        // A stored weight of 0, as for a user who never entered one, is replaced by 60 for the
        // calorie formula.
        if (weight == 0) {
            weight = 60;
        }
        // Whole minutes and kilometres: 1830 s becomes 30 minutes, and 12500 m becomes 12.5 km.
        int time = timesMileage.getTimes() / 60;
        double kmis = timesMileage.getMileage() / 1000.0;
        int calorie = (int) CalorieUtils.calculate(weight, time, kmis);
        activityCyclingRecord.setCalorie(calorie);
        activityCyclingRecord.setTargetData(activityId.getTargetData());
        activityCyclingRecord.setTargetType(activityId.getTargetType());
        SpeedStats speedDto = getSpeedDto(id, dbUtils);
        if (ObjectUtil.isEmpty(speedDto)) {
            activityCyclingRecord.setMaxSpeed(0.0f);
            activityCyclingRecord.setMinSpeed(0.0f);
            activityCyclingRecord.setAvgSpeed(0.0f);
        } else {
            // Max and min come from the speed samples, rounded by NumberUtils.getRoundDefPointOne.
            activityCyclingRecord.setMaxSpeed(NumberUtils.getRoundDefPointOne(speedDto.getMaxSpeed()));
            activityCyclingRecord.setMinSpeed(NumberUtils.getRoundDefPointOne(speedDto.getMinSpeed()));
            // The average is derived from the record's own time and mileage rather than from the
            // sampled average in SpeedStats; for 1800 s and 9000 m it is 18.0 km/h.
            float avgSpeed = getACRAvgSpeed(activityCyclingRecord.getTime(), activityCyclingRecord.getMileage());
            activityCyclingRecord.setAvgSpeed(avgSpeed);
        }
        return activityCyclingRecord;
    }

    /**
     * Creates and saves an ActivityId covering startTime to endTime and returns its new UUID. Any
     * window still open at one second before startTime is first ended at that second, and GPS
     * points inside the new window are moved into it; on a DbException the id is returned even
     * though nothing was saved.
     */
    public static String createCyclingActivityId(Context context, Date startTime, Date endTime) {
        int loginId = getLoginId(context);
        ActivityId activityId = new ActivityId();
        String id = UUID.randomUUID().toString();
        activityId.setActivityId(id);
        activityId.setEndTime(endTime);
        activityId.setCreateBy(loginId);
        activityId.setStartTime(startTime);
        DbUtils dbUtils;
        try {
            dbUtils = DatabaseHelper.getDbUtils(context);
            // 更新前一个正常端点
            Date startTimeTmp = TimeUtils.addSecond(startTime, -1);
            // This runs before the save, so the new row cannot itself be shortened by this step.
            updateActivityIdAllByCreate(dbUtils, startTimeTmp);
            // 更新归属活动
            updateLatLngDianAll(dbUtils, activityId.getStartTime(), activityId.getEndTime(), activityId.getActivityId());
            // 开启下一个新的
            dbUtils.save(activityId);
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return id;
    }

    /**
     * Wraps the route and speed lists in a RecordDataDto and stores it as one JSON string in the
     * CyclingRecord, linked to the summary through its id; nothing is written to the database
     * here.
     */
    public static CyclingRecord createCyclingRecord(ActivityCyclingRecord activityCyclingRecord, int loginId, Date date, List<RoadBookDto> latLonData, List<RecordSpeedDto> speedData) {
        CyclingRecord cyclingRecord = new CyclingRecord(loginId, date);
        cyclingRecord.setActivityId(activityCyclingRecord.getId());
        RecordDataDto recordDataDto = new RecordDataDto();
        recordDataDto.setLatLonData(latLonData);
        recordDataDto.setSpeedData(speedData);
        cyclingRecord.setData(JSON.toJSONString(recordDataDto));
        return cyclingRecord;
    }

    /**
     * Removes only the GPS points of an activity, keeping its speed samples and ActivityId row.
     */
    public static void delGPSRecordDetail(String activityId, DbUtils dbUtils) {
        WhereBuilder whereBuilder = WhereBuilder.b("activityId", "=", activityId);
        try {
            dbUtils.delete(LatLngDian.class, whereBuilder);
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Removes all detail rows of an activity: GPS points, speed samples and the ActivityId row
     * itself. The summary ActivityCyclingRecord and CyclingRecord are not touched.
     */
    public static void delRecordDetail(String activityId, DbUtils dbUtils) {
        WhereBuilder whereBuilder = WhereBuilder.b("activityId", "=", activityId);
        try {
            dbUtils.delete(LatLngDian.class, whereBuilder);
            dbUtils.delete(RecordSpeed.class, whereBuilder);
            dbUtils.delete(ActivityId.class, whereBuilder);
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Purges activities whose window ended at or before the given date and whose updateFlag is
     * false. A null date does nothing.
     */
    public static void delRecordDetailByTime(Date date, DbUtils dbUtils) {
        if (ObjectUtil.isEmpty(date)) {
            return;
        }
        // updateFlag false is the state saveRecord and saveNotStartRecord leave behind, so only
        // activities already turned into records are chosen.
        WhereBuilder whereBuilder = WhereBuilder.b("endTime", "<=", date.getTime()).and("updateFlag", "=", false);
        Selector queryBuilder = Selector.from(ActivityId.class).where(whereBuilder);
        try {
            List<ActivityId> begDelActivityidList = dbUtils.findAll(queryBuilder);
            if (!CollectionUtils.isEmpty(begDelActivityidList)) {
                for (ActivityId activityId : begDelActivityidList) {
                    String tmpActivityId = activityId.getActivityId();
                    // The summary is deleted only if it ended before the start of the date's day
                    // and is short, under 50 m of mileage or under 60 s of time; a summary of 30 m
                    // and 600 s ended yesterday is deleted, while one of 5000 m and 600 s is kept.
                    whereBuilder = WhereBuilder.b("id", "=", tmpActivityId).and("cyclingEndAt", "<", TimeUtils.dayStart(date).getTime()).and(WhereBuilder.b("mileage", "<", 50).or("time", "<", 60));
                    dbUtils.delete(ActivityCyclingRecord.class, whereBuilder);
                    // The detail rows and ActivityId are removed for every chosen activity,
                    // whether or not its summary was deleted above.
                    delRecordDetail(activityId.getActivityId(), dbUtils);
                }
            }
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * A lighter form of clearnData: only the token and login id are reset, and all device and
     * security code preferences are kept.
     */
    public static void exitClearnData(Context context) {
        PreferenceUtils.save(context, "login_success_token", "");
        PreferenceUtils.save(context, "login_success_id", -1);
    }

    /**
     * Returns the earliest GPS point of the activity by createDate, or null when there is none or
     * the query fails.
     */
    public static LatLngDian findFirst(String activityId, DbUtils dbUtils) {
        LatLngDian latLngDianS = null;
        Selector queryBuilder = Selector.from(LatLngDian.class);
        queryBuilder.where("activityId", "=", activityId);
        queryBuilder.orderBy("createDate", false);
        try {
            latLngDianS = dbUtils.findFirst(queryBuilder);
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return latLngDianS;
    }

    /**
     * Same query as findFirst but in descending createDate order, so findFirst on it yields the
     * latest point.
     */
    public static LatLngDian findLast(String activityId, DbUtils dbUtils) {
        LatLngDian latLngDianS = null;
        Selector queryBuilder = Selector.from(LatLngDian.class);
        queryBuilder.where("activityId", "=", activityId);
        queryBuilder.orderBy("createDate", true);
        try {
            latLngDianS = dbUtils.findFirst(queryBuilder);
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return latLngDianS;
    }

    /**
     * Returns 0 when either input is 0, which also avoids dividing by zero time; for example 3600
     * s and 25000 m give 25.0.
     */
    public static float getACRAvgSpeed(int times, int mileage) {
        float result = 0.0f;
        if (0 == times || 0 == mileage) {
            result = 0.0f;
        } else {
            // km/h from metres and seconds
            result = mileage / 1000.0f / (times / 3600.0f);
        }
        return result;
    }

    public static String getDeviceAddress(Context context) {
        return PreferenceUtils.getString(context, "DEVICE_ADDRESS");
    }

    public static Integer getDeviceModel(Context context) {
        return PreferenceUtils.getInteger(context, "device_model");
    }

    public static String getDeviceName(Context context) {
        return PreferenceUtils.getString(context, "DEVICE_NAME");
    }

    /**
     * Read by createActivityCyclingRecord and updateActivityCyclingRecord for every record's
     * serial number; setDeviceSerial writes the same key.
     */
    public static Integer getDeviceSerial(Context context) {
        return PreferenceUtils.getInteger(context, "device_serial");
    }

    /**
     * Builds GET parameters with the login token in the x-auth-token header. A null map gives a
     * request with only the header.
     */
    public static RequestParams getGetHeadRequestParams(Context context, Map<String, String> params) {
        RequestParams requestParam = new RequestParams();
        if (params != null) {
            for (String it : params.keySet()) {
                // Entries with a blank value are dropped, and keys and values are trimmed before
                // use.
                if (!RegexUtils.isBlank(params.get(it))) {
                    requestParam.addQueryStringParameter(it.trim(), params.get(it).trim());
                }
            }
        }
        requestParam.setHeader("x-auth-token", PreferenceUtils.getString(context, "login_success_token"));
        return requestParam;
    }

    /**
     * Unlike getGetHeadRequestParams, values are added as given, with no trimming, no blank filter
     * and no token header; the map must not be null.
     */
    public static RequestParams getGetRequestParams(Context context, Map<String, String> params) {
        RequestParams requestParam = new RequestParams();
        for (String it : params.keySet()) {
            requestParam.addQueryStringParameter(it, params.get(it));
        }
        return requestParam;
    }

    /**
     * Downloads the head portrait from uri to a timestamp-named target under the app file path and
     * lets HeadPortraitDownloadCallback handle the result. An empty uri deletes the stored
     * headPortrait_bike.png and restarts MainActivity directly.
     */
    public static void getHeadPortrait(Context context, String uri) {
        HttpUtils httpUtils = new HttpUtils();
        String fileName = System.currentTimeMillis() + "";
        // The current-millisecond suffix gives every download its own target path.
        String target = String.format("%s/headportrait?%s", FileUtil.getPath(context), fileName);
        if (!RegexUtils.isEmpty(uri)) {
            // The two true arguments turn on resume and rename for the xUtils download.
            httpUtils.download(uri, target, true, true, new HeadPortraitDownloadCallback(target, context));
        } else {
            FileUtil.delFile(context, "headPortrait_bike.png");
            restartMainActivity(context);
        }
    }

    /**
     * Same download as the two-argument form, but reports through the caller's
     * SingleResultCallback instead of restarting MainActivity.
     */
    public static void getHeadPortrait(Context context, String uri, SingleResultCallback singleResultCallback) {
        HttpUtils httpUtils = new HttpUtils();
        String fileName = System.currentTimeMillis() + "";
        String target = String.format("%s/headportrait?%s", FileUtil.getPath(context), fileName);
        if (!RegexUtils.isEmpty(uri)) {
            httpUtils.download(uri, target, true, true, new HeadPortraitDownloadResultCallback(target, context, singleResultCallback));
        } else {
            FileUtil.delFile(context, "headPortrait_bike.png");
            // With no uri the callback gets 1 at once, without any network request.
            singleResultCallback.retResult(1);
        }
    }

    /**
     * Builds a JSON body request carrying the login token header.
     */
    public static RequestParams getHeadRequestParams(String body, Context context) {
        RequestParams requestParam = new RequestParams();
        try {
            // If StringEntity rejects the charset, the exception is logged and the params come
            // back with neither the token header nor the content type set.
            requestParam.setBodyEntity(new StringEntity(body, "UTF-8"));
            requestParam.setHeader("x-auth-token", PreferenceUtils.getString(context, "login_success_token"));
            requestParam.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return requestParam;
    }

    /**
     * A null context yields 0 instead of a preference lookup.
     */
    public static Integer getLoginId(Context context) {
        if (context == null) {
            return 0;
        } else {
            return PreferenceUtils.getInteger(context, "login_success_id");
        }
    }

    public static String getLoginName(Context context) {
        if (context == null) {
            return "";
        } else {
            return PreferenceUtils.getString(context, "login_success_showname");
        }
    }

    public static String getLoginWay(Context context) {
        return PreferenceUtils.getString(context, "login_way");
    }

    /**
     * Hashes the password twice: the MD5 of the password is appended to the login name and a fixed
     * constant, and that whole string is hashed again. The result depends on the login name, so
     * the same password gives different hashes for different accounts.
     */
    public static String getPasswordMD5(String loginName, String password) {
        String passwordMd5 = DesUtils.getMD5(password);
        String DES_PSD = "privatefinalLoggerlog";
        StringBuilder builder1 = new StringBuilder(loginName);
        builder1.append(DES_PSD);
        builder1.append(passwordMd5);
        String builder2Str = builder1.toString();
        String logstr = DesUtils.getMD5(builder2Str);
        return logstr;
    }

    /**
     * Builds a JSON body request without any auth header, for calls made before login such as
     * authentication and verification codes.
     */
    public static RequestParams getRequestParams(String body) {
        RequestParams requestParam = new RequestParams();
        try {
            requestParam.setBodyEntity(new StringEntity(body, "UTF-8"));
            requestParam.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return requestParam;
    }

    /**
     * Integer form of the scanned security code; values of 0 or below mean no code is held (see
     * clearnCodeInteger and clearnCodeNotSameUser).
     */
    public static Integer getSecurityCode(Context context) {
        return PreferenceUtils.getInteger(context, "scan_success_code_integer");
    }

    /**
     * Draws the stored security code as a QR image of the given size into the view; nothing
     * changes when no code is stored.
     */
    public static void getSecurityCodeShowOnImageView(Context context, Integer width, Integer height, ImageView imageView) {
        String securityCode = getSecurityCodeStr(context);
        if (securityCode == null || "".equals(securityCode) || securityCode.length() < 1) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageBitmap(QrCodeUtils.createQRImage(securityCode, width, height));
    }

    /**
     * Turns a null stored value into an empty string, so callers can test for "" alone.
     */
    public static String getSecurityCodeStr(Context context) {
        String security_code = PreferenceUtils.getString(context, "scan_success_code_string");
        if (security_code == null || security_code.equals("")) {
            return "";
        } else {
            return security_code;
        }
    }

    /**
     * Computes max, min and average speed of an activity in SQL over record_speed. A new
     * SpeedStats is always returned; its fields keep their defaults when the query finds no row or
     * any exception is thrown.
     */
    public static SpeedStats getSpeedDto(String activityId, DbUtils dbUtils) {
        String sql = " select max(speed) as maxSpeed,min(speed) as minSpeed, avg(speed) as avgSpeed from record_speed where activityId = ? ";
        SqlInfo sqlInfo = new SqlInfo(sql, activityId);
        SpeedStats speedStats = new SpeedStats();
        try {
            // The aliases maxSpeed, minSpeed and avgSpeed in the SQL are the keys read back from
            // the data map below.
            com.lidroid.xutils.db.table.DbModel dbModel = dbUtils.findDbModelFirst(sqlInfo);
            if (!ObjectUtil.isEmpty(dbModel)) {
                HashMap<String, String> dataMap = dbModel.getDataMap();
                speedStats.setMaxSpeed(getFloatFromMap(dataMap, "maxSpeed"));
                speedStats.setMinSpeed(getFloatFromMap(dataMap, "minSpeed"));
                speedStats.setAvgSpeed(getFloatFromMap(dataMap, "avgSpeed"));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage(), e);
        }
        return speedStats;
    }

    /**
     * Derives an activity's duration and distance from the cumulative times and mileage counters
     * of its speed samples: last sample minus first. Without samples, or on a DbException, the
     * TimesMileage keeps its defaults.
     */
    public static TimesMileage getTimesMileage(String activityId, DbUtils dbUtils) {
        // 构建查询目标
        Selector queryBuilderDESC = Selector.from(RecordSpeed.class);
        queryBuilderDESC.where("activityId", "=", activityId);
        queryBuilderDESC.orderBy("createDate", true);
        TimesMileage timesMileage = new TimesMileage();
        // 查询者相关信息
        RecordSpeed recordSpeedMax = null;
        RecordSpeed recordSpeedMin = null;
        try {
            // The descending order makes findFirst return the latest sample, and the plain
            // ascending query below returns the earliest.
            recordSpeedMax = dbUtils.findFirst(queryBuilderDESC);
            // 构建查询目标
            Selector queryBuilderASC = Selector.from(RecordSpeed.class);
            queryBuilderASC.where("activityId", "=", activityId);
            queryBuilderASC.orderBy("createDate");
            recordSpeedMin = dbUtils.findFirst(queryBuilderASC);
            if (ObjectUtil.isNotEmpty(recordSpeedMax) && ObjectUtil.isNotEmpty(recordSpeedMin)) {
                // For example, a first sample at 120 s and 500 m and a last one at 1920 s and 9500
                // m give 1800 s and 9000 m.
                timesMileage.setTimes(recordSpeedMax.getTimes() - recordSpeedMin.getTimes());
                timesMileage.setMileage(recordSpeedMax.getMileage() - recordSpeedMin.getMileage());
            }
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return timesMileage;
    }

    /**
     * Returns the id of the window that contains the given instant, looking only at windows lying
     * entirely within today, or "" when none matches or the query fails.
     */
    public static String getTodayActivityId(DbUtils dbUtils, Date date) {
        Selector queryBuilder = Selector.from(ActivityId.class);
        queryBuilder.where("startTime", ">=", TimeUtils.todayStart().getTime()).and("endTime", "<=", TimeUtils.todayEnd().getTime());
        // Descending start order means the most recently started window wins when two windows both
        // contain the instant.
        queryBuilder.orderBy("startTime", true);
        try {
            List<ActivityId> list = dbUtils.findAll(queryBuilder);
            if (list != null && list.size() > 0) {
                for (ActivityId id : list) {
                    // Both bounds are inclusive, which is why the window-creating methods leave a
                    // one-second gap between consecutive windows.
                    if (date.getTime() >= id.getStartTime().getTime() && date.getTime() <= id.getEndTime().getTime()) {
                        return id.getActivityId();
                    }
                }
            }
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    /**
     * Like getLoginId, returns 0 for a null context; the value is written by saveUserInfo.
     */
    public static Integer getTotalMileage(Context context) {
        if (context == null) {
            return 0;
        } else {
            return PreferenceUtils.getInteger(context, "cycling_total_mileage");
        }
    }

    public static Integer getTotalTime(Context context) {
        if (context == null) {
            return 0;
        } else {
            return PreferenceUtils.getInteger(context, "cycling_total_time");
        }
    }

    /**
     * Builds a UserBaseInfoDto only from values saveUserInfo stored locally, with no server call.
     */
    public static UserBaseInfoDto getUserInfo(Context context) {
        UserBaseInfoDto userBaseInfoDto = new UserBaseInfoDto();
        String loginName = PreferenceUtils.getString(context, "login_success_showname");
        String uri = PreferenceUtils.getString(context, "login_success_headportrait");
        Integer loginId = PreferenceUtils.getInteger(context, "login_success_id");
        userBaseInfoDto.setShowName(loginName);
        userBaseInfoDto.setHeadPortrait(uri);
        userBaseInfoDto.setId(loginId);
        return userBaseInfoDto;
    }

    /**
     * True when the profile still lacks a positive weight or a head portrait.
     */
    public static boolean getoImprovePersonalInfo(UserDto userDto) {
        return userDto.getWeight() <= 0 || RegexUtils.isBlank(userDto.getHeadPortrait());
    }

    /**
     * Handles the HTTP status codes shared by all screens and returns true when the error was
     * handled here: 401, 500, 400 and 408. Any other code, or a null context, returns false and
     * leaves handling to the caller.
     */
    public static boolean isCommonErr(HttpException error, Context context) {
        boolean result = false;
        if (context == null) {
            result = false;
        } else {
            int statusCode = error.getExceptionCode();
            // On 401 the user is sent to a login screen chosen from the stored register_way, and
            // an Activity context is finished so the user cannot return to it.
            if (401 == statusCode) {
                result = true;
                Toast.makeText(context, R.string.unauthorized_warn, Toast.LENGTH_SHORT).show();
                String registerWay = PreferenceUtils.getString(context, "register_way");
                String tokenStr = PreferenceUtils.getString(context, "login_success_token");
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without a token the user must register or log in from scratch; with one,
                // register_way "2", "3" or "4" selects the matching third-party login platform,
                // and any other value selects LoginWithoutUserNameActivity.
                if (RegexUtils.isBlank(tokenStr)) {
                    intent.setClass(context, RegisterOrLoginActivity.class);
                } else {
                    if ("2".equals(registerWay)) {
                        intent.setClass(context, ThirdPartyLoginActivity.class);
                        intent.putExtra("thirdpartyplatname", Wechat.NAME);
                    } else if ("3".equals(registerWay)) {
                        intent.setClass(context, ThirdPartyLoginActivity.class);
                        intent.putExtra("thirdpartyplatname", QQ.NAME);
                    } else if ("4".equals(registerWay)) {
                        intent.setClass(context, ThirdPartyLoginActivity.class);
                        intent.putExtra("thirdpartyplatname", SinaWeibo.NAME);
                    } else {
                        intent.setClass(context, LoginWithoutUserNameActivity.class);
                    }
                }
                context.startActivity(intent);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            } else if (500 == statusCode) {
                result = true;
                Toast.makeText(context, R.string.common_error, Toast.LENGTH_SHORT).show();
            } else if (400 == statusCode) {
                result = true;
                String msg = (String) error.getResponseInfo().result;
                ResponseErrorDto responseErrorDto = null;
                if (!RegexUtils.isEmptyOrNull(msg)) {
                    responseErrorDto = JSON.parseObject(msg, ResponseErrorDto.class);
                }
                String resultMsg = null;
                if (null != responseErrorDto) {
                    resultMsg = responseErrorDto.getMessage();
                }
                if (null != resultMsg) {
                    Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show();
                }
            } else if (408 == statusCode) {
                result = true;
                Toast.makeText(context, R.string.session_timeout, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    public static boolean isSameUser(Context context) {
        return PreferenceUtils.getBoolean(context, "is_same_user");
    }

    public static boolean isSupportBlueDevice(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }

    /**
     * Any stored login way other than "1", compared case-insensitively, counts as third-party.
     */
    public static boolean isThirdParty(Context context) {
        String loginWay = getLoginWay(context);
        return !loginWay.equalsIgnoreCase("1");
    }

    /**
     * Sends a version query with the token header to a caller-given URL, passing tag as the
     * version parameter; VersionCallback handles the reply.
     */
    public static void isUpload(Context context, HttpUtils httpUtils, String url, String tag, int type) {
        RequestParams params;
        Map<String, String> map;
        map = new HashMap<String, String>();
        map.put("version", tag);
        params = getGetHeadRequestParams(context, map);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new VersionCallback(context));
    }

    /**
     * Runs the update check only while CyclingService is running and the app is in the foreground;
     * it sends the app version code, the phone type and the IMEI to ApiUrls.appCheck.
     */
    public static void isUpload(Context context, HttpUtils httpUtils, boolean showTip) {
        boolean serviceRun = ServiceUtils.isServiceRun(context, "com.priterix.qiyu.CyclingService");
        if (serviceRun) {
            boolean topActivity = AppUtils.isTopActivity(context, "com.priterix.qiyu");
            // In the background nothing is sent; only a log line is written.
            if (!topActivity) {
                LogUtils.e(TAG, "app不在活动状态===============");
            } else {
                String version = String.valueOf(AppUtils.getAppVersionCode(context));
                Map<String, String> map = new HashMap<String, String>();
                map.put("version", version);
                map.put("phoneType", "Android");
                String deviceId = new SystemInfo(context).getSysImei();
                map.put("imei", deviceId);
                RequestParams params = getGetHeadRequestParams(context, map);
                httpUtils.send(HttpRequest.HttpMethod.GET, ApiUrls.appCheck, params, new CheckVersionCallback(showTip, context));

            }
        }
    }

    /**
     * Turns a stored activity into a saved summary and detail record and returns its route points;
     * the lists are empty when there are none. A class-wide lock keeps two calls from building and
     * replacing the same records at once. A null activity returns an empty list without touching
     * the database.
     */
    public static synchronized ArrayList<RoadBookDto> saveActivityData(Context context, ActivityId activityId) {
        ArrayList<RoadBookDto> roadBook;
        DbUtils dbUtils = DatabaseHelper.getDbUtils(context);
        if (ObjectUtil.isEmpty(activityId)) {
            roadBook = new ArrayList<RoadBookDto>();
        } else {
            String activityIdTmp = activityId.getActivityId();
            String key = "";

            boolean speedFlag = false;
            ArrayList<RecordSpeedDto> recordSpeedDtoList = new ArrayList<>();
            // key ends as the speed map's only key, the types value of the earliest sample, which
            // later becomes the record type.
            Map<String, ArrayList<RecordSpeedDto>> recordSpeedMap = getRecordSpeedMap(activityIdTmp, dbUtils);
            String date = "";
            if (MapParamUtils.isEmpty(recordSpeedMap)) {
                speedFlag = true;
            } else {
                // The maps hold at most one entry, so this loop just takes that entry's key.
                Set<String> key1 = recordSpeedMap.keySet();
                for (Iterator<String> iterator = key1.iterator(); iterator.hasNext(); ) {
                    key = iterator.next();
                }
                recordSpeedDtoList = recordSpeedMap.get(key);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // The record date is first taken from the earliest speed sample as yyyy-MM-dd.
                date = format.format(recordSpeedDtoList.get(0).getDateTime());
            }
            boolean roadFlag = false;
            roadBook = new ArrayList<RoadBookDto>();
            // If a route exists, its key (the earliest point's dateStr) replaces the date taken
            // from the speed samples.
            Map<String, ArrayList<RoadBookDto>> roadBookMap = getRoadBookMap(activityIdTmp, dbUtils);
            if (MapParamUtils.isEmpty(roadBookMap)) {
                roadFlag = true;
            } else {
                Set<String> key1 = roadBookMap.keySet();
                for (Iterator<String> iterator = key1.iterator(); iterator.hasNext(); ) {
                    // Reuses date as the loop variable, so the route key takes precedence as the
                    // record name.
                    date = iterator.next();
                }
                roadBook = roadBookMap.get(date);
            }
            // With neither speeds nor route there is nothing to record; the empty list returns and
            // the ActivityId keeps its flags.
            if (roadFlag && speedFlag) {
                return roadBook;
            }
            // A route-only activity has no speed key, so its type defaults to "0".
            if (RegexUtils.isBlank(key)) {
                key = "0";
            }
            int loginId = getLoginId(context);
            Date dateTmp = new Date();
            // The date string is passed as the deviceAddress argument and therefore becomes the
            // summary's name.
            ActivityCyclingRecord activityCyclingRecord = createActivityCyclingRecord(context, loginId, dateTmp, date, key, activityId, dbUtils);
            CyclingRecord cyclingRecord = createCyclingRecord(activityCyclingRecord, loginId, dateTmp, roadBook, recordSpeedDtoList);
            saveNotStartRecord(context, activityCyclingRecord, cyclingRecord, dbUtils, activityId);
        }
        return roadBook;
    }

    /**
     * A code of 0 clears only the string copy. Any other value stores the code as text and as an
     * integer and records the device address and name together with it.
     */
    public static void saveCode(Context context, int securityCode, String deviceAddress, String deviceName) {
        if (securityCode == 0) {
            clearnCode(context);
        } else {
            PreferenceUtils.save(context, "scan_success_code_string", securityCode + "");
            PreferenceUtils.save(context, "scan_success_code_integer", securityCode);
            saveDeviceAddress(context, deviceAddress, deviceName);
        }
    }

    public static void saveCodeInteger(Context context, int securityCode) {
        PreferenceUtils.save(context, "scan_success_code_integer", securityCode);
    }

    /**
     * Address and name are always written together, so clearing passes empty strings for both.
     */
    public static void saveDeviceAddress(Context context, String deviceAddress, String deviceName) {
        PreferenceUtils.save(context, "DEVICE_ADDRESS", deviceAddress);
        PreferenceUtils.save(context, "DEVICE_NAME", deviceName);
    }

    public static void saveIsSameUser(Context context, boolean isSameUser) {
        PreferenceUtils.save(context, "is_same_user", isSameUser);
    }

    /**
     * Same steps as saveActivityData but without the class lock or the null check, so activityId
     * must not be null. It saves records when at least one of the speed and route maps has data.
     */
    public static ArrayList<RoadBookDto> saveNotStartActivityData(Context context, ActivityId activityId) {
        ArrayList<RoadBookDto> roadBook;
        DbUtils dbUtils = DatabaseHelper.getDbUtils(context);
        String activityIdTmp = activityId.getActivityId();
        String key = "";
        ArrayList<RecordSpeedDto> recordSpeedDtoList = new ArrayList<>();
        Map<String, ArrayList<RecordSpeedDto>> recordSpeedMap = getRecordSpeedMap(activityIdTmp, dbUtils);
        boolean speedFlag = false;
        String date = "";
        if (MapParamUtils.isEmpty(recordSpeedMap)) {
            speedFlag = true;
        } else {
            Set<String> key1 = recordSpeedMap.keySet();
            for (Iterator<String> iterator = key1.iterator(); iterator.hasNext(); ) {
                key = iterator.next();
            }
            recordSpeedDtoList = recordSpeedMap.get(key);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            date = format.format(recordSpeedDtoList.get(0).getDateTime());
        }
        boolean roadFlag = false;
        roadBook = new ArrayList<RoadBookDto>();
        Map<String, ArrayList<RoadBookDto>> roadBookMap = getRoadBookMap(activityIdTmp, dbUtils);
        if (MapParamUtils.isEmpty(roadBookMap)) {
            roadFlag = true;
        } else {
            Set<String> key1 = roadBookMap.keySet();
            for (Iterator<String> iterator = key1.iterator(); iterator.hasNext(); ) {
                date = iterator.next();
            }
            roadBook = roadBookMap.get(date);
        }
        // Equivalent to "not both empty"; when both are empty nothing is saved and the ActivityId
        // flags are left unchanged.
        if (!roadFlag || !speedFlag) {
            if (RegexUtils.isBlank(key)) {
                key = "0";
            }
            int loginId = getLoginId(context);
            Date dateTmp = new Date();
            ActivityCyclingRecord activityCyclingRecord = createActivityCyclingRecord(context, loginId, dateTmp, date, key, activityId, dbUtils);
            CyclingRecord cyclingRecord = createCyclingRecord(activityCyclingRecord, loginId, dateTmp, roadBook, recordSpeedDtoList);
            saveNotStartRecord(context, activityCyclingRecord, cyclingRecord, dbUtils, activityId);
        }

        return roadBook;
    }

    /**
     * Saves the summary and detail records for an activity, replacing any earlier pair, then
     * clears the ActivityId's updateFlag and needMergeSpeedFlag. User, creator and updater are all
     * set to the stored login id.
     */
    public static void saveNotStartRecord(Context context, ActivityCyclingRecord activityCyclingRecord, CyclingRecord cyclingRecord, DbUtils dbUtils, ActivityId activityId) {
        WhereBuilder recordWhereBuilder = WhereBuilder.b("activityId", "=", activityCyclingRecord.getId());
        activityCyclingRecord.setUserId(PreferenceUtils.getInteger(context, "login_success_id"));
        activityCyclingRecord.setCreateBy(PreferenceUtils.getInteger(context, "login_success_id"));
        activityCyclingRecord.setUpdateBy(PreferenceUtils.getInteger(context, "login_success_id"));
        try {
            // Deleting the old summary by id and the old detail by activityId first lets the same
            // activity be saved again without duplicate rows.
            dbUtils.deleteById(ActivityCyclingRecord.class, activityCyclingRecord.getId());
            dbUtils.delete(CyclingRecord.class, recordWhereBuilder);
            dbUtils.save(cyclingRecord);
            dbUtils.save(activityCyclingRecord);
            // updateFlag false makes the activity eligible for delRecordDetailByTime, and only
            // these two columns are written back.
            activityId.setUpdateFlag(false);
            activityId.setNeedMergeSpeedFlag(false);
            dbUtils.update(activityId, "updateFlag", "needMergeSpeedFlag");
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Same as saveNotStartRecord but without deleting earlier rows first, so existing summary and
     * detail rows for the same activity are not removed before the save.
     */
    public static void saveRecord(Context context, ActivityCyclingRecord activityCyclingRecord, CyclingRecord cyclingRecord, DbUtils dbUtils, ActivityId activityId) {
        activityCyclingRecord.setUserId(PreferenceUtils.getInteger(context, "login_success_id"));
        activityCyclingRecord.setCreateBy(PreferenceUtils.getInteger(context, "login_success_id"));
        activityCyclingRecord.setUpdateBy(PreferenceUtils.getInteger(context, "login_success_id"));
        try {
            dbUtils.save(cyclingRecord);
            dbUtils.save(activityCyclingRecord);
            activityId.setUpdateFlag(false);
            activityId.setNeedMergeSpeedFlag(false);
            dbUtils.update(activityId, "updateFlag", "needMergeSpeedFlag");
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Copies the server's user profile into preferences. When isRegisteredLoad is false it also
     * restores the bound device and refreshes the head portrait.
     */
    public static void saveUserInfo(Context context, UserDto userDto, boolean isRegisteredLoad) {
        // A null profile is replaced by an empty one, so every key is overwritten with that empty
        // profile's values instead of keeping the old ones.
        if (ObjectUtil.isEmpty(userDto)) {
            userDto = new UserDto();
        }
        PreferenceUtils.save(context, "login_success_phone", userDto.getPhone());
        PreferenceUtils.save(context, "login_success_LOGINNAME", userDto.getLoginName());
        PreferenceUtils.save(context, "login_success_showname", userDto.getShowName());
        PreferenceUtils.save(context, "login_success_name", userDto.getName());
        PreferenceUtils.save(context, "login_success_email", userDto.getEmail());
        PreferenceUtils.save(context, "login_success_sex", userDto.getSex());
        PreferenceUtils.save(context, "login_success_age", userDto.getAge());
        PreferenceUtils.save(context, "login_success_id", userDto.getId());
        PreferenceUtils.save(context, "login_success_totalmileage", userDto.getTotalMileage());
        PreferenceUtils.save(context, "login_success_weight", userDto.getWeight());
        PreferenceUtils.save(context, "login_success_stature", userDto.getStature());
        PreferenceUtils.save(context, "login_success_area", userDto.getArea());
        PreferenceUtils.save(context, "login_success_headportrait", userDto.getHeadPortrait());
        PreferenceUtils.save(context, "cycling_total_mileage", userDto.getTotalMileage());
        PreferenceUtils.save(context, "cycling_total_time", userDto.getTotalTime());
        // Device restore and portrait refresh are skipped when isRegisteredLoad is true.
        if (!isRegisteredLoad) {
            boolean isSameUser = isSameUser(context);
            // A different user loses the previous user's code: the string is emptied and the
            // integer set to 0, which triggers the restore just below.
            if (!isSameUser) {
                clearnCodeNotSameUser(context);
            }
            Integer code = getSecurityCode(context);
            // The server's device list is used only when no positive code is held locally, and
            // only its first device is taken.
            if (code <= 0) {
                List<DeviceInfoDto> deviceInfo = userDto.getDeviceInfo();
                if (!CollectionUtils.isEmpty(deviceInfo)) {
                    DeviceInfoDto infoDto = deviceInfo.get(0);
                    // The security code arrives as text and goes through Integer.parseInt, which
                    // throws on non-numeric text.
                    saveCode(context, Integer.parseInt(infoDto.getSecurityCode()), infoDto.getDeviceAddress(), infoDto.getDeviceName());
                    PreferenceUtils.save(context, "DEVICE_TIME", infoDto.getDeviceTime());
                    PreferenceUtils.save(context, "DEVICE_MODE", infoDto.getDeviceMode());
                    PreferenceUtils.save(context, "DEVICE_ID", infoDto.getDeviceId());
                    PreferenceUtils.save(context, "DEVICE_VISION", infoDto.getDeviceVision());
                    PreferenceUtils.save(context, "DEVICE_BIND_DATE", infoDto.getBindDate());
                } else {
                    clearnCode(context);
                    clearnDeviceInfo(context);
                }
            }
            // With an empty portrait uri this deletes the local portrait and restarts
            // MainActivity; otherwise the download callback takes over.
            getHeadPortrait(context, userDto.getHeadPortrait());
        }
    }

    public static void setDeviceSerial(Context context, int value) {
        PreferenceUtils.save(context, "device_serial", value);
    }

    /**
     * Fills the share listener and shows it silently, that is without an edit screen. The QQ and
     * SinaWeibo branch sets only the image fields, while every other platform also gets the title
     * link, text, site name and site link.
     */
    public static void showShare(String platform, Context context, String text, String imagePath, ShareResultListener listener) {
        ShareSDK.initSDK(context);
        listener.disableSSOWhenAuthorize();
        listener.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
        listener.setTitle(context.getString(R.string.app_share_name));
        // For these two platforms the local imagePath is passed as both the image path and the
        // image URL.
        if (platform.equalsIgnoreCase(QQ.NAME) || platform.equalsIgnoreCase(SinaWeibo.NAME)) {
            listener.setImagePath(imagePath);
            listener.setImageUrl(imagePath);
        } else {
            listener.setTitleUrl("www.cycling.example");
            listener.setText(text);
            listener.setImagePath(imagePath);
            listener.setSite(context.getString(R.string.app_name));
            listener.setSiteUrl("www.cycling.example");
        }
        if (platform != null) {
            listener.setPlatform(platform);
        }
        // 是否直接分享（true则直接分享）
        listener.setSilent(true);
        // 启动分享
        listener.show(context);
    }

    /**
     * Opens a new activity window from one second after now to the end of today, ending any window
     * still open later today at now, and returns the new UUID. For example, at 14:00:00 an open
     * window is ended at 14:00:00 and the new one starts at 14:00:01.
     */
    public static String startCyclingActivityId(Context context) {
        int loginId = getLoginId(context);
        Date startTime = new Date();
        ActivityId activityId = new ActivityId();
        String id = UUID.randomUUID().toString();
        activityId.setActivityId(id);
        activityId.setEndTime(TimeUtils.todayEnd());
        activityId.setCreateBy(loginId);
        // The one-second offset keeps the new window from sharing an instant with the window just
        // ended, as both bounds are inclusive when looked up.
        Date startTimeTmp = TimeUtils.addSecond(startTime, 1);
        activityId.setStartTime(startTimeTmp);
        DbUtils dbUtils;
        try {
            dbUtils = DatabaseHelper.getDbUtils(context);
            // Windows are ended before the new one is saved, so the new window is not itself cut
            // short.
            updateActivityIdAll(dbUtils, startTime);
            dbUtils.save(activityId);
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return id;
    }

    /**
     * Same as the one-argument form but also stores the ride target, which later makes the
     * summary's type 2 in createActivityCyclingRecord.
     */
    public static String startCyclingActivityId(Context context, String targetType, int targetData) {
        int loginId = getLoginId(context);
        Date startTime = new Date();
        ActivityId activityId = new ActivityId();
        String id = UUID.randomUUID().toString();
        activityId.setActivityId(id);
        activityId.setEndTime(TimeUtils.todayEnd());
        activityId.setCreateBy(loginId);
        Date startTimeTmp = TimeUtils.addSecond(startTime, 1);
        activityId.setStartTime(startTimeTmp);
        activityId.setTargetType(targetType);
        activityId.setTargetData(targetData);
        DbUtils dbUtils;
        try {
            dbUtils = DatabaseHelper.getDbUtils(context);
            updateActivityIdAll(dbUtils, startTime);
            dbUtils.save(activityId);
        } catch (DbException e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return id;
    }

    /**
     * Fetches the logged-in user's account with the token header; UserInfoCallback receives the
     * result and the progress dialog. When the network is down the dialog, if any, is dismissed
     * here instead.
     */
    public static void startGetAccountInfo(Context context, ProgressDialog progressDialog) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, R.string.network_not_available);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else {
            Map<String, String> map = new HashMap<String, String>();
            String now = Long.toString(System.currentTimeMillis());
            // The current time as the tm parameter makes each request URL different from earlier
            // ones within the 5-second cache window.
            map.put("tm", now);
            LogUtils.e(TAG, " 共通取得账户信息请求nowTime" + now);
            RequestParams params = getGetHeadRequestParams(context, map);
            if (null != httpUtils) {
                httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
            }
            httpUtils.send(HttpRequest.HttpMethod.GET, ApiUrls.account, params,
                    new UserInfoCallback(context, progressDialog));
        }
    }


    /**
     * Asks the server to send a verification code to the phone number, posted as JSON
     * {"loginName": number} without a token.
     */
    public static void startGetVerCodeReqApi(String phoneNumber, Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, R.string.network_not_available);
        } else {
            if (null != httpUtils) {
                httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
            }
            Map paramsMap = new HashMap();
            paramsMap.put("loginName", phoneNumber);
            // The raw map is serialised by fastjson; the JSON is logged at debug level before
            // sending.
            String params = JSON.toJSONString(paramsMap);
            LogUtils.d(TAG + " 发送验证码json", params);
            RequestParams requestParams = getRequestParams(params);
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.verificationCode, requestParams, new VerificationCodeCallback(context));
        }

    }

    /**
     * Same request as the two-argument form, with a non-cancelable progress dialog and the
     * caller's button handed to SendCodeCallback.
     */
    public static void startGetVerCodeReqApi(String phoneNumber, Context context, Button vercodeBtn) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, R.string.network_not_available);
        } else {
            Map paramsMap = new HashMap();
            paramsMap.put("loginName", phoneNumber);
            String params = JSON.toJSONString(paramsMap);
            LogUtils.d(TAG + " 发送验证码json", params);
            RequestParams requestParams = getRequestParams(params);
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage(context.getString(R.string.loadbar_vercode));
            dialog.show();
            if (null != httpUtils) {
                httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
            }
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.verificationCode, requestParams,
                    new SendCodeCallback(dialog, context, vercodeBtn));
        }
    }

    /**
     * Logs in with name and password, sending the double MD5 hash from getPasswordMD5 plus
     * terminal details. LoginCallback receives the result with the login name and the progress
     * dialog.
     */
    public static void startLoginRequestResult(Context context, String loginname, String password) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, R.string.network_not_available);
        } else {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage(context.getString(R.string.loadbar_login));
            dialog.show();
            AuthorizeReqDto authorizeReqDto = new AuthorizeReqDto();
            authorizeReqDto.setLoginName(loginname);
            // Only the derived hash leaves the device, never the plain password.
            String passwordMd5 = getPasswordMD5(loginname, password);
            authorizeReqDto.setPassword(passwordMd5);
            // 系统信息
            SystemInfo systemInfo = new SystemInfo(context);
            String terminalName = systemInfo.getSysName();
            String terminalType = systemInfo.getSysType();
            String terminalVer = systemInfo.getSysVersion();
            String terminalUuid = "";
            // The terminal UUID is the IMEI when one is available and otherwise the WiFi MAC
            // address; both raw values are also sent in their own fields.
            if (systemInfo.getSysImei() != null && systemInfo.getSysImei().length() >= 1) {
                terminalUuid = systemInfo.getSysImei();
            } else {
                terminalUuid = systemInfo.getSysWifiMac();
            }
            String terminalImei = systemInfo.getSysImei();
            String terminalWifiMac = systemInfo.getSysWifiMac();
            String phoneType = "Android";
            authorizeReqDto.setPhoneType(phoneType);
            authorizeReqDto.setTerminalName(terminalName);
            authorizeReqDto.setTerminalType(terminalType);
            authorizeReqDto.setTerminalVer(terminalVer);
            authorizeReqDto.setTerminalUuid(terminalUuid);
            // 设备IMEI
            authorizeReqDto.setTerminalImei(terminalImei);
            // mac地址
            authorizeReqDto.setTerminalWifiMac(terminalWifiMac);
            phoneType = "Android";
            authorizeReqDto.setPhoneType(phoneType);
            String authorizeReqJson = JSON.toJSONString(authorizeReqDto);
            if (null != httpUtils) {
                httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
            }
            try {
                httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.authenticate, getRequestParams(authorizeReqJson),
                        new LoginCallback(context, loginname, dialog));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, context.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same login request as the three-argument form, but LoginResultCallback reports the outcome
     * to the caller's DoubleResultCallback; send is not wrapped in a try block here.
     */
    public static void startLoginRequestResult(Context context, String loginname, String password, DoubleResultCallback doubleResultCallback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, R.string.network_not_available);
        } else {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage(context.getString(R.string.loadbar_login));
            dialog.show();
            AuthorizeReqDto authorizeReqDto = new AuthorizeReqDto();
            authorizeReqDto.setLoginName(loginname);
            String passwordMd5 = getPasswordMD5(loginname, password);
            authorizeReqDto.setPassword(passwordMd5);
            // 系统信息
            SystemInfo systemInfo = new SystemInfo(context);
            String terminalName = systemInfo.getSysName();
            String terminalType = systemInfo.getSysType();
            String terminalVer = systemInfo.getSysVersion();
            String terminalUuid = "";
            if (systemInfo.getSysImei() != null && systemInfo.getSysImei().length() >= 1) {
                terminalUuid = systemInfo.getSysImei();
            } else {
                terminalUuid = systemInfo.getSysWifiMac();
            }
            String terminalImei = systemInfo.getSysImei();
            String terminalWifiMac = systemInfo.getSysWifiMac();
            authorizeReqDto.setTerminalName(terminalName);
            authorizeReqDto.setTerminalType(terminalType);
            authorizeReqDto.setTerminalVer(terminalVer);
            authorizeReqDto.setTerminalUuid(terminalUuid);
            // 设备IMEI
            authorizeReqDto.setTerminalImei(terminalImei);
            // mac地址
            authorizeReqDto.setTerminalWifiMac(terminalWifiMac);
            String phoneType = "Android";
            authorizeReqDto.setPhoneType(phoneType);
            String authorizeReqJson = JSON.toJSONString(authorizeReqDto);
            if (null != httpUtils) {
                httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
            }
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.authenticate, getRequestParams(authorizeReqJson),
                    new LoginResultCallback(dialog, context, loginname, doubleResultCallback));

        }
    }

    /**
     * Posts an empty JSON body with the current token to ApiUrls.tokenLease; SyncTokenCallback
     * receives the result.
     */
    public static void startTokenLease(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showLongToast(context, R.string.network_not_available);
        } else {
            // An empty body string is still wrapped as a JSON entity, so the request carries the
            // token header and content type.
            RequestParams headRequestParams = getHeadRequestParams("", context);
            if (null != httpUtils) {
                httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
            }
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.tokenLease, headRequestParams, new SyncTokenCallback(context));
        }
    }

    /**
     * Closes an activity's window and returns the stored row re-read after the update. An unknown
     * id leaves activityIdTmp null, and the exception that follows is caught, so null is returned.
     */
    public static ActivityId stopCyclingActivityId(String activityId, Context context) {
        DbUtils dbUtils = DatabaseHelper.getDbUtils(context);
        WhereBuilder whereBuilder = WhereBuilder.b("activityId", "=", activityId);
        Selector queryBuilder = Selector.from(ActivityId.class).where(whereBuilder);
        Date updateTmp = new Date();
        try {
            ActivityId activityIdTmp = dbUtils.findFirst(queryBuilder);
            Date startTimeDate = activityIdTmp.getStartTime();
            String startTime = TimeUtils.toYYYMMDD(startTimeDate);
            String clickTime = TimeUtils.toYYYMMDD(updateTmp);
            // Dates are compared as formatted day strings. Stopped on the start day the window
            // ends now; stopped on a later day it ends at the end of the start day, so a window
            // never crosses midnight.
            if (startTime.equalsIgnoreCase(clickTime)) {
                activityIdTmp.setEndTime(updateTmp);
            } else {
                activityIdTmp.setEndTime(TimeUtils.dayEnd(startTimeDate));
            }
            dbUtils.update(activityIdTmp, whereBuilder, "endTime");
            // Re-reading after the update returns the row with the endTime written to the
            // database.
            return dbUtils.findFirst(queryBuilder);
        } catch (Exception e) {
        	LogUtils.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Recomputes an existing summary's serial number, time, mileage, calories and speeds from the
     * current detail rows. Start and end points and target fields are left alone, and a null
     * record is returned unchanged.
     */
    public static ActivityCyclingRecord updateActivityCyclingRecord(Context context, String type, DbUtils dbUtils, ActivityCyclingRecord activityCyclingRecord) {
        if (!ObjectUtil.isEmpty(activityCyclingRecord)) {
            String activityIdTmp = activityCyclingRecord.getId();
            // Unlike createActivityCyclingRecord, an empty type keeps the current type instead of
            // resetting it to 0.
            if (!RegexUtils.isEmpty(type)) {
                activityCyclingRecord.setType(NumberUtils.strToInt(type));
            }
            Integer serialNumber = getDeviceSerial(context);
            activityCyclingRecord.setSerialNumber(RegexUtils.valueOf(serialNumber));
            activityCyclingRecord.setUploadServer(false);
            TimesMileage timesMileage = getTimesMileage(activityIdTmp, dbUtils);
            activityCyclingRecord.setTime(timesMileage.getTimes());
            activityCyclingRecord.setMileage((int) timesMileage.getMileage());
            int weight = PreferenceUtils.getInteger(context, "login_success_weight");
            if (weight == 0) {
                weight = 60;
            }
            int time = timesMileage.getTimes() / 60;
            double kmis = timesMileage.getMileage() / 1000.0;
            int calorie = (int) CalorieUtils.calculate(weight, time, kmis);
            activityCyclingRecord.setCalorie(calorie);
            SpeedStats speedDto = getSpeedDto(activityIdTmp, dbUtils);
            if (ObjectUtil.isEmpty(speedDto)) {
                activityCyclingRecord.setMaxSpeed(0.0f);
                activityCyclingRecord.setMinSpeed(0.0f);
                activityCyclingRecord.setAvgSpeed(0.0f);
            } else {
                activityCyclingRecord.setMaxSpeed(NumberUtils.getRoundDefPointOne(speedDto.getMaxSpeed()));
                activityCyclingRecord.setMinSpeed(NumberUtils.getRoundDefPointOne(speedDto.getMinSpeed()));
                float avgSpeed = getACRAvgSpeed(activityCyclingRecord.getTime(), activityCyclingRecord.getMileage());
                activityCyclingRecord.setAvgSpeed(avgSpeed);
            }
        }
        return activityCyclingRecord;
    }

    /**
     * Ends at now every window whose end lies after now but still within now's day, which is how a
     * new ride start cuts short the window still running today.
     */
    public static void updateActivityIdAll(DbUtils dbUtils, Date now) {
        WhereBuilder whereBuilder = WhereBuilder.b("endTime", "<=", TimeUtils.dayEnd(now)).and("endTime", ">", now.getTime());
        Selector queryBuilder = Selector.from(ActivityId.class).where(whereBuilder);
        try {
            List<ActivityId> activityIdList = dbUtils.findAll(queryBuilder);
            if (!CollectionUtils.isEmpty(activityIdList)) {
                for (ActivityId activityId : activityIdList) {
                    activityId.setEndTime(now);
                }
                dbUtils.updateAll(activityIdList, whereBuilder, "endTime");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends at now every window strictly containing now, meaning it started before now and ends
     * after it; windows starting or ending exactly at now are left as they are.
     */
    public static void updateActivityIdAllByCreate(DbUtils dbUtils, Date now) {
        WhereBuilder whereBuilder = WhereBuilder.b("startTime", "<", now.getTime()).and("endTime", ">", now.getTime());
        Selector queryBuilder = Selector.from(ActivityId.class).where(whereBuilder);
        try {
            List<ActivityId> activityIdList = dbUtils.findAll(queryBuilder);
            if (!CollectionUtils.isEmpty(activityIdList)) {
                for (ActivityId activityId : activityIdList) {
                    activityId.setEndTime(now);
                }
                dbUtils.updateAll(activityIdList, whereBuilder, "endTime");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves every GPS point with createDate after startTime and up to endTime into the given
     * activity. A point stamped exactly at startTime stays with its old activity.
     */
    public static void updateLatLngDianAll(DbUtils dbUtils, Date startTime, Date endTime, String activityId) {
        // The lower bound is exclusive and the upper one inclusive: for a window 10:00:00 to
        // 11:00:00, points at 10:00:00.500 and at 11:00:00 are moved, but one at 10:00:00 is not.
        WhereBuilder whereBuilder = WhereBuilder.b("createDate", "<=", endTime.getTime()).and("createDate", ">", startTime.getTime());
        Selector queryBuilder = Selector.from(LatLngDian.class).where(whereBuilder);
        try {
            List<LatLngDian> latLngDianList = dbUtils.findAll(queryBuilder);
            if (!CollectionUtils.isEmpty(latLngDianList)) {
                for (LatLngDian latLngDian : latLngDianList) {
                    latLngDian.setActivityId(activityId);
                    LogUtils.d("gengxinka", "updateLatLngDianAll >>>>"+activityId);
                }
                dbUtils.updateAll(latLngDianList, whereBuilder, "activityId");
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.d("gengxinka", "updateLatLngDianAll >>>>"+e.getMessage());
        }
    }
}
