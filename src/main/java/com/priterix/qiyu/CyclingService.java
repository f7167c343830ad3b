/*
 * Runs a background Android service that keeps a Bluetooth LE link to a cycling device, sends it
 * numbered commands, stores the ride points it reports and runs periodic upload, merge and sync
 * jobs on java.util.Timer threads. onStartCommand creates the database and HTTP helpers, starts
 * the upload, heartbeat and daily timers, and tries to bind BtSmartService when a security code is
 * stored. startBtSmartService binds using the saved device address, or falls back to scanning when
 * no usable address exists. onConnect, OnDisconnected and disconect move shared static flags such
 * as connected, serialReady, lastCmd and pendingOwnerDto, which gate sendCmd. Many helper objects
 * receive this service and call back into it. saveRidePoints decodes 13-byte ride records, gives
 * each one an activity id for its day and saves them together.
 */
package com.priterix.qiyu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.ServiceUtils;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.util.crypto.DesUtils;

import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.db.ActivityId;
import com.priterix.qiyu.db.RecordSpeed;
import com.priterix.qiyu.device.DeviceErrors;
import com.priterix.qiyu.device.DeviceRecordHelper;
import com.priterix.qiyu.device.dto.ind.ScanInfo;
import com.priterix.qiyu.device.dto.req.AddOwnerDto;
import com.priterix.qiyu.device.dto.rsp.RidePointRspDto;
import com.priterix.qiyu.task.CheckUploadTask;
import com.priterix.qiyu.task.MergeActivityRecordTask;
import com.priterix.qiyu.task.ReadRideDataTask;
import com.priterix.qiyu.task.ReadTargetInfoTask;
import com.priterix.qiyu.task.UpdateIndexBottomDataTask;
import com.priterix.qiyu.task.UploadActivityRecordTask;
import com.priterix.qiyu.task.UploadModuleUseTask;
import com.priterix.qiyu.task.UploadRecordSpeedTask;
import com.csr.btsmart.BtSmartService;
import com.csr.btsmart.BtSmartService.BtSmartUuid;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * 骑行服务类
 */
@SuppressLint("NewApi")
public class CyclingService extends Service {
	/**
	 * Static, so it is shared by every instance. It is true from onConnect until OnDisconnected,
	 * and disconect reads it to decide whether reconnectAllowed and addOwnerPending are cleared.
	 */
	private static boolean connected = false;
    /**
     * Cleared by disconect only when a connection was up; nothing in this class sets it back to
     * true.
     */
    private static boolean reconnectAllowed = true;

    /**
     * sendCmd writes to the device only while this is true; onConnect sets it and OnDisconnected
     * clears it.
     */
    static boolean serialReady = false;      // Service discovery complete and comms channel open
    static boolean cmd1Sent = false;         // Set when command 1 has been requested
    /**
     * The same static list is returned by getmScanResults, so callers hold a reference to it, not
     * a copy.
     */
    static ArrayList<ScanInfo> scanResults = new ArrayList<ScanInfo>();
    static HashSet<String> seenAddresses = new HashSet<String>();
    /**
     * Set to true on the first disconnect broadcast and never reset in this class.
     */
    private boolean broadcastSent;

    /**
     * Number of the last command handed to the device: set by sendCmd when the channel is ready,
     * by sendAddOwner and by onConnect.
     */
    static int lastCmd;
    /**
     * Set by sendCmd for command 2 and cleared by disconect and startBtSmartService;
     * fetchSecurityCode sends it through sendAddOwner when the network is down.
     */
    static AddOwnerDto pendingOwnerDto;

	static Handler mainHandler = new Handler(); // Post job to main thread
	BluetoothAdapter bluetoothAdapter;
	BluetoothDevice device = null;
	BtSmartService btService = null;
    boolean blueDeviceState = false;
    private boolean disconnectedByUser = false;

    /**
     * Given this service, so it can call back into the service's methods and state.
     */
    final GattEventHandler gattEventHandler = new GattEventHandler(this);

    /**
     * Counts bind attempts that had a saved address. OnDisconnected retries while it is below 5,
     * and onConnect, forceReset and a user disconnect set it back to 0.
     */
    private int retryCount = 0;
    /**
     * Holds the result of bindService and guards unbindService, which must only run for a live
     * binding.
     */
    private boolean serviceBound = false;
	/**
	 * deviceName and deviceAddress stay empty until a bind starts, when both are read from the
	 * BluetoothDevice.
	 */
	private String deviceName = "";
	private String deviceAddress = "";

    // BLE Custom Service UUIDs
    static final UUID serialServiceUuid = BtSmartUuid.SERIAL_SERVICE.getUuid();
    static final UUID serialDataUuid = BtSmartUuid.SERIAL_DATA.getUuid();

	/**
	 * 实例CyclingApplication
	 */
	CyclingApplication application;

	AddOwnerDto addOwnerDto;

	/**
	 * 实例HttpUtils
	 */
	private HttpUtils httpUtils;

	/**
	 * 实例DbUtils
	 */
	private DbUtils dbUtils;

	/**
	 * Keeps only the device; the activity argument is not stored.
	 */
	public CyclingService(BluetoothDevice device, Activity activity) {
		this.device = device;
	}

	/**
	 * The Android system creates services through this no-argument constructor.
	 */
	public CyclingService() {
	}

    /**
     * Cancels every timer owned by the service except the tag timer, which stopRideTasks and
     * stopRide handle.
     */
    private void stopAllTasks() {
        stopSyncTimer();
        stopDailyTimer();
        stopMergeTimer();
        stopRideTimer();
        stopActivityUploadTimer();
        stopHeartbeat();
        stopSpeedUploadTimer();
    }

    /**
     * Both starters reuse a running task, so repeated calls do not stack timers: sync is skipped
     * if present and merge only changes its period.
     */
    private void startMonitorTasks() {
        startSyncTimer();
        startMergeTimer();
    }

	boolean isServiceAddOwner = false;
	boolean ownerInSuccess=false;
	/**
	 * Static flag set by sendCmd for command 2 and by setAddOwner, and cleared by disconect only
	 * while connected.
	 */
	static boolean addOwnerPending=false;
	/**
	 * When true, startBtSmartService skips the security-code check and onConnect sends command 1
	 * with true instead of null.
	 */
	boolean addOwnerPage=false;

    private boolean rideStarted = false;
    /**
     * Picks the merge period, 10 s when true and 60 s when false, and is handed to
     * ReadRideDataTask once, when that task is created.
     */
    boolean autoRead = false;
    /**
     * Like addOwnerPage, this lets startBtSmartService go ahead without a stored security code.
     */
    private boolean newUser = false;
	boolean changeOwnerPending=false;

	/**
	 * Passed to every characteristic write in WriteData, so write results arrive here.
	 */
	final Handler writeHandler=new GattResponseHandler(this, this);
	private final ServiceConnection serviceConnection=new BtServiceConnection(this);
	private Timer activityUploadTimer;
    private Timer mergeTimer;
    private Timer dailyTimer;
    private Timer speedUploadTimer;
    private Timer heartbeatTimer;
    private Timer syncTimer;

    private UploadActivityRecordTask activityUploadTask;
    private MergeActivityRecordTask mergeTask;
    private CheckUploadTask dailyTask;
    private UploadRecordSpeedTask speedUploadTask;	
    private UploadModuleUseTask heartbeatTask;
	private UpdateIndexBottomDataTask syncTask;

	/**
	 * Posted on mainHandler 5 s after each scheduleReconnect call.
	 */
	final Runnable reconnectTask = new ReconnectRunnable(this);
    /**
     * checkPendingCommands sends command 48 when this is above zero.
     */
    int pendingCmds=0;
    int sentCount =0;
	final Runnable notifyTimeoutTask = new WatchdogRunnable(this);

    /**
     * Returned from onBind, so bound clients reach this service through it.
     */
    private final IBinder binder = new LocalBinder(this);

	/**
	 * onConnect sends it message 3 half a second after the link comes up.
	 */
	final Handler msgHandler = new CyclingMessageHandler(this);
	
	private final FrameListener frameListener = new FrameListenerImpl(this);
    /**
     * readMes feeds incoming bytes to this parser, which reports what it finds to frameListener.
     */
    FrameParser frameParser = new FrameParser(frameListener);
	
	/**
	 * Registered for call-state changes in onStartCommand.
	 */
	PhoneStateListener phoneListener = new PhoneStateHandler(this);
	
    String lastMessage = "";

	/**
	 * sendAddOwner queues message 4 here with a 5 s delay, replacing any earlier one.
	 */
	Handler cmdTimeoutHandler = new CommandTimeoutHandler(this);

    /**
     * Posted 10 s after a scan starts and removed when the scan is stopped early.
     */
    private final Runnable scanTimeoutTask = new StopScanTask(this);

    final BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);

	/**
	 * Registered in initBluetooth for adapter on/off state changes.
	 */
	private final BroadcastReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);

	private ReadRideDataTask rideDataTask;
	private Timer rideTimer;
	private Timer tagTimer;
	private ReadTargetInfoTask tagTask;

	private boolean tagRideMode = false;
    /**
     * A one-element array, so the callback given it in fetchSecurityCode can write its result
     * back; it starts at -1.
     */
    int[] pairCheckResult={-1};
    int lastError=-5;
    boolean changeOwnerInProgress = false;
    boolean changeOwnerStarted=false;
    boolean callInActive=false;
    
	@Override
	public IBinder onBind(Intent intent) {
		// Every bind receives the same LocalBinder instance.
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // Bluetooth binding is tried only when the check passes and a security code string is
        // stored; false keeps the current retryCount.
        if(!CommonUtils.checkExpires(this)) {
            if (RegexUtils.isNotEmpty(CommonUtils.getSecurityCodeStr(this))) {
                startBtSmartService(false);
            }
        }

		// dbUtils and httpUtils must exist before the timers start, because each task receives
		// them in its constructor. Each new start command creates fresh helpers, and each starter
		// cancels its old timer first.
		dbUtils = DatabaseHelper.getDbUtils(this);
		httpUtils = new HttpUtils();

        startActivityUploadTimer();

		// 定时发送模块使用心跳
		startHeartbeat();

		// 定时上传骑行数据
		startSpeedUploadTimer();

        // Call-state events reach phoneListener from here on.
        TelephonyManager manager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);


        startDailyTimer();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 停止骑行相关的Task和Timer
	 */
	private void stopRideTasks() {
        // Upload, heartbeat, speed and daily timers keep running; only ride-related reading, tag,
        // merge and sync stop.
        stopSyncTimer();
        stopMergeTimer();
		stopTagTask();
		stopRideTimer();
	}

    /**
     * The first tag read runs at once, then every 5000 ms.
     */
    private void startTagTask() {
        tagTimer = new Timer();
        tagTask = new ReadTargetInfoTask(this);
        tagTimer.schedule(tagTask, 0, 5000);
    }
    
    /**
     * Both fields are nulled after cancelling, so later isNotEmpty checks treat the task as gone.
     */
    private void stopTagTask() {
        if(ObjectUtil.isNotEmpty(tagTask)) {
            tagTask.cancel();
        }
        if(ObjectUtil.isNotEmpty(tagTimer)) {
            tagTimer.cancel();
        }
        
        tagTask = null;
        tagTimer = null;
    }

    /**
     * Returns -2 when offline, after sending the add-owner command with pendingOwnerDto straight
     * away. Online, it sends a GET to the pair URL and returns 0 at once; the answer comes later
     * through SecurityCodeCallback, which gets pairCheckResult.
     */
    int fetchSecurityCode(int[] pairCheckResult) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            sendAddOwner(pendingOwnerDto);
            return -2;
        }

        String securityCodeStr = CommonUtils.getSecurityCodeStr(this);
        // A blank string code falls back to the numeric code, used only when above 0; for 1234 the
        // parameter becomes "1234".
        if (RegexUtils.isBlank(securityCodeStr)) {
            int securityCode = CommonUtils.getSecurityCode(this);
            if (securityCode > 0) {
                securityCodeStr = String.valueOf(securityCode);
            }
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("securityCode", securityCodeStr);

        RequestParams requestParams = CommonUtils.getGetHeadRequestParams(this, params);

        // httpUtils is null if onStartCommand has not yet run, so one is created here.
        if(ObjectUtil.isEmpty(httpUtils)) {
            httpUtils = new HttpUtils();
        }

        // Cached GET answers are reused for at most 5 s.
        httpUtils.configCurrentHttpCacheExpiry(5 * 1000);

        httpUtils.send(HttpMethod.GET, ApiUrls.pair, requestParams, new SecurityCodeCallback(this, pairCheckResult));
        return 0;
    }

    /**
     * Synchronized, so two batches cannot create activity ids at the same time. Returns null when
     * the response has no points; otherwise it returns the decoded points, each tagged with an
     * activity id, even if saving them failed.
     */
    synchronized List<RecordSpeed> saveRidePoints(final RidePointRspDto ridePointRspDto) {
        if (ridePointRspDto.getCurrentPoint() <= 0) {
            return null;
        }

        // A fresh DbUtils is fetched here; this local hides the field for the rest of the method.
        DbUtils dbUtils = DatabaseHelper.getDbUtils(this);
        // lastStartIndex holds the index of the last point that opened a new activity. Starting at -2
        // means point 0 can always open one, because -2 never equals i - 1 = -1. If points 3 and 4 both
        // look like starts, only point 3 creates an activity, since at i = 4 lastStartIndex equals
        // i - 1.
        int lastStartIndex = -2;

        // 每次查询最新的活动编号组，更新后再次查询
        Map<String, ArrayList<ActivityId>> activitiesByDay = DeviceRecordHelper.getActivityId(dbUtils);

        // 当前需要存入数据库的RecordSpeedList
        byte[] pointData = ridePointRspDto.getCurrentPointData();
        List<RecordSpeed> recordSpeedList = new ArrayList<RecordSpeed>();

        // The count is capped by the bytes present: currentPoint 5 with 52 bytes gives 52 / 13 = 4
        // points read, and null data gives 0.
        int pointCount = ridePointRspDto.getCurrentPoint();
        int availablePoints = pointData == null ? 0 : pointData.length / 13;
        if (pointCount > availablePoints) {
            pointCount = availablePoints;
        }

        Date currentTime = new Date();
        for(int i = 0; i < pointCount; i++) {
            // 每条骑行数据占13个字节
            byte[] data = new byte[13];
            // Point i takes bytes i*13 to i*13+12; for i = 2 that is bytes 26 to 38.
            System.arraycopy(pointData, i * data.length, data, 0, data.length);
        	LogUtils.e("CyclingService", "data2Hex:=" + DesUtils.byte2Hex(data));
            RecordSpeed recordSpeed = DeviceRecordHelper.analyzeRspCmd(data);

            LogUtils.e("CyclingService", recordSpeed.toString());
            
            // A point with zero time, zero mileage and a state other than 0x04 is treated as the
            // start of a new activity.
            if(recordSpeed.getTimes() == 0 && recordSpeed.getMileage() == 0 && recordSpeed.getState() != 0x04) {			   
                LogUtils.e("CyclingService", "recordSpeed.toString: " + recordSpeed.toString());
                // 生成新的活动编号
    			if(lastStartIndex != i -1) {
                    // The new activity's end is chosen from that day's entries: after the last end
                    // gives today's end, inside an entry gives its end, in a gap gives one second
                    // before the next start, and before the first gives one second before the
                    // first start. With 08:00–09:00 and 12:00–13:00, a point at 10:00 ends at
                    // 11:59:59.
                    Date endTime = TimeUtils.todayEnd();
                    // 判断当前骑行数据在最新活动时间内
                    if(activitiesByDay.containsKey(recordSpeed.getDates())) {
                        ArrayList<ActivityId> activityIdList = activitiesByDay.get(recordSpeed.getDates());
                        ActivityId firstActivityId = activityIdList.get(0);
                        ActivityId lastActivityId = activityIdList.get(activityIdList.size() - 1);
                        // If the point is later than the end of the last entry, the new activity
                        // runs to the end of today.
                        if(recordSpeed.getCreateDate().getTime() > lastActivityId.getEndTime().getTime()) {
                            endTime = TimeUtils.todayEnd();
                            LogUtils.d("gengxinka", "lastActivityId is " + endTime);
                        } else if (recordSpeed.getCreateDate().getTime() >= firstActivityId.getStartTime().getTime()) {
                            boolean isActivityBetween = false;
                            // 判断当前骑行时间是否在活动开始和结束时间段内
                            for(int j = 0; j < activityIdList.size(); j++) {
                                ActivityId activityIdItem = activityIdList.get(j);
                                if (recordSpeed.getCreateDate().getTime() >= activityIdItem.getStartTime().getTime() && recordSpeed.getCreateDate().getTime() <= activityIdItem.getEndTime().getTime()) {
                                    isActivityBetween = true;
                                    endTime = activityIdItem.getEndTime();
                                    LogUtils.d("gengxinka", "isActivityBetween is " + endTime);
                                    break;
                                }
                            }
                            if(!isActivityBetween) {
                                // Starts at index 1 because the point is already known to be at or
                                // after the first entry's start.
                                for(int j = 1; j < activityIdList.size(); j++) {
                                    ActivityId activityIdItem = activityIdList.get(j);
                                    if (recordSpeed.getCreateDate().getTime() < activityIdItem.getStartTime().getTime()) {
                                        endTime = TimeUtils.addSecond(activityIdItem.getStartTime(), -1);
                                        LogUtils.d("gengxinka", "isActivityBetween not is " + endTime);
                                        break;
                                    }
                                }
                            }
                        } else {
                            endTime = TimeUtils.addSecond(firstActivityId.getStartTime(), -1);
                            LogUtils.d("gengxinka", "firstActivityId is " + endTime);
                        }
                    }
    				// The map is read again after the insert, so the assignment step below can
    				// find the activity just made.
    				CommonUtils.createCyclingActivityId(this, recordSpeed.getCreateDate(), endTime);
                    activitiesByDay = DeviceRecordHelper.getActivityId(dbUtils);
                    // Remembered so the very next point cannot open another activity.
                    lastStartIndex = i;
    			}

            } 
            // 为当前骑行数据分配活动编号
            Date createDate = recordSpeed.getCreateDate();
            // The first entry of that day whose start–end range holds the point's time gives its
            // id. That entry gets its update and merge flags set the first time only, and the
            // change is written to the database.
            if(activitiesByDay.containsKey(recordSpeed.getDates())) {
            	ArrayList<ActivityId> activityIdList = activitiesByDay.get(recordSpeed.getDates());
            	boolean isActivityBetween = false;
            	int j;
            	// 判断当前骑行时间是否在活动开始和结束时间段内
            	for(j = 0; j < activityIdList.size(); j++) {
            	    ActivityId activityIdItem = activityIdList.get(j);
            		if (recordSpeed.getCreateDate().getTime() >= activityIdItem.getStartTime().getTime() && recordSpeed.getCreateDate().getTime() <= activityIdItem.getEndTime().getTime()) {
            			isActivityBetween = true;
            			recordSpeed.setActivityId(activityIdItem.getActivityId());
            			// 未设置更新标记的活动记录，设置更新及需合并标记
            			if(!activityIdItem.isUpdateFlag()) {
            				activityIdItem.setUpdateFlag(true);
            				activityIdItem.setNeedMergeSpeedFlag(true);
            				DeviceRecordHelper.updateActivityIdFlag(dbUtils, activityIdItem);
            			}
            			break;
            		}
            	}
                // 创建新的活动编号记录
            	if(!isActivityBetween) {
            	    // After the search finds nothing, j equals the list size, so j - 1 is the last
            	    // entry; the clamp keeps the index at 0 for an empty list.
            	    ActivityId item = null;
                    int index = j -1;
                    if(index < 0) {
                        index = 0;
                    }
                    ActivityId lastActivityId = activityIdList.get(index);
                    ActivityId firstActivityId = activityIdList.get(0);
                    if(recordSpeed.getCreateDate().getTime() > lastActivityId.getEndTime().getTime()) {
                        // Mode 2 is passed when the point is after the last entry, 0 when it is
                        // before the first, and 1 when it falls in a gap, bounded by the next
                        // entry's start.
                        item = DeviceRecordHelper.createHasActivityId(dbUtils, recordSpeed, lastActivityId.getEndTime(), this, 2);
                    } else if (recordSpeed.getCreateDate().getTime() < firstActivityId.getStartTime().getTime()) {
                        item = DeviceRecordHelper.createHasActivityId(dbUtils, recordSpeed, firstActivityId.getStartTime(), this, 0);
                    } else {
                        for(j = 1; j < activityIdList.size(); j++) {
                            ActivityId nextActivityId = activityIdList.get(j);
                            if (recordSpeed.getCreateDate().getTime() < nextActivityId.getStartTime().getTime()) {
                                item = DeviceRecordHelper.createHasActivityId(dbUtils, recordSpeed, nextActivityId.getStartTime(), this, 1);
                                break;
                            }
                        }
                    }
            		// When no activity can be made for a point, the loop stops here. Points
            		// collected so far are still saved below, and later points in the batch are
            		// not read.
            		if(ObjectUtil.isEmpty(item)) {
            			LogUtils.e("CyclingService", "ActivityId Object is isEmpty");
            			LogUtils.e("CyclingService", "recordSpeed.getCreateDate:" + recordSpeed.getCreateDate().getTime());
            			for(ActivityId pId : activityIdList) {
            				LogUtils.e("CyclingService", "pId.getStartTime:" + pId.getStartTime() + " pId.getEndTime:" +  pId.getEndTime());
            			}
            			LogUtils.e("CyclingService", "recordSpeed.getCreateDate:" + recordSpeed.getCreateDate().getTime());
            			break;
            		}
            		recordSpeed.setActivityId(item.getActivityId());
            		// The new entry is added to the in-memory list, so later points of this batch
            		// can match it without another query.
            		activityIdList.add(item);
            		activitiesByDay.put(recordSpeed.getDates(), activityIdList);
            	}
            } else {
            	// The first point of a day with no entries creates that day's list from one new
            	// activity.
            	ArrayList<ActivityId> activityIdList = new ArrayList<ActivityId>();
            	ActivityId activityIdItem = DeviceRecordHelper.createActivityId(dbUtils, recordSpeed, this);
            	activityIdList.add(activityIdItem);
            	activitiesByDay.put(recordSpeed.getDates(), activityIdList);
            	recordSpeed.setActivityId(activityIdItem.getActivityId());
            }
            
            // After this, stored detail rows at the point's time are deleted, one point at a time.
            recordSpeedList.add(recordSpeed);

            // 删除此条记录时间对应的明细数据
            CommonUtils.delRecordDetailByTime(createDate, dbUtils);
        }

        // All points are saved in one call; a DbException is only logged, so the returned list
        // does not show whether saving worked.
        try {
            dbUtils.saveAll(recordSpeedList);// 保存骑行数据到本地库
            LogUtils.e("CyclingService", "Save success");
        } catch (DbException e) {
            LogUtils.e("CyclingService", "Save Fair");
            LogUtils.e("CyclingService", e.getMessage(), e);
        }

        return recordSpeedList;
    }

    /**
     * Any earlier ride timer is stopped first. The first read comes after 500 ms, and autoRead is
     * passed once, at creation.
     */
    void startRideTimer(long period) {
        stopRideTimer();
        rideTimer = new Timer();
        rideDataTask = new ReadRideDataTask(this, this);
        rideDataTask.setAutoReadRideData(autoRead);
        rideTimer.schedule(rideDataTask, 500, period);
    }

    /**
     * An empty address does nothing; otherwise the address is saved and binding starts with the
     * retry count reset.
     */
    void saveAddressAndStart(String addressExtra) {
        if (RegexUtils.isNotEmpty(addressExtra)) {
            CommonUtils.saveDeviceAddress(this, addressExtra, "");
            startBtSmartService(true);
        }
    }

    /**
     * Goes through sendCmd, so nothing is written unless BtSmartService runs and serialReady is
     * true, yet lastCmd becomes 4 either way. Earlier timeouts are removed, so two calls within 5
     * s leave one timeout.
     */
    final void sendAddOwner(AddOwnerDto addOwnerDto) {
        sendCmd(4, addOwnerDto);
        lastCmd=4;
        cmdTimeoutHandler.removeMessages(4);
        Message in = new Message();
        in.what = 4;
        cmdTimeoutHandler.sendMessageDelayed(in, 5000);
    }

    @SuppressLint("NewApi")
    final void scanLeDevices(boolean enable) {
        if (enable) {
            mainHandler.postDelayed(scanTimeoutTask, 10000);
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            mainHandler.removeCallbacks(scanTimeoutTask);
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * Each call posts another copy; calls are not merged.
     */
    final void scheduleReconnect() {
        mainHandler.postDelayed(reconnectTask, 5000);
    }

    /**
     * First run after 3 minutes, then every 10 minutes, using dbUtils as it is at this moment.
     */
    private void startHeartbeat() {
        stopHeartbeat();
        heartbeatTimer = new Timer();
        heartbeatTask = new UploadModuleUseTask(this, dbUtils);
        heartbeatTimer.schedule(heartbeatTask, 3 * 60 * 1000, 10 * 60 * 1000);
    }

    private void stopHeartbeat() {
        if(ObjectUtil.isNotEmpty(heartbeatTask)) {
            heartbeatTask.cancel();
        }

        if(ObjectUtil.isNotEmpty(heartbeatTimer)) {
            heartbeatTimer.cancel();
        }

        heartbeatTask = null;
        heartbeatTimer = null;
    }

    private void startSpeedUploadTimer() {
        stopSpeedUploadTimer();
        speedUploadTimer = new Timer();
        speedUploadTask = new UploadRecordSpeedTask(this, dbUtils);
        // 3 * 60 * 1000 * 2 = 360,000 ms, so the first upload comes after 6 minutes, then every 30
        // minutes.
        speedUploadTimer.schedule(speedUploadTask, 3 * 60 * 1000 * 2, 30 * 60 * 1000);
    }

    private void stopSpeedUploadTimer() {
        if(ObjectUtil.isNotEmpty(speedUploadTask)) {
            speedUploadTask.cancel();
        }

        if(ObjectUtil.isNotEmpty(speedUploadTimer)) {
            speedUploadTimer.cancel();
        }

        speedUploadTask = null;
        speedUploadTimer = null;
    }

    private void startActivityUploadTimer() {
        stopActivityUploadTimer();
        activityUploadTimer = new Timer();
        activityUploadTask = new UploadActivityRecordTask(this, dbUtils);
        // First run after 1 minute, then every 15 minutes.
        activityUploadTimer.schedule(activityUploadTask, 1 * 60 * 1000, 15 * 60 * 1000);
    }

    private void stopActivityUploadTimer() {
        if(ObjectUtil.isNotEmpty(activityUploadTask)) {
            activityUploadTask.cancel();
        }

        if(ObjectUtil.isNotEmpty(activityUploadTimer)) {
            activityUploadTimer.cancel();
        }

        activityUploadTask = null;
        activityUploadTimer = null;
    }

    @SuppressLint("NewApi")
    private void initBluetooth() {
		// Scanning starts here only if the adapter is already on, and the state receiver is
		// registered on every call.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();		
		if (bluetoothAdapter.isEnabled()) {
			scanLeDevices(true);			
		}

		registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

		enableBluetooth();
	}

	/**
	 * 设置并打开蓝牙
	 */
	private void enableBluetooth() {
		if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
		}
	}

	/**
	 * 停止并销毁Task和Timer
	 */
	private void stopRideTimer() {
		if(ObjectUtil.isNotEmpty(rideDataTask)) {
			rideDataTask.cancel();
		}
		if(ObjectUtil.isNotEmpty(rideTimer)) {
			rideTimer.cancel();
		}
		rideDataTask = null;
		rideTimer = null;
	}

    /**
     * A running task only gets a new period through setPeriod; a new one starts after 10 s and
     * repeats every 10 s when autoRead is true or every 60 s when false.
     */
    private void startMergeTimer() {
        if(ObjectUtil.isNotEmpty(mergeTask)) {
            if(autoRead) {
                mergeTask.setPeriod(10 * 1000);
            } else {
                mergeTask.setPeriod(1 * 60 * 1000);
            }
        } else {
            mergeTimer = new Timer();
            mergeTask = new MergeActivityRecordTask(this, dbUtils);
            if(autoRead) {
                mergeTimer.schedule(mergeTask, 10 * 1000, 10 * 1000);
            } else {
                mergeTimer.schedule(mergeTask, 10 * 1000, 1 * 60 * 1000);
            }
        }
    }

    private void stopMergeTimer() {
        if(ObjectUtil.isNotEmpty(mergeTask)) {
            mergeTask.cancel();
        }

        if(ObjectUtil.isNotEmpty(mergeTimer)) {
            mergeTimer.cancel();
        }

        mergeTask = null;
        mergeTimer = null;
    }

    private void startDailyTimer() {
        stopDailyTimer();
        dailyTimer = new Timer();
        dailyTask = new CheckUploadTask(this, httpUtils);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int; the first check runs
        // after 2 minutes.
        dailyTimer.schedule(dailyTask, 2 * 60 * 1000, 24 * 60 * 60 * 1000);
    }

    private void stopDailyTimer() {
        if(ObjectUtil.isNotEmpty(dailyTask)) {
            dailyTask.cancel();
        }

        if(ObjectUtil.isNotEmpty(dailyTimer)) {
            dailyTimer.cancel();
        }

        dailyTask = null;
        dailyTimer = null;
    }

    /**
     * The monitor timers start before autoRead is cleared, so a newly created merge timer uses the
     * autoRead value from before this call.
     */
    final void checkPendingCommands() {
        startMonitorTasks();

        // Pending commands trigger command 48. Otherwise autoRead is switched off, which the next
        // startMergeTimer uses to pick the 1 min period.
        if (pendingCmds > 0) {
            sendCmd(48, null);

        } else if(autoRead) {
            autoRead = false;

        }
    }

    private void startSyncTimer() {
        // Runs only when no sync task exists; the first update comes after 2 s, then every 15 s.
        if(!ObjectUtil.isNotEmpty(syncTask)) {
            syncTimer = new Timer();
            syncTask = new UpdateIndexBottomDataTask(this);
            syncTimer.schedule(syncTask, 2000, 15000);
        }
    }

    private void stopSyncTimer() {
        if(ObjectUtil.isNotEmpty(syncTask)) {
            syncTask.cancel();
        }

        if(ObjectUtil.isNotEmpty(syncTimer)) {
            syncTimer.cancel();
        }

        syncTask = null;
        syncTimer = null;
    }

	/**
	 * A user disconnect clears state and stops. Otherwise disconect(true) runs, which suppresses
	 * the toast and sets disconnectedByUser, so the next call here takes the early branch unless
	 * disconect(false) ran in between. A rebind follows while retryCount is below 5.
	 */
	public void OnDisconnected() {
        if (disconnectedByUser) {
            retryCount = 0;
            connected = false;
            serialReady = false;
            disconect(true);
            return;
        }

        // Try to reconnect to the device
        disconect(true);
        if (retryCount < 5)
            startBtSmartService(false);

        // Inform the UI about what happened
        if (connected ||retryCount >= 5) {
            // The broadcast goes out if the link had been up or if five attempts have been used.
            sendBroadcast(new Intent("it_device_ondisconnected"));
            if (broadcastSent == false)
                broadcastSent = true;
        }
        connected = false;
        serialReady = false;
    }
	
	/**
	 * Copies the first length bytes and writes them to the serial data characteristic; btService
	 * must already be set through the service connection.
	 */
	public int WriteData(byte[] buffer, int length)
    {
		byte[] data=new byte[length];
		// length must not exceed buffer.length, or arraycopy throws. The return value is the full
		// input length, buffer.length, not length.
		System.arraycopy(buffer, 0, data, 0, length);
        btService.writeCharacteristicValue(2, serialServiceUuid, serialDataUuid, data, writeHandler);		
		LogUtils.e("CyclingService", "WriteData.....data.length....."+ data.length);
        return buffer.length;
    }
    
	/**
	 * byUser is stored in disconnectedByUser, which OnDisconnected reads to decide whether to
	 * retry.
	 */
	public void disconect(boolean byUser) {
        // Close the communication channel and gatt connection
        disconnectedByUser = byUser;
        if(ownerInSuccess)
    	    ownerInSuccess=false;

    	// Only an active connection clears reconnectAllowed and the static add-owner pending flag.
    	if(connected)
        {
        	reconnectAllowed = false;
            addOwnerPending=false;
        }
    	pendingOwnerDto=null;
        addOwnerPage=false;
        if (serviceBound)
        {
            unbindService(serviceConnection);
            serviceBound = false;
        }
		
		// The GATT link is closed only if blueDeviceState says it is open, and the flag is then
		// cleared.
		if (blueDeviceState) {	
			btService.disconnect();
			blueDeviceState = false;
		}

		// The toast is shown only when byUser is false. Ride tasks are stopped in every case.
		if (byUser == false)
            Toast.makeText(this, R.string.tip_device_disconnection,
                    Toast.LENGTH_SHORT).show();
        stopRideTasks();
	}

    public boolean getBlueDeviceState() {
        return blueDeviceState;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

	public BtSmartService getServer() {
		return btService;
	}
	
    /**
     * Returns the static list itself, shared by all instances.
     */
    public ArrayList<ScanInfo> getmScanResults() {
        return scanResults;
    }
    
	public boolean isOwnerInSuccess() {
		return ownerInSuccess;
	}

    /**
     * Command 1 goes straight to DeviceErrors, skipping sendCmd's checks, so cmd1Sent is not set
     * here; the argument is true on the add-owner page and null otherwise.
     */
    public void onConnect() {	
		LogUtils.e("CyclingService", "serial service connected");

		connected = true;
		serialReady = true;

        // Reset reconnect parameters
        retryCount = 0;

        if (addOwnerPage) {
            DeviceErrors.sendCmd(1, this, true);
            lastCmd = 1;
        } else {
            DeviceErrors.sendCmd(1, this, null);
            lastCmd = 1;
        }
		Toast.makeText(this, R.string.message_connection_established,
				Toast.LENGTH_SHORT).show();
		
		msgHandler.sendEmptyMessageDelayed(3, 500);
	}
    
	@Override
	public void onDestroy() {
        // Unbinding comes before the timers are stopped, guarded the same way as in disconect.
        if (serviceBound)
        {
            unbindService(serviceConnection);
            serviceBound = false;
        }

        stopAllTasks();
        super.onDestroy();
	}

    /**
     * Every code reaches the default branch, so nothing happens for any value.
     */
    public void onErrorFound(int errorCode) {
        switch(errorCode) {
            default:
                break;
        }
    }

    /**
     * Each call hands the whole buffer to frameParser, which passes what it finds to
     * frameListener.
     */
    public void readMes(byte[] buf) {
		LogUtils.e("CyclingService", "buf.length.........." + buf.length);

		frameParser.fill(buf);

	}

	/**
	 *  请求天气
	 * */
	public void requestWeatherData(String cityName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityName",cityName);

		RequestParams requestParams = CommonUtils.getGetHeadRequestParams(this, params);

		httpUtils.configCurrentHttpCacheExpiry(5 * 1000);

		httpUtils.send(HttpMethod.GET, ApiUrls.weather, requestParams,
                       new WeatherCallback(this));
	}

    /**
     * Returns at once if BtSmartService is not running. Command 2 stores its AddOwnerDto even
     * while serialReady is false, so it is kept but not sent; only a ready channel updates lastCmd
     * and writes.
     */
    public void sendCmd(int cmd, Object obj) {
        if (ServiceUtils.isServiceRun(this, "com.csr.btsmart.BtSmartService") == false) {
                return;
        }
        if(cmd == 2)
        {
            addOwnerPending=true;
            pendingOwnerDto = (AddOwnerDto)obj;
        } else if(cmd == 1) {
            cmd1Sent = true;
        }
        
        if(serialReady)
        {
            lastCmd=cmd;
            DeviceErrors.sendCmd(cmd, this, obj);
        }
	}

    public void setAddOwner(boolean addOwner) {
        addOwnerPending = addOwner;
    }

	public void setAddOwnerPage(boolean addOwnerPage) {
		this.addOwnerPage = addOwnerPage;
	}

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    /**
     * Binds with the given device directly: no security check, no retry counting, and device must
     * not be null.
     */
    public void startBtSmartService(BluetoothDevice device) {
        this.device = device;
        Intent gattServiceIntent = new Intent(this,	BtSmartService.class);
        deviceName = this.device.getName();
        deviceAddress = this.device.getAddress();
        serviceBound = bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

	/**
	 * Returns true only when a bind was requested; serviceBound holds whether binding began. With
	 * no usable address, scanning starts and false is returned.
	 */
	@SuppressLint("NewApi")
	public boolean startBtSmartService(boolean forceReset) {
		pendingOwnerDto = null;
        if((!addOwnerPage) && CommonUtils.getSecurityCode(this) <= 0 && !newUser) {
            Toast.makeText(this, R.string.error_security_code_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        if(forceReset) {
            retryCount = 0;
        }

		// 获取软件本地保存的蓝牙地址
		String address = CommonUtils.getDeviceAddress(this);
        // The address needs at least one colon: "AA:BB" splits into two parts and is used, while
        // "AABB" counts as blank.
        String[] addressSplit = address.split(":");
        if(addressSplit.length < 2) {
            address = "";
        }
		if (!RegexUtils.isBlank(address)) {
            // Counted before the manager and adapter checks, so a failed lookup still uses up one
            // of the five retries.
            retryCount++;
			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				return false;
			}
			BluetoothAdapter adapter = bluetoothManager.getAdapter();
			if (adapter == null) {
				return false;
			}
			device = adapter.getRemoteDevice(address);
			deviceName = device.getName();
			deviceAddress = device.getAddress();
			Intent gattServiceIntent = new Intent(this,	BtSmartService.class);
			serviceBound = bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			return true;
		}

        initBluetooth();
        return false;
	}

    /**
     * The page flag is set first, so the security-code check in startBtSmartService is skipped.
     */
    public void startBtSmartServiceAddOwner(boolean forceReset) {
        addOwnerPage = true;
        startBtSmartService(forceReset);
    }

    /**
     * Reads ride data every 15 s; since autoRead is false, a new merge timer runs every 60 s.
     */
    public void startRide() {
        rideStarted = true;
        tagRideMode = false;
        autoRead = false;

        startRideTimer(1000 * 15);
        startMergeTimer();
    }
    
    /**
     * Same as startRide, plus the tag task every 5 s.
     */
    public void startTagRide() {
        rideStarted = true;
        tagRideMode = true;
        autoRead = false;

        startRideTimer(1000 * 15);
        startTagTask();
        startMergeTimer();
    }

    /**
     * Keeps ride reading at 300,000 ms (5 minutes): a running task only gets the new period,
     * otherwise a new timer starts.
     */
    public void stopRide() {
        rideStarted = false;
        tagRideMode = false;
        autoRead = false;

        stopTagTask();
        stopMergeTimer();
        startSyncTimer();

        if(ObjectUtil.isNotEmpty(rideDataTask)) {
            rideDataTask.setPeriod(1000 * 60 * 5);
        } else {
            startRideTimer(1000 * 60 * 5);
        }
    }

}
